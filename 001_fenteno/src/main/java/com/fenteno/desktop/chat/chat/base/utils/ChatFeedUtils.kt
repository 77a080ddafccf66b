/*
 * Turns chat message strings into renderable pieces. stringToSpans splits text into link-aware
 * text spans and emoji items, and stringToChatPart and quoteStringRecast cut a message at
 * separator lines of equals signs into plain text and quoted blocks. Emoji shortnames are found
 * with the decoder's regular expression, and a match that starts inside a URL range reported by
 * urlUtils stays ordinary text. Quotes are first collected with RegexHolder.QUOTES_ALL_PATTERN and
 * swapped for a QUOTE marker; the text is then split, and the markers are paired in order with the
 * collected quotes through one iterator. Per-OS spacing values are fixed once at construction from
 * context.os.
 */
package com.fenteno.desktop.chat.chat.base.utils

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.chat.chat.base.part.IChatPart
import com.fenteno.desktop.chat.chat.base.part.textflow.QuoteChatPart
import com.fenteno.desktop.chat.chat.base.part.textflow.TextChatPart
import com.fenteno.desktop.chat.chat.base.spans.ChatSpan
import com.fenteno.desktop.chat.chat.base.spans.EmojiChatItem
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

class ChatFeedUtils @Inject constructor(
    private val context: IApplicationContext,
    private val emojiDecoder: IEmojiDecoder,
    private val emojiController: IEmojiController,
    private val urlUtils: IUrlUtils
) : IChatFeedUtils {

    override fun stringToSpans(
        stringInitial: String,
        target: IEmojiDecoder.Target,
        colorText: Color?,
        font: Font,
        useSmallEmojis: Boolean
    ): ArrayList<ChatSpan> {
        val spans = arrayListOf<ChatSpan>()

        // The pattern is compiled again on every call. URL ranges are taken from the same original
        // string, so the matcher offsets and the URL offsets are directly comparable.
        val matcher = Pattern.compile(emojiDecoder.shortnameRegexp).matcher(stringInitial)
        val emojiList = arrayListOf<Triple<Int, Int, String>>()
        var resultWithoutEmoji = stringInitial
        val urls = urlUtils.findUrlInText(stringInitial, font)

        while (matcher.find()) {
            val matcherStart = matcher.start()
            val matcherEnd = matcher.end()
            var isEmojiInUrl = false
            // The URL range is inclusive at both ends, so a shortname starting on the URL's last
            // index still counts as part of the link.
            urls.forEach { url -> if (matcherStart in url.first .. url.second) { isEmojiInUrl = true } }

            if (!isEmojiInUrl) {
                val foundEmoji = matcher.group(0)
                val emojiObject = findEmoji(foundEmoji)
                // Only shortnames that the controller resolves are queued for rendering. Every
                // match outside a URL is still stripped, along with all its copies, so an unknown
                // shortname also counts as emoji when hasEmojiOnly is decided.
                if (emojiObject != null) emojiList.add(Triple(matcherStart, matcherEnd, foundEmoji))
                resultWithoutEmoji = resultWithoutEmoji.replace(foundEmoji, "")
            }
        }

        // True when nothing but whitespace is left once the shortnames are removed; for example,
        // two shortnames separated by a space give a blank remainder and select the large emoji
        // size below.
        val hasEmojiOnly = resultWithoutEmoji.isBlank()

        var currentLetterPosition = 0
        // With no resolvable emoji, the whole string goes through link spanning; a null result
        // from spanUrls leaves the list empty.
        if (emojiList.size == 0) {
            urlUtils.spanUrls(stringInitial.substring(currentLetterPosition, stringInitial.length), colorText, font)?.let { spans.addAll(it) }
            return spans
        }
        var currentEmoji = 0
        // Entries are in match order with ascending starts, so the cursor only moves forward. For
        // a 12-character string with an emoji at 3..10, characters 0..3 become text, then the
        // emoji item, and the tail from 10 is added after the loop.
        while (currentLetterPosition <= stringInitial.length && currentEmoji < emojiList.size) {
            val startEmojiPosition = emojiList[currentEmoji].first
            val endEmojiPosition = emojiList[currentEmoji].second
            if (startEmojiPosition == -1 || endEmojiPosition == 0) break
            val foundEmoji = emojiList[currentEmoji].third

            // The lookup is repeated here; a null result falls back to the raw matched text as a
            // TextChatItem in the caller's font and colour.
            val emojiObject = findEmoji(foundEmoji)

            if (startEmojiPosition > currentLetterPosition) {
                urlUtils.spanUrls(stringInitial.substring(currentLetterPosition, startEmojiPosition), colorText, font)?.let { spans.addAll(it) }
            }

            if (emojiObject != null) {
                val emojiUrl = emojiObject.shortCode
                // A message made only of emoji gets 32 unless small emojis are requested; quotes,
                // the edit box and message text with other content use 20; the last-message line
                // in the list uses 18.
                val sz = when (target) {
                    IEmojiDecoder.Target.CHAT_MESSAGE_TEXT -> if (hasEmojiOnly && !useSmallEmojis) 32.0 else 20.0
                    IEmojiDecoder.Target.CHAT_MESSAGE_QUOTE -> 20.0
                    IEmojiDecoder.Target.CHAT_EDIT_TEXT -> 20.0
                    IEmojiDecoder.Target.LIST_LAST_MESSAGE -> 18.0
                }
                spans.add(EmojiChatItem(emojiUrl, sz, emojiController))
            } else {
                spans.add(TextChatItem(stringInitial.substring(startEmojiPosition, endEmojiPosition), font, colorText))
            }
            currentLetterPosition = endEmojiPosition
            currentEmoji++
        }

        // Adds the text after the last emoji; when the emoji ends the string, an empty substring
        // is passed.
        urlUtils.spanUrls(stringInitial.substring(currentLetterPosition, stringInitial.length), colorText, font)?.let { spans.addAll(it) }

        return spans
    }

    private fun findEmoji(foundEmoji: String): Emoji? {
        // Any exception from the lookup is treated as "not an emoji".
        val emojiObject =  try { emojiController.findEmojiByShortName(foundEmoji) } catch (_: Exception) { null }
        return  emojiObject
    }

    /**
     * Lists every shortname match outside a URL, shifted by offset into the caller's coordinates.
     * Unlike stringToSpans, it does not check whether the shortname resolves to an emoji.
     */
    override fun findEmojis(text: String, offset: Int): ArrayList<Pair<Int, String>> {
        val emojiList: ArrayList<Pair<Int, String>> = arrayListOf()

        val matcher = Pattern.compile(emojiDecoder.shortnameRegexp).matcher(text)
        // URL detection here always uses the 14-point font, whatever font the text is drawn with.
        val urls = urlUtils.findUrlInText(text, FontUtils.FONT_14)

        while (matcher.find()) {
            val matcherStart = matcher.start()
            var isEmojiInUrl = false
            urls.forEach { url -> if (matcherStart in url.first .. url.second) { isEmojiInUrl = true } }

            if (!isEmojiInUrl) {
                val foundEmoji = matcher.group(0)
                emojiList.add(Pair(matcherStart + offset, foundEmoji))
            }
        }

        return emojiList
    }

    override fun stringToChatPart(stringInitial: String, staticWidth: Double?, noLinkedMessage: Boolean): ArrayList<IChatPart> {
        val list = arrayListOf<IChatPart>()
        // ASCII and Unicode emoji are converted to shortnames first, so every text part holds the
        // same form.
        var text = emojiDecoder.replaceAsciiAndUnicodeToShortNames(stringInitial)

        if (!text.contains("====================")) {
            list.add(TextChatPart(text.trim(), this, staticWidth))
            return list
        }

        val quotesList = arrayListOf<String>()
        var recentQuote: String? = null
        RegexHolder.QUOTES_ALL_PATTERN.findAll(text).forEach { m ->
            recentQuote = m.groups[1]?.value
            recentQuote?.let {
                quotesList.add(it)
                // Only the first copy is replaced, and only when it sits between newlines; a quote
                // without those newlines leaves no marker, and its text stays inside a text part.
                if (text.contains(it)) text = text.replaceFirst("\n${recentQuote!!}\n", "QUOTE")
            }
        }

        if (quotesList.isEmpty()) {
            list.add(TextChatPart(text.trim(), this, staticWidth))
            return list
        }


        val localQuotesList: Iterator<String> = quotesList.iterator()
        val localTexts = text.split("====================").toMutableList()
        // Splitting leaves empty strings at the ends and between adjacent separators; these are
        // dropped so they do not become blank parts.
        localTexts.removeAll { it == "" }
        localTexts.forEach { content ->
            if (content.trim() != "QUOTE" || !localQuotesList.hasNext()) {
                list.add(TextChatPart(content.trim(), this, staticWidth))
            } else {
                // When noLinkedMessage is false, a marker adds no part and the iterator is not
                // advanced, so the next marker receives this same quote.
                if (noLinkedMessage) {
                    val quote = localQuotesList.next()
                    val quoteParts = RegexHolder.QUOTES_ONE_PATTERN.find(quote)
                    // Groups that fail to match become empty strings, so QuoteChatPart always
                    // receives three non-null values.
                    val partOne = quoteParts?.groups?.get(1)?.value ?: ""
                    val partTwo = quoteParts?.groups?.get(2)?.value ?: ""
                    val partThree = quoteParts?.groups?.get(3)?.value ?: ""
                    list.add(QuoteChatPart(partOne, partTwo, partThree, this))
                }
            }
        }

        return list
    }

    /**
     * Returns the last separator-delimited piece, or the second piece when the last is blank:
     * "A====B====" splits into "A", "B", "" and yields "B". Text without a separator is returned
     * unchanged.
     */
    override fun getImportantContentFromQuote(originalString: String): String {
        val content: String
        if (originalString.contains("====================")) {
            val list = originalString.split("====================")
            content = list.last().trim().ifEmpty {
                list[1].trim()
            }
        } else content = originalString

        return content
    }

    /**
     * Returns author, date and body. Both author and date stay null unless the message is a single
     * non-forwarded quote.
     */
    override fun quoteStringRecast(text: String): Triple<String?, String?, String> {
        var author: String? = null
        var date: String? = null
        if (!text.contains("====================")) return Triple(author, date, text.trim('\n', ' '))

        var text = text.trim('\n', ' ')
        val quotesList = arrayListOf<String>()
        var recentQuote: String? = null
        RegexHolder.QUOTES_ALL_PATTERN.findAll(text).forEach { m ->
            recentQuote = m.groups[1]?.value
            recentQuote?.let {
                quotesList.add(it)
                // Unlike stringToChatPart, this replaces every copy of the quote that sits between
                // newlines.
                if (text.contains(it)) text = text.replace("\n${recentQuote!!}\n", "QUOTE")
            }
        }


        if (quotesList.isEmpty()) return Triple(author, date, text.trim('\n', ' '))

        val localQuotesList: Iterator<String> = quotesList.iterator()
        val localTexts = text.split("====================").toMutableList()
        localTexts.removeAll { it == "" }
        var newString = ""

        // Пересылка должна обрабатываться так же, как несколько сообщений, а не как одно
        val isOneMessageInnerMessageReply = localTexts.size == 1 && recentQuote?.let { IChatFeedUtils.isForwardedMessage(it) } != true
        if (isOneMessageInnerMessageReply) {
            val quote = localQuotesList.next()
            val quoteParts = RegexHolder.QUOTES_ONE_PATTERN.find(quote)
            author = quoteParts?.groups?.get(1)?.value
            date = quoteParts?.groups?.get(2)?.value
            val content = quoteParts?.groups?.get(3)?.value ?: ""
            newString += content
            return Triple(author, date, newString.trim('\n', ' '))
        } else {
            localTexts.forEach { content ->
                if (content == "QUOTE" && localQuotesList.hasNext()) {
                    val quote = localQuotesList.next()
                    val quoteParts = RegexHolder.QUOTES_ONE_PATTERN.find(quote)
                    val partOne = quoteParts?.groups?.get(1)?.value
                    var partTwo: String? = ""
                    var partThree: String? = ""
                    // A quote without a recognisable author keeps all its lines, each prefixed
                    // with ">".
                    if (partOne == null) {
                        newString += ">" + quote.replace("\n", "\n>")
                        newString += "\n"
                    } else {
                        partTwo = quoteParts.groups[2]?.value ?: ""
                        // An author "A" and date "D" give the header ">A [D]:" followed by the
                        // body, with every body line prefixed with ">".
                        newString += ">" + partOne + " [" + partTwo + "]:\n>"
                        partThree = quoteParts.groups[3]?.value
                        if (partThree != null) {
                            newString += partThree.replace("\n", "\n>")
                            newString += "\n"
                        } else {
                            newString += ">" + quote.replace("\n", "\n>")
                            newString += "\n"
                        }
                    }
                } else {
                    newString += content.trim() + "\n"
                }
            }

            // In this branch author and date remain null; all quotes are inlined as ">" lines
            // between the trimmed text pieces.
            return Triple(author, date, newString.trim('\n', ' '))
        }
    }

    /**
     * The padding is one point larger on macOS; Windows, Linux and every other OS share the same
     * value.
     */
    override val placeholderDateTextPadding: Double =
        when (context.os) {
            IApplicationContext.OS.WINDOWS -> 8.0
            IApplicationContext.OS.MAC -> 9.0
            IApplicationContext.OS.LINUX -> 8.0
            else -> 8.0
        }

    override val placeholderNewMessageTextPadding: Double =
        when (context.os) {
            IApplicationContext.OS.WINDOWS -> 7.0
            IApplicationContext.OS.MAC -> 8.0
            IApplicationContext.OS.LINUX -> 7.0
            else -> 7.0
        }

    /**
     * The underline offset is 1 on Windows, 3 on macOS and 0 on Linux and any other OS.
     */
    override val underlineLinkDelta: Double =
        when (context.os) {
            IApplicationContext.OS.WINDOWS -> 1.0
            IApplicationContext.OS.MAC -> 3.0
            IApplicationContext.OS.LINUX -> 0.0
            else -> 0.0
        }

    override val deltaYHintCounterText: Double =
        when (context.os) {
            IApplicationContext.OS.WINDOWS -> 15.5
            IApplicationContext.OS.MAC -> 16.5
            IApplicationContext.OS.LINUX -> 15.5
            else -> 15.5
        }
}
