package com.fenteno.desktop.ticket.details.ui.controllers

import com.fenteno.desktop.base.ui.controls.field.TicketTabPane
import com.fenteno.desktop.base.ui.controls.field.textfields.TextAreaWithError
import com.fenteno.desktop.base.ui.controls.labels.SelectableLabel
import com.fenteno.desktop.chat.chat.base.views.DragDropPanel
import com.fenteno.desktop.chat.chat.base.views.quoteandeditpane.QuoteAndEditPane
import com.fenteno.desktop.services.locale.ILocale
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

class TicketsController: BaseController<TicketsFragment>() {
    private lateinit var localeService: ILocale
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
    private lateinit var promtTextForMessageField: Text
    private lateinit var ticketLabel: SelectableLabel
    private lateinit var ticketSaveAndCloseButton: Button
    private lateinit var ticketSaveButton: Button
    private lateinit var ticketCancelButton: Button
    private lateinit var ticketGoToChatButton: Button
    private lateinit var summaryTicketTextField: TextAreaWithError
    private lateinit var descriptionTicketTextField: TextAreaWithError
    private lateinit var solutionTicketTextField: TextAreaWithError
    private lateinit var ticketTabPane: TicketTabPane

    /**
     * Every caption is read again from localeService on each call. This means running it again
     * after a locale change relabels the whole form, including the dynamic extra fields and the
     * nested panels.
     */
    private fun setupLabels() {
        // Only a ticket without an id gets the "new ticket" title. An existing ticket keeps
        // whatever label text it already has.
        if (fragment.ticketID == null) {
            ticketLabel.setText(localeService.tr("tickets.new_ticket"))
        }

        ticketLine.apply {
            setLabel(localeService.tr("tickets.line_label"))
            setEmptyViewHolderText(localeService.tr("tickets.line_field_placeholder"))
            setErrorText(localeService.tr("tickets.required_field"))
            changeViewHoldersLocale()
        }

        ticketInitiator.apply {
            setLabel(localeService.tr("tickets.customer_label"))
            setEmptyViewHolderText(localeService.tr("tickets.customer_field_placeholder"))
            setErrorText(localeService.tr("tickets.required_field"))
            changeViewHoldersLocale()
        }

        ticketExecutor.apply {
            setLabel(localeService.tr("tickets.executor_label"))
            setEmptyViewHolderText(localeService.tr("tickets.executor_field_placeholder"))
            setErrorText(localeService.tr("tickets.required_field"))
            changeViewHoldersLocale()
        }

        // Unlike line, customer and executor, the author field gets no required-field error text.
        ticketAuthor.apply {
            setLabel(localeService.tr("tickets.author_label"))
            setEmptyViewHolderText(localeService.tr("tickets.author_field_placeholder"))
            changeViewHoldersLocale()
        }

        ticketKind.apply {
            setLabel(localeService.tr("tickets.parameters.service_label"))
            setEmptyViewHolderText(localeService.tr("tickets.parameters.menu_placeholder"))
            setErrorText(localeService.tr("tickets.required_field"))
        }

        ticketType.apply {
            setLabel(localeService.tr("tickets.parameters.type_label"))
            setEmptyViewHolderText(localeService.tr("tickets.parameters.menu_placeholder"))
            setErrorText(localeService.tr("tickets.required_field"))
        }

        // Priority and channel set no error text, unlike kind and type.
        ticketPriority.apply {
            setLabel(localeService.tr("tickets.parameters.priority_label"))
            setEmptyViewHolderText(localeService.tr("tickets.parameters.menu_placeholder"))
        }

        ticketChannel.apply {
            setLabel(localeService.tr("tickets.parameters.channel_label"))
            setEmptyViewHolderText(localeService.tr("tickets.parameters.menu_placeholder"))
        }

        ticketDeadline.apply {
            setLabel(localeService.tr("tickets.deadline_label"))
            setPromptText(localeService.tr("tickets.deadline_prompt_text"))
            setErrorText(localeService.tr("tickets.error_deadline_format"))
            createMaskedFieldContextMenu()
        }

        ticketDuration.apply {
            setLabel(localeService.tr("tickets.duration_label"))
            setPromptText(localeService.tr("tickets.duration_prompt_text"))
            setErrorText(localeService.tr("tickets.error_deadline_format"))
            createContextMenu()
        }

        summaryTicketTextField.apply {
            setLabel(localeService.tr("tickets.label_summary"))
            setPromptText(localeService.tr("tickets.summary_hint"))
            setErrorTitle(localeService.tr("tickets.summary_error_text"))
            createContextMenu()
        }

        descriptionTicketTextField.apply {
            setLabel(localeService.tr("tickets.label_description"))
            setPromptText(localeService.tr("tickets.description_hint"))
            setErrorTitle(localeService.tr("tickets.description_error_text"))
            createContextMenu()
        }

        solutionTicketTextField.apply {
            setLabel(localeService.tr("tickets.label_result"))
            setPromptText(localeService.tr("tickets.result_hint"))
            setErrorTitle(localeService.tr("tickets.required_field"))
            createContextMenu()
        }

        ticketCancelButton.text = localeService.tr("tickets.button_cancel")
        ticketGoToChatButton.text = localeService.tr("tickets.go_to_chat_button")
        ticketTabPane.setupLabels(localeService.tr("tickets.label_description"),localeService.tr("tickets.tab.parameters_label"),localeService.tr("tickets.tab.files_label"))
        // The save buttons always get the "update" and "save and close" captions, whether or not
        // the ticket is new. Because this method is public, the captions can also be refreshed
        // outside a full relabel.
        updateCreateButtonText()
        updateAdditionalFieldsContextMenu()
        emptyTicketHistoryFeedPlaceholder.onLocaleChange()
        dragAndDropPanel.onLocalChange()
        ticketFileContextMenuBuilder.onLocaleChange()
        ticketFileListView.onLocaleChange()
        // The quote and edit pane is relabelled only while it is in its edit-or-quote state.
        // Otherwise it is left untouched.
        if (quoteAndEditPanel.isEditOtQuoteState()) {
            quoteAndEditPanel.onLocaleChange()
        }
        promtTextForMessageField.text = localeService.tr("chat.message_hint")
    }

