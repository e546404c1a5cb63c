package com.velrarel.wifiexpert;

/**
 * Looks up vendor names by OUI. Each table is a flat array: an even index holds an upper-case
 * six-character key and the next index holds that key's vendor name. Every table must therefore
 * have an even length, or a match on its last element would read past the end. Entries are scanned
 * in order, so if a key appeared twice only its first vendor would ever be returned.
 */
public class OuiLib {

    // Returns the vendor for a six-digit hex OUI, or null when it is not listed.
    // The table is chosen by the leading characters of the OUI.
    public static String getVendor(String mac) {

        // i is only a loop counter; nothing reads it after a search ends.
        int i = 0;
        // The three-character tests must stay ahead of the "00" and "0" branches below. The
        // else-if chain takes the first branch that matches, so moving a broader test up would
        // send every "000", "001" or "002" prefix to the broader table. The && tests
        // short-circuit: charAt(1) is read only when the first character is '0', and charAt(2)
        // only when the first two are. An empty string, or a bare "00", throws
        // StringIndexOutOfBoundsException here instead of returning null. A null argument throws
        // NullPointerException.
        if (mac.charAt(0) == '0' && mac.charAt(1) == '0' && mac.charAt(2) == '0') {
            // Stepping by two keeps i on a key, so i + 1 is always its vendor.
            for (i = 0; i < ouiList000.length; i = i + 2) {
                // The whole argument, upper-cased, must equal the key, so it has to be exactly six
                // hex digits with no separators or further octets. "e005c5" matches "E005C5", but
                // "e0:05:c5" or a full twelve-digit address never matches.
                if (mac.toUpperCase().equals(ouiList000[i])) {
                    // The vendor text is returned exactly as stored. One company can appear under
                    // several spellings, e.g. "ARRIS Group, Inc." and "Arris Group, Inc.", so
                    // compare returned names with that in mind.
                    return ouiList000[i + 1];
                }
            }
        } else if (mac.charAt(0) == '0' && mac.charAt(1) == '0' && mac.charAt(2) == '1') {
            for (i = 0; i < ouiList001.length; i = i + 2) {
                if (mac.toUpperCase().equals(ouiList001[i])) {
                    return ouiList001[i + 1];
                }
            }
        } else if (mac.charAt(0) == '0' && mac.charAt(1) == '0' && mac.charAt(2) == '2') {
            for (i = 0; i < ouiList002.length; i = i + 2) {
                if (mac.toUpperCase().equals(ouiList002[i])) {
                    return ouiList002[i + 1];
                }
            }
        } else if (mac.charAt(0) == '0' && mac.charAt(1) == '0') {
            // Reached for "00" followed by any character other than '0', '1' or '2', e.g. "003..."
            // or "00a...".
            for (i = 0; i < ouiList003.length; i = i + 2) {
                if (mac.toUpperCase().equals(ouiList003[i])) {
                    return ouiList003[i + 1];
                }
            }
        } else if (mac.charAt(0) == '0') {
            // Reached for a leading '0' whose second character is not '0'.
            for (i = 0; i < ouiList0.length; i = i + 2) {
                if (mac.toUpperCase().equals(ouiList0[i])) {
                    return ouiList0[i + 1];
                }
            }
        } else if (mac.charAt(0) == '1') {
            for (i = 0; i < ouiList1.length; i = i + 2) {
                if (mac.toUpperCase().equals(ouiList1[i])) {
                    return ouiList1[i + 1];
                }
            }
        } else if (mac.charAt(0) == '2') {
            for (i = 0; i < ouiList2.length; i = i + 2) {
                if (mac.toUpperCase().equals(ouiList2[i])) {
                    return ouiList2[i + 1];
                }
            }
        } else if (mac.charAt(0) == '3') {
            for (i = 0; i < ouiList3.length; i = i + 2) {
                if (mac.toUpperCase().equals(ouiList3[i])) {
                    return ouiList3[i + 1];
                }
            }
        } else if (mac.charAt(0) == '4') {
            for (i = 0; i < ouiList4.length; i = i + 2) {
                if (mac.toUpperCase().equals(ouiList4[i])) {
                    return ouiList4[i + 1];
                }
            }
        } else if (mac.charAt(0) == '5') {
            for (i = 0; i < ouiList5.length; i = i + 2) {
                if (mac.toUpperCase().equals(ouiList5[i])) {
                    return ouiList5[i + 1];
                }
            }
        } else if (mac.charAt(0) == '6') {
            for (i = 0; i < ouiList6.length; i = i + 2) {
                if (mac.toUpperCase().equals(ouiList6[i])) {
                    return ouiList6[i + 1];
                }
            }
        } else if (mac.charAt(0) == '7') {
            for (i = 0; i < ouiList7.length; i = i + 2) {
                if (mac.toUpperCase().equals(ouiList7[i])) {
                    return ouiList7[i + 1];
                }
            }
        } else if (mac.charAt(0) == '8') {
            for (i = 0; i < ouiList8.length; i = i + 2) {
                if (mac.toUpperCase().equals(ouiList8[i])) {
                    return ouiList8[i + 1];
                }
            }
        } else if (mac.charAt(0) == '9') {
            for (i = 0; i < ouiList9.length; i = i + 2) {
                if (mac.toUpperCase().equals(ouiList9[i])) {
                    return ouiList9[i + 1];
                }
            }
        } else if (mac.charAt(0) == 'a') {
            // The letter branches test the first character in lower case only, while the table
            // keys are upper case. An argument such as "E005C5", which starts with an upper-case
            // letter, matches none of these branches and returns null even though the key is
            // listed. Callers must pass at least the first character in lower case. For example,
            // "e005c5" takes the 'e' branch, upper-cases to "E005C5", matches index 0 of ouiListe
            // and returns index 1, "TP-Link Technologies".
            for (i = 0; i < ouiLista.length; i = i + 2) {
                if (mac.toUpperCase().equals(ouiLista[i])) {
                    return ouiLista[i + 1];
                }
            }
        } else if (mac.charAt(0) == 'b') {
            for (i = 0; i < ouiListb.length; i = i + 2) {
                if (mac.toUpperCase().equals(ouiListb[i])) {
                    return ouiListb[i + 1];
                }
            }
        } else if (mac.charAt(0) == 'c') {
            for (i = 0; i < ouiListc.length; i = i + 2) {
                if (mac.toUpperCase().equals(ouiListc[i])) {
                    return ouiListc[i + 1];
                }
            }
        } else if (mac.charAt(0) == 'd') {
            for (i = 0; i < ouiListd.length; i = i + 2) {
                if (mac.toUpperCase().equals(ouiListd[i])) {
                    return ouiListd[i + 1];
                }
            }
        } else if (mac.charAt(0) == 'e') {
            // One array holds the "E0", "E4", "E8" and "EC" keys. The first character is the only
            // split, so an "EC..." lookup scans every earlier entry before reaching its own, and
            // the cost grows linearly with the table.
            for (i = 0; i < ouiListe.length; i = i + 2) {
                if (mac.toUpperCase().equals(ouiListe[i])) {
                    return ouiListe[i + 1];
                }
            }
        } else if (mac.charAt(0) == 'f') {
            // Like ouiListe, this one array covers every key starting with 'F', including the
            // "F0", "F4", "F8", "FA" and "FC" groups.
            for (i = 0; i < ouiListf.length; i = i + 2) {
                if (mac.toUpperCase().equals(ouiListf[i])) {
                    return ouiListf[i + 1];
                }
            }
        }
        // Null means no vendor was found. This happens when the chosen table has no matching key,
        // when the first character is not a digit or a lower-case 'a' to 'f', or when the argument
        // is not exactly the six-digit key. Callers must handle null.
        return null;
    }

