/*
 * Shows a date as three combo boxes for day, month and year, laid out in an HBox under a required
 * label, and keeps them in step with the control's value. Each picker's selection listener sets or
 * clears an empty-style marker, asks the control to validate, and then combines the three
 * selections. A full choice becomes a date string for calculateMillisFromDate; an all-empty or
 * part-filled choice becomes a sentinel value. Once both month and year are real choices, the
 * control recomputes the day count. A new control value other than the partial sentinel is pushed
 * back into the boxes.
 */
package com.fenteno.desktop.ui.custom.controls.field.skins

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.ui.custom.controls.field.DateFieldWithError
import com.fenteno.desktop.ui.custom.controls.labels.RequiredLabel
import javafx.geometry.Insets
import javafx.scene.Node
import javafx.scene.control.ComboBox
import javafx.scene.control.Label
import javafx.scene.control.ListCell
import javafx.scene.layout.HBox
import javafx.scene.layout.VBox

class DateFieldWithErrorSkin(override val control: DateFieldWithError) : FieldWithErrorSkin<DateFieldWithError>(control) {
    override var label: RequiredLabel? = null
    override var content: Node? = null
    override var description: Label? = null
    /**
     * The three pickers share the same setup and differ only in id, minimum width and right
     * margin; the year box comes last and has no margin.
     */
    val dayPicker = ComboBox<String>().also {
        it.id = "dayPickerProfileField"
        it.minWidth = 100.0
        it.minHeight = 33.0
        setComboBoxButtonCell(it)
        it.styleClass.addAll("combo-box-white-arrow")
        HBox.setMargin(it, Insets(0.0, 8.0, 0.0, 0.0))
    }

    val monthPicker = ComboBox<String>().also {
        it.id = "monthPickerProfileField"
        it.minWidth = 120.0
        it.minHeight = 33.0
        it.styleClass.addAll("combo-box-white-arrow")
        setComboBoxButtonCell(it)
        HBox.setMargin(it, Insets(0.0, 8.0, 0.0, 0.0))
    }

    val yearPicker = ComboBox<String>().also {
        it.id = "yearPickerProfileField"
        it.minWidth = 100.0
        it.minHeight = 33.0
        it.styleClass.addAll("combo-box-white-arrow")
        setComboBoxButtonCell(it)

        HBox.setMargin(it, Insets(0.0, 0.0, 0.0, 0.0))
    }

    init {
        this.label = RequiredLabel(font = FontUtils.FONT_14, color = Colors.GREY_80).also {
            it.id = "labelFieldWithError"
            VBox.setMargin(it, Insets(0.0, 0.0, 8.0, 0.0))
        }

        content = HBox()
        super.createRootPane(skinnable.isFieldInErrorState)
        (content as HBox).also {
            it.children.addAll(dayPicker, monthPicker, yearPicker)
            VBox.setMargin(it, Insets(0.0, 0.0, 0.0, 0.0))
        }

        bindListeners()
        // The button cells fall back to comboBox.promptText when they have no item, so these
        // prompts are what the empty boxes show.
        setPromptText()
        skinnable.styleClass.add("date-field-with-error")
    }

