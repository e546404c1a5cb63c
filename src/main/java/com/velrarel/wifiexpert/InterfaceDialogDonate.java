/*
 * Callback through which the host activity starts a donation purchase; MainActivity maps the index
 * through IabData.skuArray.
 */
package com.velrarel.wifiexpert;

public interface InterfaceDialogDonate {
    public void purchaseDonation(final int id);
}
