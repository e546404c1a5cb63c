/*
 * Stand-in for the in-app billing helper's purchase record: the SKU bought and the developer
 * payload it was bought with.
 */
package com.velrarel.wifiexpert;

public class Purchase {
    private final String sku;
    private final String developerPayload;

    public Purchase(String sku, String developerPayload) {
        this.sku = sku;
        this.developerPayload = developerPayload;
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }
}
