/*
 * Passes the clicked link to the callback, then reports the event id through the view's
 * sendPartnerNotificationStat. The report is skipped when that callback is null.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views.flowlesschat

import com.fenteno.desktop.ui.custom.events.NotificationPartnerClick
import javafx.event.EventHandler

class NotificationPartnerClickHandler(
    private val value: (String) -> Unit,
    private val view: FlowlessView,
) : EventHandler<NotificationPartnerClick> {
    override fun handle(it: NotificationPartnerClick) {
        value(it.link)
        view.sendPartnerNotificationStat?.invoke(it.id)
    }
}
