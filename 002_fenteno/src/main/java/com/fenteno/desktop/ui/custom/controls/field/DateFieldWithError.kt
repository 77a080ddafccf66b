/*
 * Drives a day/month/year date picker made of three combo boxes held by a lazily created skin, and
 * keeps the chosen date in valueField. Every list starts with a blank slot at index 0, so a month
 * or day number equals its list index. The constructor fills the month and year lists, sizes the
 * day list from the given date, selects the matching items, then parses the same string into
 * valueField. setCountDays resizes the day list when month or year changes, and validate accepts
 * either a full date or no date at all.
 */
package com.fenteno.desktop.ui.custom.controls.field

import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.ui.custom.controls.field.skins.DateFieldWithErrorSkin
import com.fenteno.desktop.utils.copyToBuffer
import java.time.YearMonth
import javafx.scene.control.ComboBox
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

class DateFieldWithError(val date: String) : BaseFieldWithError<DateFieldWithErrorSkin>() {

    override var skinBase: DateFieldWithErrorSkin? = null

    /**
     * Each list is filled before setNumbersInComboBoxes selects by index or value, and the day
     * list is sized from the date's month and year first.
     */
    init {
        createDefaultSkin()
        styleClass.add("date-field-with-error")

        fillMonthComboBox()
        fillYearComboBox()
        fillDayComboBox(date)

        setNumbersInComboBoxes(date)
        calculateMillisFromDate(date)
    }

    /**
     * The skin is built on first access and the style classes are cleared at that moment, so any
     * class added before this call is dropped.
     */
    override fun getFieldSkinBase(): DateFieldWithErrorSkin {
        if (skinBase == null) {
            skinBase = DateFieldWithErrorSkin(this).also { styleClass.clear() }
        }

        return skinBase!!
    }

    override fun setFocusOnTabPressed() {
    }

    override fun requestFocus() {
        super.requestFocus()
        fieldSkinBase.setFocus()
    }

    /**
     * A picker counts as unset when its item is null (the blank slot) or equals the label that
     * clearAllComboBoxes writes into slot 0.
     */
    override fun validate() {
        fieldSkinBase.apply {
            if (dayPicker.selectionModel.selectedItem != null && dayPicker.selectionModel.selectedItem != tr("profile.day") &&
                monthPicker.selectionModel.selectedItem != null && monthPicker.selectionModel.selectedItem != tr("profile.month") &&
                yearPicker.selectionModel.selectedItem != null && yearPicker.selectionModel.selectedItem != tr("profile.year")
            ) {
                setValid()
            } else if (dayPicker.selectionModel.selectedItem != null && dayPicker.selectionModel.selectedIndex != 0 ||
                monthPicker.selectionModel.selectedItem != null && monthPicker.selectionModel.selectedIndex != 0 ||
                yearPicker.selectionModel.selectedItem != null && yearPicker.selectionModel.selectedIndex != 0
            ) {
                setErrorSubtitle(tr("profile.error.subtitle_birthday"))
                setNotValid()
            } else {
                setValid()
            }
        }
    }

    /**
     * indexMonth is a month number from 1 to 12, because YearMonth.of rejects other values. The
     * day list is rebuilt only when its length (blank slot excluded) differs from the month's day
     * count.
     */
    fun setCountDays(year: Int?, indexMonth: Int) {
        if (year != null) {
            val tempYear = year
            val countDays = getMaxDaysInMonth(tempYear, indexMonth)
            val dayIndex = fieldSkinBase.dayPicker.selectionModel.selectedIndex

            if (fieldSkinBase.dayPicker.items.size - 1 == countDays) {
                fieldSkinBase.dayPicker.selectionModel.select(dayIndex)
            } else {
                clearDateComboBoxItems(fieldSkinBase.dayPicker)

                fieldSkinBase.dayPicker.items.addAll(*Array(countDays) { (it + 1).toString() })
                // Example: day 31 is chosen (index 31) and the date moves to February 2023, which
                // has 28 days. The list becomes 29 items, 29 <= 31, so the blank slot is selected.
                if (fieldSkinBase.dayPicker.items.size <= dayIndex) {
                    fieldSkinBase.dayPicker.selectionModel.select(0)
                } else {
                    fieldSkinBase.dayPicker.selectionModel.select(dayIndex)
                }
            }
        }
    }

    private fun getMaxDaysInMonth(year: Int, indexMonth: Int): Int {
        return YearMonth.of(year, indexMonth).lengthOfMonth()
    }

    /**
     * Used when there is no date, so all 31 days are offered.
     */
    private fun setCountDays() {
        clearDateComboBoxItems(fieldSkinBase.dayPicker)

        val items = fieldSkinBase.dayPicker.items
        items.addAll(*Array(31) { (it + 1).toString() })
    }

    /**
     * Sets valueField to a Joda LocalDateTime string rather than to milliseconds; for example
     * "05.03.1990" becomes "1990-03-05T00:00:00.000". An empty string leaves valueField as it was.
     */
    fun calculateMillisFromDate(newDate: String) {
        val pattern = if (newDate.contains("."))
            "dd.MM.yyyy"
        else
            "yyyy-MM-dd"

        if (newDate.isNotEmpty()) {
            valueField = DateTimeFormat.forPattern(pattern).parseLocalDateTime(newDate).toString()
        }

    }

    /**
     * The years run from the current year down to 1900, so index 1 is the current year and the
     * blank slot stays selected.
     */
    fun fillYearComboBox() {
        val cYear = DateTime().year

        clearDateComboBoxItems(fieldSkinBase.yearPicker)

        for (year in cYear downTo 1900) {
            fieldSkinBase.yearPicker.items.add(year.toString())
        }

        fieldSkinBase.yearPicker.selectionModel.select(0)
    }

