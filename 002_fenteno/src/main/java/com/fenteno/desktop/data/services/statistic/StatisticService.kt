/*
 * Routes statistic requests from callers and from the XMPP connection listener into one shared
 * flow, and a single collector job handles them one at a time. Remote desktop session records and
 * partner notification ids are first written to the local database. Every stored row is then
 * uploaded through the API service and deleted only after a successful upload, so failed uploads
 * stay stored for the next attempt. A connect event triggers a full resend of both kinds.
 * checkAndWork must run to register for events and start the collector, and onDestroy stops both.
 */
package com.fenteno.desktop.data.services.statistic

import com.fenteno.db.data.NotificationStatisticsData
import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.enums.ConnectionState
import com.fenteno.desktop.data.services.api.ConnectApiService
import com.fenteno.desktop.data.services.api.requests.v1.NotificationStatisticRequest
import com.fenteno.desktop.data.services.api.requests.v1.RdaStatisticFilesRequest
import com.fenteno.desktop.data.services.api.requests.v1.RdaStatisticRequest
import com.fenteno.desktop.data.services.database.DatabaseService
import com.fenteno.desktop.data.services.statistic.data.StatisticType
import com.fenteno.desktop.domain.exceptions.EntityNotCreatedException
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.xmpp.events.XmppEventListener
import com.fenteno.desktop.utils.toServer
import com.fenteno.rda.data.enums.rms.RdaSessionStatisticStatus
import com.fenteno.rda.data.models.aspia.TransferredFile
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
 * Runs on the Default dispatcher under a SupervisorJob, so a failing child job does not cancel the
 * scope or the other launches.
 */
