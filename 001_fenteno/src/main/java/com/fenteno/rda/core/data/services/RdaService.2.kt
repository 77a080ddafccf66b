package com.fenteno.rda.core.data.services

import com.fenteno.rda.core.data.enums.RdaQueryType
import com.fenteno.rda.core.data.enums.RdaType
import com.fenteno.rda.core.data.enums.statistics.RdaSessionStatisticStatus
import com.fenteno.rda.core.data.events.RdaControlRemoteModule
import com.fenteno.rda.core.data.events.RdaDialogEventListener
import com.fenteno.rda.core.data.events.RdaEventListener
import com.fenteno.rda.core.data.interfaces.RdaSessionStatisticsCallback
import com.fenteno.rda.core.data.models.IByCodeRda
import com.fenteno.rda.core.data.models.IClientUserRda
import com.fenteno.rda.core.data.models.IP2PRda
import com.fenteno.rda.core.data.models.IReceivedSupportLineRda
import com.fenteno.rda.core.data.models.Rda
import com.fenteno.rda.core.data.services.model.RdaSession
import com.fenteno.rda.core.data.services.timers.WaitingAnswerRdaTimer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import java.util.ArrayList
import java.util.HashMap
import java.util.UUID

internal class RdaService : CoroutineScope, RdaEventListener, RdaSessionStatisticsCallback {
    internal val eventListeners = ArrayList<RdaEventListener>()
    internal var rdaSessions = HashMap<String, RdaSession>()
    private val waitingAnswerRdaTimer = WaitingAnswerRdaTimer()

    private fun initRdaOutgoingSession(
        dialogId: String,
        rdaType: RdaType,
        rdaQueryType: RdaQueryType,
        recipientId: String,
        supportLineId: String,
        rda: Rda?
    ) {
        val sessionId = UUID.randomUUID().toString()
        val sessionRda = when (rdaType) {
            // The cast must match the type: a null rda or one lacking the interface for this
            // RdaType throws here, before any session is stored.
            RdaType.SPEC -> rda as IClientUserRda
            RdaType.COLLEAGUE -> rda as IP2PRda
            RdaType.USER -> rda as IReceivedSupportLineRda
            RdaType.BY_CODE -> rda as IByCodeRda
        }
        // Storing under an existing dialogId replaces that dialog's earlier session.
        rdaSessions[dialogId] = RdaSession(
            sessionId,
            recipientId,
            "",
            "",
            supportLineId,
            rdaType,
            rdaQueryType,
            false,
            false,
            sessionRda
        )
    }

    private fun startWaitingAnswerTimer() {
        waitingAnswerRdaTimer.startWaitingAnswerTimer {
            // The timeout status is set first, while the session is still in the list, and removal
            // comes last.
            checkAndSetCanceledStatus(
                dialogId = it.key,
                status = RdaSessionStatisticStatus.TIMEOUT_EXCESS
            )
            val rda = it.value.rda
            rda.sendRdaBadExcessMessage(rdaSessionId = it.value.rdaSessionId)
            removeSessionFromList(sessionId = it.key)
        }
    }

    suspend fun showRdaOutgoingDialog(
        rdaQueryType: RdaQueryType,
        recipientId: String,
        supportLineId: String,
        exceedLimit: Boolean,
        userRdaPassword: String
    ) {
        if (exceedLimit) {
            delay(50L)
            exceedLimit()
        }
        // The dialog key is the two ids joined with no separator, e.g. "u1" + "s2" gives "u1s2".
        val dialogId = recipientId + supportLineId
        // Without a session already stored for this dialog, the method returns here, so no dialog
        // is shown, no listener is added and no authentication request is sent.
        val rdaType = rdaSessions[dialogId]?.rdaType ?: return
        eventListeners.filterIsInstance<RdaControlRemoteModule>()
            .forEach {
                it.sendRemoteModuleDialog(
                    fromUserName = recipientId,
                    rdaType = rdaType,
                    supportLineId = supportLineId
                )
            }
        when (rdaQueryType) {
            RdaQueryType.BY_REQUEST -> {
                eventListeners.filterIsInstance<RdaDialogEventListener>()
                    .forEach { it.sendRequestDialog(dialogId = dialogId) }
            }

            RdaQueryType.BY_PASSWORD -> {
                // An empty password falls back to the default dialog instead of the password
                // dialog.
                if (userRdaPassword.isNotEmpty()) {
                    eventListeners.filterIsInstance<RdaDialogEventListener>()
                        .forEach { it.sendPasswordDialog(dialogId = dialogId) }
                } else {
                    eventListeners.filterIsInstance<RdaDialogEventListener>()
                        .forEach { it.sendDefaultDialog(dialogId = dialogId) }
                }
            }
        }
        // This service registers itself as a listener only after the dialogs are sent, and before
        // the authentication request.
        addRdaEventListener(listener = this)
        sendAuthenticationRequest(dialogId = dialogId, password = userRdaPassword)
    }
}
