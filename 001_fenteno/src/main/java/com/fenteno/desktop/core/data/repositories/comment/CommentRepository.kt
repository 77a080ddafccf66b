/*
 * Stores message comments in a local comment table and sends comment events over XMPP. Every
 * database step goes through dbService.dataDatabase with null-safe calls. When that database is
 * null, writes are skipped without error, lookups return false or an empty list, and getComment
 * throws. loadMessageComments fetches comments from the connect API, caches each one locally and
 * returns entities built by the factory. The send and edit methods only publish XMPP packets and
 * never touch the database, so the local copy changes only through saveComment, editComment or
 * loadMessageComments.
 */
package com.fenteno.desktop.core.data.repositories.comment

import com.fenteno.desktop.data.repositories.comment.ICommentRepository
import com.fenteno.desktop.app.entities.CommentEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import com.fenteno.desktop.core.data.factory.CommentEntityFactory
import com.fenteno.desktop.core.data.services.api.ConnectApiService
import com.fenteno.desktop.core.data.services.database.DatabaseService
import com.fenteno.desktop.core.data.services.xmpp.IXmppService
import com.fenteno.desktop.data.services.xmpp.messages.CommentCall
import com.fenteno.desktop.data.services.xmpp.messages.CommentCallUpdated
import com.fenteno.desktop.data.services.xmpp.messages.CommentNss
import com.fenteno.desktop.data.services.xmpp.messages.CommentNssUpdated
import com.fenteno.desktop.data.services.xmpp.messages.CommentRda
import com.fenteno.desktop.data.services.xmpp.messages.CommentRdaUpdated
import com.fenteno.desktop.data.services.xmpp.messages.CommentRead
import org.jivesoftware.smack.packet.Message
import org.joda.time.DateTime
import java.util.UUID
import javax.inject.Inject

class CommentRepository @Inject constructor(
    private val dbService: DatabaseService,
    private val xmppService: IXmppService,
    private val connectApiService: ConnectApiService,
    private val commentEntityFactory: CommentEntityFactory,
) : ICommentRepository {
    /**
     * Each fetched comment is inserted into the local table before it is mapped to an entity. If
     * dataDatabase is null, the insert is skipped but the entities are still returned.
     */
    override suspend fun loadMessageComments(messageId: String, type: String): List<CommentEntity> {
        return connectApiService.getSupportLineMessageComments(messageId, type).map {
            dbService.dataDatabase?.commentDataQueries?.insertWithParameters(
                it.id, it.messageID, it.authorID, it.date, it.text
            )
            commentEntityFactory.createCommentEntity(it)
        }
    }

    override fun sendReadThread(
        type: String,
        recipientAgent: AgentEntity,
        messageId: String,
        commentTime: String
    ) {
        // A new random UUID on each call gives every read receipt its own id, so repeated calls
        // for the same message produce distinct packets.
        val uid = UUID.randomUUID().toString()

        // Read receipts go as a one-to-one chat message to the recipient's XMPP JID, not as a
        // groupchat like the comment methods below.
        xmppService.sendMessageAsync(
            recipientAgent.xmppJid,
            Message.Type.chat,
            arrayOf(
                CommentRead(
                    uid,
                    type,
                    messageId,
                    recipientAgent.id,
                    commentTime
                )
            )
        )
    }

    /**
     * Loads every comment row for the message just to test whether the list is empty; a null
     * database or query yields false.
     */
    override fun checkMessageHasComments(messageID: String): Boolean {
        return dbService.dataDatabase?.commentDataQueries?.getAllByMessageID(messageID)
            ?.executeAsList()?.isNotEmpty() ?: false
    }

    override fun getCommentsForMessage(messageID: String): List<CommentEntity> {
        return dbService.dataDatabase?.commentDataQueries?.getAllByMessageID(messageID)
            ?.executeAsList()?.map { commentEntityFactory.createCommentEntity(it) }
            ?: emptyList()
    }

    override fun saveComment(
        messageID: String,
        authorID: String,
        commentID: String,
        commentTime: DateTime,
        comment: String
    ) {
        // Joda's pattern writes six fractional-second digits and a colon-separated zone offset
        // (ZZ), because the insert query takes the date as a string.
        val date = commentTime.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
        // Arguments go in the order id, messageID, authorID, date, text, the same order
        // loadMessageComments uses.
        dbService.dataDatabase?.commentDataQueries?.insertWithParameters(
            commentID,
            messageID,
            authorID,
            date,
            comment
        )
    }

    override fun getComment(commentID: String): CommentEntity {
        val dbEntity =
            dbService.dataDatabase?.commentDataQueries?.queryForId(commentID)?.executeAsOneOrNull()
        // Returns early when a row is found; otherwise, including when the database is null,
        // control falls through to the exception.
        dbEntity?.let { return commentEntityFactory.createCommentEntity(it) }
        throw EntityNotCreatedException("Couldn't find comment with id $commentID")
    }

    override fun editComment(commentID: String, newText: String) {
        // The query takes the new text first and the comment id second; with a null database
        // nothing happens and no error is raised.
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
        // Sent as a groupchat to the address in to, with the three ids and the support line
        // carried in the CommentNss payload and the comment text passed separately.
        xmppService.sendMessageAsync(
            to, Message.Type.groupchat,
            arrayOf(CommentNss(messageID, currentUserID, clientUserID, supportLineID)),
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
        // Has the same shape as sendNssComment; only the payload type CommentCall differs.
        xmppService.sendMessageAsync(
            to,
            Message.Type.groupchat,
            arrayOf(CommentCall(messageID, currentUserID, clientUserID, supportLineID)),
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
        // Has the same shape as sendNssComment, but with a CommentRda payload.
        xmppService.sendMessageAsync(
            to,
            Message.Type.groupchat,
            arrayOf(CommentRda(messageID, currentUserID, clientUserID, supportLineID)),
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
        // Unlike the send methods, edits include commentID, which is passed second after messageID
        // in the payload constructor.
        xmppService.sendMessageAsync(
            to, Message.Type.groupchat,
            arrayOf(
                CommentNssUpdated(
                    messageID,
                    commentID,
                    currentUserID,
                    clientUserID,
                    supportLineID
                )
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
        // Mirrors editNssComment with a CommentCallUpdated payload, keeping commentID in second
        // position.
        xmppService.sendMessageAsync(
            to, Message.Type.groupchat,
            arrayOf(
                CommentCallUpdated(
                    messageID,
                    commentID,
                    currentUserID,
                    clientUserID,
                    supportLineID
                )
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
        // Mirrors editNssComment with a CommentRdaUpdated payload; the local row is not updated
        // here.
        xmppService.sendMessageAsync(
            to, Message.Type.groupchat,
            arrayOf(
                CommentRdaUpdated(
                    messageID,
                    commentID,
                    currentUserID,
                    clientUserID,
                    supportLineID
                )
            ),
            text
        )
    }

}