    private fun bindListeners() {
        skinnable.labelProperty.addListener { _, _, newValue ->
            label?.text = newValue
        }

        dayPicker.selectionModel.selectedItemProperty().addListener { _, _, newValue ->
            try {
                // A null or non-numeric day throws here, and the catch marks the box empty; "12"
                // clears the marker.
                newValue.toInt()
                checkComboBoxEmptyText(false, dayPicker)
            } catch (e: Exception) {
                checkComboBoxEmptyText(true, dayPicker)
            }
            skinnable.validate()
            calculateMillisFromChosenDate()
        }

        monthPicker.selectionModel.selectedIndexProperty().addListener { _, _, newValue ->
            if (newValue != null) {
                // Index 0 counts as no month, so index n is passed on as month n. The day count is
                // refreshed only when a real year is also chosen; otherwise the month box is
                // marked empty even though a month was picked.
                if (newValue != -1 && newValue != 0 && monthPicker.items[newValue.toInt()] != null
                    && yearPicker.selectionModel.selectedItem != null && yearPicker.selectionModel.selectedIndex != 0
                ) {
                    checkComboBoxEmptyText(false, monthPicker)
                    yearPicker.selectionModel.selectedItem?.let { year ->
                        skinnable.setCountDays(year.toIntOrNull(), month = newValue.toInt())
                    }
                } else {
                    checkComboBoxEmptyText(true, monthPicker)
                }
            }
            skinnable.validate()
            calculateMillisFromChosenDate()
        }

        yearPicker.selectionModel.selectedIndexProperty().addListener { _, _, newValue ->
            if (newValue != null) {
                // This is the mirror of the month check: a real year together with a real month
                // clears the empty marker on both boxes and recomputes the day count from the
                // month's index.
                if (newValue != -1 && newValue != 0 && yearPicker.items[newValue.toInt()] != null
                    && monthPicker.selectionModel.selectedItem != null && monthPicker.selectionModel.selectedIndex != 0
                ) {
                    checkComboBoxEmptyText(false, yearPicker)
                    checkComboBoxEmptyText(false, monthPicker)
                    skinnable.setCountDays(
                        year = yearPicker.items[newValue.toInt()].toIntOrNull(),
                        month = monthPicker.selectionModel.selectedIndex
                    )
                } else {
                    checkComboBoxEmptyText(true, yearPicker)
                }
            }

            skinnable.validate()
            calculateMillisFromChosenDate()
        }

        skinnable.valueFieldProperty().addListener { _, _, newValue ->
            if (newValue != ComboBoxChanges.PARTIALLY_CHANGED.value) {
                // A null value reaching this line throws.
                skinnable.setNumbersInComboBoxes(newValue!!)
                skinnable.validate()
            }
        }
    }

    private fun checkComboBoxEmptyText(
        isEmpty: Boolean,
        item: ComboBox<String>
    ) {
        if (isEmpty) {
            // The contains check keeps the class from being added twice; removeIf below drops
            // every copy.
            if (!item.styleClass.contains("date-field-empty")) item.styleClass.add("date-field-empty")
        } else {
            item.styleClass.removeIf { it == "date-field-empty" }

        }
    }

    private fun setComboBoxButtonCell(comboBox: ComboBox<String>) {
        comboBox.buttonCell = object : ListCell<String?>() {
            override fun updateItem(item: String?, empty: Boolean) {
                super.updateItem(item, empty)
                text = when {
                    item != null && !empty -> item
                    else -> comboBox.promptText
                }
            }
        }
    }

    private fun calculateMillisFromChosenDate() {
        when {
            // The month is sent as its index, not its text: day "7", month index 3 and year item Y
            // give "7.3.Y".
            isNotNullAllComboBoxes() -> skinnable.calculateMillisFromDate("${dayPicker.selectionModel.selectedItem}.${monthPicker.selectionModel.selectedIndex}.${yearPicker.selectionModel.selectedItem}")
            // If the boxes are neither all chosen nor all empty, the value is the partial
            // sentinel.
            isNullAllComboBoxes() -> skinnable.setValueField(ComboBoxChanges.ALL_EMPTY.value)
            else -> skinnable.setValueField(ComboBoxChanges.PARTIALLY_CHANGED.value)
        }
    }

    private fun isNotNullAllComboBoxes() =
        dayPicker.isNotNull() && monthPicker.isNotNull() && yearPicker.isNotNull()

    private fun isNullAllComboBoxes() =
        dayPicker.isNull() && monthPicker.isNull() && yearPicker.isNull()

    /**
     * Focus goes to the first of day or month that has a null item. An item at index 0 counts as
     * chosen here, unlike in isNull.
     */
    fun setFocus() {
        when {
            dayPicker.selectionModel.selectedItem == null -> dayPicker.requestFocus()
            monthPicker.selectionModel.selectedItem == null -> monthPicker.requestFocus()
            else -> yearPicker.requestFocus()
        }
    }

    /**
     * The text argument is ignored, and each picker always gets its own translated prompt.
     */
    override fun setPromptText(text: String?) {
        dayPicker.promptText = "profile.day".tr()
        monthPicker.promptText = "profile.month".tr()
        yearPicker.promptText = "profile.year".tr()
    }
}
