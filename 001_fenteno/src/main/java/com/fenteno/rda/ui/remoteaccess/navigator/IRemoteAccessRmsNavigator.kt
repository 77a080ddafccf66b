/*
 * Navigator contract for the remote-access window: a dialog-close callback, closing its stage, and
 * its invisible stage.
 */
package com.fenteno.rda.ui.remoteaccess.navigator

import com.fenteno.desktop.base.ui.navigation.IBasedNavigator
import javafx.stage.Stage

interface IRemoteAccessRmsNavigator: IBasedNavigator {
    var closeRdaDialog: ((String, Boolean) -> Unit)?

    fun closeRdaStage()
    override val invisibleStage: Stage
}
