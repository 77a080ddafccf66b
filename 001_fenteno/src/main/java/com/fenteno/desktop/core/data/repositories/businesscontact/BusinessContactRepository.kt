package com.fenteno.desktop.core.data.repositories.businesscontact

import com.fenteno.db.data.BusinessContactData
import com.fenteno.desktop.date.toDateTime
import com.fenteno.desktop.app.enums.BusinessContactState
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.counterpart.ICounterpartRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.services.api.ConnectApiService
import com.fenteno.desktop.core.data.services.api.responses.v2.MessageResponseV2
import com.fenteno.desktop.core.data.services.database.DatabaseService
import com.fenteno.desktop.core.data.services.xmpp.FentenoXmppFabric
import com.fenteno.desktop.core.data.services.xmpp.IXmppService
import com.fenteno.desktop.data.services.xmpp.messages.BusinessContactAccept
import com.fenteno.desktop.data.services.xmpp.messages.BusinessContactAdd
import com.fenteno.desktop.data.services.xmpp.messages.BusinessContactCancel
import com.fenteno.desktop.data.services.xmpp.messages.BusinessContactEcho
import com.fenteno.desktop.data.services.xmpp.messages.BusinessContactHide
import com.fenteno.desktop.data.services.xmpp.messages.BusinessContactRemove
import com.fenteno.desktop.data.services.xmpp.messages.PinOffChat
import com.fenteno.desktop.data.services.xmpp.messages.PinOnChat
import com.fenteno.desktop.app.entities.BusinessContactEntity
import com.fenteno.desktop.app.entities.cloud.CloudBusinessContactEntity
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import com.fenteno.desktop.core.data.factory.BusinessContactEntityFactory
import com.fenteno.desktop.core.data.factory.CloudBusinessContactEntityFactory
import com.fenteno.desktop.core.data.factory.LinkedMessageInfoFactory
import com.fenteno.desktop.app.enums.PinType
import com.fenteno.desktop.app.utils.LinkedMessageInfo
import com.fenteno.desktop.core.utils.PinnedUtils
import com.fenteno.desktop.logger.ILogService
import javax.inject.Inject
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.Stanza

