package com.fenteno.desktop.ticket.details.ui.controllers

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.field.textfields.TextAreaWithError
import com.fenteno.desktop.base.ui.controls.labels.SelectableLabel
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import com.fenteno.desktop.chat.core.models.BasePersonModel
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.ticket.details.base.controls.buttons.EyeButton
import com.fenteno.desktop.ticket.details.base.controls.fileds.ContactChooseField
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
import javafx.scene.image.ImageView
import javafx.scene.layout.AnchorPane

class TicketsController : BaseController<TicketsFragment>() {

    private lateinit var localeService: ILocale

    private lateinit var ticketLine: ContactChooseField
    private lateinit var ticketStatusButton: MenuButton
    private lateinit var ticketInitiator: ContactChooseField
    private lateinit var ticketPriority: TicketComboboxField
    private lateinit var ticketKind: TicketComboboxField
    private lateinit var ticketType: TicketComboboxField
    private lateinit var ticketAuthor: ContactChooseField
    private lateinit var ticketExecutor: ContactChooseField
    private lateinit var ticketChannel: TicketComboboxField
    private lateinit var ticketLabel: SelectableLabel
    private lateinit var eyeButton: EyeButton
    private lateinit var summaryTicketTextField: TextAreaWithError
    private lateinit var descriptionTicketTextField: TextAreaWithError
    private lateinit var solutionTicketTextField: TextAreaWithError

    fun addContactsToPopupList(
        fieldType: TicketSearchFieldType,
        needClear: Boolean = true,
        vararg newContacts: BasePersonModel
    ) {
        when (fieldType) {
            TicketSearchFieldType.LINE -> {
                ticketLine.addContactsToList(needClear, true, *newContacts)
                ticketLine.searchPlaceholderLabelText =
                    localeService.tr("contact_choose_field.search.progress_line_placeholder")

            }
            TicketSearchFieldType.EXECUTOR -> {
                ticketExecutor.addContactsToList(needClear, true, *newContacts)
                ticketExecutor.searchPlaceholderLabelText =
                    localeService.tr("contact_choose_field.search.progress_executor_placeholder")

            }
            TicketSearchFieldType.INITIATOR -> {
                // The initiator field passes false for the second flag, where the line, executor
                // and author fields pass true.
                ticketInitiator.addContactsToList(needClear, false, *newContacts)
                ticketInitiator.searchPlaceholderLabelText =
                    localeService.tr("contact_choose_field.search.progress_initiator_placeholder")

            }
            // The author field's search placeholder is left unchanged.
            TicketSearchFieldType.AUTHOR -> {
                ticketAuthor.addContactsToList(needClear, true, *newContacts)
            }
        }
    }

    //====================================================================== utils ==================================================================
    private fun changeSearchJobByFieldState(newFieldState: FieldState) {
        // Every state except SearchState cancels the running search job; only SearchState starts a
        // new one.
        if (newFieldState != FieldState.SearchState){
            fragment.cancelSearchJob()
        } else {
            fragment.createNewSearchJob()
        }
    }

    /*
        Здесь устанавливаем стиль для кнопки, по текущему статусу
     */
    private fun updateStatusButton(statusModel: TicketStatusModel) {
        ticketStatusButton.text = statusModel.name
        // If no icon is found under the status icon name, the previous graphic stays on the
        // button.
        Icons
            .get(statusModel.iconName)
            ?.regular
            ?.let { ticketStatusButton.graphic = ImageView(it) }
    }

    //====================================================================== public utils ==================================================================

    // Отображаем корректные поля, когда ничего не выбрано
    fun showFieldsNoneSelected() {
        ticketInitiator.removeError()
        ticketInitiator.deactivate = false
        ticketExecutor.removeError()
        ticketExecutor.deactivate = false
        ticketKind.removeError()
        ticketKind.deactivate = false
        ticketType.removeError()
        // The type field stays deactivated while the other fields are enabled and their errors are
        // cleared.
        ticketType.deactivate = true
    }

    // Отображаем корректные поля при выборе линии
    fun showFieldsLineSelected() {
        clearInitiator()
        ticketKind.deactivate = false
        // Kind is enabled and type deactivated, the same as when nothing is selected.
        ticketType.deactivate = true
    }

    fun setTicketLabel(ticketNumber: String, ticketDate: String) {
        ticketLabel.text = localeService.tr(
            "tickets.ticket_view_placeholder",
            ticketNumber,
            ticketDate
        )
        // The width is measured from the text just set, in FONT_16, so the label must be filled
        // first. The eye button sits 35 px to the right of that width.
        val titleWidth = computeTextWidth(FontUtils.FONT_16, ticketLabel.text, 0.0)
        AnchorPane.setLeftAnchor(eyeButton, titleWidth + 35)
    }

    //------------------------------------- utils for getting various data ----------------------------
    fun getTicketLineId(): String? =
        ticketLine.model?.id

    fun getTicketInitiatorId(): String? =
        ticketInitiator.model?.id

    fun getTicketKindId(): String? =
        ticketKind.selectedItem?.id

    fun getTicketTypeId(): String? =
        ticketType.selectedItem?.id

    fun getTicketPriority(): String? =
        ticketPriority.selectedItem?.id

    fun getTicketChannelId(): String? =
        ticketChannel.selectedItem?.id


    //------------------------------------------ various public methods -------------------------------
    fun setTheme(theme: String) {
        summaryTicketTextField.valueField = theme
    }

