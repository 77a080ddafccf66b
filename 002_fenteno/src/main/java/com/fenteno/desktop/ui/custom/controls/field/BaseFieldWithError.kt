/*
 * Abstract JavaFX control that holds a text value and a validity flag and shows errors through its
 * skin. Subclasses supply one skin object as fieldSkinBase, which is installed as the default skin
 * and also used by the validation methods to reach the error block and label. setNotValid and
 * setValid keep the validProperty, the "error" CSS pseudo-class and the error block's visibility
 * in step.
 */
package com.fenteno.desktop.ui.custom.controls.field

import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.ui.utils.setVisibleAndManaged
import com.fenteno.desktop.ui.custom.controls.field.skins.BaseFieldWithErrorSkin
import com.fenteno.desktop.utils.inFromTopWithFadeIn
import com.fenteno.desktop.utils.shake
import javafx.beans.property.Property
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleStringProperty
import javafx.beans.value.ObservableValue
import javafx.css.PseudoClass
import javafx.event.EventHandler
import javafx.scene.control.ContextMenu
import javafx.scene.control.Control
import javafx.scene.control.MenuItem
import javafx.scene.control.Skin

abstract class BaseFieldWithError<T : BaseFieldWithErrorSkin<*>> : Control(),
    IValidateFieldWIthError {
    val errorClass: PseudoClass = PseudoClass.getPseudoClass("error")
    val deactivateClass: PseudoClass = PseudoClass.getPseudoClass("deactivate")

    val labelProperty = SimpleStringProperty("")
    var doOnSelectField: (() -> Unit)? = null

    var label: String
        get() = labelProperty.get()
        set(it) = labelProperty.set(it)

    abstract var skinBase: T?
    abstract val fieldSkinBase: T

    abstract fun setFocusOnTabPressed()

    /**
     * Returning fieldSkinBase means the installed skin is the same instance whose error block and
     * label the validation methods change.
     */
    override fun createDefaultSkin(): Skin<*> {
        return fieldSkinBase
    }

    override val valueFieldProperty: SimpleStringProperty = SimpleStringProperty("")
    override fun valueFieldProperty(): Property<String> = valueFieldProperty
    override var valueField: String
        get() = valueFieldProperty.get()
        set(value) = valueFieldProperty.set(value)


    override val validProperty: SimpleBooleanProperty = SimpleBooleanProperty(true)
    override fun validProperty(): ObservableValue<Boolean> = validProperty
    override var valid: Boolean
        get() = validProperty().value
        set(value) = validProperty.set(value)

    /**
     * Validity and the block's managed flag are updated before the early return, so repeated calls
     * still change layout. The pseudo-class, visibility and animation run only on entering the
     * error state. The animation starts from half of layoutY, so a block at y 40 starts at 20.
     */
    override fun setNotValid(isNeedShowErrorBlock: Boolean) {
        validProperty.set(false)
        fieldSkinBase.errorBlock?.isManaged = isNeedShowErrorBlock
        if (isFieldInErrorState()) return

        pseudoClassStateChanged(errorClass, true)
        fieldSkinBase.errorBlock?.isVisible = isNeedShowErrorBlock
        if (isNeedShowErrorBlock) {
            fieldSkinBase.errorBlock?.apply { inFromTopWithFadeIn(previousPosition = layoutY / 2) }
        }
    }

    /**
     * The pseudo-class is removed only if present, and the label colour goes back to the skin's
     * default.
     */
    override fun setValid() {
        validProperty.set(true)
        fieldSkinBase.errorBlock?.setVisibleAndManaged(false)
        if (isFieldInErrorState()) pseudoClassStateChanged(errorClass, false)

        fieldSkinBase.setLabelTextParameters(
            hexColor = fieldSkinBase.defaultLblColor,
        )
    }

    override fun shakeField() {
        shake(this)
    }

    fun setPromptText(text: String?) {
        fieldSkinBase.setPromptText(text)
    }

    fun updateLabels(label: String, promptText: String?) {
        this.label = label
        setPromptText(promptText)
    }

    /**
     * Error state comes from the pseudo-class set, not from validProperty.
     */
    fun isFieldInErrorState() = pseudoClassStates.contains(errorClass)

    fun isFieldInDeactivateState() = pseudoClassStates.contains(deactivateClass)

    var disabledFieldContextMenu: ContextMenu? = null

    /**
     * disabledFieldContextMenu stays null until this is called, and each call builds a new menu.
     */
    fun createDisabledFieldContextMenu() {
        val copyItem = MenuItem().apply {
            text = tr("app.textaction.copy")
            onAction = EventHandler { copyDisabledTextToBuffer() }
        }
        disabledFieldContextMenu = ContextMenu(copyItem)
    }

    abstract fun copyDisabledTextToBuffer()
    abstract fun isFieldEmpty(): Boolean

}
