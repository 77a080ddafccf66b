package com.fenteno.rda.data.services

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.rda.data.enums.RdaQueryStatus
import com.fenteno.rda.data.enums.RdaRejectedType
import com.fenteno.rda.data.enums.RdaType
import com.fenteno.rda.data.enums.RemoteAccessType
import com.fenteno.rda.data.enums.rms.RdaConnectType
import com.fenteno.rda.data.enums.rms.RdaSessionStatisticStatus
import com.fenteno.rda.data.events.RdaEventListener
import com.fenteno.rda.data.events.RdaIncomingChangeState
import com.fenteno.rda.data.events.RdaMessageFromPipeEventListener
import com.fenteno.rda.data.events.RdaOutgoingChangeState
import com.fenteno.rda.interfaces.RdaSessionStatisticsCallback
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

@Suppress("LongParameterList")
class RdaService(
    private val xmppService: XmppService,
    private val db: AppDB,
    private val notificationsService: NotificationsService,
    private val sessionStatisticsService: SessionStatisticsService,
    private val codeManager: CodeManager,
    private val incomingFileService: IncomingFileService,
    private val remoteAccessInstaller: RemoteAccessInstaller,
    private val rdaIndicatorsProviderService: RdaIndicatorsProviderService,
    private val aospManager: AOSPManager,
    private val chatDB: ChatDB,
    private val coroutineScope: CoroutineScope
) : CoroutineScope, RdaMessageFromPipeEventListener, RdaSessionStatisticsCallback {
    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext

    internal val aspiaRemoteAccess = AspiaRemoteAccess(coroutineScope)
    private val rmsRemoteAccess = RmsRemoteAccess(coroutineScope)

    internal val eventListeners = arrayListOf<RdaEventListener>()

    internal var rdaSessions = hashMapOf<String, RdaSession>()

    suspend fun stop(recipientId: String, supportLineId: String, rdaConnectType: RdaConnectType, byUser: Boolean = false, fromXmpp: Boolean = false, rdaConnectId: String = "", rdaRejectedType: RdaRejectedType? = null) {
        LogUtils.info("RdaService", "Cancel remote access")

        val key = recipientId + supportLineId
        val session = rdaSessions[key]

        // Listeners are notified below even when there is no session for the key
        if (session != null) {
            if (session.rdaSessionId == rdaConnectId || rdaConnectId == "") {
                if (!session.connected) {
                    try {
                        when (rdaConnectType) {
                            RdaConnectType.VIEWER -> {
                                when (byUser) {
                                    true -> {
                                        when (rdaRejectedType) {
                                            RdaRejectedType.NO_FILES -> session.rda.sendRdaBadNoFilesMessage(session.rdaSessionId)
                                            else -> session.rda.sendRdaBadRejectedMessage(session.rdaSessionId)
                                        }
                                        checkAndSetCanceledStatus(key, RdaSessionStatisticStatus.REFUSED)
                                        aspiaRemoteAccess.rdaOutgoingRejected(key, rdaRejectedType)
                                    }
                                    false -> {
                                        when (fromXmpp) {
                                            true -> {}
                                            false -> {
                                                session.rda.sendRdaBadCancelledMessage(session.rdaSessionId)
                                                checkAndSetCanceledStatus(key, RdaSessionStatisticStatus.CANCELED)

                                                if (session.rdaType == RdaType.BY_CODE) {
                                                    closeRdaDialog(
                                                        dialogId = "00000000-0000-0000-0000-00000000000000000000-0000-0000-0000-000000000000",
                                                        removeFromList = false
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            else -> {
                                session.rda.sendRdaQueryAnswerMessage(
                                    login = "",
                                    password = "",
                                    port = 0,
                                    remoteAccessType = session.remoteAccessType,
                                    status = RdaQueryStatus.DENY,
                                    serverType = ""
                                )
                                closeRdaDialog(dialogId = key, removeFromList = true)
                                removeSessionFromList(key)
                            }
                        }
                    } catch (e: Exception) {
                        LogUtils.trace("RdaService", e.message.toString())
                    }
                } else {
                    when (rdaConnectType) {
                        RdaConnectType.VIEWER -> {
                            when (rdaSessions[key]?.remoteAccessType) {
                                RemoteAccessType.ASPIA -> stopAspia(key)
                                RemoteAccessType.RMS -> stopRMS(session = session, key = key)
                                null -> {
                                    stopAspia(key)
                                    stopRMS(session = session, key = key)
                                }
                            }
                        }

                        else -> {
                            //ничего не делаем
                        }
                    }
                }
            } else {
                if (rdaConnectType == RdaConnectType.VIEWER && rdaSessions[key]?.remoteAccessType == RemoteAccessType.RMS) {
                    LogUtils.debug("RdaService", "Session id $rdaConnectId not found. Closing the RMS viewer")
                    rmsRemoteAccess
                        .takeIf { it.isViewerConnected() }
                        ?.sendMessageToCloseRemoteDesktop(session.rdaSessionId)
                        ?: removeSessionFromList(key)
                }
            }
        }

        eventListeners.filterIsInstance<RdaOutgoingChangeState>().forEach { listener -> notifyOutgoingChangeState(listener) }
        eventListeners.filterIsInstance<RdaIncomingChangeState>().forEach { listener -> notifyIncomingChangeState(listener) }
    }
}
