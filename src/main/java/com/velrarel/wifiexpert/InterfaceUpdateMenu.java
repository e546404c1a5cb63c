/*
 * Callback that IabData invokes on its Context after recording a purchase, so the screen can
 * refresh.
 */
package com.velrarel.wifiexpert;

public interface InterfaceUpdateMenu {
    public void updateMenu();
}
