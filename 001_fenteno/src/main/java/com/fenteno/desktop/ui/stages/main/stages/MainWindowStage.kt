package com.fenteno.desktop.ui.stages.main.stages

import com.fenteno.desktop.AppComponent
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.dpi.IScreenDpiChangeListener
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.platform.utils.platform.windows.getWindowPointer
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ui.navigation.IRootNavigator
import com.fenteno.desktop.ui.stages.ParentStage
import com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment
import com.sun.jna.Pointer
import com.sun.jna.platform.win32.WinDef
import javafx.stage.Stage

/**
 * The window shown after sign-in. It builds the main window graph, then its root fragment.
 */
class MainWindowStage(
    context: IApplicationContext,
    rootNavigator: IRootNavigator,
    logService: ILogService,
    localeService: ILocale,
    private val screenDpiChangeListener: IScreenDpiChangeListener,
) : ParentStage<MainWindowFragment>(context, rootNavigator, logService, localeService) {
    override val stage: Stage = this

    init {
        title = localeService.tr("app.name")
        AppComponent.initMainWindowComponent()
        rootFragment = MainWindowFragment(this, rootNavigator)
        rootFragment.needShow = true
        startMinimized = rootFragment.getStartMinimizedPreference()
    }

    fun setHwnd() {
        if (context.os == IApplicationContext.OS.WINDOWS)
            screenDpiChangeListener.setHwnd(WinDef.HWND(Pointer(getWindowPointer(stage))))
    }

    override fun stop() {
        clearAllChildStages()
        super.stop()
        onCloseRequest = null
        AppComponent.destroyMainWindowComponent()
    }

    override fun prepareExit() {
        rootFragment.prepareCloseApp()
    }

    override fun onLocaleChange() {
        title = localeService.tr("app.name")
        super.onLocaleChange()
    }
}
