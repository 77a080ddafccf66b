package com.fenteno.desktop.emoji

import javax.inject.Inject

/**
 * ASCII emoticons and the emoji short names they are replaced with.
 */
class EmojiReplacingRuleSet @Inject constructor() {
    private val asciiReplace = mapOf(
        ":)" to ":slight_smile:", ":-)" to ":slight_smile:",
        ":D" to ":smile:", ":-D" to ":smile:",
        "':)" to ":sweat_smile:", "':-)" to ":sweat_smile:",
        ":(" to ":disappointed:", ":-(" to ":disappointed:",
        ":O" to ":scream:", ":-O" to ":scream:",
        ":*" to ":kissing_heart:", ":-*" to ":kissing_heart:",
        "B)" to ":sunglasses:", "B-)" to ":sunglasses:"
    )

    fun getAsciiReplace(): Map<String, String> = asciiReplace

    /**
     * The emoticons as one alternation, longest first so ":-)" wins over ":)".
     */
    fun getAsciiRegexp(): String =
        asciiReplace.keys.sortedByDescending { it.length }.joinToString("|") { Regex.escape(it) }
}
