package com.fenteno.rda.data.services

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.rda.data.enums.RdaQueryStatus
import com.fenteno.rda.data.enums.RdaQueryType
import com.fenteno.rda.data.enums.RdaType
import com.fenteno.rda.data.enums.RemoteAccessType
import com.fenteno.rda.data.events.RdaDialogEventListener
import com.fenteno.rda.data.events.RdaEventListener
import com.fenteno.rda.data.events.RdaIncomingChangeState
import com.fenteno.rda.data.events.RdaMessageFromPipeEventListener
import com.fenteno.rda.data.events.RdaSessionStateChange
import com.fenteno.rda.data.models.Rda
import com.fenteno.rda.domain.entites.AgentRDAEntity
import com.fenteno.rda.interfaces.RdaSessionStatisticsCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import org.joda.time.DateTime

class RdaService : CoroutineScope, RdaMessageFromPipeEventListener, RdaSessionStatisticsCallback {

    companion object {
        private const val TAG = "RdaService"

        /**
         * Once a dialog has this many wrong passwords recorded, later password requests are
         * refused even when the password matches.
         */
        private const val ATTEMPTS_COUNT = 10

        /**
         * Every new session starts with this empty state.
         */
        private const val STATE_EMPTY = ""
    }

    private lateinit var rmsRemoteAccess: RmsRemoteAccess

    private lateinit var aspiaRemoteAccess: AspiaRemoteAccess
    /**
     * Keyed by dialogId, so a new request for the same recipient and support line replaces the
     * earlier session.
     */
    private lateinit var rdaSessions: HashMap<String, RdaSession>
    private lateinit var eventListeners: ArrayList<RdaEventListener>

    /**
     * Keyed by dialogId. An entry is created by the first wrong password and removed by a later
     * accepted one.
     */
    private lateinit var wrongPasswordAttemptsCountAndTimeMap: HashMap<String, PasswordAttemptsModel>

