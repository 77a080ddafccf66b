/*
 * Converts emoticons and Unicode emoji in text into emoji short names, using regexes and lookup
 * maps from the rule set and lookups from the emoji controller. The combined call runs the ASCII
 * pass first, then passes its output to the Unicode pass. `init` stores the matching flags in
 * mutable fields. Of those flags, only `riskyMatchAscii` changes how the ASCII pass matches text.
 */
package com.fenteno.desktop.emoji

import com.fenteno.desktop.logger.ILogService

import java.util.regex.Pattern

import javax.inject.Inject

class EmojiDecoder @Inject constructor(
    private val ruleSet: EmojiReplacingRuleSet,
    private val emojiController: IEmojiController,
    private val logService: ILogService
) : IEmojiDecoder {

    /**
     * Matches a colon-wrapped run of word characters, `+` or `-`, such as `:smile:`. The lookahead
     * rejects runs that begin with http or https, so `:http:` does not match.
     */
    override val shortnameRegexp: String = ":(?!(?:(http|https|Http|Https)))[-+\\w]+:"

    private var shortcodes: Boolean = true
    private var ascii: Boolean = true
    private var riskyMatchAscii: Boolean = false

    override fun init(
        shortcodes: Boolean,
        ascii: Boolean,
        riskyMatchAscii: Boolean
    ) {
        this.shortcodes = shortcodes
        this.ascii = ascii
        this.riskyMatchAscii = riskyMatchAscii
    }

    override fun replaceAsciiAndUnicodeToShortNames(string: String): String {
        return this.replaceUnicodeWithShortNames(string = this.replaceAsciiWithShortNames(string))
    }

    override fun replaceAsciiWithShortNames(string: String): String {
        var result = string
        val asciiRegexp = this.ruleSet.getAsciiRegexp()

        // Risky mode matches emoticons anywhere, even inside words. The default mode needs
        // whitespace or the start of the text before the emoticon, and whitespace, the end, or one
        // of `!,.?` after it. In both modes, group 1 holds only the emoticon.
        val asciiRX = if (this.riskyMatchAscii) "(()$asciiRegexp())"
        else "(?:\\s|^)($asciiRegexp)(?:\\s|$|[!,.?])"

        val pattern = Pattern.compile(asciiRX)

        val matcher = pattern.matcher(result)

        val matchList = mutableListOf<String>()
        // Every occurrence is collected, so a repeated emoticon appears more than once in the
        // list.
        while (matcher.find()) {
            matchList.add(matcher.group(1))
        }

        if (matchList.isEmpty()) return result

        val asciiReplace = this.ruleSet.getAsciiReplace()
        matchList.forEach {
            try {
                if (asciiReplace.containsKey(it)) {
                    // The same boundary rule is rebuilt with a lookbehind and a lookahead, so only
                    // the emoticon is replaced and the surrounding spaces stay. `quote` escapes
                    // characters such as `)` in `:)`.
                    val bounded = if (this.riskyMatchAscii) Pattern.quote(it)
                    else "(?<!\\S)${Pattern.quote(it)}(?=\\s|$|[!,.?])"
                    result = result.replace(Regex(bounded)) { _ -> asciiReplace[it]!! }
                }
            } catch (ex: Exception) {
                // A failed replacement is logged and the loop moves on to the next match.
                this.logService.error("EmojiDecoder", ex.message ?: "Failed message")
            }
        }
        return result
    }

    private fun getHexNameByUnicode(string: String): Map<String, String> {
        val regex = Constants.UNICODE_EMOJI
        val pattern = Pattern.compile(regex)
        val matcher = pattern.matcher(string)
        val matchList = mutableListOf<String>()
        while (matcher.find()) {
            matchList.add(matcher.group())
        }

        val unicodeSet = mutableMapOf<String, String>()
        // Duplicates are dropped first, so each distinct emoji is looked up only once.
        matchList.toSet().forEach {
            val em = this.emojiController.findEmojiByUnicode(it)
            // Unknown emoji: build the hex name from code points, skipping the zero-width joiner and variation selector
            unicodeSet[it] = em?.hexName ?: it.codePoints().mapToObj {
                    i -> String.format("%04x", i)
            }.toList().filter { it1 ->
                !it1.equals("200d") && !it1.equals("fe0f")
            }.joinToString("-")
        }

        return unicodeSet
    }

    private fun replaceUnicodeWithShortNames(string: String, replaceText: String? = null): String {
        val unicodeSet = this.getHexNameByUnicode(string = string)
        var result = string

        // Emoji whose hex name has no known name stay unchanged. `String.replace` swaps every
        // occurrence of the emoji. A non-null `replaceText` puts the same text in place of every
        // recognised emoji.
        unicodeSet.forEach { (key, value) ->
            this.emojiController.findEmojiNameByHexName(value)?.let {
                result = result.replace(key, replaceText ?: it)
            }
        }

        return result
    }
}
