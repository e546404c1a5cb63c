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

/**
 * Greets the user on the first start. OK only closes the dialog.
 */
public class DialogWelcome extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View welcomeDialogView = inflater.inflate(R.layout.dialog_welcome, null);
        builder.setView(welcomeDialogView);
        // set dialog title
        View titleView = inflater.inflate(R.layout.dialog_custom_title, null);
        TextView tv = titleView.findViewById(R.id.title_text);
        tv.setPadding(10, 0, 5, 0);
        tv.setText(Html.fromHtml("<b>" + getString(R.string.welcome_title) + "</b>"));
        builder.setCustomTitle(titleView);

        TextView tv1 = welcomeDialogView.findViewById(R.id.txt);
        tv1.setText(R.string.welcome_msg);
        Button okButton = welcomeDialogView.findViewById(R.id.ok_btn);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return builder.create();
    }
}
