package com.fenteno.rda.data.services

import com.fenteno.rda.data.enums.RdaQueryType
import com.fenteno.rda.data.enums.rms.RdaSessionStatisticStatus
import com.fenteno.rda.data.events.RdaControlRemoteModule
import com.fenteno.rda.data.events.RdaDialogEventListener
import com.fenteno.rda.data.events.RdaEventListener
import com.fenteno.rda.data.events.RdaIncomingChangeState
import com.fenteno.rda.data.events.RdaIncomingEventListener
import com.fenteno.rda.data.events.RdaMessageFromPipeEventListener
import com.fenteno.rda.data.models.aspia.TransferredFile
import com.fenteno.rda.data.services.historysessions.HistoryIncomingRdaCompleteSessions
import com.fenteno.rda.domain.entites.AgentRDAEntity
import com.fenteno.rda.interfaces.RdaSessionStatisticsCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class RdaService : RdaMessageFromPipeEventListener, CoroutineScope, RdaSessionStatisticsCallback {

    private val eventListeners = ArrayList<RdaEventListener>()
    private var rdaSessions = HashMap<String, RdaSession>()
    private val historyIncomingRdaCompleteSessions = HistoryIncomingRdaCompleteSessions()

    fun updateHostUserInfo(
        recipientId: String,
        hostUserInfo: AgentRDAEntity
    ) {
        // Dialogs without a support line are keyed by the recipient id plus the null GUID
        val dialogId = "$recipientId" + "00000000-0000-0000-0000-000000000000"
        // When no recipient is found for the dialog, the method returns and no listener is
        // notified.
        val recipient = getRecipientInfo(dialogId) ?: return
        launch {
            updateHostUserInfoSender(recipientId, recipient, hostUserInfo).let { sender ->
                eventListeners.filterIsInstance<RdaControlRemoteModule>().forEach { listener ->
                    sender(listener)
                }
            }
        }

    }
    private fun addFileToSessions(rdaSessionId: String, rdaFile: TransferredFile) {
        // Sessions are keyed by dialog id, so this scans for the matching session id and uses only
        // the first match; the file is dropped if that session has no file list.
        rdaSessions.filter { it.value.rdaSessionId == rdaSessionId }.values.firstOrNull()?.let {currentSession->
            currentSession.files?.add(rdaFile)
        }
    }

    /**
     * Set by the first accepted incoming session, so later ones notify incoming listeners instead
     * of opening a new dialog.
     */
    private var haveAnotherSessions = false

    suspend fun addIncomingSessionInDialog(dialogId: String, initialRemotePanelPosition: Pair<Double, Double>, rdaSessionId: String) {
        rdaSessions[dialogId]?.let {rdaDialogSession->
            if(rdaDialogSession.acceptIncomingRda && rdaDialogSession.rdaSessionId == rdaSessionId){
                rdaDialogSession.setConnected(true)
                // Only by-request sessions tied to a real support line, not the null GUID, become
                // history candidates.
                if(rdaDialogSession.rdaQueryType == RdaQueryType.BY_REQUEST &&
                    rdaDialogSession.supportLineId != "00000000-0000-0000-0000-000000000000"){
                    historyIncomingRdaCompleteSessions.addCandidate(
                        rdaDialogSession.rdaSessionId,
                        rdaDialogSession.recipientId,
                        rdaDialogSession.supportLineId,
                        rdaDialogSession.treatmentId
                    )
                }
                // A later by-request session without auto-accept has its dialog closed, but
                // incoming listeners are still told about it.
                if(haveAnotherSessions) {
                    if (
                        !rdaDialogSession.autoRdaAccept &&
                        rdaDialogSession.rdaQueryType == RdaQueryType.BY_REQUEST
                    ) {
                        closeRdaDialog(dialogId)
                    }
                    incomingSessionSender(dialogId, rdaDialogSession).let { sender ->
                        eventListeners.filterIsInstance<RdaIncomingEventListener>().forEach { listener ->
                            sender(listener)
                        }
                    }
                }else{
                    haveAnotherSessions = true
                    dialogSessionSender(dialogId, initialRemotePanelPosition, rdaDialogSession).let { sender->
                        eventListeners.filterIsInstance<RdaDialogEventListener>().forEach { listener ->
                            sender(listener)
                        }
                    }
                }
            }else{
                // Reached when incoming sessions are not accepted or the session id differs from
                // the stored one.
                closeRdaWithMultiAuthorization(dialogId)
            }
        }
    }

    suspend fun setRdaWrongPassword(
        recipientId: String,
        supportLineId: String
    ) {
        // Same key scheme as the recipient id plus support line id used for dialogs elsewhere.
        val dialogId = "$recipientId$supportLineId"
        rdaSessions.filter {
            it.key == dialogId
        }.values.elementAtOrNull(0)?.setSessionStatisticStatus(RdaSessionStatisticStatus.WRONG_PASSWORD)
        // Listeners are told about the wrong password even when no session matches the dialog id.
        wrongPasswordSender(dialogId).let { sender->
            eventListeners.filterIsInstance<RdaIncomingChangeState>().forEach { listener ->
                sender(listener)
            }
        }
    }
}
