/*
 * Tells listeners whether the host runs as an existing service or as a separate process, and keeps
 * a reported version for each of those modes. start first checks the OS, then announces service
 * mode (plus the known service version) or process mode. sendHostVersion stores versions that
 * getRdaVersion reads back, and resetVersion clears only the service one.
 */
package com.fenteno.rda.core.data.services

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.logger.ILogService
import com.fenteno.rda.core.data.enums.connection.HostSessionMode
import com.fenteno.rda.core.data.events.RdaEventListener
import com.fenteno.rda.core.data.events.RdaMessageEventListener
import com.fenteno.rda.core.utils.equalsMajorVersion
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class RdaHostProcess @Inject constructor(
    context: IApplicationContext,
    private val logService: ILogService,
) :  RdaProcess(context, logService) {
    override val logTag: String = RdaHostProcess::class.java.simpleName
    override val processName: String = ""
    override val processPath: String = ""

    internal var rdaVersionService: String = ""
    internal var rdaVersionProcess: String = ""

    /**
     * Sends to each registered listener of type TEvent in list order, waiting for each call before
     * the next.
     */
    private suspend inline fun <reified TEvent: RdaEventListener> sendEvents(sender: suspend (TEvent) -> Unit) {
        eventListeners
            .filterIsInstance<TEvent>()
            .forEach { sender.invoke(it) }
    }

    override suspend fun startProcess() = Unit
    override fun stop() = Unit

    /**
     * Service mode is chosen only when isExistService is true and the stored service version is
     * empty or matches the major version of context.rdaActualVersion. On any OS other than Windows
     * or Linux, no event is sent at all.
     */
    override fun start(sessionID: String, isExistService: Boolean): Job = scope.launch {
        val os = context.detectOS()

        if (os !in setOf(IApplicationContext.OS.WINDOWS, IApplicationContext.OS.LINUX)) {
            logService.error(logTag, "Host is not available on $os!")
            return@launch
        }

        // Use the existing service when its major version matches or its version is not known yet
        if (isExistService &&
            (equalsMajorVersion(context.rdaActualVersion, rdaVersionService) || rdaVersionService.isEmpty())
        ) {
            logService.debug(logTag, "Host runs as service")
            sendEvents<RdaMessageEventListener> {
                it.hostIsReady(HostSessionMode.SERVICE)
            }
            // An empty version means it is not known yet, so no version message goes out here.
            if (rdaVersionService.isNotEmpty()) messageVersion(rdaVersionService)

            return@launch
        }

        logService.debug(logTag, "Host is starting as a process")

        sendEvents<RdaMessageEventListener> {
            it.hostIsReady(HostSessionMode.PROCESS)
        }
    }

    /**
     * A null mode is treated as process mode, and only service versions are forwarded to
     * listeners.
     */
    fun sendHostVersion(version: String, sessionMode: HostSessionMode?): Job = scope.launch {
        if(sessionMode == HostSessionMode.SERVICE) {
            rdaVersionService = version
            messageVersion(rdaVersionService)
        } else {
            rdaVersionProcess = version
        }
    }

    fun getRdaVersion(sessionMode: HostSessionMode?): String =
        if (sessionMode == HostSessionMode.SERVICE)
            rdaVersionService
        else
            rdaVersionProcess

    internal suspend fun messageVersion(messageVersion: String) {
        logService.info(logTag, "Version rda: $messageVersion")

        sendEvents<RdaMessageEventListener> {
            it.messageGetCurrentVersion(messageVersion)
        }
    }

    /**
     * With the service version empty, the next start accepts an existing service whatever its
     * version.
     */
    fun resetVersion() {
        rdaVersionService = ""
    }
}
