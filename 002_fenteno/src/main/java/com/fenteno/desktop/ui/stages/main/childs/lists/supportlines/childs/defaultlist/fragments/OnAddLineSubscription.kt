/*
 * Handles a subscription change for a support line by passing findAndUpdateItems a filter on the
 * line ID and two fallbacks. Both fallbacks add the line for OK and add it as an advertising line
 * for WAIT.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.childs.defaultlist.fragments

import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.fragments.DefaultListLinesFragment
import com.fenteno.desktop.data.enums.SubscriptionState

internal suspend fun DefaultListLinesFragment<*>.onAddLineSubscription(
    supportLineID: String, subscriptionState: SubscriptionState
) {
    // No update callback is passed here, so only the onFalse and onNothingFind callbacks act.
    this@onAddLineSubscription.findAndUpdateItems(
        filter = {
            it.id == supportLineID
        }, onFalse = { _, _ ->
            when (subscriptionState) {
                SubscriptionState.WAIT -> putAdvertisingLineInList(supportLineID)
                SubscriptionState.OK -> putLineInList(supportLineID)
                else -> {}
            }
        }, onNothingFind = {
            when (subscriptionState) {
                SubscriptionState.OK -> putLineInList(supportLineID)
                SubscriptionState.WAIT -> putAdvertisingLineInList(supportLineID)
                else -> Unit
            }
        }
    )

}
