/*
 * Wraps a source message that another message replies to or forwards, and builds the fields and
 * text that the linked message carries. Whether the action is REPLY or REPLY_PART picks which set
 * of getters returns data: either the reply getters or the forward getters return values, and the
 * other set returns empty strings. Call setReplyCoords before trimTextByCoordsAndPrepare, because
 * applyCoords reads replyCoords to cut the text. getLinkId hashes both message ids, so
 * updateDerivativeMessageId changes the resulting id.
 */
package com.fenteno.desktop.app.utils

import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.ChatType
import com.fenteno.desktop.app.enums.MessageLinkAction
import com.fenteno.desktop.commonutils.RegexHolder
import com.fenteno.desktop.commonutils.md5
import com.fenteno.desktop.commonutils.substringSafe
import org.joda.time.DateTime

/**
 * Используется как обёртка для сообщения, связанного с каким-то действием
 */
class LinkedMessageInfo(
    val messageId: String,
    val chatId: String,
    val chatType: ChatType,
    val action: MessageLinkAction,
    var derivativeMessageId: String,
    val date: DateTime,
) {
    var chatMessageType: ChatMessageType = ChatMessageType.TEXT
    var authorId: String = ""
    var text: String = "Unknown text"
    var state: String = "O"
    /**
     * The default is the creation time. lastUpdateTime below copies this string, while
     * messageTimeMillis comes from a separate DateTime.now() call.
     */
    var messageTime: String? = DateTime.now().toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
    var messageTimeMillis: Long = DateTime.now().millis
    var lastUpdateTime: String? = messageTime
    var hasLegacyQuote: Boolean = false
    private var replyCoords: String = ""
    /**
     * Defaults to the source message id until a caller assigns another value.
     */
    var fileTransferId: String = messageId

    fun getChatTypeString() = chatType.name.lowercase()
    fun getActionString() = action.name.lowercase()

    /**
     * When both comment tags are present, coords cut only the text between the first <comment> and
     * the first </comment>. The surrounding text is kept as is, and the method returns before the
     * separator parsing below.
     */
    fun trimTextByCoordsAndPrepare(originalText: String): String {
        if (originalText.contains("<comment>") && originalText.contains("</comment>")) {
            //Текст с вложением
            val startSubstring = originalText.substringBefore("<comment>")
            val endSubstring = originalText.substringAfter("</comment>")

            val comment = originalText.substringAfter("<comment>").substringBefore("</comment>")
            val trimmedText = applyCoords(comment)

            return startSubstring + "<comment>" + trimmedText + "</comment>" + endSubstring
        }

        //Просто обрезаем обычный текст
        val trimmedText = applyCoords(originalText)

        // Возьмем сообщение кусками, разделённое хэдером.
        val textList = if (trimmedText.contains("====================")) {
            // Text split on the 20-character separator line gives at least two parts, each
            // trimmed.
            val splitText = trimmedText.split("====================").map { it.trim() }

            // A legacy quote keeps the last part, or the recast quote body if that part is empty.
            // Otherwise the third part is used if it is non-empty. Failing that, the second part
            // loses its first line: "A\n====\nBob\nhi" gives "hi".
            if (hasLegacyQuote) splitText.last().ifEmpty { quoteStringRecast(trimmedText).third }
            else if (splitText.size >= 3 && splitText[2].isNotEmpty()) splitText[2]
            else if (splitText.size >= 2) splitText[1].lines().drop(1).joinToString(separator = "\n")
            else ""
        } else trimmedText

        return textList
    }

    fun setReplyCoords(value: String) {
        replyCoords = value
    }

    fun getLinkId(): String {
        // The id is the md5 of "type-action-messageId-derivativeMessageId", so the same pair of
        // messages and action always gives the same id.
        return (chatType.toString() + "-" + action + "-$messageId-$derivativeMessageId").md5()
    }

    fun updateDerivativeMessageId(value: String) {
        derivativeMessageId = value
    }

    fun getReplyTo() = if (isReply()) messageId else ""
    fun getReplyCoords() = if (isReply()) replyCoords else ""

    fun getForwardFromId() = if (!isReply()) chatId else ""
    fun getForwardFromType() = if (!isReply()) chatType.name.lowercase() else ""
    fun getForwardMessageId() = if (!isReply()) messageId else ""

    /**
     * Only these two actions count as a reply; every other action fills the forward getters
     * instead.
     */
    private fun isReply() = action == MessageLinkAction.REPLY || action == MessageLinkAction.REPLY_PART

    fun isForwardedMessage(text: String) = text.startsWith("Forwarded from") ||
            text.startsWith("Переслано от") ||
            text.startsWith("Переслано из")

    /**
     * Returns the author, the date and the text. Author and date are set only when the text holds
     * one section with a single non-forwarded quote.
     */
    private fun quoteStringRecast(text: String): Triple<String?, String?, String> {
        if (!text.contains("====================")) return Triple(null, null, text.trim('\n', ' '))

        var recastText = text.trim('\n', ' ')

        val quotesList = mutableListOf<String>()
        var isForwarded = false
        var fullQuote: String? = null

        // Each quote that sits on its own lines is replaced by the placeholder "QUOTE", so its
        // position survives the split below. fullQuote ends up holding the last match.
        RegexHolder.QUOTES_ALL_PATTERN.findAll(recastText).forEach {
            fullQuote = it.groups[1]?.value
            fullQuote?.let { quote ->
                quotesList.add(quote)

                if (recastText.contains(quote)) {
                    recastText = recastText.replace("\n$quote\n", "QUOTE")
                }
            }
        }

        if (quotesList.isEmpty()) return Triple(null, null, text.trim('\n', ' '))

        val quotesIterator = quotesList.listIterator()
        // Empty parts left by adjacent separators are dropped.
        val splitedText = recastText.split("====================").toMutableList()
        splitedText.removeAll { it == "" }

        // Only the last quote found decides whether the message counts as forwarded.
        isForwarded = if (fullQuote != null) isForwardedMessage(fullQuote!!) else false

        var returnText = ""

        var pseudoAuthor: String? = null
        var pseudoDate: String? = null

        when {
            (splitedText.size == 1 && !isForwarded) -> {
                // A single section always has at least one quote here, because an empty quote list
                // returned earlier.
                val quote = quotesIterator.next()
                val quoteParts = RegexHolder.QUOTES_ONE_PATTERN.find(quote)
                pseudoAuthor = quoteParts?.groups?.get(1)?.value
                pseudoDate = quoteParts?.groups?.get(2)?.value

                quoteParts?.groups?.get(3)?.value?.let {
                    returnText += it
                }

                return Triple(pseudoAuthor, pseudoDate, returnText.trim('\n', ' '))
            }
            else -> {
                // Each "QUOTE" part becomes ">Author [date]:\n>" plus a body with ">" after every
                // newline. A body of "a\nb" from Bob yields ">Bob [d]:\n>a\n>b\n".
                splitedText.forEach { part ->
                    if (part == "QUOTE" && quotesIterator.hasNext()) {
                        val quote = quotesIterator.next()

                        val quoteParts = RegexHolder.QUOTES_ONE_PATTERN.find(quote)
                        val quoteAuthor = quoteParts?.groups?.get(1)?.value
                        if (quoteParts != null && quoteAuthor != null) {
                            val date = quoteParts.groups[2]?.value ?: ""
                            returnText += ">" + quoteAuthor + " [" + date + "]:\n>"

                            val quoteBody = quoteParts.groups[3]?.value
                            if (quoteBody != null) {
                                returnText += quoteBody.replace("\n", "\n>")
                                returnText += "\n"
                                return@forEach
                            }
                        }
                        // Цитата без распознанного текста добавляется целиком
                        returnText += ">" + quote.replace("\n", "\n>")
                        returnText += "\n"
                    } else {
                        returnText += part.trim()
                        returnText += "\n"
                    }
                }
            }
        }

        // On this path author and date stay null.
        return Triple(pseudoAuthor, pseudoDate, returnText.trim('\n', ' '))
    }

    private fun applyCoords(inputText: String): String {
        // replyCoords must look like "start;end", for example "3;8". Anything else, including a
        // non-numeric part, leaves the text unchanged.
        if (replyCoords.isEmpty() || !replyCoords.contains(";")) return inputText

        val split = replyCoords.split(";")
        if (split.size != 2) return inputText

        return try {
            val coord1 = split[0].toInt()
            val coord2 = split[1].toInt()
            inputText.substringSafe(coord1, coord2)
        } catch (ex: NumberFormatException) {
            inputText
        }
    }
}
