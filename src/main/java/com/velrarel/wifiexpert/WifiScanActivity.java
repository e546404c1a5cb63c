/*
 * Shows the Wi-Fi scan results as a list the user can filter, sort, export and connect from.
 * updateList turns raw results into the screen: it reads WifiManager's results when permission
 * allows, keeps those that pass matchesFilter, sorts them by at most one key, and fills parallel
 * arrays that CustomAdapter displays and the CSV export reuses. Tapping a row stores the network
 * in pendingNetwork until completeConnection or abortConnection runs. A rescan registers a
 * one-shot receiver before it starts the scan, and the sort flags, filter, pending network and
 * rescan state survive recreation through the saved-instance bundle.
 */
package com.velrarel.wifiexpert;

import android.app.DialogFragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.appbrain.AppBrain;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lists the networks in range, filtered by the ScanFilter and sorted by the chosen key. A tap on a
 * row connects to that network, a long tap shows its details.
 */
public class WifiScanActivity extends ToolActivity {
    // Set while a rescan waits for results; DialogRescan's Cancel clears them.
    BroadcastReceiver wifiReceiver;
    DialogFragment dialogWin;
    /**
     * Saved with the instance state; when it is restored as true, onCreate registers a new
     * receiver, because onDestroy unregistered the old one.
     */
    boolean rescanVisible;
    /**
     * Blocks a second info dialog while one is open; within this class only the long-press handler
     * sets it.
     */
    boolean networkInfoVisible;

    private WifiManager wifiMgr;
    private ScanFilter filter = new ScanFilter();
    /**
     * At most one sort is applied, checked in the order SSID, channel, RSSI; with none set the
     * scan order is kept.
     */
    private boolean sortBySsid;
    private boolean sortByChannel;
    private boolean sortByRssi;
    // All results of the last scan, and the ones listed, in list order.
    private List<ScanResult> scanResults = new ArrayList<ScanResult>();
    /**
     * Row i of the adapter, the parallel arrays below and the CSV export all refer to
     * listedResults.get(i).
     */
    private List<ScanResult> listedResults = new ArrayList<ScanResult>();
    // The listed rows' values, as CustomAdapter shows them.
    private String[] ssidList;
    private String[] bssidList;
    private String[] vendorList;
    private String[] capList;
    /**
     * A result whose frequency maps to no channel gets 0 here.
     */
    private int[] chnlList;
    /**
     * Stays 0 below Android M, where ScanResult has no channelWidth.
     */
    private int[] chnlWidth;
    private int[] rssiList;
    /**
     * Set by a row tap and read by completeConnection; it is saved with the instance state, so a
     * connect dialog restored after rotation still has its network.
     */
    private ScanResult pendingNetwork;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpScreen(R.layout.activity_wifi_scan);
        wifiMgr = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        if (savedInstanceState != null) {
            sortBySsid = savedInstanceState.getBoolean(getString(R.string.sort_ssid_save));
            sortByChannel = savedInstanceState.getBoolean(getString(R.string.sort_chnl_save));
            sortByRssi = savedInstanceState.getBoolean(getString(R.string.sort_rssi_save));
            // The filter and the pending network are restored before updateList runs, so the first
            // list already uses them.
            filter = savedInstanceState.getParcelable(getString(R.string.filter_save));
            pendingNetwork = savedInstanceState.getParcelable(getString(R.string.pending_network_save));
            rescanVisible = savedInstanceState.getBoolean(getString(R.string.rescan_save));
        }

