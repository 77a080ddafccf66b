/*
 * Turns the track button on by passing true to the controller.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

internal fun TicketsFragment.enableTrackButton() {
    controller.setTrackButtonEnabledState(true)
}
