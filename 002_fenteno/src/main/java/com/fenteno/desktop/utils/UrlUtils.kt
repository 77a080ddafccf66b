/*
 * Splits chat message text into display items in text order. Email and web-link matches become
 * spans, and the gaps between them become plain text items. findUrlInText collects email and URL
 * matches, checks each URL's top-level domain against a lazily loaded list, and resolves overlaps
 * between the two kinds. spanUrls sorts those matches, fills the gaps with text items and returns
 * only the ChatSpan of each. Match positions are inclusive start and end indices into the message.
 */
package com.fenteno.desktop.utils

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.base.utils.RegexHolder
import com.fenteno.desktop.ui.custom.chat.spans.ChatSpan
import com.fenteno.desktop.ui.custom.chat.spans.EmailChatItem
import com.fenteno.desktop.ui.custom.chat.spans.LinkChatItem
import com.fenteno.desktop.ui.custom.chat.spans.TextChatItem
import java.net.IDN
import java.nio.charset.StandardCharsets
import java.util.regex.Pattern
import javafx.scene.paint.Color
import javafx.scene.text.Font

object UrlUtils {
    /**
     * Loaded once, on first access, from a resource with one entry per line. Lookups use the IDN
     * ASCII form of a domain, uppercased, so only entries written that way ever match.
     */
    val tldSet: HashSet<String> by lazy {
        HashSet(
            UrlUtils::class.java.getResourceAsStream("/txt/tld_list.txt")
                .use { it.readAllBytes() }
                .toString(StandardCharsets.UTF_8)
                .split("\r\n", "\n")
        )
    }

    /**
     * First is positionStart, second is positionEnd, last is ChatSpan
     * */
    fun findUrlInText(
        cs: String,
        font: Font
    ): ArrayList<Triple<Int, Int, ChatSpan>> {
        val urlSpans: ArrayList<Triple<Int, Int, ChatSpan>> = ArrayList()
        val emailSpans: ArrayList<Triple<Int, Int, ChatSpan>> = ArrayList()
        val typedSpansPosition: ArrayList<Triple<Int, Int, ChatSpan>> = ArrayList()


        // Each email match becomes a span whose end index is inclusive. A failure on one match is
        // logged and the loop moves on to the next.
        for (m in RegexHolder.EMAIL.findAll(cs)) {
            try {
                val emailGroup = m.groups[0] ?: continue
                val email = emailGroup.value
                emailSpans.add(
                    Triple(
                        emailGroup.range.first,
                        emailGroup.range.last,
                        EmailChatItem(email, font)
                    )
                )
            } catch (e: Exception){
                LogUtils.error("UrlUtils","Error when get EMAIL spans URL")
            }
        }

        try {
            for (m in RegexHolder.WEB_URL.findAll(cs)) {
                // Group 6 of WEB_URL is taken as the top-level domain. When it is absent, the
                // match is kept without any domain check.
                val tld = m.groups[6]
                if (tld != null) {
                    try {
                        var tldValueToCheck = tld.value
                        // The domain is converted to ASCII form and uppercased before the set
                        // lookup. The Cyrillic check below still tests the raw value.
                        tldValueToCheck = IDN.toASCII(tldValueToCheck).uppercase()
                        // An all-Cyrillic domain is rejected if it has any uppercase letter, so a
                        // mixed-case Cyrillic ending is not taken as a link.
                        if (Pattern.compile("[А-Яа-я]+")
                                .matcher(tld.value).matches()
                        ) {
                            //  top level domain on cyrillic
                            if (tld.value.lowercase() != tld.value)
                                continue
                        }
                        // A domain missing from the list drops the whole match rather than
                        // trimming it.
                        if (!tldSet.contains(tldValueToCheck)) {
                            continue
                        }
                    } catch (e: IllegalArgumentException) {
                        // tld is not a valid IDN label
                        LogUtils.warning(
                            "UrlUtils", "Top level domain value = ${tld.value}.  Error - ${e.message}"
                        )
                        continue
                    }

                }


                val urlGroup = m.groups[0] ?: continue
                var positionStart = urlGroup.range.first
                var positionEnd = urlGroup.range.last
                var url = urlGroup.value
                //  url written in parentheses: drop the closing ")"
                if (cs[positionEnd] == ')') {
                    // The ')' is trimmed only when the character just before the match is '('. A
                    // match starting at index 0 has nothing before it, so its ')' is kept. For
                    // "(a.io)" with a match at 1..5, the end becomes 4 and the url becomes "a.io".
                    val beforeUrlIndex = positionStart - 1
                    if (beforeUrlIndex >= 0) {
                        if (cs[beforeUrlIndex] == '(') {
                            positionEnd--
                            url = url.dropLast(1)
                        }
                    }
                }
                urlSpans.add(
                    Triple(
                        positionStart,
                        positionEnd,
                        LinkChatItem(url, font)
                    )
                )
            }
        }
        catch (E: Error) {
            // Only Error is caught here, so an Exception from this loop still reaches the caller.
            // URL spans added before the Error are kept.
            LogUtils.error("UrlUtils", "Error when get spans URL")
        }

        // drop urls lying inside emails, then emails touching remaining urls
        if (emailSpans.isNotEmpty() && urlSpans.isNotEmpty()){
            // A URL is removed only when both of its ends lie inside one email. For example, URL
            // 7..11 inside email 5..11 is dropped.
            for (emailRange in emailSpans.map { it.first..it.second }){
                urlSpans.removeIf { it.first in emailRange && it.second in emailRange }
            }
            for (urlRange in urlSpans.map { it.first..it.second }){
                // An email is removed when either end lies inside a surviving URL, so partial
                // overlaps favour the link.
                emailSpans.removeIf{ it.first in urlRange || it.second in urlRange }
            }
        }

        // Emails come before URLs and neither list is sorted, so callers must sort by start index.
        typedSpansPosition.addAll(emailSpans)
        typedSpansPosition.addAll(urlSpans)

        return typedSpansPosition
    }

