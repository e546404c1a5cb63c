package com.velrarel.wifiexpert;

import android.app.DialogFragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;

import com.appbrain.AppBrain;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Pings an IP address or host name with the system ping command, one echo a second off the UI
 * thread, and lists each echo's result. Stop, or maxPings echoes, ends it with DialogPingStats.
 * Every target pinged is kept as history for the drop-down choices.
 */
public class PingActivity extends ToolActivity {
    private AutoCompleteTextView targetView;
    private Button pingButton;
    private ArrayAdapter<String> echoAdapter;
    private volatile boolean running;
    // Set from Start until that ping's stats are shown; no second ping starts before.
    private boolean pinging;
    private boolean destroyed;
    // Wakes the ping thread from its wait between echoes when the user stops.
    private final Object stopLock = new Object();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpScreen(R.layout.activity_ping);

        targetView = findViewById(R.id.ping_target);
        // Opened from the status screen: that address is the target. It is set before the
        // choices are, so it opens no drop-down.
        String ipAddr = getIntent().getStringExtra(getString(R.string.ipaddr));
        if (ipAddr != null) {
            targetView.setText(ipAddr);
        }
        targetView.setAdapter(new ArrayAdapter<String>(this,
                android.R.layout.simple_dropdown_item_1line, loadHistory()));
        echoAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.listview)).setAdapter(echoAdapter);
        pingButton = findViewById(R.id.ping_button);
        pingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (running) {
                    stopPing();
                } else if (!pinging) {
                    startPing();
                }
            }
        });

        if (ipAddr != null && savedInstanceState == null) {
            startPing();
        }
    }

    @Override
    int getHelpType() {
        return Globals.activityPing;
    }

    private List<String> loadHistory() {
        String history = getSharedPreferences(getString(R.string.saved_data), MODE_PRIVATE)
                .getString(getString(R.string.ping_history), "");
        List<String> targets = new ArrayList<String>();
        if (!history.isEmpty()) {
            targets.addAll(Arrays.asList(history.split("\n")));
        }
        return targets;
    }

    private void saveHistory(String target) {
        List<String> targets = loadHistory();
        if (!targets.contains(target)) {
            targets.add(target);
            SharedPreferences.Editor editor =
                    getSharedPreferences(getString(R.string.saved_data), MODE_PRIVATE).edit();
            editor.putString(getString(R.string.ping_history), TextUtils.join("\n", targets));
            editor.apply();
        }
    }

    private void startPing() {
        final String target = targetView.getText().toString().trim();
        if (target.isEmpty()) {
            return;
        }
        saveHistory(target);
        echoAdapter.clear();
        running = true;
        pinging = true;
        pingButton.setText(R.string.stop);
        AppBrain.getAdvertiserService().sendConversionEvent("PingStart", 1);
        new Thread(new Runnable() {
            @Override
            public void run() {
                pingLoop(target);
            }
        }).start();
    }

    private void stopPing() {
        synchronized (stopLock) {
            running = false;
            stopLock.notifyAll();
        }
    }

    private void pingLoop(String target) {
        Bundle args = new Bundle();
        String ipAddr;
        try {
            ipAddr = InetAddress.getByName(target).getHostAddress();
        } catch (UnknownHostException e) {
            args.putInt(getString(R.string.num_echo_req), -1);
            showStats(args);
            return;
        }
        int numEchoReq = 0;
        int numEchoRep = 0;
        float totalRtt = 0;
        float minRtt = Globals.maxRtt;
        float maxRtt = 0;
        while (running && numEchoReq < Globals.maxPings) {
            long start = System.currentTimeMillis();
            float rtt = pingOnce(ipAddr);
            numEchoReq++;
            final String line;
            if (rtt >= 0) {
                numEchoRep++;
                totalRtt += rtt;
                minRtt = Math.min(minRtt, rtt);
                maxRtt = Math.max(maxRtt, rtt);
                line = getString(R.string.echo_reply, ipAddr, rtt);
            } else {
                line = getString(R.string.echo_no_reply, ipAddr);
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    echoAdapter.add(line);
                }
            });
            // The next echo goes out a receive interval after this one.
            long wait = Globals.maxReceiveInterval * 1000L - (System.currentTimeMillis() - start);
            synchronized (stopLock) {
                try {
                    if (running && wait > 0) {
                        stopLock.wait(wait);
                    }
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        args.putInt(getString(R.string.num_echo_req), numEchoReq);
        args.putInt(getString(R.string.num_echo_rep), numEchoRep);
        args.putFloat(getString(R.string.total_rtt), totalRtt);
        args.putFloat(getString(R.string.min_rtt), minRtt);
        args.putFloat(getString(R.string.max_rtt), maxRtt);
        showStats(args);
    }

    private void showStats(final Bundle args) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                running = false;
                pinging = false;
                if (destroyed) {
                    return;
                }
                pingButton.setText(R.string.start);
                DialogFragment dialogWin = new DialogPingStats();
                dialogWin.setArguments(args);
                dialogWin.show(getFragmentManager().beginTransaction(), "DialogPingStats");
            }
        });
    }

    /**
     * Sends one echo request with the system ping command, waiting maxReceiveInterval seconds for
     * the reply. Returns the round-trip time in ms, or -1 when no reply came.
     */
    static float pingOnce(String ipAddr) {
        float rtt = -1;
        try {
            Process process = new ProcessBuilder("ping", "-c", "1", "-W",
                    Integer.toString(Globals.maxReceiveInterval), ipAddr)
                    .redirectErrorStream(true).start();
            BufferedReader reader =
                    new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                int pos = line.indexOf("time=");
                if (pos >= 0) {
                    rtt = Float.parseFloat(line.substring(pos + 5).split(" ")[0]);
                }
            }
            if (process.waitFor() != 0) {
                rtt = -1;
            }
        } catch (IOException e) {
            rtt = -1;
        } catch (InterruptedException e) {
            rtt = -1;
        }
        return rtt;
    }

    @Override
    protected void onDestroy() {
        stopPing();
        destroyed = true;
        super.onDestroy();
    }
}
