package com.fenteno.desktop.ui.stages.ticket.fragments

import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.interfaces.IFragment
import com.fenteno.desktop.base.ui.services.navigation.showBlockingDialog
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.data.services.files.tickets.TicketFileProgressListener
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.xmpp.events.XmppTicketsEventListener
import com.fenteno.desktop.domain.xmpp.events.tickets.XmppFilesTicketEventListener
import com.fenteno.desktop.ui.fragments.AppBaseSynchronizedListFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.base.interfaces.IUploadFileSupport
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import com.fenteno.desktop.ui.stages.ticket.controllers.TicketsController
import com.fenteno.desktop.ui.stages.ticket.models.EditTicketModel
import com.fenteno.desktop.ui.stages.ticket.models.IRequiredTicketFieldsListener
import com.fenteno.desktop.ui.stages.ticket.models.TicketDataModel
import com.fenteno.desktop.ui.stages.ticket.navigator.ITicketFragmentNavigator
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TicketsFragment(
    private val navigator: ITicketFragmentNavigator,
) : AppBaseSynchronizedListFragment<BaseMessageModel, TicketsController, IFragment>(),
    EditTicketModel.IChangesListener,
    IRequiredTicketFieldsListener,
    XmppConnectionStateListener,
    XmppTicketsEventListener,
    IUploadFileSupport,
    TicketFileProgressListener,
    XmppFilesTicketEventListener
{

    private var ticketData: TicketDataModel? = null
    private var ticketAboutToSaveAndClose = false

    // Reloads ticket data from the cache with the flag set to true. If the field is still null
    // afterwards, nothing is rebuilt.
    private suspend fun updateTicketModelFromCacheAfterSave() {
        updateTicketDataFromCache(true)
        // The lambda parameter is a non-null snapshot of the field, so the body uses the value
        // read here even if the field is reassigned meanwhile.
        ticketData?.let { ticketData ->
            withContext(coroutineContext) { updateTicketModelFromCacheAfterSaveBody(ticketData) }
        }
    }

    private suspend fun createTicketModelForPreviewFromCachedDataAndShow() {
        // Same flow as after a save, but with the flag false, and the result is shown as a
        // preview.
        updateTicketDataFromCache(false)
        ticketData?.let { ticketData ->
            withContext(coroutineContext) { createTicketModelForPreviewBody(ticketData) }
        }
    }

    // Returns the launched Job at once, so the caller does not wait for the alert to be shown.
    private suspend fun showFailedToOpenTicketAlert() = launch(bgDispatcher) {
        navigator.setRequestNavigation { failedToOpenTicketAlertRequest() }
        navigator.requestNavigation()
    }

    private suspend fun showNoAccessToTicketDialog() = launch(bgDispatcher) {
        navigator.setRequestNavigation { noAccessToTicketRequest() }
        navigator.requestNavigation()
    }

    private suspend fun showDataSaveOutdatedDialog() {
        // The request has to be registered before requestNavigation is called, which then runs it.
        navigator.setRequestNavigation {
            when (navigator.showBlockingDialog(
                tr("tickets.dialog.error_save_another_user_header"),
                tr("tickets.dialog.save_error_outdated_content"),
                DialogButtonModel(tr("tickets.dialog.continue_text")),
                DialogButtonModel(tr("tickets.dialog.cancel_button_text")),
            )) {
                // Only result 1 reloads ticket data. Result 2 and any other value leave it
                // untouched.
                1 -> updateTicketData()
                2 -> {}
            }
            // Reports true whichever button was pressed.
            true
        }
        navigator.requestNavigation()
    }

    private suspend fun showDataSaveErrorDialog() {
        // With the flag set, a two-choice dialog is shown. Otherwise a single-button notice is
        // shown.
        if (ticketAboutToSaveAndClose) {
            navigator.setRequestNavigation {
                when (navigator.showBlockingDialog(
                    tr("tickets.dialog.error_dialog_header"),
                    tr("tickets.dialog.error_while_saving"),
                    DialogButtonModel(tr("ticket.dialog.close_without_saving"), bgColor = Colors.RED, bgHoveredColor = Colors.RED_HOVER),
                    DialogButtonModel(tr("ticket.dialog.retry")),
                )) {
                    // Results other than 1 and 2 take no action.
                    1 -> withContext(coroutineContext) { showDataSaveErrorRetry() }
                    2 -> saveAndCloseTicket()
                }

                true
            }
        } else {
            navigator.setRequestNavigation {
                // The dialog result is ignored here.
                navigator.showBlockingDialog(
                    tr("tickets.dialog.error_dialog_header"),
                    tr("tickets.dialog.try_again_save"),
                    DialogButtonModel(tr("tickets.dialog.accept_button_text")),
                )
                true
            }
        }
        navigator.requestNavigation()
    }


}
