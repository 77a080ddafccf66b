/*
 * Records usage statistics locally and uploads them through a shared-flow event queue served by
 * one collector coroutine. sendStatistic only emits an event; the collector started by
 * checkAndWork saves any new RDA session or notification id to the database, then uploads
 * everything still pending. Database rows are deleted only after the API call succeeds, so failed
 * uploads stay stored and are retried on the next event. checkAndWork must run before events are
 * emitted, and onDestroy stops the collector.
 */
package com.fenteno.desktop.core.data.services.statistic

import com.fenteno.db.data.NotificationStatisticsData
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import com.fenteno.desktop.core.data.services.api.ConnectApiService
import com.fenteno.desktop.data.services.api.requests.v1.NotificationStatisticRequest
import com.fenteno.desktop.data.services.api.requests.v1.RdaStatisticFilesRequest
import com.fenteno.desktop.data.services.api.requests.v1.RdaStatisticRequest
import com.fenteno.desktop.core.data.services.database.DatabaseService
import com.fenteno.desktop.core.data.services.statistic.data.StatisticType
import com.fenteno.desktop.date.interfaces.IDateTimeUtils
import com.fenteno.desktop.logger.ILogService
import com.fenteno.rda.core.data.enums.statistics.RdaSessionStatisticStatus
import com.fenteno.rda.core.data.models.TransferredFile
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.joda.time.DateTime

