/*
 * Turns raw chat message strings into renderable pieces: stringToSpans cuts one message into plain
 * text, URL, emoji and mention spans, and stringToChatPart cuts it into text parts and quote
 * parts. The remaining methods find emoji positions, pull the main text out of a quoted message,
 * or flatten quotes into ">"-prefixed text. Quotes are marked by a run of twenty equals signs.
 * QUOTES_ALL_PATTERN supplies each quote body in group 1, and QUOTES_ONE_PATTERN splits a body
 * into name, date stamp and text. URL work goes to urlUtils and emoji lookup goes to
 * emojiController; the four layout offsets are fixed from context.os at construction.
 */
package com.fenteno.desktop.chat.chat.base.utils

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.app.utils.MentionInfo
import com.fenteno.desktop.chat.chat.base.part.IChatPart
import com.fenteno.desktop.chat.chat.base.part.textflow.QuoteChatPart
import com.fenteno.desktop.chat.chat.base.part.textflow.TextChatPart
import com.fenteno.desktop.chat.chat.base.spans.ChatSpan
import com.fenteno.desktop.chat.chat.base.spans.EmojiChatItem
import com.fenteno.desktop.chat.chat.base.spans.MentionChatItem
import com.fenteno.desktop.ui.custom.chat.spans.TextChatItem
import com.fenteno.desktop.commonutils.RegexHolder
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.emoji.IEmojiController
import com.fenteno.desktop.emoji.IEmojiDecoder
import com.fenteno.desktop.emoji.models.Emoji
import java.util.regex.Pattern
import javafx.scene.paint.Color
import javafx.scene.text.Font
import javax.inject.Inject

/**
 * Holds no mutable state beyond the injected collaborators and the four offsets computed in the
 * initializers below.
 */
