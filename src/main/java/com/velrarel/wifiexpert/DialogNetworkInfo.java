/*
 * Shows the details of one wireless scan result in a single-row list. The index in the arguments
 * picks the entry from the host WifiScanActivity, and its fields are copied into one-element
 * arrays. Those arrays go to CustomAdapter with a count of 1. Dismissing clears the host's
 * networkInfoVisible flag, so the host must be a WifiScanActivity for both steps.
 */
package com.velrarel.wifiexpert;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

public class DialogNetworkInfo extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        String bssid;
        int chnl;
        // Stays -1 and is passed as connectedPos, a value the single row's index 0 never equals.
        int connectedPos = -1;
        View niDialogView = getActivity().getLayoutInflater().inflate(R.layout.scan_network_info, null);
        builder.setView(niDialogView);
        // get scan result index from bundle
        int scanResultIndex = getArguments().getInt(getString(R.string.scan_result_index));
        ScanResult scanResult = ((WifiScanActivity)getActivity()).getScanResultEntry(scanResultIndex);

        // One-element arrays, because CustomAdapter takes parallel arrays plus a count; index 0 is
        // the only row.
        String[] ssidNameList = new String[1];
        String[] bssidList = new String[1];
        String[] vendorList = new String[1];
        String[] capList = new String[1];
        int[] chnlList = new int[1];
        int[] chnlWidth = new int[1];
        int[] rssiList = new int[1];
        boolean[] encryptedList = new boolean[1];
        bssid = scanResult.BSSID;
        String vendor = OuiLib.getVendor(Globals.normalizeBssid(bssid));
        // A null vendor is replaced by the unknown string.
        if (vendor == null) {
            vendor = getString(R.string.unknown);
        }
        chnl = Globals.freq2Chnl(scanResult.frequency);
        // An empty SSID is shown as the hidden label instead.
        if (scanResult.SSID.isEmpty()) {
            ssidNameList[0] = getString(R.string.hidden);
        } else {
            ssidNameList[0] = scanResult.SSID;
        }
        bssidList[0] = scanResult.BSSID;
        vendorList[0] = vendor;
        capList[0] = scanResult.capabilities;
        chnlList[0] = chnl;
        rssiList[0] = scanResult.level;
        encryptedList[0] = Globals.isEncrypted(scanResult.capabilities);
        // channelWidth exists only from API 23, so on older devices chnlWidth[0] keeps the int
        // array's default of 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            chnlWidth[0] = Globals.chnlWidthIdx2Val(scanResult.channelWidth);
        }

        ListView listView = niDialogView.findViewById(R.id.listview);

        CustomAdapter adapter = new CustomAdapter((WifiScanActivity)getActivity(),
                ssidNameList, bssidList, vendorList, capList, chnlList,
                chnlWidth, rssiList, encryptedList,
                1, connectedPos);

        listView.setAdapter(adapter);
        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        ((WifiScanActivity)getActivity()).networkInfoVisible = false;
    }
}
