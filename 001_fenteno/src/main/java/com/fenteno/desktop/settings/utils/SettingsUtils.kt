package com.fenteno.desktop.settings.utils

/**Settings constants */
object SettingsUtils {

    /**left margin of main control */
    const val MAIN_LEFT_MARGIN: Double = 16.0
    /**right margin of main control */
    const val MAIN_RIGHT_MARGIN: Double = 16.0
    /**right margin of label */
    const val LABEL_RIGHT_MARGIN: Double = 50.0
}
