package com.fenteno.desktop.ui.stages.ticket.controllers

import com.fenteno.desktop.base.ui.controllers.BaseController
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.ui.custom.controls.field.ContactChooseField
import com.fenteno.desktop.ui.custom.controls.field.FieldState
import com.fenteno.desktop.ui.custom.controls.field.TicketComboboxField
import com.fenteno.desktop.ui.custom.controls.field.TicketTabPane
import com.fenteno.desktop.ui.custom.controls.field.textfields.DateHourMaskedTextFieldWithError
import com.fenteno.desktop.ui.custom.controls.field.textfields.DurationTextField
import com.fenteno.desktop.ui.custom.controls.field.textfields.TextAreaWithError
import com.fenteno.desktop.ui.custom.controls.labels.SelectableLabel
import com.fenteno.desktop.ui.stages.main.childs.chat.views.DragDropPanel
import com.fenteno.desktop.ui.stages.main.childs.chat.views.quoteandeditpane.QuoteAndEditPane
import com.fenteno.desktop.ui.stages.ticket.EmptyTicketHistoryFeedPlaceholder
import com.fenteno.desktop.ui.stages.ticket.files.filelist.TicketFileContextMenuBuilder
import com.fenteno.desktop.ui.stages.ticket.files.filelist.TicketFileListView
import com.fenteno.desktop.ui.stages.ticket.fragments.TicketsFragment
import javafx.scene.control.Button
import javafx.scene.layout.VBox
import javafx.scene.text.Text

/**
 * Holds the controls of the ticket form. It applies their localized texts and closes their open
 * search states and lists.
 */
class TicketsController : BaseController<TicketsFragment>() {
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
    private lateinit var dragAndDropPanel: DragDropPanel
    private lateinit var ticketFileContextMenuBuilder: TicketFileContextMenuBuilder
    private lateinit var ticketFileListView: TicketFileListView
    private lateinit var emptyTicketHistoryFeedPlaceholder: EmptyTicketHistoryFeedPlaceholder
    private lateinit var promtTextForMessageField: Text
    private lateinit var quoteAndEditPanel: QuoteAndEditPane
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
     * Reapplies every translated text on the ticket form. Each call overwrites the previous
     * values, so it can be repeated whenever the locale changes.
     */
    private fun setupLabels() {
        // The heading is set only for a ticket without an ID. For an existing ticket this method
        // leaves the label text as it is.
        if (fragment.ticketID == null) {
            ticketLabel.text = tr("tickets.new_ticket")
        }

        ticketLine.apply {
            setLabel(tr("tickets.line_label"))
            setEmptyViewHolderText(tr("tickets.line_field_placeholder"))
            setErrorText(tr("tickets.required_field"))
            changeViewHoldersLocale()
        }

        ticketInitiator.apply {
            setLabel(tr("tickets.customer_label"))
            setEmptyViewHolderText(tr("tickets.customer_field_placeholder"))
            setErrorText(tr("tickets.required_field"))
            changeViewHoldersLocale()
        }

        ticketExecutor.apply {
            setLabel(tr("tickets.executor_label"))
            setEmptyViewHolderText(tr("tickets.executor_field_placeholder"))
            setErrorText(tr("tickets.required_field"))
            changeViewHoldersLocale()
        }

        // Unlike the line, customer and executor fields, the author field gets no error text here.
        ticketAuthor.apply {
            setLabel(tr("tickets.author_label"))
            setEmptyViewHolderText(tr("tickets.author_field_placeholder"))
            changeViewHoldersLocale()
        }

        ticketKind.apply {
            setLabel(tr("tickets.parameters.service_label"))
            setEmptyViewHolderText(tr("tickets.parameters.menu_placeholder"))
            setErrorText(tr("tickets.required_field"))
        }

        ticketType.apply {
            setLabel(tr("tickets.parameters.type_label"))
            setEmptyViewHolderText(tr("tickets.parameters.menu_placeholder"))
            setErrorText(tr("tickets.required_field"))
        }

        // Priority and channel get only a label and a placeholder, with no error text.
        ticketPriority.apply {
            setLabel(tr("tickets.parameters.priority_label"))
            setEmptyViewHolderText(tr("tickets.parameters.menu_placeholder"))
        }

        ticketChannel.apply {
            setLabel(tr("tickets.parameters.channel_label"))
            setEmptyViewHolderText(tr("tickets.parameters.menu_placeholder"))
        }

        ticketDeadline.apply {
            setLabel(tr("tickets.deadline_label"))
            setPromptText(tr("tickets.deadline_prompt_text"))
            setErrorText(tr("tickets.error_deadline_format"))
            // The context menu is created again on every call of this method.
            createMaskedFieldContextMenu()
        }

        ticketDuration.apply {
            setLabel(tr("tickets.duration_label"))
            setPromptText(tr("tickets.duration_prompt_text"))
            setErrorText(tr("tickets.error_deadline_format"))
            createContextMenu()
        }

        summaryTicketTextField.apply {
            setLabel(tr("tickets.label_summary"))
            setPromptText(tr("tickets.summary_hint"))
            setErrorTitle(tr("tickets.summary_error_text"))
            createContextMenu()
        }

        descriptionTicketTextField.apply {
            setLabel(tr("tickets.label_description"))
            setPromptText(tr("tickets.description_hint"))
            setErrorTitle(tr("tickets.description_error_text"))
            createContextMenu()
        }

        solutionTicketTextField.apply {
            setLabel(tr("tickets.label_result"))
            setPromptText(tr("tickets.result_hint"))
            setErrorTitle(tr("tickets.required_field"))
            createContextMenu()
        }

        ticketCancelButton.text = tr("tickets.button_cancel")
        ticketGoToChatButton.text = tr("tickets.go_to_chat_button")

        ticketTabPane.setupLabels(
            tr("tickets.label_description"),
            tr("tickets.tab.parameters_label"),
            tr("tickets.tab.files_label"),
        )

        updateCreateButtonText()

        updateAdditionalFieldsContextMenu()

        emptyTicketHistoryFeedPlaceholder.onLocaleChange()
        dragAndDropPanel.onLocalChange()
        ticketFileContextMenuBuilder.onLocaleChange()
        ticketFileListView.onLocaleChange()

        // The pane's texts are refreshed only while it is in its edit or quote state. In any other
        // state this call leaves them untouched.
        if (quoteAndEditPanel.isEditOtQuoteState()) {
            quoteAndEditPanel.onLocaleChange()
        }

        promtTextForMessageField.text = tr("chat.message_hint")
    }

