package com.fenteno.desktop.chat.utils

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

/** The text the pinned-message banner shows for file messages and legacy quotes. */
class ChatbasePinnedTextTest {

    @Test
    fun fileMessageGivesFileNameAndCommentKeepingItsWhitespace() {
        val text = "<fenteno>\n  <filename>cat.jpg</filename>\n  <comment>  two  words </comment>\n</fenteno>"
        assertEquals("cat.jpg" to "  two  words ", PinnedChatUtils.extractFileNameAndCommentFromXml(text))
    }

    @Test
    fun plainTextAndUnknownTagsGiveNoFile() {
        assertEquals("" to "", PinnedChatUtils.extractFileNameAndCommentFromXml("just text"))
        assertEquals("a.txt" to "", PinnedChatUtils.extractFileNameAndCommentFromXml(
            "<fenteno><size>3</size><filename>a.txt</filename></fenteno>"))
    }

    @Test
    fun legacyQuoteReplyIsTheTextAfterTheLastSeparator() {
        assertEquals("reply", PinnedChatUtils.extractReplyToLegacyQuote("quoted====================\n reply "))
        assertEquals("", PinnedChatUtils.extractReplyToLegacyQuote("no separator"))
    }
}
