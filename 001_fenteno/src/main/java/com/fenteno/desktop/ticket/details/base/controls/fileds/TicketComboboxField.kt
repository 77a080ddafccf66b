/*
 * A JavaFX ticket combo-box field that holds a list of items and a selected item, and hands all
 * drawing to a skin built on first use. Setting the selected item, the deactivate flag, the
 * placeholder text or the required flag pushes text, colors and flags into the skin, through
 * property listeners or setters. Any change to the item list makes the skin resize its list. An
 * item whose id is empty counts as no selection and is drawn in grey placeholder colors.
 */
package com.fenteno.desktop.ticket.details.base.controls.fileds

import com.fenteno.desktop.base.ui.controls.field.BaseFieldWithError
import com.fenteno.desktop.base.ui.utils.copyToBuffer
import com.fenteno.desktop.chat.events.TicketsTooltipEvent
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.ticket.details.base.controls.fileds.skins.TicketComboboxFieldSkin
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import javafx.collections.FXCollections
import javafx.collections.ListChangeListener
import javafx.collections.ObservableList
import javafx.scene.image.Image
import javafx.scene.paint.Color

class TicketComboboxField(
    val fieldType: TicketsTooltipEvent.Type,
    private val localeService: ILocale
) : BaseFieldWithError<TicketComboboxFieldSkin>() {

    /**
     * Backing value for fieldSkinBase; it stays null until fieldSkinBase is first read.
     */
    override var skinBase: TicketComboboxFieldSkin? = null

    val selectedItemProperty = SimpleObjectProperty<TicketComboBoxData?>(null)
    private val deactivateProperty = SimpleBooleanProperty(false)
    private val emptyViewHolderTextProperty = SimpleStringProperty("")
    private val isRequiredProperty = SimpleBooleanProperty(false)

    /**
     * Every change to this list calls changeListHeight, so the skin resizes after each add, remove
     * or setAll.
     */
    private var data = FXCollections.observableArrayList<TicketComboBoxData>().apply {
        addListener(ListChangeListener { changeListHeight() })
    }

    init {
        createDefaultSkin()
        bindListeners()
        createDisabledFieldContextMenu(localeService.tr("app.textaction.copy"))
        // The fieldSkinBase getter clears styleClass when it first builds the skin, so a class
        // added before that build would be lost.
        styleClass.add("ticket-combo-box-field")
    }

    /**
     * Builds the skin once and then reuses it.
     */
    override val fieldSkinBase: TicketComboboxFieldSkin
        get() {
            if (skinBase == null) {
                skinBase = TicketComboboxFieldSkin(this, localeService).also {
                    styleClass.clear()
                }
            }

            return skinBase!!
        }

    override fun setFocusOnTabPressed() {
        fieldSkinBase.setFocus()
    }

    override fun validate() {
    }

    /**
     * An item with an empty id, or a null item, is drawn with grey text on white; any other item
     * changes only the text. The deactivate or active palette is then applied on top of these
     * colors.
     */
    var selectedItem: TicketComboBoxData?
        get() = selectedItemProperty.get()
        set(value) {
            selectedItemProperty.set(value)
            if (value?.id.isNullOrEmpty()) {
                fieldSkinBase.setViewHolderParameters(
                    newText = value?.text,
                    newTextColor = Colors.GREY_60,
                    newHoverColor = Colors.WHITE,
                    newRegularColor = Colors.WHITE
                )
            } else {
                fieldSkinBase.setViewHolderParameters(newText = value?.text)
            }

            if (deactivate) {
                showDeactivateField()
            } else {
                showActiveField()
            }
        }

    var deactivate: Boolean
        get() = deactivateProperty.get()
        set(value) = deactivateProperty.set(value)

    var emptyViewHolderText: String
        get() = emptyViewHolderTextProperty.get()
        set(value) = emptyViewHolderTextProperty.set(value)

    var isRequired: Boolean
        get() = isRequiredProperty.get()
        set(value) = isRequiredProperty.set(value)

    private fun bindListeners() {
        labelProperty.addListener { _, _, newValue ->
            fieldSkinBase.label?.text = newValue
        }

        // Switches the deactivate pseudo-class for CSS, then repaints with the matching palette.
        deactivateProperty.addListener { _, _, newValue ->
            pseudoClassStateChanged(deactivateClass, newValue)
            if (newValue) {
                showDeactivateField()
            } else {
                showActiveField()
            }
        }

        // The placeholder replaces the shown text only when no item with an id is selected. The
        // error state wins over both palettes.
        emptyViewHolderTextProperty.addListener { _, _, newValue ->
            if (selectedItem?.id?.isEmpty() ?: true) {
                fieldSkinBase.setViewHolderParameters(newText = newValue)
            }
            if (isFieldInErrorState()) {
                fieldSkinBase.changeError(true)
                setNotValid(true)
            } else {
                if (isFieldInDeactivateState()) {
                    showDeactivateField()
                } else {
                    showActiveField()
                }
            }
        }

        isRequiredProperty.addListener { _, _, newValue ->
            fieldSkinBase.changeRequired(newValue)
        }
    }

    fun setDefaultLabelColor(color: Color) {
        fieldSkinBase.setDefaultLabelColor(color)
    }

    private fun showDeactivateField() {
        fieldSkinBase.apply{
            // Deactivated palette: empty-field icon, grey label, pale red bullet and light-white
            // background.
            setEmptyFieldIcon(true)
            setLabelTextParameters(textColor = Colors.GREY_60, bulletColor = Colors.RED_PALE)
            setViewHolderParameters(newTextColor = Colors.GREY_60, newHoverColor = Colors.WHITE_LIGHT, newRegularColor = Colors.WHITE_LIGHT)
        }
    }

    private fun showActiveField() {
        fieldSkinBase.apply{
            setEmptyFieldIcon(false)
            setLabelTextParameters(textColor = Colors.GREY_90, bulletColor = Colors.RED)
            // Text is grey when the selection has no id, and darker when a real item is selected.
            setViewHolderParameters(
                newTextColor = if (selectedItem?.id.isNullOrEmpty()) Colors.GREY_60 else Colors.GREY_90,
                newRegularColor = Colors.WHITE,
                newHoverColor = Colors.WHITE
            )
        }

    }

    /**
     * Clears the error and resets only the label color; background colors are left as they are.
     */
    fun removeError() {
        fieldSkinBase.changeError(false)
        setValid()
        fieldSkinBase.setLabelTextParameters(textColor = Colors.GREY_90)
    }

    /**
     * Returns a new list sorted by text without regard to case, leaving out the selected item by
     * id. For example, texts b, A and c with c selected give A and b.
     */
    fun getContactsList(): ObservableList<TicketComboBoxData> {
        return FXCollections.observableArrayList(
            data.sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.text })
                .filter { it.id != selectedItem?.id }
        )
    }

    /**
     * Empty newData leaves data as it is and only shows the empty placeholder. This sort is
     * case-sensitive, unlike the one in getContactsList.
     */
    fun addContactsToList(needClear: Boolean = true, newData: List<TicketComboBoxData>) {
        if (newData.isEmpty()) {
            fieldSkinBase.setEmptyViewHolder()
            fieldSkinBase.removeSeparator()
        } else {
            if (needClear) {
                data.setAll(
                    newData.sortedBy { it.text }
                )
            } else {
                val sorted = newData.sortedBy { it.text }
                // Subtracting drops items equal to any already in data, using data-class equality
                // on id, text and icon. toSet then removes repeats but keeps the sorted order. For
                // example, data [A] and newData [B, A, B] add only B.
                val newList = (sorted - data).toSet()
                data.addAll(newList)
            }

            // The separator is added only while a selected item with a non-empty id exists.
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

    fun setErrorText(text: String) {
        fieldSkinBase.setErrorText(text)
    }

    /**
     * Error styling is applied once, but the field shakes on every call.
     */
    fun highlightError(isNeedShowErrorBlock: Boolean = true) {
        if (!isFieldInErrorState()) {
            fieldSkinBase.changeError(true)
            setNotValid(isNeedShowErrorBlock)
        }
        shakeField()
    }

    fun isShowingList(): Boolean {
        return fieldSkinBase.isShowingList()
    }

    fun hideShowingList() {
        fieldSkinBase.hidePopup()
    }

    override fun copyDisabledTextToBuffer() {
        selectedItem?.text?.let {
            it.copyToBuffer()
        }
    }

    /**
     * True when nothing is selected or the selected item has an empty id.
     */
    override fun isFieldEmpty() = selectedItem?.id.isNullOrEmpty()

    /**
     * Mutable fields; equality covers all three, which matters for the merge in addContactsToList.
     */
    data class TicketComboBoxData(
        var id: String,
        var text: String,
        var icon: Image? = null
    )

}
