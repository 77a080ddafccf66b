/*
 * Extracts display text from two legacy message formats. One is plain text split by a line of
 * twenty '=' characters, and the other is an XML wrapper holding a filename and an optional
 * comment. Every function returns empty strings when its marker is absent.
 */
package com.fenteno.desktop.chat.utils

import com.fenteno.desktop.commonutils.RegexHolder
import com.gitlab.mvysny.konsumexml.Whitespace
import com.gitlab.mvysny.konsumexml.anyName
import com.gitlab.mvysny.konsumexml.konsumeXml

object PinnedChatUtils {
    fun extractReplyToLegacyQuote(originalText: String): String {
        var replyToText = ""
        if (originalText.contains("====================")) {
            // Only the text after the last separator is kept, e.g. "quote====...reply" yields
            // "reply"; text ending with the separator yields an empty string.
            replyToText = originalText.split("====================").last().trim()
        }

        return replyToText
    }

    fun extractLegacyForward(originalText: String): String {
        var replyToText = ""
        if (originalText.contains("====================")) {
            // Separators are removed before matching, and the third regex group is returned, or an
            // empty string if nothing matches.
            val clearedText = originalText.replace("====================", "")
            replyToText =
                RegexHolder.QUOTES_ONE_PATTERN.find(clearedText)?.groups?.get(3)?.value ?: ""
        }

        return replyToText
    }

    /**
     *@param originalText message text will look like
     *<fenteno>
     *    <filename>cat-63578_640.jpg</filename>
     *    <comment>Forwarded file comment</comment>
     *</fenteno>
     * or
     * <fenteno>
     *    <filename>cat-63578_640.jpg</filename>
     * </fenteno>
     * comment tag may not exist
     * @return pair of filename and comment, if no tags we return empty strings
     */
    fun extractFileNameAndCommentFromXml(originalText: String): Pair<String, String> {
        var fileName = ""
        var fileComment = ""
        if (originalText.contains("<fenteno") && originalText.contains("</fenteno>")) {
            originalText.konsumeXml().use { xml ->
                xml.child("fenteno") {
                    children(anyName) {
                        // Other children are skipped; if a tag repeats, the last value wins, and
                        // only the comment keeps its whitespace.
                        when (localName) {
                            "filename" -> {
                                fileName = text()
                            }

                            "comment" -> {
                                fileComment = text(whitespace = Whitespace.preserve)
                            }

                            else -> skipContents()
                        }
                    }
                }
            }
        }

        return fileName to fileComment
    }
}
