package com.fenteno.desktop.ticket.details.ui.controllers

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.field.textfields.TextAreaWithError
import com.fenteno.desktop.base.ui.controls.labels.SelectableLabel
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import com.fenteno.desktop.base.ui.utils.ensureVisible
import com.fenteno.desktop.base.ui.utils.fadeIn
import com.fenteno.desktop.base.ui.utils.fadeOut
import com.fenteno.desktop.base.ui.utils.shake
import com.fenteno.desktop.chat.core.models.BasePersonModel
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.ticket.details.base.controls.buttons.TrackButton
import com.fenteno.desktop.ticket.details.base.controls.fileds.ContactChooseField
import com.fenteno.desktop.ticket.details.base.controls.fileds.DateHourMaskedTextFieldWithError
import com.fenteno.desktop.ticket.details.base.controls.fileds.DurationTextField
import com.fenteno.desktop.ticket.details.base.controls.fileds.FieldState
import com.fenteno.desktop.ticket.details.base.controls.fileds.TicketComboboxField
import com.fenteno.desktop.ticket.details.base.enums.TicketSearchFieldType
import com.fenteno.desktop.ticket.details.base.models.TicketPriorityModel
import com.fenteno.desktop.ticket.details.base.models.TicketStatusModel
import com.fenteno.desktop.ticket.details.ui.fragments.TicketsFragment
import com.fenteno.desktop.ui.controllers.BaseController
import javafx.event.EventHandler
import javafx.scene.control.MenuButton
import javafx.scene.control.MenuItem
import javafx.scene.control.ProgressIndicator
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.BorderPane
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox

