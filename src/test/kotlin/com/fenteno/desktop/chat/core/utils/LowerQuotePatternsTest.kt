package com.fenteno.desktop.chat.core.utils

import com.fenteno.desktop.commonutils.RegexHolder
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** A quote framed the way the quote pane writes it is found, split, and told apart from a reply. */
class LowerQuotePatternsTest {

    private val quote = "====================\nAnn Lee [01.02.2024 10:15]\nfirst\nsecond\n===================="

    @Test
    fun `quote block is matched and split into author, date and body`() {
        assertTrue(isTextQuoteOnly(quote))
        assertFalse(isTextQuoteOnly("$quote\nmy answer"))

        val inner = RegexHolder.QUOTES_ALL_PATTERN.findAll("$quote\n$quote\nok").map { it.groupValues[1] }.toList()
        assertEquals(listOf("Ann Lee [01.02.2024 10:15]\nfirst\nsecond"), inner.distinct())
        assertEquals(2, inner.size)

        val parts = RegexHolder.QUOTES_ONE_PATTERN.find(inner[0])!!.groupValues
        assertEquals(listOf("Ann Lee", "01.02.2024 10:15", "first\nsecond"), parts.drop(1))
    }
}
