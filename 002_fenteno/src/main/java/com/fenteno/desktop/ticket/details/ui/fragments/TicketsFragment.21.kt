package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.chat.chat.base.interfaces.IUploadFileSupport
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.core.data.services.files.tickets.TicketFileProgressListener
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketFilesInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.domain.xmpp.events.XmppTicketsEventListener
import com.fenteno.desktop.domain.domain.xmpp.events.tickets.XmppFilesTicketEventListener
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ticket.details.base.enums.TicketDataAction
import com.fenteno.desktop.ticket.details.base.models.IRequiredTicketFieldsListener
import com.fenteno.desktop.ticket.details.base.models.TicketKindModel
import com.fenteno.desktop.ticket.details.base.models.TicketTypeModel
import com.fenteno.desktop.ticket.details.base.navigator.ITicketFragmentNavigator
import com.fenteno.desktop.ticket.details.ui.controllers.TicketsController
import com.fenteno.desktop.ticket.details.ui.models.EditTicketModel
import com.fenteno.desktop.ticket.details.ui.models.TicketDataModel
import com.fenteno.desktop.ui.fragments.AppBaseSynchronizedListFragment
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.javafx.JavaFx

class TicketsFragment : AppBaseSynchronizedListFragment<BaseMessageModel, TicketsController>(),
        EditTicketModel.IChangesListener, IRequiredTicketFieldsListener,
        XmppConnectionStateListener, XmppTicketsEventListener, IUploadFileSupport,
        TicketFileProgressListener, XmppFilesTicketEventListener {

    private lateinit var navigator: ITicketFragmentNavigator

    private lateinit var ticketFilesInteractor: ITicketFilesInteractor

    private lateinit var localeService: ILocale

    private var ticketData: TicketDataModel? = null

    private var editTicketModel: EditTicketModel? = null

    private lateinit var ticketDataAction: TicketDataAction

    private var ticketAboutToSaveAndClose: Boolean = false

    private lateinit var saveTicketExceptionHandler: CoroutineExceptionHandler

    private fun setSelectedKind(kindId: String) {
        when (ticketDataAction) {
            TicketDataAction.CREATE -> {
                val kindsList = ticketData?.kinds ?: emptyList()
                val currentKind = kindsList.firstOrNull { it.id == kindId }
                // If kindId matches no kind, the new kind has an empty name and no types.
                val types = kindsList.firstOrNull { it.id == kindId }?.types ?: emptyList()
                // every type of the selected kind gets the additional fields of all its types
                val additionalFields = types.flatMap { it.additionalFields }
                ticketData?.selectedKind = TicketKindModel(
                    kindId,
                    currentKind?.name ?: "",
                    types.map { TicketTypeModel(it.id, it.name, additionalFields) }
                )
            }
            // Existing tickets only change the kind id on the edit model and leave ticketData
            // untouched.
            TicketDataAction.VIEW,
            TicketDataAction.COMPLETED -> editTicketModel?.kindID = kindId
        }
    }

    fun closeTicket() {
        navigator.closeTicketStage()
    }

    /**
     * The flag is set before the save starts, and join keeps this coroutine alive until the save
     * and its result handling finish.
     */
    fun saveAndCloseTicket() = launch(Dispatchers.JavaFx) {
        ticketAboutToSaveAndClose = true
        provideSaveClick(true).join()
    }

    /**
     * The finally block runs even when the save throws, so showSaveResult always gets a result,
     * which stays false unless the save returned true. Any exception is then passed to
     * saveTicketExceptionHandler.
     */
    fun provideSaveClick(closeTicketIfSuccess: Boolean = false) = launch(saveTicketExceptionHandler) {
        var result = false
        try {
            // Copied into a local because the property is a mutable var, which cannot be
            // smart-cast after the null check.
            val ticketData = ticketData
            if (ticketData == null) {
                // With no data loaded, a CREATE click only loads new ticket data on the UI thread.
                // Nothing is saved and the result stays false.
                if (ticketDataAction == TicketDataAction.CREATE)
                    withContext(Dispatchers.JavaFx) {
                        loadNewTicketData(this@TicketsFragment)
                    }
            } else {
                result = withContext(bgDispatcher) {
                    saveTicketDataInBackground(this@TicketsFragment, ticketData)
                }
                if (!result) {
                    controller.showTabWithErrors()
                } else {
                    // After the first successful save the ticket exists, so the fragment switches
                    // to VIEW and later clicks go down the edit path.
                    if (ticketDataAction == TicketDataAction.CREATE) {
                        ticketDataAction = TicketDataAction.VIEW
                        controller.changeEmptyFilesListPlaceholder(false)
                        navigator.changeStageTitle(localeService.tr("tickets.stage_edit_title") + createWindowTitleInfo())
                    }
                    controller.setDeadlineValid()
                    updateTicketModelFromCacheAfterSave()
                    ticketFilesInteractor.subscribeToProgress(this@TicketsFragment)
                    controller.addTrackButtonToScene()
                }
            }
        } finally {
            withContext(Dispatchers.JavaFx) {
                showSaveResult(this@TicketsFragment, result, closeTicketIfSuccess)
            }
        }
    }

}
