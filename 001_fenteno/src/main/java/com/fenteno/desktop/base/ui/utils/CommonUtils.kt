package com.fenteno.desktop.base.ui.utils

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.textfields.TextField
import com.fenteno.desktop.base.ui.controls.tooltip.LocalizedTooltip
import com.fenteno.desktop.base.ui.controls.tooltip.LocalizedTooltipText
import com.fenteno.desktop.base.ui.data.WordDeclension
import com.fenteno.desktop.commonutils.RegexHolder
import com.fenteno.desktop.services.locale.ILocale

import java.awt.Toolkit
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.StringSelection
import java.text.Bidi
import java.text.BreakIterator
import java.util.Base64

import javafx.geometry.Bounds
import javafx.geometry.Point2D
import javafx.scene.Node
import javafx.scene.control.ContextMenu
import javafx.scene.control.MenuButton
import javafx.scene.control.OverrunStyle
import javafx.scene.control.Tooltip
import javafx.scene.image.Image
import javafx.scene.input.Clipboard
import javafx.scene.input.ClipboardContent
import javafx.scene.input.DragEvent
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent
import javafx.scene.text.Font
import javafx.scene.text.Text
import javafx.stage.Screen
import javafx.stage.Stage

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

import kotlin.math.abs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

import org.jetbrains.annotations.PropertyKey
import org.joda.time.DateTime
import org.joda.time.LocalDate

fun Node.setLocalizedTooltip(@PropertyKey(resourceBundle = "bundles.locale") dependencyText: String) {
    val hotKey = getHotKeyByLocalizationCode(dependencyText)

    // With a hot key, it is shown as a second grey line under the localized text.
    if (hotKey == null) {
        Tooltip.install(this@setLocalizedTooltip, LocalizedTooltip(dependencyText, arrayOf()))
    } else {
        val texts = arrayOf(LocalizedTooltipText(dependencyText), LocalizedTooltipText(hotKey, style = listOf("color-grey-60"), needLocalized = false))
        Tooltip.install(this@setLocalizedTooltip, LocalizedTooltip(texts.toList()))
    }
}

/**
 * The same tooltip, for callers that pass the node first.
 */
@JvmName("setLocalizedTooltipOf")
fun setLocalizedTooltip(node: Node, @PropertyKey(resourceBundle = "bundles.locale") dependencyText: String) =
    node.setLocalizedTooltip(dependencyText)

fun Node.setLocalizedTooltip(@PropertyKey(resourceBundle = "bundles.locale") dependencyText: String, vararg params: Any) {
    val hotKey = getHotKeyByLocalizationCode(dependencyText)

    if (hotKey == null) {
        Tooltip.install(this@setLocalizedTooltip, LocalizedTooltip(dependencyText, arrayOf(*params)))
    } else {
        val texts = arrayOf(LocalizedTooltipText(dependencyText), LocalizedTooltipText(hotKey, style = listOf("color-grey-60"), needLocalized = false))
        Tooltip.install(this@setLocalizedTooltip, LocalizedTooltip(texts.toList()))
    }
}

/**
 * An event filter runs before the menu's own key handling, so these paging keys close the menu
 * first.
 */
fun ContextMenu.activeHideMenuByScroll() {
    this.addEventFilter(KeyEvent.KEY_PRESSED) { event ->
        if (event.code in arrayOf(KeyCode.PAGE_UP, KeyCode.PAGE_DOWN, KeyCode.HOME, KeyCode.END)) {
            this.hide()
        }
    }
}

/**
 * Any change of the button's scene transform, e.g. when a scrolling ancestor moves it, hides its
 * menu.
 */
fun MenuButton.activateHideMenuByScroll() {
    this.localToSceneTransformProperty().addListener { _, _, _ ->
        this.hide()
        this.isFocusTraversable = false
    }
}

/**
 * Puts the string on the system clipboard as plain text.
 */
@JvmName("copyStringToBuffer")
fun String.copyToBuffer() {
    Clipboard.getSystemClipboard().setContent(ClipboardContent().apply { putString(this@copyToBuffer) })
}

fun isFileExistInClipboard(): Boolean {
    return Clipboard.getSystemClipboard().hasImage() || Clipboard.getSystemClipboard().hasFiles()
}

