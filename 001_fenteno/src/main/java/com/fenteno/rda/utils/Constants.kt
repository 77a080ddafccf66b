/*
 * Shared layout sizes for the main, file manager and auth windows, session tabs and control
 * buttons, plus the file manager's parent-directory name and path separator.
 */
package com.fenteno.rda.utils

object Constants {
    const val MIN_WINDOW_WIDTH = 855.0
    const val MIN_WINDOW_HEIGHT = 822.0
    const val MIN_WINDOW_HEIGHT_SMALL_DISPLAY = 622.0
    const val ACTION_PANE_HEIGHT = 32.0
    const val MIN_WINDOW_FILE_MANAGER_WIDTH = 900.0
    const val MIN_WINDOW_FILE_MANAGER_HEIGHT = 622.0
    const val MIN_AUTH_WINDOW_WIDTH = 580.0
    const val MIN_AUTH_WINDOW_HEIGHT = 476.0

    const val HEIGHT_DELTA_IS_SMALL_SCREEN = 100.0

    const val MAX_SESSION_TAB_WIDTH = 280.0
    const val MIN_SESSION_TAB_WIDTH = 150.0

    const val BACK_DIR_NAME = ".."
    const val FILE_MANAGER_SEPARATOR = "/"

    const val CONTROL_BUTTON_WIDTH = 46.0
}
