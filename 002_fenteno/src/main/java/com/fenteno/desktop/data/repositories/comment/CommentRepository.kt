/*
 * Moves comment data between a remote API, a local query layer and XMPP. loadMessageComments pulls
 * a message's comments from connectApiService, caches each one through commentDataQueries and
 * pairs it with its author from agentRepository. getCommentsForMessage, getComment and
 * checkMessageHasComments read that cache back. The send and edit*Comment methods only build a
 * comment payload and post it as a groupchat stanza, while saveComment and editComment only touch
 * the database, so a caller that wants both must call one of each.
 */
package com.fenteno.desktop.data.repositories.comment

import com.fenteno.db.data.CommentData
import com.fenteno.desktop.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.data.services.api.ConnectApiService
import com.fenteno.desktop.data.services.database.DatabaseService
import com.fenteno.desktop.data.services.xmpp.XmppService
import com.fenteno.desktop.data.services.xmpp.messages.CommentCall
import com.fenteno.desktop.data.services.xmpp.messages.CommentCallUpdated
import com.fenteno.desktop.data.services.xmpp.messages.CommentNss
import com.fenteno.desktop.data.services.xmpp.messages.CommentNssUpdated
import com.fenteno.desktop.data.services.xmpp.messages.CommentRda
import com.fenteno.desktop.data.services.xmpp.messages.CommentRdaUpdated
import com.fenteno.desktop.data.services.xmpp.messages.CommentRead
import com.fenteno.desktop.domain.entities.CommentEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.domain.exceptions.EntityNotCreatedException
import java.util.UUID
import org.jivesoftware.smack.packet.Message
import org.joda.time.DateTime

/**
 * Keeps comments in the local database and sends comment events over XMPP. Every database call is
 * skipped when dataDatabase returns null, so writes do nothing and reads give an empty list
 * or false.
 */