fun isRtfExistInClipBoard(): Boolean{
    return Clipboard.getSystemClipboard().hasRtf()
}

/**
 * When several formats are present, HTML wins over RTF, and RTF over URL.
 */
fun isValue(): String{
    return if(Clipboard.getSystemClipboard().hasHtml())
        "HTML"
    else if (Clipboard.getSystemClipboard().hasRtf())
        "RTF"
    else if(Clipboard.getSystemClipboard().hasUrl())
        "URL"
    else
        "Undefined"
}

fun isStringExistInClipBoard(): Boolean {
    return if(Clipboard.getSystemClipboard().hasString())
        true
    else
        hasStringInClipboard()
}

/**
 * When the AWT clipboard offers a string, the text read through the JavaFX clipboard, or through
 * AWT when JavaFX has none, is written back through AWT as a plain string selection before
 * returning true.
 */
fun hasStringInClipboard(): Boolean {
    val clipboard = Toolkit.getDefaultToolkit().systemClipboard
    val contents = clipboard.getContents(null)
    return if (contents != null && contents.isDataFlavorSupported(DataFlavor.stringFlavor)) {
        val string = Clipboard.getSystemClipboard().string
            ?: contents.getTransferData(DataFlavor.stringFlavor) as String
        putStringToClipboard(string)
        true
    } else {
        false
    }
}

fun putStringToClipboard(text: String) {
    val clipboard = Toolkit.getDefaultToolkit().systemClipboard
    val transferable = StringSelection(text)
    clipboard.setContents(transferable, null)
}

/**
 * Replaces the last three characters with "...", so text of three or more characters keeps its
 * length; shorter text becomes just "...".
 */
fun computeClippedText(text: String, clipped: Boolean): String {
    return if (clipped) text.dropLast(3) + "..." else text
}

/**
 * abs keeps the offset non-negative, so a window wider than the screen still starts right of its
 * edge, e.g. width 1920 and window 2000 give minX + 40.
 */
fun centerWindowOnScreen(screen: Screen, windowWidth: Double, windowHeight: Double): Pair<Double, Double> {
    val x: Double = screen.visualBounds.minX + abs((screen.visualBounds.width - windowWidth) / 2)
    val y: Double = screen.visualBounds.minY + abs((screen.visualBounds.height - windowHeight) / 2)
    return Pair(x, y)
}
/**
 * The probe point is the horizontal centre of the stage, 30 px below its top edge; with no screen
 * containing it the primary screen's index is returned, and a null stage gives -1.
 */
fun getCurrentScreenIndex(rootStage: Stage?): Int {
    if(rootStage == null) return -1
    val screens = Screen.getScreens()
    val width = rootStage.width
    val x = rootStage.x
    val y = rootStage.y
    val screen = screens.firstOrNull { screen ->
        screen.bounds.contains(x + width / 2, y + 30)
    } ?: return screens.indexOf(Screen.getPrimary())
    return screens.indexOf(screen)
}

fun getCurrentScreenIndex(x: Double, y: Double, width: Double): Int {
    val screens = Screen.getScreens()
    val screen = screens.firstOrNull { screen ->
        screen.bounds.contains(x + width / 2, y + 30)
    } ?: return screens.indexOf(Screen.getPrimary())
    return screens.indexOf(screen)
}

/**
 * Счетный метод, возвращающий `<code>true</code>` вся форма видна только на одном экране,
 * `<code>false</code>` иначе
 */
fun isVisibleOnScreen(x: Double, y: Double, width: Double, height: Double, screenIndex: Int): Boolean {
    val screens = Screen.getScreens()
    return screens.find { screen ->
        screen.visualBounds.contains(x, y, width, height)
    }?.let { screens.indexOf(it) == screenIndex } ?: false
}

/**
 * Форматирует код машины, разделяя его на группы по три символа и соединяя их дефисом.
 *
 * @param code Исходный код машины.
 * @return Строка с разделенным на группы кодом, соединенным дефисами.
 */
fun formatMachineCodeRA(code: String): String {
    return code.chunked(3).joinToString("-")
}

/**
 * Преобразует размер файла из байта в удобочитаемый формат
 * @param sizeInBytes размер файла в байтах
 * @return форматированный размер файла в байтах (КБ, МБ и т.д)
 */
