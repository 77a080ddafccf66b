/*
 * A ticket drop-down form field that holds the chosen item, the list of options and three flags
 * (deactivated, placeholder text, required) as JavaFX properties. Changes to these are sent to a
 * TicketComboboxFieldSkin, which is created on first use and does all drawing. The selection
 * setter and the flag listeners restyle the field through showActiveField or showDeactivateField.
 * Any change to the option list makes the skin recompute its list height.
 */
package com.fenteno.desktop.ui.custom.controls.field

import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.ui.custom.controls.field.skins.TicketComboboxFieldSkin
import com.fenteno.desktop.ui.stages.main.childs.tickets.events.TicketsTooltipEvent
import com.fenteno.desktop.utils.copyToBuffer
import com.fenteno.desktop.utils.isNotNullOrEmpty
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import javafx.collections.FXCollections
import javafx.collections.ListChangeListener
import javafx.collections.ObservableList
import javafx.scene.image.Image
import javafx.scene.paint.Color

class TicketComboboxField(val fieldType: TicketsTooltipEvent.Type) : BaseFieldWithError<TicketComboboxFieldSkin>() {
    override var skinBase: TicketComboboxFieldSkin? = null
    /**
     * The skin is built on the first read and cached in skinBase. The style classes are cleared
     * only at that moment, so classes added later, such as the one in init, stay.
     */
    override val fieldSkinBase: TicketComboboxFieldSkin
        get() {
            if (skinBase == null) {
                val skin = TicketComboboxFieldSkin(this@TicketComboboxField)
                styleClass.clear()
                skinBase = skin
            }

            return skinBase!!
        }

    /**
     * Writing this property directly skips the skin updates that the selectedItem setter does.
     */
    val selectedItemProperty = SimpleObjectProperty<TicketComboBoxData>(null)

    private val deactivateProperty = SimpleBooleanProperty(false)
    private val emptyViewHolderTextProperty = SimpleStringProperty("")
    private val isRequiredProperty = SimpleBooleanProperty(false)

    private val data = FXCollections.observableArrayList<TicketComboBoxData>()

    /**
     * Equality covers id, text and icon together. addContactsToList relies on this when it drops
     * duplicates.
     */
    data class TicketComboBoxData(
        /**
         * идентификатор элемента
         */
        var id: String,
        /**
         * текст, который отображается в списке
         */
        var text: String,
        /**
         * иконка, которая отображается в списке
         */
        var icon: Image? = null
    )

    /**
     * The list listener is registered before any items are added, so every later change to data
     * resizes the list.
     */
    init {
        data.addListener(ListChangeListener {
            changeListHeight()
        })

        createDefaultSkin()
        bindListeners()
        createDisabledFieldContextMenu()
        styleClass.add("ticket-combo-box-field")
    }

    override fun setFocusOnTabPressed() {
        fieldSkinBase.setFocus()
    }

    override fun validate() {}

    /**
     * A null item, or one with an empty id, counts as no selection. It is drawn in placeholder
     * grey on white, and a null item passes null text. The active or deactivated style is then
     * applied, which sets the view-holder colours again.
     */
    var selectedItem: TicketComboBoxData?
        get() = selectedItemProperty.get()
        set(value) {
            selectedItemProperty.set(value)

            if (value?.id.isNullOrEmpty()) {
                fieldSkinBase.setViewHolderParameters(
                    value?.text,
                    Colors.GREY_60,
                    Colors.WHITE,
                    Colors.WHITE
                )
            } else {
                fieldSkinBase.setViewHolderParameters(value?.text)
            }

            if (deactivate) {
                showDeactivateField()
            } else {
                showActiveField()
            }
        }

    var deactivate: Boolean
        get() = deactivateProperty.get()
        set(value) {
            deactivateProperty.set(value)
        }

    var emptyViewHolderText: String
        get() = emptyViewHolderTextProperty.get()
        set(value) {
            emptyViewHolderTextProperty.set(value)
        }

    var isRequired: Boolean
        get() = isRequiredProperty.get()
        set(value) {
            isRequiredProperty.set(value)
        }

