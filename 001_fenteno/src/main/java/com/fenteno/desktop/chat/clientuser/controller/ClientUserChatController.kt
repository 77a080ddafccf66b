/*
 * Builds and runs the toolbar buttons and the overflow menu of a chat with a client user, on top
 * of the shared message-chat controller. Each button and menu item is created once and wired in
 * bindListeners to a fragment callback. The fragment then drives the UI through the
 * show/enable/disable methods: button states are set directly, while menu entries come in pairs
 * and setMoreMenuActionItem shows one of each pair and hides the other. The reroute submenu is
 * filled asynchronously on every overflow click, and a newer click cancels and supersedes an older
 * lookup. Menu texts come from the locale service and are reapplied when the locale changes.
 */
package com.fenteno.desktop.chat.clientuser.controller

import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.chat.chat.base.cells.MessageCell
import com.fenteno.desktop.chat.chat.base.controller.BaseChatControllerWithMessage
import com.fenteno.desktop.chat.chat.base.views.flowlesschat.FlowlessView
import com.fenteno.desktop.chat.chat.base.views.quoteandeditpane.QuoteAndEditPane
import com.fenteno.desktop.chat.chat.base.views.suggestions.SuggestionCell
import com.fenteno.desktop.chat.clientuser.fragment.ClientUserChatFragment
import com.fenteno.desktop.chat.clientuser.interfaces.controller.IClientUserChatController
import com.fenteno.desktop.chat.ui.components.buttons.CallButton
import com.fenteno.desktop.chat.ui.components.buttons.FindButton
import com.fenteno.desktop.chat.ui.components.buttons.RdaButton
import com.fenteno.desktop.chat.ui.components.buttons.TreatmentButton
import com.fenteno.desktop.chat.ui.components.carousel.PinCarousel
import com.fenteno.desktop.chat.ui.components.controls.inputfield.RichInputField
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.core.data.enums.CallButtonState
import com.fenteno.desktop.core.data.enums.ClientUserMenuActions
import com.fenteno.desktop.core.data.enums.FindButtonState
import com.fenteno.desktop.core.data.enums.QuoteAndEditPaneState
import com.fenteno.desktop.core.data.enums.RdaButtonState
import com.fenteno.desktop.core.data.enums.TreatmentButtonState
import com.fenteno.desktop.core.utils.removeInvalidUnicodeChars
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Icons
import com.fenteno.rda.core.data.enums.RdaQueryType

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import java.util.concurrent.Executors

import javafx.application.Platform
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

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch

/**
 * Created per fragment through Factory, which supplies the fragment while everything else is
 * injected. The controller is also its own coroutine scope, backed by a dedicated single thread
 * named after TAG.
 */
