/*
 * Puts a support line into the fragment's list only when the subscription state is OK; any other
 * state leaves the list untouched.
 */
package com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.fragments

import com.fenteno.desktop.app.enums.SubscriptionState

internal class SubscriptionPutter(
    private val subscriptionState: SubscriptionState,
    private val fragment: DefaultListLinesFragment<*>,
    private val supportLineID: String
) {
    suspend fun run() {
        if (subscriptionState == SubscriptionState.OK) {
            fragment.putLineInList(supportLineID)
        }
    }
}