fun size(sizeInBytes: Long?): String {
    if(sizeInBytes == null) return ""
    val kiloByte = 1024L
    val megaByte = kiloByte * 1024
    val gigaByte = megaByte * 1024
    val teraByte = gigaByte * 1024

    return when {
        sizeInBytes >= teraByte -> "%.2f TB".format(sizeInBytes.toDouble() / teraByte)
        sizeInBytes >= gigaByte -> "%.2f GB".format(sizeInBytes.toDouble() / gigaByte)
        sizeInBytes >= megaByte -> "%.2f MB".format(sizeInBytes.toDouble() / megaByte)
        sizeInBytes >= kiloByte -> "%.2f KB".format(sizeInBytes.toDouble() / kiloByte)
        else -> "$sizeInBytes B"
    }
}

/**
 * Преобразует время в секундах в формат "n часов", "n минут", "n секунд", "n дней" с учетом правил русского языка
 * @param localeService сервис локализации для перевода интервала времени
 * @param duration время в секундах, которое требуется преобразовать
 * @return строковое представление времени в самой крупной ненулевой единице с учетом правил русского языка
 */
fun toTime(localeService: ILocale, duration: Int?): String {
    if(duration == null) return localeService.tr("remote.page.tile.failed")
    val days = duration / 86400
    val hours = duration % 86400 / 3600
    val minutes = (duration % 3600) / 60
    val seconds = duration % 60

    val stringBuilder = StringBuilder()

    when {
        days > 0 -> stringBuilder.append("$days ${pluralize(days,
            localeService.tr("duration.days_one"),
            localeService.tr("duration.days_few"),
            localeService.tr("duration.days_many")
        )}")
        hours > 0 -> stringBuilder.append("$hours ${pluralize(hours,
            localeService.tr("duration.hours_one"),
            localeService.tr("duration.hours_few"),
            localeService.tr("duration.hours_many")
        )}")
        minutes > 0 -> stringBuilder.append("$minutes ${pluralize(minutes,
            localeService.tr("duration.minutes_one"),
            localeService.tr("duration.minutes_few"),
            localeService.tr("duration.minutes_many")
        )}")
        else ->stringBuilder.append("$seconds ${pluralize(seconds,
            localeService.tr("duration.second_one"),
            localeService.tr("duration.second_few"),
            localeService.tr("duration.second_many")
        )}")
    }

    return stringBuilder.toString()
}

/**
 * Функция для выбора множественной формы слова в зависимости от числа
 * @param count Int Число, для которого нужно выбрать множественную форму
 * @param singular String Форма для одного
 * @param plural1 String Множ. число 2
 * @param plural2 String Множ. число 3
 * @return String Множественная часть
 */
fun pluralize(count: Int, singular: String, plural1: String, plural2: String): String {
    // Russian plural rules: 1, 21, 101 take singular; 2-4, 22-24 take plural1; 11-14, 5-20 and 0
    // take plural2. A negative count leaves a negative remainder and takes plural2.
    return when {
        count % 10 == 1 && count % 100 != 11 -> singular
        count % 10 in 2..4 && count % 100 !in 12..14 -> plural1
        else -> plural2
    }
}

/**
 * time is epoch milliseconds in the default zone; today's values show only the time of day.
 */
fun isTodayFormatter(time: Long): String {
    val currentDate = LocalDate.now()
    val modifiedDateTime = DateTime(time)
    val isToday = modifiedDateTime.toLocalDate().isEqual(currentDate)

    val formattedDate = if (isToday) {
        modifiedDateTime.toString("HH:mm")
    } else {
        modifiedDateTime.toString("dd.MM.yyyy")
    }

    return formattedDate
}

/**
 * Функция определяет, в каком склонении будет содержаться слово в зависимости от числа
 * @param number Int число, для которого нужно определить склонение
 * @return [WordDeclension] - тип склонения слова
 */
fun getWordDeclension(number: Int): WordDeclension {
    val lastDigit = number % 10
    val lastTwoDigits = number % 100

    return when {
        lastDigit == 1 && lastTwoDigits != 11 -> WordDeclension.SINGULAR_WORD
        // The last-two-digit check equals excluding 12-14, so results match pluralize.
        lastDigit in 2..4 && (lastTwoDigits < 10 || lastTwoDigits >= 20) -> WordDeclension.FEW_WORDS
        else -> WordDeclension.MANY_WORDS
    }
}

