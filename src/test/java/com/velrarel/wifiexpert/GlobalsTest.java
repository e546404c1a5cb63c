/*
 * Unit tests for the shared helpers behind the screens: the OUI vendor look-up, channel and
 * frequency conversion, IPv4 address formatting and the encryption check.
 */
package com.velrarel.wifiexpert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The rules the screens rest on: vendor look-up, channel and address conversions, encryption.
 */
public class GlobalsTest {
    @Test
    public void vendorIsFoundInEveryKindOfTable() {
        // the given tables, and tables filled from the IEEE registry
        assertEquals("Cisco Systems, Inc", OuiLib.getVendor("001007"));
        assertEquals("Cisco Systems, Inc", OuiLib.getVendor("00000C"));
        assertEquals("Intel Corporate", OuiLib.getVendor("300505"));
        assertEquals("Cisco Systems, Inc", OuiLib.getVendor("7001B5"));
        // letter tables are chosen by a lower-case first character, as BSSIDs come
        assertEquals("TP-Link Technologies",
                OuiLib.getVendor(Globals.normalizeBssid("e0:05:c5:12:34:56")));
        assertNull(OuiLib.getVendor("E005C5"));
        assertNull(OuiLib.getVendor("123456"));
    }

    @Test
    public void channelsAndFrequenciesConvertBothWays() {
        assertEquals(1, Globals.freq2Chnl(2412));
        assertEquals(13, Globals.freq2Chnl(2472));
        assertEquals(14, Globals.freq2Chnl(2484));
        assertEquals(2484, Globals.chnl2Freq(14));
        assertEquals(149, Globals.freq2Chnl(5745));
        // 2477 MHz lies between channel 13 at 2472 and channel 14 at 2484, so it maps to no
        // channel and gives 0.
        assertEquals(0, Globals.freq2Chnl(2477));
        assertEquals(0, Globals.freq2Chnl(5900));
        // Every listed channel must survive the round trip through its frequency.
        for (int chnl : Globals.channelList) {
            assertEquals(chnl, Globals.freq2Chnl(Globals.chnl2Freq(chnl)));
        }
        // Channel 15 has no frequency and gives 0.
        assertEquals(0, Globals.chnl2Freq(15));
        assertEquals(80, Globals.chnlWidthIdx2Val(2));
        // Width index 2 gives 80 MHz; an index with no width, such as 9, falls back to 20.
        assertEquals(20, Globals.chnlWidthIdx2Val(9));
    }

    @Test
    public void addressesPrintHighByteFirst() {
        // 0xc0a8010a holds c0, a8, 01 and 0a from the top byte down, which prints as 192.168.1.10.
        assertEquals("192.168.1.10", Globals.ipAddrToString(0xc0a8010a));
        assertEquals("255.255.255.0", Globals.ipAddrToString(0xffffff00));
    }

    @Test
    public void encryptionIsSeenInAnyBracketedCapability() {
        assertTrue(Globals.isEncrypted("[WPA2-PSK-CCMP][ESS]"));
        assertTrue(Globals.isEncrypted("[ESS][WEP]"));
        assertFalse(Globals.isEncrypted("[ESS]"));
        // An empty capability string counts as unencrypted.
        assertFalse(Globals.isEncrypted(""));
    }
}
