package com.fenteno.desktop.chat.clientuser.fragment

import com.fenteno.desktop.app.entities.ClientUserEntity
import com.fenteno.desktop.app.entities.messages.SupportLineMessageEntity
import com.fenteno.desktop.app.enums.ChatType
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.navigation.showNonBlockingDialog
import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragmentWithMessage
import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils
import com.fenteno.desktop.chat.clientuser.controller.ClientUserChatController
import com.fenteno.desktop.chat.clientuser.interfaces.fragment.IClientUserChatFragment
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.core.data.enums.ConnectionState
import com.fenteno.desktop.domain.domain.interactors.chat.IClientUserChatInteractor
import com.fenteno.desktop.domain.domain.interactors.treatmentreroute.ITreatmentRerouteInteractor
import com.fenteno.desktop.style.Colors
import java.util.UUID
import kotlinx.coroutines.launch

/**
 * Chat with one client user on a support line; pin, reroute and quality-update actions are keyed
 * to this user's subscription and support line.
 */
class ClientUserChatFragment(
    navigator: IChatNavigator,
    clientUserEntity: ClientUserEntity,
    interactor: IClientUserChatInteractor,
    treatmentRerouteInteractor: ITreatmentRerouteInteractor,
    chatFeedUtils: IChatFeedUtils,
): BaseChatFragmentWithMessage<ClientUserChatController>(),
    IClientUserChatFragment {

    internal val navigator = navigator

    private var clientUserEntity = clientUserEntity

    private val interactor = interactor

    private val treatmentRerouteInteractor = treatmentRerouteInteractor

    private val chatFeedUtils = chatFeedUtils

    override var controller: ClientUserChatController? = null

    /**
     * Runs on the background dispatcher. The source line and agent are read from clientUserEntity
     * when the coroutine executes.
     */
    private fun onTreatmentRerouteToLine(
        supportLineToRerouteID: String,
        messageQuote: String
    ) = launch(bgDispatcher) {
        treatmentRerouteInteractor.rerouteToSupportLine(
            supportLineID = clientUserEntity.supportLineID,
            agentID = clientUserEntity.agentEntity.id,
            supportLineToRerouteID = supportLineToRerouteID,
            messageQuote = messageQuote
        )
    }

    private fun onTreatmentRerouteToCompany(
        counterpartID: String,
        messageQuote: String
    ) = launch(bgDispatcher) {
        treatmentRerouteInteractor.rerouteToCompany(
            supportLineID = clientUserEntity.supportLineID,
            agentID = clientUserEntity.agentEntity.id,
            counterpartID = counterpartID,
            messageQuote = messageQuote
        )
    }

    internal fun onMenuItemTreatmentRerouteToSpecClick(colleagueId: String, messageQuote: String) {
        exitSelectionMode()
        onTreatmentRerouteToSpec(colleagueId, messageQuote)
    }

    /**
     * At most 50 selected messages can be rerouted to a line; with 51 or more the selection stays
     * open and the counter label shakes instead.
     */
    internal fun onMenuItemTreatmentRerouteToLineClick(lineId: String, messageQuote: String) {
        // Too many selected messages: only draw attention to the selection counter
        if (getSelectedMessages().size > 50) {
            controller?.shakeSelectedMessagesLabel()
        } else {
            // Selection mode is left before the reroute coroutine starts, so the menu closes even
            // while the request is still running.
            exitSelectionMode()
            onTreatmentRerouteToLine(lineId, messageQuote)
        }
    }

    override fun exitSelectionMode() {
        controller?.exitSelectionMode()
    }

    internal fun onMenuItemTreatmentRerouteToCompanyClick(counterpartId: String, messageQuote: String) {
        exitSelectionMode()
        onTreatmentRerouteToCompany(counterpartId, messageQuote)
    }

    suspend fun onTreatmentQuality(
        messageId: String,
        supportLineID: String,
        userID: String
    ) {
        // Events for other chats are ignored: the subscription ID is built as userID, a hyphen,
        // then supportLineID, so user "u1" on line "l2" matches only "u1-l2".
        if (userID + "-" + supportLineID == clientUserEntity.subscriptionID) {
            // Only a message already in the synchronized feed is refreshed; unknown IDs are
            // skipped without a lookup.
            getSynchronizedItemsList().firstOrNull { it.id == messageId }?.let {
                val synchItem = interactor.getTreatmentFinishedSystemMessage(
                    messageId,
                    supportLineID
                )
                // Any other result type is ignored. A DELETED state removes the bubble; any other
                // state replaces it in place.
                if (synchItem is SupportLineMessageEntity) {
                    if (synchItem.state == MessageState.DELETED) {
                        onReplicaSupportLineRemoveMessage(
                            messageEntity = synchItem,
                            supportLineID = supportLineID,
                            userID = userID
                        )
                    } else {
                        onReplicaSupportLineEditMessage(
                            messageEntity = synchItem,
                            supportLineID = supportLineID,
                            userID = userID
                        )
                    }
                }
            }
        }
    }

    override suspend fun updateXmppConnectionState(
        connectionState: ConnectionState,
        isFirstConnectionAfterStart: Boolean
    ) {
        // The base class handles the state change first; this chat's info is then refreshed on
        // both connect and disconnect.
        super.updateXmppConnectionState(connectionState, isFirstConnectionAfterStart)
        when(connectionState) {
            ConnectionState.CONNECTED -> {
                launch(bgDispatcher) {
                    getActualInfo()
                }
                getActualInfo()
            }
            ConnectionState.DISCONNECTED -> {
                getActualInfo()
            }
            else -> {}
        }
    }

    override fun pinMessageProcess(messageModel: BaseMessageModel) {
        navigator.showNonBlockingDialog(
            header = localeService.tr("modal_dialog.message_pin_confirmation_title"),
            text = localeService.tr("modal_dialog.message_pin_for_all_specialists"),
            linkText = localeService.tr("modal_dialog.message_pin_also_for_client"),
            buttons = arrayOf(
                DialogButtonModel(
                    text = localeService.tr("app.cancel"),
                    qualifierName = Colors.RED,
                    hoverQualifierName = Colors.RED_HOVER
                ),
                DialogButtonModel(
                    text = localeService.tr("app.pin"),
                )
            ),
            callback = { buttonNumber, checkboxState ->
                if (buttonNumber == 1) {
                    // Messages with attachments need a second confirmation, whose checkbox sets
                    // autoUnpin; without attachments autoUnpin is always false.
                    if (messageModel.attachments.isNotEmpty()) {
                        navigator.showNonBlockingDialog(
                            header = localeService.tr("modal_dialog.message_pin_confirmation_title"),
                            text = localeService.tr("modal_dialog.confirm_pin_message_with_voice_confirm"),
                            linkText = "",
                            buttons = arrayOf(
                                DialogButtonModel(
                                    text = localeService.tr("app.cancel"),
                                    qualifierName = Colors.RED,
                                    hoverQualifierName = Colors.RED_HOVER
                                ),
                                DialogButtonModel(
                                    text = localeService.tr("app.ok"),
                                    qualifierName = Colors.BLUE,
                                )
                            ),
                            checkboxDefaultState = false,
                            callback = { buttonNumber1, checkboxState1 ->
                                if (buttonNumber1 == 1) {
                                    interactor.setPinForMessage(
                                        senderJid = clientUserEntity.jid,
                                        messageId = messageModel.id,
                                        chatId = getChatIdForPinned(),
                                        chatType = ChatType.LINE,
                                        sendCopyToColleagues = getOutActualConstant().value.sendMessageToColleagueParam,
                                        sendCopyToClient = checkboxState,
                                        autoUnpin = checkboxState1
                                    )
                                    // The pinned dialog closes only after a confirmed pin;
                                    // cancelling either dialog leaves it open.
                                    controller?.closePinnedDialog()
                                }
                            }
                        )
                    } else {
                        interactor.setPinForMessage(
                            senderJid = clientUserEntity.jid,
                            messageId = messageModel.id,
                            chatId = getChatIdForPinned(),
                            chatType = ChatType.LINE,
                            sendCopyToColleagues = getOutActualConstant().value.sendMessageToColleagueParam,
                            sendCopyToClient = checkboxState,
                            autoUnpin = false
                        )
                        controller?.closePinnedDialog()
                    }
                }
            }
        )
    }

    override fun unpinMessageProcess(messageModel: BaseMessageModel) {
        unpinConfirmationDialog {
            interactor.removePinFromMessage(
                senderJid = clientUserEntity.jid,
                messageId = messageModel.id,
                chatId = getChatIdForPinned(),
                chatType = ChatType.LINE
            )
        }
    }

    override fun unpinAllMessageProcess() {
        unpinAllConfirmationDialog {
            // The nil UUID as message id removes every pin in the chat
            interactor.removePinFromMessage(
                senderJid = clientUserEntity.jid,
                messageId = UUID(0, 0).toString(),
                chatId = clientUserEntity.chatId,
                chatType = ChatType.LINE
            )
            // Closed after the remove-all request has been issued.
            closePinnedDialog()
        }
    }

    fun getTextForReroute(): String? {
        return controller?.getTextForReroute()
    }

    override suspend fun getRerouteComment() : String? {
        val selectedMessages = getSelectedMessages()
        // The last selected message is the one quoted.
        val messageId = if(selectedMessages.isNotEmpty()){
            selectedMessages.last().id to getTextForReroute()
        } else {
            null to null
        }

        // Returns null when nothing is selected, before any message lookup.
        val messageId1 = messageId.first ?: return null

        val chatMessage = interactor.getMessage(messageId1)

        val message = messageFabric.create(
            chatMessage,
            0,
            contactType,
            chatId,
            lastReadMessageId
        ) as BaseMessageModel


        // Text supplied by the controller takes precedence over the stored message text; the
        // stored text is used only when the controller gives null.
        var body = messageId.second ?: message.text

        // Caps the quoted text at 8000 characters: 9000 characters become the first 7997 plus
        // "...", exactly 8000. A body of exactly 8000 is kept whole.
        body = if(body.length > 8000){
            body.substring(0, 7997) + "..."
        } else {
            body
        }

        // Only the third element of the quote result is used, framed above and below by lines of
        // 20 '=' characters.
        return run {
            val quotedMessage = chatFeedUtils.quoteStringRecast(
                message = body
            )

            "====================\n" +
                    "${quotedMessage.third}" +
                    "\n====================\n"
        }
    }



}
