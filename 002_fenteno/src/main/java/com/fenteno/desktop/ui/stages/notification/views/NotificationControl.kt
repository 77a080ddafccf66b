/*
 * Wraps one of two notification skins in a JavaFX control and passes every display call straight
 * to it. The skin is picked once in the constructor and returned by createDefaultSkin, so the
 * control and skin stay paired for the control's lifetime. Callbacks are attached as handlers for
 * custom event types on this control; each handler unwraps the model or coordinates its event
 * carries and hands them to the caller's lambda. The control reports a fixed zero size and stays
 * out of its parent's layout.
 */
package com.fenteno.desktop.ui.stages.notification.views

import com.fenteno.desktop.base.ui.utils.OSContext
import com.fenteno.desktop.ui.custom.events.NotifyClickEvent
import com.fenteno.desktop.ui.custom.events.NotifyClickTicketEvent
import com.fenteno.desktop.ui.custom.events.NotifyMovingEvent
import com.fenteno.desktop.ui.custom.events.NotifyNewMessageClickEvent
import com.fenteno.desktop.ui.custom.events.NotifyNewMessagePanelCloseClickEvent
import com.fenteno.desktop.ui.custom.events.NotifyNewTicketMessageClickEvent
import com.fenteno.desktop.ui.custom.events.NotifyNewTicketMessagePanelCloseClickEvent
import com.fenteno.desktop.ui.stages.notification.models.NotificationModel
import com.fenteno.desktop.ui.stages.notification.models.TicketNotificationModel
import com.fenteno.desktop.ui.stages.notification.views.skins.BaseNotificationSkin
import com.fenteno.desktop.ui.stages.notification.views.skins.MacOSNativeNotificationSkin
import com.fenteno.desktop.ui.stages.notification.views.skins.StackedNotificationSkin

import javafx.scene.control.Control
import javafx.scene.control.Skin
import javafx.stage.Stage

class NotificationControl : Control {

    private val baseSkin: BaseNotificationSkin

    var needSoundPlay = false

    var reduplicate: Boolean = false

    var canMoving = false

    constructor(
        stage: Stage,
        isDefaultNotification: Boolean,
        os: OSContext.OS
    ) {
        // A true flag gives the stacked skin, which also needs the stage and OS; false gives the
        // macOS skin, which takes only the control.
        this.baseSkin = if (isDefaultNotification) StackedNotificationSkin(
            this,
            stage,
            os
        ) else MacOSNativeNotificationSkin(this)

        // Double.NEGATIVE_INFINITY is JavaFX's USE_PREF_SIZE, so min and max follow the preferred
        // size of 0.0 set below and the control is fixed at 0 by 0.
        minWidth = Double.NEGATIVE_INFINITY
        minHeight = Double.NEGATIVE_INFINITY
        maxWidth = Double.NEGATIVE_INFINITY
        maxHeight = Double.NEGATIVE_INFINITY

        prefWidth = 0.0
        prefHeight = 0.0

        // An unmanaged node is skipped by its parent's layout, so it neither takes space nor is
        // moved.
        isManaged = false
    }

    /**
     * Returning the skin built in the constructor makes JavaFX install that instance rather than
     * build a new one.
     */
    override fun createDefaultSkin(): Skin<*> {
        return baseSkin
    }

    fun show(contentEntity: NotificationModel): Unit = baseSkin.showNotify(contentEntity)

    fun clearNotifyFromChat(chatID: String) = baseSkin.clearNotifyFromChat(chatID)

    fun clearAllNotifications(): Unit = baseSkin.clearAllNotifications()

    fun resetUI(): Unit = baseSkin.resetUI()

    fun showUnreadPanel(): Unit = baseSkin.showUnreadPanel()

    fun hideUnreadPanel(): Unit = baseSkin.hideUnreadPanel()

    fun updateUnreadInfo(totalCount: Int, chatCount: Int): Unit =
        baseSkin.updateUnreadPanelInfo(totalCount, chatCount)

    fun showTicketPanel(): Unit = baseSkin.showTicketPanel()

    fun hideTicketPanel(): Unit = baseSkin.hideTicketPanel()

    fun updateTicketInfo(ticketsCount: Int) = baseSkin.updateTicketPanelInfo(ticketsCount)

    /**
     * setEventHandler keeps one handler per event type, so calling a setter again replaces the
     * earlier callback.
     */
    fun setOnClickEvent(value: (NotificationModel) -> Unit) {
        setEventHandler(
            NotifyClickEvent.EMPTY,
            { value.invoke(it.contentEntity) }
        )
    }

    fun setOnClickTicketEvent(value: (TicketNotificationModel) -> Unit) {
        setEventHandler(
            NotifyClickTicketEvent.EMPTY,
            { value.invoke(it.contentEntity) }
        )
    }

    fun setOnMovingEvent(value: (Double, Double) -> Unit) {
        setEventHandler(
            NotifyMovingEvent.EMPTY,
            { value.invoke(it.x, it.y) }
        )
    }

    fun setReadMessageSequentiallyEvent(value: () -> Unit) {
        setEventHandler(NotifyNewMessageClickEvent.EMPTY, { value.invoke() })
    }

    fun setOnNewMessagePaneCloseEvent(value: () -> Unit) {
        setEventHandler(NotifyNewMessagePanelCloseClickEvent.EMPTY, { value.invoke() })
    }

    fun setReadTicketMessageSequentiallyEvent(value: () -> Unit) {
        setEventHandler(NotifyNewTicketMessageClickEvent.EMPTY, { value.invoke() })
    }

    fun setOnNewTicketMessagePaneCloseEvent(value: () -> Unit) {
        setEventHandler(NotifyNewTicketMessagePanelCloseClickEvent.EMPTY, { value.invoke() })
    }

    /**
     * Only the stacked skin reacts to theme changes; with the macOS skin this does nothing.
     */
    fun onChangeTheme() {
        if (baseSkin is StackedNotificationSkin) {
            baseSkin.onChangeTheme()
        }
    }

    fun destroy() {
        baseSkin.destroy()
    }
}
