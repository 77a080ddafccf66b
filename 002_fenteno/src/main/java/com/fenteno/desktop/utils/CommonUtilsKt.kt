/*
 * Top-level helpers used across the desktop client: Russian-style plural selection for translated
 * labels, human-readable file sizes, hex digests, BreakIterator-based word extraction, clipboard
 * checks and writes, XMPP stanza time parsing, collator-based string ordering and small JavaFX
 * menu behaviours. The functions keep no state of their own and can be called in any order. Text
 * is localised through tr, and the current language and image bundle come from the components held
 * by ConnectApplication.
 */
package com.fenteno.desktop.utils

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.utils.OSContext
import com.fenteno.desktop.base.ui.utils.microtimeToLong
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.enums.XmppStatus
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ui.stages.main.childs.chat.base.interfaces.IUploadFileSupport
import com.fenteno.desktop.ui.stages.main.navigator.IMainWindowFragmentNavigator

import java.net.NetworkInterface
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.BreakIterator
import java.text.Collator
import java.text.DecimalFormat
import java.text.RuleBasedCollator
import java.util.Collections
import java.util.Locale

import javafx.scene.control.ContextMenu
import javafx.scene.control.MenuButton
import javafx.scene.input.Clipboard
import javafx.scene.input.ClipboardContent
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent

import javax.swing.filechooser.FileSystemView

import kotlin.math.abs

import kotlinx.coroutines.Job

import org.jetbrains.annotations.PropertyKey
import org.jivesoftware.smack.SmackException
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.packet.Stanza
import org.redundent.kotlin.xml.xml

/**
 * Выделение окончания для слово в зависимости от цифры перед ним <br>
 * @param count - число перед словом
 * @param formattedLabels - подбор нужного варианта слова согласно падежа
 * @return - итоговая строка ключа языка
 */
fun formatWordCountedForm (count: Int, formattedLabels: TranslateFormattedLabels): String {
    // Only the last two digits decide the form, so 112 gives n = 12 and the many form, while 23
    // gives nD = 3 and the few form.
    val n = abs(count) % 100
    val nD = n % 10
    if (n in 11..19) {
        return tr(formattedLabels.many)
    }
    // An exact count of 1 gives the one form in every language; for example 21 reaches it only
    // through the Russian check below.
    if (count == 1) {
        return tr(formattedLabels.one)
    }
    // A negative count such as -1 gets the one form only in Russian; in other languages nD = 1
    // falls through to the many form.
    if (nD == 1 && ConnectApplication.uiComponent.locale.currentLanguage() == ILocale.LANGUAGE.RU) {
        return tr(formattedLabels.one)
    }
    tr(formattedLabels.many)
    if (nD in 2..4) {
        return tr(formattedLabels.few)
    }
    return tr(formattedLabels.many)
}

/**
 * Функция получения ресурса изображения из bundles
 * @param key - ключ языка для поиска ресурса изображения
 * @return - путь до ресурса изображения
 */
fun getImage(
    @PropertyKey(
        resourceBundle = "bundles.images"
    ) key: String
): String {
    return ConnectApplication.coreComponent.image.bundle.getString(key)
}

fun getFileSize(bytes: Long): String {
    val df = DecimalFormat("#.#")

    // Sizes use binary steps of 1024: 1536 bytes gives 1.5 with the kB label, and 1024 bytes gives
    // 1 because the #.# pattern drops a zero fraction.
    if (bytes < 1024) {
        return "$bytes ${tr(value = "app.b")}"
    }

    var kBytes = bytes / 1024f

    if (kBytes < 1024) { //KiloBytes
        return df.format(kBytes) + " ${tr(value = "app.kb")}"
    }

    kBytes /= 1024
    if (kBytes < 1024) { //MegaBytes
        return df.format(kBytes) + " ${tr(value = "app.mb")}"
    }

    // Anything of 1024 MB or more is shown in GB, with no larger unit after it.
    kBytes /= 1024
    return df.format(kBytes) + " ${tr(value = "app.gb")}"
}

/**
 * Метод вычисления хеша строки с помощью алгоритма MD5
 */
fun String.md5(): String {
    // The result is 32 lowercase hex characters; an empty string comes back only if the MD5
    // algorithm cannot be found.
    try {
        val md = MessageDigest.getInstance("MD5")
        md.update(toByteArray())
        return md.digest().digestToString()
    } catch (e: NoSuchAlgorithmException) {}
    return ""
}

