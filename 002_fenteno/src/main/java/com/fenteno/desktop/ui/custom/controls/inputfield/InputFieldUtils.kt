/*
 * Turns message text into styled rich-text segments for the input field, and finds emoji
 * shortnames and web URLs in text. spanUrls is the outer entry: it splits text around accepted
 * URLs, emits each URL as a link object, and passes the text between URLs to stringToSpans, which
 * splits again around emoji shortnames and newlines. Both return a segment list paired with a
 * pseudo text, where each emoji becomes one object replacement character and URLs and plain text
 * keep their characters. A URL counts only when its TLD group, converted to ASCII and uppercased,
 * is in UrlUtils.tldSet. emojiRange and urlsRange report the same spans as index ranges without
 * building segments.
 */
package com.fenteno.desktop.ui.custom.controls.inputfield

import com.fenteno.desktop.chat.ui.components.controls.inputfield.EmojiObject
import com.fenteno.desktop.chat.ui.components.controls.inputfield.PseudoObject
import com.fenteno.desktop.chat.ui.components.controls.inputfield.TextStyle
import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.commonutils.RegexHolder
import com.fenteno.desktop.utils.UrlUtils
import com.fenteno.desktop.emoji.EmojiController
import com.fenteno.desktop.emoji.EmojiDecoder
import com.fenteno.desktop.emoji.models.Emoji
import java.net.IDN
import java.util.regex.Pattern
import javafx.scene.control.IndexRange
import javafx.scene.paint.Color
import kotlin.ranges.IntRange
import org.fxmisc.richtext.model.StyledSegment
import org.reactfx.util.Either

/**
 * Holds no mutable state, so every call builds fresh lists and results are never shared between
 * callers.
 */
object InputFieldUtils {
    private const val TAG = "InputFieldUtils"
    val COLOR_LINK = Colors.BLUE
    val UNDERLINE_MISS_SPELL_COLOR = Colors.RED

    /**
     * Base style for 14-point text. The NEWLINE styles set their own size of 14, so changing the
     * size here does not change them.
     */
    val DEFAULT_STYLE = TextStyle.textColor(Colors.GREY_90).updateFontSize(14)
    val NEWLINE_STYLE = TextStyle.textColor(Colors.GREY_90_ALPHA_85).updateFontSize(14)
    /**
     * Used for a newline whose preceding line is empty, so runs of blank lines get a different
     * grey than a newline that ends text.
     */
    val NEWLINE_AFTER_EMPTYLINE_STYLE = TextStyle.textColor(Colors.GREY_80).updateFontSize(14)
    /**
     * Keeps the 14-point size of DEFAULT_STYLE, swaps the color for COLOR_LINK and adds an
     * underline.
     */
    val LINK_STYLE =
        DEFAULT_STYLE.updateTextColor(COLOR_LINK).updateUnderline(true)
    val MISS_SPELL_STYLE =
        DEFAULT_STYLE.updateUnderlineColor(UNDERLINE_MISS_SPELL_COLOR)
    val UNDO_REDO_MEMORY_COUNT = 20
    /**
     * stringToSpans uses BIG_EMOJI_SIZE only for CHAT_MESSAGE_TEXT that holds nothing but emoji
     * and is converted with single set. In every other case it uses REGULAR_EMOJI_SIZE or 14.0.
     */
    val REGULAR_EMOJI_SIZE = 18.0
    val BIG_EMOJI_SIZE = 32.0
    val FIXED_EMOJI_SIZE = 26.0

