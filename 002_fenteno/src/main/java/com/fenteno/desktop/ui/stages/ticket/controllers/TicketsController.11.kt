package com.fenteno.desktop.ui.stages.ticket.controllers

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controllers.BaseController
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.base.utils.saveAsFile
import com.fenteno.desktop.data.enums.FileProcessStatus
import com.fenteno.desktop.ui.custom.BasePersonModel
import com.fenteno.desktop.ui.custom.controls.field.ContactChooseField
import com.fenteno.desktop.ui.custom.controls.field.FieldState
import com.fenteno.desktop.ui.custom.controls.field.TicketComboboxField
import com.fenteno.desktop.ui.custom.controls.field.textfields.DateHourMaskedTextFieldWithError
import com.fenteno.desktop.ui.custom.controls.field.textfields.DurationTextField
import com.fenteno.desktop.ui.custom.controls.field.textfields.MaskedTextField
import com.fenteno.desktop.ui.custom.controls.field.textfields.TextAreaWithError
import com.fenteno.desktop.ui.custom.controls.inputfield.RichInputField
import com.fenteno.desktop.ui.custom.events.InsertFilesEvent
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import com.fenteno.desktop.ui.stages.main.childs.chat.views.flowlesschat.FlowlessCell
import com.fenteno.desktop.ui.stages.main.childs.chat.views.flowlesschat.FlowlessView
import com.fenteno.desktop.ui.stages.ticket.cells.TicketMessageCell
import com.fenteno.desktop.ui.stages.ticket.enums.TicketSearchFieldType
import com.fenteno.desktop.ui.stages.ticket.files.filelist.TicketFileListView
import com.fenteno.desktop.ui.stages.ticket.fragments.TicketsFragment
import com.fenteno.desktop.utils.isFileExistInClipboard
import java.io.File
import javafx.beans.value.ObservableValue
import javafx.event.ActionEvent
import javafx.scene.control.OverrunStyle
import javafx.scene.input.Clipboard
import javafx.scene.layout.Region.USE_COMPUTED_SIZE
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox

/**
 * Event handlers for the ticket stage. Each one forwards to the fragment and only adjusts field
 * error, deactivation and focus state itself.
 */
class TicketsController : BaseController<TicketsFragment>() {

    private lateinit var container: StackPane
    private lateinit var parametersTabContent: VBox
    private lateinit var ticketPriority: TicketComboboxField
    private lateinit var ticketKind: TicketComboboxField
    private lateinit var ticketType: TicketComboboxField
    private lateinit var ticketChannel: TicketComboboxField
    private lateinit var ticketDeadline: DateHourMaskedTextFieldWithError
    private lateinit var ticketDuration: DurationTextField
    private lateinit var ticketFileListView: TicketFileListView

    private fun checkFileStatusOnClick(fragment: TicketsFragment, fileId: String) {
        fragment.checkNeedChangeFileStatus(fileId)
    }

    private fun showFileContextMenu(fragment: TicketsFragment, fileId: String, screenX: Double, screenY: Double) {
        fragment.checkAndCreateFileContextMenu(fileId, screenX, screenY)
    }

    private fun fileStatusOf(fragment: TicketsFragment, fileId: String): FileProcessStatus {
        return fragment.getStatusFileById(fileId)
    }

    private fun createHistoryCell(fragment: TicketsFragment, model: BaseMessageModel): FlowlessCell {
        return TicketMessageCell(model, fragment.historyList)
    }

    private fun onHistorySelectionChanged(view: FlowlessView, newValue: Boolean) {
        if (!newValue) view.clearSelection()
    }

    // Once text changes, the fixed initial height gives way to the computed one
    private fun resetMessageFieldHeight(field: RichInputField, newValue: String) {
        // Exact match on the initial height, so only the first text change resets it. After that
        // prefHeight is USE_COMPUTED_SIZE and the check stays false.
        if (field.prefHeight == 18.0) {
            field.prefHeight = USE_COMPUTED_SIZE
        }
    }

