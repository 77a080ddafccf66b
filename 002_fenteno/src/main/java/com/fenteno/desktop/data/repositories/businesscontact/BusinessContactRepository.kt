package com.fenteno.desktop.data.repositories.businesscontact

import com.fenteno.db.data.BusinessContactData
import com.fenteno.desktop.base.ui.utils.toDateTime
import com.fenteno.desktop.data.enums.BusinessContactState
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.counterpart.ICounterpartRepository
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.services.api.ConnectApiService
import com.fenteno.desktop.data.services.api.responses.v2.BusinessContactResponseV2
import com.fenteno.desktop.data.services.api.responses.v2.MessageResponseV2
import com.fenteno.desktop.core.data.services.database.DatabaseService
import com.fenteno.desktop.data.services.xmpp.FentenoXmppFabric
import com.fenteno.desktop.data.services.xmpp.XmppService
import com.fenteno.desktop.data.services.xmpp.messages.BusinessContactAccept
import com.fenteno.desktop.data.services.xmpp.messages.BusinessContactAdd
import com.fenteno.desktop.data.services.xmpp.messages.BusinessContactCancel
import com.fenteno.desktop.data.services.xmpp.messages.BusinessContactEcho
import com.fenteno.desktop.data.services.xmpp.messages.BusinessContactHide
import com.fenteno.desktop.data.services.xmpp.messages.BusinessContactRemove
import com.fenteno.desktop.data.services.xmpp.messages.PinOffChat
import com.fenteno.desktop.data.services.xmpp.messages.PinOnChat
import com.fenteno.desktop.app.entities.BusinessContactEntity
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import com.fenteno.desktop.ui.stages.main.childs.chat.PinType
import com.fenteno.desktop.utils.LinkedMessageInfo
import com.fenteno.desktop.core.utils.PinnedUtils
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.Stanza

