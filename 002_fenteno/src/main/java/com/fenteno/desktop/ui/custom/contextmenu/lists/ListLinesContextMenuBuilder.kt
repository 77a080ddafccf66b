/*
 * Builds the right-click menu for support line list entries, choosing its items from the entry's
 * kind, the XMPP connection state and the current call. A single ContextMenu from the base builder
 * and the same MenuItem objects are reused, so each createContextMenu call clears and refills that
 * menu. It also resets labels, enabled flags and pin visibility first. Every item's action only
 * reports a ContextMenuEvent through getOnMenuEvent(), so listeners act on the choice.
 * Dependencies are injected in init before any menu is built.
 */
package com.fenteno.desktop.ui.custom.contextmenu.lists

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.enums.SubscriptionState
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import com.fenteno.desktop.domain.interactors.call.ICallInteractor
import com.fenteno.desktop.domain.interactors.supportlines.ISupportLinesInteractor
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.interfaces.IBaseSupportLineListItem
import com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.interfaces.ISupportLineListItem
import com.fenteno.desktop.chat.core.models.supportlines.AdvertisingSupportLineModel
import com.fenteno.desktop.chat.core.models.supportlines.CloudReceivedSupportLineModel
import com.fenteno.desktop.ui.stages.main.navigator.IMainWindowFragmentNavigator
import com.fenteno.media.data.enums.CallType
import javafx.collections.ObservableList
import javafx.scene.control.ContextMenu
import javafx.scene.control.MenuItem
import javafx.scene.control.SeparatorMenuItem
import javafx.scene.image.ImageView
import javax.inject.Inject

