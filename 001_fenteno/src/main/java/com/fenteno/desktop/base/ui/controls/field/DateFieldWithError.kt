/*
 * Builds a date picker from three combo boxes (day, month and year) held by a lazily created skin,
 * and keeps the chosen date as an ISO-style string in valueField. The constructor takes a date in
 * dd.MM.yyyy or yyyy-MM-dd form, optionally followed by a T time part. It uses that date to fill
 * the lists, select the matching entries and parse the value. Every list keeps a placeholder at
 * index 0, so index 0 means nothing is chosen, and day and month numbers equal their indices.
 * validate accepts a full date or no choice at all, and rejects a partial one.
 */
package com.fenteno.desktop.base.ui.controls.field

import com.fenteno.desktop.base.ui.BaseUIComponent
import com.fenteno.desktop.base.ui.controls.field.skins.DateFieldWithErrorSkin
import com.fenteno.desktop.base.ui.utils.copyToBuffer
import com.fenteno.desktop.services.locale.ILocale
import java.time.YearMonth
import javafx.scene.control.ComboBox
import javax.inject.Inject
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

class DateFieldWithError(val date: String) : BaseFieldWithError<DateFieldWithErrorSkin>() {


    @Inject
    lateinit var localeService: ILocale

    override var skinBase: DateFieldWithErrorSkin? = null


    init {
        // Injection must come first, because fillMonthComboBox reads the lateinit localeService
        // and would throw if it were still unset.
        BaseUIComponent.baseUIComponent.inject(this)
        createDefaultSkin()
        styleClass.add("date-field-with-error")
        fillMonthComboBox()
        fillYearComboBox()
        // Months and years are filled before days and selection, because the day count and the
        // selected entries depend on those lists.
        fillDayComboBox(date)
        setNumbersInComboBoxes(date)
        calculateMillisFromDate(date)
    }

    /**
     * Creates the skin on first access and reuses it afterwards, so every method works on the same
     * three pickers.
     */
    override val fieldSkinBase: DateFieldWithErrorSkin
        get() {
            if (skinBase == null) {
                skinBase = DateFieldWithErrorSkin(this)
                styleClass.clear()
            }
            return skinBase!!
        }

    override fun setFocusOnTabPressed() {
    }

    override fun requestFocus() {
        super.requestFocus()
        fieldSkinBase.setFocus()
    }

    override fun validate() {
        val skin = fieldSkinBase
        // A date is complete when all three pickers hold an item that is neither null (the
        // placeholder after filling) nor the localized label that clearAllComboBoxes puts at index
        // 0.
        if (skin.dayPicker.selectionModel.selectedItem != null
            && skin.dayPicker.selectionModel.selectedItem != skin.localeService.tr("profile.day")
            && skin.monthPicker.selectionModel.selectedItem != null
            && skin.monthPicker.selectionModel.selectedItem != skin.localeService.tr("profile.month")
            && skin.yearPicker.selectionModel.selectedItem != null
            && skin.yearPicker.selectionModel.selectedItem != skin.localeService.tr("profile.year")
        ) {
            setValid()
        } else if (skin.dayPicker.selectionModel.selectedItem != null && skin.dayPicker.selectionModel.selectedIndex != 0 ||
            (skin.monthPicker.selectionModel.selectedItem != null) && skin.monthPicker.selectionModel.selectedIndex != 0 ||
            (skin.yearPicker.selectionModel.selectedItem != null) && skin.yearPicker.selectionModel.selectedIndex != 0
        ) {
            skin.setErrorSubtitle(skin.localeService.tr("profile.error.subtitle_birthday"))
            setNotValid()
        } else {
            setValid()
        }
    }

