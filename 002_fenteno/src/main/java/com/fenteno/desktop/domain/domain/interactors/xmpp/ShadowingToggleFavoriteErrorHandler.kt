package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.domain.domain.xmpp.events.XmppShadowingEventListener

/**
 * Сообщает слушателю теневого наблюдения об ошибке избранного.
 */
internal class ShadowingToggleFavoriteErrorHandler {
    suspend operator fun invoke(listener: XmppShadowingEventListener) {
        // No payload is passed, so the listener only learns that an error occurred.
        listener.onFavoriteError()
    }
}
