/*
 * Hosts a JavaFX WebView in a stack pane with an overlaid progress spinner and reports each page
 * location change to the fragment. Construction builds the view, sets the container as root, then
 * binds listeners, so the engine exists before anything is attached to it. The fragment gets the
 * engine's load worker and supplies its state listener. onDestroy detaches both listeners before
 * unloading the page and emptying the container.
 */
package com.fenteno.desktop.utils.webkit

import com.fenteno.desktop.base.ui.controllers.BaseController
import com.fenteno.desktop.style.R
import com.fenteno.desktop.base.utils.LogUtils
import javafx.beans.value.ChangeListener
import javafx.geometry.Pos
import javafx.scene.control.ProgressIndicator
import javafx.scene.layout.HBox
import javafx.scene.layout.StackPane
import javafx.scene.web.WebEngine
import javafx.scene.web.WebView

class InterceptingBrowserController(
    fragment: InterceptingBrowserFragment
) : BaseController<InterceptingBrowserFragment>(fragment) {

    private lateinit var webView: WebView
    lateinit var webEngine: WebEngine
    /**
     * Forwards only the new URL and ignores the observable and the old value. It is kept in a
     * field so onDestroy can remove this same instance.
     */
    private var locationListener: ChangeListener<String>? = ChangeListener<String> { observable, oldValue, newValue ->
        fragment.changed(newValue)
    }

    private val webViewContainer: StackPane = StackPane().apply {
        stylesheets.addAll(R["/styles/browser.css"])
        prefWidth = 700.0
        prefHeight = 700.0
    }
    private val progressIndicator: HBox = HBox().apply {
        id = "progressIndicatorContainer"
        accessibleText = "progressIndicatorContainer"
        isVisible = false
        alignment = Pos.CENTER
    }
    private val progressIndicatorSpinner: ProgressIndicator = ProgressIndicator().apply {
        id = "progressIndicatorSpinner"
        accessibleText = "progressIndicatorSpinner"
    }

    init {
        webViewInit()
        setRoot(webViewContainer)
        bindListeners()
    }

    private fun webViewInit() {
        webView = WebView().apply {
            prefWidth = 500.0
            prefHeight = 500.0
        }
        webEngine = webView.engine
        // This must be set here, before bindListeners reads fragment.loadWorker to attach the
        // state listener.
        fragment.loadWorker = webEngine.loadWorker
        progressIndicator.children.addAll(progressIndicatorSpinner)
        webViewContainer.children.addAll(webView, progressIndicator)
        // Stays hidden until showProgressIndicator(false) reveals it.
        webView.isVisible = false
        // Clear the navigation history and keep no further entries
        webEngine.history.entries.clear()
        webEngine.history.maxSize = 0
        
        webEngine.isJavaScriptEnabled = true
    }

    protected fun bindListeners() {
        webEngine.locationProperty().addListener(locationListener)
        fragment.loadWorker.stateProperty().addListener(fragment.browserStateListener)
        webEngine.onError = javafx.event.EventHandler {
                LogUtils.error(TAG, "WebEngine error: $it")
            }
    }

    override fun onDestroy() {
        // Removal is attempted only when a listener is set, but the field is cleared either way.
        if (fragment.browserStateListener != null)
            fragment.loadWorker.stateProperty().removeListener(fragment.browserStateListener)
        fragment.browserStateListener = null
        webEngine.locationProperty().removeListener(locationListener)
        // Both listeners are detached before this load, so the unload is not reported to the
        // fragment.
        webEngine.load(null)
        webEngine.onAlert = null
        webEngine.onError = null
        webEngine.onResized = null
        webEngine.onVisibilityChanged = null
        webEngine.confirmHandler = null
        webEngine.createPopupHandler = null
        webEngine.promptHandler = null
        webEngine.userDataDirectory = null
        webViewContainer.children.clear()
        webView.engine.userDataDirectory = null
    }

    fun showProgressIndicator(visible: Boolean) {
        // The two are always opposite: true shows only the spinner, false only the page.
        webView.isVisible = !visible
        progressIndicator.isVisible = visible
    }

    companion object {
        private const val TAG = "InterceptingBrowserController"
    }

}
