package com.fenteno.rda.core.data.services

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.logger.ILogService
import com.fenteno.rda.core.data.enums.InfoAboutUser
import com.fenteno.rda.core.data.enums.RdaType
import com.fenteno.rda.core.data.enums.connection.ConnectionState
import com.fenteno.rda.core.data.enums.connection.NetworkError
import com.fenteno.rda.core.data.events.RdaControlRemoteModule
import com.fenteno.rda.core.data.events.RdaEventListener
import com.fenteno.rda.core.data.events.RdaStageShow
import com.fenteno.rda.core.data.interfaces.RdaSessionStatisticsCallback
import com.fenteno.rda.core.data.services.model.PasswordAttemptsModel
import com.fenteno.rda.core.data.services.model.RdaSession
import com.fenteno.rda.core.data.services.timers.WrongPasswordAttemptsManager
import com.fenteno.rda.entities.AgentRDAEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * Keeps RDA sessions keyed by dialog id and forwards session data to the registered event
 * listeners. Sends to the update channel run as coroutines in this scope.
 */
class RdaService(
    private val context: IApplicationContext,
    private val logger: ILogService,
): CoroutineScope, RdaEventListener, RdaSessionStatisticsCallback {

    companion object {
        const val TAG: String = "RdaService"

        /**
         * Appended to a recipient id in updateHostUserInfo to build the dialog id of that session.
         */
        const val EMPTY_GUID: String = "00000000-0000-0000-0000-000000000000"
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //region Каналы подключения

    /**
     * Канал ожидания изменения информации о получателе
     * Принимает:
     * first - ид диалога
     * second - обновленная информация
     */
    private lateinit var updateInfoChannel: Channel<Pair<String, InfoAboutUser>>

    /**
     * Слушатели событий RDA
     */
    internal val eventListeners: ArrayList<RdaEventListener> = ArrayList()

    //endregion Каналы подключения
    ////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Мапа активных сессий
     * ид диалога - сессия
     */
    internal var rdaSessions: HashMap<String/*dialogId*/, RdaSession> = hashMapOf<String, RdaSession>()

    /**
     * Менеджер попыток неправильного ввода пароля
     */
    private val wrongPasswordAttemptsManager: WrongPasswordAttemptsManager = WrongPasswordAttemptsManager()

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //region Данные с бд

    /**
     * Установка информации о получателе в сессию
     */
    fun setInfoRecipient(dialogId: String, recipientInfo: InfoAboutUser) {
        // Получаем сессию
        val session: RdaSession? = rdaSessions[dialogId]
        // Если сессия есть
        if (session != null) {
            // устанавливаем данный по ней
            session.recipientInfo.assign(recipientInfo)
            // обновляем данные в модели
            session.recipientInfo.byCode = session.rdaType == RdaType.BY_CODE
            // These fields are set after assign, so the session's own values replace whatever
            // recipientInfo carried. The OS is always taken from the local context.
            session.recipientInfo.code = session.machineCodeHost
            session.recipientInfo.customName = session.customNameHost
            session.recipientInfo.os = context.os
        }
    }

    /**
     * Установка информации о текущем пользователе в сессию
     */
    fun setInfoCurrentUser(dialogId: String, currentUserInfo: InfoAboutUser) {
        // устанавливаем данный по ней
        currentUserInfo.os = context.os
        // Получаем сессию
        val session: RdaSession? = rdaSessions[dialogId]
        // Если сессия есть
        if (session != null) {
            // устанавливаем данный по ней
            session.currentUserInfo?.assign(currentUserInfo)
        }
    }

    /**
     * Обновление информации о получателе
     */
    private suspend fun updateInfoRecipient(dialogId: String, recipientInfo: InfoAboutUser) {
        setInfoRecipient(dialogId = dialogId, recipientInfo = recipientInfo)
        // Sent after the session is updated, so whoever reads the channel sees the session already
        // holding the new data. The send waits while the channel buffer is full.
        updateInfoChannel.send(
            Pair(
                dialogId,
                recipientInfo
            )
        )
    }

    /**
     * Инициализация канала
     */
    fun initChangeRecipientInfoChannel(updateInfoChannel: Channel<Pair<String, InfoAboutUser>>) {
        this.updateInfoChannel = updateInfoChannel
    }

    /**
     * Обновление информации о хосте в сессии.
     */
    fun updateHostUserInfo(recipientId: String, hostUserInfo: AgentRDAEntity) {
        // Example: a 36-character recipient id plus this 36-character suffix gives a 72-character
        // dialog id. Splitting at half its length returns the same recipient id only when the
        // recipient id is also 36 characters.
        val dialogId = recipientId.plus(EMPTY_GUID)
        // If there is no recipient info for this dialog, nothing is changed and nothing is sent to
        // the channel.
        val recipientInfo: InfoAboutUser = getRecipientInfo(dialogId) ?: return
        recipientInfo.name = hostUserInfo.name
        recipientInfo.surname = hostUserInfo.surname
        recipientInfo.lastName = hostUserInfo.lastName
        recipientInfo.departmentName = hostUserInfo.departmentName
        recipientInfo.counterpartName = hostUserInfo.counterpartName
        recipientInfo.post = hostUserInfo.post
        recipientInfo.avatarUrl = hostUserInfo.avatarUrl

        // The channel send suspends, so it runs in a coroutine and this method can stay
        // non-suspending. The channel must already be set by initChangeRecipientInfoChannel, or
        // reading the lateinit property throws.
        launch {
            updateInfoRecipient(
                dialogId = dialogId,
                recipientInfo = recipientInfo
            )
        }
    }

    /**
     * Отправка события о показе окна RDA
     */
    suspend fun showRdaStage(code: String) {
        // Only listeners that implement RdaStageShow are notified, one after another, each waiting
        // for the previous one to finish.
        eventListeners.filterIsInstance<RdaStageShow>().forEach { listener: RdaStageShow ->
            sendShowRdaStage(code, listener)
        }
    }

    /**
     * Обновление информации по к-ву ввода неправильных попыток пароля и времени
     */
    internal suspend fun updateWrongPasswordAttemptsCountAndTimeInCache(newItems: List<PasswordAttemptsModel>) {
        eventListeners.filterIsInstance<RdaControlRemoteModule>()
            .forEach { listener: RdaControlRemoteModule ->
                sendUpdateWrongPasswordAttempts(
                    newItems,
                    listener
                )
            }
    }

    /**
     * Установка в мапу к-ва неудачных попыток из БД
     */
    fun setConnectionAttemptsCountFromCache(itemsFromDb: List<PasswordAttemptsModel>) {
        logger.debug(
            TAG,
            "Set ${itemsFromDb.size} wrong password items to map from cache"
        )
        // The callbacks are passed as function references to this service's handlers.
        wrongPasswordAttemptsManager.set(
            list = itemsFromDb,
            attemptsCallback = ::attemptsCountCallback,
            timeoutCallback = ::attemptsTimeCallback
        )
    }

    /**
     * Очистка записей
     */
    fun clearWrongPasswordCountAttempts() {
        wrongPasswordAttemptsManager.clear()
    }

    /**
     * Получает код подключения и код поддержки из диалога
     */
    private fun getRecipientIdAndSupportLineId(dialogId: String): Pair<String, String> {
        // Integer division, so for an odd length the second part is one character longer. For
        // example, length 73 gives 36 and 37 characters.
        val recipientIdLength = (dialogId.length / 2)

        val recipientID = dialogId.substring(0, recipientIdLength)
        val supportLineId = dialogId.substring(recipientIdLength)

        return Pair(recipientID, supportLineId)
    }

    /**
     * Проверка, есть ли в списке сессий что-то кроме входящих сессий,
     * не считая сессии указанного диалога
     */
    private fun checkAnotherViewerSession(dialogId: String): Boolean {
        // Counts outgoing sessions other than the given dialog. An empty map gives false.
        var count = 0
        for (session in rdaSessions) {
            if (!session.value.incoming) {
                if (session.key != dialogId) {
                    count++
                }
            }
        }

        return count > 0
    }

    /**
     * Проверка, есть ли другие входящие сессии с иным ид сессии RDA
     */
    private fun checkAnotherHostSession(rdaSessionId: String): Boolean {
        // Counts only incoming sessions whose RDA session id differs from the given one.
        var count = 0
        for (session in rdaSessions) {
            if (session.value.incoming) {
                if (session.value.rdaSessionId != rdaSessionId) {
                    count++
                }
            }
        }

        return count > 0
    }

    private fun onConnectionStateChanged(
        sessionID: String,
        state: ConnectionState,
        networkError: NetworkError
    ) {
        // Any other state causes no action.
        when (state) {
            ConnectionState.CONNECTED -> serverConnectionConnected(sessionID)
            ConnectionState.DISCONNECTED -> serverConnectionDisconnected(sessionID)
            else -> {}
        }
    }

    //endregion Данные с бд
    ////////////////////////////////////////////////////////////////////////////////////////////////
}
