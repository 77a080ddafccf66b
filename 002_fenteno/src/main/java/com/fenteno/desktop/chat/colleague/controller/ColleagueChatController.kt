/*
 * Runs the header buttons and the overflow menu of a one-to-one chat with a colleague. Each click
 * is passed to the fragment, and the fragment switches the controls between states through the
 * interface methods. Two lists hold the current layout: actions holds the header buttons that
 * showActions hands to fillActions, and moreMenuActions holds the menu entries that
 * showMenuActions copies into the more button. The menu list is rebuilt by one of the
 * showCallMenuItems methods and then edited by inserts at fixed positions, so those inserts depend
 * on running after a rebuild and in a fitting order. While colleague options are disabled, the
 * remote button is left out and every remote enable or disable call returns early.
 */
package com.fenteno.desktop.chat.colleague.controller

import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.chat.chat.base.cells.MessageCell
import com.fenteno.desktop.chat.chat.base.controller.BaseChatControllerWithMessage
import com.fenteno.desktop.chat.chat.base.views.flowlesschat.FlowlessView
import com.fenteno.desktop.chat.chat.base.views.quoteandeditpane.QuoteAndEditPane
import com.fenteno.desktop.chat.chat.base.views.suggestions.SuggestionCell
import com.fenteno.desktop.chat.chat.base.views.tagpane.TagListPane
import com.fenteno.desktop.chat.colleague.fragment.ColleagueChatFragment
import com.fenteno.desktop.chat.colleague.interfaces.controller.IColleagueChatController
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
import com.fenteno.desktop.emoji.IEmojiDecoder
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Icons
import com.fenteno.rda.core.data.enums.RdaQueryType

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import javafx.collections.FXCollections
import javafx.collections.ObservableList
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
 * Every dependency except the fragment is injected, and all of them go to the base controller. The
 * fragment is supplied per chat through Factory.
 */
