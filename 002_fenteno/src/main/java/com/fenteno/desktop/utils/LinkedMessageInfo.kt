/*
 * Describes a link from a derived message to the source message it replies to (whole or in part)
 * or forwards. The companion factories build it from XMPP fields, an HTTP response or raw strings,
 * and return null when required input is missing or cannot be parsed. The getters expose either
 * the reply fields or the forward fields, depending on the action, and return empty strings for
 * the other kind. Reply coordinates are set separately and cut the source text to a range before
 * it is shown.
 */
package com.fenteno.desktop.utils

import com.fenteno.desktop.base.ui.utils.toDateTime
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.enums.ChatMessageType
import com.fenteno.desktop.data.enums.ChatType
import com.fenteno.desktop.data.enums.MessageLinkAction
import com.fenteno.desktop.data.services.api.responses.v2.LinkedMessageV2
import org.joda.time.DateTime

class LinkedMessageInfo(
    val messageId: String,
    val chatId: String,
    val chatType: ChatType,
    val action: MessageLinkAction,
    var derivativeMessageId: String,
    val date: DateTime
) {

  var chatMessageType = ChatMessageType.TEXT
  var authorId = ""
  var text = "Unknown text"
  var state = "O"
  /**
   * Defaults to the creation time. lastUpdateTime copies this initial value once, and after that
   * the two can change independently.
   */
  var messageTime: String? = DateTime.now().toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
  var messageTimeMillis: Long = DateTime.now().millis
  var lastUpdateTime: String? = messageTime

  /**
   * Expected as "start;end", for example "3;10". It stays private so that getReplyCoords can hide
   * it for forwards.
   */
  private var replyCoords: String = ""

  /**
   * Taken from messageId at construction and not kept in step with it afterwards.
   */
  var fileTransferId = messageId

  val chatTypeString: String
    get() = chatType.name.lowercase()

  val actionString: String
    get() = action.name.lowercase()

  /**
   * When both comment tags are present, only the text between the first "<comment>" and the next
   * "</comment>" is cut by the coordinates, and the surrounding text is kept as it is.
   */
  fun trimTextByCoordsAndPrepare(originalText: String): String {
    if (originalText.contains("<comment>") && originalText.contains("</comment>")) {
      val outsideCommentBefore = originalText.substringBefore("<comment>")
      val outsideCommentAfter = originalText.substringAfter("</comment>")

      val comment = originalText.substringAfter("<comment>").substringBefore("</comment>").let {
        applyCoords(it)
      }

      return "$outsideCommentBefore<comment>$comment</comment>$outsideCommentAfter"
    } else {
      val text = applyCoords(originalText)

      // For "a ==== b ==== c" the parts are [a, b, c] and "c" is returned. For "head ====
      // Quoted\nbody" there is no third part, so the second part without its first line gives
      // "body".
      return if (text.contains("====================")) {
        val parts = text.split("====================").map { it.trim() }
        if (parts.size >= 3 && parts[2].isNotEmpty()) {
          parts[2]
        } else if (parts.size >= 2) {
          parts[1].lines().drop(1).joinToString(separator = "\n")
        } else {
          ""
        }
      } else {
        text
      }
    }
  }

  /**
   * Returns the input unchanged unless the coordinates are exactly two integers separated by one
   * ";". For example, "3;x" or "1;2;3" leave the text untouched.
   */
  private fun applyCoords(inputText: String): String {
    return replyCoords.takeIf {
      it.isNotEmpty() && it.contains(";")
    }?.split(";")?.takeIf {
      it.size == 2
    }?.let { coordsList ->
      try {
        coordsList[0].toInt() to coordsList[1].toInt()
      } catch (e: NumberFormatException) {
        null
      }
    }?.let { coordsPair ->
      inputText.substringSafe(coordsPair.first, coordsPair.second)
    } ?: inputText
  }

  fun setReplyCoords(value: String) {
    replyCoords = value
  }

  fun getReplyCoords(): String {
    return if (isReply()) replyCoords else ""
  }

  /**
   * Built from both ids, so the id changes whenever updateDerivativeMessageId is called.
   */
  fun getLinkId(): String {
    return "$chatType-$action-$messageId-$derivativeMessageId".md5()
  }

  fun updateDerivativeMessageId(value: String) {
    derivativeMessageId = value
  }

  /**
   * Reply getters and forward getters are mutually exclusive: for any action exactly one group
   * returns non-empty values.
   */
  fun getReplyTo(): String {
    return if (isReply()) messageId else ""
  }

  fun getForwardFromId(): String {
    return if (!isReply()) chatId else ""
  }

  fun getForwardFromType(): String {
    return if (!isReply()) chatType.name.lowercase() else ""
  }

  fun getForwardMessageId(): String {
    return if (!isReply()) messageId else ""
  }

  private fun isReply(): Boolean {
    return action in arrayOf(MessageLinkAction.REPLY, MessageLinkAction.REPLY_PART)
  }

  companion object {

    private const val CLASS_TAG = "LinkedMessageInfo"

    fun createFromXmpp(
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
      // replyTo takes precedence over the forward fields. Non-empty coordinates turn a reply into
      // REPLY_PART, and a forward needs all three forward fields to be non-empty.
      val (messageId, action) = when {
        replyTo.isNotEmpty() && replyCoords.isEmpty() -> replyTo to MessageLinkAction.REPLY
        replyTo.isNotEmpty() && replyCoords.isNotEmpty() -> replyTo to MessageLinkAction.REPLY_PART
        forwardFromId.isNotEmpty() && forwardFromType.isNotEmpty() && forwardMessageId.isNotEmpty() ->
          forwardMessageId to MessageLinkAction.FORWARD
        else -> return null
      }
      val sourceChatId = if (action == MessageLinkAction.FORWARD) forwardFromId else chatId
      // A forward takes its chat and type from the forward source, and an unknown forward type
      // rejects the whole link.
      val sourceChatType = if (action == MessageLinkAction.FORWARD) castChatType(forwardFromType) ?: return null else chatType
      return LinkedMessageInfo(messageId, sourceChatId, sourceChatType, action, derivativeMessageId, date)
    }

    fun createFromHttp(
      derivativeMessageId: String,
      response: LinkedMessageV2?
    ): LinkedMessageInfo? {
      return createFromStringValues(
        response?.message?.id,
        response?.chatId,
        response?.chatType,
        response?.action,
        derivativeMessageId,
        response?.message?.time
      )
    }

    fun createFromStringValues(
      messageId: String?,
      chatId: String?,
      chatTypeString: String?,
      actionString: String?,
      derivativeMessageId: String?,
      date: String?
    ): LinkedMessageInfo? {

      // Any null or empty value rejects the link.
      if (messageId.isNullOrEmpty() || chatId.isNullOrEmpty() || chatTypeString.isNullOrEmpty() || actionString.isNullOrEmpty() || derivativeMessageId.isNullOrEmpty() || date.isNullOrEmpty()) return null
      val castedChatType = castChatType(chatTypeString) ?: return null
      val castedAction = castLinkAction(actionString) ?: return null
      // An unparseable date does not reject the link; it falls back to the current time.
      val castedDate = date.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ") ?: DateTime()

      return LinkedMessageInfo(messageId, chatId, castedChatType, castedAction, derivativeMessageId, castedDate)
    }

    /**
     * Logs the bad value and returns null instead of propagating the exception, so callers can
     * skip the link.
     */
    fun castLinkAction(value: String): MessageLinkAction? = try {
      MessageLinkAction.getInstanceByValue(value)
    } catch (e: IllegalArgumentException) {
      LogUtils.error(CLASS_TAG, "Bad link action: $value")
      null
    }

    fun castChatType(value: String): ChatType? = try {
      ChatType.getInstanceByValue(value)
    } catch (e: IllegalArgumentException) {
      LogUtils.error(CLASS_TAG, "Bad chat type: $value")
      null
    }
  }
}
