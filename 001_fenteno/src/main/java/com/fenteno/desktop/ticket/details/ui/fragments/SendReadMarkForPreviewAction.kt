/*
 * Delegates to the fragment's sendReadMark, with the same body as SendReadMarkAfterUpdateAction.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

internal class SendReadMarkForPreviewAction(
    private val fragment: TicketsFragment
) {
    suspend operator fun invoke() {
        fragment.sendReadMark()
    }
}
