/*
 * Builds the right-click menu for support-line list entries. It reuses the inherited
 * contextMenuForCell and shared menu items, and adds its own delete and connect items.
 * createContextMenu picks a layout from the item's concrete model type, then sets pin/unpin
 * visibility. Enable states follow the XMPP connection, and call items follow the call
 * interactor's calling line and call type. Every action shown here reports a ContextMenuLineEvent
 * through onMenuEvent, and every path clears and refills the one reused menu.
 */
package com.fenteno.desktop.chat.contextmenu.line

import com.fenteno.desktop.app.entities.CurrentUserEntity
import com.fenteno.desktop.app.enums.SubscriptionState
import com.fenteno.desktop.chat.core.interfaces.IBaseSupportLineListItem
import com.fenteno.desktop.chat.core.interfaces.ISupportLineListItem
import com.fenteno.desktop.chat.core.models.supportlines.AdvertisingSupportLineModel
import com.fenteno.desktop.chat.core.models.supportlines.CloudReceivedSupportLineModel
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import com.fenteno.desktop.domain.domain.interactors.call.ICallInteractor
import com.fenteno.desktop.domain.domain.interactors.supportlines.ISupportLinesInteractor
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.list.contextmenu.ContactsContextMenuBuilder
import com.fenteno.desktop.list.contextmenu.enums.lines.ContextMenuLineEvent
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Icons
import com.fenteno.media.core.enums.CallType
import javafx.scene.control.ContextMenu
import javafx.scene.control.MenuItem
import javafx.scene.control.SeparatorMenuItem
import javafx.scene.image.ImageView
import javax.inject.Inject

