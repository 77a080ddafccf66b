/*
 * Passes a partner notification click's link to the callback, then reports its id through the
 * view's optional statistics hook, which is skipped when null.
 */
package com.fenteno.desktop.chat.chat.base.views.flowlesschat

import com.fenteno.desktop.chat.events.NotificationPartnerClick

import javafx.event.EventHandler

internal class NotificationPartnerClickHandler(private val onClick: (String) -> Unit, private val view: FlowlessView): EventHandler<NotificationPartnerClick> {

    override fun handle(it: NotificationPartnerClick) {
        onClick(it.link)
        view.sendPartnerNotificationStat?.invoke(it.id)
    }
}