    /**
     * A null year leaves the day list untouched. Index 0 stays a placeholder, so the list is
     * already right when its size minus one equals the month length. For example, February 2024
     * gives 29 days, so a list of 30 items is kept.
     */
    fun setCountDays(year: Int?, indexMonth: Int) {
        if (year != null) {
            val skin = fieldSkinBase
            val comboDays = skin.dayPicker
            val selIndex = comboDays.selectionModel.selectedIndex
            val countDays = getMaxDaysInMonth(year, indexMonth)
            if (comboDays.items.size - 1 == countDays) {
                comboDays.selectionModel.select(selIndex)
            } else {
                clearDateComboBoxItems(comboDays)
                comboDays.items.addAll((1..countDays).map { it.toString() })
                // The selection is kept where possible. For example, if day 31 (index 31) was
                // chosen and April is picked, the new list has 31 items, so the selection falls
                // back to the placeholder.
                if (comboDays.items.size <= selIndex) {
                    comboDays.selectionModel.select(0)
                } else {
                    comboDays.selectionModel.select(selIndex)
                }
            }
        }
    }

    private fun getMaxDaysInMonth(year: Int, indexMonth: Int): Int {
        // YearMonth.of accepts months 1 to 12 only and throws for anything else, including the
        // placeholder index 0.
        return YearMonth.of(year, indexMonth).lengthOfMonth()
    }

    private fun setCountDays() {
        val comboDays = fieldSkinBase.dayPicker
        clearDateComboBoxItems(comboDays)
        comboDays.items.addAll((1..31).map { it.toString() })
    }

    /**
     * The pattern depends on whether the input has dots. For example, "05.03.1990" parses to a
     * LocalDateTime printed as "1990-03-05T00:00:00.000". An empty string leaves valueField
     * unchanged.
     */
    fun calculateMillisFromDate(newDate: String) {
        val formatter = "dd.MM.yyyy"

        var pattern = formatter
        if (!newDate.contains(".")) pattern = "yyyy-MM-dd"
        if (newDate.isNotEmpty()) {
            val result = DateTimeFormat.forPattern(pattern).parseLocalDateTime(newDate).toString()
            valueField = result
        }

    }

    fun fillYearComboBox() {
        val year = DateTime().year
        val comboYears = fieldSkinBase.yearPicker
        clearDateComboBoxItems(comboYears)
        // Years are listed newest first, so the current year sits at index 1 and 1900 is last.
        for (i in year downTo 1900) {
            comboYears.items.add(i.toString())
        }
        comboYears.selectionModel.select(0)
    }

    fun fillMonthComboBox() {
        val comboMes = fieldSkinBase.monthPicker
        clearDateComboBoxItems(comboMes)
        // The months follow the placeholder, so month n lands at index n. setNumbersInComboBoxes
        // relies on this to select a month by its number.
        comboMes.items.addAll(
            localeService.tr("month_january"),
            localeService.tr("month_february"),
            localeService.tr("month_march"),
            localeService.tr("month_april"),
            localeService.tr("month_may"),
            localeService.tr("month_june"),
            localeService.tr("month_july"),
            localeService.tr("month_august"),
            localeService.tr("month_september"),
            localeService.tr("month_october"),
            localeService.tr("month_november"),
            localeService.tr("month_december")
        )
        comboMes.selectionModel.select(0)
    }

    fun fillDayComboBox(date: String) {
        if (date.isNotEmpty()) {
            val dateNumbers = getDateNumbers(date)
            val month = dateNumbers.second
            val year = dateNumbers.third
            // A date whose month or year does not parse adds no days here. An empty date gets all
            // 31 days.
            if (month != null && year != null) {
                setCountDays(year, month)
            }
        } else {
            setCountDays()
        }
        fieldSkinBase.dayPicker.selectionModel.select(0)
    }

    /**
     * @return first — day, second — month, third — year
     */
    private fun getDateNumbers(date: String): Triple<Int?, Int?, Int?> {
        // Any time part after T is dropped. For example, "1990-03-05T00:00" becomes "1990-03-05"
        // and yields (5, 3, 1990). The date needs three separated parts, or indexing the split
        // result fails.
        val idx = date.indexOf("T")
        val formatDate = if (idx != -1) {
            date.split("T")[0]
        } else {
            date
        }
        val result: Triple<Int?, Int?, Int?>
        if (formatDate.contains(".")) {
            val dateArr = formatDate.split(".")
            result = Triple(dateArr[0].toIntOrNull(), dateArr[1].toIntOrNull(), dateArr[2].toIntOrNull())
        } else {
            val dateArr = formatDate.split("-")
            result = Triple(dateArr[2].toIntOrNull(), dateArr[1].toIntOrNull(), dateArr[0].toIntOrNull())
        }
        return result

    }

