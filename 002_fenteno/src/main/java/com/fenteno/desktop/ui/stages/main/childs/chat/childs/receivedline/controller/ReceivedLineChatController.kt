/*
 * Runs the chat panel for a received line. It builds the header buttons (call, find, more) and a
 * bot menu pane placed under the message field, and routes their clicks to the fragment. The
 * fragment then calls back the show, set, enable and disable methods to update button states and
 * the contents of the more menu. The more menu is first assembled in a staging list, one of the
 * call-state item sets followed by optional separators, and only reaches the menu button when
 * showMenuActions copies it over.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.childs.receivedline.controller

import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.ui.utils.setVisibleAndManaged
import com.fenteno.desktop.data.enums.CallButtonState
import com.fenteno.desktop.data.enums.FindButtonState
import com.fenteno.desktop.data.enums.TreatmentQuality
import com.fenteno.desktop.ui.custom.controls.buttons.CallButton
import com.fenteno.desktop.ui.custom.controls.buttons.FindButton
import com.fenteno.desktop.ui.interfaces.actions.IChatListActions
import com.fenteno.desktop.ui.stages.main.childs.chat.base.controller.BaseChatControllerWithMessage
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.receivedline.fragment.ReceivedLineChatFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.views.BotMenuPane
import com.sun.jna.Platform

import javafx.collections.FXCollections
import javafx.collections.ObservableList
import javafx.event.ActionEvent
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

/**
 * Members used here but not declared, such as bottomPanel, buttonShowBotMenu, sendFileMenuItem,
 * pinMenuItem, chatFeed and suggestionListView, come from the base controller.
 */