class CommentRepository(
    private val dbService: DatabaseService,
    private val agentRepository: IAgentRepository,
    private val xmppService: XmppService,
    private val connectApiService: ConnectApiService
) : ICommentRepository {
    override suspend fun loadMessageComments(messageId: String, type: String): List<CommentEntity> {
        // Each item is written to the local cache and then wrapped, one item at a time in API
        // order. When dataDatabase is null the insert is skipped but the entity is still built, so
        // the returned list does not depend on the cache.
        val comments = connectApiService.getSupportLineMessageComments(messageId, type).map { item ->
            dbService.dataDatabase?.commentDataQueries?.insertWithParameters(
                id = item.id,
                messageId = item.messageID,
                authorId = item.authorID,
                date = item.date,
                text = item.text,
            )
            // The author comes from agentRepository.getAgent, called once per comment, so n
            // comments cost n agent lookups even when they share one author.
            CommentEntity(
                commentData = CommentData(
                    id = item.id,
                    messageID = item.messageID,
                    authorID = item.authorID,
                    date = item.date,
                    text = item.text,
                ),
                author = agentRepository.getAgent(item.authorID),
            )
        }

        return comments
    }

    override fun sendReadThread(
        type: String,
        recipientAgent: AgentEntity,
        messageId: String,
        commentTime: String
    ) {
        // A fresh random UUID is made on each call, so two read notices for the same message never
        // share that first field. The stanza goes as a one-to-one chat to the recipient's JID, and
        // commentTime is passed on exactly as the caller formatted it.
        xmppService.sendMessageAsync(
            recipientAgent.xmppJid,
            Message.Type.chat,
            CommentRead(UUID.randomUUID().toString(), type, messageId, recipientAgent.id, commentTime)
        )
    }

    override fun checkMessageHasComments(messageID: String): Boolean {
        // Fetches every row for the message only to check that the list is non-empty; a null
        // database or query object gives false.
        return dbService.dataDatabase?.commentDataQueries?.getAllByMessageID(messageID)?.executeAsList()?.isNotEmpty() ?: false
    }

    override fun getCommentsForMessage(messageID: String): List<CommentEntity> {
        // Rows keep the query's order, and each row's author is looked up separately through
        // agentRepository.
        return dbService.dataDatabase?.commentDataQueries?.getAllByMessageID(messageID)?.executeAsList()?.map { commentData ->
            CommentEntity(commentData, agentRepository.getAgent(commentData.authorID))
        } ?: listOf()
    }

    override fun saveComment(
        messageID: String,
        authorID: String,
        commentID: String,
        commentTime: DateTime,
        comment: String
    ) {
        // Joda prints the DateTime in its own zone with a colon offset such as +02:00. The six S
        // letters give six fraction digits, and the last three are zeros because DateTime holds
        // only milliseconds.
        val commentTimeFormatted = commentTime.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
        // Arguments are positional and follow the same order as the named insert in
        // loadMessageComments: id, message, author, date, text.
        dbService.dataDatabase?.commentDataQueries?.insertWithParameters(
            commentID,
            messageID,
            authorID,
            commentTimeFormatted,
            comment
        )
    }

    override fun getComment(commentID: String): CommentEntity {
        // The return inside let leaves getComment at once with the built entity. When the
        // database, the query or the row is missing, the chain yields null and the exception is
        // thrown, so this read never returns an empty result as the others do.
        return dbService.dataDatabase?.commentDataQueries?.queryForId(commentID)?.executeAsOneOrNull()?.let { commentData ->
            return CommentEntity(commentData, agentRepository.getAgent(commentData.authorID))
        } ?: throw EntityNotCreatedException("Couldn't find comment with id $commentID")
    }

    override fun editComment(commentID: String, newText: String) {
        // Only the local row changes, with the new text passed before the id. Other clients learn
        // of an edit only through one of the edit*Comment methods.
        dbService.dataDatabase?.commentDataQueries?.updateCommentText(newText, commentID)
    }

    override fun sendNssComment(
        to: String,
        messageID: String,
        currentUserID: String,
        clientUserID: String,
        supportLineID: String,
        text: String
    ) {
        // The Nss, Call and Rda senders differ only in the payload class. Each posts as groupchat
        // to the to address with text passed apart from the payload, and none stores the comment
        // locally.
        xmppService.sendMessageAsync(
            to,
            Message.Type.groupchat,
            CommentNss(
                messageID,
                currentUserID,
                clientUserID,
                supportLineID
            ),
            text
        )
    }

    override fun sendCallComment(
        to: String,
        messageID: String,
        currentUserID: String,
        clientUserID: String,
        supportLineID: String,
        text: String
    ) {
        // The named arguments show the mapping: messageID becomes commentTo, currentUserID
        // commentBy, clientUserID forSl and supportLineID slId.
        xmppService.sendMessageAsync(
            to,
            Message.Type.groupchat,
            CommentCall(
                commentTo = messageID,
                commentBy = currentUserID,
                forSl = clientUserID,
                slId = supportLineID
            ),
            text
        )
    }

    override fun sendRdaComment(
        to: String,
        messageID: String,
        currentUserID: String,
        clientUserID: String,
        supportLineID: String,
        text: String
    ) {
        // Same field mapping as sendCallComment; only the payload type differs.
        xmppService.sendMessageAsync(
            to,
            Message.Type.groupchat,
            CommentRda(
                commentTo = messageID,
                commentBy = currentUserID,
                forSl = clientUserID,
                slId = supportLineID
            ),
            text
        )
    }

    override fun editNssComment(
        to: String,
        messageID: String,
        currentUserID: String,
        clientUserID: String,
        supportLineID: String,
        commentID: String,
        text: String
    ) {
        // In the Updated payload the comment id comes second, right after the message id and ahead
        // of the user and support line ids. The cached row is not changed here, so editComment
        // must be called separately to update it.
        xmppService.sendMessageAsync(
            to,
            Message.Type.groupchat,
            CommentNssUpdated(
                messageID,
                commentID,
                currentUserID,
                clientUserID,
                supportLineID
            ),
            text
        )
    }

    override fun editCallComment(
        to: String,
        messageID: String,
        currentUserID: String,
        clientUserID: String,
        supportLineID: String,
        commentID: String,
        text: String
    ) {
        // Same argument order as editNssComment, carried in the call-type update payload.
        xmppService.sendMessageAsync(
            to,
            Message.Type.groupchat,
            CommentCallUpdated(
                messageID,
                commentID,
                currentUserID,
                clientUserID,
                supportLineID
            ),
            text
        )
    }

    override fun editRdaComment(
        to: String,
        messageID: String,
        currentUserID: String,
        clientUserID: String,
        supportLineID: String,
        commentID: String,
        text: String
    ) {
        // Rda form of the same update notice, with the text again sent apart from the payload.
        xmppService.sendMessageAsync(
            to,
            Message.Type.groupchat,
            CommentRdaUpdated(
                messageID,
                commentID,
                currentUserID,
                clientUserID,
                supportLineID
            ),
            text
        )
    }
}
