/*
 * Navigation contract that keeps the current root window next to an invisible stage and switches
 * between auth, session-end and main screens. It also reports whether the root stage is showing,
 * focused or iconified, and lets listeners be added and removed for those changes. showApp and
 * hideApp return coroutine Jobs, so callers can wait until the transition has finished.
 */
package com.fenteno.desktop.ui.navigation

import com.fenteno.desktop.ui.interfaces.IWindow
import com.fenteno.desktop.ui.stages.models.AuthCredential
import javafx.stage.Stage
import kotlinx.coroutines.Job

interface IRootNavigator {

    val invisibleStage: Stage
    var currentRootStage: IWindow?

    fun onStageShow()
    fun onStageHide()

    fun exit()

    fun navigateToAuth(authCredential: AuthCredential? = null)
    fun navigateToAuthSessionLimit(authCredential: AuthCredential?)
    fun navigateToAuthUpdate()
    fun navigateToAuthUpdateNeeded()
    fun navigateToAuthAnotherSession()
    fun navigateToMain()
    fun navigateToSessionEnd()
    fun closeApp()
    fun isWindowShowing(): Boolean
    fun addAgentActivityEventListener(listener: AgentActivityEventListener)
    fun removeAgentActivityEventListener(listener: AgentActivityEventListener)

    fun isRootStageIconofied(): Boolean
    fun isRootStageFocused(): Boolean

    fun showApp(): kotlinx.coroutines.Job
    fun hideApp(): kotlinx.coroutines.Job
}