class BusinessContactRepository @Inject constructor(
    private val dbService: DatabaseService,
    private val agentRepository: IAgentRepository,
    private val counterpartRepository: ICounterpartRepository,
    private val connectApiService: ConnectApiService,
    private val xmppService: IXmppService,
    private val currentUserRepository: ICurrentUserRepository,
    private val factory: BusinessContactEntityFactory,
    private val cloudBusinessContactEntityFactory: CloudBusinessContactEntityFactory,
    private val linkedMessageInfoFactory: LinkedMessageInfoFactory,
    private val logService: ILogService
) : IBusinessContactRepository {

    override val businessContacts: List<BusinessContactEntity>
        get() {
        return dbService.dataDatabase
            ?.businessContactDataQueries
            ?.getAll()
            ?.executeAsList()
            ?.map {
                factory.createBusinessContactEntity(it)
            } ?: emptyList<BusinessContactEntity>()
    }

    override val notHiddenBusinessContacts: List<BusinessContactEntity>
        get() {
        return dbService.dataDatabase
            ?.businessContactDataQueries
            ?.getAll()
            ?.executeAsList()
            ?.filter { it.myState != BusinessContactState.HIDDEN.value }
            ?.map {
                factory.createBusinessContactEntity(it)
            } ?: emptyList<BusinessContactEntity>()
    }

    override fun getBusinessContact(agentID: String): BusinessContactEntity {
        return (dbService.dataDatabase
            ?.businessContactDataQueries
            ?.queryForId(agentID)
            ?.executeAsOneOrNull()
            ?.let {
                factory.createBusinessContactEntity(it)
            } ?: throw EntityNotCreatedException("No business contact found with id $agentID"))
    }

    override fun existBusinessContact(agentID: String): Boolean {
        return dbService.dataDatabase
            ?.businessContactDataQueries
            ?.queryForId(agentID)
            ?.executeAsOneOrNull() != null
    }

    override val businessContactsUnreadCounters: Int
        get() {
        return dbService.dataDatabase
            ?.businessContactDataQueries
            ?.getAll()
            ?.executeAsList()
            ?.count { it.unreadCounter > 0 } ?: 0
    }

    override val totalUnreadMessages: Int
        get() {
        return dbService.dataDatabase
            ?.businessContactDataQueries
            ?.getTotalUnreadMessages()
            ?.executeAsOneOrNull()
            ?.SUM ?: 0
    }

    override val listUnreadBusinessContact: List<String>
        get() {
        val result = mutableListOf<String>()
        dbService.dataDatabase
            ?.businessContactDataQueries
            ?.getListUnreadBusinessContact()
            ?.executeAsList()
            ?.forEach {
                result.add(it)
            }

        return result.toList()
    }

    override fun setUnreadCounter(agentID: String, newValue: Int) {
        dbService.dataDatabase
            ?.businessContactDataQueries
            ?.queryForId(agentID)
            ?.executeAsOneOrNull()
            ?.also {
                dbService.dataDatabase?.businessContactDataQueries?.updateUnreadCounter(newValue, agentID)
            }

        xmppService.fireOnReadMessage(agentID, currentUserRepository.currentUserID)
    }

    override fun incrementUnreadCounter(agentID: String, messageID: String, forceIncrement: Boolean) {
        dbService.dataDatabase?.transaction {

            val message = dbService.dataDatabase
                ?.p2pMessageDataQueries
                ?.queryForId(messageID)
                ?.executeAsOneOrNull()

            // счетчик увеличивается только для ещё не сохранённого сообщения, либо принудительно
            if (message == null || forceIncrement) {
                dbService.dataDatabase?.businessContactDataQueries?.queryForId(agentID)
                    ?.executeAsOneOrNull()
                    ?.also {
                        dbService.dataDatabase?.businessContactDataQueries?.updateUnreadCounter(it.unreadCounter + 1, agentID)
                    }
            }
        }
    }

    override fun setPinChat(state: Boolean, agentID: String, position: Int?) {
        dbService.dataDatabase?.businessContactDataQueries?.transaction {
            dbService.dataDatabase
                ?.businessContactDataQueries
                ?.queryForId(agentID)
                ?.executeAsOneOrNull()
                ?.also {
                    if (state) {
                        dbService.dataDatabase?.businessContactDataQueries?.setPinnedPosition(position, agentID)
                    } else {
                        dbService.dataDatabase?.businessContactDataQueries?.removePinnedPosition(agentID)
                    }
                }
        }
    }

    override fun sendPinOnChat(chatId: String, type: PinType?, position: Int?) {
        val payload = PinOnChat(
            chatType = type?.value,
            chatId = chatId,
            position = position
        )
        xmppService.sendMessageAsync(
            to = currentUserRepository.getCurrentUser().agentEntity.xmppJid,
            type = Message.Type.chat,
            arrayOf(payload)
        )
    }

    override fun sendPinOffChat(chatId: String, type: PinType?) {
        val payload = PinOffChat(
            chatType = type?.value,
            chatId = chatId,
        )
        xmppService.sendMessageAsync(
            to = currentUserRepository.getCurrentUser().agentEntity.xmppJid,
            type = Message.Type.chat,
            arrayOf(payload)
        )
    }

    override fun getPinPosition(agentID: String): Int? {
        return dbService.dataDatabase
            ?.businessContactDataQueries
            ?.getPinnedPosition(agentID)
            ?.executeAsOneOrNull()
            ?.pinnedPosition
    }


    override fun clearCloudBusinessContacts() {
        dbService.dataDatabase?.businessContactDataQueries?.deleteAllCloud()
    }

    override suspend fun sendAddRequest(agentID: String, to: String): BusinessContactEcho {
        val payload = BusinessContactAdd(
            currentUserID = currentUserRepository.getCurrentUser().id,
            contactID = agentID
        )

        val stanza: Stanza? = xmppService.sendMessageSync(to = to, type = Message.Type.chat, arrayOf(payload))

        xmppService.broadcastEvent(payload)

        return FentenoXmppFabric.getMessageInstance(stanza as Message, logService) as BusinessContactEcho
    }

    override suspend fun sendCancelRequest(agentID: String, to: String): BusinessContactEcho {
        val payload = BusinessContactCancel(
            currentUserID = currentUserRepository.getCurrentUser().id,
            contactID = agentID
        )

        val stanza: Stanza? = xmppService.sendMessageSync(to = to, type = Message.Type.chat, arrayOf(payload))

        xmppService.broadcastEvent(payload)

        return FentenoXmppFabric.getMessageInstance(stanza as Message, logService) as BusinessContactEcho
    }

    override suspend fun sendAcceptRequest(agentID: String, to: String): String {
        val payload = BusinessContactAccept(
            currentUserID = currentUserRepository.getCurrentUser().id,
            contactID = agentID
        )

        val stanza: Stanza? = xmppService.sendMessageSync(to = to, type = Message.Type.chat, arrayOf(payload))

        val response: BusinessContactEcho = FentenoXmppFabric.getMessageInstance(stanza as Message, logService) as BusinessContactEcho

        xmppService.broadcastEvent(payload)

        return response.recipientID
    }

    override suspend fun sendHideRequest(agentID: String, to: String): String {
        val payload = BusinessContactHide(
            currentUserID = currentUserRepository.getCurrentUser().id,
            contactID = agentID
        )

        val stanza: Stanza? = xmppService.sendMessageSync(to = to, type = Message.Type.chat, arrayOf(payload))

        val response: BusinessContactEcho = FentenoXmppFabric.getMessageInstance(stanza as Message, logService) as BusinessContactEcho

        xmppService.broadcastEvent(payload)

        return response.recipientID
    }

    override suspend fun sendRemoveRequest(agentID: String, to: String): String {
        val payload = BusinessContactRemove(
            currentUserID = currentUserRepository.getCurrentUser().id,
            contactID = agentID
        )

        val stanza: Stanza? = xmppService.sendMessageSync(to = to, type = Message.Type.chat, arrayOf(payload))

        val response:BusinessContactEcho = FentenoXmppFabric.getMessageInstance(stanza as Message, logService) as BusinessContactEcho

        xmppService.broadcastEvent(payload)

        return response.recipientID
    }

    override fun setBusinessContactsStates(agentID: String, myState: BusinessContactState, theirState: BusinessContactState) {
        dbService.dataDatabase
            ?.businessContactDataQueries
            ?.queryForId(agentID)
            ?.executeAsOneOrNull()
            ?.let {
                dbService.dataDatabase?.businessContactDataQueries?.updateStates(
                    myState = myState.value,
                    theirState = theirState.value,
                    agentID = agentID
                )
            }
            ?: dbService.dataDatabase?.businessContactDataQueries?.insertWithParameters(
                agentID = agentID,
                myState = myState.value,
                theirState = theirState.value,
                hideInfo = false,
                unreadCounter = 0,
                searchableObjectState = "",
                pinnedPosition = null
            )
    }

    override fun updateBusinessContactsStates(agentID: String, myState: BusinessContactState, theirState: BusinessContactState) {
        dbService.dataDatabase
            ?.businessContactDataQueries
            ?.queryForId(agentID)
            ?.executeAsOneOrNull()
            ?.also {
                dbService.dataDatabase?.businessContactDataQueries?.updateStates(
                    myState = myState.value,
                    theirState = theirState.value,
                    agentID = agentID
                )
            }
    }

    override fun removeBusinessContact(agentID: String) {
        dbService.dataDatabase?.businessContactDataQueries?.deleteById(id = agentID)
    }

    override fun updateBusinessContactFromXmppEvent(agentID: String, myState: Int, theirState: Int, businessContactsHideMyInfo: Boolean) {
        dbService.dataDatabase?.businessContactDataQueries?.updateStatesAndHideInfo(
            myState = myState,
            theirState = theirState,
            hideInfo = businessContactsHideMyInfo,
            agentID = agentID
        )
    }

    override fun saveCloudBusinessContact(agentID: String, myState: Int, theirState: Int, hideInfo: Boolean) {
        dbService.dataDatabase?.businessContactDataQueries?.insertWithParameters(
            agentID = agentID,
            myState = myState,
            theirState = theirState,
            hideInfo = false,
            unreadCounter = 0,
            searchableObjectState = "",
            pinnedPosition = null
        )
    }

    override suspend fun renewBusinessContactsList() {
        dbService.dataDatabase?.transaction {

            dbService.dataDatabase?.businessContactDataQueries?.deleteAll()

            connectApiService.getBusinessContacts().forEach {

                dbService.dataDatabase
                    ?.businessContactDataQueries
                    ?.insert(
                        BusinessContactData(
                            agentID = it.agent.id,
                            myState = it.myState,
                            theirState = it.theirState,
                            hideInfo = it.hideInfo,
                            unreadCounter = it.unreadCount,
                            searchableObjectState = "LOCAL",
                            pinnedPosition = it.pinnedPosition
                        )
                    )

                dbService.dataDatabase
                    ?.agentDataQueries
                    ?.insertOrUpdate(
                        it.agent.agentType,
                        it.agent.login,
                        it.agent.name.trim(),
                        it.agent.surname.trim(),
                        it.agent.patronymic.trim(),
                        if (it.agent.birthday == "0001-01-01") null else it.agent.birthday,
                        it.agent.phone,
                        it.agent.email,
                        it.agent.avatarUrl ?: "",
                        it.agent.avatarSmallUrl ?: "",
                        it.agent.post,
                        it.agent.department?.id,
                        "",
                        it.agent.utcTimeOffset,
                        it.agent.timeZone,
                        it.agent.xmppDomain,
                        it.agent.hasMobileDevice,
                        it.agent.counterpart.id,
                        it.agent.counterpartOwner.id,
                        it.agent.lastSessionEnd
                            .toDateTime("yyyy-MM-dd HH:mm:ss.SSSSSS")
                            ?.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ") ?: "",
                        it.agent.id
                    )

                it.lastMessage?.let { messageResponse ->
                    saveInnerMessageToCache(it.agent.id, messageResponse)
                }

                it.lastPinnedMessage?.let { pMessageResponse ->
                    saveInnerMessageToCache(it.agent.id, pMessageResponse)
                }
            }
        }
    }

    override suspend fun requestBusinessContact(id: String): BusinessContactEntity? {
        return factory.createBusinessContactEntity(connectApiService.getBusinessContact(id))
    }

    override suspend fun requestCloudBusinessContact(id: String): CloudBusinessContactEntity? {
        return cloudBusinessContactEntityFactory.createCloudBusinessContactEntity(connectApiService.getBusinessContact(id))
    }

    override suspend fun requestAndSaveBusinessContact(id: String, myState: Int, theirState: Int) {
        val it = connectApiService.getBusinessContact(id)

        dbService.dataDatabase?.transaction {

            dbService.dataDatabase?.businessContactDataQueries?.insertOrUpdate(
                myState = myState,
                theirState = theirState,
                hideInfo = it.hideInfo,
                unreadCounter = it.unreadCount,
                searchableObjectState = "LOCAL",
                pinnedPosition = it.pinnedPosition,
                agentID = it.agent.id
            )

            dbService.dataDatabase
                ?.agentDataQueries
                ?.insertOrUpdate(
                    it.agent.agentType,
                    it.agent.login,
                    it.agent.name.trim(),
                    it.agent.surname.trim(),
                    it.agent.patronymic.trim(),
                    if (it.agent.birthday == "0001-01-01") null else it.agent.birthday,
                    it.agent.phone,
                    it.agent.email,
                    it.agent.avatarUrl ?: "",
                    it.agent.avatarSmallUrl ?: "",
                    it.agent.post,
                    it.agent.department?.id,
                    "",
                    it.agent.utcTimeOffset,
                    it.agent.timeZone,
                    it.agent.xmppDomain,
                    it.agent.hasMobileDevice,
                    it.agent.counterpart.id,
                    it.agent.counterpartOwner.id,
                    it.agent.lastSessionEnd
                        .toDateTime("yyyy-MM-dd HH:mm:ss.SSSSSS")
                        ?.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ") ?: "",
                    it.agent.id
                )

            it.lastMessage?.let { messageResponse ->
                saveInnerMessageToCache(it.agent.id, messageResponse)
            }

            it.lastPinnedMessage?.let { pMessageResponse ->
                saveInnerMessageToCache(it.agent.id, pMessageResponse)
            }
        }
    }

    override suspend fun getTotalUnread(): Int {
        return dbService.dataDatabase
            ?.businessContactDataQueries
            ?.getTotalUnread { a -> a ?: 0 }
            ?.executeAsOne()
            ?.toInt() ?: 0
    }


    fun saveLinkedMessageFromResponse(response: MessageResponseV2): String? {
        val linkedMessageInResponse: LinkedMessageInfo = linkedMessageInfoFactory.createFromHttp(response.id, response.linkedMessage)
            ?: return null

        linkedMessageInResponse.also { messageInfo ->

            val m = response.linkedMessage

            if (m != null) {
                dbService.dataDatabase
                    ?.linkedMessageDataQueries
                    ?.insertOrUpdate(
                        messageId = m.message.id, // не linkId!

                        chatId = m.chatId,
                        chatType = m.chatType,

                        action = m.action,
                        messageType = m.message.type,

                        authorId = m.message.authorID,
                        text = m.message.message,

                        replyCoords = messageInfo.getReplyCoords(),

                        state = m.message.state,
                        messageTime = m.message.time,
                        messageTimeMillis = m.message.time.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.millis ?: 0,
                        lastUpdateTime = m.message.updateTime,

                        derivativeMessageId = messageInfo.derivativeMessageId,
                        fileTransferId = response.fileInfo?.id,
                        linkId = messageInfo.getLinkId()
                    )
            }
        }

        return linkedMessageInResponse.getLinkId()
    }

    private fun saveInnerMessageToCache(recipientId: String, message: MessageResponseV2) {
        val linkId = saveLinkedMessageFromResponse(message)

        message.pinned?.also { pin ->
            dbService.dataDatabase
                ?.pinnedDataQueries
                ?.insertOrUpdate(
                    messageId = message.id, // не linkId!

                    pinAuthorId = pin.by,
                    pinFor = pin.pinFor,
                    pinTime = pin.at,
                    pinTimeMillis = pin.at.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.millis ?: 0,

                    chatId = recipientId,
                    chatType = "P2P".lowercase(),
                    messageTimeMillis = message.time.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.millis ?: 0,
                    pinId = PinnedUtils.createPinId(message.id, pin.by)
                )
        }

        dbService.dataDatabase
            ?.p2pMessageDataQueries
            ?.insertOrUpdate(
                messageID = message.id, // не linkId!

                authorID = message.authorID,
                recipientID = recipientId,
                messageType = message.type,
                status = "IS_SENT",
                text = message.message,
                state = message.state,
                readTime = message.readTime,
                lastUpdateTime = message.updateTime,
                messageTime = message.time,
                messageTimeMillis = message.time.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")!!.millis,

                commentsCount = message.comments?.totalCount ?: 0,
                commentsUnread = message.comments?.unreadCount ?: 0,
                commentsLastReadTime = message.comments?.lastReadMessageTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.millis ?: 0,
                linkId = linkId
            )
    }

    companion object {
        private const val TAG = "BusinessContactRepository"
    }
}