class StatisticService(
    val dbService: DatabaseService,
    val connectApiService: ConnectApiService,
) : IStatisticService, CoroutineScope by CoroutineScope(Dispatchers.Default + SupervisorJob()), XmppConnectionStateListener, XmppEventListener {

    /**
     * Set by the injection in init, and read by the collector, checkAndWork and onDestroy.
     */
    @Inject
    lateinit var xmppInteractor: IXmppInteractor

    /**
     * Has no replay and no buffer, so an emit with no active collector returns at once and the
     * item is lost. Items sent before checkAndWork or after onDestroy are dropped, and while a
     * collector runs, emit suspends until it takes the item.
     */
    private val sendStatisticFlow = MutableSharedFlow<StatisticType>()
    /**
     * Holds the collecting job so checkAndWork can avoid starting a second collector.
     */
    private var sendStatisticJob: Job? = null

    init {
        ConnectApplication.logicComponent.inject(this)
    }

    /**
     * Returns immediately because each emit runs in its own coroutine on this scope, so the order
     * in which two quick calls reach the collector is not guaranteed.
     */
    override fun sendStatistic(type: StatisticType) {
        launch {
            sendStatisticFlow.emit(type)
        }
    }

    /**
     * Stores the session record when data is present, then uploads every stored session, including
     * rows left from earlier failures; a null payload still triggers that upload.
     */
    private suspend fun sendRdaStatistics(type: StatisticType.RDAStatistic) {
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
                hostVersion = it.hostVersion,
            )
        }
        sendAllRdaStatistics()
    }

    private suspend fun sendPartnerNotificationStatistics(type: StatisticType.PartnerNotificationStatistic) {
        // A null id stores nothing, but the stored backlog is still sent.
        type.notificationId?.let {
            dbService.dataDatabase?.notificationStatisticsDataQueries?.insert(
                NotificationStatisticsData(it)
            )
        }
        sendAllNotificationStatistic()
    }

    private suspend fun sendAllStatistics() {
        sendAllRdaStatistics()
        sendAllNotificationStatistic()
    }

    private suspend fun sendAllNotificationStatistic() {
        // A missing database or query object yields an empty list, which ends here with only a log
        // line.
        val notificationStatistic = (dbService.dataDatabase?.notificationStatisticsDataQueries?.getAll()?.executeAsList() ?: listOf())
        if (notificationStatistic.isEmpty()) {
            LogUtils.debug(TAG, "Notification statistic is empty!")
            return
        }
        // Each id is its own request, so one failure is logged and the loop goes on with the rest.
        for (notificationId in notificationStatistic) {
            sendOneNotificationStatistic(notificationId)
        }
    }

    private suspend fun sendOneNotificationStatistic(notificationId: String) {
        LogUtils.debug(TAG, "Try to send partner notification statistic with id = " + notificationId)
        try {
            connectApiService.sendNotificationStatistic(NotificationStatisticRequest(notificationId))
            LogUtils.debug(TAG, "Sending notification statistics was successful with id = $notificationId")
            // Deleted only after the request returns without exception, so a failed id stays
            // stored and is retried on the next full send.
            dbService.dataDatabase?.notificationStatisticsDataQueries?.deleteById(notificationId)
        } catch (e: Exception) {
            LogUtils.debug(TAG, "Error sending partner notification statistic: " + e.message)
        }
    }

    /**
     * Writes the session row and its transferred files in one transaction so they are stored
     * together. It throws EntityNotCreatedException when there is no current user row, which also
     * happens when the database is missing.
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
        hostVersion: String,
    ) {
        // This throw is caught in the collector, so the collecting job keeps running.
        val currentUserEntity = dbService.dataDatabase?.currentUserDataQueries?.currentUserData?.executeAsOneOrNull()
            ?: throw EntityNotCreatedException("Current user cannot be null")
        dbService.dataDatabase?.remoteStatisticsDataQueries?.transaction {
            dbService.dataDatabase?.remoteStatisticsDataQueries?.insertOrUpdate(
                userHostId,
                currentUserEntity.id,
                userHostResource,
                currentUserEntity.sessionId,
                supportLineId,
                rdaHost,
                code.value,
                startSessionDate,
                duration,
                fpsCount,
                netSpeedCount,
                resolution,
                colorDepth,
                viewerVersion,
                hostVersion,
                rdaSessionID,
            )

            if (files.isNotEmpty()) {
                files.forEach {
                    // Each file row is keyed by rdaSessionID, the key sendAllRdaStatistics later
                    // uses to gather it. started and finished are read as epoch milliseconds, so
                    // duration becomes whole seconds, e.g. started 10000 and finished 13700 give
                    // 3.
                    dbService.dataDatabase?.remoteStatisticsTransferFilesDataQueries?.insert(
                        rdaSessionID = rdaSessionID,
                        szFileName = it.name,
                        szFullPathSrc = it.source,
                        szFullPathDst = it.destination,
                        qwFileSize = it.size,
                        fileDateSent = toServer(DateTime(it.started)).toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"),
                        duration = (it.finished - it.started) / 1000,
                        direction = it.operation,
                    )
                }
            }
        }
    }

    private suspend fun sendAllRdaStatistics() {
        // Returns quietly when the database is unavailable, while an empty table goes on to the
        // empty check below.
        val remoteStatistics = dbService.dataDatabase?.remoteStatisticsDataQueries?.getAll()?.executeAsList() ?: return
        // Builds one request per stored session and attaches the file rows that share its stored
        // session id; a missing file query gives an empty list.
        val remoteStatisticsRequest = remoteStatistics.map { remoteStatistic ->
            val files = dbService.dataDatabase?.remoteStatisticsTransferFilesDataQueries?.getAllBySessionID(remoteStatistic.sessionID)?.executeAsList()?.map {
                RdaStatisticFilesRequest(
                    szFileName = it.name,
                    szFullPathSrc = it.srcPath,
                    szFullPathDst = it.dstPath,
                    qwFileSize = it.size,
                    fileDateSent = it.fileDateSent,
                    duration = it.duration,
                    direction = it.direction,
                )
            }
            // 36 is the length of a canonical UUID string. For example, a stored id "abc" is sent
            // as a fresh random UUID, a different one on every attempt, while its files were still
            // looked up under "abc".
            RdaStatisticRequest(
                // Session ids that are not 36 characters long are replaced with a random UUID
                sessionId = if (remoteStatistic.sessionID.length != 36) UUID.randomUUID().toString() else remoteStatistic.sessionID,
                hostAgentID = remoteStatistic.hostAgentID,
                viewerAgentID = remoteStatistic.viewerAgentID,
                hostSessionID = remoteStatistic.hostSessionID,
                viewerSessionID = remoteStatistic.viewerSessionID,
                lineID = remoteStatistic.lineID,
                noipHost = remoteStatistic.noipHost,
                code = remoteStatistic.code,
                startSessionDate = remoteStatistic.startSessionDate,
                duration = remoteStatistic.duration,
                fpsCount = remoteStatistic.fpsCount,
                netSpeedCount = remoteStatistic.netSpeedCount,
                resolution = remoteStatistic.resolution,
                colorDepth = remoteStatistic.colorDepth,
                files = files ?: listOf(),
                viewerVersion = remoteStatistic.viewerVersion,
                hostVersion = remoteStatistic.hostVersion,
            )
        }
        if (remoteStatisticsRequest.isEmpty()) {
            LogUtils.debug(TAG, "RDA statistic is empty!")
            return
        }
        try {
            LogUtils.debug(TAG, "Try send RDA statistic...")
            // All sessions go in one request, and both tables are cleared in one transaction only
            // after it succeeds, so a failure keeps every row for the next try. Because the
            // collector handles one item at a time, no row saved by this service lands between the
            // read and the clear.
            connectApiService.sendRdaStatistic(remoteStatisticsRequest)
            dbService.dataDatabase?.remoteStatisticsDataQueries?.transaction {
                dbService.dataDatabase?.remoteStatisticsDataQueries?.deletAll()
                dbService.dataDatabase?.remoteStatisticsTransferFilesDataQueries?.deleteAll()
            }
            LogUtils.debug(TAG, "Sending RDA statistics was successful")
        } catch (e: Exception) {
            LogUtils.error(
                TAG,
                "Error from send rda statistic. " + e.message,
            )
        }
    }

    /**
     * Only a change to CONNECTED does anything, and isFirstConnectionAfterStart is not used. This
     * emit suspends until the collector takes the item, or returns at once if no collector is
     * running.
     */
    override suspend fun updateXmppConnectionState(connectionState: ConnectionState, isFirstConnectionAfterStart: Boolean) {
        if (connectionState != ConnectionState.CONNECTED) return
        LogUtils.debug(TAG, "Connection change to connected, try send ALL statistic")
        sendStatisticFlow.emit(StatisticType.All)
    }

    /**
     * Registers this service for XMPP events on every call, then starts a collector only if none
     * is active. A later call therefore restarts collection after onDestroy or after a collector
     * ended with an error.
     */
    override fun checkAndWork() {
        xmppInteractor.addXmppEventListener(this)
        if (sendStatisticJob?.isActive == true) return
        sendStatisticJob = createStatisticJob()
    }

    private fun createStatisticJob() = sendStatisticFlow.onEach {
        // Only `All` is skipped while disconnected; other items are still stored, so their data is
        // sent again after reconnecting.
        if (xmppInteractor.isConnected.not() && it == StatisticType.All) return@onEach
        // Only EntityNotCreatedException is caught here, and upload failures are caught inside the
        // send methods. Any other exception, such as one from a database call, ends this job until
        // checkAndWork starts a new one.
        when (it) {
            is StatisticType.RDAStatistic -> try { sendRdaStatistics(it) } catch (e: EntityNotCreatedException) { LogUtils.error(TAG, "Error saving rda statistic. " + e.message) }
            is StatisticType.PartnerNotificationStatistic -> sendPartnerNotificationStatistics(it)
            StatisticType.All -> {
                sendAllStatistics()
            }
        }
    }.launchIn(this)

    /**
     * Stops the collector but not the scope, so a later checkAndWork can resume. Pending
     * sendStatistic coroutines that emit after this point find no collector and their items are
     * dropped.
     */
    override fun onDestroy() {
        xmppInteractor.removeXmppEventListener(this)
        sendStatisticJob?.cancel()
        sendStatisticJob = null
    }

    companion object {

        /**
         * Tag passed to every log call in this service.
         */
        private const val TAG = "StatisticService"
    }
}
