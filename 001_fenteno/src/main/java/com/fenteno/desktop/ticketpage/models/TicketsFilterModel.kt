/*
 * Builds one combined test for ticket list items from optional filter criteria. Each nullable
 * criterion's setter stores the value and rebuilds the predicate from scratch. The rebuild adds
 * one condition per non-null criterion, so unset criteria impose nothing. setState loads a saved
 * filter state by refilling the status list and then assigning criteria through those setters.
 * Callers read predicate after changes and apply it to items.
 */
package com.fenteno.desktop.ticketpage.models

import com.fenteno.desktop.app.enums.TicketPriority
import com.fenteno.desktop.chat.side.childs.tickets.model.TicketListItemModel
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.core.data.datamodels.tickets.TicketsFilterStateData
import java.util.function.Predicate

class TicketsFilterModel {

    /**
     * The customerId condition compares this against each ticket's counterpartInitiatorId. It is
     * read when the predicate runs, so changing it needs no rebuild.
     */
    var currentUserCounterpartId: String = ""

    /**
     * Status ids are matched with OR. Edits to this list only reach predicate at the next
     * makePredicate call, which any criterion setter triggers.
     */
    val statusIdList: ArrayList<String> = arrayListOf()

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

    /**
     * Starts by accepting every item; each rebuild replaces it rather than combining with it.
     */
    var predicate = Predicate<TicketListItemModel> { true }


    /**
     * The lambdas read the criterion properties at test time rather than copying them, while the
     * status conditions capture each id from the list.
     */
    private fun makePredicate(){

        predicate = Predicate { true }

        lineId?.let {
            predicate = predicate.and { supportTicket ->
                supportTicket.supportLineId.get() == lineId
            }
        }

        kindId?.let {
            predicate = predicate.and { supportTicket ->
                supportTicket.kindId == kindId
            }
        }

        typeId?.let {
            predicate = predicate.and { supportTicket ->
                supportTicket.typeId == typeId
            }
        }

        counterpartInitiatorId?.let {
            predicate = predicate.and { supportTicket ->
                supportTicket.counterpartInitiatorId == counterpartInitiatorId
            }
        }

        priority?.let {
            predicate = predicate.and { supportTicket ->
                supportTicket.priority.get() == priority
            }
        }

        channel?.let {
            predicate = predicate.and { supportTicket ->
                supportTicket.channelId == channel
            }
        }

        // "my_company" keeps tickets initiated by the current user's counterpart, and any other
        // non-null value keeps the rest, so the id itself is never compared.
        customerId?.let { id ->
            predicate = if (customerId == "my_company"){
                predicate.and { supportTicket ->
                    currentUserCounterpartId == supportTicket.counterpartInitiatorId
                }
            } else {
                predicate.and { supportTicket ->
                    currentUserCounterpartId != supportTicket.counterpartInitiatorId
                }
            }
        }

        subscription?.let {
            predicate = if (subscription == true){
                predicate.and { supportTicket ->
                    supportTicket.isSubscribed.get()
                }
            } else {
                predicate.and { supportTicket ->
                    !supportTicket.isSubscribed.get()
                }
            }
        }

        // With both agent ids set they join by OR: initiatorId a and executorId b accept a ticket
        // started by a and executed by c. With only one set, only that one is checked.
        if (initiatorId != null && executorId != null){
            var agentPredicate = Predicate<TicketListItemModel>{ supportTicket ->
                supportTicket.initiatorId.get() == initiatorId
            }

            agentPredicate = agentPredicate.or { supportTicket ->
                supportTicket.executorId.get() == executorId
            }

            predicate = predicate.and(agentPredicate)

        } else {
            initiatorId?.let {
                predicate = predicate.and { supportTicket ->
                    supportTicket.initiatorId.get() == initiatorId
                }
            }

            executorId?.let {
                predicate = predicate.and { supportTicket ->
                    supportTicket.executorId.get() == executorId
                }
            }
        }

        // Ids ["1", "2"] become statusId == "1" OR statusId == "2"; an empty list adds no status
        // condition.
        if (statusIdList.size > 0){
            var statusIdPredicate: Predicate<TicketListItemModel>? = null

            statusIdList.forEach {
                if (statusIdPredicate == null){
                    statusIdPredicate = Predicate { supportTicket ->
                        supportTicket.statusId == it
                    }
                } else {
                    statusIdPredicate = statusIdPredicate!!.or { supportTicket ->
                        supportTicket.statusId == it
                    }
                }
            }

            predicate = predicate.and(statusIdPredicate)
        }
    }

    /**
     * Leaves initiatorId, counterpartInitiatorId and currentUserCounterpartId unchanged. The
     * status list is refilled before the setters run, so their rebuilds see it.
     */
    fun setState(state: TicketsFilterStateData, statusesList: List<String>) {
        statusIdList.clear()
        if (!statusesList.isNullOrEmpty()) statusIdList.addAll(statusesList)
        this.priority =
            if (state.priority.isNotNullOrEmpty())
                // enumValueOf throws IllegalArgumentException when the stored text names no
                // TicketPriority constant.
                enumValueOf<TicketPriority>(state.priority!!) else null
        this.channel = state.channelId
        this.lineId = state.lineId
        this.kindId = state.kindId
        this.typeId = state.typeId
        this.executorId = state.executorId
        this.customerId = state.customerId
        // "tracked" maps to true, any other stored text maps to false, and null clears the
        // subscription filter.
        this.subscription = if (state.subscription != null) state.subscription == "tracked" else null
    }

}