    /**
     * Both save buttons get their texts from fixed keys, whether or not the ticket has an ID.
     */
    fun updateCreateButtonText() {
        ticketSaveButton.text =
            tr("tickets.button_update")

        ticketSaveAndCloseButton.text = tr("tickets.button_save_and_close")
    }

    private fun updateAdditionalFieldsContextMenu() {
        // Only direct children of the parameters tab are scanned, so a matching field nested
        // inside another container is skipped. The null check is needed because a node's id may be
        // null, and calling contains on it would throw.
        val fields = parametersTabContent.children
            .filter { it.id != null && it.id.contains("additionalField") }

        fields.forEach {
            // Matching children of any other type are ignored. Only text areas get their context
            // menu rebuilt.
            if (it is TextAreaWithError) it.createContextMenu()
        }
    }

    /**
     * Leaves the search state of the contact fields and hides the open lists of the combobox fields.
     */
    fun changePopupState() {

        // A field leaves the search state according to whether a model has been chosen: with no
        // model it goes back to empty, otherwise to filled. Abandoning a search therefore never
        // marks the field filled without a model. The same rule is applied to the executor,
        // customer and author fields below.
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

        // Each combobox list is hidden only if it is currently showing. Lists that are already
        // closed are not touched.
        if (ticketPriority.isShowingList()) {
            ticketPriority.hideShowingList()
        }

        if (ticketKind.isShowingList()) {
            ticketKind.hideShowingList()
        }

        if (ticketType.isShowingList()) {
            ticketType.hideShowingList()
        }

        if (ticketChannel.isShowingList()) {
            ticketChannel.hideShowingList()
        }
    }
}
