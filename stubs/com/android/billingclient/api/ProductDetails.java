/* Stand-in for Google Play Billing's product details: a product's name, description and price. */
package com.android.billingclient.api;

public final class ProductDetails {

    public static final class OneTimePurchaseOfferDetails {
        private final String formattedPrice;

        OneTimePurchaseOfferDetails(String formattedPrice) {
            this.formattedPrice = formattedPrice;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }
    }

    final String productId;
    private final String name;
    private final String description;
    private final OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails;

    ProductDetails(String productId, String name, String description, OneTimePurchaseOfferDetails offer) {
        this.productId = productId;
        this.name = name;
        this.description = description;
        this.oneTimePurchaseOfferDetails = offer;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return oneTimePurchaseOfferDetails;
    }
}
