package com.fenteno.desktop.ticket.details.ui.controllers

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.app.entities.tickets.ITicketAdditionalField
import com.fenteno.desktop.base.ui.controls.field.TicketTabPane
import com.fenteno.desktop.base.ui.controls.field.textfields.TextAreaWithError
import com.fenteno.desktop.base.ui.utils.checkAcceptSendFiles
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.base.ui.utils.ensureVisible
import com.fenteno.desktop.base.ui.utils.fadeIn
import com.fenteno.desktop.base.ui.utils.fadeOut
import com.fenteno.desktop.base.ui.utils.setVisibleAndManaged
import com.fenteno.desktop.base.ui.utils.shake
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.ticket.details.base.controls.fileds.ContactChooseField
import com.fenteno.desktop.ticket.details.base.controls.fileds.DateHourMaskedTextFieldWithError
import com.fenteno.desktop.ticket.details.base.controls.fileds.DurationTextField
import com.fenteno.desktop.ticket.details.base.controls.fileds.FieldState
import com.fenteno.desktop.ticket.details.base.controls.fileds.TicketComboboxField
import com.fenteno.desktop.ticket.details.base.enums.TicketSearchFieldType
import com.fenteno.desktop.ticket.details.ui.fragments.TicketsFragment
import com.fenteno.desktop.ui.controllers.BaseController
import javafx.fxml.FXML
import javafx.scene.Node
import javafx.scene.control.MenuButton
import javafx.scene.control.OverrunStyle
import javafx.scene.control.ProgressIndicator
import javafx.scene.input.DragEvent
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.BorderPane
import javafx.scene.layout.Priority
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox

/**
 * Controller for the ticket details view; drives field editability, the load and lock
 * placeholders, search popups and additional fields built at runtime.
 */
class TicketsController : BaseController<TicketsFragment>() {
    @FXML
    private lateinit var loadPlaceholder: ProgressIndicator

    @FXML
    private lateinit var lockUiPlaceholder: StackPane

    @FXML
    private lateinit var container: StackPane

    @FXML
    private lateinit var ticketContainer: BorderPane

    private var currentTabNode: Node? = null

    @FXML
    private lateinit var parametersTabContent: VBox

    @FXML
    private lateinit var ticketLine: ContactChooseField
    @FXML
    private lateinit var ticketInitiator: ContactChooseField
    @FXML
    private lateinit var ticketAuthor: ContactChooseField
    @FXML
    private lateinit var ticketExecutor: ContactChooseField
    @FXML
    private lateinit var ticketPriority: TicketComboboxField
    @FXML
    private lateinit var ticketKind: TicketComboboxField
    @FXML
    private lateinit var ticketType: TicketComboboxField
    @FXML
    private lateinit var ticketChannel: TicketComboboxField
    @FXML
    private lateinit var ticketDeadline: DateHourMaskedTextFieldWithError
    @FXML
    private lateinit var ticketDuration: DurationTextField

    @FXML
    private lateinit var bottomPanel: BorderPane

    @FXML
    private lateinit var messageFieldStack: StackPane

    @FXML
    private lateinit var leftButtonsPanel: AnchorPane

    @FXML
    private lateinit var rightButtonsPanel: AnchorPane

    @FXML
    internal lateinit var ticketStatusButton: MenuButton

    @FXML
    private lateinit var summaryTicketTextField: TextAreaWithError
    @FXML
    private lateinit var descriptionTicketTextField: TextAreaWithError
    @FXML
    private lateinit var solutionTicketTextField: TextAreaWithError

    @FXML
    private lateinit var ticketTabPane: TicketTabPane

    /**
     * Every slot is cleared before any is reassigned, so no node is held by two BorderPane slots
     * at once while the new panel takes the top.
     */
    private fun setTopPanel(panel: Node) {
        with(bottomPanel) {
            top = null
            left = null
            right = null
            center = null
            top = panel
            center = messageFieldStack
            right = rightButtonsPanel
            left = leftButtonsPanel
        }
    }

    fun showFilesTab() {
        ticketTabPane.selectTab(TicketTabPane.SelectedTab.FILES)
    }

    private fun isAcceptSendFiles(fileSize: Long, fileCount: Int): Boolean {
        return fragment.isAcceptSendFiles(fileSize, fileCount)
    }

