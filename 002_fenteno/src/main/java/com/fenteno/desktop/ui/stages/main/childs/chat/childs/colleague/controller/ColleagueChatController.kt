/*
 * Builds and drives the header actions and the "more" menu of a one-to-one colleague chat. It
 * creates the call, remote-desktop (RDA), find and "more" buttons, plus the menu items, and sends
 * their clicks to the fragment. Two staging lists are kept: actions holds header nodes and
 * moreMenuActions holds menu items, and they are pushed to the UI by showActions and
 * showMenuActions. Menu order matters because a showCallMenuItems… method resets moreMenuActions
 * to six items, and the enable and disable hooks then insert at fixed indexes (1, 3, size - 3), so
 * those hooks assume the list has just been reset. When fragment.isColleaguesOptionsDisable() is
 * true, the RDA button is left out and the RDA enable and disable hooks return early.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.childs.colleague.controller

import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.data.enums.CallButtonState
import com.fenteno.desktop.data.enums.FindButtonState
import com.fenteno.desktop.data.enums.RdaButtonState
import com.fenteno.desktop.ui.custom.controls.buttons.CallButton
import com.fenteno.desktop.ui.custom.controls.buttons.FindButton
import com.fenteno.desktop.ui.custom.controls.buttons.rdabutton.RdaButton
import com.fenteno.desktop.ui.interfaces.actions.IChatListActions
import com.fenteno.desktop.ui.stages.main.childs.chat.base.controller.BaseChatControllerWithMessage
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.colleague.fragment.ColleagueChatFragment
import com.fenteno.rda.data.enums.RdaQueryType
import com.sun.jna.Platform
import javafx.collections.FXCollections
import javafx.collections.ObservableList
import javafx.event.EventHandler
import javafx.scene.Node
import javafx.scene.control.Menu
import javafx.scene.control.MenuButton
import javafx.scene.control.MenuItem
import javafx.scene.control.SeparatorMenuItem
import javafx.scene.image.ImageView
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyCodeCombination
import javafx.scene.input.KeyCombination
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent

class ColleagueChatController(fragment: ColleagueChatFragment)
    : BaseChatControllerWithMessage<ColleagueChatFragment, ColleagueChatController>(fragment), IChatListActions {

    private val callActionButton    : CallButton
    private val findActionButton    : FindButton
    private val rdaActionButton     : RdaButton
    private val moreActionButton    : MenuButton


    private val addColleagueMenuItem    : MenuItem
    private val callStartMenuItem       : MenuItem
    private val callStopMenuItem        : MenuItem
    private val createGroupMenuItem     : MenuItem
    private val infoMenuItem            : MenuItem
    private val removeColleagueMenuItem : MenuItem

    private val remoteWithRequestMenuButton : MenuItem
    private val remoteWithPasswordMenuButton: MenuItem
    private val rdaMenu : Menu
    private val rdaStopMenuItem : MenuItem

    private val chatSearchMenuItem : MenuItem


    /**
     * Header nodes in display order. This list is filled once in init and only shrinks afterwards,
     * through hideRdaAction. showActions passes a snapshot of it to fillActions.
     */
    private val actions         : ObservableList<Node> = FXCollections.observableArrayList()
    /**
     * Staging list for the "more" menu. Changes here do not reach moreActionButton until
     * showMenuActions copies them over.
     */
    private val moreMenuActions : ObservableList<MenuItem> = FXCollections.observableArrayList()


    init {

        callActionButton = CallButton().apply {
            this.prefWidth          = 40.0
            this.prefHeight         = 40.0

            this.setState(CallButtonState.CALL_READY)
        }
        findActionButton = FindButton().apply {
            this.prefWidth          = 40.0
            this.prefHeight         = 40.0

            this.setState(FindButtonState.NORMAL)
        }

        rdaActionButton = RdaButton().apply {
            this.prefWidth          = 40.0
            this.prefHeight         = 40.0

            this.setState(RdaButtonState.REMOTE_READY)
        }

        moreActionButton = MenuButton().apply {
            styleClass.addAll("icon", "icon-chat-panel-more")
            prefWidth   = 26.0
            prefHeight  = 40.0
            setLocalizedTooltip(this, "chat.action_more")
        }

        addColleagueMenuItem = MenuItem().apply {
            graphic = ImageView(Icons["context-menu-colleague-add-to-list"]?.activeImage)
        }

        callStartMenuItem = MenuItem().apply {
            graphic = ImageView(Icons["context-menu-call-start"]?.activeImage)
        }

        callStopMenuItem = MenuItem().apply {
            graphic = ImageView(Icons["context-menu-call-stop"]?.activeImage)
        }

        createGroupMenuItem = MenuItem().apply {
            graphic = ImageView(Icons["context-menu-create-group"]?.activeImage)
        }

        infoMenuItem = MenuItem().apply {
            graphic = ImageView(Icons["context-menu-information"]?.activeImage)
        }

        removeColleagueMenuItem = MenuItem().apply {
            graphic = ImageView(Icons["context-menu-colleague-remove-from-list"]?.activeImage)
        }

        remoteWithRequestMenuButton = MenuItem()
        remoteWithPasswordMenuButton = MenuItem()

        rdaMenu = Menu().apply {
            graphic = ImageView(Icons["context-menu-remote-request"]?.activeImage)
            items.setAll(remoteWithRequestMenuButton, remoteWithPasswordMenuButton)
        }

        rdaStopMenuItem = MenuItem().apply {
            graphic = ImageView(Icons["context-menu-remote-stop"]?.activeImage)
        }

        chatSearchMenuItem = MenuItem().apply {
            graphic = ImageView(Icons["context-menu-chat-search"]?.activeImage)
            // Platform comes from JNA. The search shortcut is Cmd+F on macOS and Ctrl+F on other
            // platforms.
            accelerator = if (Platform.isMac()) {
                KeyCodeCombination(KeyCode.F, KeyCombination.META_DOWN)
            } else {
                KeyCodeCombination(KeyCode.F, KeyCombination.CONTROL_DOWN)
            }
        }


        // With colleague options disabled, the RDA button is never added, so only three header
        // buttons exist.
        if (fragment.isColleaguesOptionsDisable()) {
            actions.setAll(
                callActionButton,
                findActionButton,
                moreActionButton
            )
        } else {
            actions.setAll(
                callActionButton,
                rdaActionButton,
                findActionButton,
                moreActionButton
            )
        }

        // changePinState receives the fragment's current pin flag, so the pin item matches the
        // chat when the controller is created.
        bindListeners()
        setupLabels()
        initMessagePanel()
        changePinState(fragment.isPinnedChat)
    }


    /**
     * Labels are assigned in code rather than bound, so a locale change has to re-run setupLabels
     * to refresh them.
     */
    override fun onLocaleChange() {
        super.onLocaleChange()

        setupLabels()
    }


    override fun bindListeners() {
        super.bindListeners()

        addColleagueMenuItem.onAction = EventHandler {
            onAddColleagueClick()
        }

        callStartMenuItem.onAction = EventHandler {
            onMenuItemCallStartClick()
        }

        createGroupMenuItem.onAction = EventHandler {
            onMenuItemCreateGroupClick()
        }

        callStopMenuItem.onAction = EventHandler {
            onMenuItemCallStopClick()
        }

        infoMenuItem.onAction = EventHandler {
            onInfoMenuItemClick()
        }

        chatSearchMenuItem.onAction = EventHandler {
            fragment.onChatSearchMenuClick()
        }

        // The find button and the search menu item start the same fragment search. Stopping the
        // search is only possible from the button.
        findActionButton.setOnStartSearchClick {
            fragment.onChatSearchMenuClick()
        }

        findActionButton.setOnStopSearchClick {
            fragment.onStopChatSearchMenuClick()
        }


        removeColleagueMenuItem.onAction = EventHandler {
            fragment.sendUnpinMessageToColleague()
        }


        // The start handler receives the MouseEvent, which onActionCallStartClick uses to check
        // the mouse button and the Shift key.
        callActionButton.setOnStartCallClick {
            onActionCallStartClick(it)
        }
        callActionButton.setOnStopCallClick {
            onActionCallStopClick()
        }


        // The RDA button's context menu is given the same two MenuItem instances that rdaMenu
        // holds. Because of this, the onAction handlers set below serve both menus.
        rdaActionButton.setContextMenuItems(
            remoteWithRequestMenuButton,
            remoteWithPasswordMenuButton
        )
        // A plain click on the RDA button always starts a by-request session. Password access is
        // only reachable through a context menu.
        rdaActionButton.setOnStartRemoteClick {
            fragment.onStartRemote(RdaQueryType.BY_REQUEST)
        }
        rdaActionButton.setOnStopRemoteClick {
            fragment.onStopRemote()
        }
        rdaActionButton.setOnContextMenuShow {
            fragment.onRDAButtonContextMenuShow()
        }

        // The "more" menu is closed explicitly after a remote option is chosen from the rdaMenu
        // submenu.
        remoteWithRequestMenuButton.onAction = EventHandler {
            fragment.onStartRemote(RdaQueryType.BY_REQUEST)
            moreActionButton.hide()
        }

        remoteWithPasswordMenuButton.onAction = EventHandler {
            fragment.onStartRemote(RdaQueryType.BY_PASSWORD)
            moreActionButton.hide()
        }

        rdaStopMenuItem.onAction = EventHandler {
            fragment.onStopRemote()
        }


        moreActionButton.onMouseClicked = EventHandler {
            fragment.onMoreActionClick()
        }

        // Pinning is delegated to the fragment. The new state is then read back from isPinnedChat
        // to update the item.
        pinMenuItem.onAction = EventHandler {
            fragment.pinChat()
            changePinState(fragment.isPinnedChat)
        }
    }


    override fun setActiveSearchState() {
        findActionButton.setState(FindButtonState.SEARCH)
    }


    override fun setInactiveSearchState() {
        findActionButton.setState(FindButtonState.NORMAL)
    }


    /**
     * The list is spread into a vararg, so fillActions receives the nodes in their current order.
     */
    override fun showActions() {
        fillActions(*actions.toTypedArray())
    }


    /**
     * This replaces the MenuButton's items with a copy of moreMenuActions. Later edits to the
     * staging list are not reflected until this method is called again.
     */
    fun showMenuActions() {
        moreActionButton.items.clear()
        moreActionButton.items.addAll(moreMenuActions)
    }


    override fun showCallActionWhenHasActiveCall() {
        callActionButton.setState(CallButtonState.CALL_ACTIVE)
    }


    /**
     * Resets the menu to six items with the stop-call item at index 0. Any RDA, add, remove or
     * separator items inserted earlier are dropped, so those hooks must run after this reset.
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
        callActionButton.setState(CallButtonState.CALL_READY)
    }


    override fun showCallMenuItemsWhenNoActiveCall() {
        moreMenuActions.setAll(
            callStartMenuItem,
            sendFileMenuItem,
            pinMenuItem,
            createGroupMenuItem,
            chatSearchMenuItem,
            infoMenuItem
        )
    }


    /**
     * Inserts a separator at index 3. For example, after showCallMenuItemsWhenNoActiveCall gives
     * [callStart, sendFile, pin, createGroup, search, info], the separator lands between pin and
     * createGroup.
     */
    override fun addConnectionSeparatorMenuItem() {
        moreMenuActions.add(3, SeparatorMenuItem())
    }


    override fun addInformationSeparatorMenuItem() {
        // The item at size - 4 is the one just before the insertion point at size - 3. Checking it
        // prevents two adjacent separators. The list needs at least four items. Example: with six
        // items, index 2 (pin) is checked, and the separator goes at index 3, before the last
        // three items.
        if (moreMenuActions[moreMenuActions.size - 4] !is SeparatorMenuItem) {
            moreMenuActions.add(moreMenuActions.size - 3, SeparatorMenuItem())
        }
    }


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
     * The state is applied before the button is re-enabled. Nothing happens when colleague options
     * are disabled.
     */
    override fun enableRdaAction(state: RdaButtonState) {
        if (fragment.isColleaguesOptionsDisable()) {
            return
        }
        rdaActionButton.setState(state)
        rdaActionButton.isDisable = false
    }


    /**
     * Index 1 places the RDA entry right after the call item. A ready state inserts the submenu,
     * and any other state inserts the disconnect item. Both entries are re-enabled first.
     */
    override fun enableRdaMenuItems(state: RdaButtonState) {
        if (fragment.isColleaguesOptionsDisable()) {
            return
        }
        rdaMenu.isDisable = false
        rdaStopMenuItem.isDisable = false

        if (state == RdaButtonState.REMOTE_READY) {
            moreMenuActions.add(1, rdaMenu)
        } else {
            moreMenuActions.add(1, rdaStopMenuItem)
        }
    }


    override fun disableRdaAction() {
        if (fragment.isColleaguesOptionsDisable()) {
            return
        }
        rdaActionButton.isDisable = true
    }


    /**
     * The disabled submenu is still inserted at index 1, so it shows as a greyed-out entry rather
     * than disappearing.
     */
    override fun disableRdaMenuItems() {
        if (fragment.isColleaguesOptionsDisable()) {
            return
        }
        rdaMenu.isDisable = true
        moreMenuActions.add(1, rdaMenu)
    }


    /**
     * This removes the RDA button and submenu from both staging lists. Unlike the other RDA hooks,
     * it does not check isColleaguesOptionsDisable.
     */
    override fun hideRdaAction() {
        actions.remove(rdaActionButton)
        moreMenuActions.remove(rdaMenu)
    }


    fun hideRdaActionContextMenu() {
        rdaActionButton.hideContextMenu()
    }


    private fun setupLabels() {
        callStartMenuItem.text = tr("chat.action_call")
        callStopMenuItem.text = tr("chat.action_call_active")
        createGroupMenuItem.text = tr("chat.action_create_group")
        infoMenuItem.text = tr("chat.action_info")

        chatSearchMenuItem.text = tr("chat.action_chat_search")

        addColleagueMenuItem.text = tr("chat.action_add")
        removeColleagueMenuItem.text = tr("chat.side_hide_contact")

        rdaMenu.text = tr("chat.action_remote")
        rdaStopMenuItem.text = tr("chat.action_remote_disconnect")

        remoteWithRequestMenuButton.text = tr("chat.action_remote.menu_by_request_permission")
        remoteWithPasswordMenuButton.text = tr("chat.action_remote.menu_by_password_access")
    }


    override fun onTittleClick() {
        onInfoMenuItemClick()
    }


    /**
     * Only primary clicks count. Shift-click starts an echo test call instead of a normal call,
     * and other mouse buttons are ignored.
     */
    private fun onActionCallStartClick(event: MouseEvent) {
        if (event.button === MouseButton.PRIMARY) {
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


    private fun onMenuItemCallStartClick() {
        fragment.onCallStartAction()
    }


    private fun onMenuItemCallStopClick() {
        fragment.onCallStopAction()
    }


    private fun onInfoMenuItemClick() {
        fragment.onSideInfoMenuItemClick()
    }


    private fun onAddColleagueClick() {
        fragment.onAddColleague()
    }


    private fun onMenuItemCreateGroupClick() {
        fragment.onCreateGroupWithColleague()
    }


    /**
     * Index 3 places the add item after the first three entries. In the six-item reset list, that
     * means just before createGroup.
     */
    override fun enableAddAction() {
        moreMenuActions.add(3, addColleagueMenuItem)
    }


    override fun disableAddAction() {
        moreMenuActions.remove(addColleagueMenuItem)
    }

    /**
     * This disables only the remove and search items. setActiveMenuItems reverses exactly these
     * two.
     */
    override fun setInactiveMenuItems() {
        removeColleagueMenuItem.isDisable = true

        chatSearchMenuItem.isDisable = true
    }


    override fun setInactiveActionButtons() {
        findActionButton.isDisable = true
    }


    override fun setActiveMenuItems() {
        removeColleagueMenuItem.isDisable = false

        chatSearchMenuItem.isDisable = false
    }


    override fun setActiveActionButtons() {
        findActionButton.isDisable = false
    }


    /**
     * The password option is toggled on its own, so the by-request option stays usable whatever is
     * passed here.
     */
    fun setRemoteWithPasswordAvailable(available: Boolean) {
        remoteWithPasswordMenuButton.isDisable = !available
    }


    /**
     * Inserts before the last three items. Example: [callStart, sendFile, pin, separator,
     * createGroup, search, info] has size 7, so the item goes to index 4, right after the
     * separator.
     */
    override fun enableRemoveMenuItems() {
        moreMenuActions.add(moreMenuActions.size - 3, removeColleagueMenuItem)
    }


    override fun disableRemoveItems() {
        moreMenuActions.remove(removeColleagueMenuItem)
    }

}