/**
 * Настройка поведения для текстового поля с промпт-текстом.
 * Этот метод добавляет слушатель на изменение текста и фокуса для текстового поля,
 * настраивая цвет промпт-текста в зависимости от состояния текстового поля.
 */
fun TextField.configurePromptTextBehavior() {
    textProperty().addListener { _, _, newValue: String ->
        if (newValue.isEmpty())
            this.style = "-fx-prompt-text-fill: -color-grey-60;"
        else
            this.style = "-fx-prompt-text-fill: transparent;"
    }

    focusedProperty().addListener { _, _, newValue: Boolean ->
        if (newValue) {
            if (text.isEmpty()) {
                style = "-fx-prompt-text-fill: -color-grey-60;"
            }
        } else {
            if (text.isEmpty()) {
                style = "-fx-prompt-text-fill: -color-grey-60;"
            }
        }
    }
}

/**
 * True only when the dragboard has files and at least one of them is not a directory.
 */
fun checkAcceptSendFiles(dragEvent: DragEvent): Boolean{
    val directories = dragEvent.dragboard.files?.count { file ->
        file.isDirectory
    } ?: 0
    if(dragEvent.dragboard.hasFiles() && (directories != dragEvent.dragboard.files.size)) {
        return true
    }
    return false
}

/**
 * Делает задержку на главном потоке в millis
 * @param millis
 */
suspend fun CoroutineScope.delayOnMain(millis: Long) {
    withContext(Dispatchers.Main) {
        delay(millis)
    }
}

/**
 * Копирует в буфер картинку
 * @param image картинка для копирования
 */
fun copyToBuffer(image: Image) {
    val buffer = ClipboardContent()
    buffer.putImage(image)
    Clipboard.getSystemClipboard().setContent(buffer)
}

/**
 * Копирует в буфер строку
 * @param text строка для копирования
 *
 * С обрезкой по краям
 */
fun copyToBuffer(text: String) {
    // Empty text leaves the clipboard untouched, but whitespace-only text is still copied, as an
    // empty string after trimming.
    if(text.isNotEmpty()) {
        val buffer = ClipboardContent()
        buffer.putString(text.trim())
        Clipboard.getSystemClipboard().setContent(buffer)
    }
}

/**
 * Валидация введенного имени файла
 * @param fileName для проверки
 */
fun isValidFileName(fileName: String): Boolean {
    val minFileNameLength = 1
    val maxFileNameLength = 255
    val length = fileName.length
    if (length < minFileNameLength || length > maxFileNameLength) {
        return false
    }

    val invalidFileNameCharacters = charArrayOf('/', '\\', ':', '*', '?', '"', '<', '>', '|')

    for (ch in fileName) {
        if (ch in invalidFileNameCharacters) {
            return false
        }
    }

    return fileName != ".." && fileName != "."
}

/**
 * Валидация пути
 * @param path для проверки
 */
fun isValidPath(path: String): Boolean {
    val minPathNameLength = 1
    val maxPathNameLength = 255
    val length = path.length
    if (length < minPathNameLength || length > maxPathNameLength) {
        return false
    }

    val invalidPathCharacters = charArrayOf('*', '?', '"', '<', '>', '|')

    for (ch in path) {
        if (ch in invalidPathCharacters) {
            return false
        }
    }

    return true
}

/**
 * Вычисляет ширину и высоту текста, обрезанного при превышении заданной ширины и высоты.
 *
 * @param font Шрифт, в котором будет отображаться текст.
 * @param text Исходный текст.
 * @param availableWidth Доступная ширина для отображения текста.
 * @param availableHeight Доступная высота для отображения текста.
 * @return Пара значений: обрезанный текст и его итоговая высота.
 */
