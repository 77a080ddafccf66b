package com.fenteno.rda.core.data.services

import com.fenteno.desktop.logger.ILogService
import com.fenteno.rda.core.data.enums.RdaQueryStatus
import com.fenteno.rda.core.data.enums.RdaQueryType
import com.fenteno.rda.core.data.enums.RdaType
import com.fenteno.rda.core.data.events.RdaAcceptIncomingRda
import com.fenteno.rda.core.data.events.RdaControlRemoteModule
import com.fenteno.rda.core.data.events.RdaEventListener
import com.fenteno.rda.core.data.events.RdaIncomingChangeState
import com.fenteno.rda.core.data.events.RdaIncomingSessionStateEventListener
import com.fenteno.rda.core.data.interfaces.RdaSessionStatisticsCallback
import com.fenteno.rda.core.data.models.Rda
import com.fenteno.rda.core.data.services.model.RdaSession
import com.fenteno.rda.core.data.services.timers.WrongPasswordAttemptsManager
import com.fenteno.rda.entities.AgentRDAEntity
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class RdaService constructor(
    private val rdaRemoteAccess: RdaRemoteAccess,
    private val logger: ILogService,
    private val eventListeners: ArrayList<RdaEventListener>,
    override val coroutineContext: CoroutineContext,

    private var rdaSessions: HashMap<String, RdaSession>,
    private val wrongPasswordAttemptsManager: WrongPasswordAttemptsManager,
) : CoroutineScope, RdaEventListener, RdaSessionStatisticsCallback {

    private suspend fun rdaIncomingByPassword(
        dialogId: String,
        contactId: String,
        recipientXmppResourceId: String,
        streamId: String,
        xmppId: String,
        quisition: RdaQueryType,
        isAllowPassword: Boolean,
        password: String,
        remotePassword: String,
        treatmentId: String,
        type: RdaType,
        rda: Rda,
        xmppRoomId: String,
        xmppResource: AgentRDAEntity
    ) {
        // A matching password is refused if passwords are disallowed or this dialog's attempt
        // limit is already exceeded, so a correct password sent after lockout still counts as a
        // failure.
        if (remotePassword == password && isAllowPassword && !wrongPasswordAttemptsManager.isLimitExceeded(dialogId)) {
            logger.debug("RdaService", "Password for dialogId=$dialogId is correct, remove it from map")

            // A successful login clears this dialog's failed-attempt count.
            wrongPasswordAttemptsManager.remove(dialogId)

            // Replaces any existing session for this dialogId; it starts with a screen and no
            // inactivity timer.
            rdaSessions[dialogId] = RdaSession(
                rdaId = streamId,
                recipientId = contactId,
                contactId = recipientXmppResourceId,
                textError = "",
                xmppId = xmppId,
                rdaType = type,
                queryType = quisition,
                screenExists = true,
                hasInactivityTimer = false,
                rda = rda,
                treatmentId = treatmentId,
                agent = rdaRemoteAccess,
                title = xmppRoomId
            )

            withContext(coroutineContext) {
                eventListeners.filterIsInstance<RdaControlRemoteModule>().forEach {
                    it.incomingRdaPasswordCorrect(
                        contactId = contactId,
                        xmppResourceId = xmppId,
                        rdaType = type,
                        owner = xmppResource
                    )
                }

                // Runs as a second pass, so every remote module gets incomingRdaPasswordCorrect
                // before any of them receives the dialog id.
                eventListeners.filterIsInstance<RdaControlRemoteModule>().forEach {
                    it.rdaDialogId(dialogId)
                }
            }
        } else {
            // The limit is checked before this attempt is counted
            val isEnded = wrongPasswordAttemptsManager.isLimitExceeded(dialogId)
            // The attempt is counted even after the limit is reached. Because isEnded was read
            // first, the attempt that reaches the limit still gets WRONG_PASSWORD, and only the
            // next one gets CONNECTION_ATTEMPTS_ENDED.
            wrongPasswordAttemptsManager.invalidPassword(dialogId)
            if (isEnded) {
                logger.debug(
                    "RdaService",
                    "Count attempts for dialogId=$dialogId is ended, send error"
                )

                delay(100)
                rda.sendRdaQueryAnswerMessage(
                    xmppRoomId = "",
                    queryStatus = RdaQueryStatus.CONNECTION_ATTEMPTS_ENDED
                )
            } else {
                logger.debug(
                    "RdaService",
                    "Wrong password count attempts for dialogId=$dialogId = ${wrongPasswordAttemptsManager.getCountAttempts(dialogId)}"
                )

                // Restarts the attempts timer after each failure that is still under the limit;
                // the tick and end callbacks are passed by reference.
                wrongPasswordAttemptsManager.refreshTimer(
                    value = ::passwordAttemptsTick,
                    onEnd = ::passwordAttemptsReset
                )

                delay(100)
                rda.sendRdaQueryAnswerMessage(
                    xmppRoomId = "",
                    queryStatus = RdaQueryStatus.WRONG_PASSWORD
                )
            }
        }
    }

    suspend fun acceptIncoming(dialogId: String) {
        eventListeners.filterIsInstance<RdaAcceptIncomingRda>().forEach { it.onAcceptOrNot(dialogId) }
    }

    suspend fun acceptIncomingRda(rdaConnectId: String) {
        logger.info("RdaService", "Accept incoming remote access")
        // The flag is set only if a session exists, but startHost runs either way.
        rdaSessions[rdaConnectId]?.acceptIncomingRda = true
        startHost(rdaConnectId)

        withContext(coroutineContext) {
            // screenExists is sent only for a known session; existIncoming below is always sent.
            if (rdaSessions.containsKey(rdaConnectId)) {
                eventListeners.filterIsInstance<RdaIncomingSessionStateEventListener>().forEach {
                    it.screenExists()
                }
            }
            eventListeners.filterIsInstance<RdaIncomingChangeState>().forEach {
                it.existIncoming()
            }
        }
    }
}