    /**
     * Convert String message to list of chatSpans.
     * If the text has no links or emails, a single text item is returned.
     * @param cs chars sequence of message content
     * @param colorText color of text in items, could be null
     * @param font font for span
     * @return list of Spans or null, if cs is null or empty
     * */
    fun spanUrls(cs: String?, colorText: Color? = null, font: Font = FontUtils.FONT_14): ArrayList<ChatSpan>? {
        // Null or empty input returns null instead of an empty list.
        if (cs == null || cs.isEmpty())
            return null
        val textSpansPosition: ArrayList<Triple<Int, Int, ChatSpan>> = ArrayList()
        val spans: ArrayList<ChatSpan> = ArrayList()
        val typedSpansPosition: ArrayList<Triple<Int, Int, ChatSpan>> = findUrlInText(cs, font)

        if (typedSpansPosition.size > 1){
            // Sorting is required because each gap below is measured from the previous span's end.
            typedSpansPosition.sortBy { it.first }
        }

        // if iteration on last position - create text item
        typedSpansPosition.forEachIndexed { index, it ->
            val positionStart = if (index == 0) 0 else typedSpansPosition[index - 1].second + 1
            // The gap before this span runs from the previous span's end plus one (0 for the first
            // span) up to this span's start, exclusive. With spans 4..8 and 12..20 in 25
            // characters, the gaps are 0..4 and 9..12, and the tail is 21..25.
            val positionEnd = if (it.first < 0) 0 else it.first

            try {

                // If spans overlap so that the previous end passes this start, substring throws.
                // The gap is then logged and skipped.
                val text = cs.substring(positionStart, positionEnd)
                if (text.isNotEmpty()) {
                    textSpansPosition.add(
                        Triple(
                            positionStart,
                            positionEnd,
                            TextChatItem(text, font, colorText)
                        )
                    )
                }


            } catch (E: Exception) {
                LogUtils.error("UrlUtils", "Error when get spans from positionStart = $positionStart, positionEnd=$positionEnd from text = $cs, $E")
            }

            // After the last span, the remaining tail becomes a text item. Its stored end is
            // exclusive, unlike the match spans.
            if (index == typedSpansPosition.size -1) {
                val s = cs.substring(it.second + 1, cs.length)
                if (s.isNotEmpty()) {
                    textSpansPosition.add(
                        Triple(
                            it.second+1,
                            cs.length,
                            TextChatItem(s, font, colorText)
                        )
                    )
                }
            }

        }

        // With no matches the loop above added nothing, so the whole message becomes one text
        // item.
        if (typedSpansPosition.size == 0) {
            //  no links or emails - whole text is one TextChatItem
            spans.add(
                TextChatItem(
                    cs,
                    font,
                    colorText
                )
            )
        }
        else {
            // Text items are merged into the match list and sorted again by start, so items appear
            // in message order.
            typedSpansPosition.addAll(textSpansPosition)

            if (typedSpansPosition.size > 1){
                typedSpansPosition.sortBy { it.first }
            }

            spans.addAll(typedSpansPosition.map{it.third})
        }

        return spans
    }
}
