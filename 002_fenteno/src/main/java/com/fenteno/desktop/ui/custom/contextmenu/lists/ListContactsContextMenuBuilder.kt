/*
 * Builds the right-click menu for one entry of the contact list. It shows, hides, enables or
 * disables a fixed set of JavaFX menu items based on the entry's type, the XMPP connection, the
 * current call and the remote-access (RDA) state. createContextMenu is the entry point. It
 * re-labels the items, resets visibility to a baseline, rebuilds contextMenuActions, runs a
 * per-type branch that adjusts the flags and copies the list into contextMenuForCell, and finally
 * sets pin or unpin visibility. Clicking any item only reports a ContextMenuEvent through
 * onMenuEvent. Whether password-based remote access is allowed arrives later as an XMPP event,
 * which is matched against currentItemId before it is applied.
 */
package com.fenteno.desktop.ui.custom.contextmenu.lists

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.data.enums.BusinessContactChatState
import com.fenteno.desktop.data.enums.RdaButtonState
import com.fenteno.desktop.domain.entities.ConferenceEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.domain.interactors.call.ICallInteractor
import com.fenteno.desktop.domain.interactors.contacts.IContactsInteractor
import com.fenteno.desktop.domain.interactors.rda.IRdaInteractor
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.xmpp.events.rda.XmppRdaConnectByPasswordAvailable
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.interfaces.IContactModel
import com.fenteno.desktop.ui.stages.main.navigator.IMainWindowFragmentNavigator
import com.fenteno.media.data.enums.CallState
import com.fenteno.media.data.enums.CallType
import javafx.scene.control.ContextMenu
import javafx.scene.control.Menu
import javafx.scene.control.MenuItem
import javafx.scene.control.SeparatorMenuItem
import javafx.scene.image.ImageView
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.withContext

/**
 * Acts as its own coroutine scope so it can receive suspend XMPP callbacks through
 * XmppRdaConnectByPasswordAvailable. navigator is used only to ask whether a conference's chat is
 * currently on screen.
 */
