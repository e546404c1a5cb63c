package com.velrarel.wifiexpert;

import android.Manifest;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.appbrain.AppBrain;
import com.appbrain.AppBrainBanner;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * What the tool screens share with the status screen: the toolbar with Up, the ad banner above
 * which R.id.listview fills the height, the shared menu items, donations and billing. It also
 * writes a screen's list to a CSV file once the storage write permission is there.
 */
public abstract class ToolActivity extends AppCompatActivity
        implements InterfaceDialogDonate, InterfaceUpdateMenu, InterfaceDialogPermissions {
    private IabData iabObj;

    // The list waiting for the storage write permission, header row first.
    private String csvName;
    private List<String[]> csvRows;

    /**
     * The help text to show (Globals.activity*).
     */
    abstract int getHelpType();

    void setUpScreen(int layoutId) {
        setContentView(layoutId);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Show the Up button in the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        AppBrain.init(this);
        iabObj = new IabData(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Disable-ads is offered only while billing is active and nothing has been bought.
        MenuItem item = menu.findItem(R.id.action_disable_ads);
        item.setVisible(iabObj.getIabActive() && !iabObj.getNoAdPurchased() &&
                !iabObj.getDonationPurchased());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean successful = true;
        int id = item.getItemId();

        if (id == R.id.action_email) {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " 1.9");
            intent.setData(Uri.parse("mailto:support@mail.example")); // only mail apps respond to this
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(Intent.createChooser(intent, "Send e-mail using"));
        } else if (id == R.id.action_rate_app) {
            AppRater.rateApp(this);
        } else if (id == R.id.action_help) {
            DialogFragment dialogWin = new DialogHelp();
            Bundle args = new Bundle();
            args.putInt(getString(R.string.help_type), getHelpType());
            dialogWin.setArguments(args);
            dialogWin.show(getFragmentManager(), "Help");
            AppBrain.getAdvertiserService().sendConversionEvent("Help" + getClass().getSimpleName(), 1);
        } else if (id == R.id.action_donate) {
            DialogFragment dialogWin = new DialogDonate();
            dialogWin.show(getFragmentManager(), "Donate");
        } else if (id == R.id.action_disable_ads) {
            if (iabObj.getIabHelper() != null)
                iabObj.getIabHelper().launchPurchaseFlow(this, getString(R.string.sku_no_ads),
                        100, iabObj.mPurchaseFinishedListener, "wAInfDIreOXipDE6r0T0");
        } else {
            successful = super.onOptionsItemSelected(item);
        }
        return successful;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the billing helper first, and are passed on only when it does not handle
        // them.
        IabHelper mHelper = iabObj.getIabHelper();
        if (mHelper != null && !mHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void purchaseDonation(int itemNumber) {
        IabHelper mHelper = iabObj.getIabHelper();
        if (mHelper != null)
            mHelper.launchSubscriptionPurchaseFlow(this, getString(iabObj.skuArray[itemNumber]), 100,
                    iabObj.mPurchaseFinishedListener, "wAInfDIreOXipDE6r0T0");
    }

    @Override
    public void updateMenu() {
        // After a purchase removes ads, the banner is hidden and the list fills the height.
        AppBrainBanner banner = findViewById(R.id.appbrain_banner);
        View mainView = findViewById(R.id.listview);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mainView.getLayoutParams();
        params.weight = 0;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mainView.setLayoutParams(params);
        banner.setVisibility(View.INVISIBLE);
        invalidateOptionsMenu();
    }

    /**
     * Writes rows, the header first, to a CSV file named after name in external storage, once
     * the storage write permission is there; on API 23+ without it, DialogPermissions asks first.
     */
    void exportCsv(String name, List<String[]> rows) {
        csvName = name;
        csvRows = rows;
        if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            DialogFragment dialogWin = new DialogPermissions();
            Bundle args = new Bundle();
            args.putInt(getString(R.string.permission_type), Globals.permissionStorageWrite);
            dialogWin.setArguments(args);
            dialogWin.show(getFragmentManager().beginTransaction(), "DialogPermissions");
        } else {
            writeCsv();
        }
    }

    @Override
    public void requestStorageWritePermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    Globals.permissionStorageWrite);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == Globals.permissionStorageWrite && grantResults.length > 0 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED && csvRows != null) {
            writeCsv();
        }
    }

    private void writeCsv() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File file = new File(dir, csvName + "_" + stamp + ".csv");
        try (Writer out = new FileWriter(file)) {
            for (String[] row : csvRows) {
                for (int i = 0; i < row.length; i++) {
                    String field = row[i];
                    // A field holding a comma, quote or line break is quoted, its quotes doubled.
                    if (field.contains(",") || field.contains("\"") || field.contains("\n")) {
                        field = "\"" + field.replace("\"", "\"\"") + "\"";
                    }
                    out.write(i == 0 ? field : "," + field);
                }
                out.write("\r\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        csvRows = null;
        DialogFragment dialogWin = new DialogCsvExport();
        Bundle args = new Bundle();
        args.putString(getString(R.string.csv_file_name), file.getAbsolutePath());
        dialogWin.setArguments(args);
        dialogWin.show(getFragmentManager().beginTransaction(), "DialogCsvExport");
    }
}
