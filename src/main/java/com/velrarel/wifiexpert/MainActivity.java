/*
 * Launcher screen that sets up ads, app rating and billing, and gates the scan button on coarse
 * location permission from API 23. On first launch it shows a welcome dialog once, using a flag
 * persisted in shared preferences. Four button handlers open the tool activities and each bumps
 * displayAd. onResume shows an interstitial when that counter reaches adDisplayThreshold and
 * nothing has been purchased, and the counter survives recreation through instance state.
 * Purchases go through IabData's helper, whose results return via onActivityResult and then
 * updateMenu, which hides the banner and rebuilds the options menu.
 */
package com.velrarel.wifiexpert;

import android.Manifest;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.appbrain.AdId;
import com.appbrain.AppBrain;
import com.appbrain.AppBrainBanner;
import com.appbrain.InterstitialBuilder;

public class MainActivity extends AppCompatActivity
        implements InterfaceDialogDonate, InterfaceUpdateMenu {

    private IabData iabObj;
    private boolean firstUse;

    private int displayAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        AppBrain.init(this);

        AppRater.appLaunched(this);

        // Passing this makes the activity both the Context and the InterfaceUpdateMenu that
        // IabData casts it to.
        iabObj = new IabData(this);

        SharedPreferences savedData =
                getSharedPreferences(getString(R.string.saved_data), MODE_PRIVATE);
        // Defaults to true, so a fresh install shows the welcome dialog. The flag is written back
        // as false right after the dialog is shown, so later launches skip it even if the dialog
        // was dismissed at once.
        firstUse = savedData.getBoolean("firstUse", true);
        if (firstUse) {
            DialogFragment dialogWin = new DialogWelcome();
            dialogWin.show(getFragmentManager().beginTransaction(), "DialogWelcome");
            firstUse = false;
            SharedPreferences.Editor editor = savedData.edit();
            editor.putBoolean("firstUse", firstUse);
            editor.commit();
        }
        // Runtime permission checks exist only from API 23; below that the manifest grant is
        // enough, so the flag is set directly.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                // The scan button stays disabled until onRequestPermissionsResult sees a grant;
                // the dialog is told which permission is wanted through permissionLocation.
                Button btn = findViewById(R.id.scan_button);
                DialogFragment dialogWin = new DialogPermissions();
                Bundle args = new Bundle();
                btn.setEnabled(false);
                args.putInt(getString(R.string.permission_type), Globals.permissionLocation);
                dialogWin.setArguments(args);
                dialogWin.show(getFragmentManager().beginTransaction(), "DialogPermissions");
            } else {
                Globals.locationPermissionGranted = true;
            }
        } else {
            Globals.locationPermissionGranted = true;

        }

        // A non-null bundle means the activity is being recreated, so the ad counter is restored.
        // The "Main" conversion event is sent only on a fresh start, which keeps a rotation from
        // counting twice.
        if (savedInstanceState != null) {
            displayAd = savedInstanceState.getInt(getString(R.string.display_ad_save));
        } else {
            displayAd = 0;
            AppBrain.getAdvertiserService().
                    sendConversionEvent("Main", 1);
        }

    }

    /**
     * Does nothing below API 23, where no runtime request is needed.
     */
    void requestLocationPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            // The request code must match the case in onRequestPermissionsResult.
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    Globals.permissionLocation);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only the location request code is handled. An empty grantResults (an interrupted
        // request) or a denial leaves the button disabled and the global flag unchanged.
        switch (requestCode) {
            case Globals.permissionLocation: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Button btn = findViewById(R.id.scan_button);
                    btn.setEnabled(true);
                    Globals.locationPermissionGranted = true;
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // The disable-ads item is shown only when billing is active and neither the no-ads SKU nor
        // any donation is owned. This check runs again each time updateMenu invalidates the menu.
        if (iabObj.getIabActive() && !iabObj.getNoAdPurchased() &&
                !iabObj.getDonationPurchased()) {
            MenuItem item = menu.findItem(R.id.action_disable_ads);
            item.setVisible(true);
        } else {
            MenuItem item = menu.findItem(R.id.action_disable_ads);
            item.setVisible(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        boolean ret = false;

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_email) {
            // Opens a mail chooser whose subject is the app name plus a fixed suffix.
            Intent intent= new Intent(Intent.ACTION_SENDTO);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " 1.9");
            intent.setData(Uri.parse("mailto:contact@mail.example"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(Intent.createChooser(intent, "Send e-mail using"));
            ret = true;
        } else if (id == R.id.action_rate_app) {
            AppRater.rateApp(this);
            ret = true;
        } else if (id == R.id.action_help) {
            DialogFragment dialogWin = new DialogHelp();
            Bundle args = new Bundle();
            // Tells the help dialog which screen's help to show.
            args.putInt(getString(R.string.help_type), Globals.activityMain);
            dialogWin.setArguments(args);
            dialogWin.show(getFragmentManager(), "Help");
            AppBrain.getAdvertiserService().
                    sendConversionEvent("HelpMain", 1);
            ret = true;
        } else if (id == R.id.action_donate) {
            DialogFragment dialogWin = new DialogDonate();
            dialogWin.show(getFragmentManager(), "Donate");
            ret = true;
        } else if (id == R.id.action_disable_ads) {
            // If billing setup failed the helper is null, so the tap does nothing but is still
            // reported as handled.
            if (iabObj.getIabHelper() != null) {
                // Must equal the literal in IabData.verifyDeveloperPayload, otherwise the
                // completed purchase is never recorded.
                final String payload = "wAInfDIreOXipDE6r0T0";
                iabObj.getIabHelper().launchPurchaseFlow(this,
                        getString(R.string.sku_no_ads), 100,
                        iabObj.mPurchaseFinishedListener, payload);
            }
            ret = true;
        } else {
            ret = super.onOptionsItemSelected(item);
        }

        return ret;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing helper gets the first chance at every result, and super sees only results
        // the helper did not handle.
        IabHelper mHelper = iabObj.getIabHelper();
        if (mHelper != null) {
            // Pass on the activity result to the helper for handling
            if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
                // not handled, so handle it ourselves (here's where you'd
                // perform any handling of activity results not related to in-app
                // billing)
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Uses the subscription flow with request code 100; id indexes IabData.skuArray, so it must be
     * in 0..3.
     */
    public void purchaseDonation(final int id) {
        final String payload = "wAInfDIreOXipDE6r0T0";
        IabHelper mHelper = iabObj.getIabHelper();
        if (mHelper != null) {
            mHelper.launchSubscriptionPurchaseFlow(this,
                    getString(iabObj.skuArray[id]), 100,
                    iabObj.mPurchaseFinishedListener, payload);
        }
    }

    @Override
    public void updateMenu() {
        AppBrainBanner banner = findViewById(R.id.appbrain_banner);
        // INVISIBLE keeps the banner's layout space. Nothing here makes the banner visible again
        // once a purchase is recorded.
        if (iabObj.getNoAdPurchased() || iabObj.getDonationPurchased()) {
            banner.setVisibility(View.INVISIBLE);
        }
        // Makes onCreateOptionsMenu run again, so the disable-ads item reflects the new purchase
        // flags.
        invalidateOptionsMenu();
    }

    public void showWifiStatus(View v ) {
        Intent intent = new Intent(this, WifiStatusActivity.class);
        AppBrain.getAdvertiserService().
                sendConversionEvent("ConnectionStatus", 1);
        // Each tool launch counts toward the interstitial. Three launches bring the counter to 3,
        // so returning from the third one shows an ad.
        displayAd++;
        startActivity(intent);
    }

    public void doWifiScan(View v) {
        Intent intent = new Intent(this, WifiScanActivity.class);
        AppBrain.getAdvertiserService().
                sendConversionEvent("WifiScan", 1);
        displayAd++;
        startActivity(intent);
    }

    public void doPing(View v) {
        Intent intent = new Intent(this, PingActivity.class);
        AppBrain.getAdvertiserService().
                sendConversionEvent("Ping", 1);
        displayAd++;
        startActivity(intent);
    }

    public void doNetworkScan(View v) {
        Intent intent = new Intent(this, NetworkScanActivity.class);
        AppBrain.getAdvertiserService().
                sendConversionEvent("NetworkScan", 1);
        displayAd++;
        startActivity(intent);

    }


    @Override
    public void onResume() {
        super.onResume();
        // The ad is shown on returning here, after the counter has reached the threshold, for
        // example 0 → 1 → 2 → 3, and the counter is reset to 0 before showing.
        if (!iabObj.getNoAdPurchased() && !iabObj.getDonationPurchased() &&
                displayAd >= Globals.adDisplayThreshold) {
            displayAd = 0;
            InterstitialBuilder.create().show(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Short-circuit order: purchases or a non-empty fragment back stack go straight to normal
        // back handling. Otherwise the exit interstitial is tried, and super.onBackPressed runs
        // only if show returns false; when an ad is shown, the activity is handed to
        // setFinishOnExit instead.
        if (iabObj.getNoAdPurchased() || iabObj.getDonationPurchased() ||
                getFragmentManager().getBackStackEntryCount() > 0 ||
                !InterstitialBuilder.create().setAdId(AdId.EXIT).setFinishOnExit(this).
                        show(this)) {
            super.onBackPressed();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Saved under the same string-resource key that onCreate and onRestoreInstanceState read
        // back.
        savedInstanceState.putInt(getString(R.string.display_ad_save), displayAd);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        displayAd =
                savedInstanceState.getInt(getString(R.string.display_ad_save));
    }
}
