/*
 * Builds and switches the header actions, the overflow menu and the bottom panel of a chat with a
 * business contact, according to the contact-request state and whether a call is active. All
 * controls are created once as fields and reused. Clicks on them are forwarded to the fragment.
 * The header and menu are updated in two steps: methods rewrite the `actions` and
 * `moreMenuActions` lists, and only `showActions` and `showMenuActions` copy those lists onto the
 * screen. Several menu methods insert by index, so they depend on the list layout chosen just
 * before them.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.childs.businesscontact.controller

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.State
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.data.enums.BusinessContactChatState
import com.fenteno.desktop.data.enums.CallButtonState
import com.fenteno.desktop.data.enums.FindButtonState
import com.fenteno.desktop.ui.custom.controls.buttons.CallButton
import com.fenteno.desktop.ui.custom.controls.buttons.FindButton
import com.fenteno.desktop.ui.custom.controls.labels.LightLabel
import com.fenteno.desktop.ui.interfaces.actions.IChatListActions
import com.fenteno.desktop.ui.stages.main.childs.chat.base.controller.BaseChatControllerWithMessage
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.businesscontact.fragment.BusinessContactChatFragment
import com.sun.jna.Platform
import javafx.collections.FXCollections
import javafx.event.EventHandler
import javafx.scene.Node
import javafx.scene.control.MenuButton
import javafx.scene.control.MenuItem
import javafx.scene.control.SeparatorMenuItem
import javafx.scene.image.ImageView
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyCodeCombination
import javafx.scene.input.KeyCombination
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority

/**
 * Adds the buttons and menu items for the contact-request flow to the message-capable base chat
 * controller. `pinMenuItem`, `sendFileMenuItem` and `bottomPanel` come from that base class.
 */
