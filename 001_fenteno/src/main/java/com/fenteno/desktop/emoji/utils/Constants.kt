package com.fenteno.desktop.emoji.utils

object Constants {

    /**
     * A Double, unlike the Int crop factor, so mixing them needs explicit conversion.
     */
    const val EMOJI_WIDTH = 32.0
    const val EMOJI_CROP_FACTOR: Int = 4

    /**
     * One emoji: a flag (two regional indicators) or a pictograph with optional variation
     * selector and skin tone, joined by zero-width joiners into a sequence.
     */
    const val UNICODE_EMOJI =
        "[\\x{1F1E6}-\\x{1F1FF}]{2}|" +
        "(?:[\\x{1F300}-\\x{1FAFF}\\x{2600}-\\x{27BF}\\x{2300}-\\x{23FF}\\x{2B00}-\\x{2BFF}]\\x{FE0F}?[\\x{1F3FB}-\\x{1F3FF}]?)" +
        "(?:\\x{200D}[\\x{1F300}-\\x{1FAFF}\\x{2600}-\\x{27BF}\\x{2300}-\\x{23FF}\\x{2B00}-\\x{2BFF}]\\x{FE0F}?[\\x{1F3FB}-\\x{1F3FF}]?)*"

}
