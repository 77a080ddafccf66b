/*
 * Provides a JavaFX control that holds a string value, with observable properties for validity,
 * length limit and holder texts; several of these can also be set from CSS through a
 * StyleablePropertyFactory. Callers set valueField and call validate. It runs a fixed chain of
 * checks and then goes to setValid or setNotValid, which toggle the error pseudo-class and call
 * the onValid/onNotValid hooks. Subclasses override those hooks along with validateAlgorithm. The
 * skin is built once and shared by createDefaultSkin and topHolderFont, so both see the same
 * instance. The CSS metadata list is assembled in the init block, after the factory and the
 * styleable properties declared above it exist.
 */
package com.fenteno.desktop.ui.custom.controls.field

import com.fenteno.desktop.ui.custom.controls.field.skins.ValidateFieldSkin
import com.fenteno.desktop.utils.shake

import java.util.ArrayList
import java.util.Collections

import javafx.beans.property.Property
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleStringProperty
import javafx.beans.value.ObservableValue
import javafx.css.CssMetaData
import javafx.css.PseudoClass
import javafx.css.Styleable
import javafx.css.StyleableBooleanProperty
import javafx.css.StyleableObjectProperty
import javafx.css.StyleablePropertyFactory
import javafx.scene.control.Control
import javafx.scene.control.Skin
import javafx.scene.text.Font

