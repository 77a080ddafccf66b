/*
 * Helpers that build pin identifiers and pull pieces out of stored message text: legacy quotes and
 * forwards split on a row of equals signs, and file name and comment read from a `fenteno` XML
 * wrapper. Each extractor returns empty strings when its marker is absent instead of failing.
 */
package com.fenteno.desktop.utils

import com.fenteno.desktop.base.utils.RegexHolder
import com.gitlab.mvysny.konsumexml.Whitespace
import com.gitlab.mvysny.konsumexml.anyName
import com.gitlab.mvysny.konsumexml.konsumeXml

class PinnedUtils {

    companion object {

        /**
         * Joins the two ids with a hyphen, so message "42" pinned by author "7" gives "42-7".
         */
        fun createPinId(messageId: String, pinAuthorId: String): String {
            return "$messageId-$pinAuthorId"
        }

        /**
         * Keeps only the text after the last separator, trimmed; "quote====================reply"
         * yields "reply", and text with no separator yields "".
         */
        fun extractReplyToLegacyQuote(originalText: String): String {
            return when {
                originalText.contains("====================") -> {
                    originalText.split("====================").last().trim()
                }

                else -> ""
            }
        }

        fun extractLegacyForward(originalText: String): String {
            return when {
                originalText.contains("====================") -> {
                    // Separators are removed before matching, so the pattern sees quote and body
                    // as one string; a missing match or group gives "".
                    val clearedText = originalText.replace("====================", "")
                    RegexHolder.QUOTES_ONE_PATTERN.find(clearedText)?.groups?.get(3)?.value ?: ""
                }
                else -> ""
            }
        }

        /**
         * Only text that contains both the opening and closing `fenteno` markers is parsed. The
         * `filename` and `comment` children of the root are read, with the comment's whitespace
         * kept, and other children are skipped. A missing child leaves its value as "".
         */
        fun extractFileNameAndCommentFromXml(originalText: String): Pair<String, String> {
            return when {
                originalText.contains("<fenteno") && originalText.contains("</fenteno>") -> {
                    var fileName = ""
                    var fileComment = ""
                    originalText.konsumeXml().use { xmlContent ->
                        xmlContent.child("fenteno") {
                            children(anyName) {
                                when (localName) {
                                    "filename" -> fileName = text()
                                    "comment" -> fileComment = text(Whitespace.preserve)
                                    else -> skipContents()
                                }
                            }
                        }
                    }
                    Pair(fileName, fileComment)
                }
                else -> Pair("", "")
            }
        }
    }

}