    private fun onSaveAndCloseClick(controller: TicketsController, fragment: TicketsFragment, event: ActionEvent) {
        // Focus moves off the edited field before the status check and the save run.
        controller.container.requestFocus()
        // A finished ticket is only closed, never saved again.
        if (!fragment.checkCurrentStatusIsFinished()) {
            fragment.saveAndCloseTicket()
        } else {
            fragment.closeTicket()
        }
    }

    private fun onSaveClick(controller: TicketsController, fragment: TicketsFragment, event: ActionEvent) {
        controller.container.requestFocus()
        // Saving does nothing on a finished ticket.
        if (!fragment.checkCurrentStatusIsFinished()) {
            fragment.provideSaveClick(false)
        }
    }

    private fun onCancelClick(fragment: TicketsFragment, event: ActionEvent) {
        fragment.checkChangesAndShowExitDialogs()
    }

    private fun onGoToChatClick(controller: TicketsController, fragment: TicketsFragment, event: ActionEvent) {
        val initiatorId = controller.ticketInitiatorId
        val lineId = controller.ticketLineId
        // Both ids are required; if either is null the click does nothing.
        if (initiatorId != null && lineId != null) {
            // When the current user is the initiator, the line's chat opens instead of a chat with
            // the initiator.
            if (fragment.isCurrentUserId(initiatorId)) {
                fragment.showLineChat(lineId)
            } else {
                fragment.showInitiatorChat(initiatorId, lineId)
            }
        }
    }

    // Re-clips the hint of every empty additional field to the new width
    private fun updateAdditionalFieldPrompts(
        controller: TicketsController,
        fragment: TicketsFragment,
        value: ObservableValue<out Any>,
        oldValue: Number,
        newValue: Number,
    ) {
        // Only nodes whose id contains "additionalField" and that are TextAreaWithError with empty
        // text are re-clipped. Filled fields keep their text and other node types drop out at the
        // safe cast.
        controller.parametersTabContent
            .children
            .filter {
                // The hint key is the part of the id after "additionalField_", so
                // "additionalField_42" looks up hint "42". With a new width of 300, the hint is
                // clipped to 240 px with a trailing "...".
                it.id?.contains("additionalField") == true &&
                        ((it as? TextAreaWithError))?.textArea?.text?.isEmpty() == true
            }.onEach { node ->
                fragment.additionFieldHints.find { it.first == node.id.substringAfter("additionalField_") }?.let {
                    (node as? TextAreaWithError)?.setPromptText(
                        computeClippedText(
                            FontUtils.FONT_14,
                            it.second,
                            OverrunStyle.ELLIPSIS,
                            "...",
                            newValue.toDouble() - 60
                        )
                    )
                }
            }
    }

    private fun onInsertFilesEvent(
        controller: TicketsController,
        fragment: TicketsFragment,
        event: InsertFilesEvent,
    ) {
        // With no files on the clipboard, size and count are both 0. A clipboard holding only an
        // image is therefore checked as 0 bytes and 0 files.
        val files = Clipboard.getSystemClipboard().files.orEmpty()
        val newFilesSize = files.sumOf { it.length() }
        val newFilesCount = Clipboard.getSystemClipboard().files?.size ?: 0
        if (controller.isFilesCanBeUploadFromClipboard() && (
                isFileExistInClipboard()
                        && controller.isAcceptSendFiles(newFilesSize, newFilesCount)
            )
        ) {
            // The files tab is shown and focused before the image is saved, so it stays shown even
            // when saving fails below.
            controller.showFilesTab()
            controller.ticketFileListView.requestFocus()
            // A clipboard image is saved to disk first so it can be sent as a file
            (
                    if (Clipboard.getSystemClipboard().hasFiles()) {
                        Clipboard.getSystemClipboard().files
                    } else {
                        // If the image cannot be written to disk, the insert is dropped without
                        // any message.
                        try {
                            listOf(
                                File(
                                    saveAsFile(
                                        Clipboard.getSystemClipboard().image,
                                        fragment.initialFileSaveDirectory
                                    )
                                )
                            )
                        } catch (e: Exception) {
                            return
                        }
                    }
                ).also {
                // An empty list never reaches the fragment.
                if (it.isNotEmpty()) {
                    fragment.prepareFilesToSend(it)
                }
            }
        }
    }

