package com.fenteno.desktop.ticket.details.ui.controllers

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.field.textfields.MaskedTextField
import com.fenteno.desktop.base.ui.controls.field.textfields.TextAreaWithError
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.base.ui.utils.isFileExistInClipboard
import com.fenteno.desktop.chat.chat.base.views.flowlesschat.FlowlessCell
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.core.models.BasePersonModel
import com.fenteno.desktop.chat.events.InsertFilesEvent
import com.fenteno.desktop.chat.ui.components.controls.inputfield.RichInputField
import com.fenteno.desktop.core.data.enums.FileProcessStatus
import com.fenteno.desktop.imageloader.utils.saveAsFile
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ticket.details.base.cells.TicketMessageCell
import com.fenteno.desktop.ticket.details.base.controls.fileds.ContactChooseField
import com.fenteno.desktop.ticket.details.base.controls.fileds.DateHourMaskedTextFieldWithError
import com.fenteno.desktop.ticket.details.base.controls.fileds.DurationTextField
import com.fenteno.desktop.ticket.details.base.controls.fileds.FieldState
import com.fenteno.desktop.ticket.details.base.controls.fileds.TicketComboboxField
import com.fenteno.desktop.ticket.details.base.enums.TicketSearchFieldType
import com.fenteno.desktop.ticket.details.base.list.TicketFileListView
import com.fenteno.desktop.ticket.details.ui.fragments.TicketsFragment
import com.fenteno.desktop.ui.controllers.BaseController
import java.io.File
import javafx.beans.value.ObservableValue
import javafx.event.ActionEvent
import javafx.scene.control.OverrunStyle
import javafx.scene.input.Clipboard
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox

/**
 * Bridges the ticket details view and TicketsFragment: field listeners forward edits to the
 * fragment and clear field errors, and button handlers route save, close and chat actions.
 */
class TicketsController : BaseController<TicketsFragment>() {
    private lateinit var localeService: ILocale

    private lateinit var container: StackPane

    private lateinit var parametersTabContent: VBox

    private lateinit var ticketPriority: TicketComboboxField

    private lateinit var ticketKind: TicketComboboxField

    private lateinit var ticketType: TicketComboboxField

    private lateinit var ticketChannel: TicketComboboxField

    private lateinit var ticketDeadline: DateHourMaskedTextFieldWithError

    private lateinit var ticketDuration: DurationTextField

    private lateinit var ticketFileListView: TicketFileListView

    // --- Private Handlers / Helpers ---
    private fun checkFileStatus(fragment: TicketsFragment, fileId: String) =
        fragment.checkNeedChangeFileStatus(fileId)

    private fun showFileContextMenu(fragment: TicketsFragment, fileId: String, x: Double, y: Double) =
        fragment.checkAndCreateFileContextMenu(fileId, x, y)

    private fun fileStatusOf(fragment: TicketsFragment, fileId: String): FileProcessStatus =
        fragment.getStatusFileById(fileId)

    private fun saveAndClose(controller: TicketsController, fragment: TicketsFragment, e: ActionEvent) {
        // Focus moves off the field being edited before any save or close.
        controller.container.requestFocus()
        // A finished ticket is only closed, never saved again.
        if (!fragment.checkCurrentStatusIsFinished()) {
            fragment.saveAndCloseTicket()
        } else {
            fragment.closeTicket()
        }
    }

    private fun save(controller: TicketsController, fragment: TicketsFragment, e: ActionEvent) {
        controller.container.requestFocus()
        // On a finished ticket Save does nothing beyond moving focus.
        if (!fragment.checkCurrentStatusIsFinished()) {
            fragment.provideSaveClick(false)
        }
    }

    private fun cancel(fragment: TicketsFragment, e: ActionEvent) = fragment.checkChangesAndShowExitDialogs()

    private fun goToChat(controller: TicketsController, fragment: TicketsFragment, e: ActionEvent) {
        val initiatorId = controller.ticketInitiatorId
        val lineId = controller.ticketLineId
        // Without both an initiator id and a line id the button does nothing.
        if (initiatorId != null && lineId != null) {
            // When the current user is the initiator, the line chat opens; otherwise the chat with
            // the initiator opens on that line.
            if (fragment.isCurrentUserId(initiatorId)) {
                fragment.showLineChat(lineId)
            } else {
                fragment.showInitiatorChat(initiatorId, lineId)
            }
        }
    }

