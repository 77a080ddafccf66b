/*
 * A JavaFX skin for ValidateField that places an inner text field in an AnchorPane, with a
 * floating label above it, a hint text below-left, a length counter below-right and an icon button
 * on the right. The control's key-typed handler, editable and disable properties drive the inner
 * field, and the inner field's text is two-way bound to the control's valueField. Every value
 * change runs the control's validation and refreshes the counter. Focus on the control is passed
 * on to the inner field, and each focus change of the inner field rebuilds the context menu,
 * toggles the "infocus" pseudo-class and validates. While masked is set, the field shows bullets
 * and copy and cut do nothing.
 */
package com.fenteno.desktop.ui.custom.controls.field.skins

import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.base.ui.controls.contextmenu.DirectorStandartLocalizedMenuBuilder
import com.fenteno.desktop.base.ui.controls.contextmenu.IStandartLocalizedMenuBuilder
import com.fenteno.desktop.base.ui.controls.contextmenu.StandartLocalizedMenuBuilder
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.ui.custom.controls.field.ValidateField
import javafx.beans.InvalidationListener
import javafx.beans.binding.Bindings
import javafx.beans.value.ChangeListener
import javafx.css.PseudoClass
import javafx.scene.control.Label
import javafx.scene.control.SkinBase
import javafx.scene.control.TextInputControl
import javafx.scene.control.skin.TextFieldSkin
import javafx.scene.layout.AnchorPane
import javafx.scene.text.Text
import javax.inject.Inject

open class ValidateFieldSkin(control: ValidateField) : SkinBase<ValidateField>(control) {
    /**
     * Set on the control by viewDraw only while the inner field is focused and editable; cleared
     * otherwise.
     */
    val infocusClass = PseudoClass.getPseudoClass("infocus")
    @Inject
    lateinit var localeService: ILocale
    /**
     * Preferred size of the icon button, applied both in init and again in initGraphics.
     */
    enum class Const private constructor(val value : Double) {
        ICON_WIDTH(16.0),
        ICON_HEIGHT(16.0);
    }
    val pane: AnchorPane = AnchorPane()
    var textField: com.fenteno.desktop.base.ui.controls.textfields.TextField
    var icon: IconButton
    val topHolder: Label
    private val bottomHolder: Text
    private val rightHolder: Text

    /**
     * Reports the inner text field's focus, not the focus of the control itself.
     */
    val focusedState: Boolean
        get()  = textField.isFocused

    init {
        // The inner field gets control.maxLength once, at construction. Copy and cut are skipped
        // while masked, so these two actions put nothing on the clipboard then; paste is not
        // affected.
        textField = object : com.fenteno.desktop.base.ui.controls.textfields.TextField(control.maxLength) {
            override fun copy() {
                if (!(skinnable as ValidateField).masked)
                    super.copy()
            }

            override fun cut() {
                if (!(skinnable as ValidateField).masked)
                    super.cut()
            }
        }

        icon = IconButton()
        icon.prefWidth = Const.ICON_WIDTH.value
        icon.prefHeight = Const.ICON_HEIGHT.value

        icon.icon = Icons.get("show-password")

        // Each holder's managed flag is bound to its visibility and the control's holdered flag,
        // so a hidden holder, or any holder while holdered is false, takes no layout space. The
        // listed properties make the binding recompute when either one changes.
        topHolder = Label()
        topHolder.managedProperty().bind(Bindings.createBooleanBinding({ topHolder.isVisible() && (this.skinnable as ValidateField).holdered }, topHolder.visibleProperty(), (this.skinnable as ValidateField).holderedProperty()))
        bottomHolder = Text()
        bottomHolder.managedProperty().bind(Bindings.createBooleanBinding({ bottomHolder.isVisible() && (this.skinnable as ValidateField).holdered }, bottomHolder.visibleProperty(), (this.skinnable as ValidateField).holderedProperty()))
        rightHolder = Text()
        rightHolder.managedProperty().bind(Bindings.createBooleanBinding({ rightHolder.isVisible() && (this.skinnable as ValidateField).holdered }, rightHolder.visibleProperty(), (this.skinnable as ValidateField).holderedProperty()))

        getSkinnable().getStyleClass().add("validate-field")
        initGraphics()
        registerListeners()

    }

