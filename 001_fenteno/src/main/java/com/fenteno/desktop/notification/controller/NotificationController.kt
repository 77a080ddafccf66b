/*
 * Wraps a NotificationControl built for one stage and routes calls both ways. Public methods
 * forward show, clear, counter, panel and theme requests to the control. bindListeners wires the
 * control's click, move, read and close callbacks back to the NotificationFragment. During
 * construction the control is created from the injected factory and made movable, then its
 * listeners are bound. Instances come from the assisted Factory: callers supply the fragment and
 * stage, and Dagger injects the log service and control factory.
 */
package com.fenteno.desktop.notification.controller

import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.notification.fragment.NotificationFragment
import com.fenteno.desktop.notification.models.NotificationModel
import com.fenteno.desktop.notification.views.NotificationControl
import com.fenteno.desktop.ui.controllers.BaseController

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import javafx.stage.Stage

class NotificationController @AssistedInject constructor(
    @Assisted
    fragment: NotificationFragment,
    @Assisted
    stage: Stage,
    private val logService: ILogService,
    notificationControlFactory: NotificationControl.Factory
) : BaseController<NotificationFragment>(fragment) {
    companion object {
        private const val TAG = "NotificationController"
    }

    /**
     * The second argument comes from fragment.isDefaultNotification(), so the fragment must answer
     * it while the controller is still being built.
     */
    private var notificationControl =  notificationControlFactory.create(stage, fragment.isDefaultNotification())

    /**
     * Property initializers and init blocks run in declaration order, so notificationControl
     * already exists when this block binds listeners.
     */
    init {
        notificationControl.apply {
            this.canMoving = true
        }.also { bindListeners() }
    }

    override fun bindListeners() {
        notificationControl.apply {
            setOnClickEvent { fragment.openChat(it) }
            setOnMovingEvent { posX, posY -> fragment.saveNewPosition(posX, posY) }
            setReadMessageSequentiallyEvent { fragment.onReadMessageSequentially() }
            setOnNewMessagePaneCloseEvent { fragment.onNewMessagePaneClose() }
            // Only the clicked ticket's ticketId is passed on to the fragment.
            setOnClickTicketEvent { fragment.openTicket(it.ticketId) }
            setReadTicketMessageSequentiallyEvent { fragment.onReadTicketSequentially() }
            setOnNewTicketMessagePaneCloseEvent { fragment.onNewTicketMessagePaneClose() }
        }
    }

    override fun onLocaleChange() {

    }

    /**
     * needSoundPlay is set before show so the flag is already in place when the control displays
     * contentEntity.
     */
    fun show(contentEntity: NotificationModel, soundEnabled: Boolean) {
        notificationControl.apply {
            needSoundPlay = soundEnabled
            show(contentEntity)
        }
    }

    fun clearNotifyFromChat(messageID: String) {
        notificationControl.clearNotifyFromChat(messageID)
    }

    fun clearAllNotifications() {
        notificationControl.clearAllNotifications()
    }

    fun resetNotification() {
        notificationControl.resetUI()
    }

    fun clearNotifyPane() {
        notificationControl.destroy()
    }

    fun enableUnreadPanel(enable: Boolean) {
        when(enable) {
            true -> notificationControl.showUnreadPanel()
            false -> notificationControl.hideUnreadPanel()
        }
    }

    fun refreshUnreadCounters(totalCounter: Int, unreadChats: Int) {
        notificationControl.updateUnreadInfo(totalCounter, unreadChats)
    }
    fun enableTicketPanel(enable: Boolean) {
        // Only the ticket panel toggle is logged; enableUnreadPanel above logs nothing.
        logService.info(TAG, "Set unread tickets panel state: $enable")
        when(enable) {
            true -> notificationControl.showTicketPanel()
            false -> notificationControl.hideTicketPanel()
        }
    }

    fun refreshTicketCounters(unreadTickets: Int) {
        notificationControl.updateTicketInfo(unreadTickets)
    }

    fun changeTheme() {
        notificationControl.onChangeTheme()
    }

    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted fragment: NotificationFragment,
            @Assisted stage: Stage,
        ): NotificationController
    }
}
