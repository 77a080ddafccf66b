/*
 * Holds the talking panel's width and height as compile-time constants.
 */
package com.fenteno.desktop.ui.stages.popups.talkingpanel

object TalkingPanelUtil {
    const val PANEL_WIDTH = 280.0;
    const val PANEL_HEIGHT = 80.0;
}
