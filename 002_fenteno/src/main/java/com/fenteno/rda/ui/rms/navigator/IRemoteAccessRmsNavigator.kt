/*
 * Declares a navigator that adds a nullable callback taking a String and a Boolean, requires an
 * invisibleStage, and declares closeRdaStage.
 */
package com.fenteno.rda.ui.rms.navigator

import com.fenteno.desktop.base.ui.services.navigation.IBasedNavigator

import javafx.stage.Stage

interface IRemoteAccessRmsNavigator: IBasedNavigator {

    var closeRdaDialog: ((String, Boolean) -> Unit)?

    override val invisibleStage: Stage

    fun closeRdaStage()
}
