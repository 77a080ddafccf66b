/*
 * Handles a shutdown kill message by asking the application's root navigator to close the app.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.ConnectApplication

import kotlinx.coroutines.CoroutineScope

internal class HandleKillShutdownMessage() {

    suspend operator fun invoke(scope: CoroutineScope) {
        ConnectApplication.uiComponent.getRootNavigator().closeApp()
    }
}
