/*
 * Builds the header controls of a conference chat on top of the shared chat controller: a call
 * button, a find button and a "more" menu button, plus the menu items that fill that menu. Callers
 * set the state through the interface overrides, which rewrite two observable lists: actions for
 * the header buttons and moreMenuActions for the menu entries. showActions and showMenuActions
 * then copy those lists into the visible UI. Clicks on buttons and menu items are wired in
 * bindListeners and passed on to the fragment. Several menu inserts compute their position from
 * the current list size, so they depend on which setAll call built the list and on the order of
 * later inserts.
 */
package com.fenteno.desktop.chat.conference.controller

import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.base.ui.utils.setVisibleAndManaged
import com.fenteno.desktop.chat.chat.base.cells.MessageCell
import com.fenteno.desktop.chat.chat.base.controller.BaseChatControllerWithMessage
import com.fenteno.desktop.chat.chat.base.views.flowlesschat.FlowlessView
import com.fenteno.desktop.chat.chat.base.views.quoteandeditpane.QuoteAndEditPane
import com.fenteno.desktop.chat.chat.base.views.suggestions.SuggestionCell
import com.fenteno.desktop.chat.conference.fragment.ConferenceChatFragment
import com.fenteno.desktop.chat.conference.interfaces.controller.IConferenceChatController
import com.fenteno.desktop.chat.ui.components.buttons.CallButton
import com.fenteno.desktop.chat.ui.components.buttons.FindButton
import com.fenteno.desktop.chat.ui.components.carousel.PinCarousel
import com.fenteno.desktop.chat.ui.components.controls.inputfield.RichInputField
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.core.data.enums.CallButtonState
import com.fenteno.desktop.core.data.enums.FindButtonState
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Icons
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import javafx.collections.FXCollections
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

/**
 * Built through the assisted Factory below, which supplies the fragment at call time; every other
 * dependency is injected and passed straight to the base class.
 */
