/*
 * Builds the toolbar buttons and the "more" overflow menu for a colleague chat, and sends every
 * click, menu action and forward request on to the fragment. The fragment drives what is shown by
 * calling the interface methods. A call-state method first resets moreMenuActions to a six-item
 * base list. Later calls insert RDA, add or remove items and separators at fixed indexes into that
 * list. showMenuActions then copies the list into the more button, and showActions hands the
 * toolbar nodes in actions to fillActions. Menu labels come from the locale service and are
 * rewritten on each locale change.
 */
package com.fenteno.desktop.chat.colleague.controller

import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.chat.chat.base.cells.MessageCell
import com.fenteno.desktop.chat.chat.base.controller.BaseChatControllerWithMessage
import com.fenteno.desktop.chat.chat.base.views.flowlesschat.FlowlessView
import com.fenteno.desktop.chat.chat.base.views.quoteandeditpane.QuoteAndEditPane
import com.fenteno.desktop.chat.chat.base.views.suggestions.SuggestionCell
import com.fenteno.desktop.chat.colleague.fragment.ColleagueChatFragment
import com.fenteno.desktop.chat.colleague.interfaces.controller.IColleagueChatController
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.ui.components.buttons.CallButton
import com.fenteno.desktop.chat.ui.components.buttons.FindButton
import com.fenteno.desktop.chat.ui.components.buttons.RdaButton
import com.fenteno.desktop.chat.ui.components.carousel.PinCarousel
import com.fenteno.desktop.chat.ui.components.controls.inputfield.RichInputField
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.core.data.enums.CallButtonState
import com.fenteno.desktop.core.data.enums.FindButtonState
import com.fenteno.desktop.core.data.enums.RdaButtonState
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Icons
import com.fenteno.rda.core.data.enums.RdaQueryType

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import javafx.collections.FXCollections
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

/**
 * The fragment is supplied at creation through Factory, and every other dependency is injected.
 * Most dependencies are passed straight to the base controller, and the members localeService,
 * fragment, chatFeed, sendFileMenuItem and pinMenuItem used below are all inherited from it.
 */
