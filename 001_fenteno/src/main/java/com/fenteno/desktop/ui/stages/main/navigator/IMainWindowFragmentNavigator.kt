/*
 * Defines what the main window needs from its navigator. It builds the voice call and talking
 * panel fragments, forwards auth and session routing, and exposes the split divider position.
 * Remote-desktop actions go through an IRdaNavigator that is passed in later with setRdaNavigator,
 * so that call has to come before any remote method.
 */
package com.fenteno.desktop.ui.stages.main.navigator

import com.fenteno.desktop.base.ui.navigation.IBasedNavigator
import com.fenteno.desktop.ui.stages.models.AuthCredential
import com.fenteno.media.core.enums.CallDialogInfo
import com.fenteno.media.core.services.call.ICallProcessManager
import com.fenteno.media.ui.talkingpanel.fragment.TalkingPanelFragment
import com.fenteno.media.ui.voicecallnew.fragments.VoiceCallFragment
import com.fenteno.media.ui.voicecallnew.interfaces.ICallSoundPlayer
import com.fenteno.rda.entities.AgentRDAEntity
import com.fenteno.rda.navigation.IRdaNavigator

import javafx.beans.property.DoubleProperty
import javafx.stage.Stage

import kotlin.Pair

interface IMainWindowFragmentNavigator : IBasedNavigator {
    /**
     * The implementation builds a new fragment on every call and does not cache one.
     */
    fun getVoiceCallFragment(
        screenIndex: Int,
        callDialogInfo: CallDialogInfo,
        callProcessManager: ICallProcessManager,
        callSoundPlayer: ICallSoundPlayer
    ): VoiceCallFragment

    /**
     * onPositionChanged may be null. The implementation passes it to the panel unchanged.
     */
    fun getTalkingPanelFragment(
        screenIndex: Int,
        position: Pair<Double, Double>,
        onPositionChanged: ((Pair<Double, Double>) -> Unit)?,
        callProcessManager: ICallProcessManager,
        callDialogInfo: CallDialogInfo
    ): TalkingPanelFragment

    fun navigateToAuth()

    fun navigateToAuthAnotherSession()
    fun navigateToAuthSessionLimit(authCredential: AuthCredential?)

    fun navigateToSessionEnd()

    fun navigateToAuthUpdateNeeded()

    /**
     * Kept as an observable property so views can bind to it. The implementation starts it at 0.4.
     */
    val dividerPosition: DoubleProperty
    fun showRemoteModule(dialogId: String)
    fun showAspiaViewer(dialogId: String)
    fun setRdaNavigator(rdaNavigator: IRdaNavigator)
    fun navigateToRemote(dialogId: String, currentAgentRDAEntity: AgentRDAEntity)
    fun exitApp()
    override val invisibleStage: Stage

    /**
     * Takes a dialog id. The implementation leaves it null until a caller assigns it.
     */
    var closeRdaDialog: ((String) -> Unit)?
}
