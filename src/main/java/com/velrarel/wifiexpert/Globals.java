/*
 * Shared constants and static helpers for the Wi-Fi tools: value ranges, status and type codes,
 * band and channel tables, discovery and mDNS tuning, and conversions between channels,
 * frequencies, capability strings and IP text. Every member is static, so no instance is needed.
 * The one mutable member, locationPermissionGranted, is process-wide state that MainActivity
 * writes at startup and after the permission prompt.
 */
package com.velrarel.wifiexpert;

import android.content.Context;

public class Globals {
    public static final int progressMax = 100;
    /**
     * Adding rssiOffset to a level in the minRssi..maxRssi range gives 0..95, which stays within
     * progressMax.
     */
    public static final int rssiOffset = 100;
    public static final int minRssi = -100;
    public static final int maxRssi = -5;
    /**
     * Request codes; MainActivity passes permissionLocation to the dialog arguments and
     * requestPermissions, and matches it again in onRequestPermissionsResult.
     */
    public static final int permissionLocation = 1;
    public static final int permissionStorageWrite = 2;

    public static final int statusConnectedNoIp = 2;
    public static final int statusConnectedWithIp = 3;
    public static final int statusNotConnected = 1;

    public static final int valueTypeNone = 0;
    public static final int valueTypeIpAddr = 1;
    public static final int valueTypeRssi = 2;
    public static final int valueTypeDuration = 3;
    public static final int valueTypeRate = 4;
    public static final int valueTypeChannel = 5;

    /**
     * These are sequential codes, not independent bits: 0x3 equals 0x1|0x2. They can only be told
     * apart by equality, not combined as flags.
     */
    public static final int networkOpen = 0x1;
    public static final int networkWep = 0x2;
    public static final int networkWpaPsk = 0x3;
    public static final int networkWpaDot1x = 0x4;


    /**
     * Matches the five entries of imgList, which run from signal5 at index 0 down to signal at
     * index 4.
     */
    public static final int numSignalLevels = 5;

    public static final int[] imgList = {R.drawable.signal5,
            R.drawable.signal4, R.drawable.signal3, R.drawable.signal2, R.drawable.signal};

