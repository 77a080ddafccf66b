/*
 * Decides whether a message holds nothing but a single quote block, using the divider line and the
 * quote regex.
 */
package com.fenteno.desktop.chat.core.utils

import com.fenteno.desktop.commonutils.RegexHolder

internal fun isTextQuoteOnly(messageText: String): Boolean {
    if (!messageText.contains("====================")) return false

    var currentMessageText = messageText
    RegexHolder.QUOTES_ALL_PATTERN.findAll(messageText).forEach { match ->
        val fullQuote = match.groups[1]?.value
        if (fullQuote != null && currentMessageText.contains(fullQuote)) {
            // Each matched quote, with its surrounding newlines, is replaced by the QUOTE marker
            // so that the split below can find it.
            currentMessageText = currentMessageText.replaceFirst("\n$fullQuote\n", "QUOTE")
        }
    }

    val split = currentMessageText.split("====================").toMutableList().filter { it != "" }
    // True only if exactly one non-empty segment is left and it equals the marker.
    return split.firstOrNull { it == "QUOTE" } != null && split.size == 1
}