open class ValidateField :
    Control(),
    IValidateField {

    private var skinBase: ValidateFieldSkin? = null

    // Skin is created lazily on first access
    private val validateFieldSkin: ValidateFieldSkin
        get() {
            if (skinBase == null) {
                skinBase = ValidateFieldSkin(this)
            }
            return skinBase!!
        }

    override fun createDefaultSkin(): Skin<*> = validateFieldSkin

    /**
     * Seeded with Control's CSS metadata; styleable properties created through it are collected in
     * the factory's own list, which the init block appends after the parent entries.
     */
    private val styleableFactory: StyleablePropertyFactory<ValidateField> = StyleablePropertyFactory<ValidateField>(getClassCssMetaData())

    /**
     * Assigned only in the init block: parent metadata first, then this factory's entries, wrapped
     * as a read-only list.
     */
    private val classCssMetaData: List<CssMetaData<out Styleable, *>>

    private val errorClass = PseudoClass.getPseudoClass("error")

    private val editableProperty: StyleableBooleanProperty = styleableFactory.createStyleableBooleanProperty(
        this,
        "editableProperty",
        "-editable",
        { it.editableProperty },
        false
    ) as StyleableBooleanProperty

    var editable: Boolean
        get() = editableProperty.get()
        set(value) = editableProperty.set(value)
    fun editableProperty(): ObservableValue<Boolean> = editableProperty

    private val maskedProperty: StyleableBooleanProperty = styleableFactory.createStyleableBooleanProperty(
        this,
        "maskedProperty",
        "-masked",
        { it.maskedProperty },
        false
    ) as StyleableBooleanProperty

    var masked: Boolean
        get() = maskedProperty.get()
        set(value) = maskedProperty.set(value)

    fun maskedProperty(): ObservableValue<Boolean> = maskedProperty

    /**
     * Starts true, so a field that has never been validated reports valid.
     */
    private val validProperty = SimpleBooleanProperty(true)

    override fun getValidProperty(): SimpleBooleanProperty = validProperty

    override var valid: Boolean
        get() = validProperty().value
        set(value) {
            validProperty.set(value)
        }

    override fun validProperty(): ObservableValue<Boolean> = validProperty

    /**
     * Defaults to true, so an empty value fails validate unless this is switched off.
     */
    private val requiredFieldProperty = SimpleBooleanProperty(true)

    var requiredField: Boolean
        get() = requiredFieldProperty.get()
        set(value) = requiredFieldProperty.set(value)

    fun requiredFieldProperty(): ObservableValue<Boolean> = requiredFieldProperty

    private val iconedProperty = SimpleBooleanProperty(false)

    var iconed: Boolean
        get() = iconedProperty.get()
        set(value) = iconedProperty.set(value)

    fun iconedProperty(): ObservableValue<Boolean> = iconedProperty

    private val valueFieldProperty = SimpleStringProperty("")

    override fun getValueFieldProperty(): SimpleStringProperty = valueFieldProperty
    override var valueField: String
        get() = valueFieldProperty.get()
        set(value) = valueFieldProperty.set(value)
    override fun valueFieldProperty(): Property<String> = valueFieldProperty

    private val fieldFocusedProperty = SimpleBooleanProperty(false)

    /**
     * Read-only here; the state can only be changed through the writable property returned by
     * fieldFocusedProperty.
     */
    val isFieldFocused: Boolean
        get() = fieldFocusedProperty.get()

    fun fieldFocusedProperty(): Property<Boolean> = fieldFocusedProperty

    /**
     * Runs only after the required and length checks pass. When requiredField is false it is also
     * called with an empty string, so overrides must accept that.
     */
    open fun validateAlgorithm(text: String): Boolean {
        return true
    }

    open fun onValid() {}

    open fun onNotValid() {}

    /**
     * Settable from CSS as -max-length with default 20; the Int accessor below truncates any
     * fractional value.
     */
    private val maxLengthProperty: StyleableObjectProperty<Number> = styleableFactory.createStyleableNumberProperty(
        this,
        "maxLengthProperty",
        "-max-length",
        { it.maxLengthProperty },
        20
    ) as StyleableObjectProperty<Number>

    var maxLength: Int
        get() = maxLengthProperty.get().toInt()
        set(value) = maxLengthProperty.set(value)

    fun valueMaxLengthProperty(): ObservableValue<Number> = maxLengthProperty

    private val topHolderValueProperty = SimpleStringProperty("")

    var topHolderValue: String
        get() = topHolderValueProperty.get()
        set(value) {
            topHolderValueProperty.set(value)
        }

    fun topHolderValueProperty(): ObservableValue<String> = topHolderValueProperty

    private val bottomHolderValueProperty = SimpleStringProperty("")

    var bottomHolderValue: String
        get() = bottomHolderValueProperty.get()
        set(value) {
            bottomHolderValueProperty.set(value)
        }

    fun bottomHolderValueProperty(): ObservableValue<String> = bottomHolderValueProperty

    private val holderedProperty: StyleableBooleanProperty = styleableFactory.createStyleableBooleanProperty(
        this,
        "holderedProperty",
        "-holdered",
        { it.holderedProperty },
        true
    ) as StyleableBooleanProperty

    var holdered: Boolean
        get() = holderedProperty.get()
        set(value) {
            holderedProperty.set(value)
        }

    fun holderedProperty(): ObservableValue<Boolean> = holderedProperty

    init {
        val parent = getClassCssMetaData()
        val self = styleableFactory.getCssMetaData()
        val completeList = ArrayList<CssMetaData<out Styleable, *>>(parent.size + self.size)
        completeList.addAll(parent)
        completeList.addAll(self)
        classCssMetaData = Collections.unmodifiableList(completeList)
    }

    /**
     * Reading or writing this creates the skin if it is absent; createDefaultSkin later returns
     * that same instance, so a font set before the skin is installed is kept.
     */
    var topHolderFont: Font
        get() = validateFieldSkin.topHolder.font
        set(value) {
            validateFieldSkin.topHolder.font = value
        }

    override fun getControlCssMetaData(): List<CssMetaData<out Styleable, *>> = classCssMetaData

    /**
     * Checks run in order and the first failure wins. Example: with requiredField false and
     * maxLength 20, a value of three spaces passes the first three checks and fails the
     * whitespace-only check, while an empty value passes them all and is valid.
     */
    override fun validate() {
        if (requiredField && valueField.isEmpty()) { // требуется заполнение поля
            setNotValid()
        } else if (valueField.length > maxLength) {
            setNotValid()
        } else if (!validateAlgorithm(valueField)) {
            setNotValid()
        } else if (valueField.trim().isEmpty() && valueField.isNotEmpty()) {
            setNotValid()
        } else {
            setValid()
        }
    }

    /**
     * The property is updated before the hook runs, so listeners on validProperty fire before
     * onNotValid.
     */
    override fun setNotValid() {
        validProperty.set(false)
        pseudoClassStateChanged(errorClass, true)
        onNotValid()
    }

    /**
     * Clears the error pseudo-class set by setNotValid, so CSS error styling is removed before
     * onValid runs.
     */
    override fun setValid() {
        validProperty.set(true)
        pseudoClassStateChanged(errorClass, false)
        onValid()
    }

    override fun shakeField() {
        shake()
    }

}
