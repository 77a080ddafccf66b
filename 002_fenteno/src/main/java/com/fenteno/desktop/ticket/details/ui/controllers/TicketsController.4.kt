package com.fenteno.desktop.ticket.details.ui.controllers

import com.fenteno.desktop.base.ui.controls.field.TicketTabPane
import com.fenteno.desktop.base.ui.controls.field.textfields.TextAreaWithError
import com.fenteno.desktop.base.ui.controls.labels.SelectableLabel
import com.fenteno.desktop.chat.chat.base.views.DragDropPanel
import com.fenteno.desktop.chat.chat.base.views.quoteandeditpane.QuoteAndEditPane
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ticket.details.base.controls.buttons.TrackButton
import com.fenteno.desktop.ticket.details.base.controls.fileds.ContactChooseField
import com.fenteno.desktop.ticket.details.base.controls.fileds.DateHourMaskedTextFieldWithError
import com.fenteno.desktop.ticket.details.base.controls.fileds.DurationTextField
import com.fenteno.desktop.ticket.details.base.controls.fileds.FieldState
import com.fenteno.desktop.ticket.details.base.controls.fileds.TicketComboboxField
import com.fenteno.desktop.ticket.details.base.list.TicketFileContextMenuBuilder
import com.fenteno.desktop.ticket.details.base.list.TicketFileListView
import com.fenteno.desktop.ticket.details.base.placeholder.EmptyTicketHistoryFeedPlaceholder
import com.fenteno.desktop.ticket.details.ui.fragments.TicketsFragment
import com.fenteno.desktop.ui.controllers.BaseController
import javafx.scene.control.Button
import javafx.scene.layout.VBox
import javafx.scene.text.Text

/**
 * Controller for the ticket form; fills its fields' labels, prompts and error texts from the
 * locale and closes open popups.
 */
class TicketsController : BaseController<TicketsFragment>() {

    private lateinit var localeService : ILocale
    private lateinit var quoteAndEditPanel: QuoteAndEditPane
    private lateinit var dragAndDropPanel: DragDropPanel
    private lateinit var parametersTabContent: VBox
    private lateinit var ticketLine: ContactChooseField
    private lateinit var ticketInitiator: ContactChooseField
    private lateinit var ticketAuthor: ContactChooseField
    private lateinit var ticketExecutor: ContactChooseField
    private lateinit var ticketPriority: TicketComboboxField
    private lateinit var ticketKind: TicketComboboxField
    private lateinit var ticketType: TicketComboboxField
    private lateinit var ticketChannel: TicketComboboxField
    private lateinit var ticketDeadline: DateHourMaskedTextFieldWithError
    private lateinit var ticketDuration: DurationTextField
    private lateinit var ticketFileContextMenuBuilder: TicketFileContextMenuBuilder
    private lateinit var ticketFileListView: TicketFileListView
    private lateinit var emptyTicketHistoryFeedPlaceholder: EmptyTicketHistoryFeedPlaceholder
    private lateinit var promtTextForMessageField : Text
    private lateinit var ticketLabel: SelectableLabel
    private lateinit var trackButton: TrackButton
    private lateinit var ticketSaveAndCloseButton: Button //для сохранения и закрытия
    private lateinit var ticketSaveButton : Button //для сохранения
    private lateinit var ticketCancelButton: Button
    private lateinit var ticketGoToChatButton: Button
    private lateinit var summaryTicketTextField: TextAreaWithError
    private lateinit var descriptionTicketTextField: TextAreaWithError
    private lateinit var solutionTicketTextField: TextAreaWithError
    private lateinit var ticketTabPane: TicketTabPane

