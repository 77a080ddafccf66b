package com.fenteno.desktop.webkit.ui

import com.fenteno.desktop.domain.domain.interactors.preference.WebPreferenceInteractor
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.ui.fragments.BaseFragment
import com.fenteno.desktop.webkit.data.UserAgentImpl
import com.fenteno.desktop.webkit.data.WebViewRequestParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import java.net.CookieHandler
import java.net.URLDecoder
import javafx.application.Platform
import javafx.beans.value.ChangeListener
import javafx.concurrent.Worker

/**
 * Root of the browser window that signs in through the identity provider. It opens the request's
 * destination, watches the address, and when the provider redirects to the request's redirect URI
 * hands the code on and closes the window. Closing the window without a code reports the request
 * as closed.
 */
class InterceptingBrowserFragment @AssistedInject constructor(
    @Assisted private val stage: InterceptingBrowserStage,
    private val preferenceInteractor: WebPreferenceInteractor,
    override var logService: ILogService
) : BaseFragment<InterceptingBrowserController>() {

    override val nameFragment: String
        get() = "INTERCEPTING_BROWSER_FRAGMENT"

    /** Set by the controller when it creates the web view, before it subscribes [browserStateListener]. */
    lateinit var loadWorker: Worker<Void>

    /** The spinner shows while a page loads; null once the controller is destroyed. */
    var browserStateListener: ChangeListener<Worker.State>? = ChangeListener { _, _, state ->
        when (state) {
            Worker.State.SCHEDULED, Worker.State.RUNNING -> controller.showProgressIndicator(true)
            Worker.State.FAILED -> {
                logService.error(TAG, "Page load failed: ${loadWorker.exception?.message}")
                controller.showProgressIndicator(false)
            }
            else -> controller.showProgressIndicator(false)
        }
    }

    override val controller = InterceptingBrowserController(this, logService)

    private val request = WebViewRequestParameters()

    private var onAuthorizationCodeReceived: ((code: String, redirectUri: String, clientId: String) -> Unit)? = null

    private var onWindowClosed: ((WebViewRequestParameters) -> Unit)? = null

    /** Set once a code has been handed on, so closing the window afterwards reports nothing more. */
    private var codeReceived = false

    fun setOnAuthorizationCodeReceived(value: ((String, String, String) -> Unit)?) {
        onAuthorizationCodeReceived = value
    }

    fun setOnWindowClosed(value: ((WebViewRequestParameters) -> Unit)?) {
        onWindowClosed = value
    }

    /** Takes the request and opens its destination, with the application's cookies. */
    fun setRequest(requestParameters: WebViewRequestParameters) {
        request.setRequest(requestParameters)
        CookieHandler.setDefault(preferenceInteractor.getCookieManager())
        logService.debug(TAG, "Loading ${request.destinationUri}")
        controller.webEngine.load(request.destinationUri)
    }

    /**
     * Each new address of the page. An address under the redirect URI ends the sign-in: its "code"
     * parameter goes to the listener and the window closes as valid; without a code it closes as
     * not valid.
     */
    fun changed(location: String?) {
        if (location.isNullOrEmpty() || request.redirectUri.isEmpty() || codeReceived) return
        if (!location.startsWith(request.redirectUri)) return

        val parameters = UserAgentImpl.extractResponseFromRedirectUri(location)
            .split("&")
            .filter { it.contains("=") }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), Charsets.UTF_8) }
        val code = parameters["code"]
        if (code.isNullOrEmpty()) {
            logService.warning(TAG, "Redirect without a code: ${parameters["error"] ?: ""}")
            Platform.runLater { stage.closeBrowserWindow(false) }
            return
        }
        codeReceived = true
        onAuthorizationCodeReceived?.invoke(code, request.redirectUri, request.clientId)
        // The address changes while the engine follows the redirect: the window closes after that step, since
        // unloading the page inside it crashes the engine.
        Platform.runLater { stage.closeBrowserWindow(true) }
    }

    /** Called by the stage as its window closes; a window closed without a code reports its request. */
    fun closeBrowserWindow(valid: Boolean) {
        if (!valid && !codeReceived) onWindowClosed?.invoke(request)
    }

    @AssistedFactory
    interface Factory {
        fun create(@Assisted stage: InterceptingBrowserStage): InterceptingBrowserFragment
    }

    companion object {
        private const val TAG = "InterceptingBrowserFragment"
    }
}
