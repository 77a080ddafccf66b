/*
 * Disables the eye button through the controller's enabled-state setter.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

internal fun TicketsFragment.disableEyeButton() {
    controller.setEyeButtonEnabledState(false)
}
