/*
 * A labelled dropdown field: a required-style name label and a menu button sit side by side in an
 * HBox, and a red error label that takes no layout space serves as the error block. Choosing an
 * item goes through the handler that setMenuItemsActions attaches to it and then to
 * setMenuButtonValue, which marks that item selected, copies its text and user data onto the
 * button, and stores string data in control.selectedData. changeStateMenuButtonPlaceholder
 * switches the placeholder pseudo-class and control.state together. The control's deactivateClass
 * pseudo-class marks the field disabled: it blocks presses on the button and, with the error flag,
 * decides the name label colours.
 */
package com.fenteno.desktop.ui.custom.controls.field.skins

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.AppComponent
import com.fenteno.desktop.ui.custom.controls.labels.RequiredLabel
import com.fenteno.desktop.base.ui.utils.activateHideMenuByScroll
import com.fenteno.desktop.chat.events.TicketsTooltipEvent
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.ui.custom.controls.field.MenuButtonWithLabelField
import com.fenteno.desktop.ui.custom.controls.field.MenuButtonWithLabelField.FieldState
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
import javax.inject.Inject

class MenuButtonWithLabelFieldSkin(
    control: MenuButtonWithLabelField
) : BaseFieldWithErrorSkin<MenuButtonWithLabelField>(control) {

    /**
     * Filled by the inject call at the start of init, which has to run before setupLabel reads it.
     */
    @Inject
    lateinit var localeService: ILocale

    private val buttonMenuLabelPlaceholderClass: PseudoClass = PseudoClass.getPseudoClass("menu-button-placeholder")
    private val name = RequiredLabel(font = FontUtils.FONT_14, textColor = Colors.GREY_90).apply {
        styleClass.add("menu-button-name")
        HBox.setHgrow(this, Priority.ALWAYS)
    }

    private val menuButton = MenuButton().apply {
        isMnemonicParsing = false
        styleClass.addAll("menu-button", "medium")
        text = control.menuButtonPlaceholder
        alignment = Pos.CENTER_RIGHT
        HBox.setHgrow(this, Priority.NEVER)

        // As an event filter this runs before the button's own press handling, so consuming the
        // press while the control has deactivateClass keeps the menu from opening.
        addEventFilter(MouseEvent.MOUSE_PRESSED) {
            if (this@MenuButtonWithLabelFieldSkin.control.pseudoClassStates.any { psc ->
                    psc == control.deactivateClass
                }) {
                it.consume()
            }
        }
        activateHideMenuByScroll()

        // Every mouse move resets the cursor and fires a SHOW tooltip event that carries the
        // control's fieldType, an empty string and the mouse event.
        setOnMouseMoved {
            cursor = if (this@MenuButtonWithLabelFieldSkin.control.isFieldDisabled())
                Cursor.DEFAULT
            else
                Cursor.HAND
            this.fireEvent(
                TicketsTooltipEvent(
                    TicketsTooltipEvent.State.SHOW,
                    this@MenuButtonWithLabelFieldSkin.control.fieldType,
                    "",
                    it
                )
            )
        }
    }

    override var content: Node? = HBox().apply {
        spacing = PARTS_SPACING
        children.addAll(name, menuButton)
    }

    override val control: MenuButtonWithLabelField = control

    private val errorLabel = Label().apply {
        id = "labelError"
        // Unmanaged, so the parent leaves it out of its layout size.
        isManaged = false
        styleClass.addAll("color-red", "size-14", "error-block-menu-button")
        VBox.setMargin(this, Insets(8.0, 0.0, 6.0, 0.0))
    }

    override var errorBlock: Node? = errorLabel

    override var description: Label? = null

    override var label: RequiredLabel? = null

    init {
        AppComponent.mainWindowComponent?.inject(this)

        // Property initializers have already built menuButton, name and errorLabel, so the root
        // pane and the listeners can use them here.
        super.createRootPane(control.isFieldInErrorState())
        bindListeners()
        control.styleClass.add("menu-button-with-label-field")
        setupLabel()
    }

    companion object {
        const val PARTS_SPACING = 4.0
    }

    fun setupLabel() {
        errorLabel.text = localeService.tr("tickets.required_field")
    }

    /**
     * Handlers reach only the items present now; addMenuItem re-attaches them whenever it adds an
     * item. The list listener sets state on any change: DEFAULT while items exist, PLACEHOLDER
     * once the list is empty.
     */
    fun bindListeners() {
        setMenuItemsActions<String>(menuButton) { value ->
            setMenuButtonValue(value)
            changeStateMenuButtonPlaceholder(false)
        }
        menuButton.apply {
            items.addListener(ListChangeListener {
                skinnable.state = if (items.size > 0) FieldState.DEFAULT else FieldState.PLACEHOLDER
            })
        }

    }

    fun <T> setMenuButtonValue(
        value: T,
        menuButton: MenuButton = this.menuButton
    ) {
        // The list is copied, cleared and re-added around the restyling, so the items listener
        // fires twice and ends on DEFAULT when there are items.
        val items = menuButton.items.toMutableList()
        menuButton.items.clear()
        items.forEach {
            it.styleClass.removeAll("selected", "medium")
        }
        // Matches by equals on userData. With no match, every item loses "selected" but the button
        // keeps its text and userData.
        items.find { it.userData == value }?.let {
            menuButton.text = it.text
            menuButton.userData = it.userData

           it.styleClass.addAll("selected", "medium")

            // userData that is not a String makes the cast throw, and selectedData becomes null.
            control.selectedData = try {
                it.userData as String
            } catch (ignored: Exception) {
                null
            }
        }
        menuButton.items.addAll(items)
    }


    // Sets an action on every item that receives the item's user data
    private inline fun <reified T> setMenuItemsActions(control: MenuButton, crossinline action: (T) -> Unit) {
        val items = control.items
        for (item in items) {
            // Assigning onAction replaces any earlier handler, so running this again over all
            // items leaves one handler per item.
            item.onAction = EventHandler { action(item.userData as T) }
        }
    }

    fun changeStateMenuButtonPlaceholder(isEnable: Boolean) {
        menuButton.pseudoClassStateChanged(
            buttonMenuLabelPlaceholderClass, isEnable
        )
        control.state = if (isEnable) FieldState.PLACEHOLDER else FieldState.DEFAULT
    }

    fun isMenuButtonEmpty(): Boolean {
        return menuButton.items.isEmpty()
    }

    fun isUserDataNull(): Boolean {
        return menuButton.userData == null
    }

    fun getUserData(): Any? {
        return menuButton.userData
    }

    /**
     * Compares each item's userData with equals.
     */
    fun <T> checkItem(item: T): Boolean {
        return menuButton.items.any { it.userData == item }
    }

    /**
     * With the default true the button shows the placeholder look and state becomes PLACEHOLDER.
     */
    fun setMenuButtonPlaceholder(placeholder: String, needChangState: Boolean = true) {
        menuButton.text = placeholder
        control.menuButtonPlaceholder = placeholder
        changeStateMenuButtonPlaceholder(needChangState)
    }

    /**
     * The pseudo-class set here is the one read by isFieldDisabled and by the press filter on the
     * button.
     */
    fun changeDisabled(isDisabled: Boolean) {
        pseudoClassStateChanged(control.deactivateClass, isDisabled)
        when (isDisabled) {
            true -> {
                name.textColor = Colors.GREY_60
                name.bulletColor = Colors.RED_PALE
            }
            false -> {
                name.textColor = Colors.GREY_90
                name.bulletColor = Colors.RED
            }
        }

        name.draw()
    }

    /**
     * The error colours take precedence over the disabled ones. For example, isError false on a
     * disabled field gives GREY_60 text with a RED_PALE bullet.
     */
    fun changeError(isError: Boolean) {
        when {
            isError -> {
                name.textColor = Colors.RED
                name.bulletColor = Colors.RED
            }
            isFieldDisabled() -> {
                name.textColor = Colors.GREY_60
                name.bulletColor = Colors.RED_PALE
            }
            else -> {
                name.textColor = Colors.GREY_90
                name.bulletColor = Colors.RED
            }
        }

        name.draw()
    }

    override fun changeRequired(newValue: Boolean) {
        name.isRequired = newValue
    }

    fun setName(text: String) {
        name.text = text
    }

    /**
     * Data already held by an item is ignored. Otherwise handlers are attached again to all items,
     * including the new one.
     */
    fun addMenuItem(data: String, text: String) {
        if (!checkItem(data)) {
            menuButton.items.add(
                MenuItem(text).apply {
                    userData = data
                }
            )

            setMenuItemsActions<String>(menuButton) { value ->
                setMenuButtonValue(value)
                changeStateMenuButtonPlaceholder(false)
            }
        }
    }

    /**
     * Clearing makes the listener set state to PLACEHOLDER. The button text and the placeholder
     * pseudo-class stay as they were.
     */
    fun clearMenuItems() {
        menuButton.userData = null
        menuButton.items.clear()
    }

    fun isFieldDisabled() = control.pseudoClassStates.any { psc -> psc == control.deactivateClass }

    /**
     * An index outside the items list throws IndexOutOfBoundsException.
     */
    fun getMenuItem(index: Int): MenuItem = menuButton.items[index]

    fun setErrorText(text: String) {
        errorLabel.text = text
    }

    /**
     * Prompt text is ignored here. The button's placeholder is set through setMenuPlaceholder or
     * the constructor.
     */
    override fun setPromptText(text: String?) = Unit

    /**
     * Returns the button text, which is the placeholder when nothing has been chosen.
     */
    fun getSelectedValueText(): String = menuButton.text
}
