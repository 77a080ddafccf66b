/*
 * Hides the lock placeholder by passing false to the controller.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

internal fun TicketsFragment.hideLockUiPlaceholder() {
    controller.showLockUiPlaceholder(false)
}
