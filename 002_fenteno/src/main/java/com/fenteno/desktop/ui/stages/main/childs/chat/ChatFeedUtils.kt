/*
 * Turns chat message text into display pieces, and holds the layout sizes, colors and icons the
 * chat feed draws with. Emoji handling runs through EmojiDecoder.shortnameRegexp. Matches that
 * start inside a URL found by UrlUtils are skipped, the rest become emoji spans sized by Target,
 * and the text between them goes to UrlUtils.spanUrls. Quoted messages are recognised by a
 * separator run of '=' characters. QUOTES_ALL_PATTERN captures each quote, which is swapped for a
 * QUOTE marker before splitting on the separator, so the pieces can be paired back with the quotes
 * in order. The same marker scheme drives the quote-only check, the split into TextChatPart and
 * QuoteChatPart, and the rewrite into '>'-prefixed text.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.style.objects.Icon
import com.fenteno.desktop.base.utils.RegexHolder
import com.fenteno.desktop.ui.custom.chat.part.IChatPart
import com.fenteno.desktop.ui.custom.chat.part.textflow.QuoteChatPart
import com.fenteno.desktop.ui.custom.chat.part.textflow.TextChatPart
import com.fenteno.desktop.ui.custom.chat.spans.ChatSpan
import com.fenteno.desktop.ui.custom.chat.spans.EmojiChatItem
import com.fenteno.desktop.ui.custom.chat.spans.TextChatItem
import com.fenteno.desktop.utils.UrlUtils
import com.fenteno.desktop.utils.emoji.EmojiController
import com.fenteno.desktop.utils.emoji.EmojiDecoder
import com.fenteno.desktop.utils.emoji.EmojiDecoder.Target
import com.fenteno.desktop.utils.emoji.models.Emoji
import com.sun.jna.Platform
import java.util.regex.Pattern
import javafx.scene.image.Image
import javafx.scene.paint.Color
import javafx.scene.text.Font

object ChatFeedUtils {
    const val STATUS_ICON_WIDTH = 22.0
    const val STATE_ICON_HEIGHT = 16.0

    const val STOP_SYMBOLS = "\n\r\b\t \\~!@#\$%^&*()_+`\u2116;%:?-=[]{};<.>,/\uFFFC\"'"
    const val STOP_SYMBOLS_NO_DOTS = "\n\r\b\t \\~!@#\$%^&*()_+`\u2116;%:?-=[]{};<>,/\uFFFC\"'"
    const val STOP_SYMBOLS_NO_DASH = "\n\r\b\t \\~!@#\$%^&*()_+`\u2116;%:?=[]{};<.>,/\uFFFC\"'"

    const val EMOJI_WIDTH = 32.0
    const val EMOJI_CROP_FACTOR = 4

    const val NEW_MESSAGE_PLACEHOLDER_HEIGHT = 33.0
    const val NEW_MESSAGE_PLACEHOLDER_PADDING_BOTTOM = 12.0
    const val NEW_MESSAGE_PLACEHOLDER_PADDING_TOP = 12.0

    const val SELECTION_CELL_PADDING = 4.0

    const val DATE_PLACEHOLDER_HEIGHT = 33.0
    /**
     * Evaluated once, when the object is initialized, from the JNA OS check: macOS gets 9.0, while
     * Windows, Linux and any other OS share 8.0.
     */
    val PLACEHOLDER_DATE_TEXT_PADDING = when {
        Platform.isWindows() -> 8.0
        Platform.isMac() -> 9.0
        Platform.isLinux() -> 8.0
        else -> 8.0
    }
    /**
     * Same scheme as the date padding and one point lower on every OS: 8.0 on macOS, 7.0
     * elsewhere.
     */
    val PLACEHOLDER_NEW_MESSAGE_TEXT_PADDING = when {
        Platform.isWindows() -> 7.0
        Platform.isMac() -> 8.0
        Platform.isLinux() -> 7.0
        else -> 7.0
    }

    const val MAX_WIDTH_TO_RIGHT_PAINT: Double = 840.0
    /**
     * These width limits are fractions of 1, so 0.75 stands for three quarters and 0.9 for nine
     * tenths.
     */
    const val CLOUD_MAX_WIDTH_PERCENT = 0.75
    const val TICKET_MESSAGE_CLOUD_MAX_WIDTH_PERCENT = 0.9

    val COLOR_GREY_TEXT = Colors.GREY_80
    val COLOR_BODY_OWN_MESSAGE: Color = Colors.BLUE_PALE_HOVER
    val COLOR_BODY_NOT_OWN_MESSAGE: Color = Colors.WHITE
    val COLOR_BODY_SYSTEM_MESSAGE: Color = Colors.ORANGE_PALE_LIGHT
    val SELECTION_COLOR: Color = Colors.BLUE_PALE
    val SELECTION_COLOR_FOR_IMAGE: Color = Colors.BLUE_PALE_HOVER_TRANSPARENT
    val SELECTION_CELL_COLOR: Color = Colors.BLUE_PALE_HOVER_TRANSPARENT
    val COLOR_PLACEHOLDER_IMAGE: Color = Colors.WHITE
    val COLOR_NOTIFICATION_PARTNER_TITLE = Colors.BLUE
    val COLOR_NOTIFICATION_BUTTON = Colors.BLUE
    val COLOR_NOTIFICATION_BUTTON_TRANSPARENT = Colors.BLUE_HOVER
    val COLOR_DEFAULT_TEXT = Colors.GREY_90
    val COLOR_DEFAULT_SELECTED_TEXT = Colors.WHITE
    val COLOR_CHAT_LINK = Colors.BLUE
    val COLOR_QUOTE_LINE: Color = Colors.GREY_50
    val COLOR_QUOTE_AUTOR: Color = Colors.BLUE

    const val TIME_BOTTOM_AND_LEFT_PADDING = 6.0
    /**
     * macOS 3.0, Windows 1.0, Linux and unknown systems 0.0.
     */
    val UNDERLINE_LINK_DELTA = when {
        Platform.isWindows() -> 1.0
        Platform.isMac() -> 3.0
        Platform.isLinux() -> 0.0
        else -> 0.0
    }
    const val STATUS_ICON_LEFT_PADDING = 6.0
    const val AUTHOR_LABEL_HEIGHT = 20.0
    const val TEXT_MESSAGE_LEFT_AND_RIGHT_PADDING = 12.0
    const val IMAGE_MESSAGE_LEFT_AND_RIGHT_PADDING = 7.0
    const val MINIMAL_NON_BLURRED_PICTURE_WIDTH = 80
    const val MINIMAL_PICTURE_WIDTH = 200
    const val COMMENT_PANE_HEIGHT = 32.0
    const val LEAVE_COMMENT_MINIMUM_WIDTH = 220.0
    const val TEXT_MESSAGE_TOP_AND_BOTTOM_PADDING = 8.0
    const val IMAGE_MESSAGE_TOP_AND_BOTTOM_PADDING = 4.0
    /**
     * 16.5 on macOS, 15.5 on every other system.
     */
    val DELTA_Y_HINT_COUNTER_TEXT = when{
        Platform.isWindows() -> 15.5
        Platform.isMac() -> 16.5
        Platform.isLinux() -> 15.5
        else -> 15.5
    }

    /**
     * Reports whether any substring matches the shortname regex. Unlike findEmojis, it neither
     * skips matches inside URLs nor checks that the shortname names a known emoji.
     */
    fun isEmojiPatternInString(text: String): Boolean{
        val pattern = Pattern.compile(EmojiDecoder.shortnameRegexp)
        val matcher = pattern.matcher(text)
        return matcher.find()
    }

    /**
     * Returns every shortname-regex match outside URLs as (start + offset, matched text), in order
     * of appearance, without checking it against EmojiController. The offset lets a caller that
     * searched a substring get positions in the enclosing text; e.g. a match at 4 with offset 10
     * is reported at 14. URLs are located with the fixed FONT_14, whatever font the text is drawn
     * in.
     */
    fun findEmojis(text: String, offset: Int = 0): ArrayList<Pair<Int, String>>{
        val emojiList = ArrayList<Pair<Int,String>>()
        val pattern = Pattern.compile(EmojiDecoder.shortnameRegexp)
        val matcher = pattern.matcher(text)
        val urls = UrlUtils.findUrlInText(text, FontUtils.FONT_14)
        while (matcher.find()){
            val matcherStart = matcher.start()
            var isEmojiInUrl = false
            urls.forEach {
                // A match is dropped when its start lies within a URL range, with first and second
                // as the bounds and both ends included. Only the start is tested, so a match that
                // begins just before a URL is kept.
                if (matcherStart <= it.second && it.first <= matcherStart){
                    isEmojiInUrl = true
                }
            }
            if (isEmojiInUrl) continue
            val foundEmoji = matcher.group(0)
            emojiList.add(Pair(matcherStart + offset, foundEmoji))
        }
        return emojiList
    }

    /**
     * Builds the span list in two passes. The first pass collects regex matches outside URLs whose
     * shortname EmojiController resolves. It also strips every matched shortname, known or not,
     * from a copy of the text to decide whether the message is emoji-only. The second pass walks
     * the collected matches in order, emitting URL-aware text spans for the gaps and an
     * EmojiChatItem per emoji. Example: a 12-character string with an emoji at [3,8) yields spans
     * for [0,3), the emoji, then spans for [8,12).
     */
    fun stringToSpans(stringInitial: String, target: Target = Target.CHAT_MESSAGE_TEXT, colorText: Color? = null, font: Font = FontUtils.FONT_14, useSmallEmojis: Boolean = false): ArrayList<ChatSpan> {
        val spans = ArrayList<ChatSpan>()
        val pattern = Pattern.compile(EmojiDecoder.shortnameRegexp)
        val matcher = pattern.matcher(stringInitial)
        val emojiList = ArrayList<Triple<Int, Int, String>>()
        var resultWithoutEmoji = stringInitial
        val urls = UrlUtils.findUrlInText(stringInitial, font)
        while (matcher.find()){

            val matcherStart = matcher.start()
            val matcherEnd = matcher.end()

            var isEmojiInUrl = false
            urls.forEach {
                if (matcherStart <= it.second && it.first <= matcherStart){
                    isEmojiInUrl = true
                }
            }
            if (isEmojiInUrl) continue

            val foundEmoji = matcher.group(0)!!
            val emojiObject = findEmoji(foundEmoji)
            if (emojiObject != null){
                emojiList.add(Triple(matcherStart, matcherEnd, foundEmoji))
            }
            // replace removes every occurrence of this shortname, so a repeated emoji is cleared
            // on its first match; the resulting string only feeds hasEmojiOnly.
            resultWithoutEmoji = resultWithoutEmoji.replace(foundEmoji, "")
        }

        val hasEmojiOnly = resultWithoutEmoji.isBlank()

        var letterPosition = 0
        // With no resolvable emoji, the whole string goes straight to UrlUtils.spanUrls; a null
        // result from it leaves the list empty.
        if(!emojiList.isNotEmpty()) {
            val s = stringInitial.substring(letterPosition, stringInitial.length)
            UrlUtils.spanUrls(s, colorText, font)?.let { spans.addAll(it) }
            return spans
        }
        var emojiCount = 0
        // letterPosition always equals the end of the last emitted emoji. Each gap substring
        // therefore runs from there to the next match start, and no character is emitted twice.
        while (letterPosition <= stringInitial.length && emojiCount < emojiList.size){
            val start = emojiList[emojiCount].first
            val end = emojiList[emojiCount].second
            if(start == -1 || end == 0) break
            val emojiObject = findEmoji(emojiList[emojiCount].third)
            // Adjacent emojis have start equal to letterPosition, so no empty text span is added
            // between them.
            if(start > letterPosition) {
                val s = stringInitial.substring(letterPosition, start)
                UrlUtils.spanUrls(s, colorText, font)?.let { spans.addAll(it) }
            }
            if (emojiObject != null){
                val shortCode = emojiObject.shortCode
                val d =
                    when(target){
                        // The large 32.0 size is used only for chat message text that is nothing
                        // but shortnames and whitespace, and only when useSmallEmojis is false.
                        // E.g. two emojis and a space get 32.0, while the same two with one letter
                        // get 20.0.
                        Target.CHAT_MESSAGE_TEXT -> if (hasEmojiOnly && !useSmallEmojis) 32.0 else 20.0
                        Target.CHAT_MESSAGE_QUOTE -> 20.0
                        Target.CHAT_EDIT_TEXT -> 20.0
                        Target.LIST_LAST_MESSAGE -> 18.0
                    }
                spans.add(EmojiChatItem(shortCode, d))
            } else {
                val s = stringInitial.substring(start, end)
                spans.add(TextChatItem(s, font, colorText))
            }
            letterPosition = end
            emojiCount ++
        }
        // The tail after the last emoji is always passed on, even when empty, and adds whatever
        // spanUrls returns for it.
        val s = stringInitial.substring(letterPosition, stringInitial.length)
        UrlUtils.spanUrls(s, colorText, font)?.let { spans.addAll(it) }

        return spans
    }

    /**
     * Any exception from EmojiController becomes null, so callers treat a failing lookup like an
     * unknown shortname.
     */
    private fun findEmoji(foundEmoji: String?):Emoji?{
        return try {
            EmojiController.findEmojiByShortName(foundEmoji)
        } catch (e: Exception){
            null
        }
    }

    /**
     * Returns true only when each quote captured by QUOTES_ALL_PATTERN is replaced by a QUOTE
     * marker and the text then splits on the separator into exactly one non-empty piece equal to
     * that marker. Example: separator + "\n" + quote + "\n" + separator becomes separator +
     * "QUOTE" + separator, which splits into "", "QUOTE", "" and filters down to "QUOTE". Text
     * before or after, or a second quote, leaves more pieces and gives false.
     */
    fun isTextQuoteOnly(messageText: String): Boolean{
        var text = messageText
        if (!text.contains("====================")) return false
        // findAll scans the string as it was on entry, so later replacements on text do not change
        // which matches are visited. Only a newline-enclosed quote is replaced, and only its first
        // occurrence.
        RegexHolder.QUOTES_ALL_PATTERN.findAll(text).forEach {
            val fullQuote = it.groups[1]?.value
            if (fullQuote != null && text.contains(fullQuote))
                text = text.replaceFirst("\n$fullQuote\n", "QUOTE")
        }
        val splitParts = text.split("====================").toMutableList().filter{ it != ""}
        val o = splitParts.find { it  == "QUOTE" }
        if (o != null && splitParts.size == 1) return true
        return false
    }

    /**
     * Splits a message into display parts in document order. Plain pieces become trimmed
     * TextChatPart objects carrying staticWidth, and quote pieces become QuoteChatPart objects.
     * Text without the separator, or with no QUOTES_ALL_PATTERN capture, yields a single
     * TextChatPart. When noLinkedMessage is false, a quote piece produces no part at all.
     */
    fun stringToChatPart(stringInitial: String, staticWidth: Double? = null, noLinkedMessage: Boolean): ArrayList<IChatPart> {
        val list = ArrayList<IChatPart>()
        // The emoji conversion runs before quote detection, so quote captures and QUOTE markers
        // are found in the converted text.
        var replacedText: String = EmojiDecoder.replaceAsciiAndUnicodeToShortNames(stringInitial)

        if (!replacedText.contains("====================")){
            list.add(TextChatPart(replacedText.trim(), staticWidth))
            return list
        }

        val quotesList = ArrayList<String>()
        RegexHolder.QUOTES_ALL_PATTERN.findAll(replacedText).forEach {
            val fullQuote = it.groups[1]?.value
            if (fullQuote != null) {
                quotesList.add(fullQuote)
                if (replacedText.contains(fullQuote)) {
                    replacedText = replacedText.replaceFirst("\n$fullQuote\n", "QUOTE")
                }
            }
        }
        if (quotesList.isEmpty()){
            list.add(TextChatPart(replacedText.trim(), staticWidth))
            return list
        }

        // Quotes are consumed in capture order, pairing the n-th marker piece with the n-th quote;
        // a piece counts as a quote when it merely contains the marker.
        val quotesIterator = quotesList.iterator()
        val splitParts = replacedText.split("====================").filter{ it != ""}.toMutableList()
        splitParts.forEach { part ->
            if (part.contains("QUOTE") && quotesIterator.hasNext()) {
                if (noLinkedMessage){
                    var quote = quotesIterator.next()

                    val lines = quote.lines()
                    val resultLines = mutableListOf<String>()
                    // Example: for the lines "X", ">hi", where "X" matches FIO_LINE_PATTERN, only
                    // ">hi" remains. The last line is always kept, because its nextLine is null.
                    for (i in lines.indices) {
                        val line = lines[i]
                        val nextLine = if (i + 1 < lines.size) lines[i + 1] else null

                        // Проверяем паттерн ФИО
                        val isFioLine = RegexHolder.FIO_LINE_PATTERN.matches(line)

                        // Проверяем что следующая строка начинается с ">"
                        val nextIsQuote = nextLine?.startsWith(">") ?: false

                        // Если это не текущая строка не ФИО или следующая не цитата - оставляем
                        if (!isFioLine || !nextIsQuote) {
                            resultLines.add(line)
                        }
                    }

                    val resultText = resultLines.joinToString("\n")
                    quote = resultText
                    // The filtered quote text goes in the third argument; the first two are passed
                    // as empty strings.
                    list.add(QuoteChatPart("", "", quote))
                }
            } else {
                list.add(TextChatPart(part.trim(), staticWidth))
            }
        }
        return list
    }

    /**
     * Keeps the last separator piece, trimmed, and falls back to the second piece if that one is
     * blank. Example: "a" + separator + "b" + separator splits into "a", "b", "" and returns "b".
     * A string containing the separator always splits into at least two pieces, so parts[1]
     * exists. Text without a separator is returned unchanged and untrimmed.
     */
    fun getImportantContentFromQuote(originalString: String): String{
        var result = originalString
        if (result.contains("====================")){
            val parts = result.split("====================")
            val lastPart = parts.last().trim()
            result = if (lastPart.isEmpty())
                parts[1].trim()
            else
                lastPart
        }
        return result
    }

    /**
     * Returns (author, date, text). Without the separator or any quote capture, author and date
     * are null and the text is only trimmed of newlines and spaces. A single non-forwarded piece
     * is parsed by QUOTES_ONE_PATTERN into author (group 1), date (group 2) and body (group 3).
     * Otherwise the message is rebuilt as plain text with each quote written as '>'-prefixed
     * lines, and author and date stay null.
     */
    fun quoteStringRecast(text: String): Triple<String?, String?, String> {
        var pseudoAuthor: String? = null
        var pseudoDate: String? = null
        if (!text.contains("====================")) return Triple(pseudoAuthor, pseudoDate, text.trim('\n', ' '))
        var recastText = text.trim('\n', ' ')

        val quotesList = ArrayList<String>()
        var fullQuote: String? = null
        RegexHolder.QUOTES_ALL_PATTERN.findAll(recastText).forEach {
            fullQuote = it.groups[1]?.value
            if (fullQuote != null) {
                quotesList.add(fullQuote!!)
                if (recastText.contains(fullQuote!!)) {
                    // Unlike stringToChatPart, this uses replace, so every newline-enclosed copy
                    // of the quote becomes a marker.
                    recastText = recastText.replace("\n$fullQuote\n", "QUOTE")
                }
            }
        }
        if (quotesList.isEmpty()) return Triple(pseudoAuthor, pseudoDate, text.trim('\n', ' '))

        val quotesIterator = quotesList.iterator()
        var splitParts = recastText.split("====================").filter{ it != ""}.toMutableList()

        // After the loop, fullQuote holds the capture of the last match, which is null if that
        // match has no group 1; only that last quote decides whether the message counts as
        // forwarded.
        val isForwardedMessage = fullQuote != null && isForwardedMessage(fullQuote!!)
        recastText = ""

        // A forwarded message skips this shortcut even with a single piece and goes through the
        // rebuild below.
        if (splitParts.size == 1 && !isForwardedMessage){
            val quote = quotesIterator.next()
            val quoteParts = RegexHolder.QUOTES_ONE_PATTERN.find(quote)
            pseudoAuthor = quoteParts?.groups?.get(1)?.value
            pseudoDate = quoteParts?.groups?.get(2)?.value
            quoteParts?.groups?.get(3)?.value?.let {
                recastText += it
            }
            return Triple(pseudoAuthor, pseudoDate, recastText.trim('\n', ' '))
        }

        // Here only a piece exactly equal to QUOTE is treated as a quote. Example: author "Ann",
        // date "d" and body "x\ny" become ">Ann [d]:\n>x\n>y\n", and a missing date leaves "[]".
        // Other pieces are trimmed and end with a newline.
        splitParts.forEach { part ->
            if (part == "QUOTE" && quotesIterator.hasNext()) {
                val quote = quotesIterator.next()
                val quoteParts = RegexHolder.QUOTES_ONE_PATTERN.find(quote)
                val partOne = quoteParts?.groups?.get(1)?.value
                if(quoteParts != null && partOne != null) {
                    val value1 = quoteParts.groups[2]?.value ?: ""
                    recastText += ">" + partOne + " [" + value1 + "]:\n>"
                    val partTwo = quoteParts.groups[3]?.value
                    if (partTwo != null) {
                        recastText += partTwo.replace("\n", "\n>")
                        recastText += "\n"
                    }else {
                        recastText += ">" + quote.replace("\n", "\n>")
                        recastText += "\n"
                    }
                } else {
                    // When QUOTES_ONE_PATTERN finds no match or no author, the whole quote is
                    // prefixed line by line with '>'.
                    recastText += ">" + quote.replace("\n", "\n>")
                    recastText += "\n"
                }
            } else {
                recastText += part.trim() + "\n"
            }
        }
        return Triple(pseudoAuthor, pseudoDate, recastText.trim('\n', ' '))
    }

    /**
     * Case-sensitive prefix test against one English and two Russian phrases; leading whitespace
     * makes it false.
     */
    fun isForwardedMessage(text: String): Boolean{
        return (text.startsWith("Forwarded from") ||
                text.startsWith("Переслано от") ||
                text.startsWith("Переслано из")
                )
    }

    const val HINT_MARKER_SIZE = 24.0
    const val AVATAR_WIDTH = 32.0
    const val AVATAR_WIDTH_PADDING = 10.0
    const val AVATAR_CIRCLE_RADIUS = 16.0
    const val MESSAGE_RIGHT_PADDING = 12.0
    const val MESSAGE_LEFT_PADDING = 16.0
    const val MATCHING_AUTHOR_BETWEEN_PADDING_TOP = 8.0
    const val IMAGE_ROUND_RECT_RADIUS = 19.0
    const val REPORT_SHIELD_ROUND_RECT_RADIUS = 10.0
    const val NOTIFICATION_PARTNER_MESSAGE_MAX_WIDTH = 400.0
    const val NOTIFICATION_PARTNER_BUTTON_HEIGHT = 41.0
    const val NOTIFICATION_PARTNER_BUTTON_MIN_WIDTH = 280.0
    const val NOTIFICATION_PARTNER_BUTTON_TOP_PADDING = 8.0
    const val NOTIFICATION_PARTNER_BUTTON_BOTTOM_PADDING = 5.0
    const val NOTIFICATION_PARTNER_BUTTON_TEXT_MARGIN = 20.0f
    const val CHAT_PART_MARGIN = 8.0
    const val QUOTE_DELIMITER_WIDTH = 32.0
    const val QUOTE_DELIMITER_RIGHT_PADDING = 11.0
    const val QUALITY_BUTTONS_HEIGHT = 48.0
    const val QUALITY_BUTTONS_PADDING_TOP = 8.0
    const val QUALITY_SMALL_SIZE = 24.0
    const val QUALITY_SMALL_ICON_PADDING_LEFT = 5.0
    const val QUALITY_SMALL_ICON_PADDING_RIGHT = 8.0

    const val MESSAGE_PIN_WIDTH_EXTENSION = 22.0

    /**
     * Each lookup runs once, when the object is initialized; every field is nullable, following
     * the nullable Icons lookup, and these fields take its regular variant.
     */
    val MESSAGE_PIN = Icons["message-pin"]?.regular
    val MESSAGE_PIN_WHITE = Icons["message-pin-white"]?.regular
    val MESSAGE_PIN_DOUBLE = Icons["message-pin-double"]?.regular
    val MESSAGE_PIN_DOUBLE_WHITE = Icons["message-pin-double-white"]?.regular
    val STATUS_ICON_SENDED = Icons["message-sended"]?.regular
    val STATUS_ICON_READED = Icons["message-readed"]?.regular
    val STATUS_ICON_SENDING = Icons["message-sending"]?.regular
    val STATUS_ICON_ERROR = Icons["message-error"]?.regular
    val STATUS_ICON_SENDED_LIGHT = Icons["message-sended-light"]?.regular
    val STATUS_ICON_READED_LIGHT = Icons["message-read-light"]?.regular
    val STATUS_ICON_SENDING_LIGHT = Icons["message-sending-light"]?.regular
    val ICON_COMMENT = Icons["comment"]?.regular
    val ICON_COMMENT_RDA = Icons["comment-rda"]?.regular
    val ICON_COMMENT_QUALITY = Icons["comment-quality"]?.regular
    val ICON_COMMENT_CALL = Icons["comment-call"]?.regular
    /**
     * These fields hold the Icons lookup result itself rather than its regular variant, so the
     * variant is picked where they are used.
     */
    val ICO_CHAT_FILE_WHITE_OWN = Icons["system-message-file-white-own"]
    val ICO_CHAT_FILE_WHITE_DISOWN = Icons["system-message-file-white-disown"]
    val ICO_CHAT_FILE_BIG = Icons["system-message-file-big"]
    val ICO_CHAT_FILE_DOWNLOADING_GRAY_OWN = Icons["system-message-file-action-cancel-gray-own"]
    val ICO_CHAT_FILE_DOWNLOADING_GRAY_DISOWN = Icons["system-message-file-action-cancel-gray-disown"]
    val ICO_CHAT_CALL_DOWNLOADING_GRAY_OWN = Icons["call-message-action-cancel-own"]
    val ICO_CHAT_CALL_DOWNLOADING_GRAY_DISOWN = Icons["call-message-action-cancel-disown"]
    val ICO_CHAT_FILE_DOWNLOADING_WHITE = Icons["system-message-file-action-cancel-white"]
    val ICO_CHAT_FILE_READY_GRAY_OWN = Icons["system-message-file-action-available-gray-own"]
    val ICO_CHAT_FILE_READY_GRAY_DISOWN = Icons["system-message-file-action-available-gray-disown"]
    val ICO_CHAT_FILE_READY_WHITE = Icons["system-message-file-action-available-white"]
    val ICO_CHAT_FILE_RETRY_GRAY_OWN = Icons["system-message-file-action-retry-gray-own"]
    val ICO_CHAT_FILE_RETRY_GRAY_DISOWN = Icons["system-message-file-action-retry-gray-disown"]
    val ICO_CHAT_FILE_RETRY_WHITE = Icons["system-message-file-action-retry-white"]
    val ICO_CHAT_CALL_DOWNLOADING_OWN = Icons["call-message-download-own"]
    val ICO_CHAT_CALL_DOWNLOADING_DISOWN = Icons["call-message-download-disown"]
    val ICO_CHAT_CALL_PAUSE = Icons["call-message-pause"]
    val ICO_CHAT_CALL_PLAY_OWN = Icons["call-message-play-own"]
    val ICO_CHAT_CALL_PLAY_DISOWN = Icons["call-message-play-disown"]
    val ICO_CHAT_CALL_CANCEL = Icons["call-message-cancel"]
    val ICO_MESSAGE_TICKET = Icons["system-message-ticket"]
    val ICO_MESSAGE_CALL_OWN = Icons["system-message-call-own"]
    val ICO_MESSAGE_CALL_DISOWN = Icons["system-message-call-disown"]
    val ICO_MESSAGE_CALL_RED_OWN = Icons["system-message-call-red-own"]
    val ICO_MESSAGE_CALL_RED_DISOWN = Icons["system-message-call-red-disown"]
    val ICO_MESSAGE_CALL_REROUTE = Icons["system-message-call-reroute"]
    val ICO_MESSAGE_RA_BLUE_OWN = Icons["system-message-ra-blue-own"]
    val ICO_MESSAGE_RA_BLUE_DISOWN = Icons["system-message-ra-blue-disown"]
    val ICO_MESSAGE_RA_RED_OWN = Icons["system-message-ra-red-own"]
    val ICO_MESSAGE_RA_RED_DISOWN = Icons["system-message-ra-red-disown"]
    val ICO_PLACE_HOLDER_IMAGE = Icons["message-image-placeholder"]?.regular
    val QUOTE_IMAGE = Icons["quote"]?.regular
    val ICO_QUALITY_BAD = Icons["chat-quality-rate-bad"]?.regular
    val ICO_QUALITY_GOOD = Icons["chat-quality-rate-good"]?.regular
    val ICO_QUALITY_GOOD_SMALL = Icons["chat-quality-rate-good-small"]?.regular
    val ICO_QUALITY_BAD_SMALL = Icons["chat-quality-rate-bad-small"]?.regular

    val ICO_CHAT_TICKET_DEADLINE = Icons["home-deadline"]?.regular
    val ICO_CHAT_TICKET_DEADLINE_ERROR = Icons["home-deadline-error"]?.regular
    val ICO_PIN = Icons["pinned-chat"]?.regular
}
