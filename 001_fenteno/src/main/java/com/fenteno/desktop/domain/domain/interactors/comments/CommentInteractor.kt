/*
 * Handles comments on chat messages. Reads and loads go straight to the comment repository.
 * Sending and editing first find the chat's XMPP address and the ids to attach, then choose the
 * repository call by message kind. Support-line chats build the address from the current user,
 * while client chats take it from the client user found by subscription id. Both write paths fetch
 * the current user first and throw IllegalStateException for unsupported message kinds or contact
 * types.
 */
package com.fenteno.desktop.domain.domain.interactors.comments

import com.fenteno.desktop.app.entities.CommentEntity
import com.fenteno.desktop.app.entities.CurrentUserEntity
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import com.fenteno.desktop.core.data.repositories.client.IClientUserRepository
import com.fenteno.desktop.data.repositories.comment.ICommentRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository

import javax.inject.Inject

class CommentInteractor @Inject constructor(
    private val commentRepository: ICommentRepository,
    private val currentUserRepository: ICurrentUserRepository,
    private val clientUserRepository: IClientUserRepository,
) : ICommentInteractor {
    /**
     * A suspending load keyed by message id and type, passed through unchanged;
     * getCommentsForMessage below is the non-suspending variant keyed by message id alone.
     */
    override suspend fun loadMessageComments(messageId: String, type: String): List<CommentEntity> =
        commentRepository.loadMessageComments(messageId, type)

    override fun sendReadThread(messageId: String, type: String, commentTime: String) {
        // The repository takes the type first and the current user's agent entity before the
        // message id, an order that differs from this method's own parameters.
        commentRepository.sendReadThread(type, currentUserRepository.getCurrentUser().agentEntity, messageId, commentTime)
    }

    override fun getCommentsForMessage(messageID: String): List<CommentEntity> {
        return commentRepository.getCommentsForMessage(messageID)
    }

    /**
     * Fetched fresh on every call with no caching here, so callers see whatever the repository
     * currently holds.
     */
    override fun getCurrentUser(): CurrentUserEntity = currentUserRepository.getCurrentUser()

    /**
     * Sends a new comment by choosing a target address and ids from the contact type, then
     * choosing quality, RA or call comments from the message type.
     */
    override suspend fun sendComment(
        chatID: String,
        messageID: String,
        messageType: ChatMessageType,
        chatContactType: ChatContactType,
        text: String,
    ) {
        // Read once up front because both branches need the author id, and the support-line branch
        // also needs the agent's XMPP domain.
        val currentUser = currentUserRepository.getCurrentUser()
        when (chatContactType) {
            ChatContactType.SUPPORT_LINE -> {
                // For support lines the chat itself is the line, so chatID fills the support-line
                // argument and the current user's id fills both user-id arguments below.
                val chatJid =
                    "${currentUser.id}-${chatID}@conference.${currentUser.agentEntity.xmppDomain}"
                // The three checks run in this order, so a type matched by more than one helper
                // goes to the first match; any other type throws.
                if (ChatMessageType.isSupportLineQualitySystemMessage(messageType)
                ) {
                    commentRepository.sendNssComment(
                        chatJid,
                        messageID,
                        currentUser.id,
                        currentUser.id,
                        chatID,
                        text
                    )
                } else if (ChatMessageType.isRaSystemMessage(messageType)) {
                    commentRepository.sendRdaComment(
                        chatJid,
                        messageID,
                        currentUser.id,
                        currentUser.id,
                        chatID,
                        text
                    )
                } else if (ChatMessageType.isCallSystemMessage(messageType)) {
                    commentRepository.sendCallComment(
                        chatJid,
                        messageID,
                        currentUser.id,
                        currentUser.id,
                        chatID,
                        text
                    )
                } else {
                    // error() throws IllegalStateException, so nothing is sent for message types
                    // that carry no comments.
                    error("This message doesn't support comments: $messageType")
                }
            }

            ChatContactType.CLIENT_USER, ChatContactType.CLIENT_USER_CLOUD -> {
                // If no client user exists for this subscription, one is requested instead of
                // failing, so the send still goes ahead.
                val clientUser = try {
                    clientUserRepository.getClientUserBySubscriptionID(chatID)
                } catch (e: EntityNotCreatedException) {
                    // chatID starts with the owner user ID and ends with the support line ID
                    val userID = chatID.take(36)
                    // Example: a 72-character chatID splits into its first 36 and last 36
                    // characters. Shorter ids give overlapping halves, and below 36 characters
                    // both values are the whole string.
                    val supportLineID = chatID.takeLast(36)

                    // The result of this request becomes clientUser; any exception it throws
                    // propagates out of sendComment.
                    clientUserRepository.requestAndSaveClientUser(supportLineID, userID, "CLOUD")
                }

                // Here the current user is only the author; the second id and the support-line id
                // come from the client user, so the comment is tied to the client's agent and
                // line.
                if (ChatMessageType.isSupportLineQualitySystemMessage(messageType)) {
                    commentRepository.sendNssComment(
                        clientUser.jid,
                        messageID,
                        currentUser.id,
                        clientUser.agentEntity.id,
                        clientUser.supportLineID,
                        text
                    )
                } else if (ChatMessageType.isRaSystemMessage(messageType)) {
                    commentRepository.sendRdaComment(
                        clientUser.jid,
                        messageID,
                        currentUser.id,
                        clientUser.agentEntity.id,
                        clientUser.supportLineID,
                        text
                    )
                } else if (ChatMessageType.isCallSystemMessage(messageType)) {
                    commentRepository.sendCallComment(
                        clientUser.jid,
                        messageID,
                        currentUser.id,
                        clientUser.agentEntity.id,
                        clientUser.supportLineID,
                        text
                    )
                } else {
                    error("This message doesn't support comments: $messageType")
                }
            }

            else -> error("At this moment comments are available for supportLines only")
        }
    }

    /**
     * Mirrors sendComment, passing the comment id to the edit calls just before the text; the
     * branch order and errors are the same.
     */
    override suspend fun sendEditedComment(
        chatID: String,
        messageID: String,
        messageType: ChatMessageType,
        chatContactType: ChatContactType,
        commentID: String,
        text: String
    ) {
        // Fetched before the branch because both paths use the current user's id as the author.
        val currentUser = currentUserRepository.getCurrentUser()
        when (chatContactType) {
            ChatContactType.SUPPORT_LINE -> {
                val chatJid =
                    "${currentUser.id}-${chatID}@conference.${currentUser.agentEntity.xmppDomain}"
                if (ChatMessageType.isSupportLineQualitySystemMessage(messageType)
                ) {
                    commentRepository.editNssComment(
                        chatJid,
                        messageID,
                        currentUser.id,
                        currentUser.id,
                        chatID,
                        commentID,
                        text
                    )
                } else if (ChatMessageType.isRaSystemMessage(messageType)) {
                    commentRepository.editRdaComment(
                        chatJid,
                        messageID,
                        currentUser.id,
                        currentUser.id,
                        chatID,
                        commentID,
                        text
                    )
                } else if (ChatMessageType.isCallSystemMessage(messageType)) {
                    commentRepository.editCallComment(
                        chatJid,
                        messageID,
                        currentUser.id,
                        currentUser.id,
                        chatID,
                        commentID,
                        text
                    )
                } else {
                    error("This message doesn't support comments: $messageType")
                }
            }

            ChatContactType.CLIENT_USER, ChatContactType.CLIENT_USER_CLOUD -> {
                // Unlike sendComment there is no fallback request here, so a missing client user
                // reaches the caller as EntityNotCreatedException.
                val clientUser = clientUserRepository.getClientUserBySubscriptionID(chatID)
                if (ChatMessageType.isSupportLineQualitySystemMessage(messageType)) {
                    commentRepository.editNssComment(
                        clientUser.jid,
                        messageID,
                        currentUser.id,
                        clientUser.agentEntity.id,
                        clientUser.supportLineID,
                        commentID,
                        text
                    )
                } else if (ChatMessageType.isRaSystemMessage(messageType)) {
                    commentRepository.editRdaComment(
                        clientUser.jid,
                        messageID,
                        currentUser.id,
                        clientUser.agentEntity.id,
                        clientUser.supportLineID,
                        commentID,
                        text
                    )
                } else if (ChatMessageType.isCallSystemMessage(messageType)) {
                    commentRepository.editCallComment(
                        clientUser.jid,
                        messageID,
                        currentUser.id,
                        clientUser.agentEntity.id,
                        clientUser.supportLineID,
                        commentID,
                        text
                    )
                } else {
                    error("This message doesn't support comments: $messageType")
                }
            }

            else -> error("At this moment comments are available for supportLines only")
        }
    }

    /**
     * The return type is inferred from the repository; the interface declares it as a non-null
     * CommentEntity.
     */
    override fun getComment(commentID: String) = commentRepository.getComment(commentID)
}
