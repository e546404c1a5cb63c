/*
 * Robolectric tests for the device scan screen. The end-to-end tests start a local UDP responder
 * thread and store its address in preferences, then connect to a /30 loopback subnet through
 * WifiStatusActivityTest's helpers. They poll the progress bar until the scan finishes, then check
 * the rows and the CSV export. The remaining tests call the static helpers directly: building DNS
 * queries, parsing PTR answers, reading the ARP table and computing the host range of a subnet.
 */
package com.velrarel.wifiexpert;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Map;

/**
 * The network scan screen on a small loopback subnet, with an mDNS responder on loopback that
 * answers the service query and the reverse query for 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkScanActivityTest {
    private DatagramSocket responder;
    private NetworkScanActivity activity;

    @After
    public void tearDown() {
        // Closing the socket makes the blocked receive throw, which ends the responder thread.
        if (responder != null) {
            responder.close();
        }
    }

    /**
     * A DNS answer with one PTR record, its owner name given by a pointer to the question's name.
     */
    static byte[] answer(String question, String target) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // buildQuery returns a 12-byte header, the encoded name and four trailing bytes, as
        // queriesAskForPtrRecordsOfTheReversedNames shows; only the part after the header is
        // reused.
        byte[] query = NetworkScanActivity.buildQuery(question);
        out.write(new byte[]{0, 0, (byte) 0x84, 0, 0, 1, 0, 1, 0, 0, 0, 0}, 0, 12);
        // Copies the question, meaning the name and its four trailing bytes, after this reply's
        // own header.
        out.write(query, 12, query.length - 12);
        byte[] name = NetworkScanActivity.buildQuery(target);
        // Dropping the 12-byte header and the 4 trailing bytes leaves the encoded target name; for
        // "myhost.local" that is 1+6+1+5+1 = 14 bytes.
        int nameLength = name.length - 16;
        // The record's data length is written as one byte after a zero byte, so this works only
        // for names shorter than 256 bytes.
        out.write(new byte[]{(byte) 0xc0, 12, 0, 12, 0, 1, 0, 0, 0, 120, 0, (byte) nameLength}, 0, 12);
        out.write(name, 12, nameLength);
        return out.toByteArray();
    }

    private void startResponder() throws Exception {
        // Port 0 lets the system pick a free loopback port, which is then saved for the activity.
        responder = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        new Thread(() -> {
            byte[] buf = new byte[512];
            try {
                while (true) {
                    DatagramPacket query = new DatagramPacket(buf, buf.length);
                    responder.receive(query);
                    StringBuilder name = new StringBuilder();
                    // Walks the question name from offset 12. Each length byte is followed by that
                    // many label characters, a zero byte ends the name, and the labels are joined
                    // with dots.
                    for (int pos = 12; buf[pos] != 0; pos += buf[pos] + 1) {
                        name.append(name.length() > 0 ? "." : "").append(new String(buf, pos + 1, buf[pos], StandardCharsets.US_ASCII));
                    }
                    // Only these two names get a reply; any other query goes unanswered.
                    String target = name.toString().equals("_services._dns-sd._udp.local") ? "_http._tcp.local" :
                            name.toString().equals("1.0.0.127.in-addr.arpa") ? "myhost.local" : null;
                    if (target != null) {
                        byte[] reply = answer(name.toString(), target);
                        responder.send(new DatagramPacket(reply, reply.length, query.getSocketAddress()));
                    }
                }
            } catch (Exception e) {
                // closed
            }
        }).start();
        // Written before start builds the activity.
        RuntimeEnvironment.getApplication().getSharedPreferences("saved_data", 0).edit()
                .putString("mdns_addr", "127.0.0.1").putInt("mdns_port", responder.getLocalPort()).commit();
    }

    private void start(String ipAddr) throws Exception {
        // 127.0.0.0/30: 127.0.0.1 and the gateway 127.0.0.2
        WifiStatusActivityTest.connect("e0:05:c5:12:34:56", -50, 2437, ipAddr,
                WifiStatusActivityTest.wifiAddr(255, 255, 255, 252), WifiStatusActivityTest.wifiAddr(127, 0, 0, 2));
        activity = Robolectric.buildActivity(NetworkScanActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void waitForScan() throws InterruptedException {
        ProgressBar progress = (ProgressBar) activity.findViewById(R.id.progress_bar);
        // A 60-second limit, measured with nanoTime.
        long end = System.nanoTime() + 60_000_000_000L;
        while (progress.getProgress() < Globals.progressMax) {
            assertEquals(true, System.nanoTime() < end);
            Thread.sleep(50);
            // Idling runs the UI updates the scan posted, so the progress bar can advance.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void findsTheDevicesWithHostNamesAndMarksTheGateway() throws Exception {
        startResponder();
        start("127.0.0.1");
        waitForScan();
        ListView list = (ListView) activity.findViewById(R.id.listview);
        // Both hosts of the /30 range are listed, with the gateway second.
        assertEquals(2, list.getAdapter().getCount());
        TextView first = (TextView) list.getAdapter().getView(0, null, list);
        TextView gateway = (TextView) list.getAdapter().getView(1, null, list);
        assertEquals("127.0.0.1\nMAC: \nHost name: myhost.local\nVendor: ", first.getText().toString());
        assertEquals("127.0.0.2\nMAC: \nHost name: \nVendor: ", gateway.getText().toString());
        // The gateway row has a background colour of its own, distinct from the other row's.
        assertEquals(0xff00ff00, ((ColorDrawable) gateway.getBackground()).getColor());
        assertEquals(0xffc0c0c0, ((ColorDrawable) first.getBackground()).getColor());
    }

    @Test
    public void exportsTheDeviceListToCsv() throws Exception {
        // Granted so that the export can write its file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        startResponder();
        start("127.0.0.1");
        waitForScan();
        shadowOf(activity).clickMenuItem(R.id.action_export_csv);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment done = (DialogFragment) activity.getFragmentManager().findFragmentByTag("DialogCsvExport");
        // The export dialog carries the path of the written file.
        String file = done.getArguments().getString(activity.getString(R.string.csv_file_name));
        // A header, then one row per device in list order, with empty fields where nothing was
        // found.
        assertEquals(Arrays.asList("IP address,MAC address,Host name,Vendor", "127.0.0.1,,myhost.local,",
                "127.0.0.2,,,"), Files.readAllLines(Paths.get(file)));
    }

    @Test
    public void withoutAUsableAddressItShowsTheErrorAndScansNothing() throws Exception {
        start("0.0.0.0");
        assertNotNull(activity.getFragmentManager().findFragmentByTag("DialogNetworkScanError"));
        // A link-local address is refused too, and no scan starts, so the progress bar stays at 0.
        start("169.254.10.20");
        assertNotNull(activity.getFragmentManager().findFragmentByTag("DialogNetworkScanError"));
        assertEquals(0, ((ProgressBar) activity.findViewById(R.id.progress_bar)).getProgress());
    }

    @Test
    public void queriesAskForPtrRecordsOfTheReversedNames() {
        byte[] services = NetworkScanActivity.buildQuery(NetworkScanActivity.reverseLabels(Globals.mdnsQueryName));
        // Each label is a length byte written in octal followed by its text, so \011 is 9 for
        // "_services", and a zero byte ends the name. The 12-byte header before it and the four
        // bytes after it frame the question.
        byte[] expected = ("\0\0\0\0\0\1\0\0\0\0\0\0" + "\011_services\007_dns-sd\004_udp\005local\0" + "\0\014\0\1")
                .getBytes(StandardCharsets.US_ASCII);
        assertArrayEquals(expected, services);
        String reverse = NetworkScanActivity.reverseLabels("192.168.1.20") + "." + Globals.mdnsHostQuerySuffix;
        assertArrayEquals(("\0\0\0\0\0\1\0\0\0\0\0\0" + "\00220\0011\003168\003192\007in-addr\004arpa\0" + "\0\014\0\1")
                .getBytes(StandardCharsets.US_ASCII), NetworkScanActivity.buildQuery(reverse));
    }

    @Test
    public void answersGiveThePtrTargetOfTheNameAskedUnlessTooShortOrCut() {
        byte[] reply = answer("20.1.168.192.in-addr.arpa", "printer.local");
        assertEquals("printer.local", NetworkScanActivity.parsePtrAnswer(reply, reply.length, "20.1.168.192.in-addr.arpa"));
        // A null name accepts an answer to any question.
        assertEquals("printer.local", NetworkScanActivity.parsePtrAnswer(reply, reply.length, null));
        // A late answer to another device's query names no host for this one.
        assertNull(NetworkScanActivity.parsePtrAnswer(reply, reply.length, "21.1.168.192.in-addr.arpa"));
        // Three bytes short, the answer is cut inside the target name and gives null.
        assertNull(NetworkScanActivity.parsePtrAnswer(reply, reply.length - 3, null));
        // 28 bytes: no question, one answer "a" PTR "b"; padded to the minimum size it counts.
        byte[] tiny = {0, 0, (byte) 0x84, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 'a', 0, 0, 12, 0, 1, 0, 0, 0, 120, 0, 3,
                1, 'b', 0, 0, 0};
        assertNull(NetworkScanActivity.parsePtrAnswer(tiny, 28, "a"));
        assertEquals("b", NetworkScanActivity.parsePtrAnswer(tiny, Globals.mdnsMinPacketSize, "a"));
    }

    @Test
    public void arpTableGivesCompleteEntriesOnly() throws Exception {
        String table = "IP address       HW type     Flags       HW address            Mask     Device\n" +
                "192.168.1.1      0x1         0x2         e0:05:c5:aa:bb:cc     *        wlan0\n" +
                "192.168.1.7      0x1         0x0         00:00:00:00:00:00     *        wlan0\n";
        Map<Integer, String> macs = NetworkScanActivity.parseArpTable(new BufferedReader(new StringReader(table)));
        assertEquals(1, macs.size());
        assertEquals("e0:05:c5:aa:bb:cc", macs.get(0xc0a80101));
    }

    @Test
    public void subnetRangeLeavesOutNetworkAndBroadcast() {
        assertArrayEquals(new int[]{0xc0a80101, 0xc0a801fe},
                NetworkScanActivity.subnetRange(0xc0a80114, 0xffffff00));
        // In a /30, only .1 and .2 remain between the network address .0 and the broadcast address
        // .3.
        assertArrayEquals(new int[]{0x7f000001, 0x7f000002},
                NetworkScanActivity.subnetRange(0x7f000002, 0xfffffffc));
    }
}
