/*
 * Lets the user pick SSID, band and channel filters for the scan list of WifiScanActivity.
 * onCreateDialog reads the activity's ScanFilter and fills three spinners from the arguments: the
 * scanned SSID list and the 2.4 GHz and 5 GHz support flags. It preselects the current filter
 * values, and each spinner listener writes its choice into the ssid, band or channel field.
 * Nothing reaches the ScanFilter until Apply copies the three fields into it and asks the activity
 * to refresh its list. Cancel discards the edits, and Clear only resets the spinners to position
 * 0.
 */
package com.velrarel.wifiexpert;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

public class DialogScanFilter extends DialogFragment {

    /**
     * Fetched from the activity in onCreateDialog; only the Apply button writes to it.
     */
    ScanFilter filter;
    /**
     * Working selections, updated by the spinner listeners. Position 0 of the SSID and channel
     * spinners sets "" and 0 here.
     */
    String ssid = "";
    int band = 0;
    int channel = 0;
    /**
     * Channel numbers that line up with the channel spinner's entries from position 1 on.
     */
    int[] chnlList;

    public DialogScanFilter() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Final so that the SSID listener can map a spinner position back to its string.
        final ArrayList<String> ssidList = new ArrayList<String>();
        int ssidIdx = 0;

        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View scanFilterDialogView = inflater.inflate(R.layout.dialog_scan_filter, null);
        builder.setView(scanFilterDialogView);
        // Custom title
        View titleView = inflater.inflate(R.layout.dialog_custom_title, null);
        TextView tv = titleView.findViewById(R.id.title_text);
        tv.setPadding(10, 0, 5,0);
        tv.setText(Html.fromHtml("<b>Scan list filters</b>"));
        builder.setCustomTitle(titleView);

        // Get current filter set
        filter = ((WifiScanActivity)getActivity()).getFilter();
        ssid = filter.getSsid();

        TextView tv1;
        // Screen title
        tv1 = scanFilterDialogView.findViewById(R.id.scan_filter_title);
        tv1.setText(R.string.title_scan_filter_dialog);

        // SSID filter
        final Spinner ssidSp = scanFilterDialogView.findViewById(R.id.spinner_ssid);
        // Position 0 is a placeholder, so each scanned SSID sits one position later than in the
        // argument list.
        ssidList.add("Select SSID");
        ArrayList<String> argSsidList = getArguments().getStringArrayList(getString(R.string.ssid_list));
        for(int i=0; i < argSsidList.size(); i++) {
            String scannedSsid = argSsidList.get(i);
            ssidList.add(scannedSsid);
            // E.g. the current SSID at index 2 of the argument list becomes spinner position 3. If
            // the SSID occurs more than once, the last match wins.
            if(scannedSsid.equals(ssid))
                ssidIdx = i + 1;
        }
        ArrayAdapter<String> ssidAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, ssidList);
        ssidAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ssidSp.setAdapter(ssidAdapter);
        ssidSp.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                if(pos == 0) {
                    ssid = "";
                }
                else {
                    ssid = ssidList.get(pos);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Moves off the placeholder only when the filter's SSID was found among the scanned ones.
        if(ssidIdx != 0) {
            ssidSp.setSelection(ssidIdx);
        }

        // Band filter. Hide both if only one band is supported else show and populate both.
        boolean supports24G = getArguments().getBoolean(getString(R.string.supports_24g));
        boolean supports5G = getArguments().getBoolean(getString(R.string.supports_5g));
        final Spinner bandSp = scanFilterDialogView.findViewById(R.id.spinner_band);
        if(supports24G && supports5G) {
            ArrayAdapter<CharSequence> bandAdapter = ArrayAdapter.createFromResource(getActivity(),
                    R.array.band_array, android.R.layout.simple_spinner_item);
            bandAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            bandSp.setAdapter(bandAdapter);
            bandSp.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    // Spinner positions 0, 1 and 2 map to Globals.bandNone, band24G and band5G.
                    switch(pos) {
                        case 0: band = Globals.bandNone;
                            break;
                        case 1: band = Globals.band24G;
                            break;
                        case 2: band = Globals.band5G;
                            break;
                        default: break;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
            // Set the previously set band if any
            band = filter.getBand();
            if(band != 0) {
                // The stored band value is used directly as a spinner position, so this relies on
                // the band constants equalling their positions.
                bandSp.setSelection(band);
            }
        }
        else {
            // Hide the band UI
            tv = scanFilterDialogView.findViewById(R.id.txt_band);
            // With only one band, the band field keeps its initial 0, and Apply writes that 0 to
            // the filter. INVISIBLE, unlike GONE, keeps the row's space in the layout.
            tv.setVisibility(View.INVISIBLE);
            bandSp.setVisibility(View.INVISIBLE);
            bandSp.setEnabled(false);
        }

        // Channel filter. Populate all for dual band. For single band, populate the corresponding one
        ArrayAdapter<CharSequence> channelAdapter;
        final Spinner channelSp = scanFilterDialogView.findViewById(R.id.spinner_channel);
        // Each branch pairs a string-array resource with the Globals int array that must list the
        // same channels in the same order, one position behind the spinner.
        if(supports24G && supports5G) {
            channelAdapter = ArrayAdapter.createFromResource(getActivity(),
                    R.array.channel_array, android.R.layout.simple_spinner_item);
            chnlList = Globals.channelList;
        }
        else if(supports5G) {
            channelAdapter = ArrayAdapter.createFromResource(getActivity(),
                    R.array.channel_array_5g, android.R.layout.simple_spinner_item);
            chnlList = Globals.channelList5G;
        }
        else {
            channelAdapter = ArrayAdapter.createFromResource(getActivity(),
                    R.array.channel_array_24g, android.R.layout.simple_spinner_item);
            chnlList = Globals.channelList24G;
        }
        channelAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        channelSp.setAdapter(channelAdapter);
        channelSp.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                if(pos == 0) {
                    channel = 0;
                }
                else {
                    // Position 0 means no channel; otherwise the position is shifted back one,
                    // e.g. position 3 picks chnlList[2].
                    channel = chnlList[pos - 1];
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Set the previously set channel in the list
        channel = filter.getChannel();
        if(channel != 0) {
            // A linear search is needed because the filter stores a channel number, not a spinner
            // index. A stored channel that is not in chnlList leaves the spinner where it is.
            for(int i=0; i<chnlList.length; i++) {
                if(channel == chnlList[i]) {
                    channelSp.setSelection(i+1);
                    break;
                }
            }
        }

        // Button: Cancel all changes
        Button cancelButton = scanFilterDialogView.findViewById(R.id.cancel_filter_changes);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Button: Clear all filters
        Button clearAllButton = scanFilterDialogView.findViewById(R.id.clear_all_filters);
        clearAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changing a spinner's selection fires its listener, which resets the matching
                // field. The ScanFilter itself stays untouched until Apply.
                ssidSp.setSelection(0);
                bandSp.setSelection(0);
                channelSp.setSelection(0);
            }
        });

        // Button: Apply filters
        Button applyFiltersButton = scanFilterDialogView.findViewById(R.id.apply_filters);
        applyFiltersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set the currently selected filters on ScanFilter object
                filter.setSsid(ssid);
                filter.setBand(band);
                filter.setChannel(channel);
                // Update the scan list using the new filters
                ((WifiScanActivity)getActivity()).updateList(false);
                // Dismiss the dialog
                dismiss();
            }
        });

        // Create the AlertDialog object and return it
        return builder.create();
    }
}
