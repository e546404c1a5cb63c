/*
 * Builds a dialog with a bold custom title, a message chosen from the permission type in the
 * arguments, and OK and cancel buttons. The type is read once and captured by the OK listener,
 * which asks the host to request the matching permission and then dismisses. Location requests go
 * through a cast to MainActivity and storage-write requests through InterfaceDialogPermissions.
 * The host must therefore be of the type that matches the permission shown.
 */
package com.velrarel.wifiexpert;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Explains why a permission is needed before asking for it. permission_type is permissionLocation
 * or permissionStorageWrite; any other value leaves the message the layout provides.
 */
public class DialogPermissions extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dpDialogView = inflater.inflate(R.layout.dialog_permissions, null);
        builder.setView(dpDialogView);
        // Set dialog title
        View titleView = inflater.inflate(R.layout.dialog_custom_title, null);
        TextView tv = titleView.findViewById(R.id.title_text);
        tv.setPadding(10, 0, 5, 0);
        tv.setText(Html.fromHtml("<b>Permission required</b>"));
        builder.setCustomTitle(titleView);

        TextView tv1 = dpDialogView.findViewById(R.id.msg);
        // Read under the text of the permission_type resource, and kept final so the OK listener
        // below can use it.
        final int permissionType = getArguments().getInt(getString(R.string.permission_type));
        if (permissionType == Globals.permissionLocation) {
            tv1.setText(getString(R.string.location_permission_txt));
        } else if (permissionType == Globals.permissionStorageWrite) {
            tv1.setText(getString(R.string.storage_write_permission_txt));
        }

        Button okButton = dpDialogView.findViewById(R.id.ok_btn);
        Button cancelButton = dpDialogView.findViewById(R.id.cancel_btn);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runtime permission requests exist only from Android 6.0, API 23. Below that the
                // permission is granted at install, so OK just dismisses.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (permissionType == Globals.permissionLocation) {
                        ((MainActivity) getActivity()).requestLocationPermission();
                    } else if (permissionType == Globals.permissionStorageWrite) {
                        ((InterfaceDialogPermissions) getActivity()).requestStorageWritePermission();
                    }
                }
                // Dismissal happens on every path, whether or not a request was made.
                dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog without asking the host for anything.
                dismiss();
            }
        });
        return builder.create();
    }
}
