/*
 * Starts the desktop app on JavaFX and runs its startup in a fixed order. main registers a macOS
 * open-URI handler, then launches the app. The init block installs a default uncaught-exception
 * handler and builds the listener that takes focus and URI requests from another instance. start
 * builds the dependency graphs, starts logging, enforces a single instance, loads styles and
 * theme, then lets the update check pick the first screen. The lateinit fields are assigned inside
 * start, so stop, appExit and showError depend on how far start got. Any startup exception is
 * logged and ends the process with status 1.
 */
package com.fenteno.desktop

import com.fenteno.desktop.base.ui.BaseUIComponent
import com.fenteno.desktop.base.ui.di.component.DaggerBaseUIComponent
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.core.data.enums.UpdateAvailabilityState
import com.fenteno.desktop.di.impl.GlobalComponents
import com.fenteno.desktop.domain.service.performance.IMemoryLoadMonitor
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.platform.fileprocess.IAgentProcessController
import com.fenteno.desktop.platform.fileprocess.MessageEventListener
import com.fenteno.desktop.style.ICssPropertyLoader
import com.fenteno.desktop.style.Themes

import java.awt.Desktop

import javafx.application.Application
import javafx.application.Platform
import javafx.stage.Stage

import kotlin.UninitializedPropertyAccessException
import kotlin.system.exitProcess

import kotlin.jvm.JvmStatic

class ConnectApplication : Application() {

    private lateinit var context: IApplicationContext
    private lateinit var logService: ILogService
    private lateinit var agentProcessController: IAgentProcessController
    private lateinit var cssPropertyLoader: ICssPropertyLoader
    private lateinit var dumpHelper: IMemoryLoadMonitor
    /**
     * Assigned in the init block. It is registered with the agent controller in checkOtherInstance
     * and removed in appExit.
     */
    private val messageEventListener: MessageEventListener
    override fun start(primaryStage: Stage?) {
        try {
            // Must run first, because every GlobalComponents getter below and
            // AppComponent.appComponent depend on it.
            initDependencyInjection()
            context = GlobalComponents.contextComponent.getContext()
            // Assigns logService before checkOtherInstance, which logs through it. Failures before
            // this point are logged by the catch through its fallback.
            startLogging()
            // In a second instance this either throws or exits, so no later step runs there.
            checkOtherInstance()
            GlobalComponents.appCoreComponent.getMediaService().hasDevicesForCall()
            cssPropertyLoader = GlobalComponents.baseUiComponent.getCssPropertyLoader()
            // The loader is parsed once here and is reused below for the theme icons.
            cssPropertyLoader.readAndParse()
            logService.info(
                TAG,
                "Current app language: " + GlobalComponents.utilsComponent.getLocaleService().getLocale().language
            )
            GlobalComponents.uiComponent.getAppEventer().startListener()
            val currentTheme =
                GlobalComponents.logicComponent.getLocalPreferenceInteractor().currentTheme
            // The same stored theme is applied both to the global Themes state and to the icon
            // set.
            Themes.setCurrentTheme(currentTheme)
            cssPropertyLoader.updateThemeIcons(currentTheme.themeCss);
            // Read once before connecting, so the lambda below acts on this value even if the
            // preference changes later.
            val autoUpdateEnabledLocally =
                GlobalComponents.logicComponent.getLocalPreferenceInteractor().globalApplicationPreferences.autoUpdateEnabled;
            val updateInteractor =
                GlobalComponents.logicComponent.getUpdateInteractor()
            updateInteractor.connectToUpdaterPipe {
                if (autoUpdateEnabledLocally) {
                    // Update state is cleared before checking, so the callback only sees the
                    // result of this check.
                    updateInteractor.clear();
                    // Проверка на наличие обновления
                    updateInteractor.checkUpdate(null) { state ->
                        when (state) {
                            UpdateAvailabilityState.ROLLBACKED ->
                                AppComponent.appComponent.getRootNavigator().navigateToAuthUpdateNeeded();

                            UpdateAvailabilityState.REQUIRED ->
                                AppComponent.appComponent.getRootNavigator().navigateToAuthUpdate();

                            // A ready update is installed, and its completion callback closes the
                            // app. No screen is opened in this branch.
                            UpdateAvailabilityState.READY ->
                                updateInteractor.installUpdate(null, true) {
                                    AppComponent.appComponent.getRootNavigator().closeApp();
                                };

                            // A partial install gets no completion callback, and this branch does
                            // no navigation.
                            UpdateAvailabilityState.READY_PARTS_INSTALL ->
                                updateInteractor.installUpdate(null, true, true, null);

                            else ->
                                AppComponent.appComponent.getRootNavigator().navigateToAuth();
                        }
                    };
                } else {
                    // With auto-update off, the check still runs but its result is ignored, and
                    // the auth screen opens without waiting for it.
                    updateInteractor.checkUpdate(null) { }
                    AppComponent.appComponent.getRootNavigator().navigateToAuth();
                }
            }
            GlobalComponents.appCoreComponent.getCopyScriptsService().copyMenuFiles();
            GlobalComponents.appCoreComponent.getUriSchemeService().createURIScheme();
        } catch (e: Exception) {
            try {
                // If startup failed before startLogging, logService is unassigned and this throws
                // UninitializedPropertyAccessException. The simple log service then records the
                // original exception.
                logService.trace(TAG, e)
            } catch (ep: UninitializedPropertyAccessException) {
                GlobalComponents.utilsComponent.getSimpleLogService().trace(TAG, e)
            }
            println(e.toString())
            // Status 1 also covers the single-instance RuntimeException thrown by
            // checkOtherInstance.
            appExit(1)
        }
    }

