/*
 * Calls setEmptyListPlaceholder, then runs the optional callback if one is given.
 */
package com.fenteno.desktop.ticketpage.fragments

internal fun TicketsListFragment.putTicketsCallback(callback: (() -> Unit)?){
    setEmptyListPlaceholder()
    callback?.invoke()
}