/**
 * Метод вычисления хеша строки с помощью алгоритма sha256
 */
fun String.sha256(): String {
    // The result is 64 lowercase hex characters, built the same way as md5, and an empty string
    // comes back if SHA-256 cannot be found.
    try {
        var sha256 = ""
        val md = MessageDigest.getInstance("SHA-256")
        val bytesOfMessage = toByteArray()
        md.update(bytesOfMessage)
        sha256 = md.digest().digestToString()
        return sha256
    } catch (e: NoSuchAlgorithmException) {}
    return ""
}

fun String.substringSafe(start: Int, end: Int): String {
    // Bounds that are out of range or reversed return the whole string and never throw; for
    // example "hello".substringSafe(1, 10) returns "hello".
    return if (start >= 0 && end <= length && start <= end) {
        substring(start, end)
    } else {
        this
    }
}

fun CharSequence?.isNotNullOrEmpty (): Boolean {
    return this != null && isNotEmpty()
}

private fun ByteArray.digestToString(): String {
    val hexString = StringBuilder()
    for (element in this) {
        // Masking with 0xFF turns a signed byte into 0..255, so byte -1 becomes "ff", and the loop
        // below pads byte 5 to "05" so each byte always takes two characters.
        var h = Integer.toHexString(0xFF and element.toInt())
        while (h.length < 2) h = "0$h"
        hexString.append(h)
    }
    return hexString.toString()
}

/**
 * Копировать в буфер обмена переданный текст
 * @param text - текст для копирования
 */
fun copyToBuffer (text: String) {
    // The emptiness check runs before trimming, so text made only of spaces still replaces the
    // clipboard, with an empty string.
    if (text.isNotEmpty()) {
        val clipboardContent = ClipboardContent()
        clipboardContent.putString(text.trim())
        Clipboard.getSystemClipboard().setContent(clipboardContent)
    }
}

/**
 * Returns min when value is below it and max when value is above it; for example clamp(0, 15, 10)
 * gives 10.
 */
fun clamp(min: Int, value: Int, max: Int): Int {
    if (value < min) return min
    if (value > max) return max
    return value
}

fun clampMax(value: Int, max: Int): Int {
    return if (value > max) value else max
}

fun clampMax(value: Long, max: Long): Long {
    return if (value > max) value else max
}

fun clampMin(value: Int, min: Int): Int {
    return if (value > min) min else value
}

fun clamp(min: Double, value: Double, max: Double): Double {
    if (value < min) return min
    if (value > max) return max
    return value
}

fun clampMax(value: Double, max: Double): Double {
    if (value > max) return value
    return max
}

fun clampMin(value: Double, min: Double): Double {
    if (value > min) return min
    return value
}
/**
 * Получение слова из текста с помощью итератора текста и курсором
 * Возвращает тройку, индекс первого элемента - текст, второй - индекс начала, третий - конца
 */
fun getWordFromCursorPos(cursorPos: Int, text: String): Triple<String, Int, Int> {
    // The span starts two boundaries before the cursor, through preceding and then previous, and
    // ends at the first boundary after the one preceding the cursor, so it can hold the token
    // before the word as well as the word.
    val iterator = BreakIterator.getWordInstance()

    iterator.setText(text)
    iterator.preceding(cursorPos)
    iterator.previous()
    var start = iterator.current()
    iterator.preceding(cursorPos)
    iterator.next()
    var end: Int = iterator.current()

    // сужаем границы слова, отбрасывая совпавшие по шаблону символы с краёв
    var match: Boolean
    // Both loops move an edge inward only while that edge character matches the pattern and at
    // least two characters remain, so the result never becomes empty.
    do {
        val sub = text.substring(start, end)
        match = "".toRegex().matches(sub[0].toString())
        if (match && sub.length > 1) start++
    } while (end - start >= 2 && match)
    do {
        val sub = text.substring(start, end)
        match = "".toRegex().matches(sub[sub.length - 1].toString())
        if (match && sub.length > 1) end--
    } while (end - start >= 2 && match)

    return Triple(text.substring(start, end), start, end)
}

