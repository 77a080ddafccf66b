package com.fenteno.desktop.core.data.repositories.messages.conference

import com.fenteno.desktop.app.entities.ConferenceEntity
import com.fenteno.desktop.app.entities.ConferenceFileTransferEntity
import com.fenteno.desktop.app.entities.LinkedMessageDataEntity
import com.fenteno.desktop.app.entities.MentionEntity
import com.fenteno.desktop.app.entities.PinnedInfoEntity
import com.fenteno.desktop.app.entities.ReactionEntity
import com.fenteno.desktop.app.entities.messages.ConferenceMessageEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.entities.messages.file.ConferenceFileMessageEntity
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.ChatFileStatus
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.ChatType
import com.fenteno.desktop.app.enums.ConferencePermissionLevel
import com.fenteno.desktop.app.enums.MentionType
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.app.utils.LinkedMessageInfo
import com.fenteno.desktop.core.data.datamodels.unreadchatmodel.UnreadChatModel
import com.fenteno.desktop.core.data.enums.QueryDirection
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import com.fenteno.desktop.core.data.factory.ConferenceFileMessageEntityFactory
import com.fenteno.desktop.core.data.factory.ConferenceMessageEntityFactory
import com.fenteno.desktop.core.data.factory.LastReadMessageEntityFactory
import com.fenteno.desktop.core.data.factory.LinkedMessageInfoFactory
import com.fenteno.desktop.core.data.factory.P2PMessageEntityFactory
import com.fenteno.desktop.core.data.factory.SupportLineMessageEntityFactory
import com.fenteno.desktop.core.data.mappers.ConferenceMessageResponseMapper
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.repositories.department.IDepartmentRepository
import com.fenteno.desktop.core.data.repositories.file.IFileRepository
import com.fenteno.desktop.core.data.repositories.mentions.IMentionsRepository
import com.fenteno.desktop.core.data.repositories.messages.base.BaseMessagesRepository
import com.fenteno.desktop.core.data.repositories.pinned.IPinnedRepository
import com.fenteno.desktop.core.data.repositories.reactions.IReactionsRepository
import com.fenteno.desktop.core.data.services.api.ConnectApiService
import com.fenteno.desktop.data.services.api.responses.ConferenceLastReceivedMessageResponseData
import com.fenteno.desktop.core.data.services.api.responses.v2.Mention
import com.fenteno.desktop.core.data.services.api.responses.v2.MessageResponseV2
import com.fenteno.desktop.core.data.services.api.responses.v2.ReactionInfo
import com.fenteno.desktop.core.data.services.database.DatabaseService
import com.fenteno.desktop.core.data.services.database.models.data.ConferenceMessageDataModel
import com.fenteno.desktop.core.data.services.xmpp.FentenoXmppFabric
import com.fenteno.desktop.core.data.services.xmpp.IXmppService
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceAddMembers
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceClose
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceExit
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceFileCancel
import com.fenteno.desktop.core.data.services.xmpp.messages.ConferenceFileCommentEdit
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceFileDelete
import com.fenteno.desktop.core.data.services.xmpp.messages.ConferenceFileDone
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceFileError
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceFileNew
import com.fenteno.desktop.core.data.services.xmpp.messages.ConferencePermission
import com.fenteno.desktop.core.data.services.xmpp.messages.ConferenceRead
import com.fenteno.desktop.core.data.services.xmpp.messages.ConferenceRemoveMembers
import com.fenteno.desktop.core.data.services.xmpp.messages.ReplicaConference
import com.fenteno.desktop.core.data.services.xmpp.messages.ReplicaConferenceEdit
import com.fenteno.desktop.data.services.xmpp.messages.ReplicaConferenceRemove
import com.fenteno.desktop.core.utils.addOrReplaceCommentToFile
import com.fenteno.desktop.core.utils.timeMillis
import com.fenteno.desktop.date.toDateTime
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale

import java.util.UUID

import javax.inject.Inject

import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.util.XmlStringBuilder
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * All constructor dependencies except conferenceFileMessageEntityFactory go to
 * BaseMessagesRepository, so dbService, xmppService, the factories and the other repositories used
 * below come from the base class; only the file message factory is a property of this class.
 */
