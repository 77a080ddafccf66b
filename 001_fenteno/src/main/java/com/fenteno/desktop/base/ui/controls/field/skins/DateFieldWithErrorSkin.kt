/*
 * Renders a date field as three combo boxes for day, month and year in an HBox, under a required
 * label. Each picker's selection listener styles that picker as empty or filled, asks the control
 * to validate, and then recomputes the control's value. When all three pickers are chosen, a
 * "day.month.year" string goes to calculateMillisFromDate; otherwise the value becomes an
 * all-empty or partially-changed marker. Values set on the control flow back into the pickers
 * through setNumbersInComboBoxes, except the partially-changed marker. Index 0 of every picker
 * counts as no choice.
 */
package com.fenteno.desktop.base.ui.controls.field.skins

import com.fenteno.desktop.ui.custom.controls.field.skins.ComboBoxChanges
import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.BaseUIComponent
import com.fenteno.desktop.base.ui.controls.field.DateFieldWithError
import com.fenteno.desktop.ui.custom.controls.labels.RequiredLabel
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Colors
import javafx.beans.property.Property
import javafx.geometry.Insets
import javafx.scene.Node
import javafx.scene.control.ComboBox
import javafx.scene.control.Label
import javafx.scene.control.ListCell
import javafx.scene.layout.HBox
import javafx.scene.layout.VBox
import javax.inject.Inject

class DateFieldWithErrorSkin(override val control: DateFieldWithError) : FieldWithErrorSkin<DateFieldWithError>(control) {
    /**
     * Filled by the inject call in init, and setPromptText reads it, so injection must run first
     * or the lateinit access throws.
     */
    @Inject
    lateinit var localeService: ILocale

    val dayPicker = ComboBox<String>().apply {
        id = "dayPickerProfileField"
        minWidth = 100.0
        minHeight = 33.0

        // The custom button cell makes the closed box show the prompt text whenever nothing is
        // picked.
        setComboBoxButtonCell(this)

        styleClass.addAll("combo-box-white-arrow")

        // The HBox margin constraint takes effect because the picker sits in the HBox content; 8
        // on the right keeps it apart from the next picker.
        HBox.setMargin(this, Insets(0.0, 8.0, 0.0, 0.0))
    }
    val monthPicker = ComboBox<String>().apply {
        id = "monthPickerProfileField"
        minWidth = 120.0
        minHeight = 33.0

        styleClass.addAll("combo-box-white-arrow")

        setComboBoxButtonCell(this)

        HBox.setMargin(this, Insets(0.0, 8.0, 0.0, 0.0))
    }
    val yearPicker = ComboBox<String>().apply {
        id = "yearPickerProfileField"
        minWidth = 100.0
        minHeight = 33.0

        styleClass.addAll("combo-box-white-arrow")

        setComboBoxButtonCell(this)

        // Year is the last picker, so it gets no right gap.
        HBox.setMargin(this, Insets(0.0, 0.0, 0.0, 0.0))
    }
    override var label: RequiredLabel? = RequiredLabel(
        font = FontUtils.FONT_14,
        textColor = Colors.GREY_80,
    ).apply {
        id = "labelFieldWithError"

        VBox.setMargin(this, Insets(0.0, 0.0, 8.0, 0.0))
    }
    /**
     * Created as an HBox, and init casts it back to HBox, so swapping in another Node type breaks
     * that cast.
     */
    override var content: Node? = HBox()
    override var description: Label? = null

    init {
        // Must come before setPromptText, which uses the injected localeService.
        BaseUIComponent.baseUIComponent.inject(this)
        super.createRootPane(skinnable.isFieldInErrorState())

        (content as HBox).children.addAll(dayPicker, monthPicker, yearPicker)

        VBox.setMargin(content, Insets(0.0, 0.0, 0.0, 0.0))

        // Listeners are attached before the prompts are set; setPromptText changes only prompt
        // text, not selections, so it fires none of them.
        bindListeners()
        setPromptText(null)

        skinnable.styleClass.add("date-field-with-error")
    }

