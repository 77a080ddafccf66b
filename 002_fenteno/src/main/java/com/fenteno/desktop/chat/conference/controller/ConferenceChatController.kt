/*
 * Controller for a conference chat screen in JavaFX: it builds the header action buttons (call,
 * find, "more" menu) and the menu items, and routes their clicks to the fragment. The header nodes
 * are staged in `actions` and the menu items in `moreMenuActions`. They reach the UI only when
 * showActions and showMenuActions copy them over. The menu-shaping methods insert items at fixed
 * indices, so they assume one of the five-item base lists from showCallMenuItemsWhenHasActiveCall
 * or showCallMenuItemsWhenNoActiveCall was set first. The result then depends on the order of the
 * later insertions.
 */
package com.fenteno.desktop.chat.conference.controller

import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.base.ui.utils.setVisibleAndManaged
import com.fenteno.desktop.chat.chat.base.cells.MessageCell
import com.fenteno.desktop.chat.chat.base.controller.BaseChatControllerWithMessage
import com.fenteno.desktop.chat.chat.base.views.flowlesschat.FlowlessView
import com.fenteno.desktop.chat.chat.base.views.quoteandeditpane.QuoteAndEditPane
import com.fenteno.desktop.chat.chat.base.views.suggestions.SuggestionCell
import com.fenteno.desktop.chat.chat.base.views.tagpane.TagListPane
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
import com.fenteno.desktop.emoji.IEmojiDecoder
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
 * Built through assisted injection: Factory.create supplies the fragment for each instance, and
 * Dagger injects every other argument.
 */
