package com.fenteno.desktop.chat.clientuser.fragment

import com.fenteno.desktop.app.entities.ClientUserEntity
import com.fenteno.desktop.app.entities.clients.HintForSpecialistEntity
import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragmentWithMessage
import com.fenteno.desktop.chat.clientuser.controller.ClientUserChatController
import com.fenteno.desktop.chat.clientuser.interfaces.fragment.IClientUserChatFragment
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.core.messages.models.TextMessageModel
import com.fenteno.desktop.commonutils.clampMax
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.utils.FileUtils
import com.fenteno.desktop.domain.domain.interactors.chat.IClientUserChatInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.ISupportLineChatInteractor
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import java.io.File

class ClientUserChatFragment(
    private var clientUserEntity: ClientUserEntity,
    private val interactor: IClientUserChatInteractor,
    private val supportLineInteractor: ISupportLineChatInteractor,
    private val currentUserRepository: ICurrentUserRepository,
) : BaseChatFragmentWithMessage<ClientUserChatController>(),
    IClientUserChatFragment {
    // region private properties

    // Hints received for each message, keyed by message id
    private val hintsMessages = linkedMapOf<String, List<HintForSpecialistEntity>?>()

    private var messageIdForOpenedHints: String? = null

    private suspend fun clearHintsForMessages() {
        logService.debug(
            "Hints",
            "Clear hints for chat...",
        )
        val listForUpdate =
            arrayListOf<BaseMessageModel>()
        // Models are copied before hintCount is reset, so items already in the list are not
        // changed in place. Ids whose message is no longer listed are skipped but still cleared
        // from the map.
        hintsMessages.keys.forEach { messageId: String ->
            getSynchronizedItemsList()
                .find { it.id == messageId }
                ?.copy()
                ?.let {
                    if (it is TextMessageModel) {
                        it.hintCount = 0
                    }
                    listForUpdate.add(it)
                }
        }
        hintsMessages.clear()
        interactor.clearHints(
            agentID = clientUserEntity.agentEntity.id,
            supportLineID = clientUserEntity.supportLineID,
        )
        updateItems(listForUpdate)
    }

    override fun setHintsCountOnMarker(
        message: String,
        count: Int,
    ) {
        launch(bgDispatcher) {
            val client: ClientUserEntity = getClientUserEntity()
            val messageDateTime: DateTime? =
                getMessageDateTime(
                    message,
                )

            // Hints count only for messages sent after the open treatment was started
            val hintsCount: Int =
                if (client.hasOpenedTreatment && messageDateTime != null
                ) {
                    // This assumes treatmentInitialized is set whenever hasOpenedTreatment is
                    // true, or the !! throws. A message sent exactly at the start time still
                    // counts.
                    if (dateTimeUtils.dateTimeToLocal(client.treatmentInitialized!!) <=
                        messageDateTime
                    ) {
                        count
                    } else {
                        0
                    }
                } else {
                    // Messages not found in the list have no date and also get zero hints.
                    0
                }

            findAndUpdateItems(
                { it.id == message },
                { _, model ->
                    model.copy().apply {
                        (this as? TextMessageModel)?.hintCount = hintsCount
                    }
                },
            )
        }
    }

    fun getMessageDateTime(messageId: String): DateTime? = getSynchronizedItemsList().find { it.id == messageId }?.date

    override fun setHintsOpenedForMessage(messageId: String) {
        launch(bgDispatcher) {
            // Closing hints everywhere first keeps at most one message with hints opened.
            clearOpenedHints()
            messageIdForOpenedHints = messageId
            findAndUpdateItems(
                { it.id == messageId },
                { _, model ->
                    model.copy().apply {
                        (this as? TextMessageModel)?.hintsOpened = true
                    }
                },
            )
        }
    }

    override suspend fun clearOpenedHints() {
        messageIdForOpenedHints = null
        // Each text message is updated with its own updateItems call.
        getSynchronizedItemsList()
            .filterIsInstance<TextMessageModel>()
            .forEach { message: TextMessageModel ->
                updateItems(listOf(message.copy().apply { (this as? TextMessageModel)?.hintsOpened = false }))
            }
    }

    override fun isAvailableChatForEdit(): Boolean = true

    override fun getFullNameChatEntity(): String = clientUserEntity.agentEntity.fullName

    override suspend fun onAddCommentMessage(
        chatMessageID: String,
        commentID: String,
    ) {
        updateOneMessage(messageId = chatMessageID)
    }

    override suspend fun onUpdateCommentMessage(
        chatMessageID: String,
        commentID: String,
    ) {
        updateOneMessage(messageId = chatMessageID)
    }

    override suspend fun onReadCommentThread(messageId: String) {
        updateOneMessage(messageId = messageId)
    }

    /**
     * Returns false when the support line cannot be found.
     */
    fun addDraftBySpecIsAllowed(): Boolean =
        interactor
            .getSupportLine(
                clientUserEntity.supportLineID,
            )?.isAllowSpecAddDraft ?: false

    fun saveAiDraftToCache(
        question: String,
        answer: String,
    ) {
        interactor.saveAiDraftToCache(clientUserEntity.supportLineID, question, answer)
    }

    override fun isFileSizeExcess(file: File): Boolean {
        // The base check is used only when the support line has no upload limit.
        supportLineInteractor.getFileSizeLimitForUpload(clientUserEntity.supportLineID)?.let {
            // Support line limit is given in megabytes
            val supportLimit = it.toLong() * 1048576L
            // A user without a tariff limit gets 0 here, and that 0 is what is passed as the cap
            // below.
            val userTariffLimit = currentUserRepository.currentUser.fileSizeLimitForUpload ?: 0L
            val resultFileSizeLimit = supportLimit.clampMax(userTariffLimit)
            return FileUtils.getFileSize(
                file.absolutePath,
            ) > resultFileSizeLimit
        }
        return super.isFileSizeExcess(file)
    }
}