    private fun onKindChanged(
        controller: TicketsController,
        value: ObservableValue<out Any>,
        oldValue: TicketComboboxField.TicketComboBoxData?,
        newValue: TicketComboboxField.TicketComboBoxData?,
    ) {
        if (newValue != null) {
            // The id is stored before the dependency update so the fragment sees the new kind.
            controller.fragment.previousKindId = newValue.id
            controller.ticketKind.removeError()
            // Marks this as a kind change; a type change calls the same method with its default.
            controller.fragment.changeFieldsDependencyState(
                isKindChanged = true
            )
        } else {
            // Clearing the kind deactivates the field.
            controller.ticketKind.setDeactivate(true)
        }
    }

    private fun onTypeChanged(
        controller: TicketsController,
        value: ObservableValue<out Any>,
        oldValue: TicketComboboxField.TicketComboBoxData?,
        newValue: TicketComboboxField.TicketComboBoxData?,
    ) {
        // A selection with an empty id is handled like no selection.
        if (newValue != null && newValue.id.isNotEmpty()) {
            controller.fragment.previousTypeId = newValue.id
            controller.ticketType.removeError()
            controller.fragment.changeFieldsDependencyState()
        } else {
            // In this branch the id is empty, so the field stays active only when the placeholder
            // entry is shown; any other empty-id entry deactivates it.
            controller.ticketType.setDeactivate(newValue!!.id.isNotEmpty() || newValue.text != tr("tickets.parameters.menu_placeholder"))
        }
    }

    private fun onPriorityChanged(
        controller: TicketsController,
        value: ObservableValue<out Any>,
        oldValue: TicketComboboxField.TicketComboBoxData?,
        newValue: TicketComboboxField.TicketComboBoxData?,
    ) {
        if (newValue != null) {
            controller.fragment.providePrioritySelection(newValue.id)
            controller.ticketPriority.removeError()
        }
    }

    private fun onChannelChanged(
        controller: TicketsController,
        value: ObservableValue<out Any>,
        oldValue: TicketComboboxField.TicketComboBoxData?,
        newValue: TicketComboboxField.TicketComboBoxData?,
    ) {
        controller.fragment.provideChannelSelection(newValue!!.id)
        if (newValue != null) {
            controller.ticketChannel.removeError()
            // The "UNKNOWN" channel keeps the field deactivated.
            controller.ticketChannel.setDeactivate(newValue.id == "UNKNOWN")
        }
    }

    private fun onDeadlineChanged(
        controller: TicketsController,
        value: ObservableValue<out Any>,
        oldValue: String?,
        newValue: String,
    ) {
        with(controller.fragment) {
            provideDeadlineChanged(newValue)
            // Clearing the deadline turns checking off and restores the mask before validation, so
            // an empty deadline is validated with checking disabled.
            if (newValue.isEmpty()) {
                controller.ticketDeadline.changeNeedCheckState(false)
                controller.ticketDeadline.changeFieldMaskedState(MaskedTextField.MaskedState.MASKED)
            }
        }
        // Runs on every change, after the reset above.
        controller.ticketDeadline.validate()
    }

