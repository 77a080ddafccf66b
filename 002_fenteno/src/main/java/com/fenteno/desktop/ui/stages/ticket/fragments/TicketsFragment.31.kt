package com.fenteno.desktop.ui.stages.ticket.fragments

import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.interfaces.IFragment
import com.fenteno.desktop.base.ui.services.navigation.showNonBlockingDialog
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.data.services.files.tickets.TicketFileProgressListener
import com.fenteno.desktop.domain.entities.ChatDraftEntity
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.xmpp.events.XmppTicketsEventListener
import com.fenteno.desktop.domain.xmpp.events.tickets.XmppFilesTicketEventListener
import com.fenteno.desktop.ui.fragments.AppBaseSynchronizedListFragment
import com.fenteno.desktop.ui.fragments.UpdateSynchronizedListModel
import com.fenteno.desktop.ui.stages.main.childs.chat.base.interfaces.IUploadFileSupport
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import com.fenteno.desktop.ui.stages.ticket.controllers.TicketsController
import com.fenteno.desktop.ui.stages.ticket.files.TicketFileModel
import com.fenteno.desktop.ui.stages.ticket.models.EditTicketModel
import com.fenteno.desktop.ui.stages.ticket.models.IRequiredTicketFieldsListener
import com.fenteno.desktop.ui.stages.ticket.models.TicketDataModel
import com.fenteno.desktop.ui.stages.ticket.navigator.ITicketFragmentNavigator
import javafx.collections.ObservableList
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow

class TicketsFragment :
    AppBaseSynchronizedListFragment<BaseMessageModel, TicketsController, IFragment>(),
    EditTicketModel.IChangesListener,
    IRequiredTicketFieldsListener,
    XmppConnectionStateListener,
    XmppTicketsEventListener,
    IUploadFileSupport,
    TicketFileProgressListener,
    XmppFilesTicketEventListener {

    private var ticketData: TicketDataModel? = null

    private var ticketID: String? = null
    private lateinit var sendReadMarkFlow: MutableSharedFlow<String>
    private lateinit var ticketFilesItems: ObservableList<TicketFileModel>
    private lateinit var navigator: ITicketFragmentNavigator

    private suspend fun updateItems(items: List<BaseMessageModel>, doAfterUpdate: (suspend () -> Unit)? = null){
        val update = UpdateSynchronizedListModel.UpdateItems(items)
        // The callback is set before emitting, so it is already on the update when the list
        // handles it.
        update.doAfter = doAfterUpdate

        emitNewItemsToList(update)
    }

    private suspend fun updateAllItems(items: List<BaseMessageModel>){
        emitNewItemsToList(
            UpdateSynchronizedListModel.UpdateAll(
                items
            )
        )
    }

    /**
     * A read mark goes out only for a known ticket whose window is showing and focused, and only
     * once messages are loaded; otherwise nothing is emitted.
     */
    suspend fun sendReadMark() = withContext(getBgDispatcher()) {
        val ticketId = getTicketID() ?: return@withContext
        val isTicketShowing = navigator.isWindowShowing() && isStageInFocus()
        if (isTicketShowing && getSynchronizedItemsList().isNotEmpty()) {
            sendReadMarkFlow.emit(ticketId)
        }
    }

    private fun getDraftMessage() = launch {
        getTicketID()?.let { ticketId ->
            // The draft is loaded in the background, restoring it happens on the fragment's context
            val entity = withContext(getBgSingleDispatcher()) {
                loadDraftEntity(ticketId)
            }
            // The quote is restored before the text; a draft with neither leaves the field
            // unchanged.
            entity?.let { draftEntity ->
                draftEntity.quote?.let { text ->
                    getController().restoreQuoteText(
                        draftEntity.messageId,
                        text,
                        draftEntity.author,
                        draftEntity.authorId,
                        draftEntity.date
                    )
                }
                draftEntity.text?.let { text ->
                    getController().restoreText(text)
                }
            }
            // Spelling is checked only when the field holds text after restoring, whether or not
            // it came from the draft.
            if (getController().messageFieldText.isNotEmpty()) {
                getController().checkSpelling()
            }

        }
    }

    private fun loadDraftEntity(ticketId: String): ChatDraftEntity? {
        return getController().loadDraftEntity(ticketId)
    }

    fun openLinkFromChat(link: String) {
        val success = getLinkInteractor().openLink(link)

        // The error dialog appears only when the link could not be opened.
        if(!success)
            navigator.showNonBlockingDialog(
                tr("modal_dialog.error"),
                tr("modal_dialog.do_not_open_link"),
                arrayOf(
                    DialogButtonModel(tr("app.ok"))
                )
            )

    }

    fun onEmailClickFromChat(email: String) {
        val success = getLinkInteractor().openMail(email)

        // Mail failures show the same message as link failures.
        if(!success)
            navigator.showNonBlockingDialog(
                tr("modal_dialog.error"),
                tr("modal_dialog.do_not_open_link"),
                arrayOf(
                    DialogButtonModel(tr("app.ok"))
                )
            )
    }

    /**
     * Events for other tickets are ignored, and so is every event while ticketData is null.
     */
    override suspend fun onAddFile(fileId: String, ticketId: String) {
        if(ticketId == ticketData?.id) {
            // Files are looked up by ticket and file id joined with a dash, e.g. ticket "42" and
            // file "7" give the key "42-7".
            val fileModel = getTicketFilesInteractor().getFileByKey("${ticketId}-${fileId}")

            withContext(coroutineContext){
                val foundedFile = ticketFilesItems.firstOrNull { it.fileId == fileId }
                // An entry already in the list is updated in place, so the list keeps one model
                // per fileId; if no file model is found, the list is left unchanged.
                if(foundedFile != null && fileModel != null) {
                    foundedFile.apply {
                        fileUrl = fileModel.url
                        absoluteFilePath = fileModel.filePath
                    }
                } else if(fileModel != null)
                     ticketFilesItems.add(TicketFileModel(fileModel))
                checkNeedEnabledDownloadAllButton()
                handleTicketUpdate(ticketId)
            }
        }
    }

    /**
     * Only the first entry with a matching fileId is removed.
     */
    override suspend fun onExpireFile(fileId: String, ticketId: String) {
        if(ticketId == ticketData?.id) {
            ticketFilesItems.firstOrNull { it.fileId == fileId }
                ?.also {
                    withContext(coroutineContext){
                        ticketFilesItems.remove(it)
                        checkNeedEnabledDownloadAllButton()
                    }
                }
            // The ticket is refreshed even when no matching file was in the list.
            handleTicketUpdate(ticketId)
        }
    }
}