    private fun updateAdditionalFieldPrompts(controller: TicketsController, fragment: TicketsFragment, observable: ObservableValue<*>?, oldWidth: Number, newWidth: Number) {
        // Only additional fields whose text area is empty get a prompt, so typed text is never
        // replaced.
        controller.parametersTabContent.children
            .filter { it.id?.contains("additionalField") == true && (it as? TextAreaWithError)?.textArea?.text?.isEmpty() == true }
            .forEach { field ->
                val fieldNum = field.id.substringAfter("additionalField_")
                fragment.additionFieldHints.find { it.first == fieldNum }?.let {
                    (field as? TextAreaWithError)?.setPromptText(
                        computeClippedText(FontUtils.FONT_14, it.second, OverrunStyle.ELLIPSIS, "...", newWidth.toDouble() - 60)
                    )
                }
            }
    }

    private fun handleInsertFiles(controller: TicketsController, fragment: TicketsFragment, event: InsertFilesEvent) {
        // Size (sum of File.length() in bytes) and count are read before the checks; orEmpty()
        // makes a clipboard with no file list count as 0 bytes and 0 files.
        val newFilesSize = Clipboard.getSystemClipboard().files.orEmpty().sumOf { it.length() }
        val newFilesCount = Clipboard.getSystemClipboard().files.orEmpty().size
        if (controller.isFilesCanBeUploadFromClipboard() && isFileExistInClipboard()) {
            if (controller.isAcceptSendFiles(newFilesSize, newFilesCount)) {
                controller.showFilesTab()
                controller.ticketFileListView.requestFocus()
                // The clipboard may hold an image instead of files; the image is written into the
                // fragment's initial save directory and sent as a single file.
                val files = if (Clipboard.getSystemClipboard().hasFiles()) {
                    Clipboard.getSystemClipboard().files
                } else {
                    try {
                        val storageFolder = fragment.initialFileSaveDirectory
                        val screenShot = File(Clipboard.getSystemClipboard().image.saveAsFile(storageFolder))
                        listOf(screenShot)
                    } catch (e: Exception) { return }
                }
                // An empty file list never reaches prepareFilesToSend.
                if (files.isNotEmpty()) fragment.prepareFilesToSend(files)
            }
        }
    }

    private fun createMessageCell(factory: TicketMessageCell.Factory, fragment: TicketsFragment, message: BaseMessageModel): FlowlessCell {
        return factory.create(message, fragment.historyList)
    }

    private fun registerCall(fragment: TicketsFragment, name: String) {
        // Calls are recorded under a "TicketsController:" prefix so they stay apart from other
        // monitored names.
        fragment.functionCallMonitor.registerCall("TicketsController:$name")
    }

    private fun resetPrefHeight(richInput: RichInputField, newValue: String) {
        // JavaFX treats -1 as "use computed size", so a height pinned at 18 grows with its content
        // once text changes. Other explicit heights are left alone.
        if (richInput.prefHeight == 18.0) {
            richInput.prefHeight = -1.0
        }
    }

    private fun onKindChanged(controller: TicketsController, observable: ObservableValue<out TicketComboboxField.TicketComboBoxData?>?, oldValue: TicketComboboxField.TicketComboBoxData?, newValue: TicketComboboxField.TicketComboBoxData?) {
        // A cleared kind deactivates the field instead of updating the fragment.
        if (newValue != null) {
            controller.fragment.previousKindId = newValue.id
            controller.ticketKind.removeError()
            controller.fragment.changeFieldsDependencyState(false,true)
        } else {
            controller.ticketKind.setDeactivate(true)
        }
    }

    private fun onTypeChanged(controller: TicketsController, observable: ObservableValue<out TicketComboboxField.TicketComboBoxData?>?, oldValue: TicketComboboxField.TicketComboBoxData?, newValue: TicketComboboxField.TicketComboBoxData?) {
        // An entry with an empty id is not stored as previousTypeId and does not clear the error.
        if (newValue != null && newValue.id.isNotEmpty()) {
            controller.fragment.previousTypeId = newValue.id
            controller.ticketType.removeError()
            controller.fragment.changeFieldsDependencyState()
        } else {
            controller.ticketType.setDeactivate(newValue!!.id.isNotEmpty() || newValue.text != controller.localeService.tr("tickets.parameters.menu_placeholder"))
        }
    }

    private fun onPriorityChanged(controller: TicketsController, observable: ObservableValue<out TicketComboboxField.TicketComboBoxData?>?, oldValue: TicketComboboxField.TicketComboBoxData?, newValue: TicketComboboxField.TicketComboBoxData?) {
        if (newValue != null) {
            controller.fragment.providePrioritySelection(newValue.id)
            controller.ticketPriority.removeError()
        }
    }

