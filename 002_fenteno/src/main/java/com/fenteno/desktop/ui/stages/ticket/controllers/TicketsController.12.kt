package com.fenteno.desktop.ui.stages.ticket.controllers

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controllers.BaseController
import com.fenteno.desktop.base.ui.utils.toLocalizedString
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.enums.MessageState
import com.fenteno.desktop.domain.entities.tickets.ITicketAdditionalField
import com.fenteno.desktop.ui.custom.BasePersonModel
import com.fenteno.desktop.ui.custom.controls.field.ContactChooseField
import com.fenteno.desktop.ui.custom.controls.field.FieldState
import com.fenteno.desktop.ui.custom.controls.field.TicketTabPane
import com.fenteno.desktop.ui.custom.controls.field.textfields.TextAreaWithError
import com.fenteno.desktop.ui.custom.controls.inputfield.RichInputField
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.FileMessageModel
import com.fenteno.desktop.ui.stages.main.childs.chat.views.flowlesschat.FlowlessView
import com.fenteno.desktop.ui.stages.main.childs.chat.views.quoteandeditpane.QuoteAndEditPane
import com.fenteno.desktop.ui.stages.ticket.enums.TicketSearchFieldType
import com.fenteno.desktop.ui.stages.ticket.fragments.TicketsFragment
import com.fenteno.desktop.ui.stages.ticket.models.TicketHistoryItemModel
import com.fenteno.desktop.ui.stages.ticket.models.TicketStatusModel
import com.fenteno.desktop.utils.isNotNullOrEmpty
import javafx.beans.value.ObservableValue
import javafx.event.ActionEvent
import javafx.scene.Node
import javafx.scene.control.Button
import javafx.scene.control.OverrunStyle
import javafx.scene.layout.BorderPane

class TicketsController : BaseController<TicketsFragment>() {

    private val ticketInitiator: ContactChooseField = ContactChooseField()
    private val ticketGoToChatButton: Button = Button()
    private val bottomPanel: BorderPane = BorderPane()
    private val messageField: RichInputField = RichInputField()
    private val quoteAndEditPanel: QuoteAndEditPane = QuoteAndEditPane()
    private val ticketTabPane: TicketTabPane = TicketTabPane()
    private var downKeyCount: Int = 0
    private var isCaretAtLastSymbol: Boolean = false
    private var isEditMode: Boolean = false
    private var isFieldEmpty: Boolean = false

    // <editor-fold desc="Bind">

    private fun onInitiatorChanged(
        contactField: ContactChooseField,
        value: ObservableValue<out BasePersonModel>,
        model: BasePersonModel?,
        newValue: BasePersonModel?
    ) {
        if (newValue != null) {
            contactField.removeError()
            fragment.provideInitiatorSelection(newValue)
            val initiatorId = ticketInitiatorId
            val lineId = ticketLineId
            // The chat button is hidden whenever the initiator or line id is missing. With both
            // ids present, another user's visibility is set later by onInitiatorClientConnected,
            // while the current user gets the button at once.
            val connectionCheck = if (initiatorId != null && lineId != null) {
                // Throws when the field has no model, even though newValue is non-null.
                if (!fragment.isCurrentUserId(contactField.model?.id!!))
                    fragment.checkClientIsConnected(initiatorId, lineId, this::onInitiatorClientConnected)
                else {
                    ticketGoToChatButton.isVisible = true
                    Unit
                }
            } else null
            if (connectionCheck == null) ticketGoToChatButton.isVisible = false
        } else {
            ticketInitiator.changeState(FieldState.EmptyState)
            ticketGoToChatButton.isVisible = false
        }
    }

    private fun onInitiatorClientConnected(isClientConnected: Boolean) {
        ticketGoToChatButton.isVisible = isClientConnected
    }

    private fun onAuthorTextChanged(
        contactField: ContactChooseField,
        value: ObservableValue<out String>,
        s: String?,
        newValue: String?
    ) {
        // A null text throws instead of searching.
        this.makeSearch(contactField, TicketSearchFieldType.AUTHOR, newValue!!)
    }

    private fun onAuthorStateChanged(
        contactField: ContactChooseField,
        value: ObservableValue<out FieldState>,
        state: FieldState?,
        newValue: FieldState?
    ) {
        // A null state throws instead of being forwarded.
        changeStageProperty(contactField.id, TicketSearchFieldType.AUTHOR, newValue!!)
    }

    private fun onMessageEditRequested(message: BaseMessageModel) {
        // Only TicketHistoryItemModel messages can be edited here; any other type throws
        // ClassCastException.
        prepareAndEditMessage(message as TicketHistoryItemModel)
        messageField.requestFocus()
    }