@Suppress("LongParameterList", "TooManyFunctions")
class ConferenceMessageRepository @Inject constructor(
  dbService: DatabaseService,
  connectApiService: ConnectApiService,
  agentRepository: IAgentRepository,
  fileRepository: IFileRepository,
  pinnedRepository: IPinnedRepository,
  mentionsRepository: IMentionsRepository,
  departmentRepository: IDepartmentRepository,
  reactionsRepository: IReactionsRepository,
  xmppService: IXmppService,
  currentUserRepository: ICurrentUserRepository,
  lastReadMessageEntityFactory: LastReadMessageEntityFactory,
  linkedMessageInfoFactory: LinkedMessageInfoFactory,
  logService: ILogService,
  localeService: ILocale,
  p2pMessageEntityFactory: P2PMessageEntityFactory,
  supportLineMessageEntityFactory: SupportLineMessageEntityFactory,
  conferenceMessageEntityFactory: ConferenceMessageEntityFactory,
  private val conferenceFileMessageEntityFactory: ConferenceFileMessageEntityFactory
) : BaseMessagesRepository(
  dbService = dbService,
  connectApiService = connectApiService,
  agentRepository = agentRepository,
  xmppService = xmppService,
  fileRepository = fileRepository,
  currentUserRepository = currentUserRepository,
  pinnedRepository = pinnedRepository,
  mentionsRepository = mentionsRepository,
  departmentRepository = departmentRepository,
  reactionsRepository = reactionsRepository,
  linkedMessageInfoFactory = linkedMessageInfoFactory,
  lastReadMessageEntityFactory = lastReadMessageEntityFactory,
  logService = logService,
  localeService = localeService,
  p2pMessageEntityFactory = p2pMessageEntityFactory,
  supportLineMessageEntityFactory = supportLineMessageEntityFactory,
  conferenceMessageEntityFactory = conferenceMessageEntityFactory
), IConferenceMessageRepository {

  // Returns the conference id stored on the message row; throws IllegalArgumentException both when
  // no row has this id and when the database is absent, with the same text in either case.
  override fun getMessageConferenceId(messageId: String): String =
    dbService.dataDatabase?.conferenceMessageDataQueries?.queryForId(messageId)
      ?.executeAsOneOrNull()
      ?.conferenceID
      ?: throw IllegalArgumentException("Message must not be null")

  // Inserts a new original-state message row, writes its link data, then builds the entity; the
  // pin, mention and reaction parts are read back from the cache by messageId, so they hold only
  // what was saved for that id before this call. If the database is absent the insert is skipped
  // but an entity is still returned.
  override fun writeMessageToCache(
    messageId: String, conferenceId: String, messageType: ChatMessageType, authorAgentId: String,
    messageTime: DateTime, text: String, status: MessageStatus, commentCount: Int,
    commentsUnread: Int, commentsLastReadTime: DateTime, linkInfo: LinkedMessageInfo?
  ): MessageEntity {
    // The state is always ORIGINAL for a fresh write, and commentsLastReadTime is stored as epoch
    // milliseconds; the time-in-millis, read-time and last-update fields passed to the insert
    // below are taken from this model rather than from the parameters.
    val messageRoom = ConferenceMessageDataModel(
      messageId,
      conferenceId,
      messageType,
      authorAgentId,
      messageTime,
      text,
      status,
      MessageState.ORIGINAL,
      commentCount,
      commentsUnread,
      commentsLastReadTime.millis,
      linkInfo?.linkId
    )
    // Without a database there is no insert and no error, so a caller cannot tell from the return
    // value whether the row was stored.
    dbService.dataDatabase?.conferenceMessageDataQueries?.let {
      it.insertWithParameters(
        messageRoom.messageID, messageRoom.conferenceID, messageRoom.messageType, messageRoom.authorID,
        messageRoom.messageTime, messageRoom.messageTimeMillis, messageRoom.text, messageRoom.status,
        messageRoom.state, messageRoom.readTime, messageRoom.lastUpdateTime, messageRoom.commentsCount,
        messageRoom.commentsUnread, messageRoom.commentsLastReadTime, messageRoom.linkId
      )
    }
    // The link is written with chat type GROUP and this conference id after the message row, and
    // its result supplies the linked message part of the returned entity; a null linkInfo is
    // passed through as is.
    val linkedMessageData = writeLinkedMessageToCache(linkInfo, ChatType.GROUP, conferenceId)

    return conferenceMessageEntityFactory.createConferenceMessageEntity(
      messageData = messageRoom,
      linkedMessage = linkedMessageData.createLinkedMessageEntity(),
      linkInfo = linkInfo,
      pinInfo = getPinTypeForMessageId(messageId),
      mentions = getMentionsForMessageId(messageId, ChatType.GROUP),
      reactions = getReactionsForMessageId(messageId)
    )
  }

  // Loads rows that getInProgress selects for the given message type value and rebuilds each as a
  // conference message entity; gives an empty mutable list when the database is absent.
  override fun getInProgressMessages(messageType: ChatMessageType): List<MessageEntity> {
    return dbService.dataDatabase
      ?.conferenceMessageDataQueries
      ?.getInProgress(messageType.value)
      ?.executeAsList()
      ?.map { message ->
        val messageData = ConferenceMessageDataModel(message)
        // linkData holds the link info in first and the linked message data in second; both become
        // null when there is no cached link, and createLinkedMessageEntity is called on the
        // possibly null second, so it accepts a null receiver.
        val linkData = linkMessageFromCache(messageData.linkId)

        conferenceMessageEntityFactory.createConferenceMessageEntity(
          messageData = ConferenceMessageDataModel(message),
          linkedMessage = linkData?.second.createLinkedMessageEntity(),
          linkInfo = linkData?.first,
          pinInfo = getPinTypeForMessageId(messageData.messageID),
          mentions = getMentionsForMessageId(messageData.messageID, ChatType.GROUP),
          reactions = getReactionsForMessageId(messageData.messageID)
        )
      }
      ?: mutableListOf()
  }

  // Finds a file message whose message id equals fileTransferId, fills in the XMPP domain and the
  // file transfer, and builds a file message entity; throws EntityNotCreatedException when the row
  // is missing or the database is absent.
  override fun getFileMessage(
    fileTransferId: String,
    conferenceXmppDomain: String
  ): ConferenceFileMessageEntity {
    dbService.dataDatabase?.conferenceMessageDataQueries?.queryForId(fileTransferId)
      ?.executeAsOneOrNull()?.let { message ->

        val xmppDomain = conferenceXmppDomain.ifEmpty {
          // Runs only when the caller passed an empty domain: it reads the domain from the
          // conference row of this message, and if that row or the database is missing it falls
          // back to the same empty string.
          dbService.dataDatabase
            ?.conferenceDataQueries
            ?.get(message.conferenceID)
            ?.executeAsOneOrNull()?.xmppDomain ?: conferenceXmppDomain
        }

        // The file transfer is fetched with the same id as the message, which ties each file
        // message to exactly one transfer record.
        val fileTransferEntity = fileRepository.getConferenceFileTransfer(fileTransferId)

        val linkData = linkMessageFromCache(message.linkId)
        val messageData = ConferenceMessageDataModel(message)

        // This return leaves the whole function from inside let, so the throw below is reached
        // only when no row was found.
        return conferenceFileMessageEntityFactory.createConferenceFileMessageEntity(
          messageData = messageData,
          fileTransferEntity = fileTransferEntity,
          xmppDomain = xmppDomain,
          linkInfo = linkData?.first,
          linkedMessage = linkData?.second.createLinkedMessageEntity(),
          pinInfo = getPinTypeForMessageId(messageData.messageID),
          mentions = getMentionsForMessageId(messageData.messageID, ChatType.GROUP),
          reactions = getReactionsForMessageId(messageData.messageID)
        )
      }
    // Reached when the database is absent or no message row has this id.
    throw EntityNotCreatedException("Message not exist")
  }

  // Announces the start of an upload to the conference's XMPP address as a groupchat stanza,
  // carrying message id, conference id, author, file MD5, name and size; it suspends until
  // sendMessageSync returns.
  override suspend fun sendUploadNewXmppMessage(fileMessageEntity: ConferenceFileMessageEntity) =
    xmppService.sendMessageSync(
      fileMessageEntity.xmppMessageTo, Message.Type.groupchat,
      ConferenceFileNew(
        fileMessageEntity.messageID,
        fileMessageEntity.fileTransferEntity.conferenceId,
        fileMessageEntity.authorID, fileMessageEntity.fileTransfer.fileChecksumMD5,
        fileMessageEntity.fileName, fileMessageEntity.fileSizeInBytes
      )
    )

  // Reports a finished upload with file id, URL, previews, comment and mentions.
  // ConferenceFileDone takes its arguments in a different order from this method's parameters
  // (message id, file id, URL, MD5, author, name, size, conference id, ...), so keep that order
  // when changing either side; duration and signal go into no argument.
  override suspend fun sendUploadDoneXmppMessage(
    jid: String, messageID: String, conferenceID: String, authorID: String, fileMD5: String,
    fileID: String, fileUrl: String, fileName: String, fileSize: Long, filePreview: String?,
    filePreviewMD5: String?, filePreviewHigh: String, previewSizes: String,
    comment: String, duration: Int?, signal: List<Int>?, mentions: List<MentionEntity>
  ) = xmppService.sendMessageSync(
    jid, Message.Type.groupchat,
    ConferenceFileDone(
      messageID, fileID, fileUrl, fileMD5, authorID, fileName, fileSize, conferenceID,
      filePreview, filePreviewMD5, filePreviewHigh, previewSizes, comment, mentions
    )
  )

  // Sends the same fields as the upload-start stanza, but asynchronously, so the call returns
  // before the stanza is sent.
  override fun sendUploadCancelXmppMessage(fileMessageEntity: ConferenceFileMessageEntity) =
    xmppService.sendMessageAsync(
      fileMessageEntity.xmppMessageTo, Message.Type.groupchat,
      ConferenceFileCancel(
        fileMessageEntity.messageID,
        fileMessageEntity.fileTransferEntity.conferenceId,
        fileMessageEntity.authorID,
        fileMessageEntity.fileTransfer.fileChecksumMD5,
        fileMessageEntity.fileName,
        fileMessageEntity.fileSizeInBytes
      )
    )

  // Same fields as the cancel stanza with errorMessage added as the third argument; also sent
  // asynchronously.
  override fun sendUploadErrorXmppMessage(
    fileMessageEntity: ConferenceFileMessageEntity,
    errorMessage: String
  ) = xmppService.sendMessageAsync(
    fileMessageEntity.xmppMessageTo, Message.Type.groupchat,
    ConferenceFileError(
      fileMessageEntity.messageID,
      fileMessageEntity.fileTransferEntity.conferenceId,
      errorMessage,
      fileMessageEntity.authorID,
      fileMessageEntity.fileTransfer.fileChecksumMD5,
      fileMessageEntity.fileName,
      fileMessageEntity.fileSizeInBytes
    )
  )

  // Marks a message as sent and, when the server time is known, also stores that time as both a
  // formatted string and milliseconds so ordering by time uses the server's value.
  override fun setMessageIsSent(messageId: String, messageTime: Long) {
    // The formatted value uses UTC with six fraction digits, and Joda has only millisecond
    // precision, so messageTime 1000 becomes "1970-01-01T00:00:01.000000+00:00".
    if (messageTime > 0) {
      dbService.dataDatabase?.conferenceMessageDataQueries?.updateStatusAndMessageTime(
        MessageStatus.IS_SENT.name,
        DateTime(messageTime).withZone(DateTimeZone.UTC).toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"),
        messageTime,
        messageId
      )
    } else {
      // A time of zero or below means no usable server time, so only the status changes and the
      // stored message time stays as it was.
      updateMessageStatus(messageId, MessageStatus.IS_SENT)
    }
  }

  // Reads up to count cached messages of this conference from getAfterTime starting at fromMillis;
  // which rows count as after, and their order, are set by that query. Gives an empty list when
  // the database is absent.
  override fun getCachedHistoryAfterTime(
    conferenceEntity: ConferenceEntity,
    fromMillis: Long,
    count: Int
  ): List<MessageEntity> =
    dbService.dataDatabase?.conferenceMessageDataQueries?.getAfterTime(
      conferenceEntity.id,
      fromMillis,
      count
      )?.executeAsList()
      ?.map { message ->
        val messageData = ConferenceMessageDataModel(message)
        // Each row triggers its own link, pin, mention and reaction lookups, so the work here
        // grows with count.
        val linkData = linkMessageFromCache(messageData.linkId)

        conferenceMessageEntityFactory.createConferenceMessageEntity(
          messageData = ConferenceMessageDataModel(message),
          linkedMessage = linkData?.second.createLinkedMessageEntity(),
          linkInfo = linkData?.first,
          pinInfo = getPinTypeForMessageId(messageData.messageID),
          mentions = getMentionsForMessageId(messageData.messageID, ChatType.GROUP),
          reactions = getReactionsForMessageId(messageData.messageID)

        )
      } ?: emptyList()

  // Mirror of getCachedHistoryAfterTime using getBeforeTime; same per-row entity building and same
  // empty-list fallback.
  override fun getCachedHistoryBeforeTime(
    conferenceEntity: ConferenceEntity,
    fromMillis: Long,
    count: Int
  ): List<MessageEntity> =
    dbService.dataDatabase?.conferenceMessageDataQueries?.getBeforeTime(
      conferenceEntity.id,
      fromMillis,
      count
    )?.executeAsList()
      ?.map { message ->
        val messageData = ConferenceMessageDataModel(message)
        val linkData = linkMessageFromCache(messageData.linkId)

        conferenceMessageEntityFactory.createConferenceMessageEntity(
          messageData = ConferenceMessageDataModel(message),
          linkedMessage = linkData?.second.createLinkedMessageEntity(),
          linkInfo = linkData?.first,
          pinInfo = getPinTypeForMessageId(messageData.messageID),
          mentions = getMentionsForMessageId(messageData.messageID, ChatType.GROUP),
          reactions = getReactionsForMessageId(messageData.messageID)
        )
      } ?: emptyList()

  // Reads the cached messages getHistoryAroundMessage selects around fromMillis for this
  // conference; how count is split between older and newer rows is left to that query.
  override fun getCachedHistoryAroundTime(
    conferenceEntity: ConferenceEntity, fromMillis: Long, count: Int
  ): List<MessageEntity> =
    dbService.dataDatabase?.conferenceMessageDataQueries?.getHistoryAroundMessage(
      conferenceEntity.id,
      fromMillis,
      count
    )?.executeAsList()
      ?.map { message ->
        val messageData = ConferenceMessageDataModel(message)
        val linkData = linkMessageFromCache(messageData.linkId)

        conferenceMessageEntityFactory.createConferenceMessageEntity(
          messageData = messageData,
          linkedMessage = linkData?.second.createLinkedMessageEntity(),
          linkInfo = linkData?.first,
          pinInfo = getPinTypeForMessageId(messageData.messageID),
          mentions = getMentionsForMessageId(messageData.messageID, ChatType.GROUP),
          reactions = getReactionsForMessageId(messageData.messageID)
        )
      } ?: emptyList()

  // The query takes authorId before conferenceId, the reverse of this method's parameters; throws
  // EntityNotCreatedException when the author has no cached message in the conference or the
  // database is absent.
  override fun getLastMessageByAuthorID(conferenceId: String, authorId: String): MessageEntity =
    dbService.dataDatabase?.conferenceMessageDataQueries?.getLastMessageByAuthorID(
      authorId, conferenceId
    )
      ?.executeAsOneOrNull()
      ?.let { message ->
        val messageData = ConferenceMessageDataModel(message)
        val linkData = linkMessageFromCache(messageData.linkId)

        conferenceMessageEntityFactory.createConferenceMessageEntity(
          messageData = messageData,
          linkedMessage = linkData?.second.createLinkedMessageEntity(),
          linkInfo = linkData?.first,
          pinInfo = getPinTypeForMessageId(messageData.messageID),
          mentions = getMentionsForMessageId(messageData.messageID, ChatType.GROUP),
          reactions = getReactionsForMessageId(messageData.messageID)
        )
      }
    ?: throw EntityNotCreatedException("Message not exist")

  // Reads the newest cached messages of the conference, at most count of them, through
  // getLastWithLimit; empty list when the database is absent.
  override fun getCachedHistoryLastMessages(
    conferenceEntity: ConferenceEntity,
    count: Int
  ): List<MessageEntity> =
    dbService.dataDatabase?.conferenceMessageDataQueries?.getLastWithLimit(
      conferenceEntity.id, count
    )?.executeAsList()
      ?.map { message ->
        val messageData = ConferenceMessageDataModel(message)
        val linkData = linkMessageFromCache(messageData.linkId)

        conferenceMessageEntityFactory.createConferenceMessageEntity(
          messageData = ConferenceMessageDataModel(message),
          linkedMessage = linkData?.second.createLinkedMessageEntity(),
          linkInfo = linkData?.first,
          pinInfo = getPinTypeForMessageId(messageData.messageID),
          mentions = getMentionsForMessageId(messageData.messageID, ChatType.GROUP),
          reactions = getReactionsForMessageId(messageData.messageID)
        )
      } ?: emptyList()

  // Writes a server response to the cache first and only then builds entities, so the pin, mention
  // and reaction lookups for each message read what this same response just saved; swapping these
  // steps would return entities without the new data.
  private suspend fun messagesListProcess(
    conferenceId: String,
    messages: List<MessageResponseV2>
  ): List<MessageEntity> {
    // getMessages yields the data models the mapper built from the response, which are the same
    // values inserted into the message table.
    return messageResponseMapper(conferenceId, messages).getMessages()
      .map { message ->
        val linkData = linkMessageFromCache(message.linkId)

        conferenceMessageEntityFactory.createConferenceMessageEntity(
          messageData = message,
          linkedMessage = linkData?.second.createLinkedMessageEntity(),
          linkInfo = linkData?.first,
          pinInfo = getPinTypeForMessageId(message.messageID),
          mentions = getMentionsForMessageId(message.messageID, ChatType.GROUP),
          reactions = getReactionsForMessageId(message.messageID)
        )
      }
  }

  // Fetches a page of conference history from the server with the given start date, direction and
  // limit, and returns it only after it has been cached.
  override suspend fun getNewHistory(
    conferenceId: String,
    dateStart: String?,
    direction: QueryDirection,
    limit: Int?
  ): List<MessageEntity> =
    connectApiService.getConferenceChatHistory(
      conferenceId,
      dateStart,
      direction,
      limit
    ).let { response ->
      messagesListProcess(conferenceId, response)
    }

  // Same flow as getNewHistory but for the server's pinned list; the pinned messages are stored as
  // ordinary conference messages for chatId.
  override suspend fun getNewPinned(
    chatId: String,
    dateStart: String?,
    direction: QueryDirection,
    limit: Int?
  ): List<MessageEntity> =
    connectApiService.getConferenceChatPinned(
      chatId,
      dateStart,
      direction,
      limit
    ).let { response ->
      messagesListProcess(chatId, response)
    }

  // Builds a mapper over the raw response and, inside one database transaction, hands each kind of
  // mapped data to a callback that writes it: file transfers, message rows, call records, linked
  // messages, pins, mentions, then reactions. The mapper is returned even when the database is
  // absent and nothing was written, so callers can still read its messages.
  suspend fun messageResponseMapper(
    conferenceId: String,
    response: List<MessageResponseV2>
  ): ConferenceMessageResponseMapper {
    // The mapper is scoped to conferenceId, and every row written below is stored under that id
    // rather than an id taken from the response.
    val responseMapper = ConferenceMessageResponseMapper(
      conferenceId,
      response,
      linkedMessageInfoFactory
    )

    // The callbacks are chained, each returning the mapper, and all of them run inside this
    // transaction, so the writes for one response are grouped together.
    dbService.dataDatabase?.transaction {
      // File transfers for the whole response are saved first as GROUP chat data; then each
      // message is inserted with its fields in the same order used by writeMessageToCache, and
      // each call record is inserted with its call id, record id and link.
      responseMapper.fileTransfers { fileTransfers ->
        saveFileTransferDataToCache(
          conferenceId,
          ChatType.GROUP,
          fileTransfers,
          null
        )
      }
        .messages { conferenceMessages ->
          conferenceMessages.forEach { message ->
            dbService.dataDatabase?.conferenceMessageDataQueries?.insertWithParameters(
              message.messageID,
              conferenceId,
              message.messageType,
              message.authorID,
              message.messageTime,
              message.messageTimeMillis,
              message.text,
              message.status,
              message.state,
              message.readTime,
              message.lastUpdateTime,
              message.commentsCount,
              message.commentsUnread,
              message.commentsLastReadTime,
              message.linkId
            )
          }
        }
        .callRecords { conversationRecords ->
          conversationRecords.forEach { record ->
            dbService.dataDatabase?.conversationRecordDataQueries?.insert(
              record.callID,
              record.recordID,
              record.recordLink
            )
          }
        }
        .linkedData { linkedData ->
          val linkedMessageInfoList = linkedData.mapNotNull {
            // A linked message that can't be turned into link info is skipped. The other linked
            // messages in this batch still reach saveLinkedMessagesToCache.
            val linkInfo = linkedMessageInfoFactory.createFromHttp(it.first, it.second) ?: return@mapNotNull null

            // Each linked message becomes a data entity whose itemId and chat type are those of
            // the chat it came from. Its time string is parsed with the same six-digit pattern
            // used elsewhere, and a string that fails to parse gives 0 millis. text64 takes the
            // first element of the pair.
            val linkedMessageData = LinkedMessageDataEntity(
              messageId = it.second.message.id,
              itemId = it.second.chatId,
              chatType = it.second.chatType,
              action = it.second.action,
              messageType = it.second.message.type,
              authorId = it.second.message.authorID,
              text = it.second.message.message,
              replyCoords = linkInfo.replyCoords,
              status = it.second.message.state,
              messageTime = it.second.message.time,
              messageTimeMillis = it.second.message.time
                .toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.millis ?: 0,
              lastUpdateTime = it.second.message.updateTime,
              text64 = it.first,
              fileId = it.second.message.fileInfo?.id,
              linkId = linkInfo.linkId
            )

            // Starts empty and stays empty unless the mapper below reports file transfers for the
            // linked message.
            var fileTransfersList = emptyList<ConferenceFileTransferEntity>()

            // A second mapper is built over just the linked message only to pull out its file
            // transfers; the callback assigns them to fileTransfersList, which is read on the next
            // line.
            ConferenceMessageResponseMapper(
              itemId = it.second.chatId,
              messages = arrayListOf(it.second.message),
              linkedMessageInfoFactory
            ).fileTransfers { fileTransfers -> fileTransfersList = fileTransfers }
            // Each kept linked message is paired with its own file transfers so both are saved
            // together.
            Pair(linkedMessageData, fileTransfersList)
          }

          // The whole list is saved under this conference and GROUP, even when a linked message
          // came from another chat.
          saveLinkedMessagesToCache(
            itemId = conferenceId,
            chatType = ChatType.GROUP,
            messages = linkedMessageInfoList
          )
        }
        .pinned { pinned ->
          val pinnedTriple = pinned.map {
            // The first two elements of each pinned triple are kept as they are, and the pin
            // details (time, who pinned, and pinFor) are copied into a PinnedInfoEntity.
            Triple(it.first, it.second, PinnedInfoEntity(
              pinAt = it.third.at,
              pinBy = it.third.by,
              pinFor = it.third.pinFor
            ))
          }
          // Pins are written under this conference with chat type GROUP.
          savePinnedDataToCache(
            pinned = pinnedTriple,
            itemId = conferenceId,
            chatType = ChatType.GROUP
          )
        }
        .mentions { messageMentions: List<Triple<String, String, List<Mention>>> ->

          messageMentions.map { it.first }.toSet().forEach { mentionMessageId ->
            mentionsRepository.deleteByMessageId(mentionMessageId)
          }

          // The mentions of every message in the batch were deleted once, by distinct id, before
          // any save; if a message id appears in two triples, both sets survive, whereas deleting
          // inside this loop would wipe the first set when the second is handled.
          messageMentions.forEach { mention: Triple<String, String, List<Mention>> ->

            val mentionList: List<MentionEntity> = mention.third.map {

              // The server type is uppercased before lookup, so "abc" becomes "ABC"; valueOf
              // throws IllegalArgumentException when MentionType has no constant with that exact
              // name.
              val s = it.type.uppercase()
              // Each mention is stored under this conference, with the message id and creation
              // value from the triple and the target and coordinates from the server entry.
              MentionEntity(
                messageId = mention.first,
                itemId = conferenceId,
                chatType = MentionType.valueOf(s),
                mentionCreated = mention.second,
                target = it.target,
                coords = it.coords
              )
            }
            // Saves the mentions of one message at a time; an empty server list saves nothing,
            // leaving that message with no mentions after the earlier delete.
            saveMentionsDataToCache(mentionList)
          }
        }
        .reactions { messageReactions: Map<Pair<String /*messageId*/, String /*userId*/>, ReactionInfo> ->

          messageReactions.keys.map { it.first }.toSet().forEach { messageId ->
            reactionsRepository.deleteByMessageId(messageId)
          }

          // Old reactions are deleted for every distinct message id first and then all new ones
          // are saved. Because the map key is the pair of message id and user id, the response
          // holds at most one reaction per user per message.
          saveReactionsDataToCache(
            messageReactions.map { reaction ->
              with(reaction) {
                // The id joins message id and user id with a dash, so message "m1" and user "u2"
                // give "m1-u2".
                ReactionEntity(
                  id = key.first + "-" + key.second,
                  messageId = key.first,
                  itemId = conferenceId,
                  authorId = key.second,
                  value = value.reactionValue,
                  createDate = value.reactionDate
                )
              }
            }
          )
        }
    }

    // Callers use this mapper for getMessages after the writes above have finished.
    return responseMapper
  }

  // Fetches one message from the server, caches it through the mapper, and builds its entity; the
  // pin, mention and reaction lookups use the requested messageId rather than the id in the
  // response.
  override suspend fun getOneMessage(messageId: String, chatId: String): MessageEntity {
    val response: MessageResponseV2 = connectApiService.getConferenceChatMessage(
      chatId,
      messageId
    )

    val responseMapper: ConferenceMessageResponseMapper = messageResponseMapper(
      chatId,
      arrayListOf(response)
    )

    // first() throws NoSuchElementException if the mapper produced no message from the response.
    val message = responseMapper.getMessages().first()
    val linkData = linkMessageFromCache(message.linkId)

    return conferenceMessageEntityFactory.createConferenceMessageEntity(
      messageData = message,
      linkedMessage = linkData?.second.createLinkedMessageEntity(),
      linkInfo = linkData?.first,
      pinInfo = getPinTypeForMessageId(messageId),
      mentions = getMentionsForMessageId(messageId, ChatType.GROUP),
      reactions = getReactionsForMessageId(messageId)
    )
  }

  // Tells the conference that the current user has read up to messageEntity, with the count still
  // unread; the current user is both sender and reader, and the send is asynchronous.
  override fun sendLastReadMessage(
    conferenceEntity: ConferenceEntity,
    messageEntity: ConferenceMessageEntity,
    currentUserID: String,
    remainingUnread: Int
  ) {
    // A fresh random receipt id is made on every call, so repeated calls for the same message send
    // distinct receipts.
    val uid = UUID.randomUUID().toString()
    val xmppJid: String = conferenceEntity.xmppJid

    xmppService.sendMessageAsync(
      xmppJid,
      Message.Type.groupchat,
      ConferenceRead(
        messageTime = messageEntity.messageTime.millis,
        receiptId = uid,
        messageId = messageEntity.messageID,
        senderId = currentUserID,
        readAgentID = currentUserID,
        conferenceId = conferenceEntity.id,
        unreadCount = remainingUnread
      )
    )
  }

  // Marks as read the cached messages that getUnread selects for this conference, author and read
  // time, and returns their ids so callers know which messages changed.
  override fun setMessageIsRead(
    conferenceId: String,
    messageId: String,
    authorId: String,
    readTime: Long
  ): List<String> {

    // The read time is stored in UTC with six fraction digits, so 1000 ms becomes
    // "1970-01-01T00:00:01.000000+00:00".
    val formattedReadTime = DateTime(readTime).withZone(DateTimeZone.UTC)
      .toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")

    // The ids are collected before any update, so the returned list matches exactly the rows that
    // were then updated.
    val readMessages = dbService.dataDatabase?.conferenceMessageDataQueries
      ?.getUnread(conferenceId, authorId, readTime)
      ?.executeAsList()
      ?.map { it.messageID }
      ?: emptyList()

    // All status updates run in one transaction, and each row gets status IS_READ and the same
    // formatted read time.
    dbService.dataDatabase?.colleagueDataQueries?.transaction {
      readMessages.forEach {
        dbService.dataDatabase
          ?.conferenceMessageDataQueries
          ?.updateStatusAndReadTime(
            "IS_READ",
            formattedReadTime,
            it
          )
      }
    }
    // Empty when nothing was unread or the database is absent.
    return readMessages
  }

  // Sends a text message to the conference and waits for the stanza the XMPP service returns. It
  // then parses that stanza back into a ReplicaConference and marks the message as sent, using the
  // message id and time from that stanza.
  override suspend fun sendTextXmppMessage(
    conferenceEntity: ConferenceEntity,
    messageEntity: ConferenceMessageEntity
  ) {
    // Mentions are read from the cache, not from the entity, so they must be saved for this
    // message id before this call or none are sent.
    val mentions = getMentionsForMessageId(messageEntity.messageID, ChatType.GROUP)

    val stanza = xmppService.sendMessageSync(
      conferenceEntity.xmppJid,
      Message.Type.groupchat,
      ReplicaConference(
        messageId = messageEntity.messageID,
        millis = messageEntity.messageTime.millis,
        senderId = messageEntity.authorID,
        conferenceId = messageEntity.conferenceID,
        replyTo = messageEntity.linkInfo?.replyTo ?: "",
        replyCoords = messageEntity.linkInfo?.replyCoords ?: "",
        forwardFrom = messageEntity.linkInfo?.forwardFromId ?: "",
        forwardType = messageEntity.linkInfo?.forwardFromType ?: "",
        forwardMessageId = messageEntity.linkInfo?.forwardMessageId ?: "",
        mentions.map { it.toEntity() }
      ),
      text = messageEntity.text
    )

    // Both casts throw ClassCastException if the returned stanza is not a Message or parses to a
    // different message type.
    val response = FentenoXmppFabric.getMessageInstance(stanza as Message, logService) as ReplicaConference

    // The id comes from the parsed reply, and a reply time of zero or below changes only the
    // status, as in setMessageIsSent.
    setMessageIsSent(response.messageId, stanza.timeMillis())
  }

  // Announces added members to the conference and suspends until the send returns.
  override suspend fun sendAddMembersSystemXmppMessage(
    to: String,
    conferenceID: String,
    currentUserID: String,
    members: Collection<String>
  ) {
    xmppService.sendMessageSync(
      to,
      Message.Type.groupchat,
      ConferenceAddMembers(currentUserID, conferenceID, members)
    )
  }

  // Announces that the current user closed the conference; sent asynchronously.
  override fun sendCloseSystemXmppMessage(to: String, conferenceID: String, currentUserID: String) {
    xmppService.sendMessageAsync(to, Message.Type.groupchat,
      ConferenceClose(currentUserID, conferenceID))
  }

  // Announces that the current user left the conference; sent asynchronously.
  override fun sendLeaveSystemXmppMessage(to: String, conferenceID: String, currentUserID: String) {
    xmppService.sendMessageAsync(
      to, Message.Type.groupchat,
      ConferenceExit(currentUserID, conferenceID)
    )
  }

  // One removed member is wrapped in a one-element list, because the stanza carries a list of
  // members.
  override fun sendRemoveMemberSystemXmppMessage(
    to: String,
    conferenceID: String,
    currentUserID: String,
    removedMemberAgentID: String
  ) {
    xmppService.sendMessageAsync(
      to, Message.Type.groupchat,
      ConferenceRemoveMembers(currentUserID, conferenceID, listOf(removedMemberAgentID))
    )
  }

  // Sets the subject of the conference's XMPP room to the fixed string "call".
  override fun sendSubjectValue(conference: ConferenceEntity) {
    xmppService.setRoomSubject(conference.xmppJid, "call")
  }

  // Announces a member's new permission level using its value; multiAdmins is passed through as
  // given, including null.
  override fun sendPermissionSystemXmppMessage(
    to: String,
    conferenceID: String,
    currentUserID: String,
    memberAgentID: String,
    permission: ConferencePermissionLevel,
    multiAdmins: Boolean?
  ) {
    xmppService.sendMessageAsync(
      to, Message.Type.groupchat,
      ConferencePermission(
        currentUserID, conferenceID, memberAgentID, permission.value,
        multiAdmins
      )
    )
  }

  // Returns an empty string when the message is not cached or the database is absent, so callers
  // must treat "" as unknown.
  override fun getMessageAuthorID(messageID: String): String =
    dbService.dataDatabase?.conferenceMessageDataQueries?.getMessageAuthorID(messageID)
      ?.executeAsOneOrNull()
      ?: ""

  // Creates a file message locally. The file transfer record is made through fileRepository first,
  // then the message row is inserted, and the entity is built from both plus the cached pin,
  // mention and reaction data.
  override fun writeFileMessageToCache(
    messageId: String,
    text: String,
    authorAgentId: String,
    conferenceId: String,
    conferenceXmpp: String,
    messageType: ChatMessageType,
    messageTime: DateTime,
    uploadedAt: DateTime?,
    status: MessageStatus,
    fileName: String,
    fileSize: String,
    fileChecksumMD5: String,
    fileStatus: ChatFileStatus,
    fileId: String,
    fileUrl: String?,
    filePreview: String,
    filePreviewMD5: String,
    filePreviewHigh: String,
    previewSizes: String
  ): ConferenceFileMessageEntity {

    // A new file message starts with zero comments, zero unread comments, a comments-last-read
    // time of 0 and no link id.
    val conferenceMessage = ConferenceMessageDataModel(
      messageId,
      conferenceId,
      messageType,
      authorAgentId,
      messageTime,
      text,
      status,
      MessageState.ORIGINAL,
      0,
      0,
      0,
      null
    )

    // The transfer uses the message id as its own key, which lets getFileMessage find it again by
    // that id.
    val fileTransfer = fileRepository.createConferenceFileTransfer(
      messageId = messageId,
      itemId = conferenceId,
      senderId = authorAgentId,
      uploadedAt = uploadedAt,
      fileName = fileName,
      fileSize = fileSize,
      fileChecksumMD5 = fileChecksumMD5,
      fileId = fileId,
      fileUrl = fileUrl,
      fileStatus = fileStatus,
      filePreview = filePreview,
      filePreviewMD5 = filePreviewMD5,
      filePreviewHigh = filePreviewHigh,
      previewSizes = previewSizes
    )

    // Skipped silently when the database is absent; the entity is still returned.
    dbService.dataDatabase?.conferenceMessageDataQueries?.let { queries ->
      queries.insertWithParameters(
        conferenceMessage.messageID, conferenceMessage.conferenceID, conferenceMessage.messageType,
        conferenceMessage.authorID, conferenceMessage.messageTime, conferenceMessage.messageTimeMillis,
        conferenceMessage.text, conferenceMessage.status, conferenceMessage.state,
        conferenceMessage.readTime, conferenceMessage.lastUpdateTime, conferenceMessage.commentsCount,
        conferenceMessage.commentsUnread, conferenceMessage.commentsLastReadTime, conferenceMessage.linkId
      )
    }

    // The link id is always null here, so the linked part of the entity depends only on how
    // linkMessageFromCache handles null.
    val linkData = linkMessageFromCache(conferenceMessage.linkId)

    return conferenceFileMessageEntityFactory.createConferenceFileMessageEntity(
      messageData = conferenceMessage,
      fileTransferEntity = fileTransfer,
      xmppDomain = conferenceXmpp,
      linkInfo = linkData?.first,
      linkedMessage = linkData?.second.createLinkedMessageEntity(),
      pinInfo = getPinTypeForMessageId(messageId),
      mentions = getMentionsForMessageId(messageId, ChatType.GROUP),
      reactions = getReactionsForMessageId(messageId)
    )
  }

  // True only when a row with this id exists; false also when the database is absent.
  override fun checkMessageExist(messageId: String): Boolean =
    dbService
      .dataDatabase
      ?.conferenceMessageDataQueries
      ?.queryForId(messageId)
      ?.executeAsOneOrNull() != null

  // Rebuilds one cached message by id; throws EntityNotCreatedException naming the id when the row
  // is missing or the database is absent.
  override fun getMessageByID(messageID: String): ConferenceMessageEntity {
    dbService.dataDatabase?.conferenceMessageDataQueries?.queryForId(messageID)
      ?.executeAsOneOrNull()
      ?.let { message ->
        val messageData = ConferenceMessageDataModel(message)
        val linkData = linkMessageFromCache(message.linkId)
        return conferenceMessageEntityFactory.createConferenceMessageEntity(
          messageData = messageData,
          linkedMessage = linkData?.second.createLinkedMessageEntity(),
          linkInfo = linkData?.first,
          pinInfo = getPinTypeForMessageId(messageData.messageID),
          mentions = getMentionsForMessageId(messageData.messageID, ChatType.GROUP),
          reactions = getReactionsForMessageId(messageData.messageID)
        )
      }
    throw EntityNotCreatedException("Couldn't find Conference message with id $messageID")
  }

  // Rebuilds the cached messages for the given ids in input order inside one transaction; ids with
  // no row are skipped, and an id given twice yields two entities. Gives an empty list when the
  // database is absent.
  override fun getMessagesByIDs(messageIDs: Collection<String>): List<MessageEntity> =
    dbService.dataDatabase?.conferenceMessageDataQueries?.transactionWithResult {
      val messageEntities = mutableListOf<MessageEntity>()

      messageIDs.forEach { messageId ->
        dbService.dataDatabase?.conferenceMessageDataQueries
          ?.queryForId(messageId)
          ?.executeAsOneOrNull()
          ?.let { message ->
            val messageData = ConferenceMessageDataModel(message)
            val linkData = linkMessageFromCache(messageData.linkId)

            messageEntities.add(
              conferenceMessageEntityFactory.createConferenceMessageEntity(
                messageData = messageData,
                linkedMessage = linkData?.second.createLinkedMessageEntity(),
                linkInfo = linkData?.first,
                pinInfo = getPinTypeForMessageId(messageData.messageID),
                mentions = getMentionsForMessageId(messageData.messageID, ChatType.GROUP),
                reactions = getReactionsForMessageId(messageData.messageID)
              )
            )
          }
      }
      messageEntities
    } ?: emptyList()

  // Passes the join time as milliseconds to deletePreviousFrom for this conference; which rows go
  // is decided by that query.
  override fun deleteOldCachedMessages(conferenceID: String, joinTime: DateTime) {
    dbService.dataDatabase?.conferenceMessageDataQueries?.deletePreviousFrom(
      conferenceID,
      joinTime.millis
    )
  }

  // Returns the first entry whose conference id matches, or null when none does or the list is
  // empty.
  private fun getConferenceLastReadMessage(
    lastReceivedMessages: List<ConferenceLastReceivedMessageResponseData>,
    conferenceId: String
  ): ConferenceLastReceivedMessageResponseData? {
    lastReceivedMessages.forEach { message ->
      if (message.conferenceID == conferenceId) return message
    }

    return null
  }

  // Replaces the message's mentions and then stores the new text with state EDITED; if the row is
  // missing, only a log line is written.
  override fun setMessageEdited(
    messageID: String,
    newText: String,
    mentions: List<MentionEntity>
  ) {
    // The old mentions are removed and the new ones saved before the row is checked, so they
    // change even when the message id is not cached.
    mentionsRepository.deleteByMessageId(messageID)

    mentions.forEach { mentionEntity ->
      mentionsRepository.saveMentionEntityToCache(mentionEntity)
    }

    dbService.dataDatabase?.conferenceMessageDataQueries?.queryForId(messageID)?.executeAsOneOrNull()
      ?.let {
        // Returning here on a non-null update result skips the log line; the log is reached only
        // when the row or the database is missing.
        dbService.dataDatabase?.conferenceMessageDataQueries?.updateMessageTextAndState(
          newText, MessageState.EDITED.value, messageID
        )?.let { return }
      }
    logService.info(TAG,
      "Impossible to edit message, no message with $messageID found")
  }

  // Allows replace or add comment to file message
  override fun setFileMessageEdited(
    messageID: String,
    newComment: String,
    mentions: List<MentionEntity>
  ) {
    // As in setMessageEdited, mentions are replaced before the message row is looked up.
    mentionsRepository.deleteByMessageId(messageID)

    mentions.forEach { mentionEntity ->
      mentionsRepository.saveMentionEntityToCache(mentionEntity)
    }

    dbService.dataDatabase?.conferenceMessageDataQueries?.queryForId(messageID)?.executeAsOneOrNull()
      ?.let {
        try {
          // The new comment is merged into the stored message text; an IllegalStateException from
          // this merge is caught below.
          val newMessageText = it.text.addOrReplaceCommentToFile(newComment)

          // State becomes EDITED and the function returns on success, so the missing-message log
          // runs only when no row was found.
          dbService.dataDatabase?.conferenceMessageDataQueries?.updateMessageTextAndState(
            newMessageText, MessageState.EDITED.value, messageID
          )?.let { return }
        } catch (e: IllegalStateException) {
          // On a failed merge the text stays as it was, but the mentions were already replaced
          // above.
          logService.info(TAG,
            "Impossible to edit message, comment text is invalid")
          return
        }
      }
    logService.info(TAG,
      "Impossible to edit message, no message with $messageID found")
  }

  // Marks a message as deleted by setting state DELETED; the row stays in the cache, unlike
  // removeFromCache.
  override fun setMessageDeleted(messageID: String) {
    dbService.dataDatabase?.conferenceMessageDataQueries?.queryForId(messageID)?.executeAsOneOrNull()
      ?.let {
        dbService.dataDatabase?.conferenceMessageDataQueries?.setMessageDeleted(
          MessageState.DELETED.value,
          messageID
        )?.let { return }
      }
    logService.info(TAG, "Impossible to delete message, no message with $messageID found")
  }

  // Returns the conference's latest cached message as an entity, or null when there is none or the
  // database is absent.
  override fun getLastMessage(conferenceEntity: ConferenceEntity): MessageEntity? {
    var lastMessageEntity: MessageEntity? = null

    dbService.dataDatabase?.conferenceMessageDataQueries?.getLastMessage(conferenceEntity.id)
      ?.executeAsOneOrNull()
      ?.let { messageRoom ->
        val linkData = linkMessageFromCache(messageRoom.linkId)

        lastMessageEntity = conferenceMessageEntityFactory.createConferenceMessageEntity(
          messageData = ConferenceMessageDataModel(messageRoom),
          linkedMessage = linkData?.second.createLinkedMessageEntity(),
          linkInfo = linkData?.first,
          pinInfo = getPinTypeForMessageId(messageRoom.messageID),
          mentions = getMentionsForMessageId(messageRoom.messageID, ChatType.GROUP),
          reactions = getReactionsForMessageId(messageRoom.messageID)
        )
      }

    return lastMessageEntity
  }

  // Sends an edit stanza with the new text as the message body and the mentions in the payload,
  // and suspends until the send returns; the local cache is not touched here.
  override suspend fun sendMessageEditXmppMessage(
    to: String,
    messageID: String,
    conferenceID: String,
    currentUserID: String,
    newText: String,
    mentions: List<MentionEntity>
  ) {

    xmppService.sendMessageSync(
      to, Message.Type.groupchat,
      ReplicaConferenceEdit(messageID, currentUserID, conferenceID, mentions),
      text = newText
    )
  }

  // Sends a delete request and waits for the server's answer; an answer of type error turns into
  // IllegalStateException, and an answer that is not a Message throws ClassCastException.
  override suspend fun sendMessageDeleteXmppMessage(
    to: String,
    messageID: String,
    conferenceID: String,
    currentUserID: String
  ) {
    val stanza = xmppService.sendMessageWithForcedAnswer(
      to,
      Message.Type.groupchat,
      ReplicaConferenceRemove(messageID, conferenceID, currentUserID)
    )

    val message = stanza as Message

    if (message.type == Message.Type.error) throw IllegalStateException()
  }

  // Announces a deleted file with its MD5, name and size as given, and suspends until the send
  // returns.
  override suspend fun sendFileDeleteXmppMessage(
    to: String,
    messageID: String,
    conferenceID: String,
    md5: String,
    currentUserID: String,
    fileName: String,
    fileSize: String
  ) {
    xmppService.sendMessageSync(
      to, Message.Type.groupchat,
      ConferenceFileDelete(
        messageID, conferenceID, md5, currentUserID, fileName, fileSize
      )
    )
  }

  // The status is stored by its enum name, the same form setMessageIsSent writes.
  override fun updateMessageStatus(messageId: String, status: MessageStatus) {
    dbService.dataDatabase?.conferenceMessageDataQueries?.updateStatus(status.name, messageId)
  }

  // The base class cleans up first, then the conference message row itself is deleted.
  override fun removeFromCache(messageID: String) {
    super.removeFromCache(messageID)
    dbService.dataDatabase?.conferenceMessageDataQueries?.deleteById(messageID)
  }

  // The opening tag is written without attributes by halfOpenElement followed by
  // rightAngleBracket, and the four child elements always appear in the order from, filename,
  // filesize, comment.
  override fun getXmlFileMessageText(
    currentUserID: String,
    fileName: String,
    fileSize: Long,
    comment: String
  ): String {
    // Produces text such as
    // <fenteno><from>u1</from><filename>a.txt</filename><filesize>10</filesize><comment>hi</comment></fenteno>,
    // with the size written in bytes as a decimal string.
    return XmlStringBuilder()
      .halfOpenElement("fenteno")
      .rightAngleBracket()
      .element("from", currentUserID)
      .element("filename", fileName)
      .element("filesize", fileSize.toString())
      .element("comment", comment)
      .closeElement("fenteno")
      .toString()
  }

  // Wraps the row getOldestUnreadChat returns as an unread chat of type CONFERENCE; null when no
  // row is found or the database is absent.
  override fun getOldestChatUnread(): UnreadChatModel? =

    dbService.dataDatabase?.conferenceMessageDataQueries?.getOldestUnreadChat()
      ?.executeAsOneOrNull()
      ?.let { UnreadChatModel(it, ChatContactType.CONFERENCE) }


  // Sends a file comment edit and waits for the answer; as with message deletion, an error-type
  // answer throws IllegalStateException.
  override suspend fun sendFileMessageEditXmppMessage(
    jid: String,
    messageID: String,
    conferenceID: String,
    currentUserID: String,
    newComment: String,
    mentions: List<MentionEntity>
  ) {
    val stanza = xmppService.sendMessageWithForcedAnswer(
      jid,
      Message.Type.groupchat,
      ConferenceFileCommentEdit(messageID, currentUserID, conferenceID, newComment, mentions)
    )

    val message = stanza as Message

    if (message.type == Message.Type.error) throw IllegalStateException()
  }

  companion object {
    /**
     * Tag attached to this class's log lines.
     */
    private const val TAG = "ConferenceMessageRepository"
  }
}
