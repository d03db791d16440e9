// Stand-in for the store billing client (no Play Store here): a purchase is canceled as unpaid
// unless test code sets paidForTests.
package com.qg.billing;

import android.app.Activity;

public final class BillingClient {
    public interface PurchaseListener {
        void onPurchased(String sku);
        void onFailed(String reason);
        void onCanceled(String reason);
    }

    /** Only test code sets this. */
    public static boolean paidForTests;

    public static void purchase(Activity a, String sku, PurchaseListener l) {
        if (sku == null || sku.isEmpty()) {
            l.onFailed("unknown sku");
        } else if (paidForTests) {
            l.onPurchased(sku);
        } else {
            l.onCanceled("user not paid");
        }
    }
}
