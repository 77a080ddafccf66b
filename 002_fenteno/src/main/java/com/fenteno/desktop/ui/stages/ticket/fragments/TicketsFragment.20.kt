package com.fenteno.desktop.ui.stages.ticket.fragments

import com.fenteno.desktop.base.ui.interfaces.IFragment
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.data.services.files.tickets.TicketFileProgressListener
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.xmpp.events.XmppTicketsEventListener
import com.fenteno.desktop.domain.xmpp.events.tickets.XmppFilesTicketEventListener
import com.fenteno.desktop.ui.fragments.AppBaseSynchronizedListFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.base.interfaces.IUploadFileSupport
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import com.fenteno.desktop.ui.stages.ticket.controllers.TicketsController
import com.fenteno.desktop.ui.stages.ticket.enums.TicketDataAction
import com.fenteno.desktop.ui.stages.ticket.models.EditTicketModel
import com.fenteno.desktop.ui.stages.ticket.models.IRequiredTicketFieldsListener
import com.fenteno.desktop.ui.stages.ticket.models.TicketDataModel
import com.fenteno.desktop.ui.stages.ticket.models.TicketKindModel
import com.fenteno.desktop.ui.stages.ticket.models.TicketTypeModel
import com.fenteno.desktop.ui.stages.ticket.navigator.ITicketFragmentNavigator
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TicketsFragment(val navigator: ITicketFragmentNavigator) : AppBaseSynchronizedListFragment<BaseMessageModel, TicketsController, IFragment>(), EditTicketModel.IChangesListener,
    IRequiredTicketFieldsListener, XmppConnectionStateListener, XmppTicketsEventListener,
    IUploadFileSupport, TicketFileProgressListener, XmppFilesTicketEventListener {

    var ticketData: TicketDataModel? = null
    var editTicketModel: EditTicketModel? = null

    lateinit var ticketDataAction: TicketDataAction

    private var ticketAboutToSaveAndClose: Boolean = false

    /**
     * Failures in the save coroutine are only printed and are not passed on to the caller.
     */
    private val saveTicketExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        throwable.printStackTrace()
    }

    fun setSelectedKind(kindId: String) {
        // ticketDataAction is lateinit and must be set before this is called.
        when (ticketDataAction) {
            TicketDataAction.CREATE -> {
                // Without ticket data the kind is built with an empty name and no types.
                val kinds = ticketData?.kinds ?: listOf()
                val selectedKind = kinds.find { it.id == kindId }
                val kindsTypes = kinds.find { it.id == kindId }?.types ?: listOf()
                // Every type of the kind gets the combined fields of all its types, e.g. type A
                // with [x] and type B with [y] both end up with [x, y].
                val types = kindsTypes.flatMap { it.additionalFields }
                ticketData?.setSelectedKind(
                    TicketKindModel(
                        id = kindId,
                        name = selectedKind?.name ?: "",
                        types = kindsTypes.map { type ->
                            TicketTypeModel(type.id, type.name, additionalFields = types)
                        })
                )
            }

            TicketDataAction.VIEW, TicketDataAction.COMPLETED -> editTicketModel?.setKindID(kindId)
        }
    }

    fun closeTicket() {
        navigator.closeTicketStage()
    }

    fun saveAndCloseTicket() = launch(coroutineContext) {
        ticketAboutToSaveAndClose = true
        // Waits for the save, including finishSaveClick, before this coroutine ends.
        provideSaveClick(true).join()
    }

    fun provideSaveClick(closeTicketIfSuccess: Boolean) = launch(saveTicketExceptionHandler) {
        var isSuccess = false
        try {
            // Without loaded ticket data there is nothing to save
            val ticketData = this@TicketsFragment.ticketData ?: run {
                if (ticketDataAction == TicketDataAction.CREATE) {
                    withContext(this@TicketsFragment.coroutineContext) {
                        loadTicketDataForCreate()
                    }
                }
                // Nothing is saved here. In CREATE mode the ticket data is loaded first, and
                // finishSaveClick still runs with false.
                return@launch
            }
            isSuccess = withContext(bgDispatcher) { saveTicketInBackground(ticketData) }
            if (!isSuccess)
                controller.showTabWithErrors()
            else {
                if (ticketDataAction == TicketDataAction.CREATE) {
                    // Once a new ticket has been saved, later saves and kind changes take the VIEW
                    // path instead of creating it again.
                    ticketDataAction = TicketDataAction.VIEW
                    controller.changeEmptyFilesListPlaceholder(false)
                    navigator.changeStageTitle(tr("tickets.stage_edit_title") + createWindowTitleInfo())
                }
                controller.setDeadlineValid()
                updateTicketModelFromCacheAfterSave()
                ticketFilesInteractor.subscribeToProgress(this@TicketsFragment)
                controller.addEyeButtonToScene()
            }
        } finally {
            // Runs on every exit path, including the early return and a thrown exception;
            // isSuccess stays false unless the background save returned true.
            withContext(this@TicketsFragment.coroutineContext) { finishSaveClick(isSuccess, closeTicketIfSuccess) }
        }
    }

}
