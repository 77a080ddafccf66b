/*
 * Declares the navigation operations that the authentication screens may request: moving between
 * auth, main and error screens, closing the app, listening for agent activity, opening the remote
 * module, and showing or closing an embedded browser window.
 */
package com.fenteno.desktop.auth.navigator

import com.fenteno.desktop.base.ui.navigation.IBasedNavigator
import com.fenteno.desktop.ui.navigation.AgentActivityEventListener
import com.fenteno.desktop.ui.stages.models.AuthCredential
import com.fenteno.desktop.webkit.data.WebViewRequestParameters

interface IAuthFragmentNavigator: IBasedNavigator {
    fun addAgentActivityEventListener(listener: AgentActivityEventListener)
    fun removeAgentActivityEventListener(listener: AgentActivityEventListener)

    fun showRemoteModule(dialogId: String)
    fun isWindowShowing(): Boolean
    fun navigateToMain()
    fun navigateToAuth(authCredential: AuthCredential? = null)
    fun navigateToAuthUpdateNeeded()
    fun navigateToAuthSessionLimit(authCredential: AuthCredential)
    /**
     * Either callback may be null. The authorization callback receives three strings, and the
     * close callback receives the request that opened the window.
     */
    fun showInterceptingBrowser(
        request: WebViewRequestParameters,
        onAuthorizationCodeReceived: ((String, String, String) -> Unit)?,
        onWindowClosed: ((WebViewRequestParameters) -> Unit)?
    )

    fun navigateToRemote(dialogId: String)
    fun closeInterceptingBrowser()
    fun closeApp()
}
