/*
 * Exercises the connection-status list, whose rows are built from a WifiInfo, a DhcpInfo and scan
 * results that connect installs on WifiManager's shadow; WifiScanActivityTest reuses connect.
 * start installs a connection to HomeNet at 2437 MHz with loopback addresses, then builds the
 * activity, whose rows are rendered through the adapter on each read. Tests check row text and
 * icons, the ping prompt from the gateway row, and the quality reports from the signal and channel
 * rows. The shadow's signal-level percentage is static, so everySignalStrong sets it again before
 * each test.
 */
package com.velrarel.wifiexpert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import java.net.InetAddress;
import java.util.Arrays;

/**
 * The connection-status screen over a connection set through WifiManager's shadow.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiStatusActivityTest {
    private WifiStatusActivity activity;
    private ListView list;

    /**
     * An IPv4 address as WifiManager gives it, in network byte order.
     */
    static int wifiAddr(int a, int b, int c, int d) {
        return d << 24 | c << 16 | b << 8 | a;
    }

    /**
     * SSID, link speed (54 Mbps) and the completed supplicant state are fixed; BSSID, signal,
     * frequency, addresses and scan results come from the arguments.
     */
    static void connect(String bssid, int rssi, int frequency, String ipAddr, int netmask, int gateway,
                        ScanResult... scanResults) throws Exception {
        WifiManager wifiMgr = (WifiManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        ShadowWifiInfo shadow = shadowOf(info);
        shadow.setSSID("HomeNet");
        shadow.setBSSID(bssid);
        shadow.setRssi(rssi);
        shadow.setFrequency(frequency);
        shadow.setLinkSpeed(54);
        shadow.setSupplicantState(SupplicantState.COMPLETED);
        // getByName on an address literal parses it without a name lookup.
        shadow.setInetAddress(InetAddress.getByName(ipAddr));
        shadowOf(wifiMgr).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.netmask = netmask;
        dhcp.gateway = gateway;
        // DNS and DHCP server reuse the gateway address, which is why those rows repeat it.
        dhcp.dns1 = gateway;
        dhcp.serverAddress = gateway;
        dhcp.leaseDuration = 3600;
        shadowOf(wifiMgr).setDhcpInfo(dhcp);
        // Replaces any earlier results; passing no results installs an empty list.
        shadowOf(wifiMgr).setScanResults(Arrays.asList(scanResults));
    }

    @Before
    public void everySignalStrong() {
        ShadowWifiManager.setSignalLevelInPercent(1f);
    }

    private void start(int rssi, ScanResult... scanResults) throws Exception {
        Globals.locationPermissionGranted = true;
        connect("e0:05:c5:12:34:56", rssi, 2437, "127.0.0.1", wifiAddr(255, 255, 255, 0),
                wifiAddr(127, 0, 0, 254), scanResults);
        activity = Robolectric.buildActivity(WifiStatusActivity.class).setup().get();
        list = (ListView) activity.findViewById(R.id.listview);
    }

    private View row(int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private String text(int position) {
        return ((TextView) row(position).findViewById(R.id.txt)).getText().toString();
    }

    private int icon(int position) {
        Drawable d = ((ImageView) row(position).findViewById(R.id.status_image)).getDrawable();
        // Returns 0 for a row with no icon, otherwise the resource id the drawable was created
        // from.
        return d == null ? 0 : shadowOf(d).getCreatedFromResId();
    }

    private DialogFragment tap(int position, String tag) {
        list.performItemClick(row(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void listsTheConnectionWithVendorAndIcons() throws Exception {
        start(-55, ShadowScanResult.newInstance("HomeNet", "e0:05:c5:12:34:56",
                "[WPA2-PSK-CCMP][ESS]", -55, 2437));
        String[] expected = {"Status: Connected", "SSID: \"HomeNet\"", "Vendor: TP-Link Technologies",
                "BSSID: e0:05:c5:12:34:56", "Authentication: WPA2-PSK-CCMP", "Signal strength: -55 dBm",
                "Channel: 6", "Data rate: 54 Mbps", "IP address: 127.0.0.1", "Netmask: 255.255.255.0",
                "Gateway: 127.0.0.254", "DNS server: 127.0.0.254", "DHCP server: 127.0.0.254",
                "Lease duration: 3600 seconds"};
        // Fourteen rows are expected, in exactly this order.
        assertEquals(expected.length, list.getAdapter().getCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], text(i));
        }
        assertEquals(R.drawable.green, icon(0));
        // The Authentication row shows the locked icon for this WPA2 network.
        assertEquals(R.drawable.locked, icon(4));
        // The expected icon is looked up with the same level calculation, so the check holds
        // whatever percentage the shadow is set to.
        assertEquals(Globals.imgList[WifiManager.calculateSignalLevel(-55, 5)], icon(5));
        // The SSID row has no icon.
        assertEquals(0, icon(1));
    }

    @Test
    public void tappingAnAddressAsksThenOpensPingWithIt() throws Exception {
        start(-55);
        // Row 9 is the Gateway row; OK must start PingActivity with the address in the ipaddr
        // extra.
        DialogFragment ask = tap(9, "DialogStatusPing");
        TextView msg = (TextView) ask.getDialog().findViewById(R.id.msg);
        assertEquals("Ping the Gateway (127.0.0.254)?", msg.getText().toString());
        ask.getDialog().findViewById(R.id.ok_btn).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PingActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("127.0.0.254", started.getStringExtra(activity.getString(R.string.ipaddr)));
    }

    @Test
    public void weakSignalReportCountsStrongerRoutersOfTheSameNetwork() throws Exception {
        // The shadow rates every signal by this share of the top level.
        ShadowWifiManager.setSignalLevelInPercent(0f);
        // The other two HomeNet routers both report more than -85 dBm, yet the report counts only
        // one of them as stronger.
        start(-85, ShadowScanResult.newInstance("HomeNet", "e0:05:c5:12:34:56", "[ESS]", -85, 2437),
                ShadowScanResult.newInstance("HomeNet", "e0:05:c5:00:00:01", "[ESS]", -50, 5180),
                ShadowScanResult.newInstance("HomeNet", "e0:05:c5:00:00:02", "[ESS]", -82, 2412));
        assertEquals("Signal strength: -85 dBm", text(5));
        DialogFragment report = tap(5, "DialogConnectionQualityReport");
        String txt = ((TextView) report.getDialog().findViewById(R.id.txt1)).getText().toString();
        // With the percentage at 0, the report opens with the bad-signal text.
        assertTrue(txt, txt.startsWith(activity.getString(R.string.rssi_bad) + " There are 1 other routers"));
    }

    @Test
    public void channelReportFindsCoChannelAndAdjacentInterference() throws Exception {
        // A, B and C share 2437 MHz (channel 6), and E is at 2452 MHz, which is channel 9. HomeNet
        // itself is not counted among the three.
        start(-55, ShadowScanResult.newInstance("HomeNet", "e0:05:c5:12:34:56", "[ESS]", -55, 2437),
                ShadowScanResult.newInstance("A", "00:00:00:00:00:01", "[ESS]", -40, 2437),
                ShadowScanResult.newInstance("B", "00:00:00:00:00:02", "[ESS]", -45, 2437),
                ShadowScanResult.newInstance("C", "00:00:00:00:00:03", "[ESS]", -50, 2437),
                ShadowScanResult.newInstance("E", "00:00:00:00:00:05", "[ESS]", -40, 2452));
        assertEquals("Channel: 6", text(6));
        DialogFragment report = tap(6, "DialogConnectionQualityReport");
        // The report's views are read through its window's decor view.
        View dialog = report.getDialog().getWindow().getDecorView();
        String same = ((TextView) dialog.findViewById(R.id.txt1)).getText().toString();
        String adjacent = ((TextView) dialog.findViewById(R.id.txt2)).getText().toString();
        assertTrue(same, same.contains("There are 3 other networks on your channel and 3 of these have a strong signal"));
        assertTrue(adjacent, adjacent.contains("There are 1 other networks on adjacent channels and 1 of these have a strong signal"));
        // Both the co-channel and the adjacent-channel counts get the red icon.
        Drawable red = ((ImageView) dialog.findViewById(R.id.img1)).getDrawable();
        assertEquals(R.drawable.red, shadowOf(red).getCreatedFromResId());
        red = ((ImageView) dialog.findViewById(R.id.img2)).getDrawable();
        assertEquals(R.drawable.red, shadowOf(red).getCreatedFromResId());
    }
}