class ColleagueChatController @AssistedInject constructor(
    @Assisted fragment: ColleagueChatFragment,
    localeService: ILocale,
    logService: ILogService,
    context: IApplicationContext,
    dateTimeLocaleUtils: IDateTimeLocaleUtils,
    messageCellFactory: MessageCell.Factory,
    suggestionCellFactory: SuggestionCell.Factory,
    pinCarouselPanel: PinCarousel,
    messageField: RichInputField,
    quoteAndEditPanel: QuoteAndEditPane,
    flowlessViewFactory: FlowlessView.Factory
) : BaseChatControllerWithMessage<ColleagueChatFragment, ColleagueChatController>(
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
), IColleagueChatController {

    /**
     * The three toolbar buttons share a 40×40 size and start in their idle states: call ready,
     * search normal, remote ready.
     */
    private val callActionButton: CallButton = CallButton().apply {
        prefWidth = 40.0
        prefHeight = 40.0
    }.also { it.state = CallButtonState.CALL_READY }
    private val findActionButton: FindButton = FindButton().apply {
        prefWidth = 40.0
        prefHeight = 40.0
    }.also { it.state = FindButtonState.NORMAL }
    private val rdaActionButton = RdaButton().apply {
        prefWidth = 40.0
        prefHeight = 40.0
    }.also { it.state = RdaButtonState.REMOTE_READY }
    /**
     * This button is narrower than the action buttons. Its items are never set here directly;
     * showMenuActions replaces them from moreMenuActions.
     */
    private val moreActionButton = MenuButton().apply {
        styleClass.addAll("icon", "icon-chat-panel-more")
        prefWidth = 26.0
        prefHeight = 40.0
    }.also { it.setLocalizedTooltip("chat.action_more") }

    /**
     * Each icon is looked up by key with a safe call, so a key missing from Icons passes null to
     * the ImageView.
     */
    private val addColleagueMenuItem: MenuItem =
        MenuItem().apply { graphic = ImageView(Icons["context-menu-colleague-add-to-list"]?.activeImage) }
    private val callStartMenuItem: MenuItem =
        MenuItem().apply { graphic = ImageView(Icons["context-menu-call-start"]?.activeImage) }
    private val callStopMenuItem: MenuItem =
        MenuItem().apply { graphic = ImageView(Icons["context-menu-call-stop"]?.activeImage) }
    private val createGroupMenuItem: MenuItem =
        MenuItem().apply { graphic = ImageView(Icons["context-menu-create-group"]?.activeImage) }
    private val infoMenuItem: MenuItem =
        MenuItem().apply { graphic = ImageView(Icons["context-menu-information"]?.activeImage) }
    private val removeColleagueMenuItem: MenuItem =
        MenuItem().apply { graphic = ImageView(Icons["context-menu-colleague-remove-from-list"]?.activeImage) }
    /**
     * These two items have no icon. The same two objects are used both inside rdaMenu and as the
     * context menu items of rdaActionButton.
     */
    private val remoteWithRequestMenuButton = MenuItem()
    private val remoteWithPasswordMenuButton = MenuItem()
    private val rdaMenu = Menu().apply {
        graphic = ImageView(Icons["context-menu-remote-request"]?.activeImage)
        items.setAll(remoteWithRequestMenuButton, remoteWithPasswordMenuButton)
    }
    private val rdaStopMenuItem = MenuItem().apply {
        graphic = ImageView(Icons["context-menu-remote-stop"]?.activeImage)
    }
    private val chatSearchMenuItem: MenuItem = MenuItem().apply {
        graphic = ImageView(Icons["context-menu-chat-search"]?.activeImage)
        // The search shortcut uses Command+F on macOS and Control+F everywhere else.
        accelerator = if (context.os == IApplicationContext.OS.MAC) {
            KeyCodeCombination(KeyCode.F, KeyCombination.META_DOWN)
        } else {
            KeyCodeCombination(KeyCode.F, KeyCombination.CONTROL_DOWN)
        }
    }

    /**
     * Toolbar nodes kept in display order. hideRdaAction removes the remote button from this list,
     * but the toolbar changes only when showActions is called again.
     */
    private val actions = FXCollections.observableArrayList<Node>()
    /**
     * Staging list for the overflow menu. Edits to it reach the screen only through
     * showMenuActions.
     */
    private val moreMenuActions = FXCollections.observableArrayList<MenuItem>()

    /**
     * Listeners are bound before the labels are set. The pin item state is then synced with
     * whatever the fragment reports at construction time.
     */
    init {
        // When colleague options are disabled, the remote button is never placed in the toolbar,
        // and every RDA enable and disable method below returns early.
        if (fragment.isColleaguesOptionsDisable) {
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

        bindListeners()
        setupLabels()
        initMessagePanel()
        changePinState(fragment.isPinnedChat())
    }

    /**
     * The base class handles its own locale work first, and then this controller's menu texts are
     * translated again.
     */
    override fun onLocaleChange() {
        super.onLocaleChange()
        setupLabels()
    }

    /** Redraws the feed, so that an edited or removed message drops its delivered mark. */
    fun removeOnDeliveredIcon() = refreshChatFeed()

    override fun bindListeners() {
        super.bindListeners()
        // An empty selection is ignored. The forward target chat id comes from the author of the
        // first message, so that message must be a BaseMessageModel, or the cast throws.
        chatFeed.setOnForwardMessageEvent { messages ->
            if (messages.isNotEmpty()) {
                fragment.showForwardMessageDialog(
                    messages,
                    fragment.getFullNameChatEntity(),
                    false,
                    fragment.getChatIdForForward((messages.first() as BaseMessageModel).author.id),
                    fragment.chatType
                )
            }
        }
        addColleagueMenuItem.setOnAction { onAddColleagueClick() }
        callStartMenuItem.setOnAction { onMenuItemCallStartClick() }
        createGroupMenuItem.setOnAction { onMenuItemCreateGroupClick() }
        callStopMenuItem.setOnAction { onMenuItemCallStopClick() }
        infoMenuItem.setOnAction { onInfoMenuItemClick() }
        chatSearchMenuItem.setOnAction { fragment.onChatSearchMenuClick() }
        findActionButton.setOnStartSearchClick {
            fragment.onChatSearchMenuClick()
        }
        findActionButton.setOnStopSearchClick {
            fragment.onStopChatSearchMenuClick()
        }
        removeColleagueMenuItem.setOnAction {
            fragment.sendUnpinMessageToColleague()
        }
        // The start handler is given the MouseEvent so it can check the button and Shift, while
        // the stop handler takes no arguments.
        callActionButton.setOnStartCallClick(::onActionCallStartClick)
        callActionButton.setOnStopCallClick(::onActionCallStopClick)

        rdaActionButton.setContextMenuItems(remoteWithRequestMenuButton, remoteWithPasswordMenuButton)
        rdaActionButton.setOnStartRemoteClick { fragment.onStartRemote(RdaQueryType.BY_REQUEST) }
        rdaActionButton.setOnStopRemoteClick { fragment.onStopRemote() }
        rdaActionButton.setOnContextMenuShow { fragment.onRDAButtonContextMenuShow() }
        // Both remote-start items also close the more menu popup after starting the session,
        // either by request or by password.
        remoteWithRequestMenuButton.setOnAction {
            fragment.onStartRemote(RdaQueryType.BY_REQUEST)
            moreActionButton.hide()
        }
        remoteWithPasswordMenuButton.setOnAction {
            fragment.onStartRemote(RdaQueryType.BY_PASSWORD)
            moreActionButton.hide()
        }
        rdaStopMenuItem.setOnAction { fragment.onStopRemote() }
        moreActionButton.setOnMouseClicked { fragment.onMoreActionClick() }

        // After pinning, the pin state is read back from the fragment instead of simply being
        // flipped locally.
        pinMenuItem.setOnAction {
            fragment.pinChat()
            changePinState(this.fragment.isPinnedChat())
        }
    }

    override fun setActiveSearchState() { findActionButton.state = FindButtonState.SEARCH }

    override fun setInactiveSearchState() { findActionButton.state = FindButtonState.NORMAL }

    /**
     * The current actions list is copied into an array and spread as varargs into the base
     * fillActions.
     */
    override fun showActions() = fillActions(*actions.toTypedArray())

    /**
     * Replaces the more button's items completely, so items removed from moreMenuActions disappear
     * and nothing is shown twice.
     */
    fun showMenuActions() {
        moreActionButton.items.clear()
        moreActionButton.items.addAll(moreMenuActions)
    }

    override fun showCallActionWhenHasActiveCall() {
        callActionButton.state = CallButtonState.CALL_ACTIVE
    }

    /**
     * Base layout during a call, with the stop item at index 0: stop, send file, pin, create
     * group, search, info. The index-based inserts below assume this layout.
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
     * Same layout as the active-call list, but index 0 holds the start-call item.
     */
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
     * Inserts at index 3. On the plain six-item base this lands after pin. If an RDA entry was
     * already inserted at index 1, it lands after send file instead, so the result depends on call
     * order.
     */
    override fun addConnectionSeparatorMenuItem() {
        moreMenuActions.add(3, SeparatorMenuItem())
    }

    override fun addInformationSeparatorMenuItem() {
        // Checks the fourth item from the end to avoid a duplicate separator. Example with six
        // items: index 2 (pin) is not a separator, so one is added at index 3, before create
        // group. On a second call the size is 7, index 3 is now the separator, and nothing is
        // added. The list needs at least four items, or the index goes negative.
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
     * Sets the given button state and enables the remote button, unless colleague options are
     * disabled.
     */
    override fun enableRdaAction(state: RdaButtonState) {
        if (fragment.isColleaguesOptionsDisable) return
        rdaActionButton.state = state
        rdaActionButton.isDisable = false
    }

    /**
     * Puts the remote entry right after the call item. The submenu appears in the ready state and
     * the disconnect item in any other state. Nothing checks whether the entry is already there,
     * so the list is expected to have been reset beforehand by a call-state method.
     */
    override fun enableRdaMenuItems(state: RdaButtonState) {
        if (fragment.isColleaguesOptionsDisable) return
        rdaMenu.isDisable = false
        rdaStopMenuItem.isDisable = false
        if (state == RdaButtonState.REMOTE_READY) {
            moreMenuActions.add(1, rdaMenu)
        } else {
            moreMenuActions.add(1, rdaStopMenuItem)
        }
    }

    override fun disableRdaAction() {
        if (fragment.isColleaguesOptionsDisable) return
        rdaActionButton.isDisable = true
    }

    /**
     * Keeps the remote submenu visible but greyed out at index 1.
     */
    override fun disableRdaMenuItems() {
        if (fragment.isColleaguesOptionsDisable) return
        rdaMenu.isDisable = true
        moreMenuActions.add(1, rdaMenu)
    }

    /**
     * Removes the remote button from the toolbar list and the submenu from the menu list; both
     * take effect on the next show call.
     */
    override fun hideRdaAction() {
        actions.remove(rdaActionButton)
        moreMenuActions.remove(rdaMenu)
    }

    fun hideRdaActionContextMenu() {
        rdaActionButton.hideContextMenu()
    }

    /**
     * Sets only this controller's own items; the send-file and pin item labels are not set here.
     */
    private fun setupLabels() {
        callStartMenuItem.text = localeService.tr("chat.action_call")
        callStopMenuItem.text = localeService.tr("chat.action_call_active")
        createGroupMenuItem.text = localeService.tr("chat.action_create_group")
        infoMenuItem.text = localeService.tr("chat.action_info")
        chatSearchMenuItem.text = localeService.tr("chat.action_chat_search")
        addColleagueMenuItem.text = localeService.tr("chat.action_add")
        removeColleagueMenuItem.text = localeService.tr("chat.side_hide_contact")
        rdaMenu.text = localeService.tr("chat.action_remote")
        rdaStopMenuItem.text = localeService.tr("chat.action_remote_disconnect")
        remoteWithRequestMenuButton.text =
            localeService.tr("chat.action_remote.menu_by_request_permission")
        remoteWithPasswordMenuButton.text =
            localeService.tr("chat.action_remote.menu_by_password_access")
    }

    override fun onTittleClick() {
        onInfoMenuItemClick()
    }

    /**
     * Focus is taken first, and only the primary mouse button starts a call.
     */
    private fun onActionCallStartClick(event: MouseEvent) {
        requestFocus()
        if (event.button == MouseButton.PRIMARY) {
            // Shift+click starts an echo test call instead of a regular call
            if (event.isShiftDown) {
                fragment.onEchoTestCallAction()
            } else {
                fragment.onCallStartAction()
            }
        }
    }

    private fun onActionCallStopClick() = fragment.onCallStopAction()

    private fun onMenuItemCallStartClick() {
        requestFocus()
        fragment.onCallStartAction()
    }

    private fun onMenuItemCallStopClick() = fragment.onCallStopAction()

    private fun onInfoMenuItemClick() {
        requestFocus()
        fragment.onSideInfoMenuItemClick()
    }

    private fun onAddColleagueClick() = fragment.onAddColleague()

    private fun onMenuItemCreateGroupClick() = fragment.onCreateGroupWithColleague()

    /**
     * Inserts the add-colleague item at a fixed index 3, after the first three menu items.
     */
    override fun enableAddAction() {
        moreMenuActions.add(3, addColleagueMenuItem)
    }

    override fun disableAddAction() {
        moreMenuActions.remove(addColleagueMenuItem)
    }

    /**
     * Greys out hide-contact and chat search, for example while the chat is inactive.
     * setActiveMenuItems reverses this.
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
     * Only the password option of the remote submenu is toggled; the by-request option is left as
     * it is.
     */
    fun setRemoteWithPasswordAvailable(available: Boolean) {
        remoteWithPasswordMenuButton.isDisable = !available
    }

    override fun enableRemoveMenuItems() {
        // Inserts before the last three items. With the six-item base the size is 6, so the item
        // goes to index 3, between pin and create group.
        moreMenuActions.add(moreMenuActions.size - 3, removeColleagueMenuItem)
    }

    override fun disableRemoveItems() {
        moreMenuActions.remove(removeColleagueMenuItem)
    }

    /**
     * Dagger assisted factory: callers pass only the fragment, and all other constructor arguments
     * are injected.
     */
    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted fragment: ColleagueChatFragment
        ): ColleagueChatController
    }
}
