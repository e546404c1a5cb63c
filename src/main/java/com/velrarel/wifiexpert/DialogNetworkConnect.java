package com.velrarel.wifiexpert;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Asks for what is needed to join the network named in the arguments. network_type networkOpen
 * needs nothing, networkWep a WEP key and networkWpaPsk a pre-shared key; any other value shows
 * the EAP-not-supported message. The host must be a WifiScanActivity.
 */
public class DialogNetworkConnect extends DialogFragment {
    /**
     * Track whether the identity (et1) and key (et2) fields are non-empty. The text watchers keep
     * them current and set OK's enabled state from them.
     */
    boolean et1Entered = false;
    boolean et2Entered = false;
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View ncDialogView = inflater.inflate(R.layout.dialog_network_connect, null);
        builder.setView(ncDialogView);
        // set dialog title
        View titleView = inflater.inflate(R.layout.dialog_custom_title, null);
        TextView tv = titleView.findViewById(R.id.title_text);
        tv.setPadding(10, 0, 5, 0);
        tv.setText(Html.fromHtml("<b>Network connect</b>"));
        builder.setCustomTitle(titleView);

        final int networkType = getArguments().getInt(getString(R.string.network_type));
        final String network = getArguments().getString(getString(R.string.network));

        final Button okButton = ncDialogView.findViewById(R.id.ok_btn);
        Button cancelButton = ncDialogView.findViewById(R.id.cancel_btn);
        TextView tv1 = ncDialogView.findViewById(R.id.msg);
        final EditText et2 = ncDialogView.findViewById(R.id.txt2);
        et2.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so OK follows the key field: enabled when it holds any
                // text, disabled when it is cleared. For networkWpaDot1x the identity field must
                // also be filled.
                if (et2.getText().toString().isEmpty()) {
                    et2Entered = false;
                } else {
                    et2Entered = true;
                }
                if (networkType == Globals.networkWpaDot1x) {
                    // also need identity to be entered
                    if (et1Entered && et2Entered) {
                        okButton.setEnabled(true);
                    } else {
                        okButton.setEnabled(false);
                    }
                } else {
                    if (et2Entered) {
                        okButton.setEnabled(true);
                    } else {
                        okButton.setEnabled(false);
                    }
                }
            }
        });
        final EditText et1 = ncDialogView.findViewById(R.id.txt1);
        // The identity watcher is attached only for networkWpaDot1x; no other type reads
        // et1Entered.
        if (networkType == Globals.networkWpaDot1x) {
            et1.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (et1.getText().toString().isEmpty()) {
                        et1Entered = false;
                    } else {
                        et1Entered = true;
                    }
                    if (et1Entered && et2Entered) {
                        okButton.setEnabled(true);
                    } else {
                        okButton.setEnabled(false);
                    }

                }
            });
        }

        // For an open network no key is asked for, so OK is not disabled and the buttons read yes
        // and no.
        if (networkType == Globals.networkOpen) {
            tv1.setText(String.format(getString(R.string.open_msg), network));
            et1.setVisibility(View.INVISIBLE);
            et2.setVisibility(View.INVISIBLE);
            okButton.setText(getString(R.string.yes));
            cancelButton.setText(getString(R.string.no));
        } else if (networkType == Globals.networkWep) {
            tv1.setText(String.format(getString(R.string.connect_msg), network));
            et2.setHint(getString(R.string.wep_key));
            et2.setTransformationMethod(PasswordTransformationMethod.getInstance());
            et1.setVisibility(View.INVISIBLE);
            // OK starts disabled and is enabled by the et2 watcher once a key is typed.
            okButton.setEnabled(false);
        } else if (networkType == Globals.networkWpaPsk) {
            tv1.setText(String.format(getString(R.string.connect_msg), network));
            et2.setHint(getString(R.string.psk));
            et2.setTransformationMethod(PasswordTransformationMethod.getInstance());
            et1.setVisibility(View.INVISIBLE);
            okButton.setEnabled(false);
        } else {
            // For networkWpaDot1x, OK aborts the connection just like cancel does. Any other
            // unlisted value would call completeConnection with the hidden fields' text.
            tv1.setText(getString(R.string.eap_not_supported));
            et1.setVisibility(View.INVISIBLE);
            et2.setVisibility(View.INVISIBLE);
            okButton.setEnabled(true);
        }

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only networkWpaDot1x aborts on OK. The others pass the identity and key text to
                // completeConnection.
                if (networkType == Globals.networkWpaDot1x) {
                    ((WifiScanActivity)getActivity()).abortConnection();
                    dismiss();
                } else {
                    ((WifiScanActivity) getActivity()).completeConnection(et1.getText().toString(), et2.getText().toString());
                    dismiss();
                }
            }
        });
        // Cancel always aborts the pending connection before closing.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((WifiScanActivity)getActivity()).abortConnection();
                dismiss();
            }
        });

        return builder.create();
    }
}
