/*
 * Fixed sizes for the talking panel, its connection strip and cells, kept as compile-time
 * constants shared by UI code.
 */
package com.fenteno.desktop.base.ui.utils

object TalkingPanelUtil {
    const val TOTAL_CONNECTION_PANEL_HEIGHT = 47.0
    const val TOTAL_CONNECTION_MINIMAL_PANEL_WIDTH = 16.0
    const val PANEL_HEIGHT = 120.0
    const val PANEL_WIDTH = 352.0
    const val MIN_PANEL_HEIGHT = 44.0
    const val MAX_LABEL_WIDTH = 260.0
    const val MIN_RA_PANEL_HEIGHT = 47.0
    const val CELL_SIZE = 124.0
}
