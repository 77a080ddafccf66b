/*
 * JavaFX skin that lays out a required-field name label beside a drop-down MenuButton, with a red
 * error label for the error state. The init block builds these parts, passes them to the base
 * class through createRootPane, then wires item actions and an item-list listener. Choosing an
 * item goes through setMenuItemsActions into setMenuButtonValue, which marks that item as
 * selected, copies its text and userData to the button and stores String userData in
 * control.selectedData. The control's deactivateClass pseudo-class serves as the disabled flag: it
 * blocks mouse presses and decides the cursor and the label colours.
 */
package com.fenteno.desktop.ui.custom.controls.field.skins

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.styles.Colors.GREY_60
import com.fenteno.desktop.base.ui.styles.Colors.GREY_90
import com.fenteno.desktop.base.ui.styles.Colors.RED
import com.fenteno.desktop.base.ui.styles.Colors.RED_PALE
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.ui.custom.controls.field.MenuButtonWithLabelField
import com.fenteno.desktop.ui.custom.controls.labels.RequiredLabel
import com.fenteno.desktop.ui.stages.main.childs.tickets.events.TicketsTooltipEvent
import com.fenteno.desktop.utils.activateHideMenuByScroll
import javafx.collections.ListChangeListener
import javafx.css.PseudoClass
import javafx.event.EventHandler
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.Cursor
import javafx.scene.Node
import javafx.scene.control.Label
import javafx.scene.control.MenuButton
import javafx.scene.control.MenuItem
import javafx.scene.input.MouseEvent
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import javafx.scene.paint.Color

class MenuButtonWithLabelFieldSkin(override val control: MenuButtonWithLabelField): BaseFieldWithErrorSkin<MenuButtonWithLabelField>(control) {

    override var label: RequiredLabel? = null

    private val name: RequiredLabel
    private val menuButton: MenuButton
    override var content: Node? = null
    private val errorLabel: Label
    override var description: Label? = null
    override var errorBlock: Node? = null

    private val buttonMenuLabelPlaceholderClass = PseudoClass.getPseudoClass("menu-button-placeholder")

    init {
        name = RequiredLabel(fontFamily = FontUtils.FONT_14, textColor = GREY_90).apply {
            styleClass.add("menu-button-name")
            HBox.setHgrow(this, Priority.ALWAYS)
        }
        menuButton = MenuButton().apply {
            isMnemonicParsing = false
            styleClass.addAll("menu-button", "medium")
            text = control.menuButtonPlaceholder
            alignment = Pos.CENTER_RIGHT
            HBox.setHgrow(this, Priority.NEVER)
            // An event filter runs before the button's own handlers, so consuming the press while
            // the deactivate pseudo-class is set keeps the popup from opening.
            addEventFilter(MouseEvent.MOUSE_PRESSED) {
                if (control.pseudoClassStates.contains(control.deactivateClass)) {
                    it.consume()
                }
            }
            activateHideMenuByScroll(this)

            // On each mouse move the cursor follows the disabled state, and a tooltip SHOW event
            // carrying the field type is fired from the button.
            onMouseMoved = EventHandler { event ->
                cursor = if (control.isFieldDisabled()) {
                    Cursor.DEFAULT
                } else {
                    Cursor.HAND
                }
                fireEvent(
                    TicketsTooltipEvent(
                        TicketsTooltipEvent.State.SHOW,
                        control.fieldType, "", event
                    )
                )
            }
        }
        content = HBox().apply {
            spacing = PARTS_SPACING
            children.addAll(name, menuButton)
        }
        errorLabel = Label().apply {
            id = "labelError"
            text = tr("tickets.required_field")
            // Unmanaged, so the label is left out of its parent's layout calculations.
            isManaged = false
            styleClass.addAll("color-red", "size-14", "error-block-menu-button")
            VBox.setMargin(this, Insets(8.0, 0.0, 6.0, 0.0))
        }
        errorBlock = errorLabel
        // Runs only after content, errorBlock and the other parts are assigned, and uses the
        // control's current error state.
        super.createRootPane(control.isFieldInErrorState)
        bindListeners()
        control.styleClass.add("menu-button-with-label-field")
    }

    fun bindListeners() {
        // Handlers go only to items present now; addMenuItem reapplies them so that later items
        // get them too.
        menuButton.setMenuItemsActions<String> {
            setMenuButtonValue(it)
        }
        // Any change to the item list sets DEFAULT while at least one item remains and PLACEHOLDER
        // when the list is empty. This overrides state set by changeStateMenuButtonPlaceholder.
        menuButton.items.addListener(ListChangeListener {
            control.state = if (menuButton.items.size > 0) {
                MenuButtonWithLabelField.FieldState.DEFAULT
            } else {
                MenuButtonWithLabelField.FieldState.PLACEHOLDER
            }
        })
    }

