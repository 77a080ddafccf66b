/*
 * Shows a dialog that lists network endpoints taken from preferences, checks each one's
 * reachability and keeps a text log of the results that the user can save to a file.
 * showAndRunCheck fills the observable host list and shows the dialog. It then configures the
 * network service's proxy from global preferences and, in auth mode with a login, first asks the
 * router request for REST and RDA endpoints to add. checkHosts then probes all hosts in parallel
 * on the IO dispatcher. Each result goes through a channel to one consumer on the Main dispatcher,
 * which appends a log line and updates the matching rows.
 */
package com.fenteno.desktop.base.ui.views.checkhosts

import com.fenteno.desktop.app.enums.PrefsProxyConnectionType
import com.fenteno.desktop.app.enums.Protocol
import com.fenteno.desktop.base.ui.navigation.IBasedNavigator
import com.fenteno.desktop.base.ui.navigation.showNestedBlockingDialog
import com.fenteno.desktop.base.ui.navigation.showNonBlockingDialog
import com.fenteno.desktop.commonutils.extractDomainAndSecure
import com.fenteno.desktop.core.data.services.network.INetworkService
import com.fenteno.desktop.core.data.services.network.INetworkService.Companion.HostCheckResult
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import java.io.File
import java.io.FileWriter
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

import javafx.collections.FXCollections
import javafx.collections.ObservableList
import javafx.event.EventHandler
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.Cursor
import javafx.scene.control.Label
import javafx.scene.control.ListView
import javafx.scene.input.MouseButton
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.HBox
import javafx.scene.layout.Pane
import javafx.scene.layout.Priority
import javafx.stage.FileChooser
import javafx.util.Callback

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach

/**
 * As a CoroutineScope on Dispatchers.Main, every plain launch here runs on the JavaFX thread,
 * which is where the host list and the UI nodes are changed.
 */
