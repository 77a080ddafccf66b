package com.fenteno.desktop.ui.stages.ticket.fragments

import com.fenteno.desktop.base.ui.interfaces.IFragment
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.services.files.tickets.TicketFileProgressListener
import com.fenteno.desktop.domain.interactors.tickets.ITicketDataInteractor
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
import com.fenteno.desktop.ui.stages.ticket.navigator.ITicketFragmentNavigator
import com.fenteno.desktop.ui.stages.ticket.stages.TicketStage

import javax.inject.Inject

import kotlinx.coroutines.withContext

import retrofit2.HttpException

class TicketsFragment(
    private val ticketsWindow: TicketStage,
    ticketID: String?,
    val supportLineID: String?,
    private val initiatorID: String?,
    private val navigator: ITicketFragmentNavigator
) : AppBaseSynchronizedListFragment<BaseMessageModel, TicketsController, IFragment>() , EditTicketModel.IChangesListener, IRequiredTicketFieldsListener, XmppConnectionStateListener, XmppTicketsEventListener, IUploadFileSupport, TicketFileProgressListener, XmppFilesTicketEventListener {

    var ticketID: String? = ticketID
        private set
    private lateinit var ticketDataAction: TicketDataAction

    @Inject
    lateinit var ticketDataInteractor: ITicketDataInteractor

    private var ticketData: TicketDataModel? = null
    private var editTicketModel: EditTicketModel? = null

    // Asks for confirmation when there are unsaved changes, otherwise closes the ticket stage.
    private suspend fun showExitDialog() {

        var hasAnyChanges = false

        // For VIEW and COMPLETED only editTicketModel is checked. Other actions also check
        // ticketData and the controller's text fields.
        if (ticketDataAction != TicketDataAction.VIEW && ticketDataAction != TicketDataAction.COMPLETED) {

            // With both supportLineID and initiatorID set, only a selected kind or type counts as
            // a change. Otherwise any non-null ticketData counts.
            val ticketDataChanges = if (supportLineID != null && initiatorID != null) {
                ticketData?.selectedKind != null || ticketData?.selectedType != null
            } else {
                ticketData != null
            }

            hasAnyChanges = ticketData?.hasAnyChanges() == true
                    || ticketDataChanges
                    || isTextFieldsChanges()

        } else {
            // A null editTicketModel counts as no changes, so the stage closes without a dialog.
            hasAnyChanges = editTicketModel?.hasAnyChanges() ?: false
        }

        if (hasAnyChanges) {
            withContext(coroutineContext) {
                controller.changePopupState()
                ticketsWindow.showStage()
            }

            showCloseDialog()
        } else {
            withContext(coroutineContext) {
                navigator.closeTicketStage()
            }
        }
    }

    /**
     * Any non-empty text field counts as an unsaved change.
     */
    private fun isTextFieldsChanges(): Boolean {
        return with(controller) {
            !isSummaryEmpty() ||
                    !isDescriptionEmpty() ||
                    !isSolutionEmpty() ||
                    !isDeadlineEmpty() ||
                    !isDurationEmpty()
        }
    }

    private suspend fun createTicketModelForPreviewAndShow() {
        LogUtils.info("TicketsFragment", "Ticket data action: View")

        try {
            createTicketModelForPreviewFromLoadedDataAndShow()
        } catch (exception: Exception) {
            // A 403 means the user has no access, so only then is the no-access dialog shown. Any
            // other failure falls back to cached data, and if that also throws, the open-failed
            // alert is shown.
            if (!(exception is HttpException && exception.code() == 403)) {
                try {
                    withContext(coroutineContext) {
                        navigator.showTicketPreview(this@TicketsFragment)
                    }
                    createTicketModelForPreviewFromCachedDataAndShow()
                    checkAccessToServiceDesk()
                    // Marking the action COMPLETED makes showExitDialog check only editTicketModel
                    // for changes.
                    ticketDataAction = TicketDataAction.COMPLETED
                } catch (exception: Exception) {
                    showFailedToOpenTicketAlert()
                }
            } else {
                showNoAccessToTicketDialog()
            }
        }
    }

    private suspend fun updateTicketDataFromCache(loadTicketSystemData: Boolean) {
        ticketData = withContext(bgDispatcher) {
            // This throws IllegalStateException when ticketID is null, so call it only after
            // ticketID is set.
            val ticketEntity = ticketDataInteractor.getTicketFromCache( ticketID ?: throw IllegalStateException() )
            // The support line comes from the cached entity, not from the constructor argument.
            val supportLineID = ticketEntity.supportLineID
            val ticketDataModel = createTicketModel( ticketEntity, supportLineID, loadTicketSystemData = loadTicketSystemData )
            // Each call replaces editTicketModel and registers this fragment as its
            // required-fields and changes listener.
            editTicketModel = EditTicketModel(ticketDataModel).also {
                it.requiredFieldsListener = this@TicketsFragment
                it.changesListener = this@TicketsFragment
            }
            ticketDataModel
        }
    }
}
