/*
 * Shows a summary of a finished ping run, using values passed in the fragment's arguments bundle
 * under string-resource keys. onCreateDialog inflates the stats layout and the shared custom title
 * layout. It then fills up to six label/value rows, chosen by the request and reply counts: a
 * request count of -1 shows an error, a count of zero or below shows a failure message, requests
 * with no replies show three rows, and any replies show all six. The OK button only dismisses, and
 * nothing is written back to the activity.
 */
package com.velrarel.wifiexpert;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class DialogPingStats extends DialogFragment {

    public DialogPingStats() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with a null parent because setView hands the view to the AlertDialog, which
        // supplies the container.
        View pingStatsDialogView = inflater.inflate(R.layout.dialog_ping_stats, null);
        builder.setView(pingStatsDialogView);

        // Custom title
        View titleView = inflater.inflate(R.layout.dialog_custom_title, null);
        TextView tv = titleView.findViewById(R.id.title_text);
        tv.setPadding(10, 0, 5,0);
        tv.setText(Html.fromHtml("<b>Ping statistics</b>"));
        builder.setCustomTitle(titleView);

        // Get the ping statistics and display
        TextView tv1;
        // The error check on -1 comes before the other arguments are read, so in that case the
        // reply count and round-trip times are never read.
        int numEchoReq = getArguments().getInt(getString(R.string.num_echo_req));
        tv1 = pingStatsDialogView.findViewById(R.id.label1);
        if(numEchoReq == -1) {
            tv1.setText(R.string.ping_error);
        }
        else {
            int numEchoRep = getArguments().getInt(getString(R.string.num_echo_rep));
            float totalRtt = getArguments().getFloat(getString(R.string.total_rtt));
            float minRtt = getArguments().getFloat(getString(R.string.min_rtt));
            float maxRtt = getArguments().getFloat(getString(R.string.max_rtt));

            // Any count that is not positive, other than -1, falls through to the failed message,
            // which fills the first label only.
            if (numEchoReq > 0) {
                if (numEchoRep > 0) {
                    // Packets transmitted
                    tv1.setText(getString(R.string.ping_tx));
                    // tv1 is reused for every row: set the label text, then point tv1 at the
                    // matching value view.
                    tv1 = pingStatsDialogView.findViewById(R.id.value1);
                    tv1.setText(String.format("%d", numEchoReq));

                    tv1 = pingStatsDialogView.findViewById(R.id.label2);
                    tv1.setText(getString(R.string.ping_rx));
                    tv1 = pingStatsDialogView.findViewById(R.id.value2);
                    tv1.setText(String.format("%d",numEchoRep));

                    tv1 = pingStatsDialogView.findViewById(R.id.label3);
                    tv1.setText(getString(R.string.ping_loss));
                    tv1 = pingStatsDialogView.findViewById(R.id.value3);
                    // Computed in float so integer division does not truncate; e.g. 10 sent and 7
                    // received gives (10 - 7) * 100 / 10 = 30.0%. numEchoReq is positive in this
                    // branch, so the division is defined.
                    tv1.setText(String.format("%.1f", (numEchoReq - numEchoRep) * 100f / numEchoReq)
                            + "%");

                    tv1 = pingStatsDialogView.findViewById(R.id.label4);
                    tv1.setText(getString(R.string.ping_min_rtt));
                    tv1 = pingStatsDialogView.findViewById(R.id.value4);
                    tv1.setText(String.format("%.1f ms", minRtt));

                    tv1 = pingStatsDialogView.findViewById(R.id.label5);
                    tv1.setText(getString(R.string.ping_max_rtt));
                    tv1 = pingStatsDialogView.findViewById(R.id.value5);
                    tv1.setText(String.format("%.1f ms", maxRtt));

                    tv1 = pingStatsDialogView.findViewById(R.id.label6);
                    tv1.setText(getString(R.string.ping_avg_rtt));
                    tv1 = pingStatsDialogView.findViewById(R.id.value6);
                    // The average divides by replies, not requests, so lost packets do not lower
                    // it; e.g. 45.0 ms total over 3 replies shows 15.0 ms. numEchoRep is positive
                    // here.
                    tv1.setText(String.format("%.1f ms", totalRtt / numEchoRep));
                }
                else {
                    // Packets transmitted
                    tv1.setText(getString(R.string.ping_tx));
                    tv1 = pingStatsDialogView.findViewById(R.id.value1);
                    tv1.setText(String.format("%d", numEchoReq));

                    tv1 = pingStatsDialogView.findViewById(R.id.label2);
                    tv1.setText(getString(R.string.ping_rx));
                    tv1 = pingStatsDialogView.findViewById(R.id.value2);
                    // With no replies, rows four to six are left as the layout defines them, since
                    // there is no round trip to report.
                    tv1.setText("0");

                    tv1 = pingStatsDialogView.findViewById(R.id.label3);
                    tv1.setText(getString(R.string.ping_loss));
                    tv1 = pingStatsDialogView.findViewById(R.id.value3);
                    tv1.setText(getString(R.string.hundred_percent));
                }
            }
            else {
                tv1.setText(getString(R.string.ping_failed));
            }
        }

        // The button is part of the custom view rather than an AlertDialog button, so it needs its
        // own listener that calls dismiss().
        Button okButton = pingStatsDialogView.findViewById(R.id.ok_btn);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Create the AlertDialog object and return it
        return builder.create();
    }
}