    /**
     * Returns end-exclusive ranges of shortnames in string that EmojiController recognizes. It
     * returns null for empty input or when the regex finds nothing. If every match is unknown, it
     * returns an empty list.
     */
    fun emojiRange(string: String): ArrayList<IndexRange>? {
        if (string.isEmpty()) return null
        val spans = ArrayList<IndexRange>()
        var pseudoText = ""

        // The shortname pattern is compiled again on every call.
        val matcher = Pattern.compile(EmojiDecoder.shortnameRegexp).matcher(string)
        val emojiList = ArrayList<String>()

        var resultWithoutEmoji = string

        while (matcher.find()) {
            val foundEmoji = matcher.group(0)
            emojiList.add(foundEmoji)

            resultWithoutEmoji = resultWithoutEmoji.replace(foundEmoji, "")
        }

        if (emojiList.isEmpty()) return null

        var letterPosition = 0
        var emojiCount = 0
        var start: Int
        var end: Int

        while (letterPosition <= string.length && emojiCount < emojiList.size) {
            // The search starts at letterPosition, so a repeated shortname maps to its next
            // occurrence. For a shortname of length 3 at 0 and again at 4, the second search
            // starts at 3 and finds 4.
            start = string.indexOf(emojiList[emojiCount], letterPosition)
            end = string.indexOf(emojiList[emojiCount], letterPosition) + emojiList[emojiCount].length

            // A shortname that can no longer be found after the cursor ends the scan and keeps the
            // ranges found so far.
            if (start == -1 || end == 0) {
                break
            }

            var emojiObject: Emoji?
            try {
                emojiObject = EmojiController.findEmojiByShortName(emojiList[emojiCount])
            } catch (e: Exception) {
                emojiObject = null
            }

            // Unknown shortnames get no range, but the cursor still moves past them.
            if (emojiObject != null) {
                spans.add(IndexRange(start, end))
                pseudoText += "\uFFFC" // object replacement character stands in for the emoji
            }

            letterPosition = end
            emojiCount++
        }

        return spans
    }

    /**
     * Url for decode only public domains.
     */
    fun urlsRange(cs: String?): ArrayList<IntRange>? {
        // Null or empty text gives null rather than an empty list.
        if (cs == null) return null
        if (cs.isEmpty()) return null

        val rangeList = ArrayList<IntRange>()

        try {

            val matchResults = RegexHolder.WEB_URL.findAll(cs)
            // No regex match at all gives null. Matches that are all rejected by the TLD check
            // give an empty list instead.
            if (matchResults.count() == 0) return null

            for (matchResult in matchResults) {
                // Group 6 is used as the top-level domain. If that group did not take part in the
                // match, the URL is accepted without the TLD check.
                val tldMatch = matchResult.groups[6]
                if (tldMatch != null) {
                    try {
                        val tld = tldMatch.value
                        // The set lookup uses the uppercase ASCII form, so an internationalized
                        // TLD is converted to punycode before it is compared.
                        val asciiTld = IDN.toASCII(tld).uppercase()
                        if (!UrlUtils.tldSet.contains(asciiTld)) continue
                    } catch (e: IllegalArgumentException) {
                        LogUtils.warning(
                            TAG,
                            "Top level domain value = ${tldMatch.value}. Error - ${e.message}"
                        )
                        continue
                    }
                }

                val group = matchResult.groups[0]
                if (group != null) {
                    val urlMatch = group
                    val url = urlMatch.value
                    val start = urlMatch.range.first
                    // The range's last value is the index after the URL. A 10-character URL
                    // starting at 4 gives 4..14.
                    rangeList.add(IntRange(start, start + url.length))
                }
            }

        } catch (e: Error) {
            LogUtils.error(TAG, "Error when try parse web url from text")
        }

        return rangeList
    }