    private fun bindListeners() {
        labelProperty.addListener { _, _, newValue ->
            val label = fieldSkinBase.label
            label?.text = newValue
        }

        // The listener runs only when the value changes. Setting the same value again leaves the
        // pseudo-class and colours as they were.
        deactivateProperty.addListener { _, _, newValue ->
            pseudoClassStateChanged(deactivateClass, newValue)
            if (newValue) {
                showDeactivateField()
            } else {
                showActiveField()
            }
        }

        // The new placeholder text is shown only when nothing is selected. The field is then
        // restyled in priority order: error first, then deactivated, then active.
        emptyViewHolderTextProperty.addListener { _, _, newValue ->
            if (selectedItem?.id.isNullOrEmpty()) {
                fieldSkinBase.setViewHolderParameters(newValue)
            }

            if (isFieldInErrorState()) {
                fieldSkinBase.changeError(true)
                setNotValid(true)
            } else if (isFieldInDeactivateState()) {
                showDeactivateField()
            } else {
                showActiveField()
            }
        }

        isRequiredProperty.addListener { _, _, newValue ->
            fieldSkinBase.changeRequired(newValue)
        }
    }

    /**
     * Uses the same emptiness rule as the selectedItem setter, so a selected item with an empty id
     * still counts as empty.
     */
    override fun isFieldEmpty() = selectedItem?.id.isNullOrEmpty()

    fun setDefaultLabelColor(color: Color) {
        fieldSkinBase.setDefaultLabelColor(color)
    }

    private fun showDeactivateField() {
        fieldSkinBase.apply {
            setEmptyFieldIcon(true)

            setLabelTextParameters(
                textColor = Colors.GREY_60,
                requiredTextColor = Colors.RED_PALE
            )

            val color = Colors.GREY_60

            setViewHolderParameters(
                textColor = color,
                iconColor = Colors.WHITE_LIGHT,
                bgColor = Colors.WHITE_LIGHT
            )
        }
    }

    private fun showActiveField() {
        fieldSkinBase.apply {
            setEmptyFieldIcon(false)

            setLabelTextParameters(
                textColor = Colors.GREY_90,
                requiredTextColor = Colors.RED
            )

            // Placeholder text stays grey 60, and a real selection gets the darker grey 90.
            val color = if (selectedItem?.id.isNullOrEmpty()) {
                Colors.GREY_60
            } else {
                Colors.GREY_90
            }

            setViewHolderParameters(
                textColor = color,
                iconColor = Colors.WHITE,
                bgColor = Colors.WHITE,
            )
        }
    }

    /**
     * Clears the error look and sets the label to the active grey, whatever the deactivate flag
     * says.
     */
    fun removeError() {
        fieldSkinBase.changeError(false)
        setValid()
        fieldSkinBase.setLabelTextParameters(textColor = Colors.GREY_90)
    }

    /**
     * Returns a new list, sorted by text ignoring case, without the item whose id matches the
     * selection. For example, with selection id 2 and data [b(1), A(2), c(3)], the result is [b,
     * c].
     */
    fun getContactsList(): ObservableList<TicketComboBoxData> {
        val sortedData = data
            .sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.text })
            .filter { it.id != selectedItem?.id }
        return FXCollections.observableArrayList(sortedData)
    }

    /**
     * With empty input, data is left unchanged and the skin shows its empty holder. needClear
     * replaces everything. Otherwise only items not already in data are appended: data [x] with
     * input [y, x] adds just y. A separator is added only when a selection with a non-empty id
     * exists.
     */
    fun addContactsToList(needClear: Boolean = true, newData: List<TicketComboBoxData>) {
        if (newData.isEmpty()) {
            fieldSkinBase.setEmptyViewHolder()
            fieldSkinBase.removeSeparator()
        } else {
            if (needClear) {
                data.setAll(newData.sortedBy { it.text })
            } else {
                val newList = (newData.sortedBy { it.text } - data).toSet()
                data.addAll(newList)
            }

            if (selectedItem != null && selectedItem?.id?.isNotNullOrEmpty() == true) {
                fieldSkinBase.addSeparator()
            }
        }
    }

    fun clearContactsList() {
        data.clear()
    }

    private fun changeListHeight() {
        fieldSkinBase.changeListHeight()
    }

    /**
     * Nothing is copied when no item is selected.
     */
    override fun copyDisabledTextToBuffer() {
        if (selectedItem != null) {
            copyToBuffer(selectedItem!!.text)
        }
    }

    fun setErrorText(text: String) {
        fieldSkinBase.setErrorText(text)
    }

    /**
     * The error state is entered only once, but the field shakes on every call.
     */
    fun highlightError(isNeedShowErrorBlock: Boolean = true) {
        if (!isFieldInErrorState()) {
            fieldSkinBase.changeError(true)
            setNotValid(isNeedShowErrorBlock)
        }

        shakeField()
    }

    fun isShowingList() = fieldSkinBase.isShowingList()

    fun hideShowingList() {
        fieldSkinBase.hidePopup()
    }
}
