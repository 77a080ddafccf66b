/*
 * Caches chat message data locally for three chat kinds (P2P, support line and group) and sends
 * typing, pin and unpin events over XMPP. Linked messages that come from the server pass through
 * saveLinkedMessagesToCache. It writes the linked-message row first, then maps the message with a
 * response mapper for its chat kind and hands the resulting file transfers to
 * saveFileTransferDataToCache. That method merges them with the cached file state before inserting
 * them. writeLinkedMessageToCache and linkMessageFromCache rebuild linked messages from those
 * rows, and the pin methods store and read pins through pinnedRepository. Every database access
 * goes through the nullable dataDatabase, so writes are skipped and reads yield null or an empty
 * list when it is absent.
 */
package com.fenteno.desktop.data.repositories.messages.base

import com.fenteno.db.data.PinnedData
import com.fenteno.desktop.base.ui.utils.toDateTime
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.data.enums.ChatFileStatus
import com.fenteno.desktop.data.enums.ChatType
import com.fenteno.desktop.data.enums.MessagePinType
import com.fenteno.desktop.data.enums.ReadingState
import com.fenteno.desktop.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.data.repositories.file.IFileRepository
import com.fenteno.desktop.data.repositories.pinned.IPinnedRepository
import com.fenteno.desktop.data.services.api.ConnectApiService
import com.fenteno.desktop.data.services.api.responses.v2.LinkedMessageV2
import com.fenteno.desktop.data.services.api.responses.v2.PinnedInfo
import com.fenteno.desktop.data.services.database.DatabaseService
import com.fenteno.desktop.data.services.database.interfaces.IFileTransferData
import com.fenteno.desktop.data.services.database.interfaces.IMessageData
import com.fenteno.desktop.data.services.database.models.data.ConferenceMessageDataModel
import com.fenteno.desktop.data.services.database.models.data.P2PMessageDataModel
import com.fenteno.desktop.core.data.services.database.models.data.SupportLineMessageDataModel
import com.fenteno.desktop.data.services.xmpp.XmppService
import com.fenteno.desktop.data.services.xmpp.messages.PinMessage
import com.fenteno.desktop.data.services.xmpp.messages.ReplicaTyping
import com.fenteno.desktop.data.services.xmpp.messages.UnpinMessage
import com.fenteno.desktop.domain.entities.LastReadMessageEntity
import com.fenteno.desktop.domain.entities.messages.ConferenceMessageEntity
import com.fenteno.desktop.domain.entities.messages.IMessageEntity
import com.fenteno.desktop.domain.entities.messages.P2PMessageEntity
import com.fenteno.desktop.domain.entities.messages.SupportLineMessageEntity
import com.fenteno.desktop.utils.LinkedMessageInfo
import com.fenteno.desktop.utils.PinnedUtils
import com.fenteno.desktop.utils.isNotNullOrEmpty
import com.fenteno.desktop.utils.messageresponsemapper.ConferenceMessageResponseMapper
import com.fenteno.desktop.utils.messageresponsemapper.P2PMessageResponseMapper
import com.fenteno.desktop.utils.messageresponsemapper.SupportLineMessageResponseMapper

import org.jivesoftware.smack.packet.Message
import org.joda.time.DateTime

/**
 * Shared base for the per-chat-kind message repositories. Subclasses reach these dependencies
 * directly because they are protected. No state is held beyond them, so each method's effect lives
 * in the database, the file repository, the pinned repository or the XMPP connection.
 */