    // Start of 'e'
    private static final String[] ouiListe = {
        "E005C5", // TP-Link Technologies
        "TP-Link Technologies",
        "E006E6", // Hon Hai Precision Ind. Co.,Ltd.
        "Hon Hai Precision Ind. Co.,Ltd.",
        "E0071B", // Hewlett Packard Enterprise
        "Hewlett Packard Enterprise",
        "E00EDA", // Cisco
        "Cisco Systems, Inc",
        "E0107F", // Ruckus Wireless
        "Ruckus Wireless",
        "E01C41", // Aerohive Networks Inc.
        "Aerohive Networks Inc.",
        "E02636", // Nortel Networks
        "Nortel Networks",
        "E02F6D", // Cisco
        "Cisco Systems, Inc",
        "E03E44", // Broadcom
        "Broadcom",
        "E03F49", // ASUSTek COMPUTER INC.
        "ASUSTek COMPUTER INC.",
        "E0469A", // Netgear
        "Netgear",
        "E0553D", // Cisco
        "Cisco Meraki",
        "E05F45", // Apple, Inc.
        "Apple, Inc.",
        "E06678", // Apple, Inc.
        "Apple, Inc.",
        "E0899D", // Cisco
        "Cisco Systems, Inc",
        "E091F5", // Netgear
        "Netgear",
        "E09861", // Motorola Mobility LLC
        "Motorola Mobility LLC, a Lenovo Company",
        "E09971", // Samsung
        "Samsung Electronics Co.,Ltd",
        "E0ACCB", // Apple, Inc.
        "Apple, Inc.",
        "E0ACF1", // Cisco
        "Cisco Systems, Inc",
        "E0AF4B", // Pluribus Networks, Inc.
        "Pluribus Networks, Inc.",
        "E0B52D", // Apple, Inc.
        "Apple, Inc.",
        "E0B70A", // ARRIS Group, Inc.
        "ARRIS Group, Inc.",
        "E0B9BA", // Apple, Inc.
        "Apple, Inc.",
        "E0C767", // Apple, Inc.
        "Apple, Inc.",
        "E0C97A", // Apple, Inc.
        "Apple, Inc.",
        "E0CB4E", // ASUSTek Computer Inc.
        "ASUSTek COMPUTER INC.",
        "E0CBEE", // Samsung
        "Samsung Electronics Co.,Ltd",
        "E0D173", // Cisco
        "Cisco Systems, Inc",
        "E0DB10", // Samsung
        "Samsung Electronics Co.,Ltd",
        "E0DB55", // Dell
        "Dell Inc.",
        "E0F5C6", // Apple, Inc.
        "Apple, Inc.",
        "E0F847", // Apple, Inc.
        "Apple, Inc.",
        "E4115B", // Hewlett Packard
        "Hewlett Packard",
        "E4121D", // Samsung
        "Samsung Electronics Co.,Ltd",
        "E425E7", // Apple, Inc.
        "Apple, Inc.",
        "E432CB", // Samsung
        "Samsung Electronics Co.,Ltd",
        "E440E2", // Samsung
        "Samsung Electronics Co.,Ltd",
        "E448C7", // Cisco
        "Cisco SPVTG",
        "E458B8", // Samsung
        "Samsung Electronics Co.,Ltd",
        "E458E7", // Samsung
        "Samsung Electronics Co.,Ltd",
        "E45D52", // Avaya
        "Avaya Inc",
        "E45D75", // Samsung
        "Samsung Electronics Co.,Ltd",
        "E46449", // Arris Group, Inc.
        "ARRIS Group, Inc.",
        "E46F13", // D-Link International
        "D-Link International",
        "E47CF9", // Samsung Electronics Co., LTD
        "Samsung Electronics Co., LTD",
        "E48399", // ARRIS Group, Inc.
        "ARRIS Group, Inc.",
        "E48B7F", // Apple, Inc.
        "Apple, Inc.",
        "E492FB", // Samsung
        "Samsung Electronics Co.,Ltd",
        "E498D6", // Apple, Inc.
        "Apple, Inc.",
        "E49A79", // Apple, Inc.
        "Apple, Inc.",
        "E4AA5D", // Cisco
        "Cisco Systems, Inc",
        "E4B021", // Samsung
        "Samsung Electronics Co.,Ltd",
        "E4C63D", // Apple, Inc.
        "Apple, Inc.",
        "E4C722", // Cisco
        "Cisco Systems, Inc",
        "E4CE8F", // Apple, Inc.
        "Apple, Inc.",
        "E4D332", // TP-Link Technologies
        "TP-Link Technologies",
        "E4D3F1", // Cisco
        "Cisco Systems, Inc",
        "E4D53D", // Hon Hai Precision Ind. Co.,Ltd.
        "Hon Hai Precision Ind. Co.,Ltd.",
        "E4E0C5", // Samsung Electronics Co., LTD
        "Samsung Electronics Co., LTD",
        "E4F4C6", // Netgear
        "Netgear",
        "E4F8EF", // Samsung
        "Samsung Electronics Co.,Ltd",
        "E4FAED", // Samsung
        "Samsung Electronics Co.,Ltd",
        // Start of 'e8xxxx'
        "E8039A", // Samsung Electronics CO., LTD
        "Samsung Electronics CO., LTD",
        "E8040B", // Apple, Inc.
        "Apple, Inc.",
        "E80462", // Cisco
        "Cisco Systems, Inc",
        "E8056D", // Nortel Networks
        "Nortel Networks",
        "E80688", // Apple, Inc.
        "Apple, Inc.",
        "E81132", // Samsung Electronics CO., LTD
        "Samsung Electronics CO., LTD",
        "E83381", // ARRIS Group, Inc.
        "Arris Group, Inc.",
        "E8377A", // Zyxel Communications Corporation
        "ZyXEL Communications Corporation",
        "E83935", // Hewlett Packard
        "Hewlett Packard",
        "E83A12", // Samsung
        "Samsung Electronics Co.,Ltd",
        "E83EFC", // ARRIS Group, Inc.
        "ARRIS Group, Inc.",
        "E84040", // Cisco
        "Cisco Systems, Inc",
        "E84E84", // Samsung
        "Samsung Electronics Co.,Ltd",
        "E8508B", // Samsung Electro-mechanics
        "Samsung Electro-mechanics",
        "E86549", // Cisco
        "Cisco Systems, Inc",
        "E86D52", // ARRIS Group, Inc.
        "ARRIS Group, Inc.",
        "E8802E", // Apple, Inc.
        "Apple, Inc.",
        "E8892C", // ARRIS Group, Inc.
        "ARRIS Group, Inc.",
        "E88D28", // Apple, Inc.
        "Apple, Inc.",
        "E892A4", // LG
        "LG Electronics (Mobile Communications)",
        "E89309", // Samsung
        "Samsung Electronics Co.,Ltd",
        "E894F6", // Tp-link
        "TP-LINK TECHNOLOGIES CO.,LTD.",
        "E8B2AC", // Apple, Inc.
        "Apple, Inc.",
        "E8B4C8", // Samsung
        "Samsung Electronics Co.,Ltd",
        "E8B748", // Cisco
        "Cisco Systems, Inc",
        "E8BA70", // Cisco
        "Cisco Systems, Inc",
        "E8CC18", // D-Link International
        "D-Link International",
        "E8DE27", // TP-Link Technologies
        "TP-Link Technologies",
        "E8E5D6", // Samsung
        "Samsung Electronics Co.,Ltd",
        "E8ED05", // Arris Group, Inc.
        "Arris Group, Inc.",
        "E8EDF3", // Cisco
        "Cisco Systems, Inc",
        "E8F724", // Hewlett Packard Enterprise
        "Hewlett Packard Enterprise",
        "E8FCAF", // Netgear
        "Netgear",
        "EC086B", // TP-Link Technologies
        "TP-Link Technologies",
        "EC0EC4", // Hon Hai Precision Ind. Co.,Ltd.
        "Hon Hai Precision Ind. Co.,Ltd.",
        "EC13DB", // Juniper Networks
        "Juniper Networks",
        "EC172F", // TP-Link Technologies
        "TP-Link Technologies",
        "EC1F72", // Samsung Electro-mechanics(thailand)
        "Samsung Electro-mechanics(Thailand)",
        "EC2280", // D-Link International
        "D-Link International",
        "EC26CA", // TP-Link Technologies
        "TP-Link Technologies",
        "EC3091", // Cisco
        "Cisco Systems, Inc",
        "EC3586", // Apple, Inc.
        "Apple, Inc.",
        "EC3EF7", // Juniper Networks
        "Juniper Networks",
        "EC4476", // Cisco
        "Cisco Systems, Inc",
        "EC55F9", // Hon Hai Precision Ind. Co.,Ltd.
        "Hon Hai Precision Ind. Co.,Ltd.",
        "EC852F", // Apple, Inc.
        "Apple, Inc.",
        "EC888F", // TP-LINK TECHNOLOGIES CO.,LTD.
        "TP-LINK TECHNOLOGIES CO.,LTD.",
        "EC8892", // Motorola Mobility LLC
        "Motorola Mobility LLC, a Lenovo Company",
        "EC89F5", // Lenovo
        "Lenovo Mobile Communication Technology Ltd.",
        "EC8EB5", // Hewlett Packard
        "Hewlett Packard",
        "EC9A74", // Hewlett Packard
        "Hewlett Packard",
        "ECADB8", // Apple, Inc.
        "Apple, Inc.",
        "ECB1D7", // Hewlett Packard
        "Hewlett Packard",
        "ECBD1D", // Cisco
        "Cisco Systems, Inc",
        "ECC882", // Cisco
        "Cisco Systems, Inc",
        "ECE09B", // Samsung
        "Samsung electronics CO., LTD",
        "ECE1A9", // Cisco
        "Cisco Systems, Inc",
        "ECF4BB", // Dell Inc.
        "Dell Inc."};

