package com.fenteno.desktop.ui.stages.main.childs.chat.childs.clientuser.fragment

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.services.update.processors.IBackgroundInstalledListener
import com.fenteno.desktop.domain.entities.ClientUserEntity
import com.fenteno.desktop.domain.entities.clients.HintForSpecialistEntity
import com.fenteno.desktop.domain.interactors.chat.events.ChatEventClientMessage
import com.fenteno.desktop.domain.xmpp.events.XmppChatPinEvent
import com.fenteno.desktop.domain.xmpp.events.XmppCommentsEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.xmpp.events.XmppNssEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppPresenseListener
import com.fenteno.desktop.domain.xmpp.events.XmppShadowingEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineListener
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineTicketKindUpdateEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppTreatmentQualityListener
import com.fenteno.desktop.domain.xmpp.events.XmppUpdateCounterpartListener
import com.fenteno.desktop.domain.xmpp.events.rda.XmppRdaConnectByPasswordAvailable
import com.fenteno.desktop.ui.interfaces.actions.IClientActions
import com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment.BaseChatFragmentWithMessage
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.clientuser.controller.ClientUserChatController
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.TextMessageModel
import com.fenteno.desktop.utils.FileUtils
import com.fenteno.desktop.utils.clampMax
import com.fenteno.media.data.services.sip.events.CallEventChangeCallState
import com.fenteno.rda.data.events.RdaSessionStateChange

import java.io.File

import kotlinx.coroutines.launch

import org.joda.time.DateTime

class ClientUserChatFragment : BaseChatFragmentWithMessage<ClientUserChatController>(),
    IClientActions,
    ChatEventClientMessage,
    CallEventChangeCallState,
    RdaSessionStateChange,
    XmppPresenseListener,
    XmppNssEventListener,
    XmppSupportLineMessageEventListener,
    XmppShadowingEventListener,
    XmppTreatmentQualityListener,
    XmppConnectionStateListener,
    XmppSupportLineListener,
    XmppUpdateCounterpartListener,
    XmppRdaConnectByPasswordAvailable,
    XmppSupportLineTicketKindUpdateEventListener,
    XmppCommentsEventListener,
    IBackgroundInstalledListener,
    XmppChatPinEvent {

    private lateinit var clientUserEntity: ClientUserEntity

    // Подсказки для сообщений: id сообщения, список подсказок
    private val hintsMessages: LinkedHashMap<String, MutableList<HintForSpecialistEntity>> = LinkedHashMap()

    /**
     * Id of the message whose hints are open, or null when none are.
     */
    private var messageIdForOpenedHints: String? = null

    /**
     * Drops every hint marker in this chat, locally and through interactor_2. Ids no longer in the
     * list are skipped. Other message types are re-sent unchanged.
     */
    private suspend fun clearHintsForMessages() {
        LogUtils.debug(tag = "Hints", message = "Clear hints for chat...")
        val listForUpdate = mutableListOf<BaseMessageModel>()
        // Copies are sent to updateItems rather than the stored models being edited in place.
        hintsMessages.keys.forEach { messageId ->
            synchronizedItemsList.firstOrNull { it.id == messageId }?.let { model ->
                val updModel = model.copy()
                (updModel as? TextMessageModel)?.let {
                    it.hintCount = 0
                }
                listForUpdate.add(updModel)
            }
        }
        hintsMessages.clear()
        interactor_2.clearHints(clientUserEntity.agentEntity.id, clientUserEntity.supportLineID)
        updateItems(listForUpdate)
    }

    fun setHintsCountOnMarker(messageId: String, value: Int) = launch(bgDispatcher) {
        findAndUpdateItems(
            predicate = {
                it.id == messageId
            },
            update = { item, _ ->
                (item as? TextMessageModel)?.hintCount = value
            }
        )
    }

    /**
     * Null when the message is not in the loaded list.
     */
    fun getMessageDateTime(messageId: String): DateTime? {
        return synchronizedItemsList.firstOrNull { it.id == messageId }?.date
    }

    /**
     * Closes any open hints first, so at most one message shows hints at a time.
     */
    fun setHintsOpenedForMessage(messageId: String) = launch(bgDispatcher) {
        clearOpenedHints()
        this@ClientUserChatFragment.messageIdForOpenedHints = messageId
        findAndUpdateItems(
            predicate = {
                it.id == messageId
            },
            update = { item, _ ->
                (item as? TextMessageModel)?.hintsOpened = true
            }
        )
    }

    /**
     * Resets hintsOpened on every text message, not only the one that was opened. Each message is
     * updated through its own updateItems call.
     */
    suspend fun clearOpenedHints() {
        messageIdForOpenedHints = null
        synchronizedItemsList
            .filterIsInstance<TextMessageModel>().forEach {
                val updMsg = it.copy()
                (updMsg as? TextMessageModel)?.hintsOpened = false
                updateItems(listOf(updMsg))
            }
    }

    /**
     * An unknown support line counts as not allowed.
     */
    fun addDraftBySpecIsAllowed(): Boolean {
        val currSupportLine = interactor_2.getSupportLine(supportLineID = clientUserEntity.supportLineID)
        return currSupportLine?.isAllowSpecAddDraft ?: false
    }

    fun saveAiDraftToCache(question: String, answer: String) {
        interactor_2.saveAiDraftToCache(
            supportLineID = clientUserEntity.supportLineID,
            aiUserQuery = question,
            result = answer
        )
    }

    /**
     * When the support line has no upload limit, the base class rule applies; otherwise the line
     * limit (megabytes) and the user limit (bytes) decide together.
     */
    override fun isFileSizeExcess(file: File): Boolean {
        supportLineInteractor.getFileSizeLimitForUpload(clientUserEntity.supportLineID)?.let { currentSlFilesLimit ->
            val fileSizeLimitForUpload = currentUserRepository.currentUser.fileSizeLimitForUpload ?: 0L
            // результирующий лимит (в байтах) - лимит линии, ограниченный лимитом пользователя
            val resultFileSizeLimit = clampMax(currentSlFilesLimit.toLong() * (1024 * 1024), fileSizeLimitForUpload)
            // Example: a line limit of 10 gives 10 * 1048576 = 10485760 bytes before the user
            // limit caps it. A missing user limit becomes 0 here. The multiplication is done in
            // Long, so large line limits do not overflow Int.
            return FileUtils.getFileSize(file.absolutePath) > resultFileSizeLimit
        }
        return super.isFileSizeExcess(file)
    }

    override fun isAvailableChatForEdit(): Boolean {
        return true
    }

    override fun getFullNameChatEntity(): String {
        return clientUserEntity.agentEntity.fullName
    }

    /**
     * Comment changes re-render only the parent message.
     */
    override suspend fun onAddCommentMessage(chatMessageID: String, commentID: String) {
        updateOneMessage(chatMessageID)
    }

    override suspend fun onUpdateCommentMessage(chatMessageID: String, commentID: String) {
        updateOneMessage(chatMessageID)
    }

    override suspend fun onReadCommentThread(messageId: String) {
        updateOneMessage(messageId)
    }
}
