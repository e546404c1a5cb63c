package com.velrarel.wifiexpert;

import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Finds the devices on the connected network off the UI thread, in four stages that move the
 * progress bar: an mDNS service query, a ping sweep of the subnet, the ARP table for their MAC
 * addresses, and an mDNS reverse query for each one's host name. The list is sorted by address,
 * with the gateway's row green.
 */
public class NetworkScanActivity extends ToolActivity {
    private static final String arpTable = "/proc/net/arp";
    private static final int pingThreads = 32;

    private ProgressBar progressBar;
    private ArrayAdapter<String[]> deviceAdapter;
    private volatile boolean running;

    /**
     * One device found. Its host name is pending until the reverse query is answered or not.
     */
    static class Device {
        final int ipAddr;
        String mac = "";
        String hostName = "";
        int hostNameState = Globals.hostNamePending;

        Device(int ipAddr) {
            this.ipAddr = ipAddr;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpScreen(R.layout.activity_network_scan);
        progressBar = findViewById(R.id.progress_bar);
        progressBar.setMax(Globals.progressMax);

        WifiManager wifiMgr = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        DhcpInfo dhcpInfo = wifiMgr.getDhcpInfo();
        int ipAddr = (wifiInfo == null) ? 0 : toHostOrder(wifiInfo.getIpAddress());
        final int gateway = (dhcpInfo == null) ? 0 : toHostOrder(dhcpInfo.gateway);
        // A device may not report its mask; the usual /24 is taken then.
        int netmask = (dhcpInfo == null || dhcpInfo.netmask == 0) ? 0xffffff00 :
                toHostOrder(dhcpInfo.netmask);

        deviceAdapter = new ArrayAdapter<String[]>(this, android.R.layout.simple_list_item_1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = (TextView) super.getView(position, convertView, parent);
                String[] row = getItem(position);
                tv.setText(String.format(getString(R.string.network_scan_line),
                        row[0], row[1], row[2], row[3]));
                tv.setTextColor(Color.BLACK);
                // Rows alternate grey and blue; the gateway's row is green.
                if (row[0].equals(Globals.ipAddrToString(gateway))) {
                    tv.setBackgroundColor(Color.rgb(0, 255, 0));
                } else {
                    tv.setBackgroundColor(position % 2 == 0 ? Color.rgb(192, 192, 192) :
                            Color.rgb(128, 128, 255));
                }
                return tv;
            }
        };
        ((ListView) findViewById(R.id.listview)).setAdapter(deviceAdapter);

