package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.base.ui.controls.dialog.models.ButtonAlign
import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.navigation.IBasedNavigator
import com.fenteno.desktop.base.ui.navigation.showBlockingDialog
import com.fenteno.desktop.chat.chat.base.interfaces.IUploadFileSupport
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.core.data.services.files.tickets.TicketFileProgressListener
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.domain.xmpp.events.XmppTicketsEventListener
import com.fenteno.desktop.domain.domain.xmpp.events.tickets.XmppFilesTicketEventListener
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.ticket.details.base.enums.TicketDataAction
import com.fenteno.desktop.ticket.details.base.models.IRequiredTicketFieldsListener
import com.fenteno.desktop.ticket.details.base.navigator.ITicketFragmentNavigator
import com.fenteno.desktop.ticket.details.ui.controllers.TicketsController
import com.fenteno.desktop.ticket.details.ui.models.EditTicketModel
import com.fenteno.desktop.ticket.details.ui.models.TicketDataModel
import com.fenteno.desktop.ui.fragments.AppBaseSynchronizedListFragment

import javafx.application.Platform

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.javafx.JavaFx

@Suppress("MemberVisibilityCanBePrivate")
class TicketsFragment(
    private val navigator: ITicketFragmentNavigator,
    private val localeService: ILocale
) :
    AppBaseSynchronizedListFragment<BaseMessageModel, TicketsController>(),
    EditTicketModel.IChangesListener,
    IRequiredTicketFieldsListener,
    XmppConnectionStateListener,
    XmppTicketsEventListener,
    IUploadFileSupport,
    TicketFileProgressListener,
    XmppFilesTicketEventListener {

    private var ticketData: TicketDataModel? = null

    /**
     * Must be set before the save button in showCloseDialog is chosen. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var ticketDataAction: TicketDataAction

    private suspend fun showCloseDialog() {

        // Stays 0 unless the dialog callback sets it, so the scroll restore below is skipped in
        // that case.
        var pressedButtonNumber = 0
        // Read before the dialog opens, so the form returns to the position it had when the dialog
        // appeared.
        val vvalue = controller.getParametersScrollVValue()

        navigator.setRequestNavigation {

            val result = (navigator as IBasedNavigator).showBlockingDialog(

                headerText = localeService.tr("ticket.dialog.exit_with_changes_header"),
                contentText = localeService.tr("ticket.dialog.exit_with_changes_content"),
                buttons = arrayOf(

                    DialogButtonModel(
                        text = localeService.tr("ticket.dialog.exit_with_changes_cancel_button"),
                        backgroundColor = Colors.RED,
                        hoverColor = Colors.RED_HOVER
                    ),
                    DialogButtonModel(
                        text = localeService.tr("ticket.dialog.exit_with_changes_accept_button")
                    ),
                    DialogButtonModel(
                        text = localeService.tr("ticket.dialog.exit_with_changes_back_button"),
                        align = ButtonAlign.ALIGN_LEFT
                    )
                )
            )

            pressedButtonNumber = result.toInt()

            when (pressedButtonNumber) {

                // Closing touches the UI, so it switches to the JavaFx dispatcher first.
                1 -> withContext(Dispatchers.JavaFx) {

                    acceptCloseAction()
                }

                2 -> {

                    // An edit needs loaded ticketData. If it is null, the save counts as failed
                    // and the stage stays open.
                    val isSuccess = if (ticketDataAction == TicketDataAction.CREATE)
                        saveNewTicket()
                    else
                        ticketData?.let {
                            saveEditTicket(
                                ticketId = it.id,
                                ticketTransactionId = it.transactionID
                            )
                        } ?: false

                    // A failed save shows a dialog instead of closing, so unsaved changes are not
                    // lost.
                    if (!isSuccess)
                        cantSaveTicketOnCloseStageDialog()
                    else
                        withContext(Dispatchers.JavaFx) {

                            saveAndCloseAction()
                        }
                }
            }

            // Returns true for every choice, including going back to the form.
            true
        }

        navigator.requestNavigation()

        // Button 3 returns to the form, so the parameters scroll position is restored.
        if (pressedButtonNumber == 3) {

            // Posted to the FX application thread, since the scroll pane may only be changed
            // there.
            Platform.runLater {

                controller.setParametersScrollVValue(vvalue)
            }
        }
    }

    private suspend fun showFileLoadingOnCloseDialog() = with(navigator) {

        setRequestNavigation {

            val result = (navigator as IBasedNavigator).showBlockingDialog(

                headerText = localeService.tr("ticket.dialog.files_loading_not_end_header"),
                contentText = localeService.tr("ticket.dialog.files_loading_not_end_text"),
                buttons = arrayOf(

                    DialogButtonModel(
                        text = localeService.tr("ticket.dialog.exit_with_changes_back_button"),
                        align = ButtonAlign.ALIGN_LEFT
                    ),
                    DialogButtonModel(
                        text = localeService.tr("tickets.dialog.close_button_text")
                    )
                )
            )

            val pressButtonNumber = result.toInt()

            // Uploads are cancelled before the exit dialog, so none keep running after close. Any
            // other choice leaves them running.
            if (pressButtonNumber == 2) {

                cancelAllLoadingFiles()

                showExitDialog()
            }

            true
        }

        requestNavigation()
    }
}