    fun updateCreateButtonText() {
        ticketSaveButton.text = localeService.tr("tickets.button_update")
        ticketSaveAndCloseButton.text = localeService.tr("tickets.button_save_and_close")
    }

    // Rebuilds the context menus of the dynamically added text-area fields
    private fun updateAdditionalFieldsContextMenu() {
        // Only nodes whose id contains the marker anywhere, not just at the start, are touched. A
        // null id fails the "== true" check, so unnamed children are skipped. Matching nodes that
        // are not TextAreaWithError keep their old menu.
        parametersTabContent.children
            .filter { node -> node.id?.contains(TICKET_ADDITIONAL_FIELD_PREFIX_KEY) == true }
            .forEach { field ->
                if (field is TextAreaWithError){
                    field.createContextMenu()
                }
            }
    }

    /**
     * Only fields left in SearchState are reset: with no chosen model they go back to EmptyState,
     * otherwise to FilledState. Fields in any other state keep it.
     */
    fun changePopupState() {
        if (ticketLine.state == FieldState.SearchState) {
            ticketLine.changeState(if (ticketLine.model == null) FieldState.EmptyState else FieldState.FilledState)
        }
        if (ticketExecutor.state == FieldState.SearchState) {
            ticketExecutor.changeState(if (ticketExecutor.model == null) FieldState.EmptyState else FieldState.FilledState)
        }
        if (ticketInitiator.state == FieldState.SearchState) {
            ticketInitiator.changeState(if (ticketInitiator.model == null) FieldState.EmptyState else FieldState.FilledState)
        }
        if (ticketAuthor.state == FieldState.SearchState) {
            ticketAuthor.changeState(if (ticketAuthor.model == null) FieldState.EmptyState else FieldState.FilledState)
        }
        // The combobox lists are hidden only when open, so closed fields see no hide call.
        ticketPriority.apply { if (isShowingList()) hideShowingList() }
        ticketKind.apply { if (isShowingList()) hideShowingList() }
        ticketType.apply { if (isShowingList()) hideShowingList() }
        ticketChannel.apply { if (isShowingList()) hideShowingList() }
    }

    companion object {
        /**
         * This is a substring marker matched against child node ids in parametersTabContent. A
         * dynamically added field must carry it in its id to get its context menu rebuilt.
         */
        private const val TICKET_ADDITIONAL_FIELD_PREFIX_KEY = "additionalField"
    }
}