class ChatFeedUtils @Inject constructor(
    private val context: IApplicationContext,
    private val emojiDecoder: IEmojiDecoder,
    private val emojiController: IEmojiController,
    private val urlUtils: IUrlUtils,
) : IChatFeedUtils {

    /**
     * Computed once when the instance is built; macOS gets 9.0, and every other OS, unlisted ones
     * included, gets 8.0.
     */
    override val placeholderDateTextPadding: Double =
        when (context.os) {
            IApplicationContext.OS.WINDOWS -> 8.0
            IApplicationContext.OS.MAC -> 9.0
            IApplicationContext.OS.LINUX -> 8.0
            else -> 8.0
        }

    /**
     * Computed once; macOS gets 8.0, and every other OS gets 7.0.
     */
    override val placeholderNewMessageTextPadding: Double =
        when (context.os) {
            IApplicationContext.OS.WINDOWS -> 7.0
            IApplicationContext.OS.MAC -> 8.0
            IApplicationContext.OS.LINUX -> 7.0
            else -> 7.0
        }

    /**
     * Windows gets 1.0 and macOS gets 3.0; Linux and any unlisted OS get 0.0.
     */
    override val underlineLinkDelta: Double =
        when (context.os) {
            IApplicationContext.OS.WINDOWS -> 1.0
            IApplicationContext.OS.MAC -> 3.0
            IApplicationContext.OS.LINUX -> 0.0
            else -> 0.0
        }

    /**
     * Computed once; macOS gets 16.5, and every other OS gets 15.5.
     */
    override val deltaYHintCounterText: Double =
        when (context.os) {
            IApplicationContext.OS.WINDOWS -> 15.5
            IApplicationContext.OS.MAC -> 16.5
            IApplicationContext.OS.LINUX -> 15.5
            else -> 15.5
        }

    /**
     * Collects known emoji shortcodes and the given mentions as ranges, sorts them by start, then
     * walks the string left to right. Gaps go through urlUtils.spanUrls, and each range becomes an
     * EmojiChatItem, a TextChatItem or a MentionChatItem.
     */
    override fun stringToSpans(
        stringInitial: String,
        target: IEmojiDecoder.Target,
        colorText: Color?,
        font: Font,
        useSmallEmojis: Boolean,
        mentions: List<MentionInfo>
    ): ArrayList<ChatSpan> {
        val spans = ArrayList<ChatSpan>()
        // An empty message yields an empty list, not a single empty text span.
        if (stringInitial.isEmpty()) return spans

        val urls = urlUtils.findUrlInText(stringInitial, font)

        val emojiList = arrayListOf<Triple<Int, Int, String>>()

        val matcher = Pattern.compile(emojiDecoder.shortnameRegexp).matcher(stringInitial)

        while (matcher.find()) {
            // Only the match start is tested, and the range is inclusive at both ends: with a URL
            // spanning 5..20, a shortcode starting at 20 is skipped, but one starting at 4 is
            // kept.
            val isEmojiInUrl = urls.any { right ->
                matcher.start() <= right.second && right.first <= matcher.start()
            }

            val start = matcher.start()
            val end = matcher.end()
            val emoji = matcher.group()

            // The same inclusive start test applies to mentions, so a shortcode beginning inside a
            // mention stays part of that mention.
            val isEmojiInMentions = mentions.any { mention ->
                start <= mention.indexEnd && mention.indexStart <= start
            }

            if (!isEmojiInUrl && !isEmojiInMentions) {
                // Shortcodes the controller does not know are not recorded, so they remain
                // ordinary text.
                findEmoji(emoji)?.apply {
                    emojiList.add(Triple(start, end, emoji))
                }
            }
        }

        val specialElements = mutableListOf<Triple<Int, Int, Any>>()
        emojiList.forEach { emoji ->
            specialElements.add(Triple(emoji.first, emoji.second, emoji.third))
        }
        mentions.forEach { mention ->
            specialElements.add(Triple(mention.indexStart, mention.indexEnd, mention))
        }

        // Sorting by start lets the loop below emit gaps and elements in text order.
        if (specialElements.size > 1) specialElements.sortBy { it.first }

        if (specialElements.isEmpty()) {
            // With no emojis or mentions, the whole string goes through spanUrls; if that returns
            // null, it falls back to one plain TextChatItem.
            return urlUtils.spanUrls(stringInitial, colorText, font) ?: ArrayList<ChatSpan>().apply {
                this.add(TextChatItem(stringInitial, font, colorText))
            }
        }

        // True when deleting every shortcode leaves only whitespace, meaning the message consists
        // of emojis alone.
        val isJustUnicodeOrCode = stringInitial.replace(Regex(emojiDecoder.shortnameRegexp), "").isBlank()

        // Emoji-only message text gets 32.0 unless small emojis are requested; other message text,
        // quotes and the edit field get 20.0, and the list preview gets 18.0.
        val dimensions = when (target) {
            IEmojiDecoder.Target.CHAT_MESSAGE_TEXT -> {
                if (isJustUnicodeOrCode && !useSmallEmojis) 32.0
                else 20.0
            }

            IEmojiDecoder.Target.CHAT_MESSAGE_QUOTE -> {
                20.0
            }

            IEmojiDecoder.Target.CHAT_EDIT_TEXT -> {
                20.0
            }

            IEmojiDecoder.Target.LIST_LAST_MESSAGE -> {
                18.0
            }
        }

        var currentStart = 0


        // Appends whatever spans spanUrls builds for the plain text between elements; a null
        // result adds nothing.
        fun addSpansBetween(start: Int, end: Int) {
            val currentString = stringInitial.substring(start, end)
            urlUtils.spanUrls(currentString, colorText, font)?.also {
                spans.addAll(it)
            }
        }

        for (element in specialElements) {
            val startIndex = element.first
            val endIndex = element.second
            val elementValue = element.third

            // Since elements are sorted, an element starting at or past the end means every later
            // one does too.
            if (startIndex >= stringInitial.length) break

            if (startIndex > currentStart) {
                addSpansBetween(currentStart, startIndex)
            }

            if (endIndex <= stringInitial.length) {
                when (elementValue) {
                    is String -> {
                        // A failed lookup at this point falls back to the raw substring as text.
                        findEmoji(elementValue)?.also {
                            spans.add(
                                EmojiChatItem(
                                    it.shortCode,
                                    dimensions,
                                    emojiController
                                )
                            )
                        } ?: run {
                            val currentString = stringInitial.substring(startIndex, endIndex)
                            spans.add(TextChatItem(currentString, font, colorText))
                        }
                    }

                    is MentionInfo -> {
                        spans.add(MentionChatItem(elementValue, font))
                    }
                }
                // End indices are exclusive, matching their use as substring ends.
                currentStart = endIndex
            } else {
                // An element running past the end of the string keeps only a mention, copied with
                // its text cut at the string end. For example, a mention at 10..15 in a
                // 12-character string gets substring(10, 12). An overrunning emoji is dropped, and
                // the loop stops.
                if (elementValue is MentionInfo) {
                    val newMention = MentionInfo(
                        elementValue.messageId,
                        elementValue.chatId,
                        elementValue.mentionType,
                        elementValue.authorId,
                        elementValue.targetId,
                        elementValue.indexStart,
                        elementValue.indexEnd,
                        stringInitial.substring(startIndex, stringInitial.length),
                        elementValue.clickable
                    )
                    spans.add(MentionChatItem(newMention, font))
                }
                currentStart = endIndex
                break
            }
        }

        // Any text after the last element is emitted here.
        if (currentStart < stringInitial.length) {
            addSpansBetween(currentStart, stringInitial.length)
        }

        return spans
    }

    /**
     * Any exception from the lookup becomes null, which callers treat as an unknown shortcode.
     */
    private fun findEmoji(foundEmoji: String): Emoji? {
        return try {
            emojiController.findEmojiByShortName(foundEmoji)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Returns each shortcode match position shifted by offset, so a match at 3 with offset 10
     * reports 13. URLs are detected with FONT_14. Unlike stringToSpans, this neither excludes
     * mentions nor checks that the emoji exists.
     */
    override fun findEmojis(text: String, offset: Int): ArrayList<Pair<Int, String>> {
        val emojiList = arrayListOf<Pair<Int, String>>()

        val matcher = Pattern.compile(emojiDecoder.shortnameRegexp).matcher(text)
        val urls = urlUtils.findUrlInText(text, FontUtils.FONT_14)

        while (matcher.find()) {
            val isEmojiInUrl = urls.any {
                matcher.start() <= it.second && it.first <= matcher.start()
            }
            val start = matcher.start()
            if (!isEmojiInUrl) {
                val foundEmoji = matcher.group(0)
                emojiList.add(start + offset to foundEmoji)
            }
        }

        return emojiList
    }

    override fun stringToChatPart(
        stringInitial: String,
        staticWidth: Double?,
        noLinkedMessage: Boolean,
        mentions: List<MentionInfo>
    ): ArrayList<IChatPart> {
        val newChatParts = ArrayList<IChatPart>()
        // ASCII and Unicode emoji are turned into shortnames before any splitting.
        val settedData = emojiDecoder.replaceAsciiAndUnicodeToShortNames(stringInitial)

        // Without the separator, the whole trimmed text becomes one TextChatPart.
        if (!settedData.contains("====================")) {

            newChatParts.add(
                TextChatPart(
                    settedData.trim(),
                    mentions,
                    this,
                    staticWidth
                )
            )
            return newChatParts
        }

        val quotesList = arrayListOf<String>()
        val allMatches = RegexHolder.QUOTES_ALL_PATTERN.findAll(settedData)
        var restString = settedData
        // Only the first newline-bordered copy of each body is swapped for the QUOTE marker.
        // quotesList keeps the bodies in match order, so the iterator pairs the nth marker with
        // the nth body.
        allMatches.forEach {
            val quoteText = it.groups[1]?.value ?: return@forEach
            quotesList.add(quoteText)
            if (restString.contains(quoteText)) {
                restString = restString.replaceFirst("\n$quoteText\n", "QUOTE")
            }
        }

        // The separator is present but no quote matched, so the text stays one part.
        if (quotesList.isEmpty()) {
            newChatParts.add(
                TextChatPart(
                    settedData.trim(),
                    mentions,
                    this,
                    staticWidth
                )
            )
            return newChatParts
        }


        val iterator = quotesList.iterator()

        val partsList = restString.split("====================").toMutableList()
        // Drops the empty pieces left by adjacent separators or by a separator at either end.
        partsList.removeAll { it == "" }

        partsList.forEach { s ->
            if (s.trim() == "QUOTE" && iterator.hasNext()) {
                // When noLinkedMessage is false, a quote segment adds no part and the iterator
                // does not advance.
                if (noLinkedMessage) {
                    val quoteAllCurrent = iterator.next()

                    val quoteCurrent =
                        RegexHolder.QUOTES_ONE_PATTERN.find(quoteAllCurrent)

                    // Missing groups become empty strings rather than null.
                    val name = quoteCurrent?.groups?.get(1)?.value ?: ""
                    val dateStamp = quoteCurrent?.groups?.get(2)?.value ?: ""
                    val text = quoteCurrent?.groups?.get(3)?.value ?: ""
                    newChatParts.add(
                        QuoteChatPart(
                            name,
                            dateStamp,
                            text,
                            this,
                        )
                    )
                }
            } else {
                // Every text segment receives the full mentions list and the same staticWidth.
                newChatParts.add(
                    TextChatPart(
                        s.trim(),
                        mentions,
                        this,
                        staticWidth
                    )
                )
            }
        }

        return newChatParts
    }

    /**
     * Containing the separator guarantees the split gives at least two pieces, so this[1] exists.
     * "a====b" returns "b", while "a====b====" has an empty last piece and also returns "b".
     */
    override fun getImportantContentFromQuote(originalString: String): String {
        return if (originalString.contains("====================")) {
            val listElements = originalString.split("====================").run {
                this.last().trim().ifEmpty { this[1].trim() }
            }

            listElements
        } else {
            originalString
        }
    }

    /**
     * Returns a name, a date and text; name and date are set only when the text is a single
     * non-forwarded quote. Trimming removes spaces and newlines only.
     */
    override fun quoteStringRecast(text: String): Triple<String?, String?, String> {
        var name: String? = null
        var date: String? = null
        if (!text.contains("====================")) return Triple(name, date, text.trim { it == ' ' || it == '\n' })
        var textWork = text.trim { it == ' ' || it == '\n' }
        val quotesList = arrayListOf<String>()
        val allMatches = RegexHolder.QUOTES_ALL_PATTERN.findAll(textWork)
        var quoteAll: String? = null
        // After the loop, quoteAll holds the last match's group 1.
        allMatches.forEach {
            quoteAll = it.groups[1]?.value
            if (quoteAll == null) return@forEach
            quoteAll?.also { quoteText ->
                quotesList.add(quoteText)
                if (textWork.contains(quoteText)) {
                    // replace swaps every copy of the body, unlike the replaceFirst in
                    // stringToChatPart.
                    textWork = textWork.replace("\n$quoteText\n", "QUOTE")
                }
            }
        }
        if (quotesList.isEmpty()) {
            return Triple(name, date, text.trim { it == ' ' || it == '\n' })
        }
        val iterator = quotesList.iterator()
        val partsList = textWork.split("====================").toMutableList()
        partsList.removeAll { it == "" }
        // Whether the message is forwarded is judged from the last quote only.
        val isForward = quoteAll?.let {
            IChatFeedUtils.isForwardedMessage(it)
        } ?: false
        textWork = ""
        // A single remaining segment means the text is just one quote; quotesList is non-empty
        // here, so next() succeeds.
        if (partsList.size == 1 && !isForward) {
            val quoteAllCurrent = iterator.next()
            val quoteCurrent =
                RegexHolder.QUOTES_ONE_PATTERN.find(quoteAllCurrent)
            name = quoteCurrent?.groups?.get(1)?.value
            date = quoteCurrent?.groups?.get(2)?.value
            quoteCurrent?.groups?.get(3)?.value?.also {
                textWork += it
            }
        } else {
            // Otherwise the quotes are flattened into text, and name and date stay null; unlike
            // stringToChatPart, markers are compared without trimming.
            partsList.forEach { s ->
                if (s == "QUOTE" && iterator.hasNext()) {
                    val quoteAllCurrent = iterator.next()

                    val quoteCurrent =
                        RegexHolder.QUOTES_ONE_PATTERN.find(quoteAllCurrent)
                    val nameCurrent = quoteCurrent?.groups?.get(1)?.value
                    if (quoteCurrent != null && nameCurrent != null) {
                        val currentDate = quoteCurrent.groups[2]?.value ?: ""
                        // Name "u", date "d" and text "hi\nyo" give ">u [d]:\n>hi\n>yo\n".
                        textWork += ">$nameCurrent [$currentDate]:\n>"
                        quoteCurrent.groups[3]?.value?.also { textFiltered ->
                            textWork += textFiltered.replace("\n", "\n>")
                            textWork += "\n"
                        }
                            ?: run {
                                textWork += ">$quoteAllCurrent".replace("\n", "\n>")
                                textWork += "\n"
                            }
                    } else {
                        // A quote without a parseable name is copied whole, with every line
                        // prefixed by ">".
                        textWork += ">$quoteAllCurrent".replace("\n", "\n>")
                        textWork += "\n"
                    }

                } else {
                    textWork += "${s.trim()}\n"
                }
            }
        }
        // Trims the newline left after the last segment.
        return Triple(name, date, textWork.trim { it == ' ' || it == '\n' })
    }
}
