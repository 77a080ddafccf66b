/*
 * Handles navigation for the authentication screens. It forwards most requests unchanged to the
 * root navigator it is given, and itself manages two things: a single intercepting-browser window
 * kept as a child of its parent stage, and opening the remote-access module. The stage and root
 * navigator are supplied at creation through the assisted factory, while the browser factory comes
 * from dependency injection. Showing and closing the browser both find it among the stage's
 * children by the same name, "InterceptingBrowser", so those two methods must keep using the same
 * key.
 */
package com.fenteno.desktop.auth.navigator

import com.fenteno.desktop.base.ui.navigation.BaseNavigator
import com.fenteno.desktop.ui.navigation.AgentActivityEventListener
import com.fenteno.desktop.ui.navigation.IRootNavigator
import com.fenteno.desktop.ui.stages.ParentStage
import com.fenteno.desktop.ui.stages.models.AuthCredential
import com.fenteno.desktop.webkit.data.WebViewRequestParameters
import com.fenteno.desktop.webkit.ui.InterceptingBrowserFragment
import com.fenteno.desktop.webkit.ui.InterceptingBrowserStage
import com.fenteno.rda.RemoteComponent
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

class AuthFragmentNavigator @AssistedInject constructor(
    @Assisted stage: ParentStage<*>,
    @Assisted rootNavigator: IRootNavigator,
    private val browserFactory: InterceptingBrowserStage.Factory
) : BaseNavigator(stage, rootNavigator), IAuthFragmentNavigator {
    override fun addAgentActivityEventListener(listener: AgentActivityEventListener) =
        rootNavigator.addAgentActivityEventListener(listener)

    override fun removeAgentActivityEventListener(listener: AgentActivityEventListener) =
        rootNavigator.removeAgentActivityEventListener(listener)

    override fun showRemoteModule(dialogId: String) =
        Unit

    override fun isWindowShowing() =
        rootNavigator.isWindowShowing()

    override fun navigateToMain() =
        rootNavigator.navigateToMain()

    override fun navigateToAuth(authCredential: AuthCredential?) =
        rootNavigator.navigateToAuth(authCredential)

    override fun navigateToAuthUpdateNeeded() =
        rootNavigator.navigateToAuthUpdateNeeded()

    override fun navigateToAuthSessionLimit(authCredential: AuthCredential) =
        rootNavigator.navigateToAuthSessionLimit(authCredential)

    override fun closeApp() =
        rootNavigator.closeApp()

    /**
     * At most one browser window is kept. If one already exists, it is restored and focused, and
     * the callbacks passed in this call are not attached to it.
     */
    override fun showInterceptingBrowser(
        request: WebViewRequestParameters,
        onAuthorizationCodeReceived: ((String, String, String) -> Unit)?,
        onWindowClosed: ((WebViewRequestParameters) -> Unit)?
    ) {
        // An already open browser window is brought to the front instead of opening a new one
        if ((stage as ParentStage<*>).getStageFromChilds("InterceptingBrowser")
                ?.let {
                        browserStage ->
                    if (browserStage.isIconified) browserStage.isIconified = false
                    browserStage.toFront()
                    // The let block yields true only when a child was found. A null lookup makes
                    // the comparison with true false, so the code goes on to create a new window.
                    true
                } == true
        ) return

        // The new browser is registered as a child before it is started, so a later lookup or
        // closeInterceptingBrowser call can find it. The callbacks are set on its root fragment
        // after start(). The cast assumes that fragment is an InterceptingBrowserFragment and
        // throws ClassCastException otherwise.
        browserFactory.create(request).apply {
            (this@AuthFragmentNavigator.stage as ParentStage<*>).addChild(this)
        }.also { browserStage ->
            browserStage.start()
            (browserStage.rootFragment as InterceptingBrowserFragment).run {
                setOnAuthorizationCodeReceived(onAuthorizationCodeReceived)
                setOnWindowClosed(onWindowClosed)
            }
        }
    }

    override fun navigateToRemote(dialogId: String) {
        // The remote component is initialised on every call before it is read. If it or its
        // service manager is still null, the call returns without opening anything.
        RemoteComponent.initRemoteComponent(
            rootNavigator
        )
        RemoteComponent.remoteComponent?.run {
            remoteServiceManager?.openRemoteAccessRmsStage(dialogId)
        }
    }

    /**
     * Does nothing when no browser child exists.
     */
    override fun closeInterceptingBrowser() {
        (stage as ParentStage<*>).getStageFromChilds("InterceptingBrowser")?.stop()
    }

    /**
     * Dagger generates this factory. Callers pass the stage and root navigator, and the browser
     * factory is injected.
     */
    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted stage: ParentStage<*>,
            @Assisted rootNavigator: IRootNavigator
        ): AuthFragmentNavigator
    }

    companion object {
        private const val TAG = "AuthFragmentNavigator"
    }
}
