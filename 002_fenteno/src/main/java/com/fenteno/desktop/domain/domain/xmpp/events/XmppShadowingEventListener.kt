/*
 * Declares callbacks for shadowing events, whose state arrives per user and support line.
 */
package com.fenteno.desktop.domain.domain.xmpp.events

import com.fenteno.desktop.domain.xmpp.events.XmppEventListener

import com.fenteno.desktop.core.data.enums.ClientShadowing

interface XmppShadowingEventListener: XmppEventListener {

    /**
     * The empty default body lets implementers leave favorite errors unhandled.
     */
    suspend fun onFavoriteError() {
    }
    suspend fun onShadowingMessage(userId: String, supportLineID: String, shadowingState: ClientShadowing)
}
