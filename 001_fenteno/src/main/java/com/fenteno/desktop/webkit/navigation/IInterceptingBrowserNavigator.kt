/*
 * Declares how to open a browser window with optional callbacks for a received authorization code,
 * example and state, and for window close, and how to close it.
 */
package com.fenteno.desktop.webkit.navigation

import com.fenteno.desktop.base.ui.navigation.IBasedNavigator
import com.fenteno.desktop.webkit.data.WebViewRequestParameters

interface IInterceptingBrowserNavigator: IBasedNavigator {
    fun showInterceptingBrowser(
        request: WebViewRequestParameters,
        onAuthorizationCodeReceived: ((code: String, example: String, state: String) -> Unit)?,
        onWindowClosed: ((WebViewRequestParameters?) -> Unit)?
    )

    fun closeInterceptingBrowser()
}
