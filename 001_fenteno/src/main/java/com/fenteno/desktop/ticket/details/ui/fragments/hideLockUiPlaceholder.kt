package com.fenteno.desktop.ticket.details.ui.fragments

private fun TicketsFragment.hideLockUiPlaceholder() {
    // Hiding is done by passing false to showLockUiPlaceholder.
    controller.showLockUiPlaceholder(false)
}
