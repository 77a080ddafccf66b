/*
 * Converts jnativehook key events into the integer usage values described on the object, using
 * three lookup tables filled once in the init block. get sends numpad events whose raw code
 * resolves to a defined KeyCodes entry through the numpad table. All other events go through the
 * main table by keyCode, falling back to the undefined table. getForHotKey reads only the main
 * table, so it can disagree with get for the same code, and every lookup yields null for an
 * unmapped code.
 */
package com.fenteno.rda.utils.keycode

import com.github.kwhat.jnativehook.keyboard.NativeKeyEvent

internal object NativeKeyEventConverter{
    /**
     * Maps native VC key codes to USB HID usage values (usage page in the high 16 bits, usage id in the low 16 bits).
     */

    private val keycodeMap = HashMap<Int, Int>()
    /**
     * Keyed by the value of the KeyCodes entry resolved from an event's raw code, not by keyCode;
     * only get reads this table.
     */
    private val keycodeNumPadMap = HashMap<Int, Int>()
    /**
     * Fallback read by get only after keycodeMap misses; getForHotKey never reads it.
     */
    private val keycodeUndefined = HashMap<Int, Int>()
    init {
        keycodeUndefined[3638] = 458977
        // Code 0 is present with value 0, so both get and getForHotKey return 0 for it, not null.
        keycodeMap[0] = 0
        // Worked split: 458793 is 0x70029, which by the rule above puts 0x7 in the high 16 bits
        // and 0x29 in the low 16 bits.
        keycodeMap[1] = 458793
        keycodeMap[41] = 458805
        keycodeMap[59] = 458810
        keycodeMap[60] = 458811
        keycodeMap[61] = 458812
        keycodeMap[62] = 458813
        keycodeMap[63] = 458814
        keycodeMap[64] = 458815
        keycodeMap[65] = 458816
        keycodeMap[66] = 458817
        keycodeMap[67] = 458818
        keycodeMap[68] = 458819
        keycodeMap[87] = 458820
        keycodeMap[88] = 458821
        keycodeMap[91] = 458856
        keycodeMap[92] = 458857
        keycodeMap[93] = 458858
        keycodeMap[99] = 458859
        keycodeMap[100] = 458860
        keycodeMap[101] = 458861
        keycodeMap[102] = 458862
        keycodeMap[103] = 458863
        keycodeMap[104] = 458864
        keycodeMap[105] = 458865
        keycodeMap[106] = 458866
        keycodeMap[107] = 458867
        keycodeMap[11] = 458791
        keycodeMap[2] = 458782
        keycodeMap[3] = 458783
        keycodeMap[4] = 458784
        keycodeMap[5] = 458785
        keycodeMap[6] = 458786
        keycodeMap[7] = 458787
        keycodeMap[8] = 458788
        keycodeMap[9] = 458789
        keycodeMap[10] = 458790
        keycodeMap[12] = 458797
        keycodeMap[13] = 458798
        keycodeMap[14] = 458794
        keycodeMap[15] = 458795
        keycodeMap[58] = 458809
        keycodeMap[30] = 458756
        keycodeMap[48] = 458757
        keycodeMap[46] = 458758
        keycodeMap[32] = 458759
        keycodeMap[18] = 458760
        keycodeMap[33] = 458761
        keycodeMap[34] = 458762
        keycodeMap[35] = 458763
        keycodeMap[23] = 458764
        keycodeMap[36] = 458765
        keycodeMap[37] = 458766
        keycodeMap[38] = 458767
        keycodeMap[50] = 458768
        keycodeMap[49] = 458769
        keycodeMap[24] = 458770
        keycodeMap[25] = 458771
        keycodeMap[16] = 458772
        keycodeMap[19] = 458773
        keycodeMap[31] = 458774
        keycodeMap[20] = 458775
        keycodeMap[22] = 458776
        keycodeMap[47] = 458777
        keycodeMap[17] = 458778
        keycodeMap[45] = 458779
        keycodeMap[21] = 458780
        keycodeMap[44] = 458781
        keycodeMap[26] = 458799
        keycodeMap[27] = 458800
        keycodeMap[43] = 458801
        keycodeMap[39] = 458803
        keycodeMap[40] = 458804
        keycodeMap[28] = 458792
        keycodeMap[51] = 458806
        keycodeMap[52] = 458807
        keycodeMap[53] = 458808
        keycodeMap[57] = 458796
        keycodeMap[3639] = 458822
        keycodeMap[70] = 458823
        keycodeMap[3653] = 458824
        keycodeMap[3666] = 458825
        keycodeMap[3667] = 458828
        keycodeMap[3655] = 458826
        keycodeMap[3663] = 458829
        keycodeMap[3657] = 458827
        keycodeMap[3665] = 458830
        keycodeMap[57416] = 458834
        keycodeMap[57419] = 458832
        keycodeMap[57424] = 458833
        keycodeMap[57421] = 458831
        keycodeMap[83] = 458851
        keycodeMap[69] = 458835
        keycodeMap[42] = 458977
        keycodeMap[29] = 458976
        keycodeMap[56] = 458978
        keycodeMap[3675] = 458983
        keycodeMap[3677] = 458853
        // Several codes share a target: 115 and 12 both give 458797, and 83 gives 458851, the same
        // as the numpad decimal entry.
        keycodeMap[115] = 458797
        keycodeMap[57438] = 458854
        // 65666 splits into 0x1 high and 0x82 low, and 786608 into 0xC high and 0xB0 low, so the
        // table mixes high-word values rather than using only that of the 458xxx entries.
        keycodeMap[57439] = 65666
        keycodeMap[57443] = 65667
        keycodeMap[57378] = 786608
        keycodeMap[57380] = 786615
        keycodeMap[57360] = 786614
        keycodeMap[57369] = 786613
        keycodeMap[57453] = 786819
        keycodeMap[57388] = 786616
        keycodeMap[57376] = 458879
        keycodeMap[57392] = 458880
        keycodeMap[57390] = 458881
        keycodeMap[57445] = 786977
        keycodeMap[57394] = 786979
        keycodeMap[57450] = 786980
        keycodeMap[57449] = 786981
        keycodeMap[57448] = 786982
        keycodeMap[57447] = 786983
        keycodeMap[57446] = 786986

        // If a numpad event resolves to an entry missing from these sixteen, get returns null
        // without trying keycodeMap.
        keycodeNumPadMap[KeyCodes.VC_NUMPAD1.value] = 458841
        keycodeNumPadMap[KeyCodes.VC_NUMPAD2.value] = 458842
        keycodeNumPadMap[KeyCodes.VC_NUMPAD3.value] = 458843
        keycodeNumPadMap[KeyCodes.VC_NUMPAD4.value] = 458844
        keycodeNumPadMap[KeyCodes.VC_NUMPAD5.value] = 458845
        keycodeNumPadMap[KeyCodes.VC_NUMPAD6.value] = 458846
        keycodeNumPadMap[KeyCodes.VC_NUMPAD7.value] = 458847
        keycodeNumPadMap[KeyCodes.VC_NUMPAD8.value] = 458848
        keycodeNumPadMap[KeyCodes.VC_NUMPAD9.value] = 458849
        keycodeNumPadMap[KeyCodes.VC_NUMPAD0.value] = 458850
        keycodeNumPadMap[KeyCodes.VC_DECIMAL.value] = 458851
        keycodeNumPadMap[KeyCodes.VC_MULTIPLY.value] = 458837
        keycodeNumPadMap[KeyCodes.VC_SUBTRACT.value] = 458838
        keycodeNumPadMap[KeyCodes.VC_DIVIDE.value] = 458836
        keycodeNumPadMap[KeyCodes.VC_ADD.value] = 458839
        keycodeNumPadMap[KeyCodes.VC_ENTER.value] = 458840
    }

    fun get(keyEvent: NativeKeyEvent): Int? {
        // Both conditions must hold; a numpad-location event whose raw code resolves to
        // VC_UNDEFINED takes the keyCode path instead.
        return if (keyEvent.keyLocation == NativeKeyEvent.KEY_LOCATION_NUMPAD
            && KeyCodes.getInstanceByValue(keyEvent.rawCode) != KeyCodes.VC_UNDEFINED) {
            // The raw code is resolved a second time, and the resolved entry's value is the lookup
            // key.
            keycodeNumPadMap[KeyCodes.getInstanceByValue(keyEvent.rawCode).value]
        } else {
            // Elvis fallback: 3638 is absent from keycodeMap, so it reaches keycodeUndefined and
            // yields 458977, the value keycodeMap gives code 42.
            keycodeMap[keyEvent.keyCode]?: keycodeUndefined[keyEvent.keyCode]
        }
    }

    /**
     * Looks the caller's code up in the main table directly, with no numpad branch or fallback.
     */
    fun getForHotKey(key: Int): Int? {
        return keycodeMap[key]
    }
}
