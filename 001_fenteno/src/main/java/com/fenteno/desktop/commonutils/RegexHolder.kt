package com.fenteno.desktop.commonutils

import com.fenteno.desktop.emoji.utils.Constants

object RegexHolder {
    val DIGITS = Regex("\\d+")
    val NON_DIGITS = Regex("\\D")
    val SERVICE_NUMBER = Regex("\\D")
    val LEADING_DOMESTIC_PREFIX = Regex("^[78]")
    const val MIN_PHONE_DIGITS = 4
    val LATIN_OR_CYRILLIC_LETTER = Regex("[A-Za-zА-Яа-яЁё]")
    val LATIN_LETTER_NUMBERS_AND_SYMBOLS = Regex("[A-Za-z0-9\\p{Punct}]+")
    val EMAIL = Regex("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}")
    /**
     * An address written with its scheme or "www.": group 1 the scheme or "www.", group 2 the user info, group 3 the
     * host, group 4 its labels before the second level, group 5 the second level, group 6 the top-level domain (none
     * for an IPv4 host or localhost), group 7 the port, group 8 the path, query and fragment.
     */
    val WEB_URL = Regex(
        "(?i)\\b(https?://|www\\.)([^\\s<>\"@/]+@)?" +
            "(((?:[\\p{L}\\p{N}](?:[\\p{L}\\p{N}-]*[\\p{L}\\p{N}])?\\.)*)([\\p{L}\\p{N}](?:[\\p{L}\\p{N}-]*[\\p{L}\\p{N}])?)\\.(\\p{L}{2,63})" +
            "|\\d{1,3}(?:\\.\\d{1,3}){3}|localhost)(:\\d{1,5})?([/?#][^\\s<>\"]*)?"
    )
    const val UNICODE_EMOJI = Constants.UNICODE_EMOJI

    /**
     * A quote block framed by two lines of twenty '=': group 1 is the text between the frames,
     * without the line breaks next to them. Lazy, so each block of a message is its own match.
     */
    val QUOTES_ALL_PATTERN = Regex("====================\\n([\\s\\S]*?)\\n====================")

    /**
     * The text of one quote, "author [date]" on its first line: group 1 the author, group 2 the
     * date, group 3 the body after that line.
     */
    val QUOTES_ONE_PATTERN = Regex("(.*) \\[([^\\[\\]\\n]*)]\\n([\\s\\S]*)")

    /**
     * A whole line that is only a person's name (two or three words of letters), optionally with
     * "[date]" and a closing colon, as in the header line over a quote.
     */
    val FIO_LINE_PATTERN = Regex("[\\p{L}-]+(?: [\\p{L}.-]+){1,2}(?: \\[[^\\]\\n]*])?:?")
}
