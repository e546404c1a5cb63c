/*
 * Callback through which a dialog asks its host activity to request storage-write permission.
 */
package com.velrarel.wifiexpert;

public interface InterfaceDialogPermissions {
    public void requestStorageWritePermission();
}
