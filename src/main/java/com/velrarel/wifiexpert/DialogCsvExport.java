/*
 * Shows a one-button notice about a CSV export, with the file name passed in the arguments. The
 * custom title and body views are inflated and handed to the AlertDialog builder, and OK only
 * closes the dialog.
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

public class DialogCsvExport extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View csvExportDialogView = inflater.inflate(R.layout.dialog_csv_export, null);
        builder.setView(csvExportDialogView);
        // set dialog title
        View titleView = inflater.inflate(R.layout.dialog_custom_title, null);
        TextView tv = titleView.findViewById(R.id.title_text);
        tv.setPadding(10, 0, 5, 0);
        tv.setText(Html.fromHtml("<b>CSV export</b>"));
        builder.setCustomTitle(titleView);
        // set info message
        TextView tv1 = csvExportDialogView.findViewById(R.id.txt);
        // The argument key is the text of the csv_file_name string resource, so the caller must
        // store the name under that same text. The name is then passed to String.format with
        // csv_message as the pattern.
        String fileName = getArguments().getString(getString(R.string.csv_file_name));
        tv1.setText(String.format(getString(R.string.csv_message), fileName));
        // set OK button
        Button okButton = csvExportDialogView.findViewById(R.id.ok_btn);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes the dialog; nothing is sent back to the activity.
                dismiss();
            }
        });
        return builder.create();
    }
}
