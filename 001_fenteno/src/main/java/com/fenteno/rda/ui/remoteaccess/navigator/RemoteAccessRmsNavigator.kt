/*
 * Navigator for the remote-access stage that runs its coroutines on the main dispatcher and closes
 * the window by stopping the stage given to the base navigator.
 */
package com.fenteno.rda.ui.remoteaccess.navigator

import com.fenteno.desktop.base.ui.navigation.BaseNavigator
import com.fenteno.desktop.ui.navigation.IRootNavigator
import com.fenteno.rda.ui.remoteaccess.stages.RemoteAccessRmsStage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

class RemoteAccessRmsNavigator(
    stage: RemoteAccessRmsStage,
    rootNavigator: IRootNavigator,
) : BaseNavigator(stage, rootNavigator), CoroutineScope, IRemoteAccessRmsNavigator {

    override val coroutineContext: CoroutineContext = Dispatchers.Main

    /**
     * Starts null; it can only be invoked after whoever holds the navigator assigns it.
     */
    override var closeRdaDialog: ((String, Boolean) -> Unit)? = null

    override fun closeRdaStage() {
        stage.stop()
    }
}
