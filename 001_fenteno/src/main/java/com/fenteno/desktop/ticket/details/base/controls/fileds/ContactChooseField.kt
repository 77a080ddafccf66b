/*
 * Implements a JavaFX ticket field for picking one contact (BasePersonModel) from a searchable
 * popup list. The current selection, a state (Empty, Search, Filled), the placeholder text, the
 * deactivate flag, the required flag and the search text are each held in an observable property.
 * Listeners registered in init forward every change of these properties to a lazily built
 * ContactChooseFieldSkin, which draws the field. changeState() moves the field between its states.
 * addContactsToList() feeds the private contacts list, and getContactsList() exposes a sorted view
 * of it that leaves out the selected contact.
 */
package com.fenteno.desktop.ticket.details.base.controls.fileds

import com.fenteno.desktop.base.ui.controls.field.BaseFieldWithError
import com.fenteno.desktop.base.ui.utils.copyToBuffer
import com.fenteno.desktop.chat.core.models.BasePersonModel
import com.fenteno.desktop.chat.events.TicketsTooltipEvent
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.ticket.details.base.controls.fileds.skins.ContactChooseFieldSkin

import java.util.function.Predicate

import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import javafx.collections.FXCollections
import javafx.collections.ListChangeListener
import javafx.collections.ObservableList
import javafx.scene.paint.Color

import kotlin.Unit

/**
 * Type - необходим для определения того, какое событие нужно вызвать, когда пользователь перешел
 * с поля disabled и нажал на тикет, в котором находится ContactChooseField
 * для того, чтобы ему выдался tooltip с предупреждением, о том, что поле заблокировано к редактированию
 */