fun getWordsFromSentence(
    text: String,
    offset: Int = 0
): List<Triple<String, Int, Int>> {
    val output = mutableListOf<Triple<String, Int, Int>>()
    val iterator: BreakIterator = BreakIterator.getWordInstance()
    iterator.setText(text)
    var start = 0
    iterator.preceding(start)
    // Walks every boundary segment from the start of the text; a segment is kept only if it is
    // longer than one character and passes both pattern tests, and its positions are shifted by
    // offset so callers can map them back into a larger text.
    while (start < text.length) {
        iterator.next()
        val sub = text.substring(start, iterator.current())
        val match = "".toRegex().matches(sub)
        if (
            sub.length > 1 &&
            !"".toRegex().matches(sub) &&
            match
        ) {
            output.add(
                Triple(
                    text.substring(start, iterator.current()),
                    start + offset,
                    iterator.current() + offset
                )
            )
        }
        start = iterator.current()
    }
    return output.toList()
}
fun registerMimeTypeHandler(
    desktopEntryName: String,
    mimeType: String,
    appPath: String
) {
    // The first command is waited on before update-desktop-database is started for appPath; that
    // second process is started without waiting.
    ProcessBuilder().run {
        command("", "default", desktopEntryName, mimeType)
        start().waitFor()
        command("update-desktop-database", appPath)
        start()
    }
}
fun getLocalIp (useIPv4: Boolean): String {
    try {
        var out = ""
        // Returns the first non-loopback address without a colon, upper-cased, in interface
        // enumeration order; any exception during the walk makes the result an empty string.
        for (networkInterface in Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (inetAddress in Collections.list(networkInterface.inetAddresses)) {
                if (!inetAddress.isLoopbackAddress) {
                    val address = inetAddress.hostAddress.uppercase()
                    val isIPv4 = address.indexOf(':') < 0
                    if (useIPv4) {
                        if (isIPv4) {
                            out = address
                            return out
                        }
                    } else {
                        if (!isIPv4) TODO()
                    }
                }
            }
        }
    } catch (ex: Exception) {
    }
    return ""
}
fun splitSubscriptionID (subscriptionID: String): Pair<String, String> {
    // Needs at least 73 characters: the first 36 become the first part and characters 37 to 72 the
    // second, so the single character at index 36 is dropped; shorter input gives two empty
    // strings.
    return if (subscriptionID.length < 73) {
        Pair("", "")
    } else {
        Pair(
            first = subscriptionID.substring(0, 36),
            second = subscriptionID.substring(37, 73)
        )
    }
}
fun getHomeDir (): String = FileSystemView.getFileSystemView().homeDirectory.path
fun isFileExistInClipboard (): Boolean {
    if(Clipboard.getSystemClipboard().hasImage() || Clipboard.getSystemClipboard().hasFiles()) {
        return true
    }
    return false
}
fun isRtfExistInClipBoard (): Boolean {
    if(Clipboard.getSystemClipboard().hasRtf()) {
        return true
    }
    return false
}
fun isValue (): String {
    // The when takes the first match, so clipboard content that has both HTML and a URL reports
    // HTML.
    val value = when {
        Clipboard.getSystemClipboard().hasHtml() -> "HTML"
        Clipboard.getSystemClipboard().hasRtf() -> ""
        Clipboard.getSystemClipboard().hasUrl() -> "URL"
        else -> "Undefined"
    }
    return value
}
fun Stanza.timeMillis(fentenoExtensionElement: StandardExtensionElement? = null): Long {
    // If no element is passed and the stanza has no such extension, the cast throws before the try
    // block is reached.
    val fenteno = fentenoExtensionElement ?: getExtension("fenteno", "jabber:client") as StandardExtensionElement

    return try {
        fenteno.getAttributeValue("microtime").microtimeToLong()
    } catch (ex: Exception) {
        LogUtils.warning("CommonUtils", "Failed to get microtime", ex)

        // The timestamp attribute is read only after microtime fails, and a failure to parse it is
        // not caught here.
        fenteno.getAttributeValue("timestamp").toLong()
    }
}
fun String.removeInvalidUnicodeChars(): String {
    val regex = "".toRegex()
    return replace(regex, "")
}
fun String.divideNumberIntoDigits(position: Int, separator: String): String {
    // Groups are counted from the right: "1234567".divideNumberIntoDigits(3, " ") reverses to
    // "7654321", chunks it into 765, 432 and 1, and reverses "765 432 1" back into "1 234 567".
    return reversed().chunked(position).joinToString(separator).reversed()
}
fun getStatusText(status: XmppStatus): String {
    // The when is used as an expression and has no else branch, so adding an XmppStatus constant
    // will not compile until it gets a case here.
    return when (status) {
        XmppStatus.ONLINE -> tr("app.status_online")
        XmppStatus.CALL -> tr("app.status_call")
        XmppStatus.DND -> tr("app.status_dnd")
        XmppStatus.AWAY -> tr("app.status_away")
        XmppStatus.REROUTE -> tr("app.status_reroute")
        XmppStatus.BUSY -> tr("app.status_busy")
        XmppStatus.OFFLINE -> tr("app.status_offline")
        XmppStatus.CONNECTING -> tr("app.status_connecting")
        XmppStatus.CLOUD -> tr("app.status_cloud")
    }
}
fun Throwable.isConnectionException(): Boolean {
    // Only these four exception types count; the check looks at this throwable alone, not at its
    // cause.
    return this is UnknownHostException ||
            this is SocketTimeoutException ||
            this is SocketException ||
            this is SmackException.NotConnectedException
}
/**
 * Сравнение строк по заданному порядку символов
 * @param other - возможно: rus, en, !, " ", 1, 2, 3
 * @return - сортировка произойдет по заданному приоритету
 */
