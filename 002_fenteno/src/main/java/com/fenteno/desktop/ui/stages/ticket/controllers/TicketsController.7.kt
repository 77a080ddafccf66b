package com.fenteno.desktop.ui.stages.ticket.controllers

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controllers.BaseController
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.ui.custom.BasePersonModel
import com.fenteno.desktop.ui.custom.controls.buttons.EyeButton
import com.fenteno.desktop.ui.custom.controls.field.ContactChooseField
import com.fenteno.desktop.ui.custom.controls.field.FieldState
import com.fenteno.desktop.ui.custom.controls.field.TicketComboboxField
import com.fenteno.desktop.ui.custom.controls.field.textfields.TextAreaWithError
import com.fenteno.desktop.ui.custom.controls.labels.SelectableLabel
import com.fenteno.desktop.ui.stages.ticket.enums.TicketSearchFieldType
import com.fenteno.desktop.ui.stages.ticket.fragments.TicketsFragment
import com.fenteno.desktop.ui.stages.ticket.models.TicketPriorityModel
import com.fenteno.desktop.ui.stages.ticket.models.TicketStatusModel
import javafx.scene.control.MenuButton
import javafx.scene.control.MenuItem
import javafx.scene.layout.AnchorPane

class TicketsController(
) : BaseController<TicketsFragment>() {

    private val ticketLine: ContactChooseField

    private val ticketInitiator: ContactChooseField

    private val ticketAuthor: ContactChooseField

    private val ticketExecutor: ContactChooseField

    private val ticketPriority: TicketComboboxField

    private val ticketKind: TicketComboboxField

    private val ticketType: TicketComboboxField

    private val ticketChannel: TicketComboboxField

    private var ticketLabel: SelectableLabel

    private val eyeButton: EyeButton

    val ticketStatusButton: MenuButton

    private var summaryTicketTextField: TextAreaWithError

    private var descriptionTicketTextField: TextAreaWithError

    private var solutionTicketTextField: TextAreaWithError

    fun addContactsToPopupList(
        fieldType: TicketSearchFieldType,
        needClear: Boolean = true,
        vararg newContacts: BasePersonModel,
    ) {
        // The second flag is true for every field except the initiator. The author field gets no
        // placeholder update.
        when (fieldType) {
            TicketSearchFieldType.LINE -> {
                ticketLine.addContactsToList(needClear, true, *newContacts)
                ticketLine.setSearchPlaceholderLabelText(tr("contact_choose_field.search.progress_line_placeholder"))
            }

            TicketSearchFieldType.EXECUTOR -> {
                ticketExecutor.addContactsToList(needClear, true, *newContacts)
                ticketExecutor.setSearchPlaceholderLabelText(tr("contact_choose_field.search.progress_executor_placeholder"))
            }

            TicketSearchFieldType.INITIATOR -> {
                ticketInitiator.addContactsToList(needClear, false, *newContacts)
                ticketInitiator.setSearchPlaceholderLabelText(tr("contact_choose_field.search.progress_initiator_placeholder"))
            }

            TicketSearchFieldType.AUTHOR -> {
                ticketAuthor.addContactsToList(needClear, true, *newContacts)
            }
        }
    }

    private fun changeSearchJobByFieldState(newFieldState: FieldState) {
        // Every state except SearchState cancels the running search. Entering SearchState starts a
        // fresh job.
        if (newFieldState != FieldState.SearchState) {
            fragment.cancelSearchJob()
        } else {
            fragment.createNewSearchJob()
        }
    }

    fun showFieldsNoneSelected() {
        ticketInitiator.removeError()
        ticketInitiator.deactivate = false
        ticketExecutor.removeError()
        ticketExecutor.deactivate = false
        ticketKind.removeError()
        ticketKind.deactivate = false
        ticketType.removeError()
        // The type field stays deactivated both here and after a line is chosen.
        ticketType.deactivate = true
    }

    fun showFieldsLineSelected() {
        clearInitiator()
        ticketKind.deactivate = false
        ticketType.deactivate = true
    }

    fun setTicketLabel(ticketNumber: String, ticketDate: String) {
        ticketLabel.text = tr("tickets.ticket_view_placeholder", ticketNumber, ticketDate)
        // The anchor is the text width plus a 35 px gap. A 200 px title puts the button at 235 px.
        val titleWidth = computeTextWidth(FontUtils.FONT_16, ticketLabel.text, 0.0)
        // Place the eye button right after the title text
        AnchorPane.setLeftAnchor(eyeButton, titleWidth + 35.0)
    }

    /**
     * Returns null while no line is chosen. The other getters likewise return null when nothing is
     * selected.
     */
    fun getTicketLineId(): String? {
        return ticketLine.model?.id
    }

    fun getTicketInitiatorId(): String? {
        return ticketInitiator.model?.id
    }

    fun getTicketKindId(): String? {
        return ticketKind.selectedItem?.id
    }

    fun getTicketTypeId(): String? {
        return ticketType.selectedItem?.id
    }

    fun getTicketPriority(): String? {
        return ticketPriority.selectedItem?.id
    }

    fun getTicketChannelId(): String? {
        return ticketChannel.selectedItem?.id
    }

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
        // setAll replaces the previous items. Each item carries the status id in userData and
        // applies that status when picked.
        ticketStatusButton.items.setAll(statuses.map { status ->
            MenuItem().apply {
                userData = status.id
                text = status.name
                setOnAction { updateStatusButton(status) }
            }
        })
    }

    fun fillChannels(vararg channels: Pair<String, String>) {
        ticketChannel.addContactsToList(newContacts = channels.map {
            TicketComboboxField.TicketComboBoxData(
                it.first,
                it.second,
            )
        })
    }

    fun fillPriorities(vararg priorities: Pair<String, String>) {
        ticketPriority.addContactsToList(newContacts = priorities.map {
            // The icon comes from the priority enum entry with the same name
            val priority =
                TicketPriorityModel.Priority.values().firstOrNull { priority -> priority.name == it.first }
            // The icon is null when no enum entry matches the id or the entry has no registered
            // icon.
            TicketComboboxField.TicketComboBoxData(
                it.first,
                it.second,
                priority?.iconName?.let { name -> Icons.get(name)?.regular }
            )
        })
    }

    fun fillKinds(vararg kinds: Pair<String, String>) {
        ticketKind.addContactsToList(newContacts = kinds.map {
            TicketComboboxField.TicketComboBoxData(
                it.first,
                it.second
            )
        })
    }

    fun fillTypes(vararg types: Pair<String, String>) {
        ticketType.addContactsToList(newContacts = types.map {
            TicketComboboxField.TicketComboBoxData(
                it.first,
                it.second
            )
        })
    }

    /**
     * A new ticket's status leaves the button's enabled state untouched. Otherwise the button is
     * disabled when the status has no next statuses, so a final status cannot be changed.
     */
    fun setStatus(statusModel: TicketStatusModel, isNewTicketStatus: Boolean = false) {
        updateStatusButton(statusModel)
        if (!isNewTicketStatus) {
            ticketStatusButton.isDisable = statusModel.nextStatusesIDs.isEmpty()
        }
    }

    fun setChannel(channel: Pair<String, String>) {
        // An "UNKNOWN" channel keeps its id but shows the placeholder text instead of the given
        // name.
        ticketChannel.selectedItem = if (channel.first == "UNKNOWN") {
            TicketComboboxField.TicketComboBoxData(
                channel.first,
                tr("tickets.parameters.menu_placeholder"),
            )
        } else {
            TicketComboboxField.TicketComboBoxData(
                channel.first,
                channel.second
            )
        }
        // Draw attention to an empty field once a line has been chosen
        if (
            channel == Pair(
                "",
                tr("tickets.parameters.menu_placeholder")
            ) && ticketLine.model != null
            && !ticketChannel.deactivate
        ) {
            ticketChannel.shakeField()
        }
    }

    fun setPriority(priority: Pair<String, String>) {
        // Unlike setChannel, an "UNKNOWN" priority is stored with an empty id, so
        // getTicketPriority then returns "" rather than "UNKNOWN".
        ticketPriority.selectedItem = if (priority.first != "UNKNOWN") {
            val priorityData =
                TicketPriorityModel.Priority.values().firstOrNull { it.name == priority.first }
            TicketComboboxField.TicketComboBoxData(
                priority.first,
                priority.second,
                priorityData?.iconName?.let { Icons.get(it)?.regular }
            )
        } else {
            TicketComboboxField.TicketComboBoxData(
                "",
                tr("tickets.parameters.menu_placeholder"),
            )
        }
        // Shakes only when the pair passed in is exactly ("", placeholder), a line is chosen and
        // the field is active. The check is on the argument, not on the stored selection.
        if (
            priority == Pair(
                "",
                tr("tickets.parameters.menu_placeholder"),
            ) && ticketLine.model != null
            && !ticketPriority.deactivate
        ) {
            ticketPriority.shakeField()
        }
    }

    fun setKind(kind: Pair<String, String>) {
        ticketKind.selectedItem = TicketComboboxField.TicketComboBoxData(
            kind.first,
            kind.second,
        )
        if (
            kind == Pair(
                "",
                tr("tickets.parameters.menu_placeholder"),
            ) && ticketLine.model != null
            && !ticketKind.deactivate
        ) {
            ticketKind.shakeField()
        }
    }

    fun setType(type: Pair<String, String>) {
        ticketType.selectedItem = TicketComboboxField.TicketComboBoxData(
            type.first,
            type.second,
        )
        if (
            type == Pair(
                "",
                tr("tickets.parameters.menu_placeholder"),
            ) && ticketLine.model != null
            && !ticketType.deactivate
        ) {
            ticketType.shakeField()
        }
    }

    fun setSolutionRequired(isSolutionRequired: Boolean) {
        solutionTicketTextField.isRequired = isSolutionRequired
        // Clearing the error only happens when the field is optional and the current user is not
        // the initiator. Otherwise any earlier validation state remains.
        if (!solutionTicketTextField.isRequired && !fragment.isCurrentUserInitiator()) {
            solutionTicketTextField.setValid()
        }
    }

    fun setStatusButtonPlaceholder(placeholder: String) {
        ticketStatusButton.text = placeholder
        // This only ever disables the button. Any other placeholder leaves the current enabled
        // state as it is.
        if (placeholder == tr("tickets.status_new_placeholder")) {
            ticketStatusButton.isDisable = true
        }
    }

}
