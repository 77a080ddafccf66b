/*
 * Sets the navigation contract for the auth screens. It covers app window visibility, moves to the
 * main, auth and session-limit screens, activity listeners, and the intercepting browser, which
 * reports an authorization code through a three-string callback.
 */
package com.fenteno.desktop.ui.stages.auth.navigator

import com.fenteno.desktop.base.ui.services.navigation.AgentActivityEventListener
import com.fenteno.desktop.base.ui.services.navigation.IBasedNavigator
import com.fenteno.desktop.base.ui.stages.models.AuthCredential
import com.fenteno.desktop.utils.webkit.WebViewRequestParameters

interface IAuthFragmentNavigator : IBasedNavigator {
    fun addAgentActivityEventListener(listener: AgentActivityEventListener)
    fun removeAgentActivityEventListener(listener: AgentActivityEventListener)
    fun showRemoteModule(dialogId: String)
    fun closeRemoteModule()
    fun showApp()
    fun hideApp()
    fun isWindowShowing(): Boolean
    fun navigateToMain()
    /**
     * The credential defaults to null, so callers can open the auth screen without one.
     */
    fun navigateToAuth(authCredential: AuthCredential? = null)
    fun navigateToAuthSessionLimit(authCredential: AuthCredential)
    /**
     * Both callbacks are nullable, so callers may skip either notification.
     */
    fun showInterceptingBrowser(
        request: WebViewRequestParameters,
        onAuthorizationCodeReceived: ((String, String, String) -> Unit)?,
        onWindowClosed: ((WebViewRequestParameters) -> Unit)?,
    )
    fun closeInterceptingBrowser()

    fun closeApp()
}
