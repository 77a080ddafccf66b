/*
 * Calls the controller's showAtFirst only when the feedIsBottom flag captured at construction is
 * true.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

internal class ShowFirstIfFeedBottom(
    private val feedIsBottom: Boolean,
    private val fragment: TicketsFragment
) {
    suspend operator fun invoke() {
        if (feedIsBottom) {
            fragment.controller.showAtFirst()
        }
    }
}
