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
    val WEB_URL = Regex("(?i)\\b(?:https?://|www\\.)[^\\s<>\"]+")
    const val UNICODE_EMOJI = Constants.UNICODE_EMOJI
}