    // Starts an incoming remote access, dispatches its events, and checks and counts password attempts.
    suspend fun rdaIncoming(
        recipientId: String,
        recipientXmppResourceID: String,
        rdaConnectId: String,
        supportLineId: String,
        rdaQueryType: RdaQueryType,
        allowByPasswordConnection: Boolean,
        password: String,
        savedPassword: String,
        allowAutoReconnect: Boolean,
        treatmentId: String,
        rdaType: RdaType,
        rda: Rda,
        remoteAccessType: RemoteAccessType,
        titleForCursor: String,
        infoCurrentUser: AgentRDAEntity?
    ) {
        LogUtils.info(TAG, "Start incoming remote access")
        // No separator is used, so every lookup below must build the key the same way.
        val dialogId = recipientId + supportLineId
        // Dialog listeners hear of every request, whatever its query type.
        withContext(coroutineContext) {
            eventListeners.filterIsInstance<RdaDialogEventListener>()
                .forEach { dialogEvent(it, dialogId) }
        }
        when (rdaQueryType) {
            RdaQueryType.BY_REQUEST -> {
                val remoteAccess = when (remoteAccessType) {
                    RemoteAccessType.ASPIA -> aspiaRemoteAccess
                    RemoteAccessType.RMS -> rmsRemoteAccess
                }
                rdaSessions[dialogId] =
                    RdaSession(
                        rdaConnectId,
                        recipientId,
                        recipientXmppResourceID,
                        STATE_EMPTY,
                        supportLineId,
                        rdaType,
                        rdaQueryType,
                        true,
                        false,
                        rda,
                        treatmentId,
                        remoteAccessType = remoteAccessType,
                        remoteAccess = remoteAccess,
                        titleForCursor = titleForCursor
                    )
                // Only request-based access reports an incoming state change here.
                eventListeners.filterIsInstance<RdaIncomingChangeState>()
                    .forEach { incomingStateEvent(it) }

                withContext(coroutineContext) {
                    handleIncomingTreatment(
                        allowAutoReconnect,
                        recipientId,
                        supportLineId,
                        treatmentId,
                        dialogId,
                        rdaType,
                        infoCurrentUser
                    )
                }
            }
            RdaQueryType.BY_PASSWORD -> {
                // A dialog with no entry counts as zero attempts.
                val isAttemptsEnded = (wrongPasswordAttemptsCountAndTimeMap[dialogId]?.countAttempts
                    ?: 0) >= ATTEMPTS_COUNT

                // The limit is checked first, so a correct password cannot unlock a dialog that
                // has used up its attempts.
                if (!isAttemptsEnded && savedPassword == password && allowByPasswordConnection) {
                    LogUtils.debug(
                        TAG,
                        "Password for dialogId=$dialogId is correct, remove it from map"
                    )
                    // Dropping the entry resets the counter, so the next wrong password starts
                    // again from 1.
                    wrongPasswordAttemptsCountAndTimeMap.remove(dialogId)
                    val remoteAccess = when (remoteAccessType) {
                        RemoteAccessType.ASPIA -> aspiaRemoteAccess
                        RemoteAccessType.RMS -> rmsRemoteAccess
                    }
                    rdaSessions[dialogId] = RdaSession(
                        rdaConnectId,
                        recipientId,
                        recipientXmppResourceID = recipientXmppResourceID,
                        state = STATE_EMPTY,
                        supportLineId = supportLineId,
                        rdaType = rdaType,
                        rdaQueryType = rdaQueryType,
                        isRdaFromMe = true,
                        isConnectedMe = false,
                        treatmentId = treatmentId,
                        rda = rda,
                        remoteAccessType = remoteAccessType,
                        remoteAccess = remoteAccess,
                        titleForCursor = titleForCursor
                    )
                    withContext(coroutineContext) {
                        handlePasswordAccepted(
                            recipientId,
                            supportLineId,
                            rdaType,
                            infoCurrentUser,
                            dialogId
                        )
                    }
                } else {
                    if (isAttemptsEnded) {
                        LogUtils.debug(
                            TAG,
                            "Count attempts for dialogId=$dialogId is ended, send error"
                        )
                        // Refusals carry no connection data; the two refusal branches differ only
                        // in the status sent.
                        rda.sendRdaQueryAnswerMessage(
                            "",
                            "",
                            0,
                            "",
                            remoteAccessType,
                            RdaQueryStatus.CONNECTION_ATTEMPTS_ENDED
                        )
                        wrongPasswordAttemptsCountAndTimeMap[dialogId]?.apply {
                            // The time is set only on the first refusal after the limit. The count
                            // then passes the limit, so later refusals keep that time. For
                            // example, after 10 wrong passwords the 11th request sets it and
                            // leaves the count at 11.
                            if (countAttempts == ATTEMPTS_COUNT) errorTime = DateTime.now()

                            this.rda = rda
                            countAttempts += 1
                        }
                    } else {
                        wrongPasswordAttemptsCountAndTimeMap[dialogId]?.apply {
                            countAttempts += 1
                            this.rda = rda
                        }
                            ?: run {
                                // The first wrong password creates the entry with a count of 1.
                                wrongPasswordAttemptsCountAndTimeMap[dialogId] =
                                    PasswordAttemptsModel(dialogId, DateTime.now(), countAttempts = 1)
                            }
                        LogUtils.debug(
                            TAG,
                            "Wrong password count attempts for dialogId=$dialogId = ${wrongPasswordAttemptsCountAndTimeMap[dialogId]?.countAttempts}"
                        )
                        refreshTimer()
                        rda.sendRdaQueryAnswerMessage(
                            "",
                            "",
                            0,
                            "",
                            remoteAccessType,
                            RdaQueryStatus.WRONG_PASSWORD
                        )
                    }
                }
            }
        }
        // This runs for every query type and outcome, including refused passwords.
        eventListeners.filterIsInstance<RdaSessionStateChange>()
            .forEach { sessionStateEvent(it) }
    }

}
