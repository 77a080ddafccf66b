/*
 * Contract for turning emoticons and Unicode emoji into replacement text.
 */
package com.fenteno.desktop.emoji

interface IEmojiDecoder {
    val shortnameRegexp: String

    /**
     * The defaults keep boundary-checked ASCII matching, with riskyMatchAscii off.
     */
    fun init(
        shortcodes: Boolean = true, ascii: Boolean = true, riskyMatchAscii: Boolean = false
    )

    fun replaceAsciiAndUnicodeToShortNames(
        string: String
    ): String

    fun replaceAsciiWithShortNames(string: String): String

    enum class Target {CHAT_MESSAGE_TEXT, CHAT_MESSAGE_QUOTE, CHAT_EDIT_TEXT, LIST_LAST_MESSAGE}
}
