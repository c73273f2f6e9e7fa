/*
 * Stand-in for the W3i offer-wall SDK (com.w3i.offerwall.business.Balance): an amount of one
 * currency to redeem. The stand-in never has any.
 */
package com.w3i.offerwall.business;

public class Balance {
    private String mExternalCurrencyId;
    private String mAmount;

    public String getExternalCurrencyId() {
        return mExternalCurrencyId;
    }

    public String getAmount() {
        return mAmount;
    }
}
