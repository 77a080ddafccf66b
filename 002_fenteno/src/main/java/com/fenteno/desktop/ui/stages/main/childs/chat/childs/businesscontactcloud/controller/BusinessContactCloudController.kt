/*
 * Controls the chat screen for a contact who is not yet added. A full-width send-request label
 * fills the bottom panel, and the header holds a find button plus a "more" menu of info,
 * send-request, pin/unpin and chat-search items. Clicks and shortcuts are forwarded to the
 * fragment, which owns chat state, pin state and connection state. The init block wires listeners
 * before setting texts and reading the fragment's connection and pin state. showActionPanel must
 * run before showActions and showMenuActions, since those two only copy the staged `actions` and
 * `moreMenuActions` lists into the UI.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.childs.businesscontactcloud.controller

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.State
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.data.enums.BusinessContactChatState
import com.fenteno.desktop.data.enums.FindButtonState
import com.fenteno.desktop.ui.custom.controls.buttons.FindButton
import com.fenteno.desktop.ui.custom.controls.labels.LightLabel
import com.fenteno.desktop.ui.stages.main.childs.chat.base.controller.BaseChatController
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.businesscontactcloud.fragment.BusinessContactCloudFragment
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

class BusinessContactCloudController(fragment: BusinessContactCloudFragment) : BaseChatController<BusinessContactCloudFragment, BusinessContactCloudController>(fragment) {

    /**
     * This label and `sendRequestMenuItem` both call `fragment.sendRequestToCloudContact()`, and
     * enableSendRequest and disableSendRequest switch both together.
     */
    private val sendRequestButton: LightLabel = LightLabel(tr("chat.action.contact.send_request"), FontUtils.getFont(FontUtils.Style.MEDIUM, 16.0), Colors.WHITE).apply {
        id = "sendRequestButton"
        prefHeight = 52.0
        regularColor = Colors.GREEN
        hoverColor = Colors.GREEN_HOVER
        activeColor = Colors.GREEN_DARK
        disableColor = Colors.GREY_60
        activateState(State.TEXT_HALIGN_CENTER)
        // Lets the label re-evaluate its visual state whenever hover or pressed changes, so the
        // hover and active colors can apply.
        addStateChecker(hoverProperty(), pressedProperty())
        setOnMouseClicked {
            fragment.sendRequestToCloudContact()
        }
        AnchorPane.setLeftAnchor(this, 0.0)
        AnchorPane.setRightAnchor(this, 0.0)
        setLocalizedTooltip(this, "chat.action_add")
    }
    private val moreActionButton: MenuButton = MenuButton().apply {
        styleClass.addAll("icon", "icon-chat-panel-more")
        prefWidth = 26.0
        prefHeight = 40.0
        setLocalizedTooltip(this, "chat.action_more")
    }
    private val findActionButton: FindButton = FindButton().apply {
        prefWidth = 40.0
        prefHeight = 40.0
        state = FindButtonState.NORMAL
    }
    private val infoMenuItem = MenuItem().apply {
        graphic = ImageView(Icons["context-menu-information"]?.activeImage)
        setOnAction { onMenuItemInfoClick() }
    }
    private val sendRequestMenuItem = MenuItem().apply {
        graphic = ImageView(Icons["context-menu-colleague-request"]?.activeImage)
        setOnAction { fragment.sendRequestToCloudContact() }
    }
    private val chatSearchMenuItem = MenuItem().apply {
        graphic = ImageView(Icons["context-menu-chat-search"]?.activeImage)
        // Cmd+F on macOS and Ctrl+F elsewhere both fire this item's onAction, which bindListeners
        // points at the fragment's chat-search handler.
        accelerator = if (Platform.isMac()) KeyCodeCombination(KeyCode.F, KeyCombination.META_DOWN)
        else KeyCodeCombination(KeyCode.F, KeyCombination.CONTROL_DOWN)
    }
    private val pinMenuItem: MenuItem = MenuItem()
    /**
     * Stays empty until showActionPanel runs, so calling showActions earlier passes no nodes to
     * fillActions.
     */
    private val actions: ObservableList<Node> = FXCollections.observableArrayList()
    /**
     * Starts with only the info item, so showMenuActions before showActionPanel yields a one-item
     * menu.
     */
    private val moreMenuActions: ObservableList<MenuItem> = FXCollections.observableArrayList(infoMenuItem)

    init {
        bindListeners()
        setupLabels()
        initMessagePanel()
        // Reads the connection state once at construction; later changes take effect only when
        // checkConnection, enableSendRequest or disableSendRequest is called again.
        checkConnection()
        // Sets the pin item's initial icon and text, which onLocaleChange later refreshes.
        changePinState(fragment.isPinnedChat)
    }

    override fun bindListeners() {
        super.bindListeners()

        // The find button reports start and stop separately, and the menu shortcut only starts a
        // search.
        findActionButton.setOnStopSearchClick {
            fragment.onStopChatSearchMenuClick()
        }
        findActionButton.setOnStartSearchClick {
            fragment.onChatSearchMenuClick()
        }
        // Pinning works only while a request is pending; otherwise the user is prompted to add the contact
        pinMenuItem.setOnAction {
            when (fragment.chatState) {
                BusinessContactChatState.OUTGOING_PENDING_REQUEST -> fragment.pinChat()
                BusinessContactChatState.INCOMING_PENDING_REQUEST -> fragment.pinChat()
                else -> fragment.showAddNotify()
            }
        }
        chatSearchMenuItem.setOnAction {
            fragment.onChatSearchMenuClick()
        }
    }

    override fun onLocaleChange() {
        super.onLocaleChange()
        // Texts are rebuilt on locale change, and the pin item is handled by changePinState
        // because its text depends on the pin state.
        setupLabels()
        changePinState(fragment.isPinnedChat())
    }

    override fun showActions() {
        fillActions(*actions.toTypedArray())
    }

    fun showMenuActions() {
        // Clears the items first so repeated calls don't duplicate entries.
        moreActionButton.items.clear()
        moreActionButton.items.addAll(moreMenuActions)
    }

    fun showActionPanel() {
        actions.setAll(findActionButton, moreActionButton)
        // `setAll` replaces the staged list, and a new separator is created on each call.
        moreMenuActions.setAll(sendRequestMenuItem, pinMenuItem, SeparatorMenuItem(), chatSearchMenuItem, infoMenuItem)
    }

    override fun onTittleClick() {
        onMenuItemInfoClick()
    }

    private fun onMenuItemInfoClick() {
        fragment.onSideInfoMenuItemClick()
    }

    override fun setActiveSearchState() {
        findActionButton.state = FindButtonState.SEARCH
    }

    override fun setInactiveSearchState() {
        findActionButton.state = FindButtonState.NORMAL
    }

    private fun setupLabels() {
        sendRequestButton.text = tr("chat.action.contact.send_request")
        infoMenuItem.text = tr("chat.action_info")
        sendRequestMenuItem.text = tr("chat.action.contact.send_request")
        chatSearchMenuItem.text = tr("chat.action_chat_search")
    }

    /**
     * The item names the next action: a pinned chat (`true`) shows the unpin icon and "unpin"
     * text, and `false`, the default, shows pin.
     */
    fun changePinState(pinState: Boolean = false) {
        if (pinState) {
            pinMenuItem.graphic = ImageView(Icons["context-menu-unpin-chat"]?.activeImage)
            pinMenuItem.text = tr("chat.action_chat_unpin")
        } else {
            pinMenuItem.graphic = ImageView(Icons["context-menu-pin-chat"]?.activeImage)
            pinMenuItem.text = tr("chat.action_chat_pin")
        }
    }

    /**
     * Clears the other regions so the send-request label is the only thing in the bottom panel.
     */
    override fun initMessagePanel() {
        bottomPanel.top = null
        bottomPanel.left = null
        bottomPanel.right = null
        bottomPanel.center = sendRequestButton
    }

    fun checkConnection() {
        if (fragment.connectionState) {
            enableSendRequest()
        } else {
            disableSendRequest()
        }
    }

    fun enableSendRequest() {
        sendRequestMenuItem.isDisable = false
        sendRequestButton.isDisable = false
        // The DISABLE state is changed together with `isDisable` so the label's state matches its
        // disabled flag; disableSendRequest does the reverse.
        sendRequestButton.deActivateState(State.DISABLE)
        findActionButton.isDisable = false
        chatSearchMenuItem.isDisable = false
    }

    /**
     * Without a connection this turns off sending requests and also searching, through both the
     * find button and the menu item.
     */
    fun disableSendRequest() {
        sendRequestMenuItem.isDisable = true
        sendRequestButton.isDisable = true
        sendRequestButton.activateState(State.DISABLE)
        findActionButton.isDisable = true
        chatSearchMenuItem.isDisable = true
    }
}
