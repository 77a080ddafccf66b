/*
 * Builds the header and bottom-panel controls for a cloud-line chat: a bottom slot showing either
 * a connect button or a waiting label, and a "more" menu with connect, pin and info items. Both
 * connect controls call fragment.addLineFromCloud and then fragment.setFakeWaitState.
 * setAddButtonVisible and setWaitPaneVisible switch which label shows and rebuild the menu to
 * match. The base class's call and separator hooks are overridden as no-ops, so this chat shows no
 * call controls. Properties are created first, then init wires listeners, texts, the bottom panel
 * and the pin state.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.childs.receivedlinecloud.controller

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.State
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.ui.utils.setVisibleAndManaged
import com.fenteno.desktop.ui.custom.controls.labels.LightLabel
import com.fenteno.desktop.ui.interfaces.actions.IChatListActions
import com.fenteno.desktop.ui.stages.main.childs.chat.base.controller.BaseChatController
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.receivedlinecloud.fragment.ReceivedLineCloudChatFragment

import javafx.collections.FXCollections
import javafx.event.EventHandler
import javafx.geometry.Insets
import javafx.scene.control.ButtonBase
import javafx.scene.control.MenuButton
import javafx.scene.control.MenuItem
import javafx.scene.control.SeparatorMenuItem
import javafx.scene.image.ImageView
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.BorderPane

class ReceivedLineCloudChatController(fragment: ReceivedLineCloudChatFragment) : BaseChatController<ReceivedLineCloudChatFragment, ReceivedLineCloudChatController>(fragment), IChatListActions {

     /**
      * Zero left and right anchors stretch the button across buttonsPane. A click requests the
      * line and then puts the fragment into its waiting state.
      */
     private val addButton : LightLabel = LightLabel(tr("chat.action_connect"), FontUtils.getFont(FontUtils.Style.MEDIUM, 16.0), Colors.WHITE).apply {
        this.id = "sendRequestButton"
        this.prefHeight = 52.0
        this.setRegularColor(Colors.GREEN)
        this.setHoverColor(Colors.GREEN_HOVER)
        this.setActiveColor(Colors.GREEN_DARK)
        this.setDisableColor(Colors.GREY_60)
        this.activateState(State.TEXT_HALIGN_CENTER)
        this.addStateChecker(hoverProperty(), pressedProperty())
        this.onMouseClicked = EventHandler {
            onMenuItemAdd()
            fragment.setFakeWaitState()
        }
        AnchorPane.setLeftAnchor(this, 0.0)
        AnchorPane.setRightAnchor(this, 0.0)
    }

    /**
     * Uses the same height and anchors as addButton so it fills the same slot. Only one of the two
     * is visible at a time.
     */
    private val waitPane : LightLabel = LightLabel(tr("chat.action_connection_wait"), FontUtils.getFont(FontUtils.Style.MEDIUM, 16.0), Colors.WHITE).apply {
        this.id = "waitRequestResult"
        this.prefHeight = 52.0
        this.setRegularColor(Colors.GREY_60)
        this.activateState(State.TEXT_HALIGN_CENTER)
        AnchorPane.setLeftAnchor(this, 0.0)
        AnchorPane.setRightAnchor(this, 0.0)
    }

    private val buttonsPane : AnchorPane = AnchorPane().apply {
        BorderPane.setMargin(this, Insets(0.0,0.0,0.0,0.0))
    }

    private val moreActionButton : MenuButton = MenuButton().apply {
        this.styleClass.addAll("icon", "icon-chat-panel-more")
        this.prefWidth = 26.0
        this.prefHeight = 40.0
        this.setLocalizedTooltip("chat.action_more")
    }

    private val addMenuItem : MenuItem = MenuItem().apply {
        this.graphic = ImageView(Icons["context-menu-line-connect"]?.activeImage)
        this.setOnAction {
            onMenuItemAdd()
            fragment.setFakeWaitState()
        }
    }

    private val infoMenuItem : MenuItem = MenuItem().apply {
        this.graphic = ImageView(Icons["context-menu-information"]?.activeImage)
        this.setOnAction { onMenuItemInfoClick() }
    }

    /**
     * Text and icon come from changePinState. The action is set in bindListeners.
     */
    private val pinMenuItem : MenuItem = MenuItem()
    /**
     * Filled by showActionPanel and handed to fillActions by showActions. It stays empty until
     * showActionPanel runs.
     */
    private val actions = FXCollections.observableArrayList<ButtonBase>()
    /**
     * Fixed item list used by showMenuActions. Unlike the other menu layouts, it has no pin item.
     */
    private val moreMenuActions = FXCollections.observableArrayList(addMenuItem, SeparatorMenuItem(), infoMenuItem)

    /**
     * Runs after the property initializers, which Kotlin executes in declaration order, so every
     * control used here already exists.
     */
    init {
        bindListeners()
        setupLabels()
        initMessagePanel()
        changePinState(fragment.isPinnedChat())
    }

    /**
     * Sets the pin action before the base class binds its own listeners.
     */
    override fun bindListeners() {
        pinMenuItem.setOnAction { fragment.pinChat() }
        super.bindListeners()
    }

    /**
     * This hook and the call hooks below are left empty, so no call buttons, call menu items or
     * extra separators are added.
     */
    override fun addConnectionSeparatorMenuItem() {
        //Ignored
    }

    override fun addInformationSeparatorMenuItem() {
        //Ignored
    }

    override fun showCallActionWhenNoActiveCall() {
        //Ignored
    }

    override fun showCallMenuItemsWhenNoActiveCall() {
        //Ignored
    }

    override fun showCallActionWhenHasActiveCall() {
        //Ignored
    }

    override fun showCallMenuItemsWhenHasActiveCall() {
        //Ignored
    }

    override fun enableCallStartActions() {
        //Ignored
    }

    override fun enableCallStartMenuItems() {
        //Ignored
    }

    override fun disableCallStartActions() {
        //Ignored
    }

    override fun disableCallStartMenuItems() {
        //Ignored
    }

    /**
     * Reapplies the translated texts after the base class handles the locale change. setupLabels
     * does not touch the pin item's text.
     */
    override fun onLocaleChange() {
        super.onLocaleChange()
        setupLabels()
    }

    override fun showActions() {
        // The spread operator passes the list as varargs. If actions is empty, fillActions
        // receives no arguments.
        fillActions(*actions.toTypedArray())
    }

    override fun onTittleClick() {
        onMenuItemInfoClick()
    }

    internal fun onMenuItemAdd() {
        fragment.addLineFromCloud()
    }

    private fun onMenuItemInfoClick() {
        fragment.onSideInfoMenuItemClick()
    }

    /**
     * Both labels go into one pane, and their visibility is chosen later. Clearing top, left and
     * right leaves buttonsPane as the only bottom-panel content.
     */
    override fun initMessagePanel() {
        buttonsPane.children.setAll(addButton, waitPane)
        bottomPanel.apply {
            top = null
            left = null
            right = null
            center = buttonsPane
        }
    }

    /**
     * Keeps the button and the menu item enabled together. Clearing the DISABLE state drops the
     * grey disable color.
     */
    override fun setActiveMenuItems() {
        addButton.apply {
            this.isDisable = false
            this.deActivateState(State.DISABLE)
        }
        addMenuItem.isDisable = false
    }

    /**
     * Mirrors setActiveMenuItems. The DISABLE state applies the GREY_60 disable color.
     */
    override fun setInactiveMenuItems() {
        addButton.apply {
            this.isDisable = true
            this.activateState(State.DISABLE)
        }
        addMenuItem.isDisable = true
    }

    fun setAddButtonVisible() {
        // Creates a new separator on each call instead of reusing the one held in moreMenuActions.
        moreActionButton.items.setAll(addMenuItem, pinMenuItem, SeparatorMenuItem(), infoMenuItem)
        addButton.setVisibleAndManaged(true)
        waitPane.setVisibleAndManaged(false)
    }

    fun setWaitPaneVisible() {
        // Leaves out addMenuItem, so connect cannot be chosen again from the menu while the wait
        // label is shown.
        moreActionButton.items.setAll(pinMenuItem, SeparatorMenuItem(), infoMenuItem)
        addButton.setVisibleAndManaged(false)
        waitPane.setVisibleAndManaged(true)
    }

    fun showMenuActions() {
        // Clearing first means repeated calls replace the items instead of adding them twice.
        moreActionButton.items.clear()
        moreActionButton.items.addAll(moreMenuActions)
    }

    fun showActionPanel() {
        actions.setAll(moreActionButton)
    }

    private fun setupLabels() {
        addMenuItem.text = tr("chat.action_connect")
        infoMenuItem.text = tr("chat.action_info")
        addButton.text = tr("chat.action_connect")
        waitPane.text = tr("chat.action_connection_wait")
    }

    /**
     * The default of false shows the "pin" option. For example, changePinState(true) sets the
     * unpin icon and the "chat.action_chat_unpin" text.
     */
    fun changePinState(pinState: Boolean = false){
        if(pinState) {
            pinMenuItem.graphic = ImageView(Icons["context-menu-unpin-chat"]?.activeImage)
            pinMenuItem.text = tr("chat.action_chat_unpin")
        }
        else{
            pinMenuItem.graphic = ImageView(Icons["context-menu-pin-chat"]?.activeImage)
            pinMenuItem.text = tr("chat.action_chat_pin")
        }
    }
}
