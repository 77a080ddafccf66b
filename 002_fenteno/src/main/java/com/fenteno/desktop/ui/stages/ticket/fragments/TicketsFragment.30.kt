package com.fenteno.desktop.ui.stages.ticket.fragments

import com.fenteno.desktop.base.ui.interfaces.IFragment
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.enums.FileProcessStatus
import com.fenteno.desktop.data.enums.MessageState
import com.fenteno.desktop.data.services.files.tickets.TicketFileProgressListener
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.domain.interactors.tickets.ITicketDataInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.xmpp.events.XmppTicketsEventListener
import com.fenteno.desktop.domain.xmpp.events.tickets.XmppFilesTicketEventListener
import com.fenteno.desktop.ui.custom.emoji.EmojiPane
import com.fenteno.desktop.ui.fragments.AppBaseSynchronizedListFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.base.interfaces.IUploadFileSupport
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import com.fenteno.desktop.ui.stages.ticket.controllers.TicketsController
import com.fenteno.desktop.ui.stages.ticket.files.TicketFileModel
import com.fenteno.desktop.ui.stages.ticket.models.EditTicketModel
import com.fenteno.desktop.ui.stages.ticket.models.IRequiredTicketFieldsListener
import com.fenteno.desktop.ui.stages.ticket.models.TicketDataModel
import com.fenteno.desktop.ui.stages.ticket.models.TicketHistoryItemModel
import java.sql.SQLException
import javafx.collections.FXCollections
import javafx.collections.ObservableList
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TicketsFragment :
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

    var ticketID: String? = null
        private set
    private var ticketData: TicketDataModel? = null
    private val ticketFilesItems: ObservableList<TicketFileModel> = FXCollections.observableArrayList()
    private var currentUser: AgentEntity? = null

    fun checkAndCreateFileContextMenu(fileId: String, screenX: Double, screenY: Double) =
        launch(bgDispatcher) {
            // Runs before the lookup, so the menu is built from the file list as it stands after
            // this check.
            checkAvailableFile(fileId)
            // No menu is shown when the list holds no file with this id.
            val ticketFileModel = ticketFilesItems.firstOrNull { fileModel -> fileModel.fileId == fileId }
            if (ticketFileModel != null) {
                val contextMenuBuilder = controller.ticketFileContextMenuBuilder
                // Switches from bgDispatcher back to the fragment's own context before the menu is
                // shown.
                withContext(this@TicketsFragment.coroutineContext) {
                    FileContextMenu.showFileContextMenu(ticketFileModel, contextMenuBuilder, fileId, this@TicketsFragment, screenX, screenY)
                }
            }
        }

    fun checkNeedChangeFileStatus(fileId: String) = launch(bgDispatcher) {
        checkAvailableFile(fileId)
    }

    /**
     * Null when no listed file has this id.
     */
    fun getStatusFileById(fileId: String): FileProcessStatus? {
        return ticketFilesItems.firstOrNull { it.fileId == fileId }?.fileProcessStatus
    }

    /**
     * False while ticket data is not loaded, so an unloaded ticket is not reported as having no
     * kinds.
     */
    fun isKindsEmpty() = ticketData?.kinds?.isEmpty() ?: false
    /**
     * Also false when no kind is selected.
     */
    fun isTypesEmpty() = ticketData?.getSelectedKind()?.types?.isEmpty() ?: false

    /**
     * Empty when ticket data is not loaded.
     */
    fun getAdditionFieldHints() =
        ticketData?.additionalFields?.values?.map { it.id to it.hint } ?: emptyList()

    /**
     * False when there is no ticket id or the cache holds no state for it.
     */
    fun getShadowingState() =
        ticketID?.let { ticketID -> ticketDataInteractor.getShadowingFromCache(ticketID) } ?: false

    fun updateShadowingState(state: Boolean) {
        // Without a ticket id there is nothing to update, so no coroutine is started.
        if (ticketID == null) return
        launch(bgDispatcher) {
            ticketDataInteractor.updateShadowingState(ticketID!!, state)
        }
    }

    fun sendMessage(text: String) = launch(bgDispatcher) {
        sendMessageTask(text, this@TicketsFragment)
    }

    fun sendEditMessage(model: BaseMessageModel, text: String) = launch(bgDispatcher) {
        sendEditMessageTask(model, text, this@TicketsFragment)
    }

    fun sendDeleteMessage(model: BaseMessageModel) = launch(bgDispatcher) {
        sendDeleteMessageTask(model, this@TicketsFragment)
    }

    fun saveMessageDraft() = launch(bgDispatcher) {
        // With no ticket id, neither saving nor deleting a draft happens.
        ticketID?.let {
            val text = controller.getTextForDraft()
            if (text != null) {
                val quote = controller.getQuoteForDraft()
                val quoteAuthor = controller.getQuoteAuthorForDraft()
                val date = controller.getQuoteDateForDraft()
                val authorId = controller.getAuthorIdForDraft()
                val messageId = controller.getQuoteMessageIdForDraft()
                val replyCords = controller.getQuoteReplyCoordsForDraft()
                val quotePreview = controller.getQuotePreviewForDraft()
                val quoteWithFile = controller.getQuoteWithFileForDraft()

                ticketDataInteractor.saveDraftMessage(
                    it,
                    text,
                    quote,
                    quoteAuthor,
                    date,
                    authorId,
                    messageId,
                    replyCords,
                    quotePreview,
                    quoteWithFile
                )
            } else {
                // No draft text left, so the stored draft is removed
                try {
                    ticketDataInteractor.deleteDraftMessage(it)
                } catch (e: SQLException) {
                    // Only SQLException is logged and swallowed; other exceptions still propagate.
                    LogUtils.debug("TicketsFragment", e)
                }
            }
        }
    }

    override fun startQuoteMessage(messageIndex: Int) {
        // An index that yields a null item starts no quote.
        historyList[messageIndex]?.let { controller.quoteMessage(it) }
    }

    fun hideSmilesPane() {
        if (EmojiPane.isActive()) {
            EmojiPane.hide()
        }
    }

    override fun startEditMessage() {
        // The first match in list order is the one opened for editing.
        historyList.firstOrNull { messageModel ->
            (messageModel.author.id == currentUser?.id)
                    && (messageModel as TicketHistoryItemModel).run {
                // Only the user's own plain messages qualify: not quote-only, not deleted, and
                // with timeToEditOrDelete still above timeLeft.
                historyMessageType == "MESSAGE"
                        && (timeToEditOrDelete > timeLeft)
                        && !isQuoteOnly
                        && isOwn
                        && (state != MessageState.DELETED)
            }
        }?.let { messageMode -> controller.editMessage(messageMode as TicketHistoryItemModel) }
    }

}