class ListLinesContextMenuBuilder(
    val navigator: IMainWindowFragmentNavigator
) : ContactsContextMenuBuilder<ISupportLineListItem>(){

    companion object {
        private const val TAG = "ContactsContextMenuBuilder"
    }

    /**
     * Events sent to the menu-event listener; both pin and unpin items report PIN_LINE.
     */
    enum class ContextMenuEvent : ContactsContextMenuBuilder.BaseContextMenuEvent{
        DELETE_LINE,
        CONNECT_LINE,
        CALL_START,
        CALL_STOP,
        INFO,
        SEND_FILE,
        SEARCH_CHAT,
        PIN_LINE
    }

    /**
     * Built once and reused across menus; its label is set later in setupLabels.
     */
    private val deleteLineItem = MenuItem().also {
        it.graphic = ImageView(Icons.get("context-menu-line-delete")?.activeImage)
        it.setOnAction {
            getOnMenuEvent()?.invoke(ContextMenuEvent.DELETE_LINE)
        }
    }

    private val connectLineItem = MenuItem().also {
        it.graphic = ImageView(Icons.get("context-menu-line-connect")?.activeImage)
        it.setOnAction {
            getOnMenuEvent()?.invoke(ContextMenuEvent.CONNECT_LINE)
        }
    }

    /**
     * Filled by ConnectApplication.logicComponent.inject in init, so these must not be read before
     * construction finishes.
     */
    @Inject
    lateinit var supportLinesInteractor: ISupportLinesInteractor
    @Inject
    lateinit var xmppInteractor: IXmppInteractor
    @Inject
    lateinit var callInteractor: ICallInteractor

    /**
     * Injection runs before setupContextMenuActions so the interactors exist by the time any
     * handler or menu build uses them.
     */
    init {
        ConnectApplication.logicComponent.inject(this)
        setupContextMenuActions()
    }

    /**
     * Labels are refreshed on every build before the item kind selects one of three layouts:
     * advertising lines, cloud-received lines, or the call-aware layout in setActions. Pin
     * visibility is applied last because every layout contains both pin items.
     */
    override fun createContextMenu(item: ISupportLineListItem, isRdaItemDisabled: Boolean): ContextMenu {
        setupLabels()
        when (item){
            is AdvertisingSupportLineModel -> {
                try {
                    val line = supportLinesInteractor.getAdvertisingSupportLine(item.id)
                    // A waiting-line entry has its looked-up line forced into the waiting,
                    // non-advertising state before the subscription check below.
                    if(item.type == IBaseSupportLineListItem.Type.ADVERTISING_WAITING_LINE){
                        line.inWaitingState = true
                        line.advertising = false
                        line.subscriptionState = 2
                    }
                    // Only lines whose subscriptionState equals ADVERTISING get the connect
                    // layout; a null state or any other value leaves only pin and info.
                    if (line.subscriptionState == null || line.subscriptionState != SubscriptionState.ADVERTISING.value) {
                        setInfoOnlyAction()
                    } else {
                        if (xmppInteractor.isConnected) {
                            setActiveMenuItems()
                        } else {
                            setInactiveMenuItems()
                        }
                        setConnectAction()
                    }
                } catch (e: EntityNotCreatedException) {
                    // A line that cannot be looked up is logged and falls back to the pin-and-info
                    // menu.
                    LogUtils.error(TAG, e)
                    setInfoOnlyAction()
                }
            }
            is CloudReceivedSupportLineModel -> {
                // Cloud-received lines always get an enabled connect item, whatever the XMPP
                // connection state.
                connectLineItem.isDisable = false
                setConnectAction()
            }
            else -> {
                setActions(item.getID())
            }
        }
        this.updatePinMenuVisibility(item)
        return getContextMenuForCell()
    }

    /**
     * Wires the base builder's shared items to this class's events; pin and unpin report the same
     * event because only one of them is visible at a time.
     */
    private fun setupContextMenuActions() {
        getCallStartMenuItem().setOnAction {
            getOnMenuEvent()?.invoke(ContextMenuEvent.CALL_START)
        }
        getCallStopMenuItem().setOnAction{
            getOnMenuEvent()?.invoke(ContextMenuEvent.CALL_STOP)
        }
        getInfoMenuItem().setOnAction{
            getOnMenuEvent()?.invoke(ContextMenuEvent.INFO)
        }
        getSendFileMenuItem().setOnAction{
            getOnMenuEvent()?.invoke(ContextMenuEvent.SEND_FILE)
        }
        getChatSearchMenuItem().setOnAction{
            getOnMenuEvent()?.invoke(ContextMenuEvent.SEARCH_CHAT)
        }
        getPinContactMenuItem().setOnAction {
            getOnMenuEvent()?.invoke(ContextMenuEvent.PIN_LINE)
        }
        getUnPinContactMenuItem().setOnAction {
            getOnMenuEvent()?.invoke(ContextMenuEvent.PIN_LINE)
        }
    }

    private fun setActiveMenuItems() {
        connectLineItem.isDisable = false
        deleteLineItem.isDisable = false
        getChatSearchMenuItem().isDisable = false
    }

    private fun setInactiveMenuItems() {
        connectLineItem.isDisable = true
        deleteLineItem.isDisable = true
        getChatSearchMenuItem().isDisable = true
    }

    /**
     * Replaces the whole menu with connect, pin, unpin, a separator and info.
     */
    private fun setConnectAction(){
        getContextMenuForCell().items.run {
            clear()
            setAll(connectLineItem, getPinContactMenuItem(), getUnPinContactMenuItem(), SeparatorMenuItem(), getInfoMenuItem())
        }
    }

    /**
     * Appends without clearing, so callers must clear the list first to avoid duplicates.
     */
    private fun addPinMenuItems(){
        getContextMenuForCell().items.run {
            this.addAll(getPinContactMenuItem(), getUnPinContactMenuItem())
        }
    }


    private fun setInfoOnlyAction(){
        getContextMenuForCell().items.run {
            clear()
            setAll(getPinContactMenuItem(), getUnPinContactMenuItem(), SeparatorMenuItem(), getInfoMenuItem())
        }
    }

    override fun setupLabels() {
        super.setupLabels()
        deleteLineItem.text = tr("list.disconnect_line")
        connectLineItem.text = tr("chat.action_connect")
    }

    /**
     * A non-null pin position means the entry is already pinned, so only unpin is shown; otherwise
     * only pin is shown.
     */
    private fun updatePinMenuVisibility(item: ISupportLineListItem){
        if(item.getPinPosition() != null){
            getPinContactMenuItem().isVisible = false
            getUnPinContactMenuItem().isVisible = true
        }else {
            getPinContactMenuItem().isVisible = true
            getUnPinContactMenuItem().isVisible = false
        }
    }

    /**
     * Builds the regular line menu from the current call's line id, call type, user and devices,
     * plus the XMPP state.
     */
    private fun setActions(receivedLineId: String) {
        val supportLineId = callInteractor.getCallingSupportLineId()
        val hasDevicesForCall = callInteractor.hasDevicesForCall()
        val callType = callInteractor.getCurrentCallType()
        val currentUser = callInteractor.getCurrentUser()
        val connected = xmppInteractor.isConnected
        if (connected) {
            setActiveMenuItems()
        } else {
            setInactiveMenuItems()
        }
        showChatSearchAction(connected)
        if (navigator.isShowingChat(receivedLineId)) {
            callInteractor.hideJoinTalk()
        }
        enableCallStartActions()
        // With no active call (empty id), an available user and usable devices, an enabled start
        // item is shown. An active SPEC or USER call on this same line shows stop instead. Any
        // other case, such as a call on another line, shows start disabled.
        if (supportLineId.isEmpty() && currentUser.availableForCall() && hasDevicesForCall) {
            showCallActionWhenNoActiveCall()
        } else if (supportLineId == receivedLineId && (CallType.SPEC === callType || CallType.USER === callType)) {
            showCallActionWhenHasActiveCall()
        } else {
            disableCallStartActions()
            showCallActionWhenNoActiveCall()
        }
        // For a non-empty id, the seven items [start/stop, file, pin, unpin, delete, search, info]
        // gain a separator at index 2. Another separator goes at size-2, giving start, file, sep,
        // pin, unpin, delete, sep, search, info.
        if (receivedLineId.isNotEmpty()) {
            addConnectionSeparator()
            addInformationSeparator()
        }
    }

    private fun enableCallStartActions() {
        getCallStartMenuItem().isDisable = false
    }

    private fun disableCallStartActions() {
        getCallStartMenuItem().isDisable = true
    }

    /**
     * Index 2 places the separator right after the call and send-file items, which the call
     * layouts always put first.
     */
    private fun addConnectionSeparator() {
        val menuItems = getContextMenuForCell().items
        menuItems.add(2, SeparatorMenuItem())
    }

    /**
     * Inserts before the last two items unless a separator already sits there, so repeated calls
     * don't stack separators.
     */
    private fun addInformationSeparator() {
        val menuItems: ObservableList<MenuItem> = getContextMenuForCell().getItems()
        if ((menuItems[menuItems.size - 2] is SeparatorMenuItem) == false) menuItems.add(menuItems.size - 2, SeparatorMenuItem())
    }

    /**
     * Clears and rebuilds the menu with the call-start item first; its enabled flag is set by
     * setActions before this runs.
     */
    private fun showCallActionWhenNoActiveCall() {
        val menuItems: ObservableList<MenuItem> = getContextMenuForCell().getItems()
        menuItems.clear()
        menuItems.addAll(getCallStartMenuItem(), getSendFileMenuItem())
        addPinMenuItems()
        menuItems.addAll(deleteLineItem, getChatSearchMenuItem(), getInfoMenuItem())
    }

    /**
     * Same layout as the no-call case, but with the call-stop item in first place.
     */
    private fun showCallActionWhenHasActiveCall() {
        val menuItems: ObservableList<MenuItem> = getContextMenuForCell().getItems()
        menuItems.clear()
        menuItems.addAll(getCallStopMenuItem(), getSendFileMenuItem())
        addPinMenuItems()
        menuItems.addAll(deleteLineItem, getChatSearchMenuItem(), getInfoMenuItem())
    }
}
