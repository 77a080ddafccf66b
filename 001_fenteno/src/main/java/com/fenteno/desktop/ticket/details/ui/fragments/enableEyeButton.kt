/*
 * Enables the eye button by passing true to the controller.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

internal fun TicketsFragment.enableEyeButton() {
    controller.setEyeButtonEnabledState(true)
}
