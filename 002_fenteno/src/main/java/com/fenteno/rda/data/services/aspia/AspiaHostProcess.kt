/*
 * Decides how the remote-desktop host should run: it either reuses an existing service or is
 * started as a process. It reports that choice, and any known service version, to pipe-message
 * listeners. Each session mode keeps its own version string: sendHostVersion sets it,
 * getRdaVersion reads it, and resetVersion clears the service one. Because start reads the service
 * version, its choice depends on calls made before it.
 */
package com.fenteno.rda.data.services.aspia

import com.fenteno.desktop.base.ui.utils.OSContext
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.rda.core.data.enums.connection.HostSessionMode
import com.fenteno.rda.data.events.RdaEventListener
import com.fenteno.rda.data.events.RdaMessageFromPipeEventListener
import com.fenteno.rda.data.messages.MessageVersion
import com.fenteno.rda.core.data.services.RdaProcess
import com.fenteno.rda.core.utils.equalsMajorVersion
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AspiaHostProcess(
    context: IApplicationContext,
) : RdaProcess(context) {

    override val logTag = "AspiaHostProcess"
    override val processName: String = ""
    override val processPath: String = ""

    /**
     * Empty means no service version has been reported yet, and start then accepts an existing
     * service without checking its version.
     */
    private var rdaVersionService = ""
    private var rdaVersionProcess = ""

    // Delivers the event to every registered listener of the given type
    private suspend inline fun <reified TEvent : RdaEventListener> sendEvents(crossinline sender: suspend TEvent.() -> Unit) =
        eventListeners.filterIsInstance<TEvent>().forEach { it.sender() }

    override fun start(sessionID: String, isExistService: Boolean): Job = launch {
        val os = context.detectOS()
        // Any other OS logs an error, and no listener learns whether the host is ready.
        if (os !in setOf(OSContext.OS.WINDOWS, OSContext.OS.LINUX)) {
            LogUtils.error(logTag, "Host is not available on $os!")
            return@launch
        }
        // Service mode needs an existing service plus either a matching major version or no
        // reported version; anything else falls back to process mode.
        if (isExistService && (equalsMajorVersion(
                context.rdaActualVersion,
                rdaVersionService
            ) || rdaVersionService.isEmpty())
        ) {
            LogUtils.debug(logTag, "Host runs as service")
            sendEvents<RdaMessageFromPipeEventListener> { hostIsReady(HostSessionMode.SERVICE) }
            // The version is forwarded only when one has been reported.
            if (rdaVersionService.isNotEmpty())
                messageVersion(MessageVersion(rdaVersionService, "3f05eeae6b4ff1ea5a864049e4703aba"))
        } else {
            LogUtils.debug(logTag, "Host is starting as a process")
            sendEvents<RdaMessageFromPipeEventListener> {
                hostIsReady(HostSessionMode.PROCESS)
            }
        }
    }

    override fun stop() {

    }

    override suspend fun startProcess() {

    }

    /**
     * For SERVICE, stores the version and notifies listeners; for any other mode, including null,
     * it only stores the process version.
     */
    fun sendHostVersion(version: String, sessionMode: HostSessionMode?): Job =
        launch {
            if (sessionMode == HostSessionMode.SERVICE) {
                rdaVersionService = version
                messageVersion(MessageVersion(rdaVersionService, "3f05eeae6b4ff1ea5a864049e4703aba"))
            } else {
                rdaVersionProcess = version
            }
        }

    fun getRdaVersion(sessionMode: HostSessionMode?): String {
        return if (sessionMode == HostSessionMode.SERVICE) rdaVersionService
        else rdaVersionProcess
    }

    private suspend fun messageVersion(messageVersion: MessageVersion) {
        LogUtils.info(logTag, "Version rda: ${messageVersion.version}")
        sendEvents<RdaMessageFromPipeEventListener> { messageGetCurrentVersion(messageVersion.version) }
    }

    /**
     * Only the service version is cleared, so the next start accepts any existing service.
     */
    fun resetVersion() {
        rdaVersionService = ""
    }
}
