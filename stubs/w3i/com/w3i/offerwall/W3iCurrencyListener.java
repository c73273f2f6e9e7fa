/*
 * Stand-in for the W3i offer-wall SDK (com.w3i.offerwall.W3iCurrencyListener): receives the
 * balances redeemed by W3iPublisher.redeemCurrency.
 */
package com.w3i.offerwall;

import com.w3i.offerwall.business.Balance;

import java.util.List;

public interface W3iCurrencyListener {
    void onRedeem(List<Balance> balances);
}
