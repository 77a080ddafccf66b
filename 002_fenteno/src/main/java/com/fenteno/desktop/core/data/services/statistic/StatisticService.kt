/*
 * Queues statistic events on a shared flow and, inside one collector coroutine, stores
 * remote-session records and partner notification ids in the local database and uploads them
 * through the API. Callers post events with sendStatistic, but nothing is handled until
 * checkAndWork has started the collector job, and onDestroy stops it again. Remote-session rows
 * and their transferred-file rows are written together in one transaction. After a successful
 * upload of the whole batch they are deleted together in another. Notification ids are uploaded
 * with one request per id, and each is deleted only when its own request succeeds, so failed items
 * stay stored and are retried by the next send event.
 */
package com.fenteno.desktop.core.data.services.statistic

import com.fenteno.db.data.NotificationStatisticsData
import com.fenteno.desktop.app.entities.RdaStatisticForDelayedSending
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
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.joda.time.DateTime

/**
 * Every collaborator is injected. When dbService.dataDatabase is null, most reads yield nothing
 * through the safe calls, and an RDA save throws because no current user can be read.
 */
class StatisticService @Inject constructor(
    val dbService: DatabaseService,
    val connectApiService: ConnectApiService,
    val dateTimeUtils: IDateTimeUtils,
    val logService: ILogService
) : IStatisticService {
    companion object {
        private const val TAG = "StatisticService"
    }

    /**
     * The Default dispatcher runs with a SupervisorJob, so a failing child such as the collector
     * job does not cancel the scope or its other children, and checkAndWork can launch a new
     * collector later.
     */
    val coroutineContext = Dispatchers.Default + SupervisorJob()
    val scope = CoroutineScope(coroutineContext)
    /**
     * The flow has no replay and no buffer. An event emitted while no collector runs is dropped,
     * and while one runs each emit waits until the collector takes the value.
     */
    private val sendStatisticFlow = MutableSharedFlow<StatisticType>()

    /**
     * Handle of the running collector; it is null before checkAndWork and after onDestroy.
     */
    private var sendStatisticJob: Job? = null


    /**
     * Each event is emitted from its own launched coroutine, so the caller never suspends, even
     * while the collector is busy with a slow upload.
     */
    override fun sendStatistic(type: StatisticType) {
        scope.launch {
            sendStatisticFlow.emit(type)
        }
    }

    /**
     * When rdaStatisticData is null the save is skipped, but every session already stored is still
     * uploaded. An EntityNotCreatedException from the save propagates before sendAllRdaStatistics
     * runs, so nothing is sent for that event.
     */
    private suspend fun saveAndSendRdaStatistics(type: StatisticType.RDAStatisticSaveAndSend) {
        type.rdaStatisticData?.let {
            saveRdaStatistics(
                type.rdaStatisticData.rdaSessionID,
                type.rdaStatisticData.recipientId,
                type.rdaStatisticData.recipientResource,
                type.rdaStatisticData.supportLineId,
                type.rdaStatisticData.rdaHost,
                type.rdaStatisticData.code,
                type.rdaStatisticData.startSessionDate,
                type.rdaStatisticData.duration,
                type.rdaStatisticData.fpsCount,
                type.rdaStatisticData.netSpeedCount,
                type.rdaStatisticData.resolution,
                type.rdaStatisticData.colorDepth,
                type.rdaStatisticData.files,
                type.rdaStatisticData.viewerVersion,
                type.rdaStatisticData.hostVersion
            )
        }
        sendAllRdaStatistics()
    }


    /**
     * Uploads the stored sessions without saving anything new.
     */
    private suspend fun sendRdaStatistics() {
        sendAllRdaStatistics()
    }

    /**
     * Stores only; the rows wait for a later send, save-and-send or All event.
     */
    private fun saveRdaStatistics(type: StatisticType.RDAStatisticSave) {
        type.rdaStatisticData?.let {
            saveRdaStatistics(
                type.rdaStatisticData.rdaSessionID,
                type.rdaStatisticData.recipientId,
                type.rdaStatisticData.recipientResource,
                type.rdaStatisticData.supportLineId,
                type.rdaStatisticData.rdaHost,
                type.rdaStatisticData.code,
                type.rdaStatisticData.startSessionDate,
                type.rdaStatisticData.duration,
                type.rdaStatisticData.fpsCount,
                type.rdaStatisticData.netSpeedCount,
                type.rdaStatisticData.resolution,
                type.rdaStatisticData.colorDepth,
                type.rdaStatisticData.files,
                type.rdaStatisticData.viewerVersion,
                type.rdaStatisticData.hostVersion
            )
        }
    }


    /**
     * A null notificationId adds no row, yet ids left stored by earlier failed sends are still
     * retried.
     */
    private suspend fun sendPartnerNotificationStatistics(type: StatisticType.PartnerNotificationStatistic) {
        type.notificationId?.let {
            dbService.dataDatabase?.notificationStatisticsDataQueries?.insert(NotificationStatisticsData(it))
        }
        sendAllNotificationStatistic()
    }

    /**
     * RDA runs first, then notifications. Network errors in the RDA upload are caught inside it,
     * so the notification pass still runs after a failed RDA request.
     */
    private suspend fun sendAllStatistics() {
        sendAllRdaStatistics()
        sendAllNotificationStatistic()
    }

    private suspend fun sendAllNotificationStatistic() {
        // A missing database gives an empty list, which takes the early return.
        val notificationStatistics = dbService.dataDatabase?.notificationStatisticsDataQueries?.getAll()?.executeAsList() ?: listOf()

        if (notificationStatistics.isEmpty()) {
            logService.debug(TAG, "Notification statistic is empty!")
            return
        }

        // Ids are sent one after another. Because each send catches its own error, one failing id
        // does not stop the rest.
        notificationStatistics.forEach { notificationId ->
            sendOneNotificationStatistic(notificationId)
        }
    }

    private suspend fun sendOneNotificationStatistic(notificationId: String) {
        logService.debug(TAG, "Try to send partner notification statistic with id = $notificationId")

        try {
            connectApiService.sendNotificationStatistic(NotificationStatisticRequest(notificationId))
            logService.debug(TAG, "Sending notification statistics was successful with id = $notificationId")
            // The id is deleted only after the request returns without throwing; on failure it
            // stays stored for the next attempt.
            dbService.dataDatabase?.notificationStatisticsDataQueries?.deleteById(notificationId)
        } catch (e: Exception) {
            logService.debug(TAG, "Error sending partner notification statistic: ${e.message}")
        }
    }

    /**
     * Host-side ids come from the arguments, while the viewer ids are taken from the stored
     * current user. The user lookup runs before the transaction, so a missing user throws
     * EntityNotCreatedException and nothing is written.
     */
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
        val currentUserEntity = dbService.dataDatabase?.currentUserDataQueries?.getCurrentUserData()?.executeAsOneOrNull()
            ?: throw EntityNotCreatedException("Current user cannot be null")

        // The session row and all its file rows share one transaction, so they are stored together
        // or not at all.
        dbService.dataDatabase?.remoteStatisticsDataQueries?.transaction(false){
            // Сохранение сессии
            dbService.dataDatabase?.remoteStatisticsDataQueries?.insertOrUpdate(
                hostAgentID = userHostId,
                viewerAgentID = currentUserEntity.id,
                hostSessionID = userHostResource,
                viewerSessionID = currentUserEntity.sessionId,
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

            // Сохранение файлов
            files.forEach {
                // The start time is shifted by dateTimeToServer and formatted with six fraction
                // digits, of which Joda fills only the first three from milliseconds. ZZ prints
                // the offset with a colon.
                val startDateTime = dateTimeUtils.dateTimeToServer(DateTime(it.started))
                    .toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
                // The duration is the file's span divided by 1000. If started and finished are
                // whole-number milliseconds, started 10000 and finished 14500 store 4 seconds,
                // with the remainder dropped.
                dbService.dataDatabase?.remoteStatisticsTransferFilesDataQueries?.insert(
                    sessionID = rdaSessionID,
                    name = it.name,
                    srcPath = it.source,
                    dstPath = it.destination,
                    size = it.size,
                    fileDateSent = startDateTime,
                    duration = (it.finished - it.started) / 1000,
                    direction = it.operation
                )
            }
        }
    }

    /**
     * Read-only summary of stored sessions for delayed sending; nothing is deleted here, and the
     * result is null when the database is unavailable. Files with direction 0 are counted and
     * summed as downloads and direction 1 as uploads, so any other direction is in neither total.
     */
    override val rdaStatistics: List<RdaStatisticForDelayedSending>? get() {
        return dbService.dataDatabase?.remoteStatisticsDataQueries?.getAll()
            ?.executeAsList()
            ?.map{
                val statisticFilesList = dbService.dataDatabase?.remoteStatisticsTransferFilesDataQueries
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

                // An id of exactly 36 characters is kept. Any other length is replaced by a new
                // random UUID on every read, so such a session gets a different id each time the
                // property is accessed.
                val sessionID = if (it.sessionID.length == 36) {
                    it.sessionID
                } else {
                    UUID.randomUUID().toString()
                }

                RdaStatisticForDelayedSending(
                    id = sessionID,
                    hostAgentID = it.hostAgentID,
                    viewerAgentID = it.viewerAgentID,
                    lineID = it.lineID,
                    startSessionDate = it.startSessionDate,
                    duration = it.duration,
                    downloadFilesCount = statisticFilesList?.count { it.direction == 0 } ?: 0,
                    downloadFilesSize = statisticFilesList?.filter { it.direction == 0 }?.sumOf { it.size }?.toFloat() ?: 0f,
                    uploadFilesCount = statisticFilesList?.count { it.direction == 1 } ?: 0,
                    uploadFilesSize = statisticFilesList?.filter { it.direction == 1 }?.sumOf { it.size }?.toFloat() ?: 0f
                )
            }
    }

    private suspend fun sendAllRdaStatistics() {
        // A null database returns without logging. Otherwise each stored session becomes a request
        // carrying its own file rows.
        val statistics = dbService.dataDatabase?.remoteStatisticsDataQueries?.getAll()
            ?.executeAsList()
            ?.map {
                // Получение файлов для каждой сессии
                val statisticFilesList = dbService.dataDatabase?.remoteStatisticsTransferFilesDataQueries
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

                // Идентификатор не длиной в UUID (36 символов) заменяется случайным
                val sessionID = if (it.sessionID.length == 36) {
                    it.sessionID
                } else {
                    // The random id is not written back, so after a failed upload the retry sends
                    // such a session under a new id.
                    UUID.randomUUID().toString()
                }

                RdaStatisticRequest(
                    id = sessionID,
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
                    files = statisticFilesList ?: listOf(),
                    viewerVersion = it.viewerVersion,
                    hostVersion = it.hostVersion
                )
            } ?: return

        if (statistics.isEmpty()) {
            logService.debug(TAG, "RDA statistic is empty!")
            return
        }

        try {
            logService.debug(TAG, "Try send RDA statistic...")
            // The whole batch goes in one request. The tables are cleared only if the request
            // returns without throwing; any exception leaves every row for the next send.
            connectApiService.sendRdaStatistic(statistics)
            // Удаление всех статистик
            dbService.dataDatabase?.remoteStatisticsDataQueries?.transaction(noEnclosing = false) {
                // Saves made through this service run in the same collector, so none of them can
                // land between the read above and this delete.
                dbService.dataDatabase?.remoteStatisticsDataQueries?.deletAll()
                dbService.dataDatabase?.remoteStatisticsTransferFilesDataQueries?.deleteAll()
            }
            logService.debug(TAG, "Sending RDA statistics was successful")
        } catch (e: Exception) {
            logService.error(TAG, "Error from send rda statistic. ${e.message}")
        }
    }

    /**
     * Start is idempotent: a second call while the collector is active does nothing, while a
     * finished, failed or cancelled job is replaced by a new one.
     */
    override fun checkAndWork() {
        if (sendStatisticJob?.isActive == true) {
            return
        }

        sendStatisticJob = createStatisticJob()
    }

    /**
     * Events are handled one at a time in arrival order, so a slow network send delays every later
     * event. An EntityNotCreatedException from a save is caught, so the collection keeps running.
     */
    private fun createStatisticJob() = sendStatisticFlow.onEach {
        // Only EntityNotCreatedException is caught here. Any other exception from a handler fails
        // the collector job, after which events are dropped until checkAndWork is called again.
        when (it) {
            is StatisticType.RDAStatisticSaveAndSend -> try { saveAndSendRdaStatistics(it) } catch (e: EntityNotCreatedException) { logService.error(TAG, "Error saving rda statistic. ${e.message}") }
            is StatisticType.RDAStatisticSend -> sendRdaStatistics()
            is StatisticType.RDAStatisticSave -> try { saveRdaStatistics(it) } catch (e: EntityNotCreatedException) { logService.error(TAG, "Error saving rda statistic. ${e.message}") }
            is StatisticType.PartnerNotificationStatistic -> sendPartnerNotificationStatistics(it)
            is StatisticType.All -> sendAllStatistics()
        }
    }.launchIn(scope)

    /**
     * Only the collector is cancelled and the scope stays alive, so checkAndWork can start
     * collecting again; events emitted in between are lost.
     */
    override fun onDestroy() {
        sendStatisticJob?.cancel()
        sendStatisticJob = null
    }
}
