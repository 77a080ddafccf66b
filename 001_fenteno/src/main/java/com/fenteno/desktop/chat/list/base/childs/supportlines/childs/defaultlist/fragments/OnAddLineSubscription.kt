/*
 * Places a support line in the chat list after a subscription change, with the kind of entry
 * chosen by the subscription state. The list lookup runs on the IO dispatcher through
 * findAndUpdateItems. A WAIT state adds an advertising entry and an OK state adds a regular line.
 */
package com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.fragments

import com.fenteno.desktop.app.enums.SubscriptionState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun DefaultListLinesFragment<*>.onAddLineSubscription(
    supportLineID: String,
    subscriptionState: SubscriptionState?,
){

    withContext(Dispatchers.IO) {
        // Both branches map the state the same way, so the same put call runs whether or not the
        // line is already listed. The found item and its second argument are ignored.
        findAndUpdateItems(
            predicate = {
                item ->
                supportLineID == item.id
            },
            doIfOneFound = {
                    _, _ ->
                when(subscriptionState){
                    // A null state or any state other than WAIT and OK leaves the list unchanged.
                    SubscriptionState.WAIT -> {
                        putAdvertisingLineInList(supportLineID)
                    }
                    SubscriptionState.OK -> {
                        putLineInList(supportLineID)
                    }
                    else -> {}
                }
            },
            doIfNotFound = {
                when(subscriptionState){
                    SubscriptionState.OK -> {
                        putLineInList(supportLineID)
                    }
                    SubscriptionState.WAIT -> {
                        putAdvertisingLineInList(supportLineID)
                    }
                    else -> {}
                }
            }
        )
    }
}
