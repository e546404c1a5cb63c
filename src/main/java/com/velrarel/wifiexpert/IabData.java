/*
 * Keeps the in-app billing state for one activity. The constructor assembles the public key from
 * someStuff, starts IabHelper setup, and once setup succeeds asks for the owned inventory. The
 * inventory and purchase callbacks set one flag per SKU, but only for purchases whose payload
 * passes verifyDeveloperPayload, and then call updateMenu on the Context. That Context must
 * therefore implement InterfaceUpdateMenu, or the cast throws. MainActivity reads the getters and
 * also uses mPurchaseFinishedListener and skuArray directly.
 */
package com.velrarel.wifiexpert;

import android.content.Context;

public class IabData {

    // pieces of the public key, joined column by column in the constructor
    public static final String[] someStuff = {"PLACEHOLDER_BASE64_PUBLIC_KEY", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", ""};

    private Context mContext;
    /**
     * True only after setup succeeds, and set back to false if an inventory query fails or finds
     * no helper.
     */
    private boolean iabActive = false;
    /**
     * Becomes null when setup fails; MainActivity checks for null before launching a purchase or
     * forwarding activity results.
     */
    private IabHelper mHelper;

    private String base64EncodedPublicKey;

    private boolean noAdPurchased;
    private boolean donate1Purchased;
    private boolean donate5Purchased;
    private boolean donate10Purchased;
    private boolean donate20Purchased;


    public IabData(Context ctxt) {
        mContext = ctxt;

        base64EncodedPublicKey = "";
        // Reads column by column: j = 0 takes indices 0, 4, 8 … 96, then j = 1 takes 1, 5 … 97,
        // and so on up to 99. Swapping the loops would join the pieces in a different order.
        for (int j = 0; j < 4; j++) {
            for (int i = 0; i < 25; i++) {
                base64EncodedPublicKey += someStuff[i*4+j];
            }
        }

        mHelper = new IabHelper(mContext, base64EncodedPublicKey);
        // Setup reports back asynchronously through this listener. Until it succeeds, iabActive
        // stays false and the options menu keeps the disable-ads item hidden.
        mHelper.startSetup(new
           IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result)
            {
                if (!result.isSuccess()) {
                    // Dropping the helper makes getIabHelper return null, so MainActivity's
                    // purchase paths do nothing.
                    mHelper = null;
                } else if (mHelper != null) {
                    iabActive = true;
                    // The inventory query starts only once a working helper exists.
                    mHelper.queryInventoryAsync(mGotInventoryListener);
                }
            }
        });

        noAdPurchased = false;
        donate1Purchased = false;
        donate5Purchased = false;
        donate10Purchased = false;
        donate20Purchased = false;
    }

    // Callback for when the inventory query is finished
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            // A null helper or a failed query clears iabActive, which hides the disable-ads menu
            // item on the next menu rebuild.
            if (mHelper == null) {
                iabActive = false;
            } else if (result.isFailure()) {
                iabActive = false;
            } else {
                // Each of the five SKUs is checked on its own, so several flags can be set and
                // updateMenu can run up to five times for one query.
                Purchase yesAds = inventory.getPurchase(mContext.getString(R.string.sku_no_ads));
                if (yesAds != null && verifyDeveloperPayload(yesAds)) {
                    noAdPurchased = true;
                    ((InterfaceUpdateMenu)mContext).updateMenu();
                }
                yesAds = inventory.getPurchase(mContext.getString(R.string.sku_donate1));
                if (yesAds != null && verifyDeveloperPayload(yesAds)) {
                    donate1Purchased = true;
                    ((InterfaceUpdateMenu)mContext).updateMenu();
                }
                yesAds = inventory.getPurchase(mContext.getString(R.string.sku_donate5));
                if (yesAds != null && verifyDeveloperPayload(yesAds)) {
                    donate5Purchased = true;
                    ((InterfaceUpdateMenu)mContext).updateMenu();
                }
                yesAds = inventory.getPurchase(mContext.getString(R.string.sku_donate10));
                if (yesAds != null && verifyDeveloperPayload(yesAds)) {
                    donate10Purchased = true;
                    ((InterfaceUpdateMenu)mContext).updateMenu();
                }
                yesAds = inventory.getPurchase(mContext.getString(R.string.sku_donate20));
                if (yesAds != null && verifyDeveloperPayload(yesAds)) {
                    donate20Purchased = true;
                    ((InterfaceUpdateMenu)mContext).updateMenu();
                }
            }
        }
    };

    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            // Ignores failures and missing purchases, as well as results that arrive after setup
            // has dropped the helper.
            if (purchase != null && mHelper != null && !result.isFailure()) {
                if (verifyDeveloperPayload(purchase)) {
                    // At most one SKU matches per purchase; an unknown SKU changes nothing.
                    if (purchase.getSku().equals(mContext.getString(R.string.sku_no_ads))) {
                        noAdPurchased = true;
                        ((InterfaceUpdateMenu)mContext).updateMenu();
                    } else if (purchase.getSku().equals(mContext.getString(R.string.sku_donate1))) {
                        donate1Purchased = true;
                        ((InterfaceUpdateMenu)mContext).updateMenu();
                    } else if (purchase.getSku().equals(mContext.getString(R.string.sku_donate5))) {
                        donate5Purchased = true;
                        ((InterfaceUpdateMenu)mContext).updateMenu();
                    } else if (purchase.getSku().equals(mContext.getString(R.string.sku_donate10))) {
                        donate10Purchased = true;
                        ((InterfaceUpdateMenu)mContext).updateMenu();
                    } else if (purchase.getSku().equals(mContext.getString(R.string.sku_donate20))) {
                        donate20Purchased = true;
                        ((InterfaceUpdateMenu)mContext).updateMenu();
                    }
                }
            }
        }
    };

    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener =
            new IabHelper.OnConsumeFinishedListener() {
                public void onConsumeFinished(Purchase purchase, IabResult result) {
                }
            };

    /**
     * The purchase must carry the same literal that MainActivity passes as payload when it
     * launches the no-ads and donation flows. If the two differ, completed purchases are never
     * recorded.
     */
    boolean verifyDeveloperPayload(Purchase p) {
        final String payload = "wAInfDIreOXipDE6r0T0";
        return p.getDeveloperPayload().equals(payload);
    }

    public IabHelper getIabHelper() {
        return mHelper;
    }

    public boolean getIabActive() {
        return iabActive;
    }

    public boolean getNoAdPurchased() {
        return noAdPurchased;
    }

    public boolean getDonate1Purchased() {
        return donate1Purchased;
    }

    public boolean getDonate5Purchased() {
        return donate5Purchased;
    }

    public boolean getDonate10Purchased() {
        return donate10Purchased;
    }

    public boolean getDonate20Purchased() {
        return donate20Purchased;
    }

    /**
     * True if any of the four donation SKUs is owned; MainActivity treats this like the no-ads
     * purchase when deciding whether to show ads.
     */
    public boolean getDonationPurchased() {
        if (donate1Purchased || donate5Purchased || donate10Purchased ||
                donate20Purchased) {
            return true;
        } else {
            return false;

        }
    }


    /**
     * purchaseDonation indexes this with the id it receives, so ids 0..3 select donate1, donate5,
     * donate10 and donate20. Any other id throws ArrayIndexOutOfBoundsException.
     */
    int[] skuArray = {R.string.sku_donate1, R.string.sku_donate5,
            R.string.sku_donate10, R.string.sku_donate20};
}