        ListView listview = findViewById(R.id.listview);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes listedResults, which matches the adapter rows because both
                // come from the same updateList call.
                pendingNetwork = listedResults.get(position);
                DialogFragment dialogWin = new DialogNetworkConnect();
                Bundle args = new Bundle();
                args.putInt(getString(R.string.network_type), getNetworkType(pendingNetwork.capabilities));
                // This is the display name, so a hidden network shows the hidden label instead of
                // an empty SSID.
                args.putString(getString(R.string.network), ssidList[position]);
                dialogWin.setArguments(args);
                dialogWin.show(getFragmentManager().beginTransaction(), "DialogNetworkConnect");
            }
        });
        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (!networkInfoVisible) {
                    networkInfoVisible = true;
                    DialogFragment dialogWin = new DialogNetworkInfo();
                    Bundle args = new Bundle();
                    // The dialog gets only a position into listedResults, which getScanResultEntry
                    // reads back.
                    args.putInt(getString(R.string.scan_result_index), position);
                    dialogWin.setArguments(args);
                    dialogWin.show(getFragmentManager().beginTransaction(), "DialogNetworkInfo");
                }
                // Returning true consumes the long press, so the tap handler does not also open
                // the connect dialog.
                return true;
            }
        });
        // Reads fresh results on every creation, including after rotation.
        updateList(true);
        if (rescanVisible) {
            // The restored DialogRescan still waits for the results.
            dialogWin = (DialogFragment) getFragmentManager().findFragmentByTag("DialogRescan");
            waitForScanResults();
        }
    }

    @Override
    int getHelpType() {
        return Globals.activityScan;
    }

    /**
     * The connect dialog's network type for a network's capabilities: EAP, then a pre-shared key
     * (any other WPA), then WEP, else open.
     */
    static int getNetworkType(String capabilities) {
        // EAP is tested before WPA because enterprise networks also advertise WPA. For example,
        // "[WPA2-EAP-CCMP][ESS]" gives networkWpaDot1x, "[WPA2-PSK-CCMP][ESS]" gives networkWpaPsk
        // and "[ESS]" gives networkOpen.
        if (capabilities.contains("EAP")) {
            return Globals.networkWpaDot1x;
        } else if (capabilities.contains("WPA")) {
            return Globals.networkWpaPsk;
        } else if (capabilities.contains("WEP")) {
            return Globals.networkWep;
        }
        return Globals.networkOpen;
    }

    ScanFilter getFilter() {
        return filter;
    }

    ScanResult getScanResultEntry(int index) {
        return listedResults.get(index);
    }

    void setSortCriteria(boolean bySsid, boolean byChannel, boolean byRssi) {
        sortBySsid = bySsid;
        sortByChannel = byChannel;
        sortByRssi = byRssi;
    }

    /**
     * Rebuilds the list from the last scan's results, or first reads new ones from WifiManager
     * when readScanResults is set.
     */
    void updateList(boolean readScanResults) {
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        // With no connection info the BSSID stays null, so equals never matches below,
        // connectedPos stays -1 and no row is marked.
        String connectedBssid = (wifiInfo == null) ? null : wifiInfo.getBSSID();
        int connectedPos = -1;

        // Scan results are read only with location permission.
        if (readScanResults && Globals.locationPermissionGranted) {
            // The results are copied into a new list. Without permission the previous scanResults
            // are kept, which is an empty list on first creation.
            scanResults = new ArrayList<ScanResult>(wifiMgr.getScanResults());
        }
        // Rebuilt from all of scanResults each time, so changing the filter can bring back rows
        // that it hid earlier.
        listedResults = new ArrayList<ScanResult>();
        for (ScanResult sr : scanResults) {
            if (matchesFilter(sr)) {
                listedResults.add(sr);
            }
        }
        if (sortBySsid) {
            Collections.sort(listedResults, new Comparator<ScanResult>() {
                @Override
                public int compare(ScanResult a, ScanResult b) {
                    // Case is ignored, so "alpha" sorts before "Beta"; hidden networks with empty
                    // SSIDs sort first.
                    return a.SSID.compareToIgnoreCase(b.SSID);
                }
            });
        } else if (sortByChannel) {
            Collections.sort(listedResults, new Comparator<ScanResult>() {
                @Override
                public int compare(ScanResult a, ScanResult b) {
                    // Results on a frequency with no channel map to 0 and sort first.
                    return Globals.freq2Chnl(a.frequency) - Globals.freq2Chnl(b.frequency);
                }
            });
        } else if (sortByRssi) {
            // Strongest first
            Collections.sort(listedResults, new Comparator<ScanResult>() {
                @Override
                public int compare(ScanResult a, ScanResult b) {
                    return b.level - a.level;
                }
            });
        }

        int count = listedResults.size();
        // All arrays are sized to the listed count and filled in list order, so they stay parallel
        // to listedResults.
        ssidList = new String[count];
        bssidList = new String[count];
        vendorList = new String[count];
        capList = new String[count];
        chnlList = new int[count];
        chnlWidth = new int[count];
        rssiList = new int[count];
        boolean[] encryptedList = new boolean[count];
        for (int i = 0; i < count; i++) {
            ScanResult sr = listedResults.get(i);
            ssidList[i] = sr.SSID.isEmpty() ? getString(R.string.hidden) : sr.SSID;
            bssidList[i] = sr.BSSID;
            // The BSSID is normalized before the vendor look-up; GlobalsTest shows a lower-case,
            // colon-separated BSSID resolving this way.
            String vendor = OuiLib.getVendor(Globals.normalizeBssid(sr.BSSID));
            vendorList[i] = (vendor == null) ? getString(R.string.unknown) : vendor;
            capList[i] = sr.capabilities;
            chnlList[i] = Globals.freq2Chnl(sr.frequency);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                chnlWidth[i] = Globals.chnlWidthIdx2Val(sr.channelWidth);
            }
            rssiList[i] = sr.level;
            encryptedList[i] = Globals.isEncrypted(sr.capabilities);
            // connectedBssid may be null; calling equals on the result's BSSID keeps that case
            // false instead of throwing.
            if (sr.BSSID.equals(connectedBssid)) {
                connectedPos = i;
            }
        }
        ListView listview = findViewById(R.id.listview);
        listview.setAdapter(new CustomAdapter(this, ssidList, bssidList, vendorList, capList,
                chnlList, chnlWidth, rssiList, encryptedList, count, connectedPos));
    }

    /**
     * An empty SSID, band 0 and channel 0 in the filter match every network.
     */
    private boolean matchesFilter(ScanResult sr) {
        int band = Globals.bandNone;
        // Frequencies outside both ranges keep bandNone, so they pass only a filter that has no
        // band set.
        if (sr.frequency >= Globals.freq24gMin && sr.frequency <= Globals.freqChnl14) {
            band = Globals.band24G;
        } else if (sr.frequency >= Globals.freq5gMin && sr.frequency <= Globals.freq5gMax) {
            band = Globals.band5G;
        }
        // Each clause is true when its filter field is unset, so a network must match every field
        // that is set.
        return (filter.getSsid().isEmpty() || Globals.isSsidEqual(this, filter.getSsid(), sr.SSID)) &&
                (filter.getBand() == Globals.bandNone || filter.getBand() == band) &&
                (filter.getChannel() == 0 || filter.getChannel() == Globals.freq2Chnl(sr.frequency));
    }

    /**
     * Adds the network picked in the list to WifiManager with the key given and enables it.
     */
    void completeConnection(String identity, String key) {
        WifiConfiguration conf = new WifiConfiguration();
        // WifiConfiguration takes a plain-text SSID inside double quotes; without the quotes it
        // would be read as hex.
        conf.SSID = "\"" + pendingNetwork.SSID + "\"";
        int networkType = getNetworkType(pendingNetwork.capabilities);
        if (networkType == Globals.networkWpaPsk) {
            // A quoted key is read as a passphrase rather than as a hex PSK.
            conf.preSharedKey = "\"" + key + "\"";
        } else {
            conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            if (networkType == Globals.networkWep) {
                // Keys of 10, 26 or 58 hex digits are given as they are, others as ASCII.
                conf.wepKeys[0] = key.matches("([0-9A-Fa-f]{10}|[0-9A-Fa-f]{26}|[0-9A-Fa-f]{58})") ?
                        key : "\"" + key + "\"";
                // Both open and shared-key authentication are allowed, and the key in slot 0 is
                // the transmit key.
                conf.wepTxKeyIndex = 0;
                conf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                conf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            }
        }
        // addNetwork returns -1 when it rejects the configuration.
        int netId = wifiMgr.addNetwork(conf);
        wifiMgr.enableNetwork(netId, true);
        // Cleared once used, so a later save does not carry this network across recreation.
        pendingNetwork = null;
        AppBrain.getAdvertiserService().sendConversionEvent("NetworkConnect", 1);
    }

    void abortConnection() {
        pendingNetwork = null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_wifi_scan, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_rescan) {
            rescan();
        } else if (id == R.id.action_filter) {
            DialogFragment dialogWin = new DialogScanFilter();
            Bundle args = new Bundle();
            ArrayList<String> ssids = new ArrayList<String>();
            // Distinct SSIDs come from all scan results, not only the listed ones, so the filter
            // can be changed to a network it currently hides. Every hidden network collapses into
            // one hidden entry.
            for (ScanResult sr : scanResults) {
                String ssid = sr.SSID.isEmpty() ? getString(R.string.hidden) : sr.SSID;
                if (!ssids.contains(ssid)) {
                    ssids.add(ssid);
                }
            }
            args.putStringArrayList(getString(R.string.ssid_list), ssids);
            // 2.4 GHz is always offered. 5 GHz is offered only from API 21, where
            // is5GHzBandSupported exists, and the && skips that call on older versions.
            args.putBoolean(getString(R.string.supports_24g), true);
            args.putBoolean(getString(R.string.supports_5g),
                    Build.VERSION.SDK_INT >= 21 && wifiMgr.is5GHzBandSupported());
            dialogWin.setArguments(args);
            dialogWin.show(getFragmentManager().beginTransaction(), "DialogScanFilter");
        } else if (id == R.id.action_sort) {
            new DialogScanSort().show(getFragmentManager().beginTransaction(), "DialogScanSort");
        } else if (id == R.id.action_export_csv) {
            List<String[]> rows = new ArrayList<String[]>();
            rows.add(new String[]{"SSID", "BSSID", "Vendor", "Channel", "Channel width (MHz)",
                    "RSSI (dBm)", "Capabilities"});
            // The rows come from the parallel arrays, so the export matches the screen: filtered,
            // sorted, hidden names labelled, and channel width 0 below Android M.
            for (int i = 0; i < listedResults.size(); i++) {
                rows.add(new String[]{ssidList[i], bssidList[i], vendorList[i],
                        Integer.toString(chnlList[i]), Integer.toString(chnlWidth[i]),
                        Integer.toString(rssiList[i]), capList[i]});
            }
            exportCsv("wifi_scan", rows);
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Starts a scan and shows DialogRescan until its results arrive.
     */
    private void rescan() {
        // The receiver is registered before startScan, so a broadcast sent straight away is not
        // missed.
        waitForScanResults();
        wifiMgr.startScan();
        dialogWin = new DialogRescan();
        dialogWin.show(getFragmentManager().beginTransaction(), "DialogRescan");
        rescanVisible = true;
    }

    /**
     * When the scan results arrive, closes DialogRescan and rebuilds the list.
     */
    private void waitForScanResults() {
        wifiReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Unregistering on the first broadcast makes the receiver one-shot. Clearing
                // wifiReceiver keeps onDestroy from unregistering it a second time, which would
                // throw.
                unregisterReceiver(this);
                wifiReceiver = null;
                if (dialogWin != null) {
                    dialogWin.dismiss();
                    dialogWin = null;
                }
                // Cleared before updateList, so a later save does not re-arm the wait.
                rescanVisible = false;
                updateList(true);
            }
        };
        registerReceiver(wifiReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
    }

    @Override
    protected void onDestroy() {
        // Only a receiver that is still waiting is unregistered; a finished one has already
        // removed itself.
        if (wifiReceiver != null) {
            unregisterReceiver(wifiReceiver);
            wifiReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean(getString(R.string.sort_ssid_save), sortBySsid);
        savedInstanceState.putBoolean(getString(R.string.sort_chnl_save), sortByChannel);
        savedInstanceState.putBoolean(getString(R.string.sort_rssi_save), sortByRssi);
        savedInstanceState.putParcelable(getString(R.string.filter_save), filter);
        // ScanResult is Parcelable; null is stored when no connection is pending.
        savedInstanceState.putParcelable(getString(R.string.pending_network_save), pendingNetwork);
        savedInstanceState.putBoolean(getString(R.string.rescan_save), rescanVisible);
    }
}
