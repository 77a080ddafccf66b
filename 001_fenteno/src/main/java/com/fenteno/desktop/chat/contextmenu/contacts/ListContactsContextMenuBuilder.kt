/*
 * Builds and refreshes the right-click menu for a contact-list cell, choosing the entries by
 * contact type, connection state, the current call and remote-access availability.
 * createContextMenu resets every reused menu item to a baseline and rebuilds contextMenuActions,
 * the ordered candidate list. It then calls one type-specific setup method that sets visibility
 * and disabled flags and copies the list into the inherited contextMenuForCell. One check finishes
 * later: a password-access query to rdaInteractor is answered through
 * onConnectByPasswordAvailable, which updates the menu only if currentItemId still names the same
 * contact. The XMPP listener is added in onBeforeShow and removed in onDestroy.
 */
package com.fenteno.desktop.chat.contextmenu.contacts

import com.fenteno.desktop.app.entities.ConferenceEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.app.enums.BusinessContactChatState
import com.fenteno.desktop.chat.core.interfaces.IContactModel
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.core.data.enums.RdaButtonState
import com.fenteno.desktop.domain.domain.interactors.call.ICallInteractor
import com.fenteno.desktop.domain.domain.interactors.contacts.IContactsInteractor
import com.fenteno.desktop.domain.domain.interactors.rda.IRdaInteractor
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.domain.xmpp.events.rda.XmppRdaConnectByPasswordAvailable
import com.fenteno.desktop.list.contextmenu.ContactsContextMenuBuilder
import com.fenteno.desktop.list.contextmenu.enums.contacts.ContextMenuContactsEvent
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Icons
import com.fenteno.media.core.enums.CallState
import com.fenteno.media.core.enums.CallType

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
 * Each clicked item is passed on as a ContextMenuContactsEvent through the inherited onMenuEvent
 * callback. The builder keeps one set of MenuItem objects and reuses it for every cell, so each
 * call to createContextMenu must reset all state left by the previous contact.
 */
