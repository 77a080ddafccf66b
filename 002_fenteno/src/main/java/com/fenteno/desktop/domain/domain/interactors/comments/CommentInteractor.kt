/*
 * Sends, edits and reads comments attached to chat messages by delegating to the comment
 * repository, after working out where each comment belongs. Reads and read-thread receipts pass
 * straight through, while sending and editing first pick a room JID, agent ID and support line ID
 * according to the chat contact type. They then choose the repository call from the message type.
 * No state is kept between calls: the current user ID and entities are looked up again on every
 * call, so results follow whatever the user and agent repositories hold at that moment.
 */
package com.fenteno.desktop.domain.domain.interactors.comments

import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.client.IClientUserRepository
import com.fenteno.desktop.data.repositories.comment.ICommentRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository

import javax.inject.Inject

/**
 * All four repositories are injected and only read from here; the class itself holds no mutable
 * fields.
 */
class CommentInteractor @Inject constructor(
    private val commentRepository: ICommentRepository,
    private val currentUserRepository: ICurrentUserRepository,
    private val agentRepository: IAgentRepository,
    private val clientUserRepository: IClientUserRepository
) : ICommentInteractor {
    override suspend fun loadMessageComments(
        messageId: String,
        type: String
    ) = commentRepository.loadMessageComments(messageId, type)


    /**
     * The repository takes the type first and the current user's agent entity second, so the
     * arguments are reordered here; the agent is fetched from the current user ID on every call
     * rather than cached.
     */
    override fun sendReadThread(
        messageId: String,
        type: String,
        commentTime: String
    ) = commentRepository.sendReadThread(
        type, agentRepository.getAgent(currentUserRepository.currentUserId),
        messageId, commentTime
    )

    override fun getCommentsForMessage(messageID: String) =
        commentRepository.getCommentsForMessage(messageID)


    override fun getCurrentUser() = currentUserRepository.currentUser

    /**
     * Works in two steps: resolve the target room and IDs from the contact type, then pick the
     * repository send call from the message type; any combination it cannot route throws instead
     * of returning.
     */
    override suspend fun sendComment(
        chatID: String,
        messageID: String,
        messageType: ChatMessageType,
        chatContactType: ChatContactType,
        text: String
    ) {
        // Read once and used as the comment author in every branch; in the support line branch it
        // is also passed as the agent ID.
        val currentUserId = currentUserRepository.currentUserId
        // Only client-user (both zones) and support line chats are routed; any other contact type
        // reaches the final else and throws IllegalStateException via error().
        when (chatContactType) {
            ChatContactType.CLIENT_USER,
            ChatContactType.CLIENT_USER_CLOUD -> {
                // If no client user is stored for this chat, it is requested and saved, then used
                // as if it had been found. The chat ID is split positionally, for example a
                // 72-character ID gives its first 36 characters as the owner ID and its last 36 as
                // the support line ID. The zone is always "CLOUD", even when the contact type is
                // CLIENT_USER.
                val clientUserEntity = try {
                    clientUserRepository.getClientUserBySubscriptionID(chatID)
                } catch (exception: EntityNotCreatedException) {
                    // The chat ID begins with the owner's ID and ends with the support line's ID
                    clientUserRepository.requestAndSaveClientUser(
                        supportLineID = chatID.takeLast(36),
                        agentOwnerID = chatID.take(36),
                        xmppZone = "CLOUD"
                    )
                }
                // Inside this scope jid, agentEntity and supportLineID come from the resolved
                // client user, so the comment goes to that user's room on behalf of its owning
                // agent.
                with(clientUserEntity) {
                    val agentID = agentEntity.id
                    // Checks run top to bottom and the first matching predicate wins, so a type
                    // accepted by several predicates is handled as a support-line-quality message.
                    when {
                        ChatMessageType.isSupportLineQualitySystemMessage(messageType) -> {
                            commentRepository.sendNssComment(
                                jid,
                                messageID,
                                currentUserId,
                                agentID,
                                supportLineID,
                                text = text
                            )
                        }

                        ChatMessageType.isRaSystemMessage(messageType) -> {
                            commentRepository.sendRdaComment(
                                jid,
                                messageID,
                                currentUserId,
                                agentID,
                                supportLineID,
                                text = text
                            )
                        }

                        ChatMessageType.isCallSystemMessage(messageType) -> {
                            commentRepository.sendCallComment(
                                jid,
                                messageID,
                                currentUserId,
                                agentID,
                                supportLineID,
                                text = text
                            )
                        }

                        else -> {
                            // Any other message type throws IllegalStateException, so callers must
                            // only offer commenting on the three system message kinds above.
                            error("This message doesn't support comments: $messageType")
                        }
                    }
                }
            }

            ChatContactType.SUPPORT_LINE -> {
                val currentUserEntity =
                    agentRepository.getAgent(currentUserRepository.currentUserId)
                val roomJid = "${currentUserEntity.id}-${chatID}@conference.${currentUserEntity.xmppDomain}"

                when {
                    ChatMessageType.isSupportLineQualitySystemMessage(messageType) -> {

                        // Here the chat itself is the support line, so chatID is passed as the
                        // support line ID and the current user stands in as both author and agent.
                        commentRepository.sendNssComment(
                            roomJid,
                            messageID,
                            currentUserId,
                            currentUserId,
                            chatID,
                            text
                        )
                    }

                    ChatMessageType.isRaSystemMessage(messageType) -> {
                        commentRepository.sendRdaComment(
                            roomJid,
                            messageID,
                            currentUserId,
                            currentUserId,
                            chatID,
                            text,
                        )
                    }

                    ChatMessageType.isCallSystemMessage(messageType) -> {
                        commentRepository.sendCallComment(
                            roomJid,
                            messageID,
                            currentUserId,
                            currentUserId,
                            chatID,
                            text
                        )
                    }

                    else -> {
                        error("This message doesn't support comments: $messageType")
                    }
                }
            }

            else -> error("At this moment comments are available for supportLines only")
        }
    }

    /**
     * Mirrors sendComment but also passes commentID so the repository edits an existing comment.
     * Unlike sending, there is no fallback here: if the client user lookup throws, the exception
     * reaches the caller.
     */
    override suspend fun sendEditedComment(
        chatID: String,
        messageID: String,
        messageType: ChatMessageType,
        chatContactType: ChatContactType,
        commentID: String,
        text: String
    ) {
        val currentUserId = currentUserRepository.currentUserId
        when (chatContactType) {
            ChatContactType.CLIENT_USER,
            ChatContactType.CLIENT_USER_CLOUD -> {
                // Whatever getClientUserBySubscriptionID throws, including
                // EntityNotCreatedException, is not caught in this method.
                with(clientUserRepository.getClientUserBySubscriptionID(chatID)) {
                    val agentID = agentEntity.id
                    // Uses the same predicate order as sendComment, so the same message type
                    // reaches the matching edit call.
                    when {
                        ChatMessageType.isSupportLineQualitySystemMessage(messageType) -> {
                            commentRepository.editNssComment(
                                jid,
                                messageID,
                                currentUserId,
                                agentID,
                                supportLineID,
                                commentID,
                                text = text
                            )
                        }

                        ChatMessageType.isRaSystemMessage(messageType) -> {
                            commentRepository.editRdaComment(
                                jid,
                                messageID,
                                currentUserId,
                                agentID,
                                supportLineID,
                                commentID,
                                text = text
                            )
                        }

                        ChatMessageType.isCallSystemMessage(messageType) -> {
                            commentRepository.editCallComment(
                                jid,
                                messageID,
                                currentUserId,
                                agentID,
                                supportLineID,
                                commentID,
                                text = text
                            )
                        }

                        else -> {
                            error("This message doesn't support comments: $messageType")
                        }
                    }
                }
            }

            ChatContactType.SUPPORT_LINE -> {
                val currentUserEntity =
                    agentRepository.getAgent(currentUserRepository.currentUserId)
                // The agent entity is fetched only for its xmppDomain; the JID prefix is built
                // from currentUserId directly rather than from the entity's id.
                val roomJid = "${currentUserId}-${chatID}@conference.${currentUserEntity.xmppDomain}"

                when {
                    ChatMessageType.isSupportLineQualitySystemMessage(messageType) -> {

                        // The arguments are positional here, with commentID placed between the
                        // support line ID and the text, in the same order as the named-text calls
                        // above.
                        commentRepository.editNssComment(
                            roomJid,
                            messageID,
                            currentUserId,
                            currentUserId,
                            chatID,
                            commentID,
                            text
                        )
                    }

                    ChatMessageType.isRaSystemMessage(messageType) -> {
                        commentRepository.editRdaComment(
                            roomJid,
                            messageID,
                            currentUserId,
                            currentUserId,
                            chatID,
                            commentID,
                            text,
                        )
                    }

                    ChatMessageType.isCallSystemMessage(messageType) -> {
                        commentRepository.editCallComment(
                            roomJid,
                            messageID,
                            currentUserId,
                            currentUserId,
                            chatID,
                            commentID,
                            text
                        )
                    }

                    else -> {
                        // Unsupported message types fail the same way as in sendComment.
                        error("This message doesn't support comments: $messageType")
                    }
                }
            }

            else -> error("At this moment comments are available for supportLines only")
        }
    }

    /**
     * Looks up a single comment by its ID and returns whatever the repository returns, with no
     * contact-type or message-type routing.
     */
    override fun getComment(commentID: String) =
        commentRepository.getComment(commentID)


}
