/*
 * General helpers: null-guarded lambda calls, emptiness checks, clamping, collated comparison,
 * choosing a word form from a count, hex digests, a substring that does not throw, and parsing a
 * URL into host, security flag and port. Each function stands alone, except that md5 and sha256
 * share digestToString for their hex output.
 */
package com.fenteno.desktop.commonutils

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import kotlin.math.absoluteValue

/**
 * Calls block only when every argument is non-null, passing them as non-null types. Otherwise it
 * returns null without calling block.
 */
inline fun <T1, T2, R> checkVariablesNotNull(p1: T1?, p2: T2?, block: (T1, T2) -> R): R? {
    return if (p1 != null && p2 != null) block.invoke(p1, p2) else null
}

inline fun <T1, T2, T3, R> checkVariablesNotNull(p1: T1?, p2: T2?, p3: T3?, block: (T1, T2, T3) -> R): R? {
    return if (p1 != null && p2 != null && p3 != null) block.invoke(p1, p2, p3) else null
}
fun CharSequence?.isNotNullOrEmpty(): Boolean = !(this == null || this.isEmpty())

/**
 * 0L counts as empty, the same as null.
 */
fun Long?.isNotNullOrEmpty(): Boolean = !(this == null || this == 0L)

/**
 * Limits value to the range from min to max. For example, clamp(0, 15, 10) gives 10 and clamp(0,
 * -3, 10) gives 0.
 */
fun clamp(min: Int, value: Int, max: Int): Int = when {
    value < min -> min
    value > max -> max
    else -> value
}

fun clampMax(value: Int, max: Int): Int = if (value > max) value else max

fun clampMax(value: Long, max: Long): Long = if(value > max) value else max

fun clampMin(value: Int, min: Int): Int = if (value > min) min else value

fun clamp(min: Double, value: Double, max: Double): Double = when {
    value < min -> min
    value > max -> max
    else -> value
}

fun clampMax(value: Double, max: Double): Double = if (value > max) value else max
fun clampMin(value: Double, min: Double): Double = if (value > min) min else value

@JvmName("clampMaxInt") fun Int.clampMax(max: Int): Int = clampMax(this, max)
@JvmName("clampMinInt") fun Int.clampMin(min: Int): Int = clampMin(this, min)
@JvmName("clampMaxLong") fun Long.clampMax(max: Long): Long = clampMax(this, max)
@JvmName("clampMaxDouble") fun Double.clampMax(max: Double): Double = clampMax(this, max)
@JvmName("clampMinDouble") fun Double.clampMin(min: Double): Double = clampMin(this, min)

/**
 * Both strings are lowercased with RussianCollator.locale before RussianCollator.collator compares
 * them, so letter case does not change the order.
 */
infix fun String.compareWithCollator(other: String): Int {
    return RussianCollator.collator.compare(this.lowercase(RussianCollator.locale), other.lowercase(RussianCollator.locale))
}

/**
 * Works on the last two digits of the absolute count. Values 11..19 always give many. Otherwise: a
 * count of exactly 1 gives one, a last digit of 1 gives one only when isRussianLanguage is true,
 * and 2..4 gives few. For example, 112 gives many, 21 gives one in Russian and many otherwise, and
 * 23 gives few.
 */
fun formatWordCountedForm(count: Int, formattedLabels: TranslateFormattedLabels, isRussianLanguage: Boolean): String{
    val performDigit = Math.abs(count) % 100
    if(performDigit in 11..19) return formattedLabels.many
    val performReminder = performDigit % 10
    return when{
        count == 1 -> formattedLabels.one
        performReminder == 1 && isRussianLanguage -> formattedLabels.one
        performReminder in 2..4 -> formattedLabels.few
        else -> formattedLabels.many
    }
}

/**
 * Hashes the UTF-8 bytes and returns lowercase hex, 32 characters long. It returns an empty string
 * if the MD5 algorithm is unavailable.
 */
fun String.md5(): String {
    var resultHex = ""

    try {
        val digest = MessageDigest.getInstance("MD5")
        digest.update(this.toByteArray())
        val messageDigest = digest.digest()
        resultHex = digestToString(messageDigest)
    } catch (ignored: NoSuchAlgorithmException) {
    }

    return resultHex
}

/**
 * Works like md5 but with SHA-256, giving 64 hex characters, or an empty string if the algorithm
 * is unavailable.
 */
fun String.sha256(): String {
    var resultHex = ""

    try {
        val digest = MessageDigest.getInstance("SHA-256")
        digest.update(this.toByteArray())
        val messageDigest = digest.digest()
        resultHex = digestToString(messageDigest)
    } catch (ignored: NoSuchAlgorithmException) {
    }

    return resultHex
}

private fun digestToString(messageDigest: ByteArray): String {
    val hexString = StringBuilder()

    for (aMessageDigest in messageDigest) {
        // Masking with 0xFF turns the signed byte into 0..255. A single-digit result is padded, so
        // byte 10 becomes "0a".
        var h = Integer.toHexString(0xFF and aMessageDigest.toInt())
        while (h.length < 2)
            h = "0$h"
        hexString.append(h)
    }

    return hexString.toString()
}

fun String.substringSafe(start: Int, end: Int): String {
    // Returns the whole string instead of throwing when the range is invalid. For example,
    // "abc".substringSafe(1, 5) gives "abc".
    return if (start < 0 || end > length || start > end) this
    else substring(start, end)
}

/**
 * Chooses the case from the absolute number. A last digit of 1, except with 11 as the last two
 * digits, gives NOMINATIV. A last digit of 2..4, except with 12..14 as the last two digits, gives
 * GENETIV. Everything else gives PLURAL. For example, 21 gives NOMINATIV, 13 gives PLURAL and 104
 * gives GENETIV.
 */
fun getWordCaseForNumber(number: Int): WordCase {
    val numAbs = number.absoluteValue
    return when {
        (numAbs % 10 == 1) && (numAbs % 100 != 11) -> WordCase.NOMINATIV
        (numAbs % 10 in 2..4) && ((numAbs % 100 < 10) || (numAbs % 100 >= 20)) -> WordCase.GENETIV
        else -> WordCase.PLURAL
    }
}

fun extractDomainAndSecure(url: String): Triple<String, Boolean, Int?> {
    val isSecure = url.startsWith("https://")
    val urlWithoutProtocol = url.removePrefix("http://").removePrefix("https://")
    val domainWithPort = urlWithoutProtocol.split('/')[0]
    val domainParts = domainWithPort.split(':')
    val domain = domainParts[0]
    val port = if (domainParts.size > 1) domainParts[1].toIntOrNull() else null
    return Triple(domain, isSecure, port)
}
