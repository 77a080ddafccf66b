/*
 * Builds and drives the action controls for a chat with a client user: a row of toolbar buttons
 * and a "more" drop-down menu. Every button and menu item forwards its click to the fragment,
 * which does the real work. The base controller calls the show, hide, enable and disable overrides
 * here. They change the disabled flag or the visibility of items, and setMoreMenuActionItem keeps
 * only one item of each start/stop pair visible. Toolbar nodes are kept in `actions` and menu
 * entries in `moreMenuActions`; showActions and showMenuActions push those lists into the UI. Each
 * click on the more button rebuilds the reroute submenu off the FX thread, and the results of any
 * superseded build are dropped.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.childs.clientuser.controller

import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.enums.CallButtonState
import com.fenteno.desktop.data.enums.ClientUserMenuActions
import com.fenteno.desktop.data.enums.FindButtonState
import com.fenteno.desktop.data.enums.RdaButtonState
import com.fenteno.desktop.data.enums.TreatmentButtonState
import com.fenteno.desktop.ui.custom.controls.buttons.CallButton
import com.fenteno.desktop.ui.custom.controls.buttons.FindButton
import com.fenteno.desktop.ui.custom.controls.buttons.TreatmentButton
import com.fenteno.desktop.ui.custom.controls.buttons.rdabutton.RdaButton
import com.fenteno.desktop.ui.interfaces.actions.IClientChatListActions
import com.fenteno.desktop.ui.stages.main.childs.chat.base.controller.BaseChatControllerWithMessage
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.clientuser.fragment.ClientUserChatFragment
import com.fenteno.rda.data.enums.RdaQueryType
import com.sun.jna.Platform
import javafx.collections.FXCollections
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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import java.util.concurrent.Executors

class ClientUserChatController(fragment: ClientUserChatFragment) :
    BaseChatControllerWithMessage<ClientUserChatFragment, ClientUserChatController>(fragment),
    IClientChatListActions,
    CoroutineScope {
    /**
     * A single-thread dispatcher whose thread is named TAG. Coroutines launched without an
     * explicit dispatcher run on it, but replaceRerouteMenu passes Dispatchers.Default and so does
     * not use it.
     */
    override val coroutineContext = Executors.newSingleThreadExecutor { Thread(it, TAG) }.asCoroutineDispatcher()
    /**
     * All four toolbar buttons are 40x40 and start in their idle state until the base controller
     * pushes the real state.
     */
    private val callActionButton = CallButton().apply {
        prefWidth = 40.0
        prefHeight = 40.0
        setState(CallButtonState.CALL_READY)
    }
    private val findActionButton = FindButton().apply {
        prefWidth = 40.0
        prefHeight = 40.0
        setState(FindButtonState.NORMAL)
    }
    private val rdaActionButton = RdaButton().apply {
        prefWidth = 40.0
        prefHeight = 40.0
        setState(RdaButtonState.REMOTE_READY)
    }
    private val treatmentActionButton = TreatmentButton().apply {
        prefWidth = 40.0
        prefHeight = 40.0
        setState(TreatmentButtonState.TREATMENT_READY)
    }
    /**
     * Narrower than the other buttons (26 wide). Its items come from moreMenuActions through
     * showMenuActions, not from this initializer.
     */
    private val moreActionButton = MenuButton().apply {
        styleClass.addAll("icon", "icon-chat-panel-more")
        prefWidth = 26.0
        prefHeight = 40.0
        setLocalizedTooltip("chat.action_more")
        onHiding = EventHandler { items.removeAll() }
    }
    private val callStartMenuItem = MenuItem().apply {
        graphic = ImageView(Icons.get("context-menu-call-start")?.activeImage)
    }
    private val callStopMenuItem = MenuItem().apply {
        graphic = ImageView(Icons.get("context-menu-call-stop")?.activeImage)
    }
    private val openTreatmentMenuItem = MenuItem().apply {
        graphic = ImageView(Icons.get("context-menu-client-open-treatment")?.activeImage)
    }
    private val closeTreatmentMenuItem = MenuItem().apply {
        graphic = ImageView(Icons.get("context-menu-client-close-treatment")?.activeImage)
    }
    /**
     * A submenu whose children are replaced on each more-button click by replaceRerouteMenu, and
     * cleared when there is no open work.
     */
    private val rerouteTreatment = Menu().apply {
        graphic = ImageView(Icons.get("context-menu-client-reroute-treatment")?.activeImage)
    }
    /**
     * Holds the most recent reroute build. A newer click cancels it, and only the job still stored
     * here may write its items into rerouteTreatment.
     */
    private var rerouteMenuJob: Job? = null
    private val createTicketMenuItem = MenuItem().apply {
        graphic = ImageView(Icons.get("context-menu-client-create-ticket")?.activeImage)
    }
    private val addShadowinMenuItem = MenuItem().apply {
        graphic = ImageView(Icons.get("context-menu-client-add-favourite")?.activeImage)
    }
    private val removeShadowinMenuItem = MenuItem().apply {
        graphic = ImageView(Icons.get("context-menu-client-remove-favourite")?.activeImage)
    }
    private val createGroupMenuItem = MenuItem().apply {
        graphic = ImageView(Icons.get("context-menu-create-group")?.activeImage)
    }
    private val infoMenuItem = MenuItem().apply {
        graphic = ImageView(Icons.get("context-menu-information")?.activeImage)
    }

    private val chatSearchMenuItem = MenuItem().apply {
        graphic = ImageView(Icons.get("context-menu-chat-search")?.activeImage)
        // Cmd+F on macOS and Ctrl+F on other platforms; both run the same search action as the
        // find button.
        accelerator = if (Platform.isMac()){
            KeyCodeCombination(KeyCode.F, KeyCombination.META_DOWN)
        } else {
            KeyCodeCombination(KeyCode.F, KeyCombination.CONTROL_DOWN)
        }
    }

    /**
     * These two items sit in rdaMenu and are also handed to the RDA button's context menu in
     * bindListeners. Their handlers therefore serve both entry points.
     */
    private val remoteWithRequestMenuButton = MenuItem()
    private val remoteWithPasswordMenuButton = MenuItem()
    private val rdaMenu = Menu().apply {
        graphic = ImageView(Icons.get("context-menu-remote-request")?.activeImage)
        items.setAll(remoteWithRequestMenuButton, remoteWithPasswordMenuButton)
    }
    private val rdaStopMenu = MenuItem().apply {
        graphic = ImageView(Icons.get("context-menu-remote-stop")?.activeImage)
    }

    /**
     * Toolbar nodes in the order set by setupActionButtons. hideRdaAction removes the RDA button
     * from this list, so the change shows only on the next showActions.
     */
    private val actions = FXCollections.observableArrayList<Node>()
    /**
     * The full list of entries for the more menu. Most state changes toggle isVisible or isDisable
     * on these entries instead of removing them. showMenuActions copies the list into the button.
     */
    private val moreMenuActions = FXCollections.observableArrayList<MenuItem>()

    /**
     * The lists must be filled before labels and listeners are set. The pin state is applied last,
     * once the menu items already exist.
     */
    init {
        setupActionButtons()
        setupMoreMenuActions()

        setupLabels()
        bindListeners()
        initMessagePanel()
        changePinState(fragment.isPinnedChat())
    }

    override fun bindListeners() {
        super.bindListeners()

        // Menu items delegate to small private handlers; some of those handlers call the same
        // fragment action as the toolbar buttons.
        callStartMenuItem.onAction = EventHandler { onMenuItemCallStartClick() }
        callStopMenuItem.onAction = EventHandler { onMenuItemCallStopClick() }
        openTreatmentMenuItem.onAction = EventHandler { onMenuItemOpenTreatmentClick() }
        closeTreatmentMenuItem.onAction = EventHandler { onMenuItemCloseTreatmentClick() }
        createTicketMenuItem.onAction = EventHandler { onMenuItemOpenTicketClick() }
        addShadowinMenuItem.onAction = EventHandler { onSetShadowing() }
        removeShadowinMenuItem.onAction = EventHandler { onRemoveShadowing() }
        infoMenuItem.onAction = EventHandler { onMenuItemInfoClick() }

        chatSearchMenuItem.onAction = EventHandler { fragment.onChatSearchMenuClick() }

        findActionButton.setOnStopSearchClick {
            fragment.onStopChatSearchMenuClick()
        }

        findActionButton.setOnStartSearchClick {
            fragment.onChatSearchMenuClick()
        }

        createGroupMenuItem.onAction = EventHandler { onMenuItemCreateGroupClick() }
        pinMenuItem.onAction = EventHandler { fragment.pinChat() }

        // The start handler receives the MouseEvent so that onActionCallStartClick can check the
        // button and the Shift key.
        callActionButton.setOnStartCallClick { onActionCallStartClick(it) }

        callActionButton.setOnStopCallClick {
            fragment.onCallStopAction()
        }

        // The RDA button's own click always starts a by-request session. Choosing between request
        // and password goes through its context menu.
        rdaActionButton.setContextMenuItems(remoteWithRequestMenuButton, remoteWithPasswordMenuButton)
        rdaActionButton.setOnStartRemoteClick {
            fragment.onStartRemote(RdaQueryType.BY_REQUEST)
        }
        rdaActionButton.setOnStopRemoteClick {
            fragment.onStopRemote()
        }
        rdaActionButton.setOnContextMenuShow {
            fragment.onRDAButtonContextMenuShow()
        }
        // Closes the more menu after a choice. The item may have been picked from the rdaMenu
        // submenu inside it.
        remoteWithRequestMenuButton.onAction = EventHandler {
            fragment.onStartRemote(RdaQueryType.BY_REQUEST)
            moreActionButton.hide()
        }
        remoteWithPasswordMenuButton.onAction = EventHandler {
            fragment.onStartRemote(RdaQueryType.BY_PASSWORD)
            moreActionButton.hide()
        }
        rdaStopMenu.onAction = EventHandler { fragment.onStopRemote() }

        treatmentActionButton.setOnOpenTreatmentClick {
            fragment.onOpenTreatmentAction()
        }
        treatmentActionButton.setOnCloseTreatmentClick {
            fragment.onCloseTreatmentAction()
        }

        // The fragment is notified first, and then the reroute submenu is rebuilt. When no work is
        // open, the submenu is emptied, so stale reroute targets are never shown.
        moreActionButton.onMouseClicked = EventHandler {
            fragment.onMoreActionClick()
            if (openWork) {
                // Reroute items are built for the last selected message, if any
                val (messageId, textForReroute) = fragment.takeIf { it.selectedMessages.isNotEmpty() }?.let {
                    it.selectedMessages.last().id to chatFeed.copy()
                } ?: Pair<String?, String?>(null, null)

                // Cancelling the previous job and storing the new one in the same FX-thread step
                // means any older job's runLater finds that it is no longer current.
                rerouteMenuJob?.cancel()
                rerouteMenuJob = replaceRerouteMenu(messageId, textForReroute)
            } else rerouteTreatment.items.clear()
        }
        chatFeed.setNotificationPartnerClick {
            fragment.notificationPartnerButtonClick(it)
        }

        // A ticket event opens the ticket stage with the support line and agent ids of the chat's
        // client user.
        chatFeed.setOnTicketEvent { ticketID, descriptionFromChat ->
            fragment.showTicketStage(ticketID, fragment.clientUserEntity.supportLineID, fragment.clientUserEntity.agentEntity.id, descriptionFromChat)
        }

        chatFeed.setRerouteResultRequest { messageId, selectionText ->
            fragment.getRerouteResult(messageId, selectionText)
        }

        // Each of these lambdas is evaluated when the chat feed asks, so it reads the fragment's
        // flags at that moment. Ticket creation needs both flags, and AI help is also refused for
        // messages deleted by the client user.
        chatFeed.setOpenWorkRequest {fragment.openWork }
        chatFeed.setCanRerouteWork { fragment.canRerouteWork }
        chatFeed.setCanCreateTicket { fragment.canCreateTicketWork && fragment.accessToServiceDesk }
        chatFeed.setAllowAiHelpForSpec { fragment.allowAiHelpForSpec && fragment.isNotDeletedMessageByClientUser(it)}
        chatFeed.setXmppConnected { fragment.xmppInteractor.isConnected }
        chatFeed.setOnHintsEvent { fragment.showHintsForMessage(it) }
    }

    /**
     * Returns the same chatFeed.copy() text that the more-button click passes to the reroute
     * build.
     */
    fun getTextForReroute() = chatFeed.copy()

    companion object {
        private const val TAG = "ClientUserChatController"
    }

    private fun setupActionButtons() {
        // Fixes the toolbar order: call, remote, treatment, find, more.
        actions.setAll(callActionButton, rdaActionButton, treatmentActionButton, findActionButton, moreActionButton)
    }

    override fun setActiveSearchState() {
        findActionButton.setState(FindButtonState.SEARCH)
    }

    override fun setInactiveSearchState() {
        findActionButton.setState(FindButtonState.NORMAL)
    }

    override fun onLocaleChange() {
        super.onLocaleChange()
        setupLabels()
    }

    override fun showActions() {
        // The list is spread into varargs, so later changes to `actions` need another call to take
        // effect.
        fillActions(*actions.toTypedArray())
    }

    fun showMenuActions() {
        // Clearing before addAll replaces the button's items with the current moreMenuActions, so
        // an entry removed by hideRdaAction disappears on the next call.
        moreActionButton.items.clear()
        moreActionButton.items.addAll(moreMenuActions)
    }

    override fun showCallActionWhenHasActiveCall() {
        callActionButton.setState(CallButtonState.CALL_ACTIVE)
    }

    /**
     * Call state is shown twice: the toolbar button changes its state, and the menu swaps between
     * the start and stop items.
     */
    override fun showCallMenuItemsWhenHasActiveCall() {
        setMoreMenuActionItem(ClientUserMenuActions.STOP_CALL)
    }

    override fun showCallActionWhenNoActiveCall() {
        callActionButton.setState(CallButtonState.CALL_READY)
    }

    override fun showCallMenuItemsWhenNoActiveCall() {
        setMoreMenuActionItem(ClientUserMenuActions.START_CALL)
    }

    override fun enableCallStartActions() {
        callActionButton.isDisable = false
    }

    override fun enableCallStartMenuItems() {
        // Only the start item is enabled or disabled; the stop item stays usable.
        callStartMenuItem.isDisable = false
    }

    override fun disableCallStartActions() {
        callActionButton.isDisable = true
    }

    override fun disableCallStartMenuItems() {
        callStartMenuItem.isDisable = true
    }

    override fun enableRdaAction(state: RdaButtonState) {
        // The state is set before the button is enabled, so it never shows as enabled with an
        // outdated state.
        rdaActionButton.setState(state)
        rdaActionButton.isDisable = false
    }

    /**
     * Both RDA entries are enabled. REMOTE_READY shows the start submenu, and any other state,
     * such as an active session, shows the disconnect item instead.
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
     * Only the start submenu is disabled, and it is made visible; the disconnect item is hidden by
     * the RDA case.
     */
    override fun disableRdaMenuItems() {
        rdaMenu.isDisable = true
        setMoreMenuActionItem(ClientUserMenuActions.RDA)
    }

    override fun hideRdaAction() {
        // The RDA controls are removed from the lists instead of hidden. Nothing shown here adds
        // them back.
        actions.remove(rdaActionButton)
        moreMenuActions.remove(rdaMenu)
        moreMenuActions.remove(rdaStopMenu)
    }

    fun enableTreatmentButton() {
        treatmentActionButton.setNssInProgress(false)
    }

    /**
     * Called with false, this has the same effect as enableTreatmentButton.
     */
    fun disableTreatmentButton(disable: Boolean = true) {
        treatmentActionButton.setNssInProgress(disable)
    }

    /**
     * The disabled flag and the state are applied separately, so a treatment can show as active
     * while the button is disabled.
     */
    override fun showWorkAction(hasOpenedTreatment: Boolean, disabled: Boolean) {
        treatmentActionButton.isDisable = disabled
        if (hasOpenedTreatment) {
            treatmentActionButton.setState(TreatmentButtonState.TREATMENT_ACTIVE)
        } else {
            treatmentActionButton.setState(TreatmentButtonState.TREATMENT_READY)
        }
    }

    /**
     * One flag disables open, close and reroute together. Visibility follows hasOpenedTreatment,
     * so reroute is shown only while a treatment is open.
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
     * Runs the fragment's reroute lookup on Dispatchers.Default. It returns at once when the
     * submenu is hidden, that is, when no treatment is open. Any exception is logged and leaves
     * the submenu as it was.
     */
    private fun replaceRerouteMenu(messageId: String?, textForReroute: String?) = launch(Dispatchers.Default) {
        try {
            if (!rerouteTreatment.isVisible) return@launch
            val rerouteItems = fragment.getRerouteResult(messageId, textForReroute)
            // This is the Job of this launch, the same object that launch returns and the click
            // handler stores in rerouteMenuJob.
            val job = coroutineContext[Job]
            javafx.application.Platform.runLater {
                // Runs on the FX thread. The identity check drops results from a build that a
                // newer click has replaced, even when that build finished its lookup after being
                // cancelled.
                if (rerouteMenuJob === job) rerouteTreatment.items.setAll(rerouteItems.menu.items)
            }
        } catch (ex: Exception) {
            LogUtils.error(TAG, "Create reroute context menu error")
        }
    }

    /**
     * Both favourite items share the disabled flag; isFavorite picks which one is visible.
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
     * Only visibility changes. A later showCreateTicketMenuItems makes the item visible again.
     */
    override fun hideCreateTicketMenuItems() {
        createTicketMenuItem.isVisible = false
    }

    /**
     * Runs at construction and on every locale change. Only texts are reassigned, and icons and
     * accelerators stay as they were.
     */
    private fun setupLabels() {
        callStartMenuItem.text = tr("chat.action_call")
        callStopMenuItem.text = tr("chat.action_call_active")
        openTreatmentMenuItem.text = tr("chat.action_open_treatment")
        createTicketMenuItem.text = tr("tickets.create_ticket_menu_label")
        closeTreatmentMenuItem.text = tr("chat.action_close_treatment")
        addShadowinMenuItem.text = tr("chat.action_add_shadowing")
        removeShadowinMenuItem.text = tr("chat.action_remove_shadowing")
        createGroupMenuItem.text = tr("chat.action_create_group")
        infoMenuItem.text = tr("chat.action_info")
        chatSearchMenuItem.text = tr("chat.action_chat_search")
        rerouteTreatment.text = tr("chat.action_reroute_treatment")

        rdaMenu.text = tr("chat.action_remote")
        rdaStopMenu.text = tr("chat.action_remote_disconnect")
        remoteWithRequestMenuButton.text = tr("chat.action_remote.menu_by_request_permission")
        remoteWithPasswordMenuButton.text = tr("chat.action_remote.menu_by_password_access")
    }

    /**
     * A click on the title opens the same side info panel as the info menu item.
     */
    override fun onTittleClick() {
        onMenuItemInfoClick()
    }

    private fun onActionCallStartClick(event: MouseEvent) {
        // Only the primary button acts; other mouse buttons are ignored.
        if (event.button == MouseButton.PRIMARY) {
            // Shift + click starts an echo test call instead of a regular one
            if (event.isShiftDown) {
                fragment.onEchoTestCallAction()
            } else {
                fragment.onCallStartAction()
            }
        }
    }

    private fun onMenuItemCallStartClick() {
        fragment.onCallStartAction()
    }

    private fun onMenuItemCallStopClick() {
        fragment.onCallStopAction()
    }

    private fun onMenuItemInfoClick() {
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
     * Read live from the fragment on every access; no copy is kept.
     */
    private val openWork: Boolean
        get() = fragment.openWork

    /**
     * The order here is the menu order, with two separators that split the call, remote, file and
     * pin entries from the treatment group and the client group.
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
            infoMenuItem
        )
    }

    /**
     * Each case sets visibility only. The paired cases show one item and hide its partner. For
     * example, CLOSE_TREATMENT hides open, shows close and shows reroute. CREATE_TICKET has no
     * partner and only shows the item.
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

    override fun setActiveMenuItems() {
        // The search menu item and the find button are enabled separately, by the menu-item and
        // action-button overrides.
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
     * Lets the fragment close the RDA button's context menu from outside.
     */
    fun hideRdaActionContextMenu() {
        rdaActionButton.hideContextMenu()
    }

    fun setRemoteWithPasswordAvailable(available: Boolean) {
        // Only the password option changes; the by-request option keeps its disabled state.
        remoteWithPasswordMenuButton.isDisable = !available
    }
}