fun computeClippedText(font: Font, text: String, availableWidth: Double, availableHeight: Double): Pair<String, Double> {
    // Создаем вспомогательный текстовый объект с заданным шрифтом, текстом и шириной.
    val helper = Text().apply {
        this.text = text
        this.font = font
        wrappingWidth = availableWidth
    }

    // Получаем высоту текста.
    var computedHeight = helper.boundsInLocal.height

    // Если текст уже вмещается в доступное пространство по высоте, возвращаем исходный текст.
    if (computedHeight <= availableHeight) {
        return Pair(text, computedHeight)
    }

    // Определяем индекс символа, до которого текст должен быть обрезан.
    val hit = helper.hitTest(Point2D(availableWidth - 2, availableHeight - 2))

    val result: String
    if (hit.charIndex == text.length - 1) {
        result = text
    } else {
        computedHeight = availableHeight
        result = text.substring(0, (hit.charIndex - 3).coerceAtLeast(0)) + "..."
    }

    // Возвращаем обрезанный текст и его итоговую высоту.
    return Pair(result, computedHeight)
}

/**
 * Обрежет текст по переданным параметрам, и усечет до  '...'
 */
fun computeClippedText(font: Font, text: String, type: OverrunStyle?, ellipsisString: String, availableWidth: Double): String {
    /* check if complete string can be rendered in allocated width */
    val isRightToLeft = Bidi(text, Bidi.DIRECTION_DEFAULT_LEFT_TO_RIGHT).isRightToLeft
    val ellipsis = if (type == OverrunStyle.CLIP)
        ""
    else
        ellipsisString
    if ("" == text) {
        return text
    }
    val stringWidth = com.fenteno.desktop.base.ui.utils.computeTextWidth(font, text, 0.0)
    if (stringWidth - availableWidth < 0.001f) {
        return text
    }

    var totalLongWidth = availableWidth

    /* If ellipsis string is not equal to empty string, but width assigned
       to the  text cannot accomodate ellipsis string,  return empty string as
       output as ellipsis string should be shown */
    val ellipsisWidth = com.fenteno.desktop.base.ui.utils.computeTextWidth(font, ellipsis, 0.0)
    if (totalLongWidth <= ellipsisWidth) {
        return ""
    }
    totalLongWidth -= ellipsisWidth

    if (type == OverrunStyle.ELLIPSIS
        || type == OverrunStyle.WORD_ELLIPSIS) {

        /* find the index at which the text has to be cut so that it fits
           together with the ellipsis in the allocated width */
        val hit = computeTruncationIndex(type, font, text, totalLongWidth)
        if (hit < 0 || hit >= text.length) {
            return text
        } else {
            // For right-to-left text the ellipsis goes first and the tail of the string is kept
            // instead of the head.
            if(isRightToLeft){
                val subString = text.substring(text.length - hit + 1)
                return ellipsis + subString
            } else {
                val subString = text.substring(0, hit)
                return subString + ellipsis
            }
        }
    } else {
        return text
    }
}

/**
 * Аналог
 *
 * `node.isVisible = newValue; node.isManaged = newValue`
 */
fun Node.setVisibleAndManaged(newValue: Boolean) {
    this.isVisible = newValue
    this.isManaged = newValue
}

/**
 * Only plain spaces are skipped; Latin or Cyrillic letters are uppercased and other characters
 * kept as they are, and "?" is returned for empty or space-only strings.
 */
fun String.getFirstLetterForAvatar(): String {
    return firstOrNull{it.toString() != " "}?.let {
        val char = it.toString()
        if (RegexHolder.LATIN_OR_CYRILLIC_LETTER.matches(char)) char.uppercase()
        else char
    } ?: "?"
}

/**
 * Key and message are both encoded as UTF-16, which in Java writes a byte-order mark and
 * big-endian units, so a peer must encode the same way and then compare the standard padded Base64
 * of the raw MAC bytes.
 */
fun String.generateHmacSHA256(keyString: String): String {
    val hmacSha256 = "HmacSHA256"

    val key = SecretKeySpec(keyString.toByteArray(Charsets.UTF_16), hmacSha256)
    val mac = Mac.getInstance(hmacSha256)
    mac.init(key)

    val signatureBytes = mac.doFinal(this.toByteArray(Charsets.UTF_16))
    return Base64.getEncoder().encodeToString(signatureBytes)
}

/**
 * Если строка не пустая возвращает значение, переданное в defaultValue, иначе возвращает саму строку
 */
inline fun <R : CharSequence> R.ifNotEmpty(defaultValue: () -> R): R {
    // Empty input returns the receiver itself, not the lambda's value.
    return if (!isEmpty())
        defaultValue()
    else
        this
}