    private fun onChannelChanged(controller: TicketsController, observable: ObservableValue<out TicketComboboxField.TicketComboBoxData?>?, oldValue: TicketComboboxField.TicketComboBoxData?, newValue: TicketComboboxField.TicketComboBoxData?) {
        if (newValue != null) {
            controller.fragment.provideChannelSelection(newValue.id)
            controller.ticketChannel.removeError()
            // The channel stays selectable only while its id is not "UNKNOWN".
            controller.ticketChannel.setDeactivate(newValue.id == "UNKNOWN")
        }
    }

    private fun onDeadlineChanged(controller: TicketsController, observable: ObservableValue<out String?>?, oldValue: String?, newValue: String) {
        controller.fragment.provideDeadlineChanged(newValue)
        // Clearing the deadline turns off its check and restores the mask, so the validate() call
        // that follows does not flag an empty field.
        if (newValue.isEmpty()) {
            controller.ticketDeadline.changeNeedCheckState(false)
            controller.ticketDeadline.changeFieldMaskedState(MaskedTextField.MaskedState.MASKED)
        }
        // Validation runs on every change, empty or not.
        controller.ticketDeadline.validate()
    }

    private fun onDurationChanged(controller: TicketsController, observable: ObservableValue<out String?>?, oldValue: String?, newValue: String) {
        // The text is split into hours and minutes before being passed to the fragment as whole
        // numbers.
        val (hours, minutes) = controller.ticketDuration.getHoursAndMinutes(newValue)
        controller.fragment.provideDurationChanged(hours.toInt(), minutes.toInt())
    }

    private fun onSummaryChanged(controller: TicketsController, observable: ObservableValue<out String?>?, oldValue: String?, newValue: String) {
        controller.fragment.provideSummaryChanged(newValue)
    }

    private fun onDescriptionChanged(controller: TicketsController, observable: ObservableValue<out String?>?, oldValue: String?, newValue: String) {
        controller.fragment.provideDescriptionChanged(newValue)
    }

    private fun onSolutionChanged(controller: TicketsController, observable: ObservableValue<out String?>?, oldValue: String?, newValue: String) {
        controller.fragment.provideSolutionChanged(newValue)
    }

    private fun onLineSearchTextChanged(controller: TicketsController, field: ContactChooseField, observable: ObservableValue<out String>?, oldValue: String?, newValue: String) {
        controller.makeSearch(field, TicketSearchFieldType.LINE, newValue)
    }

    private fun onLineStateChanged(controller: TicketsController, field: ContactChooseField, observable: ObservableValue<out FieldState>?, oldValue: FieldState?, newValue: FieldState) {
        controller.changeStageProperty(field.id, TicketSearchFieldType.LINE, newValue)
    }

    /**
     * A cleared line is ignored; only a selection clears the error and updates dependent fields.
     */
    private fun onLineSelected(field: ContactChooseField, controller: TicketsController, observable: ObservableValue<out BasePersonModel>?, oldValue: BasePersonModel?, newValue: BasePersonModel?) {
        if (newValue != null) {
            field.removeError()
            controller.fragment.changeFieldsDependencyState(true)
        }
    }

    private fun onExecutorSearchTextChanged(controller: TicketsController, field: ContactChooseField, observable: ObservableValue<out String>?, oldValue: String?, newValue: String) {
        controller.makeSearch(field, TicketSearchFieldType.EXECUTOR, newValue)
    }

    private fun onExecutorStateChanged(controller: TicketsController, field: ContactChooseField, observable: ObservableValue<out FieldState>?, oldValue: FieldState?, newValue: FieldState) {
        controller.changeStageProperty(field.id, TicketSearchFieldType.EXECUTOR, newValue)
    }

    /**
     * Unlike the line field, clearing the executor resets the field to EmptyState.
     */
    private fun onExecutorSelected(field: ContactChooseField, controller: TicketsController, observable: ObservableValue<out BasePersonModel>?, oldValue: BasePersonModel?, newValue: BasePersonModel?) {
        if (newValue != null) {
            field.removeError()
            controller.fragment.provideExecutorSelection(newValue)
        } else {
            field.changeState(FieldState.EmptyState)
        }
    }

    private fun onInitiatorSearchTextChanged(controller: TicketsController, field: ContactChooseField, observable: ObservableValue<out String>?, oldValue: String?, newValue: String) {
        controller.makeSearch(field, TicketSearchFieldType.INITIATOR, newValue)
    }

    private fun onInitiatorStateChanged(controller: TicketsController, field: ContactChooseField, observable: ObservableValue<out FieldState>?, oldValue: FieldState?, newValue: FieldState) {
        controller.changeStageProperty(field.id, TicketSearchFieldType.INITIATOR, newValue)
    }

}