class ClientUserChatController @AssistedInject constructor(
    @Assisted fragment: ClientUserChatFragment,
    localeService: ILocale,
    logService: ILogService,
    context: IApplicationContext,
    pinCarouselPanel: PinCarousel,
    dateTimeLocaleUtils: IDateTimeLocaleUtils,
    messageCellFactory: MessageCell.Factory,
    suggestionCellFactory: SuggestionCell.Factory,
    messageField: RichInputField,
    quoteAndEditPanel: QuoteAndEditPane,
    flowlessViewFactory: FlowlessView.Factory
) :
    BaseChatControllerWithMessage<ClientUserChatFragment, ClientUserChatController>(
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
        flowlessViewFactory,
    ),
    IClientUserChatController,
    CoroutineScope {

    /**
     * Assisted-injection entry point: callers pass only the fragment, and the remaining
     * constructor arguments come from the dependency graph.
     */
    @AssistedFactory
    interface Factory {
        fun create(@Assisted fragment: ClientUserChatFragment): ClientUserChatController
    }

    /**
     * Coroutines launched without an explicit dispatcher run one at a time on this single named
     * thread; replaceRerouteMenu overrides it with Dispatchers.Default.
     */
    override val coroutineContext = Executors.newSingleThreadExecutor { r -> Thread(r, TAG) }
        .asCoroutineDispatcher()

    /**
     * Holds the latest reroute lookup. It is replaced on every overflow click and serves as an
     * identity token, so a superseded lookup cannot write its result into the submenu.
     */
    private var rerouteMenuJob: Job? = null

    /**
     * The four 40x40 action buttons start in their idle states: ready to call, not searching,
     * remote ready and treatment ready. The show/enable methods below move them to other states.
     */
    private val callActionButton = CallButton().apply {
        prefWidth = 40.0
        prefHeight = 40.0
        state = CallButtonState.CALL_READY
    }
    private val findActionButton = FindButton().apply {
        prefWidth = 40.0
        prefHeight = 40.0
        state = FindButtonState.NORMAL
    }
    private val rdaActionButton = RdaButton().apply {
        prefWidth = 40.0
        prefHeight = 40.0
        state = RdaButtonState.REMOTE_READY
    }
    private val treatmentActionButton = TreatmentButton().apply {
        prefWidth = 40.0
        prefHeight = 40.0
        state = TreatmentButtonState.TREATMENT_READY
    }
    /**
     * Trigger of the overflow menu; showMenuActions fills its items from moreMenuActions, so none
     * are set here.
     */
    private val moreActionButton = MenuButton().apply {
        styleClass.addAll("icon", "icon-chat-panel-more")
        prefWidth = 26.0
        prefHeight = 40.0
        this.setLocalizedTooltip("chat.action_more")
        setOnHiding {
            items.removeAll()
        }
    }
    /**
     * Menu items are created with icons only. setupLabels sets their text so it can be reapplied
     * after a locale change.
     */
    private val callStartMenuItem = MenuItem().apply {
        graphic = ImageView(Icons["context-menu-call-start"]?.activeImage)
    }
    private val callStopMenuItem = MenuItem().apply {
        graphic = ImageView(Icons["context-menu-call-stop"]?.activeImage)
    }
    private val openTreatmentMenuItem = MenuItem().apply {
        graphic = ImageView(Icons["context-menu-client-open-treatment"]?.activeImage)
    }
    private val closeTreatmentMenuItem = MenuItem().apply {
        graphic = ImageView(Icons["context-menu-client-close-treatment"]?.activeImage)
    }
    /**
     * Submenu whose children are the reroute choices fetched by replaceRerouteMenu. It is emptied
     * on an overflow click when no work is open.
     */
    private val rerouteTreatment = Menu().apply {
        graphic = ImageView(Icons["context-menu-client-reroute-treatment"]?.activeImage)
    }
    private val createTicketMenuItem = MenuItem().apply {
        graphic = ImageView(Icons["context-menu-client-create-ticket"]?.activeImage)
    }
    private val addShadowinMenuItem = MenuItem().apply {
        graphic = ImageView(Icons["context-menu-client-add-favourite"]?.activeImage)
    }
    private val removeShadowinMenuItem = MenuItem().apply {
        graphic = ImageView(Icons["context-menu-client-remove-favourite"]?.activeImage)
    }
    private val createGroupMenuItem = MenuItem().apply {
        graphic = ImageView(Icons["context-menu-create-group"]?.activeImage)
    }
    private val infoMenuItem = MenuItem().apply {
        graphic = ImageView(Icons["context-menu-information"]?.activeImage)
    }
    /**
     * The shortcut follows the platform convention: Cmd+F on macOS, Ctrl+F elsewhere.
     */
    private val chatSearchMenuItem = MenuItem().apply {
        graphic = ImageView(Icons["context-menu-chat-search"]?.activeImage)
        accelerator = if (context.os == IApplicationContext.OS.MAC) {
            KeyCodeCombination(KeyCode.F, KeyCombination.META_DOWN)
        } else {
            KeyCodeCombination(KeyCode.F, KeyCombination.CONTROL_DOWN)
        }
    }
    /**
     * The two ways to start a remote session. They are placed in rdaMenu here and also handed to
     * the RDA button's context menu in bindListeners.
     */
    private val remoteWithRequestMenuButton = MenuItem()
    private val remoteWithPasswordMenuButton = MenuItem()
    private val rdaMenu = Menu().apply {
        graphic = ImageView(Icons["context-menu-remote-request"]?.activeImage)
        items.setAll(remoteWithRequestMenuButton, remoteWithPasswordMenuButton)
    }
    /**
     * Shown instead of rdaMenu while a remote session is active (see STOP_RDA in
     * setMoreMenuActionItem).
     */
    private val rdaStopMenu = MenuItem().apply {
        graphic = ImageView(Icons["context-menu-remote-stop"]?.activeImage)
    }

    /**
     * Toolbar nodes that showActions passes to fillActions. Only showActions reads this list, so a
     * later removal (hideRdaAction) reaches the screen only on the next showActions call.
     */
    private val actions = FXCollections.observableArrayList<Node>()
    /**
     * Full overflow menu content, copied into moreActionButton by showMenuActions. Entries are
     * shown or hidden by toggling visibility rather than by rebuilding this list.
     */
    private val moreMenuActions = FXCollections.observableArrayList<MenuItem>()

    companion object {
        private const val TAG = "ClientUserChatController"
    }

    /**
     * Recomputed from chatFeed.copy() on every read; nothing is cached.
     */
    val textForReroute: String
        get() {
            return chatFeed.copy()
        }

    /**
     * The order here is the order in which the nodes are handed to fillActions.
     */
    private fun setupActionButtons() {
        actions.setAll(
            callActionButton,
            rdaActionButton,
            treatmentActionButton,
            findActionButton,
            moreActionButton,
        )
    }

    /**
     * Declared after all field initializers, so every button and menu item it wires already
     * exists. The pin state from the fragment is applied last.
     */
    init {
        setupActionButtons()
        setupMoreMenuActions()
        setupLabels()
        bindListeners()
        initMessagePanel()
        changePinState(fragment.isPinnedChat())
    }

    /**
     * The superclass handlers are registered first, then the ones specific to this chat type.
     */
    override fun bindListeners() {
        super.bindListeners()
        // A forward with no selected messages is ignored. The target chat id is derived from the
        // author of the first selected message.
        chatFeed.setOnForwardMessageEvent { messages ->
            if (messages.isNotEmpty()) {
                fragment.showForwardMessageDialog(
                    messages,
                    fragment.getFullNameChatEntity(),
                    false,
                    fragment.getChatIdForForward(messages.first().author.id),
                    fragment.chatType
                )
            }
        }

        callStartMenuItem.setOnAction { onMenuItemCallStartClick() }
        callStopMenuItem.setOnAction { onMenuItemCallStopClick() }
        openTreatmentMenuItem.setOnAction { onMenuItemOpenTreatmentClick() }
        closeTreatmentMenuItem.setOnAction { onMenuItemCloseTreatmentClick() }
        createTicketMenuItem.setOnAction { onMenuItemOpenTicketClick() }
        addShadowinMenuItem.setOnAction { onSetShadowing() }
        removeShadowinMenuItem.setOnAction { onRemoveShadowing() }
        infoMenuItem.setOnAction { onMenuItemInfoClick() }
        chatSearchMenuItem.setOnAction { fragment.onChatSearchMenuClick() }
        findActionButton.setOnStopSearchClick { fragment.onStopChatSearchMenuClick() }
        findActionButton.onStartSearchClick = { fragment.onChatSearchMenuClick() }
        createGroupMenuItem.setOnAction { onMenuItemCreateGroupClick() }
        pinMenuItem.setOnAction { fragment.pinChat() }

        // The start callback receives the mouse event so that a shift-click can choose the echo
        // test; stop goes straight to the fragment.
        callActionButton.apply {
            onStartCallClick = { onActionCallStartClick(it) }
            onStopCallClick = fragment::onCallStopAction
        }
        rdaActionButton.apply {
            // Both remote modes are offered from the button's context menu, while a plain start
            // click uses the request-based mode.
            setContextMenuItems(remoteWithRequestMenuButton, remoteWithPasswordMenuButton)
            onStartRemoteClick = {
                fragment.onStartRemote(RdaQueryType.BY_REQUEST)
            }
            onStopRemoteClick = fragment::onStopRemote
            setOnContextMenuShow(fragment::onRDAButtonContextMenuShow)
        }

        // Hides the overflow menu after a remote mode is chosen from its submenu.
        remoteWithRequestMenuButton.setOnAction {
            fragment.onStartRemote(RdaQueryType.BY_REQUEST)
            moreActionButton.hide()
        }
        remoteWithPasswordMenuButton.setOnAction {
            fragment.onStartRemote(RdaQueryType.BY_PASSWORD)
            moreActionButton.hide()
        }
        rdaStopMenu.setOnAction { fragment.onStopRemote() }
        treatmentActionButton.apply {
            onOpenTreatmentClick = fragment::onOpenTreatmentAction
            onCloseTreatmentClick = fragment::onCloseTreatmentAction
        }

        // Every click on the overflow button refreshes the reroute submenu. With open work, it
        // cancels the previous lookup and launches a new one; without open work, it empties the
        // submenu.
        moreActionButton.setOnMouseClicked {
            fragment.onMoreActionClick()
            if (openWork) {
                // For example, with messages A and B selected, the lookup gets B's id and the
                // current chatFeed.copy(). With nothing selected, both arguments are null.
                val (messageId, textForReroute) = if (fragment.selectedMessages.isNotEmpty()) {
                    Pair(
                        fragment.selectedMessages.last().id,
                        chatFeed.copy()
                    )
                } else {
                    Pair(null, null)
                }

                // The old job is cancelled before being replaced, so only the newest job matches
                // rerouteMenuJob when its result arrives.
                rerouteMenuJob?.cancel()
                rerouteMenuJob = replaceRerouteMenu(messageId, textForReroute)
            } else {
                rerouteTreatment.items.clear()
            }
        }
        chatFeed.apply {
            setNotificationPartnerClick(fragment::notificationPartnerButtonClick)
            setOnTicketEvent { selectedTicketID, descriptionFromChat ->
                fragment.showTicketStage(
                    selectedTicketID,
                    fragment.clientUserEntity.supportLineID,
                    fragment.clientUserEntity.agentEntity.id,
                    descriptionFromChat
                )
            }
            // The chat feed pulls fragment state through these lambdas each time it needs it, so
            // every call sees current values instead of a snapshot.
            rerouteResultRequest = fragment::getRerouteResult
            openWorkRequest = { fragment.getOpenWork() }
            canRerouteWork = { fragment.getCanRerouteWork() }
            // Ticket creation needs both the work permission and service-desk access.
            canCreateTicket = {
                fragment.getCanCreateTicketWork() && fragment.getAccessToServiceDesk()
            }
            // AI help is offered only when the spec allows it and the given message was not
            // deleted by the client user.
            allowAiHelpForSpec = {
                fragment.getAllowAiHelpForSpec() && fragment.isNotDeletedMessageByClientUser(it)
            }
            xmppConnected = { fragment.xmppInteractor.isConnected() }
            setOnHintsEvent(fragment::showHintsForMessage)
        }
    }

    /**
     * Validation runs first. If the quote pane is quoting, the AI-draft panel is the one at the
     * top of the bottom panel, and its switch is on, the cleaned text is cached as a draft paired
     * with the quoted text before the message is sent.
     */
    override fun onSendMessageClick() {
        if (!validateBeforeSending()) return

        // Trimmed first, then stripped of the characters that removeInvalidUnicodeChars rejects.
        val newText = messageField.rawText.trim().removeInvalidUnicodeChars()
        if (quoteAndEditPanel.statePane == QuoteAndEditPaneState.QUOTE_MESSAGE
            && bottomPanel.top == quoteAndAiDraftPanel
            && aiDraftPanel.switchState
        ) {
            fragment.saveAiDraftToCache(quoteAndEditPanel.quoteText, newText)
        }

        handleMessageSending()
    }

    /**
     * The draft checkbox appears only when drafting by spec is allowed and the message author is
     * this chat's agent.
     */
    override fun canShowDraftCheckBox(messageAuthorId: String) =
        fragment.addDraftBySpecIsAllowed() && messageAuthorId == fragment.clientUserEntity.agentEntity.id

    override fun setActiveSearchState() {
        findActionButton.state = FindButtonState.SEARCH
    }

    override fun setInactiveSearchState() {
        findActionButton.state = FindButtonState.NORMAL
    }

    override fun onLocaleChange() {
        super.onLocaleChange()
        setupLabels()
    }

    /**
     * Spreads a snapshot of the current actions list into fillActions.
     */
    override fun showActions() {
        fillActions(*actions.toTypedArray())
    }

    /**
     * Rebuilds the overflow items from moreMenuActions on each call, so entries removed from that
     * list disappear the next time this runs.
     */
    fun showMenuActions() {
        moreActionButton.items.apply {
            clear()
            addAll(moreMenuActions)
        }
    }

    /**
     * The button state and the menu items have separate setters, so the toolbar and the overflow
     * menu are updated independently.
     */
    override fun showCallActionWhenHasActiveCall() {
        callActionButton.state = CallButtonState.CALL_ACTIVE
    }

    override fun showCallMenuItemsWhenHasActiveCall() {
        setMoreMenuActionItem(ClientUserMenuActions.STOP_CALL)
    }

    override fun showCallActionWhenNoActiveCall() {
        callActionButton.state = CallButtonState.CALL_READY
    }

    override fun showCallMenuItemsWhenNoActiveCall() {
        setMoreMenuActionItem(ClientUserMenuActions.START_CALL)
    }

    override fun enableCallStartActions() {
        callActionButton.isDisable = false
    }

    /**
     * Only the start item is toggled; callStopMenuItem keeps its current enabled state.
     */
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
     * Sets the state before enabling, so a single call both chooses the button's mode and makes it
     * clickable.
     */
    override fun enableRdaAction(state: RdaButtonState) {
        rdaActionButton.state = state
        rdaActionButton.isDisable = false
    }

    /**
     * REMOTE_READY shows the start submenu, and any other state shows the stop item. Both are
     * enabled whichever one is visible.
     */
    override fun enableRdaMenuItems(state: RdaButtonState) {
        rdaMenu.isDisable = false
        rdaStopMenu.isDisable = false
        if (state == RdaButtonState.REMOTE_READY) {
            setMoreMenuActionItem(ClientUserMenuActions.RDA)
        } else {
            setMoreMenuActionItem(ClientUserMenuActions.STOP_RDA)
        }
    }

    override fun disableRdaAction() {
        rdaActionButton.isDisable = true
    }

    /**
     * The start submenu stays visible but disabled and the stop item is hidden; rdaStopMenu itself
     * is not disabled here.
     */
    override fun disableRdaMenuItems() {
        rdaMenu.isDisable = true
        setMoreMenuActionItem(ClientUserMenuActions.RDA)
    }

    /**
     * Removes RDA from both lists, and nothing in this class adds it back. The change appears only
     * when showActions or showMenuActions next copies the lists.
     */
    override fun hideRdaAction() {
        actions.remove(rdaActionButton)
        moreMenuActions.remove(rdaMenu)
        moreMenuActions.remove(rdaStopMenu)
    }

    /**
     * These toggle the button's nssInProgress flag rather than isDisable;
     * disableTreatmentButton(false) has the same effect as enableTreatmentButton().
     */
    fun enableTreatmentButton() {
        treatmentActionButton.nssInProgress = false
    }

    fun disableTreatmentButton(disable: Boolean = true) {
        treatmentActionButton.nssInProgress = disable
    }

    /**
     * isDisable is applied in both branches; only the state depends on whether a treatment is
     * open.
     */
    override fun showWorkAction(hasOpenedTreatment: Boolean, disabled: Boolean) {
        treatmentActionButton.isDisable = disabled
        if (hasOpenedTreatment) {
            treatmentActionButton.state = TreatmentButtonState.TREATMENT_ACTIVE
        } else {
            treatmentActionButton.state = TreatmentButtonState.TREATMENT_READY
        }
    }

    /**
     * The reroute submenu shares the disabled flag and becomes visible only together with the
     * close item, that is, while a treatment is open.
     */
    override fun showWorkMenuItems(hasOpenedTreatment: Boolean, disabled: Boolean) {
        rerouteTreatment.isDisable = disabled
        openTreatmentMenuItem.isDisable = disabled
        closeTreatmentMenuItem.isDisable = disabled
        if (hasOpenedTreatment) {
            setMoreMenuActionItem(ClientUserMenuActions.CLOSE_TREATMENT)
        } else {
            setMoreMenuActionItem(ClientUserMenuActions.OPEN_TREATMENT)
        }
    }

    /**
     * Fetches the reroute choices on Dispatchers.Default, not on this scope's own thread, and
     * replaces the submenu items with them on the FX thread if this is still the latest lookup.
     */
    private fun replaceRerouteMenu(messageId: String?, textForReroute: String?) =
        launch(Dispatchers.Default) {
            try {
                // Returns without a lookup when the submenu is hidden, which setMoreMenuActionItem
                // arranges whenever no treatment is open.
                if (!rerouteTreatment.isVisible) return@launch
                val rerouteResult = fragment.getRerouteResult(messageId, textForReroute)
                // Captured inside the coroutine, so the FX callback compares rerouteMenuJob
                // against this coroutine's own Job.
                val job = coroutineContext[Job]
                Platform.runLater {
                    // Identity check: if a newer click has replaced rerouteMenuJob meanwhile, this
                    // stale result is dropped.
                    if (rerouteMenuJob === job) rerouteTreatment.items.setAll(rerouteResult.menu.items)
                }
            } catch (e: Exception) {
                logService.error(TAG, "Create reroute context menu error")
            }
        }

    /**
     * Both items share the disabled flag, and the favorite state picks which one is visible.
     */
    override fun showFavoriteMenuItems(isFavorite: Boolean, disabled: Boolean) {
        removeShadowinMenuItem.isDisable = disabled
        addShadowinMenuItem.isDisable = disabled
        if (isFavorite) {
            setMoreMenuActionItem(ClientUserMenuActions.REMOVE_SHADOWING)
        } else {
            setMoreMenuActionItem(ClientUserMenuActions.ADD_SHADOWING)
        }
    }

    override fun showCreateTicketMenuItems() {
        setMoreMenuActionItem(ClientUserMenuActions.CREATE_TICKET)
    }

    /**
     * Hides the item without disabling it; showCreateTicketMenuItems makes it visible again.
     */
    override fun hideCreateTicketMenuItems() {
        createTicketMenuItem.isVisible = false
    }

    /**
     * Only the password option depends on availability; the request option is not touched here.
     */
    fun setRemoteWithPasswordAvailable(available: Boolean) {
        remoteWithPasswordMenuButton.isDisable = !available
    }

    /**
     * Reapplied by onLocaleChange, so any menu text set in code but not listed here would not
     * follow a language switch.
     */
    private fun setupLabels() {
        callStartMenuItem.text = localeService.tr("chat.action_call")
        callStopMenuItem.text = localeService.tr("chat.action_call_active")
        openTreatmentMenuItem.text = localeService.tr("chat.action_open_treatment")
        createTicketMenuItem.text = localeService.tr("tickets.create_ticket_menu_label")
        closeTreatmentMenuItem.text = localeService.tr("chat.action_close_treatment")
        addShadowinMenuItem.text = localeService.tr("chat.action_add_shadowing")
        removeShadowinMenuItem.text = localeService.tr("chat.action_remove_shadowing")
        createGroupMenuItem.text = localeService.tr("chat.action_create_group")
        infoMenuItem.text = localeService.tr("chat.action_info")
        chatSearchMenuItem.text = localeService.tr("chat.action_chat_search")
        rerouteTreatment.text = localeService.tr("chat.action_reroute_treatment")
        rdaMenu.text = localeService.tr("chat.action_remote")
        rdaStopMenu.text = localeService.tr("chat.action_remote_disconnect")
        remoteWithRequestMenuButton.text =
            localeService.tr("chat.action_remote.menu_by_request_permission")
        remoteWithPasswordMenuButton.text =
            localeService.tr("chat.action_remote.menu_by_password_access")
    }

    /**
     * A click on the chat title opens the same side info as the info menu item.
     */
    override fun onTittleClick() {
        onMenuItemInfoClick()
    }

    /**
     * Only the primary mouse button acts. With Shift held, it starts an echo test call instead of
     * a normal call.
     */
    private fun onActionCallStartClick(event: MouseEvent) {
        requestFocus()
        if (event.button == MouseButton.PRIMARY) {
            if (event.isShiftDown) {
                fragment.onEchoTestCallAction()
            } else {
                fragment.onCallStartAction()
            }
        }
    }

    private fun onMenuItemCallStartClick() {
        requestFocus()
        fragment.onCallStartAction()
    }

    private fun onMenuItemCallStopClick() {
        fragment.onCallStopAction()
    }

    private fun onMenuItemInfoClick() {
        requestFocus()
        fragment.onSideInfoMenuItemClick()
    }

    private fun onMenuItemOpenTreatmentClick() {
        fragment.onOpenTreatmentAction()
    }

    private fun onMenuItemCloseTreatmentClick() {
        fragment.onCloseTreatmentAction()
    }

    private fun onMenuItemOpenTicketClick() {
        fragment.onCreateTicketAction()
    }

    private fun onSetShadowing() {
        fragment.onSetClientToFavorite()
    }

    private fun onRemoveShadowing() {
        fragment.onRemoveClientFromFavorite()
    }

    private fun onMenuItemCreateGroupClick() {
        fragment.onCreateGroupWithClient()
    }

    /**
     * Read from the fragment on every access, so it reflects the current work state.
     */
    private val openWork
        get() = fragment.getOpenWork()

    /**
     * Fixed order of the overflow menu, including two items from the base class and two
     * separators. Both members of each pair are always present; setMoreMenuActionItem decides
     * which one is visible.
     */
    private fun setupMoreMenuActions() {
        moreMenuActions.setAll(
            callStartMenuItem,
            callStopMenuItem,
            rdaMenu,
            rdaStopMenu,
            sendFileMenuItem,
            pinMenuItem,
            SeparatorMenuItem(),
            openTreatmentMenuItem,
            closeTreatmentMenuItem,
            rerouteTreatment,
            createTicketMenuItem,
            SeparatorMenuItem(),
            addShadowinMenuItem,
            removeShadowinMenuItem,
            createGroupMenuItem,
            chatSearchMenuItem,
            infoMenuItem,
        )
    }

    /**
     * Maps each action to the visible member of its pair. For example, CLOSE_TREATMENT hides the
     * open item and shows the close item plus the reroute submenu. CREATE_TICKET only shows its
     * item; hiding is done by hideCreateTicketMenuItems.
     */
    private fun setMoreMenuActionItem(action: ClientUserMenuActions) {
        when (action) {
            ClientUserMenuActions.START_CALL -> {
                callStartMenuItem.isVisible = true
                callStopMenuItem.isVisible = false
            }

            ClientUserMenuActions.STOP_CALL -> {
                callStartMenuItem.isVisible = false
                callStopMenuItem.isVisible = true
            }

            ClientUserMenuActions.RDA -> {
                rdaMenu.isVisible = true
                rdaStopMenu.isVisible = false
            }

            ClientUserMenuActions.STOP_RDA -> {
                rdaMenu.isVisible = false
                rdaStopMenu.isVisible = true
            }

            ClientUserMenuActions.CREATE_TICKET -> {
                createTicketMenuItem.isVisible = true
            }

            ClientUserMenuActions.OPEN_TREATMENT -> {
                openTreatmentMenuItem.isVisible = true
                closeTreatmentMenuItem.isVisible = false
                rerouteTreatment.isVisible = false
            }

            ClientUserMenuActions.CLOSE_TREATMENT -> {
                openTreatmentMenuItem.isVisible = false
                closeTreatmentMenuItem.isVisible = true
                rerouteTreatment.isVisible = true
            }

            ClientUserMenuActions.ADD_SHADOWING -> {
                addShadowinMenuItem.isVisible = true
                removeShadowinMenuItem.isVisible = false
            }

            ClientUserMenuActions.REMOVE_SHADOWING -> {
                addShadowinMenuItem.isVisible = false
                removeShadowinMenuItem.isVisible = true
            }
        }
    }


    /**
     * The search menu item and the find button are toggled by separate methods, so the menu and
     * the toolbar can be enabled independently.
     */
    override fun setActiveMenuItems() {
        chatSearchMenuItem.isDisable = false
    }

    override fun setInactiveMenuItems() {
        chatSearchMenuItem.isDisable = true
    }

    override fun setActiveActionButtons() {
        findActionButton.isDisable = false
    }

    override fun setInactiveActionButtons() {
        findActionButton.isDisable = true
    }

    /**
     * Lets the fragment close the RDA button's context menu.
     */
    fun hideRdaActionContextMenu() {
        rdaActionButton.hideContextMenu()
    }
}
