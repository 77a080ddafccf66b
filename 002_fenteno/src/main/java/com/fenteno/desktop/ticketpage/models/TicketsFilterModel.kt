/*
 * Builds one java.util.function.Predicate over TicketListItemModel from a set of optional filter
 * fields, so a ticket list can be tested against all active conditions at once. Each filter
 * property's setter calls makePredicate, which rebuilds the whole predicate from scratch, ANDing
 * one clause per non-null field. statusIdList and currentUserCounterpartId have no setters, so
 * list changes only reach the predicate on the next rebuild. setState loads a saved
 * TicketsFilterStateData by refilling the status list first and then assigning fields, each
 * assignment triggering another rebuild.
 */
package com.fenteno.desktop.ticketpage.models

import com.fenteno.desktop.app.enums.TicketPriority
import com.fenteno.desktop.chat.side.childs.tickets.model.TicketListItemModel
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.core.data.datamodels.tickets.TicketsFilterStateData

import java.util.function.Predicate

class TicketsFilterModel {
    /**
     * Read inside the customer clause each time a ticket is tested, so changing it alters results
     * without a rebuild, but only while customerId is set.
     */
    var currentUserCounterpartId = ""
    /**
     * Only read during makePredicate, so adding or removing ids has no effect until some filter
     * setter runs.
     */
    val statusIdList = arrayListOf<String>()
    var lineId: String? = null
        set(value) {
            field = value
            makePredicate()
        }
    var initiatorId: String? = null
        set(value) {
            field = value
            makePredicate()
        }
    var executorId: String? = null
        set(value) {
            field = value
            makePredicate()
        }
    var kindId: String? = null
        set(value) {
            field = value
            makePredicate()
        }
    var typeId: String? = null
        set(value) {
            field = value
            makePredicate()
        }
    var counterpartInitiatorId: String? = null
        set(value) {
            field = value
            makePredicate()
        }
    var priority: TicketPriority? = null
        set(value) {
            field = value
            makePredicate()
        }
    var channel: String? = null
        set(value) {
            field = value
            makePredicate()
        }
    var customerId: String? = null
        set(value) {
            field = value
            makePredicate()
        }
    var subscription: Boolean? = null
        set(value) {
            field = value
            makePredicate()
        }
    var subscriptionType: String? = null
        set(value) {
            field = value
            makePredicate()
        }

    /**
     * Starts as accept-all and is replaced as a whole on each rebuild, so anyone holding an
     * earlier instance keeps filtering with the old conditions.
     */
    var predicate: Predicate<TicketListItemModel> = Predicate { true }

    private fun makePredicate() {
        // Resetting to accept-all first means a field set back to null drops its clause. The
        // clauses below compare against the property, not the captured value, so each is evaluated
        // with the property's value when the ticket is tested.
        predicate = Predicate { true }
        lineId?.let { value ->
            predicate = predicate.and(
                Predicate { item ->
                    item.supportLineId.get() == lineId
                }
            )
        }
        kindId?.let { value ->
            predicate = predicate.and(
                Predicate { item ->
                    item.kindId == kindId
                }
            )
        }
        typeId?.let { value ->
            predicate = predicate.and(
                Predicate { item ->
                    item.typeId == typeId
                }
            )
        }
        counterpartInitiatorId?.let { value ->
            predicate = predicate.and(
                Predicate { item ->
                    item.counterpartInitiatorId == counterpartInitiatorId
                }
            )
        }
        priority?.let { value ->
            predicate = predicate.and(
                Predicate { item ->
                    item.priority.get() == priority
                }
            )
        }
        channel?.let { value ->
            predicate = predicate.and(
                Predicate { item ->
                    item.channelId == channel
                }
            )
        }
        // "my_company" keeps tickets opened by the current user's counterpart, any other value excludes them
        customerId?.let { value ->
            predicate = predicate.and(
                when {
                    customerId == "my_company" -> Predicate { item ->
                        currentUserCounterpartId == item.counterpartInitiatorId
                    }
                    else -> Predicate { item ->
                        currentUserCounterpartId != item.counterpartInitiatorId
                    }
                }
            )
        }
        // false keeps only unsubscribed tickets, true with a subscriptionType keeps subscribed
        // tickets of that type, and true alone keeps any subscribed ticket; because
        // subscriptionType also rebuilds, the order of setting the two does not change the final
        // result.
        subscription?.let { value ->
            predicate = predicate.and(
                Predicate { item ->
                    if (!value) {
                        !item.isSubscribed.get()
                    } else if (subscriptionType != null) {
                        item.isSubscribed.get() && item.subscriptionType.get() == subscriptionType
                    } else {
                        item.isSubscribed.get()
                    }
                }
            )
        }
        // With both set, a ticket matches if either the initiator or the executor fits
        if (initiatorId != null && executorId != null) {
            // For example, initiator "a" and executor "b" let through a ticket with initiator "a"
            // and executor "c".
            var agentPredicate: Predicate<TicketListItemModel> = Predicate { item ->
                item.initiatorId.get() == initiatorId
            }
            agentPredicate = agentPredicate.or(Predicate { item ->
                item.executorId.get() == executorId
            })

            predicate = predicate.and(agentPredicate)
        } else {
            // With only one of the two set, it becomes a plain AND clause like the other fields.
            initiatorId?.let { value ->
                predicate = predicate.and(
                    Predicate { item ->
                        item.initiatorId.get() == initiatorId
                    }
                )
            }
            executorId?.let { value ->
                predicate = predicate.and(
                    Predicate { item ->
                        item.executorId.get() == executorId
                    }
                )
            }
        }
        // Status ids are ORed together, so ["open", "closed"] keeps tickets in either status; an
        // empty list adds no status clause at all.
        if (statusIdList.isNotEmpty()) {
            var statusIdPredicate: Predicate<TicketListItemModel>? = null
            statusIdList.forEach { statusId ->
                statusIdPredicate = when (statusIdPredicate) {
                    null -> Predicate { item ->
                        item.statusId == statusId
                    }
                    else -> statusIdPredicate!!.or(Predicate { item ->
                        item.statusId == statusId
                    })
                }
            }
            // The non-empty check guarantees the loop ran at least once, so statusIdPredicate is
            // non-null here.
            predicate = predicate.and(statusIdPredicate!!)
        }
    }

    fun setState(
        state: TicketsFilterStateData,
        statusesList: List<String>,
    ) {
        // The list is refilled before any setter below runs, so the rebuilds they trigger already
        // see the new statuses.
        statusIdList.clear()
        if (statusesList.isNotEmpty()) {
            statusIdList.addAll(statusesList)
        }
        priority = when {
            // valueOf throws IllegalArgumentException when the string is not a TicketPriority
            // constant name; null or empty means no priority clause.
            state.priority.isNotNullOrEmpty() -> TicketPriority.valueOf(state.priority!!)
            else -> null
        }
        channel = state.channelId

        lineId = state.lineId
        kindId = state.kindId
        typeId = state.typeId
        executorId = state.executorId
        customerId = state.customerId
        // Each recognised subscription string sets both the flag and the type, then returns to
        // skip the reset below; null or any other string falls through and clears both.
        state.subscription?.let { subscriptionState ->
            when (subscriptionState) {
                "tracked" -> {
                    subscription = true
                    subscriptionType = "full"
                    return
                }
                "track_messages" -> {
                    subscription = true
                    subscriptionType = "messages"
                    return
                }
                "not_tracked" -> {
                    subscription = false
                    subscriptionType = null
                    return
                }
            }
        }
        // Both are cleared together so no type filter is left behind without a subscription flag.
        subscription = null
        subscriptionType = null
    }
}