    /**
     * Every lateinit control and localeService must be assigned before this runs; reading one that
     * is not throws UninitializedPropertyAccessException.
     */
    private fun setupLabels() {
        // Only a ticket without an ID gets the new-ticket caption; for an existing ticket the
        // label text is left as it was.
        if (fragment.ticketID == null) {
            ticketLabel.setText(localeService.tr("tickets.new_ticket"))
        }

        ticketLine.setLabel(localeService.tr("tickets.line_label"))
        ticketLine.setEmptyViewHolderText(localeService.tr("tickets.line_field_placeholder"))
        ticketLine.setErrorText(localeService.tr("tickets.required_field"))
        ticketLine.changeViewHoldersLocale()

        ticketInitiator.setLabel(localeService.tr("tickets.customer_label"))
        ticketInitiator.setEmptyViewHolderText(localeService.tr("tickets.customer_field_placeholder"))
        ticketInitiator.setErrorText(localeService.tr("tickets.required_field"))
        ticketInitiator.changeViewHoldersLocale()

        ticketExecutor.setLabel(localeService.tr("tickets.executor_label"))
        ticketExecutor.setEmptyViewHolderText(localeService.tr("tickets.executor_field_placeholder"))
        ticketExecutor.setErrorText(localeService.tr("tickets.required_field"))
        ticketExecutor.changeViewHoldersLocale()

        // The author field gets no error text, unlike the line, initiator and executor fields.
        ticketAuthor.setLabel(localeService.tr("tickets.author_label"))
        ticketAuthor.setEmptyViewHolderText(localeService.tr("tickets.author_field_placeholder"))
        ticketAuthor.changeViewHoldersLocale()

        ticketKind.setLabel(localeService.tr("tickets.parameters.service_label"))
        ticketKind.setEmptyViewHolderText(localeService.tr("tickets.parameters.menu_placeholder"))
        ticketKind.setErrorText(localeService.tr("tickets.required_field"))

        ticketType.setLabel(localeService.tr("tickets.parameters.type_label"))
        ticketType.setEmptyViewHolderText(localeService.tr("tickets.parameters.menu_placeholder"))
        ticketType.setErrorText(localeService.tr("tickets.required_field"))

        // Priority and channel get no error text, unlike kind and type.
        ticketPriority.setLabel(localeService.tr("tickets.parameters.priority_label"))
        ticketPriority.setEmptyViewHolderText(localeService.tr("tickets.parameters.menu_placeholder"))

        ticketChannel.setLabel(localeService.tr("tickets.parameters.channel_label"))
        ticketChannel.setEmptyViewHolderText(localeService.tr("tickets.parameters.menu_placeholder"))

        ticketDeadline.setLabel(localeService.tr("tickets.deadline_label"))
        ticketDeadline.setPromptText(localeService.tr("tickets.deadline_prompt_text"))
        ticketDeadline.setErrorText(localeService.tr("tickets.error_deadline_format"))
        ticketDeadline.createMaskedFieldContextMenu()

        // The duration field and the text areas below are translated through their own
        // localeService, not this controller's.
        ticketDuration.setLabel(ticketDuration.localeService.tr("tickets.duration_label"))
        ticketDuration.setPromptText(ticketDuration.localeService.tr("tickets.duration_prompt_text"))
        ticketDuration.setErrorText(ticketDuration.localeService.tr("tickets.error_deadline_format"))
        ticketDuration.createContextMenu()

        summaryTicketTextField.setLabel(summaryTicketTextField.localeService.tr("tickets.label_summary"))
        summaryTicketTextField.setPromptText(summaryTicketTextField.localeService.tr("tickets.summary_hint"))
        summaryTicketTextField.setErrorTitle(summaryTicketTextField.localeService.tr("tickets.summary_error_text"))
        // The context menu is rebuilt after the texts are set on each text area.
        summaryTicketTextField.createContextMenu()

        descriptionTicketTextField.setLabel(descriptionTicketTextField.localeService.tr("tickets.label_description"))
        descriptionTicketTextField.setPromptText(descriptionTicketTextField.localeService.tr("tickets.description_hint"))
        descriptionTicketTextField.setErrorTitle(descriptionTicketTextField.localeService.tr("tickets.description_error_text"))
        descriptionTicketTextField.createContextMenu()

        solutionTicketTextField.setLabel(solutionTicketTextField.localeService.tr("tickets.label_result"))
        solutionTicketTextField.setPromptText(solutionTicketTextField.localeService.tr("tickets.result_hint"))
        solutionTicketTextField.setErrorTitle(solutionTicketTextField.localeService.tr("tickets.required_field"))
        solutionTicketTextField.createContextMenu()

        ticketCancelButton.setText(localeService.tr("tickets.button_cancel"))
        ticketGoToChatButton.setText(localeService.tr("tickets.go_to_chat_button"))

        ticketTabPane.setupLabels(localeService.tr("tickets.label_description"), localeService.tr("tickets.tab.parameters_label"), localeService.tr("tickets.tab.files_label"))

        // Both save buttons get the same texts whether the ticket is new or existing.
        updateCreateButtonText()
        updateAdditionalFieldsContextMenu()

        emptyTicketHistoryFeedPlaceholder.onLocaleChange()
        dragAndDropPanel.onLocalChange()
        ticketFileContextMenuBuilder.onLocaleChange()
        ticketFileListView.onLocaleChange()
        // The quote/edit pane is only re-translated while it is in edit or quote state.
        if (quoteAndEditPanel.isEditOtQuoteState()) {
            quoteAndEditPanel.onLocaleChange()
        }
        promtTextForMessageField.text = localeService.tr("chat.message_hint")
        trackButton.trackItem.text = localeService.tr("ticket_page.track_all_ticket")
        trackButton.trackMessagesItem.text = localeService.tr("ticket_page.track_messages_ticket")
        trackButton.noTrackItem.text = localeService.tr("ticket_page.not_track_ticket")
    }

