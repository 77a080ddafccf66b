package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.chat.chat.base.interfaces.IUploadFileSupport
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.core.data.enums.FileProcessStatus
import com.fenteno.desktop.core.data.services.files.tickets.TicketFileProgressListener
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketDataInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.domain.xmpp.events.XmppTicketsEventListener
import com.fenteno.desktop.domain.domain.xmpp.events.tickets.XmppFilesTicketEventListener
import com.fenteno.desktop.ticket.details.base.models.IRequiredTicketFieldsListener
import com.fenteno.desktop.ticket.details.base.models.TicketFileModel
import com.fenteno.desktop.ticket.details.ui.controllers.TicketsController
import com.fenteno.desktop.ticket.details.ui.models.EditTicketModel
import com.fenteno.desktop.ticket.details.ui.models.TicketDataModel
import com.fenteno.desktop.ui.fragments.AppBaseSynchronizedListFragment
import java.sql.SQLException
import javafx.collections.FXCollections
import javafx.scene.Node
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.javafx.JavaFx

class TicketsFragment :
    AppBaseSynchronizedListFragment<BaseMessageModel, TicketsController>(),
    EditTicketModel.IChangesListener,
    IRequiredTicketFieldsListener,
    XmppConnectionStateListener,
    XmppTicketsEventListener,
    IUploadFileSupport,
    TicketFileProgressListener,
    XmppFilesTicketEventListener {

    private var ticketID:String? = null
    internal val ticketDataInteractor: ITicketDataInteractor

    internal var ticketFilesItems = FXCollections.observableArrayList<TicketFileModel>()


    // region SETTINGS DATA FOR EDITOR
    internal var ticketData: TicketDataModel? = null


    /**
     * Menu is built only after checkAvailableFile finishes and only if the file is still listed.
     * Its nodes are created on the JavaFX thread because they are UI objects.
     */
    fun checkAndCreateFileContextMenu(fileId: String, screenX: Double, screenY: Double) = launch(bgDispatcher) {
        checkAvailableFile(fileId)
        ticketFilesItems.firstOrNull { it.fileId == fileId }?.let { fileModel ->
            with(controller.getTicketFileContextMenuBuilder()) {
                withContext(Dispatchers.JavaFx) { createFileContextMenu(fileModel, fileId, screenX, screenY) }
            }
        }
    }

    fun checkNeedChangeFileStatus(fileId: String) = launch(bgDispatcher) {
        checkAvailableFile(fileId)
    }

    fun getStatusFileById(fileId: String): FileProcessStatus? = ticketFilesItems.firstOrNull { it.fileId == fileId }?.fileProcessStatus

    fun isKindsEmpty(): Boolean {
        // An unloaded ticket or null kinds list counts as not empty, so this is false until data
        // arrives.
        return ticketData?.kinds?.isEmpty() ?: false
    }

    fun isTypesEmpty(): Boolean {
        // Also false when no kind is selected or its types are null.
        return ticketData?.selectedKind?.types?.isEmpty() ?: false
    }

    fun getAdditionFieldHints(): List<Pair<String, String?>> {
        // Pairs are (field id, hint). The list is empty when ticket data is absent.
        return ticketData?.additionalFields?.values?.map { it.id to it.hint } ?: emptyList()
    }

    fun getShadowingState(): Boolean  {
        // Without a ticket, shadowing reads as off.
        if (ticketID == null) return false
        return ticketDataInteractor.getShadowingFromCache(ticketID!!)
    }

    fun getSubscriptionType(): String? {
        // With no ticket this returns an empty string, while the cache lookup may return null.
        // Callers should handle both.
        if (ticketID == null) return ""
        return ticketDataInteractor.getSubscriptionTypeFromCache(ticketID!!)
    }

    fun updateShadowingState(isSubscribed: Boolean, type: String) {
        // Returns without starting any background work when no ticket is open.
        if (ticketID == null) return
        launch(bgDispatcher) {
            ticketDataInteractor.updateShadowingState(getTicketID()!!,isSubscribed, type)
        }
    }

    fun sendMessage(text:String) = launch(bgDispatcher) {
        sendMessageSuspend(text)
    }

    fun sendEditMessage(model:BaseMessageModel, text:String) = launch(bgDispatcher) {
        sendEditMessageSuspend(model, text)
    }

    fun sendDeleteMessage(model:BaseMessageModel) = launch(bgDispatcher) {
        sendDeleteMessageSuspend(model)
    }

    fun saveMessageDraft() = launch(bgDispatcher) {
        // Without an open ticket nothing is saved or deleted.
        val ticketID = getTicketID() ?: return@launch
        val text = controller.textForDraft
        // A null text means there is no draft, so any stored draft for this ticket is removed
        // instead of saved.
        if(text != null) {
            val quote = controller.quoteForDraft
            val author = controller.quoteAuthorForDraft
            val authorId = controller.authorIdForDraft
            val date = controller.quoteDateForDraft
            ticketDataInteractor.saveDraftMessage(
                ticketID,
                text,
                quote,
                author,
                date,
                authorId,
                controller.quoteMessageIdForDraft,
                controller.quoteReplyCoordsForDraft,
                controller.quotePreviewForDraft,
                controller.quoteWithFileForDraft
            )
        }else{
            // A failed delete is only logged, so clearing a draft never aborts the coroutine.
            try {
                ticketDataInteractor.deleteDraftMessage(ticketID)
            }catch (ex: SQLException) {
                logService.debug("TicketsFragment", ex)
            }
        }
    }


    fun startQuoteMessage(messageIndex:Int) {
        // A null entry at this index quotes nothing.
        historyList[messageIndex]?.let {
            controller.quoteMessage(it)
        }
    }

    fun showSmilesPane(screenX:Double, screenY:Double, ownerNode: Node, value: (String)->Unit) {
        emojiPane.show(screenX, screenY, ownerNode, value)
    }

    fun hideSmilesPane() {
        if (emojiPane.isActive)  emojiPane.hide()
    }
    // endregion
}
