/*
 * Suspends for 500 ms with delayOnMain on the given scope, then pushes DISCONNECTED to the
 * connection state listener.
 */
package com.fenteno.desktop.auth.childs.form.fragments

import com.fenteno.rda.core.utils.delayOnMain
import com.fenteno.rda.core.data.enums.CentrifugeConnectionState
import kotlinx.coroutines.CoroutineScope

internal suspend fun AuthFormFragment.disconnectAfterDelay(scope: CoroutineScope) {
    scope.delayOnMain(500L)
    updateCentrifugeStateListener(CentrifugeConnectionState.DISCONNECTED)
}
