/*
 * Builds and drives the header of a conference chat: a call button with an overlay pane for a
 * restriction tooltip, a search button, and a "more" menu whose items are assembled in an
 * observable list. The fragment calls the interface methods to fill `actions` and
 * `moreMenuActions`. It then calls `showActions` and `showMenuActions` to push those lists into
 * the visible controls. Several builder methods insert menu items by index, so the result depends
 * on the order the fragment calls them in. Clicks on buttons and menu items are passed back to
 * fragment handlers, and labels are re-read from translations on locale change.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.childs.conference.controller

import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.ui.utils.setVisibleAndManaged
import com.fenteno.desktop.data.enums.CallButtonState
import com.fenteno.desktop.data.enums.FindButtonState
import com.fenteno.desktop.ui.custom.controls.buttons.CallButton
import com.fenteno.desktop.ui.custom.controls.buttons.FindButton
import com.fenteno.desktop.ui.interfaces.actions.IConferenceChatListActions
import com.fenteno.desktop.ui.stages.main.childs.chat.base.controller.BaseChatControllerWithMessage
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.conference.fragment.ConferenceChatFragment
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
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent
import javafx.scene.layout.Background
import javafx.scene.layout.Pane
import javafx.scene.layout.StackPane

class ConferenceChatController(fragment: ConferenceChatFragment) :
    BaseChatControllerWithMessage<ConferenceChatFragment, ConferenceChatController>(fragment),
    IConferenceChatListActions {

    //region ui

    //region actions

    private val stackPaneCallActionButton = StackPane().apply {
        prefWidth = 40.0
        prefHeight = 40.0
    }

    /**
     * Starts in the ready state; `showCallActionWhenHasActiveCall` and
     * `showCallActionWhenNoActiveCall` switch it between ready and active.
     */
    private val callActionButton = CallButton().apply {
        prefWidth = 40.0
        prefHeight = 40.0
        state = CallButtonState.CALL_READY
    }

    /**
     * Transparent pane added after the call button in the same stack pane, so it sits on top.
     * While visible it takes the hover instead of the button and shows the "deny conference call"
     * tooltip. It is hidden by default.
     */
    private val paneForTooltipCallActionButton = Pane().apply {
        prefWidth = 40.0
        prefHeight = 40.0
        background = Background.EMPTY
        setVisibleAndManaged(false)
        setLocalizedTooltip("chat.action_deny_conf_call")
    }

    private val findActionButton = FindButton().apply {
        prefWidth = 40.0
        prefHeight = 40.0
        state = FindButtonState.NORMAL
    }

    /**
     * Its items are replaced from `moreMenuActions` only when `showMenuActions` runs.
     */
    private val moreActionButton = MenuButton().apply {
        styleClass.addAll("icon", "icon-chat-panel-more")
        prefWidth = 26.0
        prefHeight = 40.0
        setLocalizedTooltip("chat.action_more")
    }

    //endregion

    //region menu items

    private val callStartMenuItem = MenuItem(tr("chat.action_call")).apply {
        // If no icon is registered under the key, the safe call yields null and the item gets an
        // image view without an image; the same holds for the items below.
        graphic = ImageView(Icons.get("context-menu-call-start")?.activeImage)
    }

    private val callStopMenuItem = MenuItem(tr("chat.action_call_active")).apply {
        graphic = ImageView(Icons.get("context-menu-call-stop")?.activeImage)
    }

    private val addGroupMenuItem = MenuItem(tr("chat.action_add_to_group")).apply {
        graphic = ImageView(Icons.get("context-menu-group-add")?.activeImage)
    }

    private val exitFromMenuItem = MenuItem(tr("chat.action_exit_from_group")).apply {
        graphic = ImageView(Icons.get("context-menu-group-exit")?.activeImage)
    }

    private val closeGroupMenuItem = MenuItem(tr("chat.side_conference_close")).apply {
        graphic = ImageView(Icons.get("context-menu-group-close")?.activeImage)
    }

    private val infoMenuItem = MenuItem(tr("chat.action_info")).apply {
        graphic = ImageView(Icons.get("context-menu-information")?.activeImage)
    }

    /**
     * Created without text; `setupLabels`, called from init and on locale change, supplies it. The
     * accelerator is Cmd+F on macOS and Ctrl+F on other platforms.
     */
    private val chatSearchMenuItem = MenuItem().apply {
        graphic = ImageView(Icons.get("context-menu-chat-search")?.activeImage)
        accelerator = if (Platform.isMac()) {
            KeyCodeCombination(KeyCode.F, KeyCombination.META_DOWN)
        } else {
            KeyCodeCombination(KeyCode.F, KeyCombination.CONTROL_DOWN)
        }
    }

    //endregion

    //region ObservableLists

    private val actions: ObservableList<Node> = FXCollections.observableArrayList()
    /**
     * Ordered model of the "more" menu. Separators and optional items are inserted at positions
     * counted from the start or the end, so each builder assumes the list already holds the base
     * items.
     */
    private val moreMenuActions: ObservableList<MenuItem> = FXCollections.observableArrayList()

    //endregion

    init {
        // Children are added button first and pane second, which puts the tooltip pane on top of
        // the button.
        title.styleClass.addAll("conference-chat-title", "icon")

        stackPaneCallActionButton.children.addAll(
            callActionButton,
            paneForTooltipCallActionButton
        )

        // Handlers are wired before labels and the message panel are set up. The pin state is
        // applied from the fragment's current value, so the pin item matches from the first
        // display.
        bindListeners()
        setupLabels()
        initMessagePanel()
        changePinState(fragment.isPinnedChat())
    }

    //endregion

    //region overrides

    override fun setActiveSearchState() {
        findActionButton.state = FindButtonState.SEARCH
    }

    override fun setInactiveSearchState() {
        findActionButton.state = FindButtonState.NORMAL
    }

    override fun showChat() {
        if (!fragment.canVisibleMessagePanel()) {
            super.showChat()
        } else {
            infoPanel.isVisible = true
            chatFeed.isVisible = true
            hideMessagePanel()
        }
    }

