package com.fenteno.desktop.ui.stages.ticket.fragments

import com.fenteno.desktop.base.ui.interfaces.IFragment
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.services.files.tickets.TicketFileProgressListener
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.domain.entities.cloud.CloudClientUserEntity
import com.fenteno.desktop.domain.entities.counterparts.CounterpartEntity
import com.fenteno.desktop.domain.interactors.tickets.ITicketDataInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.xmpp.events.XmppTicketsEventListener
import com.fenteno.desktop.domain.xmpp.events.tickets.XmppFilesTicketEventListener
import com.fenteno.desktop.ui.fragments.AppBaseSynchronizedListFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.base.interfaces.IUploadFileSupport
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import com.fenteno.desktop.ui.stages.main.childs.tickets.SecondLineMeaning
import com.fenteno.desktop.ui.stages.ticket.controllers.TicketsController
import com.fenteno.desktop.ui.stages.ticket.files.TicketFileModel
import com.fenteno.desktop.ui.stages.ticket.models.EditTicketModel
import com.fenteno.desktop.ui.stages.ticket.models.IRequiredTicketFieldsListener
import com.fenteno.desktop.ui.stages.ticket.models.TicketDataModel
import com.fenteno.desktop.utils.isNotNullOrEmpty
import javafx.collections.ObservableList
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TicketsFragment(
    private val onOpenClientChatClick: suspend (String?, CloudClientUserEntity?) -> Unit,
    private val onOpenLineChatClick: suspend (String) -> Unit
) :
    AppBaseSynchronizedListFragment<BaseMessageModel, TicketsController, IFragment>(),
    EditTicketModel.IChangesListener,
    IRequiredTicketFieldsListener,
    XmppConnectionStateListener,
    XmppTicketsEventListener,
    IUploadFileSupport,
    TicketFileProgressListener,
    XmppFilesTicketEventListener {

    @Inject
    lateinit var ticketDataInteractor: ITicketDataInteractor

    var ticketData: TicketDataModel? = null

    private var currentUser: AgentEntity? = null

    private lateinit var ticketFilesItems: ObservableList<TicketFileModel>

    fun showInitiatorChat(initiatorID: String, supportLineID: String) = launch(coroutineContext) {
        val client = ticketDataInteractor.getClientUser(
            initiatorID,
            supportLineID
        )
        if (client.isConnected()) {
            // A connected client's chat is opened by the combined id, for example "a1-l7" for
            // initiator "a1" and line "l7", with no cloud user.
            onOpenClientChatClick("$initiatorID-$supportLineID", null)
        } else {
            val cloudClient = ticketDataInteractor.getCloudClientUserFromCache(
                initiatorID,
                supportLineID
            )
            // Otherwise the cached cloud user is passed and the id is null.
            onOpenClientChatClick(null, cloudClient)
        }
    }

    fun showLineChat(supportLineID: String) = launch(coroutineContext) {
        onOpenLineChatClick(supportLineID)
    }

    // Reports on the fragment's context whether the client could be loaded
    fun checkClientIsConnected(
        initiatorID: String,
        supportLineID: String,
        doAfter: ((Boolean) -> Unit)? = null
    ) = launch(bgDispatcher) {
        // Any exception from the lookup is reported as false.
        try {
            ticketDataInteractor.getClientUser(
                initiatorID,
                supportLineID
            )
            withContext(this@TicketsFragment.coroutineContext) {
                doAfter?.invoke(true)
            }
        } catch (e: Exception) {
            LogUtils.warning("TicketsFragment", "Can't find client with id = $initiatorID")
            withContext(this@TicketsFragment.coroutineContext) {
                doAfter?.invoke(false)
            }
        }
    }

    fun updateScrollPaneVvalueOnMaximized() = launch(coroutineContext) {
        controller.saveVvalueBeforeMaximized()
        // The 100 ms pause lets the pane settle after maximizing before the saved scroll value is
        // restored.
        delay(100)
        controller.setVvalueAfterMaximized()
    }

    override suspend fun onTicketAdd(ticketId: String) {
        // A newly added ticket also goes through the update handling, so it gets the same refresh
        // as a changed one.
        handleTicketAdd(ticketId)
        handleTicketUpdate(ticketId)
    }

    override suspend fun onTicketUpdate(ticketId: String) {
        handleTicketUpdate(ticketId)
    }

    /**
     * Post or department is shown only when the counterpart is the current user's counterpart.
     * Otherwise the company is shown: the brand name for the user's own tickets and the short name
     * for others. A missing counterpart falls back to the translated unknown-company text.
     */
    fun defineCellSecondLineText(
        post: String?,
        department: String?,
        counterpartEntity: CounterpartEntity?,
        isMyTicket: Boolean
    ): Pair<String, SecondLineMeaning> = if (isNotNullOrEmpty(post) && counterpartEntity?.id == currentUser?.counterpartId) {
        post!! to SecondLineMeaning.POST
    } else if (isNotNullOrEmpty(department) && counterpartEntity?.id == currentUser?.counterpartId) {
        department!! to SecondLineMeaning.DEPARTMENT
    } else if (isMyTicket) {
        (counterpartEntity?.brandName ?: tr("app.unknown_company")) to SecondLineMeaning.COUNTERPART
    } else {
        (counterpartEntity?.shortName ?: tr("app.unknown_company")) to SecondLineMeaning.COUNTERPART
    }

    fun checkCurrentStatusIsFinished(): Boolean =
        ticketData?.selectedStatus?.isStatusFinished() ?: false

    fun checkCanDeleteFile(fileId: String): Boolean {
        val deletedFile = ticketFilesItems.find { it.fileId == fileId }
        // Deletion by author needs the current user to be the initiator and the file's author to
        // be that same initiator.
        val isFileAuthorInitiator = ticketData?.initiator?.id == currentUser?.id &&
            deletedFile?.authorId == ticketData?.initiator?.id
        // Files can never be deleted once the status is finished; spec viewers may delete any file
        // before that.
        return ticketData?.selectedStatus?.isStatusFinished() != true
                && (isFileAuthorInitiator || ticketData?.isSpecViewer == true)
    }
}