    private fun initGraphics() {
        // Replaces every character with a bullet while the field is masked
        textField.skin = object : TextFieldSkin(textField) {
            val BULLET = '\u2022'
            override fun maskText(text: String): String {
                if ((this@ValidateFieldSkin.skinnable as ValidateField).masked) {
                    // The length comes from the inner field, giving one bullet per character:
                    // "abc" is drawn as three bullets.
                    val n = (skinnable as javafx.scene.control.TextField).getLength()
                    val passwordBuilder = StringBuilder(n)
                    for (i in 0 until n) {
                        passwordBuilder.append(BULLET)
                    }
                    return passwordBuilder.toString()
                } else {
                    return text
                }
            }
        }
        // Children order sets paint order. The icon is added last, so it is drawn over the right
        // end of the text field, which is anchored to the same right edge.
        pane.children.setAll(textField, topHolder, bottomHolder, rightHolder, icon)
        children.setAll(pane)


        // The control skips focus traversal itself; when it does get focus, the listener in
        // registerListeners moves focus to the inner field.
        this.skinnable.isFocusTraversable = false

        topHolder.styleClass.addAll("top-holder", "color-grey-80", "size-12")
        bottomHolder.styleClass.add("bottom-holder")
        rightHolder.styleClass.add("right-holder")
        icon.styleClass.addAll("icon", "hoverable")
        // Sets the initial "iconed" style class; later changes to iconed are handled by a listener
        // in registerListeners.
        if (getSkinnable().iconed) {
            getSkinnable().styleClass.add("iconed")
        } else {
            getSkinnable().styleClass.remove("iconed")
        }
        AnchorPane.setRightAnchor(icon, 0.0)
        AnchorPane.setTopAnchor(icon, 24.0)
        icon.prefWidth = Const.ICON_WIDTH.value
        icon.prefHeight = Const.ICON_HEIGHT.value
        icon.focusTraversableProperty().set(false)

        // The text field and icon start 24 px down, leaving room for the top holder anchored at 6
        // px.
        AnchorPane.setTopAnchor(textField, 24.0)
        AnchorPane.setLeftAnchor(textField, 0.0)
        AnchorPane.setRightAnchor(textField, 0.0)

        AnchorPane.setTopAnchor(topHolder, 6.0)
        AnchorPane.setLeftAnchor(topHolder, 0.0)
        topHolder.focusTraversableProperty().set(false)

        AnchorPane.setBottomAnchor(bottomHolder, 4.0)
        AnchorPane.setLeftAnchor(bottomHolder, 0.0)
        bottomHolder.focusTraversableProperty().set(false)

        // Both lower holders share the 4 px bottom offset, the counter on the right and the hint
        // on the left.
        AnchorPane.setBottomAnchor(rightHolder, 4.0)
        AnchorPane.setRightAnchor(rightHolder, 0.0)
        rightHolder.focusTraversableProperty().set(false)
    }