class BusinessContactChatController(
    fragment: BusinessContactChatFragment,
) : BaseChatControllerWithMessage<BusinessContactChatFragment, BusinessContactChatController>(fragment), IChatListActions {

    /**
     * Starts in CALL_READY. Its state is switched only by `showCallActionWhenHasActiveCall` and
     * `showCallActionWhenNoActiveCall`.
     */
    private val callActionButton: CallButton = CallButton().apply {
        prefWidth = 40.0
        prefHeight = 40.0
        state = CallButtonState.CALL_READY
    }

    private val findActionButton: FindButton = FindButton().apply {
        prefWidth = 40.0
        prefHeight = 40.0
        state = FindButtonState.NORMAL
    }

    /**
     * The text given here is set again by `setupLabels`, so it follows locale changes. The anchors
     * take effect only if the label ends up inside an AnchorPane.
     */
    private val sendRequestButton: LightLabel = LightLabel(
        tr("chat.action.contact.send_request"),
        FontUtils.getFont(FontUtils.Style.MEDIUM, 16.0),
        Colors.WHITE,
    ).apply {
        prefHeight = 52.0
        regularColor = Colors.GREEN
        hoverColor = Colors.GREEN_HOVER
        activeColor = Colors.GREEN_DARK
        disableColor = Colors.GREY_60
        activateState(State.TEXT_HALIGN_CENTER)
        AnchorPane.setLeftAnchor(this, 0.0)
        AnchorPane.setRightAnchor(this, 0.0)
    }

    private val sendCancelButton: LightLabel = LightLabel(
        tr("chat.action.contact.cancel_request"),
        FontUtils.getFont(FontUtils.Style.MEDIUM, 16.0),
        Colors.WHITE,
    ).apply {
        prefHeight = 52.0
        regularColor = Colors.RED
        hoverColor = Colors.RED_HOVER
        activeColor = Colors.RED_DARK
        disableColor = Colors.GREY_60
        activateState(State.TEXT_HALIGN_CENTER)
        AnchorPane.setLeftAnchor(this, 0.0)
        AnchorPane.setRightAnchor(this, 0.0)
    }

    /**
     * Priority.ALWAYS makes accept and decline share the row's spare width when
     * `showActionButtonsPanel` puts them in an HBox.
     */
    private val acceptButton: LightLabel = LightLabel(
        tr("chat.action.contact.accept"),
        FontUtils.getFont(FontUtils.Style.MEDIUM, 16.0),
        Colors.WHITE,
    ).apply {
        prefHeight = 52.0
        regularColor = Colors.GREEN
        hoverColor = Colors.GREEN_HOVER
        activeColor = Colors.GREEN_DARK
        disableColor = Colors.GREY_60
        activateState(State.TEXT_HALIGN_CENTER)
        HBox.setHgrow(this, Priority.ALWAYS)
    }

    private val declineButton: LightLabel = LightLabel(
        tr("chat.action.contact.decline"),
        FontUtils.getFont(FontUtils.Style.MEDIUM, 16.0),
        Colors.WHITE,
    ).apply {
        prefHeight = 52.0
        regularColor = Colors.RED
        hoverColor = Colors.RED_HOVER
        activeColor = Colors.RED_DARK
        disableColor = Colors.GREY_80
        activateState(State.TEXT_HALIGN_CENTER)
        HBox.setHgrow(this, Priority.ALWAYS)
    }

    /**
     * Its items are not bound to `moreMenuActions`. They change only when `showMenuActions` copies
     * that list in.
     */
    private val moreActionButton: MenuButton = MenuButton().apply {
        styleClass.addAll("icon", "icon-chat-panel-more")
        prefWidth = 26.0
        prefHeight = 40.0
        setLocalizedTooltip(this, "chat.action_more")
    }

    /**
     * The menu items are created without text. `setupLabels` gives every one of them its localized
     * text.
     */
    private val createGroupMenuItem: MenuItem = MenuItem().apply {
        graphic = ImageView(Icons.get("context-menu-create-group")?.activeImage)
    }
    private val callStartMenuItem: MenuItem = MenuItem().apply {
        graphic = ImageView(Icons.get("context-menu-call-start")?.activeImage)
    }

    private val callStopMenuItem: MenuItem = MenuItem().apply {
        graphic = ImageView(Icons.get("context-menu-call-stop")?.activeImage)    }

    private val infoMenuItem: MenuItem = MenuItem().apply {
        graphic = ImageView(Icons.get("context-menu-information")?.activeImage)
    }

    private val sendRequestMenuItem: MenuItem = MenuItem().apply {
        graphic = ImageView(Icons.get("context-menu-colleague-request")?.activeImage)
    }

    private val sendCancelMenuItem: MenuItem = MenuItem().apply {
        graphic = ImageView(Icons.get("context-menu-colleague-cancel-request")?.activeImage)
    }

    private val declineMenuItem: MenuItem = MenuItem().apply {
        graphic = ImageView(Icons.get("context-menu-colleague-decline")?.activeImage)
    }

    private val acceptMenuItem: MenuItem = MenuItem().apply {
        graphic = ImageView(Icons.get("context-menu-colleague-accept")?.activeImage)
    }

    private val removeColleagueItem: MenuItem = MenuItem().apply {
        graphic = ImageView(Icons.get("context-menu-colleague-remove-from-list")?.activeImage)
    }

    /**
     * Uses Cmd+F when JNA reports macOS and Ctrl+F elsewhere. It fires the same fragment call as
     * the find button's start-search click.
     */
    private val chatSearchMenuItem: MenuItem = MenuItem().apply {
        graphic = ImageView(Icons.get("context-menu-chat-search")?.activeImage)
        accelerator = if (Platform.isMac()) {
            KeyCodeCombination(KeyCode.F, KeyCombination.META_DOWN)
        } else {
            KeyCodeCombination(KeyCode.F, KeyCombination.CONTROL_DOWN)
        }
    }

    /**
     * Header nodes waiting to be shown. Changing this list has no visible effect until
     * `showActions` passes it to `fillActions` again.
     */
    private val actions = FXCollections.observableArrayList<Node>()

    /**
     * Starts with only the info item. It is replaced wholesale by the state and call methods
     * below.
     */
    private val moreMenuActions = FXCollections.observableArrayList<MenuItem>(
        infoMenuItem
    )

    /**
     * Kotlin runs initializers in textual order, so this block must stay below every field
     * declaration. Otherwise `bindListeners` and `setupLabels` would see uninitialized controls.
     */
    init {
        actions.setAll(
            callActionButton,
            findActionButton,
            moreActionButton,
        )
        bindListeners()
        setupLabels()
        initMessagePanel()
        // Syncs the pin menu item with the fragment's stored pin flag at construction.
        changePinState(fragment.isPinnedChat)
    }

    override fun bindListeners() {
        super.bindListeners()
        callStartMenuItem.onAction = EventHandler { onMenuItemCallStartClick() }
        callStopMenuItem.onAction = EventHandler { onMenuItemCallStopClick() }
        infoMenuItem.onAction = EventHandler { onMenuItemInfoClick() }
        chatSearchMenuItem.onAction = EventHandler { fragment.onChatSearchMenuClick() }
        // The find button and the search menu item both start search through
        // `onChatSearchMenuClick`. Only the button offers a stop action.
        findActionButton.setOnStartSearchClick { fragment.onChatSearchMenuClick() }
        findActionButton.setOnStopSearchClick { fragment.onStopChatSearchMenuClick() }
        sendRequestMenuItem.onAction = EventHandler { fragment.sendRequestToCloudContact() }
        sendCancelMenuItem.onAction = EventHandler { fragment.sendCancelToCloudContact() }
        acceptMenuItem.onAction = EventHandler { fragment.sendAcceptToCloudContact() }
        // Declining an incoming request, from the menu or from `declineButton`, calls
        // `sendHideToCloudContact`.
        declineMenuItem.onAction = EventHandler { fragment.sendHideToCloudContact() }
        createGroupMenuItem.onAction = EventHandler { onMenuItemCreateGroupClick() }
        removeColleagueItem.onAction = EventHandler { fragment.sendRemoveToBusinessContact() }

        callActionButton.setOnStartCallClick { onActionCallStartClick(it) }
        callActionButton.setOnStopCallClick { onActionCallStopClick() }
        // Each label passes its own hover and pressed properties to `addStateChecker` before it
        // gets its click handler.
        sendRequestButton.addStateChecker(sendRequestButton.hoverProperty(), sendRequestButton.pressedProperty())
        sendRequestButton.onMouseClicked = EventHandler { fragment.sendRequestToCloudContact() }
        sendCancelButton.addStateChecker(sendCancelButton.hoverProperty(), sendCancelButton.pressedProperty())
        sendCancelButton.onMouseClicked = EventHandler { fragment.sendCancelToCloudContact() }
        acceptButton.addStateChecker(acceptButton.hoverProperty(), acceptButton.pressedProperty())
        acceptButton.onMouseClicked = EventHandler { fragment.sendAcceptToCloudContact() }
        declineButton.addStateChecker(declineButton.hoverProperty(), declineButton.pressedProperty())
        declineButton.onMouseClicked = EventHandler { fragment.sendHideToCloudContact() }
        // Toggles the pin through the fragment and then reads `isPinnedChat` back, so the menu
        // shows the resulting state rather than an assumed one.
        pinMenuItem.onAction = EventHandler {
            fragment.pinChat()
            changePinState(fragment.isPinnedChat)
        }
    }

    override fun showActions() {
        // Passes a snapshot array, so later edits to `actions` need another `showActions` call to
        // appear.
        fillActions(*actions.toTypedArray())
    }

    /**
     * Texts passed to the constructors were resolved once. Re-running `setupLabels` is what moves
     * the buttons and menu items to the new locale.
     */
    override fun onLocaleChange() {
        super.onLocaleChange()
        setupLabels()
    }

    override fun setActiveSearchState() {
        findActionButton.state = FindButtonState.SEARCH
    }

    override fun setInactiveSearchState() {
        findActionButton.state = FindButtonState.NORMAL
    }

    private fun setupLabels() {
        sendRequestButton.text = tr("chat.action.contact.send_request")
        sendCancelButton.text = tr("chat.action.contact.cancel_request")
        acceptButton.text = tr("chat.action.contact.accept")
        declineButton.text = tr("chat.action.contact.decline")
        createGroupMenuItem.text = tr("chat.action_create_group")
        callStartMenuItem.text = tr("chat.action_call")
        callStopMenuItem.text = tr("chat.action_call_active")
        infoMenuItem.text = tr("chat.action_info")
        chatSearchMenuItem.text = tr("chat.action_chat_search")
        sendRequestMenuItem.text = tr("chat.action.contact.send_request")
        sendCancelMenuItem.text = tr("chat.action.contact.cancel_request")
        acceptMenuItem.text = tr("chat.action.contact.accept")
        declineMenuItem.text = tr("chat.action.contact.decline")
        removeColleagueItem.text = tr("chat.side_hide_contact")
    }

    /**
     * Clears top, left and right so the single button replaces the whole message panel.
     * `showNormalMessagePanel` brings the panel back.
     */
    fun showSendRequestButton() {
        bottomPanel.top = null
        bottomPanel.left = null
        bottomPanel.right = null
        bottomPanel.center = sendRequestButton
    }

    fun showCancelRequestButton() {
        bottomPanel.top = null
        bottomPanel.left = null
        bottomPanel.right = null
        bottomPanel.center = sendCancelButton
    }

    fun showActionButtonsPanel() {
        bottomPanel.top = null
        bottomPanel.left = null
        bottomPanel.right = null
        // A new HBox is built on each call, with decline placed left of accept.
        bottomPanel.center = HBox().apply {
            children.addAll(declineButton, acceptButton)
        }
    }

    /**
     * Calls the base version of `initMessagePanel` explicitly, restoring the normal input panel
     * after one of the request buttons was shown.
     */
    fun showNormalMessagePanel() {
        super.initMessagePanel()
    }

    /**
     * Restores the three header actions set in init, after `setInfoBusinessContactActions` may
     * have dropped the call button.
     */
    fun showNormalTitleActions() {
        actions.setAll(
            callActionButton,
            findActionButton,
            moreActionButton
        )
    }

    /**
     * Clears and refills, so the menu becomes an exact copy of `moreMenuActions` at this moment.
     */
    fun showMenuActions() {
        moreActionButton.items.clear()
        moreActionButton.items.addAll(moreMenuActions)
    }

    /**
     * Clicking the chat title does the same as the info menu item and opens the side info.
     */
    override fun onTittleClick() {
        onMenuItemInfoClick()
    }

    private fun onMenuItemInfoClick() {
        fragment.onSideInfoMenuItemClick()
    }

    private fun onMenuItemCreateGroupClick() {
        fragment.onCreateGroupWithColleague()
    }

    /**
     * Leaves out the call button, so only find and more remain in the header.
     */
    fun setInfoBusinessContactActions() {
        actions.setAll(findActionButton, moreActionButton)
    }

    /**
     * Picks menu items from the fragment's request state. For example, INCOMING_PENDING_REQUEST
     * yields six entries: accept, decline, pin, separator, search and info. Any state not listed
     * falls to the two-item search and info list.
     */
    fun setInfoBusinessContactMenuItems() {
        when (fragment.chatState) {
            BusinessContactChatState.AVAILABLE_FOR_REQUEST -> {
                moreMenuActions.setAll(
                    removeColleagueItem,
                    sendRequestMenuItem,
                    pinMenuItem,
                    SeparatorMenuItem(),
                    chatSearchMenuItem,
                    infoMenuItem
                )
            }

            BusinessContactChatState.OUTGOING_PENDING_REQUEST -> {
                moreMenuActions.setAll(
                    sendCancelMenuItem,
                    pinMenuItem,
                    SeparatorMenuItem(),
                    chatSearchMenuItem,
                    infoMenuItem
                )
            }

            BusinessContactChatState.INCOMING_PENDING_REQUEST -> {
                moreMenuActions.setAll(
                    acceptMenuItem,
                    declineMenuItem,
                    pinMenuItem,
                    SeparatorMenuItem(),
                    chatSearchMenuItem,
                    infoMenuItem
                )
            }

            else -> {
                moreMenuActions.setAll(
                    chatSearchMenuItem,
                    infoMenuItem
                )
            }
        }
    }

    /**
     * Only the call button's state changes here. The menu is rebuilt separately by
     * `showCallMenuItemsWhenHasActiveCall`.
     */
    override fun showCallActionWhenHasActiveCall() {
        callActionButton.state = CallButtonState.CALL_ACTIVE
    }

    /**
     * Six items, with stop call in place of start call and without removeColleagueItem.
     * `showMenuActions` is still needed to display them.
     */
    override fun showCallMenuItemsWhenHasActiveCall() {
        moreMenuActions.setAll(
            callStopMenuItem,
            sendFileMenuItem,
            pinMenuItem,
            createGroupMenuItem,
            chatSearchMenuItem,
            infoMenuItem
        )
    }

    override fun showCallActionWhenNoActiveCall() {
        callActionButton.state = CallButtonState.CALL_READY
    }

    /**
     * Seven items. Index 3 is removeColleagueItem, which is where `addConnectionSeparatorMenuItem`
     * inserts.
     */
    override fun showCallMenuItemsWhenNoActiveCall() {
        moreMenuActions.setAll(
            callStartMenuItem,
            sendFileMenuItem,
            pinMenuItem,
            removeColleagueItem,
            createGroupMenuItem,
            chatSearchMenuItem,
            infoMenuItem
        )
    }

    /**
     * Inserts at index 3, after the first three entries. The list must hold at least three items,
     * otherwise add throws IndexOutOfBoundsException; the two-item list from the else branch above
     * would fail.
     */
    override fun addConnectionSeparatorMenuItem() {
        moreMenuActions.add(3, SeparatorMenuItem())
    }

    /**
     * With the seven-item no-call list, index 3 (removeColleagueItem) is not a separator, so one
     * is inserted at 4, before create group, search and info. With the six-item active-call list
     * after `addConnectionSeparatorMenuItem`, the list has seven items with a separator at index
     * 3, so nothing is added. The list needs at least four items, or the index is negative.
     */
    override fun addInformationSeparatorMenuItem() {
        // Separator before the last three items, unless one is already there
        if (moreMenuActions[moreMenuActions.size - 4] !is SeparatorMenuItem) {
            moreMenuActions.add(moreMenuActions.size - 3, SeparatorMenuItem())
        }
    }

    /**
     * The call button and the call-start menu item are enabled and disabled by separate methods,
     * so each caller must update both when they should match.
     */
    override fun enableCallStartActions() {
        callActionButton.isDisable = false
    }

    override fun enableCallStartMenuItems() {
        callStartMenuItem.isDisable = false
    }

    override fun disableCallStartActions() {
        callActionButton.isDisable = true
    }

    override fun disableCallStartMenuItems() {
        callStartMenuItem.isDisable = true
    }

    /**
     * Only the primary mouse button starts a call. Other buttons do nothing.
     */
    private fun onActionCallStartClick(event: MouseEvent) {
        if (event.button == MouseButton.PRIMARY) {
            // Shift + click starts an echo test call
            if (event.isShiftDown) {
                fragment.onEchoTestCallAction()
            } else {
                fragment.onCallStartAction()
            }
        }
    }

    private fun onActionCallStopClick() {
        fragment.onCallStopAction()
    }

    /**
     * The menu path always starts a normal call. An echo test is reachable only by Shift-clicking
     * the call button.
     */
    private fun onMenuItemCallStartClick(){
        fragment.onCallStartAction()
    }

    private fun onMenuItemCallStopClick() {
        fragment.onCallStopAction()
    }

    /**
     * Leaves call start, call stop, pin, info and create group untouched, so they stay usable
     * while the rest is disabled.
     */
    override fun setInactiveMenuItems() {
        removeColleagueItem.isDisable = true
        acceptMenuItem.isDisable = true
        sendCancelMenuItem.isDisable = true
        declineMenuItem.isDisable = true
        sendRequestMenuItem.isDisable = true
        sendFileMenuItem.isDisable = true
        chatSearchMenuItem.isDisable = true
    }

    override fun setActiveMenuItems() {
        removeColleagueItem.isDisable = false
        acceptMenuItem.isDisable = false
        sendCancelMenuItem.isDisable = false
        declineMenuItem.isDisable = false
        sendRequestMenuItem.isDisable = false
        sendCancelMenuItem.isDisable = false
        sendFileMenuItem.isDisable = false
        chatSearchMenuItem.isDisable = false
    }

    /**
     * Sets both the JavaFX disable flag and the label's own DISABLE state.
     * `setActiveActionButtons` clears both, so the two must stay paired. The call button is not
     * touched here; it uses the call enable and disable methods.
     */
    override fun setInactiveActionButtons() {
        sendRequestButton.isDisable = true
        sendRequestButton.activateState(State.DISABLE)
        sendCancelButton.isDisable = true
        sendCancelButton.activateState(State.DISABLE)
        acceptButton.isDisable = true
        acceptButton.activateState(State.DISABLE)
        declineButton.isDisable = true
        declineButton.activateState(State.DISABLE)
        findActionButton.isDisable = true
    }

    override fun setActiveActionButtons() {
        sendRequestButton.isDisable = false
        sendRequestButton.deActivateState(State.DISABLE)
        sendCancelButton.isDisable = false
        sendCancelButton.deActivateState(State.DISABLE)
        acceptButton.isDisable = false
        acceptButton.deActivateState(State.DISABLE)
        declineButton.isDisable = false
        declineButton.deActivateState(State.DISABLE)
        findActionButton.isDisable = false
    }
}
