package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.app.entities.agents.AgentShortEntity
import com.fenteno.desktop.app.entities.cloud.CloudClientUserEntity
import com.fenteno.desktop.app.entities.counterparts.CounterpartEntity
import com.fenteno.desktop.chat.chat.base.interfaces.IUploadFileSupport
import com.fenteno.desktop.chat.core.enums.SecondLineMeaning
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.core.data.services.files.tickets.TicketFileProgressListener
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketDataInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.domain.xmpp.events.XmppTicketsEventListener
import com.fenteno.desktop.domain.domain.xmpp.events.tickets.XmppFilesTicketEventListener
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ticket.details.base.models.IRequiredTicketFieldsListener
import com.fenteno.desktop.ticket.details.ui.controllers.TicketsController
import com.fenteno.desktop.ticket.details.ui.models.EditTicketModel
import com.fenteno.desktop.ticket.details.ui.models.TicketDataModel
import com.fenteno.desktop.ui.fragments.AppBaseSynchronizedListFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TicketsFragment(
    private val onOpenClientChatClick: suspend (String?, CloudClientUserEntity?) -> Unit,
    private val onOpenLineChatClick: suspend (String) -> Unit,
    private val ticketDataInteractor: ITicketDataInteractor,
    private val localeService: ILocale
) : AppBaseSynchronizedListFragment<BaseMessageModel, TicketsController>(),
    EditTicketModel.IChangesListener,
    IRequiredTicketFieldsListener,
    XmppConnectionStateListener, XmppTicketsEventListener,
    IUploadFileSupport, TicketFileProgressListener, XmppFilesTicketEventListener {

    private var ticketData: TicketDataModel? = null

    fun showInitiatorChat(initiatorID: String, supportLineID: String)  = launch(Dispatchers.JavaFx) {
        val clientUser = ticketDataInteractor.getClientUser(initiatorID, supportLineID)
        if (clientUser.isConnected()) {
            // A connected client is opened by its "initiatorID-supportLineID" key. Otherwise the
            // cached cloud user is passed with a null key, so exactly one of the two arguments is
            // set.
            onOpenClientChatClick("$initiatorID-$supportLineID", null)
        } else {
            val client = ticketDataInteractor.getCloudClientUserFromCache(initiatorID, supportLineID)
            onOpenClientChatClick(null, client)
        }
    }

    fun showLineChat(supportLineID: String)  = launch(Dispatchers.JavaFx) {
        onOpenLineChatClick(supportLineID)
    }

    /**
     * The lookup runs on the background dispatcher, and doAfter is called on the JavaFX thread. It
     * gets true when the lookup returns and false on any exception. With no callback, a failure is
     * only logged.
     */
    fun checkClientIsConnected(initiatorID: String, supportLineID: String, doAfter: ((isConnected: Boolean) -> Unit)? = null) = launch(bgDispatcher) {
        try {
            // A lookup that fails throws, so reaching this point means the client exists
            ticketDataInteractor.getClientUser(initiatorID, supportLineID).let {
                withContext(Dispatchers.JavaFx) {
                    if (doAfter != null) {
                        doAfter(true)
                    }
                }
            }
        } catch (e: Exception) {
            logService.warning("TicketsFragment", "Can't find client with id = $initiatorID")
            withContext(Dispatchers.JavaFx) {
                if (doAfter != null) {
                    doAfter(false)
                }
            }
        }
    }

    private var currentUser: AgentShortEntity? = null

    override suspend fun onTicketAdd(ticketId: String) {
        handleTicketAdd(ticketId)
        // A newly added ticket then goes through the same update path as onTicketUpdate.
        handleTicketUpdate(ticketId)
    }

    override suspend fun onTicketUpdate(ticketId: String) {
        handleTicketUpdate(ticketId)
    }

    fun updateScrollPaneVvalueOnMaximized() = launch(Dispatchers.JavaFx) {
        controller.saveVvalueBeforeMaximized()
        // This pause lets the window lay out at its new size before the saved scroll position is
        // reapplied.
        delay(100)
        controller.setVvalueAfterMaximized()
    }

    private fun defineCellSecondLineText(
        post: String?,
        department: String?,
        counterpartEntity: CounterpartEntity?,
        isMyTicket: Boolean
    ): Pair<String, SecondLineMeaning> {
        val t = when {
            // Post and department are shown only when the ticket's counterpart matches the current
            // user's. If both ids are null they also count as a match. Post wins over department.
            isNotNullOrEmpty(post) && (counterpartEntity?.id == currentUser?.counterpartId) ->
                post!! to SecondLineMeaning.POST
            isNotNullOrEmpty(department) &&
                    (counterpartEntity?.id == currentUser?.counterpartId) ->
                        department!! to SecondLineMeaning.DEPARTMENT
            else ->
                ((if (isMyTicket) {
                    counterpartEntity?.brandName
                } else {
                    counterpartEntity?.shortName
                }) ?: localeService.tr("app.unknown_company")) to SecondLineMeaning.COUNTERPART
        }
        return t
    }

    fun checkCurrentStatusIsFinished(): Boolean {
        // This is false when there is no ticket data or no selected status.
        return ticketData?.selectedStatus?.isStatusFinished() ?: false
    }
}
