package com.fenteno.desktop.ticket.details.ui.controllers

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.app.entities.tickets.ITicketAdditionalField
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.base.ui.controls.field.TicketTabPane
import com.fenteno.desktop.base.ui.controls.field.textfields.TextAreaWithError
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.chat.chat.base.model.ChatMentionTag
import com.fenteno.desktop.chat.chat.base.views.flowlesschat.FlowlessView
import com.fenteno.desktop.chat.chat.base.views.quoteandeditpane.QuoteAndEditPane
import com.fenteno.desktop.chat.chat.base.views.tagpane.TagListItem
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.core.messages.models.FileMessageModel
import com.fenteno.desktop.chat.core.messages.models.TicketHistoryItemModel
import com.fenteno.desktop.chat.core.models.BasePersonModel
import com.fenteno.desktop.chat.ui.components.controls.inputfield.RichInputField
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ticket.details.base.controls.fileds.ContactChooseField
import com.fenteno.desktop.ticket.details.base.controls.fileds.FieldState
import com.fenteno.desktop.ticket.details.base.enums.TicketSearchFieldType
import com.fenteno.desktop.ticket.details.base.models.TicketStatusModel
import com.fenteno.desktop.ticket.details.ui.fragments.TicketsFragment
import com.fenteno.desktop.ui.controllers.BaseController

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import javafx.beans.value.ObservableValue
import javafx.event.ActionEvent
import javafx.scene.Node
import javafx.scene.control.Button
import javafx.scene.control.OverrunStyle
import javafx.scene.layout.BorderPane

