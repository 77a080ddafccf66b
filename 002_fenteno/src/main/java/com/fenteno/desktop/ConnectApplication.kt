/*
 * Boots the JavaFX desktop client. main captures a macOS open-URI event and launches the
 * application. start builds the application context, hands off to an already running instance,
 * wires the Dagger components, starts logging and applies the theme, then lets the updater decide
 * between the auth screen, an update screen or an immediate install. The four components live in
 * the companion object for static access and are set only in initDependencyInjection, so anything
 * reading them must run after that step. Shutdown goes through stop, which ends in appExit, and
 * appExit destroys the agent process controller before exiting the JVM.
 */
package com.fenteno.desktop

import com.fenteno.desktop.base.ui.styles.CssPropertyLoader
import com.fenteno.desktop.style.Themes
import com.fenteno.desktop.base.ui.utils.dpicheck.WindowsDpiCheck
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.enums.UpdateAvailabilityState
import com.fenteno.desktop.di.components.CoreComponent
import com.fenteno.desktop.di.components.DaggerCoreComponent
import com.fenteno.desktop.di.components.DaggerLogicComponent
import com.fenteno.desktop.di.components.DaggerRemoteComponent
import com.fenteno.desktop.di.components.DaggerUIComponent
import com.fenteno.desktop.di.components.LogicComponent
import com.fenteno.desktop.di.components.RemoteComponent
import com.fenteno.desktop.di.components.UIComponent
import com.fenteno.desktop.di.modules.ContextModule
import com.fenteno.desktop.di.modules.ServicesModule
import com.fenteno.desktop.domain.fileproccess.AgentProcessController
import com.fenteno.desktop.utils.ApplicationContext
import java.awt.Desktop
import javafx.application.Application
import javafx.application.Platform
import javafx.stage.Stage
import kotlin.system.exitProcess

class ConnectApplication : Application() {

    /**
     * Created first in start; checkOtherInstance, startLogging and appExit all depend on it.
     */
    private lateinit var context: ApplicationContext

    /**
     * Runs when JavaFX creates the instance, before start: uncaught exceptions from any thread go
     * to showError, CSS properties are parsed once, and the assistive technologies property is set
     * to empty so AWT is given no accessibility classes to load.
     */
    init {
        Thread.setDefaultUncaughtExceptionHandler(this::showError)
        CssPropertyLoader.readAndParse()
        System.getProperties().setProperty("javax.accessibility.assistive_technologies", "")
    }

    override fun start(primaryStage: Stage?) {
        try {
            context = ApplicationContext(parameters.raw.toTypedArray())
            // Order matters: the single-instance check runs before DI, so a second copy exits or
            // throws before any services are built, and logging starts after DI because it reads
            // preferences from logicComponent.
            checkOtherInstance()
            initDependencyInjection()
            startLogging()
            WindowsDpiCheck.apply { init(context.os) }

            coreComponent.mediaService.hasDevicesForCall()
            uiComponent.locale
            LogUtils.info(TAG, "Current app language: ${uiComponent.locale.locale.language}")
            uiComponent.appEventer.startListener()
            // The stored theme is set globally and its icons refreshed before any screen is
            // chosen.
            logicComponent.preferenceInteractor.currentTheme.let {
                Themes.currentTheme = it
                CssPropertyLoader.updateThemeIcons(it.themeCss)
            }

            // A screen is picked only inside the pipe-connection and update-check callbacks.
            // ROLLBACKED and REQUIRED lead to update screens, READY installs at once and closes
            // the app when its result arrives, READY_PARTS_INSTALL installs with waitForClose and
            // no callback, and any other state opens the normal auth screen.
            logicComponent.updateInteractor.run {
                connectToUpdaterPipe {
                    clear()
                    checkUpdate(null) {
                        when (it) {
                            UpdateAvailabilityState.ROLLBACKED -> uiComponent.rootNavigator.navigateToAuthUpdateNeeded()
                            UpdateAvailabilityState.REQUIRED -> uiComponent.rootNavigator.navigateToAuthUpdate()
                            UpdateAvailabilityState.READY -> {
                                installUpdate(
                                    null,
                                    installNow = true,
                                    result = {
                                        uiComponent.rootNavigator.closeApp()
                                    },
                                )
                            }
                            UpdateAvailabilityState.READY_PARTS_INSTALL -> installUpdate(
                                null,
                                installNow = true,
                                waitForClose = true,
                                result = null,
                            )
                            else -> uiComponent.rootNavigator.navigateToAuth()
                        }
                    }
                }
            }

            coreComponent.copyScriptsService.copyMenuFiles()
            coreComponent.uriSchemeService.createURIScheme()
        } catch (error: Exception) {
            LogUtils.trace(TAG, error)
            appExit(1)
        }
    }