    /**
     * Items are taken out, restyled and re-added rather than edited in place. The clear and addAll
     * each fire the list listener, so with items present control.state ends as DEFAULT. Example:
     * items "a" and "b" with value "b": both lose "selected" and "medium", "b" gains them, the
     * button shows b's text and selectedData becomes "b". When no item matches, every selection
     * style is cleared but the button's text and userData stay as they were.
     */
    fun <T> setMenuButtonValue(value: T, menuButton: MenuButton = this.menuButton) {
        val items = menuButton.items.toMutableList()
        menuButton.items.clear()
        items.forEach { item ->
            item.styleClass.removeAll("selected", "medium")
        }
        val menuItem = items.find { it.userData == value }
        menuItem?.also {
            menuButton.text = it.text
            menuButton.userData = it.userData
            it.styleClass.addAll("selected", "medium")
            // Non-String userData makes the cast throw, and the catch turns that into a null
            // selectedData.
            control.selectedData = try { it.userData as String } catch (e: Exception) { null }
        }
        menuButton.items.addAll(items)
    }

    /**
     * Replaces onAction on every current item. The handler skips items whose userData is null or
     * not a T, so with T = String other data never reaches the action.
     */
    private inline fun <reified T> MenuButton.setMenuItemsActions(crossinline action: (T) -> Unit) {
        items.forEach { item ->
            item.onAction = EventHandler {
                item.userData?.let {
                    if (it is T) {
                        action.invoke(it)
                    }
                }
            }
        }
    }

    /**
     * The pseudo-class toggles placeholder styling on the button, and control.state follows the
     * same flag.
     */
    fun changeStateMenuButtonPlaceholder(isEnable: Boolean) {
        menuButton.pseudoClassStateChanged(buttonMenuLabelPlaceholderClass, isEnable)
        if (isEnable) {
            control.state = MenuButtonWithLabelField.FieldState.PLACEHOLDER
        } else {
            control.state = MenuButtonWithLabelField.FieldState.DEFAULT
        }
    }

    fun isMenuButtonEmpty(): Boolean {
        return menuButton.items.isEmpty()
    }

    fun isUserDataNull(): Boolean =
        menuButton.userData == null

    fun getUserData(): Any? =
        menuButton.userData

    fun <T> checkItem(item: T): Boolean =
        menuButton.items.find { it.userData == item } != null

    /**
     * With the default true, the button gets placeholder styling and PLACEHOLDER state; pass false
     * to leave it in DEFAULT state.
     */
    fun setMenuButtonPlaceholder(placeholder: String, needChangState: Boolean = true) {
        menuButton.text = placeholder
        control.menuButtonPlaceholder = placeholder
        changeStateMenuButtonPlaceholder(needChangState)
    }

    /**
     * Disabled means grey text with a pale red bullet, and enabled means dark grey with red.
     * draw() repaints the label with the new colours.
     */
    fun changeDisabled(isDisabled: Boolean) {
        pseudoClassStateChanged(control.deactivateClass, isDisabled)
        if (isDisabled) {
            name.apply {
                textColor = GREY_60
                bulletColor = RED_PALE
            }
        } else {
            name.apply {
                textColor = GREY_90
                bulletColor = RED
            }
        }
        name.draw()
    }

    /**
     * Error takes precedence with red text and bullet. When cleared, the colours return to the
     * disabled or enabled look according to the deactivate pseudo-class.
     */
    fun changeError(isError: Boolean) {
        if (isError) {
            name.apply {
                textColor = RED
                bulletColor = RED
            }
        } else {
            if (isFieldDisabled()) {
                name.apply {
                    textColor = GREY_60
                    bulletColor = RED_PALE
                }
            } else {
                name.apply {
                    textColor = GREY_90
                    bulletColor = RED
                }
            }
        }
        name.draw()
    }

    override fun changeRequired(newValue: Boolean) {
        name.required = newValue
    }

    fun setName(text: String) {
        name.text = text
    }

    /**
     * Duplicate data is ignored through checkItem. After an add, handlers are reapplied to all
     * items so the new one can also be selected.
     */
    fun addMenuItem(data: String, text: String) {
        if (!checkItem(data)) {
            menuButton.apply {
                items.add(MenuItem(text).apply { userData = data })
                setMenuItemsActions<String> {
                    setMenuButtonValue(it)
                }
            }
        }
    }

    /**
     * Clearing the items fires the list listener, which sets PLACEHOLDER state. The button text is
     * left unchanged.
     */
    fun clearMenuItems() {
        menuButton.apply {
            userData = null
            items.clear()
        }
    }

    fun isFieldDisabled(): Boolean =
        control.pseudoClassStates.contains(control.deactivateClass)

    /**
     * Throws for an index outside the items range.
     */
    fun getMenuItem(index: Int): MenuItem =
        menuButton.items[index]

    fun setErrorText(text: String) {
        errorLabel.text = text
    }

    override fun setPromptText(text: String?) {

    }

    /**
     * Returns the displayed text, which may be the placeholder or a stale label rather than a
     * current selection.
     */
    fun getSelectedValueText(): String =
        menuButton.text


    companion object {
        /**
         * Horizontal gap between the name label and the menu button.
         */
        const val PARTS_SPACING = 4.0
    }
}
