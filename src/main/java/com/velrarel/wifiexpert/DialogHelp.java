/*
 * Builds a help dialog whose text depends on which screen opened it. Each screen has three
 * matching tables: a count, the ids of the text views to fill in the dialog_help layout, and the
 * HTML strings to put in them. onCreateDialog reads the help type from the arguments, picks one
 * set of tables in a switch, then fills the first count views in order. Each string is rendered
 * with Html.fromHtml, so its b and br tags become bold text and line breaks. The caller must store
 * the help type under the text of the help_type string resource.
 */
package com.velrarel.wifiexpert;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class DialogHelp extends DialogFragment {
    // used for general help
    private static final int numberOfHelpStrings = 3;
    /**
     * View ids for the general help, paired by index with helpText: entry i of the text goes into
     * the view with id i. The count declared with them must not exceed the length of either array,
     * or the fill loop throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] helpTextIds = new int[]{R.id.help_text_view1, R.id.help_text_view2, R.id.help_text_view3};
    /**
     * Three HTML strings of general help, one per view, each packing several sections together
     * with br breaks. Adding a fourth string also needs a fourth id and a larger count.
     */
    private static final String[] helpText = new String[]{
            System.getProperty("line.separator") + "<b>WiFi Expert</b> is a useful utility application which can be used to analyze and troubleshoot your wireless network or just to learn more about your wireless environment using your Android WiFi-enabled device. It offers the following high-level features:" +
                    "<br>- Connection information if device is connected to a wireless network." +
                    "<br>- Scan information which provides details about all the networks available in the vicinity. This information is viewable in list form or in graphical format. The results can also be exported to a CSV file for offline viewing." +
                    "<br>- Ping option to test device IP connectivity." +
                    "<br>- Network scan information which provides details about all the devices connected to your network." +
            "<br><br><br><b>Connection Status</b>" +
                    "<br>If the device is currently connected to a wireless network then this page will display important information about the connection. This includes  the following:" +
                    "<br>- SSID" +
                    "<br>- BSSID" +
                    "<br>- Authentication/encryption type" +
                    "<br>- Channel" +
                    "<br>- RSSI" +
                    "<br>- IP address" +
                    "<br>- Gateway address" +
                    "<br>- DNS server address" +
                    "<br><br>There are also further options to check the quality of the connection.<br>",
            "<b>Wireless Scan</b>" +
                    "<br>This page displays detailed information about the wireless networks in the vicinity. This data is obtained from the wireless scan. By default the information is displayed in list form but you can switch to graphical format by using the action bar menu. In graphical mode you can scroll across the graph and also pinch to zoom in or out for required level of detail. There are also options to filter the results based on various criteria like SSID, band, channel. You can also sort the results. An option is also available to export the scan results to a CSV file which can be copied over from the device for offline viewing." +
            "<br><br><br><b>Ping</b>" +
                    "<br>This option allows you to ping an IP address or host name to test your wireless connectivity. It provides standard results like success/failure and round-trip time. This gives you good insight into the network connectivity and latency. For convenience the target history is saved so that next time you don't have to type in the entire address and can just select it from the drop-down options." +
            "<br><br><br><b>Network Scan</b>" +
                    "<br>This page displays information about the devices connected to your network. The information includes the device IP address, MAC address, host name, if available, and the vendor name, if available. Knowing about the connected devices can alert you to any suspicious or unauthorized devices.<br>",
            "<b>Permissions</b>" +
                    "<br>Some of the app features like WiFi scanning require the location permission. In Android 6.0 (Marshmallow) and above this permission has to be explicitly obtained. Please allow the permission when it is requested." +
            "<br><br><br><b>Information</b>" +
                    "<br>WiFi Expert is free to use and is ad-supported. A small $1 contribution can be made through the action bar menu to disable these ads. If you really liked the app and would like to contribute towards the development effort you can also make a small donation through the action bar menu. In appreciation of your donation the ads will be disabled." +
                    "<br><br>If you have any comments or suggestions you can also email the developers through the action bar menu. Don't forget to rate the app if you liked it!<br>"
    };

    // used for status page
    private static final int numberOfStatusHelpStrings = 3;
    /**
     * These are the same three view ids as the general help, because the dialog_help layout is
     * shared by every help type.
     */
    private static final int[] statusHelpTextIds = new int[]{R.id.help_text_view1, R.id.help_text_view2, R.id.help_text_view3};
    /**
     * Status screen help: the field list, then tips on tapping entries; three strings for three
     * views.
     */
    private static final String[] statusHelpText = new String[]{
            System.getProperty("line.separator") + "If the device is currently connected to a wireless network then this page will display important information about the connection. This includes  the following:" +
                    "<br>- Connection status" +
                    "<br>- SSID" +
                    "<br>- BSSID" +
                    "<br>- Vendor" +
                    "<br>- Authentication/encryption type" +
                    "<br>- Channel" +
                    "<br>- RSSI" +
                    "<br>- Data rate" +
                    "<br>- IP address" +
                    "<br>- Netmask" +
                    "<br>- Gateway address" +
                    "<br>- DNS server address" +
                    "<br>- DHCP server address" +
                    "<br>- DHCP lease duration<br>",
            "You can tap on any of the IP address entries to ping that host. This can be useful when troubleshooting connectivity issues. Pinging the gateway or the DNS server can help narrow down the cause of the issue.<br>",
            "You can also tap on the Signal Strength entry to get more information on the signal quality. Tapping on the Channel entry provides information about co-channel and adjacent channel interference." +
    "<br>"
    };

    // used for scan page
    private static final int numberOfScanHelpStrings = 3;
    /**
     * Again the three shared views, filled in order with the scan help below.
     */
    private static final int[] scanHelpTextIds = new int[]{R.id.help_text_view1, R.id.help_text_view2, R.id.help_text_view3};
    /**
     * Scan screen help. The trailing comma after the last string is allowed in a Java array
     * initializer and adds no element, so the length stays three.
     */
    private static final String[] scanHelpText = new String[]{
            System.getProperty("line.separator") + "This page displays detailed information about the wireless networks in the vicinity. This data is obtained from the wireless scan. By default the information is displayed in list form. You can tap on any of the entries to connect to the network. There is a rescan option to refresh the results." +
            "<br>",
            "There are also options to filter the results based on various criteria like SSID, band, channel. You can also sort the results. An option is also available to export the scan results to a CSV file which can be copied over from the device for offline viewing. In Android 6.0 (Marshmallow) and above this feature requires the storage write permission so be sure to allow it when requested.<br>",
            "You can switch to graphical display format by using the action bar menu. In graphical mode you can scroll across the graph and also pinch to zoom in or out for required level of detail. The graph shows each entry as a bar plotted against channel number and RSSI. You can tap one of the bars to see more information about the network." +
                    "<br>" +
                    "<br>Note that in Android 6.0 (Marshmallow) and above this scan feature depends on the location permission so be sure to allow it when requested.",
    };

    // used for ping page
    private static final int numberOfPingHelpStrings = 1;
    /**
     * Ping help uses only the first view. With a count of one, the loop never touches
     * help_text_view2 or help_text_view3, which keep whatever the layout gives them.
     */
    private static final int[] pingHelpTextIds = new int[]{R.id.help_text_view1};
    /**
     * One string, so numberOfPingHelpStrings must stay 1.
     */
    private static final String[] pingHelpText = new String[]{
            System.getProperty("line.separator") + "This option allows you to ping an IP address or host name to test your wireless connectivity. It provides standard results like success/failure and round-trip time. This gives you good insight into the network connectivity and latency. For convenience the target history is saved so that next time you don't have to type in the entire address and you can just select it from the drop-down options."
    };

    // used for network scan page
    private static final int numberOfNetworkScanHelpStrings = 2;
    /**
     * Two views for the network scan help; the third view is left as the layout defines it.
     */
    private static final int[] networkScanHelpTextIds = new int[]{R.id.help_text_view1, R.id.help_text_view2};
    /**
     * Two strings, again with a trailing comma that adds no element.
     */
    private static final String[] networkScanHelpText = new String[]{
            System.getProperty("line.separator") + "This page displays information about the devices connected to your network. The information includes the device IP address, MAC address, host name, if available, and the vendor name, if available. Knowing about the connected devices can alert you to any suspicious or unauthorized devices. While it is scanning the network and learning about the devices, the yellow progress bar shows the completion status. If the gateway is in the discovered list it is marked with a green background." +
                    "<br>",
            "An option is also available to export the scan results to a CSV file which can be copied over from the device for offline viewing. In Android 6.0 (Marshmallow) and above this feature requires the storage write permission so be sure to allow it when requested.",
    };

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // These defaults apply when helpType matches no case: a count of 1 with the general
        // tables, so only the first general help string is shown.
        int num = 1;
        int[] txtIds = helpTextIds;
        String[] helpTxt = helpText;
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with no parent, and the builder attaches it through setView. Because there is
        // no parent, the root's own layout params are not applied.
        View helpDialogView = inflater.inflate(R.layout.dialog_help, null);
        builder.setView(helpDialogView);
        // set dialog title
        View titleView = inflater.inflate(R.layout.dialog_custom_title, null);
        TextView tv = titleView.findViewById(R.id.title_text);
        // Padding is in pixels: 10 left, 5 right, none top or bottom.
        tv.setPadding(10, 0, 5, 0);
        // Html.fromHtml makes the title bold.
        tv.setText(Html.fromHtml("<b>Help</b>"));
        builder.setCustomTitle(titleView);
        // getInt returns 0 when the key is missing, which falls to the default case. The activity
        // values from Globals select general, status, scan, ping and network scan help.
        int helpType = getArguments().getInt(getString(R.string.help_type));
        // For example, a helpType equal to Globals.activityPing picks a count of 1,
        // pingHelpTextIds and pingHelpText, so only help_text_view1 is filled.
        switch (helpType) {
            case Globals.activityMain:
                num = numberOfHelpStrings;
                txtIds = helpTextIds;
                helpTxt = helpText;
                break;
            case Globals.activityStatus:
                num = numberOfStatusHelpStrings;
                txtIds = statusHelpTextIds;
                helpTxt = statusHelpText;
                break;
            case Globals.activityScan:
                num = numberOfScanHelpStrings;
                txtIds = scanHelpTextIds;
                helpTxt = scanHelpText;
                break;
            case Globals.activityPing:
                num = numberOfPingHelpStrings;
                txtIds = pingHelpTextIds;
                helpTxt = pingHelpText;
                break;
            case Globals.activityNetworkScan:
                num = numberOfNetworkScanHelpStrings;
                txtIds = networkScanHelpTextIds;
                helpTxt = networkScanHelpText;
                break;
            // Nothing more is needed here, because the defaults set above already apply.
            default:
                break;
        }
        // Fills the views in step: view txtIds[i] gets helpTxt[i] for each i below num. With the
        // scan tables this runs three times, filling help_text_view1 to help_text_view3 with the
        // three scan strings.
        for (int i = 0; i < num; i++) {
            // findViewById returns null for an id that is not in dialog_help, and the next line
            // would then throw NullPointerException. Every id in the tables must therefore exist
            // in that layout.
            TextView helpTextView = helpDialogView.findViewById(txtIds[i]);
            // Small side padding in pixels, applied on each pass.
            helpTextView.setPadding(5, 0, 5, 0);
            // Each string is parsed as HTML, so a literal less-than sign in help text would be
            // read as the start of a tag.
            helpTextView.setText(Html.fromHtml(helpTxt[i]));
        }
        return builder.create();
    }
}
