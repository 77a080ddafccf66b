/*
 * Handles comments on chat messages. Reads go straight to the comment repository. Sends and edits
 * first fetch the current user, then build the target chat ID, recipient and support line ID from
 * the contact type, and pick the repository call from the message type. Client chats take these
 * values from the client user repository, while support line chats derive them from the current
 * user and the chat ID. Message types outside the three commentable system kinds, and contact
 * types other than client or support line, end in IllegalStateException.
 */
package com.fenteno.desktop.domain.interactors.comments

import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.data.enums.ChatMessageType
import com.fenteno.desktop.data.repositories.client.IClientUserRepository
import com.fenteno.desktop.data.repositories.comment.ICommentRepository
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.domain.entities.ClientUserEntity
import com.fenteno.desktop.domain.entities.CommentEntity
import com.fenteno.desktop.domain.entities.CurrentUserEntity
import com.fenteno.desktop.domain.exceptions.EntityNotCreatedException

class CommentInteractor(
    private val commentRepository: ICommentRepository,
    private val currentUserRepository: ICurrentUserRepository,
    private val clientUserRepository: IClientUserRepository
) : ICommentInteractor {

    /**
     * Passes both arguments to the repository unchanged; because it is a suspend function, it must
     * be called from a coroutine.
     */
    override suspend fun loadMessageComments(messageId: String, type: String): List<CommentEntity> {
        return commentRepository.loadMessageComments(messageId,type)
    }

    /**
     * The current user's agent entity is sent as the reader. The repository takes the type first,
     * then the agent, the message ID and the time, which differs from this method's own parameter
     * order.
     */
    override fun sendReadThread(messageId: String, type: String, commentTime: String) {
        val agentEntity = currentUserRepository.getCurrentUser().agentEntity
        commentRepository.sendReadThread(type, agentEntity, messageId, commentTime)
    }
    /**
     * Non-suspending read keyed only by the message ID; it returns whatever list the repository
     * gives for that ID.
     */
    override fun getCommentsForMessage(messageID: String): List<CommentEntity> {
        return commentRepository.getCommentsForMessage(messageID)
    }

    override fun getCurrentUser(): CurrentUserEntity {
        return currentUserRepository.getCurrentUser()
    }

    /**
     * The same routing is repeated in sendEditedComment, so a change to the recipient or chat ID
     * rules here should be mirrored there.
     */
    override suspend fun sendComment(
        chatID: String,
        messageID: String,
        messageType: ChatMessageType,
        chatContactType: ChatContactType,
        text: String
    ) {
        // Fetched once at the start: its id is the author in every branch, and in support line
        // chats it also supplies the recipient and the XMPP domain.
        val currentUserEntity = currentUserRepository.getCurrentUser()
        when (chatContactType) {
            // Both client contact types share one path, which looks up the client by using the
            // chat ID as a subscription ID.
            ChatContactType.CLIENT_USER, ChatContactType.CLIENT_USER_CLOUD -> {
                val clientUserEntity = try {
                    clientUserRepository.getClientUserBySubscriptionID(chatID)
                } catch (e: EntityNotCreatedException) {
                    // When no client exists yet, the chat ID is split: its first 36 characters
                    // become the owner user ID and its last 36 the support line ID, and the client
                    // is requested and saved with the fixed "CLOUD" argument. A 72-character chat
                    // ID gives two separate parts; a shorter one makes them overlap, and one of 36
                    // characters or fewer yields the whole string for both. Any failure of this
                    // request escapes the method.
                    val ownerUserId = chatID.take(36)
                    val supportLineId = chatID.takeLast(36)
                    clientUserRepository.requestAndSaveClientUser(
                        supportLineId,
                        ownerUserId,
                        "CLOUD"
                    )
                }
                // The checks run in this order, so a type that matches more than one predicate is
                // sent as a quality comment. For clients, the comment goes to the client's jid, is
                // addressed to the client's agent, and uses the client's own support line ID.
                if (ChatMessageType.isSupportLineQualitySystemMessage(messageType)) {
                    commentRepository.sendNssComment(
                        chatID = clientUserEntity.jid,
                        messageID = messageID,
                        authorID = currentUserEntity.id,
                        toUser = clientUserEntity.agentEntity.id,
                        supportLineID = clientUserEntity.supportLineID,
                        text = text
                    )
                } else if (ChatMessageType.isRaSystemMessage(messageType)) {
                    commentRepository.sendRdaComment(
                        chatID = clientUserEntity.jid,
                        messageID = messageID,
                        authorID = currentUserEntity.id,
                        toUser = clientUserEntity.agentEntity.id,
                        supportLineID = clientUserEntity.supportLineID,
                        text = text
                    )
                } else if (ChatMessageType.isCallSystemMessage(messageType)) {
                    commentRepository.sendCallComment(
                        chatID = clientUserEntity.jid,
                        messageID = messageID,
                        authorID = currentUserEntity.id,
                        toUser = clientUserEntity.agentEntity.id,
                        supportLineID = clientUserEntity.supportLineID,
                        text = text
                    )
                } else
                    throw IllegalStateException("This message doesn't support comments: $messageType")
            }
            ChatContactType.SUPPORT_LINE -> {
                val jid = currentUserEntity.id + "-" + chatID + "@conference." +
                        currentUserEntity.agentEntity.xmppDomain
                // Here the current user is both author and recipient, unlike the client path,
                // which addresses the client's agent.
                if (ChatMessageType.isSupportLineQualitySystemMessage(messageType))
                    commentRepository.sendNssComment(
                        chatID = jid,
                        messageID = messageID,
                        authorID = currentUserEntity.id,
                        toUser = currentUserEntity.id,
                        supportLineID = chatID,
                        text = text
                    )
                else if (ChatMessageType.isRaSystemMessage(messageType))
                    commentRepository.sendRdaComment(
                        chatID = jid,
                        messageID = messageID,
                        authorID = currentUserEntity.id,
                        toUser = currentUserEntity.id,
                        supportLineID = chatID,
                        text = text
                    )
                else if (ChatMessageType.isCallSystemMessage(messageType))
                    commentRepository.sendCallComment(
                        chatID = jid,
                        messageID = messageID,
                        authorID = currentUserEntity.id ,
                        toUser = currentUserEntity.id,
                        supportLineID = chatID,
                        text = text
                    )
                else
                    throw IllegalStateException("This message doesn't support comments: $messageType")
            }
            else -> throw IllegalStateException("At this moment comments are available for supportLines only")
        }
    }

    /**
     * Uses the same routing as sendComment and adds the ID of the comment to edit.
     */
    override suspend fun sendEditedComment(
        chatID: String,
        messageID: String,
        messageType: ChatMessageType,
        chatContactType: ChatContactType,
        commentID: String,
        text: String
    ) {
        val currentUserEntity = currentUserRepository.getCurrentUser()
        when (chatContactType) {
            ChatContactType.CLIENT_USER, ChatContactType.CLIENT_USER_CLOUD -> {
                // No fallback request here: a client that cannot be found makes the repository's
                // EntityNotCreatedException reach the caller.
                val clientUserEntity = clientUserRepository.getClientUserBySubscriptionID(chatID)
                if (ChatMessageType.isSupportLineQualitySystemMessage(messageType)) {
                    commentRepository.editNssComment(
                        chatID = clientUserEntity.jid,
                        messageID = messageID,
                        authorID = currentUserEntity.id,
                        toUser = clientUserEntity.agentEntity.id,
                        supportLineID = clientUserEntity.supportLineID,
                        commentID = commentID,
                        text = text
                    )
                } else if (ChatMessageType.isRaSystemMessage(messageType)) {
                    commentRepository.editRdaComment(
                        chatID = clientUserEntity.jid,
                        messageID = messageID,
                        authorID = currentUserEntity.id,
                        toUser = clientUserEntity.agentEntity.id,
                        supportLineID = clientUserEntity.supportLineID,
                        commentID = commentID,
                        text = text
                    )
                } else if (ChatMessageType.isCallSystemMessage(messageType)) {
                    commentRepository.editCallComment(
                        chatID = clientUserEntity.jid,
                        messageID = messageID,
                        authorID = currentUserEntity.id,
                        toUser = clientUserEntity.agentEntity.id,
                        supportLineID = clientUserEntity.supportLineID,
                        commentID = commentID,
                        text = text
                    )
                } else
                    throw IllegalStateException("This message doesn't support comments: $messageType")
            }
            ChatContactType.SUPPORT_LINE -> {
                // Built exactly as in sendComment, so an edit uses the same room jid that the
                // comment was sent with.
                val jid = currentUserEntity.id + "-" + chatID + "@conference." +
                        currentUserEntity.agentEntity.xmppDomain
                if (ChatMessageType.isSupportLineQualitySystemMessage(messageType))
                    commentRepository.editNssComment(
                        chatID = jid,
                        messageID = messageID,
                        authorID = currentUserEntity.id,
                        toUser = currentUserEntity.id,
                        supportLineID = chatID,
                        commentID = commentID,
                        text = text
                    )
                else if (ChatMessageType.isRaSystemMessage(messageType))
                    commentRepository.editRdaComment(
                        chatID = jid,
                        messageID = messageID,
                        authorID = currentUserEntity.id,
                        toUser = currentUserEntity.id,
                        supportLineID = chatID,
                        commentID = commentID,
                        text = text
                    )
                else if (ChatMessageType.isCallSystemMessage(messageType))
                    commentRepository.editCallComment(
                        chatID = jid,
                        messageID = messageID,
                        authorID = currentUserEntity.id,
                        toUser = currentUserEntity.id,
                        supportLineID = chatID,
                        commentID = commentID,
                        text = text
                    )
                else
                    throw IllegalStateException("This message doesn't support comments: $messageType")
            }
            else -> throw IllegalStateException("At this moment comments are available for supportLines only")
        }
    }

    /**
     * Returns a single comment straight from the repository; the result for an unknown ID depends
     * on the repository.
     */
    override fun getComment(commentID: String): CommentEntity {
        return commentRepository.getComment(commentID)
    }
}
