/*
 * Invoking it simply asks the fragment to send a read mark.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

internal class TicketsFragmentPreviewReadMark(
    private val fragment: TicketsFragment
) {

    suspend operator fun invoke() {
        fragment.sendReadMark()
    }
}