class TicketsController @AssistedInject constructor(
    @Assisted fragment: TicketsFragment,
    private val logService: ILogService,
    private val localeService: ILocale,
    private val dateTimeUtils: IDateTimeLocaleUtils,
) : BaseController<TicketsFragment>(fragment) {

    companion object

    private val messageField = RichInputField()

    private val quoteAndEditPanel = QuoteAndEditPane()

    private val ticketInitiator = ContactChooseField()

    private val bottomPanel = BorderPane()

    private val ticketGoToChatButton = Button()

    private val ticketTabPane = TicketTabPane()

    private var downKeyCount = 0
    private var isCaretAtLastSymbol = false
    private var isEditMode = false


    private fun onInitiatorChanged(
        initiatorField: ContactChooseField,
        controller: TicketsController,
        observable: ObservableValue<*>,
        oldValue: BasePersonModel?,
        newValue: BasePersonModel?,
    ) {
        if (newValue != null) {
            initiatorField.removeError()
            fragment.provideInitiatorSelection(newValue)

            // The chat button needs both the initiator id and the line id; if either is missing it
            // is hidden. If the initiator is the current user, it is shown at once. Otherwise the
            // connection check sets it in its callback.
            controller.ticketInitiatorId?.let { initiatorId ->
                controller.ticketLineId?.let { lineId ->
                    if (fragment.isCurrentUserId(initiatorField.getModel()?.id!!)) {
                        controller.ticketGoToChatButton.isVisible = true
                    } else {
                        fragment.checkClientIsConnected(initiatorId, lineId) {
                            controller.ticketGoToChatButton.isVisible = it
                        }
                    }
                }
            } ?: run {
                controller.ticketGoToChatButton.isVisible = false
            }

        } else {
            // A cleared initiator resets the field to empty and hides the chat button.
            controller.ticketInitiator.changeState(FieldState.EmptyState)
            controller.ticketGoToChatButton.isVisible = false
        }
    }


    private fun onAuthorTextChanged(
        controller: TicketsController,
        contactField: ContactChooseField,
        observable: ObservableValue<*>,
        oldValue: String?,
        newValue: String?,
    ) {
        controller.makeSearch(contactField, TicketSearchFieldType.AUTHOR, newValue!!)
    }

    private fun onAuthorStateChanged(
        controller: TicketsController,
        contactField: ContactChooseField,
        observable: ObservableValue<*>,
        oldValue: FieldState?,
        newValue: FieldState?
    ) {
        controller.changeStageProperty(
            contactField.id, TicketSearchFieldType.AUTHOR, newValue!!
        )

    }

    private fun onEditMessageRequested(controller: TicketsController, message: BaseMessageModel) {
        // Only TicketHistoryItemModel messages can be edited; any other type throws
        // ClassCastException here.
        controller.prepareAndEditMessage(message as TicketHistoryItemModel)
        controller.messageField.requestFocus()
    }

    private fun onQuoteRequested(
        controller: TicketsController,
        view: FlowlessView,
        quoteText: String?,
        messageState: MessageState,
        messageModel: BaseMessageModel?,
        replyCoords: String?,
    ) {
        // Without a quote text the whole message is quoted
        if (messageModel == null || !quoteText.isNullOrEmpty()) {
            if (messageModel != null && isNotNullOrEmpty(quoteText)) {
                with(controller.quoteAndEditPanel) {
                    showQuote(
                        messageModel.id,
                        quoteText?.replace("##", "\"") ?: "",
                        messageModel.author.name,
                        controller.dateTimeUtils.dateTimeToLocalizedString(
                            messageModel.date, "dd.MM.yyyy HH:mm"
                        ),
                        true,
                        messageModel.author.id,
                        replyCoords,
                        messageModel is FileMessageModel,
                        (messageModel as? FileMessageModel)?.preview
                    )
                }
            } else {
                controller.logService.error(
                    view.javaClass.simpleName, "Null quote"
                )
            }
        } else {
            // Here the model is non-null and the quote text is null or empty, so the whole message
            // is quoted. Deleted messages show the localized placeholder instead of their text.
            // The author id is passed as null here, unlike a fragment quote.
            with(controller.quoteAndEditPanel) {
                showQuote(
                    messageModel.id,
                    when (messageState) {
                        MessageState.DELETED -> controller.localeService.tr("messages.message_deleted")
                        else -> messageModel.text.replace("##", "\"")
                    },
                    messageModel.author.name,
                    controller.dateTimeUtils.dateTimeToLocalizedString(
                        messageModel.date, "dd.MM.yyyy HH:mm"
                    ),
                    true,
                    null,
                    replyCoords,
                    messageModel is FileMessageModel,
                    (messageModel as? FileMessageModel)?.preview
                )
            }
        }

        controller.messageField.requestFocus()
    }

    private fun onLinkOpened(controller: TicketsController, link: String) {
        controller.fragment.openLinkFromChat(link)
    }

    private fun onEmailOpened(controller: TicketsController, email: String) {
        controller.fragment.onEmailClickFromChat(email)
    }

    private fun onStatusVisibilityChanged(
        controller: TicketsController,
        observable: ObservableValue<*>,
        oldValue: Boolean?,
        newValue: Boolean,
    ) {
        // While the status list is shown, the button colour is cleared. When it hides, the colour
        // of the selected status, if any, is applied again. The arrow check runs in both cases.
        if (newValue) {
            controller.clearTicketStatusButtonColor()
        } else {
            fragment.selectedStatus?.let { controller.updateStatusButton(it) }
        }
        controller.statusButtonCheckNeedArrow()
    }

    private fun onDividerMoved(
        controller: TicketsController,
        observable: ObservableValue<*>,
        oldValue: Number?,
        newValue: Number,
    ) {
        // Saved on every divider change, not only when dragging ends.
        controller.fragment.saveDividerPosition(newValue.toDouble())
    }


    private fun onMentionSelected(
        view: RichInputField, controller: TicketsController, selectedItem: TagListItem
    ) {
        val text = view.text
        val caretPosition = view.caretPosition
        val textBeforeCaret = text.substring(0, caretPosition)

        val lastAtPosition = textBeforeCaret.lastIndexOf('@')

        val startIndex = if (lastAtPosition != -1) (lastAtPosition + 1) else caretPosition
        // The tag's start: the '@' itself when one was found, otherwise the caret, where the
        // inserted '@' lands.
        val fixedStartIndex = if (lastAtPosition != -1) lastAtPosition else caretPosition

        if (lastAtPosition != -1) {
            view.deleteText(startIndex, caretPosition)
            view.insertText(startIndex, selectedItem.title + "\u00A0")
        } else {
            view.insertText(caretPosition, "@${selectedItem.title}" + "\u00A0")
        }

        // The +1 counts the '@' and not the trailing no-break space. For "hi @jo" with the caret
        // at 6, '@' is at 3 and "John" gives "3:8", which spans "@John".
        val titleLength = selectedItem.title.length + 1

        val replyCoords = "$fixedStartIndex:${fixedStartIndex + titleLength}"

        controller.fragment.addTag(
            ChatMentionTag(
                title = selectedItem.title,
                mentionType = selectedItem.mentionType,
                targetId = selectedItem.targetId,
                replyCoords = replyCoords,
            )
        )

        // Read the text again after the edit, so highlighting sees the inserted mention.
        val textAfterTag = view.text
        controller.highlightInactiveTags(textAfterTag)

        controller.hideTagSuggestions()
    }

    private fun onQuoteTextChanged(controller: TicketsController, text: String?) {
        // The text is ignored; any change just shows the quote panel on top.
        controller.setTopPanel(controller.quoteAndEditPanel)
    }

    private fun onEditModeCancelled(controller: TicketsController, closed: Boolean) {
        // -1 and true make the next caret or key handling start fresh after the panel closes.
        controller.downKeyCount = -1
        controller.isCaretAtLastSymbol = true

        controller.bottomPanel.top = null
        // Checked before the flag is cleared below; a plain quote cancel must not restore text.
        if (controller.isEditMode) {
            controller.restorePreviousText()
        }
        controller.isEditMode = false
    }

    private fun onAdditionalFieldTextChanged(
        additionalField: ITicketAdditionalField,
        textArea: TextAreaWithError,
        controller: TicketsController,
        observable: ObservableValue<*>,
        oldValue: String?,
        newValue: String?
    ) {
        // The value is stored on every change, empty included.
        additionalField.setValue(newValue)

        // The hint is re-clipped only for an empty field, to the tab pane width minus 60 px, with
        // "..." at the cut.
        if (newValue!!.isEmpty()) {
            textArea.promptText = computeClippedText(
                FontUtils.FONT_14,
                additionalField.getHint(),
                OverrunStyle.ELLIPSIS,
                "...",
                width = controller.ticketTabPane.width - 60.0
            )
        }
    }

    private fun isAdditionalFieldNode(it: Node) =
        it is TextAreaWithError && it.id.contains("additionalField")

    private fun isLockUiPlaceholder(it: Node) = it.id == "lockUiPlaceholder"

    private fun onStatusChosen(
        controller: TicketsController,
        status: TicketStatusModel,
        event: ActionEvent,
    ) {
        controller.updateStatusButton(status)
        controller.fragment.provideStatusSelection(status.id)
    }

    private fun hasArrowStyle(it: String) = it == "with-arrow"

    private fun onEmojiPicked(
        controller: TicketsController,
        emojiCode: String
    ) {
        // The limit is 4000 * 2 = 8000 characters. A pick is dropped only if it would pass the
        // limit and the selection it replaces is shorter than the emoji. With 7999 characters and
        // nothing selected, a 2-char emoji gives 8001 and is ignored.
        if (controller.messageField.text.length + emojiCode.length > 4000 * 2 && controller.messageField.selectedText.length < emojiCode.length) {
            return
        }
        controller.messageField.replaceWithEmoji(emojiCode)
        controller.messageField.requestFollowCaret()
        controller.messageField.requestFocus()
    }

    /**
     * Dagger supplies the services; only the fragment is passed at creation.
     */
    @AssistedFactory
    interface Factory {
        fun create(@Assisted fragment: TicketsFragment): TicketsController
    }


}