class CheckHostsDialog @AssistedInject constructor(
    @Assisted private val isAuthMode: Boolean,
    @Assisted private val navigator: IBasedNavigator,
    private val preferenceInteractor: ILocalPreferenceInteractor,
    private val localeService: ILocale,
    private val logService: ILogService,
    private val networkService: INetworkService,
): CoroutineScope {

    private val tag = "CheckHostsDialog"
    override val coroutineContext: CoroutineContext = Dispatchers.Main

    /**
     * Cleared at the start of each checkHosts run and appended to only by that run's channel
     * consumer. saveLogFile reads whatever it holds at click time.
     */
    private val logContentBuilder: StringBuilder = StringBuilder()

    /**
     * Auth mode gets a shorter dialog: 292 instead of 532 pixels.
     */
    private val dialogHeight = if(isAuthMode) 292.0 else 532.0

    /**
     * The extractor reports a change of any row's checkStatusProperty as a list update, so the
     * ListView redraws that row without the list itself being modified.
     */
    private val hosts: ObservableList<HostCheckModel> =
        FXCollections.observableArrayList { host ->
            arrayOf(host.checkStatusProperty)
        }

    private val dialogContainer: AnchorPane = AnchorPane().apply {
        prefWidth = 364.0
        maxWidth = 364.0
        minHeight = dialogHeight
        prefHeight = dialogHeight
    }

    private val headerContainer: HBox = HBox().apply {
        prefHeight = 63.0
        alignment = Pos.CENTER_LEFT
        padding = Insets(0.0, 16.0, 0.0, 16.0)
        AnchorPane.setTopAnchor(this, 0.0)
        AnchorPane.setLeftAnchor(this, 0.0)
        AnchorPane.setRightAnchor(this, 0.0)
    }

    private val headerLabel: Label = Label().apply {
        alignment = Pos.CENTER_LEFT
        maxWidth = Double.MAX_VALUE
        styleClass.addAll("size-14", "medium")
        HBox.setHgrow(this, Priority.ALWAYS)
    }

    private val closeButton: Pane = Pane().apply {
        minWidth = 24.0
        maxWidth = 24.0
        maxHeight = 24.0
        minHeight = 24.0
        styleClass.addAll("icon", "icon-close")
        // Closes the same way the dialog was opened in showAndRunCheck: nested in auth mode, plain
        // otherwise.
        onMouseClicked = EventHandler {
            if (it.button == MouseButton.PRIMARY) {
                if (isAuthMode) {
                    navigator.closeNestedDialog()
                } else {
                    navigator.closeDialog()
                }
            }
        }
    }

    /**
     * Anchored 63 from the top to sit under the 63-high header, and 58 from the bottom to leave
     * room for the save-log label anchored 24 from the bottom.
     */
    private val hostsListView: ListView<HostCheckModel> = ListView<HostCheckModel>().apply {
        styleClass.setAll("curtain-tickets")
        cellFactory = Callback {
            HostCheckCell()
        }
        AnchorPane.setLeftAnchor(this, 16.0)
        AnchorPane.setRightAnchor(this, 0.0)
        AnchorPane.setTopAnchor(this, 63.0)
        AnchorPane.setBottomAnchor(this, 58.0)
    }

    private val saveLogLabel: Label = Label().apply {
        styleClass.addAll("size-14", "color-blue")
        isUnderline = true
        cursor = Cursor.HAND
        onMouseClicked = EventHandler {
            if (it.button == MouseButton.PRIMARY) {
                saveLogFile()
            }
        }
        AnchorPane.setLeftAnchor(this, 16.0)
        AnchorPane.setBottomAnchor(this, 24.0)
    }

    /**
     * Binding items to hosts here means later clear/addAll calls on hosts show up in the list
     * directly.
     */
    init {
        setupLabels()
        hostsListView.items = hosts

        headerContainer.children.addAll(
            headerLabel,
            closeButton,
        )

        dialogContainer.children.addAll(
            headerContainer,
            hostsListView,
            saveLogLabel,
        )
    }

    /**
     * The login is only used in auth mode; without it, the check runs on the configured endpoints
     * alone.
     */
    fun showAndRunCheck(
        login: String? = null,
    ) {
        // Clearing first keeps repeated calls from stacking the same endpoints twice.
        hosts.clear()
        val hostsFromConfig = preferenceInteractor.collectEndpointsForCheck(isAuthMode)
        hosts.addAll(hostsFromConfig.map { HostCheckModel(it.host, it.port, it.secure, it.protocol) })
        if (isAuthMode) {
            // Shown inside a launched coroutine, so the proxy setup and the check below go ahead
            // without waiting on this call.
            launch {
                navigator.showNestedBlockingDialog(
                    null,
                    header = localeService.tr("settings.net_check.button"),
                    content = dialogContainer,
                )
            }
        } else {
            navigator.showNonBlockingDialog(
                header = localeService.tr("settings.net_check.button"),
                content = dialogContainer,
            )
        }

        val prefs = preferenceInteractor.globalApplicationPreferences
        val selectedProxyType = prefs.connectionProxyConnectionType
        // With no proxy, the host, credentials and extra parameters are passed as null and the
        // port as 0.
        if (selectedProxyType == PrefsProxyConnectionType.WITHOUT_PROXY) {
            networkService.setupProxy(
                selectedProxyType,null, 0,
                null, null, null, null
            )
        } else {
            // Empty preference strings are turned into null so the service sees them as absent.
            // getProxyParams still receives the raw values.
            val host: String? = prefs.connectionProxyHost.takeIf { it.isNotEmpty() }
            val port: Int = prefs.connectionProxyPort
            val user: String? = prefs.connectionProxyLogin.takeIf { it.isNotEmpty() }
            val password: String? = prefs.connectionProxyPass.takeIf { it.isNotEmpty() }

            val proxyComponents = preferenceInteractor.getProxyParams(
                prefs.connectionProxyConnectionType,
                prefs.connectionProxyHost,
                prefs.connectionProxyPort,
                prefs.connectionProxyLogin,
                prefs.connectionProxyPass
            )
            networkService.setupProxy(
                selectedProxyType, host, port,
                user, password, proxyComponents.first, proxyComponents.second
            )
        }

        logService.info(tag, "Run network diagnostics check")

        // The router request runs on IO. Its callback may get a REST address, an RDA address or
        // both, each possibly null.
        if (isAuthMode && login != null) {
            launch(Dispatchers.IO) {
                networkService.doRouterRequest(login) { rest, rda ->
                    rest?.let {
                        // The pair gives the domain first and whether it is secure second. A new
                        // row always uses port 443 and Protocol.HTTP, whatever the address held.
                        val domainAndSecure = extractDomainAndSecure(it)
                        val restHost = domainAndSecure.first
                        val isHttps = domainAndSecure.second
                        val portHost = hosts.find {
                            it.hostNameProperty.get() == restHost
                        }
                        // A host already in the list by name, whatever its port, is not added
                        // again. For example, if the REST domain equals a configured host on port
                        // 80, no 443 row is created for it.
                        if (portHost == null) {
                            // The add is sent back to the Main context because hosts backs the
                            // ListView and must be changed on the JavaFX thread.
                            launch(this@CheckHostsDialog.coroutineContext) {
                                hosts.add(HostCheckModel(restHost, 443, isHttps, Protocol.HTTP))
                            }
                        }
                    }
                    rda?.let {
                        val domainAndSecure = extractDomainAndSecure(rda)
                        val rdaHost = domainAndSecure.first
                        val isHttps = domainAndSecure.second
                        val portHost = hosts.find {
                            it.hostNameProperty.get() == rdaHost
                        }
                        if (portHost == null) {
                            launch(this@CheckHostsDialog.coroutineContext) {
                                hosts.add(HostCheckModel(rdaHost, 443, isHttps, Protocol.HTTP))
                            }
                        }
                    }
                    // The check starts from inside the callback, so in this path it runs only once
                    // the router request calls back.
                    checkHosts()
                }
            }
        } else {
            checkHosts()
        }
    }

    /**
     * The outer coroutine runs on Main. It starts a child consumer, runs one IO probe per host,
     * waits for all of them and then closes the channel.
     */
    private fun checkHosts(): Job = launch {
        // Unbuffered, so each sender waits until the consumer takes its result. Log lines and row
        // updates therefore happen one at a time, in the order the probes finish.
        val hostsCheckResultsChannel = Channel<HostCheckResult>()
        logContentBuilder.setLength(0)
        // Every log starts with the service's proxy settings line.
        logContentBuilder.append(networkService.getProxySettingsLine()).append('\n')
        launch {
            hostsCheckResultsChannel.consumeEach { result ->
                val testCheckDate = LocalDateTime
                    .now()
                    .format(DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss.SSS"))
                // A line reads like "<time> [OK] 120ms <protocol> to example.org:443 usage <tls>
                // <cipher> remote addr <ip> ". The time, the parts in angle brackets and the error
                // text each appear only when the result provides them.
                var newLine = "$testCheckDate "
                newLine += if (result.isAvailable) "[OK] " else "[FAIL] "

                val responseTimeLabel = result.responseTime
                if (responseTimeLabel != null) {
                    newLine += "${responseTimeLabel}ms "
                }
                newLine += "${result.protocolName?.lowercase()} to "
                newLine += "${result.host}:${result.port} "

                val tls: String? = result.handshakeTlsVersion?.lowercase()
                val cipher: String? = result.handshakeCipherSuite?.lowercase()

                // When no TLS version was negotiated, the line says "usage tls false" instead.
                newLine += if (tls != null) "usage $tls $cipher " else "usage tls false "

                result.ipAddr?.let {
                    newLine += "remote addr $it "
                }

                result.error?.let {
                    newLine += "error: $it"
                }

                logContentBuilder.append(newLine).append('\n')

                logService.debug(tag, newLine)
                // Every row with the same host and port is updated, so duplicate entries both get
                // the status.
                hosts.filter {
                    it.hostNameProperty.get() == result.host && it.hostPortProperty.get() == result.port
                }.forEach {
                    it.setHostAvailability(result.isAvailable)
                }
            }
        }
        // Probes run on the list as it is at this moment; rows added later are not checked in this
        // run.
        hosts.map { host ->
            async(Dispatchers.IO) {
                val checkResult = networkService.checkHostConnection(
                    host.hostNameProperty.get(),
                    host.hostPortProperty.get(),
                    host.protocol
                )

                hostsCheckResultsChannel.send(checkResult)
            }
        }.awaitAll()
        // Closing only after awaitAll means every send has been delivered. The consumer's
        // consumeEach loop then ends, and the outer job finishes.
        hostsCheckResultsChannel.close()
    }

    private fun setupLabels() {
        headerLabel.text = localeService.tr("settings.net_check.button")
        saveLogLabel.text = localeService.tr("settings.net_check.download_log")
    }

    /**
     * If a check is still running, the saved content holds only the lines logged so far.
     */
    private fun saveLogFile() {
        val logContent = logContentBuilder.toString()
        val fileChooser = FileChooser()

        fileChooser.title = localeService.tr("settings.net_check.save_log_file")

        val dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd_HH-mm-ss")
        val dateString = LocalDateTime.now().format(dateFormatter)
        // The default name carries the current time, e.g.
        // net_diagnostic_<yyyy-MM-dd_HH-mm-ss>.log, so later saves do not propose the same name.
        fileChooser.initialFileName = "net_diagnostic_$dateString.log"

        fileChooser.initialDirectory = File(System.getProperty("user.home"))

        fileChooser.extensionFilters.addAll(
            FileChooser.ExtensionFilter(
                localeService.tr("settings.net_check.log_files"),
                "*.log"
            ),
            FileChooser.ExtensionFilter(
                localeService.tr("settings.net_check.all_files"),
                "*.*"
            )
        )

        val stage = navigator.stage
        // A null result means the user cancelled, and nothing is written.
        val selectedFile = fileChooser.showSaveDialog(stage)

        if (selectedFile != null) {
            try {
                // use closes the writer even when write throws. Failures are logged as errors and
                // not shown in the dialog.
                FileWriter(selectedFile).use { writer ->
                    writer.write(logContent)
                }

                logService.info(
                    tag,
                    "Net diagnostics file saved to ${selectedFile.absolutePath}",
                )
            } catch (e: Exception) {
                logService.error(
                    tag,
                    "Error $e while save net diagnostics file: ${selectedFile.absolutePath}",
                )
            }
        }
    }

    /**
     * Only the header and save-log labels are re-translated. The header text already passed to the
     * navigator when showing is left as it was.
     */
    fun onLocaleChange() {
        setupLabels()
    }

    /**
     * Dagger builds instances through this factory: callers give the mode and navigator, and the
     * other dependencies are injected.
     */
    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted isAuthMode: Boolean,
            @Assisted navigator: IBasedNavigator,
        ): CheckHostsDialog
    }
}
