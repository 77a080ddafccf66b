package com.fenteno.desktop.chat.chat.base.utils

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.utils.computeTextWidth

import kotlin.math.max

private const val UNREAD_MARKER_SIZE = 24.0
private const val UNREAD_TEXT_PADDING = 12.0

/**
 * Width of the oval behind an unread counter: the counter text plus padding, never narrower
 * than the round marker; 0 when there is nothing unread.
 */
fun getUnreadCountOvalWidth(unreadCount: Int): Double =
    if (unreadCount > 0) {
        max(
            computeTextWidth(FontUtils.getFont(FontUtils.Style.MEDIUM, 13.0), unreadCount.toString(), 0.0) +
                UNREAD_TEXT_PADDING,
            UNREAD_MARKER_SIZE
        )
    } else {
        0.0
    }
