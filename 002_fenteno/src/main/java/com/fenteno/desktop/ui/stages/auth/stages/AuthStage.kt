/*
 * JavaFX window that hosts the authorization flow. init sets the title, builds the navigator and
 * AuthFragment, and reads the start-minimized preference from that fragment. start() then runs
 * auth with the chosen start screen and optional credential before the parent's start logic.
 */
package com.fenteno.desktop.ui.stages.auth.stages

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.ui.stages.ParentStage
import com.fenteno.desktop.base.ui.stages.models.AuthCredential
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.ui.utils.OSContext
import com.fenteno.desktop.base.ui.utils.dpicheck.WindowsDpiCheck
import com.fenteno.desktop.base.utils.StageContext
import com.fenteno.desktop.base.utils.platform.windows.getWindowPointer
import com.fenteno.desktop.ui.stages.auth.fragments.AuthFragment
import com.fenteno.desktop.ui.stages.auth.fragments.AuthFragment.AuthFragments
import com.fenteno.desktop.ui.stages.auth.navigator.AuthFragmentNavigator
import com.fenteno.desktop.ui.stages.auth.navigator.IAuthFragmentNavigator
import com.sun.jna.Pointer
import com.sun.jna.platform.win32.WinDef

import javafx.stage.Stage

class AuthStage(
    context: StageContext,
    private val startFragment: AuthFragments = AuthFragments.DEFAULT,
    private val authCredential: AuthCredential? = null,
) : ParentStage<AuthFragment>(
    context,
    ConnectApplication.uiComponent.rootNavigator
) {
    /**
     * Gives this window to callers typed as a plain JavaFX Stage.
     */
    val stage: Stage = this

    init {
        title = tr("app.name")
        isResizable = false
        val navigator: IAuthFragmentNavigator =
            AuthFragmentNavigator(this, ConnectApplication.uiComponent.rootNavigator)
        rootFragment = AuthFragment(context, this, navigator)
        // Must come after rootFragment is assigned, because the preference is read from that
        // fragment.
        isStartMinimized = (rootFragment as AuthFragment).startMinimizedPreference
    }

    override fun start() {
        (rootFragment as AuthFragment).auth(startFragment, authCredential)
        super.start()
    }

    fun setHwnd() {
        // Only on Windows: the native window pointer is wrapped as an HWND and handed to the DPI
        // check.
        if (context.os == OSContext.OS.WINDOWS) {
            val hwnd = WinDef.HWND(Pointer(getWindowPointer(this as Stage)))
            WindowsDpiCheck.setHwnd(hwnd)
        }
    }

    override fun stop() {
        super.stop()
        // The close handler is cleared after the parent stop.
        onCloseRequest = null
    }

    fun prepareExit() {
        (rootFragment as AuthFragment).prepareCloseApp()
    }

    override fun onLocaleChange() {
        // The window title is translated again before the parent passes the locale change on.
        title = tr("app.name")
        super.onLocaleChange()
    }
}
