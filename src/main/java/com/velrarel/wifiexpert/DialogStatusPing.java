/*
 * Asks the user to confirm a ping to a host whose type label and IP address come from the
 * arguments bundle. OK passes the address to WifiStatusActivity.launchPing and dismisses; Cancel
 * only dismisses.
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

public class DialogStatusPing extends DialogFragment {

    public DialogStatusPing() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View spDialogView = inflater.inflate(R.layout.dialog_status_ping, null);
        builder.setView(spDialogView);

        // Custom title
        View titleView = inflater.inflate(R.layout.dialog_custom_title, null);
        TextView tv = titleView.findViewById(R.id.title_text);
        tv.setPadding(10, 0, 5,0);
        tv.setText(Html.fromHtml("<b>Ping request</b>"));
        builder.setCustomTitle(titleView);

        // Final so that the OK listener can capture the values.
        final String hostType = getArguments().getString(getString(R.string.host_type));
        final String ipAddr = getArguments().getString(getString(R.string.ipaddr));
        // The status_ping_msg resource must be a format string that takes two string arguments:
        // host type first, then address.
        String msgStr = String.format(getString(R.string.status_ping_msg), hostType, ipAddr);
        TextView tv1;
        tv1 = spDialogView.findViewById(R.id.msg);
        tv1.setText(msgStr);
        Button okButton = spDialogView.findViewById(R.id.ok_btn);
        Button cancelButton = spDialogView.findViewById(R.id.cancel_btn);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((WifiStatusActivity)getActivity()).launchPing(ipAddr);
                // launchPing is called before dismiss, while getActivity() still returns the host
                // activity.
                dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Create the AlertDialog object and return it
        return builder.create();
    }
}