    private fun registerListeners() {
        (skinnable as ValidateField).maskedProperty().addListener(InvalidationListener {
            // Runs on each change of masked: the current text is assigned again and the caret is
            // put back at its saved position, because assigning text can move the caret.
            val pos = textField.caretPosition
            textField.setText(textField.text)
            textField.positionCaret(pos)
        })

        // These are one-way bindings, so the inner field's handler, editability and disabled state
        // can only be changed through the control.
        textField.onKeyTypedProperty().bind((skinnable as ValidateField).onKeyTypedProperty())
        textField.editableProperty().bind((skinnable as ValidateField).editableProperty())
        textField.disableProperty().bind((skinnable as ValidateField).disableProperty())

        this.skinnable.focusedProperty().addListener(ChangeListener { observable, oldValue, newValue ->
            if (newValue) {
                textField.requestFocus()
            }
        })

        // Every focus gain or loss of the inner field goes through viewDraw.
        textField.focusedProperty().addListener(ChangeListener<Boolean> { observable, oldValue, newValue -> viewDraw(newValue) })
        textField.promptTextProperty().bind((this.skinnable as ValidateField).topHolderValueProperty())
        // Because of the two-way binding, the valueField listener below fires both for typing and
        // for values set on the control.
        textField.textProperty().bindBidirectional((this.skinnable as ValidateField).valueFieldProperty())
        (this.skinnable as ValidateField).fieldFocusedProperty().bind(textField.focusedProperty())


        (this.skinnable as ValidateField).valueFieldProperty().addListener(ChangeListener<String> { observable, oldValue, newValue ->
            validate()
            // Counter text is current length over the maximum, for example "12/50".
            rightHolder.text = "${textField.text.length}/${(skinnable as ValidateField).maxLength}"
        })


        // Cuts the text down to the field's maximum length
        textField.textProperty().addListener(ChangeListener<String> { observableValue, e, t1 ->
            if (t1.length >= (skinnable as ValidateField).maxLength) {
                textField.text = t1.substring(0, (skinnable as ValidateField).maxLength)
            }
        })

        // The label is hidden whenever holdered is false. Otherwise it shows while the inner field
        // is focused, and when unfocused only if the text is non-empty. The three listed
        // properties trigger recomputation.
        topHolder.visibleProperty().bind(Bindings.createBooleanBinding({
            if ((!skinnable.holdered)) return@createBooleanBinding false
            if (textField.focusedProperty().value == true) {
                return@createBooleanBinding true
            } else {
                return@createBooleanBinding textField.textProperty().value.length > 0
            }
        }, textField.textProperty(), textField.focusedProperty(), (skinnable as ValidateField).holderedProperty()))
        topHolder.textProperty().bind((this.skinnable as ValidateField).topHolderValueProperty())

        (skinnable as ValidateField).iconedProperty().addListener(ChangeListener<Boolean> { observable, oldValue, newValue ->
            if (newValue)
                (skinnable as ValidateField).styleClass.add("iconed")
            else
                (skinnable as ValidateField).styleClass.remove("iconed")

        })

        // The hint below the field always mirrors the control's bottomHolderValue.
        bottomHolder.textProperty().bind((this.skinnable as ValidateField).bottomHolderValueProperty())

    }

    /**
     * The context menu is rebuilt on each focus change, so it matches the current editability. The
     * counter is refreshed only on gaining focus while editable, but validation runs on both
     * branches.
     */
    private fun viewDraw(pFocusable: Boolean) {
        createContextMenu()
        if (pFocusable && this.textField.isEditable) {
            (this.skinnable as ValidateField).pseudoClassStateChanged(infocusClass, true)
            rightHolder.text = "${textField.text.length}/${(skinnable as ValidateField).maxLength}"
            validate()
        } else {
            (this.skinnable as ValidateField).pseudoClassStateChanged(infocusClass, false)
            validate()
        }
    }

    private fun createContextMenu() {
        // An editable inner field gets the text-field menu; a read-only one gets the label menu.
        val menu = StandartLocalizedMenuBuilder(textField as TextInputControl)
        if (textField.isEditable) {
            DirectorStandartLocalizedMenuBuilder().createTextFieldMenu(menu as IStandartLocalizedMenuBuilder)
        } else {
            DirectorStandartLocalizedMenuBuilder().createLabelMenu(menu as IStandartLocalizedMenuBuilder)
        }
        textField.contextMenu = menu.contextMenu
    }

    /**
     * Delegates to the control's own validate, which both the value listener and viewDraw call.
     */
    private fun validate() {
        (this.skinnable as ValidateField).validate()
    }

    /**
     * Minimum and maximum height both return the control's prefHeight property, so layout neither
     * stretches nor shrinks the control vertically.
     */
    override fun computeMaxHeight(
        width: Double,
        topInset: Double,
        rightInset: Double,
        bottomInset: Double,
        leftInset: Double
    ): Double {
        return (skinnable as ValidateField).prefHeight
    }

    override fun computeMinHeight(
        width: Double,
        topInset: Double,
        rightInset: Double,
        bottomInset: Double,
        leftInset: Double
    ): Double {
        return (skinnable as ValidateField).prefHeight
    }

}
