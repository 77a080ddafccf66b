/*
 * Connects the notification fragment to a NotificationControl built on the given stage.
 * Construction creates the control, allows it to be moved, then registers callbacks that forward
 * clicks, moves and pane events from the control back to the fragment. Calls from the rest of the
 * program go the other way, each forwarding to one method of the control.
 */
package com.fenteno.desktop.ui.stages.notification.controller

import com.fenteno.desktop.base.ui.controllers.BaseController
import com.fenteno.desktop.base.ui.utils.OSContext
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.ui.stages.notification.fragment.NotificationFragment
import com.fenteno.desktop.ui.stages.notification.models.NotificationModel
import com.fenteno.desktop.ui.stages.notification.views.NotificationControl
import javafx.stage.Stage

class NotificationController(fragment: NotificationFragment, stage: Stage, os : OSContext.OS) : BaseController<NotificationFragment>(fragment) {
    companion object{
        private const val TAG = "NotificationController"
    }

    /**
     * Assigned in init before bindListeners runs, because the listeners are set on this instance.
     */
    private val notificationControl: NotificationControl
    init {
        notificationControl = NotificationControl(stage, fragment.isDefaultNotification, os)
        notificationControl.setCanMoving(true)
        bindListeners()
    }

    protected fun bindListeners() {
        // Chat clicks pass the whole model to the fragment, while ticket clicks below pass only
        // the ticketId.
        notificationControl.setOnClickEvent { notification: NotificationModel ->
            getFragment().openChat(
                notification
            )
        }
        // Moved coordinates reach the fragment, which stores them through saveNewPosition.
        notificationControl.setOnMovingEvent { x: Double, y: Double ->
            getFragment().saveNewPosition(
                x,
                y
            )
        }
        notificationControl.setReadMessageSequentiallyEvent { getFragment().onReadMessageSequentially() }
        notificationControl.setOnNewMessagePaneCloseEvent { getFragment().onNewMessagePaneClose() }

        notificationControl.setOnClickTicketEvent { ticketModel -> getFragment().openTicket(ticketModel.ticketId) }
        notificationControl.setReadTicketMessageSequentiallyEvent { getFragment().onReadTicketSequentially() }
        notificationControl.setOnNewTicketMessagePaneCloseEvent { getFragment().onNewTicketMessagePaneClose() }
    }

    override fun onLocaleChange() {
    }

    /**
     * The sound flag is set before show, so it is in place when this notification is shown.
     */
    fun show(contentEntity: NotificationModel, soundEnabled: Boolean){
        notificationControl.setNeedSoundPlay(soundEnabled)
        notificationControl.show(contentEntity)
    }

    fun clearNotifyFromChat(messageID: String) {
        notificationControl.clearNotifyFromChat(messageID)
    }

    fun clearAllNotifications(){
        notificationControl.clearAllNotifications()
    }

    fun resetNotification(){
        notificationControl.resetUI()
    }

    /**
     * Unlike clearAllNotifications, this calls destroy on the control.
     */
    fun clearNotifyPane(){
        notificationControl.destroy()
    }

    /**
     * true shows the unread panel and false hides it; the ticket panel below follows the same rule
     * and also logs the requested state.
     */
    fun enableUnreadPanel(enable: Boolean){
        if(enable){
            notificationControl.showUnreadPanel()
        }else{
            notificationControl.hideUnreadPanel()
        }
    }

    fun refreshUnreadCounters(totalCounter: Int, unreadChats: Int){
        notificationControl.updateUnreadInfo(totalCounter, unreadChats)
    }

    fun enableTicketPanel(enable: Boolean) {
        LogUtils.info(TAG, "Set unread tickets panel state: $enable")
        if (enable) {
            notificationControl.showTicketPanel()
        } else {
            notificationControl.hideTicketPanel()
        }
    }

    fun refreshTicketCounters(unreadTickets: Int) {
        notificationControl.updateTicketInfo(unreadTickets)
    }

    fun changeTheme() {
        notificationControl.onChangeTheme()
    }
}
