package com.caltania.inappbilling;

/**
 * Billing constants shared by the billing classes and their observer.
 */
public class Consts {
    public static final boolean DEBUG = false;

    public enum PurchaseState {
        PURCHASED
    }

    public enum ResponseCode {
        RESULT_OK,
        RESULT_USER_CANCELED
    }
}