class ListLinesContextMenuBuilder @Inject constructor(
    val supportLinesInteractor: ISupportLinesInteractor,
    val xmppInteractor: IXmppInteractor,
    val callInteractor: ICallInteractor,
    context: IApplicationContext,
    localeService: ILocale,
    logService: ILogService
) : ContactsContextMenuBuilder<ISupportLineListItem>(context, localeService, logService) {

    /**
     * Line-specific item, created once and reused for every cell; its text is assigned in
     * setupLabels, not here.
     */
    private val deleteLineItem = MenuItem().apply {
        graphic = ImageView(Icons["context-menu-line-delete"]?.activeImage)
        setOnAction { onMenuEvent?.invoke(ContextMenuLineEvent.DELETE_LINE) }
    }

    private val connectLineItem = MenuItem().apply {
        graphic = ImageView(Icons["context-menu-line-connect"]?.activeImage)
        setOnAction { onMenuEvent?.invoke(ContextMenuLineEvent.CONNECT_LINE) }
    }

    /**
     * Inherited items get line events here, so the base class's handlers for these items are
     * replaced for this builder.
     */
    init {
        setupContextMenuActions()
    }

    private fun setupContextMenuActions() {
        callStartMenuItem.setOnAction { onMenuEvent?.invoke(ContextMenuLineEvent.CALL_START) }
        callStopMenuItem.setOnAction { onMenuEvent?.invoke(ContextMenuLineEvent.CALL_STOP) }
        infoMenuItem.setOnAction { onMenuEvent?.invoke(ContextMenuLineEvent.INFO) }
        sendFileMenuItem.setOnAction { onMenuEvent?.invoke(ContextMenuLineEvent.SEND_FILE) }
        chatSearchMenuItem.setOnAction { onMenuEvent?.invoke(ContextMenuLineEvent.SEARCH_CHAT) }
        pinContactMenuItem.setOnAction { onMenuEvent?.invoke(ContextMenuLineEvent.PIN_LINE) }
        // Pin and unpin send the same PIN_LINE event, so the receiver must decide the direction
        // from the item's current pin state.
        unPinContactMenuItem.setOnAction { onMenuEvent?.invoke(ContextMenuLineEvent.PIN_LINE) }
    }

    override fun createContextMenu(
        item: ISupportLineListItem,
        currentChatId: String?,
        isRdaItemDisabled: Boolean
    ): ContextMenu {
        // Labels are set on every build, so menu texts follow the current locale.
        setupLabels()

        // Three layouts: advertising lines get connect or info-only, cloud-received lines always
        // get connect, and all other lines get the call layout.
        if (item is AdvertisingSupportLineModel) {
            try {
                val advertisingSupportLine = supportLinesInteractor
                    .getAdvertisingSupportLine(item.id)

                // A waiting line has its fetched entity's fields overwritten, and the overridden
                // subscriptionState then feeds the check below.
                if (item.type === IBaseSupportLineListItem.Type.ADVERTISING_WAITING_LINE) {
                    advertisingSupportLine.inWaitingState = true
                    advertisingSupportLine.isAdvertising = false
                    advertisingSupportLine.subscriptionState = 2
                }

                // Only a line whose state equals SubscriptionState.ADVERTISING.value gets the
                // connect layout, enabled or disabled by the XMPP connection; any other state
                // shows only pin, unpin and info.
                if (advertisingSupportLine.subscriptionState != SubscriptionState.ADVERTISING.value) {
                    setInfoOnlyAction()
                } else {
                    if (xmppInteractor.isConnected()) {
                        setActiveMenuItems()
                    } else {
                        setInactiveMenuItems()
                    }
                    setConnectAction()
                }
            } catch (e: EntityNotCreatedException) {
                logService.error(javaClass.name, e)
                setInfoOnlyAction()
            }
        } else if (item is CloudReceivedSupportLineModel) {
            // Connect is enabled here regardless of the XMPP connection state.
            connectLineItem.isDisable = false
            setConnectAction()
        } else {
            setActions(item.ID, currentChatId)
        }
        // Each layout inserts both pin items, so visibility decides which one the user sees: a
        // non-null pinPosition shows unpin.
        updatePinMenuVisibility(item)

        return contextMenuForCell
    }

    private fun setActiveMenuItems() {
        connectLineItem.isDisable = false
        deleteLineItem.isDisable = false
        chatSearchMenuItem.isDisable = false
    }

    private fun setInactiveMenuItems() {
        connectLineItem.isDisable = true
        deleteLineItem.isDisable = true
        chatSearchMenuItem.isDisable = true
    }

    /**
     * A new separator is created on each build, so separators never move between menus.
     */
    private fun setConnectAction() {
        contextMenuForCell.items.clear()
        contextMenuForCell.items.setAll(
            connectLineItem,
            pinContactMenuItem,
            unPinContactMenuItem,
            SeparatorMenuItem(),
            infoMenuItem
        )
    }

    private fun addPinMenuItems() {
        contextMenuForCell.items.addAll(pinContactMenuItem, unPinContactMenuItem)
    }

    private fun setInfoOnlyAction() {
        contextMenuForCell.items.clear()
        contextMenuForCell.items.setAll(pinContactMenuItem, unPinContactMenuItem, SeparatorMenuItem(), infoMenuItem)
    }

    override fun setupLabels() {
        super.setupLabels()
        deleteLineItem.text = localeService.tr("list.disconnect_line")
        connectLineItem.text = localeService.tr("chat.action_connect")
    }

    private fun updatePinMenuVisibility(item: ISupportLineListItem) {
        if (item.pinPosition != null) {
            pinContactMenuItem.isVisible = false
            unPinContactMenuItem.isVisible = true
        } else {
            pinContactMenuItem.isVisible = true
            unPinContactMenuItem.isVisible = false
        }
    }

    /**
     * Chooses the call layout from the call interactor's state, then inserts separators. Every
     * branch calls a show method that clears and refills the menu.
     */
    private fun setActions(receivedLineId: String, currentChatId: String?) {
        val supportLineId = callInteractor.callingSupportLineId
        val hasDevicesForCall = callInteractor.hasDevicesForCall()
        val callType = callInteractor.getCurrentCallType()
        val currentUser: CurrentUserEntity = callInteractor.getCurrentUser()
        val isConnected = xmppInteractor.isConnected()
        if (isConnected) {
            setActiveMenuItems()
        } else {
            setInactiveMenuItems()
        }

        showChatSearchAction(isConnected)

        // Opening the menu on the currently open chat also hides the join-talk prompt, a side
        // effect of building the menu.
        if (currentChatId == receivedLineId) {
            callInteractor.hideJoinTalk()
        }

        enableCallStartActions()
        // Start is enabled only with no calling line, a user available for calls, and devices
        // present. A SPEC or USER call on this same line gets stop instead. Otherwise start is
        // shown but disabled.
        if (supportLineId.isEmpty() && currentUser.availableForCall() && hasDevicesForCall) {
            showCallActionWhenNoActiveCall()
        } else if (supportLineId == receivedLineId
            && (callType === CallType.SPEC || callType === CallType.USER)
        ) {
            showCallActionWhenHasActiveCall()
        } else {
            disableCallStartActions()
            showCallActionWhenNoActiveCall()
        }
        // With an empty line id the menu keeps its seven items and gets no separators.
        if (receivedLineId.isNotEmpty()) {
            addConnectionSeparator()
            addInformationSeparator()
        }
    }

    private fun enableCallStartActions() {
        callStartMenuItem.isDisable = false
    }

    private fun disableCallStartActions() {
        callStartMenuItem.isDisable = true
    }

    private fun addConnectionSeparator() {
        // Index 2 falls after the call item and send-file item, so the separator goes before the
        // pin items: [call, sendFile, sep, pin, unpin, …].
        contextMenuForCell.items.add(2, SeparatorMenuItem())
    }

    private fun addInformationSeparator() {
        val items = contextMenuForCell.items
        // After the first separator there are 8 items; index 6 holds chat search, so a separator
        // is inserted between delete and search. This needs at least two items in the menu.
        if (items[items.size - 2] !is SeparatorMenuItem) {
            contextMenuForCell.items.add(items.size - 2, SeparatorMenuItem())
        }
    }

    /**
     * Order here fixes the indexes the separator methods rely on: call, send file, pin, unpin,
     * delete, search, info.
     */
    private fun showCallActionWhenNoActiveCall() {
        contextMenuForCell.items.clear()
        contextMenuForCell.items.addAll(callStartMenuItem, sendFileMenuItem)
        addPinMenuItems()
        contextMenuForCell.items.addAll(deleteLineItem, chatSearchMenuItem, infoMenuItem)
    }

    private fun showCallActionWhenHasActiveCall() {
        contextMenuForCell.items.clear()
        contextMenuForCell.items.addAll(callStopMenuItem, sendFileMenuItem)
        addPinMenuItems()
        contextMenuForCell.items.addAll(deleteLineItem, chatSearchMenuItem, infoMenuItem)
    }
}
