/*
 * Turns a prefilled array of ConnectionStatusEntry rows into list rows for WifiStatusActivity,
 * showing only the first count entries. Each row shows its label and value plus a unit suffix
 * chosen by value type, on alternating backgrounds. Rows whose positions the activity reports as
 * connection status, signal strength or authentication also get an icon. getView calls back into
 * the activity for those positions.
 */
package com.velrarel.wifiexpert;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class StatusCustomAdapter extends BaseAdapter {
    private ConnectionStatusEntry[] statusEntries;
    /**
     * Number of rows shown. Entries at or beyond this index are never read, so the array may be
     * longer and end in nulls.
     */
    private int numEntries;
    /**
     * One of the Globals status values. It picks the red, yellow or green icon on the connection
     * status row.
     */
    private int connectionStatus;
    private Context context;
    private static LayoutInflater inflater=null;

    /**
     * The activity is stored as the context and cast back to WifiStatusActivity in getView to ask
     * for the special row positions.
     */
    public StatusCustomAdapter(WifiStatusActivity activity, ConnectionStatusEntry[] entries, int count, int status) {
        statusEntries = entries;
        numEntries = count;
        connectionStatus = status;
        context = activity;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return numEntries;
    }


    /**
     * Returns the position itself rather than the entry. The activity's click listener indexes its
     * own array by position instead.
     */
    @Override
    public Object getItem(int position) {
            return position;
    }


    @Override
    public long getItemId(int position) {
            return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] colors = {Color.rgb(192, 192, 192), Color.rgb(128, 128, 255)};
        int type = statusEntries[position].getType();
        String suffix = "";

        Resources res = context.getResources();

        // A new row is inflated on every call instead of reusing convertView, so an icon set on
        // one row never appears on another.
        View vi = inflater.inflate(R.layout.status_custom_view, null);
        LinearLayout layout = vi.findViewById(R.id.layout);
        TextView tv = vi.findViewById(R.id.txt);
        // Even positions get the gray background and odd ones the blue. Position 3 gives 3 % 2 =
        // 1, so that row is blue.
        int color = colors[position % 2];
        layout.setBackgroundColor(color);
        tv.setBackgroundColor(color);
        // Only duration, rate and RSSI rows get a unit. Every other type keeps the empty suffix.
        if (type == Globals.valueTypeDuration)
            suffix = " seconds";
        else if (type == Globals.valueTypeRate)
            suffix = " Mbps";
        else if (type == Globals.valueTypeRssi)
            suffix = " dBm";

        tv.setText(String.format(res.getString(R.string.status_line),
                statusEntries[position].getLabel(),
                statusEntries[position].getValue(), suffix));
        // The position getters return -1 when the activity added no such row. No list position
        // matches -1, so no icon is drawn.
        if (position == ((WifiStatusActivity) context).getConnectionStatusPos()) {
            ImageView img = vi.findViewById(R.id.status_image);
            // Any other status gets green.
            if (connectionStatus == Globals.statusNotConnected)
                img.setImageDrawable(context.getResources().getDrawable(R.drawable.red));
            else if (connectionStatus == Globals.statusConnectedNoIp)
                img.setImageDrawable(context.getResources().getDrawable(R.drawable.yellow));
            else
                img.setImageDrawable(context.getResources().getDrawable(R.drawable.green));
        }
        if (position == ((WifiStatusActivity) context).getSignalStrengthPos()) {
            int imgId = 0;
            try {
                // calculateSignalLevel maps the RSSI to a level from 0 to numSignalLevels minus 1,
                // which indexes imgList.
                imgId = WifiManager.calculateSignalLevel(Integer.parseInt(statusEntries[position].getValue()),
                        Globals.numSignalLevels);
            } catch (NumberFormatException nfe) {
                // keep the lowest signal level image
            }
            ImageView img = vi.findViewById(R.id.status_image);
            img.setImageDrawable(context.getResources().getDrawable(Globals.imgList[imgId]));
        }
        if (position == ((WifiStatusActivity) context).getAuthenticationPos()) {
            String token = statusEntries[position].getValue();
            // Any value naming WPA or WEP, including WPA2 tokens, gets the lock icon. A value of
            // Open gets none.
            if (token.contains("WPA") || token.contains("WEP")) {
                ImageView img = vi.findViewById(R.id.status_image);
                img.setImageDrawable(context.getResources().getDrawable(R.drawable.locked));
            }
        }
        return vi;
    }
}
