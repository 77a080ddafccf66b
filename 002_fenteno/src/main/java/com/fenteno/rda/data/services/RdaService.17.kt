package com.fenteno.rda.data.services

import com.fenteno.rda.data.enums.RemoteAccessType
import com.fenteno.rda.data.enums.rms.RdaSessionStatisticStatus
import com.fenteno.rda.data.events.RdaEventListener
import com.fenteno.rda.data.events.RdaExceedLimit
import com.fenteno.rda.data.events.RdaIncomingChangeState
import com.fenteno.rda.data.events.RdaMessageFromPipeEventListener
import com.fenteno.rda.interfaces.RdaSessionStatisticsCallback
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class RdaService(
    private val aspiaRemoteAccess: AspiaRemoteAccess,
    private val rmsRemoteAccess: RmsRemoteAccess
): CoroutineScope, RdaMessageFromPipeEventListener, RdaSessionStatisticsCallback {
    override val coroutineContext: CoroutineContext = Dispatchers.IO + Job()

    private data class RdaSession(
        var rdaSessionId: String,
        val recipientId: String,
        val agentXmppResourceID: String,
        val supportLineId: String? = null,
        var refreshState: Boolean = false,
        var sessionStatisticStatus: RdaSessionStatisticStatus = RdaSessionStatisticStatus.UNKNOWN,
        var status: String = ""
    ) {
        // Computed once at construction; both inputs are vals, so it cannot go stale.
        val recipientXmppResourceID: String = getRecipientFullXmppJid(recipientId, agentXmppResourceID)
    }

    private val eventListeners: ArrayList<RdaEventListener> = ArrayList()

    private var rdaSessions: HashMap<String, RdaSession> = HashMap()

    suspend fun setRdaConnectionAttemptsRefresh(recipientId: String, supportLineId: String){
        // The key is recipientId and supportLineId joined with no separator, so "ab"+"c" and
        // "a"+"bc" give the same dialogId.
        val dialogId = recipientId + supportLineId
        eventListeners.filterIsInstance<RdaIncomingChangeState>().forEach {
            setRdaConnectionAttemptsRefreshTo(dialogId, it)
        }
    }

    suspend fun setRdaConnectionAttemptsEnded(recipientId: String, supportLineId: String){
        val dialogId = recipientId + supportLineId
        // Only the session stored under this dialogId is marked; if there is none, nothing changes
        // and listeners are still notified.
        rdaSessions.filter { it.key == dialogId }.values.elementAtOrNull(0)?.sessionStatisticStatus = RdaSessionStatisticStatus.WRONG_PASSWORD
        eventListeners.filterIsInstance<RdaIncomingChangeState>().forEach {
            setRdaConnectionAttemptsEndedTo(dialogId, it)
        }
    }

    /**
     * supportLineId is non-null here, so sessions with a null supportLineId never match.
     */
    fun checkExistRdaSession(recipientId: String, supportLineId: String): Boolean {
        return rdaSessions.any { it.value.recipientId == recipientId && it.value.supportLineId == supportLineId }
    }

    fun getRdaVersion(): String {
        return aspiaRemoteAccess.getRdaVersion()
    }

    fun checkExistRdaSession(sessionOrDialogID: String): Boolean {
        // Accepts either the map key or the session's rdaSessionId.
        return rdaSessions.any { it.key == sessionOrDialogID || it.value.rdaSessionId == sessionOrDialogID }
    }

    fun getSessionIdByRecipientXmppResource(xmppResourceID: String): String {
        // Returns the map key, not rdaSessionId, or "" when nothing matches.
        return rdaSessions.filter { it.value.recipientXmppResourceID == xmppResourceID }.entries.firstOrNull()?.key ?: ""
    }

    private suspend fun exceedLimitTo(obj: RdaExceedLimit){
        obj.rdaExceedLimitProvider()
    }

    suspend fun exceedLimit(){
        eventListeners.filterIsInstance<RdaExceedLimit>().forEach {
            exceedLimitTo(it)
        }
    }

    fun checkExistRdaFiles(remoteAccessType: RemoteAccessType): Boolean{
        // Every type other than ASPIA is checked against RMS.
        return if (remoteAccessType == RemoteAccessType.ASPIA){ aspiaRemoteAccess.checkComponentsExist() } else { rmsRemoteAccess.checkComponentsExist() }
    }
}
