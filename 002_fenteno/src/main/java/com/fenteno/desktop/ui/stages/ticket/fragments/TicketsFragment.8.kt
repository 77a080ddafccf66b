package com.fenteno.desktop.ui.stages.ticket.fragments

import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.interfaces.IFragment
import com.fenteno.desktop.base.ui.services.navigation.showBlockingDialog
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.LogUtils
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
import com.fenteno.desktop.ui.stages.ticket.models.TicketHistoryModel
import com.fenteno.desktop.ui.stages.ticket.navigator.ITicketFragmentNavigator
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TicketsFragment : AppBaseSynchronizedListFragment<BaseMessageModel, TicketsController, IFragment>(),
    EditTicketModel.IChangesListener,
    IRequiredTicketFieldsListener,
    XmppConnectionStateListener,
    XmppTicketsEventListener,
    IUploadFileSupport,
    TicketFileProgressListener,
    XmppFilesTicketEventListener {

    internal val navigator: ITicketFragmentNavigator
    private var ticketID: String? = null
    internal var ticketData: TicketDataModel? = null
    internal var ticketHistoryAsync: TicketHistoryModel? = null

    private suspend fun showFileSizeLimitDialog() {
        // The dialog is stored as the pending navigation first, then run by requestNavigation, so
        // this order must be kept.
        navigator.setRequestNavigation {
            navigator.showBlockingDialog(
                tr("ticket.dialog.file_size_limit_error_header"),
                tr("ticket.dialog.file_size_limit_error_text"),
                DialogButtonModel(tr("tickets.dialog.accept_clear_button_text")),
            )

            true
        }
        navigator.requestNavigation()
    }

    private suspend fun showFileCountLimitDialog() {
        navigator.setRequestNavigation {
            navigator.showBlockingDialog(
                tr("ticket.dialog.file_count_limit_error_header"),
                tr("ticket.dialog.file_count_limit_error_text"),
                DialogButtonModel(tr("tickets.dialog.accept_clear_button_text")),
            )

            true
        }
        navigator.requestNavigation()
    }

    private fun createTicketModelForPreviewFromLoadedDataAndShow() = launch(bgDispatcher) {
        ticketData = initTicketData(getTicketID())
        // If initTicketData returns null, nothing below runs: no progress subscription and the
        // loading indicator stays.
        ticketData?.let {
            // Progress events are subscribed only once ticket data exists.
            getTicketFilesInteractor().subscribeToProgress(this@TicketsFragment)
            //Обновляем первый шаг создания тикета
            withContext(this@TicketsFragment.coroutineContext) {
                hideListLoading()
                updateRequiredTicketFields(it)
            }
            //Обновляем, собственно, тикет
            ticketHistoryAsync = createTicketHistoryAsync().await()
            ticketHistoryAsync?.let { historyModel ->
                updateItems(historyModel.items) {
                    scrollToLastItem()
                    hideListLoading()
                }
            } ?: sendReadMark()
        }
    }

    private suspend fun updateTicketData()
    {
        LogUtils.info("TicketsFragment", "Try updating ticket data...")
        try {
            ticketData = initTicketData(ticketID)
            ticketData?.let { ticket ->
                withContext(coroutineContext) {
                    //Обновить данные в первом шаге создания тикета
                    updateRequiredTicketFields(ticket)
                }
                //и во втором
                ticketHistoryAsync?.let { updateItems(it.items) }
            }
        }
        catch (_: Exception) {
            LogUtils.error("TicketsFragment", "Error updating ticket data...")
        }
        finally {
            // Runs in finally so the list loading indicator is hidden even when loading fails or
            // throws.
            withContext(coroutineContext) {
                hideListLoading()
            }
        }
    }
}
