/*
 * Finds email addresses and web URLs in chat text and turns them into positioned span items.
 * findUrlInText collects emails and URLs as (start, inclusive end, span) triples. It keeps a URL
 * only if its top-level domain is in a list read from a resource, and it resolves overlaps between
 * the two kinds. spanUrls sorts these triples, fills the gaps between them with plain text items,
 * and returns all items in text order.
 */
package com.fenteno.desktop.chat.chat.base.utils

import com.fenteno.desktop.chat.chat.base.spans.ChatSpan
import com.fenteno.desktop.chat.chat.base.spans.EmailChatItem
import com.fenteno.desktop.chat.chat.base.spans.LinkChatItem
import com.fenteno.desktop.ui.custom.chat.spans.TextChatItem
import com.fenteno.desktop.commonutils.RegexHolder
import com.fenteno.desktop.logger.ILogService
import java.net.IDN
import java.nio.charset.StandardCharsets
import java.util.regex.Pattern
import javafx.scene.paint.Color
import javafx.scene.text.Font
import javax.inject.Inject

class UrlUtils @Inject constructor(
    private val logService: ILogService
) : IUrlUtils {
    /**
     * Read once, on first access, from the classpath resource /txt/tld_list.txt and split on CRLF
     * or LF. Lookups use uppercase ASCII, so only entries written that way can match.
     */
    val tldSet by lazy {
        UrlUtils::class.java.getResourceAsStream("/txt/tld_list.txt").use {
            String(it!!.readAllBytes(), StandardCharsets.UTF_8).split("\r\n", "\n").toHashSet()
        }
    }

    /**
     * Returns email triples followed by URL triples, not sorted; both ends come from range.first
     * and range.last, so the end index is inclusive.
     */
    override fun findUrlInText(cs: String, font: Font): ArrayList<Triple<Int, Int, ChatSpan>> {
        val urlSpans = ArrayList<Triple<Int, Int, ChatSpan>>()
        val emailSpans = ArrayList<Triple<Int, Int, ChatSpan>>()
        val typedSpansPosition = ArrayList<Triple<Int, Int, ChatSpan>>()
        val emailMatches = RegexHolder.EMAIL.findAll(cs)
        emailMatches.forEach {
            try {
                val emailMatch = it.groups[0] ?: return@forEach
                val email = emailMatch.value
                emailSpans.add(
                    Triple(
                        emailMatch.range.first, emailMatch.range.last,
                        EmailChatItem(email, font)
                    )
                )
            } catch (e: java.lang.Exception) {
                logService.error(
                    "UrlUtils",
                    "Error when get EMAIL spans URL"
                )
            }
        }

        try {
            val webUrlMatches = RegexHolder.WEB_URL.findAll(cs)
            webUrlMatches.forEach {
                // Group 6 of WEB_URL is treated as the top-level domain; a match without it skips
                // the domain check and is kept.
                val tldMatch = it.groups[6]
                if (tldMatch != null) {
                    try {
                        // IDN.toASCII turns internationalized labels into their ASCII form, and
                        // uppercasing matches the form used in the list; invalid input throws
                        // IllegalArgumentException, which drops this match below.
                        val convertedToASCII = IDN.toASCII(tldMatch.value)
                            .uppercase()

                        // Cyrillic top level domains are accepted only in lower case
                        if (Pattern.compile("[а-яА-Я]+")
                                .matcher(tldMatch.value).matches() &&
                            tldMatch.value.lowercase() != tldMatch.value
                        ) {
                            return@forEach
                        }
                        // A domain missing from the list drops the whole match.
                        if (!tldSet.contains(convertedToASCII)) {
                            return@forEach
                        }
                    } catch (e: IllegalArgumentException) {
                        logService.warning(
                            "UrlUtils",
                            "Top level domain value = ${tldMatch.value}.  Error - ${e.message}"
                        )
                        return@forEach
                    }
                }
                val urlMatch = it.groups[0]
                if (urlMatch != null) {
                    val positionStart = urlMatch.range.first
                    var positionEnd = urlMatch.range.last
                    var fixedUrl = urlMatch.value
                    // A URL wrapped in parentheses must not take the closing one
                    val endLeftRightBrackets =
                        cs[positionEnd] == ')' && positionStart - 1 >= 0 &&
                                cs[positionStart - 1] == '('
                    // For text "(a.com)" with a match covering "a.com)" at 1..6, cs[6] is ')' and
                    // cs[0] is '(', so the end becomes 5 and the URL becomes "a.com".
                    if (endLeftRightBrackets) {
                        fixedUrl = fixedUrl.dropLast(1)
                        positionEnd -= 1
                    }
                    urlSpans.add(Triple(positionStart, positionEnd, LinkChatItem(fixedUrl, font)))
                }
            }
        } catch (e: Error) {
            logService.error(
                "UrlUtils",
                "Error when get spans URL"
            )
        }

        if (emailSpans.isNotEmpty() && urlSpans.isNotEmpty()) {
            emailSpans.map { it.first..it.second }.forEach {
                urlSpans.removeIf { value ->
                    it.contains(value.first) && it.contains(value.second)
                }
            }

            urlSpans.map { it.first..it.second }.forEach {
                emailSpans.removeIf { value ->
                    it.contains(value.first) || it.contains(value.second)
                }
            }
        }

        typedSpansPosition.addAll(emailSpans)
        typedSpansPosition.addAll(urlSpans)
        return typedSpansPosition
    }

    /**
     * Returns null for null or empty text; otherwise the returned items together cover the text
     * from start to end.
     */
    override fun spanUrls(cs: String?, colorText: Color?, font: Font): ArrayList<ChatSpan>? {
        if (cs.isNullOrEmpty()) return null
        val textSpansPosition = ArrayList<Triple<Int, Int, ChatSpan>>()
        val spans = ArrayList<ChatSpan>()
        val typedSpansPosition = findUrlInText(cs, font)
        // Sorting by start lets each gap begin right after the previous span's inclusive end.
        typedSpansPosition.sortBy { it.first }

        typedSpansPosition.forEachIndexed { index, value ->
            val positionStart = if (index == 0) 0 else typedSpansPosition[index - 1].second + 1
            val positionEnd = if (value.first < 0) 0 else value.first

            // If spans overlap, start can exceed end, so substring throws; the error is logged and
            // that gap gets no text item.
            try {
                cs.substring(positionStart, positionEnd).let {
                    if (it.isNotEmpty()) textSpansPosition.add(
                        Triple(
                            positionStart, positionEnd, TextChatItem(it, font, colorText)
                        )
                    )
                }
            } catch (e: java.lang.Exception) {
                logService.error(
                    "UrlUtils",
                    "Error when get spans from positionStart = $positionStart, " +
                            "positionEnd=$positionEnd from text = $cs, $e"
                )
            }

            // Only the last span adds the text after it, up to the end of the string.
            if (index == typedSpansPosition.size - 1) {
                cs.substring(value.second + 1, cs.length).let {
                    if (it.isNotEmpty()) {
                        textSpansPosition.add(
                            Triple(
                                value.second + 1, cs.length, TextChatItem(
                                    it,
                                    font,
                                    colorText
                                )
                            )
                        )
                    }
                }

            }
        }
        // With no links or emails, the whole text becomes a single text item.
        if (typedSpansPosition.size == 0) {
            spans.add(TextChatItem(cs, font, colorText))
        } else {
            // Merging the text items and sorting again puts all spans in the order they appear in
            // the text.
            typedSpansPosition.addAll(textSpansPosition)
            typedSpansPosition.sortBy { it.first }
            spans.addAll(typedSpansPosition.map { it.third })
        }
        return spans
    }
}