    public static final int bandNone = 0;
    /**
     * These are distinct bits, so a value of 0x3 can mark both bands at once.
     */
    public static final int band24G = 0x1;
    public static final int band5G = 0x2;
    public static final int chnl24gMin = 1;
    public static final int chnl24gMax = 13;
    /**
     * Channels 1..13 sit 5 MHz apart starting at 2412, while channel 14 lies off that spacing at
     * 2484. That is why freqChnl14 is kept as its own constant.
     */
    public static final int freq24gMin = 2412;
    public static final int freq24gMax = 2472;
    public static final int chnl5gMin = 36;
    public static final int chnl5gMax = 165;
    public static final int freq5gMin = 5180;
    public static final int freq5gMax = 5825;
    public static final int freqChnl14 = 2484;
    public static final int maxChannels = 165;
    /**
     * channelList is channelList24G followed by channelList5G, 14 plus 25 = 39 entries.
     * maxChannels equals the highest channel number, 165, not the list length.
     */
    public static final int[] channelList24G = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14};
    public static final int[] channelList5G = {36, 40, 44, 48, 52,
            56, 60, 64, 100, 104,
            108, 112, 116, 120, 124,
            128, 132, 136, 140, 144,
            149, 153, 157, 161, 165};
    public static final int[] channelList = {1, 2, 3, 4, 5,
            6, 7, 8, 9, 10,
            11, 12, 13, 14, 36,
            40, 44, 48, 52, 56,
            60, 64, 100, 104, 108,
            112, 116, 120, 124, 128,
            132, 136, 140, 144, 149,
            153, 157, 161, 165};

    public static final int qualityReportRssi = 1;
    public static final int qualityReportChannel = 2;
    public static final int maxReceiveInterval = 1;
    public static final int maxPings = 1000;
    public static final int maxRtt = 10000;
    public static final int maxDataSets = 30;
    public static final int maxStatusEntries = 16;
    public static final int adDisplayThreshold = 3;

    public static final int pingDiscoveryProgressMax = 50;
    public static final int arpTableProgressMax = 65;
    public static final int mdnsDiscoveryProgressMax = 20;
    public static final int mdnsHostnameProgressMax = 90;

    public static final int hostNamePending = 1;
    public static final int hostNameDone = 2;
    public static final int hostNameFailed = 3;


    /**
     * Standard mDNS multicast group and port.
     */
    public static final String mdnsAddr = "224.0.0.251";
    public static final int mdnsPort = 5353;
    public static final int mdnsMinPacketSize = 30;
    public static final int mdnsMaxPacketSize = 512;
    /**
     * Ten attempts 100 ms apart span about one second of querying.
     */
    public static final int mdnsQueryAttempts = 10;
    public static final int mdnsQueryInterval = 100; //ms
    public static final int  mdnsReceiveTimeout = 50; //ms
    public static final int  mdnsReceiveCount = 5; //attempts
    public static final String mdnsQueryName = "local._udp._dns-sd._services";
    public static final String mdnsHostQuerySuffix = "in-addr.arpa";

    public static final int linkLocalPrefix = (169<<24 | 254<<16); //from "0xa9fe<<16"
    public static final int linkLocalIpMask = (255<<24 | 255<<16);

    public static final int activityMain = 1;
    public static final int activityStatus = 2;
    public static final int activityScan = 3;
    public static final int activityPing = 4;
    public static final int activityNetworkScan = 5;

    /**
     * MainActivity sets this true at once below API 23 or when coarse location is already granted;
     * otherwise it becomes true only after the user grants it.
     */
    public static boolean locationPermissionGranted = false;
    
    /**
     * Joins the first three colon-separated groups without separators, so "aa:bb:cc:dd:ee:ff"
     * gives "aabbcc". A string with fewer than three groups throws ArrayIndexOutOfBoundsException.
     */
    public static String normalizeBssid(final String bssid) {
        String[] tmp = bssid.split(":");
        return (tmp[0]+tmp[1]+tmp[2]);
    }

    /**
     * Returns 0 for frequencies outside both bands. Integer division floors off-grid values: 2437
     * gives (2437-2412)/5+1 = 6, 5745 gives (5745-5180)/5+36 = 149, and 2414 still gives 1.
     */
    public static int freq2Chnl (int frequency) {
        int channel = 0;

        if (frequency >= freq24gMin && frequency <= freq24gMax) {
            channel = (frequency - freq24gMin)/5 + chnl24gMin;
        } else if (frequency == freqChnl14) {
            channel = 14;
        } else if (frequency >= freq5gMin && frequency <= freq5gMax) {
            channel = (frequency - freq5gMin)/5 + chnl5gMin;
        }

        return channel;
    }

    /**
     * Inverse of freq2Chnl, returning 0 for unknown channels: 6 gives 2437, 14 gives 2484 and 149
     * gives 5745. Any number from 36 to 165 is converted, not only those in channelList5G.
     */
    public static int chnl2Freq (int channel) {
        int freq = 0;

        if (channel >= chnl24gMin && channel <= chnl24gMax) {
            freq = (channel - chnl24gMin)*5 + freq24gMin;
        } else if (channel == chnl24gMax+1) {
            freq = freqChnl14;
        } else if (channel >= chnl5gMin && channel <= chnl5gMax) {
            freq = (channel - chnl5gMin)*5 + freq5gMin;
        }

        return freq;
    }

    /**
     * Splits on '[', so "[WPA2-PSK-CCMP][ESS]" yields "", "WPA2-PSK-CCMP]" and "ESS]". The empty
     * first piece is skipped, and the first piece containing WPA or WEP (case-sensitive, anywhere
     * in the piece) returns true; "[ESS]" alone returns false.
     */
    public static boolean isEncrypted (final String capabilities) {
        boolean ret = false;
        String tmpCaps[] = capabilities.split("\\[");
        if (tmpCaps != null) {
            for (int i = 0; i < tmpCaps.length; i++) {
                if (!tmpCaps[i].isEmpty()) {
                    if (tmpCaps[i].contains("]")) {
                        tmpCaps[i] = tmpCaps[i].substring(0, (tmpCaps[i].length() - 1));
                    }
                    if (tmpCaps[i].contains("WPA2") || tmpCaps[i].contains("WPA") ||
                            tmpCaps[i].contains("WEP")) {
                        ret = true;
                        break;
                    }
                }
            }
        }

        return ret;

    }

    /**
     * Equal strings match, and so does the localized hidden-network label against an empty SSID.
     * The order matters: an empty ssid1 against the label in ssid2 returns false.
     */
    public static boolean isSsidEqual (final Context ctxt, final String ssid1, final String ssid2) {
        boolean ret = false;

        if (  (ssid1.equals(ctxt.getString(R.string.hidden)) && ssid2.isEmpty()) ||
                (ssid1.equals(ssid2))) {
            ret = true;
        }

        return ret;

    }

    /**
     * Index 0..4 maps to 20, 40, 80, 160 and 8080; any other index falls back to 20, the same as
     * index 0.
     */
    public static int  chnlWidthIdx2Val(final int idx) {
        int width = 20;
        switch (idx) {
            case 0:
                width = 20;
                break;
            case 1:
                width = 40;
                break;
            case 2:
                width = 80;
                break;
            case 3:
                width = 160;
                break;
            case 4:
                width = 8080;
                break;
            default:
        }

        return width;
    }

    public static String ipAddrToString(int ipAddr) {
        StringBuilder strBld = new StringBuilder();
        strBld.append((ipAddr >> 24) & 0xff).append( '.');
        strBld.append((ipAddr >> 16) & 0xff).append('.');
        strBld.append((ipAddr >> 8) & 0xff).append('.');
        strBld.append(ipAddr & 0xff);

        return strBld.toString();
    }

}