infix fun String.compareWithCollator (other: String): Int {
    // The rule list puts ASCII punctuation and digits first and then Cyrillic, with Ё placed right
    // after Е and ё right after е, so Russian words sort in alphabet order rather than code-point
    // order.
    val list = ('\u0020'..'\u002F')
        .map {"'$it'"} + ('\u0030'..'\u0039') + ('\u003A'..'\u0040')
        .map {"'$it'"} + ('\u005B'..'\u0060')
        .map {"'$it'"} + ('\u007B'..'\u007E')
        .map {"'$it'"} + ('\u0410'..'\u0415') + '\u0401' + ('\u0416'..'\u042F') +
        ('\u0430'..'\u0435') + '\u0451' + ('\u0436'..'\u044F')
    val locale = Locale("", "")
    // PRIMARY strength makes the collator ignore case and accent differences; the rules and the
    // collator are rebuilt on every comparison.
    return (
        RuleBasedCollator(
            list.toList().joinToString ( " < ", "< ", " " )
        ).apply { this.strength = Collator.PRIMARY }
    ).compare(this.lowercase(locale), other.lowercase(locale))
}
/**
 * Функция скрытая menuButton после скролла вверх/вниз
 */
fun MenuButton.activateHideMenuByScroll () {
    // The scene transform changes whenever the button moves inside the scene, for example while a
    // parent scrolls, so any open popup is hidden and the button also stops taking focus by
    // traversal.
    localToSceneTransformProperty().addListener { _, _, _ ->
        hide()
        isFocusTraversable = false
    }
}
fun ContextMenu.activeHideMenuByScroll() {
    // An event filter sees key presses before the menu's own handlers, so page and home/end
    // navigation closes the menu.
    addEventFilter(KeyEvent.KEY_PRESSED) { event ->
        val navigationKeys = listOf(KeyCode.PAGE_UP, KeyCode.PAGE_DOWN, KeyCode.HOME, KeyCode.END)

        if (event.code in navigationKeys) {
            hide()
        }
    }
}
/**
 * The block runs only when both values are non-null; a null result may mean a missing argument or
 * a block that returned null itself.
 */
inline fun <T1, T2, R> checkVariablesNotNull(p1: T1?, p2: T2?, block: (T1, T2) -> R): R? {
    if (p1 == null || p2 == null) {
        return null
    }
    return block(p1, p2)
}

/**
 * Same as the two-argument form: the block runs only when all three values are non-null.
 */
inline fun <T1, T2, T3, R> checkVariablesNotNull(p1: T1?, p2: T2?, p3: T3?, block: (T1, T2, T3) -> R): R? {
    if (p1 == null || p2 == null || p3 == null) {
        return null
    }
    return block(p1, p2, p3)
}

/**
 * Проверка, что значение не null и не равно нулю
 */
