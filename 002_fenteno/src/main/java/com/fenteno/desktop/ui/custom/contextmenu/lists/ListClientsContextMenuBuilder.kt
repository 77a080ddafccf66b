/*
 * Builds a right-click menu for client contacts in a list, reusing one fixed set of JavaFX menu
 * items across calls. The items are made once as fields and collected in order during
 * construction. Each createContextMenu call then shows, hides, enables or disables them from call,
 * ticket, remote-access and connection state before copying them into the inherited
 * contextMenuForCell. Clicks go out as ContextMenuEvent values through the inherited onMenuEvent.
 * Two parts arrive later: the reroute submenu, filled in a coroutine, and password remote-access
 * availability, sent back through the XMPP listener. Both compare against currentItemId so results
 * for an earlier contact are dropped.
 */
package com.fenteno.desktop.ui.custom.contextmenu.lists

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.data.enums.RdaButtonState
import com.fenteno.desktop.app.entities.ClientUserEntity
import com.fenteno.desktop.domain.interactors.call.ICallInteractor
import com.fenteno.desktop.domain.interactors.rda.IRdaInteractor
import com.fenteno.desktop.domain.interactors.supportlines.ISupportLinesInteractor
import com.fenteno.desktop.domain.interactors.tickets.ITicketsInteractor
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.xmpp.events.rda.XmppRdaConnectByPasswordAvailable
import com.fenteno.desktop.ui.custom.contextmenu.reroute.RerouteItemModel
import com.fenteno.desktop.chat.core.interfaces.IClientUserModel
import com.fenteno.desktop.ui.stages.main.navigator.IMainWindowFragmentNavigator
import javafx.scene.control.ContextMenu
import javafx.scene.control.Menu
import javafx.scene.control.MenuItem
import javafx.scene.control.SeparatorMenuItem
import javafx.scene.image.ImageView
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.javafx.JavaFx
import kotlin.coroutines.CoroutineContext

/**
 * getRerouteMenu is a suspending lookup from a user id to reroute entries; a null result leaves
 * the reroute submenu empty.
 */
