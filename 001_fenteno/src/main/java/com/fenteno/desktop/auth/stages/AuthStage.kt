/*
 * Defines the JavaFX window that hosts the authentication fragment. Construction sets the
 * localized title, disables resizing, creates the root fragment with an AuthFragmentNavigator
 * bound to this window, and reads whether the window should start minimized. When the window
 * starts, the fragment first receives the requested start screen and optional credential. The
 * title is translated again on each locale change, and on Windows the native window handle can be
 * passed to the DPI-change listener.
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
) : ParentStage<AuthFragment>(context, rootNavigator, logService, localeService) {
    /**
     * The window is itself the Stage that the base class and getWindowPointer use.
     */
    override val stage: Stage = this

    init {
        title = localeService.tr("app.name")
        isResizable = false

        // Because the navigator is created with this window as its parent stage, browser windows
        // it opens become children of this window. The fragment must be assigned before the next
        // line reads its preference.
        rootFragment = authFragmentFactory.create(this, authFragmentNavigatorFactory.create(this, rootNavigator))

        startMinimized = rootFragment.getStartMinimizedPreference()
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
        // The fragment is told which screen and credential to use before the base class start
        // runs.
        rootFragment.auth(startFragment, authCredential)
        super.start()
    }

    fun setHwnd() {
        // On other operating systems nothing is registered.
        if (context.os == IApplicationContext.OS.WINDOWS)
            screenDpiChangeListener.setHwnd(WinDef.HWND(Pointer(getWindowPointer(stage))))
    }

    override fun stop() {
        super.stop()
        // The close-request handler is cleared only after the base stop has run.
        onCloseRequest = null
    }

    override fun prepareExit() {
        rootFragment.prepareCloseApp()
    }

    override fun onLocaleChange() {
        // The title is refreshed before the base class handles the locale change.
        title = localeService.tr("app.name")

        super.onLocaleChange()
    }
}
