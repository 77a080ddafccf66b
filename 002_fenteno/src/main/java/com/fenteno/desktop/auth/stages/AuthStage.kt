/*
 * Sets up the authentication window, created by Dagger assisted injection: the root navigator,
 * start fragment and optional credential come from the caller, and the other services are
 * injected. Construction sets a translated title and makes the window non-resizable. It then
 * builds a fragment navigator and the root fragment from it, and reads the start-minimized
 * preference from that fragment. start() hands the start fragment and credential to the root
 * fragment before the parent stage starts. On Windows, setHwnd passes the native window handle to
 * the DPI change listener.
 */
package com.fenteno.desktop.auth.stages

import com.fenteno.desktop.auth.fragments.AuthFragment
import com.fenteno.desktop.auth.navigator.AuthFragmentNavigator
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.dpi.IScreenDpiChangeListener
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.platform.utils.platform.windows.getWindowPointer
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ui.navigation.IRootNavigator
import com.fenteno.desktop.ui.stages.ParentStage
import com.fenteno.desktop.ui.stages.models.AuthCredential
import com.sun.jna.Pointer
import com.sun.jna.platform.win32.WinDef
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import javafx.stage.Stage

class AuthStage @AssistedInject constructor(
    @Assisted rootNavigator: IRootNavigator,
    @Assisted private val startFragment: AuthFragment.AuthFragments = AuthFragment.AuthFragments.DEFAULT,
    @Assisted private val authCredential: AuthCredential? = null,
    context: IApplicationContext,
    logService: ILogService,
    localeService: ILocale,
    private val screenDpiChangeListener: IScreenDpiChangeListener,
    authFragmentNavigatorFactory: AuthFragmentNavigator.Factory,
    authFragmentFactory: AuthFragment.Factory
): ParentStage<AuthFragment>(context, rootNavigator, logService, localeService) {
    val stage = this as Stage
    init {
        title = localeService.tr("app.name")
        isResizable = false
        // The navigator is created first because the root fragment factory takes it as an
        // argument.
        val navigatorFragment = authFragmentNavigatorFactory.create(this, rootNavigator)
        rootFragment = authFragmentFactory.create(this, navigatorFragment)
        // rootFragment was assigned just above, so the non-null assertion holds here.
        isStartMinimized = rootFragment!!.startMinimizedPreference
    }
    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted rootNavigator: IRootNavigator,
            @Assisted startFragment: AuthFragment.AuthFragments = AuthFragment.AuthFragments.DEFAULT,
            @Assisted authCredential: AuthCredential? = null
        ): AuthStage
    }

    override fun start() {
        // Authentication is set up on the root fragment before super.start(), so the fragment is
        // ready when the stage starts.
        rootFragment!!.auth(startFragment, authCredential)
        super.start()
    }

    fun setHwnd() {
        if (context.os == IApplicationContext.OS.WINDOWS) {
            // Only on Windows: the window pointer value is wrapped in a JNA Pointer and then in an
            // HWND for the listener.
            val hwnd = WinDef.HWND(Pointer(stage.getWindowPointer()))
            screenDpiChangeListener.setHwnd(hwnd)
        }
    }

    override fun stop() {
        super.stop()
        // The close-request handler is cleared only after the parent stage has stopped.
        onCloseRequest = null
    }

    fun prepareExit(){
        rootFragment!!.prepareCloseApp()
    }

    override fun onLocaleChange() {
        // The title is translated again so it follows the new locale.
        title = localeService.tr("app.name")
        super.onLocaleChange()
    }
    fun changeScale(scale:Double){
    }
}