    /**
     * Public so both save buttons can be re-labelled without redoing the other fields.
     */
    fun updateCreateButtonText() {
        ticketSaveButton.text = localeService.tr("tickets.button_update")
        ticketSaveAndCloseButton.text = localeService.tr("tickets.button_save_and_close")
    }

    private fun updateAdditionalFieldsContextMenu() {
        // Only direct children of the parameters tab are scanned, so nested additional fields are
        // not reached.
        parametersTabContent.children
            .filter { it.id?.contains("additionalField") ?: false }
            .forEach {
                // Only text-area additional fields get a rebuilt context menu; children of any
                // other type are left unchanged.
                when(it) {
                    is TextAreaWithError -> it.createContextMenu()
                }
            }
    }

    /**
     * Closes any contact search or combobox list left open, for example when the form loses focus.
     */
    fun changePopupState() {
        // A contact field still in search state returns to Empty if nothing was picked, otherwise
        // to Filled. Fields in any other state are not touched.
        if (ticketLine.getState() == FieldState.SearchState) {
            ticketLine.changeState(if (ticketLine.getModel() == null) FieldState.EmptyState else FieldState.FilledState)
        }
        if (ticketExecutor.getState() == FieldState.SearchState) {
            ticketExecutor.changeState(if (ticketExecutor.getModel() == null) FieldState.EmptyState else FieldState.FilledState)
        }
        if (ticketInitiator.getState() == FieldState.SearchState) {
            ticketInitiator.changeState(if (ticketInitiator.getModel() == null) FieldState.EmptyState else FieldState.FilledState)
        }
        if (ticketAuthor.getState() == FieldState.SearchState) {
            ticketAuthor.changeState(if (ticketAuthor.getModel() == null) FieldState.EmptyState else FieldState.FilledState)
        }
        // The comboboxes only have their open list hidden; their selected value is kept.
        if (ticketPriority.isShowingList()) ticketPriority.hideShowingList()
        if (ticketKind.isShowingList()) ticketKind.hideShowingList()
        if (ticketType.isShowingList()) ticketType.hideShowingList()
        if (ticketChannel.isShowingList()) ticketChannel.hideShowingList()
    }
}
