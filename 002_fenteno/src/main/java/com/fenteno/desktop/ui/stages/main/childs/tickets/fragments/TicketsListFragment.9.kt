package com.fenteno.desktop.ui.stages.main.childs.tickets.fragments

import com.fenteno.desktop.base.ui.interfaces.IFragment
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.data.services.eventmanager.interfaces.IScreenDpiChangeListener
import com.fenteno.desktop.data.services.eventmanager.interfaces.IUpdateTicketListDeadlineListener
import com.fenteno.desktop.domain.xmpp.events.XmppAgentListener
import com.fenteno.desktop.domain.xmpp.events.XmppCompetenceEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.xmpp.events.XmppNssEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineListener
import com.fenteno.desktop.domain.xmpp.events.XmppTicketsEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppUpdateAgentListener
import com.fenteno.desktop.domain.xmpp.events.XmppUpdateCounterpartListener
import com.fenteno.desktop.domain.xmpp.events.tickets.XmppFilesTicketEventListener
import com.fenteno.desktop.ui.fragments.AppBaseFragment
import com.fenteno.desktop.ui.stages.main.childs.tickets.controllers.TicketsListController
import com.fenteno.desktop.ui.stages.main.childs.tickets.models.TicketListItemModel
import javafx.collections.FXCollections
import javafx.collections.ObservableList

/**
 * Fragment behind the tickets table. Each hover handler looks a ticket up by id and returns true
 * only when it showed a tooltip.
 */
class TicketsListFragment : AppBaseFragment<TicketsListController, IFragment>(),
    XmppSupportLineListener,
    XmppUpdateCounterpartListener,
    XmppUpdateAgentListener,
    XmppConnectionStateListener,
    XmppTicketsEventListener,
    XmppNssEventListener,
    XmppCompetenceEventListener,
    XmppAgentListener,
    XmppFilesTicketEventListener,
    IScreenDpiChangeListener,
    IUpdateTicketListDeadlineListener {

    /**
     * The extractor makes the list fire update events when a row's counterpartInitiator or
     * executor property changes, so bound views refresh that row without it being replaced. Other
     * properties do not trigger such updates.
     */
    private val tickets: ObservableList<TicketListItemModel> =
        FXCollections.observableArrayList<TicketListItemModel> { ticket ->
            arrayOf(ticket.counterpartInitiator, ticket.executor)
        }

    /**
     * Returns false when no ticket has this id, and no tooltip is shown. If ids repeat, the first
     * matching row is used. Every handler below follows this pattern.
     */
    fun onInitiatorPostHover(ticketId: String): Boolean {
        tickets.firstOrNull { it?.id == ticketId }?.let {
            controller.showPlainTooltip(it.initiatorPost, tr("chat.side_post"))
            return true
        }
        return false
    }

    fun onInitiatorDepartmentHover(ticketId: String): Boolean {
        tickets.firstOrNull { it?.id == ticketId }?.let {
            controller.showPlainTooltip(it.initiatorDepartment, tr("profile.department_name"))
            return true
        }
        return false
    }

    /**
     * The counterpart is read at hover time, so the tooltip shows the property's current value.
     */
    fun onTicketInitiatorCounterpartHover(ticketId: String): Boolean {
        tickets.firstOrNull { it.id == ticketId }?.let {
            controller.showPlainTooltip(
                it.counterpartInitiator.get(),
                tr("ticket_tooltip.counterpart")
            )
            return true
        }
        return false
    }

    fun onTicketExecutorHover(ticketId: String): Boolean {
        tickets.firstOrNull { it.id == ticketId }?.let {
            controller.showPlainTooltip(it.executor.get(), tr("ticket_field.executor"))
            return true
        }
        return false
    }

    fun onExecutorPostHover(ticketId: String): Boolean {
        tickets.firstOrNull { it?.id == ticketId }?.let {
            controller.showPlainTooltip(it.executorPost, tr("chat.side_post"))
            return true
        }
        return false
    }

    fun onExecutorDepartmentHover(ticketId: String): Boolean {
        tickets.firstOrNull { it?.id == ticketId }?.let {
            controller.showPlainTooltip(it.executorDepartment, tr("profile.department_name"))
            return true
        }
        return false
    }

    fun onExecutorCounterpartHover(ticketId: String): Boolean {
        tickets.firstOrNull { it?.id == ticketId }?.let {
            controller.showPlainTooltip(it.executorCounterpart, tr("ticket_tooltip.counterpart"))
            return true
        }
        return false
    }

    fun onTicketLineHover(ticketId: String): Boolean {
        tickets.firstOrNull { it.id == ticketId }?.let {
            controller.showPlainTooltip(it.supportLineName.get(), tr("ticket_field.line"))
            return true
        }
        return false
    }

    fun onTicketLineCounterpartHover(ticketId: String): Boolean {
        tickets.firstOrNull { it.id == ticketId }?.let {
            controller.showPlainTooltip(
                it.supportLineCounterpart.get(),
                tr("ticket_tooltip.counterpart")
            )
            return true
        }
        return false
    }

    fun onTicketKindHover(ticketId: String): Boolean {
        tickets.firstOrNull { it.id == ticketId }?.let {
            controller.showPlainTooltip(it.kind.get(), tr("ticket_field.service"))
            return true
        }
        return false
    }

    fun onTicketDeadlineHover(ticketId: String): Boolean {
        tickets.firstOrNull { it.id == ticketId }?.let {
            controller.showPlainTooltip(it.deadline.get(), tr("ticket_field.deadline"))
            return true
        }
        return false
    }

    fun onTicketDurationHover(ticketId: String): Boolean {
        tickets.firstOrNull { it.id == ticketId }?.let {
            controller.showPlainTooltip(it.duration.get(), tr("ticket_field.duration"))
            return true
        }
        return false
    }

    /**
     * Shows the time first, then the date, for example "14:05 03.07.2024" as HH:mm dd.MM.yyyy.
     */
    fun onTicketLastModificationHover(ticketId: String): Boolean {
        tickets.firstOrNull { it.id == ticketId }?.let {
            // With no modification time set, nothing is shown and the method returns false even
            // though the ticket exists.
            it.changeDateTime.get()?.toString("HH:mm dd.MM.yyyy")?.let { date ->
                controller.showPlainTooltip(date, tr("ticket_field.last_modification"))
                return true
            }
        }
        return false
    }

    fun onUnreadHover(ticketId: String): Boolean {
        tickets.firstOrNull { it.id == ticketId }?.let {
            // Without unread messages, the method returns false so no tooltip appears over the
            // unread marker.
            if (it.hasUnread.get()) {
                controller.showPlainTooltip(
                    tr("ticket_tooltip.has_unread"),
                    tr("ticket_tooltip.unread")
                )
                return true
            }
        }
        return false
    }

    fun onEyeHover(ticketId: String): Boolean {
        tickets.firstOrNull { it.id == ticketId }?.let {
            // For a ticket that is not subscribed, the method returns false and the eye icon shows
            // no tooltip.
            if (it.isSubscribed.get()) {
                controller.showPlainTooltip(
                    tr("ticket_tooltip.tracking_on"),
                    tr("ticket_tooltip.tracking")
                )
                return true
            }
        }
        return false
    }

    fun restoreColumnsStateFromCache() {
        controller.restoreTableState()
    }

    fun runProgressBar() {
        controller.setProgressBarPlaceholder()
    }
}
