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
import javafx.scene.layout.Region
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox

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

    private fun onFileDownloadRequested(fragment: TicketsFragment, fileId: String, filePath: String) {
        fragment.changeFileDownloadState(fileId, filePath)
    }

    private fun onFileStatusCheckRequested(fragment: TicketsFragment, fileId: String) {
        fragment.checkNeedChangeFileStatus(fileId)
    }

    private fun onFileContextMenuRequested(fragment: TicketsFragment, fileId: String, screenX: Double, screenY: Double) {
        fragment.checkAndCreateFileContextMenu(fileId, screenX, screenY)
    }

    private fun fileStatusOf(fragment: TicketsFragment, fileId: String): FileProcessStatus {
        return fragment.getStatusFileById(fileId)
    }

    private fun onSaveAndCloseClicked(fragment: TicketsFragment, controller: TicketsController, event: ActionEvent) {
        // Focus moves to the container first, so the field being edited loses focus before the
        // ticket is saved or closed.
        controller.container.requestFocus()
        // A ticket already in a finished status is only closed, never saved again.
        if (!fragment.checkCurrentStatusIsFinished()) {
            fragment.saveAndCloseTicket()
        } else {
            fragment.closeTicket()
        }
    }

    private fun onSaveClicked(fragment: TicketsFragment, controller: TicketsController, event: ActionEvent) {
        controller.container.requestFocus()
        // For a finished ticket, Save does nothing beyond moving focus.
        if (!fragment.checkCurrentStatusIsFinished()) {
            fragment.provideSaveClick(false)
        }
    }

    private fun onCancelClicked(fragment: TicketsFragment, event: ActionEvent) {
        fragment.checkChangesAndShowExitDialogs()
    }

    private fun onGoToChatClicked(fragment: TicketsFragment, controller: TicketsController, event: ActionEvent) {
        val initiatorId = controller.ticketInitiatorId
        val lineId = controller.ticketLineId
        // Both ids are required. If the current user is the initiator, the line chat opens;
        // otherwise the chat with the initiator on that line opens.
        if (initiatorId != null && lineId != null) {
            if (fragment.isCurrentUserId(initiatorId)) {
                fragment.showLineChat(lineId)
            } else {
                fragment.showInitiatorChat(initiatorId, lineId)
            }
        }
    }

    private fun onAdditionalFieldPromptWidthChanged(fragment: TicketsFragment, controller: TicketsController, value: ObservableValue<*>, oldValue: Number?, newValue: Number) {
        // Only nodes whose id contains "additionalField" and whose text area is empty get a new
        // prompt. Nodes that are not a TextAreaWithError fail the "== true" test and are skipped.
        for (field in controller.parametersTabContent.children.filter { it.id != null && it.id.contains("additionalField") && (it as? TextAreaWithError)?.textArea?.text?.isEmpty() == true }) {
            // The hint key is the id part after "additionalField_". It is matched against the
            // first value of each hint pair, and ids without a matching hint are left unchanged.
            val data = fragment.additionFieldHints.find { it.first == field.id.substringAfter("additionalField_") }
            // The hint is clipped with an ellipsis in FONT_14 to the new width minus 60. A width
            // of 300 leaves 240 for the prompt text.
            data?.let {
                (field as? TextAreaWithError)?.setPromptText(computeClippedText(FontUtils.FONT_14, it.second, OverrunStyle.ELLIPSIS, "...", newValue.toDouble() - 60))
            }
        }
    }

    private fun onInsertFilesEvent(fragment: TicketsFragment, controller: TicketsController, event: InsertFilesEvent) {
        // The clipboard has no file list when it holds only an image
        val files = Clipboard.getSystemClipboard().files ?: emptyList()

        var newFilesSize = 0L
        for (i in files) {
            newFilesSize += i.length()
        }
        // The count is read from the clipboard again; a clipboard without a file list gives 0.
        val newFilesCount = Clipboard.getSystemClipboard().files?.size ?: 0

        // Three checks must all pass: uploads from the clipboard are allowed, the clipboard holds
        // a file or an image, and the total size and count are accepted. For an image-only
        // clipboard both size and count are 0 here.
        if (controller.isFilesCanBeUploadFromClipboard() && isFileExistInClipboard() && controller.isAcceptSendFiles(newFilesSize, newFilesCount)) {

            controller.showFilesTab()
            controller.ticketFileListView.requestFocus()

            // When the clipboard holds files they are used as they are. Otherwise the clipboard
            // image is written into the initial file save directory and sent as a one-element
            // list. If that write throws, the handler returns without sending anything, but the
            // files tab has already been shown and focused.
            val cliptObj: List<File> = if (Clipboard.getSystemClipboard().hasFiles()) Clipboard.getSystemClipboard().files else {
                try {
                    val tempDir = fragment.getInitialFileSaveDirectory()

                    listOf<File>(File(Clipboard.getSystemClipboard().image.saveAsFile(tempDir)))
                } catch (e: Exception) {
                    return
                }
            }

            // An empty list is never passed on for sending.
            if (cliptObj.isNotEmpty()) {
                fragment.prepareFilesToSend(cliptObj)
            }
        }
    }

    private fun createMessageCell(fragment: TicketsFragment, cellFactory: TicketMessageCell.Factory, it: BaseMessageModel): FlowlessCell =
        cellFactory.create(it, fragment.historyList) as FlowlessCell

    private fun onFunctionCall(view: TicketsFragment, it: String) {
        // Calls are registered with the "TicketsController:" prefix, so the monitor records which
        // controller made them.
        view.functionCallMonitor.registerCall("TicketsController:$it")
    }

    private fun onInputTextChangedResetHeight(
        inputField: RichInputField,
        text: String
    ) {
        // Only the exact height 18.0 is reset to the computed size; any other preferred height is
        // kept.
        if (inputField.prefHeight == 18.0) inputField.prefHeight = Region.USE_COMPUTED_SIZE
    }

    private fun onInputTextChanged(
        view: TicketsFragment,
        controller: TicketsController,
        inputField: RichInputField,
        value: ObservableValue<*>,
        oldText: String?,
        newText: String?
    ) {
        // A null text is treated as empty, so a cleared field still runs the tag checks.
        val textValue = newText ?: ""
        val previousTextValue = oldText ?: ""
        // Trigger tag analysis to check if tags are being removed
        checkRemovedTags(textValue)
        
        // Hide suggestions when user deletes the @ character
        if (!textValue.contains('@') && view.isUserTagListShown()) {
            hideTagSuggestions()
        } else if (view.isUserTagListShown() && previousTextValue.length == textValue.length + 1) {
            // Check if the deleted character was @
            val removedAtIndex = findRemovedCharIndex(previousTextValue, textValue)
            if (removedAtIndex != -1 && previousTextValue.getOrNull(removedAtIndex) == '@') {
                // Check if this @ was part of a valid tag before deletion
                val charBefore = previousTextValue.getOrNull(removedAtIndex - 1)
                // Suggestions are hidden only when the deleted @ began a tag, meaning it was at
                // the start of the text or followed whitespace. An @ inside a word, as in "a@b",
                // leaves the list open.
                if (charBefore == null || charBefore.isWhitespace()) {
                    // Valid tag @ deleted, hide suggestions
                    hideTagSuggestions()
                }
            }
        }
        // Inactive tags are highlighted and the tag state is re-evaluated on every text change,
        // after the hide checks above.
        highlightInactiveTags(textValue)
        requestTagStateEvaluation(textValue, inputField.caretPosition, inputField.selectedText.isNotEmpty())
    }

    private fun onInputCaretChanged(
        inputField: RichInputField,
        controller: TicketsController,
        value: ObservableValue<*>,
        oldValue: Int?,
        newValue: Int?
    ) {
        // If the new caret value is null, the field's current caret position is used instead.
        val caretSnapshot = newValue ?: inputField.caretPosition
        requestTagStateEvaluation(
            inputField.text,
            caretSnapshot,
            inputField.selectedText.isNotEmpty()
        )
    }

    private fun onKindChanged(
        controller: TicketsController,
        value: ObservableValue<*>,
        oldData: TicketComboboxField.TicketComboBoxData?,
        newValue: TicketComboboxField.TicketComboBoxData?
    ) {
        if (newValue != null) {
            controller.fragment.setPreviousKindId(newValue.id)
            controller.ticketKind.removeError()
            controller.fragment.changeFieldsDependencyState(isKindChanged = true)
        } else {
            // A null kind deactivates the field instead of clearing the error.
            controller.ticketKind.setDeactivate(true)
        }
    }

    private fun onTypeChanged(
        controller: TicketsController,
        value: ObservableValue<*>,
        oldData: TicketComboboxField.TicketComboBoxData?,
        newValue: TicketComboboxField.TicketComboBoxData?
    ) {
        // An empty id counts as no type selection. In that case the field is deactivated unless it
        // shows the localized menu placeholder text.
        if (newValue != null && newValue.id.isNotEmpty()) {
            controller.fragment.setPreviousTypeId(newValue.id)
            controller.ticketType.removeError()
            controller.fragment.changeFieldsDependencyState()
        } else
            controller.ticketType.setDeactivate(newValue!!.id.isNotEmpty() || newValue.text != controller.localeService.tr("tickets.parameters.menu_placeholder"))
    }

    private fun onPriorityChanged(
        controller: TicketsController,
        value: ObservableValue<*>,
        oldData: TicketComboboxField.TicketComboBoxData?,
        newValue: TicketComboboxField.TicketComboBoxData?
    ) {
        if (newValue != null) {
            controller.fragment.providePrioritySelection(newValue.id)
            controller.ticketPriority.removeError()
        }
    }

    private fun onChannelChanged(
        controller: TicketsController,
        value: ObservableValue<*>,
        oldData: TicketComboboxField.TicketComboBoxData?,
        newValue: TicketComboboxField.TicketComboBoxData
    ) {
        // The channel id is forwarded before the error is cleared. The id "UNKNOWN" leaves the
        // field deactivated.
        controller.fragment.provideChannelSelection(newValue.id)
        if (newValue != null) {
            controller.ticketChannel.removeError()
            controller.ticketChannel.setDeactivate(newValue.id == "UNKNOWN")
        }
    }

    private fun onDeadlineChanged(
        controller: TicketsController,
        value: ObservableValue<*>,
        oldValue: String?,
        newValue: String
    ) {
        val view = controller.fragment
        view.provideDeadlineChanged(newValue)
        // A cleared deadline turns off checking and restores the mask before validate runs, so an
        // empty field is checked in that state.
        if (newValue.isEmpty()) {
            controller.ticketDeadline.changeNeedCheckState(false)
            controller.ticketDeadline.changeFieldMaskedState(MaskedTextField.MaskedState.MASKED)
        }
        controller.ticketDeadline.validate()
    }

    private fun onDurationChanged(
        controller: TicketsController,
        value: ObservableValue<*>,
        oldValue: String?,
        newValue: String
    ) {
        val hoursAndMinutes = controller.ticketDuration.getHoursAndMinutes(newValue)
        val hours = hoursAndMinutes.first.toInt()
        val minutes = hoursAndMinutes.second.toInt()
        controller.fragment.provideDurationChanged(hours, minutes)
    }

    private fun onSummaryChanged(
        controller: TicketsController,
        value: ObservableValue<*>,
        oldValue: String?,
        newValue: String
    ) {
        val view = controller.fragment
        view.provideSummaryChanged(newValue)
    }

    private fun onDescriptionChanged(
        controller: TicketsController,
        value: ObservableValue<*>,
        oldValue: String?,
        newValue: String
    ) {
        val view = controller.fragment
        view.provideDescriptionChanged(newValue)
    }

    private fun onSolutionChanged(
        controller: TicketsController,
        value: ObservableValue<*>,
        oldValue: String?,
        newValue: String
    ) {
        val view = controller.fragment
        view.provideSolutionChanged(newValue)
    }

    private fun onLineSearchTextChanged(
        controller: TicketsController,
        chooseField: ContactChooseField,
        value: ObservableValue<*>,
        oldValue: String?,
        newValue: String
    ) {
        val type = TicketSearchFieldType.LINE
        controller.makeSearch(chooseField, type, newValue)
    }

    private fun onLineStateChanged(
        controller: TicketsController,
        chooseField: ContactChooseField,
        value: ObservableValue<*>,
        oldValue: FieldState?,
        newValue: FieldState
    ) {
        val id = chooseField.id
        val type = TicketSearchFieldType.LINE
        controller.changeStageProperty(id, type, newValue)
    }

    private fun onLineSelected(
        chooseField: ContactChooseField,
        controller: TicketsController,
        value: ObservableValue<*>,
        model: BasePersonModel?,
        newValue: BasePersonModel?
    ) {
        if (newValue != null) {
            chooseField.removeError()
            controller.fragment.changeFieldsDependencyState(true)
        }
    }

    private fun onExecutorSearchTextChanged(
        controller: TicketsController,
        chooseField: ContactChooseField,
        value: ObservableValue<*>,
        oldValue: String?,
        newValue: String
    ) {
        val type = TicketSearchFieldType.EXECUTOR
        controller.makeSearch(chooseField, type, newValue)
    }

    private fun onExecutorStateChanged(
        controller: TicketsController,
        chooseField: ContactChooseField,
        value: ObservableValue<*>,
        oldValue: FieldState?,
        newValue: FieldState
    ) {
        val id = chooseField.id
        val type = TicketSearchFieldType.EXECUTOR
        controller.changeStageProperty(id, type, newValue)
    }

    private fun onExecutorSelected(
        chooseField: ContactChooseField,
        controller: TicketsController,
        value: ObservableValue<*>,
        model: BasePersonModel?,
        newValue: BasePersonModel?
    ) {
        // Clearing the executor puts the field back into the empty state rather than forwarding a
        // selection.
        if (newValue != null) {
            chooseField.removeError()
            controller.fragment.provideExecutorSelection(newValue)
        } else
            chooseField.changeState(FieldState.EmptyState)
    }

    private fun onInitiatorSearchTextChanged(
        controller: TicketsController,
        chooseField: ContactChooseField,
        value: ObservableValue<*>,
        oldValue: String?,
        newValue: String
    ) {
        val type = TicketSearchFieldType.INITIATOR
        controller.makeSearch(chooseField, type, newValue)
    }

    private fun onInitiatorStateChanged(
        controller: TicketsController,
        chooseField: ContactChooseField,
        value: ObservableValue<*>,
        oldValue: FieldState?,
        newValue: FieldState
    ) {
        val id = chooseField.id
        val type = TicketSearchFieldType.INITIATOR
        controller.changeStageProperty(id, type, newValue)
    }

}
