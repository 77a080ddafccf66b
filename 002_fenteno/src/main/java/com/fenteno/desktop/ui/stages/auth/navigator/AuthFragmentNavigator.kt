/*
 * Navigation for the authorization window. Most calls pass straight through to the root navigator,
 * so the app window, listeners and screen changes are handled there. The intercepting browser is
 * handled here instead, as a child stage of the auth stage. showInterceptingBrowser and
 * closeInterceptingBrowser both find that child by the same name, "InterceptingBrowser", so a
 * browser opened by one can be closed by the other.
 */
package com.fenteno.desktop.ui.stages.auth.navigator

import com.fenteno.desktop.base.ui.services.navigation.AgentActivityEventListener
import com.fenteno.desktop.base.ui.services.navigation.BaseNavigator
import com.fenteno.desktop.base.ui.services.navigation.IRootNavigator
import com.fenteno.desktop.ui.stages.ParentStage
import com.fenteno.desktop.base.ui.stages.models.AuthCredential
import com.fenteno.desktop.utils.webkit.InterceptingBrowserFragment
import com.fenteno.desktop.utils.webkit.InterceptingBrowserStage
import com.fenteno.desktop.utils.webkit.WebViewRequestParameters

class AuthFragmentNavigator(stage: ParentStage<*>, rootNavigator: IRootNavigator) :
    BaseNavigator(stage, rootNavigator), IAuthFragmentNavigator {

    /**
     * Listeners live on the root navigator, so a listener added here must also be removed through
     * this class or the root navigator.
     */
    override fun addAgentActivityEventListener(listener: AgentActivityEventListener) {
        rootNavigator.addAgentActivityEventListener(listener)
    }

    override fun removeAgentActivityEventListener(listener: AgentActivityEventListener) {
        rootNavigator.removeAgentActivityEventListener(listener)
    }

    override fun showRemoteModule(dialogId: String) {
    }

    override fun closeRemoteModule() {
    }

    override fun showApp() {
        rootNavigator.showApp()
    }

    override fun hideApp() {
        rootNavigator.hideApp()
    }

    override fun isWindowShowing(): Boolean {
        return rootNavigator.isWindowShowing()
    }

    override fun navigateToMain() {
        rootNavigator.navigateToMain()
    }

    override fun navigateToAuth(authCredential: AuthCredential?) {
        rootNavigator.navigateToAuth(authCredential)
    }

    override fun navigateToAuthSessionLimit(authCredential: AuthCredential) {
        rootNavigator.navigateToAuthSessionLimit(authCredential)
    }

    override fun closeApp() {
        rootNavigator.closeApp()
    }

    override fun showInterceptingBrowser(
        request: WebViewRequestParameters,
        onAuthorizationCodeReceived: ((String, String, String) -> Unit)?,
        onWindowClosed: ((WebViewRequestParameters) -> Unit)?
    ) {
        // Casts the BaseNavigator stage so that child lookup, addChild and context can be used;
        // this throws if the stage is not a ParentStage.
        stage as ParentStage<*>

        // Reuse an already open browser window instead of opening a second one
        var interceptingBrowserStage = stage.getStageFromChilds("InterceptingBrowser")
        if (interceptingBrowserStage != null) {
            // A minimized window is restored before toFront, so the user sees it. The early return
            // drops the new request and callbacks, and the open window keeps the ones it was
            // created with.
            if (interceptingBrowserStage.isIconified) interceptingBrowserStage.isIconified =
                false
            interceptingBrowserStage.toFront()
            return
        }

        interceptingBrowserStage = InterceptingBrowserStage(
            context = stage.context,
            request = request
        )
        // Registering the browser with the parent stage lets the getStageFromChilds lookups in
        // this class find it later.
        stage.addChild(interceptingBrowserStage)
        // Callbacks are attached only after start(). Both casts below assume the root fragment is
        // an InterceptingBrowserFragment and throw if it is not.
        interceptingBrowserStage.start()

        (interceptingBrowserStage.rootFragment as InterceptingBrowserFragment).setOnAuthorizationCodeReceived(
            onAuthorizationCodeReceived
        )
        (interceptingBrowserStage.rootFragment as InterceptingBrowserFragment).setOnWindowClosed(
            onWindowClosed
        )
    }

    override fun closeInterceptingBrowser() {
        stage as ParentStage<*>
        val interceptingBrowserStage = stage.getStageFromChilds("InterceptingBrowser")
        // Does nothing when no browser window is open.
        interceptingBrowserStage?.stop()
    }

    companion object {
        private const val TAG = "AuthFragmentNavigator"
    }
}
