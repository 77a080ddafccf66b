package com.fenteno.rda.core.data.services

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.logger.ILogService
import com.fenteno.rda.core.data.enums.RdaType
import com.fenteno.rda.core.data.enums.statistics.RdaSessionStatisticStatus
import com.fenteno.rda.core.data.events.RdaEventListener
import com.fenteno.rda.core.data.events.RdaViewerClose
import com.fenteno.rda.core.data.interfaces.RdaSessionStatisticsCallback
import com.fenteno.rda.core.data.models.RdaStatisticData
import com.fenteno.rda.core.data.models.SessionStatistics
import com.fenteno.rda.core.data.services.model.RdaSession
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class RdaService(
    private val context: IApplicationContext,
    internal val rdaRemoteAccess: RdaRemoteAccess,
    private val logger: ILogService
) : CoroutineScope, RdaEventListener, RdaSessionStatisticsCallback {

    internal val eventListeners = ArrayList<RdaEventListener>()
    internal var rdaSessions = HashMap<String, RdaSession>()

    override fun onSessionStatistics(connectionId: String, statistics: SessionStatistics?) {
        launch(Dispatchers.Main) {
            val session = getRdaSessionForStatistics(connectionId)

            if (session == null) {
                logger.warning("RdaService", "Session for sending statistics was not found")
                return@launch
            }

            // With null statistics, the values already stored on the session are reported
            // unchanged.
            if (statistics != null) {
                session.fps = statistics.fps
                session.networkLoad = statistics.speedRx
                session.duration = statistics.duration.toInt()
                session.colorDepth = statistics.colorDepth
                session.files = statistics.files.toMutableList()
                // The start is derived backwards from now in UTC. For example, a duration of 90
                // puts the start 90 seconds before this moment.
                session.startSessionDate =
                    DateTime(DateTimeZone.UTC).minusSeconds(session.duration)
            }

            // An empty viewerVersion falls back to the application's own version.
            val data = RdaStatisticData(
                rdaSessionId = session.rdaSessionId,
                recipientId = session.recipientId,
                recipientSessionId = session.recipientSessionID,
                supportLineId = session.supportLineId,
                rdaHost = session.rdaHost,
                sessionStatisticStatus = session.sessionStatisticStatus,
                sessionTimestamp = session.startSessionDate.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"),
                duration = session.duration,
                fps = session.fps,
                networkLoad = session.networkLoad,
                resolution = session.resolution,
                colorDepth = session.colorDepth,
                files = session.files,
                viewerVersion = if (session.viewerVersion.isEmpty()) context.getAppVersion() else session.viewerVersion,
                hostVersion = session.hostVersion
            )

            session.rda.rdaPrepareAndSendStatistics(data)

            // BASIC_ISO_DATE gives yyyyMMdd digits only, so toLong yields a day number, not a
            // time. Start and end differ only when the duration reaches back past midnight.
            val current = LocalDateTime.now()
            val formatter = DateTimeFormatter.BASIC_ISO_DATE
            val endTime = current.format(formatter)
            val startTime = current.minusSeconds(session.duration.toLong()).format(formatter)


            try {
                if (session.files.isEmpty())
                    session.rda.sendRdaEndWithoutFiles(session.rdaSessionId, startTime.toLong(), endTime.toLong(), session.duration)
                else {

                    var sizeFilesGet = 0L
                    // Files with operation 0 are counted as gets and 1 as puts; any other
                    // operation value is counted in neither total.
                    val countFilesGet = session.files.count { it.operation == 0 }
                    session.files.filter { it.operation == 0 }.forEach {
                        sizeFilesGet += it.size
                    }

                    var sizeFilesPut = 0L
                    val countFilesPut = session.files.count { it.operation == 1 }
                    session.files.filter { it.operation == 1 }.forEach {
                        sizeFilesPut += it.size
                    }

                    session.rda.sendRdaEndWithFiles(
                        session.rdaSessionId, startTime.toLong(), endTime.toLong(), session.duration,
                        countFilesGet, sizeFilesGet.toFloat(), countFilesPut, sizeFilesPut
                    )
                }
            }catch (e: Exception){
                logger.error("RdaService", e.message.toString())
            }

            // This runs after both reports because they still use session.rda.
            rdaRemoteAccess.disposeNative(connectionId)

            // Only BY_CODE sessions notify viewer-close listeners.
            if (session.rdaType != RdaType.BY_CODE) {
                return@launch
            }

            eventListeners.filterIsInstance<RdaViewerClose>().forEach { listener ->
                listener.onRdaViewerClose(session)
            }
        }
    }

    fun setStatisticStatus(
        recipientId: String,
        supportLineId: String,
        status: RdaSessionStatisticStatus?,
        resolution: String
    ) {
        // Sessions are keyed by recipientId followed directly by supportLineId.
        val session =
            rdaSessions[recipientId + supportLineId]

        session?.run {
            this.resolution = resolution
            status?.let { checkAndSetCanceledStatus(recipientId + supportLineId, it) }
        }
    }

    /**
     * Only a session still marked UNSUCCESSFUL has its status replaced; any other recorded status
     * is kept as it is.
     */
    private fun checkAndSetCanceledStatus(dialogId: String, status: RdaSessionStatisticStatus) {
        val session = rdaSessions[dialogId] ?: return
        if (session.sessionStatisticStatus != RdaSessionStatisticStatus.UNSUCCESSFUL) return

        session.sessionStatisticStatus = when (status) {
            RdaSessionStatisticStatus.CANCELED, RdaSessionStatisticStatus.REFUSED -> {
                if (session.sessionStatisticStatus in listOf(
                        RdaSessionStatisticStatus.TECH_PROBLEM,
                        RdaSessionStatisticStatus.WRONG_PASSWORD
                    )
                ) {
                    session.sessionStatisticStatus
                } else {
                    status
                }
            }

            else -> status
        }
    }
}
