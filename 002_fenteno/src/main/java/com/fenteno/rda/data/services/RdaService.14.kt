package com.fenteno.rda.data.services

import com.fenteno.rda.data.events.RdaControlRemoteModule
import com.fenteno.rda.data.events.RdaDialogEventListener
import com.fenteno.rda.data.events.RdaEventListener
import com.fenteno.rda.data.events.RdaMessageFromPipeEventListener
import com.fenteno.rda.interfaces.AnswerInterlocutor
import com.fenteno.rda.interfaces.ControlRdaWindow
import com.fenteno.rda.interfaces.RdaSessionStatisticsCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class RdaService : CoroutineScope,
    RdaMessageFromPipeEventListener,
    RdaSessionStatisticsCallback {

    private val aspiaRemoteAccess = AspiaRemoteAccess()

    private val eventListeners = ArrayList<RdaEventListener>()

    /**
     * Хранит список подключений
     */
    private lateinit var rdaSessions: HashMap<String, RdaSession>

    private lateinit var currentUserId: String

    private var haveAnotherSessions = false

    /**
     * Закрывает активити Rda после закрытия всех сессий
     */
    private suspend fun closeFragment(rdaConnectId: String, closeRdaModule: Boolean) {
        // Windows close only when the caller asks and no other session remains.
        if (!haveAnotherSessions && closeRdaModule) {
            withContext(coroutineContext) {
                eventListeners.filterIsInstance<ControlRdaWindow>()
                    .forEachIndexed { index, listener ->
                        listener.closeRdaFragment(rdaConnectId)
                    }
            }
        }
    }

    fun addRdaEventListener(listener: RdaEventListener) {
        // The duplicate check covers only the local list. Qualifying listeners are passed to
        // aspiaRemoteAccess on every call.
        if (!eventListeners.contains(listener)) {
            eventListeners.add(listener)
        }

        // Only ControlRdaWindow and AnswerInterlocutor listeners are forwarded to
        // aspiaRemoteAccess.
        if (listener is ControlRdaWindow || listener is AnswerInterlocutor) {
            aspiaRemoteAccess.addRdaEventListener(listener)
        }
    }

    fun removeRdaEventListener(listener: RdaEventListener) {
        eventListeners.remove(listener)

        if (listener is ControlRdaWindow || listener is AnswerInterlocutor) {
            aspiaRemoteAccess.removeRdaEventListener(listener)
        }
    }

    private fun updateRdaConnectState(rdaConnectId: String) {
        // Reading rdaSessions before it is assigned throws UninitializedPropertyAccessException.
        rdaSessions.forEach {
            // Every session with this id is marked connected, not only the first.
            if (it.value.rdaSessionId == rdaConnectId)
                it.value.setConnected(true)
        }
    }

    fun setUserId(userId: String) {
        currentUserId = userId
    }

    private fun getRecipientIdAndSupportLineId(dialogId: String) : Pair<String, String> {
        // Splits the id into two equal halves, the second taking the extra character on odd
        // length: "abcd1234" gives "abcd" and "1234", and "abc" gives "a" and "bc".
        val half = dialogId.length / 2
        val recipientId = dialogId.substring(0, half)
        val supportLineId = dialogId.substring(half)

        return Pair(recipientId, supportLineId)
    }

    /**
     * Инициирует событие открытия нового диалогового окна rda
     */
    private suspend fun showRdaOutgoingDialog(recipientId: String, supportLineId: String, exceedLimit: Boolean) {
        // The limit handling runs before the session lookup, so it happens even when the session
        // is missing.
        if (exceedLimit) {
            delay(50)
            exceedLimit()
        }

        // Sessions are keyed by recipientId + supportLineId. With no such session, no listener is
        // notified, but exceedLimit() has already run.
        val rdaType = rdaSessions[recipientId + supportLineId]?.rdaType ?: return

        eventListeners.filterIsInstance<RdaControlRemoteModule>()
            .forEachIndexed { index, listener ->
                listener.showRdaOutgoingDialogModule(
                    recipientId = recipientId,
                    supportLineId = supportLineId,
                    connectionType = rdaType
                )
            }

        eventListeners.filterIsInstance<RdaDialogEventListener>()
            .forEachIndexed { index, listener ->
                listener.showRdaOutgoingDialog(
                    recipientId = recipientId,
                    supportLineId = supportLineId,
                )
            }
    }

    /**
     * Инициирует событие открытия нового диалогового окна rda Подключение по коду
     */
    private suspend fun showRdaOutgoingByCodeDialog(code: String, customNameHost: String, currentUserCode: String) {
        eventListeners.filterIsInstance<RdaControlRemoteModule>()
            .forEachIndexed { index, listener ->
                listener.showRdaOutgoingByCodeDialogModule()
            }

        eventListeners.filterIsInstance<RdaDialogEventListener>()
            .forEachIndexed { index, listener ->
                listener.showRdaOutgoingByCodeDialog(code, customNameHost, currentUserCode)
            }
    }

    /**
     * Инициирует событие закрытия диалогового окна rda и удаляет сессию из списка
     */
    suspend fun removeRdaSession(dialogId: String) {
        closeRdaOutgoingDialog(dialogId)
        removeSessionFromList(dialogId)
    }
}
