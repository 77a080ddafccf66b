package com.fenteno.desktop.ui.stages.ticket.fragments

import com.fenteno.desktop.base.ui.custom.dialog.models.ButtonAlign
import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.interfaces.IFragment
import com.fenteno.desktop.base.ui.services.navigation.IBasedNavigator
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
import com.fenteno.desktop.ui.stages.ticket.enums.TicketDataAction
import com.fenteno.desktop.ui.stages.ticket.models.EditTicketModel
import com.fenteno.desktop.ui.stages.ticket.models.IRequiredTicketFieldsListener
import com.fenteno.desktop.ui.stages.ticket.models.TicketDataModel
import com.fenteno.desktop.ui.stages.ticket.navigator.ITicketFragmentNavigator

import javafx.application.Platform

import kotlinx.coroutines.withContext

/**
 * Ticket stage fragment. Shows the dialogs offered when the user tries to close the stage
 * while changes are unsaved or files are still loading, and runs the save and exit actions
 * that follow from the chosen button.
 */
class TicketsFragment(
    private val navigator: ITicketFragmentNavigator
) :
    AppBaseSynchronizedListFragment<BaseMessageModel, TicketsController, IFragment>(),
    EditTicketModel.IChangesListener, IRequiredTicketFieldsListener, XmppConnectionStateListener,
    XmppTicketsEventListener, IUploadFileSupport, TicketFileProgressListener,
    XmppFilesTicketEventListener {

    private var ticketData: TicketDataModel? = null
    /**
     * Read when the accept button is pressed, so it must be assigned before this dialog can show,
     * or the read throws.
     */
    private lateinit var ticketDataAction: TicketDataAction

    private suspend fun showCloseDialog() {
        // Assigned inside the navigation request and read after requestNavigation returns. If the
        // block never runs, it stays 0 and the scroll position is not restored.
        var pressedButtonNumber = 0
        // Captured before the dialog opens so the parameters scroll position can be put back if
        // the user stays on the ticket.
        val vvalue = controller.getParametersScrollVValue()

        navigator.setRequestNavigation {
            // showBlockingDialog needs an IBasedNavigator, so this cast throws if the navigator
            // does not implement it. The returned number follows the order of the buttons passed:
            // 1 cancel, 2 accept, 3 back.
            pressedButtonNumber = (navigator as IBasedNavigator).showBlockingDialog(
                tr("ticket.dialog.exit_with_changes_header"),
                tr("ticket.dialog.exit_with_changes_content"),
                DialogButtonModel(
                    text = tr("ticket.dialog.exit_with_changes_cancel_button"),
                    textColor = Colors.RED,
                    textHoverColor = Colors.RED_HOVER
                ),
                DialogButtonModel(
                    text = tr("ticket.dialog.exit_with_changes_accept_button")
                ),
                DialogButtonModel(
                    text = tr("ticket.dialog.exit_with_changes_back_button"),
                    align = ButtonAlign.ALIGN_LEFT
                )
            )

            // Every branch yields true, whichever button was pressed.
            return@setRequestNavigation when(pressedButtonNumber) {
                1 -> {
                    withContext(coroutineContext){
                        showExitDialog()
                    }
                    true
                }
                2 -> {
                    // Creating saves a new ticket. Otherwise the existing ticket is saved, and a
                    // missing ticketData counts as a failed save, so the retry dialog appears.
                    val isSuccess = if (ticketDataAction == TicketDataAction.CREATE) {
                        saveNewTicket()
                    } else {
                        ticketData?.let { saveEditTicket(it.id, it.transactionID) } ?: false
                    }

                    if (!isSuccess) {
                        cantSaveTicketOnCloseStageDialog()
                    } else {
                        withContext(coroutineContext) {
                            showExitDialog()
                        }
                    }
                    return@setRequestNavigation true
                }
                else -> true
            }
        }

        navigator.requestNavigation()

        // "Back" keeps the user on the ticket, so restore the parameters scroll position
        if (pressedButtonNumber == 3) {
            // Deferred to the JavaFX application thread, after the navigation request has
            // finished.
            Platform.runLater{
                controller.setParametersScrollVValue(vvalue)
            }
        }
    }

    private suspend fun showFileLoadingOnCloseDialog() {
        navigator.setRequestNavigation {
            val pressedButtonNumber: Int =
                (navigator as IBasedNavigator).showBlockingDialog(
                    tr("ticket.dialog.files_loading_not_end_header"),
                    tr("ticket.dialog.files_loading_not_end_text"),
                    DialogButtonModel(
                        text = tr("ticket.dialog.exit_with_changes_back_button"),
                        align = ButtonAlign.ALIGN_LEFT
                    ),
                    DialogButtonModel(
                        text = tr("tickets.dialog.close_button_text")
                    )
                )

            // Button 1 is "back" here. Only button 2 cancels the loads and exits.
            when(pressedButtonNumber) {
                1 -> {
                    true
                }
                2 -> {
                    // Pending file loads are cancelled before the exit dialog opens.
                    cancelAllLoadingFiles()
                    showExitDialog()
                    true
                }
                3 -> {
                    true
                }
                else -> true
            }
        }

        navigator.requestNavigation()
    }

    private suspend fun cantSaveTicketOnCloseStageDialog() {
        var pressedButtonNumber = 0
        // Captured before the dialog opens so the scroll position can be restored when the user
        // stays.
        val vvalue = controller.getParametersScrollVValue()

        navigator.setRequestNavigation {
            pressedButtonNumber = (navigator as IBasedNavigator).showBlockingDialog(
                tr("tickets.dialog.error_dialog_header"),
                tr("tickets.dialog.try_again_save"),
                DialogButtonModel(
                    tr("tickets.dialog.continue_text")
                ),
                DialogButtonModel(
                    tr("ticket.dialog.exit_with_changes_cancel_button")
                ),
                DialogButtonModel(
                    tr("tickets.dialog.cancel_button_text")
                )
            )

            // Only button 2 leaves without saving. Buttons 1 and 3 keep the user on the ticket.
            return@setRequestNavigation when(pressedButtonNumber) {
                2 -> {
                    withContext(coroutineContext){
                        showExitDialog()
                    }
                    true
                }
                else-> true
            }
        }

        navigator.requestNavigation()

        // The user stays on the ticket, so restore the parameters scroll position
        if (pressedButtonNumber == 1 || pressedButtonNumber == 3) {
            Platform.runLater {
                controller.setParametersScrollVValue(vvalue)
            }
        }
    }

}