    /**
     * JavaFX calls this on shutdown; the pipe service, database and event listener are closed
     * first because appExit ends the process with status 0 and never returns.
     */
    override fun stop() {
        LogUtils.info(TAG, "Application exiting...")
        logicComponent.updateInteractor.stopNamedPipeService()
        coreComponent.dbService.close()
        uiComponent.appEventer.stopListener()
        appExit(0)
    }

    /**
     * Shared exit path: destroys the agent process controller, exits the FX platform and then
     * terminates the JVM, so nothing after a call to it runs.
     */
    private fun appExit(status: Int) {
        AgentProcessController.getInstance(context).destroy()
        Platform.exit()
        exitProcess(status)
    }

    /**
     * Only logs, separating the FX application thread from other threads; it does not stop the
     * application.
     */
    private fun showError(t: Thread, e: Throwable) {
        LogUtils.info(TAG, "***Default exception handler***")
        if (Platform.isFxApplicationThread()) {
            LogUtils.info(TAG, "Default exception in FX thread. Thread = $t")
        } else {
            LogUtils.error(TAG, "An unexpected error occurred in $t")
        }
        LogUtils.error(TAG, e.toString())
        LogUtils.trace(TAG, e)
    }

    private fun startLogging() {
        // The stored preference enables or disables logging here, so this must follow
        // initDependencyInjection, and the context details are logged only after LogUtils is
        // initialised.
        LogUtils.init(context, logicComponent.preferenceInteractor.enableLoggingState)
        LogUtils.setAllowBugReportSendingState(logicComponent.preferenceInteractor.allowBugReportSendingState)
        LogUtils.info(TAG, "Application Start...")
        LogUtils.info(TAG, "Time is: ${context.startTime.toString("yyyy-MM-dd HH:mm:ss")}")
        context.initHardwareInfo()
        context.logParsedContext()
        context.logApplicationContext()
        LogUtils.info("DatabaseService", "Shared database path - ${coreComponent.dbService.sharedDatabasePath}")
    }

    /**
     * If another instance is running, a pending URI is passed to it and this process exits with 0.
     * Without a URI, that instance is asked to take focus, and the exception makes start log it
     * and exit with 1.
     */
    private fun checkOtherInstance() {
        val ctrl = AgentProcessController.getInstance(context)
        if (ctrl.anotherInstanceIsRunning) {
            if (context.uriLink.isNotEmpty()) {
                LogUtils.info(TAG, "Send URI = ${context.uriLink} to another instance and close app")
                ctrl.sendUriRequest(context.uriLink)
                appExit(0)
            } else {
                ctrl.sendRequestSetFocus()
                throw RuntimeException("Only 1 instance can be run...")
            }
        }
    }

    /**
     * Core is built first from the context; logic and UI are built from it, and the remote
     * component needs all three, so this order must be kept.
     */
    private fun initDependencyInjection() {
        coreComponent = DaggerCoreComponent.builder()
            .contextModule(ContextModule(context))
            .servicesModule(ServicesModule())
            .build()
        logicComponent = DaggerLogicComponent.builder().coreComponent(coreComponent).build()
        uiComponent = DaggerUIComponent.builder().coreComponent(coreComponent).build()
        remoteComponent = DaggerRemoteComponent.builder().coreComponent(coreComponent).logicComponent(logicComponent)
            .uIComponent(uiComponent).build()
    }

    /**
     * Gives other code static access to the component graph; reading a lateinit component before
     * initDependencyInjection throws.
     */
    companion object {
        private const val TAG = "ConnectApplication"
        lateinit var coreComponent: CoreComponent
        lateinit var logicComponent: LogicComponent
        lateinit var uiComponent: UIComponent
        lateinit var remoteComponent: RemoteComponent


        @JvmStatic
        fun main(args: Array<String>) {
            // On macOS a URI opened through the desktop is stored in ApplicationContext.uriString,
            // and the handler is registered before the JavaFX application launches.
            if (com.sun.jna.Platform.isMac() && Desktop.isDesktopSupported()) {
                val desktop = Desktop.getDesktop()
                desktop.setOpenURIHandler { ApplicationContext.uriString = it.uri.toString() }
            }
            Application.launch(ConnectApplication::class.java, *args)
        }
    }
}
