/*
 * Builds the controls for a chat with a cloud client user: a full-width add button in the bottom
 * panel, a find button, and a "more" menu button holding add, pin, chat search and info items.
 * Every click is forwarded to the fragment, which does the actual work (adding the client,
 * pinning, searching, showing side info or a ticket stage). The init block creates all controls
 * first, then binds listeners, sets localized texts, installs the message panel and finally gives
 * the pin item its unpinned look. The `actions` list stays empty until showActionPanel fills it,
 * and showActions and showMenuActions then push both lists into the view.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.childs.clientusercloud.controller

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.State
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.data.enums.FindButtonState
import com.fenteno.desktop.ui.custom.controls.buttons.FindButton
import com.fenteno.desktop.ui.custom.controls.labels.LightLabel
import com.fenteno.desktop.ui.interfaces.actions.IChatListActions
import com.fenteno.desktop.ui.stages.main.childs.chat.base.controller.BaseChatController
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.clientusercloud.fragment.ClientUserCloudChatFragment
import com.sun.jna.Platform
import javafx.collections.FXCollections
import javafx.collections.ObservableList
import javafx.scene.Node
import javafx.scene.control.MenuButton
import javafx.scene.control.MenuItem
import javafx.scene.control.SeparatorMenuItem
import javafx.scene.image.ImageView
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyCodeCombination
import javafx.scene.input.KeyCombination
import javafx.scene.layout.AnchorPane

class ClientUserCloudChatController(fragment: ClientUserCloudChatFragment)
    : BaseChatController<ClientUserCloudChatFragment, ClientUserCloudChatController>(fragment), IChatListActions
{
    // Becomes the only content of the bottom panel through initMessagePanel, and is disabled
    // together with the menu items by setInactiveMenuItems.
    private val addButton: LightLabel
    private val moreActionButton: MenuButton
    private val findActionButton: FindButton

    private val infoMenuItem: MenuItem
    private val addMenuItem: MenuItem
    private val chatSearchMenuItem: MenuItem
    private val pinMenuItem: MenuItem
    // Keeps the last state passed to changePinState so that onLocaleChange can redraw the pin item
    // in the new language without losing whether it shows pin or unpin.
    private var pinned: Boolean = false

    // Nodes handed to fillActions by showActions; this list is empty after init, so showActions
    // shows nothing until showActionPanel has run.
    private val actions: ObservableList<Node>
    private val moreMenuActions: ObservableList<MenuItem>

    init
    {
        addButton = LightLabel(tr("chat.action_add"), FontUtils.getFont(FontUtils.Style.MEDIUM, 16.0), Colors.WHITE).apply {
            id = "sendRequestButton"
            this.prefHeight = 52.0
            setRegularColor(Colors.GREEN)
            setHoverColor(Colors.GREEN_HOVER)
            setActiveColor(Colors.GREEN_DARK)
            setDisableColor(Colors.GREY_60)
            activateState(State.TEXT_HALIGN_CENTER)
            addStateChecker(hoverProperty(), pressedProperty())
            setOnMouseClicked { onMenuItemAddClick() }
            // Zero left and right anchors stretch the label across the full width, but only when
            // its parent is an AnchorPane.
            AnchorPane.setLeftAnchor(this, 0.0)
            AnchorPane.setRightAnchor(this, 0.0)
            setLocalizedTooltip(this, "chat.action_add")
        }

        moreActionButton = MenuButton().apply {
            styleClass.addAll("icon", "icon-chat-panel-more")
            this.prefWidth = 26.0
            this.prefHeight = 40.0
            setLocalizedTooltip(this, "chat.action_more")
        }

        findActionButton = FindButton().apply {
            this.prefWidth = 40.0
            this.prefHeight = 40.0
            this.state = FindButtonState.NORMAL
        }

        infoMenuItem = MenuItem().apply {
            // If the icon key is not found, the safe call passes a null image, and the item is
            // shown without a picture.
            graphic = ImageView(Icons["context-menu-information"]?.activeImage)
            setOnAction { onMenuItemInfoClick() }
        }
        addMenuItem = MenuItem().apply {
            graphic = ImageView(Icons["context-menu-client-add-to-list"]?.activeImage)
            setOnAction { onMenuItemAddClick() }
        }

        chatSearchMenuItem = MenuItem().apply {
            graphic = ImageView(Icons["context-menu-chat-search"]?.activeImage)
            // Picks Cmd+F on macOS and Ctrl+F on other platforms, so the shortcut matches each
            // platform's usual search key.
            accelerator = if (Platform.isMac())
                KeyCodeCombination(KeyCode.F, KeyCombination.META_DOWN) else
                KeyCodeCombination(KeyCode.F, KeyCombination.CONTROL_DOWN)

            setOnAction { fragment.onChatSearchMenuClick() }
        }

        // Text and graphic are set later by changePinState(false) at the end of init, and the
        // click handler is attached in bindListeners.
        pinMenuItem = MenuItem()

        actions = FXCollections.observableArrayList()
        // Same order that showActionPanel restores later: the items from add through pin, a
        // separator, then search and info.
        moreMenuActions = FXCollections.observableArrayList(
            addMenuItem,
            pinMenuItem,
            SeparatorMenuItem(),
            chatSearchMenuItem,
            infoMenuItem
        )

        // These calls must stay after the field assignments, because the overrides use
        // pinMenuItem, findActionButton and addButton, which would not be set yet.
        bindListeners()
        setupLabels()
        initMessagePanel()

        changePinState(false)
    }

    override fun bindListeners() {
        super.bindListeners()

        // Along with the ticket id and chat text, the support line and agent ids of the fragment's
        // cloud client user are passed on.
        chatFeed.setOnTicketEvent { ticketID, descriptionFromChat ->
            fragment.showTicketStage(
                ticketID,
                fragment.cloudClientUserEntity.supportLineId,
                fragment.cloudClientUserEntity.agentId,
                descriptionFromChat
            )
        }
        chatFeed.setNotificationPartnerClick { link ->
            fragment.tryOpenLink(link)
        }

        // Only asks the fragment to pin; the item's own icon and text change only when
        // changePinState is called.
        pinMenuItem.setOnAction {
            fragment.pinChat()
        }

        findActionButton.setOnStopSearchClick { fragment.onStopChatSearchMenuClick() }
        findActionButton.setOnStartSearchClick { fragment.onChatSearchMenuClick() }
    }

    override fun onLocaleChange() {
        super.onLocaleChange()
        setupLabels()
        // Restores the pin item's text in the new language using the stored state, because
        // setupLabels does not touch the pin item.
        changePinState(pinned)
    }

    override fun showActions() {
        // The spread operator turns the list into the vararg form that fillActions takes.
        fillActions(*(this.actions.toTypedArray()))
    }

    override fun showCallActionWhenNoActiveCall() {

    }

    override fun showCallMenuItemsWhenNoActiveCall() {

    }

    fun showMenuActions() {
        // The list is cleared before adding, so repeated calls replace the menu instead of adding
        // the items twice.
        moreActionButton.items.clear()
        moreActionButton.items.addAll(moreMenuActions)
    }

    fun showActionPanel() {
        // setAll replaces the list contents, and each call creates a new separator instead of
        // reusing the old one.
        this.actions.setAll(findActionButton, moreActionButton)
        this.moreMenuActions.setAll(
            addMenuItem,
            pinMenuItem,
            SeparatorMenuItem(),
            chatSearchMenuItem,
            infoMenuItem
        )
    }

    override fun setActiveSearchState() {
        findActionButton.state = FindButtonState.SEARCH
    }

    override fun setInactiveSearchState() {
        findActionButton.state = FindButtonState.NORMAL
    }

    // A click on the title does the same as the info menu item.
    override fun onTittleClick() {
        onMenuItemInfoClick()
    }

    private fun onMenuItemInfoClick() {
        fragment.onSideInfoMenuItemClick()
    }

    private fun onMenuItemAddClick() {
        fragment.addClientFromCloud()
    }

    private fun setupLabels() {
        addButton.text = tr("chat.action_add")
        infoMenuItem.text = tr("chat.action_info")
        addMenuItem.text = tr("chat.action_add")
        chatSearchMenuItem.text = tr("chat.action_chat_search")
    }

    // For example, changePinState(true) shows the unpin icon and text and sets pinned to true, so
    // a later locale change keeps showing "unpin".
    fun changePinState(pinState: Boolean = false){
        pinned = pinState
        if (pinState){
            pinMenuItem.graphic = ImageView(Icons["context-menu-unpin-chat"]?.activeImage)
            pinMenuItem.text = tr("chat.action_chat_unpin")
        }else{
            pinMenuItem.graphic = ImageView(Icons["context-menu-pin-chat"]?.activeImage)
            pinMenuItem.text = tr("chat.action_chat_pin")
        }
    }

    override fun disableCallStartActions() {

    }

    override fun disableCallStartMenuItems() {

    }

    override fun enableCallStartActions() {

    }

    override fun enableCallStartMenuItems() {

    }

    // Clears the other bottom panel slots so that the add button is the only control there.
    override fun initMessagePanel(){
        bottomPanel.top = null
        bottomPanel.left = null
        bottomPanel.right = null
        bottomPanel.center = addButton
    }

    // The pin and info items are not changed here or in setInactiveMenuItems, so they stay usable
    // in both states.
    override fun setActiveMenuItems() {
        this.addButton.isDisable = false
        this.addButton.deActivateState(State.DISABLE)
        this.addMenuItem.isDisable = false
        this.chatSearchMenuItem.isDisable = false
        this.findActionButton.isDisable = false
    }

    override fun setInactiveMenuItems() {
        this.addButton.isDisable = true
        this.addButton.activateState(State.DISABLE)
        this.addMenuItem.isDisable = true
        this.chatSearchMenuItem.isDisable = true
        this.findActionButton.isDisable = true
    }

    override fun showCallActionWhenHasActiveCall() {

    }

    override fun showCallMenuItemsWhenHasActiveCall() {

    }
}
