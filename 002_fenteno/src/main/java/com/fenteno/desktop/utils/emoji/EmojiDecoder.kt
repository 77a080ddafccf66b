/*
 * Converts emoji text between forms: ASCII emoticons and Unicode emoji become shortcodes, and
 * known shortcodes become Unicode emoji or U+FFFC placeholders. Each method first scans the input
 * to collect candidate tokens, then rewrites the whole string once per token that has a rule. The
 * ASCII and shortcode steps look tokens up in the shared rule set, while the Unicode step asks
 * EmojiController for names by hex. State lives in this singleton, so init changes matching for
 * every later call.
 */
package com.fenteno.desktop.utils.emoji

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.base.utils.RegexHolder
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * Object for util emoji
 */
object EmojiDecoder {

    private var shortcodes: Boolean = true
    private var ascii: Boolean = true
    /**
     * When true, ASCII emoticons match anywhere in the text, including inside words.
     */
    private var riskyMatchAscii: Boolean = false

    // Matches ":shortcode:" tokens, but not "http:"/"https:" fragments
    val shortnameRegexp = ":(?!(?:(http|https|Http|Https)))[-+\\w]+:"

    /**
     * Supplies the ASCII pattern and the ASCII and shortcode lookup maps used by the ASCII and
     * shortcode conversions.
     */
    private val ruleSet = EmojiReplacingRuleSet()

    enum class Target {
        CHAT_MESSAGE_TEXT,
        CHAT_MESSAGE_QUOTE,
        CHAT_EDIT_TEXT,
        LIST_LAST_MESSAGE
    }

    fun init(
        shortcodes: Boolean = true,
        ascii: Boolean = true,
        riskyMatchAscii: Boolean = false,
    ) {
        this.shortcodes = shortcodes
        this.ascii = ascii
        this.riskyMatchAscii = riskyMatchAscii
    }

    fun replaceAsciiAndUnicodeToShortNames(string: String): String {
        // Emoticons become shortcodes first, then Unicode emoji do, so both kinds in one string
        // come out as shortcodes.
        return replaceUnicodeWithShortNames(replaceAsciiWithShortNames(string))
    }

    fun replaceAsciiWithShortNames(string: String): String {
        var output = string
        val asciiRegexp = ruleSet.asciiRegexp
        // Without risky matching, a token counts only when preceded by whitespace or the start,
        // and followed by whitespace, the end or one of !,.? These are checked without being
        // consumed, so in ":) :(" both tokens match. In both forms group 1 holds the token.
        val asciiRX =
            if (riskyMatchAscii) ("(()" + asciiRegexp + "())") else ("(?:^|(?<=\\s))(" + asciiRegexp + ")(?=\\s|$|[!,.?])")
        val pattern = Pattern.compile(asciiRX)
        val matcher: Matcher = pattern.matcher(output)
        val matchList = mutableListOf<String>()
        // Collects every matched token, duplicates included. With no matches the input is returned
        // unchanged.
        while (matcher.find()) {
            matchList.add(matcher.group(1))
        }
        if (matchList.size == 0) {
            return output
        }
        val asciiReplace = ruleSet.asciiReplace
        for (ascii in matchList) {
            // Each listed token gets its own full regex pass over the current output. If a pass
            // throws, the error is logged and output keeps its state from before that token.
            try {
                // Only occurrences that pass the pattern's checks are swapped, not text inside a
                // word or a link.
                if (asciiReplace.containsKey(ascii)) output =
                    asciiRX.toRegex().replace(output) { if (it.groupValues[1] == ascii) asciiReplace[ascii]!! else it.value }
            } catch (e: Exception) {
                LogUtils.error("EmojiDecoder", e.message ?: "Failed message")
            }
        }
        return output
    }

    /**
     * Maps each distinct emoji in the text to its code points in lowercase hex joined by '-',
     * dropping 200d and fe0f. For example, U+2764 U+FE0F gives '2764', and the joined sequence
     * 1f468 200d 1f469 gives '1f468-1f469'.
     */
    private fun getHexNameByUnicode(string: String): Map<String, String> {
        val regex = RegexHolder.UNICODE_EMOJI
        val pattern: Pattern = Pattern.compile(regex)
        val matcher: Matcher = pattern.matcher(string)

        val matchList = mutableListOf<String>()
        while (matcher.find()) {
            matchList.add(matcher.group())
        }
        val unicodeSet = mutableMapOf<String, String>()
        matchList.toSet().forEach { item ->
            unicodeSet[item] = item.codePoints().mapToObj { point: Int ->
                Integer.toHexString(point)
            }.toList().filter { it != "200d" && it != "fe0f" }.joinToString("-")
        }
        return unicodeSet
    }

    private fun replaceUnicodeWithShortNames(string: String): String {
        val unicodeSet = getHexNameByUnicode(string)
        var output = string
        // An emoji with no name found stays as it is. For a found one, every regex match equal to
        // that emoji is replaced by the returned name.
        unicodeSet.forEach { key, value ->
            EmojiController.findEmojiNameByHexName(value)?.apply {
                output = RegexHolder.UNICODE_EMOJI.toRegex().replace(output) { if (it.value == key) this else it.value }
            }
        }
        return output
    }

    /**
     * Each ':name:' token that is a rule key has all its literal occurrences replaced by the emoji
     * built from the rule's second entry.
     */
    fun replaceShortNameWithUnicode(string: String): String {
        val pattern = Pattern.compile(shortnameRegexp)
        val matcher: Matcher = pattern.matcher(string)
        var output = string
        val matchList = mutableListOf<String>()
        while (matcher.find()) {
            matchList.add(matcher.group(0))
        }
        if (matchList.size == 0) {
            return output
        }
        val shortcodeReplace = ruleSet.shortcodeReplace
        val test = mutableListOf<String>()
        for (shortCode in matchList) {
            if (shortcodeReplace.containsKey(shortCode)) {
                shortcodeReplace[shortCode]!!.get(1).let {
                    val emoji = it.hexStringToCodePoint()
                    test.add(emoji)
                    output = output.replace(shortCode, emoji)
                }
            }
        }
        return output
    }

    /**
     * Works like the method above, but each known shortcode becomes one U+FFFC character. For
     * example, ':smile: hi' becomes U+FFFC followed by ' hi' when ':smile:' is a key.
     */
    fun replaceShortNameToUnicode(string: String): String {
        val pattern = Pattern.compile(shortnameRegexp)
        val matcher: Matcher = pattern.matcher(string)
        var output = string
        val matchList = mutableListOf<String>()
        while (matcher.find()) {
            matchList.add(matcher.group(0))
        }
        if (matchList.size == 0) {
            return output
        }
        val shortcodeReplace = ruleSet.shortcodeReplace
        for (shortCode in matchList) {
            if (shortcodeReplace.containsKey(shortCode)) {
                output = output.replace(shortCode, Character.toString(0xFFFC))
            }
        }
        return output
    }

    /**
     * Puts a zero-width joiner between every part, so '1f468-1f469' becomes 1F468, 200D, 1F469. A
     * part that is not hex throws NumberFormatException to the caller.
     */
    private fun String.hexStringToCodePoint(): String {
        val hex = this.replace("-", "-200d-").split("-").toTypedArray()
        val splittedUtf8 = hex.map { Integer.parseInt(it, 16) }.toIntArray()
        return String(splittedUtf8, 0, splittedUtf8.size)
    }
}
