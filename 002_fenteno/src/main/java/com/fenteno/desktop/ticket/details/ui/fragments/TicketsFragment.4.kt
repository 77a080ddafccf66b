package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.chat.chat.base.interfaces.IUploadFileSupport
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.core.data.enums.FileProcessStatus
import com.fenteno.desktop.core.data.services.files.tickets.TicketFileProgressListener
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.domain.xmpp.events.XmppTicketsEventListener
import com.fenteno.desktop.domain.domain.xmpp.events.tickets.XmppFilesTicketEventListener
import com.fenteno.desktop.ticket.details.base.enums.TicketDataAction
import com.fenteno.desktop.ticket.details.base.models.IRequiredTicketFieldsListener
import com.fenteno.desktop.ticket.details.base.models.TicketFileModel
import com.fenteno.desktop.ticket.details.base.navigator.ITicketFragmentNavigator
import com.fenteno.desktop.ticket.details.ui.controllers.TicketsController
import com.fenteno.desktop.ticket.details.ui.models.EditTicketModel
import com.fenteno.desktop.ticket.details.ui.models.TicketDataModel
import com.fenteno.desktop.ui.fragments.AppBaseSynchronizedListFragment
import javafx.collections.ObservableList
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.javafx.JavaFx

class TicketsFragment(
    private val supportLineID: String?,
    private val initiatorID: String?,
    val navigator: ITicketFragmentNavigator,
    private val linkInteractor: ILinkInteractor
) : AppBaseSynchronizedListFragment<BaseMessageModel, TicketsController>(),
    EditTicketModel.IChangesListener,
    IRequiredTicketFieldsListener,
    XmppConnectionStateListener,
    XmppTicketsEventListener,
    IUploadFileSupport,
    TicketFileProgressListener,
    XmppFilesTicketEventListener {

    private val TAG = "TicketsFragment"
    lateinit var ticketFilesItems: ObservableList<TicketFileModel>
    var ticketData: TicketDataModel? = null
    var editTicketModel: EditTicketModel? = null
    lateinit var ticketDataAction: TicketDataAction
    /**
     * Failures during the exit checks are logged here.
     */
    private val saveTicketExceptionHandler = CoroutineExceptionHandler { coroutineContext, throwable ->
        getLogService().error(TAG, "Save ticket exception handler message = ${throwable.message}")
        throwable.printStackTrace()
    }

//region [FILE ACTIONS]

    fun showFile(model: TicketFileModel) {
        logService.debug(
            TAG,
            "Show file with name = ${model.fileName}, id = ${model.fileId}"
        )
        // If the file can't be opened directly, its directory is browsed instead.
        if (!linkInteractor.openFile(model.absoluteFilePath)) {
            logService.debug(TAG, "Failed to open file, browse in directory")
            linkInteractor.browseInDirectory(model.absoluteFilePath)
        }
    }

//endregion

    override fun onBeforeShow() {
        super.onBeforeShow()
        // The model is built off the UI thread. ticketDataAction must be set before showing, or
        // reading the lateinit throws.
        launch(bgDispatcher) {
            when (ticketDataAction) {
                TicketDataAction.CREATE -> {
                    createTicketModelForCreationAndShow()
                }
                TicketDataAction.VIEW, TicketDataAction.COMPLETED -> {
                    createTicketModelForPreviewAndShow()
                }
            }
        }
    }
//region [EXITING]

    fun checkChangesAndShowExitDialogs(): Job = launch(bgDispatcher + saveTicketExceptionHandler) {
        // Closing is blocked by a warning while any file is still loading. The changes check runs
        // only when no file is loading.
        if (ticketFilesItems.any { it.fileProcessStatus == FileProcessStatus.LOADING }) {
            withContext(Dispatchers.JavaFx) {
                checkChangesLoadingDialog()
            }
            showFileLoadingOnCloseDialog()
        } else {
            showExitDialog()
        }
    }

    private suspend fun showExitDialog() {
        // For an existing ticket, only edits in editTicketModel count. A null model means nothing
        // to save.
        val hasAnyChanges: Boolean =
            if (ticketDataAction == TicketDataAction.VIEW || ticketDataAction == TicketDataAction.COMPLETED) {
                editTicketModel?.hasAnyChanges() ?: false
            } else {
                // With both ids known, a chosen kind or type counts as a change; otherwise any ticket data does
                val ticketDataChanges =
                    if (supportLineID != null && initiatorID != null) ticketData?.selectedKind != null || ticketData?.selectedType != null else ticketData != null
                (ticketData?.hasAnyChanges() ?: false
                        || ticketDataChanges
                        || isTextFieldsChanges())
            }
        // The stage is brought forward before the close dialog so the user sees what would be
        // lost. With no changes the stage closes without asking.
        if (hasAnyChanges) {
            // This job runs on bgDispatcher, so every UI call switches to the JavaFX thread.
            withContext(Dispatchers.JavaFx) {
                controller.changePopupState()
                navigator.showStage()
            }
            showCloseDialog()
        } else {
            withContext(Dispatchers.JavaFx) {
                navigator.closeTicketStage()
            }
        }
    }

    /**
     * This is true when at least one of summary, description, solution, deadline or duration is
     * not empty. Typed text therefore counts as a change even if the ticket data is unchanged.
     */
    private fun isTextFieldsChanges(): Boolean = with(controller) {
        !(isSummaryEmpty() &&
                isDescriptionEmpty() &&
                isSolutionEmpty() &&
                isDeadlineEmpty() &&
                isDurationEmpty())
    }

}