    fun fillMonthComboBox() {
        clearDateComboBoxItems(fieldSkinBase.monthPicker)

        fieldSkinBase.monthPicker.items.addAll(
            tr("month_january"),
            tr("month_february"),
            tr("month_march"),
            tr("month_april"),
            tr("month_may"),
            tr("month_june"),
            tr("month_july"),
            tr("month_august"),
            tr("month_september"),
            tr("month_october"),
            tr("month_november"),
            tr("month_december")
        )

        fieldSkinBase.monthPicker.selectionModel.select(0)
    }

    fun fillDayComboBox(date: String) {
        if (date.isNotEmpty()) {
            val p = getDateNumbers(date)
            val indexMonth = p.second
            val indexYear = p.third

            if (indexMonth != null && indexYear != null) {
                setCountDays(indexYear, indexMonth)
            }
        } else {
            setCountDays()
        }

        fieldSkinBase.dayPicker.selectionModel.select(0)
    }

    /**
     * Returns (day, month, year), whichever format the string uses; for example "1990-03-05T10:00"
     * becomes (5, 3, 1990). A part that isn't a number gives null, and a string with fewer than
     * three parts throws.
     */
    private fun getDateNumbers(date: String): Triple<Int?, Int?, Int?> {
        var newDate = date

        if (date.contains("T")) {
            newDate = date.split("T")[0]
        }

        return if (newDate.contains(".")) {
            val dateArr = newDate.split(".")
            Triple(dateArr[0].toIntOrNull(), dateArr[1].toIntOrNull(), dateArr[2].toIntOrNull())
        } else {
            val dateArr = newDate.split("-")
            Triple(dateArr[2].toIntOrNull(), dateArr[1].toIntOrNull(), dateArr[0].toIntOrNull())
        }
    }

    fun setNumbersInComboBoxes(date: String) {
        if (date.isNotEmpty()) {
            fieldSkinBase.apply {
                val numbers = getDateNumbers(date)

                // Months and days are selected by index, which equals their number because of the
                // blank slot. The year is selected by its text.
                numbers.second?.let { monthPicker.selectionModel.select(it) }
                numbers.third?.let { yearPicker.selectionModel.select(it.toString()) }
                // The day is set only when month and year were parsed, since only then does the
                // day list match that month's length.
                if (numbers.third != null && numbers.second != null) {
                    numbers.first?.let { dayPicker.selectionModel.select(it) }
                }
            }
        } else {
            fieldSkinBase.apply {
                dayPicker.selectionModel.select(0)
                monthPicker.selectionModel.select(0)
                yearPicker.selectionModel.select(0)
            }
        }
    }

    /**
     * Slot 0 of each list gets its label and every other item is removed. Each list must hold at
     * least one item, or the assignment throws. Later fill calls keep slot 0, so the label stays
     * as the placeholder.
     */
    fun clearAllComboBoxes() {
        fieldSkinBase.apply {
            dayPicker.selectionModel.select(0)
            dayPicker.items[0] = tr("profile.day")
            dayPicker.items.remove(1, dayPicker.items.size)

            monthPicker.selectionModel.select(0)
            monthPicker.items[0] = tr("profile.month")
            monthPicker.items.remove(1, monthPicker.items.size)

            yearPicker.selectionModel.select(0)
            yearPicker.items[0] = tr("profile.year")
            yearPicker.items.remove(1, yearPicker.items.size)
        }
    }

    fun getComboBoxIndexes(): Triple<Int, Int, Int> {
        return Triple(
            fieldSkinBase.dayPicker.selectionModel.selectedIndex,
            fieldSkinBase.monthPicker.selectionModel.selectedIndex,
            fieldSkinBase.yearPicker.selectionModel.selectedIndex
        )
    }

    /**
     * This restores indexes saved by getComboBoxIndexes, and -1 (nothing selected) maps to the
     * blank slot.
     */
    fun setComboBoxIndexes(indexes: Triple<Int, Int, Int>) {
        fieldSkinBase.dayPicker.selectionModel.select(if (indexes.first == -1) 0 else indexes.first)
        fieldSkinBase.monthPicker.selectionModel.select(if (indexes.second == -1) 0 else indexes.second)
        fieldSkinBase.yearPicker.selectionModel.select(if (indexes.third == -1) 0 else indexes.third)
    }

    /**
     * On an empty list a null placeholder is added; otherwise slot 0 is kept, whatever it holds.
     */
    private fun clearDateComboBoxItems(comboBox: ComboBox<*>) {
        if (comboBox.items.isEmpty()) {
            comboBox.items.add(null)
        } else {    // * бизнес логика требует, чтобы список календаря всегда начинался с пустого значения
            comboBox.items.remove(1, comboBox.items.size)
        }
    }

    fun setErrorTitle(errorTitle: String) {
        fieldSkinBase.setErrorTitle(errorTitle)
    }

    fun setErrorSubtitle(errorSubtitle: String = tr("profile.error.subtitle_default")) {
        fieldSkinBase.setErrorSubtitle(errorSubtitle)
    }

    override fun copyDisabledTextToBuffer() {
        copyToBuffer("")
    }

    /**
     * Within this class only calculateMillisFromDate writes valueField, so choosing items in the
     * pickers does not change this result.
     */
    override fun isFieldEmpty(): Boolean {
        return valueField.isEmpty()
    }

}