class ListContactsContextMenuBuilder @Inject constructor(
    private val callInteractor: ICallInteractor,
    private val rdaInteractor: IRdaInteractor,
    private val contactsInteractor: IContactsInteractor,
    private val xmppInteractor: IXmppInteractor,
    context: IApplicationContext,
    localeService: ILocale,
    logService: ILogService
) : ContactsContextMenuBuilder<IContactModel>(context, localeService, logService),
    CoroutineScope, XmppRdaConnectByPasswordAvailable {

    /**
     * Coroutines in this scope run on the Default pool, so any change to a JavaFX control must
     * first switch to Dispatchers.JavaFx, as onConnectByPasswordAvailable does.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Default

    /**
     * All menu item fields start as blank placeholders and are replaced by initMenuItems during
     * construction.
     */
    private var createGroupMenuItem: MenuItem = MenuItem()

    private var addGroupMenuItem: MenuItem = MenuItem()

    private var exitFromMenuItem: MenuItem = MenuItem()

    private var closeGroupMenuItem: MenuItem = MenuItem()

    private var addColleagueItem: MenuItem = MenuItem()

    private var removeColleagueItem: MenuItem = MenuItem()

    private var sendRequestMenuItem: MenuItem = MenuItem()

    private var sendCancelMenuItem: MenuItem = MenuItem()

    private var declineMenuItem: MenuItem = MenuItem()

    private var acceptMenuItem: MenuItem = MenuItem()

    /**
     * This item and remoteWithPasswordMenuButton are children of the rdaMenu submenu, not entries
     * of contextMenuActions, so the setAll calls never add them to the top level.
     */
    private var remoteWithRequestMenuButton: MenuItem = MenuItem()

    private var remoteWithPasswordMenuButton: MenuItem = MenuItem()

    private var rdaMenu: Menu = Menu()

    private var rdaStopMenu: MenuItem = MenuItem()

    private var itemSeparator1: SeparatorMenuItem = SeparatorMenuItem()

    private var itemSeparator2: SeparatorMenuItem = SeparatorMenuItem()

    /**
     * Ordered candidate entries for the current menu. fillActions or fillAvailableRequestActions
     * rebuilds it on every open, and visibility flags then decide which entries show.
     */
    private var contextMenuActions = arrayListOf<MenuItem>()

    /**
     * initMenuItems must run first: the handlers attach to the current instances, and items
     * created after the handlers were attached would have no action.
     */
    init {
        initMenuItems()

        setupContextMenuActions()
    }

    /**
     * Every handler sends its event to onMenuEvent only if a callback is set; if it is null, a
     * click does nothing. The call, info, file, search and pin items are inherited from the base
     * class.
     */
    private fun setupContextMenuActions() {
        createGroupMenuItem.setOnAction {
            onMenuEvent?.invoke(ContextMenuContactsEvent.CREATE_GROUP)
        }

        addGroupMenuItem.setOnAction {
            onMenuEvent?.invoke(ContextMenuContactsEvent.ADD_GROUP)
        }

        exitFromMenuItem.setOnAction {
            onMenuEvent?.invoke(ContextMenuContactsEvent.EXIT_GROUP)
        }

        closeGroupMenuItem.setOnAction {
            onMenuEvent?.invoke(ContextMenuContactsEvent.CLOSE_GROUP)
        }

        addColleagueItem.setOnAction {
            onMenuEvent?.invoke(ContextMenuContactsEvent.ADD_COLLEAGUE)
        }

        removeColleagueItem.setOnAction {
            onMenuEvent?.invoke(ContextMenuContactsEvent.REMOVE_COLLEAGUE)
        }

        sendRequestMenuItem.setOnAction {
            onMenuEvent?.invoke(ContextMenuContactsEvent.SEND_REQUEST_ADD)
        }

        sendCancelMenuItem.setOnAction {
            onMenuEvent?.invoke(ContextMenuContactsEvent.SEND_REQUEST_CANCEL)
        }

        declineMenuItem.setOnAction {
            onMenuEvent?.invoke(ContextMenuContactsEvent.SEND_REQUEST_DECLINE)
        }

        acceptMenuItem.setOnAction {
            onMenuEvent?.invoke(ContextMenuContactsEvent.SEND_REQUEST_ACCEPT)
        }

        remoteWithRequestMenuButton.setOnAction {
            onMenuEvent?.invoke(ContextMenuContactsEvent.RDA_BY_REQUEST)
        }

        remoteWithPasswordMenuButton.setOnAction {
            onMenuEvent?.invoke(ContextMenuContactsEvent.RDA_BY_PASSWORD)
        }

        rdaStopMenu.setOnAction {
            onMenuEvent?.invoke(ContextMenuContactsEvent.RDA_STOP)
        }

        callStartMenuItem.setOnAction {
            onMenuEvent?.invoke(ContextMenuContactsEvent.CALL_START)
        }

        callStopMenuItem.setOnAction {
            onMenuEvent?.invoke(ContextMenuContactsEvent.CALL_STOP)
        }

        infoMenuItem.setOnAction {
            onMenuEvent?.invoke(ContextMenuContactsEvent.INFO)
        }

        sendFileMenuItem.setOnAction {
            onMenuEvent?.invoke(ContextMenuContactsEvent.SEND_FILE)
        }

        chatSearchMenuItem.setOnAction {
            onMenuEvent?.invoke(ContextMenuContactsEvent.SEARCH_CHAT)
        }

        pinContactMenuItem.setOnAction {
            onMenuEvent?.invoke(ContextMenuContactsEvent.PIN_CHAT)
        }

        unPinContactMenuItem.setOnAction {
            onMenuEvent?.invoke(ContextMenuContactsEvent.PIN_CHAT)
        }
    }

    /**
     * Rebuilds the full candidate list in display order. When isRdaItemDisabled is true, the
     * remote-access submenu is left out completely, so no later visibility change can bring it
     * back.
     */
    private fun fillActions(isRdaItemDisabled: Boolean) {
        contextMenuActions.clear()

        contextMenuActions.addAll(listOf(callStartMenuItem,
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
            infoMenuItem))

        if (isRdaItemDisabled) {
            contextMenuActions.remove(rdaMenu)
        }
    }

    /**
     * Reduced list for a business contact available for request: only hide, send-request, a
     * separator and info. Every other item stays out of the menu whatever its visibility.
     */
    private fun fillAvailableRequestActions() {
        contextMenuActions.clear()

        contextMenuActions.addAll(listOf(removeColleagueItem,
            sendRequestMenuItem,
            itemSeparator1,
            infoMenuItem))
    }

    /**
     * currentItemId must be stored before any async RDA check starts, because the reply is matched
     * against it. setupLabels runs on every open, so the texts follow the current locale.
     */
    override fun createContextMenu(item: IContactModel, currentChatId: String?, isRdaItemDisabled: Boolean): ContextMenu {
        currentItemId = item.id

        setupLabels()

        // Reset must come before fillActions and the type-specific setup, because visibility set
        // for the previously opened contact would otherwise remain on these shared items.
        resetVisibleItems()

        fillActions(isRdaItemDisabled)

        when (item.type) {
            IContactModel.Type.COLLEAGUE -> {
                val colleague = contactsInteractor.getColleague(item.id)

                // The password-access entry starts visible but disabled. It is enabled only if the
                // async reply from checkAvailableRdaByPassword reports true for this contact.
                setRemoteWithPasswordAvailable(false)
                checkAvailableRdaByPassword(
                    colleague.agentEntity.id,
                    colleague.agentEntity.availableRDA(),
                    rdaInteractor.allowRdaAction()
                )

                setActions(
                    agent = colleague.agentEntity,
                    isBusinessContact = false
                )
            }
            IContactModel.Type.BUSINESS -> {
                val entity = contactsInteractor.getBusinessContact(item.id)

                // Applies connection-dependent enabling here because the non-NORMAL chat states
                // below return early and never reach setActions.
                if (xmppInteractor.isConnected()) {
                    setActiveMenuItems()
                } else {
                    setInactiveMenuItems()
                }

                when (entity.chatState) {
                    BusinessContactChatState.NORMAL -> setActions(
                        agent = entity.agentEntity,
                        isBusinessContact = true
                    )

                    // These three branches return directly so the shared setup after the when
                    // block is skipped. Each still calls updatePinMenuVisibility itself first.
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
                // The user counts as in this conference only when some call is active and its
                // recipient is this conference's id. This later disables the exit item.
                val isMeInCall =
                    callInteractor.getCurrentCallState() != CallState.NONE && callInteractor.recipientId == item.id

                setConferenceActions(
                    conference = contactsInteractor.getConference(item.id),
                    meInCall = isMeInCall, currentChatId
                )
            }
            // Cloud colleagues get no connection-based enabling. They show only add, info and
            // search on top of the baseline.
            IContactModel.Type.COLLEAGUE_CLOUD -> setCloudColleagueActions()

            IContactModel.Type.BUSINESS_CLOUD -> {
                if (xmppInteractor.isConnected()) {
                    setActiveMenuItems()
                } else {
                    setInactiveMenuItems()
                }

                setBusinessSearchItemActions()
            }

            else -> {}
        }

        // Runs last so it overrides the pin visibility set by setActiveMenuItems or
        // setInactiveMenuItems. For example, offline with a pinned contact, the inactive setup
        // hides both pin items, and this step then shows the unpin item (still disabled).
        updatePinMenuVisibility(item)

        return contextMenuForCell
    }

    /**
     * A non-null pinPosition means the contact is pinned, so only the unpin entry is shown.
     * Otherwise only the pin entry is shown.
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
     * Only the disabled flag changes; setRemoteWithPasswordAvailable has already made the item
     * visible.
     */
    private fun availableRDAByPassword(available: Boolean) {
        remoteWithPasswordMenuButton.isDisable = !available
    }

    /**
     * When agent is null, no flags change and only the current action list is applied to the menu.
     */
    private fun setActions(
        agent: AgentEntity? = null,
        isBusinessContact: Boolean
    ) {
        agent?.let {
            // toggle call button
            enableCallStartAction()
            val isPhone = callInteractor.hasDevicesForCall()

            val recipientId = callInteractor.recipientId
            val currentUser = callInteractor.getCurrentUser()
            val callType = callInteractor.getCurrentCallType()
            val recipientRdaId = ""
            val isXmppConnected = xmppInteractor.isConnected()

            callInteractor.hideJoinTalk()

            if (isXmppConnected) {
                setActiveMenuItems()
            } else {
                setInactiveMenuItems()
            }

            showChatSearchAction(isXmppConnected)

            // Call entry selection. With no call in progress and both sides available on a device,
            // start is shown. With a colleague call to this agent, stop is shown. If either side
            // is unavailable or there is no device, start is shown but disabled. In a call with
            // someone else while everything is available, no branch matches and both call items
            // stay hidden after the reset.
            when {
                recipientId.isEmpty() && it.sessionInfoEntity.availableForCall(it.hasMobileDevice) && currentUser.availableForCall() && isPhone -> {
                    showCallActionWhenNoActiveCall()
                }

                recipientId == it.id && callType == CallType.COLLEAGUE -> {
                    showCallActionWhenHasActiveCall()
                }

                !it.sessionInfoEntity.availableForCall(it.hasMobileDevice) || !currentUser.availableForCall() || !isPhone -> {
                    disableCallStartAction()
                    showCallActionWhenNoActiveCall()
                }
            }

            enableCreateGroupAction()

            // A colleague from the current user's own department cannot be hidden from the list.
            // Business contacts and colleagues from other departments get the hide entry.
            if (it.departmentID == contactsInteractor.getCurrentUserDepartmentID() && !isBusinessContact) {
                disableRemoveAction()
            } else {
                enableRemoveAction()
            }

            // Remote access applies only to colleagues. An existing session offers stop. Otherwise
            // the submenu is enabled only if the agent supports RDA and
            // rdaInteractor.hasRdaFiles() returns true. Offline, the submenu is shown but
            // disabled.
            if (!isBusinessContact) {
                if (isXmppConnected) {
                    when {
                        rdaInteractor.checkExistRdaSession(it.id) -> enableRdaAction(RdaButtonState.REMOTE_ACTIVE)
                        recipientRdaId.isEmpty() && it.availableRDA() && rdaInteractor.hasRdaFiles() -> enableRdaAction(
                            RdaButtonState.REMOTE_READY
                        )

                        else -> disableRdaAction()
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
     * Sets call, join-talk, exit/close and add-member entries for a group chat. A closed
     * conference keeps only the search entry from the baseline plus the connection-dependent
     * items.
     */
    private fun setConferenceActions(
        conference: ConferenceEntity,
        meInCall: Boolean,
        currentChatId: String?
    ) {
        val recipientId = callInteractor.recipientId
        val isPhone = callInteractor.hasDevicesForCall()
        val membersCount = conference.membersIDs.size
        val currentUser = callInteractor.getCurrentUser()
        val isXmppConnected = xmppInteractor.isConnected()

        if (isXmppConnected) {
            setActiveMenuItems()
        } else {
            setInactiveMenuItems()
        }

        showChatSearchAction(isXmppConnected)

        // The join-talk prompt is hidden when there is nothing to join. It is shown only below,
        // when no call is in progress and the open chat is this conference.
        if (!conference.hasActiveCall() || conference.isConferenceClosed()) {
            callInteractor.hideJoinTalk()
        }

        if (!conference.isConferenceClosed()) {
            enableCallStartAction()

            when {
                // A conference call can start only with at least 2 and at most
                // getMaxConfCallCountMembers() members. For example, with a limit of 10, a
                // 1-member or 11-member group falls to the last branch, where start is shown but
                // disabled.
                recipientId.isEmpty() && currentUser.availableForCall() && isPhone && membersCount <= callInteractor.getMaxConfCallCountMembers() && membersCount > 1 -> {
                    if (conference.hasActiveCall() && currentChatId == conference.chatId) {
                        callInteractor.showJoinTalk(conference.id)
                    }

                    showCallActionWhenNoActiveCall()
                }

                recipientId == conference.id -> {
                    callInteractor.hideJoinTalk()

                    showCallActionWhenHasActiveCall()

                }

                recipientId != conference.id -> {
                    disableCallStartAction()
                    showCallActionWhenNoActiveCall()
                }
            }

            // Non-admins can leave the group, but not while in its call or while offline. Admins
            // instead close it, but not while it has an active call or while offline.
            if (!conference.isCurrentUserAdmin()) {
                showExitFromGroupMenuItem(meInCall, isXmppConnected)
            } else {
                showCloseGroupMenuItem(conference.hasActiveCall(), isXmppConnected)
            }

            // Add-member shows for admins, or for anyone when the conference allows members to add
            // others.
            if (conference.allowAddMembersByMembers || conference.isCurrentUserAdmin()) {
                enableAddGroupAction()
            }
        } else {
            infoMenuItem.isVisible = false
            sendFileMenuItem.isVisible = false
            itemSeparator2.isVisible = false
        }

        contextMenuForCell.items.setAll(contextMenuActions)
    }

    /**
     * Besides enabling items, it makes send-file and both pin items visible.
     * updatePinMenuVisibility later hides one of the two pin items.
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
     * Send-file stays enabled and visible offline. Every other listed action is disabled, and both
     * pin items are hidden until updatePinMenuVisibility runs.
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

    private fun showCallActionWhenNoActiveCall() {
        callStopMenuItem.isVisible = false
        callStartMenuItem.isVisible = true
    }

    private fun showCallActionWhenHasActiveCall() {
        callStartMenuItem.isVisible = false
        callStopMenuItem.isVisible = true
    }

    /**
     * Shows only create-group among the group entries and hides the first separator.
     * enableRemoveAction can show the separator again afterwards.
     */
    private fun enableCreateGroupAction() {
        createGroupMenuItem.isVisible = true
        addGroupMenuItem.isVisible = false
        itemSeparator1.isVisible = false
        closeGroupMenuItem.isVisible = false
        exitFromMenuItem.isVisible = false
    }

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
     * REMOTE_READY shows the submenu for starting a session. Any other state shows only the stop
     * entry. Both are enabled either way.
     */
    private fun enableRdaAction(rdaState: RdaButtonState) {
        rdaMenu.isDisable = false
        rdaStopMenu.isDisable = false

        when (rdaState) {
            RdaButtonState.REMOTE_READY -> {
                rdaMenu.isVisible = true
                rdaStopMenu.isVisible = false
            }

            else -> {
                rdaMenu.isVisible = false
                rdaStopMenu.isVisible = true
            }
        }
    }

    /**
     * Leaves the submenu visible but greyed out, so the user sees that remote access exists but is
     * unavailable now.
     */
    private fun disableRdaAction() {
        rdaMenu.isDisable = true
        rdaMenu.isVisible = true
        rdaStopMenu.isVisible = false
    }

    private fun hideRdaAction() {
        rdaMenu.isVisible = false
    }

    private fun showExitFromGroupMenuItem(isMeInCall: Boolean, isXmppConnected: Boolean) {
        closeGroupMenuItem.isVisible = false
        createGroupMenuItem.isVisible = false
        exitFromMenuItem.isVisible = true
        exitFromMenuItem.isDisable = isMeInCall || !isXmppConnected
    }

    private fun showCloseGroupMenuItem(callExist: Boolean, isXmppConnected: Boolean) {
        exitFromMenuItem.isVisible = false
        createGroupMenuItem.isVisible = false
        closeGroupMenuItem.isVisible = true
        closeGroupMenuItem.isDisable = callExist || !isXmppConnected
    }

    private fun enableAddGroupAction() {
        addGroupMenuItem.isVisible = true
        itemSeparator1.isVisible = true
    }

    private fun setRemoteWithPasswordAvailable(available: Boolean) {
        remoteWithPasswordMenuButton.isVisible = true
        remoteWithPasswordMenuButton.isDisable = !available
    }

    /**
     * The query is sent only when the user supports RDA, RDA actions are allowed, and XMPP is
     * connected. In all other cases no reply comes, and the password entry stays disabled.
     */
    private fun checkAvailableRdaByPassword(
        userID: String,
        userAvailableRda: Boolean,
        allowShowRdaAction: Boolean
    ) {
        if (userAvailableRda) {
            if (allowShowRdaAction) {
                if (xmppInteractor.isConnected()) {
                    rdaInteractor.checkUserAvailableRdaConnectByPassword(userID)
                }
            }
        }
    }

    /**
     * Replies can arrive after the menu has been opened for another contact. The id check drops
     * those replies, and the update runs on the JavaFX thread because it changes a control.
     */
    override suspend fun onConnectByPasswordAvailable(userID: String, connectByPassword: Boolean) {
        if (currentItemId == userID) {
            withContext(Dispatchers.JavaFx) {
                availableRDAByPassword(connectByPassword)
            }
        }
    }

    /**
     * Search results for business contacts show send-request instead of send-file.
     */
    private fun setBusinessSearchItemActions() {
        sendFileMenuItem.isVisible = false
        sendRequestMenuItem.isVisible = true
        itemSeparator2.isVisible = true
        infoMenuItem.isVisible = true
        chatSearchMenuItem.isVisible = true

        contextMenuForCell.items.setAll(contextMenuActions)
    }

    private fun setCloudColleagueActions() {
        addColleagueItem.isVisible = true
        itemSeparator2.isVisible = true
        infoMenuItem.isVisible = true
        chatSearchMenuItem.isVisible = true

        contextMenuForCell.items.setAll(contextMenuActions)
    }

    /**
     * Swaps in the reduced action list before setting flags, so only its four entries can appear.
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
     * Uses the full list from fillActions. Among the request items, only cancel becomes visible.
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
     * Incoming requests show accept and decline. Their enabled state comes from the connection
     * check done in createContextMenu.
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
     * Baseline for every open: all entries are hidden except the second separator, info and chat
     * search, which each setup method may change.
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
     * super.setupLabels() labels the inherited call, info, file, search and pin items. This method
     * labels the items declared here.
     */
    override fun setupLabels() {
        super.setupLabels()

        createGroupMenuItem.text = localeService.tr("chat.action_create_group")
        addGroupMenuItem.text = localeService.tr("chat.action_add_to_group")
        exitFromMenuItem.text = localeService.tr("chat.action_exit_from_group")
        closeGroupMenuItem.text = localeService.tr("chat.side_conference_close")
        addColleagueItem.text = localeService.tr("chat.action_add")
        removeColleagueItem.text = localeService.tr("chat.side_hide_contact")
        sendRequestMenuItem.text = localeService.tr("chat.action.contact.send_request")
        sendCancelMenuItem.text = localeService.tr("chat.action.contact.cancel_request")
        acceptMenuItem.text = localeService.tr("chat.action.contact.accept")
        declineMenuItem.text = localeService.tr("chat.action.contact.decline")
        rdaMenu.text = localeService.tr("chat.action_remote")
        rdaStopMenu.text = localeService.tr("chat.action_remote_disconnect")
        remoteWithRequestMenuButton.text = localeService.tr("chat.action_remote.menu_by_request_permission")
        remoteWithPasswordMenuButton.text = localeService.tr("chat.action_remote.menu_by_password_access")
    }

    /**
     * Attaches icons. If Icons.get returns null, the safe call passes null to ImageView and the
     * item shows no image. The two remote-access children get no icon and are grouped under
     * rdaMenu.
     */
    private fun initMenuItems() {
        createGroupMenuItem = MenuItem().apply {
            graphic = ImageView(Icons.get("context-menu-create-group")?.activeImage)
        }

        addGroupMenuItem = MenuItem().apply {
            graphic = ImageView(Icons.get("context-menu-group-add")?.activeImage)
        }

        exitFromMenuItem = MenuItem().apply {
            graphic = ImageView(Icons.get("context-menu-group-exit")?.activeImage)
        }

        closeGroupMenuItem = MenuItem().apply {
            graphic = ImageView(Icons.get("context-menu-group-close")?.activeImage)
        }

        addColleagueItem = MenuItem().apply {
            graphic = ImageView(Icons.get("context-menu-colleague-add-to-list")?.activeImage)
        }

        removeColleagueItem = MenuItem().apply {
            graphic = ImageView(Icons.get("context-menu-colleague-remove-from-list")?.activeImage)
        }

        sendRequestMenuItem = MenuItem().apply {
            graphic = ImageView(Icons.get("context-menu-colleague-request")?.activeImage)
        }

        sendCancelMenuItem = MenuItem().apply {
            graphic = ImageView(Icons.get("context-menu-colleague-cancel-request")?.activeImage)
        }

        declineMenuItem = MenuItem().apply {
            graphic = ImageView(Icons.get("context-menu-colleague-decline")?.activeImage)
        }

        acceptMenuItem = MenuItem().apply {
            graphic = ImageView(Icons.get("context-menu-colleague-accept")?.activeImage)
        }

        remoteWithRequestMenuButton = MenuItem()

        remoteWithPasswordMenuButton = MenuItem()

        rdaMenu = Menu().apply {
            graphic = ImageView(Icons.get("context-menu-remote-request")?.activeImage)
            items.setAll(remoteWithRequestMenuButton, remoteWithPasswordMenuButton)
        }

        rdaStopMenu = MenuItem().apply {
            graphic = ImageView(Icons.get("context-menu-remote-stop")?.activeImage)
        }

        itemSeparator1 = SeparatorMenuItem()

        itemSeparator2 = SeparatorMenuItem()
    }

    /**
     * Registers this builder for XMPP events, including the password-access reply handled by
     * onConnectByPasswordAvailable.
     */
    fun bindListeners() {
        xmppInteractor.addXmppEventListener(this)
    }

    override fun onBeforeShow() {
        super.onBeforeShow()

        bindListeners()
    }

    /**
     * Removes the listener so that replies after destruction no longer reach this builder.
     */
    override fun onDestroy() {
        super.onDestroy()

        xmppInteractor.removeXmppEventListener(this)
    }
}