    fun setDescription(description: String) {
        descriptionTicketTextField.valueField = description
    }

    fun setSolution(solution: String) {
        solutionTicketTextField.valueField = solution
    }

    fun fillStatuses(vararg statuses: TicketStatusModel) {
        // setAll replaces the whole menu. Each item stores the status id in userData and passes
        // its own status model to the fragment when chosen.
        ticketStatusButton
            .items
            .setAll(
                statuses.map { status -> MenuItem().apply {
                    this.userData = status.id
                    this.text = status.name
                    this.onAction = EventHandler {
                        fragment.setStatus(status)
                    }
                } }
            )
    }

    fun fillChannels(vararg channels: Pair<String, String>) {
        ticketChannel.addContactsToList(
            newContacts = channels.map { channel ->
                TicketComboboxField.TicketComboBoxData(channel.first, channel.second)
            }
        )
    }

    fun fillPriorities(vararg priorities: Pair<String, String>) {
        ticketPriority.addContactsToList(
            newContacts = priorities.map { priority ->
                TicketComboboxField.TicketComboBoxData(
                    priority.first,
                    priority.second,
                    TicketPriorityModel.Priority.values().find { pr -> pr.name == priority.first }?.iconName?.let { icon -> Icons.get(icon)?.regular }
                )
            }
        )
    }

    fun fillKinds(vararg kinds: Pair<String, String>) {
        ticketKind.addContactsToList(
            newContacts = kinds.map { kind ->
                TicketComboboxField.TicketComboBoxData(kind.first, kind.second)
            }
        )
    }

    fun fillTypes(vararg types: Pair<String, String>) {
        ticketType.addContactsToList(
            newContacts = types.map { type ->
                TicketComboboxField.TicketComboBoxData(type.first, type.second)
            }
        )
    }

    fun setStatus(statusModel: TicketStatusModel, isNewTicketStatus: Boolean = false){
        updateStatusButton(statusModel)
        // For a new ticket the button keeps its current enabled state. Otherwise a status with no
        // next statuses leaves nothing to switch to, so the button is disabled.
        if (!isNewTicketStatus)
            ticketStatusButton.isDisable = statusModel.nextStatusesIDs.isEmpty()
    }

    fun setChannel(channel: Pair<String, String>){
        // An "UNKNOWN" channel keeps its id but shows the localized placeholder text instead of
        // the name it arrived with.
        ticketChannel.selectedItem = if (channel.first == "UNKNOWN")
            TicketComboboxField
                .TicketComboBoxData(
                    channel.first,
                    localeService.tr("tickets.parameters.menu_placeholder"))
        else
            TicketComboboxField
                .TicketComboBoxData(
                    channel.first,
                    channel.second
                )

        // The shake depends on the pair passed in, not on what is displayed. It fires only for an
        // empty id with the placeholder text, once a line is chosen and the field is active, so an
        // "UNKNOWN" channel never shakes.
        if (channel == "" to localeService.tr("tickets.parameters.menu_placeholder") && ticketLine.model != null && !ticketChannel.deactivate)
            ticketChannel.shakeField()
    }

    fun setPriority(priority: Pair<String, String>){
        // Any id other than "UNKNOWN" keeps its own text. Its icon comes from the Priority
        // constant whose name equals the id, and no match leaves the item without an icon.
        val data = if (priority.first != "UNKNOWN")
            TicketComboboxField
                .TicketComboBoxData(
                    priority.first,
                    priority.second,
                    TicketPriorityModel.Priority.values().find { pr ->
                        pr.name == priority.first
                    }?.iconName?.let { icon -> Icons.get(icon)?.regular }
                )
        else
            TicketComboboxField.TicketComboBoxData(
                "",
                localeService.tr("tickets.parameters.menu_placeholder")
            )

        ticketPriority.selectedItem = data

        // Shakes only when the caller passes the empty-id placeholder pair, a line is chosen and
        // the field is active. An "UNKNOWN" priority shows the same placeholder but does not
        // shake.
        if (priority == "" to localeService.tr("tickets.parameters.menu_placeholder") && ticketLine.model != null && !ticketPriority.deactivate)
            ticketPriority.shakeField()
    }

    fun setKind(kind: Pair<String, String>){
        ticketKind.selectedItem = TicketComboboxField
            .TicketComboBoxData(
                kind.first,
                kind.second)

        // Kind and type have no "UNKNOWN" mapping; only the empty-id placeholder pair triggers the
        // shake.
        if (kind == "" to localeService.tr("tickets.parameters.menu_placeholder") && ticketLine.model != null && !ticketKind.deactivate)
            ticketKind.shakeField()
    }

    fun setType(type: Pair<String, String>){
        ticketType.selectedItem = TicketComboboxField
            .TicketComboBoxData(
                type.first,
                type.second
            )

        if (type == "" to localeService.tr("tickets.parameters.menu_placeholder") && ticketLine.model != null && !ticketType.deactivate)
            ticketType.shakeField()
    }

    fun setSolutionRequired(isSolutionRequired: Boolean) {
        solutionTicketTextField.isRequired = isSolutionRequired

        // Если поле не обязательно и текущий пользователь не инициатор,
        // то делаем поле валидным
        if (!solutionTicketTextField.isRequired &&
            !fragment.isCurrentUserInitiator()
        )
            solutionTicketTextField.setValid()
    }


}
