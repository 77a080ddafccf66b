/*
 * Holds two internal integer width thresholds shared within this module.
 */
package com.fenteno.desktop.chat.core.utils

object Constants {

    internal const val MINIMAL_PICTURE_WIDTH = 200

    internal const val MINIMAL_NON_BLURRED_PICTURE_WIDTH = 80
}
