/*
 * Maps a ticket status type to the color used to draw it, with a dimmer grey for finished or
 * cancelled tickets that are not active.
 */
package com.fenteno.desktop.chat.chat.base.utils

import com.fenteno.desktop.app.entities.tickets.TicketStatusEntity
import com.fenteno.desktop.style.Colors
import javafx.scene.paint.Color

fun setColorStatus(type: TicketStatusEntity.Type, notActive: Boolean = false): Color = when (type) {
    TicketStatusEntity.Type.NEW -> Colors.COLOR_TICKET_STATUS_NEW
    TicketStatusEntity.Type.VALIDATION -> Colors.ORANGE_DARK
    TicketStatusEntity.Type.CONFIRMED -> Colors.GREEN_DARK
    TicketStatusEntity.Type.REJECTED -> Colors.RED_DARK
    TicketStatusEntity.Type.WORK -> Colors.GREEN_DARK
    TicketStatusEntity.Type.SUSPENDED -> Colors.ORANGE_DARK
    // Only FINISHED and CANCELLED use notActive, switching from GREY_90 to GREY_60; types not
    // listed fall back to GREY_90.
    TicketStatusEntity.Type.FINISHED -> if (notActive) Colors.GREY_60
    else Colors.GREY_90
    TicketStatusEntity.Type.CANCELLED -> if (notActive) Colors.GREY_60
    else Colors.GREY_90
    else -> Colors.GREY_90
}
