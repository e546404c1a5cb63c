/*
 * Drives the ping screen under Robolectric with real system ping runs against the loopback
 * address, the broadcast address and an unresolvable host. It checks the echo list, the Start/Stop
 * label, the statistics dialog and the remembered targets. The helpers start the activity, type a
 * target and press the button. Results reach the list only after the main looper runs its queued
 * work, so waitFor sleeps and idles the looper in turns. A typical test runs start, ping,
 * waitFor(n), stop, waitFor(0), then reads the dialog through stats and stat.
 */
package com.velrarel.wifiexpert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The ping screen, pinging this machine with the system ping command.
 */
@RunWith(RobolectricTestRunner.class)
public class PingActivityTest {
    /**
     * Set by start; every helper reads views from this activity, so start must run before any of
     * them.
     */
    private PingActivity activity;

    private void start(Intent intent) {
        // setup() takes the activity through create, start and resume, so its views exist when the
        // test reads them.
        activity = Robolectric.buildActivity(PingActivity.class, intent).setup().get();
    }

    private int echoes() {
        // Counts one row per echo request, answered or not; the loss test shows that unanswered
        // requests are listed too.
        return ((ListView) activity.findViewById(R.id.listview)).getAdapter().getCount();
    }

    private void ping(String target) {
        ((AutoCompleteTextView) activity.findViewById(R.id.ping_target)).setText(target);
        activity.findViewById(R.id.ping_button).performClick();
    }

    private DialogFragment stats() {
        // Null until the statistics dialog has been shown under this tag; waitFor(0) treats a
        // non-null result as the end of a run.
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag("DialogPingStats");
    }