fun Long?.isNotNullOrEmpty(): Boolean {
    // Zero counts as empty, so both null and 0L give false.
    return this != null && this != 0L
}
fun getChatUploadFileSupported (navigator: IMainWindowFragmentNavigator): IUploadFileSupport? {
    // currentChatFragment is read twice, once for the type check and once for the cast.
    return if (navigator.currentChat?.currentChatFragment is IUploadFileSupport) navigator.currentChat?.currentChatFragment as IUploadFileSupport else null
}
fun <T : Any> Class<T>.getShortClassName(): String {
    val longClassName = this.simpleName
    // Returns the text after the last dot, or the whole simple name when it has no dot.
    return longClassName.substringAfterLast(".")
}
fun getWordCaseForNumber(number: Int): WordCase {
    val numAbs = abs(number)
    // Rules for Russian numerals: 1, 21 and 101 give NOMINATIV; 11 and 111 do not; 2 to 4 and 22
    // give GENETIV; 12 to 14, 0 and 5 give PLURAL.
    return if (numAbs % 10 == 1 && numAbs % 100 != 11) {
        WordCase.NOMINATIV
    } else if (numAbs % 10 in 2..4 && (numAbs % 100 < 10 || numAbs % 100 >= 20)) {
        WordCase.GENETIV
    } else {
        WordCase.PLURAL
    }
}
fun String.concatIfNotNull(fromObject: Any?, transform: (String) -> String): String {
    return if (fromObject != null) {
        // fromObject is only tested for null and never passed on; the transform receives this
        // string, so "ab" with a transform that adds a leading dash gives "ab-ab".
        this + transform(this)
    } else {
        this
    }
}
/**
 * Every leading zero is removed, so "007" gives "7" and "000" gives an empty string.
 */
fun String.removeStartZeros() = trimStart { it == '0' }
@Throws(IllegalStateException::class)
fun addOrReplaceCommentToFile(text: String, newCommentText: String): String {
    // The xml builder renders the comment as an attribute, and the text between the first pair of
    // quotes is taken as that rendered value, so XML special characters come out escaped.
    val newUpdatedComment = xml(name = "fenteno") {
        attribute("comment", newCommentText)
    }.toString()
        .substringAfter("\"")
        .substringBefore("\"")
    var lastComment = ""
    // An existing but empty comment element leaves lastComment empty, so that case takes the
    // append branch below.
    if (text.contains("<comment>") && text.contains("</comment>")) {
        lastComment = text.substringAfter("<comment>").substringBefore("</comment>")
    }
    return when {
        lastComment.isNotEmpty() -> {
            // Every identical copy of the old comment element is replaced, or removed when the new
            // comment is empty.
            text.replace(
                "<comment>$lastComment</comment>",
                if (newUpdatedComment.isNotEmpty())
                    "<comment>$newUpdatedComment</comment>" else ""
            )
        }
        newUpdatedComment.isNotNullOrEmpty() -> {
            // The match runs from just after the first '>' that is followed on the same line by
            // "</buhphone"; with no such match IllegalStateException is thrown, and for example
            // "<x>hi</buhphone>" with new comment "ok" becomes
            // "<x>hi<comment>ok</comment></buhphone>".
            val patternFentenoText = Regex("(?<=>)(.*)(?=</buhphone)")
            val fentenoTextWithComment = patternFentenoText.find(input = text)?.value
                ?: throw IllegalStateException()
            val fentenoText = fentenoTextWithComment
                .replace("<comment>", "")
                .replace("</comment>", "")
            val fentenoNewText = StringBuilder(fentenoText)
                .append("<comment>")
                .append(newUpdatedComment)
                .append("</comment>")
                .toString()
            return text.replace(
                oldValue = fentenoTextWithComment,
                newValue = fentenoNewText
            )
        }
        else -> {
            text
        }
    }
}
fun Job?.isJobNullOrNotActive(): Boolean {
    // A job that has completed, been cancelled or has not been started yet counts as not active.
    return this == null || !this.isActive
}
fun rdaHostIsAvailable(osContext: OSContext): Boolean {
    // Only Windows and Linux report the host as available; every other OS value gives false.
    return when(osContext.os) {
        OSContext.OS.WINDOWS -> true
        OSContext.OS.LINUX -> true
        else -> false
    }
}
fun KeyEvent.isDigitDown(): Boolean {
    // Only the main-row digit keys are checked, so numpad digits, which have their own KeyCode
    // values, give false.
    return arrayOf(
        KeyCode.DIGIT0, KeyCode.DIGIT1,
        KeyCode.DIGIT2, KeyCode.DIGIT3,
        KeyCode.DIGIT4, KeyCode.DIGIT5,
        KeyCode.DIGIT6, KeyCode.DIGIT7,
        KeyCode.DIGIT8, KeyCode.DIGIT9,
    ).contains(code)
}
