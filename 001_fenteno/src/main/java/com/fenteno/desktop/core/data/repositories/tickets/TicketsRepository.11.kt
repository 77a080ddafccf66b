package com.fenteno.desktop.core.data.repositories.tickets

import com.fenteno.db.data.UnreadTicketsData
import com.fenteno.desktop.app.entities.CurrentUserEntity
import com.fenteno.desktop.app.entities.messages.TicketMessageEntity
import com.fenteno.desktop.app.entities.tickets.TicketHistoryItemEntity
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.TicketEventType
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import com.fenteno.desktop.core.data.factory.TicketHistoryItemEntityFactory
import com.fenteno.desktop.core.data.factory.TicketMessageEntityFactory
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.services.database.DatabaseService
import com.fenteno.desktop.core.data.services.xmpp.IXmppService
import com.fenteno.desktop.data.services.xmpp.messages.TicketReplicaEdit
import com.fenteno.desktop.data.services.xmpp.messages.TicketReplicaRead
import com.fenteno.desktop.data.services.xmpp.messages.TicketReplicaRemove
import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

// Sends XMPP ticket messages and read marks, and queries and updates ticket messages,
// history items and unread counters in the local database.
class TicketsRepository(
    private val dbService: DatabaseService,
    private val xmppService: IXmppService,
    private val agentRepository: IAgentRepository,
    private val currentUserRepository: ICurrentUserRepository,
    private val ticketHistoryItemEntityFactory: TicketHistoryItemEntityFactory,
    private val ticketMessageEntityFactory: TicketMessageEntityFactory
) : ITicketsRepository {
    
    override suspend fun sendEditXmppMessage(
        jid: String,
        currentUserEntity: CurrentUserEntity,
        messageId: String,
        text: String,
        ticketId: String
    ) {
        xmppService.sendMessageSync(
            jid,
            Message.Type.chat,
            arrayOf<FentenoXmppExt>(TicketReplicaEdit(messageId, ticketId, currentUserEntity.id, text.trim())),
            text.trim()
        )
    }
    
    override suspend fun sendRemoveXmppMessage(
        jid: String,
        currentUserEntity: CurrentUserEntity,
        messageId: String,
        ticketId: String
    ) {
        xmppService.sendMessageSync(
            jid,
            Message.Type.chat,
            arrayOf<FentenoXmppExt>(TicketReplicaRemove(messageId, ticketId, currentUserEntity.id))
        )
    }
    
    override suspend fun sendReadMark(ticketId: String, time: DateTime?) {
        val currentUserEntity = currentUserRepository.getCurrentUser()
        
        val lastReadTime = time ?: DateTime.now().withZone(DateTimeZone.UTC)
        
        readMessagesInTicket(ticketId, lastReadTime.millis)
        
        xmppService.sendMessageAsync(
            currentUserEntity.xmppJid,
            Message.Type.chat,
            arrayOf<FentenoXmppExt>(
                TicketReplicaRead(
                    currentUserEntity.id,
                    ticketId,
                    lastReadTime.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ") ?: ""
                )
            )
        )
    }
    
    override fun setMessageIsSent(messageId: String) {
        dbService.dataDatabase?.ticketMessageDataQueries?.updateMessageStatus("IS_SENT", messageId)
    }
    
    override fun getTicketMessageFromCache(messageId: String): TicketMessageEntity =
        dbService.dataDatabase?.ticketMessageDataQueries?.getTicketMessage(messageId)
            ?.executeAsOneOrNull()?.let {
                ticketMessageEntityFactory.createTicketMessageEntity(it, TicketEventType.USER_MESSAGE)
            } ?: throw EntityNotCreatedException("Ticket message with id = $messageId not created!")
    
    override suspend fun getHistoryItemByMessageId(ticketId: String, messageId: String): TicketHistoryItemEntity {
        val item = dbService.dataDatabase?.ticketHistoryItemsDataQueries?.getHistoryItemByMessageId(ticketId, messageId)
            ?.executeAsOneOrNull() ?: throw EntityNotCreatedException("Ticket message with id = $messageId not created!")
        return agentRepository.getAgentShort(item.authorID).let {
            ticketHistoryItemEntityFactory.createTicketHistoryItemEntity(it, item)
        }
    }
    
    override fun getInProgressMessages(): List<TicketMessageEntity> =
        dbService.dataDatabase?.ticketMessageDataQueries?.getInProgressMessages()?.executeAsList()?.map {
            ticketMessageEntityFactory.createTicketMessageEntity(it, TicketEventType.USER_MESSAGE)
        } ?: emptyList()
    
    override fun checkTextMessageExist(messageId: String): Boolean =
        dbService.dataDatabase?.ticketMessageDataQueries?.getTicketMessage(messageId)
            ?.executeAsOneOrNull() != null
    
    override suspend fun getTicketLastReadTime(ticketId: String): Long =
        dbService.dataDatabase?.ticketsDataQueries?.getTicketLastReadTime(ticketId)
            ?.executeAsOneOrNull() ?: 0L

    override suspend fun updateTextMessage(messageId: String, text: String) {
        dbService.dataDatabase?.ticketMessageDataQueries?.updateText(
            text,
            MessageState.EDITED.value,
            messageId
        )
    }

    override fun getUnreadTicketCount(): Int =
        dbService.dataDatabase?.unreadTicketsDataQueries?.getUnreadCount()?.executeAsOneOrNull()?.toInt() ?: 0
    
    override fun getUnreadTicketsEvents(): Int =
        dbService.dataDatabase?.ticketsDataQueries?.getTotalUnreadTicketEvents()?.executeAsOneOrNull()?.SUM?.toInt() ?: 0
    
    override fun setTicketToUnreadList(ticketId: String) {
        dbService.dataDatabase?.unreadTicketsDataQueries?.insert(UnreadTicketsData(ticketId))
    }
    
    override fun removeTicketFromUnreadList(ticketId: String) {
        dbService.dataDatabase?.unreadTicketsDataQueries?.readTicket(ticketId)
    }
    
    override fun getUnreadCountForTicket(ticketId: String): Int =
        dbService.dataDatabase?.ticketsDataQueries?.getUnreadCount(ticketId)?.executeAsOneOrNull()?.toInt() ?: 0
    
    override fun setUnreadCountToTicket(ticketId: String, count: Int) {
        dbService.dataDatabase?.ticketsDataQueries?.setUnreadCount(count.toLong(), ticketId)
    }
    
    override fun setTicketUpdateTime(ticketId: String, updateTime: Long) {
        dbService.dataDatabase?.ticketsDataQueries?.setUpdateTime(updateTime, ticketId)
    }
    
    override fun ticketHasImportantMessage(ticketId: String): Boolean =
        dbService.dataDatabase?.ticketsDataQueries?.ticketHasImportantMessage(ticketId)
            ?.executeAsOneOrNull()
            ?.let { it == true } ?: false
    
    override fun setImportantEventToTicket(ticketId: String, value: Boolean) {
        dbService.dataDatabase?.ticketsDataQueries?.setImportantEvent(value, ticketId)
    }
}