class ListContactsContextMenuBuilder(
    val navigator: IMainWindowFragmentNavigator
) : ContactsContextMenuBuilder<IContactModel>(), CoroutineScope, XmppRdaConnectByPasswordAvailable {

    /**
     * The four interactors are lateinit and stay unset until the inject call in init, so any use
     * before construction finishes throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var callInteractor: ICallInteractor

    @Inject
    lateinit var rdaInteractor: IRdaInteractor

    @Inject
    lateinit var contactsInteractor: IContactsInteractor

    @Inject
    lateinit var xmppInteractor: IXmppInteractor

    /**
     * The scope defaults to a background dispatcher, so code that touches menu items from here
     * must switch to the JavaFX thread, as onConnectByPasswordAvailable does.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Default

    /**
     * Every item declared in this class only forwards a ContextMenuEvent to onMenuEvent; the safe
     * call means clicks do nothing until a listener is assigned.
     */
    private val createGroupMenuItem = MenuItem().apply {
        graphic = ImageView(Icons.get("context-menu-create-group")?.getActiveImage())
        setOnAction {
            onMenuEvent?.invoke(ContextMenuEvent.CREATE_GROUP)
        }
    }

    private val addGroupMenuItem = MenuItem().apply {
        graphic = ImageView(Icons.get("context-menu-group-add")?.getActiveImage())
        setOnAction {
            onMenuEvent?.invoke(ContextMenuEvent.ADD_GROUP)
        }
    }

    private val exitFromMenuItem = MenuItem().apply {
        graphic = ImageView(Icons.get("context-menu-group-exit")?.getActiveImage())
        setOnAction {
            onMenuEvent?.invoke(ContextMenuEvent.EXIT_GROUP)
        }
    }

    private val closeGroupMenuItem = MenuItem().apply {
        graphic = ImageView(Icons.get("context-menu-group-close")?.getActiveImage())
        setOnAction {
            onMenuEvent?.invoke(ContextMenuEvent.CLOSE_GROUP)
        }
    }

    private val addColleagueItem = MenuItem().apply {
        graphic = ImageView(Icons.get("context-menu-colleague-add-to-list")?.getActiveImage())
        setOnAction {
            onMenuEvent?.invoke(ContextMenuEvent.ADD_COLLEAGUE)
        }
    }

    private val removeColleagueItem = MenuItem().apply {
        graphic = ImageView(Icons.get("context-menu-colleague-remove-from-list")?.getActiveImage())
        setOnAction {
            onMenuEvent?.invoke(ContextMenuEvent.REMOVE_COLLEAGUE)
        }
    }

    private val sendRequestMenuItem = MenuItem().apply {
        graphic = ImageView(Icons.get("context-menu-colleague-request")?.getActiveImage())
        setOnAction {
            onMenuEvent?.invoke(ContextMenuEvent.SEND_REQUEST_ADD)
        }
    }

    private val sendCancelMenuItem = MenuItem().apply {
        graphic = ImageView(Icons.get("context-menu-colleague-cancel-request")?.getActiveImage())
        setOnAction {
            onMenuEvent?.invoke(ContextMenuEvent.SEND_REQUEST_CANCEL)
        }
    }

    private val declineMenuItem = MenuItem().apply {
        graphic = ImageView(Icons.get("context-menu-colleague-decline")?.getActiveImage())
        setOnAction {
            onMenuEvent?.invoke(ContextMenuEvent.SEND_REQUEST_DECLINE)
        }
    }

    private val acceptMenuItem = MenuItem().apply {
        graphic = ImageView(Icons.get("context-menu-colleague-accept")?.getActiveImage())
        setOnAction {
            onMenuEvent?.invoke(ContextMenuEvent.SEND_REQUEST_ACCEPT)
        }
    }

    /**
     * The two remote-access choices have no icon of their own; they are reachable only as children
     * of rdaMenu.
     */
    private val remoteWithRequestMenuButton: MenuItem = MenuItem().apply {
        setOnAction {
            onMenuEvent?.invoke(ContextMenuEvent.RDA_BY_REQUEST)
        }
    }

    private val remoteWithPasswordMenuButton: MenuItem = MenuItem().apply {
        setOnAction {
            onMenuEvent?.invoke(ContextMenuEvent.RDA_BY_PASSWORD)
        }
    }

    /**
     * A submenu rather than a plain item, so it fires no event itself; the request and password
     * choices inside it do.
     */
    private val rdaMenu = Menu().apply {
        graphic = ImageView(Icons.get("context-menu-remote-request")?.getActiveImage())
        items.setAll(remoteWithRequestMenuButton, remoteWithPasswordMenuButton)
    }

    private val rdaStopMenu = MenuItem().apply {
        graphic = ImageView(Icons.get("context-menu-remote-stop")?.getActiveImage())
        setOnAction {
            onMenuEvent?.invoke(ContextMenuEvent.RDA_STOP)
        }
    }
    /**
     * The separators are toggled on their own so a group of items can be split off only when that
     * group is visible.
     */
    private val itemSeparator1 = SeparatorMenuItem()
    private val itemSeparator2 = SeparatorMenuItem()

    /**
     * The working list of items for the current menu, rebuilt on every createContextMenu call and
     * then copied into contextMenuForCell; visibility flags, not membership, decide most of what
     * the user sees.
     */
    private val contextMenuActions = ArrayList<MenuItem>()

    /**
     * Injection must come first because setupContextMenuActions and later calls depend on the
     * interactors; property initializers above have already created all the items by this point.
     */
    init {
        ConnectApplication.logicComponent.inject(this)
        setupContextMenuActions()
    }

    /**
     * Registers for XMPP events each time the menu is about to show, so password-availability
     * answers can reach this builder.
     */
    override fun onBeforeShow() {
        super.onBeforeShow()
        bindListeners()
    }

    /**
     * Unregisters from XMPP events so the interactor stops calling back into a destroyed builder.
     */
    override fun onDestroy() {
        super.onDestroy()
        xmppInteractor.removeXmppEventListener(this)
    }

    fun bindListeners() {
        xmppInteractor.addXmppEventListener(this)
    }

    /**
     * Wires the actions of the items that are used here but not declared in this class; the items
     * declared here set their actions when they are created.
     */
    private fun setupContextMenuActions() {
        callStartMenuItem.setOnAction {
            onMenuEvent?.invoke(ContextMenuEvent.CALL_START)
        }

        callStopMenuItem.setOnAction {
            onMenuEvent?.invoke(ContextMenuEvent.CALL_STOP)
        }

        infoMenuItem.setOnAction {
            onMenuEvent?.invoke(ContextMenuEvent.INFO)
        }

        sendFileMenuItem.setOnAction {
            onMenuEvent?.invoke(ContextMenuEvent.SEND_FILE)
        }

        chatSearchMenuItem.setOnAction {
            onMenuEvent?.invoke(ContextMenuEvent.SEARCH_CHAT)
        }

        pinContactMenuItem.setOnAction {
            onMenuEvent?.invoke(ContextMenuEvent.PIN_CHAT)
        }

        unPinContactMenuItem.setOnAction {
            onMenuEvent?.invoke(ContextMenuEvent.PIN_CHAT)
        }
    }

    /**
     * Resets the list to the full set in display order; the per-type branches then only hide or
     * show entries. Example: with isRdaItemDisabled true, the list holds 20 items and the
     * remote-access submenu cannot appear whatever its visibility flag says.
     */
    private fun fillActions(isRdaItemDisabled: Boolean) {
        contextMenuActions.clear()
        contextMenuActions.addAll(
            listOf(
                callStartMenuItem,
                callStopMenuItem,
                rdaMenu,
                rdaStopMenu,
                addColleagueItem,
                acceptMenuItem,
                declineMenuItem,
                sendRequestMenuItem,
                sendCancelMenuItem,
                sendFileMenuItem,
                pinContactMenuItem,
                unPinContactMenuItem,
                itemSeparator1,
                addGroupMenuItem,
                removeColleagueItem,
                itemSeparator2,
                closeGroupMenuItem,
                exitFromMenuItem,
                createGroupMenuItem,
                chatSearchMenuItem,
                infoMenuItem
            )
        )
        if (isRdaItemDisabled)
            contextMenuActions.remove(rdaMenu)

    }

    /**
     * Replaces the full list with a short one for business contacts that can be requested. This
     * stays in effect only until the next fillActions call, which happens at the start of every
     * createContextMenu.
     */
    private fun fillAvailableRequestActions() {
        contextMenuActions.clear()
        contextMenuActions.addAll(
            listOf(
                removeColleagueItem,
                sendRequestMenuItem,
                itemSeparator1,
                infoMenuItem
            )
        )
    }

    /**
     * The order of the next steps matters. Labels are refreshed, then every flag returns to the
     * baseline, then the list is rebuilt, and only after that does the type branch apply its
     * changes, so nothing carries over from the previous contact.
     */
    override fun createContextMenu(item: IContactModel, isRdaItemDisabled: Boolean): ContextMenu {
        // currentItemId lets the asynchronous password answer be discarded when the menu has since
        // been opened for a different contact.
        currentItemId = item.id
        setupLabels()
        resetVisibleItems()
        fillActions(isRdaItemDisabled)
        when (item.type) {
            IContactModel.Type.COLLEAGUE -> {
                val colleague = contactsInteractor.getColleague(item.id)
                // The password choice starts out visible but disabled, so an answer given for the
                // previous contact is not shown. The request below may enable it later through
                // onConnectByPasswordAvailable.
                setRemoteWithPasswordAvailable(false)
                checkAvailableRdaByPassword(colleague.agentEntity.id, colleague.agentEntity.availableRDA(), rdaInteractor.allowRdaAction())
                setActions(colleague.agentEntity, false)
            }
            IContactModel.Type.BUSINESS -> {
                val businessContact = contactsInteractor.getBusinessContact(item.id)
                // The connection state is applied before the chat-state branch, because each
                // business action helper below only sets visibility and leaves the enabled flags
                // set here.
                if (xmppInteractor.isConnected()) {
                    setActiveMenuItems()
                } else {
                    setInactiveMenuItems()
                }
                // Each business branch applies pin visibility and returns on its own; any chat
                // state not listed falls to the accept/decline actions.
                when (businessContact.chatState) {
                    BusinessContactChatState.NORMAL -> {
                        setActions(businessContact.agentEntity, true)
                        updatePinMenuVisibility(item)
                        return contextMenuForCell
                    }
                    BusinessContactChatState.AVAILABLE_FOR_REQUEST -> {
                        setBusinessContactRequestedActions()
                        updatePinMenuVisibility(item)
                        return contextMenuForCell
                    }
                    BusinessContactChatState.OUTGOING_PENDING_REQUEST -> {
                        setBusinessContactCancelRequestActions()
                        updatePinMenuVisibility(item)
                        return contextMenuForCell
                    }
                    else -> {
                        setCloudBusinessContactActions()
                        updatePinMenuVisibility(item)
                        return contextMenuForCell
                    }
                }
            }
            IContactModel.Type.CONFERENCE -> {
                // The user counts as in this conference's call only when some call is active and
                // its recipient is this conference's id.
                val meInCall = callInteractor.getCurrentCallState() != CallState.NONE && callInteractor.getRecipientId() == item.id
                setConferenceActions(contactsInteractor.getConference(item.id), meInCall)
            }
            IContactModel.Type.COLLEAGUE_CLOUD -> {
                setCloudColleagueActions()
            }
            // Cloud business results get the same connection-based enabling as business contacts,
            // then a fixed search-result layout.
            IContactModel.Type.BUSINESS_CLOUD -> {
                if (xmppInteractor.isConnected()) {
                    setActiveMenuItems()
                } else {
                    setInactiveMenuItems()
                }
                setBusinessSearchItemActions()
            }
            else -> {
            }
        }
        // Runs last because setActiveMenuItems and setInactiveMenuItems change the pin items'
        // visibility, and this call sets the final pin/unpin choice.
        updatePinMenuVisibility(item)
        return contextMenuForCell
    }

    /**
     * A non-null pinPosition marks the entry as pinned, so only unpin is offered; otherwise only
     * pin is offered.
     */
    private fun updatePinMenuVisibility(item: IContactModel) {
        if (item.pinPosition != null) {
            pinContactMenuItem.isVisible = false
            unPinContactMenuItem.isVisible = true
        } else {
            pinContactMenuItem.isVisible = true
            unPinContactMenuItem.isVisible = false
        }
    }

    /**
     * Applies the password-availability answer; the item stays visible either way and is only
     * enabled or disabled.
     */
    private fun availableRDAByPassword(available: Boolean) {
        remoteWithPasswordMenuButton.isDisable = !available
    }

    /**
     * With a null agent nothing is adjusted and the list is only copied into the menu with the
     * baseline flags. isBusinessContact switches off remote access and the same-department rule
     * for removal.
     */
    private fun setActions(agent: AgentEntity? = null, isBusinessContact: Boolean) {
        agent?.let {

            enableCallStartAction()
            val hasDevicesForCall = callInteractor.hasDevicesForCall()
            val recipientId = callInteractor.getRecipientId()
            val currentUser = callInteractor.getCurrentUser()
            val callType = callInteractor.getCurrentCallType()
            // An empty result here is read below as no remote session with anyone.
            val remoteRecipientId = rdaInteractor.getRecipientId("")
            val xmppConnected = xmppInteractor.isConnected()
            // Join-talk is hidden for any person contact; only conference menus may show it.
            callInteractor.hideJoinTalk()

            if (xmppConnected) {
                setActiveMenuItems()
            } else {
                setInactiveMenuItems()
            }
            showChatSearchAction(xmppConnected)
            // An empty recipientId means no call is active. Example: no call, both sides
            // available, devices present shows start enabled. A colleague call with this agent
            // shows stop. If either side is unavailable or there are no devices, start is shown
            // disabled. A call with someone else while everything is available matches none of the
            // branches, so both call items stay hidden from the reset.
            if (recipientId.isEmpty() && agent.sessionInfoEntity.availableForCall(agent.hasMobileDevice) && currentUser.availableForCall() && hasDevicesForCall) {
                showCallActionWhenNoActiveCall()
            } else if (recipientId == agent.id && callType == CallType.COLLEAGUE) {
                showCallActionWhenHasActiveCall()
            } else if (!agent.sessionInfoEntity.availableForCall(agent.hasMobileDevice) || !currentUser.availableForCall() || !hasDevicesForCall) {
                disableCallStartAction()
                showCallActionWhenNoActiveCall()
            }

            // This must run before the removal check, because it hides itemSeparator1 and
            // enableRemoveAction may show it again.
            enableCreateGroupAction()

            // Colleagues in the current user's own department cannot be removed; business contacts
            // can always be removed whatever their department.
            if (agent.departmentID == contactsInteractor.getCurrentUserDepartmentID() && !isBusinessContact) {
                disableRemoveAction()
            } else {
                enableRemoveAction()
            }

            // An existing session with this agent takes priority and offers disconnect. A new
            // session is offered only when no session is open with anyone, the agent allows it and
            // hasRdaFiles reports true. Offline always shows the submenu disabled.
            if (!isBusinessContact) {
                if (xmppConnected) {
                    if (rdaInteractor.checkExistRdaSession(agent.id)) {
                        enableRdaAction(RdaButtonState.REMOTE_ACTIVE)
                    } else if (remoteRecipientId.isEmpty() && agent.availableRDA() && rdaInteractor.hasRdaFiles()) {
                        enableRdaAction(RdaButtonState.REMOTE_READY)
                    } else {
                        disableRdaAction()
                    }
                } else {
                    disableRdaAction()
                }
            } else {
                hideRdaAction()
            }
        }
        contextMenuForCell.items.setAll(contextMenuActions)
    }

    /**
     * Handles group chats: join-talk visibility, call start/stop, exit or close depending on admin
     * rights, and adding members; a closed conference loses nearly all actions.
     */
    private fun setConferenceActions(conference: ConferenceEntity, meInCall: Boolean) {
        val recipientId = callInteractor.getRecipientId()
        val hasDevicesForCall = callInteractor.hasDevicesForCall()
        val countConfMembers = conference.getMembersIDs().count()
        val currentUser = callInteractor.getCurrentUser()
        val xmppConnected = xmppInteractor.isConnected()
        if (xmppConnected) {
            setActiveMenuItems()
        } else {
            setInactiveMenuItems()
        }
        showChatSearchAction(xmppConnected)
        // Join-talk is hidden when there is nothing to join or the group is closed; the branches
        // below may show or hide it again.
        if (!conference.hasActiveCall() || conference.isConferenceClosed()) {
            callInteractor.hideJoinTalk()
        }
        if (!conference.isConferenceClosed()) {
            enableCallStartAction()
            // A call can start only with no call active, the user available, devices present and
            // between 2 and the maximum members. Example: with a maximum of 10, a group of 11 or a
            // group of 1 fails here and, since recipientId is then empty and not this conference's
            // id, gets a disabled start item.
            if (recipientId.isEmpty() && currentUser.availableForCall() && hasDevicesForCall && countConfMembers <= callInteractor.getMaxConfCallCountMembers() && countConfMembers > 1) {
                // Join-talk is offered only when the conference already has a call and its chat is
                // the one on screen.
                if (conference.hasActiveCall() && navigator.isShowingChat(conference.chatId))
                    callInteractor.showJoinTalk(conference.id)
                showCallActionWhenNoActiveCall()
            } else if (recipientId == conference.id) {
                callInteractor.hideJoinTalk()
                showCallActionWhenHasActiveCall()
            } else if (recipientId != conference.id) {
                disableCallStartAction()
                showCallActionWhenNoActiveCall()
            }
            // Non-admins may leave, but not while in the call or offline. Admins may close the
            // group, but not during an active call or offline.
            if (!conference.isCurrentUserAdmin()) {
                showExitFromGroupMenuItem(meInCall, xmppConnected)
            } else {
                showCloseGroupMenuItem(conference.hasActiveCall(), xmppConnected)
            }
            // Members can add others only when the conference allows it; admins always can.
            if (conference.getAllowAddMembersByMembers() || conference.isCurrentUserAdmin())
                enableAddGroupAction()
        } else {
            // For a closed conference only chat search stays visible; the call items stay hidden
            // from the reset.
            infoMenuItem.isVisible = false
            sendFileMenuItem.isVisible = false
            itemSeparator2.isVisible = false
        }
        contextMenuForCell.items.setAll(contextMenuActions)
    }


    /**
     * Shows both pin items; updatePinMenuVisibility later hides one, so it must run after this.
     */
    private fun setActiveMenuItems() {
        callStartMenuItem.isDisable = false
        removeColleagueItem.isDisable = false
        exitFromMenuItem.isDisable = false
        acceptMenuItem.isDisable = false
        sendCancelMenuItem.isDisable = false
        declineMenuItem.isDisable = false
        sendRequestMenuItem.isDisable = false
        sendFileMenuItem.isDisable = false
        sendFileMenuItem.isVisible = true
        pinContactMenuItem.isDisable = false
        pinContactMenuItem.isVisible = true
        unPinContactMenuItem.isDisable = false
        unPinContactMenuItem.isVisible = true
    }

    /**
     * Disables actions that need the server. Sending files stays enabled and visible even offline,
     * and both pin items are hidden until updatePinMenuVisibility shows one of them, still
     * disabled.
     */
    private fun setInactiveMenuItems() {
        callStartMenuItem.isDisable = true
        removeColleagueItem.isDisable = true
        exitFromMenuItem.isDisable = true
        acceptMenuItem.isDisable = true
        sendCancelMenuItem.isDisable = true
        declineMenuItem.isDisable = true
        sendFileMenuItem.isDisable = false
        sendFileMenuItem.isVisible = true
        sendRequestMenuItem.isDisable = true
        pinContactMenuItem.isDisable = true
        pinContactMenuItem.isVisible = false
        unPinContactMenuItem.isDisable = true
        unPinContactMenuItem.isVisible = false

    }

    /**
     * Start and stop are mutually exclusive; only their visibility changes here, and the enabled
     * flag is set separately.
     */
    private fun showCallActionWhenNoActiveCall() {
        callStopMenuItem.isVisible = false
        callStartMenuItem.isVisible = true
    }

    private fun showCallActionWhenHasActiveCall() {
        callStartMenuItem.isVisible = false
        callStopMenuItem.isVisible = true
    }

    /**
     * Person contacts offer creating a group and hide all group-management items and the first
     * separator.
     */
    private fun enableCreateGroupAction() {
        createGroupMenuItem.isVisible = true
        addGroupMenuItem.isVisible = false
        itemSeparator1.isVisible = false
        closeGroupMenuItem.isVisible = false
        exitFromMenuItem.isVisible = false
    }

    /**
     * Removal brings its separator with it and hides adding, since the contact is already in the
     * list.
     */
    private fun enableRemoveAction() {
        removeColleagueItem.isVisible = true
        itemSeparator1.isVisible = true
        addColleagueItem.isVisible = false
    }

    private fun disableRemoveAction() {
        removeColleagueItem.isVisible = false
    }

    private fun disableCallStartAction() {
        callStartMenuItem.isDisable = true
    }

    private fun enableCallStartAction() {
        callStartMenuItem.isDisable = false
    }

    /**
     * Any state other than REMOTE_READY is treated as an active session and shows only the
     * disconnect item.
     */
    private fun enableRdaAction(state: RdaButtonState) {
        rdaMenu.isDisable = false
        rdaStopMenu.isDisable = false
        if (state == RdaButtonState.REMOTE_READY) {
            rdaMenu.isVisible = true
            rdaStopMenu.isVisible = false
        } else {
            rdaMenu.isVisible = false
            rdaStopMenu.isVisible = true
        }
    }

    /**
     * Keeps the remote-access submenu visible but unusable and hides disconnect.
     */
    private fun disableRdaAction() {
        rdaMenu.isDisable = true
        rdaMenu.isVisible = true
        rdaStopMenu.isVisible = false
    }

    /**
     * Only the submenu is hidden; rdaStopMenu keeps its baseline hidden state from
     * resetVisibleItems.
     */
    private fun hideRdaAction() {
        rdaMenu.isVisible = false
    }

    /**
     * Showing exit hides close and create-group, so a conference menu never offers both exit and
     * close.
     */
    private fun showExitFromGroupMenuItem(meInCall: Boolean, xmppConnected: Boolean) {
        closeGroupMenuItem.isVisible = false
        createGroupMenuItem.isVisible = false
        exitFromMenuItem.isVisible = true
        exitFromMenuItem.isDisable = meInCall || !xmppConnected
    }

    /**
     * Counterpart of showExitFromGroupMenuItem for admins; an active call blocks closing the
     * group.
     */
    private fun showCloseGroupMenuItem(hasActiveCall: Boolean, xmppConnected: Boolean) {
        exitFromMenuItem.isVisible = false
        createGroupMenuItem.isVisible = false
        closeGroupMenuItem.isVisible = true
        closeGroupMenuItem.isDisable = hasActiveCall || !xmppConnected
    }

    /**
     * Adding members brings the first separator with it.
     */
    private fun enableAddGroupAction() {
        addGroupMenuItem.isVisible = true
        itemSeparator1.isVisible = true
    }

    /**
     * Always makes the password choice visible; only its enabled state follows the argument.
     */
    private fun setRemoteWithPasswordAvailable(available: Boolean) {
        remoteWithPasswordMenuButton.isVisible = true
        remoteWithPasswordMenuButton.isDisable = !available
    }

    /**
     * Asks for password availability only when the user allows remote access, the action is
     * permitted and the connection is up. Otherwise no answer arrives and the item stays disabled
     * from setRemoteWithPasswordAvailable(false).
     */
    private fun checkAvailableRdaByPassword(userID: String, userAvailableRDA: Boolean, allowShowRdaAction: Boolean) {
        if (userAvailableRDA && allowShowRdaAction) {
            if (xmppInteractor.isConnected()) {
                rdaInteractor.checkUserAvailableRdaConnectByPassword(userID)
            }
        }
    }

    /**
     * Ignores answers for any contact other than the one the menu was last built for, and changes
     * the item on the JavaFX thread because JavaFX nodes must only be modified there.
     */
    override suspend fun onConnectByPasswordAvailable(userID: String, connectByPassword: Boolean) {
        if (currentItemId == userID)
            withContext(Dispatchers.JavaFx) {
                availableRDAByPassword(connectByPassword)
            }
    }

    /**
     * Search results from the business cloud offer only sending a request, info and chat search,
     * with no file sending.
     */
    private fun setBusinessSearchItemActions() {
        sendFileMenuItem.isVisible = false
        sendRequestMenuItem.isVisible = true
        itemSeparator2.isVisible = true
        infoMenuItem.isVisible = true
        chatSearchMenuItem.isVisible = true
        contextMenuForCell.items.setAll(contextMenuActions)
    }

    /**
     * Colleagues found in the cloud can only be added, inspected or searched.
     */
    private fun setCloudColleagueActions() {
        addColleagueItem.isVisible = true
        itemSeparator2.isVisible = true
        infoMenuItem.isVisible = true
        chatSearchMenuItem.isVisible = true
        contextMenuForCell.items.setAll(contextMenuActions)
    }

    /**
     * Switches to the short list first, so the flags set next apply to those four items only,
     * leaving remove, send request, the separator and info.
     */
    private fun setBusinessContactRequestedActions() {
        fillAvailableRequestActions()
        addColleagueItem.isVisible = false
        removeColleagueItem.isVisible = true
        sendRequestMenuItem.isVisible = true
        sendFileMenuItem.isVisible = false
        itemSeparator1.isVisible = true
        infoMenuItem.isVisible = true
        chatSearchMenuItem.isVisible = true
        contextMenuForCell.items.setAll(contextMenuActions)
    }

    /**
     * An outgoing request can only be cancelled; removal and file sending are hidden while it is
     * pending.
     */
    private fun setBusinessContactCancelRequestActions() {
        removeColleagueItem.isVisible = false
        sendCancelMenuItem.isVisible = true
        sendFileMenuItem.isVisible = false
        itemSeparator1.isVisible = false
        infoMenuItem.isVisible = true
        chatSearchMenuItem.isVisible = true
        contextMenuForCell.items.setAll(contextMenuActions)
    }

    /**
     * Used for any business chat state not handled above, offering accept and decline.
     */
    private fun setCloudBusinessContactActions() {
        acceptMenuItem.isVisible = true
        declineMenuItem.isVisible = true
        sendFileMenuItem.isVisible = false
        itemSeparator1.isVisible = false
        infoMenuItem.isVisible = true
        chatSearchMenuItem.isVisible = true
        contextMenuForCell.items.setAll(contextMenuActions)
    }

    /**
     * Baseline for every menu: only info, chat search and the second separator are visible, and
     * each branch then turns on what it needs.
     */
    private fun resetVisibleItems() {
        callStartMenuItem.isVisible = false
        callStopMenuItem.isVisible = false
        rdaMenu.isVisible = false
        rdaStopMenu.isVisible = false
        addColleagueItem.isVisible = false
        removeColleagueItem.isVisible = false
        acceptMenuItem.isVisible = false
        declineMenuItem.isVisible = false
        sendRequestMenuItem.isVisible = false
        sendCancelMenuItem.isVisible = false
        sendFileMenuItem.isVisible = false
        itemSeparator1.isVisible = false
        addGroupMenuItem.isVisible = false
        itemSeparator2.isVisible = true
        closeGroupMenuItem.isVisible = false
        exitFromMenuItem.isVisible = false
        createGroupMenuItem.isVisible = false
        infoMenuItem.isVisible = true
        chatSearchMenuItem.isVisible = true
        pinContactMenuItem.isVisible = false
        unPinContactMenuItem.isVisible = false
    }

    /**
     * Runs on every createContextMenu call, so item texts are refreshed from their keys through
     * tr() each time the menu is built.
     */
    override fun setupLabels() {
        super.setupLabels()
        createGroupMenuItem.text = "chat.action_create_group".tr()
        addGroupMenuItem.text = "chat.action_add_to_group".tr()
        exitFromMenuItem.text = "chat.action_exit_from_group".tr()
        closeGroupMenuItem.text = "chat.side_conference_close".tr()
        addColleagueItem.text = "chat.action_add".tr()
        removeColleagueItem.text = "chat.side_hide_contact".tr()
        sendRequestMenuItem.text = "chat.action.contact.send_request".tr()
        sendCancelMenuItem.text = "chat.action.contact.cancel_request".tr()
        acceptMenuItem.text = "chat.action.contact.accept".tr()
        declineMenuItem.text = "chat.action.contact.decline".tr()
        rdaMenu.text = "chat.action_remote".tr()
        rdaStopMenu.text = "chat.action_remote_disconnect".tr()
        remoteWithRequestMenuButton.text = "chat.action_remote.menu_by_request_permission".tr()
        remoteWithPasswordMenuButton.text = "chat.action_remote.menu_by_password_access".tr()
    }

    /**
     * Implements the base event type so these values can travel through the shared onMenuEvent
     * callback. Both the pin and unpin items report PIN_CHAT.
     */
    enum class ContextMenuEvent : ContactsContextMenuBuilder.BaseContextMenuEvent {
        RDA_BY_REQUEST,
        RDA_BY_PASSWORD,
        RDA_STOP,
        CREATE_GROUP,
        ADD_GROUP,
        EXIT_GROUP,
        CLOSE_GROUP,
        ADD_COLLEAGUE,
        REMOVE_COLLEAGUE,
        SEND_REQUEST_ADD,
        SEND_REQUEST_CANCEL,
        SEND_REQUEST_DECLINE,
        SEND_REQUEST_ACCEPT,
        INFO,
        CALL_START,
        CALL_STOP,
        SEND_FILE,
        SEARCH_CHAT,
        PIN_CHAT
    }

}
