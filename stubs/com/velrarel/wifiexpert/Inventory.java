/*
 * Stand-in for the in-app billing helper's inventory. Nothing is owned here.
 */
package com.velrarel.wifiexpert;

public class Inventory {
    public Purchase getPurchase(String sku) {
        return null;
    }
}