    // Start of 'f'
    private static final String[] ouiListf = {
        "F008F1", // Samsung
        "Samsung Electronics Co.,Ltd",
        "F01C13", // LG
        "LG Electronics (Mobile Communications)",
        "F01C2D", // Juniper Networks
        "Juniper Networks",
        "F01FAF", // Dell Inc.
        "Dell Inc.",
        "F02475", // Apple, Inc.
        "Apple, Inc.",
        "F02572", // Cisco
        "Cisco Systems, Inc",
        "F02765", // Murata Manufacturing Co.,Ltd.
        "Murata Manufacturing Co., Ltd.",
        "F02929", // Cisco
        "Cisco Systems, Inc",
        "F03E90", // Ruckus Wireless
        "Ruckus Wireless",
        "F04DA2", // Dell
        "Dell Inc.",
        "F05A09", // Samsung
        "Samsung Electronics Co.,Ltd",
        "F05B7B", // Samsung
        "Samsung Electronics Co.,Ltd",
        "F05C19", // Aruba Networks
        "Aruba Networks",
        "F06281", // ProCurve Networking by HP
        "ProCurve Networking by HP",
        "F06BCA", // Samsung
        "Samsung Electronics Co.,Ltd",
        "F0728C", // Samsung
        "Samsung Electronics Co.,Ltd",
        "F07816", // Cisco
        "Cisco Systems, Inc",
        "F07959", // ASUSTek Computer INC
        "ASUSTek COMPUTER INC.",
        "F07BCB", // Hon Hai Precision Ind. Co.,Ltd.
        "Hon Hai Precision Ind. Co.,Ltd.",
        "F07D68", // D-link Corporation
        "D-Link Corporation",
        "F07F06", // Cisco
        "Cisco Systems, Inc",
        "F0921C", // Hewlett Packard
        "Hewlett Packard",
        "F099BF", // Apple, Inc.
        "Apple, Inc.",
        "F09CE9", // Aerohive Networks Inc.
        "Aerohive Networks Inc.",
        "F09E63", // Cisco
        "Cisco Systems, Inc",
        "F09FC2", // Ubiquiti Networks
        "Ubiquiti Networks",
        "F0B052", // Ruckus Wireless
        "Ruckus Wireless",
        "F0B0E7", // Apple, Inc.
        "Apple, Inc.",
        "F0B2E5", // Cisco
        "Cisco Systems, Inc",
        "F0B429", // Xiaomi Communications Co Ltd
        "Xiaomi Communications Co Ltd",
        "F0B479", // Apple, Inc.
        "Apple, Inc.",
        "F0C1F1", // Apple, Inc.
        "Apple, Inc.",
        "F0CBA1", // Apple, Inc.
        "Apple, Inc.",
        "F0D1A9", // Apple, Inc.
        "Apple, Inc.",
        "F0DBE2", // Apple, Inc.
        "Apple, Inc.",
        "F0DBF8", // Apple, Inc.
        "Apple, Inc.",
        "F0DCE2", // Apple, Inc.
        "Apple, Inc.",
        "F0E77E", // Samsung
        "Samsung Electronics Co.,Ltd",
        "F0F336", // TP-Link Technologies Co., Ltd.
        "TP-LINK TECHNOLOGIES CO.,LTD.",
        "F0F61C", // Apple, Inc.
        "Apple, Inc.",
        "F0F755", // Cisco
        "Cisco Systems, Inc",
        "F40304", // Google
        "Google, Inc.",
        "F409D8", // Samsung Electro-mechanics
        "Samsung Electro-mechanics",
        "F40E22", // Samsung
        "Samsung Electronics Co.,Ltd",
        "F40F1B", // Cisco
        "Cisco Systems, Inc",
        "F40F24", // Apple, Inc.
        "Apple, Inc.",
        "F41BA1", // Apple, Inc.
        "Apple, Inc.",
        "F41FC2", // Cisco
        "Cisco Systems, Inc",
        "F431C3", // Apple, Inc.
        "Apple, Inc.",
        "F437B7", // Apple, Inc.
        "Apple, Inc.",
        "F4428F", // Samsung
        "Samsung Electronics Co.,Ltd",
        "F44B2A", // Cisco
        "Cisco SPVTG",
        "F44D30", // Elitegroup Computer Systems
        "Elitegroup Computer Systems",
        "F44E05", // Cisco
        "Cisco Systems, Inc",
        "F45C89", // Apple, Inc.
        "Apple, Inc.",
        "F45FD4", // Cisco
        "Cisco SPVTG",
        "F46D04", // ASUSTek Computer Inc.
        "ASUSTek COMPUTER INC.",
        "F47B5E", // Samsung
        "Samsung Eletronics Co., Ltd",
        "F47F35", // Cisco
        "Cisco Systems, Inc",
        "F483CD", // TP-Link Technologies Co., Ltd.
        "TP-LINK TECHNOLOGIES CO.,LTD.",
        "F48B32", // Xiaomi Communications Co Ltd
        "Xiaomi Communications Co Ltd",
        "F48E09", // Nokia Corporation
        "Nokia Corporation",
        "F48E38", // Dell Inc.
        "Dell Inc.",
        "F49F54", // Samsung
        "Samsung Electronics",
        "F4ACC1", // Cisco
        "Cisco Systems, Inc",
        "F4B52F", // Juniper networks
        "Juniper Networks",
        "F4B7E2", // Hon Hai Precision Ind. Co.,Ltd.
        "Hon Hai Precision Ind. Co.,Ltd.",
        "F4CC55", // Juniper networks
        "Juniper Networks",
        "F4CE46", // Hewlett Packard
        "Hewlett Packard",
        "F4CFE2", // Cisco
        "Cisco Systems, Inc",
        "F4D9FB", // Samsung Electronics CO., LTD
        "Samsung Electronics CO., LTD",
        "F4EA67", // Cisco
        "Cisco Systems, Inc",
        "F4EC38", // TP-Link Technologies Co., Ltd.
        "TP-LINK TECHNOLOGIES CO.,LTD.",
        "F4F15A", // Apple, Inc.
        "Apple, Inc.",
        "F4F1E1", // Motorola Mobility LLC
        "Motorola Mobility LLC, a Lenovo Company",
        "F4F26D", // TP-Link Technologies Co., Ltd.
        "TP-LINK TECHNOLOGIES CO.,LTD.",
        "F4F5D8", // Google
        "Google, Inc.",
        "F4F5E8", // Google
        "Google, Inc.",
        "F4F951", // Apple, Inc.
        "Apple, Inc.",
        // Start of 'f8'
        "F80BBE", // ARRIS Group, Inc.
        "ARRIS Group, Inc.",
        "F80CF3", // LG
        "LG Electronics (Mobile Communications)",
        "F80D43", // Hon Hai Precision Ind. Co.,Ltd.
        "Hon Hai Precision Ind. Co.,Ltd.",
        "F81547", // Avaya, Inc
        "Avaya Inc",
        "F81897", // 2Wire Inc
        "2Wire Inc",
        "F81A67", // TP-Link Technologies Co., Ltd.
        "TP-LINK TECHNOLOGIES CO.,LTD.",
        "F81EDF", // Apple, Inc.
        "Apple, Inc.",
        "F82793", // Apple, Inc.
        "Apple, Inc.",
        "F82C18", // 2Wire Inc
        "2Wire Inc",
        "F82FA8", // Hon Hai Precision Ind. Co.,Ltd.
        "Hon Hai Precision Ind. Co.,Ltd.",
        "F832E4", // ASUSTek Computer Inc.
        "ASUSTek COMPUTER INC.",
        "F84F57", // Cisco
        "Cisco Systems, Inc",
        "F866D1", // Hon Hai Precision Ind. Co.,Ltd.
        "Hon Hai Precision Ind. Co.,Ltd.",
        "F866F2", // Cisco
        "Cisco Systems, Inc",
        "F872EA", // Cisco
        "Cisco Systems, Inc",
        "F87394", // Netgear
        "Netgear",
        "F873A2", // Avaya, Inc
        "Avaya Inc",
        "F877B8", // Samsung Electronics Co., Ltd.
        "Samsung Electronics Co.,Ltd",
        "F87B7A", // ARRIS Group, Inc.
        "Arris Group, Inc.",
        "F87B8C", // Amped Wireless
        "Amped Wireless",
        "F884F2", // Samsung
        "Samsung Electronics Co.,Ltd",
        "F88FCA", // Google
        "Google, Inc.",
        "F8A097", // ARRIS Group, Inc.
        "Arris Group, Inc.",
        "F8A45F", // Xiaomi Communications Co Ltd
        "Xiaomi Communications Co Ltd",
        "F8B156", // Dell Inc.
        "Dell Inc.",
        "F8BC12", // Dell Inc.
        "Dell Inc.",
        "F8C001", // Juniper Networks
        "Juniper Networks",
        "F8C288", // Cisco
        "Cisco Systems, Inc",
        "F8CAB8", // Dell Inc.
        "Dell Inc.",
        "F8CFC5", // Motorola Mobility LLC
        "Motorola Mobility LLC, a Lenovo Company",
        "F8D0BD", // Samsung
        "Samsung Electronics Co.,Ltd",
        "F8D111", // TP-Link Technologies Co., Ltd.
        "TP-LINK TECHNOLOGIES CO.,LTD.",
        "F8DA0C", // Hon Hai Precision Ind. Co.,Ltd.
        "Hon Hai Precision Ind. Co.,Ltd.",
        "F8DB88", // Dell Inc.
        "Dell Inc.",
        "F8E61A", // Samsung Electronics Co.,Ltd.
        "Samsung Electronics Co.,Ltd",
        "F8E71E", // Ruckus Wireless
        "Ruckus Wireless",
        "F8E903", // D-Link International
        "D-Link International",
        "F8EDA5", // ARRIS Group, Inc.
        "ARRIS Group, Inc.",
        // Start of 'fa'
        "FA8FCA", // Google
        "Google",
        // Start of 'fc'
        "FC0A81", // Zebra Technologies
        "Zebra Technologies Inc",
        "FC15B4", // Hewlett Packard
        "Hewlett Packard",
        "FC1910", // Samsung
        "Samsung Electronics Co.,Ltd",
        "FC253F", // Apple, Inc.
        "Apple, Inc.",
        "FC3FDB", // Hewlett Packard
        "Hewlett Packard",
        "FC51A4", // ARRIS Group, Inc.
        "ARRIS Group, Inc.",
        "FC5B39", // Cisco
        "Cisco Systems, Inc",
        "FC6198", // NEC Personal Products, Ltd
        "NEC Personal Products, Ltd",
        "FC64BA", // Xiaomi Communications Co Ltd
        "Xiaomi Communications Co Ltd",
        "FC7516", // D-link International
        "D-Link International",
        "FC8399", // Avaya, Inc
        "Avaya Inc",
        "FC8F90", // Samsung
        "Samsung Electronics Co.,Ltd",
        "FC9947", // Cisco
        "Cisco Systems, Inc",
        "FCA13E", // Samsung
        "Samsung Electronics",
        "FCA841", // Avaya, Inc
        "Avaya Inc",
        "FCC2DE", // Murata Manufacturing Co.,Ltd.
        "Murata Manufacturing Co., Ltd.",
        "FCC734", // Samsung
        "Samsung Electronics Co.,Ltd",
        "FCD733", // TP-Link Technologies Co., Ltd.
        "TP-LINK TECHNOLOGIES CO.,LTD.",
        "FCDBB3", // Murata Manufacturing Co.,Ltd.
        "Murata Manufacturing Co., Ltd.",
        "FCE998", // Apple, Inc.
        "Apple, Inc.",
        "FCF136", // Samsung
        "Samsung Electronics Co.,Ltd",
        "FCFBFB", // Cisco
        "Cisco Systems, Inc",
        "FCFC48", // Apple, Inc.
        "Apple, Inc.",
    };

}
