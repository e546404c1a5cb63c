/*
 * Holds one label, its value and an integer type, all set at construction and read back through
 * package-private getters.
 */
package com.velrarel.wifiexpert;

public class ConnectionStatusEntry {
    private String label;
    private String value;
    private int type;

    ConnectionStatusEntry(String l, String v, int t) {
        label = l;
        value = v;
        type = t;
    }
    String getLabel() {
        return label;
    }
    String getValue() {
        return value;
    }
    int getType() {
        return type;
    }
}
