/*
 * Defines the application-level navigator that holds the current root window and an invisible
 * stage, switches among the auth, main and session-end screens, and controls exit. Agent activity
 * listeners can be added and removed, and the root stage's iconified and focused state can be
 * queried. showApp and hideApp return Jobs for their asynchronous work.
 */
package com.fenteno.desktop.base.ui.services.navigation

import com.fenteno.desktop.base.ui.interfaces.IWindow
import com.fenteno.desktop.ui.stages.models.AuthCredential

import javafx.stage.Stage

import kotlinx.coroutines.Job

interface IRootNavigator {
    fun onStageShow()

    fun onStageHide()

    fun exit()

    fun getInvisibleStage(): Stage

    fun getCurrentRootStage(): IWindow?

    fun setCurrentRootStage(value: IWindow?)

    /**
     * authCredential defaults to null, but navigateToAuthSessionLimit has no default, so its
     * callers must always pass a value, even if it is null.
     */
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

    fun showApp(): Job
    fun hideApp(): Job
}