    /**
     * Url for decode only public domains.
     */
    fun spanUrls(cs: String?): Pair<ArrayList<StyledSegment<Either<String, PseudoObject?>, TextStyle>>, String>? {
        if (cs == null) return null
        if (cs.isEmpty()) return null

        var pseudoText = ""
        val spans = ArrayList<StyledSegment<Either<String, PseudoObject?>, TextStyle>>()
        // ps is the index of the first character of cs that has not yet become a segment.
        var ps = 0

        try {

            val matchResults = RegexHolder.WEB_URL.findAll(cs)
            // With no URL, the whole text goes through stringToSpans with single set. This is the
            // only path here where an emoji-only message can get BIG_EMOJI_SIZE.
            if (matchResults.count() == 0) {
                val pair = stringToSpans(cs, true)
                if (pair != null) {
                    spans.addAll(pair.first)
                    pseudoText += pair.second
                }

                return Pair(spans, pseudoText)
            }

            for (matchResult in matchResults) {
                val tldMatch = matchResult.groups[6]
                if (tldMatch != null) {
                    try {
                        val tld = tldMatch.value
                        val asciiTld = IDN.toASCII(tld).uppercase()
                        // For a rejected TLD, the text from ps through the end of the match is
                        // converted as ordinary text, so shortnames inside it still become emoji.
                        if (!UrlUtils.tldSet.contains(asciiTld)) {
                            val s = cs.substring(ps, matchResult.range.last + 1)
                            val pair = stringToSpans(s)
                            if (pair != null) {
                                spans.addAll(pair.first)
                                pseudoText += pair.second
                            }
                            ps = matchResult.range.last + 1
                            continue
                        }
                    } catch (e: IllegalArgumentException) {
                        LogUtils.warning(
                            TAG,
                            "Top level domain value = ${tldMatch.value}. Error - ${e.message}"
                        )
                        // ps is not advanced here, so the failed match's text is emitted later as
                        // part of the next gap or the tail.
                        continue
                    }
                }

                // Converts the plain text between the previous cursor position and this URL. When
                // the URL starts exactly at ps, there is no gap to convert.
                if (ps < matchResult.range.first) {
                    var s: String = cs.substring(ps, matchResult.range.first)
                    val pair = stringToSpans(s)
                    if (pair != null) {
                        spans.addAll(pair.first)
                        pseudoText += pair.second
                    }
                    ps = matchResult.range.first + 1
                }
                val group = matchResult.groups[0]
                if (group != null) {
                    val urlMatch = group
                    val url = urlMatch.value

                    // The URL becomes a single LinkObject segment. The pseudo text gets the URL's
                    // own characters, so offsets after it grow by the full URL length.
                    val either = Either.right<String, PseudoObject?>(LinkObject(url))
                    spans.add(StyledSegment(either, DEFAULT_STYLE))
                    pseudoText += url
                    ps = matchResult.range.last + 1
                }
            }

        } catch (e: Error) {
            LogUtils.error(TAG, "Error when try parse web url from text")
        }

        // Converts any text after the last handled match. Text ending exactly at a URL adds
        // nothing.
        if (ps < cs.length) {
            val s = cs.substring(ps, cs.length)
            val pair = stringToSpans(s)
            if (pair != null) {
                spans.addAll(pair.first)
                pseudoText += pair.second
            }
        }

        return Pair(spans, pseudoText)
    }