        if (ipAddr == 0 || (ipAddr & Globals.linkLocalIpMask) == Globals.linkLocalPrefix) {
            DialogFragment dialogWin = new DialogNetworkScanError();
            dialogWin.show(getFragmentManager().beginTransaction(), "DialogNetworkScanError");
            return;
        }
        final int[] range = subnetRange(ipAddr, netmask);
        SharedPreferences savedData = getSharedPreferences(getString(R.string.saved_data), MODE_PRIVATE);
        final String mdnsAddr = savedData.getString(getString(R.string.mdns_addr), Globals.mdnsAddr);
        final int mdnsPort = savedData.getInt(getString(R.string.mdns_port), Globals.mdnsPort);
        running = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                scan(range, mdnsAddr, mdnsPort);
            }
        }).start();
    }

    @Override
    int getHelpType() {
        return Globals.activityNetworkScan;
    }

    /**
     * WifiManager gives addresses in network byte order; this turns them into a.b.c.d as
     * (a << 24 | b << 16 | c << 8 | d).
     */
    private static int toHostOrder(int addr) {
        return ByteOrder.nativeOrder().equals(ByteOrder.LITTLE_ENDIAN) ? Integer.reverseBytes(addr) : addr;
    }

    /**
     * The first and last host address of the subnet of ipAddr, leaving out the network and
     * broadcast addresses.
     */
    static int[] subnetRange(int ipAddr, int netmask) {
        int network = ipAddr & netmask;
        return new int[]{network + 1, (network | ~netmask) - 1};
    }

    private void scan(int[] range, String mdnsAddr, int mdnsPort) {
        final Map<Integer, Device> devices = new TreeMap<Integer, Device>(new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                return Long.valueOf(a & 0xffffffffL).compareTo(b & 0xffffffffL);
            }
        });
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(Globals.mdnsReceiveTimeout);
            InetAddress group = InetAddress.getByName(mdnsAddr);

            // Stage 1: devices that answer the mDNS service query
            byte[] query = buildQuery(reverseLabels(Globals.mdnsQueryName));
            for (int attempt = 0; running && attempt < Globals.mdnsQueryAttempts; attempt++) {
                socket.send(new DatagramPacket(query, query.length, group, mdnsPort));
                for (int i = 0; i < Globals.mdnsReceiveCount; i++) {
                    DatagramPacket answer = receive(socket);
                    if (answer != null && parsePtrAnswer(answer.getData(), answer.getLength(), null) != null) {
                        int addr = ByteBuffer.wrap(answer.getAddress().getAddress()).getInt();
                        if (inRange(addr, range) && !devices.containsKey(addr)) {
                            devices.put(addr, new Device(addr));
                        }
                    }
                }
                showProgress(devices, (attempt + 1) * Globals.mdnsDiscoveryProgressMax /
                        Globals.mdnsQueryAttempts);
                Thread.sleep(Globals.mdnsQueryInterval);
            }

            // Stage 2: ping sweep of the subnet
            pingSweep(devices, range);

            // Stage 3: MAC addresses from the ARP table, which also holds devices seen lately
            try (BufferedReader reader = new BufferedReader(new FileReader(arpTable))) {
                for (Map.Entry<Integer, String> entry : parseArpTable(reader).entrySet()) {
                    if (inRange(entry.getKey(), range)) {
                        if (!devices.containsKey(entry.getKey())) {
                            devices.put(entry.getKey(), new Device(entry.getKey()));
                        }
                        devices.get(entry.getKey()).mac = entry.getValue();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            showProgress(devices, Globals.arpTableProgressMax);

            // Stage 4: host names by mDNS reverse query
            int done = 0;
            for (Device device : new ArrayList<Device>(devices.values())) {
                if (!running) {
                    break;
                }
                String name = reverseLabels(Globals.ipAddrToString(device.ipAddr)) + "." +
                        Globals.mdnsHostQuerySuffix;
                query = buildQuery(name);
                socket.send(new DatagramPacket(query, query.length, group, mdnsPort));
                device.hostNameState = Globals.hostNameFailed;
                for (int i = 0; i < Globals.mdnsReceiveCount; i++) {
                    DatagramPacket answer = receive(socket);
                    String hostName = (answer == null) ? null :
                            parsePtrAnswer(answer.getData(), answer.getLength(), name);
                    if (hostName != null) {
                        device.hostName = hostName;
                        device.hostNameState = Globals.hostNameDone;
                        break;
                    }
                }
                done++;
                showProgress(devices, Globals.arpTableProgressMax + done *
                        (Globals.mdnsHostnameProgressMax - Globals.arpTableProgressMax) / devices.size());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        showProgress(devices, Globals.progressMax);
    }

    private static boolean inRange(int addr, int[] range) {
        return (addr & 0xffffffffL) >= (range[0] & 0xffffffffL) && (addr & 0xffffffffL) <= (range[1] & 0xffffffffL);
    }

    private void pingSweep(final Map<Integer, Device> devices, final int[] range) throws InterruptedException {
        final int count = range[1] - range[0] + 1;
        final AtomicInteger pinged = new AtomicInteger();
        ExecutorService pool = Executors.newFixedThreadPool(pingThreads);
        for (int addr = range[0]; (addr & 0xffffffffL) <= (range[1] & 0xffffffffL); addr++) {
            final int host = addr;
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    if (running && PingActivity.pingOnce(Globals.ipAddrToString(host)) >= 0) {
                        synchronized (devices) {
                            if (!devices.containsKey(host)) {
                                devices.put(host, new Device(host));
                            }
                        }
                    }
                    int progress = Globals.mdnsDiscoveryProgressMax + pinged.incrementAndGet() *
                            (Globals.pingDiscoveryProgressMax - Globals.mdnsDiscoveryProgressMax) / count;
                    synchronized (devices) {
                        showProgress(devices, progress);
                    }
                }
            });
        }
        pool.shutdown();
        pool.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
    }

    private static DatagramPacket receive(DatagramSocket socket) throws IOException {
        DatagramPacket packet = new DatagramPacket(new byte[Globals.mdnsMaxPacketSize],
                Globals.mdnsMaxPacketSize);
        try {
            socket.receive(packet);
        } catch (SocketTimeoutException e) {
            return null;
        }
        return packet;
    }

    /**
     * Posts the list as it stands, and the progress, to the UI thread.
     */
    private void showProgress(Map<Integer, Device> devices, final int progress) {
        final List<String[]> rows = new ArrayList<String[]>();
        for (Device device : devices.values()) {
            String vendor = "";
            if (!device.mac.isEmpty()) {
                vendor = OuiLib.getVendor(Globals.normalizeBssid(device.mac));
                if (vendor == null) {
                    vendor = getString(R.string.unknown);
                }
            }
            String hostName = (device.hostNameState == Globals.hostNamePending) ?
                    getString(R.string.host_name_pending) : device.hostName;
            rows.add(new String[]{Globals.ipAddrToString(device.ipAddr), device.mac, hostName, vendor});
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setProgress(progress);
                deviceAdapter.clear();
                deviceAdapter.addAll(rows);
            }
        });
    }

    /**
     * Reverses the order of a name's labels: "a.b.c" gives "c.b.a".
     */
    static String reverseLabels(String name) {
        String[] labels = name.split("\\.");
        StringBuilder strBld = new StringBuilder();
        for (int i = labels.length - 1; i >= 0; i--) {
            strBld.append(labels[i]);
            if (i > 0) {
                strBld.append('.');
            }
        }
        return strBld.toString();
    }

    /**
     * A DNS query with one question: a PTR record of the given name, class IN.
     */
    static byte[] buildQuery(String name) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // ID 0, flags 0 (standard query), one question, no other records
        out.write(new byte[]{0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0}, 0, 12);
        for (String label : name.split("\\.")) {
            byte[] bytes = label.getBytes(Charset.forName("US-ASCII"));
            out.write(bytes.length);
            out.write(bytes, 0, bytes.length);
        }
        out.write(0);
        // QTYPE PTR (12), QCLASS IN (1)
        out.write(new byte[]{0, 12, 0, 1}, 0, 4);
        return out.toByteArray();
    }

    /**
     * The name that the first PTR answer for the given name (for any name when null) points to,
     * or null when the message has none, is shorter than mdnsMinPacketSize or is cut short.
     */
    static String parsePtrAnswer(byte[] data, int length, String name) {
        if (length < Globals.mdnsMinPacketSize) {
            return null;
        }
        try {
            ByteBuffer buf = ByteBuffer.wrap(data, 0, length);
            int questions = buf.getShort(4) & 0xffff;
            int answers = buf.getShort(6) & 0xffff;
            buf.position(12);
            for (int i = 0; i < questions; i++) {
                readName(buf);
                buf.position(buf.position() + 4);
            }
            for (int i = 0; i < answers; i++) {
                String owner = readName(buf);
                int type = buf.getShort() & 0xffff;
                buf.position(buf.position() + 6); // class and TTL
                int dataLength = buf.getShort() & 0xffff;
                int next = buf.position() + dataLength;
                if (type == 12 && (name == null || name.equalsIgnoreCase(owner))) {
                    return readName(buf);
                }
                buf.position(next);
            }
        } catch (RuntimeException e) {
            // a message cut short
        }
        return null;
    }

    /**
     * Reads a name at the buffer's position, following compression pointers, and leaves the
     * position after it.
     */
    private static String readName(ByteBuffer buf) {
        StringBuilder strBld = new StringBuilder();
        int pos = buf.position();
        int end = -1;
        int jumps = 0;
        while (true) {
            int len = buf.get(pos) & 0xff;
            if (len == 0) {
                pos++;
                break;
            } else if ((len & 0xc0) == 0xc0) {
                if (end < 0) {
                    end = pos + 2;
                }
                // A loop of pointers is no name.
                if (++jumps > 64) {
                    throw new IllegalArgumentException("pointer loop");
                }
                pos = ((len & 0x3f) << 8) | (buf.get(pos + 1) & 0xff);
            } else {
                if (strBld.length() > 0) {
                    strBld.append('.');
                }
                for (int i = 1; i <= len; i++) {
                    strBld.append((char) (buf.get(pos + i) & 0xff));
                }
                pos += len + 1;
            }
        }
        buf.position(end < 0 ? pos : end);
        return strBld.toString();
    }

    /**
     * Maps each address of a /proc/net/arp table with a complete entry to its MAC address.
     */
    static Map<Integer, String> parseArpTable(BufferedReader reader) throws IOException {
        Map<Integer, String> macs = new HashMap<Integer, String>();
        // IP address, HW type, Flags, HW address, Mask, Device; the first line is the header
        String line = reader.readLine();
        while ((line = reader.readLine()) != null) {
            String[] fields = line.trim().split("\\s+");
            if (fields.length >= 4 && !fields[2].equals("0x0") &&
                    !fields[3].equals("00:00:00:00:00:00")) {
                InetAddress addr = InetAddress.getByName(fields[0]);
                macs.put(ByteBuffer.wrap(addr.getAddress()).getInt(), fields[3]);
            }
        }
        return macs;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_network_scan, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_export_csv) {
            List<String[]> rows = new ArrayList<String[]>();
            rows.add(new String[]{"IP address", "MAC address", "Host name", "Vendor"});
            for (int i = 0; i < deviceAdapter.getCount(); i++) {
                rows.add(deviceAdapter.getItem(i));
            }
            exportCsv("network_scan", rows);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        running = false;
        super.onDestroy();
    }
}
