/*
 * Builds the JavaFX content of the browser window: a StackPane holding a WebView and a hidden,
 * centered progress spinner, with the container used as the root. Construction order matters. The
 * init block creates the container and spinner, webViewInit creates the engine and hands its load
 * worker to the fragment, and bindListeners then attaches the fragment's state listener to that
 * worker. Location changes go to fragment.changed and engine errors are logged. onDestroy detaches
 * the listeners and clears the engine's handlers.
 */
package com.fenteno.desktop.webkit.ui

import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.style.R
import com.fenteno.desktop.ui.controllers.BaseController
import javafx.beans.value.ChangeListener
import javafx.event.EventHandler
import javafx.geometry.Pos
import javafx.scene.control.ProgressIndicator
import javafx.scene.layout.HBox
import javafx.scene.layout.StackPane
import javafx.scene.web.WebEngine
import javafx.scene.web.WebView

class InterceptingBrowserController(
    fragment: InterceptingBrowserFragment,
    private val logService: ILogService,
) : BaseController<InterceptingBrowserFragment>(fragment) {
    private lateinit var webView: WebView
    lateinit var webEngine: WebEngine
    /**
     * Kept in a field so that onDestroy can remove this same listener instance; it passes each new
     * URL to the fragment.
     */
    private var locationListener: ChangeListener<String>? = ChangeListener { _, _, newValue -> fragment.changed(newValue) }
    private val webViewContainer: StackPane
    private val progressIndicator: HBox
    private val progressIndicatorSpinner: ProgressIndicator

    companion object {
        private const val TAG = "InterceptingBrowserController"
    }



    init {
        webViewContainer = StackPane()
        webViewContainer.stylesheets.addAll(R.get("/styles/browser.css"))
        webViewContainer.setPrefWidth(700.0)
        webViewContainer.setPrefHeight(700.0)
        progressIndicator = HBox()
        progressIndicator.id = "progressIndicatorContainer"
        progressIndicator.setAccessibleText("progressIndicatorContainer")
        progressIndicator.isVisible = false
        progressIndicator.alignment = Pos.CENTER
        progressIndicatorSpinner = ProgressIndicator()
        progressIndicatorSpinner.id = "progressIndicatorSpinner"
        progressIndicatorSpinner.setAccessibleText("progressIndicatorSpinner")
        // Must run before bindListeners, which reads webEngine and fragment.loadWorker; both are
        // set here, and reading the lateinit webEngine before it is set would throw.
        webViewInit()
        root = webViewContainer
        bindListeners()
    }

    private fun webViewInit() {
        webView = WebView()
        webView.prefWidth = 500.0
        webView.prefHeight = 500.0
        webEngine = webView.engine
        fragment.loadWorker = webEngine.loadWorker

        progressIndicator.children.addAll(progressIndicatorSpinner)
        // The progress box is added after the web view, so the StackPane draws it on top.
        webViewContainer.children.addAll(webView, progressIndicator)

        // The page stays hidden until showProgressIndicator(false) makes it visible.
        webView.isVisible = false
        // No navigation history is kept for this browser
        webEngine.history.entries.clear()
        webEngine.history.maxSize = 0
        webEngine.isJavaScriptEnabled = true
    }

    override fun bindListeners() {
        webEngine.locationProperty().addListener(locationListener)
        fragment.loadWorker.stateProperty().addListener(fragment.browserStateListener)
        webEngine.onError = EventHandler { logService.error(
            TAG,
            "WebEngine error: $it"
        ) }
    }

    override fun onDestroy() {
        // The null check skips removal when the listener is already cleared, and nulling it
        // afterwards keeps a second onDestroy from removing it again.
        if (fragment.browserStateListener != null) {
            fragment.loadWorker.stateProperty().removeListener(fragment.browserStateListener)
        }
        fragment.browserStateListener = null
        webEngine.locationProperty().removeListener(locationListener)

        // Once loading is stopped, every handler is set to null so the engine keeps no callbacks
        // into this controller or its fragment.
        webEngine.load(null)
        webEngine.onAlert = null
        webEngine.onError = null
        webEngine.onResized = null
        webEngine.onVisibilityChanged = null
        webEngine.confirmHandler = null
        webEngine.createPopupHandler = null
        webEngine.promptHandler = null
        webEngine.userDataDirectory = null
        // Emptying the container takes the web view and spinner out of the scene graph.
        webViewContainer.children.clear()
        webView.engine.userDataDirectory = null
    }

    /**
     * Passing true hides the page and shows the spinner, and false does the reverse, so exactly
     * one of the two is visible.
     */
    fun showProgressIndicator(visible: Boolean) {
        webView.isVisible = !visible
        progressIndicator.isVisible = visible
    }
}
