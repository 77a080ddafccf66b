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
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.ticket.details.base.models.IRequiredTicketFieldsListener
import com.fenteno.desktop.ticket.details.base.navigator.ITicketFragmentNavigator
import com.fenteno.desktop.ticket.details.ui.controllers.TicketsController
import com.fenteno.desktop.ticket.details.ui.models.EditTicketModel
import com.fenteno.desktop.ui.fragments.AppBaseSynchronizedListFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.javafx.JavaFx

@Suppress("KotlinConstantConditions")
class TicketsFragment(
  private val navigator: ITicketFragmentNavigator,
  private val localeService: ILocale
) : AppBaseSynchronizedListFragment<BaseMessageModel, TicketsController>(), EditTicketModel.IChangesListener,
  IRequiredTicketFieldsListener, XmppConnectionStateListener, XmppTicketsEventListener, IUploadFileSupport,
  TicketFileProgressListener, XmppFilesTicketEventListener {

  /**
   * Picks the save-error dialog: true offers "close without saving" or "retry", false shows only a
   * notice.
   */
  private var ticketAboutToSaveAndClose = false

  /**
   * Returns the launched job rather than waiting for the navigation to finish.
   */
  private suspend fun showNoAccessToTicketDialog() = launch(bgDispatcher) {
    navigator.setRequestNavigation(navigationLambda = ::openNoAccessNavigation)
    navigator.requestNavigation()
  }

  // Dialog buttons are numbered from 1 in the order they are passed
  private suspend fun showDataSaveOutdatedDialog() = navigator.setRequestNavigation {
    // Only button 1 ("continue") reloads the ticket data. Cancel or any other result keeps the
    // current data.
    navigator.showBlockingDialog(
      localeService.tr("tickets.dialog.error_save_another_user_header"),
      localeService.tr("tickets.dialog.save_error_outdated_content"),
      DialogButtonModel(localeService.tr("tickets.dialog.continue_text")),
      DialogButtonModel(localeService.tr("tickets.dialog.cancel_button_text"))
    ).also { button -> if (button == 1) updateTicketData() }
    true
  }.also { navigator.requestNavigation() }

  private suspend fun showDataSaveErrorDialog() {
    when (ticketAboutToSaveAndClose) {
      true -> navigator.setRequestNavigation {
        when (
          navigator.showBlockingDialog(
            localeService.tr("tickets.dialog.error_dialog_header"),
            localeService.tr("tickets.dialog.error_while_saving"),
            DialogButtonModel(
              localeService.tr("ticket.dialog.close_without_saving"),
              backgroundColor = Colors.RED,
              backgroundHoverColor = Colors.RED_HOVER
            ),
            DialogButtonModel(localeService.tr("ticket.dialog.retry"))
          )
        ) {
          // Button 1 is the red "close without saving" button. It resumes the pending navigation
          // on the JavaFX thread.
          1 -> withContext(Dispatchers.JavaFx) { retrySaveNavigation() }
          // Button 2 repeats the save-and-close. Any other result does nothing.
          2 -> saveAndCloseTicket()
        }
        true
      }

      // No close is pending, so a single-button notice is enough and its result is ignored.
      false -> navigator.setRequestNavigation {
        navigator.showBlockingDialog(
          localeService.tr("tickets.dialog.error_dialog_header"),
          localeService.tr("tickets.dialog.try_again_save"),
          DialogButtonModel(localeService.tr("tickets.dialog.accept_button_text"))
        )
        true
      }
    }

    // Both branches only register the dialog. It is shown from here.
    navigator.requestNavigation()
  }
}
