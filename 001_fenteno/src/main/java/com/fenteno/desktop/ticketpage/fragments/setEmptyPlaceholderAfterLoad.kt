/*
 * Delegates to setEmptyListPlaceholder, the same step putTicketsCallback takes before running its
 * callback.
 */
package com.fenteno.desktop.ticketpage.fragments

internal fun TicketsListFragment.setEmptyPlaceholderAfterLoad(){
    setEmptyListPlaceholder()
}