class BusinessContactRepository(
    private val dbService: DatabaseService,
    private val agentRepository: IAgentRepository,
    private val counterpartRepository: ICounterpartRepository,
    private val connectApiService: ConnectApiService,
    private val xmppService: XmppService,
    private val currentUserRepository: ICurrentUserRepository
) : IBusinessContactRepository {

    override fun getBusinessContacts(): List<BusinessContactEntity> {
        return dbService.dataDatabase
            ?.businessContactDataQueries
            ?.getAll()
            ?.executeAsList()
            ?.map {
                val agent = agentRepository.getAgent(it.agentID)
                BusinessContactEntity(it, agent)
            } ?: emptyList<BusinessContactEntity>()
    }

    override fun getNotHiddenBusinessContacts(): List<BusinessContactEntity> {
        return dbService.dataDatabase
            ?.businessContactDataQueries
            ?.getAll()
            ?.executeAsList()
            ?.filter { it.myState != BusinessContactState.HIDDEN.value }
            ?.map {
                val agent = agentRepository.getAgent(it.agentID)
                BusinessContactEntity(it, agent)
            } ?: emptyList<BusinessContactEntity>()
    }

    override fun getBusinessContact(agentID: String): BusinessContactEntity {
        return (dbService.dataDatabase
            ?.businessContactDataQueries
            ?.queryForId(agentID)
            ?.executeAsOneOrNull()
            ?.let {
                val agent = agentRepository.getAgent(agentID)
                BusinessContactEntity(it, agent)
            } ?: throw EntityNotCreatedException("No business contact found with id $agentID"))
    }

    override fun existBusinessContact(agentID: String): Boolean {
        return dbService.dataDatabase
            ?.businessContactDataQueries
            ?.queryForId(agentID)
            ?.executeAsOneOrNull() != null
    }

    override fun getBusinessContactsUnreadCounters(): Int {
        return dbService.dataDatabase
            ?.businessContactDataQueries
            ?.getAll()
            ?.executeAsList()
            ?.count { it.unreadCounter > 0 } ?: 0
    }

    override fun getTotalUnreadMessages(): Int {
        return dbService.dataDatabase
            ?.businessContactDataQueries
            ?.getTotalUnreadMessages()
            ?.executeAsOneOrNull()
            ?.SUM ?: 0
    }

    override fun getListUnreadBusinessContact(): List<String> {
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

    override fun resetUnreadCounter(agentID: String) {
        dbService.dataDatabase
            ?.businessContactDataQueries
            ?.queryForId(agentID)
            ?.executeAsOneOrNull()
            ?.also {
                dbService.dataDatabase?.businessContactDataQueries?.updateUnreadCounter(0, agentID)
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
            to = currentUserRepository.currentUser.agentEntity.xmppJid,
            messageType = Message.Type.chat,
            payload
        )
    }

    override fun sendPinOffChat(chatId: String, type: PinType?) {
        val payload = PinOffChat(
            chatType = type?.value,
            chatId = chatId,
        )
        xmppService.sendMessageAsync(
            to = currentUserRepository.currentUser.agentEntity.xmppJid,
            messageType = Message.Type.chat,
            payload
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
            senderId = currentUserRepository.currentUser.id,
            recipientId = agentID
        )

        val stanza: Stanza? = xmppService.sendMessageSync(to = to, messageType = Message.Type.chat, payload)

        xmppService.broadcastEvent(payload)

        return FentenoXmppFabric.getMessageInstance(stanza as Message) as BusinessContactEcho
    }

    override suspend fun sendCancelRequest(agentID: String, to: String): BusinessContactEcho {
        val payload = BusinessContactCancel(
            senderId = currentUserRepository.currentUser.id,
            recipientId = agentID
        )

        val stanza: Stanza? = xmppService.sendMessageSync(to = to, messageType = Message.Type.chat, payload)

        xmppService.broadcastEvent(payload)

        return FentenoXmppFabric.getMessageInstance(stanza as Message) as BusinessContactEcho
    }

    override suspend fun sendAcceptRequest(agentID: String, to: String): String {
        val payload = BusinessContactAccept(
            senderId = currentUserRepository.currentUser.id,
            recipientId = agentID
        )

        val stanza: Stanza? = xmppService.sendMessageSync(to = to, messageType = Message.Type.chat, payload)

        val response: BusinessContactEcho = FentenoXmppFabric.getMessageInstance(stanza as Message) as BusinessContactEcho

        xmppService.broadcastEvent(payload)

        return response.recipientID
    }

    override suspend fun sendHideRequest(agentID: String, to: String): String {
        val payload = BusinessContactHide(
            senderId = currentUserRepository.currentUser.id,
            recipientId = agentID
        )

        val stanza: Stanza? = xmppService.sendMessageSync(to = to, messageType = Message.Type.chat, payload)

        val response: BusinessContactEcho = FentenoXmppFabric.getMessageInstance(stanza as Message) as BusinessContactEcho

        xmppService.broadcastEvent(payload)

        return response.recipientID
    }

    override suspend fun sendRemoveRequest(agentID: String, to: String): String {
        val payload = BusinessContactRemove(
            senderId = currentUserRepository.currentUser.id,
            recipientId = agentID
        )

        val stanza: Stanza? = xmppService.sendMessageSync(to = to, messageType = Message.Type.chat, payload)

        val response:BusinessContactEcho = FentenoXmppFabric.getMessageInstance(stanza as Message) as BusinessContactEcho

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
                source = "",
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
            source = "",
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
                            source = "LOCAL",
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

    override suspend fun requestBusinessContact(id: String): BusinessContactResponseV2 {
        return connectApiService.getBusinessContact(id)
    }

    override suspend fun requestAndSaveBusinessContact(id: String, myState: Int, theirState: Int) {
        val it = connectApiService.getBusinessContact(id)

        dbService.dataDatabase?.transaction {

            dbService.dataDatabase?.businessContactDataQueries?.insertOrUpdate(
                myState = myState,
                theirState = theirState,
                hideInfo = it.hideInfo,
                unreadCounter = it.unreadCount,
                source = "LOCAL",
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


    override fun saveLinkedMessageFromResponse(response: MessageResponseV2): String? {
        val linkedMessageInResponse: LinkedMessageInfo = LinkedMessageInfo.createFromHttp(response.id, response.linkedMessage)
            ?: return null

        linkedMessageInResponse.also { messageInfo ->

            val m = response.linkedMessage

            if (m != null) {
                dbService.dataDatabase
                    ?.linkedMessageDataQueries
                    ?.insertOrUpdate(
                        id = m.message.id, // не linkId!

                        chatId = m.chatId,
                        chatType = m.chatType,

                        action = m.action,
                        messageType = m.message.type,

                        authorId = m.message.authorID,
                        message = m.message.message,

                        replyMessageId = messageInfo.replyCoords,

                        messageState = m.message.state,
                        messageCreatedDate = m.message.time,
                        messageCreatedTime = m.message.time.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.millis ?: 0,
                        messageUpdateTime = m.message.updateTime,

                        derivativeMessageId = messageInfo.derivativeMessageId,
                        fileInfoId = response.fileInfo?.id,
                        linkId = messageInfo.linkId
                    )
            }
        }

        return linkedMessageInResponse.linkId
    }

    private fun saveInnerMessageToCache(recipientId: String, message: MessageResponseV2) {
        val linkId = saveLinkedMessageFromResponse(message)

        message.pinned?.also { pin ->
            dbService.dataDatabase
                ?.pinnedDataQueries
                ?.insertOrUpdate(
                    messageId = message.id, // не linkId!

                    by = pin.by,
                    pinFor = pin.pinFor,
                    at = pin.at,
                    atLore = pin.at.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.millis ?: 0,

                    chatId = recipientId,
                    chatType = "P2P".lowercase(),
                    messageCreatedTime = message.time.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.millis ?: 0,
                    uid = PinnedUtils.createPinId(message.id, pin.by)
                )
        }

        dbService.dataDatabase
            ?.p2pMessageDataQueries
            ?.insertOrUpdate(
                id = message.id, // не linkId!

                authorId = message.authorID,
                partnerId = recipientId,
                type = message.type,
                state = "IS_SENT",
                message = message.message,
                messageState = message.state,
                readTime = message.readTime,
                updateTime = message.updateTime,
                time = message.time,
                timeAsLong = message.time.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")!!.millis,

                commentsTotalCount = message.comments?.totalCount ?: 0,
                commentsUnreadCount = message.comments?.unreadCount ?: 0,
                commentsLastReadTime = message.comments?.lastReadMessageTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.millis ?: 0,
                linkId = linkId
            )
    }

    companion object {
        private const val TAG = "BusinessContactRepository"
    }
}
