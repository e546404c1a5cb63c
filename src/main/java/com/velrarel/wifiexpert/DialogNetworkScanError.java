/*
 * Displays a fixed network scan error message under a bold custom title, with a single OK button
 * that just closes the dialog. It reads no arguments and calls nothing on the host activity.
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

public class DialogNetworkScanError extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View networkScanDialogView = inflater.inflate(R.layout.dialog_network_scan, null);
        builder.setView(networkScanDialogView);
        // set dialog title
        View titleView = inflater.inflate(R.layout.dialog_custom_title, null);
        TextView tv = titleView.findViewById(R.id.title_text);
        // Padding in pixels: 10 left, 5 right.
        tv.setPadding(10, 0, 5, 0);
        tv.setText(Html.fromHtml("<b>Network Scan</b>"));
        builder.setCustomTitle(titleView);

        TextView tv1 = networkScanDialogView.findViewById(R.id.txt);
        // The resource-id overload of setText is used, so the message comes straight from
        // network_scan_error with no formatting.
        tv1.setText(R.string.network_scan_error);
        Button okButton = networkScanDialogView.findViewById(R.id.ok_btn);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return builder.create();
    }
}