    /**
     * Drop upload needs view mode, a status that is not finished, and a drag that passes
     * checkAcceptSendFiles; the clipboard path below skips only the drag check.
     */
    private fun isFilesCanBeUpload(dragEvent: DragEvent): Boolean {
        return fragment.checkTicketInViewMode() && !fragment.checkCurrentStatusIsFinished()
                && dragEvent.checkAcceptSendFiles()
    }

    private fun isFilesCanBeUploadFromClipboard(): Boolean {
        return fragment.checkTicketInViewMode() && !fragment.checkCurrentStatusIsFinished()
    }

    private fun makeSearch(
        field: ContactChooseField,
        fieldType: TicketSearchFieldType,
        newValue: String
    ) {
        // The old list is cleared and a progress row shown before the search text is emitted, so
        // earlier results are not displayed while the new search runs.
        field.fieldSkinBase.setViewHolderProgressIndicator()
        field.clearContactsList()
        // The first flag is false only for the initiator field.
        field.fieldSkinBase.showPopup(fieldType != TicketSearchFieldType.INITIATOR, 0)
        fragment.emitSearchText(fieldType, newValue)
    }

    private fun changeStageProperty(
        fieldId: String,
        fieldType: TicketSearchFieldType,
        newValue: FieldState
    ) {
        // Runs for every state; only SearchState also loads the default contact list.
        changeSearchJobByFieldState(newValue)
        when (newValue) {
            FieldState.SearchState -> {
                fragment.showDefaultContactList(fieldType, fieldId)
            }
            else -> {
            }
        }
    }

    fun createAdditionalField(field: ITicketAdditionalField) {
        val children = parametersTabContent.children
        val textArea = TextAreaWithError(1000, 33.0, true)
        // The "additionalField" prefix is what the lookups in updateDoOnTabAdditionalFields and
        // enableAdditionalFields match on.
        textArea.id = "additionalField_${field.id}"
        textArea.setVisibleAndManaged(true)
        textArea.setLabel(field.name)
        // The hint is clipped to the tab pane width minus 60 px as read at creation; later resizes
        // do not re-clip it.
        textArea.setPromptText(
            computeClippedText(
                FontUtils.FONT_14,
                field.hint,
                OverrunStyle.ELLIPSIS,
                "...",
                ticketTabPane.width - 60.0
            )
        )
        textArea.setValueField(field.value)
        textArea.valueFieldProperty.addListener { value, s, newValue ->
            createAdditionalFieldValueChanged(field, textArea, value, s, newValue)
        }
        textArea.setRequired(false)
        textArea.setLabelTextParameters(
            FontUtils.getFont(FontUtils.Style.REGULAR, 14.0),
            NORMAL_LABEL_COLOR
        )
        textArea.setDefaultLabelColor(NORMAL_LABEL_COLOR)
        VBox.setVgrow(textArea, Priority.NEVER)
        children.add(textArea)
    }

    fun updateDoOnTabAdditionalFields() {
        val additionalFields = parametersTabContent.children
            .filter { node -> node.id?.contains("additionalField") ?: false }
            .map { textArea -> textArea as TextAreaWithError }
        additionalFields.forEach { field ->
            field.setDoOnSelectField {
                // Remembers the additional field selected most recently.
                currentTabNode = field
            }
        }
    }

    fun clearAdditionalFields() {
        with(parametersTabContent.children) {
            removeIf { clearAdditionalFieldsFilter(it) }
        }
    }

    private fun enableAdditionalFields(isEnabled: Boolean) {
        parametersTabContent.children.filter { node ->
            node is TextAreaWithError && node.id?.contains("additionalField") ?: false
        }.forEach {
            (it as TextAreaWithError).isEditable = isEnabled
        }
    }

    fun showLockUiPlaceholder(isLocked: Boolean) {
        // Call with true only while the placeholder is not already in the container, because
        // JavaFX rejects a duplicate child.
        if (isLocked) {
            container.children.addAll(
                lockUiPlaceholder.apply {
                    // Starts fully transparent so fadeIn animates from invisible.
                    opacity = 0.0
                    fadeIn()
                }
            )
        } else {
            // The placeholder is removed only after the fade finishes, so it keeps covering the UI
            // until fully transparent.
            lockUiPlaceholder.fadeOut {
                with(container.children) {
                    removeIf { showLockUiPlaceholderFilter(it) }
                }
            }
        }
    }

