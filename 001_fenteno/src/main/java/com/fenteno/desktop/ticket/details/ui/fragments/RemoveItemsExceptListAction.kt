/*
 * Removes every entry from the fragment's shared list whose id appears in diff, scanning the list
 * once for each id.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

internal class RemoveItemsExceptListAction(
    private val diff: List<String>,
    private val fragment: TicketsFragment
) {
    suspend operator fun invoke() {
        for (diffItem in diff) {
            fragment.synchronizedItemsList.removeIf {
                it.id == diffItem
            }
        }
    }
}
