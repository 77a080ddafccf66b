package com.fenteno.rda.data.services

import com.fenteno.rda.data.enums.RdaQueryType
import com.fenteno.rda.data.enums.RdaType
import com.fenteno.rda.data.enums.rms.RdaSessionStatisticStatus
import com.fenteno.rda.data.events.RdaAcceptIncomingRda
import com.fenteno.rda.data.events.RdaControlRemoteModule
import com.fenteno.rda.data.events.RdaDialogEventListener
import com.fenteno.rda.data.events.RdaEventListener
import com.fenteno.rda.data.events.RdaMessageFromPipeEventListener
import com.fenteno.rda.data.events.RdaSessionStateChange
import com.fenteno.rda.data.models.Rda
import com.fenteno.rda.interfaces.RdaSessionStatisticsCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Представляет сервис для управления сеансами удаленного доступа.
 * Этот класс ответственен за инициализацию и управление аутентификацией, сеансами и событиями.
 */
class RdaService: CoroutineScope, RdaMessageFromPipeEventListener, RdaSessionStatisticsCallback {

    /**
     * Events go out by interface through filterIsInstance, so a listener implementing several
     * interfaces receives every matching event.
     */
    val eventListeners = ArrayList<RdaEventListener>()
    private var rdaSessions = HashMap<String, RdaSession>()

    /**
     * Milliseconds, since delay() takes a Long in ms; 50 gives a 50 ms pause.
     */
    private val OUTGOING_PASSWORD_DELAY = 50

    suspend fun acceptIncoming(rdaSessionId: String) =
        eventListeners
            .filterIsInstance<RdaAcceptIncomingRda>()
            .forEach { listener -> listener.acceptIncoming(rdaSessionId) }

    /**
     * Инициализирует RD&A с указанными параметрами.
     *
     * @param rdaType - Тип того, кто подключается
     * @param rdaQueryType - Кто инициировал вызов
     * @param recipientId - Идентификатор получателя вызова
     * @param supportLineId - Идентификатор группы
     */
    suspend fun initRdaPassword(
        rdaType: RdaType,
        rdaQueryType: RdaQueryType,
        recipientId: String,
        supportLineId: String,
        timeLeftInSeconds: Long,
        rda: Rda,
    ) {

        // Remaining time is updated before the session is set up, so it changes even if no session
        // ends up under this key.
        updateRdaRemainingTime(timeLeftInSeconds);

        // The key must match the one built in showOutgoingPasswordDialog; recipient "r1" with line
        // "s2" gives "r1s2".
        val rdaSessionId = recipientId + supportLineId

        initRdaOutgoingSession(
            rdaSessionId,
            rdaType,
            rdaQueryType,
            recipientId,
            supportLineId,
            rda
        )

        // If no session or Rda is registered under the key, no start message is sent, yet the
        // state listeners below are still notified.
        val currentRdaSession = rdaSessions[rdaSessionId]
        currentRdaSession?.rda?.sendRdaStartMessage()

        eventListeners
            .filterIsInstance<RdaSessionStateChange>()
            .forEach { listener -> listener.rdaSessionStateChanged() }
    }


    /**
     * Отображает пароль в диалоге при инициализации удалённого доступа.
     */
    private suspend fun showOutgoingPasswordDialog(
        recipientId: String,
        supportLineId: String,
        userRdaPassword: String,
        exceedLimit: Boolean
    ) {
        // Проверка достижения лимита кодов.
        if (exceedLimit) {
            // Короткая пауза перед обработкой превышения лимита.
            delay(OUTGOING_PASSWORD_DELAY.toLong())
            exceedLimit()
        }

        // Ключ сессии диалога.
        val rdaSessionId = recipientId + supportLineId

        // Without a session for this key nothing else runs, though exceedLimit() may already have
        // run above.
        val rdaType = rdaSessions[rdaSessionId]?.rdaType ?: return

        // Посылает событие всем слушателям.
        eventListeners
            .filterIsInstance<RdaControlRemoteModule>()
            .forEach { listener ->
                with(listener) {
                    notifyRemoteModuleControl(recipientId, supportLineId, rdaType)
                }
            }

        // Итерация по всем слушателям событий диалога.
        if (!userRdaPassword.isEmpty()) {
            // The password is applied before the dialog listeners show it.
            startByPassword(userRdaPassword, rdaSessionId)
            eventListeners
                .filterIsInstance<RdaDialogEventListener>()
                .forEach { listener -> listener.showPasswordDialog(rdaSessionId) }
        } else {
            // An empty password closes the dialog instead of showing it.
            eventListeners
                .filterIsInstance<RdaDialogEventListener>()
                .forEach { listener -> listener.disposePasswordDialog(rdaSessionId) }
        }
    }

    /**
     * Закрывает диалоговое окно пароля для указанной сессии.
     * @param dialogId - Идентификатор сессии, для которой закрывается диалог пароля.
     * @param sendRdaBadCancelledMessage - Флаг указывающий, нужно ли отправлять сообщение об отмене сессии.
     * @param closeRemoteAccess - Флаг указывающий, нужно ли закрывать доступ к удаленному управлению.
     */
    suspend fun closeRdaPasswordDialog(
        dialogId: String,
        sendRdaBadCancelledMessage: Boolean = true,
        closeRemoteAccess: Boolean = true
    ) {
        // Выбор сессии по ее идентификатору.
        val curRdaSession = rdaSessions[dialogId]

        // Если сессия найдена, устанавливаем статус отмены и при необходимости отправляем сообщение об отмене сессии.
        if (curRdaSession != null) {
            // The status is set before the cancel message is sent.
            checkAndSetCanceledStatus(dialogId, RdaSessionStatisticStatus.CANCELED)

            if (sendRdaBadCancelledMessage) {
                curRdaSession.rda?.sendRdaBadCancelledMessage(curRdaSession.rdaSessionId)
            }
        }

        // Удаление сессии из списка сессий.
        removeSessionFromList(dialogId, closeRemoteAccess)
        // Removal and stopping the viewer happen even when no session was found for dialogId.
        stopViewer(dialogId)
    }

}
