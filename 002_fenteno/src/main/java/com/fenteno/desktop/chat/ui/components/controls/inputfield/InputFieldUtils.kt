/*
 * Shared constants for the rich input field: text styles built on a grey size-14 default, plus the
 * count and emoji sizes used elsewhere.
 */
package com.fenteno.desktop.chat.ui.components.controls.inputfield

import com.fenteno.desktop.style.Colors

object InputFieldUtils {
    private val TAG = "InputFieldUtils"
    val COLOR_LINK = Colors.BLUE
    val UNDERLINE_MISS_SPELL_COLOR = Colors.RED
    val DEFAULT_STYLE = TextStyle.textColor(Colors.GREY_90).updateFontSize(14)
    val NEWLINE_STYLE =
        TextStyle
            .textColor(Colors.GREY_90_ALPHA_85)
            .updateFontSize(14)

    val NEWLINE_AFTER_EMPTYLINE_STYLE =
        TextStyle
            .textColor(Colors.GREY_80)
            .updateFontSize(14)

    /**
     * Starts from DEFAULT_STYLE, so it keeps size 14, swaps the color for COLOR_LINK and turns the
     * underline on. TAG_STYLE uses the same blue but with no underline.
     */
    val LINK_STYLE =
        DEFAULT_STYLE
            .updateTextColor(COLOR_LINK)
            .updateUnderline(true)

    val TAG_STYLE =
        DEFAULT_STYLE
            .updateTextColor(Colors.BLUE)

    val MISS_SPELL_STYLE =
        DEFAULT_STYLE
            .updateUnderlineColor(UNDERLINE_MISS_SPELL_COLOR)

    val UNDO_REDO_MEMORY_COUNT = 20

    val REGULAR_EMOJI_SIZE = 18.0

    val BIG_EMOJI_SIZE = 32.0

    val FIXED_EMOJI_SIZE = 26.0

}