    /**
     * Splits string into plain-text, newline and emoji segments and builds the matching pseudo
     * text. Returns null for empty input. The target and single only affect emoji size.
     */
    fun stringToSpans(
        string: String,
        single: Boolean = false,
        target: EmojiDecoder.Target = EmojiDecoder.Target.CHAT_MESSAGE_TEXT
    ): Pair<ArrayList<StyledSegment<Either<String, PseudoObject?>, TextStyle>>, String>? {
        if (string.isEmpty()) return null

        val spans = ArrayList<StyledSegment<Either<String, PseudoObject?>, TextStyle>>()
        var pseudoText = ""

        val matcher = Pattern.compile(EmojiDecoder.shortnameRegexp).matcher(string)
        val emojiList = ArrayList<Triple<Int, Int, String>>()

        var resultWithoutEmoji = string

        // URL positions are found first so that shortname-like text inside a link is not turned
        // into an emoji.
        val urls = UrlUtils.findUrlInText(string, FontUtils.FONT_14)

        while (matcher.find()) {
            val matcherStart = matcher.start()
            val matcherEnd = matcher.end()

            var isEmojiInUrl = false
            for (it in urls) {
                // An emoji is skipped when its start lies between a URL pair's first and second,
                // both ends inclusive.
                if (matcherStart <= it.second && it.first <= matcherStart) {
                    isEmojiInUrl = true
                }
            }
            if (!isEmojiInUrl) {
                val foundEmoji = matcher.group(0)
                emojiList.add(Triple(matcherStart, matcherEnd, foundEmoji))
                resultWithoutEmoji = resultWithoutEmoji.replace(foundEmoji, "")
            }
        }

        // ":a: :b:" leaves " ", which gives true. ":a:\n:b:" leaves "\n", which gives false
        // because a newline breaks the emoji-only case.
        val hasEmojiOnly = resultWithoutEmoji.isBlank() && !resultWithoutEmoji.contains("\n")

        if (emojiList.size == 0) {
            // Each line becomes its own segment, empty lines included. "a\n" yields "a", a
            // newline, then an empty segment.
            val sl = string.split("\n")

            for (i in sl.indices) {
                spans.add(StyledSegment(Either.left(sl[i]), DEFAULT_STYLE))
                pseudoText += sl[i]
                if (i < sl.size - 1) {
                    // For "a\n\nb", the first newline gets NEWLINE_STYLE and the second gets
                    // NEWLINE_AFTER_EMPTYLINE_STYLE, because the line before it is empty.
                    if (sl[i] == "") {
                        spans.add(StyledSegment(Either.left("\n"), NEWLINE_AFTER_EMPTYLINE_STYLE))
                    } else {
                        spans.add(StyledSegment(Either.left("\n"), NEWLINE_STYLE))
                    }
                    pseudoText += "\n"
                }
            }
            return Pair(spans, pseudoText)
        }
        var letterPosition = 0
        var emojiCount = 0
        var start: Int
        var end: Int

        // Walks the accepted shortnames in match order, emitting the gap text before each one,
        // then the emoji itself.
        while (letterPosition <= string.length && emojiCount < emojiList.size) {
            start = emojiList[emojiCount].first
            end = emojiList[emojiCount].second

            if (start == -1 || end == 0) {
                break
            }

            var emojiObject: Emoji?
            try {
                emojiObject = EmojiController.findEmojiByShortName(emojiList[emojiCount].third)
            } catch (e: Exception) {
                emojiObject = null
            }

            // Gap text is split on newlines with the same styling rule as the no-emoji path.
            if (start > letterPosition) {
                val sl = string.substring(letterPosition, start).split("\n")
                for (i in sl.indices) {
                    spans.add(StyledSegment(Either.left(sl[i]), DEFAULT_STYLE))
                    pseudoText += sl[i]
                    if (i < sl.size - 1) {
                        if (sl[i] == "") {
                            spans.add(StyledSegment(Either.left("\n"), NEWLINE_AFTER_EMPTYLINE_STYLE))
                        } else {
                            spans.add(StyledSegment(Either.left("\n"), NEWLINE_STYLE))
                        }
                        pseudoText += "\n"
                    }
                }
            }

            if (emojiObject != null) {
                val shortCode = emojiObject.shortCode
                spans.add(
                    StyledSegment(
                        Either.right(
                            EmojiObject(
                                shortCode,
                                when (target) {
                                    EmojiDecoder.Target.CHAT_MESSAGE_TEXT -> {
                                        if (hasEmojiOnly && single) {
                                            BIG_EMOJI_SIZE
                                        } else {
                                            REGULAR_EMOJI_SIZE
                                        }
                                    }
                                    EmojiDecoder.Target.CHAT_MESSAGE_QUOTE -> REGULAR_EMOJI_SIZE
                                    EmojiDecoder.Target.CHAT_EDIT_TEXT -> REGULAR_EMOJI_SIZE
                                    // Last-message previews size emoji to match the 14-point text.
                                    EmojiDecoder.Target.LIST_LAST_MESSAGE -> 14.0
                                }
                            )
                        ), DEFAULT_STYLE
                    )
                )
                // Each emoji adds a single character to the pseudo text. A 7-character shortname
                // therefore shifts later pseudo-text offsets 6 to the left of the source offsets.
                pseudoText += "\uFFFC" // object replacement character stands in for the emoji
            } else {
                // A shortname the controller does not know stays as plain text, with its newlines
                // styled like any other text.
                val sl = string.substring(start, end).split("\n")
                for (i in sl.indices) {
                    spans.add(StyledSegment(Either.left(sl[i]), DEFAULT_STYLE))
                    pseudoText += sl[i]
                    if (i < sl.size - 1) {
                        if (sl[i] == "") {
                            spans.add(StyledSegment(Either.left("\n"), NEWLINE_AFTER_EMPTYLINE_STYLE))
                        } else {
                            spans.add(StyledSegment(Either.left("\n"), NEWLINE_STYLE))
                        }
                        pseudoText += "\n"
                    }
                }
            }

            // The cursor moves to the exclusive end of the shortname, so the next gap starts right
            // after it.
            letterPosition = end
            emojiCount++
        }

        // Converts text after the last shortname. When the last emoji ends the string, nothing is
        // added.
        if (letterPosition != string.length) {
            val sl = string.substring(letterPosition, string.length).split("\n")
            for (i in sl.indices) {
                spans.add(StyledSegment(Either.left(sl[i]), DEFAULT_STYLE))
                pseudoText += sl[i]
                if (i < sl.size - 1) {
                    if (sl[i] == "") {
                        spans.add(StyledSegment(Either.left("\n"), NEWLINE_AFTER_EMPTYLINE_STYLE))
                    } else {
                        spans.add(StyledSegment(Either.left("\n"), NEWLINE_STYLE))
                    }
                    pseudoText += "\n"
                }
            }
        }

        return Pair(spans, pseudoText)
    }


}
