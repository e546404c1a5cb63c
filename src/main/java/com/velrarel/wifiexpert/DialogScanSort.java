/*
 * Offers three mutually exclusive sort keys for the scan list through a radio group. The radio
 * listener clears all three flags, sets the one that matches the checked button and enables the
 * Sort button. Sort passes the flags to WifiScanActivity.setSortCriteria, refreshes the activity's
 * list and dismisses; Cancel only dismisses.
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
import android.widget.RadioGroup;
import android.widget.TextView;

public class DialogScanSort extends DialogFragment {

    /**
     * Kept as a field so that the radio listener can enable it. Its initial enabled state comes
     * from the layout.
     */
    private Button sortButton;
    /**
     * At most one of the three flags is true after any radio change, because the listener clears
     * all of them before setting one.
     */
    private boolean sortBySsid = false;
    private boolean sortByChannel = false;
    private boolean sortByRssi = false;

    public DialogScanSort() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View scanSortDialogView = inflater.inflate(R.layout.dialog_scan_sort, null);
        builder.setView(scanSortDialogView);

        // Custom title
        View titleView = inflater.inflate(R.layout.dialog_custom_title, null);
        TextView tv = titleView.findViewById(R.id.title_text);
        tv.setPadding(10, 0, 5,0);
        tv.setText(Html.fromHtml("<b>Sort options</b>"));
        builder.setCustomTitle(titleView);

        TextView tv1;
        // Screen title
        tv1 = scanSortDialogView.findViewById(R.id.scan_sort_title);
        tv1.setText(R.string.title_scan_sort_dialog);

        Button cancelButton = scanSortDialogView.findViewById(R.id.cancel_sort_changes);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Set the sort button: On click apply the sort options. It gets enabled
        // once one of the radio buttons is selected.
        sortButton = scanSortDialogView.findViewById(R.id.sort_button);
        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((WifiScanActivity)getActivity()).setSortCriteria(sortBySsid,
                        sortByChannel, sortByRssi);
                ((WifiScanActivity)getActivity()).updateList(false);
                dismiss();
            }
        });

        // RadioButton group
        RadioGroup radioGroup = scanSortDialogView.findViewById(R.id.sort_options);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Cleared first so that switching options never leaves two keys set. An id that
                // matches no case leaves all three false.
                sortBySsid = sortByChannel = sortByRssi = false;
                switch(checkedId) {
                    case R.id.by_ssid: sortBySsid = true;
                        break;
                    case R.id.by_channel: sortByChannel = true;
                        break;
                    case R.id.by_rssi: sortByRssi = true;
                        break;
                    default: break;
                }
                // The button is only ever enabled here; nothing in this dialog disables it again.
                if(sortBySsid || sortByChannel || sortByRssi) {
                    sortButton.setEnabled(true);
                }
            }
        });
        // Create the AlertDialog object and return it
        return builder.create();
    }
}
