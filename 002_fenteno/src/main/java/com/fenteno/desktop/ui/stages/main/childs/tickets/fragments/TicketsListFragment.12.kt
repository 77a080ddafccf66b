package com.fenteno.desktop.ui.stages.main.childs.tickets.fragments

import com.fenteno.desktop.base.ui.interfaces.IFragment
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.services.eventmanager.interfaces.IScreenDpiChangeListener
import com.fenteno.desktop.data.services.eventmanager.interfaces.IUpdateTicketListDeadlineListener
import com.fenteno.desktop.domain.interactors.tickets.ITicketsInteractor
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

import javafx.beans.Observable

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Receives XMPP ticket, agent and connection events plus DPI and deadline updates that affect the
 * tickets list.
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

    companion object {
        private const val TAG = "TicketsListFragment"
    }

    /**
     * Injected after construction; reading it before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var ticketsInteractor: ITicketsInteractor

    enum class LoadMode {
        FROM_CACHE,
        FROM_CLOUD,
        FROM_CACHE_AND_CLOUD
    }

    /**
     * Loads the client user in the background and hands the result to [doAfter]
     * on the fragment's own coroutine context.
     */
    fun checkClientIsConnected(
        initiatorID: String,
        supportLineID: String,
        doAfter: ((value: Boolean) -> Unit)? = null
    ): Job = launch(bgDispatcher) {
        try {
            val clientUser = ticketsInteractor.getClientUser(
                initiatorID,
                supportLineID
            )
            // Switches back from bgDispatcher so doAfter runs on the fragment's own context rather
            // than on the background thread that did the lookup.
            withContext(this@TicketsListFragment.coroutineContext) {
                // With a null doAfter the lookup still runs and its result is dropped.
                doAfter?.invoke(clientUser.isConnected)
            }
        } catch (exp : Exception) {
            LogUtils.error(
                TAG,
                "Can't find client with id = $initiatorID"
            )
        }
    }

    override fun onScreenDPIChange() {
        // A DPI change can disturb the table layout, so the saved table state is reapplied.
        controller.restoreTableState()
    }

    // Properties of a ticket item whose changes must refresh the tickets list
    private fun TicketListItemModel.toObservables() = arrayOf<Observable>(
        priority,
        summary,
        type,
        statusType,
        initiator,
        initiatorId,
        initiatorAvatar,
        counterpartInitiator,
        executor,
        executorId,
        executorAvatar,
        supportLineId,
        supportLineAvatar,
        supportLineName,
        duration,
        createDateTime,
        changeDateTime,
        dateTimeForSort,
        deadlineIsError,
        isSubscribed
    )
}
