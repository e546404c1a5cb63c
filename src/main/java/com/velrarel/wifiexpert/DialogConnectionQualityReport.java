/*
 * Builds a dialog that explains the quality of the current WiFi connection, covering either its
 * signal strength or interference on its channel. onCreateDialog reads the report type and one
 * value from the fragment arguments and sets the title. It then hands the inflated view to one of
 * two helpers, which fill its text and coloured status images. Both helpers compare the current
 * connection, taken from WifiManager, with the latest scan results. Those results are only read
 * when Globals.locationPermissionGranted is set.
 */
package com.velrarel.wifiexpert;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Reports on the current connection: Globals.qualityReportRssi covers signal strength and
 * Globals.qualityReportChannel channel interference. The type and values come from arguments keyed
 * by string resources.
 */
public class DialogConnectionQualityReport extends DialogFragment {

    /**
     * The title is a separately inflated view so its size and padding can be set here; the OK
     * button only dismisses the dialog.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View cqDialogView = inflater.inflate(R.layout.dialog_connection_quality_report, null);
        builder.setView(cqDialogView);

        View titleView = inflater.inflate(R.layout.dialog_custom_title, null);
        TextView tv = titleView.findViewById(R.id.title_text);
        tv.setTextSize(18);
        tv.setPadding(10, 5, 5, 0);
        // The caller must supply arguments, or getArguments returns null here. A type matching
        // neither constant leaves the title and body with their layout defaults.
        int reportType = getArguments().getInt(getString(R.string.quality_report_type));
        if (reportType == Globals.qualityReportRssi) {
            tv.setText(Html.fromHtml("<b>Connection signal strength</b>"));
            // Signal strength in dBm, stored under the sort_rssi_save key.
            int rssi = getArguments().getInt(getString(R.string.sort_rssi_save));
            displayRssiQualityInfo(cqDialogView, rssi);
        } else if (reportType == Globals.qualityReportChannel) {
            tv.setText(Html.fromHtml("<b>Connection channel quality</b>"));
            // Channel number of the connection, stored under the sort_chnl_save key.
            int chnl = getArguments().getInt(getString(R.string.sort_chnl_save));
            displayChannelQualityInfo(cqDialogView, chnl);
        }
        builder.setCustomTitle(titleView);

        Button okButton = cqDialogView.findViewById(R.id.ok_btn);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogConnectionQualityReport.this.dismiss();
            }
        });

        return builder.create();
    }

    /**
     * Maps the RSSI into three bands with calculateSignalLevel: 0 is shown red as bad, 1 yellow as
     * average, 2 green as good. Only the bad band looks further, counting routers that broadcast
     * the same SSID with a clearly stronger signal.
     */
    private void displayRssiQualityInfo(View view, int rssi) {
        ScanResult sr;
        int numBetterSignal = 0;
        WifiManager mWifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();

        TextView tv = view.findViewById(R.id.txt1);
        ImageView img = view.findViewById(R.id.img1);
        int idx = WifiManager.calculateSignalLevel(rssi, 3);
        if (idx == 0) {
            if (Globals.locationPermissionGranted) {
                List<ScanResult> scanResults = mWifiManager.getScanResults();
                // Without permission or scan results the count stays 0, so only the plain
                // bad-signal text is shown.
                if ((scanResults != null) && (scanResults.size() > 0)) {
                    // WifiInfo reports the SSID in double quotes, scan results do not
                    String ssid = wifiInfo.getSSID();
                    // Requiring a length above 1 keeps a lone quote character from reaching
                    // substring(1, 0).
                    if ((ssid != null) && (ssid.length() > 1) && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                        ssid = ssid.substring(1, ssid.length() - 1);
                    }
                    for (int i = 0; i < scanResults.size(); i++) {
                        sr = scanResults.get(i);
                        // A router counts only if it beats the connection by more than 5 dB; with
                        // rssi -80 the limit is -75, so a level of -74 counts but -75 does not.
                        if ((sr.SSID.equals(ssid)) && (sr.level > (rssi + 5))) {
                            numBetterSignal++;
                        }
                    }
                }
            }
            if (numBetterSignal > 0) {
                tv.setText(getString(R.string.rssi_bad) +
                        " There are " + numBetterSignal + " other routers advertising this network with a significantly stronger signal. " +
                        "You can disable and re-enable WiFi to try and connect to one of these routers.");
            } else {
                tv.setText(getString(R.string.rssi_bad));
            }
            img.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.red));
        } else if (idx == 1) {
            tv.setText(getString(R.string.rssi_average));
            img.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.yellow));
        } else {
            tv.setText(getString(R.string.rssi_good));
            img.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.green));
        }
    }

    /**
     * Counts other access points on the connected channel and, for 2.4 GHz only, on nearby
     * frequencies. It reports co-channel interference in txt1/img1 and adjacent-channel
     * interference in txt2/img2. A network counts as strong when its level on the
     * Globals.numSignalLevels scale is 3 or more.
     */
    private void displayChannelQualityInfo(View view, int chnl) {
        ScanResult sr;
        int numSameChannel = 0;
        int numAdjacentChannel = 0;
        int numSameBad = 0;
        int numAdjacentBad = 0;
        // Both start at Globals.minRssi and are raised to the highest level seen on the same and
        // on adjacent channels.
        int worstSameChannel = Globals.minRssi;
        int worstAdjacentChannel = Globals.minRssi;
        boolean is5G = false;
        boolean isSameBad = false;
        boolean isAdjacentBad = false;

        WifiManager mWifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
        // SSID is not important here because we are looking for interference on the same and adjacent channel
        List<ScanResult> scanResults = null;
        if (Globals.locationPermissionGranted) {
            scanResults = mWifiManager.getScanResults();
        }
        // With no scan data only txt1 gets the no_info text; txt2 and both images keep their
        // layout defaults.
        if ((scanResults == null) || (scanResults.size() == 0)) {
            TextView tv = view.findViewById(R.id.txt1);
            tv.setText(getString(R.string.no_info));
        } else {
            int frequency = Globals.chnl2Freq(chnl);
            // A frequency inside the 5 GHz range skips the adjacent-channel count and the second
            // report.
            if ((frequency >= Globals.freq5gMin) && (frequency <= Globals.freq5gMax)) {
                is5G = true;
            }
            for (int i = 0; i < scanResults.size(); i++) {
                sr = scanResults.get(i);
                // Matching by BSSID leaves the connected access point itself out of the counts,
                // while other access points with the same SSID still count.
                if (!sr.BSSID.equals(wifiInfo.getBSSID())) {
                    if (sr.frequency == frequency) {
                        numSameChannel++;
                        if (WifiManager.calculateSignalLevel(sr.level, Globals.numSignalLevels) >= 3) {
                            numSameBad++;
                        }
                        if (sr.level > worstSameChannel) {
                            worstSameChannel = sr.level;
                        }
                    } else if (!is5G) {
                        // Any other 2.4 GHz network within 20 MHz counts as adjacent; against 2437
                        // MHz, one at 2417 MHz counts, and one at 2412 MHz, 25 MHz away, does not.
                        if (Math.abs(frequency - sr.frequency) <= 20) {
                            numAdjacentChannel++;
                            if (WifiManager.calculateSignalLevel(sr.level, Globals.numSignalLevels) >= 3) {
                                numAdjacentBad++;
                            }
                            if (sr.level > worstAdjacentChannel) {
                                worstAdjacentChannel = sr.level;
                            }
                        }
                    }
                }
            }
            // Co-channel interference is marked red only from three strong networks up; with one
            // or two, the else branch below still names them as strong but shows green.
            if (numSameBad > 2) {
                isSameBad = true;
            }
            if (!is5G) {
                // A single strong adjacent network is enough to mark adjacent interference red,
                // unlike the same-channel threshold.
                if (numAdjacentBad > 0) {
                    isAdjacentBad = true;
                }
            }

            TextView tv = view.findViewById(R.id.txt1);
            ImageView img = view.findViewById(R.id.img1);
            if (isSameBad) {
                tv.setText(Html.fromHtml(
                        "<b>Co-channel interference</b><br>There are " + numSameChannel + " other networks on your channel and " + numSameBad + " of these have " +
                                "a strong signal which could result in interference. If you are experiencing connectivity issues and have control of the wireless " +
                                "access point/router then try to configure it to a different channel."));
                img.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.red));
            }
            else {
                // Text for the unflagged case depends on whether there are no other networks, only
                // weak ones, or one or two strong ones.
                if (numSameChannel == 0) {
                    tv.setText(Html.fromHtml(
                            "<b>Co-channel interference</b><br>There are no other networks on your channel and there is no co-channel interference."));
                } else {
                    if (numSameBad == 0) {
                        tv.setText(Html.fromHtml(
                                "<b>Co-channel interference</b><br>There are " + numSameChannel + " other networks on your channel but these have a weak signal which " +
                                        "should not result in interference. If you are experiencing connectivity issues and have control of the wireless access " +
                                        "point/router you can try to configure it to a different channel."));
                    } else {
                        tv.setText(Html.fromHtml(
                                "<b>Co-channel interference</b><br>There are " + numSameChannel + " other networks on your channel and " + numSameBad + " of these " +
                                        "have a strong signal which could result in interference. If you are experiencing connectivity issues and have control of the wireless " +
                                        "access point/router then try to configure it to a different channel."));
                    }
                }
                img.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.green));
            }

            // The adjacent report is filled only for 2.4 GHz; on 5 GHz txt2 and img2 keep their
            // layout contents.
            if (!is5G) {
                tv = view.findViewById(R.id.txt2);
                img = view.findViewById(R.id.img2);
                if (isAdjacentBad) {
                    tv.setText(Html.fromHtml(
                            "<b>Adjacent channel interference</b><br>There are " + numAdjacentChannel + " other networks on adjacent channels and " + numAdjacentBad + " of " +
                                    "these have a strong signal which could result in interference. If you are experiencing connectivity issues and have control of the wireless " +
                                    "access point/router then try to configure it to a different channel."));
                    img.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.red));
                } else {
                    // Here no adjacent network is strong, so the wording depends on whether any
                    // adjacent network was found at all.
                    if (numAdjacentChannel == 0) {
                        tv.setText(Html.fromHtml(
                                "<b>Adjacent channel interference</b><br>There are no networks on adjacent channels and there is no adjacent channel interference."));
                    } else {
                        if (numAdjacentBad == 0) {
                            tv.setText(Html.fromHtml(
                                    "<b>Adjacent channel interference</b><br>There are " + numAdjacentChannel + " networks on adjacent channels but these have a weak " +
                                            "signal which should not result in interference. If you are experiencing connectivity issues and have control of the wireless access " +
                                            "point/router you can try to configure it to a different channel."));
                        } else {
                            tv.setText(Html.fromHtml(
                                    "<b>Adjacent channel interference</b><br>There are " + numAdjacentChannel + " networks on adjacent channels and " + numAdjacentBad + " of " +
                                            "these have a strong signal which could result in interference. If you are experiencing connectivity issues and have control of " +
                                            "the wireless access point/router then try to configure it to a different channel."));
                        }
                    }
                    img.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.green));
                }
            }
        }
    }
}
