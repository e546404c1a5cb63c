/*
 * Exercises the Wi-Fi scan list over four results installed on WifiManager's shadow through
 * WifiStatusActivityTest.connect. Two results are 5 GHz and two are 2.4 GHz; one has an empty SSID
 * and one has the connection's BSSID. setUp marks location access as granted before building the
 * activity, which lists the results as soon as it is set up. Helpers click menu items or rows,
 * idle the main looper, then look up the resulting DialogFragment by tag. Rows are rendered anew
 * through the adapter each time. Tests cover row text, filtering, sorting, recreation, details,
 * connecting, rescans and CSV export.
 */
package com.velrarel.wifiexpert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowScanResult;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The Wi-Fi scan screen over scan results and a connection set through WifiManager's shadow: two
 * bands, one hidden network, one connected.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiScanActivityTest {
    /**
     * Configured through its shadow before the activity is built; the connect test reads back the
     * networks added through it.
     */
    private WifiManager wifiMgr;
    /**
     * Kept so tests can pause, save state or recreate the activity; after any of these, the
     * activity field must be read again from it.
     */
    private ActivityController<WifiScanActivity> controller;
    private WifiScanActivity activity;

    @Before
    public void setUp() throws Exception {
        Globals.locationPermissionGranted = true;
        wifiMgr = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // Declares 5 GHz support, matching the two 5 GHz results below.
        shadowOf(wifiMgr).setIs5GHzBandSupported(true);
        // The connection's BSSID equals HomeNet's, which the list marks as connected, and the
        // empty SSID is shown as "(hidden)". The order of these results is the unsorted list order
        // the tests assert.
        WifiStatusActivityTest.connect("e0:05:c5:12:34:56", -50, 2437, "127.0.0.1", 0, 0,
                ShadowScanResult.newInstance("Lab", "12:34:56:00:00:03", "[WEP][ESS]", -80, 5745),
                ShadowScanResult.newInstance("HomeNet", "e0:05:c5:12:34:56", "[WPA2-PSK-CCMP][ESS]", -50, 2437),
                ShadowScanResult.newInstance("", "30:05:05:00:00:02", "[WPA2-EAP-CCMP][ESS]", -60, 2412),
                ShadowScanResult.newInstance("Cafe", "00:10:07:00:00:01", "[ESS]", -70, 5180));
        controller = Robolectric.buildActivity(WifiScanActivity.class).setup();
        activity = controller.get();
    }

    private ListView list() {
        return (ListView) activity.findViewById(R.id.listview);
    }

    private String line(int position, int id) {
        // Builds a new row with no recycled view, so text can be read for any position whether or
        // not it is on screen.
        View row = list().getAdapter().getView(position, null, list());
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private List<String> ssids() {
        List<String> ssids = new ArrayList<String>();
        for (int i = 0; i < list().getAdapter().getCount(); i++) {
            // Takes the first word of txt1, so "HomeNet (e0:05:c5:12:34:56 (connected))" gives
            // "HomeNet"; "(hidden)" has no space and survives whole.
            ssids.add(line(i, R.id.txt1).split(" ")[0]);
        }
        return ssids;
    }

    private DialogFragment menu(int itemId, String tag) {
        // Invokes the options-item handler as a menu tap would.
        shadowOf(activity).clickMenuItem(itemId);
        return dialog(tag);
    }

    private DialogFragment dialog(String tag) {
        // DialogFragment.show commits its transaction asynchronously, so the looper is idled
        // before the lookup; otherwise the tag is not yet found.
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    private static View view(DialogFragment dialog, int id) {
        return dialog.getDialog().findViewById(id);
    }

    private void click(DialogFragment dialog, int id) {
        view(dialog, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DialogFragment tap(int position, boolean longTap, String tag) {
        View row = list().getAdapter().getView(position, null, list());
        if (longTap) {
            // Long taps call the long-click listener directly, passing the freshly built row and
            // using the position as the id as well.
            list().getOnItemLongClickListener().onItemLongClick(list(), row, position, position);
        } else {
            list().performItemClick(row, position, position);
        }
        return dialog(tag);
    }

    @Test
    public void listsEveryNetworkWithItsDetailsAndMarksTheConnectedOne() {
        assertEquals(Arrays.asList("Lab", "HomeNet", "(hidden)", "Cafe"), ssids());
        // The connected row carries "(connected)" inside the parentheses after its BSSID.
        assertEquals("HomeNet (e0:05:c5:12:34:56 (connected))", line(1, R.id.txt1));
        assertEquals("Vendor: TP-Link Technologies", line(1, R.id.txt2));
        // 2437 MHz is channel 6 in the 2.4 GHz band: (2437 - 2407) / 5 = 6.
        assertEquals("Channel: 6, width: 20 MHz, RSSI: -50 dBm", line(1, R.id.txt3));
        assertEquals("Capabilities: [WPA2-PSK-CCMP][ESS]", line(1, R.id.txt4));
        assertEquals("Vendor: Unknown", line(0, R.id.txt2));
        assertEquals("Vendor: Intel Corporate", line(2, R.id.txt2));
        View connected = list().getAdapter().getView(1, null, list());
        // The connected row's text layout has a plain color drawable with exactly this value as
        // its background.
        assertEquals(0xff00ff00, ((ColorDrawable) connected.findViewById(R.id.txt_layout).getBackground()).getColor());
        View open = list().getAdapter().getView(3, null, list());
        // The open network, whose capabilities are only "[ESS]", hides the lock while keeping its
        // space; secured rows show it.
        assertEquals(View.INVISIBLE, open.findViewById(R.id.lock_image).getVisibility());
        assertEquals(View.VISIBLE, connected.findViewById(R.id.lock_image).getVisibility());
    }

    @Test
    public void filterKeepsOnlyMatchingSsidBandAndChannel() {
        DialogFragment filter = menu(R.id.action_filter, "DialogScanFilter");
        // The dialog receives the SSIDs in list order as arguments, with the empty one given as
        // "(hidden)".
        assertEquals(Arrays.asList("Lab", "HomeNet", "(hidden)", "Cafe"),
                filter.getArguments().getStringArrayList(activity.getString(R.string.ssid_list)));
        ((Spinner) view(filter, R.id.spinner_band)).setSelection(2); // 5 GHz
        // Idling lets the spinner's selection reach its listener before apply is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        click(filter, R.id.apply_filters);
        // The 5 GHz band keeps Lab (5745 MHz) and Cafe (5180 MHz).
        assertEquals(Arrays.asList("Lab", "Cafe"), ssids());

        // The band is set back explicitly because the hidden network is at 2412 MHz; keeping 5 GHz
        // alongside the SSID choice would match nothing.
        filter = menu(R.id.action_filter, "DialogScanFilter");
        ((Spinner) view(filter, R.id.spinner_band)).setSelection(0);
        ((Spinner) view(filter, R.id.spinner_ssid)).setSelection(3); // (hidden)
        shadowOf(Looper.getMainLooper()).idle();
        click(filter, R.id.apply_filters);
        assertEquals(Arrays.asList("(hidden)"), ssids());

        filter = menu(R.id.action_filter, "DialogScanFilter");
        // Clears the earlier SSID choice first; the hidden network is on channel 1, so combining
        // it with channel 6 would list nothing.
        click(filter, R.id.clear_all_filters);
        ((Spinner) view(filter, R.id.spinner_channel)).setSelection(6); // channel 6
        shadowOf(Looper.getMainLooper()).idle();
        click(filter, R.id.apply_filters);
        // Only HomeNet is at 2437 MHz, which is channel 6.
        assertEquals(Arrays.asList("HomeNet"), ssids());
    }

    private void sortBy(int radioId) {
        DialogFragment sort = menu(R.id.action_sort, "DialogScanSort");
        // The sort button stays disabled until one of the options is checked.
        assertFalse(view(sort, R.id.sort_button).isEnabled());
        ((RadioButton) view(sort, radioId)).setChecked(true);
        click(sort, R.id.sort_button);
    }

    @Test
    public void sortsBySsidChannelOrSignalAndKeepsTheOrderWhenRecreated() {
        sortBy(R.id.by_ssid);
        // This order fits plain character comparison, in which '(' comes before letters.
        assertEquals(Arrays.asList("(hidden)", "Cafe", "HomeNet", "Lab"), ssids());
        sortBy(R.id.by_channel);
        // Channels ascend: 1 (2412 MHz), 6 (2437), 36 (5180), 149 (5745).
        assertEquals(Arrays.asList("(hidden)", "HomeNet", "Cafe", "Lab"), ssids());
        sortBy(R.id.by_rssi);
        // Strongest first: -50, -60, -70, -80 dBm.
        assertEquals(Arrays.asList("HomeNet", "(hidden)", "Cafe", "Lab"), ssids());

        Bundle state = new Bundle();
        // Pauses and stops before saving, as the lifecycle would, and setup(state) hands the
        // bundle to a new activity, which must keep the RSSI order.
        controller.pause().stop().saveInstanceState(state);
        controller = Robolectric.buildActivity(WifiScanActivity.class).setup(state);
        activity = controller.get();
        assertEquals(Arrays.asList("HomeNet", "(hidden)", "Cafe", "Lab"), ssids());
    }

    @Test
    public void longTapShowsTheNetworksDetails() {
        // Position 3 is Cafe in the unsorted order.
        DialogFragment info = tap(3, true, "DialogNetworkInfo");
        ListView detail = (ListView) view(info, R.id.listview);
        // The details list holds only the tapped network.
        assertEquals(1, detail.getAdapter().getCount());
        View row = detail.getAdapter().getView(0, null, detail);
        assertEquals("Cafe (00:10:07:00:00:01)", ((TextView) row.findViewById(R.id.txt1)).getText().toString());
        assertEquals("Vendor: Cisco Systems, Inc", ((TextView) row.findViewById(R.id.txt2)).getText().toString());
        assertTrue(activity.networkInfoVisible);
        info.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // The flag tracks the dialog: dismissing it and idling the looper must clear the flag.
        assertFalse(activity.networkInfoVisible);
    }

    @Test
    public void connectAddsTheNetworkWithTheKeyGivenAndRefusesEap() {
        // A string with both WPA-PSK and WPA2-PSK parts maps to PSK; EAP maps to 802.1X, WEP to
        // WEP, and only "[ESS]" to open.
        assertEquals(Globals.networkWpaPsk, WifiScanActivity.getNetworkType("[WPA-PSK-TKIP][WPA2-PSK-CCMP][ESS]"));
        assertEquals(Globals.networkWpaDot1x, WifiScanActivity.getNetworkType("[WPA2-EAP-CCMP][ESS]"));
        assertEquals(Globals.networkWep, WifiScanActivity.getNetworkType("[WEP][ESS]"));
        assertEquals(Globals.networkOpen, WifiScanActivity.getNetworkType("[ESS]"));

        // EAP: OK only aborts.
        DialogFragment connect = tap(2, false, "DialogNetworkConnect");
        // Position 2 is the EAP network; its dialog shows only the not-supported text, and OK adds
        // no configured network.
        assertEquals(activity.getString(R.string.eap_not_supported),
                ((TextView) view(connect, R.id.msg)).getText().toString());
        click(connect, R.id.ok_btn);
        assertTrue(wifiMgr.getConfiguredNetworks().isEmpty());

        // Pre-shared key: OK waits for a key, and the network picked outlives recreation.
        tap(1, false, "DialogNetworkConnect");
        // Recreation rebuilds the activity and the restored dialog. The final assertions show that
        // the restored dialog still adds HomeNet, the network picked before recreation.
        controller.recreate();
        activity = controller.get();
        connect = dialog("DialogNetworkConnect");
        // OK is enabled only while the key field is non-empty, checked by setting the key,
        // clearing it and setting it again.
        assertFalse(view(connect, R.id.ok_btn).isEnabled());
        EditText key = (EditText) view(connect, R.id.txt2);
        key.setText("secret123");
        assertTrue(view(connect, R.id.ok_btn).isEnabled());
        key.setText("");
        assertFalse(view(connect, R.id.ok_btn).isEnabled());
        key.setText("secret123");
        click(connect, R.id.ok_btn);

        // Open: yes connects without a key.
        connect = tap(3, false, "DialogNetworkConnect");
        click(connect, R.id.ok_btn);

        List<WifiConfiguration> added = wifiMgr.getConfiguredNetworks();
        // Exactly two networks are added, since EAP added none, in the order they were connected.
        assertEquals(2, added.size());
        // SSID and key are stored inside double quotes, the form WifiConfiguration uses for
        // plain-text values.
        assertEquals("\"HomeNet\"", added.get(0).SSID);
        assertEquals("\"secret123\"", added.get(0).preSharedKey);
        assertEquals("\"Cafe\"", added.get(1).SSID);
        // The open network is added with key management NONE and no key.
        assertTrue(added.get(1).allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
    }

    @Test
    public void rescanRefreshesTheListWhenResultsArrive() {
        // The scan's results come later, in the broadcast.
        shadowOf(wifiMgr).setScanResults(new ArrayList<ScanResult>());
        // Opening rescan sets rescanVisible, while the list keeps its four rows because the new
        // results have not been delivered.
        DialogFragment rescan = menu(R.id.action_rescan, "DialogRescan");
        assertTrue(activity.rescanVisible);
        assertEquals(4, ssids().size());
        shadowOf(wifiMgr).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("NewNet", "00:10:07:00:00:09", "[ESS]", -40, 2462)));
        // The broadcast reaches the receiver when the looper is idled inside dialog(). After that,
        // the dialog is gone, the flag is cleared, the receiver field is null and the list holds
        // the new results.
        activity.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        assertNull(dialog("DialogRescan"));
        assertFalse(activity.rescanVisible);
        assertNull(activity.wifiReceiver);
        assertEquals(Arrays.asList("NewNet"), ssids());

        // Recreated while waiting, the restored dialog still closes when results arrive.
        shadowOf(wifiMgr).setScanResults(new ArrayList<ScanResult>());
        menu(R.id.action_rescan, "DialogRescan");
        // Recreated while waiting, the activity restores rescanVisible as true and keeps listening
        // for results.
        controller.recreate();
        activity = controller.get();
        assertTrue(activity.rescanVisible);
        shadowOf(wifiMgr).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("OtherNet", "00:10:07:00:00:08", "[ESS]", -40, 2462)));
        activity.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        assertNull(dialog("DialogRescan"));
        assertFalse(activity.rescanVisible);
        assertEquals(Arrays.asList("OtherNet"), ssids());

        // Cancel, after recreation too, stops waiting: later results leave the list as it is.
        shadowOf(wifiMgr).setScanResults(new ArrayList<ScanResult>());
        menu(R.id.action_rescan, "DialogRescan");
        controller.recreate();
        activity = controller.get();
        rescan = dialog("DialogRescan");
        // Cancelling in the restored dialog must leave no receiver registered.
        click(rescan, R.id.cancel_btn);
        assertNull(activity.wifiReceiver);
        shadowOf(wifiMgr).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("LateNet", "00:10:07:00:00:07", "[ESS]", -40, 2462)));
        activity.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // The list is empty because the recreated activity read the empty results set before it;
        // LateNet staying out shows that nothing acted on the broadcast.
        assertTrue(ssids().isEmpty());
    }

    @Test
    public void csvExportAsksForStorageThenWritesTheListedNetworks() throws Exception {
        // Export first shows the storage-permission explanation. OK then requests
        // WRITE_EXTERNAL_STORAGE, and the test grants it and delivers the result by hand.
        DialogFragment ask = menu(R.id.action_export_csv, "DialogPermissions");
        assertEquals(activity.getString(R.string.storage_write_permission_txt),
                ((TextView) view(ask, R.id.msg)).getText().toString());
        click(ask, R.id.ok_btn);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(Globals.permissionStorageWrite,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});

        // The granted result leads to the export dialog, whose arguments carry the file path that
        // its text ends with.
        DialogFragment done = dialog("DialogCsvExport");
        String file = done.getArguments().getString(activity.getString(R.string.csv_file_name));
        assertTrue(((TextView) view(done, R.id.txt)).getText().toString().endsWith(file));
        List<String> lines = Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8);
        // A header, then one line per network in list order. The empty SSID is written as
        // (hidden), every width is 20, and a vendor containing a comma is quoted.
        assertEquals(Arrays.asList(
                "SSID,BSSID,Vendor,Channel,Channel width (MHz),RSSI (dBm),Capabilities",
                "Lab,12:34:56:00:00:03,Unknown,149,20,-80,[WEP][ESS]",
                "HomeNet,e0:05:c5:12:34:56,TP-Link Technologies,6,20,-50,[WPA2-PSK-CCMP][ESS]",
                "(hidden),30:05:05:00:00:02,Intel Corporate,1,20,-60,[WPA2-EAP-CCMP][ESS]",
                "Cafe,00:10:07:00:00:01,\"Cisco Systems, Inc\",36,20,-70,[ESS]"), lines);
    }
}
