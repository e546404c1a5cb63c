/*
 * Lets the user pick one of four donation options from a radio group and hands the choice to the
 * host activity. The check-change listener turns the checked radio id into an index in
 * selectedItem and enables OK. The OK listener later reads that field, so the two listeners share
 * state through it. The host activity must implement InterfaceDialogDonate, because OK casts to
 * it.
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

public class DialogDonate extends DialogFragment {
    /**
     * Index of the chosen option, 0 to 3. It becomes -1 after a check of an id the switch does not
     * list, and it holds Java's default of 0 until the listener first runs.
     */
    private int selectedItem;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View donateDialogView = inflater.inflate(R.layout.dialog_donate, null);
        builder.setView(donateDialogView);
        // set dialog title
        View titleView = inflater.inflate(R.layout.dialog_custom_title, null);
        TextView tv = titleView.findViewById(R.id.title_text);
        tv.setPadding(10, 0, 5, 0);
        tv.setText(Html.fromHtml("<b>Donation</b>"));
        builder.setCustomTitle(titleView);

        Button cancelButton = donateDialogView.findViewById(R.id.cancel_btn);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        final Button okButton = donateDialogView.findViewById(R.id.ok_btn);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InterfaceDialogDonate)getActivity()).purchaseDonation(selectedItem);
                dismiss();
            }
        });
        RadioGroup radioGroup = donateDialogView.findViewById(R.id.donate_options);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reset first so that an unlisted id leaves -1 and does not turn OK on. For
                // example, checking donate10 sets 2, and OK then passes 2 to purchaseDonation.
                selectedItem = -1;
                switch (checkedId) {
                    case R.id.donate1:
                        selectedItem = 0;
                        break;
                    case R.id.donate5:
                        selectedItem = 1;
                        break;
                    case R.id.donate10:
                        selectedItem = 2;
                        break;
                    case R.id.donate20:
                        selectedItem = 3;
                        break;
                    default:
                        break;

                }
                if (selectedItem != -1) {
                    // OK is only ever enabled here; nothing in this dialog disables it again.
                    okButton.setEnabled(true);
                }
            }
        });

        return builder.create();
    }
}