/**
 * The width comes from the screen holding the node's top-left corner, or the primary screen, minus
 * 115 px; a node that has no screen position gets its text back unchanged.
 */
fun computeTextWidthByScreenWidth(node: Node, text: String, font: Font): String {
    val bounds = node.localToScreen(node.boundsInLocal) ?: return text
    val screens = Screen.getScreens()
    val visualBounds = screens.find { screen ->
        screen.visualBounds.contains(bounds.minX, bounds.minY)
    }?.visualBounds

    val width = visualBounds?.width ?: Screen.getPrimary().visualBounds.width

    val maxWidth = width - (75.0+ 20.0 + 20.0)

    return com.fenteno.desktop.base.ui.utils.computeClippedText(
        font,
        text,
        OverrunStyle.ELLIPSIS,
        "...",
        maxWidth
    )
}

/**
 * Метод принимает список текстов и обрезает те, что не помещаются по ширине экрана, на котором находится узел
 */
fun computeTextListWidthByScreenWidth(node: Node, textList: List<Text>): List<Text> {
    return computeTextListWidthByScreenWidth(node.localToScreen(node.boundsInLocal), textList)
}

/**
 * Widths accumulate left to right; the first item that would pass the limit is clipped to the
 * remaining width using a fixed semibold 14 font, and its width is not added, so later items are
 * measured against the same running sum. Items are changed in place and returned in their original
 * order.
 */
fun computeTextListWidthByScreenWidth(parentBounds: Bounds?, textList: List<Text>): List<Text> {
    val bounds = parentBounds ?: return textList
    val screens = Screen.getScreens()
    val visualBounds = screens.find { screen ->
        screen.visualBounds.contains(bounds.minX, bounds.minY)
    }?.visualBounds

    val width = visualBounds?.width ?: Screen.getPrimary().visualBounds.width

    // Example: on a 1920 px wide screen the texts share 1920 - 95 = 1825 px.
    val maxWidth = width - (75.0 + 20.0)

    var widthSum = 0.0

    val newTextList = arrayListOf<Text>()
    textList.forEach { itemText ->
        val font = itemText.font
        val currentTextWidth = com.fenteno.desktop.base.ui.utils.computeTextWidth(font, itemText.text, 0.0)

        if (widthSum + currentTextWidth > maxWidth) {
            itemText.text = com.fenteno.desktop.base.ui.utils.computeClippedText(
                FontUtils.getFont(FontUtils.Style.SEMIBOLD, 14.0),
                itemText.text,
                OverrunStyle.ELLIPSIS,
                "...",
                maxWidth - widthSum
            )

            newTextList.add(itemText)
        } else {
            widthSum += currentTextWidth
            newTextList.add(itemText)
        }
    }

    return newTextList
}


fun computeTextWidth(font: Font, text: String?, wrappingWidth: Double): Double {
    val helper = Text().apply {
        this.text = text
        this.font = font
        this.wrappingWidth = wrappingWidth
    }
    return helper.boundsInLocal.width
}

fun computeTextHeight(font: Font, text: String?, wrappingWidth: Double): Double {
    val helper = Text().apply {
        this.text = text
        this.font = font
        this.wrappingWidth = wrappingWidth
    }
    return helper.boundsInLocal.height
}

/**
 * Wrapping width and line spacing are zeroed so the text lays out as one line, and the hit point
 * sits 2 px inside the target width at the vertical middle of that line; any type other than
 * ELLIPSIS or WORD_ELLIPSIS gives -1.
 */
private fun computeTruncationIndex(type: OverrunStyle?, font: Font, text: String, width: Double): Int {
    val helper = Text()
    val defaultWrappingWidth = helper.wrappingWidth
    val defaultLineSpacing = helper.lineSpacing
    val defaultText = helper.text
    helper.apply {
        this.text = text
        this.font = font
        this.wrappingWidth = 0.0
        this.lineSpacing = 0.0
    }
    val bounds = helper.layoutBounds
    val endPoint = Point2D(width - 2, bounds.minY + bounds.height / 2)

    val charIndex: Int = when (type) {
        OverrunStyle.ELLIPSIS -> {
            helper.hitTest(endPoint).charIndex
        }
        OverrunStyle.WORD_ELLIPSIS -> {
            val hitIndex = helper.hitTest(endPoint).charIndex
            val subString = text.substring(0, hitIndex)
            // For WORD_ELLIPSIS, a hit inside a word moves the cut back to the last preceding
            // space, so no word is split.
            if (text[hitIndex] != ' ' && subString.contains(' ')){
                subString.lastIndexOf(' ')
            } else {
                hitIndex
            }
        }
        else -> {
            return -1
        }
    }
    val index = charIndex

    helper.apply {
        this.wrappingWidth = defaultWrappingWidth
        this.lineSpacing = defaultLineSpacing
        this.text = defaultText
    }
    return index;
}


