package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.navigation.showBlockingDialog
import com.fenteno.desktop.chat.chat.base.interfaces.IUploadFileSupport
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.core.data.services.files.tickets.TicketFileProgressListener
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.domain.xmpp.events.XmppTicketsEventListener
import com.fenteno.desktop.domain.domain.xmpp.events.tickets.XmppFilesTicketEventListener
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ticket.details.base.models.IRequiredTicketFieldsListener
import com.fenteno.desktop.ticket.details.base.models.TicketHistoryModel
import com.fenteno.desktop.ticket.details.base.navigator.ITicketFragmentNavigator
import com.fenteno.desktop.ticket.details.ui.controllers.TicketsController
import com.fenteno.desktop.ticket.details.ui.models.EditTicketModel
import com.fenteno.desktop.ticket.details.ui.models.TicketDataModel
import com.fenteno.desktop.ui.fragments.AppBaseSynchronizedListFragment
import javafx.application.Platform
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.javafx.JavaFx

class TicketsFragment : AppBaseSynchronizedListFragment<BaseMessageModel, TicketsController>(),
    EditTicketModel.IChangesListener, IRequiredTicketFieldsListener, XmppConnectionStateListener,
    XmppTicketsEventListener, IUploadFileSupport, TicketFileProgressListener, XmppFilesTicketEventListener {

    private var ticketID: String? = null

    lateinit var navigator: ITicketFragmentNavigator
    lateinit var localeService: ILocale

    var ticketData: TicketDataModel? = null
    var ticketHistoryAsync: TicketHistoryModel? = null

    private suspend fun cantSaveTicketOnCloseStageDialog() {
        // Stays 0 if the navigation handler never runs, so no scroll restore happens in that case.
        var pressedButtonNumber = 0
        // Captured before the dialog is shown, so the restored value is the position from before
        // the dialog.
        val vvalue = controller.parametersScrollVValue
        navigator.setRequestNavigation {
            navigator.showBlockingDialog(
                localeService.tr("tickets.dialog.error_dialog_header"),
                localeService.tr("tickets.dialog.try_again_save"),
                arrayOf(
                    DialogButtonModel(localeService.tr("tickets.dialog.continue_text")),
                    DialogButtonModel(localeService.tr("ticket.dialog.exit_with_changes_cancel_button")),
                    DialogButtonModel(localeService.tr("tickets.dialog.cancel_button_text"))
                ),
            ).also {
                pressedButtonNumber = it
                if (it == 2) {
                    withContext(Dispatchers.JavaFx) {
                    }
                }
            }
            true
        }
        navigator.requestNavigation()
        // Restore the parameters scroll position when the user stays on the ticket
        when (pressedButtonNumber) {
            1, 3 -> {
                // Queued on the JavaFX thread because this suspend function may resume off it and
                // the scroll value belongs to a UI control.
                Platform.runLater {
                    controller.parametersScrollVValue = vvalue
                }
            }
        }
    }

    /**
     * Single-button notice; the pressed index is ignored.
     */
    private suspend fun showFileSizeLimitDialog() {
        navigator.setRequestNavigation {
            navigator.showBlockingDialog(
                localeService.tr("ticket.dialog.file_size_limit_error_header"),
                localeService.tr("ticket.dialog.file_size_limit_error_text"),
                arrayOf(
                    DialogButtonModel(localeService.tr("tickets.dialog.accept_clear_button_text")),
                ),
            )
            true
        }
        navigator.requestNavigation()
    }

    private suspend fun showFileCountLimitDialog() {
        navigator.setRequestNavigation {
            navigator.showBlockingDialog(
                localeService.tr("ticket.dialog.file_count_limit_error_header"),
                localeService.tr("ticket.dialog.file_count_limit_error_text"),
                arrayOf(
                    DialogButtonModel(localeService.tr("tickets.dialog.accept_clear_button_text")),
                ),
            )
            true
        }
        navigator.requestNavigation()
    }

    private suspend fun updateTicketData() {
        logService.info("TicketsFragment", "Try updating ticket data...")
        try {
            // Assigned before the null check, so a null result also clears previously loaded data.
            ticketData = initTicketData(ticketID)
            val data = ticketData
            if (data == null) {
                return
            } else {
                // Ticket fields are applied on the JavaFX dispatcher because they change UI state.
                withContext(Dispatchers.JavaFx) {
                    applyTicketData(data)
                }
                // History is applied only when ticket data loaded; it is not reloaded here, so the
                // last stored history is reused.
                ticketHistoryAsync?.let {
                    updateItems(it.items)
                }
            }
        } catch (ex: Exception) {
            // The failure is only logged and not rethrown, so callers cannot tell a failed update
            // from a successful one.
            logService.error("TicketsFragment", "Error updating ticket data...")
        } finally {
            // Runs after success, the early return for null data and a caught exception alike, so
            // the view is always reset.
            withContext(Dispatchers.JavaFx) {
                resetTicketDataView()
            }
        }
    }

}
