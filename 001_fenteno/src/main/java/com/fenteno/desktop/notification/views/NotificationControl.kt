/*
 * Wraps one of two notification skins in a JavaFX control and forwards every display, clearing,
 * panel and theme call to it. The constructor flag picks the skin once: the stacked skin drawn in
 * the given stage, or the native macOS skin. Callers register callbacks through the set…Event
 * methods, which turn notification events dispatched to this control into plain Kotlin lambdas.
 * The control is sized zero and unmanaged, so it never takes space in its parent's layout.
 */
package com.fenteno.desktop.notification.views

import com.fenteno.desktop.notification.events.NotifyClickEvent
import com.fenteno.desktop.notification.events.NotifyClickTicketEvent
import com.fenteno.desktop.notification.events.NotifyMovingEvent
import com.fenteno.desktop.notification.events.NotifyNewMessageClickEvent
import com.fenteno.desktop.notification.events.NotifyNewMessagePanelCloseClickEvent
import com.fenteno.desktop.notification.events.NotifyNewTicketMessageClickEvent
import com.fenteno.desktop.notification.events.NotifyNewTicketMessagePanelCloseClickEvent
import com.fenteno.desktop.notification.models.NotificationModel
import com.fenteno.desktop.notification.models.TicketNotificationModel
import com.fenteno.desktop.notification.views.skins.BaseNotificationSkin
import com.fenteno.desktop.notification.views.skins.MacOSNativeNotificationSkin
import com.fenteno.desktop.notification.views.skins.StackedNotificationSkin

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import javafx.scene.control.Control
import javafx.scene.control.Skin
import javafx.scene.layout.Region
import javafx.stage.Stage

class NotificationControl @AssistedInject constructor(
    @Assisted stage: Stage,
    @Assisted isDefaultNotification: Boolean,
    stackedNotificationSkinFactory: StackedNotificationSkin.Factory,
    macOSNativeNotificationSkinFactory: MacOSNativeNotificationSkin.Factory
) : Control() {

    /**
     * Chosen once at construction: true gives the stacked skin tied to stage, false the macOS
     * native skin, which receives no stage.
     */
    private val baseSkin: BaseNotificationSkin = if (isDefaultNotification)
        stackedNotificationSkinFactory.create(this, stage)
    else
        macOSNativeNotificationSkinFactory.create(this)

    var canMoving = false
    var reduplicate = false
    var needSoundPlay = false

    /**
     * Min and max follow the preferred size of 0 by 0, and isManaged=false keeps the parent layout
     * from sizing or positioning this control.
     */
    init {
        minWidth = Region.USE_PREF_SIZE
        minHeight = Region.USE_PREF_SIZE
        maxWidth = Region.USE_PREF_SIZE
        maxHeight = Region.USE_PREF_SIZE
        prefWidth = 0.0
        prefHeight = 0.0
        isManaged = false
    }

    /**
     * JavaFX asks for this when the control needs a skin; it returns the instance built above
     * rather than creating a new one.
     */
    override fun createDefaultSkin(): Skin<*> = baseSkin

    fun show(contentEntity: NotificationModel) {
        baseSkin.showNotify(contentEntity)
    }

    fun clearNotifyFromChat(chatID: String) {
        baseSkin.clearNotifyFromChat(chatID)
    }

    fun clearAllNotifications() = baseSkin.clearAllNotifications()

    fun resetUI() {
        baseSkin.resetUI()
    }

    fun showUnreadPanel() {
        baseSkin.showUnreadPanel()
    }

    fun hideUnreadPanel() {
        baseSkin.hideUnreadPanel()
    }

    fun updateUnreadInfo(totalCount: Int, chatCount: Int) {
        baseSkin.updateUnreadPanelInfo(totalCount, chatCount)
    }

    fun showTicketPanel() {
        baseSkin.showTicketPanel()
    }

    fun hideTicketPanel() {
        baseSkin.hideTicketPanel()
    }

    fun updateTicketInfo(ticketsCount: Int) {
        baseSkin.updateTicketPanelInfo(ticketsCount)
    }

    /**
     * setEventHandler keeps one handler per event type, so calling this again replaces the earlier
     * callback instead of adding a second.
     */
    fun setOnClickEvent(value: (NotificationModel) -> Unit) {
        setEventHandler(NotifyClickEvent.EMPTY) {
            value(it.contentEntity)
        }
    }

    fun setOnClickTicketEvent(value: (TicketNotificationModel) -> Unit) {
        setEventHandler(NotifyClickTicketEvent.EMPTY) {
            value(it.contentEntity)
        }
    }

    fun setOnMovingEvent(value: (Double, Double) -> Unit) {
        setEventHandler(NotifyMovingEvent.EMPTY) {
            value(it.x, it.y)
        }
    }

    fun setReadMessageSequentiallyEvent(value: () -> Unit) {
        setEventHandler(NotifyNewMessageClickEvent.EMPTY) {
            value()
        }
    }

    fun setOnNewMessagePaneCloseEvent(value: () -> Unit) {
        setEventHandler(NotifyNewMessagePanelCloseClickEvent.EMPTY) {
            value()
        }
    }

    fun setReadTicketMessageSequentiallyEvent(value: () -> Unit) {
        setEventHandler(NotifyNewTicketMessageClickEvent.EMPTY) {
            value()
        }
    }

    fun setOnNewTicketMessagePaneCloseEvent(value: () -> Unit) {
        setEventHandler(NotifyNewTicketMessagePanelCloseClickEvent.EMPTY) {
            value()
        }
    }

    /**
     * Only the stacked skin reacts to theme changes; with the macOS native skin this does nothing.
     */
    fun onChangeTheme() {
        if (baseSkin is StackedNotificationSkin) (baseSkin as StackedNotificationSkin).onChangeTheme()
    }

    fun destroy() = baseSkin.destroy()

    /**
     * Dagger assisted factory: callers supply the stage and the skin flag, while Dagger injects
     * both skin factories.
     */
    @AssistedFactory
    interface Factory{
        fun create(@Assisted stage: Stage, @Assisted isDefaultNotification: Boolean): NotificationControl
    }
}