abstract class BaseMessagesRepository(
    protected val dbService: DatabaseService,
    protected val connectApiService: ConnectApiService,
    protected val agentRepository: IAgentRepository,
    protected val xmppService: XmppService,
    protected val fileRepository: IFileRepository,
    protected val currentUserRepository: ICurrentUserRepository,
    protected val pinnedRepository: IPinnedRepository,
) : IBaseMessageRepository {

    /**
     * Stores the contact type and reading state as their enum names, so readers must convert the
     * strings back with the same enum names. If dataDatabase is null, nothing is written and no
     * error is raised.
     */
    override fun saveLastReadMessage(entityID: String, lastReadMessageID: String, chatContactType: ChatContactType, state: ReadingState){
        dbService.dataDatabase?.lastReadMessageDataQueries?.insertWithParameters(
            entityId = entityID,
            lastReadMessageId = lastReadMessageID,
            typeContact = chatContactType.name,
            state = state.name
        )
    }

    /**
     * Changes only the state column of the row keyed by entityID. When no row exists, the update
     * has nothing to change.
     */
    override fun setLastReadMessageState(entityID: String, state: ReadingState){
        dbService.dataDatabase
            ?.lastReadMessageDataQueries
            ?.updateState(state.name, entityID)
    }

    /**
     * With SQLDelight, executeAsOneOrNull yields null when no row matches. The same null comes
     * back when the database is unavailable, so callers cannot tell the two cases apart.
     */
    override fun getLastReadMessageID(entityID: String): String?{
        return dbService.dataDatabase
            ?.lastReadMessageDataQueries
            ?.queryForId(entityID)
            ?.executeAsOneOrNull()?.lastReadMessageID
    }

    /**
     * Returns the rows the getInProgress query selects, each wrapped as an entity. When the
     * database is absent, it falls back to an empty list rather than null.
     */
    override fun getLastReadMessagesInProgress(): List<LastReadMessageEntity>{
        return dbService.dataDatabase
            ?.lastReadMessageDataQueries
            ?.getInProgress()
            ?.executeAsList()?.map {
                LastReadMessageEntity(it)
            } ?: listOf()
    }

    /**
     * Clears only the file URI cached for this message in the file repository. Message rows in the
     * database are left untouched.
     */
    override fun removeFromCache(messageID: String) {
        fileRepository.removeFileUri(messageID)
    }

    /**
     * Group chats use the groupchat XMPP message type and all others use chat. The payload carries
     * the sender, the destination object and an extra id.
     */
    override fun sendTypingEvent(to: String, currentUserID: String, destinationObjectID: String, additionalID: String, isGroup: Boolean) {
        xmppService.sendMessageAsync(
            to,
            if (isGroup) Message.Type.groupchat else Message.Type.chat,
            ReplicaTyping(currentUserID, destinationObjectID, additionalID)
        )
    }

    /**
     * Each pair holds the id of the deriving message (first) and the server's linked-message data
     * (second). Pairs for which LinkedMessageInfo.createFromHttp returns null are skipped
     * entirely, so neither the linked row nor its file transfers are cached.
     */
    override fun saveLinkedMessagesToCache(ownerChatId: String, chatType: ChatType, linkedData: List<Pair<String, LinkedMessageV2>>) {
        linkedData.forEach { responseLinkData ->
            LinkedMessageInfo.createFromHttp(responseLinkData.first ,responseLinkData.second)?.let { linkInfo ->

                // save to cache LinkedMessageData info
                dbService.dataDatabase?.linkedMessageDataQueries?.insertOrUpdate(
                    messageId = responseLinkData.second.message.id,
                    chatId = responseLinkData.second.chatId,
                    chatType = responseLinkData.second.chatType,
                    action = responseLinkData.second.action,
                    chatMessageType = responseLinkData.second.message.type,
                    authorId = responseLinkData.second.message.authorID,
                    text = responseLinkData.second.message.message,
                    replyCoords = linkInfo.replyCoords,
                    state = responseLinkData.second.message.state,
                    messageTime = responseLinkData.second.message.time,
                    messageTimeMillis = responseLinkData.second.message.time.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.millis ?: 0L,
                    lastUpdateTime = responseLinkData.second.message.updateTime,
                    derivativeMessageId = responseLinkData.first,
                    fileTransferId = responseLinkData.second.message.fileInfo?.id,
                    linkId = linkInfo.linkId,
                )

                // save to cache FileTransferData info
                when(chatType){
                    // Each branch builds a response mapper over a one-element list containing just
                    // the linked message. Its file transfers are then extracted with the same
                    // rules used for ordinary chat history.
                    ChatType.P2P -> {
                        P2PMessageResponseMapper(
                            responseLinkData.second.chatId,
                            arrayListOf(responseLinkData.second.message)
                        )
                    }
                    ChatType.LINE -> {
                        // Support-line chat ids are split into the first 36 and the last 36
                        // characters. For a 72-character id these are the two halves. For a
                        // shorter id the two pieces overlap.
                        SupportLineMessageResponseMapper(
                            responseLinkData.second.chatId.take(36),
                            responseLinkData.second.chatId.takeLast(36),
                            arrayListOf(responseLinkData.second.message),
                        )
                    }
                    ChatType.GROUP -> {
                        ConferenceMessageResponseMapper(
                            responseLinkData.second.chatId,
                            arrayListOf(responseLinkData.second.message)
                        )
                    }
                }.fileTransfers {
                    // File transfers are saved under linkInfo.chatId, the linked message's own
                    // chat, while ownerChatId records the chat that requested the link.
                    saveFileTransferDataToCache(linkInfo.chatId, chatType, it, ownerChatId)
                }
            }
        }
    }

    /**
     * Looks up the linked message in the local table for its chat type and trims its text by the
     * reply coordinates. It then copies any file transfer into the deriving chat's table and
     * upserts the linked-message row. Returns the local message model, or null when linkInfo is
     * null, the message is not cached or the database is absent.
     */
    override fun writeLinkedMessageToCache(linkInfo: LinkedMessageInfo?, derivedMessageChatType: ChatType, derivedChatId: String): IMessageData? {
        if (linkInfo == null) return null

        // Each branch yields a pair of the cached message model (possibly null) and the file
        // transfer that the file repository returns for the same message id.
        val (linkedMessage, linkedFileTransfer) = when (linkInfo.chatType) {
            ChatType.P2P -> {
                val modelLinkedMessage = dbService.dataDatabase?.p2pMessageDataQueries
                    ?.queryForId(linkInfo.messageId)
                    ?.executeAsOneOrNull()
                    ?.let { message ->
                        P2PMessageDataModel(message, linkInfo.trimTextByCoordsAndPrepare(message.text))
                    }
                // The file transfer is looked up by the linked message id, so a transfer stored
                // under that id is the one copied below.
                Pair(
                    modelLinkedMessage,
                    fileRepository.getP2PFileTransfer(linkInfo.messageId)
                )
            }
            ChatType.LINE -> {
                val modelLinkedMessage = dbService.dataDatabase?.supportLineMessageDataQueries
                    ?.queryForId(linkInfo.messageId)
                    ?.executeAsOneOrNull()
                    ?.let { message ->
                        SupportLineMessageDataModel(message, linkInfo.trimTextByCoordsAndPrepare(message.text))
                    }
                Pair(
                    modelLinkedMessage,
                    fileRepository.getSupportLineFileTransfer(linkInfo.messageId)
                )
            }
            ChatType.GROUP -> {
                val modelLinkedMessage = dbService.dataDatabase?.conferenceMessageDataQueries
                    ?.queryForId(linkInfo.messageId)
                    ?.executeAsOneOrNull()
                    ?.let { message ->
                        ConferenceMessageDataModel(message, linkInfo.trimTextByCoordsAndPrepare(message.text))
                    }
                Pair(
                    modelLinkedMessage,
                    fileRepository.getConferenceFileTransfer(linkInfo.messageId)
                )
            }
        }

        // upsert to cache LinkedFileMessage

        if (!linkedFileTransfer.isNull()) {
            when (derivedMessageChatType) {
                ChatType.P2P -> {
                    fileRepository.createP2PFileTransfer(
                        linkInfo.fileTransferId,
                        linkInfo.authorId,
                        derivedChatId,
                        DateTime.now(),
                        linkedFileTransfer.fileName,
                        linkedFileTransfer.fileSizeInBytes.toString(),
                        linkedFileTransfer.fileChecksumMD5,
                        linkedFileTransfer.fileId,
                        linkedFileTransfer.fileUrl,
                        linkedFileTransfer.fileStatus,
                        linkedFileTransfer.previewFile,
                        linkedFileTransfer.previewChecksumMD5,
                        linkedFileTransfer.previewFileHigh,
                        linkedFileTransfer.previewSizes,
                        derivedChatId
                    )
                }
                ChatType.LINE -> {
                    // As in the other support-line paths, the deriving chat id is split into its
                    // first 36 and last 36 characters for the two id arguments.
                    fileRepository.createSupportLineFileTransfer(
                        linkInfo.fileTransferId,
                        derivedChatId.take(36),
                        derivedChatId.takeLast(36),
                        linkInfo.authorId,
                        DateTime.now(),
                        linkedFileTransfer.fileName,
                        linkedFileTransfer.fileSizeInBytes.toString(),
                        linkedFileTransfer.fileChecksumMD5,
                        linkedFileTransfer.fileId,
                        linkedFileTransfer.fileUrl,
                        linkedFileTransfer.fileStatus,
                        linkedFileTransfer.previewFile,
                        linkedFileTransfer.previewChecksumMD5,
                        linkedFileTransfer.previewFileHigh,
                        linkedFileTransfer.previewSizes,
                        derivedChatId
                    )
                }
                // The group branch passes the chat id before the author id, unlike the P2P branch,
                // which passes the author first. The argument order follows each create method's
                // signature.
                ChatType.GROUP -> {
                    fileRepository.createConferenceFileTransfer(
                        linkInfo.fileTransferId,
                        derivedChatId,
                        linkInfo.authorId,
                        DateTime.now(),
                        linkedFileTransfer.fileName,
                        linkedFileTransfer.fileSizeInBytes.toString(),
                        linkedFileTransfer.fileChecksumMD5,
                        linkedFileTransfer.fileId,
                        linkedFileTransfer.fileUrl,
                        linkedFileTransfer.fileStatus,
                        linkedFileTransfer.previewFile,
                        linkedFileTransfer.previewChecksumMD5,
                        linkedFileTransfer.previewFileHigh,
                        linkedFileTransfer.previewSizes,
                        derivedChatId
                    )
                }
            }
        }

        // full update info by linkedId
        dbService.dataDatabase?.linkedMessageDataQueries?.insertOrUpdate(
            messageId = linkedMessage?.messageID ?: linkInfo.messageId,
            chatId = linkInfo.chatId,
            chatType = linkInfo.chatTypeString,
            action = linkInfo.actionString,
            chatMessageType = linkedMessage?.messageType ?: linkInfo.chatMessageType.value,
            authorId = linkedMessage?.authorID ?: linkInfo.authorId,
            text = linkInfo.trimTextByCoordsAndPrepare(linkedMessage?.text ?: linkInfo.text),
            replyCoords = linkInfo.replyCoords,
            state = linkedMessage?.state ?: linkInfo.state,
            messageTime = linkedMessage?.messageTime ?: linkInfo.messageTime!!,
            messageTimeMillis = linkedMessage?.messageTimeMillis ?: linkInfo.messageTimeMillis,
            lastUpdateTime = linkedMessage?.lastUpdateTime ?: linkInfo.lastUpdateTime,
            derivativeMessageId = linkInfo.derivativeMessageId,
            fileTransferId = linkInfo.fileTransferId,
            linkId = linkInfo.linkId
        )

        // The returned model carries the trimmed text, because each branch built it from
        // trimTextByCoordsAndPrepare.
        return linkedMessage
    }

    /**
     * For every incoming transfer, the cached record is read first so that some local state
     * survives a server refresh. The merged values are then inserted into the table for the chat
     * kind. The incoming objects are mutated in place.
     */
    override fun saveFileTransferDataToCache(chatId: String, chatType: ChatType, fileTransfers: List<IFileTransferData>, ownerChatId: String?) {
        fileTransfers.forEach { fileTransferData ->

            val cachedFileTransfer = when(chatType){
                // The lookup result is dereferenced below without a null check, so these getters
                // must return an object even for unknown ids.
                ChatType.P2P -> fileRepository.getP2PFileTransfer(fileTransferData.fileTransferID)
                ChatType.LINE -> fileRepository.getSupportLineFileTransfer(fileTransferData.fileTransferID)
                ChatType.GROUP -> fileRepository.getConferenceFileTransfer(fileTransferData.fileTransferID)
            }

            //local file status have priority
            if (cachedFileTransfer.fileStatus == ChatFileStatus.UPLOADING
                || cachedFileTransfer.fileStatus == ChatFileStatus.DOWNLOADING
            ){
                fileTransferData.fileStatus = cachedFileTransfer.fileStatus.value
            }

            //keep cached preview and url for a downloaded file deleted on the server, or an expired file
            val localFilePath = fileRepository.getChatFilePath(fileTransferData.fileTransferID)
            // Two cases restore the cached preview and URL over the incoming ones. The first is a
            // file the server reports as deleted but which still has a local path. The second is
            // any expired file, whether or not it was downloaded. In both, the cached preview can
            // still be shown.
            if ((isNotNullOrEmpty(localFilePath) && fileTransferData.fileStatus == ChatFileStatus.DELETED.value)
                || (fileTransferData.fileStatus == ChatFileStatus.EXPIRE.value)
            ){
                fileTransferData.previewFile = cachedFileTransfer.previewFile
                fileTransferData.previewChecksumMD5 = cachedFileTransfer.previewChecksumMD5
                fileTransferData.previewFileHigh = cachedFileTransfer.previewFileHigh
                fileTransferData.previewSizes = cachedFileTransfer.previewSizes
                fileTransferData.fileUrl = cachedFileTransfer.fileUrl
            }

            when(chatType){
                ChatType.P2P -> {
                    // P2P ids longer than 36 characters are reduced to the other party's half. For
                    // example, if the first 36 characters equal the current user id, the last 36
                    // are stored. Otherwise the first 36 are stored. Ids of 36 characters or fewer
                    // are stored as given.
                    val p2pChatId =
                        if(chatId.length > 36){
                            if(chatId.take(36) == currentUserRepository.currentUserID){
                                chatId.takeLast(36)
                            } else {
                                chatId.take(36)
                            }
                        }
                        else {
                            chatId
                        }
                    dbService.dataDatabase?.p2pFileTransferDataQueries?.insertWithParameters(
                        fileTransferId = fileTransferData.fileTransferID,
                        chatId = p2pChatId,
                        from = fileTransferData.authorAgentID,
                        uploadedAt = fileTransferData.uploadedAt,
                        uploadedAtMillis = fileTransferData.uploadedAtInMillis,
                        fileName = fileTransferData.fileName,
                        fileSize = fileTransferData.fileSize,
                        fileChecksumMD5 = fileTransferData.fileChecksumMD5,
                        fileId = fileTransferData.fileID,
                        fileStatus = fileTransferData.fileStatus,
                        previewFile = fileTransferData.previewFile,
                        previewChecksumMD5 = fileTransferData.previewChecksumMD5,
                        previewFileHigh = fileTransferData.previewFileHigh,
                        previewSizes = fileTransferData.previewSizes,
                        fileUrl = fileTransferData.fileUrl,
                        ownerChatId = ownerChatId
                    )
                }
                ChatType.LINE -> {
                    // Support-line transfers keep both parts of the chat id, split into the first
                    // and last 36 characters as lineId and providerId.
                    dbService.dataDatabase?.supportLineFileTransferDataQueries?.insertWithParameters(
                        fileTransferId = fileTransferData.fileTransferID,
                        lineId = chatId.take(36),
                        providerId = chatId.takeLast(36),
                        from = fileTransferData.authorAgentID,
                        uploadedAt = fileTransferData.uploadedAt,
                        uploadedAtMillis = fileTransferData.uploadedAtInMillis,
                        fileName = fileTransferData.fileName,
                        fileSize = fileTransferData.fileSize,
                        fileChecksumMD5 = fileTransferData.fileChecksumMD5,
                        fileId = fileTransferData.fileID,
                        fileStatus = fileTransferData.fileStatus,
                        previewFile = fileTransferData.previewFile,
                        previewChecksumMD5 = fileTransferData.previewChecksumMD5,
                        previewFileHigh = fileTransferData.previewFileHigh,
                        previewSizes = fileTransferData.previewSizes,
                        fileUrl = fileTransferData.fileUrl,
                        ownerChatId = ownerChatId
                    )
                }
                ChatType.GROUP -> {
                    // The conference table's column names differ from the others. Its uploadedAt
                    // column receives the millis value, and uploadedAtString receives the text
                    // timestamp.
                    dbService.dataDatabase?.conferenceFileTransferDataQueries?.insertWithParameters(
                        fileTransferId = fileTransferData.fileTransferID,
                        conferenceId = chatId,
                        from = fileTransferData.authorAgentID,
                        uploadedAt = fileTransferData.uploadedAtInMillis,
                        uploadedAtString = fileTransferData.uploadedAt,
                        fileName = fileTransferData.fileName,
                        fileSize = fileTransferData.fileSize,
                        fileChecksumMD5 = fileTransferData.fileChecksumMD5,
                        fileId = fileTransferData.fileID,
                        fileStatus = fileTransferData.fileStatus,
                        previewFile = fileTransferData.previewFile,
                        previewChecksumMD5 = fileTransferData.previewChecksumMD5,
                        previewFileHigh = fileTransferData.previewFileHigh,
                        previewSizes = fileTransferData.previewSizes,
                        fileUrl = fileTransferData.fileUrl,
                        ownerChatId = ownerChatId
                    )
                }
            }
        }
    }

    /**
     * Turns a cached linked message into its entity type with the two middle arguments null,
     * attaching its pin type. A null or unrecognised data model gives null.
     */
    override fun createLinkedMessageEntity(messageData: IMessageData?): IMessageEntity? {
        return when(messageData){
            is P2PMessageDataModel -> {
                P2PMessageEntity(
                    messageData,
                    null,
                    null,
                    getPinTypeForMessageId(messageData.messageID)
                )
            }
            is SupportLineMessageDataModel -> {
                // The pin-type flag is true when the message's owner is someone other than the
                // current user. The one-argument calls in the other branches use the default
                // declared on the interface.
                SupportLineMessageEntity(
                    messageData,
                    null,
                    null,
                    getPinTypeForMessageId(messageData.messageID, messageData.ownerUserID != currentUserRepository.currentUserID)
                )
            }
            is ConferenceMessageDataModel -> {
                ConferenceMessageEntity(
                    messageData,
                    null,
                    null,
                    getPinTypeForMessageId(messageData.messageID)
                )
            }
            else -> null
        }
    }

    /**
     * Rebuilds a linked message from its cached row. The message data is created directly from
     * that row, not from the chat message tables.
     */
    override fun linkMessageFromCache(linkId: String?): Pair<LinkedMessageInfo, IMessageData>? {
        if (linkId == null) return null
        return dbService.dataDatabase?.linkedMessageDataQueries
            ?.queryForId(linkId)
            ?.executeAsOneOrNull()
            ?.let { cachedLinkMessageData ->
                val chatType = LinkedMessageInfo.castChatType(cachedLinkMessageData.chatType) ?: return null
                val linkAction = LinkedMessageInfo.castLinkAction(cachedLinkMessageData.action) ?: return null
                val linkInfo = LinkedMessageInfo(
                    messageId = cachedLinkMessageData.messageId,
                    linkedChatId = cachedLinkMessageData.chatId,
                    linkedChatType = chatType,
                    linkAction = linkAction,
                    derivativeMessageId = cachedLinkMessageData.derivativeMessageId,
                    messageTime = DateTime(cachedLinkMessageData.messageTimeMillis)
                ).apply {
                    // Rows without a file transfer id fall back to the message id, which matches
                    // the id under which writeLinkedMessageToCache looks up transfers.
                    fileTransferId = cachedLinkMessageData.fileTransferId ?: cachedLinkMessageData.messageId
                }

                val linkedMessage = when(chatType){
                    ChatType.P2P -> {
                        Pair(linkInfo, P2PMessageDataModel(cachedLinkMessageData))
                    }
                    ChatType.LINE -> {
                        Pair(linkInfo, SupportLineMessageDataModel(cachedLinkMessageData))
                    }
                    ChatType.GROUP -> {
                        Pair(linkInfo, ConferenceMessageDataModel(cachedLinkMessageData))
                    }
                }
                return linkedMessage
            }

    }

    /**
     * Each triple holds a message id, a sequence id and the pin details. The pin id is derived
     * from the message id together with the pinning user. The chat type is stored in lower case,
     * so ChatType.P2P becomes "p2p".
     */
    override fun savePinnedDataToCache(pinnedData: List<Triple<String, Long, PinnedInfo>>, chatId: String, chatType: ChatType) {
        pinnedData.forEach {
            pinnedRepository.savePinMessageInfoToCache(
                PinnedData(
                    pinId = PinnedUtils.createPinId(it.first, it.third.by),
                    messageId = it.first,
                    by = it.third.by,
                    pinFor = it.third.pinFor,
                    at = it.third.at,
                    atMillis = it.third.at.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.millis ?: 0L,
                    chatId = chatId,
                    chatType = chatType.name.lowercase(),
                    sequenceId = it.second
                )
            )
        }
    }

    /**
     * Delegates to the pinned repository, which returns at most count message ids for the chat
     * starting from the given time.
     */
    override fun getPinnedMessageIdsFromDate(
        chatId: String,
        fromTimeMillis: Long,
        count: Long
    ): List<String> {
        return pinnedRepository.getFromTime(chatId, fromTimeMillis, count)
    }

    override fun getPinnedMessageIds(chatId: String, count: Long): List<String> {
        return pinnedRepository.getPinnedMessage(chatId, count)
    }

    /**
     * A message with no pin record is NONE. Otherwise the stored pinFor value is mapped to a type.
     * Unless the flag is true, any pin other than NONE is reported as ONLY_ME. So a pin stored for
     * everyone appears as ONLY_ME when the flag is false and keeps its own type when it is true.
     */
    override fun getPinTypeForMessageId(messageId: String, chatTypeIsProvidedLine: Boolean): MessagePinType {
        return pinnedRepository.getForMessageId(messageId)?.let {
            val originalPinType = MessagePinType.getInstanceByValue(it.pinFor)
            if(!chatTypeIsProvidedLine && originalPinType != MessagePinType.NONE){
                MessagePinType.ONLY_ME
            }
            else{
                originalPinType
            }
        } ?: MessagePinType.NONE
    }

    /**
     * Sent asynchronously with no result returned, so the caller gets no confirmation of delivery.
     * visibleForUser may be null and is passed through to the pin payload unchanged.
     */
    override fun sendMessagePinEvent(to: String, messageId: String, agentId: String, chatType: ChatType, chatId: String, isGroup: Boolean, visibleForUser: Boolean?) {
        xmppService.sendMessageAsync(
            to,
            if (isGroup) Message.Type.groupchat else Message.Type.chat,
            PinMessage(messageId, agentId, chatType.name.lowercase(), chatId, visibleForUser)
        )

    }

    /**
     * Mirrors the pin event without the visibility flag. The lower-cased chat type matches the
     * form used when pins are saved to the cache.
     */
    override fun sendMessageUnpinEvent(to: String, messageId: String, agentId: String, chatType: ChatType, chatId: String, isGroup: Boolean) {
        xmppService.sendMessageAsync(
            to,
            if (isGroup) Message.Type.groupchat else Message.Type.chat,
            UnpinMessage(messageId, agentId, chatType.name.lowercase(), chatId)
        )
    }

}