fun KeyEvent.isDigitDown() = code in arrayOf(
    KeyCode.DIGIT0, KeyCode.DIGIT1, KeyCode.DIGIT2, KeyCode.DIGIT3, KeyCode.DIGIT4,
    KeyCode.DIGIT5, KeyCode.DIGIT6, KeyCode.DIGIT7, KeyCode.DIGIT8, KeyCode.DIGIT9
)

/**
 * Получение слова из предложения по позиции курсора
 *
 * @return Возвращает тройку значений: срез строки, индекс начала слова и его конца
 */
fun getWordFromCursorPos(cursorPos: Int, text: String): Triple<String, Int, Int> {
    // BreakIterator locates the boundaries around the cursor, and the two loops below then strip
    // separator characters from each end of that span one at a time, stopping once the span is
    // shorter than two characters.
    val breakIterator = BreakIterator.getWordInstance()
    breakIterator.setText(text)

    // get the word starting position
    breakIterator.preceding(cursorPos)
    breakIterator.previous()
    var start = breakIterator.current()

    // The end is the boundary after the one that precedes the cursor.
    breakIterator.preceding(cursorPos)
    breakIterator.next()
    var end = breakIterator.current()

    var match = false
    do {
        //получаем слово
        val substring = text.substring(start, end)
        //разделяем по символам и проверяем начало или конец слова на специальные символы
        match = "[\\s\\t\\n\\r!.,?:\\\\/='\"\\^\\[\\]@;%()«»-]+".toRegex().matches(substring[0].toString())

        //если первый символ является специальным и это не единственный символ в строке, то сдвигаем начало слова на один
        if (match && substring.length > 1)
            start++
        if (end - start < 2)
            break
    } while (match)

    do {
        //получаем слово
        val substring = text.substring(start, end)
        //разделяем по символам и проверяем начало или конец слова на специальные символы
        match = "[\\s\\t\\n\\r!.,?:\\\\/='\"\\^\\[\\]@;%()«»-]+".toRegex().matches(substring[substring.length - 1].toString())

        //если последний символ является специальным и это не единственный символ в строке, то сдвигаем конец слова на один
        if (match && substring.length > 1)
            end--
        if (end - start < 2)
            break
    } while (match)

    return Triple(text.substring(start, end), start, end)
}

/**
 * Функция для получения всех слов из предложения с индексами начального и конечного положения
 */
fun getWordsFromSentence(text: String, offset: Int = 0): List<Triple<String, Int, Int>> {
    val listResult = mutableListOf<Triple<String, Int, Int>>()
    val breakIterator = BreakIterator.getWordInstance()
    breakIterator.setText(text)

    // get the word starting position
    var start = 0
    breakIterator.preceding(start)
    while (start < text.length) {
        breakIterator.next()
        val substring: String = text.substring(start, breakIterator.current())
        val match = "[^\\s\\t\\n\\r!.,?:\\\\/='\"\\^\\[\\]@;%()«»]+".toRegex().matches(substring)
        if (substring.length > 1 && !"[\\s\\t\\n\\r!.,?:\\\\/='\"\\^\\[\\]@;%()«»-]+".toRegex().matches(substring) && match)
            listResult.add(Triple<String, Int, Int>(text.substring(start, breakIterator.current()), start + offset, breakIterator.current() + offset))

        start = breakIterator.current()
    }

    return listResult.toList()
}

fun <T> Class<T>.getShortClassName() = simpleName.substringAfterLast(".")

/**
 * Example: "0012" becomes "12", and "000" becomes "".
 */
fun String.removeStartZeros() : String {
    return trimStart('0')
}