class ReceivedLineChatController(fragment: ReceivedLineChatFragment) :
    BaseChatControllerWithMessage<ReceivedLineChatFragment, ReceivedLineChatController>(fragment), IChatListActions {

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
    private val moreActionButton: MenuButton = MenuButton().apply {
        styleClass.addAll("icon", "icon-chat-panel-more")
        prefWidth = 26.0
        prefHeight = 40.0
        setLocalizedTooltip( this, "chat.action_more")
    }
    /**
     * Each bot menu click is passed to the inherited onMenuClick.
     */
    private val botMenuPanel: BotMenuPane = BotMenuPane { onMenuClick(it) }.apply {
        id = "botMenuPanel"
    }

    /**
     * Holds the three header nodes in display order; showActions hands them to fillActions.
     */
    private val actions: ObservableList<Node> = FXCollections.observableArrayList()
    /**
     * Staging list for the more menu; changes here stay off screen until showMenuActions runs.
     */
    private val moreMenuActions: ObservableList<MenuItem> = FXCollections.observableArrayList()
    private val callStartMenuItem: MenuItem = MenuItem().apply { graphic = ImageView(Icons["context-menu-call-start"]?.activeImage) }
    private val callStopMenuItem: MenuItem = MenuItem().apply { graphic = ImageView(Icons["context-menu-call-stop"]?.activeImage) }
    private val infoMenuItem: MenuItem = MenuItem().apply { graphic = ImageView(Icons["context-menu-information"]?.activeImage) }
    private val deleteLineItem: MenuItem = MenuItem().apply { graphic = ImageView(Icons["context-menu-line-delete"]?.activeImage) }
    private val chatSearchMenuItem: MenuItem = MenuItem().apply {
        graphic = ImageView(Icons["context-menu-chat-search"]?.activeImage)
        // The chat search shortcut is Cmd+F on macOS and Ctrl+F on other platforms.
        accelerator = if (Platform.isMac()) {
            KeyCodeCombination(KeyCode.F, KeyCombination.META_DOWN)
        } else {
            KeyCodeCombination(KeyCode.F, KeyCombination.CONTROL_DOWN)
        }
    }

    /**
     * The actions list is filled before anything can show it, and handlers are bound before the
     * labels are set. initMessagePanel attaches the bot menu, and the pin item starts in the
     * fragment's pin state.
     */
    init {
        actions.setAll(callActionButton, findActionButton, moreActionButton)
        bindListeners()
        setupLabels()
        initMessagePanel()
        suggestionListView.items = fragment.suggestionsList
        changePinState(fragment.isPinnedChat)
    }

    /**
     * Shows both the toggle button and the open menu, then refreshes the message field's top
     * border to match.
     */
    fun forceShowBotMenu() {
        buttonShowBotMenu.setVisibleAndManaged(true)
        showBotMenu(true)
        messageFieldAddTopBorder()
    }

    fun hideBotMenuWithButton() {
        buttonShowBotMenu.setVisibleAndManaged(false)
        showBotMenu(false)
        messageFieldAddTopBorder()
    }

    /**
     * Runs after the base setup so the bot menu takes the bottom slot of the bottom panel.
     */
    override fun initMessagePanel(){
        super.initMessagePanel()
        bottomPanel.bottom = botMenuPanel
    }

    override fun bindListeners() {
        super.bindListeners()
        callStartMenuItem.onAction = EventHandler<ActionEvent> { onMenuItemCallStartClick() }
        callStopMenuItem.onAction = EventHandler<ActionEvent> { onMenuItemCallStopClick() }
        infoMenuItem.onAction = EventHandler<ActionEvent> { onMenuItemInfoClick() }
        deleteLineItem.onAction = EventHandler<ActionEvent> { onMenuItemDeleteLine() }
        chatSearchMenuItem.onAction = EventHandler<ActionEvent> { fragment.onChatSearchMenuClick() }
        // After the fragment toggles the pin, isPinnedChat is read back so the item shows the
        // fragment's actual state.
        pinMenuItem.onAction = EventHandler<ActionEvent> {
            fragment.pinChat()
            changePinState(fragment.isPinnedChat)
        }
        findActionButton.setOnStartSearchClick { _: MouseEvent -> fragment.onChatSearchMenuClick() }
        findActionButton.setOnStopSearchClick { fragment.onStopChatSearchMenuClick() }
        // Passes the raw mouse event so onActionCallStartClick can check the button and Shift.
        callActionButton.setOnStartCallClick { onActionCallStartClick(it) }
        callActionButton.setOnStopCallClick { onActionCallStopClick() }
        buttonShowBotMenu.setOnMouseLeftClicked { fragment.onShowBotMenuClick() }
        chatFeed.apply {
            setNotificationPartnerClick { partnerId: String -> fragment.notificationPartnerButtonClick(partnerId) }
            setOnQualityRated { messId: String, quality: TreatmentQuality ->
                fragment.handleTreatmentQualitySelection(
                    messId,
                    quality
                )
            }
            // The ticket id and the chat description may be null, and the chat and user ids come
            // from the fragment at click time.
            setOnTicketEvent { ticketID: String?, descriptionFromChat: String? ->
                fragment.showTicketStage(
                    ticketID,
                    fragment.chatId,
                    fragment.currentUserId,
                    descriptionFromChat
                )
            }
        }
        chatFeed.setSendPartnerNotificationStat { notificationId: String -> fragment.sendPartnerNotificationStat(notificationId) }
    }

    override fun setActiveSearchState() {
        findActionButton.state = FindButtonState.SEARCH
    }

    override fun setInactiveSearchState() {
        findActionButton.state = FindButtonState.NORMAL
    }

    fun showBotMenu(isShow: Boolean) {
        botMenuPanel.setBotMenuVisible(isShow)
        // The toggle icon swaps between its open and closed images to match the menu's visibility.
        buttonShowBotMenu.icon = if (isShow) Icons["message-panel-bot-menu-open"] else Icons["message-panel-bot-menu"]
    }

    /**
     * Menu labels are read from tr only when set, so they are set again after the language
     * changes.
     */
    override fun onLocaleChange() {
        super.onLocaleChange()
        setupLabels()
    }

    override fun showActions() {
        fillActions(*actions.toTypedArray())
    }

    /**
     * Replaces the menu contents, so this runs after the staging list is built and after any
     * separators are inserted.
     */
    fun showMenuActions(){
        moreActionButton.items.clear()
        moreActionButton.items.addAll(moreMenuActions)
    }

    override fun showCallActionWhenHasActiveCall() {
        callActionButton.state = CallButtonState.CALL_ACTIVE
    }

    override fun showCallMenuItemsWhenHasActiveCall() {
        // Six items: the call item at index 0 is the stop variant. Index 3 holds deleteLineItem,
        // which addConnectionSeparatorMenuItem relies on.
        moreMenuActions.setAll(
            callStopMenuItem,
            sendFileMenuItem,
            pinMenuItem,
            deleteLineItem,
            chatSearchMenuItem,
            infoMenuItem
        )
    }

    override fun showCallActionWhenNoActiveCall() {
        callActionButton.state = CallButtonState.CALL_READY
    }

    override fun showCallMenuItemsWhenNoActiveCall() {
        // Same layout as the active-call set, with the start variant at index 0.
        moreMenuActions.setAll(
            callStartMenuItem,
            sendFileMenuItem,
            pinMenuItem,
            deleteLineItem,
            chatSearchMenuItem,
            infoMenuItem
        )
    }

    override fun addConnectionSeparatorMenuItem() {
        // Needs one of the six-item sets first. For example, [start, sendFile, pin, delete,
        // search, info] becomes [start, sendFile, pin, SEP, delete, search, info]. Each call adds
        // another separator.
        moreMenuActions.add(3, SeparatorMenuItem())
    }

    // Puts a separator before the last two items unless one is already there
    override fun addInformationSeparatorMenuItem() {
        // Needs at least three items. With the seven-item list above, index 4 is delete, not a
        // separator, so a separator goes in at index 5, before search and info. On a second call,
        // index 5 is that separator and nothing is added.
        if (moreMenuActions[moreMenuActions.size - 3] !is SeparatorMenuItem) {
            moreMenuActions.add(moreMenuActions.size - 2, SeparatorMenuItem())
        }
    }

    override fun enableCallStartActions() {
        // The header call button and the start call menu item are enabled separately, each by its
        // own method.
        callActionButton.disable = false
    }

    override fun enableCallStartMenuItems() {
        callStartMenuItem.disable = false
    }

    override fun disableCallStartActions() {
        callActionButton.disable = true
    }

    override fun disableCallStartMenuItems() {
        callStartMenuItem.disable = true
    }

    override fun setActiveMenuItems() {
        // Only the delete and search items are toggled here; the find button has its own methods.
        deleteLineItem.disable = false
        chatSearchMenuItem.disable = false
    }

    override fun setInactiveMenuItems() {
        deleteLineItem.disable = true
        chatSearchMenuItem.disable = true
    }

    override fun setActiveActionButtons() {
        findActionButton.disable = false
    }

    override fun setInactiveActionButtons() {
        findActionButton.disable = true
    }

    private fun setupLabels() {
        infoMenuItem.text = tr("chat.action_info")
        callStopMenuItem.text = tr("chat.action_call_active")
        callStartMenuItem.text = tr("chat.action_call")
        deleteLineItem.text = tr("chat.disconnect_line")
        chatSearchMenuItem.text = tr("chat.action_chat_search")
    }

    /**
     * A title click opens the same side info as the info menu item.
     */
    override fun onTittleClick() {
        onMenuItemInfoClick()
    }

    private fun onActionCallStartClick(event: MouseEvent) {
        // Only the primary button reacts; Shift+click starts an echo test call instead of a normal
        // one.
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

    private fun onMenuItemCallStartClick() {
        // The menu path has no Shift check, so it always starts a normal call.
        fragment.onCallStartAction()
    }

    private fun onMenuItemCallStopClick() {
        fragment.onCallStopAction()
    }

    private fun onMenuItemInfoClick() {
        fragment.onSideInfoMenuItemClick()
    }

    private fun onMenuItemDeleteLine() {
        fragment.onDeleteLine()
    }

    fun isSameBotMenu(newBotMenu: ArrayList<List<String>>): Boolean {
        return botMenuPanel.isSameBotMenu(newBotMenu)
    }

    fun setNewBotMenu(newBotMenu: ArrayList<List<String>>) {
        botMenuPanel.setNewBotMenu(newBotMenu)
    }

    fun setButtonShowBotMenuVisibility(isNotEmptyBotMenuData: Boolean) {
        // The button is also made unmanaged, so when hidden it takes no layout space.
        buttonShowBotMenu.setVisibleAndManaged(isNotEmptyBotMenuData)
    }

    fun setBotMenuDefaultHeight() {
        botMenuPanel.apply {
            setDefaultHeight()
        }
    }

    fun isBotMenuVisible(): Boolean {
        return botMenuPanel.isBotMenuVisible()
    }

    override fun onDestroy() {
        // The bot menu pane is destroyed before the base controller's teardown.
        botMenuPanel.onDestroy()
        super.onDestroy()
    }
}