    fun showLoadPlaceholder() {
        // Keeps repeated calls from adding the placeholder twice.
        if (container.children.contains(loadPlaceholder)) return
        container.children.add(loadPlaceholder)
        // The ticket is hidden, not removed, so showTicket only has to make it visible again.
        ticketContainer.isVisible = false
    }

    fun showTicket() {
        container.children.remove(loadPlaceholder)
        ticketContainer.isVisible = true
    }

    fun enableAllFields(enable: Boolean) {
        summaryTicketTextField.isEditable = enable
        descriptionTicketTextField.isEditable = enable
        solutionTicketTextField.isEditable = enable
        ticketLine.setDeactivate(!enable)
        ticketInitiator.setDeactivate(!enable)
        ticketExecutor.setDeactivate(!enable)
        ticketAuthor.setDeactivate(!enable)
        ticketStatusButton.isDisable = !enable
        ticketChannel.setDeactivate(!enable)
        ticketPriority.setDeactivate(!enable)
        ticketKind.setDeactivate(!enable)
        ticketType.setDeactivate(!enable)
        ticketDeadline.setDeactivate(!enable)
        setDurationEnabled(enable)
        enableAdditionalFields(enable)
    }

    fun enableTicketUpdateFields(enable: Boolean) {
        summaryTicketTextField.isEditable = enable
        descriptionTicketTextField.isEditable = enable
        solutionTicketTextField.isEditable = enable
        // Line, initiator and author use enable directly, so they are locked exactly when the
        // other fields become editable.
        ticketLine.setDeactivate(enable)
        ticketInitiator.setDeactivate(enable)
        ticketExecutor.setDeactivate(!enable)
        ticketAuthor.setDeactivate(enable)
        // Disabled only when the selected status has an empty next-status list; a null status or
        // null list leaves the button enabled.
        ticketStatusButton.isDisable = fragment.selectedStatus?.nextStatusesIDs?.isEmpty() ?: false
        ticketChannel.setDeactivate(!enable)
        ticketPriority.setDeactivate(!enable)
        // Kind and type stay locked when there are no options to choose, even while editing is
        // enabled.
        ticketKind.setDeactivate(if (enable) fragment.isKindsEmpty() else true)
        ticketType.setDeactivate(if (enable) fragment.isTypesEmpty() else true)
        ticketDeadline.setDeactivate(!enable)
        setDurationEnabled(enable)
        enableAdditionalFields(enable)
    }

    fun enableStatusFieldOnly() {
        summaryTicketTextField.isEditable = false
        descriptionTicketTextField.isEditable = false
        solutionTicketTextField.isEditable = false
        ticketLine.setDeactivate(true)
        ticketInitiator.setDeactivate(true)
        ticketExecutor.setDeactivate(true)
        ticketAuthor.setDeactivate(true)
        // Disabled only when the single menu item carries the same userData as the button, e.g.
        // one item whose userData equals the current status.
        ticketStatusButton.isDisable =
            ticketStatusButton.items.size == 1 && ticketStatusButton.items.first().userData == ticketStatusButton.userData
        ticketChannel.setDeactivate(true)
        ticketPriority.setDeactivate(true)
        ticketKind.setDeactivate(true)
        ticketType.setDeactivate(true)
        ticketDeadline.setDeactivate(true)
        setDurationEnabled(false)
        enableAdditionalFields(false)
    }

    private fun setDurationEnabled(isEnabled: Boolean) {
        ticketDuration.isEditable = isEnabled
    }

    /**
     * withFocus scrolls the field into view only on error; clearing the error never moves focus.
     */
    fun setDurationError(isError: Boolean, withFocus: Boolean = false) {
        if (isError) {
            ticketDuration.setNotValid()
            ticketDuration.shake()
            if (withFocus) ticketDuration.ensureVisible()
        } else {
            ticketDuration.setValid()
        }
    }

    companion object {
        private val NORMAL_LABEL_COLOR = Colors.GREY_90
    }
}
