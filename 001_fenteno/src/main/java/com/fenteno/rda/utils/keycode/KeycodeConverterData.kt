/*
 * Builds a fixed lookup from JavaFX KeyCode to integer key codes when the object is first used,
 * and answers lookups through the indexing operator. The map is filled only in init and is not
 * written afterward, so after initialization it is effectively read-only. Keys left out of init
 * come back as null, and callers must handle that. Several JavaFX codes share one value, so the
 * table cannot be inverted into a unique KeyCode.
 */
package com.fenteno.rda.utils.keycode

import java.util.HashMap
import javafx.scene.input.KeyCode

// Maps JavaFX key codes to USB HID keyboard usage codes (usage page 0x07 in the upper bits)
object KeycodeConverterData {
    /**
     * Private so the table can change only inside init, while lookups go through get.
     */
    private val keycodeMap = HashMap<KeyCode, Int>()

    init {
        // Each value is (0x07 shl 16) plus the usage id; for ENTER, 458792 = 0x70028 = 458752 +
        // 0x28.
        keycodeMap[KeyCode.ENTER] = 458792
        keycodeMap[KeyCode.BACK_SPACE] = 458794
        keycodeMap[KeyCode.TAB] = 458795
        // SHIFT, CONTROL, ALT and, further down, META take the left-hand modifier usages 0xE1,
        // 0xE0, 0xE2 and 0xE3; for SHIFT, 458977 − 458752 = 225 = 0xE1.
        keycodeMap[KeyCode.SHIFT] = 458977
        keycodeMap[KeyCode.CONTROL] = 458976
        keycodeMap[KeyCode.ALT] = 458978
        keycodeMap[KeyCode.PAUSE] = 458824
        keycodeMap[KeyCode.CAPS] = 458809
        keycodeMap[KeyCode.ESCAPE] = 458793
        keycodeMap[KeyCode.SPACE] = 458796
        keycodeMap[KeyCode.PAGE_UP] = 458827
        keycodeMap[KeyCode.PAGE_DOWN] = 458830
        keycodeMap[KeyCode.END] = 458829
        keycodeMap[KeyCode.HOME] = 458826
        keycodeMap[KeyCode.LEFT] = 458832
        keycodeMap[KeyCode.UP] = 458834
        keycodeMap[KeyCode.RIGHT] = 458831
        keycodeMap[KeyCode.DOWN] = 458833
        keycodeMap[KeyCode.MINUS] = 458797
        keycodeMap[KeyCode.COMMA] = 458806
        keycodeMap[KeyCode.PERIOD] = 458807
        keycodeMap[KeyCode.SLASH] = 458808
        // DIGIT0 comes after DIGIT9 in usage order: DIGIT1 is 0x1E and DIGIT9 is 0x26, so DIGIT0
        // is 0x27, not 0x1D.
        keycodeMap[KeyCode.DIGIT0] = 458791
        keycodeMap[KeyCode.DIGIT1] = 458782
        keycodeMap[KeyCode.DIGIT2] = 458783
        keycodeMap[KeyCode.DIGIT3] = 458784
        keycodeMap[KeyCode.DIGIT4] = 458785
        keycodeMap[KeyCode.DIGIT5] = 458786
        keycodeMap[KeyCode.DIGIT6] = 458787
        keycodeMap[KeyCode.DIGIT7] = 458788
        keycodeMap[KeyCode.DIGIT8] = 458789
        keycodeMap[KeyCode.DIGIT9] = 458790
        keycodeMap[KeyCode.SEMICOLON] = 458803
        keycodeMap[KeyCode.EQUALS] = 458798
        // Letters run consecutively from A = 0x04 (458756) to Z = 0x1D (458781).
        keycodeMap[KeyCode.A] = 458756
        keycodeMap[KeyCode.B] = 458757
        keycodeMap[KeyCode.C] = 458758
        keycodeMap[KeyCode.D] = 458759
        keycodeMap[KeyCode.E] = 458760
        keycodeMap[KeyCode.F] = 458761
        keycodeMap[KeyCode.G] = 458762
        keycodeMap[KeyCode.H] = 458763
        keycodeMap[KeyCode.I] = 458764
        keycodeMap[KeyCode.J] = 458765
        keycodeMap[KeyCode.K] = 458766
        keycodeMap[KeyCode.L] = 458767
        keycodeMap[KeyCode.M] = 458768
        keycodeMap[KeyCode.N] = 458769
        keycodeMap[KeyCode.O] = 458770
        keycodeMap[KeyCode.P] = 458771
        keycodeMap[KeyCode.Q] = 458772
        keycodeMap[KeyCode.R] = 458773
        keycodeMap[KeyCode.S] = 458774
        keycodeMap[KeyCode.T] = 458775
        keycodeMap[KeyCode.U] = 458776
        keycodeMap[KeyCode.V] = 458777
        keycodeMap[KeyCode.W] = 458778
        keycodeMap[KeyCode.X] = 458779
        keycodeMap[KeyCode.Y] = 458780
        keycodeMap[KeyCode.Z] = 458781
        keycodeMap[KeyCode.BACK_SLASH] = 458801

        // Keypad keys
        keycodeMap[KeyCode.NUMPAD1] = 458841
        keycodeMap[KeyCode.NUMPAD2] = 458842
        keycodeMap[KeyCode.NUMPAD3] = 458843
        keycodeMap[KeyCode.NUMPAD4] = 458844
        keycodeMap[KeyCode.NUMPAD5] = 458845
        keycodeMap[KeyCode.NUMPAD6] = 458846
        keycodeMap[KeyCode.NUMPAD7] = 458847
        keycodeMap[KeyCode.NUMPAD8] = 458848
        keycodeMap[KeyCode.NUMPAD9] = 458849
        // Keypad order likewise puts 0 after 9: NUMPAD9 is 0x61 and NUMPAD0 is 0x62.
        keycodeMap[KeyCode.NUMPAD0] = 458850
        keycodeMap[KeyCode.MULTIPLY] = 458837
        keycodeMap[KeyCode.ADD] = 458839
        keycodeMap[KeyCode.SEPARATOR] = 458885
        keycodeMap[KeyCode.SUBTRACT] = 458838
        keycodeMap[KeyCode.DECIMAL] = 458851
        keycodeMap[KeyCode.DIVIDE] = 458836
        // DELETE maps to 0x4C, the main Delete usage, although it is listed in this keypad group.
        keycodeMap[KeyCode.DELETE] = 458828
        keycodeMap[KeyCode.NUM_LOCK] = 458835

        keycodeMap[KeyCode.SCROLL_LOCK] = 458823

        // Function keys
        keycodeMap[KeyCode.F1] = 458810
        keycodeMap[KeyCode.F2] = 458811
        keycodeMap[KeyCode.F3] = 458812
        keycodeMap[KeyCode.F4] = 458813
        keycodeMap[KeyCode.F5] = 458814
        keycodeMap[KeyCode.F6] = 458815
        keycodeMap[KeyCode.F7] = 458816
        keycodeMap[KeyCode.F8] = 458817
        keycodeMap[KeyCode.F9] = 458818
        keycodeMap[KeyCode.F10] = 458819

        keycodeMap[KeyCode.F11] = 458820
        keycodeMap[KeyCode.F12] = 458821
        // F1 to F12 run from 0x3A to 0x45, and F13 to F24 resume at 0x68 to 0x73, so the two
        // groups are not contiguous.
        keycodeMap[KeyCode.F13] = 458856
        keycodeMap[KeyCode.F14] = 458857
        keycodeMap[KeyCode.F15] = 458858
        keycodeMap[KeyCode.F16] = 458859
        keycodeMap[KeyCode.F17] = 458860
        keycodeMap[KeyCode.F18] = 458861
        keycodeMap[KeyCode.F19] = 458862
        keycodeMap[KeyCode.F20] = 458863
        keycodeMap[KeyCode.F21] = 458864
        keycodeMap[KeyCode.F22] = 458865
        keycodeMap[KeyCode.F23] = 458866
        keycodeMap[KeyCode.F24] = 458867

        keycodeMap[KeyCode.PRINTSCREEN] = 458822

        keycodeMap[KeyCode.INSERT] = 458825

        keycodeMap[KeyCode.HELP] = 458869
        keycodeMap[KeyCode.META] = 458979
        keycodeMap[KeyCode.BACK_QUOTE] = 458805
        keycodeMap[KeyCode.QUOTE] = 458804

        // ASTERISK, LESS, GREATER and PLUS reuse the values of MULTIPLY, COMMA, PERIOD and ADD,
        // just as UNDERSCORE below reuses MINUS. Several KeyCodes therefore yield the same code,
        // and a reverse map built from this one would keep only one key of each pair.
        keycodeMap[KeyCode.ASTERISK] = 458837
        keycodeMap[KeyCode.LESS] = 458806
        keycodeMap[KeyCode.GREATER] = 458807
        keycodeMap[KeyCode.PLUS] = 458839

        // The parentheses take usages 0xB6 and 0xB7, since 458934 − 458752 = 182 = 0xB6.
        keycodeMap[KeyCode.LEFT_PARENTHESIS] = 458934
        keycodeMap[KeyCode.RIGHT_PARENTHESIS] = 458935
        keycodeMap[KeyCode.UNDERSCORE] = 458797
        keycodeMap[KeyCode.CUT] = 458875
        keycodeMap[KeyCode.COPY] = 458876
        keycodeMap[KeyCode.PASTE] = 458877
        keycodeMap[KeyCode.UNDO] = 458874
        keycodeMap[KeyCode.AGAIN] = 458873
        keycodeMap[KeyCode.FIND] = 458878
        keycodeMap[KeyCode.OPEN_BRACKET] = 458799
        keycodeMap[KeyCode.CLOSE_BRACKET] = 458800
    }

    /**
     * Returns null for any KeyCode not entered in init; the operator form lets callers write
     * KeycodeConverterData[code].
     */
    operator fun get(keyCode: KeyCode): Int? {
        return keycodeMap[keyCode]
    }
}
