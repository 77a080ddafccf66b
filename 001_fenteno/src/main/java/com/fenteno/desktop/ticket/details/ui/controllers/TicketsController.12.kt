package com.fenteno.desktop.ticket.details.ui.controllers

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.app.entities.tickets.ITicketAdditionalField
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.base.ui.controls.field.TicketTabPane
import com.fenteno.desktop.base.ui.controls.field.textfields.TextAreaWithError
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.chat.chat.base.views.flowlesschat.FlowlessView
import com.fenteno.desktop.chat.chat.base.views.quoteandeditpane.QuoteAndEditPane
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
    private val localeService: ILocale,
    private val logService: ILogService,
    private val dateTimeUtils: IDateTimeLocaleUtils
) : BaseController<TicketsFragment>() {

    init {
        this.fragment = fragment
    }

    @AssistedFactory
    interface Factory {
        fun create(@Assisted fragment: TicketsFragment): TicketsController
    }

    private val ticketInitiator = ContactChooseField()

    private val messageField = RichInputField()

    private val quoteAndEditPanel = QuoteAndEditPane()

    private val bottomPanel = BorderPane()

    private val ticketGoToChatButton = Button()

    private val ticketTabPane = TicketTabPane()

    private var isEditMode: Boolean = false

    private var isCaretAtLastSymbol = true

    private var downKeyCount = -1

    private fun isAdditionalFieldNode(it: Node): Boolean =
        it is TextAreaWithError && it.id.contains("additionalField")

    private fun isLockUiPlaceholder(it: Node): Boolean =
        it.id == "lockUiPlaceholder"

    private fun hasArrowStyle(it: String) =
        it == "with-arrow"

    private fun onLinkClicked(link: String) {
        fragment.openLinkFromChat(link)
    }

    private fun onEmailClicked(email: String) {
        fragment.onEmailClickFromChat(email)
    }

    private fun onQuoteRequested(
        view: FlowlessView,
        quoteText: String?,
        messageState: MessageState?,
        messageModel: BaseMessageModel?,
        replyCoords: String?
    ) {
        // Without a selected fragment the whole message is quoted
        if (messageModel != null && quoteText.isNullOrEmpty()) {
            quoteAndEditPanel.showQuote(
                messageId = messageModel.id,
                quoteMessage = if (messageState == MessageState.DELETED) {
                    localeService.tr("messages.message_deleted")
                } else messageModel.text.replace("##", "\""),
                quoteAuthorName = messageModel.author.name,
                quoteDate = dateTimeUtils.dateTimeToLocalizedString(
                    messageModel.date,
                    "dd.MM.yyyy HH:mm"
                ),
                quoteAuthorOnStartLetter = true,
                quoteFirstLine = replyCoords,
                isFileMessage = messageModel is FileMessageModel,
                previewImg = (messageModel as? FileMessageModel)?.preview
            )

            messageField.requestFocus()
            // Return early so focus is requested only once and the null-quote branch below is
            // never reached.
            return
        }

        if (messageModel != null && quoteText.isNotNullOrEmpty()) {
            quoteAndEditPanel.showQuote(
                messageId = messageModel.id,
                quoteMessage = quoteText?.replace("##", "\"") ?: "",
                quoteAuthorName = messageModel.author.name,
                quoteDate = dateTimeUtils.dateTimeToLocalizedString(
                    messageModel.date,
                    "dd.MM.yyyy HH:mm"
                ),
                quoteAuthorOnStartLetter = true,
                clientId = messageModel.author.id,
                quoteFirstLine = replyCoords,
                isFileMessage = messageModel is FileMessageModel,
                previewImg = (messageModel as? FileMessageModel)?.preview
            )
        } else {
            // Reached only when messageModel is null; nothing is shown in that case.
            logService.error(view.javaClass.simpleName, "Null quote")
        }

        messageField.requestFocus()
    }

    private fun onMessageEdit(message: BaseMessageModel) {
        // Only ticket history items can be edited here; any other model type throws
        // ClassCastException.
        prepareAndEditMessage(message as TicketHistoryItemModel)

        messageField.requestFocus()
    }

    companion object {
        private fun onAuthorStateChanged(
            controller: TicketsController,
            contactField: ContactChooseField,
            value: ObservableValue<out FieldState?>,
            state: FieldState?,
            newValue: FieldState?
        ) {
            // A null new state throws here, so the field must always hold a non-null state.
            controller.changeStageProperty(
                contactField.id,
                TicketSearchFieldType.AUTHOR,
                newValue!!
            )
        }

        private fun onAuthorSearchChanged(
            controller: TicketsController,
            contactField: ContactChooseField,
            value: ObservableValue<out String?>,
            oldValue: String?,
            newValue: String?
        ) {
            // Throws on a null search text; an empty string still triggers a search.
            controller.makeSearch(
                contactField,
                TicketSearchFieldType.AUTHOR,
                newValue!!
            )
        }

        private fun onInitiatorChanged(
            contactField: ContactChooseField,
            controller: TicketsController,
            value: ObservableValue<out BasePersonModel?>,
            oldValue: BasePersonModel?,
            newValue: BasePersonModel?
        ) {
            if (newValue != null) {
                contactField.removeError()

                controller.fragment.provideInitiatorSelection(newValue)

                val initiatorId = controller.ticketInitiatorId
                val lineId = controller.ticketLineId

                // If either id is missing, result stays null and the button is hidden below.
                // Initiators who are not the current user get their visibility later, from the
                // connection callback.
                val result = if (initiatorId != null && lineId != null) {
                    // Throws if the field has no model, even though newValue is not null.
                    if (!controller.fragment.isCurrentUserId(contactField.model?.id!!)) {
                        controller.fragment.checkClientIsConnected(initiatorId, lineId) { isClientConnected ->
                            onClientConnectedChanged(controller, isClientConnected)
                        }
                    } else {
                        controller.ticketGoToChatButton.isVisible = true
                        Unit
                    }
                } else null

                if (result == null) {
                    controller.ticketGoToChatButton.isVisible = false
                }
            } else {
                // Clearing the initiator resets the field to empty and always hides the chat
                // button.
                controller.ticketInitiator.changeState(FieldState.EmptyState)
                controller.ticketGoToChatButton.isVisible = false
            }
        }

        private fun onClientConnectedChanged(
            controller: TicketsController,
            isClientConnected: Boolean
        ) {
            controller.ticketGoToChatButton.isVisible = isClientConnected
        }

        private fun onDividerChanged(
            controller: TicketsController,
            oldValue: Number?,
            newValue: Number
        ) {
            controller.fragment.saveDividerPosition(newValue.toDouble())
        }

        private fun onStatusPopupToggled(
            controller: TicketsController,
            oldValue: Boolean?,
            newValue: Boolean
        ) {
            // While the popup is open, the button colour is cleared. On close, it is restored from
            // the selected status, or left cleared if none is selected.
            when (newValue) {
                true -> {
                    controller.clearTicketStatusButtonColor()
                }

                else -> {
                    controller
                        .fragment
                        .selectedStatus?.let { selectedStatus ->
                            controller.updateStatusButton(selectedStatus)
                        }
                }
            }

            // The arrow check runs on both opening and closing.
            controller.statusButtonCheckNeedArrow()
        }

        private fun onStatusSelected(
            controller: TicketsController,
            status: TicketStatusModel,
            it: ActionEvent
        ) {
            // The button is updated before the fragment is told, so the new status shows even if
            // the fragment handles it slowly.
            controller.updateStatusButton(status)

            controller.fragment.provideStatusSelection(status.id)
        }

        private fun onAdditionalFieldChanged(
            field: ITicketAdditionalField,
            textArea: TextAreaWithError,
            controller: TicketsController,
            value: ObservableValue<out String?>,
            oldValue: String?,
            newValue: String?
        ) {
            // The model is updated on every change, including to an empty value.
            field.value = newValue

            // The hint is recomputed only when the field is emptied, so it is clipped to the pane
            // width at that moment. For example, a 400 px pane clips the hint to 340 px.
            if (newValue!!.isEmpty())
                textArea.promptText =
                    computeClippedText(
                        FontUtils.FONT_14,
                        field.hint,
                        OverrunStyle.ELLIPSIS,
                        "...",
                        controller.ticketTabPane.width - 60
                    )
        }

        private fun onEditModeReset(
            controller: TicketsController,
            it: Boolean
        ) {
            // These are the same values the fields start with, so a reset returns the input to its
            // initial navigation state.
            controller.downKeyCount = -1
            controller.isCaretAtLastSymbol = true

            controller.bottomPanel.top = null

            // This must run before isEditMode is cleared, or the text typed before editing would
            // never be restored.
            if (controller.isEditMode)
                controller.restorePreviousText()

            controller.isEditMode = false
        }

        private fun onQuotePaneShown(
            controller: TicketsController,
            it: String
        ) {
            // A quote replaces whatever top panel the input area had.
            controller.setTopPanel(controller.quoteAndEditPanel)
        }

        private fun onSmileSelected(
            controller: TicketsController,
            it: String
        ) {
            // The message text is limited to 8000 characters
            if (controller.messageField.text.count() + it.count() > 8000
                && controller
                    .messageField
                    .selectedText
                    .count() < it.count()
            )
                // Only a net growth past the limit is rejected, because the selection is replaced
                // by the emoji. With 7999 characters, a 2-character emoji and nothing selected,
                // 8001 > 8000 and the emoji is dropped. With 2 characters selected, the length
                // stays at 7999 and the emoji is inserted.
                return

            controller.messageField.replaceWithEmoji(it)
            controller.messageField.requestFollowCaret()
            controller.messageField.requestFocus()
        }
    }
}