class ConferenceChatController @AssistedInject constructor(
    @Assisted fragment: ConferenceChatFragment,
    localeService: ILocale,
    logService: ILogService,
    context: IApplicationContext,
    dateTimeLocaleUtils: IDateTimeLocaleUtils,
    messageCellFactory: MessageCell.Factory,
    suggestionCellFactory: SuggestionCell.Factory,
    pinCarouselPanel: PinCarousel,
    messageField: RichInputField,
    quoteAndEditPanel: QuoteAndEditPane,
    flowlessViewFactory: FlowlessView.Factory,
) : BaseChatControllerWithMessage<
        ConferenceChatFragment,
        ConferenceChatController
        >(
    fragment,
    localeService,
    logService,
    context,
    messageCellFactory,
    suggestionCellFactory,
    pinCarouselPanel,
    dateTimeLocaleUtils,
    messageField,
    quoteAndEditPanel,
    flowlessViewFactory
),
    IConferenceChatController {

    // Holds the call button and the restriction overlay in one slot, so the overlay sits exactly
    // over the button.
    private val stackPaneCallActionButton = StackPane().apply {
        prefWidth = 40.0
        prefHeight = 40.0
    }
    private val callActionButton = CallButton().apply {
        prefWidth = 40.0
        prefHeight = 40.0
        state = CallButtonState.CALL_READY
    }
    // Transparent overlay over the call button that carries the call restriction tooltip
    private val paneForTooltipCallActionButton = Pane().apply {
        prefWidth = 40.0
        prefHeight = 40.0
        background = Background.EMPTY
        // Starts hidden. Because it is added after the button in the stack, it lies on top of the
        // button when shown, so hovering there shows the restriction tooltip.
        setVisibleAndManaged(false)
        setLocalizedTooltip("chat.action_deny_conf_call")
    }
    private val findActionButton = FindButton().apply {
        prefWidth = 40.0
        prefHeight = 40.0
        state = FindButtonState.NORMAL
    }
    // Its items are replaced only by showMenuActions, never directly by the state methods.
    private val moreActionButton = MenuButton().apply {
        styleClass.addAll("icon", "icon-chat-panel-more")
        prefWidth = 26.0
        prefHeight = 40.0
        setLocalizedTooltip("chat.action_more")
    }
    private val callStartMenuItem = MenuItem().apply {
        graphic = ImageView(Icons.get("context-menu-call-start")?.activeImage)
    }
    private val callStopMenuItem = MenuItem().apply {
        graphic = ImageView(Icons.get("context-menu-call-stop")?.activeImage)
    }
    private val addGroupMenuItem = MenuItem().apply {
        graphic = ImageView(Icons.get("context-menu-group-add")?.activeImage)
    }
    private val exitFromMenuItem = MenuItem().apply {
        graphic = ImageView(Icons.get("context-menu-group-exit")?.activeImage)
    }
    private val closeGroupMenuItem = MenuItem().apply {
        graphic = ImageView(Icons.get("context-menu-group-close")?.activeImage)
    }
    private val infoMenuItem = MenuItem().apply {
        graphic = ImageView(Icons.get("context-menu-information")?.activeImage)
    }
    private val chatSearchMenuItem = MenuItem().apply {
        graphic = ImageView(Icons.get("context-menu-chat-search")?.activeImage)
        // Command+F on macOS and Ctrl+F elsewhere, so the shortcut matches the platform's usual
        // search key.
        accelerator = if (context.os == IApplicationContext.OS.MAC) {
            KeyCodeCombination(KeyCode.F, KeyCombination.META_DOWN)
        } else KeyCodeCombination(
            KeyCode.F,
            KeyCombination.CONTROL_DOWN
        )
    }
    // Staging list for the header buttons; fillActions shows it only when showActions runs.
    private val actions = FXCollections.observableArrayList<Node>()
    // Staging list for the "more" menu. Its order matters because later inserts use fixed or
    // size-relative indexes.
    private val moreMenuActions = FXCollections.observableArrayList<MenuItem>()

    // The property initializers above run before this block, so the fields are already built when
    // bindListeners and setupLabels use them.
    init {
        title.styleClass.addAll("conference-chat-title", "icon")
        stackPaneCallActionButton.children.addAll(
            callActionButton,
            paneForTooltipCallActionButton
        )

        bindListeners()
        setupLabels()
        initMessagePanel()
        // Syncs the pin menu item with the fragment's stored pin state when the controller is
        // created.
        changePinState(fragment.isPinnedChat())
    }

    override fun setActiveSearchState() {
        findActionButton.state = FindButtonState.SEARCH
    }

    override fun setInactiveSearchState() {
        findActionButton.state = FindButtonState.NORMAL
    }

    override fun showChat() {
        // When canVisibleMessagePanel is false, the base behavior is used. Otherwise only the info
        // panel and the feed are made visible, and the message panel is hidden.
        if (!fragment.canVisibleMessagePanel()) {
            super.showChat()
        } else {
            infoPanel.isVisible = true
            chatFeed.isVisible = true
            hideMessagePanel()
        }
    }

    override fun onLocaleChange() {
        super.onLocaleChange()
        // Menu texts are set once through tr, so they must be set again after every locale change.
        setupLabels()
    }

    override fun bindListeners() {
        super.bindListeners()
        chatFeed.setOnForwardMessageEvent {
            // An empty selection is ignored. The target chat id comes from the author of the first
            // selected message.
            if (it.isNotEmpty()) {
                fragment.showForwardMessageDialog(
                    it,
                    fragment.getFullNameChatEntity(),
                    true,
                    fragment.getChatIdForForward(it.first().author.id),
                    fragment.chatType
                )
            }
        }
        callStartMenuItem.setOnAction {
            onMenuItemCallStartClick()
        }
        callStopMenuItem.setOnAction { onMenuItemCallStopClick() }
        infoMenuItem.setOnAction { onMenuItemInfoClick() }
        chatSearchMenuItem.setOnAction { fragment.onChatSearchMenuClick() }
        exitFromMenuItem.setOnAction {
            onMenuItemExitConferenceClick()
        }
        closeGroupMenuItem.setOnAction {
            onMenuItemCloseConferenceClick()
        }
        addGroupMenuItem.setOnAction {
            onMenuItemAddGroupClick()
        }
        pinMenuItem.setOnAction {
            fragment.pinChat()
            // Reads the pin state back after pinChat, so the menu shows the result rather than the
            // state the click assumed.
            changePinState(fragment.isPinnedChat())
        }
        // Receives the mouse event so the handler can tell the mouse button and whether Shift was
        // held.
        callActionButton.onStartCallClick = {
            onActionCallStartClick(it)
        }
        callActionButton.onStopCallClick = {
            onActionCallStopClick()
        }
        findActionButton.onStartSearchClick = { fragment.onChatSearchMenuClick() }
        findActionButton.setOnStopSearchClick { fragment.onStopChatSearchMenuClick() }
    }

    private fun setupLabels() {
        callStartMenuItem.text = localeService.tr("chat.action_call")
        callStopMenuItem.text = localeService.tr("chat.action_call_active")
        addGroupMenuItem.text = localeService.tr("chat.action_add_to_group")
        exitFromMenuItem.text = localeService.tr("chat.action_exit_from_group")
        closeGroupMenuItem.text = localeService.tr("chat.side_conference_close")
        infoMenuItem.text = localeService.tr("chat.action_info")
        chatSearchMenuItem.text = localeService.tr("chat.action_chat_search")
    }

    override fun setAllActionButtons() {
        // Adds the stack pane, not the bare call button, so the restriction overlay stays with the
        // button.
        this.actions.setAll(stackPaneCallActionButton, findActionButton, moreActionButton)
    }

    override fun showActions() {
        // Spreads the list into the vararg; fillActions receives a snapshot of the list at this
        // moment.
        fillActions(*this.actions.toTypedArray())
    }

    fun showTitleIcon(isClosed: Boolean) {
        // Removes both icon classes first, so exactly one remains whatever the previous state was.
        title.styleClass.removeAll("icon-conference", "icon-conference-closed")
        if (isClosed) {
            title.styleClass.add("icon-conference-closed")
        } else {
            title.styleClass.add("icon-conference")
        }
    }

    fun showMenuActions() {
        // Copies the entries at this moment; later changes to moreMenuActions stay hidden until
        // this runs again.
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
        // Base layout of five entries: index 0 call, 1 send file, 2 pin, 3 search, 4 info. The
        // fixed and size-relative inserts below are computed against this layout.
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
        // On the five-entry base list, index 3 places the separator between pin and search.
        moreMenuActions.add(3, SeparatorMenuItem())
    }

    override fun addInformationSeparatorMenuItem() {
        // Expects at least four entries. For example, on the five-entry base list it checks index
        // 1 (send file), and because that is no separator it inserts at index 2, giving call, send
        // file, separator, pin, search, info.
        if (moreMenuActions[moreMenuActions.size - 4] !is SeparatorMenuItem) {
            moreMenuActions.add(moreMenuActions.size - 3, SeparatorMenuItem())
        }
    }

    override fun clearActions() {
        // Leaves out the call slot, so only find and more are shown after the next showActions.
        actions.setAll(findActionButton, moreActionButton)
    }

    override fun clearMenuItems() {
        // After this, only search remains, so a later addInformationSeparatorMenuItem would index
        // below zero.
        moreMenuActions.setAll(
            chatSearchMenuItem
        )
    }

    override fun showExitFromGroupMenuItem(meInCall: Boolean, xmppConnected: Boolean) {
        // Inserts before the last two entries. On the five-entry base list that is index 3, just
        // before search and info.
        moreMenuActions.add(
            moreMenuActions.size - 2,
            exitFromMenuItem
        )
        // The item is still shown but disabled while the user is in a call or XMPP is not
        // connected.
        exitFromMenuItem.isDisable = meInCall || !xmppConnected
    }

    override fun showCloseGroupMenuItem(hasActiveCall: Boolean, xmppConnected: Boolean) {
        // Uses the same size-2 position as the exit item, so whichever of the two is added later
        // ends up closer to search.
        moreMenuActions.add(
            moreMenuActions.size - 2,
            closeGroupMenuItem
        )
        // Disabled while any call is active or XMPP is not connected.
        closeGroupMenuItem.isDisable = hasActiveCall || !xmppConnected
    }

    override fun enableAddGroupAction() {
        // Uses the fixed index 3, so its final place depends on whether separators or other items
        // were inserted before it.
        moreMenuActions.add(3, addGroupMenuItem)
    }

    override fun showTooltipCall() {
        callActionButton.setLocalizedTooltip("chat.action_call")
    }

    override fun showTooltipMaxMembersCallRestriction() {
        paneForTooltipCallActionButton.setVisibleAndManaged(true)
    }

    override fun hideTooltipMaxMembersCallRestriction() {
        paneForTooltipCallActionButton.setVisibleAndManaged(false)
    }

    override fun enableCallStartActions() {
        // Also hides the restriction overlay, so the button itself gets hover and clicks again.
        paneForTooltipCallActionButton.setVisibleAndManaged(false)
        callActionButton.isDisable = false
    }

    override fun enableCallStartMenuItems() {
        callStartMenuItem.isDisable = false
    }

    override fun disableCallStartActions() {
        // Leaves the overlay's visibility as it is; only the enable path hides it.
        callActionButton.isDisable = true
    }

    override fun disableCallStartMenuItems() {
        callStartMenuItem.isDisable = true
    }

    // A click on the title opens the same side info as the info menu item.
    override fun onTittleClick() {
        onMenuItemInfoClick()
    }

    override fun setActiveMenuItems() {
        // Only exit and search are switched here; the other menu items keep their own disabled
        // state.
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

    private fun onActionCallStartClick(event: MouseEvent) {
        // Focus moves to the controller before any action. Only the primary button acts: Shift
        // plus click starts an echo test call, and a plain click starts a normal call.
        this.requestFocus()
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
        // Unlike the button handler, the menu path has no echo test option and always starts a
        // normal call.
        this.requestFocus()
        fragment.onCallStartAction()
    }

    private fun onMenuItemCallStopClick() {
        fragment.onCallStopAction()
    }

    private fun onMenuItemInfoClick() {
        this.requestFocus()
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

    // Dagger generates this factory, and create passes the given fragment to the assisted
    // constructor parameter.
    @AssistedFactory
    interface Factory {
        fun create(@Assisted fragment: ConferenceChatFragment): ConferenceChatController
    }
}
