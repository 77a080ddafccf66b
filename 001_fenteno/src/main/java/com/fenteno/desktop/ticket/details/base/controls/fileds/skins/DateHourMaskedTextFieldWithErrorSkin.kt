/*
 * Skin for a deadline field that combines a masked date field, a masked hour field and a UTC
 * offset menu in one fixed-width row, and keeps the control's valueField in sync with all three.
 * Edits in either text field, and each offset pick, rebuild valueField through
 * getDateHourDeadlineText. Plain-text length drives underline style classes. checkValue and
 * isDeadlineValidDate validate the entered pair. Mouse moves over rootPane fire show or hide
 * tooltip events. The init block assigns label, content and errorBlock before calling
 * createRootPane, then fills the offset menu, which also selects the system zone's offset.
 */
package com.fenteno.desktop.ticket.details.base.controls.fileds.skins

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.ui.custom.controls.field.skins.BaseFieldWithErrorSkin
import com.fenteno.desktop.base.ui.controls.field.textfields.MaskedTextField
import com.fenteno.desktop.ui.custom.controls.labels.RequiredLabel
import com.fenteno.desktop.base.ui.utils.RectBounds
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import com.fenteno.desktop.chat.events.TicketsTooltipEvent
import com.fenteno.desktop.date.createTimeZoneStringByHoursAndMinutes
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.ticket.details.base.controls.fileds.DateHourMaskedTextFieldWithError
import com.sun.jna.Platform
import java.time.YearMonth
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import javafx.event.EventHandler
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.control.Label
import javafx.scene.control.MenuButton
import javafx.scene.control.MenuItem
import javafx.scene.control.Tooltip
import javafx.scene.image.ImageView
import javafx.scene.input.MouseEvent
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox
import kotlin.math.min

/**
 * Owns the date field, hour field and offset menu button, and exposes methods that let the control
 * drive them as one unit.
 */
