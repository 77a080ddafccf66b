/*
 * Abstract JavaFX control for a text-valued input field that can mark itself invalid and show an
 * error block held by its skin. The value and validity live in observable properties. setNotValid
 * and setValid switch validity, the skin's error block and the "error" CSS pseudo-class, and
 * setValid also restores the label's default color. Subclasses supply the skin that
 * createDefaultSkin returns, along with focus handling, the emptiness check and the copy action
 * for the disabled-field context menu.
 */
package com.fenteno.desktop.base.ui.controls.field

import com.fenteno.desktop.ui.custom.controls.field.skins.BaseFieldWithErrorSkin
import com.fenteno.desktop.utils.inFromTopWithFadeIn
import com.fenteno.desktop.base.ui.utils.setVisibleAndManaged
import com.fenteno.desktop.utils.shake
import javafx.beans.property.Property
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleStringProperty
import javafx.beans.value.ObservableValue
import javafx.css.PseudoClass
import javafx.scene.control.Control
import javafx.scene.control.ContextMenu
import javafx.scene.control.MenuItem

abstract class BaseFieldWithError<T : BaseFieldWithErrorSkin<*>> : Control() , IValidateFieldWIthError {

    val errorClass: PseudoClass = PseudoClass.getPseudoClass("error")
    val deactivateClass: PseudoClass = PseudoClass.getPseudoClass("deactivate")

    val labelProperty: SimpleStringProperty = SimpleStringProperty("")
    var label: String
        get() = labelProperty.get()
        set(value) = labelProperty.set(value)

    var doOnSelectField: (() -> Unit)? = null

    override val valueFieldProperty: SimpleStringProperty = SimpleStringProperty("")
    override var valueField: String
        get() = valueFieldProperty.get()
        set(value) = valueFieldProperty.set(value)

    override fun valueFieldProperty(): Property<String> {
        return valueFieldProperty
    }

    override val validProperty: SimpleBooleanProperty = SimpleBooleanProperty(true)
    override var valid: Boolean
        get() = validProperty().value
        set(value) {
            validProperty.set(value)
        }

    abstract var skinBase: T?

    override fun validProperty(): ObservableValue<Boolean> {
        return validProperty
    }

    /**
     * Validity is always cleared and the block's managed flag is updated on every call. The
     * pseudo-class, visibility and entry animation run only when the field is not already in
     * error, so repeated calls do not replay the animation.
     */
    override fun setNotValid(isNeedShowErrorBlock: Boolean) {
        validProperty.set(false)
        fieldSkinBase.errorBlock?.isManaged = isNeedShowErrorBlock
        if(!isFieldInErrorState()) {
            pseudoClassStateChanged(errorClass, true)
            fieldSkinBase.errorBlock?.isVisible = isNeedShowErrorBlock
            if(isNeedShowErrorBlock) fieldSkinBase.errorBlock?.let { it.inFromTopWithFadeIn(it.layoutY / 2) }
        }
    }

    /**
     * Hides and unmanages the error block whatever the prior state, and removes the pseudo-class
     * only if it is set.
     */
    override fun setValid() {
        validProperty.set(true)
        fieldSkinBase.errorBlock?.setVisibleAndManaged(false)
        if (isFieldInErrorState()){
            pseudoClassStateChanged(errorClass, false)
        }
        fieldSkinBase.setLabelTextParameters(textColor = fieldSkinBase.defaultLblColor)
    }

    override fun shakeField() {
        this.shake()
    }

    /**
     * Returns the skin the subclass provides instead of building a new one.
     */
    public override fun createDefaultSkin(): javafx.scene.control.Skin<*> {
        return fieldSkinBase
    }

    abstract val fieldSkinBase: T

    abstract fun setFocusOnTabPressed()

    fun setPromptText(text: String?){
        fieldSkinBase.setPromptText(text)
    }

    fun updateLabels(label: String, promptText : String?){
        this.label = label
        this.setPromptText(promptText)
    }

    /**
     * Error state is read from the pseudo-class set, not from validProperty, so the two can
     * differ. For example, assigning valid = false leaves the pseudo-class off.
     */
    fun isFieldInErrorState(): Boolean{
        return pseudoClassStates.contains(errorClass)
    }

    fun isFieldInDeactivateState(): Boolean{
        return pseudoClassStates.contains(deactivateClass)
    }

    abstract fun isFieldEmpty(): Boolean

    var disabledFieldContextMenu: ContextMenu? = null

    /**
     * Replaces any earlier menu. Its single item's action delegates to copyDisabledTextToBuffer.
     */
    fun createDisabledFieldContextMenu(copyText: String){
        val itemCopy = MenuItem().apply {
            text = copyText
            setOnAction {
                copyDisabledTextToBuffer()
            }
        }
        disabledFieldContextMenu = ContextMenu(itemCopy)
    }

    abstract fun copyDisabledTextToBuffer()

}