class TicketsController :
    BaseController<TicketsFragment>() {

    private val localeService: ILocale = instance()
    private val loadPlaceholder: ProgressIndicator = fxml("loadPlaceholder")
    private val lockUiPlaceholder: StackPane = fxml("lockUiPlaceholder")
    private val container: StackPane = fxml("container")
    private var ticketContainer: BorderPane = fxml("ticketContainer")
    private var parametersTabContent: VBox = fxml("parametersTabContent")

    private val ticketLine: ContactChooseField = fxml("ticketLine")
    private val ticketInitiator: ContactChooseField = fxml("ticketInitiator")
    private val ticketAuthor: ContactChooseField = fxml("ticketAuthor")
    private val ticketExecutor: ContactChooseField = fxml("ticketExecutor")
    private val ticketPriority: TicketComboboxField = fxml("ticketPriority")
    private val ticketKind: TicketComboboxField = fxml("ticketKind")
    private val ticketType: TicketComboboxField = fxml("ticketType")
    private val ticketChannel: TicketComboboxField = fxml("ticketChannel")
    private val ticketDeadline: DateHourMaskedTextFieldWithError = fxml("ticketDeadline")
    private var ticketLabel: SelectableLabel = fxml("ticketLabel")
    private val trackButton: TrackButton = fxml("trackButton")
    private val ticketStatusButton: MenuButton = fxml("ticketStatus")

    private var summaryTicketTextField: TextAreaWithError = fxml("summaryField")
    private var descriptionTicketTextField: TextAreaWithError = fxml("descriptionField")
    private var solutionTicketTextField: TextAreaWithError = fxml("solutionField")

    private val ticketDuration: DurationTextField = fxml("ticketDuration")

    fun clearAdditionalFields() {
        // Only TextAreaWithError nodes whose id contains "additionalField" are removed. Nodes with
        // a null id are kept.
        parametersTabContent.children.removeIf { it is TextAreaWithError && it.id?.contains("additionalField") == true }
    }

    private fun enableAdditionalFields(isEnabled: Boolean) {
        // Additional fields are found by the same id rule as clearAdditionalFields. Fields already
        // removed are unaffected.
        parametersTabContent.children
            .filterIsInstance<TextAreaWithError>()
            .filter { it.id?.contains("additionalField") == true }
            .forEach { it.isEditable = isEnabled }
    }

    fun showLockUiPlaceholder(isLocked: Boolean) {
        if (isLocked) {
            lockUiPlaceholder.opacity = 0.0
            lockUiPlaceholder.fadeIn()
            // The fade starts before the node is attached. Opacity is reset to 0 first, so a pane
            // left fully opaque by an earlier call does not flash before fading in.
            container.children.addAll(lockUiPlaceholder)
        } else {
            // Removal waits until the fade-out finishes. It matches on type and id, not on the
            // node reference, so every StackPane with this id is removed.
            lockUiPlaceholder.fadeOut {
                container.children.removeIf { it is StackPane && it.id == "lockUiPlaceholder" }
            }
        }
    }

    fun showLoadPlaceholder() {
        // The guard keeps the indicator from being added twice. The ticket stays hidden until
        // showTicket runs.
        if (!container.children.contains(loadPlaceholder)) {
            container.children.add(loadPlaceholder)
            ticketContainer.isVisible = false
        }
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

    /**
     * Line, initiator and author follow the opposite rule: they are deactivated when enable is
     * true and activated when it is false.
     */
    fun enableTicketUpdateFields(enable: Boolean) {
        summaryTicketTextField.isEditable = enable
        descriptionTicketTextField.isEditable = enable
        solutionTicketTextField.isEditable = enable
        ticketLine.setDeactivate(enable)
        ticketInitiator.setDeactivate(enable)
        ticketExecutor.setDeactivate(!enable)
        ticketAuthor.setDeactivate(enable)
        // The status menu is locked only when the current status has no follow-up statuses
        ticketStatusButton.isDisable = fragment.selectedStatus?.nextStatusesIDs?.isEmpty() ?: false
        ticketChannel.setDeactivate(!enable)
        ticketPriority.setDeactivate(!enable)
        // When enabled, kind and type are still locked if the fragment reports no options for
        // them.
        ticketKind.setDeactivate(
            when {
                !enable -> true
                else -> fragment.isKindsEmpty()
            }
        )
        ticketType.setDeactivate(
            when {
                !enable -> true
                else -> fragment.isTypesEmpty()
            }
        )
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
        // Nothing to choose when the only menu item is the currently selected status
        ticketStatusButton.isDisable = ticketStatusButton.items.size == 1 && ticketStatusButton.items.first().userData == ticketStatusButton.userData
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

    fun setDurationError(isError: Boolean, withFocus: Boolean = false) {
        if (isError) {
            ticketDuration.setNotValid()
            // The shake runs on every error. The field is scrolled into view only when withFocus
            // is true.
            shake(ticketDuration)
            if (withFocus) {
                ticketDuration.ensureVisible()
            }
        } else {
            ticketDuration.setValid()
        }
    }

    fun addContactsToPopupList(
        fieldType: TicketSearchFieldType,
        needClear: Boolean = true,
        vararg newContacts: BasePersonModel
    ) {
        when (fieldType) {
            TicketSearchFieldType.LINE -> {
                // The second argument is true for every field type except INITIATOR.
                ticketLine.addContactsToList(needClear, true, *newContacts)
                ticketLine.setSearchPlaceholderLabelText(localeService.tr("contact_choose_field.search.progress_line_placeholder"))
            }
            TicketSearchFieldType.EXECUTOR -> {
                ticketExecutor.addContactsToList(needClear, true, *newContacts)
                ticketExecutor.setSearchPlaceholderLabelText(
                    localeService.tr("contact_choose_field.search.progress_executor_placeholder")
                )
            }
            TicketSearchFieldType.INITIATOR -> {
                ticketInitiator.addContactsToList(needClear, false, *newContacts)
                ticketInitiator.setSearchPlaceholderLabelText(
                    localeService.tr("contact_choose_field.search.progress_initiator_placeholder")
                )
            }
            // AUTHOR is the only type that leaves its search placeholder text unchanged.
            TicketSearchFieldType.AUTHOR -> {
                ticketAuthor.addContactsToList(needClear, true, *newContacts)
            }
        }
    }

    private fun changeSearchJobByFieldState(newFieldState: FieldState) {
        // Every state other than SearchState cancels the running search. Entering SearchState
        // starts a new search job.
        if (newFieldState != FieldState.SearchState) {
            fragment.cancelSearchJob()
        } else {
            fragment.createNewSearchJob()
        }
    }

    fun showFieldsNoneSelected() {
        ticketInitiator.removeError()
        ticketInitiator.setDeactivate(false)
        ticketExecutor.removeError()
        ticketExecutor.setDeactivate(false)
        ticketKind.removeError()
        ticketKind.setDeactivate(false)
        ticketType.removeError()
        // Type stays deactivated here and in showFieldsLineSelected, while kind is activated.
        ticketType.setDeactivate(true)
    }

    fun showFieldsLineSelected() {
        clearInitiator()
        ticketKind.setDeactivate(false)
        ticketType.setDeactivate(true)
    }

    fun setTicketLabel(ticketNumber: String, ticketDate: String) {
        ticketLabel.text = localeService.tr("tickets.ticket_view_placeholder", ticketNumber, ticketDate)
        // The width is measured with FONT_16, so the button lines up only while the label renders
        // in that font.
        val titleWidth = computeTextWidth(FontUtils.FONT_16, ticketLabel.text, 0.0)
        // The track button sits 35 px past the end of the title text. For example, a 120 px title
        // puts its left anchor at 155.
        AnchorPane.setLeftAnchor(trackButton, titleWidth + 35.0)
    }

    /**
     * Each getter returns null when nothing is chosen in its field.
     */
    fun getTicketLineId() = ticketLine.getModel()?.id
    fun getTicketInitiatorId() = ticketInitiator.getModel()?.id

    fun getTicketKindId() = ticketKind.getSelectedItem()?.id

    fun getTicketTypeId() = ticketType.getSelectedItem()?.id

    fun getTicketPriority() = ticketPriority.getSelectedItem()?.id
    fun getTicketChannelId() = ticketChannel.getSelectedItem()?.id

    fun setTheme(theme: String) {
        summaryTicketTextField.setValueField(theme)
    }

    fun setDescription(description: String) {
        descriptionTicketTextField.setValueField(description)
    }

    fun setSolution(solution: String) {
        solutionTicketTextField.setValueField(solution)
    }

    fun fillStatuses(vararg statuses: TicketStatusModel) {
        // setAll replaces the whole menu, so statuses from an earlier call do not remain.
        ticketStatusButton.items.setAll(
            statuses.map { status ->
                MenuItem().apply {
                    // The status id is stored as userData. enableStatusFieldOnly compares it with
                    // the button's own userData.
                    userData = status.id
                    text = status.name
                    onAction = EventHandler {
                        fragment.changeStatus(status.id, status)
                    }
                }
            }
        )
    }

    fun fillChannels(vararg channels: Pair<String, String>) {
        ticketChannel.addContactsToList(signals = channels.map { TicketComboboxField.TicketComboBoxData(it.first, it.second) })
    }

    fun fillPriorities(vararg priorities: Pair<String, String>) {
        ticketPriority.addContactsToList(
            signals = priorities.map {
                // The first value of the pair must equal a Priority constant name. If no constant
                // matches, or the icon lookup yields null, the item is shown without an icon.
                val iconUrl =
                    TicketPriorityModel.Priority.values().firstOrNull { priority -> priority.name == it.first }?.iconName?.let { icon ->
                        Icons.get(icon)
                    }?.regular

                TicketComboboxField.TicketComboBoxData(it.first, it.second, iconUrl)
            }
        )
    }

    fun fillKinds(vararg kinds: Pair<String, String>) {
        ticketKind.addContactsToList(signals = kinds.map { TicketComboboxField.TicketComboBoxData(it.first, it.second) })
    }

}