    override fun stop() {
        // Uses logService without a fallback, so this relies on start having reached startLogging.
        logService.info(TAG, "Application exiting...")
        GlobalComponents.logicComponent.getUpdateInteractor().stopNamedPipeService()
        GlobalComponents.databaseComponent.databaseService().close()
        GlobalComponents.uiComponent.getAppEventer().stopListener()
        // Runs after the updater pipe, database and event listener are shut down. Because appExit
        // ends the process, it must be the last step.
        appExit(0)
    }

    private fun appExit(status: Int) {
        // The agent controller is unassigned if startup failed before checkOtherInstance. The
        // catch skips cleanup in that case and still exits.
        try {
            agentProcessController.removeMessageEventListener(messageEventListener)
            agentProcessController.destroy()
        } catch (_: UninitializedPropertyAccessException) {
        }
        Platform.exit()
        // Ends the JVM with the given status once the FX toolkit has been asked to exit.
        exitProcess(status)
    }

    private fun showError(t: Thread, e: Throwable) {
        logService.info(TAG, "***Default exception handler***")
        if (Platform.isFxApplicationThread()) {
            logService.info(TAG, "Default exception in FX thread. Thread = $t")
        } else {
            logService.error(TAG, "An unexpected error occurred in $t")
        }
        logService.error(TAG, e.toString())
        logService.trace(TAG, e)

        // A heap dump is written only for OutOfMemoryError and only when the context flag is set.
        if (context.createDumpAfterOomError && e is OutOfMemoryError) {
            try {
                // The path is joined with no separator, so logsDirPath must end with one. For
                // example, "logs/" and time 12345 give "logs/heap-dump-12345.hprof".
                val dumpPath = context.logsDirPath + "heap-dump-${System.currentTimeMillis()}.hprof"
                dumpHelper.dumpHeap(dumpPath)
                logService.info(TAG, "Heap dump saved to $dumpPath")
            } catch (err: Exception) {
                // Any Exception from the dump becomes a warning, so the handler itself never
                // rethrows.
                logService.warning(TAG, "Failed to create emergency dump: ${err.message}")
            }
        }
    }

    private fun startLogging() {
        logService = GlobalComponents.utilsComponent.getLogService()
        logService.info(TAG, "Application Start...")
        logService.info(TAG, "Time is: " + context.startTime.toString("yyyy-MM-dd HH:mm:ss"))
        // Hardware info is gathered before the context is logged.
        context.initHardwareInfo()
        context.logParsedContext()
        context.logApplicationContext()
    }

    private fun checkOtherInstance() {
        agentProcessController = GlobalComponents.platformComponent.getAgentProcessController()
        // The listener is registered before the instance check, so this process can receive focus
        // and URI requests once it becomes the running instance.
        agentProcessController.addMessageEventListener(messageEventListener)
        if (agentProcessController.anotherInstanceIsRunning) {
            // With no URI, the running instance is asked to take focus, and the thrown exception
            // ends this one with status 1. With a URI, the link is forwarded and this process
            // exits with 0.
            if (context.uriLink.isEmpty()) {
                agentProcessController.sendRequestSetFocus()
                throw RuntimeException("Only 1 instance can be run...")
            } else {
                logService.info(
                    TAG,
                    "Send URI = " + context.uriLink + " to another instance and close app"
                )
                agentProcessController.sendUriRequest(context.uriLink)
                appExit(0)
            }
        }
    }

    private fun initDependencyInjection() {
        // The raw JavaFX command-line parameters go to the global graph first. The app graph and
        // the base UI graph are then built from it, in that order.
        GlobalComponents.initDependencyInjection(parameters.raw.toTypedArray())
        AppComponent.initAppComponent()
        BaseUIComponent.baseUIComponent = DaggerBaseUIComponent.builder()
            .utilsComponent(GlobalComponents.utilsComponent)
            .baseUIComponent(GlobalComponents.baseUiComponent)
            .sharedCoreComponent(GlobalComponents.sharedCoreComponent)
            .build()
    }

    init {
        // Runs at construction, before start, so exceptions thrown on any thread during startup
        // reach showError.
        Thread.setDefaultUncaughtExceptionHandler { t: Thread, e: Throwable ->
            showError(
                t,
                e
            )
        }
        val props = System.getProperties()
        // An empty list means AWT loads no assistive-technology classes.
        props.setProperty("javax.accessibility.assistive_technologies", "")
        // Both callbacks reach graphs that are built in start, so they rely on start having
        // reached initDependencyInjection.
        messageEventListener = object : MessageEventListener {
            override fun setFocus() {
                AppComponent.appComponent.getRootNavigator().showApp()
            }

            override fun setUri(uri: String) {
                GlobalComponents.logicComponent.getLinkInteractor().openLink(uri)
            }
        }
    }

    companion object {
        private const val TAG = "ConnectApplication"

        @JvmStatic
        fun main(args: Array<String>) {
            // The open-URI handler is registered only on macOS with Desktop support, and before
            // launch. It stores each incoming URI in the static IApplicationContext.uriString.
            if (com.sun.jna.Platform.isMac()) {
                if (Desktop.isDesktopSupported()) {
                    Desktop.getDesktop().setOpenURIHandler {
                        event ->
                            IApplicationContext.uriString = event.getURI().toString()
                    }
                }
            }
            // JavaFX constructs ConnectApplication, which runs the init block, and then calls
            // start.
            launch(ConnectApplication::class.java, *args)
        }
    }
}