    private fun onQuoteRequested(
        flowlessView: FlowlessView,
        quoteText: String?,
        messageState: MessageState?,
        messageModel: BaseMessageModel?,
        replyCoords: String?
    ) {
        when (messageModel) {
            // A null model is only logged; focus still moves to the input field below.
            null -> LogUtils.error(flowlessView.javaClass.simpleName, "Null quote")
            else -> {
                // Without a selected fragment the whole message is quoted
                if (quoteText.isNullOrEmpty()) {
                    quoteAndEditPanel.showQuote(messageModel.id,
                        if (messageState == MessageState.DELETED) {
                            tr("messages.message_deleted")
                        } else {
                            // Stored text carries "##" where a double quote is shown.
                            messageModel.text.replace("##", "\"")
                        },
                        messageModel.author.name,
                        messageModel.date.toLocalizedString("dd.MM.yyyy HH:mm"),
                        true,
                        replyCoordinates = replyCoords,
                        isFileMessage = messageModel is FileMessageModel,
                        filePreview = (messageModel as? FileMessageModel)?.preview
                    )
                } else {
                    if (isNotNullOrEmpty(quoteText)) {
                        // Unlike a whole-message quote, a fragment quote also passes the author
                        // id.
                        quoteAndEditPanel.showQuote(messageModel.id,
                            quoteText?.replace("##", "\"") ?: "",
                            messageModel.author.name,
                            messageModel.date.toLocalizedString("dd.MM.yyyy HH:mm"),
                            true,
                            messageModel.author.id,
                            replyCoordinates = replyCoords,
                            isFileMessage = messageModel is FileMessageModel,
                            filePreview = (messageModel as? FileMessageModel)?.preview
                        )
                    } else LogUtils.error(flowlessView.javaClass.simpleName, "Null quote")
                }
            }
        }
        messageField.requestFocus()
    }

    private fun onOpenLinkFromChat(it: String) {
        fragment.openLinkFromChat(it)
    }

    private fun onEmailFromChat(it: String) {
        fragment.onEmailClickFromChat(it)
    }

    private fun onStatusSelectionChanged(newValue: Boolean) {
        // While selected, the status colour is cleared. Otherwise, the colour of the selected
        // status, if any, is restored. The arrow check runs in both cases.
        if (newValue) {
            clearTicketStatusButtonColor()
        } else {
            fragment.getSelectedStatus()?.let { updateStatusButton(it) }
        }
        statusButtonCheckNeedArrow()
    }

    // </editor-fold>

    // <editor-fold desc="Callbacks">

    private fun onDividerPositionChanged(newValue: Number) {
        fragment.saveDividerPosition(newValue.toDouble())
    }

    private fun onQuoteShown(it: String) {
        setTopPanel(quoteAndEditPanel)
    }

    private fun onMessageFieldCleared(it: Boolean) {
        // Reset key tracking as if the caret sits after the last symbol of an empty field.
        downKeyCount = -1
        isCaretAtLastSymbol = true
        bottomPanel.top = null
        // The previous text is restored only while still in edit mode, so this must run before
        // isEditMode is cleared below.
        if (isEditMode) restorePreviousText()
        // Guard so that clearMessageText runs once while the field stays marked empty.
        if (!isFieldEmpty) {
            isFieldEmpty = true
            clearMessageText()
        }
        isEditMode = false
    }

    private fun onAdditionalFieldChanged(
        field: ITicketAdditionalField,
        textArea: TextAreaWithError,
        newValue: String?
    ) {
        field.value = newValue
        // Throws on a null value. The clipped hint is shown only when the field is empty. With a
        // tab pane 400 px wide, the hint is clipped to 340 px and ends in "...".
        if (newValue!!.isEmpty()) {
            textArea.promptText =
                computeClippedText(FontUtils.FONT_14, field.hint, OverrunStyle.ELLIPSIS, "...", ticketTabPane.width - 60)
        }
    }

    private fun isAdditionalFieldNode(node: Node): Boolean = node is TextAreaWithError && node.id.contains("additionalField")

    private fun isLockUiPlaceholder(node: Node): Boolean = node.id == "lockUiPlaceholder"

    private fun onStatusClicked(status: TicketStatusModel, event: ActionEvent) {
        // The button shows the new status before the fragment is told of the selection.
        updateStatusButton(status)
        fragment.provideStatusSelection(status.id)
    }

    private fun hasArrowStyle(style: String): Boolean = style == "with-arrow"

    // </editor-fold>

    // <editor-fold desc="Sticker">

    private fun onSmileSelected(it: String) {
        // Skip the emoji when it would push the message past the length limit
        if (messageField.text.length + it.length > 8000 &&
            messageField.selectedText.length < it.length
        ) {
            return
        }
        messageField.replaceWithEmoji(it)
        messageField.requestFollowCaret()
        messageField.requestFocus()
    }

    // </editor-fold>

    companion object
}
