/*
 * Implements that navigator on top of BaseNavigator for a RemoteAccessRmsStage, running its
 * coroutines on the Main dispatcher and closing by stopping the stage it was given.
 */
package com.fenteno.rda.ui.rms.navigator

import com.fenteno.desktop.base.ui.services.navigation.BaseNavigator
import com.fenteno.desktop.base.ui.services.navigation.IRootNavigator
import com.fenteno.rda.ui.rms.stages.RemoteAccessRmsStage

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class RemoteAccessRmsNavigator(
    stage: RemoteAccessRmsStage,
    rootNavigator: IRootNavigator
): BaseNavigator(stage, rootNavigator), CoroutineScope, IRemoteAccessRmsNavigator {
    /**
     * Coroutines launched from this navigator run on the main dispatcher.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main

    /**
     * Stays null until assigned from outside, so callers need a null-safe call.
     */
    override var closeRdaDialog: ((String, Boolean) -> Unit)? = null

    override fun closeRdaStage() {
        stage.stop()
    }
}