class ColleagueChatController @AssistedInject constructor(
    @Assisted fragment: ColleagueChatFragment,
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
    flowlessViewFactory: FlowlessView.Factory,
) : BaseChatControllerWithMessage<ColleagueChatFragment, ColleagueChatController>(
    fragment = fragment,
    localeService = localeService,
    logService = logService,
    context = context,
    messageCellFactory = messageCellFactory,
    suggestionCellFactory = suggestionCellFactory,
    pinCarouselPanel = pinCarouselPanel,
    emojiDecoder = emojiDecoder,
    dateTimeLocaleUtils = dateTimeLocaleUtils,
    messageField = messageField,
    quoteAndEditPanel = quoteAndEditPanel,
    tagListPane = tagListPanel,
    flowlessViewFactory = flowlessViewFactory,
),
    IColleagueChatController {

    /**
     * The three header buttons share a 40 by 40 preferred size, and each starts idle (ready to
     * call, not searching, ready for remote access) until the fragment changes its state.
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

    private val rdaActionButton: RdaButton = RdaButton().apply {
        prefWidth = 40.0
        prefHeight = 40.0
        state = RdaButtonState.REMOTE_READY
    }

    /**
     * This button is narrower than the others at 26 wide. Its items are not set here but are
     * copied in from moreMenuActions by showMenuActions.
     */
    private val moreActionButton: MenuButton = MenuButton().apply {
        styleClass.addAll("icon", "icon-chat-panel-more")
        prefWidth = 26.0
        prefHeight = 40.0
        setLocalizedTooltip(this, "chat.action_more")
    }

    /**
     * Menu items get only an icon here, and setupLabels assigns their text so it can be refreshed
     * on a locale change. A missing icon key yields a null image rather than an exception.
     */
    private val addColleagueMenuItem: MenuItem =
        MenuItem().apply {
            graphic = ImageView(Icons["context-menu-colleague-add-to-list"]?.activeImage)
        }

    private val callStartMenuItem: MenuItem =
        MenuItem().apply {
            graphic = ImageView(Icons["context-menu-call-start"]?.activeImage)
        }
    private val callStopMenuItem: MenuItem =
        MenuItem().apply {
            graphic = ImageView(Icons["context-menu-call-stop"]?.activeImage)
        }

    private val createGroupMenuItem: MenuItem =
        MenuItem().apply {
            graphic = ImageView(Icons["context-menu-create-group"]?.activeImage)
        }

    private val infoMenuItem: MenuItem =
        MenuItem().apply {
            graphic = ImageView(Icons["context-menu-information"]?.activeImage)
        }

    private val removeColleagueMenuItem: MenuItem =
        MenuItem().apply {
            graphic = ImageView(Icons["context-menu-colleague-remove-from-list"]?.activeImage)
        }

    /**
     * These two items have no icon and are shared. They are children of rdaMenu and are also
     * handed to the remote button's context menu in bindListeners.
     */
    private val remoteWithRequestMenuButton: MenuItem = MenuItem()

    private val remoteWithPasswordMenuButton: MenuItem = MenuItem()

    /**
     * This submenu groups the two ways of starting remote access and is the entry shown in the
     * more menu while the remote state is ready.
     */
    private val rdaMenu = Menu().apply {
        graphic = ImageView(Icons["context-menu-remote-request"]?.activeImage)
        items.setAll(remoteWithRequestMenuButton, remoteWithPasswordMenuButton)
    }

    private val rdaStopMenuItem: MenuItem = MenuItem().apply {
        graphic = ImageView(Icons["context-menu-remote-stop"]?.activeImage)
    }

    /**
     * The search shortcut follows the platform: Command+F (META_DOWN) on macOS and Ctrl+F
     * elsewhere.
     */
    private val chatSearchMenuItem: MenuItem = MenuItem().apply {
        graphic = ImageView(Icons["context-menu-chat-search"]?.activeImage)
        accelerator = if (context.os == IApplicationContext.OS.MAC) {
            KeyCodeCombination(KeyCode.F, KeyCombination.META_DOWN)

        } else {
            KeyCodeCombination(KeyCode.F, KeyCombination.CONTROL_DOWN)
        }
    }

    /**
     * Holds the header buttons in display order. Changes to this list appear only when showActions
     * runs again.
     */
    private val actions: ObservableList<Node> = FXCollections.observableArrayList()
    /**
     * Working list for the more menu. The methods below edit it by index, and it reaches
     * moreActionButton only through showMenuActions.
     */
    private val moreMenuActions: ObservableList<MenuItem> = FXCollections.observableArrayList()

    /**
     * The header list is fixed before the listeners and labels are set, so with colleague options
     * disabled the remote button is never shown. changePinState runs last to sync the pin item
     * with the chat's current pinned state.
     */
    init {
        if (fragment.isColleaguesOptionsDisable()){
            actions.setAll(callActionButton, findActionButton, moreActionButton)
        } else {
            actions.setAll(callActionButton, rdaActionButton, findActionButton, moreActionButton)
        }
        bindListeners()
        setupLabels()
        initMessagePanel()
        changePinState(fragment.isPinnedChat())
    }

    /**
     * Menu texts are plain strings, so they are reassigned after the base class handles the locale
     * change.
     */
    override fun onLocaleChange() {
        super.onLocaleChange()
        setupLabels()
    }

    override fun bindListeners() {
        super.bindListeners()
        // Empty selections are ignored. The forward target is resolved from the author id of the
        // first selected message, and the chat is always reported as not a channel.
        chatFeed.setOnForwardMessageEvent { forwardMessages ->
            if (forwardMessages.isNotEmpty()) {
                fragment.showForwardMessageDialog(
                    messagesToForward = forwardMessages,
                    fullName = fragment.getFullNameChatEntity(),
                    isChannel = false,
                    chatForForward = fragment.getChatIdForForward(sender = forwardMessages.first().author.id),
                    chatedands = fragment.getChatType()
                )
            }
        }
        // The lambda is evaluated on each query, so ticket availability follows the fragment's
        // current service desk access.
        chatFeed.setCanCreateTicket {
            return@setCanCreateTicket fragment.getAccessToServiceDesk()
        }
        // Only the selected chat text reaches the ticket stage, where it becomes the description.
        chatFeed.setOnTicketEvent { message, textFromChat ->
            fragment.showTicketStage(
                description = textFromChat
            )
        }
        addColleagueMenuItem.setOnAction { onAddColleagueClick() }
        callStartMenuItem.setOnAction { onMenuItemCallStartClick() }
        createGroupMenuItem.setOnAction { onMenuItemCreateGroupClick() }
        callStopMenuItem.setOnAction { onMenuItemCallStopClick() }
        infoMenuItem.setOnAction { onInfoMenuItemClick() }
        chatSearchMenuItem.setOnAction { fragment.onChatSearchMenuClick() }
        findActionButton.setOnStartSearchClick { fragment.onChatSearchMenuClick() }
        findActionButton.setOnStopSearchClick { fragment.onStopChatSearchMenuClick() }
        removeColleagueMenuItem.setOnAction { fragment.sendUnpinMessageToColleague() }

        // The start handler receives the mouse event so the mouse button and modifiers can be
        // checked, while the stop handler needs no event.
        callActionButton.setOnStartCallClick { onActionCallStartClick(it) }
        callActionButton.setOnStopCallClick { onActionCallStopClick() }

        rdaActionButton.setContextMenuItems(
            remoteWithRequestMenuButton,
            remoteWithPasswordMenuButton
        )
        // A plain click on the remote button starts a session by request, the same as the first
        // context menu entry.
        rdaActionButton.setOnStartRemoteClick { fragment.onStartRemote(RdaQueryType.BY_REQUEST) }
        rdaActionButton.setOnStopRemoteClick { fragment.onStopRemote() }
        rdaActionButton.setOnContextMenuShow { fragment.onRDAButtonContextMenuShow() }
        // Both remote choices close the more menu after starting, since they can also be picked
        // from its submenu.
        remoteWithRequestMenuButton.setOnAction {
            fragment.onStartRemote(RdaQueryType.BY_REQUEST)
            moreActionButton.hide()
        }
        remoteWithPasswordMenuButton.setOnAction {
            fragment.onStartRemote(RdaQueryType.BY_PASSWORD)
            moreActionButton.hide()
        }
        rdaStopMenuItem.setOnAction { fragment.onStopRemote() }

        // The fragment is notified on every mouse click on the button, not when the menu is shown.
        moreActionButton.setOnMouseClicked {
            fragment.onMoreActionClick()
        }
        // After pinning, the pin state is read again from the fragment instead of being toggled
        // locally.
        pinMenuItem.setOnAction {
            fragment.pinChat()
            changePinState(fragment.isPinnedChat())
        }
    }
    override fun setActiveSearchState() {
        findActionButton.state = FindButtonState.SEARCH
    }

    override fun setInactiveSearchState() {
        findActionButton.state = FindButtonState.NORMAL
    }

    /**
     * The list is spread into the vararg call, so the header shows exactly the current entries in
     * order.
     */
    override fun showActions() {
        fillActions(*actions.toTypedArray())
    }

    fun showMenuActions() {
        // Clearing and then adding replaces the menu with a snapshot of moreMenuActions, so later
        // edits stay hidden until this method runs again.
        moreActionButton.items.clear()
        moreActionButton.items.addAll(moreMenuActions)
    }

    override fun showCallActionWhenHasActiveCall() {
        callActionButton.state = CallButtonState.CALL_ACTIVE
    }

    override fun showCallMenuItemsWhenHasActiveCall() {
        // Rebuilds the six-entry base menu, which differs from the no-call variant only in its
        // first entry (call stop instead of call start). The index-based inserts below count
        // positions from this layout.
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

    override fun addConnectionSeparatorMenuItem() {
        // Inserts at index 3 whatever the contents are. On the bare layout this puts the separator
        // after pin ([call, sendFile, pin, |, createGroup, search, info]), but after an insert at
        // index 1 it lands after sendFile.
        moreMenuActions.add(3, SeparatorMenuItem())
    }

    override fun addInformationSeparatorMenuItem() {
        // Keeps one separator before the last three entries. With six entries, index 2 (pin) is
        // checked and a separator goes in at index 3; a second call then finds the separator at
        // size minus 4 and does nothing. The list needs at least four entries for the lookup index
        // to be valid.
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
     * The whole method is skipped while colleague options are disabled, matching init, which never
     * adds the remote button in that case.
     */
    override fun enableRdaAction(state: RdaButtonState) {
        if (fragment.isColleaguesOptionsDisable()){
            return
        }
        rdaActionButton.state = state
        rdaActionButton.isDisable = false
    }

    /**
     * Both remote entries are re-enabled, but only one is inserted at index 1, right after the
     * call entry: the submenu when the state is REMOTE_READY, and the disconnect item for any
     * other state. Nothing is removed first, so this relies on the list having just been rebuilt.
     */
    override fun enableRdaMenuItems(state: RdaButtonState) {
        if (fragment.isColleaguesOptionsDisable()){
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
        if (fragment.isColleaguesOptionsDisable()){
            return
        }
        rdaActionButton.isDisable = true
    }

    /**
     * The disabled submenu is still inserted at index 1, so it stays visible but greyed out.
     */
    override fun disableRdaMenuItems() {
        if (fragment.isColleaguesOptionsDisable()){
            return
        }
        rdaMenu.isDisable = true
        moreMenuActions.add(1, rdaMenu)
    }

    /**
     * This method is not guarded by the options flag, and removing an entry absent from either
     * list changes nothing. The header change shows only on the next showActions.
     */
    override fun hideRdaAction() {
        actions.remove(rdaActionButton)
        moreMenuActions.remove(rdaMenu)
    }

    fun hideRdaActionContextMenu() {
        rdaActionButton.hideContextMenu()
    }

    /**
     * Called from init and after every locale change, so all menu texts, including both remote
     * submenu entries, follow the current language.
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
        remoteWithRequestMenuButton.text = localeService.tr("chat.action_remote.menu_by_request_permission")
        remoteWithPasswordMenuButton.text = localeService.tr("chat.action_remote.menu_by_password_access")
    }

    /**
     * Clicking the title opens the same side information as the info menu entry.
     */
    override fun onTittleClick() {
        onInfoMenuItemClick()
    }

    /**
     * Focus is requested for any mouse button, but only the primary button starts a call.
     */
    private fun onActionCallStartClick(event: MouseEvent) {
        requestFocus()
        if (event.button == MouseButton.PRIMARY) {
            // Shift + primary click starts an echo test call instead of a regular one
            if (event.isShiftDown){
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
        // This menu path never checks modifiers, so an echo test can be started only from the
        // header button.
        requestFocus()
        fragment.onCallStartAction()
    }

    private fun onMenuItemCallStopClick() {
        fragment.onCallStopAction()
    }

    private fun onInfoMenuItemClick() {
        requestFocus()
        fragment.onSideInfoMenuItemClick()
    }

    private fun onAddColleagueClick() {
        fragment.onAddColleague()
    }

    private fun onMenuItemCreateGroupClick() {
        fragment.onCreateGroupWithColleague()
    }

    /**
     * Inserted at the fixed index 3, so its final place depends on which entries were inserted
     * before it.
     */
    override fun enableAddAction() {
        moreMenuActions.add(3, addColleagueMenuItem)
    }

    override fun disableAddAction() {
        moreMenuActions.remove(addColleagueMenuItem)
    }

    /**
     * Search and hide-contact are greyed out together. The header's find button is handled
     * separately by setInactiveActionButtons.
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

    fun setRemoteWithPasswordAvailable(available: Boolean) {
        // Only the password option is toggled, so the by-request option stays usable either way.
        remoteWithPasswordMenuButton.isDisable = !available
    }

    override fun enableRemoveMenuItems() {
        // Inserted three from the end, which on the base layout is before createGroup, search and
        // info (index 3 when there are six entries).
        moreMenuActions.add(moreMenuActions.size - 3, removeColleagueMenuItem)
    }

    override fun disableRemoveItems() {
        moreMenuActions.remove(removeColleagueMenuItem)
    }

    /**
     * Dagger builds the controller from this factory, with the caller passing the fragment and
     * everything else injected.
     */
    @AssistedFactory
    interface Factory {
        fun create(@Assisted fragment: ColleagueChatFragment): ColleagueChatController
    }


}