class ContactChooseField(
    val fieldType: TicketsTooltipEvent.Type,
    private val localeService: ILocale,
) : BaseFieldWithError<ContactChooseFieldSkin>() {

    /**
     * Stays null until fieldSkinBase is first read; getFirstLineText and getSecondLineText read it
     * directly, so they return null before that.
     */
    override var skinBase: ContactChooseFieldSkin? = null
    val modelProperty: SimpleObjectProperty<BasePersonModel?> =
        SimpleObjectProperty(null)
    var model: BasePersonModel?
        get() = modelProperty.value
        set(model) = modelProperty.set(model)
    val stateProperty: SimpleObjectProperty<FieldState> =
        SimpleObjectProperty<FieldState>(FieldState.EmptyState)
    var state: FieldState
        get() = stateProperty.value
        // присвоенное значение не используется: состояние переключается через changeState()
        private set(value) = changeState()
    private val emptyViewHolderTextProperty: SimpleStringProperty =
        SimpleStringProperty("")
    var emptyViewHolderText: String
        get() = emptyViewHolderTextProperty.value
        set(value) = emptyViewHolderTextProperty.set(value)
    private val deactivateProperty: SimpleBooleanProperty = SimpleBooleanProperty(false)
    var deactivate: Boolean
        get() = deactivateProperty.value ?: false
        set(value) = deactivateProperty.set(value)
    private val isRequiredProperty: SimpleBooleanProperty = SimpleBooleanProperty(false)
    var isRequired: Boolean
        get() = isRequiredProperty.value ?: false
        set(value) = isRequiredProperty.set(value)

    /**
     * Public so the skin side can write to it; any non-blank value makes the listener in
     * bindListeners add the list separator.
     */
    val searchTextProperty = SimpleStringProperty("")

    override val validProperty = SimpleBooleanProperty(true)

    /**
     * Every change to this list (setAll, addAll, clear) makes the skin recompute the popup list
     * height.
     */
    private var contacts = FXCollections.observableArrayList<BasePersonModel>().apply {
        addListener(ListChangeListener<BasePersonModel> {
            changeListHeight()
        })
    }

    /**
     * Reads model at test time, so it always excludes whichever contact is selected when the test
     * runs.
     */
    private var predicate: Predicate<BasePersonModel> = Predicate {
        it != model
    }

    /**
     * The skin is built once and cached. Style classes are cleared only at that first build.
     */
    override val fieldSkinBase: ContactChooseFieldSkin get() {
        if (skinBase == null) {
            skinBase = ContactChooseFieldSkin(
                this,
                localeService,
            ).also {
                styleClass.clear()
            }
        }
        // Not null here, because the branch above assigns it.
        return skinBase!!
    }

    /**
     * The skin is created before the listeners are bound, and the field's own style class is added
     * last. The listeners fire only on changes, so initial property values are not pushed to the
     * skin.
     */
    init {
        this.maxWidth = Double.MAX_VALUE
        createDefaultSkin()
        bindListeners()
        styleClass.add("contact-choose-field")
    }

    /**
     * Forces Search state; changeState already focuses the search field, so the extra check
     * normally finds it focused.
     */
    override fun setFocusOnTabPressed() {
        changeState(FieldState.SearchState)
        if (!fieldSkinBase.isSearchFieldInFocus()) fieldSkinBase.setSearchFieldFocus()
    }

    /**
     * A forced state is stored as given and skips doOnSelectField. With no argument the call
     * toggles: Empty or Filled runs doOnSelectField and opens Search. Search closes only once the
     * search field has lost focus, for example to Filled when a model is set, otherwise to Empty.
     */
    fun changeState(forcedChangeState: FieldState? = null) {
        if (forcedChangeState != null) {
            stateProperty.set(forcedChangeState)
            if (forcedChangeState == FieldState.SearchState && !fieldSkinBase.isSearchFieldInFocus())
                fieldSkinBase.setSearchFieldFocus()
        } else {
            when (state) {
                FieldState.EmptyState -> {
                    doOnSelectField?.invoke()
                    stateProperty.set(FieldState.SearchState)
                }

                FieldState.SearchState -> {
                    // While the search field keeps focus, a toggle call leaves the field in
                    // Search.
                    if (!fieldSkinBase.isSearchFieldInFocus()) {
                        stateProperty.set(if (model == null) FieldState.EmptyState else FieldState.FilledState)
                    }
                }

                FieldState.FilledState -> {
                    doOnSelectField?.invoke()
                    stateProperty.set(FieldState.SearchState)
                }
            }
        }
    }

    private fun bindListeners() {
        stateProperty.addListener { _, _, newValue ->
            fieldSkinBase.showContent(newValue)
        }
        emptyViewHolderTextProperty.addListener { _, _, newValue ->
            fieldSkinBase.setEmptyViewHolderParameters(newValue)
        }
        searchTextProperty.addListener { _, _, newValue ->
            if (newValue.trim().isNotEmpty()) {
                fieldSkinBase.addSeparator()
            }
        }
        // Switches the deactivate pseudo-class and repaints the skin with the muted or the normal
        // colour set.
        deactivateProperty.addListener { _, _, newValue ->
            pseudoClassStateChanged(deactivateClass, newValue)

            if (newValue)
                showDeactivateField()
            else showActiveField()
        }
        isRequiredProperty.addListener { _, _, newValue ->
            fieldSkinBase.changeRequired(newValue)
        }
        // Clicks on an active field are consumed so they do not reach the enclosing ticket; clicks
        // on a deactivated field pass through, which lets the ticket react to them.
        setOnMouseClicked {
            if (!isFieldInDeactivateState()) it.consume()
        }
    }

    /**
     * Muted greys and pale backgrounds; showActiveField restores the normal colour set for the
     * same parts of the skin.
     */
    fun showDeactivateField() {
        fieldSkinBase.apply {
            setEmptyFieldBackground(true)
            setLabelTextParameters(textColor = Colors.GREY_60, bulletColor = Colors.RED_PALE)
            setEmptyViewHolderParameters(
                newTextColor = Colors.GREY_60,
                newRegularColor = Colors.WHITE_LIGHT,
                newHoverColor = Colors.WHITE_LIGHT,
            )
            setFilledFieldBackground(true)
            setFilledViewHolderParameters(textColor = Colors.GREY_60, newRegularColor = Colors.WHITE_LIGHT)
        }
    }

    fun showActiveField() {
        fieldSkinBase.apply {
            setEmptyFieldBackground(false)
            setLabelTextParameters(textColor = Colors.GREY_90, bulletColor = Colors.RED)
            setEmptyViewHolderParameters(
                newTextColor = Colors.GREY_60,
                newRegularColor = Colors.WHITE,
                newHoverColor = Colors.GREY_30,
            )
            setFilledFieldBackground(false)
            setFilledViewHolderParameters(textColor = Colors.GREY_90, newRegularColor = Colors.WHITE)
        }
    }

    override fun validate() {

    }

    /**
     * Builds a new sorted, filtered view on each call, using BasePersonModel's natural ordering.
     */
    fun getContactsList(): ObservableList<BasePersonModel> = contacts.sorted().filtered(predicate)

    /**
     * Incoming contacts are dropped when their id matches the selected model's id, then again by
     * predicate. With nothing left, the popup opens with size 0 and shows the empty placeholder.
     */
    fun addContactsToList(
        needClear: Boolean = true,
        needCalcHeight: Boolean = false, // используется, чтобы при обновлении данных список в popup'e стал полноразмерным
        vararg newContacts: BasePersonModel,
    ) {
        val filteredList = newContacts.filter { it.id != model?.id }
        if (filteredList.isEmpty()) {
            fieldSkinBase.run {
                showPopup(needCalcHeight, 0)
                setEmptyViewHolder()
                // The separator is removed only when there is neither search text nor a selection
                // to separate.
                if (searchTextProperty.get().isEmpty() && model == null) {
                    removeSeparator()
                }
            }
        } else {
            // needClear replaces the list, and the popup size is the count of the new contacts
            // that survived filtering.
            if (needClear) {
                fieldSkinBase.showPopup(
                    needCalcHeight,
                    (filteredList.sorted()
                        .filter { t -> predicate.test(t) }).size
                )
                contacts.setAll(
                    (filteredList.sorted()
                        .filter { t -> predicate.test(t) })
                )
            } else {
                // toSet drops duplicates among the new contacts. For example, with A and B already
                // listed and B and C incoming, only C is added and the popup gets size 3.
                val filteredNewList = (filteredList.sorted()
                    .filter { t -> predicate.test(t) }).toSet()
                fieldSkinBase.showPopup(
                    needCalcHeight,
                    contacts.size + filteredNewList.minus(contacts).size
                )
                contacts.addAll(
                    filteredNewList.minus(contacts)
                )
            }
            // A selected model is shown above the list, so the separator is needed whenever one
            // exists.
            if (model != null)
                fieldSkinBase.addSeparator()
        }
    }

    /**
     * Hands the paging callback to the skin, which owns the popup list.
     */
    fun setOnNeedMoreItems(loadMoreItems: suspend () -> Unit) {
        fieldSkinBase.loadMoreItems = loadMoreItems
    }

    /**
     * Switches to the error look only once, but the field shakes on every call.
     */
    fun highlightError(isNeedShowErrorBlock: Boolean = true) {
        if (!isFieldInErrorState()) {
            fieldSkinBase.changeError(true)
            setNotValid(isNeedShowErrorBlock)
        }

        shakeField()
    }

    /**
     * Runs whatever the current state is and resets the label to the normal active colour.
     */
    fun removeError() {
        fieldSkinBase.apply {
            changeError(false)
            this@ContactChooseField.setValid()
            setLabelTextParameters(textColor = Colors.GREY_90)
        }
    }

    fun clearContactsList() {
        contacts.clear()
    }

    fun setErrorText(text: String) {
        fieldSkinBase.setErrorText(text)
    }

    /**
     * Re-applies the texts that depend on the locale. The progress placeholder is re-set only when
     * a placeholder exists and is not empty.
     */
    fun changeViewHoldersLocale() {
        fieldSkinBase.run {
            if (!isPopupListPlaceholderEmpty() && !isPopupListPlaceholderNull()) setProgressPopupListPlaceHolder()
            setEmptyListViewHolderText()
            createSearchTextFieldContextMenu()
        }
    }

    fun setDefaultLabelColor(color: Color) {
        fieldSkinBase.setDefaultLabelColor(color)
    }

    private fun changeListHeight() {
        fieldSkinBase.changeListHeight()
    }

    fun showArrow(needShow: Boolean = true) {
        fieldSkinBase.showArrow(needShow)
    }

    fun getFirstLineText() = skinBase?.getFirstLineText()

    fun getSecondLineText() = skinBase?.getSecondLineText()

    fun setSearchPlaceholderLabelText(text: String) {
        fieldSkinBase.setSearchPlaceholderLabelText(text)
    }

    /**
     * Copies the selected contact's header; nothing happens when no contact is selected.
     */
    override fun copyDisabledTextToBuffer(){
        model?.header?.copyToBuffer()
    }

    /**
     * Emptiness depends only on the selection, not on any typed search text.
     */
    override fun isFieldEmpty() = model == null
}
