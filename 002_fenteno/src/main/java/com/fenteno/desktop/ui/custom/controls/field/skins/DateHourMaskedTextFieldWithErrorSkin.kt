/*
 * Skin that splits a deadline input into a row holding a date mask field, a time mask field and a
 * UTC offset menu, with an error label beneath. Every edit in either field and every offset choice
 * rebuilds one combined string and writes it to the control's valueField. When the date field has
 * forced text set, its text listener writes that text unchanged instead. Typed-digit listeners
 * swap style classes that draw each field's partial underline, and focus changes call the
 * control's doOnSelectField. checkValue combines each field's own mask check with a parse of the
 * combined string, and mouse moves over the row fire tooltip show or hide events.
 */
package com.fenteno.desktop.ui.custom.controls.field.skins

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import com.fenteno.desktop.base.ui.utils.createTimeZoneStringByHoursAndMinutes
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.ui.custom.controls.field.textfields.DateHourMaskedTextFieldWithError
import com.fenteno.desktop.base.ui.controls.field.textfields.MaskedTextField
import com.fenteno.desktop.base.ui.controls.field.textfields.MaskedTextField.MaskedState
import com.fenteno.desktop.ui.custom.controls.labels.RequiredLabel
import com.fenteno.desktop.base.ui.utils.RectBounds
import com.fenteno.desktop.ui.stages.main.childs.tickets.events.TicketsTooltipEvent
import com.sun.jna.Platform
import java.time.YearMonth
import java.util.TimeZone
import java.util.concurrent.TimeUnit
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
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class DateHourMaskedTextFieldWithErrorSkin(control: DateHourMaskedTextFieldWithError) :
    BaseFieldWithErrorSkin<DateHourMaskedTextFieldWithError>(control) {
    override val control: DateHourMaskedTextFieldWithError = control

    /**
     * Label shown above the row, with an 8-pixel gap below it before the fields.
     */
    override var label: RequiredLabel? = RequiredLabel(font = FontUtils.FONT_14, color = Colors.GREY_80).also {
        it.id = "labelFieldWithError"
        VBox.setMargin(it, Insets(0.0, 0.0, 8.0, 0.0))
    }
    /**
     * Fixed field widths, computed once in init. Each is used as the min, pref and max width of
     * its field, so the fields never grow or shrink with the row.
     */
    private var minDateFieldWidth: Double
    private var minHoursFieldWidth: Double

    private val dateMaskedTextField: MaskedTextField
    private val hourMaskedTextField: MaskedTextField
    private val timeZoneBox: StackPane
    private val timeZoneArrow: ImageView
    private val timeZoneComboBox: MenuButton


    val contentBox: HBox

    private val errorLabel: Label
    override var content: Node? = null
    override var description: Label? = null
    override var errorBlock: Node? = null
    /**
     * Left empty: prompts for the inner fields are set on each field in init instead.
     */
    override fun setPromptText(text: String?) {
    }

    init {
        // On Windows the widths are fixed at 84 and 51. Elsewhere each is the measured width of a
        // sample value in the 14pt font plus 19, but never below 84 for the date or 55 for the
        // hour.
        minDateFieldWidth = if (Platform.isWindows()) 84.0 else
            max(computeTextWidth(FontUtils.getFont(14.0), "00.00.0000", 0.0) + 19, 84.0)
        minHoursFieldWidth = if (Platform.isWindows()) 51.0 else
            max(computeTextWidth(FontUtils.getFont(14.0), "00:00", 0.0) + 19, 55.0)
        dateMaskedTextField = MaskedTextField(100, "##.##.####").also {
            it.minWidth = minDateFieldWidth
            it.prefWidth = minDateFieldWidth
            it.maxWidth = minDateFieldWidth
            it.minHeight = 33.0
            it.prefHeight = 33.0
            it.maxHeight = 33.0
            // The date field's text listener writes the forced text unchanged while one is set.
            // Otherwise it writes the combined date, hour and offset string.
            it.textProperty().addListener { _, _, newValue ->
                val s = if (it.forceShowText.isNotEmpty()) newValue
                else getDateHourDeadlineText()
                skinnable.valueField = s
                Tooltip.uninstall(rootPane, it.tooltip)
            }
            it.plainTextProperty().addListener { _, _, newValue ->
                setDateTextFieldUnderline(newValue.length)
            }
            // When the field gains focus while empty, it is reset to an empty value and given the
            // empty underline class. doOnSelectField runs on both focus gain and focus loss.
            it.focusedProperty().addListener { _, _, newValue ->
                if (newValue && it.plainText.isEmpty()) {
                    it.setPlainTextWithUpdate("")
                    setDateTextFieldUnderline(0)
                }
                skinnable.doOnSelectField?.invoke()
                Tooltip.uninstall(rootPane, it.tooltip)
            }
            it.styleClass.add("date-masked-text-field")
            HBox.setHgrow(it, Priority.NEVER)
            it.setPromptTextToField(tr("tickets.prompt_text_duration"))
        }

        // The time field does the same work as the date field. Its text listener always writes the
        // combined string, and gaining focus only resets the underline, not the text.
        hourMaskedTextField = MaskedTextField(5, "##:##").also {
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
            it.focusedProperty().addListener { _, _, newValue ->
                if (newValue && it.plainText.isEmpty()) {
                    setHourTextFieldUnderline(0)
                }
                skinnable.doOnSelectField?.invoke()
                Tooltip.uninstall(rootPane, it.tooltip)
            }
            it.styleClass.add("hour-masked-text-field")
            HBox.setHgrow(it, Priority.NEVER)
            it.setPromptTextToField("12:00")
        }

        // A fixed 128x33 box stacks the offset menu button under an arrow icon. The icon is
        // mouse-transparent, so clicks on it reach the button below.
        timeZoneBox = StackPane().also {
            it.id = "timeZoneBox"
            it.styleClass.add("time-zone-box")
            it.minHeight = 33.0
            it.prefHeight = 33.0
            it.maxHeight = 33.0
            it.minWidth = 128.0
            it.prefWidth = 128.0
            it.maxWidth = 128.0
        }
        timeZoneArrow = ImageView().also {
            it.image = Icons["ticket-field-arrow-down"]?.regular
            StackPane.setAlignment(it, Pos.CENTER_RIGHT)
            StackPane.setMargin(it, Insets(0.0, 8.0, 0.0, 0.0))
            it.isMouseTransparent = true
        }
        // The menu button is kept out of focus traversal. checkNeedFocusInside moves focus to it
        // explicitly.
        timeZoneComboBox = MenuButton().also {
            it.id = "timeZoneComboBox"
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
        contentBox = HBox().also {
            it.spacing = 12.0
            timeZoneBox.children.addAll(timeZoneComboBox, timeZoneArrow)
            it.children.addAll(dateMaskedTextField, hourMaskedTextField, timeZoneBox)
        }


        errorLabel = Label().also {
            it.id = "labelError"
            it.isManaged = true
            it.styleClass.addAll("color-red", "size-12", "error-block-contact-choose")
            VBox.setMargin(it, Insets(2.0, 0.0, 0.0, 0.0))
        }
        content = contentBox
        errorBlock = errorLabel

        // Runs after content and errorBlock are assigned just above. The offset menu is filled
        // afterwards, and its first selection rebuilds valueField from the still-empty fields,
        // which gives "".
        createRootPane(skinnable.isFieldInErrorState)
        fillTimeZoneComboBox()
        setRegularArrowIcon()
        skinnable.styleClass.addAll("date-hour-masked-text-field")
        // Every mouse move over the root pane re-evaluates whether the deadline tooltip should be
        // shown or hidden.
        rootPane.setOnMouseMoved {
            showTooltip(it)
        }
    }

    private fun fillTimeZoneComboBox() {
        var currentTimeZoneHourMinutes: Pair<Long, Long>? = null
        var currentTimeZoneItemText: Pair<String, String>? = null
        val currentTimeZone = TimeZone.getDefault()
        // Converts each available zone's raw offset, which excludes daylight saving, into hours
        // truncated toward zero plus absolute leftover minutes. For example, -12600000 ms gives
        // toHours = -3 and toMinutes = -210, and -210 - (-180) = -30, so the pair is (-3, 30).
        val timeZones: List<Pair<Long, Long>> = TimeZone.getAvailableIDs().map { zoneId ->
            TimeZone.getTimeZone(zoneId)
        }.map { timeZone ->
            val hours = TimeUnit.MILLISECONDS.toHours(timeZone.rawOffset.toLong())
            var minutes = TimeUnit.MILLISECONDS.toMinutes(timeZone.rawOffset.toLong()) -
                    TimeUnit.HOURS.toMinutes(hours)
            minutes = abs(minutes)
            // Records the offset of the zone that compares equal to the default zone. If several
            // match, the last one wins.
            if (timeZone == currentTimeZone) {
                currentTimeZoneHourMinutes = hours to minutes
            }
            hours to minutes
        }

        // Offsets are ordered by the number formed from hours followed by minutes, e.g. -330 < -300 < 0 < 545
        val listTimeZone: Set<Pair<String, String>> = timeZones.sortedBy {
            val minutes = if (it.second.toInt() == 0) "00" else it.second.toString()
            "${it.first}$minutes".toInt()
        }.map {
            // Turning the sorted pairs into a set collapses zones that share an offset into one
            // entry. Kotlin's toSet keeps the sorted iteration order.
            val timeZone = createTimezoneStringsForMenu(it.first.toInt(), it.second.toInt())
            if (it == currentTimeZoneHourMinutes) {
                currentTimeZoneItemText = timeZone
            }
            timeZone
        }.toSet()

        // userData holds the offset string, used for lookup and for the deadline text. The text
        // holds the same string prefixed with "UTC".
        val itemsList = listTimeZone.map { timeZone ->
            return@map MenuItem().also {
                it.userData = timeZone.first
                it.text = timeZone.second
                it.setOnAction {
                    updateTimeZoneButton(timeZone)
                }
            }
        }
        timeZoneComboBox.items.setAll(itemsList)
        // Preselects the entry for the default zone's offset. If none was found, the button keeps
        // no text and no userData, so no offset is appended to the deadline.
        currentTimeZoneItemText?.let { current ->
            timeZoneComboBox.items.find { it.userData as String == current.first }?.let {
                updateTimeZoneButton(it.userData as String to it.text)
            }
        }
    }

    /**
     * The items are taken out of the menu while the "selected" and "medium" classes are moved onto
     * the chosen entry, and then put back in the same order. If no item has a matching offset, the
     * classes are still cleared from all items, but the button and valueField are left unchanged.
     */
    private fun updateTimeZoneButton(selectedTimeZone: Pair<String, String>) {
        val itemsTemp = timeZoneComboBox.items.toMutableList()
        timeZoneComboBox.items.clear()
        itemsTemp.forEach {
            it.styleClass.removeAll("selected", "medium")
        }
        itemsTemp.find { it.userData == selectedTimeZone.first }?.let { item ->
            item.text = selectedTimeZone.second
            item.userData = selectedTimeZone.first
            timeZoneComboBox.text = selectedTimeZone.second
            timeZoneComboBox.userData = selectedTimeZone.first
            // valueField is recomputed here because the offset is part of the combined deadline
            // string.
            skinnable.valueField = getDateHourDeadlineText()
            item.styleClass.addAll("selected", "medium")
        }
        timeZoneComboBox.items.addAll(itemsTemp)
    }

    /**
     * Selects an offset by numbers. If the menu has no entry for that offset, nothing happens.
     */
    fun updateTimeZoneButton(hours: Int, minutes: Int) {
        val newTimeZone = createTimezoneStringsForMenu(hours, minutes)
        timeZoneComboBox.items.find {
            it.userData as String == newTimeZone.first
        }?.let {
            updateTimeZoneButton(it.userData as String to it.text)
        }
    }

    private fun createTimezoneStringsForMenu(hours: Int, minutes: Int): Pair<String, String> {
        val timeZoneString = createTimeZoneStringByHoursAndMinutes(hours, minutes)
        return timeZoneString to "UTC$timeZoneString"
    }

    /**
     * Only applies in masked state. The old count class is removed first, so exactly one is
     * present at a time. The date mask holds 8 digits, so 8 or more maps to the full class. For
     * example, 3 typed digits give the three-number class.
     */
    private fun setDateTextFieldUnderline(countNumbers: Int) {
        val styleClass = dateMaskedTextField.styleClass
        if (dateMaskedTextField.isMaskedState) {
            styleClass.removeIf { it.contains("-number") }
            styleClass.add(
                when (countNumbers) {
                    0 -> "date-masked-text-field-empty-number"
                    1 -> "date-masked-text-field-one-number"
                    2 -> "date-masked-text-field-two-number"
                    3 -> "date-masked-text-field-three-number"
                    4 -> "date-masked-text-field-four-number"
                    5 -> "date-masked-text-field-five-number"
                    6 -> "date-masked-text-field-six-number"
                    7 -> "date-masked-text-field-seven-number"
                    else -> "date-masked-text-field-full-number"
                }
            )
        }
    }

    /**
     * The time mask holds 4 digits, so any count of 4 or more maps to the full class.
     */
    private fun setHourTextFieldUnderline(countNumbers: Int) {
        val styleClass = hourMaskedTextField.styleClass
        if (hourMaskedTextField.isMaskedState) {
            styleClass.removeIf { it.contains("-number") }
            styleClass.add(
                when (countNumbers) {
                    0 -> "hour-masked-text-field-empty-number"
                    1 -> "hour-masked-text-field-one-number"
                    2 -> "hour-masked-text-field-two-number"
                    3 -> "hour-masked-text-field-three-number"
                    else -> "hour-masked-text-field-full-number"
                }
            )
        }
    }

    /**
     * Returns true early when the date shows forced text and no hour is typed, or when both fields
     * are empty. Otherwise the arguments replace the field texts only when they are non-empty.
     */
    fun checkValue(date: String = "", hour: String = ""): Boolean {
        if (dateMaskedTextField.forceShowText.isNotEmpty() &&
            dateMaskedTextField.text == dateMaskedTextField.forceShowText &&
            hourMaskedTextField.plainText.isEmpty()
        ) {
            return true
        }
        if (
            dateMaskedTextField.plainText.isEmpty() &&
            hourMaskedTextField.plainText.isEmpty()
        ) {
            return true
        }
        val dateValue = if (date.isEmpty()) dateMaskedTextField.text else date
        val hourValue = if (hour.isEmpty()) hourMaskedTextField.text else hour

        val isValid = dateMaskedTextField.checkValue(dateValue) &&
                hourMaskedTextField.checkValue(hourValue)
        val isFieldsFull = dateValue.isNotEmpty() && hourValue.isNotEmpty()
        val isFieldsEmpty = dateValue.isEmpty() && hourValue.isEmpty()

        // The combined parse reads skinnable.valueField, not the date and hour passed in. A date
        // without an hour, or an hour without a date, fails the both-full-or-both-empty rule.
        return isValid && isDeadlineValidDate(skinnable.valueField) && (isFieldsFull || isFieldsEmpty)
    }

    /**
     * Parses strings of the form "dd.MM.yyyy HH:mm" with an optional offset appended. An empty
     * string, or a 6-character string without a dot, is accepted without parsing.
     */
    fun isDeadlineValidDate(
        deadline: String
    ): Boolean {
        var errorHours: Boolean
        var errorMinutes: Boolean
        var errorDay: Boolean
        var errorMonth: Boolean
        var errorYear: Boolean
        if (deadline.isEmpty() || (deadline.length == 6 && deadline.contains('.').not()))
            return true
        // substringAfter returns the whole string when no space exists, so "25.12.2024" still
        // yields day 25. The year is cut at the first space, so "25.12.2024 12:00+03:00" gives day
        // 25, month 12 and year 2024.
        val day = deadline.substringBefore('.').substringAfter(" ").toIntOrNull()
        val month = deadline.substringAfter('.').substringBefore('.').toIntOrNull()
        val year = deadline.substringAfter('.').substringAfter('.').substringBefore(" ").toIntOrNull()

        errorYear = year == null || year == 0
        errorMonth = month == null || month > 12 || month == 0
        // The day limit comes from the real month length, including leap years. For example, day
        // 29 with month 2 passes for 2024 and fails for 2023.
        val yearMonth = if (month == null || errorMonth || year == null) null else YearMonth.of(year, month)
        val lengthOfMonth = yearMonth?.lengthOfMonth()
        errorDay = if (lengthOfMonth == null || day == null) true else day > lengthOfMonth || day == 0

        // Drops the trailing time zone offset (e.g. "+03:00") when present
        val hoursString = deadline.substringAfter(" ").let {
            if (it.length > 5) it.dropLast(6) else it
        }
        val hours = hoursString.substringBefore(':').toIntOrNull()
        val minutes = hoursString.substringAfter(':').toIntOrNull()
        // Any unparsable part counts as an error. Hours up to 24 and minutes up to 59 pass.
        errorHours = hours == null || hours > 24
        errorMinutes = minutes == null || minutes > 59
        return !errorHours && !errorMinutes && !errorDay && !errorMonth && !errorYear
    }

    fun setErrorText(text: String) {
        errorLabel.text = text
    }

    fun createMaskedFieldContextMenu() {
        dateMaskedTextField.createMaskedFieldContextMenu()
        hourMaskedTextField.createMaskedFieldContextMenu()
    }

    /**
     * Enables or disables the two fields, the box and the menu together, and swaps the arrow
     * between its regular and disabled images.
     */
    fun enableFieldsContent(isEnabled: Boolean) {
        dateMaskedTextField.isDisable = !isEnabled
        hourMaskedTextField.isDisable = !isEnabled
        timeZoneBox.isDisable = !isEnabled
        timeZoneComboBox.isDisable = !isEnabled
        if (isEnabled) setRegularArrowIcon() else setDisabledArrowIcon()
    }

    /**
     * Forced text goes only to the date field. Both the date text listener and the tooltip text
     * use it alone.
     */
    fun forceShowText(text: String) {
        dateMaskedTextField.forceShowText(text)
    }

    fun setPlainTextWithUpdate(date: String, hour: String) {
        dateMaskedTextField.setPlainTextWithUpdate(date)
        hourMaskedTextField.setPlainTextWithUpdate(hour)
    }

    /**
     * With only one field filled, that field's text is returned alone. With both filled, the
     * offset from the button's userData is appended right after the time, with no space, which is
     * the form isDeadlineValidDate strips with dropLast(6). The result is trimmed.
     */
    private fun getDateHourDeadlineText(): String {
        return when {
            hourMaskedTextField.plainText.isEmpty() && dateMaskedTextField.plainText.isEmpty() -> ""
            hourMaskedTextField.plainText.isEmpty() -> {
                if (dateMaskedTextField.plainText.isNotEmpty()) {
                    dateMaskedTextField.text
                } else ""
            }

            dateMaskedTextField.plainText.isEmpty() -> {
                if (hourMaskedTextField.plainText.isNotEmpty()) {
                    hourMaskedTextField.text
                } else ""
            }

            else -> {
                dateMaskedTextField.text + " " +
                        hourMaskedTextField.text + (timeZoneComboBox.userData ?: "")
            }
        }.trim()
    }

    /**
     * Unlike the stored value, this puts a space before the offset. With forced text it returns
     * only the date field's text.
     */
    fun getDeadlineTextForTooltip(): String {
        return if (skinnable.isDeadlineForcedText) dateMaskedTextField.text.trim()
        else (dateMaskedTextField.text + " " +
                hourMaskedTextField.text + " " +
                (timeZoneComboBox.userData ?: "")).trim()
    }


    fun getForceShowText(): String {
        return dateMaskedTextField.forceShowText
    }

    fun getCurrentText(): String {
        return dateMaskedTextField.text
    }

    fun getHourCurrentText(): String {
        return hourMaskedTextField.text
    }

    fun changeNeedCheckState(state: Boolean) {
        dateMaskedTextField.needCheckState = state
        hourMaskedTextField.needCheckState = state
    }

    /**
     * Both fields are switched and cleared before the masked-state hooks run. Forced text is
     * cleared only when switching to MASKED.
     */
    fun changeFieldMaskedState(maskedState: MaskedState) {
        dateMaskedTextField.state = maskedState
        hourMaskedTextField.state = maskedState
        dateMaskedTextField.setPlainTextWithUpdate("")
        hourMaskedTextField.setPlainTextWithUpdate("")
        if (maskedState == MaskedState.MASKED) {
            dateMaskedTextField.onChangeToMaskedState()
            hourMaskedTextField.onChangeToMaskedState()
            dateMaskedTextField.clearForceShowText()
            hourMaskedTextField.clearForceShowText()
        }
    }

    fun setDisabledArrowIcon() {
        timeZoneArrow.image = Icons["ticket-field-arrow-down"]?.disabled
    }

    fun setRegularArrowIcon() {
        timeZoneArrow.image = Icons["ticket-field-arrow-down"]?.regular
    }

    fun requestFocus() {
        dateMaskedTextField.requestFocus()
    }

    /**
     * Moves focus one step forward: from the date to the time, then from the time to the offset
     * menu, which is also opened. Returns false, with no change, when neither field has focus.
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
        // Fires nothing unless the deadline is forced or both fields are filled, the control is
        // not in error state and it is valid.
        if ((skinnable.isDeadlineForcedText ||
                    (dateMaskedTextField.plainText.isNotEmpty()
                            && hourMaskedTextField.plainText.isNotEmpty())) &&
            !skinnable.isFieldInErrorState &&
            skinnable.valid
        ) {
            val root = rootPane
            // The hit area ends at the right edge of the three controls rather than the full root
            // width. For example, with the Windows widths, 84 + 51 + 128 + 2 × 12 + 4 = 291,
            // capped at the root's own maxX.
            val maxX = min(
                dateMaskedTextField.width + hourMaskedTextField.width
                        + timeZoneBox.width + contentBox.spacing * 2 + 4.0,
                root.boundsInLocal.maxX
            )
            val isEventInRootPane = RectBounds(
                root.boundsInLocal.minX,
                root.boundsInLocal.minY,
                maxX,
                root.boundsInLocal.maxY
            ).contains(event.x, event.y)

            if (!isEventInRootPane) {
                // Both events carry an empty text, and the control's field type identifies which
                // field raised them.
                root.fireEvent(TicketsTooltipEvent(TicketsTooltipEvent.State.HIDE, skinnable.fieldType, "", event))
            } else {
                root.fireEvent(TicketsTooltipEvent(TicketsTooltipEvent.State.SHOW, skinnable.fieldType, "", event))
            }
        }
    }
}
