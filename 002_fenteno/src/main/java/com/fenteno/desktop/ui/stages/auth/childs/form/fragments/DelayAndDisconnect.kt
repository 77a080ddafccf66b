/*
 * Waits 500 ms through delayOnMain in the given scope, and only then reports DISCONNECTED to the
 * fragment's Centrifuge state listener.
 */
package com.fenteno.desktop.ui.stages.auth.childs.form.fragments

import com.fenteno.desktop.base.utils.delayOnMain
import com.fenteno.rda.data.enums.CentrifugeConnectionState

import kotlinx.coroutines.CoroutineScope

internal suspend fun AuthFormFragment.delayAndDisconnect(scope: CoroutineScope) {
    delayOnMain(scope, 500L)

    updateCentrifugeStateListener(CentrifugeConnectionState.DISCONNECTED)
}
