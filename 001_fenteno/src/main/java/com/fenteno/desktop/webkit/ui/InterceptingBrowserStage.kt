/*
 * Builds a JavaFX window hosting an InterceptingBrowserFragment, sized by the caller and loaded
 * with the given request. The nested Dagger Factory supplies the request, browser type and size at
 * runtime. The browser type decides whether WebKit's HTTP/2 loader is on and whether a user close
 * counts as valid. Every close routes through closeBrowserWindow, which reports the outcome to the
 * fragment.
 */
package com.fenteno.desktop.webkit.ui

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ui.navigation.IRootNavigator
import com.fenteno.desktop.ui.stages.BaseStage
import com.fenteno.desktop.webkit.data.BrowserTypeEnum
import com.fenteno.desktop.webkit.data.WebViewRequestParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import javafx.stage.Stage

class InterceptingBrowserStage @AssistedInject constructor(
    context: IApplicationContext,
    rootNavigator: IRootNavigator,
    logService: ILogService,
    localeService: ILocale,
    fragmentFactory: InterceptingBrowserFragment.Factory,
    @Assisted requestParameters: WebViewRequestParameters,
    @Assisted browserType: BrowserTypeEnum = BrowserTypeEnum.AUTH,
    @Assisted("width") width: Double = 486.0,
    @Assisted("height") height: Double = 570.0
) : BaseStage<InterceptingBrowserFragment>(context, rootNavigator, logService, localeService) {
    override val stage: Stage = this

    /**
     * True only for AUTH, so a stage built with default arguments enables the HTTP/2 loader.
     */
    private var useHTTP2Loader: Boolean = browserType == BrowserTypeEnum.AUTH

    companion object {
        private const val TAG = "InterceptingBrowserStage"
        const val ID = "InterceptingBrowser"
    }

    init {
        stageId = ID
        this.width = width
        this.height = height
        // Minimum size equals the initial size, so by default the window cannot shrink below 486
        // by 570.
        minWidth = width
        minHeight = height
        // Closing an auth window by hand counts as an invalid result.
        setOnCloseRequest {
            if (browserType == BrowserTypeEnum.AUTH) {
                closeBrowserWindow(false);
            } else {
                closeBrowserWindow(true)
            }
        }
        // This is a JVM-wide system property, so the latest stage's value applies to the whole
        // process; it is set before the fragment is created.
        System.setProperty("com.sun.webkit.useHTTP2Loader", useHTTP2Loader.toString());
        rootFragment = fragmentFactory.create(this);
        rootFragment.needShow = true
        rootFragment.setRequest(requestParameters);
        requestFocus();
    }

    /**
     * Passes the result to the fragment first, then clears iconified, maximized and full-screen
     * states before stop().
     */
    fun closeBrowserWindow(valid: Boolean) {
        logService.debug(TAG, "Closing internal browser as valid $valid.")
        rootFragment.closeBrowserWindow(valid)
        isIconified = false;
        isMaximized = false;
        isFullScreen = false;
        stop()
    }

    override fun prepareExit(){

    }

    override fun onLocaleChange() {
        title = localeService.tr("browser_stage.title")
        super.onLocaleChange()
    }

    @AssistedFactory
    interface Factory {
        /**
         * Width and height share the Double type, so the named qualifiers keep Dagger from
         * confusing them; the defaults match the constructor.
         */
        fun create(
            @Assisted requestParameters: WebViewRequestParameters,
            @Assisted browserType: BrowserTypeEnum = BrowserTypeEnum.AUTH,
            @Assisted("width") width: Double = 486.0,
            @Assisted("height") height: Double = 570.0
        ): InterceptingBrowserStage
    }
}