class DateHourMaskedTextFieldWithErrorSkin(override val control: DateHourMaskedTextFieldWithError) :
    BaseFieldWithErrorSkin<DateHourMaskedTextFieldWithError>(control) {

    /**
     * Declared without an initializer and assigned in the init block before createRootPane runs.
     */
    override var label: RequiredLabel?

    // на Windows ширина фиксированная, на других ОС считается по ширине текста маски
    private var minDateFieldWidth = if (Platform.isWindows()) 84.0
    else maxOf(computeTextWidth(FontUtils.getFont(14.0), "00.00.0000", 0.0) + 19.0, 84.0)

    /**
     * The hour field's floor is 51 on Windows but 55 elsewhere, so off Windows it is never
     * narrower than 55.
     */
    private var minHoursFieldWidth = if (Platform.isWindows()) 51.0
    else maxOf(computeTextWidth(FontUtils.getFont(14.0), "00:00", 0.0) + 19.0, 55.0)

    private val dateMaskedTextField = MaskedTextField(
        maxSymbols = 100,
        mask = "##.##.####"
    ).also {
        // Equal min, pref and max widths pin the field to one width, so the HBox can neither
        // stretch nor shrink it.
        it.minWidth = minDateFieldWidth
        it.prefWidth = minDateFieldWidth
        it.maxWidth = minDateFieldWidth
        it.minHeight = 33.0
        it.prefHeight = 33.0
        it.maxHeight = 33.0
        it.textProperty().addListener { _, _, newValue ->
            skinnable.valueField = if (it.forceShowText.isNotEmpty()) newValue else getDateHourDeadlineText()
            Tooltip.uninstall(rootPane, it.tooltip)
        }
        // Plain-text length, not the masked text, picks the underline style class.
        it.plainTextProperty().addListener { _, _, newValue ->
            setDateTextFieldUnderline(newValue.length)
        }
        it.focusedProperty().addListener { _, _, focused ->
            if (focused && it.plainText.isEmpty()) {
                it.setPlainTextWithUpdate("")
                setDateTextFieldUnderline(0)
            }
            // Runs on both focus gain and loss, because the listener does not check the focused
            // flag.
            skinnable.doOnSelectField?.invoke()
            Tooltip.uninstall(rootPane, it.tooltip)
        }
        it.styleClass.add("date-masked-text-field")
        HBox.setHgrow(it, Priority.NEVER)
        it.setPromptTextToField("01.01.2023")
    }

    private val hourMaskedTextField = MaskedTextField(
        maxSymbols = 5,
        mask = "##:##"
    ).also {
        it.minWidth = minHoursFieldWidth
        it.prefWidth = minHoursFieldWidth
        it.maxWidth = minHoursFieldWidth
        it.minHeight = 33.0
        it.prefHeight = 33.0
        it.maxHeight = 33.0
        it.textProperty().addListener { _, _, _ ->
            skinnable.valueField = getDateHourDeadlineText()
            Tooltip.uninstall(rootPane, it.tooltip)
        }
        it.plainTextProperty().addListener { _, _, newValue ->
            setHourTextFieldUnderline(newValue.length)
        }
        it.focusedProperty().addListener { _, _, focused ->
            if (focused && it.plainText.isEmpty()) {
                setHourTextFieldUnderline(0)
            }
            skinnable.doOnSelectField?.invoke()
            Tooltip.uninstall(rootPane, it.tooltip)
        }
        it.styleClass.add("hour-masked-text-field")
        HBox.setHgrow(it, Priority.NEVER)
        it.setPromptTextToField("12:00")
    }

    /**
     * Fixed 128 by 33 container that stacks the offset menu button with the arrow icon drawn over
     * it.
     */
    private val timeZoneBox = StackPane().also {
        it.id = "timeZoneBox"
        it.styleClass.add("time-zone-box")
        it.minHeight = 33.0
        it.prefHeight = 33.0
        it.maxHeight = 33.0
        it.minWidth = 128.0
        it.prefWidth = 128.0
        it.maxWidth = 128.0
    }

    private val timeZoneArrow = ImageView().also {
        it.image = Icons.get("ticket-field-arrow-down")?.regular
        StackPane.setAlignment(it, Pos.CENTER_RIGHT)
        StackPane.setMargin(it, Insets(0.0, 8.0, 0.0, 0.0))
        // Mouse-transparent so clicks on the arrow reach the menu button beneath it.
        it.isMouseTransparent = true
    }

    private val timeZoneComboBox = MenuButton().also {
        it.id = "timeZoneComboBox"
        // Kept out of Tab traversal; focus reaches it only through checkNeedFocusInside.
        it.isFocusTraversable = false
        it.styleClass.add("time-zone-combo-box")
        it.minHeight = 33.0
        it.prefHeight = 33.0
        it.maxHeight = 33.0
        it.minWidth = 128.0
        it.prefWidth = 128.0
        it.maxWidth = 128.0
        StackPane.setAlignment(it, Pos.CENTER_LEFT)
    }

    val contentBox = HBox().also {
        it.spacing = 12.0
        it.children.addAll(dateMaskedTextField, hourMaskedTextField, timeZoneBox)
        // The menu button is added before the arrow, so the arrow is painted on top of it.
        timeZoneBox.children.addAll(timeZoneComboBox, timeZoneArrow)
    }

    private val errorLabel = Label().also {
        it.id = "labelError"
        it.isManaged = true
        it.styleClass.addAll("color-red", "size-12", "error-block-contact-choose")
        VBox.setMargin(it, Insets(2.0, 0.0, 0.0, 0.0))
    }

    override var content: Node?
    override var description: Label? = null
    override var errorBlock: Node?

    init {
        label = RequiredLabel(
            font = FontUtils.FONT_14,
            textColor = Colors.GREY_80
        ).also {
            it.id = "labelFieldWithError"
            VBox.setMargin(it, Insets(0.0, 0.0, 4.0 * 2, 0.0))
        }

        content = contentBox
        errorBlock = errorLabel

        // The error flag from the control sets the initial look of the root pane.
        createRootPane(skinnable.isFieldInErrorState())
        fillTimeZoneComboBox()
        setRegularArrowIcon()

        skinnable.styleClass.addAll("date-hour-masked-text-field")

        // Every mouse move over the root pane is checked against the tooltip area in showTooltip.
        rootPane.onMouseMoved = EventHandler {
            showTooltip(it)
        }
    }

    /**
     * Maps every available zone ID to its raw offset (DST excluded) as hours and absolute minutes.
     * For example, 19800000 ms gives (5, 30); −12600000 ms gives hours −3 and minutes −210 −
     * (−180) = −30, made 30, so (−3, 30). The offsets are sorted, turned into menu strings,
     * deduplicated and made into items.
     */
    private fun fillTimeZoneComboBox() {
        var currentTimeZoneHourMinutes: Pair<Long, Long>? = null
        var currentTimeZoneItemText: Pair<String, String>? = null
        val currentTimeZone = TimeZone.getDefault()

        val itemsList = TimeZone.getAvailableIDs().map { TimeZone.getTimeZone(it) }.map {
            val hours = TimeUnit.MILLISECONDS.toHours(it.rawOffset.toLong())
            var minutes =
                TimeUnit.MILLISECONDS.toMinutes(it.rawOffset.toLong()) - TimeUnit.HOURS.toMinutes(hours)
            minutes = kotlin.math.abs(minutes)

            // Remembers the default zone's offset so its item can be selected once the menu is
            // built.
            if (it == currentTimeZone) {
                currentTimeZoneHourMinutes = Pair(hours, minutes.toLong())
            }

            Pair(hours, minutes.toLong())
        }.sortedBy {
            // Sort key joins hours and minutes as digits: (5, 0) becomes 500, (5, 30) becomes 530
            // and (−3, 30) becomes −330. That puts −3:30 before −3:00.
            Integer.parseInt(it.first.toString() + (if (it.second == 0L) "00" else it.second.toString()))
        }.map {
            val result = createTimezoneStringsForMenu(it.first.toInt(), it.second.toInt())

            if (it == currentTimeZoneHourMinutes) {
                currentTimeZoneItemText = result
            }

            result
        }.toSet().map { timeZone ->
            MenuItem().apply {
                // userData holds the bare offset string used for lookups and for valueField; text
                // holds the UTC-prefixed label.
                userData = timeZone.first
                text = timeZone.second

                setOnAction {
                    updateTimeZoneButton(timeZone)
                }
            }
        }

        timeZoneComboBox.items.setAll(itemsList)

        // Selects the default zone's offset if it was found; otherwise the button keeps no text or
        // userData.
        currentTimeZoneItemText?.let { current ->
            val item = timeZoneComboBox.items.firstOrNull { item -> item.userData as String == current.first }
            item?.run {
                updateTimeZoneButton(Pair(userData as String, text))
            }
        }
    }

    /**
     * Empties the menu, strips the selected styling from every item, then marks the item whose
     * userData matches. It also copies the labels to the button, recomputes valueField and puts
     * the same items back. With no match, only the styling is removed.
     */
    private fun updateTimeZoneButton(selectedTimeZone: Pair<String, String>) {
        val itemsTemp = timeZoneComboBox.items.toMutableList()
        timeZoneComboBox.items.clear()

        itemsTemp.forEach {
            it.styleClass.removeAll("selected", "medium")
        }

        itemsTemp.firstOrNull {
            selectedTimeZone.first == it.userData
        }?.let {
            it.text = selectedTimeZone.second
            it.userData = selectedTimeZone.first

            timeZoneComboBox.text = selectedTimeZone.second
            timeZoneComboBox.userData = selectedTimeZone.first

            skinnable.valueField = getDateHourDeadlineText()

            it.styleClass.addAll("selected", "medium")
        }

        timeZoneComboBox.items.addAll(itemsTemp)
    }

    /**
     * Public entry for choosing an offset by numbers. If no menu item has that offset string,
     * nothing changes.
     */
    fun updateTimeZoneButton(hours: Int, minutes: Int) {
        val newTimeZone = createTimezoneStringsForMenu(hours, minutes)

        val item = timeZoneComboBox.items.firstOrNull { it.userData as String == newTimeZone.first }
        item?.run {
            updateTimeZoneButton(Pair(userData as String, text))
        }
    }

    /**
     * Returns the offset string paired with its UTC-prefixed display label.
     */
    private fun createTimezoneStringsForMenu(hours: Int, minutes: Int): Pair<String, String> {
        val timeZoneString = createTimeZoneStringByHoursAndMinutes(hours, minutes)

        return Pair(
            timeZoneString,
            "UTC$timeZoneString"
        )
    }

    /**
     * Works only while the field is in masked state. It first removes every style class containing
     * "-number", then adds one for the digit count. Counts 0 to 7 each have their own class; 8 or
     * more uses the full class.
     */
    private fun setDateTextFieldUnderline(countNumbers: Int) {
        val styleClass = dateMaskedTextField.styleClass
        if (dateMaskedTextField.isMaskedState) {
            styleClass.removeIf { it.contains("-number") }

            when (countNumbers) {
                0 -> styleClass.add("date-masked-text-field-empty-number")
                1 -> styleClass.add("date-masked-text-field-one-number")
                2 -> styleClass.add("date-masked-text-field-two-number")
                3 -> styleClass.add("date-masked-text-field-three-number")
                4 -> styleClass.add("date-masked-text-field-four-number")
                5 -> styleClass.add("date-masked-text-field-five-number")
                6 -> styleClass.add("date-masked-text-field-six-number")
                7 -> styleClass.add("date-masked-text-field-seven-number")
                else -> styleClass.add("date-masked-text-field-full-number")
            }
        }
    }

    /**
     * Same scheme as the date field: counts 0 to 3 get their own class, and 4 or more uses the
     * full class.
     */
    private fun setHourTextFieldUnderline(countNumbers: Int) {
        val styleClass = hourMaskedTextField.styleClass
        if (hourMaskedTextField.isMaskedState) {
            styleClass.removeIf { it.contains("-number") }

            when (countNumbers) {
                0 -> styleClass.add("hour-masked-text-field-empty-number")
                1 -> styleClass.add("hour-masked-text-field-one-number")
                2 -> styleClass.add("hour-masked-text-field-two-number")
                3 -> styleClass.add("hour-masked-text-field-three-number")
                else -> styleClass.add("hour-masked-text-field-full-number")
            }
        }
    }

    // свежий текст можно передать параметром, иначе берется текущий текст полей
    fun checkValue(date: String = "", hour: String = ""): Boolean {
        // A forced display text with an empty hour counts as valid without further checks.
        if (dateMaskedTextField.forceShowText.isNotEmpty() &&
            dateMaskedTextField.text == dateMaskedTextField.forceShowText &&
            hourMaskedTextField.plainText.isEmpty()
        ) {
            return true
        }

        // Two empty fields count as valid, so an unset deadline is allowed.
        if (dateMaskedTextField.plainText.isEmpty() && hourMaskedTextField.plainText.isEmpty()) {
            return true
        }

        val currentDate = date.ifEmpty { dateMaskedTextField.text }
        val currentHour = hour.ifEmpty { hourMaskedTextField.text }

        val dateFieldCheck = dateMaskedTextField.checkValue(currentDate)
        // The hour field's own check runs only if the date check passed.
        val hourFieldCheck = dateFieldCheck && hourMaskedTextField.checkValue(currentHour)

        val dateHourFieldsAreFull = currentDate.isNotEmpty() && currentHour.isNotEmpty()
        val dateHourFieldsAreEmpty = currentDate.isEmpty() && currentHour.isEmpty()

        // Both parts must be present, or both absent, and the joined "date hour" string must also
        // pass isDeadlineValidDate.
        return dateFieldCheck &&
                hourFieldCheck &&
                isDeadlineValidDate("$currentDate $currentHour".trim()) &&
                (dateHourFieldsAreFull || dateHourFieldsAreEmpty)
    }

    // Дополнительная проверка на валидность даты
    fun isDeadlineValidDate(deadline: String): Boolean {
        // Empty strings, and 6-character strings without a dot, skip all checks and return true.
        // Day is the text before the first dot, after the first space if there is one; month lies
        // between the first two dots; the year runs from the second dot to the next space.
        if (deadline.isNotEmpty() && (deadline.length != 6 || deadline.contains('.'))) {
            val day = deadline.substringBefore('.').substringAfter(' ').toIntOrNull()
            val month = deadline.substringAfter('.').substringBefore('.').toIntOrNull()
            val year = deadline.substringAfter('.').substringAfter('.').substringBefore(" ").toIntOrNull()

            val errorMonth = month == null || month > 12 || month == 0
            val errorYear = year == null || year == 0

            // Day is checked against the real month length: day 31 in month 4 fails because
            // lengthOfMonth is 30, and month 2 of a leap year allows 29. A year of 0 or an
            // unparsable month leaves lengthOfMonth null, so the day fails too.
            val lengthOfMonth =
                if (month != null && !errorMonth && year != null) YearMonth.of(year, month).lengthOfMonth() else null
            val errorDay = lengthOfMonth == null || day == null || day > lengthOfMonth || day == 0

            val hoursString = deadline.substringAfter(' ')
            // Anything longer than 5 characters after the space loses its last 6. An 11-character
            // tail keeps only its first 5, e.g. "HH:MM".
            val hoursLength = if (hoursString.length > 5) hoursString.dropLast(6) else hoursString

            val hours = hoursLength.substringBefore(':').toIntOrNull()
            // Hour values up to and including 24 pass; minutes must not exceed 59.
            val errorHours = hours == null || hours > 24

            val minutes = hoursLength.substringAfter(':').toIntOrNull()
            val errorMinutes = minutes == null || minutes > 59

            if (errorHours || errorMinutes || errorDay || errorMonth || errorYear) {
                return false
            }
        }

        return true
    }

    fun setErrorText(text: String) {
        errorLabel.text = text
    }

    fun createMaskedFieldContextMenu() {
        dateMaskedTextField.createMaskedFieldContextMenu()
        hourMaskedTextField.createMaskedFieldContextMenu()
    }

    /**
     * Enables or disables all three parts together and swaps the arrow to the matching icon.
     */
    fun enableFieldsContent(isEnabled: Boolean) {
        dateMaskedTextField.isDisable = !isEnabled
        hourMaskedTextField.isDisable = !isEnabled
        timeZoneBox.isDisable = !isEnabled
        timeZoneComboBox.isDisable = !isEnabled

        if (isEnabled) setRegularArrowIcon() else setDisabledArrowIcon()
    }

    fun forceShowText(text: String) {
        dateMaskedTextField.forceShowText(text)
    }

    /**
     * Ignored; each field sets its own prompt when it is built.
     */
    override fun setPromptText(text: String?) {}

    fun setPlainTextWithUpdate(date: String, hour: String) {
        dateMaskedTextField.setPlainTextWithUpdate(date)
        hourMaskedTextField.setPlainTextWithUpdate(hour)
    }

    /**
     * Both fields empty gives ""; only the date gives the date text; only the hour gives the hour
     * text. With both filled, the result is "date hour" followed directly by the offset userData,
     * with no space before it, so the offset is appended only when both fields are filled.
     */
    private fun getDateHourDeadlineText(): String = when {
        hourMaskedTextField.plainText.isEmpty() && dateMaskedTextField.plainText.isEmpty() -> ""
        hourMaskedTextField.plainText.isEmpty() -> {
            if (dateMaskedTextField.plainText.isNotEmpty()) {
                dateMaskedTextField.text
            } else {
                ""
            }
        }

        dateMaskedTextField.plainText.isEmpty() -> {
            if (hourMaskedTextField.plainText.isNotEmpty()) {
                hourMaskedTextField.text
            } else {
                ""
            }
        }

        else -> "${dateMaskedTextField.text} ${hourMaskedTextField.text}${timeZoneComboBox.userData ?: ""}"
    }.trim()

    /**
     * Unlike valueField, this puts a space before the offset, and with forced text it shows only
     * the date field's text.
     */
    fun getDeadlineTextForTooltip(): String {
        return if (skinnable.isDeadlineForcedText()) {
            dateMaskedTextField.text.trim()
        } else {
            "${dateMaskedTextField.text} ${hourMaskedTextField.text} ${timeZoneComboBox.getUserData() ?: ""}".trim()
        }
    }

    fun getForceShowText() = dateMaskedTextField.forceShowText

    fun getCurrentText(): String = dateMaskedTextField.text

    fun getHourCurrentText(): String = hourMaskedTextField.text

    fun changeNeedCheckState(state: Boolean) {
        dateMaskedTextField.needCheckState = state
        hourMaskedTextField.needCheckState = state
    }

    /**
     * Switching mode always empties both fields. Entering MASKED also runs onChangeToMaskedState
     * and clears any forced text on both fields.
     */
    fun changeFieldMaskedState(maskedState: MaskedTextField.MaskedState) {
        dateMaskedTextField.state = maskedState
        hourMaskedTextField.state = maskedState
        dateMaskedTextField.setPlainTextWithUpdate("")
        hourMaskedTextField.setPlainTextWithUpdate("")

        if (maskedState == MaskedTextField.MaskedState.MASKED) {
            dateMaskedTextField.onChangeToMaskedState()
            hourMaskedTextField.onChangeToMaskedState()
            dateMaskedTextField.clearForceShowText()
            hourMaskedTextField.clearForceShowText()
        }
    }

    fun setDisabledArrowIcon() {
        timeZoneArrow.image = Icons.get("ticket-field-arrow-down")?.disabled
    }

    fun setRegularArrowIcon() {
        timeZoneArrow.image = Icons.get("ticket-field-arrow-down")?.regular
    }

    fun requestFocus() {
        dateMaskedTextField.requestFocus()
    }

    /**
     * Moves focus forward inside the row, date to hour to offset menu, opening the menu on the
     * last step. Returns true when it moved focus and false when neither text field had focus.
     */
    fun checkNeedFocusInside(): Boolean {
        return when {
            dateMaskedTextField.isFocused -> {
                hourMaskedTextField.requestFocus()
                true
            }
            hourMaskedTextField.isFocused -> {
                timeZoneComboBox.requestFocus()
                timeZoneComboBox.show()
                true
            }
            else -> false
        }
    }

    private fun showTooltip(event: MouseEvent) {
        // A tooltip event is fired only when the text is forced or both fields are filled, the
        // field is not in error and the control is valid; otherwise no event is sent.
        if (
            (skinnable.isDeadlineForcedText() ||
                (dateMaskedTextField.plainText.isNotEmpty() && hourMaskedTextField.plainText.isNotEmpty())) &&
            skinnable.isFieldInErrorState().not() &&
            skinnable.valid
        ) {
            val tooltipMinX = rootPane.boundsInLocal.minX
            val tooltipMinY = rootPane.boundsInLocal.minY
            // The hot area's width is the three parts plus two spacings plus 4, capped at the
            // root's maxX. With the Windows widths that is 84 + 51 + 128 + 24 + 4 = 291.
            val tooltipMaxX = min(
                dateMaskedTextField.width +
                    hourMaskedTextField.width +
                    timeZoneBox.width +
                    contentBox.spacing * 2 +
                    1 * 2 +
                    2,
                rootPane.boundsInLocal.maxX
            )
            val tooltipMaxY = rootPane.boundsInLocal.maxY

            val insideTooltip = RectBounds(tooltipMinX, tooltipMinY, tooltipMaxX, tooltipMaxY).contains(event.x, event.y)

            // Outside the area the pointer fires HIDE; inside it fires SHOW, both with empty text
            // and the control's fieldType.
            if (!insideTooltip) {
                rootPane.fireEvent(
                    TicketsTooltipEvent(
                        TicketsTooltipEvent.State.HIDE,
                        skinnable.fieldType,
                        "",
                        event
                    )
                )
            } else {
                rootPane.fireEvent(
                    TicketsTooltipEvent(
                        TicketsTooltipEvent.State.SHOW,
                        skinnable.fieldType,
                        "",
                        event
                    )
                )
            }
        }
    }
}
