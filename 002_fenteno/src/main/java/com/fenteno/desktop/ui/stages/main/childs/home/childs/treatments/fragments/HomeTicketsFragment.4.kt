package com.fenteno.desktop.ui.stages.main.childs.home.childs.treatments.fragments

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.enums.SubscriptionState
import com.fenteno.desktop.data.services.eventmanager.interfaces.IScreenDpiChangeListener
import com.fenteno.desktop.data.services.eventmanager.interfaces.IUpdateTicketListDeadlineListener
import com.fenteno.desktop.domain.xmpp.events.XmppCompetenceEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.xmpp.events.XmppNssEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppReceivedLineSubscriptionListener
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineListener
import com.fenteno.desktop.domain.xmpp.events.XmppTicketsEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppUpdateAgentListener
import com.fenteno.desktop.domain.xmpp.events.XmppUpdateCounterpartListener
import com.fenteno.desktop.domain.xmpp.events.XmppUserSubscriptionListener
import com.fenteno.desktop.domain.xmpp.events.tickets.XmppFilesTicketEventListener
import com.fenteno.desktop.ui.fragments.AppBaseFragment
import com.fenteno.desktop.ui.stages.main.childs.home.childs.treatments.controllers.HomeTicketsController
import com.fenteno.desktop.ui.stages.main.childs.home.fragments.HomePageFragment
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class HomeTicketsFragment : AppBaseFragment<HomeTicketsController, HomePageFragment>(),
    XmppReceivedLineSubscriptionListener,
    XmppSupportLineListener,
    XmppCompetenceEventListener, XmppUserSubscriptionListener, XmppUpdateAgentListener,
    XmppUpdateCounterpartListener, XmppNssEventListener, XmppTicketsEventListener,
    XmppConnectionStateListener,
    XmppFilesTicketEventListener,
    IUpdateTicketListDeadlineListener,
    IScreenDpiChangeListener {

    /**
     * Serializes applying loaded tickets, so loads started by concurrent line or competence events
     * apply one whole list at a time instead of interleaving.
     */
    private val ticketsMutex = Mutex()

    /**
     * supportLineID is only passed through to applyLoadedTickets; null means the load is not tied
     * to one line.
     */
    private suspend fun loadTicketsFromServer(
        supportLineID: String? = null,
    ) {
        LogUtils.info("HomeTicketsFragment", "Loading tickets from server...")
        // A failed request yields an empty list instead of cancelling the caller
        val allTickets = supervisorScope {
            val myAndOpenTickets = getTicketsFromServerAsync()
            try {
                // await rethrows the request's failure here, where it is caught.
                myAndOpenTickets.await()
            } catch (e: Exception) {
                LogUtils.info(
                    "HomeTicketsFragment",
                    "Can't load open tickets from server: ${e.message}"
                )
                // On failure the empty list is still applied below under the lock.
                emptyList()
            }
        }
        LogUtils.info("HomeTicketsFragment", "Loaded from server tickets = ${allTickets.size}")

        // The network request runs before the lock is taken, so only the apply step waits on other
        // loads.
        ticketsMutex.withLock {
            withContext(coroutineContext) {
                applyLoadedTickets(allTickets, this@HomeTicketsFragment, supportLineID)
            }
        }
    }

    fun providedLinesCount(): Int {
        return homeInteractor.providedSupportLines.size
    }

    fun serviceDesk(): Boolean {
        return homeInteractor.accessToServiceDesk()
    }

    override suspend fun onUpdateLineSubscription(
        supportLineID: String,
        subscriptionState: SubscriptionState,
    ) {

    }

    override suspend fun onDeleteLineSubscription(
        supportLineID: String,
        subscriptionState: SubscriptionState,
        isFake: Boolean,
    ) {
        // Drops every ticket that matches the deleted subscription; no server reload follows.
        removeTickets { deleteLineSubscriptionMatches(supportLineID, it) }
    }

    override suspend fun onCompetenceDelete(supportLineId: String) {
        removeTickets { competenceDeleteMatches(supportLineId, it) }
        // Runs only after the matching tickets are removed, so the refresh sees the reduced list.
        withContext(coroutineContext) {
            refreshAfterCompetenceDelete(this@HomeTicketsFragment)
        }
    }

    override suspend fun onCompetenceAdd(supportLineId: String) {
        // Suspends until the new line's tickets are applied, so the refresh below sees them.
        loadTicketsFromServer(supportLineId)
        withContext(coroutineContext) {
            refreshAfterCompetenceAdd(this@HomeTicketsFragment)
        }
    }

    override suspend fun onAddLineSubscription(
        supportLineID: String,
        subscriptionState: SubscriptionState,
    ) {
        // Suspends until the new line's tickets are applied, so the refresh below sees them.
        loadTicketsFromServer(supportLineID)
        withContext(coroutineContext) {
            refreshAfterLineAdd(this@HomeTicketsFragment)
        }
    }
}
