/*
 * Feeds a ListView with one row per scanned WiFi network, drawing each row from parallel arrays
 * passed in at construction. getView fills either a reused row or a newly inflated one with the
 * entry at that position. It colours the connected network green and alternates two colours for
 * the rest. It also picks a signal-strength icon and shows or hides a lock icon.
 */
package com.velrarel.wifiexpert;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CustomAdapter extends BaseAdapter {
    private Context context;
    private String[] ssidList;
    private String[] bssidList;
    private String[] vendorList;
    private String[] capList;
    private int[] chnlList;
    private int[] chnlWidth;
    private int[] rssiList;
    private boolean[] encryptedList;
    /**
     * Row count reported to the list; every array must hold at least this many entries, since
     * getView indexes them all by position.
     */
    private int numEntries;
    /**
     * Index of the connected network's row; a value that matches no row leaves every row in the
     * alternating colours.
     */
    private int connectedPos;

    /**
     * Static, so each new adapter replaces the inflater shared by all instances.
     */
    private static LayoutInflater inflater = null;

    public CustomAdapter(WifiScanActivity activity, String[] sL, String[] bL, String[] vL, String[] cL, int[] chL, int[] chW, int[] rL, boolean[] eL,
                         int count, int pos) {
        ssidList = sL;
        bssidList = bL;
        vendorList = vL;
        capList = cL;
        chnlList = chL;
        chnlWidth = chW;
        rssiList = rL;
        encryptedList = eL;
        numEntries = count;
        connectedPos = pos;
        context = activity;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return numEntries;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the network data; callers look entries up in their own
        // arrays.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the row's child views in the row's tag so a reused row skips the findViewById
     * lookups.
     */
    static class ViewHolder {
        TextView txt1;
        TextView txt2;
        TextView txt3;
        TextView txt4;
        ImageView img1;
        ImageView img2;
        LinearLayout layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        int[] colors = { Color.rgb(192,192,192), Color.rgb(128,128,255) };
        int connectedColor = Color.rgb(0, 255, 0);
        int color;
        Resources res = context.getResources();

        if (position == connectedPos) {
            color = connectedColor;
        } else {
            // Even rows get grey and odd rows light blue; for example position 3 gives 3 % 2 = 1,
            // the second colour.
            color = colors[position % 2];
        }

        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            // getView() is called for each of the entries in ListView
            convertView = inflater.inflate(R.layout.scan_custom_view, null);

            vh = new ViewHolder();

            vh.layout = convertView.findViewById(R.id.txt_layout);
            vh.txt1 = convertView.findViewById(R.id.txt1);
            vh.txt2 = convertView.findViewById(R.id.txt2);
            vh.txt3 = convertView.findViewById(R.id.txt3);
            vh.txt4 = convertView.findViewById(R.id.txt4);
            vh.img1 = convertView.findViewById(R.id.status_image);
            vh.img2 = convertView.findViewById(R.id.lock_image);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // Colours are set on every call, not only on inflation, because a recycled row may still
        // carry the connected row's green.
        vh.layout.setBackgroundColor(color);
        vh.txt1.setBackgroundColor(color);
        vh.txt2.setBackgroundColor(color);
        vh.txt3.setBackgroundColor(color);
        vh.txt4.setBackgroundColor(color);

        // set values
        if (position == connectedPos) {
            vh.txt1.setText(String.format(res.getString(R.string.scan_line1), ssidList[position], bssidList[position] + " (connected)"));
        } else {
            vh.txt1.setText(String.format(res.getString(R.string.scan_line1), ssidList[position], bssidList[position]));
        }
        vh.txt2.setText(String.format(res.getString(R.string.scan_line2), vendorList[position]));
        // From API level 23 the third line also shows channel width, using a format that takes one
        // more argument.
        if (Build.VERSION.SDK_INT >= 23) {
            vh.txt3.setText(String.format(res.getString(R.string.scan_line3_alt), chnlList[position], chnlWidth[position], rssiList[position]));
        } else {
            vh.txt3.setText(String.format(res.getString(R.string.scan_line3), chnlList[position], rssiList[position]));
        }
        vh.txt4.setText(String.format(res.getString(R.string.scan_line4), capList[position]));
        // calculateSignalLevel maps the RSSI into 0 to numSignalLevels - 1, which indexes
        // Globals.imgList, so that list needs at least numSignalLevels icons.
        int imgId = WifiManager.calculateSignalLevel(rssiList[position], Globals.numSignalLevels);
        vh.img1.setImageDrawable(context.getResources().getDrawable(Globals.imgList[imgId]));
        if (encryptedList[position]) {
            vh.img2.setVisibility(View.VISIBLE);
            vh.img2.setImageDrawable(context.getResources().getDrawable(R.drawable.locked));
        } else {
            // INVISIBLE rather than GONE keeps the lock's space, so the layout stays the same
            // across rows.
            vh.img2.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
}