    private fun bindListeners() {
        val skinnable = skinnable as DateFieldWithError

        skinnable.labelProperty.addListener { _, _, newValue ->  label?.text = newValue}
        dayPicker.selectionModel.selectedItemProperty().addListener { _, _, newValue ->
            try {
                // toInt throws for a null or non-numeric item, and the catch marks the day picker
                // empty: "12" counts as filled, while a cleared selection (null) counts as empty.
                newValue.toInt()
                checkComboBoxEmptyText(false, dayPicker)
            } catch (e: Exception) {
                checkComboBoxEmptyText(true, dayPicker)
            }

            skinnable.validate()

            calculateMillisFromChosenDate()
        }

        monthPicker.selectionModel.selectedIndexProperty().addListener { _, _, newValue ->
            newValue?.let {
                when {
                    // Index -1 means no selection and index 0 is the placeholder row, so both mark
                    // the month picker empty.
                    newValue != -1 && newValue != 0 &&
                            monthPicker.items[newValue.toInt()] != null -> {
                        checkComboBoxEmptyText(false, monthPicker)
                        // Day counts are recomputed only when a real year is chosen, with the
                        // month index passed as the month number: index 2 with year "2024" calls
                        // setCountDays(2024, 2). A non-numeric year becomes null through
                        // toIntOrNull.
                        if (yearPicker.selectionModel.selectedIndex != 0)
                            yearPicker.selectionModel.selectedItem?.let { yearNum ->
                                skinnable.setCountDays(
                                    year = yearNum.toIntOrNull(),
                                    indexMonth = newValue.toInt()
                                )
                            }
                    }
                    else -> checkComboBoxEmptyText(true, monthPicker)
                }
            }
            skinnable.validate()

            calculateMillisFromChosenDate()
        }

        yearPicker.selectionModel.selectedIndexProperty().addListener { _, _, newValue ->
            newValue?.let {
                when {
                    newValue != -1 && newValue != 0 &&
                            yearPicker.items[newValue.toInt()] != null -> {
                        checkComboBoxEmptyText(false, yearPicker)
                        // This mirrors the month listener: a new year recounts days only if a real
                        // month, one with a non-null item at an index other than 0, is already
                        // chosen.
                        if (monthPicker.selectionModel.selectedItem != null &&
                                monthPicker.selectionModel.selectedIndex != 0)
                            skinnable.setCountDays(
                                (yearPicker.items[newValue.toInt()] as String).toIntOrNull(),
                                monthPicker.selectionModel.selectedIndex
                            )
                    }
                    else -> checkComboBoxEmptyText(true, yearPicker)
                }
            }
            skinnable.validate()

            calculateMillisFromChosenDate()
        }

        (skinnable.valueFieldProperty() as Property<Any?>).addListener { _, _, newValue ->
            if(newValue != ComboBoxChanges.PARTIALLY_CHANGED.value) {
                // The skin writes the partially-changed marker itself while the pickers are half
                // filled, so only other values are pushed back into the pickers and validated.
                skinnable.setNumbersInComboBoxes(newValue as String)
                skinnable.validate()
            }
        }
    }

    /**
     * Adds "date-field-empty" at most once; removeIf clears every copy when the picker is filled.
     */
    private fun checkComboBoxEmptyText(isEmpty: Boolean, item: ComboBox<String>) {
        if(isEmpty)
            item.styleClass.apply {
                if(!this.contains("date-field-empty"))
                    this.add("date-field-empty")
            }
        else
            item.styleClass.removeIf { it == "date-field-empty" }
    }

    private fun setComboBoxButtonCell(comboBox: ComboBox<String>) {
        comboBox.buttonCell = object : ListCell<String>() {
            override fun updateItem(item: String?, empty: Boolean) {
                super.updateItem(item, empty)
                text = if (item == null || empty) {
                    comboBox.promptText
                } else {
                    item
                }
            }
        }
    }

    /**
     * The month goes in as its selected index, not its text. For example, day "5", month index 3
     * and year "1990" give "5.3.1990".
     */
    private fun calculateMillisFromChosenDate() {
        when {
            isNotNullAllComboBoxes() -> (skinnable as DateFieldWithError).calculateMillisFromDate(
                dayPicker.selectionModel.selectedItem + "." +
                        monthPicker.selectionModel.selectedIndex + "." +
                        yearPicker.selectionModel.selectedItem
            )
            // Only when every picker is empty; any mix of filled and empty pickers falls through
            // to the partially-changed marker.
            isNullAllComboBoxes() -> (skinnable as DateFieldWithError).valueField = ComboBoxChanges.ALL_EMPTY.value
            else -> (skinnable as DateFieldWithError).valueField = ComboBoxChanges.PARTIALLY_CHANGED.value
        }
    }

    private fun isNotNullAllComboBoxes(): Boolean =
        dayPicker.isNotNull() &&
                monthPicker.isNotNull() &&
                yearPicker.isNotNull()

    private fun isNullAllComboBoxes(): Boolean =
        dayPicker.isNull() &&
                monthPicker.isNull() &&
                yearPicker.isNull()

    /**
     * Focuses the first picker that has no item selected. Only null is checked here, so a picker
     * on its index 0 row counts as selected and is skipped.
     */
    fun setFocus() {
        when {
            dayPicker.selectionModel.selectedItem == null ->  {
                dayPicker.requestFocus()
            }
            monthPicker.selectionModel.selectedItem == null -> monthPicker.requestFocus()
            else -> yearPicker.requestFocus()
        }
    }

    /**
     * Each prompt comes from a locale key for day, month or year, and the button cells show it
     * while that picker is empty.
     */
    override fun setPromptText(text: String?) {
        with(localeService) {
            dayPicker.promptText = tr("profile.day")
            monthPicker.promptText = tr("profile.month")
            yearPicker.promptText = tr("profile.year")
        }
    }
}

/**
 * A picker counts as chosen only with a non-null item at an index other than -1 and 0; isNull is
 * its exact complement.
 */
fun ComboBox<out Any>.isNotNull(): Boolean = this.selectionModel.selectedItem != null &&
        this.selectionModel.selectedIndex != 0 &&
        this.selectionModel.selectedIndex != -1

fun ComboBox<out Any>.isNull(): Boolean = this.selectionModel.selectedItem == null ||
        this.selectionModel.selectedIndex == 0 ||
        this.selectionModel.selectedIndex == -1