class ConferenceChatController @AssistedInject constructor(
    @Assisted fragment: ConferenceChatFragment,
    localeService: ILocale,
    logService: ILogService,
    context: IApplicationContext,
    emojiDecoder: IEmojiDecoder,
    dateTimeLocaleUtils: IDateTimeLocaleUtils,
    messageCellFactory: MessageCell.Factory,
    suggestionCellFactory: SuggestionCell.Factory,
    pinCarouselPanel: PinCarousel,
    messageField: RichInputField,
    quoteAndEditPanel: QuoteAndEditPane,
    tagListPanel: TagListPane,
    flowlessViewFactory: FlowlessView.Factory
) : BaseChatControllerWithMessage<ConferenceChatFragment, ConferenceChatController>(
    fragment, localeService, logService, context, messageCellFactory, suggestionCellFactory,
    pinCarouselPanel, emojiDecoder, dateTimeLocaleUtils, messageField, quoteAndEditPanel, tagListPanel, flowlessViewFactory
), IConferenceChatController {

    /**
     * Holds the call button with a transparent pane over it. The pane is added second, so it sits
     * on top. When shown, it carries the tooltip for the "deny conference call" key.
     */
    private val stackPaneCallActionButton = StackPane().also {
        it.setPrefWidth(40.0)
        it.setPrefHeight(40.0)
    }
    private val callActionButton = CallButton().also {
        it.setPrefWidth(40.0)
        it.setPrefHeight(40.0)
        // Starts in CALL_READY, the same state showCallActionWhenNoActiveCall sets.
        it.setState(CallButtonState.CALL_READY)
    }
    private val paneForTooltipCallActionButton = Pane().also {
        it.setPrefWidth(40.0)
        it.setPrefHeight(40.0)
        it.setBackground(Background.EMPTY)
        // Hidden and unmanaged until showTooltipMaxMembersCallRestriction makes it visible.
        setVisibleAndManaged(it, false)
        setLocalizedTooltip(it, "chat.action_deny_conf_call")
    }
    private val findActionButton = FindButton().also {
        it.setPrefWidth(40.0)
        it.setPrefHeight(40.0)
        it.setState(FindButtonState.NORMAL)
    }
    private val moreActionButton = MenuButton().also {
        it.styleClass.addAll("icon", "icon-chat-panel-more")
        it.setPrefWidth(26.0)
        it.setPrefHeight(40.0)
        setLocalizedTooltip(it, "chat.action_more")
    }
    private val callStartMenuItem = MenuItem().also {
        // Icons.get is called with a safe call, so a missing icon gives the ImageView a null image
        // and no graphic. The same applies to every menu item below.
        it.setGraphic(ImageView(Icons.get("context-menu-call-start")?.getActiveImage()))
    }
    private val callStopMenuItem = MenuItem().also {
        it.setGraphic(ImageView(Icons.get("context-menu-call-stop")?.getActiveImage()))
    }
    private val addGroupMenuItem = MenuItem().also {
        it.setGraphic(ImageView(Icons.get("context-menu-group-add")?.getActiveImage()))
    }
    private val exitFromMenuItem = MenuItem().also {
        it.setGraphic(ImageView(Icons.get("context-menu-group-exit")?.getActiveImage()))
    }
    private val closeGroupMenuItem = MenuItem().also {
        it.setGraphic(ImageView(Icons.get("context-menu-group-close")?.getActiveImage()))
    }
    private val infoMenuItem = MenuItem().also {
        it.setGraphic(ImageView(Icons.get("context-menu-information")?.getActiveImage()))
    }

    /**
     * Text for this and the other menu items is set later by setupLabels. Only this item has a
     * keyboard accelerator.
     */
    private val chatSearchMenuItem = MenuItem().also {
        it.setGraphic(ImageView(Icons.get("context-menu-chat-search")?.getActiveImage()))
        // Cmd+F on macOS and Ctrl+F on every other OS; both trigger the same search action as
        // clicking the item.
        it.setAccelerator(
            if (context.os == IApplicationContext.OS.MAC)
                KeyCodeCombination(KeyCode.F, KeyCombination.META_DOWN)
            else
                KeyCodeCombination(KeyCode.F, KeyCombination.CONTROL_DOWN)
        )
    }

    /**
     * Staged header nodes; setAllActionButtons or clearActions fill it, and showActions pushes it
     * to the header.
     */
    private val actions = FXCollections.observableArrayList<Node>()
    /**
     * Staged "more" menu items; showMenuActions copies them into moreActionButton, replacing
     * whatever was there.
     */
    private val moreMenuActions = FXCollections.observableArrayList<MenuItem>()

    /**
     * Runs after the property initializers above, so every button and item exists. The call button
     * must be stacked before listeners are bound, and labels are applied before the initial pin
     * state is shown.
     */
    init {
        title.styleClass.addAll("conference-chat-title", "icon")
        stackPaneCallActionButton.children.addAll(callActionButton, paneForTooltipCallActionButton)
        bindListeners()
        setupLabels()
        initMessagePanel()
        changePinState(fragment.isPinnedChat())
    }

    override fun setActiveSearchState() {
        findActionButton.setState(FindButtonState.SEARCH)
    }

    override fun setInactiveSearchState() {
        findActionButton.setState(FindButtonState.NORMAL)
    }

    /**
     * When the fragment reports that the message panel cannot be visible, the base behaviour runs.
     * Otherwise the info panel and feed are shown directly and the message panel is hidden.
     */
    override fun showChat() {
        if (!fragment.canVisibleMessagePanel()) {
            super.showChat()
        } else {
            infoPanel.isVisible = true
            chatFeed.isVisible = true
            hideMessagePanel()
        }
    }

    /**
     * Menu item texts are plain strings, not bindings, so they have to be re-translated on each
     * locale change.
     */
    override fun onLocaleChange() {
        super.onLocaleChange()
        setupLabels()
    }

    override fun bindListeners() {
        // Base listeners are bound first; the handlers below add the conference-specific ones.
        super.bindListeners()

        chatFeed.setOnForwardMessageEvent {
            // An empty selection forwards nothing. The target chat id is derived from the author
            // of the first selected message only.
            if (it.isNotEmpty()) {
                fragment.showForwardMessageDialog(
                    it,
                    fragment.getFullNameChatEntity(),
                    true,
                    fragment.getChatIdForForward(it.first().author.id),
                    fragment.getChatType()
                )
            }
        }

        chatFeed.setCanCreateTicket {
            fragment.getAccessToServiceDesk()
        }

        // Only the description reaches the ticket stage; the first callback argument is ignored.
        chatFeed.setOnTicketEvent { _, description ->
            fragment.showTicketStage(text = description)
        }

        callStartMenuItem.setOnAction { onMenuItemCallStartClick() }

        callStopMenuItem.setOnAction { onMenuItemCallStopClick() }

        infoMenuItem.setOnAction { onMenuItemInfoClick() }

        chatSearchMenuItem.setOnAction { fragment.onChatSearchMenuClick() }

        exitFromMenuItem.setOnAction { onMenuItemExitConferenceClick() }

        closeGroupMenuItem.setOnAction { onMenuItemCloseConferenceClick() }

        addGroupMenuItem.setOnAction { onMenuItemAddGroupClick() }

        pinMenuItem.setOnAction {
            // The pin state is re-read from the fragment after toggling, rather than flipped
            // locally, so the menu reflects what the fragment actually stored.
            fragment.pinChat()
            changePinState(fragment.isPinnedChat())
        }

        callActionButton.setOnStartCallClick {
            onActionCallStartClick(it)
        }

        callActionButton.setOnStopCallClick {
            onActionCallStopClick()
        }

        findActionButton.setOnStartSearchClick { fragment.onChatSearchMenuClick() }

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

    /**
     * Full header: call button (with its tooltip overlay), search and more menu. clearActions
     * stages the same set without the call button.
     */
    override fun setAllActionButtons() {
        actions.setAll(
            stackPaneCallActionButton,
            findActionButton,
            moreActionButton
        )
    }

    override fun showActions() {
        // The staged list is spread into fillActions in its current order, which becomes the
        // left-to-right order.
        fillActions(*actions.toTypedArray())
    }

    fun showTitleIcon(isClosed: Boolean) {
        // Both variants are removed first so the title never carries both icon classes at once.
        title.styleClass.removeAll("icon-conference", "icon-conference-closed")
        title.styleClass.add(if (isClosed) "icon-conference-closed" else "icon-conference")
    }

    fun showMenuActions() {
        // Cleared and refilled rather than bound, so later edits to moreMenuActions appear only
        // after another call here.
        moreActionButton.items.clear()
        moreActionButton.items.addAll(moreMenuActions)
    }

    fun showMessagePanel() {
        setVisibleAndManaged(bottomPanel, true)
    }

    override fun showCallActionWhenHasActiveCall() {
        callActionButton.setState(CallButtonState.CALL_ACTIVE)
    }

    override fun showCallMenuItemsWhenHasActiveCall() {
        // Base layout: index 0 call item, 1 send file, 2 pin, 3 search, 4 info. The fixed-index
        // inserts below rely on this order.
        moreMenuActions.setAll(
            callStopMenuItem,
            sendFileMenuItem,
            pinMenuItem,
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
            chatSearchMenuItem,
            infoMenuItem
        )
    }

    override fun addConnectionSeparatorMenuItem() {
        // Needs at least three items, or add throws. On a five-item base, the separator goes
        // between pin and search.
        moreMenuActions.add(3, SeparatorMenuItem())
    }

    override fun addInformationSeparatorMenuItem() {
        // Needs at least four items, or the index goes negative. On a five-item base, index 1 is
        // send file, so the separator is inserted at 2, between send file and pin. When a
        // separator already sits fourth from the end, nothing is added.
        if (moreMenuActions[moreMenuActions.size - 4] !is SeparatorMenuItem) {
            moreMenuActions.add(moreMenuActions.size - 3, SeparatorMenuItem())
        }
    }

    override fun clearActions() {
        actions.setAll(findActionButton, moreActionButton)
    }

    override fun clearMenuItems() {
        moreMenuActions.setAll(chatSearchMenuItem)
    }

    override fun showExitFromGroupMenuItem(meInCall: Boolean, xmppConnected: Boolean) {
        // Inserted before the last two items; on a five-item base it lands at index 3, after pin
        // and before search. Disabled while the user is in the call or XMPP is down.
        // setActiveMenuItems and setInactiveMenuItems later override this flag.
        moreMenuActions.add(moreMenuActions.size - 2, exitFromMenuItem)
        exitFromMenuItem.isDisable = meInCall || !xmppConnected
    }

    override fun showCloseGroupMenuItem(hasActiveCall: Boolean, xmppConnected: Boolean) {
        // Same insertion point as the exit item. Disabled while any call is active or XMPP is
        // down.
        moreMenuActions.add(moreMenuActions.size - 2, closeGroupMenuItem)
        closeGroupMenuItem.isDisable = hasActiveCall || !xmppConnected
    }

    override fun enableAddGroupAction() {
        // On a five-item base this puts the add item between pin and search.
        moreMenuActions.add(3, addGroupMenuItem)
    }

    override fun showTooltipCall() {
        // Sets the tooltip on the button itself, separate from the restriction tooltip on the
        // overlay pane.
        setLocalizedTooltip(callActionButton, "chat.action_call")
    }

    override fun showTooltipMaxMembersCallRestriction() {
        setVisibleAndManaged(paneForTooltipCallActionButton, true)
    }

    override fun hideTooltipMaxMembersCallRestriction() {
        setVisibleAndManaged(paneForTooltipCallActionButton, false)
    }

    override fun enableCallStartActions() {
        // The restriction overlay is hidden as well, so an enabled call button never sits under
        // the deny tooltip.
        setVisibleAndManaged(paneForTooltipCallActionButton, false)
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

    override fun onTittleClick() {
        // A title click opens the same side info panel as the info menu item.
        onMenuItemInfoClick()
    }

    override fun setActiveMenuItems() {
        // Only the exit and search items are toggled here; the other items keep their own disabled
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
        // Focus is requested before the button check, so any mouse button moves focus, but only
        // the primary button acts.
        requestFocus()
        if (event.button == MouseButton.PRIMARY) {
            // Shift + primary click starts an echo test call instead of a regular one
            if (event.isShiftDown) {
                fragment.onEchoTestCallAction()
            } else {
                fragment.onCallStartAction()
            }
        }
    }

    private fun onActionCallStopClick() = fragment.onCallStopAction()

    private fun onMenuItemCallStartClick() {
        // Unlike the header button, the menu item has no Shift variant and always starts a regular
        // call.
        requestFocus()
        fragment.onCallStartAction()
    }

    private fun onMenuItemCallStopClick() = fragment.onCallStopAction()

    private fun onMenuItemInfoClick() {
        requestFocus()
        fragment.onSideInfoMenuItemClick()
    }

    private fun onMenuItemExitConferenceClick() = fragment.onExitConferenceMenuClick()

    private fun onMenuItemCloseConferenceClick() = fragment.onConferenceCloseMenuClick()

    private fun onMenuItemAddGroupClick() = fragment.onAddMembersToGroup()

    /**
     * Dagger generates the implementation; callers pass only the fragment.
     */
    @AssistedFactory
    interface Factory {
        fun create(@Assisted fragment: ConferenceChatFragment): ConferenceChatController
    }

}
