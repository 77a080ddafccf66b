/*
 * Delegates to the fragment's sendReadMark, with the same body as SendReadMarkForPreviewAction.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

internal class SendReadMarkAfterUpdateAction(
    private val fragment: TicketsFragment
) {
    suspend operator fun invoke() {
        fragment.sendReadMark()
    }
}
