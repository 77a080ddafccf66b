/*
 * Rewrites text by replacing ASCII emoticons, then Unicode emoji, with looked-up strings.
 * Emoticons are found with the rule set's pattern and swapped using its replace map, and init
 * picks a boundary-checked or bare pattern. Each distinct Unicode emoji is mapped to a hex name,
 * through the controller or its code points, and then to a shortname. The text is rescanned once
 * per distinct value, so each swap sees the earlier ones.
 */
package com.fenteno.desktop.emoji

import com.fenteno.desktop.emoji.utils.Constants
import com.fenteno.desktop.logger.ILogService
import java.util.regex.Pattern
import javax.inject.Inject

class EmojiDecoder @Inject constructor(
    private val ruleSet: EmojiReplacingRuleSet,
    private val emojiController: IEmojiController,
    private val logService: ILogService
) : IEmojiDecoder {

    /**
     * Matches tokens like ":+1:"; the lookahead rejects any token that starts with http or https,
     * such as ":https:".
     */
    override val shortnameRegexp = ":(?!(?:(http|https|Http|Https)))[-+\\w]+:"

    private var shortcodes = true
    private var ascii = true
    private var riskyMatchAscii = false

    /**
     * Replaces all three flags; from the next call on, riskyMatchAscii drops the ASCII boundary
     * checks.
     */
    override fun init (
        shortcodes: Boolean, ascii: Boolean, riskyMatchAscii: Boolean
    ) {
        this.shortcodes = shortcodes
        this.ascii = ascii
        this.riskyMatchAscii = riskyMatchAscii
    }

    override fun replaceAsciiAndUnicodeToShortNames(
        string: String
    ): String {
        var decodedStr = string
        decodedStr = replaceAsciiWithShortNames(decodedStr)
        decodedStr = replaceUnicodeWithShortNames(decodedStr)
        return decodedStr
    }

    override fun replaceAsciiWithShortNames(string: String): String {
        var decodedStr = string
        // Group 1 always holds the matched ASCII emoticon
        val asciiRegexp = when (riskyMatchAscii) {
            // With the bare pattern, the empty groups keep group 1 equal to the whole match, even
            // inside a word. If the rule set covers ":)", the default pattern accepts "hi :)!" but
            // not "a:)".
            true -> { "(()"+ ruleSet.getAsciiRegexp()+"())" }
            else -> { "(?:^|(?<=\\s))(${ruleSet.getAsciiRegexp()})(?=\\s|$|[!,.?])" }
        }

        // The default pattern checks the surrounding characters without consuming them, so in
        // ":) :(" both emoticons match.
        val regexp = asciiRegexp.toRegex()
        // Duplicates stay in the list; a repeat finds nothing left to swap unless a replacement
        // reproduced it.
        val matchList = regexp.findAll(decodedStr).map { it.groupValues[1] }.toList()
        if(matchList.isNullOrEmpty()) return decodedStr
        val asciiReplace = ruleSet.getAsciiReplace()
        for(ascii in matchList) {
            try {
              if (asciiReplace.containsKey(ascii)) {
                // Only occurrences that pass the pattern's boundary checks are swapped.
                decodedStr = regexp.replace(decodedStr) { m -> if (m.groupValues[1] == ascii) asciiReplace[ascii]!! else m.value }
              }
            }
            catch (e: Exception) {
               // A failure skips only that emoticon, and the loop goes on with the text as it
               // stood.
               logService.error("EmojiDecoder", e.message ?: "Failed message")
            }
        }
        return decodedStr
    }

    /**
     * In the fallback, code points 0x1F468, 0x200D, 0x1F469 give "1f468-1f469", and "%04x" pads
     * short code points to four digits.
     */
    private fun getHexNameByUnicode(string: String): Map<String, String> {
        val pattern = Constants.UNICODE_EMOJI
        val regex = Pattern.compile(pattern)
        val matcher = regex.matcher(string)
        val matchList = mutableListOf<String>()
        while (matcher.find()) {
            matchList.add(matcher.group())
        }
        val unicodeSet = mutableMapOf<String, String>()
        matchList.toSet().forEach {
            val emoji = emojiController.findEmojiByUnicode(it)
            if (emoji?.hexName != null) {
                unicodeSet.put(it, emoji.hexName)
            } else {
                // Unknown emoji: build the hex name from its code points, skipping joiners and variation selectors
                unicodeSet.put(
                    it,
                    it.codePoints()
                        .mapToObj { char -> String.format("%04x", char) }.toList().filter { s ->
                            s != "200d" && s != "fe0f"
                        }.joinToString("-")
                )
            }
        }
        return unicodeSet
    }

    private fun replaceUnicodeWithShortNames(string:String): String {
        var decodedStr = string
        val unicodeSet = getHexNameByUnicode(string)
        unicodeSet.forEach {
          val shortname = emojiController.findEmojiNameByHexName(it.value)
          if (shortname != null) {
            // Rescans the current text and swaps only matches equal to this emoji; emoji without a
            // shortname are left as they are.
            decodedStr = Constants.UNICODE_EMOJI.toRegex().replace(decodedStr) { m -> if (m.value == it.key) shortname else m.value }
          }
        }
        return decodedStr
    }
}