    /**
     * Lets the UI thread run until n echoes are listed, or the statistics are shown when n is 0.
     */
    private void waitFor(int n) throws InterruptedException {
        // Deadline 30 seconds ahead, written in nanoseconds (30_000_000_000 ns), measured with the
        // monotonic nanoTime clock.
        long end = System.nanoTime() + 30_000_000_000L;
        // A positive n waits on the row count and zero waits on the dialog; waitFor(3) returns
        // once at least three rows exist, so more may follow.
        while (n > 0 ? echoes() < n : stats() == null) {
            // Fails the test with "timed out" once the deadline passes, instead of polling
            // forever.
            assertTrue("timed out", System.nanoTime() < end);
            Thread.sleep(50);
            // Runs the tasks posted to the main looper, which is what puts new echoes and the
            // dialog into the views.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private String stat(int id) {
        // Requires the statistics dialog to be showing; stats() returns null otherwise and this
        // line would throw.
        return ((TextView) stats().getDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void pingsUntilStoppedThenShowsStatisticsOfThoseEchoes() throws Exception {
        start(new Intent());
        ping("127.0.0.1");
        // Waiting for three echoes gives the min, max and total checks below more than one value
        // to compare.
        waitFor(3);
        Button button = (Button) activity.findViewById(R.id.ping_button);
        assertEquals("Stop", button.getText().toString());
        button.performClick();
        // Pressed again before the echo in flight has ended, it starts no second ping.
        button.performClick();
        // Returns once the run has ended and its statistics dialog is present.
        waitFor(0);
        assertEquals("Start", button.getText().toString());

        ListAdapter list = ((ListView) activity.findViewById(R.id.listview)).getAdapter();
        // Read after the run has ended, so the count covers every row the dialog counted.
        int requests = list.getCount();
        float min = Float.MAX_VALUE, max = 0, total = 0;
        for (int i = 0; i < requests; i++) {
            String echo = list.getItem(i).toString();
            assertTrue(echo, echo.startsWith("Reply from 127.0.0.1: time="));
            float rtt = Float.parseFloat(echo.replaceAll(".*time=([0-9.]+) ms", "$1"));
            min = Math.min(min, rtt);
            max = Math.max(max, rtt);
            total += rtt;
        }
        Bundle args = stats().getArguments();
        assertEquals(requests, args.getInt(activity.getString(R.string.num_echo_req)));
        assertEquals(requests, args.getInt(activity.getString(R.string.num_echo_rep)));
        // The 0.2 tolerance lets the sum of the listed times differ slightly from the total the
        // activity stored.
        assertEquals(total, args.getFloat(activity.getString(R.string.total_rtt)), 0.2f);
        // Min and max are compared as displayed, with one decimal, so 0.045 must appear as "0.0
        // ms".
        assertEquals(String.format("%.1f ms", min), stat(R.id.value4));
        assertEquals(String.format("%.1f ms", max), stat(R.id.value5));
        assertEquals(String.valueOf(requests), stat(R.id.value1));
        // Every request to the loopback is answered, so the loss must read 0.0%.
        assertEquals("0.0%", stat(R.id.value3));
    }

    @Test
    public void unknownHostEndsAtOnceWithTheErrorAndAnEmptyTargetStartsNothing() throws Exception {
        start(new Intent());
        ping("  ");
        // A whitespace-only target must leave the button on Start, even after queued work has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Start", ((Button) activity.findViewById(R.id.ping_button)).getText().toString());

        ping("no-such-host.invalid");
        waitFor(0);
        // For an unknown host, the dialog arguments carry -1 as the request count. The first label
        // shows the ping error text, and no echo row is listed.
        assertEquals(-1, stats().getArguments().getInt(activity.getString(R.string.num_echo_req)));
        assertEquals(activity.getString(R.string.ping_error), stat(R.id.label1));
        assertEquals(0, echoes());
    }

    @Test
    public void anEchoWithoutReplyCountsAsLoss() throws Exception {
        start(new Intent());
        // The ping command refuses the broadcast address without sending, so no reply comes.
        ping("255.255.255.255");
        // Two unanswered requests are enough to check the loss text, so the run is stopped after
        // them.
        waitFor(2);
        activity.findViewById(R.id.ping_button).performClick();
        waitFor(0);
        assertEquals("No reply from 255.255.255.255", ((ListView) activity.findViewById(R.id.listview))
                .getAdapter().getItem(0).toString());
        // Zero replies are counted and the loss reads as the hundred-percent string.
        assertEquals("0", stat(R.id.value2));
        assertEquals(activity.getString(R.string.hundred_percent), stat(R.id.value3));
    }

    @Test
    public void targetsAreKeptAsChoicesWithoutRepeatsAndAStatusAddressStartsAtOnce() throws Exception {
        // The ipaddr extra, which the status screen sends, fills the target and starts pinging
        // without a click; otherwise waitFor(1) would time out.
        Intent fromStatus = new Intent(RuntimeEnvironment.getApplication(), PingActivity.class);
        fromStatus.putExtra(RuntimeEnvironment.getApplication().getString(R.string.ipaddr), "127.0.0.1");
        start(fromStatus);
        assertEquals("127.0.0.1",
                ((AutoCompleteTextView) activity.findViewById(R.id.ping_target)).getText().toString());
        waitFor(1);
        activity.findViewById(R.id.ping_button).performClick();
        waitFor(0);

        // Each start builds a new activity, so any targets that show up at the third start have
        // outlived the activity instance.
        start(new Intent());
        for (String target : new String[]{"localhost", "127.0.0.1"}) {
            ping(target);
            waitFor(1);
            activity.findViewById(R.id.ping_button).performClick();
            waitFor(0);
            // Dismissed so that the next round's waitFor(0) does not return at once on the
            // previous dialog.
            stats().dismiss();
        }

        start(new Intent());
        ListAdapter choices = ((AutoCompleteTextView) activity.findViewById(R.id.ping_target)).getAdapter();
        List<String> targets = new ArrayList<String>();
        for (int i = 0; i < choices.getCount(); i++) {
            targets.add(choices.getItem(i).toString());
        }
        assertEquals(Arrays.asList("127.0.0.1", "localhost"), targets);
        // A fresh activity shows no statistics dialog left from earlier runs.
        assertNull(stats());
    }
}
