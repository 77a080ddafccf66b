package com.fenteno.rda.core.data.services

import com.fenteno.rda.core.data.enums.statistics.RdaSessionStatisticStatus
import com.fenteno.rda.core.data.events.RdaControlRemoteModule
import com.fenteno.rda.core.data.events.RdaDialogEventListener
import com.fenteno.rda.core.data.events.RdaEventListener
import com.fenteno.rda.core.data.events.RdaIncomingChangeState
import com.fenteno.rda.core.data.interfaces.RdaSessionStatisticsCallback
import com.fenteno.rda.core.data.services.model.RdaSession
import kotlinx.coroutines.CoroutineScope

// Suspend helpers that notify the registered listeners about RDA dialogs and session states.
class RdaService: RdaEventListener, RdaSessionStatisticsCallback, CoroutineScope {

    private val eventListeners = ArrayList<RdaEventListener>()
    private var rdaSessions = HashMap<String, RdaSession>()

    suspend fun showRdaOutgoingByCodeDialog(
        code: String?,
        customNameHost: String?,
        currentUserCode: String
    ) {
        // Control-module listeners hear of the dialog before dialog listeners receive its details.
        eventListeners.filterIsInstance<RdaControlRemoteModule>().forEach {
            it.onShowRdaOutgoingByCodeDialog()
        }

        eventListeners.filterIsInstance<RdaDialogEventListener>().forEach {
            it.onShowRdaOutgoingByCodeDialog(code, customNameHost, currentUserCode)
        }

        // ArrayList keeps duplicates, so each call registers this service once more.
        addRdaEventListener(this@RdaService)
    }


    suspend fun setRdaWrongPassword(
        recipientId: String,
        supportLineId: String
    ) {
        // The key is the two ids joined with no separator, e.g. "A1" and "L2" give "A1L2"; it must
        // match how rdaSessions is keyed.
        val dialogId = recipientId + supportLineId

        // With no matching session this is null, so the status update is skipped but listeners are
        // still notified.
        val session = rdaSessions.filter { it.key == dialogId }.values.elementAtOrNull(0)
        session?.sessionStatisticStatus = RdaSessionStatisticStatus.WRONG_PASSWORD

        eventListeners.filterIsInstance<RdaIncomingChangeState>().forEach {
            it.onRdaWrongPassword(dialogId)
        }
    }

    suspend fun setRdaConnectionAttemptsEnded(
        recipientId: String,
        supportLineId: String
    ) {
        val dialogId = recipientId + supportLineId

        val session = rdaSessions.filter { it.key == dialogId }.values.elementAtOrNull(0)
        session?.sessionStatisticStatus = RdaSessionStatisticStatus.WRONG_PASSWORD

        eventListeners.filterIsInstance<RdaIncomingChangeState>().forEach {
            it.onRdaConnectionAttemptsEnded(dialogId)
        }
    }

    suspend fun setRdaConnectionAttemptsRefresh(
        recipientId: String,
        supportLineId: String
    ) {
        val dialogId = recipientId + supportLineId
        // Unlike the other two setters, this leaves the stored session status unchanged.
        eventListeners.filterIsInstance<RdaIncomingChangeState>().forEach {
            it.onRdaConnectionAttemptsRefresh(dialogId)
        }
    }

}