class ListClientsContextMenuBuilder(
    val navigator: IMainWindowFragmentNavigator, private val getRerouteMenu: suspend (String) -> RerouteItemModel?
) : ContactsContextMenuBuilder<IClientUserModel>(), CoroutineScope, XmppRdaConnectByPasswordAvailable {

    /**
     * The SupervisorJob keeps one failed launch from cancelling the scope, so later
     * createContextMenu calls can still start reroute lookups on Dispatchers.Main.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + SupervisorJob()

    /**
     * All lateinit interactors are filled by logicComponent.inject in init, so any method may use
     * them once construction has finished.
     */
    @Inject
    lateinit var xmppInteractor: IXmppInteractor

    @Inject
    lateinit var callInteractor: ICallInteractor

    @Inject
    lateinit var ticketsInteractor: ITicketsInteractor

    @Inject
    lateinit var rdaInteractor: IRdaInteractor

    @Inject
    lateinit var supportLineInteractor: ISupportLinesInteractor

    /**
     * Both separators stay in the list; in cloud-client mode only itemSeparator1 stays visible.
     */
    private val itemSeparator1 = SeparatorMenuItem()
    private val itemSeparator2 = SeparatorMenuItem()

    /**
     * This entry and the password entry below form the rdaMenu submenu.
     */
    private val remoteWithRequestMenuButton = MenuItem().apply {
        setOnAction { onMenuEvent?.invoke(ContextMenuEvent.RDA_BY_REQUEST) }
    }

    /**
     * For CLIENT_USER contacts this starts disabled on every build and is enabled only if the
     * by-password callback later reports availability.
     */
    private val remoteWithPasswordMenuButton = MenuItem().apply {
        setOnAction { onMenuEvent?.invoke(ContextMenuEvent.RDA_BY_PASSWORD) }
    }

    /**
     * rdaMenu and rdaStopMenu are never visible together; setContextMenuActionItem switches
     * between them.
     */
    private val rdaMenu = Menu().apply {
        graphic = ImageView(Icons.get("context-menu-remote-request")?.getActiveImage())
        items.setAll(remoteWithRequestMenuButton, remoteWithPasswordMenuButton)
    }

    private val rdaStopMenu = MenuItem().apply {
        graphic = ImageView(Icons.get("context-menu-remote-stop")?.getActiveImage())
        setOnAction { onMenuEvent?.invoke(ContextMenuEvent.RDA_STOP) }
    }

    /**
     * The open and close treatment items form a pair, and only one of them is visible at a time.
     */
    private val openTreatmentMenuItem = MenuItem().apply {
        graphic = ImageView(Icons.get("context-menu-client-open-treatment")?.getActiveImage())
        setOnAction { onMenuEvent?.invoke(ContextMenuEvent.OPEN_TREATMENT) }
    }

    private val closeTreatmentMenuItem = MenuItem().apply {
        graphic = ImageView(Icons.get("context-menu-client-close-treatment")?.getActiveImage())
        setOnAction { onMenuEvent?.invoke(ContextMenuEvent.CLOSE_TREATMENT) }
    }


    /**
     * The shadowing pair uses the favourite icons, and cue.isFavorite picks which one is visible.
     */
    private val addShadowingMenuItem = MenuItem().apply {
        graphic = ImageView(Icons.get("context-menu-client-add-favourite")?.getActiveImage())
        setOnAction { onMenuEvent?.invoke(ContextMenuEvent.ADD_SHADOWING) }
    }

    private val removeShadowingMenuItem = MenuItem().apply {
        graphic = ImageView(Icons.get("context-menu-client-remove-favourite")?.getActiveImage())
        setOnAction { onMenuEvent?.invoke(ContextMenuEvent.REMOVE_SHADOWING) }
    }

    /**
     * Submenu entries are replaced by createRerouteMenuItemLists after the lookup resumes. The
     * submenu is visible only together with the close treatment item.
     */
    private val rerouteTreatment = Menu().apply {
        graphic = ImageView(Icons.get("context-menu-client-reroute-treatment")?.getActiveImage())
    }

    private val createGroupMenuItem = MenuItem().apply {
        graphic = ImageView(Icons.get("context-menu-create-group")?.getActiveImage())
        setOnAction { onMenuEvent?.invoke(ContextMenuEvent.CREATE_GROUP) }
    }

    private val createTicketMenuItem = MenuItem().apply {
        graphic = ImageView(Icons.get("context-menu-client-create-ticket")?.getActiveImage())
        setOnAction { onMenuEvent?.invoke(ContextMenuEvent.CREATE_TICKET) }
    }

    /**
     * Hidden by default and made visible only by showCloudClientActions, for CLIENT_USER_CLOUD
     * contacts.
     */
    private val addClientMenuItem = MenuItem().apply {
        graphic = ImageView(Icons.get("context-menu-client-add-to-list")?.getActiveImage())
        isVisible = false
        setOnAction { onMenuEvent?.invoke(ContextMenuEvent.ADD_CLIENT) }
    }

    /**
     * The order of this list is the order shown, because createContextMenu copies it into the menu
     * with setAll.
     */
    private val contextMenuActions = arrayListOf<MenuItem>()

    /**
     * Injection must run before any method touches an interactor. setupContextMenuActions fills
     * the list once, so calling it again would add duplicate items.
     */
    init {
        ConnectApplication.logicComponent.inject(this)
        setupContextMenuActions()
    }

    /**
     * Read again on each access, so every build asks rdaInteractor afresh.
     */
    private val allowShowRdaButton: Boolean
        get() = rdaInteractor.allowRdaAction()

    /**
     * Registers this builder as an XMPP listener before each show, so by-password results can
     * reach onConnectByPasswordAvailable.
     */
    override fun onBeforeShow() {
        super.onBeforeShow()
        bindListeners()
    }

    fun bindListeners() {
        xmppInteractor.addXmppEventListener(this)
    }

    /**
     * Removes the listener registered in bindListeners.
     */
    override fun onDestroy() {
        super.onDestroy()
        xmppInteractor.removeXmppEventListener(this)
    }


    /**
     * Sets currentItemId first so the coroutine and the XMPP callback can tell whether their
     * result still belongs to this contact. Labels are reassigned on every build.
     */
    override fun createContextMenu(item: IClientUserModel, isRdaItemDisabled: Boolean): ContextMenu {
        currentItemId = item.getUserID()
        setupLabels()
        // launch returns at once, so the menu may be returned and shown before its reroute entries
        // are filled in.
        launch { createRerouteMenuItemLists(item.getUserID()) }
        // For any other contact type, visibility is left exactly as the previous build set it.
        if (item.type == ChatContactType.CLIENT_USER) {
            val model = supportLineInteractor.getClientUserByAgentID(
                item.getSupportLineID(), item.getUserID()
            )
            // The password entry is disabled before the check is requested, so a stale enabled
            // state from another contact cannot show while the answer is pending.
            setRemoteWithPasswordAvailable(false)
            checkAvailableRdaByPassword(
                model.agentEntity.id, model.agentEntity.availableRDA(), allowShowRdaButton
            )
            // Every item is made visible again before setActions hides items by state. Reversing
            // these two calls would undo setActions' hiding.
            hideCloudClientActions()
            setActions(model)
        } else if (item.type == ChatContactType.CLIENT_USER_CLOUD) {
            showCloudClientActions()
        }
        // Runs after both branches, so a cloud client also gets one visible pin or unpin item.
        updatePinMenuVisibility(item)
        contextMenuForCell.items.setAll(contextMenuActions)
        return contextMenuForCell

    }

    /**
     * With a null entity it only reads call state and changes nothing. The three branches choose
     * call, favourite and treatment state; if none holds, those items keep their state from the
     * previous build.
     */
    private fun setActions(clientUserEntity: ClientUserEntity?) {
        val recipientId = callInteractor.getRecipientId()
        val hasDevicesForCall = callInteractor.hasDevicesForCall()
        val supportLineId = callInteractor.getCallingSupportLineId()
        val currentUser = callInteractor.getCurrentUser()
        val isXmppConnected = xmppInteractor.isConnected()

        clientUserEntity?.let { cue ->
            if (navigator.isShowingChat(cue.subscriptionID)) {
                callInteractor.hideJoinTalk()
            }
            enableCallStartAction()
            // Taken with no active call (empty recipientId), the current user able to call with
            // devices, and the client's agent available for call given its mobile-device flag;
            // start call is shown and enabled.
            if ((recipientId.isEmpty() && (currentUser.availableForCall() && hasDevicesForCall) && cue.agentEntity.sessionInfoEntity.availableForCall(
                    cue.agentEntity.hasMobileDevice
                ))
            ) {
                showCallActionWhenNoActiveCall()
                showFavoriteAction(cue.isFavorite, !isXmppConnected)
                showWorkAction(cue.hasOpenedTreatment, !isXmppConnected)
            } else if (recipientId == cue.agentEntity.id && supportLineId == cue.supportLineID) {
                showCallActionWhenHasActiveCall()
                showFavoriteAction(cue.isFavorite, !isXmppConnected)
                showWorkAction(cue.hasOpenedTreatment, true)
            } else if ((recipientId != cue.agentEntity.id) || (recipientId == cue.agentEntity.id) && (supportLineId != cue.supportLineID) || !cue.agentEntity.sessionInfoEntity.availableForCall(
                    cue.agentEntity.hasMobileDevice
                )
            ) {
                disableCallStartAction()
                showCallActionWhenNoActiveCall()
                showFavoriteAction(cue.isFavorite, !isXmppConnected)
                showWorkAction(cue.hasOpenedTreatment, !isXmppConnected)
            }
            // The cached ticket kinds for the owner partner and this line decide the ticket item.
            // An empty result hides it even when the user has service desk access.
            val ids = ticketsInteractor.getSupportLineTicketKindsFromCache(
                currentUser.agentEntity.partnerOwnerId, cue.supportLineID, false
            )
            if (currentUser.accessToServiceDesk && ids.isNotEmpty()) {
                showCreateTicketAction()
            } else {
                hideCreateTicketAction()
            }
            showChatSearchAction(isXmppConnected)
            // While connected, an existing session for this agent and line shows the stop item;
            // otherwise remote access needs both the client's availability and local RDA files.
            if (isXmppConnected) {
                if (rdaInteractor.checkExistRdaSession(cue.agentEntity.id, cue.supportLineID)) {
                    enableRdaAction(RdaButtonState.REMOTE_ACTIVE)
                } else if (cue.agentEntity.availableRDA() && rdaInteractor.hasRdaFiles()) {
                    enableRdaAction(RdaButtonState.REMOTE_READY)
                } else {
                    disableRdaAction()
                }
            } else {
                disableRdaAction()
            }
        }
    }

    /**
     * Both pin and unpin send PIN, so whoever handles onMenuEvent must decide the direction from
     * the contact's pin state.
     */
    private fun setupContextMenuActions() {
        callStartMenuItem.setOnAction { onMenuEvent?.invoke(ContextMenuEvent.CALL_START) }
        callStopMenuItem.setOnAction { onMenuEvent?.invoke(ContextMenuEvent.CALL_STOP) }
        infoMenuItem.setOnAction { onMenuEvent?.invoke(ContextMenuEvent.INFO) }
        sendFileMenuItem.setOnAction { onMenuEvent?.invoke(ContextMenuEvent.SEND_FILE) }
        chatSearchMenuItem.setOnAction { onMenuEvent?.invoke(ContextMenuEvent.SEARCH_CHAT) }
        pinContactMenuItem.setOnAction { onMenuEvent?.invoke(ContextMenuEvent.PIN) }
        unPinContactMenuItem.setOnAction { onMenuEvent?.invoke(ContextMenuEvent.PIN) }
        contextMenuActions.addAll(
            listOf(
                callStartMenuItem,
                callStopMenuItem,
                rdaMenu,
                rdaStopMenu,
                addClientMenuItem,
                sendFileMenuItem,
                pinContactMenuItem,
                unPinContactMenuItem,
                itemSeparator1,
                openTreatmentMenuItem,
                closeTreatmentMenuItem,
                rerouteTreatment,
                createTicketMenuItem,
                itemSeparator2,
                addShadowingMenuItem,
                removeShadowingMenuItem,
                createGroupMenuItem,
                chatSearchMenuItem,
                infoMenuItem
            )
        )
    }

    /**
     * Adds texts for this class's own items on top of those the base class sets.
     */
    override fun setupLabels() {
        super.setupLabels()
        removeShadowingMenuItem.text = tr("chat.action_remove_shadowing")
        addShadowingMenuItem.text = tr("chat.action_add_shadowing")
        createTicketMenuItem.text = tr("tickets.create_ticket_menu_label")
        closeTreatmentMenuItem.text = tr("chat.action_close_treatment")
        openTreatmentMenuItem.text = tr("chat.action_open_treatment")
        rdaMenu.text = tr("chat.action_remote")
        rdaStopMenu.text = tr("chat.action_remote_disconnect")
        remoteWithRequestMenuButton.text = tr("chat.action_remote.menu_by_request_permission")
        remoteWithPasswordMenuButton.text = tr("chat.action_remote.menu_by_password_access")
        createGroupMenuItem.text = tr("chat.action_create_group")
        addClientMenuItem.text = tr("chat.action_add")
        rerouteTreatment.text = tr("chat.action_reroute_treatment")
    }

    /**
     * A non-null pin position means the contact is pinned, so only unpin is offered.
     */
    private fun updatePinMenuVisibility(item: IClientUserModel) {
        if (item.getPinPosition() != null) {
            pinContactMenuItem.isVisible = false
            unPinContactMenuItem.isVisible = true
        } else {
            pinContactMenuItem.isVisible = true
            unPinContactMenuItem.isVisible = false
        }
    }

    /**
     * The by-password request is sent only when the client allows remote access, the app allows it
     * and XMPP is connected. Otherwise the password entry stays disabled from createContextMenu.
     */
    private fun checkAvailableRdaByPassword(
        userID: String, userAvailableRDA: Boolean, allowShowRdaAction: Boolean
    ) {
        if (userAvailableRDA && allowShowRdaAction && xmppInteractor.isConnected()) rdaInteractor.checkUserAvailableRdaConnectByPassword(
            userID
        )
    }

    /**
     * The callback can arrive off the FX thread, so the menu change is moved to
     * Dispatchers.JavaFx. An answer for a userID other than currentItemId is ignored because the
     * menu now belongs to another contact.
     */
    override suspend fun onConnectByPasswordAvailable(userID: String, connectByPassword: Boolean) {
        if (currentItemId == userID) {
            withContext(Dispatchers.JavaFx) { availableRDAByPassword(connectByPassword) }
        }
    }

    /**
     * Same effect as availableRDAByPassword; this one is used for the reset in createContextMenu.
     */
    private fun setRemoteWithPasswordAvailable(isAvailable: Boolean) {
        remoteWithPasswordMenuButton.isDisable = !isAvailable
    }

    /**
     * Enables both RDA items, then makes only one visible: REMOTE_READY shows rdaMenu, and any
     * other state shows rdaStopMenu.
     */
    private fun enableRdaAction(state: RdaButtonState) {
        rdaMenu.isDisable = false
        rdaStopMenu.isDisable = false
        if (state == RdaButtonState.REMOTE_READY)
            setContextMenuActionItem(ClientUserMenuActions.RDA)
        else
            setContextMenuActionItem(ClientUserMenuActions.STOP_RDA)
    }

    private fun disableCallStartAction() {
        callStartMenuItem.isDisable = true
    }

    private fun enableCallStartAction() {
        callStartMenuItem.isDisable = false
    }

    /**
     * Shows rdaMenu disabled and hides rdaStopMenu without changing its disabled flag.
     */
    private fun disableRdaAction() {
        rdaMenu.isDisable = true
        setContextMenuActionItem(ClientUserMenuActions.RDA)
    }

    private fun hideRdaAction() {
        contextMenuActions.remove(rdaMenu)
        contextMenuActions.remove(rdaStopMenu)
    }

    /**
     * Resets every listed item to visible and then hides only the add-client item, which belongs
     * to cloud clients.
     */
    private fun hideCloudClientActions() {
        contextMenuActions.forEach { it.isVisible = true }
        addClientMenuItem.isVisible = false
    }


    /**
     * A cloud client sees only search, add, the first separator and info. The pin items are set
     * again afterwards by updatePinMenuVisibility.
     */
    private fun showCloudClientActions() {
        contextMenuActions.forEach { it.isVisible = false }
        chatSearchMenuItem.isVisible = true
        addClientMenuItem.isVisible = true
        itemSeparator1.isVisible = true
        infoMenuItem.isVisible = true
    }


    fun showCallActionWhenNoActiveCall() {
        setContextMenuActionItem(ClientUserMenuActions.START_CALL)
    }

    fun showCallActionWhenHasActiveCall() {
        setContextMenuActionItem(ClientUserMenuActions.STOP_CALL)
    }


    private fun showCreateTicketAction() {
        setContextMenuActionItem(ClientUserMenuActions.CREATE_TICKET)
    }

    /**
     * There is no matching hide case in setContextMenuActionItem, so hiding sets visibility
     * directly.
     */
    private fun hideCreateTicketAction() {
        createTicketMenuItem.isVisible = false
    }

    /**
     * Both shadowing items are disabled while disconnected; isFavorite only picks which one is
     * visible.
     */
    private fun showFavoriteAction(isFavorite: Boolean, isXmppDisconnected: Boolean) {
        removeShadowingMenuItem.isDisable = isXmppDisconnected
        addShadowingMenuItem.isDisable = isXmppDisconnected
        if (isFavorite)
            setContextMenuActionItem(ClientUserMenuActions.REMOVE_SHADOWIN)
        else
            setContextMenuActionItem(ClientUserMenuActions.ADD_SHADOWIN)
    }

    /**
     * The second argument only disables the three treatment items; setActions passes true during a
     * matching active call to lock them. isWorked chooses open versus close with reroute.
     */
    private fun showWorkAction(isWorked: Boolean, isXmppDisconnected: Boolean) {
        openTreatmentMenuItem.isDisable = isXmppDisconnected
        closeTreatmentMenuItem.isDisable = isXmppDisconnected
        rerouteTreatment.isDisable = isXmppDisconnected
        if (isWorked)
            setContextMenuActionItem(ClientUserMenuActions.CLOSE_TREATMENT)
        else
            setContextMenuActionItem(ClientUserMenuActions.OPEN_TREATMENT)
    }

    private fun availableRDAByPassword(available: Boolean) {
        remoteWithPasswordMenuButton.isDisable = !available
    }

    /**
     * The check after the suspend point drops results that arrive late. For example, if the menu
     * is opened for A and then for B before A's lookup returns, A's entries are discarded.
     */
    private suspend fun createRerouteMenuItemLists(userID: String) {
        val item = getRerouteMenu(userID)
        if (currentItemId != userID) return
        item?.let {
            rerouteTreatment.items.setAll(it.menu.items)
        } ?: rerouteTreatment.items.clear()
    }

    /**
     * Each case sets a pair of mutually exclusive items, except CREATE_TICKET, which only shows
     * its item.
     */
    private fun setContextMenuActionItem(action: ClientUserMenuActions) {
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

            ClientUserMenuActions.ADD_SHADOWIN -> {
                addShadowingMenuItem.isVisible = true
                removeShadowingMenuItem.isVisible = false
            }

            ClientUserMenuActions.REMOVE_SHADOWIN -> {
                addShadowingMenuItem.isVisible = false
                removeShadowingMenuItem.isVisible = true
            }
        }
    }

    /**
     * Selects which item of each pair is visible, for internal use only; it is separate from the
     * events sent to listeners.
     */
    private enum class ClientUserMenuActions {
        START_CALL, STOP_CALL, RDA, STOP_RDA, CREATE_TICKET, OPEN_TREATMENT, CLOSE_TREATMENT, ADD_SHADOWIN, REMOVE_SHADOWIN
    }

    /**
     * Values sent through onMenuEvent by the item handlers. It implements the base event interface
     * so the inherited callback type accepts them.
     */
    enum class ContextMenuEvent : ContactsContextMenuBuilder.BaseContextMenuEvent {
        RDA_BY_REQUEST, RDA_BY_PASSWORD, RDA_STOP, OPEN_TREATMENT, CLOSE_TREATMENT, ADD_SHADOWING, REMOVE_SHADOWING, CREATE_GROUP, CREATE_TICKET, ADD_CLIENT, INFO, CALL_START, CALL_STOP, SEND_FILE, SEARCH_CHAT, RDA_TEST, PIN
    }
}
