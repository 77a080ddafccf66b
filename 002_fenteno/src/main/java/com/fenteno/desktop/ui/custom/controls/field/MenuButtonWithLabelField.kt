/*
 * A labelled drop-down field that keeps its state in JavaFX properties on the control and forwards
 * every visible change to a MenuButtonWithLabelFieldSkin. Setters write to the properties, and the
 * listeners registered in bindListeners push each new value into the skin. The skin is built on
 * first access and reused after that. Validation state comes from the base class: highlightError
 * and removeError switch both the skin's error look and the valid flag, and setting selectedData
 * clears an existing error.
 */
package com.fenteno.desktop.ui.custom.controls.field

import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.ui.custom.controls.field.skins.MenuButtonWithLabelFieldSkin
import com.fenteno.desktop.base.ui.controls.field.BaseFieldWithError
import com.fenteno.desktop.base.ui.utils.copyToBuffer
import com.fenteno.desktop.chat.events.TicketsTooltipEvent
import com.fenteno.desktop.services.locale.ILocale

import javafx.beans.property.Property
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import javafx.beans.value.ObservableValue
import javafx.scene.paint.Color
import javax.inject.Inject
import kotlin.reflect.KProperty

class MenuButtonWithLabelField(
    val fieldType: TicketsTooltipEvent.Type
) : BaseFieldWithError<MenuButtonWithLabelFieldSkin>() {

    @Inject
    lateinit var localeService: ILocale

    val stateProperty = SimpleObjectProperty(FieldState.DEFAULT)

    private val menuButtonPlaceholderProperty = SimpleStringProperty(tr("tickets.parameters.menu_placeholder"))
    var menuButtonPlaceholder by menuButtonPlaceholderProperty

    private val nameValueProperty = SimpleStringProperty("")
    var nameValue by nameValueProperty

    val selectedDataProperty = SimpleStringProperty(null)
    /**
     * Only null counts as no selection, which is what isFieldEmpty and copyDisabledTextToBuffer
     * rely on.
     */
    var selectedData: String?
        get() = selectedDataProperty.get()
        set(value) {
            selectedDataProperty.set(value)
            // a new selection clears a previous validation error
            if (!valid) {
                setValid()
            }
        }

    private val deactivateProperty = SimpleBooleanProperty(false)
    var deactivate by deactivateProperty

    private val isRequiredProperty = SimpleBooleanProperty(false)
    var isRequired by isRequiredProperty

    var state by stateProperty

    override var skinBase : MenuButtonWithLabelFieldSkin? = null

    override val fieldSkinBase: MenuButtonWithLabelFieldSkin
        // The skin is built once and cached in skinBase, so every later read gets the same
        // instance.
        get() = skinBase ?: MenuButtonWithLabelFieldSkin(this).apply {
            styleClass.clear()
            skinBase = this
        }

    /**
     * The skin is created before bindListeners runs, so the listeners pass new values to a skin
     * that already exists.
     */
    init {
        createDefaultSkin()
        bindListeners()
        styleClass.add("menu-button-with-label-field")
    }

    override fun setFocusOnTabPressed() {
        /* no-op */
    }

    fun bindListeners() {
        validProperty.addListener { _, _, newValue ->
            fieldSkinBase.changeError(!newValue)
        }

        // A new placeholder text is shown only while the skin reports the menu button empty, so a
        // chosen value is not replaced by it.
        menuButtonPlaceholderProperty.addListener { _, _, newValue ->
            fieldSkinBase.apply {
                if (isMenuButtonEmpty()) {
                    setMenuButtonPlaceholder(newValue)
                }
            }
        }

        nameValueProperty.addListener { _, _, newValue ->
            fieldSkinBase.setName(newValue)
        }

        deactivateProperty.addListener { _, _, newValue ->
            fieldSkinBase.changeDisabled(newValue)
        }

        isRequiredProperty.addListener { _, _, newValue ->
            fieldSkinBase.changeRequired(newValue)
        }

        // PLACEHOLDER re-applies the current placeholder text, and DEFAULT passes false to the
        // skin's placeholder state; a null new value is ignored.
        stateProperty.addListener { _: ObservableValue<out FieldState>?, _: FieldState?, newValue: FieldState? ->
            newValue?.let {
                fieldSkinBase.apply {
                    when (newValue) {
                        FieldState.PLACEHOLDER -> setMenuButtonPlaceholder(menuButtonPlaceholder)
                        FieldState.DEFAULT -> changeStateMenuButtonPlaceholder(false)
                    }
                }
            }
        }
    }

    fun setName(name: String) {
        fieldSkinBase.setName(name)
    }

    fun addMenuItems(vararg items: Pair<String, String>) {
        items.forEach {
            fieldSkinBase.addMenuItem(it.first, it.second)
        }
    }

    fun clearMenuItems() {
        fieldSkinBase.clearMenuItems()
    }

    fun removeError() {
        fieldSkinBase.changeError(false)
        setValid()
    }

    /**
     * The error look and setNotValid are applied only when the field is not already in error, so
     * repeated calls only shake the field again.
     */
    fun highlightError(isNeedShowErrorBlock: Boolean = true) {
        if (!isFieldInErrorState()) {
            fieldSkinBase.changeError(true)
            setNotValid(isNeedShowErrorBlock)
        }
        shakeField()
    }

    /**
     * An empty id first clears the selection, which also resets validity through the selectedData
     * setter. If the skin then recognises the id, that item becomes the shown value. Otherwise the
     * text is passed on as a placeholder, together with whether the button is currently empty.
     */
    fun setMenuButtonItem(id: String, text: String = "") {
        if (id.isEmpty()) {
            selectedData = null
        }
        fieldSkinBase.also {
            if (it.checkItem(id)) {
                it.setMenuButtonValue(id)
            } else {
                it.setMenuButtonPlaceholder(text, it.isMenuButtonEmpty())
            }
        }
    }

    fun setErrorText(text: String) {
        fieldSkinBase.setErrorText(text)
    }

    fun setDefaultLabelColor(color: Color) {
        fieldSkinBase.setDefaultLabelColor(color)
    }

    fun isFieldDisabled(): Boolean = fieldSkinBase.isFieldDisabled()

    fun getMenuButtonUserData(): Any? = fieldSkinBase.getUserData()

    override fun validate() {
        /* no-op */
    }

    /**
     * Reads skinBase directly, so it returns null instead of building a skin when none exists yet.
     */
    fun getSelectedValueText(): String? = skinBase?.getSelectedValueText()

    override fun copyDisabledTextToBuffer() {
        selectedData?.let { copyToBuffer(it) }
    }

    override fun isFieldEmpty(): Boolean = selectedData == null

    enum class FieldState {
        PLACEHOLDER,
        DEFAULT
    }
}

/**
 * Lets Kotlin properties delegate to JavaFX properties with the by keyword by reading and writing
 * the property's value; this pair is private to this file.
 */
private operator fun <T> Property<T>.getValue(thisRef: Any, property: KProperty<*>): T = value

private operator fun <T> Property<T>.setValue(thisRef: Any, property: KProperty<*>, value: T) = setValue(value)