//endregion

    //region overrides IChatListActions

    /**
     * Reload labels
     */
    override fun onLocaleChange() {
        //Call super
        super.onLocaleChange()
        //Reload
        setupLabels()
    }

    override fun bindListeners() {
        super.bindListeners()

        callStartMenuItem.setOnAction { onMenuItemCallStartClick() }
        callStopMenuItem.setOnAction { onMenuItemCallStopClick() }
        infoMenuItem.setOnAction { onMenuItemInfoClick() }
        chatSearchMenuItem.setOnAction { fragment.onChatSearchMenuClick() }
        exitFromMenuItem.setOnAction { onMenuItemExitConferenceClick() }
        closeGroupMenuItem.setOnAction { onMenuItemCloseConferenceClick() }
        addGroupMenuItem.setOnAction { onMenuItemAddGroupClick() }
        // Pinning is delegated to the fragment, and the item is refreshed from the resulting state
        // rather than assumed toggled.
        pinMenuItem.setOnAction {
            fragment.pinChat()
            changePinState(fragment.isPinnedChat())
        }

        // The mouse event is forwarded so a shift-click can be told apart from a plain click.
        callActionButton.setOnStartCallClick { onActionCallStartClick(it) }
        callActionButton.setOnStopCallClick { onActionCallStopClick() }

        findActionButton.setOnStartSearchClick { fragment.onChatSearchMenuClick() }
        findActionButton.setOnStopSearchClick { fragment.onStopChatSearchMenuClick() }
    }

    /**
     * Setup labels
     */
    private fun setupLabels() {
        callStartMenuItem.text = tr("chat.action_call")
        callStopMenuItem.text = tr("chat.action_call_active")
        addGroupMenuItem.text = tr("chat.action_add_to_group")
        exitFromMenuItem.text = tr("chat.action_exit_from_group")
        closeGroupMenuItem.text = tr("chat.side_conference_close")
        infoMenuItem.text = tr("chat.action_info")
        chatSearchMenuItem.text = tr("chat.action_chat_search")
    }

    //endregion

    //region overrides IConferenceChatListActions

    override fun setAllActionButtons() {
        // Full button set. `clearActions` leaves only search and more, dropping the call button.
        actions.setAll(
            stackPaneCallActionButton,
            findActionButton,
            moreActionButton
        )
    }

    override fun showActions() {
        // Spreads the list into the vararg of `fillActions`; nothing changes on screen until this
        // runs after the list is built.
        fillActions(*actions.toTypedArray())
    }

    fun showTitleIcon(isClosed: Boolean) {
        // Both icon classes are removed before one is added, so exactly one of them is present
        // however often this is called.
        title.styleClass.removeAll(
            "icon-conference",
            "icon-conference-closed"
        )

        title.styleClass.add(
            if (isClosed) "icon-conference-closed"
            else "icon-conference"
        )
    }

    fun showMenuActions() {
        // Copies the current items into the menu. Later changes to `moreMenuActions` are not shown
        // until this is called again.
        moreActionButton.items.clear()
        moreActionButton.items.addAll(moreMenuActions)
    }

    fun showMessagePanel() {
        bottomPanel.setVisibleAndManaged(true)
    }

    override fun showCallActionWhenHasActiveCall() {
        callActionButton.state = CallButtonState.CALL_ACTIVE
    }

    override fun showCallMenuItemsWhenHasActiveCall() {
        // Base list of five items with the stop-call item first. The no-call variant differs only
        // in that first slot.
        moreMenuActions.setAll(
            callStopMenuItem,
            sendFileMenuItem,
            pinMenuItem,
            chatSearchMenuItem,
            infoMenuItem
        )
    }

    override fun showCallActionWhenNoActiveCall() {
        callActionButton.state = CallButtonState.CALL_READY
    }

    override fun showCallMenuItemsWhenNoActiveCall() {
        moreMenuActions.setAll(
            callStartMenuItem,
            sendFileMenuItem,
            pinMenuItem,
            chatSearchMenuItem,
            infoMenuItem
        )
    }

    override fun addConnectionSeparatorMenuItem() {
        // Needs at least three items. On the five-item base list it gives [call, sendFile, pin,
        // separator, search, info], separating the search and info items from the rest.
        moreMenuActions.add(3, SeparatorMenuItem())
    }

    override fun addInformationSeparatorMenuItem() {
        // Needs at least four items. It inspects the item just before the insertion point: with
        // six items it checks index 2 and inserts at index 3. As a result, a separator is never
        // placed directly after another separator.
        if (moreMenuActions[moreMenuActions.size - 4] !is SeparatorMenuItem)
            moreMenuActions.add(moreMenuActions.size - 3, SeparatorMenuItem())
    }

    override fun clearActions() {
        actions.setAll(
            findActionButton,
            moreActionButton
        )
    }

    override fun clearMenuItems() {
        // Leaves only the search item. Index-based inserts such as
        // `addConnectionSeparatorMenuItem` require the longer base lists to be set first.
        moreMenuActions.setAll(
            chatSearchMenuItem
        )
    }

    override fun showExitFromGroupMenuItem(meInCall: Boolean, xmppConnected: Boolean) {
        // Inserts ahead of the last two items, which are search and info in the base lists. The
        // item is disabled while the user is in the call or XMPP is disconnected.
        moreMenuActions.add(moreMenuActions.size - 2, exitFromMenuItem)
        exitFromMenuItem.isDisable = meInCall || !xmppConnected
    }

    override fun showCloseGroupMenuItem(hasActiveCall: Boolean, xmppConnected: Boolean) {
        // Same position rule as the exit item, so if both are added the close item ends up after
        // the exit item. It is disabled during an active call or without an XMPP connection.
        moreMenuActions.add(moreMenuActions.size - 2, closeGroupMenuItem)
        closeGroupMenuItem.isDisable = hasActiveCall || !xmppConnected
    }

    override fun enableAddGroupAction() {
        // Same index as the connection separator; whichever is inserted later lands in front of
        // the other.
        moreMenuActions.add(3, addGroupMenuItem)
    }

    override fun showTooltipCall() {
        callActionButton.setLocalizedTooltip("chat.action_call")
    }

    override fun showTooltipMaxMembersCallRestriction() {
        // Shows the overlay pane so hovering the call button displays the member-limit tooltip.
        paneForTooltipCallActionButton.setVisibleAndManaged(true)
    }

    override fun hideTooltipMaxMembersCallRestriction() {
        paneForTooltipCallActionButton.setVisibleAndManaged(false)
    }

    override fun enableCallStartActions() {
        // Also hides the restriction overlay, so an enabled button is not covered by it.
        paneForTooltipCallActionButton.setVisibleAndManaged(false)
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
     * A click on the title opens the same side info panel as the info menu item.
     */
    override fun onTittleClick() {
        onMenuItemInfoClick()
    }

    //endregion

    //region overrides ConversationListActions

    override fun setActiveMenuItems() {
        // Only the exit and search items are toggled here; call items are controlled by the
        // call-start methods.
        exitFromMenuItem.isDisable = false
        chatSearchMenuItem.isDisable = false
    }

    override fun setActiveActionButtons() {
        findActionButton.isDisable = false
    }

    override fun setInactiveMenuItems() {
        exitFromMenuItem.isDisable = true
        chatSearchMenuItem.isDisable = true
    }

    override fun setInactiveActionButtons() {
        findActionButton.isDisable = true
    }

    //endregion

    //region listeners

    private fun onActionCallStartClick(event: MouseEvent) {
        // Only the primary button reacts. Shift-click starts an echo test call instead of a normal
        // call, and other buttons are ignored.
        if (event.button == MouseButton.PRIMARY) {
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
     * The menu item has no shift variant, so it always starts a normal call.
     */
    private fun onMenuItemCallStartClick() {
        fragment.onCallStartAction()
    }

    private fun onMenuItemCallStopClick() {
        fragment.onCallStopAction()
    }

    private fun onMenuItemInfoClick() {
        fragment.onSideInfoMenuItemClick()
    }

    private fun onMenuItemExitConferenceClick() {
        fragment.onExitConferenceMenuClick()
    }

    private fun onMenuItemCloseConferenceClick() {
        fragment.onConferenceCloseMenuClick()
    }

    private fun onMenuItemAddGroupClick() {
        fragment.onAddMembersToGroup()
    }

//endregion
}
