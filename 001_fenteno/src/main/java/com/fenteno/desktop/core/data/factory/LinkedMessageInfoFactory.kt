/*
 * Builds LinkedMessageInfo, which describes the message that a message replies to or forwards. It
 * works from three sources: loose strings, XMPP fields and an HTTP LinkedMessageV2 response.
 * createFromHttp only unpacks the response and hands it to createFromStringValues, which does the
 * validation and parsing. createFromXmpp applies its own rules and receives its date already
 * parsed. Each path returns null rather than a partial object when the link cannot be built.
 */
package com.fenteno.desktop.core.data.factory

import com.fenteno.desktop.app.enums.ChatType
import com.fenteno.desktop.app.enums.MessageLinkAction
import com.fenteno.desktop.app.utils.LinkedMessageInfo
import com.fenteno.desktop.data.services.api.responses.v2.LinkedMessageV2
import com.fenteno.desktop.date.toDateTime

import javax.inject.Inject

import org.joda.time.DateTime

class LinkedMessageInfoFactory @Inject constructor() : ILinkedMessageInfoFactory {

    fun createFromStringValues(
        messageId: String?,
        chatId: String?,
        chatTypeString: String?,
        actionString: String?,
        derivativeMessageId: String?,
        date: String?
    ): LinkedMessageInfo? {
        // If any of the six inputs is null or empty, the result is null. After this check Kotlin
        // smart-casts all six to non-null String.
        if (messageId.isNullOrEmpty()||
            chatId.isNullOrEmpty()||
            chatTypeString.isNullOrEmpty()||
            actionString.isNullOrEmpty() ||
            derivativeMessageId.isNullOrEmpty() ||
            date.isNullOrEmpty()
        ) return null
        val chatType = ChatType.getInstanceByValue(chatTypeString)
        val linkAction = MessageLinkAction.getInstanceByValue(actionString)
        // A date string that toDateTime cannot parse does not reject the link. It falls back to
        // DateTime(), the current time.
        return LinkedMessageInfo(
            messageId = messageId,
            chatId = chatId,
            chatType = chatType,
            action = linkAction,
            derivativeMessageId = derivativeMessageId,
            date = date.toDateTime(
                "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"
            ) ?: DateTime()
        )
    }

    override fun createFromXmpp(
        chatId: String,
        replyTo: String,
        replyCoords: String,
        forwardFromId: String,
        forwardFromType: String,
        forwardMessageId: String,
        chatType: ChatType,
        derivativeMessageId: String,
        date: DateTime
    ): LinkedMessageInfo? {
        // Each reply or forward branch assigns both vals exactly once, and every other path
        // returns early. The constructor call below therefore always sees them set.
        val linkedMessageId: String
        val action:MessageLinkAction
        var linkChatId = chatId
        var linkChatType = chatType

        // Branch order matters. Any replyTo wins over forward fields. Non-empty replyCoords turns
        // a reply into REPLY_PART. A forward needs all three forward fields and a known
        // forwardFromType, and keeps the chat it was forwarded from. Anything else means no link.
        when {
            (replyTo.isNotEmpty()) && (replyCoords.isEmpty()) -> {
                linkedMessageId = replyTo
                action = MessageLinkAction.REPLY
            }

            (replyTo.isNotEmpty()) && (replyCoords.isNotEmpty())-> {
                linkedMessageId = replyTo
                action = MessageLinkAction.REPLY_PART
            }

            (forwardFromId.isNotEmpty())&&(forwardFromType.isNotEmpty())&&(forwardMessageId.isNotEmpty())->{
                linkedMessageId = forwardMessageId
                action = MessageLinkAction.FORWARD
                // For a forward, the link points at the source chat. For example, forwardFromId
                // "c2" replaces chatId, and the type parsed from forwardFromType replaces
                // chatType. Replies keep the chatId and chatType that were passed in.
                linkChatId = forwardFromId
                linkChatType = try {
                    ChatType.getInstanceByValue(forwardFromType)
                } catch (e: IllegalArgumentException) {
                    return null
                }
            }

            else -> {
                return null
            }
        }
        return LinkedMessageInfo(
            messageId = linkedMessageId,
            action = action,
            derivativeMessageId = derivativeMessageId,
            chatId = linkChatId,
            chatType = linkChatType,
            date = date
        )
    }

    fun createFromHttp(
        derivativeMessageId: String,
        response: LinkedMessageV2?
    ): LinkedMessageInfo? {
        // A null response, or one that lacks the message id, chatId, chatType, action or message
        // time, reaches createFromStringValues as null and so yields null.
        return createFromStringValues(
            messageId = response?.message?.id,
            chatId = response?.chatId,
            chatTypeString = response?.chatType,
            actionString = response?.action,
            derivativeMessageId = derivativeMessageId,
            date = response?.message?.time
        )
    }
}