class StatisticService @Inject constructor(
    val dbService: DatabaseService,
    val connectApiService: ConnectApiService,
    val dateTimeUtils: IDateTimeUtils,
    val logService: ILogService
) : IStatisticService {

    /**
     * SupervisorJob keeps the scope alive when a child fails, for example when the collector job
     * dies from an uncaught exception, so checkAndWork can still launch a new collector here.
     */
    val coroutineContext = Dispatchers.Default + SupervisorJob()
    val scope = CoroutineScope(coroutineContext)

    /**
     * With no replay and no buffer, an emit made while no collector is subscribed is dropped.
     * While a collector is subscribed, emit suspends until that collector takes the value.
     */
    private val sendStatisticFlow = MutableSharedFlow<StatisticType>()

    /**
     * Null until checkAndWork runs and again after onDestroy; it is used to avoid starting a
     * second collector.
     */
    private var sendStatisticJob: Job ?= null

    override fun sendStatistic(type: StatisticType) {
        // Each call launches its own coroutine on the Default dispatcher, so events sent by calls
        // made close together may reach the flow in a different order than the calls.
        scope.launch {
            sendStatisticFlow.emit(type)
        }
    }

    private suspend fun sendRdaStatistics(type: StatisticType.RDAStatistic) {
        // A null rdaStatisticData saves nothing, but the flush below still runs.
        type.rdaStatisticData?.let {
            saveRdaStatistics(
                rdaSessionID = it.rdaSessionID,
                userHostId = it.recipientId,
                userHostResource = it.recipientResource,
                supportLineId = it.supportLineId,
                rdaHost = it.rdaHost,
                code = it.code,
                startSessionDate = it.startSessionDate,
                duration = it.duration,
                fpsCount = it.fpsCount,
                netSpeedCount = it.netSpeedCount,
                resolution = it.resolution,
                colorDepth = it.colorDepth,
                files = it.files,
                viewerVersion = it.viewerVersion,
                hostVersion = it.hostVersion
            )
        }
        // Uploads every stored session, not only the one just saved, so earlier failed uploads are
        // retried here.
        sendAllRdaStatistics()
    }

    private suspend fun sendPartnerNotificationStatistics(type:
    StatisticType.PartnerNotificationStatistic) {
        // When notificationId is null, only the pending ids are uploaded.
        type.notificationId?.let {
            dbService.dataDatabase?.notificationStatisticsDataQueries?.insert(
                notificationStatisticsData = NotificationStatisticsData(id = it)
            )
        }
        sendAllNotificationStatistic()
    }

    private suspend fun sendAllStatistics() {
        sendAllRdaStatistics()
        sendAllNotificationStatistic()
    }

    private suspend fun sendAllNotificationStatistic() {
        val notificationStatistic = dbService.dataDatabase
            ?.notificationStatisticsDataQueries?.getAll()?.executeAsList() ?: emptyList()

        if (notificationStatistic.isEmpty()) {
            logService.debug(TAG, "Notification statistic is empty!")
            return
        }

        // Each id is sent in its own request. A failure is caught inside
        // sendOneNotificationStatistic, so the remaining ids are still tried.
        for (notificationId in notificationStatistic) {
            sendOneNotificationStatistic(notificationId)
        }
    }

    private suspend fun sendOneNotificationStatistic(notificationId: String) {
        logService.debug(TAG, "Try to send partner notification statistic with id = $notificationId")
        try {
            connectApiService.sendNotificationStatistic(
                request = NotificationStatisticRequest(rdaStatistic = notificationId)
            )
            logService.debug(TAG, "Sending notification statistics was successful with id = $notificationId")
            // The row is removed only after the request returns without throwing. Ids that fail
            // stay in the table for the next flush.
            dbService.dataDatabase?.notificationStatisticsDataQueries?.deleteById(notificationId)
        } catch (e: Exception) {
            logService.debug(TAG, "Error sending partner notification statistic: " +
                    e.message)
        }
    }

    private fun saveRdaStatistics(
        rdaSessionID: String,
        userHostId: String,
        userHostResource: String,
        supportLineId: String,
        rdaHost: String,
        code: RdaSessionStatisticStatus,
        startSessionDate: String,
        duration: Int,
        fpsCount: Int,
        netSpeedCount: Long,
        resolution: String,
        colorDepth: Int,
        files: List<TransferredFile>,
        viewerVersion: String,
        hostVersion: String
    ) {
        // No current user throws here, before anything is written. The exception is not caught in
        // sendRdaStatistics, so it ends the collector job, and no events are handled until
        // checkAndWork starts a new one.
        val currentUser = dbService.dataDatabase?.currentUserDataQueries?.getCurrentUserData()
            ?.executeAsOneOrNull()
            ?: throw EntityNotCreatedException("Current user cannot be null")

        // The session row and its file rows are written in one transaction, so a failure keeps a
        // session from being stored without its files.
        dbService.dataDatabase?.remoteStatisticsDataQueries?.transaction {
            dbService.dataDatabase?.remoteStatisticsDataQueries?.insertOrUpdate(
                hostAgentID = userHostId,
                viewerAgentID = currentUser.id,
                hostSessionID = userHostResource,
                viewerSessionID = currentUser.sessionId,
                lineID = supportLineId,
                noipHost = rdaHost,
                code = code.value,
                startSessionDate = startSessionDate,
                duration = duration,
                fpsCount = fpsCount,
                netSpeedCount = netSpeedCount,
                resolution = resolution,
                colorDepth = colorDepth,
                viewerVersion = viewerVersion,
                hostVersion = hostVersion,
                sessionID = rdaSessionID
            )
            if (files.isNotEmpty()) {
                files.forEach {
                    dbService.dataDatabase?.remoteStatisticsTransferFilesDataQueries?.apply {
                        // DateTime(it.started) reads started as epoch milliseconds, and the value
                        // is converted for the server before formatting. Duration turns
                        // milliseconds into whole seconds: started 1000 and finished 4500 give
                        // 3500 / 1000 = 3.
                        insert(
                            sessionID = rdaSessionID,
                            name = it.name,
                            srcPath = it.source,
                            dstPath = it.destination,
                            size = it.size,
                            fileDateSent = dateTimeUtils.dateTimeToServer(date = DateTime(it.started))
                                .toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"),
                            duration = (it.finished - it.started) / 1000,
                            direction = it.operation
                        )
                    }
                }
            }
        }
    }

    private suspend fun sendAllRdaStatistics() {
        // If the database or the query is unavailable, the method returns without sending. An
        // empty table is handled by the empty check below.
        val allRdaStatistic = dbService.dataDatabase
            ?.remoteStatisticsDataQueries?.getAll()?.executeAsList() ?: return

        // Builds one request entry per stored session and attaches the file rows that share its
        // sessionID.
        val request = allRdaStatistic.map { it ->
            val transferFiles = dbService.dataDatabase
                ?.remoteStatisticsTransferFilesDataQueries
                ?.getAllBySessionID(it.sessionID)
                ?.executeAsList()
                ?.map {
                    RdaStatisticFilesRequest(
                        name = it.name,
                        srcPath = it.srcPath,
                        dstPath = it.dstPath,
                        size = it.size,
                        fileDateSent = it.fileDateSent,
                        duration = it.duration,
                        direction = it.direction
                    )
                }

            // A stored sessionID is kept only when it has 36 characters, the length of a UUID
            // string. Any other value, such as "abc", is replaced by a new random UUID. The stored
            // row keeps its original value, so each retry sends a different id.
            RdaStatisticRequest(
                sessionID = it.sessionID.takeIf { id ->
                    id.length == 36
                } ?: UUID.randomUUID().toString(),
                hostAgentID = it.hostAgentID,
                viewerAgentID = it.viewerAgentID,
                hostSessionID = it.hostSessionID,
                viewerSessionID = it.viewerSessionID,
                lineID = it.lineID,
                noipHost = it.noipHost,
                code = it.code,
                startSessionDate = it.startSessionDate,
                duration = it.duration,
                fpsCount = it.fpsCount,
                netSpeedCount = it.netSpeedCount,
                resolution = it.resolution,
                colorDepth = it.colorDepth,
                transferFiles = transferFiles ?: listOf(),
                viewerVersion = it.viewerVersion,
                hostVersion = it.hostVersion
            )
        }

        if (request.isEmpty()) {
            logService.debug(TAG, "RDA statistic is empty!")
            return
        }

        try {
            logService.debug(TAG, "Try send RDA statistic...")
            // All sessions go in one call, so they succeed or fail together.
            connectApiService.sendRdaStatistic(request = request)
            // Both tables are cleared only after a successful send, inside one transaction. If the
            // call throws, the delete is skipped and every row is kept for the next attempt.
            dbService.dataDatabase?.remoteStatisticsDataQueries?.transaction {
                dbService.dataDatabase?.remoteStatisticsDataQueries?.deletAll()
                dbService.dataDatabase?.remoteStatisticsTransferFilesDataQueries?.deleteAll()
            }
            logService.debug(TAG, "Sending RDA statistics was successful")
        } catch (e: Exception) {
            logService.error(TAG, "Error from send rda statistic. ${e.message}")
        }
    }

    override fun checkAndWork() {
        // Returns early when a collector is already running. A job that finished, failed or was
        // cancelled is replaced.
        if (sendStatisticJob?.isActive == true) {
            return
        }
        sendStatisticJob = createStatisticJob()
    }

    private fun createStatisticJob() = sendStatisticFlow
        .onEach {
            when (it) {
                is StatisticType.RDAStatistic -> {
                    sendRdaStatistics(it)
                }
                is StatisticType.PartnerNotificationStatistic -> {
                    sendPartnerNotificationStatistics(it)
                }
                is StatisticType.All -> {
                    sendAllStatistics()
                }
            }
        }
        .launchIn(scope = scope)

    override fun onDestroy() {
        // Only the collector is cancelled and the scope stays alive, so checkAndWork can start
        // collecting again. Events emitted before that are dropped.
        sendStatisticJob?.cancel()
        sendStatisticJob = null
    }

    companion object {
        private const val TAG = "StatisticService"
    }

}
