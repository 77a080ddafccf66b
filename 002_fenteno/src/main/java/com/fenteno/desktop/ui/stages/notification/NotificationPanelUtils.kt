/*
 * Collects compile-time constants for the notification panels: Double sizes, anchors and spacings
 * for layout, one Int count, one Int time value and two String keys. The block after the ticket
 * marker gives ticket entries their own anchors, widths and spacing in place of the general ones.
 */
package com.fenteno.desktop.ui.stages.notification

object NotificationPanelUtils {
    const val PADDING_SCREEN_BORDER_RIGHT = 13.0
    const val PADDING_SCREEN_BORDER_BOTTOM = 10.0
    const val COUNT_NOTIFY = 5
    /**
     * These two values are String keys, unlike the numeric layout values around them.
     */
    const val TRANSITION_HIDE_PROPERTY = "HIDE_TRANSITION"
    const val HOVERED_EVENT = "HOVERED_EVENT"
    const val TIME_TO_SHOW_SECOND = 10

    const val NEW_MESSAGES_PANE_WIDTH = 311.0
    const val NEW_MESSAGES_PANE_HEIGHT = 30.0

    const val CONTENT_PANEL_WIDTH = 311.0
    const val CONTENT_PANEL_MIN_HEIGHT = 84.0
    const val CONTENT_PANEL_MAX_HEIGHT = 160.0

    const val CONTENT_AVATAR_TOP_ANCHOR = 18.0
    const val CONTENT_AVATAR_LEFT_ANCHOR = 12.0

    const val PRIMARY_PANEL_LEFT_ANCHOR = 72.0
    const val PRIMARY_PANEL_TOP_ANCHOR = 12.0
    const val PRIMARY_PANEL_MAX_WIDTH = 214.0
    const val PRIMARY_PANEL_SPACING = 4.0
    const val POPUP_PANEL_SPACING = 4.0

    const val CHAT_TYPE_ICON = 20.0
    const val MESSAGE_LINE_WIDTH = 227.0
    const val DEFAULT_BOTTOM_PADDING = 40.0

    /* Ticket message constants*/
    const val CONTENT_AVATAR_TICKET_TOP_ANCHOR = 38.0
    const val PRIMARY_PANEL_TICKET_LEFT_ANCHOR = 11.0
    const val PRIMARY_PANEL_TICKET_TOP_ANCHOR = 7.0
    const val PRIMARY_PANEL_TICKET_MAX_WIDTH = 275.0
    const val PRIMARY_PANEL_TICKET_SPACING = 7.0
    const val MESSAGE_LINE_TICKET_WIDTH = 245.0
}