    fun setNumbersInComboBoxes(date: String) {
        if (date.isNotEmpty()) {
            val skin = fieldSkinBase
            val dateNumbers = getDateNumbers(date)
            if (dateNumbers.second != null) {
                // This selects by index, which matches the month number because of the placeholder
                // at index 0.
                skin.monthPicker.selectionModel.select(dateNumbers.second!!)
            }
            if (dateNumbers.third != null) {
                // The year is selected by its text value, since year indices count down from the
                // current year.
                skin.yearPicker.selectionModel.select(dateNumbers.third.toString())
            }

            // The day is set only when all three numbers parsed, because the day list was built
            // from that month and year in fillDayComboBox.
            if (dateNumbers.third != null && dateNumbers.second != null && dateNumbers.first != null) {
                skin.dayPicker.selectionModel.select(dateNumbers.first!!)
            }
        } else {
            val skin = fieldSkinBase
            skin.dayPicker.selectionModel.select(0)
            skin.monthPicker.selectionModel.select(0)
            skin.yearPicker.selectionModel.select(0)
        }
    }

    fun clearAllComboBoxes() {
        val skin = fieldSkinBase
        skin.dayPicker.selectionModel.select(0)
        // The placeholder becomes a localized label and all other items are removed (remove(from,
        // to) excludes to). validate compares against this label.
        skin.dayPicker.items[0] = skin.localeService.tr("profile.day")
        skin.dayPicker.items.remove(1, skin.dayPicker.items.size)
        skin.monthPicker.selectionModel.select(0)
        skin.monthPicker.items[0] = skin.localeService.tr("profile.month")
        skin.monthPicker.items.remove(1, skin.monthPicker.items.size)
        skin.yearPicker.selectionModel.select(0)
        skin.yearPicker.items[0] = skin.localeService.tr("profile.year")
        skin.yearPicker.items.remove(1, skin.yearPicker.items.size)
    }


    /**
     * @return first — day, second — month, third — year
     */
    fun getComboBoxIndexes(): Triple<Int, Int, Int> {
        return Triple(
            fieldSkinBase.dayPicker.selectionModel.selectedIndex,
            fieldSkinBase.monthPicker.selectionModel.selectedIndex,
            fieldSkinBase.yearPicker.selectionModel.selectedIndex
        )
    }

    fun setComboBoxIndexes(indexes: Triple<Int, Int, Int>) {
        // An index of -1 means nothing is selected and is mapped to the placeholder. This lets a
        // value read by getComboBoxIndexes be restored as it was.
        fieldSkinBase.dayPicker.selectionModel.select(if (indexes.first == -1) 0 else indexes.first)
        fieldSkinBase.monthPicker.selectionModel.select(if (indexes.second == -1) 0 else indexes.second)
        fieldSkinBase.yearPicker.selectionModel.select(if (indexes.third == -1) 0 else indexes.third)
    }

    private fun clearDateComboBoxItems(comboBox: ComboBox<out Any>) {
        // An empty list gets a null placeholder. Otherwise everything after index 0 is removed, so
        // the placeholder, which may be a label, is kept.
        if (comboBox.items.isEmpty()) {
            comboBox.items.add(null)
        } else {
            comboBox.items.remove(1, comboBox.items.size)
        }
    }

    fun setErrorTitle(errorTitle: String) {
        fieldSkinBase.setErrorTitle(errorTitle)
    }

    /**
     * Without an argument, the localized default subtitle is shown.
     */
    fun setErrorSubtitle(errorSubtitle: String = localeService.tr("profile.error.subtitle_default")) {
        fieldSkinBase.setErrorSubtitle(errorSubtitle)
    }

    override fun copyDisabledTextToBuffer() {
        copyToBuffer("")
    }

    override fun isFieldEmpty(): Boolean {
        // Within this class, valueField is written only by calculateMillisFromDate, so a field
        // built from an empty date reports empty until a date is parsed.
        return valueField.isEmpty()
    }

}
