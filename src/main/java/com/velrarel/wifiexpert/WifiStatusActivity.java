/*
 * Shows the current Wi-Fi connection as a list of labelled rows and offers menu actions for help,
 * rating, feedback, donations and ad removal. onCreate reads the connection info, scan results and
 * DHCP info and fills ConnectionStatusEntry rows in a fixed order. It also records where the
 * status, signal and authentication rows sit, and StatusCustomAdapter reads those positions back
 * through the getters to draw icons. Clicking an address, signal or channel row opens a dialog
 * chosen by the row's value type. Purchase results return through onActivityResult to the billing
 * helper, and updateMenu hides the banner and rebuilds the menu.
 */
package com.velrarel.wifiexpert;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.appbrain.AppBrain;
import com.appbrain.AppBrainBanner;

import java.nio.ByteOrder;
import java.util.List;

public class WifiStatusActivity extends AppCompatActivity implements InterfaceDialogDonate, InterfaceUpdateMenu {
    /**
     * Billing state and helper. It decides whether the disable-ads item is shown and is used to
     * launch and complete purchases.
     */
    private IabData iabObj;

    /**
     * Row indexes read by StatusCustomAdapter. signalStrengthPos and authenticationPos are -1 when
     * their row was not added.
     */
    private int connectionStatusPos;
    private int signalStrengthPos;
    private int authenticationPos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_status);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Show the Up button in the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        WifiManager wifiMgr = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        String connectionState = getString(R.string.unknown);
        // Stays 0 unless it is taken from a matching scan result before API 21, or from the
        // connection frequency on API 21 and later.
        int channel = 0;
        int slot = 0;
        // Not connected shows red, connected without an address yellow, and with one green
        int status = Globals.statusNotConnected;
        boolean isConnected = false;
        StatusCustomAdapter adapter;
        // Capability tokens from the scan result whose BSSID matches the connection. They stay
        // null when nothing matched or the location permission flag is off, and then the
        // authentication row is left out.
        String [] tokens = null;
        String auth_type = "";

        AppBrain.init(this);
        iabObj = new IabData(this);
        
        if (wifiMgr != null) {
            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();

            if (wifiInfo != null) {
                // Must hold at least 15 entries, the most rows this method can add. slot counts
                // the rows filled and later becomes the adapter's count.
                ConnectionStatusEntry [] statusEntries = new ConnectionStatusEntry [Globals.maxStatusEntries];
                ListView listview = findViewById(R.id.listview);
                SupplicantState suppState = wifiInfo.getSupplicantState();
                if (suppState != null) {
                    NetworkInfo.DetailedState networkState = WifiInfo.getDetailedStateOf(suppState);
                    // CONNECTED and OBTAINING_IPADDR both count as connected with yellow status;
                    // green is only set further down once a usable address is seen. States not
                    // listed keep the unknown text.
                    switch (networkState) {
                        case AUTHENTICATING:
                            connectionState = getString(R.string.authenticating);
                            break;
                        case CONNECTED:
                        case OBTAINING_IPADDR:
                            isConnected = true;
                            connectionState = getString(R.string.connected);
                            status = Globals.statusConnectedNoIp;
                            break;
                        case CONNECTING:
                            connectionState = getString(R.string.connecting);
                            break;
                        case SCANNING:
                            connectionState = getString(R.string.scanning);
                            break;
                        case DISCONNECTED:
                        case FAILED:
                        case IDLE:
                            connectionState = getString(R.string.disconnected);
                            break;
                        case DISCONNECTING:
                            connectionState = getString(R.string.disconnecting);
                            break;
                    }
                }
                // slot is still 0 here, so the status row is always first.
                connectionStatusPos = slot;
                statusEntries[slot++] = new ConnectionStatusEntry(getString(R.string.label_status),
                        connectionState, Globals.valueTypeNone);
                String str = wifiInfo.getSSID();
                // Null, empty and placeholder SSIDs are shown as n/a.
                if ((str == null) || str.isEmpty() || str.equals("<unknown ssid>") || str.equals("0x"))
                    str = "n/a";
                statusEntries[slot++] = new ConnectionStatusEntry(getString(R.string.ssid), str,
                        Globals.valueTypeNone);
                str = wifiInfo.getBSSID();
                if ((str == null) || str.equals("00:00:00:00:00:00"))
                    str = "n/a";
                else {
                    // The vendor row goes before the BSSID row, and only for a non-zero BSSID
                    // whose vendor lookup returns a name. When present, it shifts every later
                    // position by one.
                    String vendor = OuiLib.getVendor(Globals.normalizeBssid(str));
                    if (vendor != null)
                        statusEntries[slot++] = new ConnectionStatusEntry(getString(R.string.label_vendor), vendor,
                                Globals.valueTypeNone);
                }
                statusEntries[slot++] = new ConnectionStatusEntry(getString(R.string.label_bssid), str,
                        Globals.valueTypeNone);
                if (Globals.locationPermissionGranted) {
                    List<ScanResult> scanResults = wifiMgr.getScanResults();
                    // Only the first scan result with the connected BSSID is used.
                    for (int i = 0; i < scanResults.size(); i++) {
                        ScanResult sr = scanResults.get(i);
                        if (sr.BSSID.equals(wifiInfo.getBSSID())) {
                            String capabilities = sr.capabilities;
                            // Splitting on '[' turns capabilities such as
                            // [WPA-PSK-TKIP][WPA2-PSK-CCMP][ESS] into an empty string,
                            // WPA-PSK-TKIP], WPA2-PSK-CCMP] and ESS].
                            tokens = capabilities.split("\\[");
                            if (Build.VERSION.SDK_INT < 21)
                                channel = Globals.freq2Chnl(sr.frequency);
                            break;
                        }
                    }
                }
                if (tokens != null) {
                    // A token holding ']' loses its last character, and tokens naming WPA or WEP
                    // are joined with '/'. The example above yields WPA-PSK-TKIP/WPA2-PSK-CCMP,
                    // while a network with only [ESS] shows Open.
                    for (int i = 0; i < tokens.length; i++) {
                        if (!tokens[i].isEmpty()) {
                            if (tokens[i].contains("]"))
                                tokens[i] = tokens[i].substring(0, tokens[i].length() - 1);
                            if (tokens[i].contains("WPA2") || tokens[i].contains("WPA") || tokens[i].contains("WEP")) {
                                if (auth_type.isEmpty())
                                    auth_type = tokens[i];
                                else
                                    auth_type = auth_type + "/" + tokens[i];
                            }
                        }
                    }
                    if (auth_type.isEmpty())
                        auth_type = "Open";
                    // The adapter draws a lock on this row when its text names WPA or WEP.
                    authenticationPos = slot;
                    statusEntries[slot++] = new ConnectionStatusEntry(getString(R.string.label_auth), auth_type,
                            Globals.valueTypeNone);
                } else
                    authenticationPos = -1;
                int val = wifiInfo.getRssi();
                // Only readings from -100 to -5 dBm get a row. Otherwise the position is -1, so no
                // signal icon is shown and there is no clickable signal strength row.
                if ((val >= Globals.minRssi) && (val <= Globals.maxRssi)) {
                    signalStrengthPos = slot;
                    statusEntries[slot++] = new ConnectionStatusEntry(getString(R.string.label_rssi),
                            Integer.toString(val), Globals.valueTypeRssi);
                } else
                    signalStrengthPos = -1;
                // getFrequency is available from API 21, which is why older releases take the
                // channel from the scan result above.
                if (Build.VERSION.SDK_INT >= 21) {
                    int frequency = wifiInfo.getFrequency();
                    channel = Globals.freq2Chnl(frequency);
                }
                // Channel 0 means it could not be derived. That row gets no value type, so clicking
                // it does not try to parse "unavailable" as a number.
                if (channel == 0)
                    statusEntries[slot++] = new ConnectionStatusEntry(getString(R.string.channel),
                            getString(R.string.unavailable), Globals.valueTypeNone);
                else
                    statusEntries[slot++] = new ConnectionStatusEntry(getString(R.string.channel),
                            Integer.toString(channel), Globals.valueTypeChannel);
                // Rate, address and DHCP rows are only added while connected, so a disconnected
                // list ends at the channel row.
                if (isConnected) {
                    statusEntries[slot++] = new ConnectionStatusEntry(getString(R.string.label_data_rate),
                            Integer.toString(wifiInfo.getLinkSpeed()), Globals.valueTypeRate);
                    int ipAddr = wifiInfo.getIpAddress();
                    if (ByteOrder.nativeOrder().equals(ByteOrder.LITTLE_ENDIAN))
                        ipAddr = Integer.reverseBytes(ipAddr);
                    statusEntries[slot++] = new ConnectionStatusEntry(getString(R.string.label_ipaddr),
                            Globals.ipAddrToString(ipAddr), Globals.valueTypeIpAddr);
                    // Green only for a real address, not a link-local 169.254.x.x one
                    if ((ipAddr != 0) && ((ipAddr & Globals.linkLocalIpMask) != Globals.linkLocalPrefix))
                        status = Globals.statusConnectedWithIp;
                    DhcpInfo dhcpInfo = wifiMgr.getDhcpInfo();
                    if (dhcpInfo != null) {
                        // The netmask, gateway, DNS and server fields get the same byte reversal.
                        // The mask row has no address type, so clicking it opens no ping dialog.
                        ipAddr = dhcpInfo.netmask;
                        if (ByteOrder.nativeOrder().equals(ByteOrder.LITTLE_ENDIAN))
                            ipAddr = Integer.reverseBytes(ipAddr);
                        statusEntries[slot++] = new ConnectionStatusEntry(getString(R.string.label_mask),
                                Globals.ipAddrToString(ipAddr), Globals.valueTypeNone);
                        ipAddr = dhcpInfo.gateway;
                        if (ByteOrder.nativeOrder().equals(ByteOrder.LITTLE_ENDIAN))
                            ipAddr = Integer.reverseBytes(ipAddr);
                        statusEntries[slot++] = new ConnectionStatusEntry(getString(R.string.label_gateway),
                                Globals.ipAddrToString(ipAddr), Globals.valueTypeIpAddr);
                        ipAddr = dhcpInfo.dns1;
                        if (ByteOrder.nativeOrder().equals(ByteOrder.LITTLE_ENDIAN))
                            ipAddr = Integer.reverseBytes(ipAddr);
                        statusEntries[slot++] = new ConnectionStatusEntry(getString(R.string.dns_server),
                                Globals.ipAddrToString(ipAddr), Globals.valueTypeIpAddr);
                        // A second DNS server of 0 means none was given, so its row is left out.
                        if (dhcpInfo.dns2 != 0) {
                            ipAddr = dhcpInfo.dns2;
                            if (ByteOrder.nativeOrder().equals(ByteOrder.LITTLE_ENDIAN))
                                ipAddr = Integer.reverseBytes(ipAddr);
                            statusEntries[slot++] = new ConnectionStatusEntry(getString(R.string.dns_server2),
                                    Globals.ipAddrToString(ipAddr), Globals.valueTypeIpAddr);
                        }
                        ipAddr = dhcpInfo.serverAddress;
                        if (ByteOrder.nativeOrder().equals(ByteOrder.LITTLE_ENDIAN))
                            ipAddr = Integer.reverseBytes(ipAddr);
                        statusEntries[slot++] = new ConnectionStatusEntry(getString(R.string.dhcp_server),
                                Globals.ipAddrToString(ipAddr), Globals.valueTypeIpAddr);
                        // Shown as a plain number. The duration type makes the adapter append
                        // seconds.
                        statusEntries[slot++] = new ConnectionStatusEntry(getString(R.string.label_lease),
                                Integer.toString(dhcpInfo.leaseDuration), Globals.valueTypeDuration);
                    }
                }
                // slot is passed as the count, so unused trailing slots in the array are never
                // shown.
                adapter = new StatusCustomAdapter(this, statusEntries, slot, status);
                listview.setAdapter(adapter);
                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Address rows open a ping dialog. The signal strength row opens a
                            // quality report keyed by RSSI, and the channel row one keyed by
                            // channel. Those two types are only given to values built with
                            // Integer.toString, so parseInt gets a number.
                            if (statusEntries[position].getType() == Globals.valueTypeIpAddr) {
                                DialogFragment dialogWin = new DialogStatusPing();
                                Bundle args = new Bundle();
                                // The ping dialog gets the row label as the host type and the row
                                // text as the address.
                                args.putString(getString(R.string.host_type), statusEntries[position].getLabel());
                                args.putString(getString(R.string.ipaddr), statusEntries[position].getValue());
                                dialogWin.setArguments(args);
                                dialogWin.show(getFragmentManager().beginTransaction(), "DialogStatusPing");
                                // Each dialog opened here also sends a named conversion event with
                                // value 1 to the ad service.
                                AppBrain.getAdvertiserService().sendConversionEvent("StatusPing", 1);
                            } else if (statusEntries[position].getType() == Globals.valueTypeRssi) {
                                DialogFragment dialogWin = new DialogConnectionQualityReport();
                                Bundle args = new Bundle();
                                args.putInt(getString(R.string.quality_report_type), Globals.qualityReportRssi);
                                args.putInt(getString(R.string.sort_rssi_save), Integer.parseInt(statusEntries[position].getValue()));
                                dialogWin.setArguments(args);
                                dialogWin.show(getFragmentManager().beginTransaction(), "DialogConnectionQualityReport");
                                AppBrain.getAdvertiserService().sendConversionEvent("ConnectionQualityReportRssi", 1);
                            } else if (statusEntries[position].getType() == Globals.valueTypeChannel) {
                                DialogFragment dialogWin = new DialogConnectionQualityReport();
                                Bundle args = new Bundle();
                                args.putInt(getString(R.string.quality_report_type), Globals.qualityReportChannel);
                                args.putInt(getString(R.string.sort_chnl_save), Integer.parseInt(statusEntries[position].getValue()));
                                dialogWin.setArguments(args);
                                dialogWin.show(getFragmentManager().beginTransaction(), "DialogConnectionQualityReport");
                                AppBrain.getAdvertiserService().sendConversionEvent("ConnectionQualityReportChannel", 1);
                            }
                        }
                    });
            }
        }
    }

    /**
     * Starts PingActivity with the address under the same ipaddr key used by the ping dialog's
     * arguments.
     */
    void launchPing(String ipAddr) {
        Intent intent = new Intent(this, PingActivity.class);

        Bundle args = new Bundle();
        args.putString(getString(R.string.ipaddr), ipAddr);
        intent.putExtras(args);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // The disable-ads item is shown only while billing is active and neither the no-ads item
        // nor a donation has been bought. updateMenu makes this check run again.
        if (iabObj.getIabActive() && !iabObj.getNoAdPurchased() && !iabObj.getDonationPurchased()) {
            MenuItem item =  menu.findItem(R.id.action_disable_ads);
            item.setVisible(true);
        } else {
            MenuItem item =  menu.findItem(R.id.action_disable_ads);
            item.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        boolean successful = false;

        // Each item handled here returns true, and any other item goes to the superclass.
        int id = item.getItemId();

        if (id == R.id.action_email) {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " 1.9");
            intent.setData(Uri.parse("mailto:support@mail.example")); // only mail apps respond to this
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(Intent.createChooser(intent, "Send e-mail using"));
            successful = true;
        }
        else if (id == R.id.action_rate_app) {
            AppRater.rateApp(this);
            successful = true;
        }
        else if (id == R.id.action_help) {
            DialogFragment dialogWin = new DialogHelp();
            Bundle args = new Bundle();
            args.putInt(getString(R.string.help_type), Globals.activityStatus);
            dialogWin.setArguments(args);
            dialogWin.show(getFragmentManager(), "Help");
            AppBrain.getAdvertiserService().sendConversionEvent("HelpStatus", 1);
            successful = true;
        }
        else if (id == R.id.action_donate) {
            DialogFragment dialogWin = new DialogDonate();
            dialogWin.show(getFragmentManager(), "Donate");
            successful = true;
        }
        else if (id == R.id.action_disable_ads) {
            // Starts the one-time no-ads purchase with request code 100 and iabObj's purchase
            // listener. That code comes back through onActivityResult to the helper. The item
            // counts as handled even when there is no helper.
            if (iabObj.getIabHelper() != null)
                iabObj.getIabHelper().launchPurchaseFlow(this, getString(R.string.sku_no_ads),
                    100, iabObj.mPurchaseFinishedListener, "wAInfDIreOXipDE6r0T0");
            successful = true;
        }
        else {
            successful = super.onOptionsItemSelected(item);
        }
        return successful;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        IabHelper mHelper = iabObj.getIabHelper();
        // Results the billing helper recognises stop here, and the rest go to the superclass.
        if (mHelper != null) {
            if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
                // not handled by the helper, so pass it on
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void purchaseDonation(int itemNumber) {
        IabHelper mHelper = iabObj.getIabHelper();
        // itemNumber indexes iabObj.skuArray, which holds string resource ids, so it must lie
        // within that array. This flow uses the same request code 100 as the no-ads purchase.
        if (mHelper != null)
            mHelper.launchSubscriptionPurchaseFlow(this, getString(iabObj.skuArray[itemNumber]), 100,
                    iabObj.mPurchaseFinishedListener, "wAInfDIreOXipDE6r0T0");
    }

    @Override
    public void updateMenu() {
        // When the layout has a banner, the list drops its weight and takes the full height while
        // the banner is hidden. invalidateOptionsMenu then rebuilds the menu so
        // onCreateOptionsMenu checks the disable-ads item again.
        AppBrainBanner banner = findViewById(R.id.appbrain_banner);
        if (banner != null) {
            View mainView = findViewById(R.id.listview);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mainView.getLayoutParams();
            params.weight = 0;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mainView.setLayoutParams(params);
            banner.setVisibility(View.INVISIBLE);
        }
        invalidateOptionsMenu();
    }

    /**
     * Read by StatusCustomAdapter.getView for every row it builds, and a value of -1 matches no
     * row.
     */
    public int getConnectionStatusPos() {return connectionStatusPos;}
    public int getSignalStrengthPos() {return signalStrengthPos;}
    public int getAuthenticationPos() {return authenticationPos;}
}
