package com.fenteno.desktop.emoji.utils

object Constants {

    /**
     * A Double, unlike the Int crop factor, so mixing them needs explicit conversion.
     */
    const val EMOJI_WIDTH = 32.0
    const val EMOJI_CROP_FACTOR: Int = 4

}
