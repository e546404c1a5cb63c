/*
 * Shows a rescan notice in a dialog whose only button cancels the scan flow of the hosting
 * activity, which it casts to WifiScanActivity. On cancel, it unregisters and clears the
 * activity's wifi broadcast receiver, clears the activity's dialogWin reference, sets
 * rescanVisible to false and then dismisses itself.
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

public class DialogRescan extends DialogFragment {


    public DialogRescan() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View rescanDialogView = inflater.inflate(R.layout.dialog_rescan, null);
        builder.setView(rescanDialogView);

        // Custom title
        View titleView = inflater.inflate(R.layout.dialog_custom_title, null);
        TextView tv = titleView.findViewById(R.id.title_text);
        tv.setPadding(10, 0, 5, 0);
        tv.setText(Html.fromHtml("<b>Rescan</b>"));
        builder.setCustomTitle(titleView);

        TextView tv1;
        tv1 = rescanDialogView.findViewById(R.id.rescan_txt);
        tv1.setText(getString(R.string.rescan_text));
        Button cancelButton = rescanDialogView.findViewById(R.id.cancel_btn);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unregister the Wifi broadcast receiver
                if(((WifiScanActivity)getActivity()).wifiReceiver != null) {
                    // Guarded by the null check, and the field is nulled afterwards, because
                    // unregisterReceiver throws IllegalArgumentException for a receiver that is
                    // not registered.
                    getActivity().unregisterReceiver(((WifiScanActivity) getActivity()).wifiReceiver);
                    ((WifiScanActivity) getActivity()).wifiReceiver = null;
                }
                ((WifiScanActivity)getActivity()).dialogWin = null;
                ((WifiScanActivity)getActivity()).rescanVisible = false;
                // The activity fields are reset before dismissing, so the activity holds no
                // reference to this dialog once it closes.
                dismiss();
            }
        });

        // Create the AlertDialog object and return it
        return builder.create();
    }
}