    private fun onDurationChanged(
        controller: TicketsController,
        value: ObservableValue<out Any>,
        oldValue: String?,
        newValue: String,
    ) {
        // Both parts must be numeric strings; toInt throws NumberFormatException otherwise. For
        // example, "2" and "30" give 2 hours 30 minutes.
        with(controller.ticketDuration.getHoursAndMinutes(newValue)) {
            val hours = first.toInt()
            val minutes = second.toInt()
            controller.fragment.provideDurationChanged(hours, minutes)
        }
    }

    private fun onSummaryChanged(
        controller: TicketsController,
        value: ObservableValue<out Any>,
        oldValue: String?,
        newValue: String,
    ) {
        with(controller.fragment) {
            provideSummaryChanged(newValue)
        }
    }

    private fun onDescriptionChanged(
        controller: TicketsController,
        value: ObservableValue<out Any>,
        oldValue: String?,
        newValue: String,
    ) {
        with(controller.fragment) {
            provideDescriptionChanged(newValue)
        }
    }

    private fun onSolutionChanged(
        controller: TicketsController,
        value: ObservableValue<out Any>,
        oldValue: String?,
        newValue: String,
    ) {
        with(controller.fragment) {
            provideSolutionChanged(newValue)
        }
    }

    private fun onLineSearchTextChanged(
        controller: TicketsController,
        field: ContactChooseField,
        value: ObservableValue<out Any>,
        oldValue: String?,
        newValue: String,
    ) {
        controller.makeSearch(
            field,
            TicketSearchFieldType.LINE,
            newValue
        )
    }

    private fun onLineStateChanged(
        controller: TicketsController,
        field: ContactChooseField,
        value: ObservableValue<out Any>,
        oldState: FieldState?,
        newValue: FieldState,
    ) {
        controller.changeStageProperty(
            fieldId = field.id,
            TicketSearchFieldType.LINE,
            newValue
        )
    }

    private fun onLineModelChanged(
        field: ContactChooseField,
        controller: TicketsController,
        value: ObservableValue<out Any>?,
        oldModel: BasePersonModel?,
        newValue: BasePersonModel?,
    ) {
        if (newValue != null) {
            field.removeError()
            controller.fragment.changeFieldsDependencyState(true)
        }
    }

    private fun onExecutorSearchTextChanged(
        controller: TicketsController,
        field: ContactChooseField,
        value: ObservableValue<out Any>,
        oldValue: String?,
        newValue: String,
    ) {
        controller.makeSearch(
            field,
            TicketSearchFieldType.EXECUTOR,
            newValue
        )
    }

    private fun onExecutorStateChanged(
        controller: TicketsController,
        field: ContactChooseField,
        value: ObservableValue<out Any>,
        oldState: FieldState?,
        newValue: FieldState,
    ) {
        controller.changeStageProperty(
            fieldId = field.id,
            TicketSearchFieldType.EXECUTOR,
            newValue
        )
    }

    private fun onExecutorModelChanged(
        field: ContactChooseField,
        controller: TicketsController,
        value: ObservableValue<out Any>?,
        oldModel: BasePersonModel?,
        newValue: BasePersonModel?,
    ) {
        if (newValue != null) {
            field.removeError()
            controller.fragment.provideExecutorSelection(newValue)
        } else {
            // Clearing the executor puts the field back to EmptyState. Clearing the line, by
            // contrast, leaves its state unchanged.
            field.changeState(FieldState.EmptyState)
        }
    }

    private fun onInitiatorSearchTextChanged(
        controller: TicketsController,
        field: ContactChooseField,
        value: ObservableValue<out Any>,
        oldValue: String?,
        newValue: String,
    ) {
        controller.makeSearch(
            field,
            TicketSearchFieldType.INITIATOR,
            newValue
        )
    }

    private fun onInitiatorStateChanged(
        controller: TicketsController,
        field: ContactChooseField,
        value: ObservableValue<out Any>,
        oldState: FieldState?,
        newValue: FieldState,
    ) {
        controller.changeStageProperty(
            fieldId = field.id,
            TicketSearchFieldType.INITIATOR,
            newValue
        )
    }
}
