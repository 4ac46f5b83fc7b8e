/*
 * Stand-in for Google Play Billing's client. No store is reached: it answers as the store of a
 * user who has bought nothing. Only a test's own call to recordPurchase, offerProduct or
 * setFlowResult gives it a purchase, a product to show or a buying user; reset() clears them.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_ALREADY_OWNED = 7;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
    }

    private static final List<Purchase> purchases = new ArrayList<>();
    private static final Map<String, ProductDetails> offers = new HashMap<>();
    private static int flowResult = BillingResponseCode.USER_CANCELED;
    private static int tokens;

    /** Records an owned, acknowledged purchase of productId. */
    public static void recordPurchase(String productId) {
        Purchase purchase = new Purchase(productId, "token" + ++tokens);
        purchase.acknowledged = true;
        purchases.add(purchase);
    }

    /** Makes productId's details carry a name, a description and a one-time offer. */
    public static void offerProduct(String productId, String name, String description, String formattedPrice) {
        offers.put(productId, new ProductDetails(productId, name, description,
                new ProductDetails.OneTimePurchaseOfferDetails(formattedPrice)));
    }

    /** How the next billing flows end: USER_CANCELED (the default), OK (bought) or ITEM_ALREADY_OWNED. */
    public static void setFlowResult(int responseCode) {
        flowResult = responseCode;
    }

    public static void reset() {
        purchases.clear();
        offers.clear();
        flowResult = BillingResponseCode.USER_CANCELED;
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;

    private BillingClient(PurchasesUpdatedListener listener) {
        purchasesUpdatedListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener listener) {
        handler.post(() -> listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    /** Drops every answer not yet delivered, as a closed connection gives none. */
    public void endConnection() {
        handler.removeCallbacksAndMessages(null);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        List<Purchase> owned = new ArrayList<>(purchases);
        handler.post(() -> listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), owned));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            ProductDetails offered = offers.get(product.productId);
            details.add(offered != null ? offered : new ProductDetails(product.productId, null, null, null));
        }
        handler.post(() -> listener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), details));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final int result = flowResult;
        List<Purchase> bought = null;
        if (result == BillingResponseCode.OK) {
            bought = new ArrayList<>();
            for (BillingFlowParams.ProductDetailsParams product : params.productDetailsParamsList) {
                Purchase purchase = new Purchase(product.productDetails.productId, "token" + ++tokens);
                purchases.add(purchase);
                bought.add(purchase);
            }
        }
        final List<Purchase> updated = bought;
        handler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(result), updated));
        return new BillingResult(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                purchase.acknowledged = true;
            }
        }
        handler.post(() -> listener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK)));
    }
}
