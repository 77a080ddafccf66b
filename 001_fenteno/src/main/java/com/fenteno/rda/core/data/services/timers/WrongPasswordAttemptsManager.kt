package com.fenteno.rda.core.data.services.timers

import com.fenteno.desktop.logger.ILogService
import com.fenteno.rda.core.data.services.model.PasswordAttemptsModel
import java.util.Timer
import java.util.concurrent.ConcurrentHashMap
import kotlin.concurrent.timer
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import org.joda.time.DateTime

/**
 * Менеджер для учёта неудачных ввода паролей
 */
class WrongPasswordAttemptsManager(
    private val logger: ILogService
) : CoroutineScope {

    /**
     * With SupervisorJob, a failed run does not cancel the scope, so later runs can still launch.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + SupervisorJob()

    private val bgDispatcher: CoroutineDispatcher = Dispatchers.Default

    @JvmField
    internal var wrongPasswordAttemptsCountAndTimeMap = ConcurrentHashMap<String, PasswordAttemptsModel>()

    private var connectionAttemptsErrorTimer: Timer? = null

    private var isConnectionAttemptsErrorTimerStart = false

    fun stopTimer() {
        isConnectionAttemptsErrorTimerStart = false
        connectionAttemptsErrorTimer?.let {
            it.cancel()
            it.purge()
        }
        connectionAttemptsErrorTimer = null
    }

    /**
     * Запуск таймера
     */
    private fun startTimer(
        onTimerExpired: suspend (passwordAttemptsModel: PasswordAttemptsModel) -> Unit,
        updateListWrongPasswordAttemptsCountAndTime: suspend (List<PasswordAttemptsModel>) -> Unit
    ) {
        isConnectionAttemptsErrorTimerStart = true
        // The first run is immediate, and later runs come every 3000 ms. Each run launches its own
        // coroutine on the default dispatcher.
        connectionAttemptsErrorTimer = timer(name = "connectionAttemptsErrorTimer", period = 3000) {
            launch(bgDispatcher) {
                val listToDelete = mutableSetOf<String>()
                wrongPasswordAttemptsCountAndTimeMap.forEach { (dialogId, passwordAttemptsModel) ->
                    passwordAttemptsModel.errorTime?.let {
                        // Integer division truncates. A gap of 119999 ms gives 119 seconds, which
                        // is not yet expired. Because the check runs every 3 seconds, an entry
                        // goes up to about 3 seconds after the 120-second mark.
                        val diff = DateTime.now().millis - it.millis
                        val seconds = diff / 1000
                        if (seconds >= WRONG_PASSWORD_ATTEMPTS_DEFAULT_TIME) {
                            logger.debug(
                                TAG,
                                "Time for dialog id = $dialogId with ended password attempts is end, refresh count"
                            )
                            onTimerExpired.invoke(passwordAttemptsModel)
                            listToDelete.add(dialogId)
                        }
                    }
                }
                // Keys are collected first and removed after the loop.
                listToDelete.forEach {
                    wrongPasswordAttemptsCountAndTimeMap.remove(it)
                }
                updateListWrongPasswordAttemptsCountAndTime.invoke(wrongPasswordAttemptsCountAndTimeMap.values.toList())
                // The timer stops itself once nothing is left to expire, meaning the map is empty
                // or no entry has an errorTime.
                if (wrongPasswordAttemptsCountAndTimeMap.isNotEmpty()) {
                    if (wrongPasswordAttemptsCountAndTimeMap.values.all { it.errorTime == null }) {
                        stopTimer()
                    }
                } else {
                    stopTimer()
                }
            }
        }
    }

    /**
     * Проверить, превышен ли лимит попыток ввода пароля
     */
    fun isLimitExceeded(dialogId: String): Boolean {
        val passwordAttemptsModel = wrongPasswordAttemptsCountAndTimeMap[dialogId]
        // An unknown dialogId is never treated as over the limit.
        return passwordAttemptsModel != null && passwordAttemptsModel.countAttempts >= WRONG_PASSWORD_ATTEMPTS_COUNT
    }

    /**
     * Обновляем таймер
     * Либо запускаем новый, либо перезапускаем существующий
     */
    fun refreshTimer(
        onTimerExpired: suspend (passwordAttemptsModel: PasswordAttemptsModel) -> Unit,
        updateListWrongPasswordAttemptsCountAndTime: suspend (List<PasswordAttemptsModel>) -> Unit
    ) {
        // Stopping first ensures only one timer is running afterwards.
        stopTimer()
        startTimer(onTimerExpired, updateListWrongPasswordAttemptsCountAndTime)
    }

    /**
     * Когда пользователь ввел неправильный пароль
     */
    fun invalidPassword(dialogId: String) {
        val passwordAttemptsModel = wrongPasswordAttemptsCountAndTimeMap[dialogId]
        if (passwordAttemptsModel != null) {
            // The window restarts only when the count is exactly 9, before the increment. That is
            // the failure that reaches the limit of 10, so the lockout lasts its full time from it.
            // Later failures keep counting but leave errorTime unchanged.
            if (passwordAttemptsModel.countAttempts == WRONG_PASSWORD_ATTEMPTS_COUNT - 1) {
                passwordAttemptsModel.errorTime = DateTime.now()
            }
            passwordAttemptsModel.countAttempts++
        } else {
            // A new entry stores the time of the first failure. The timer drops it 120 seconds
            // after that unless errorTime is reset first.
            wrongPasswordAttemptsCountAndTimeMap[dialogId] =
                PasswordAttemptsModel(dialogId, DateTime.now(), 1)
        }
    }

    /**
     * Получить число попыток для того или иного диалога
     *
     * @param dialogId ID того или иного диалога
     *
     * @return получить число попыток для диалога, ключ которого в мапе равен значению параметра dialogId
     */
    fun getCountAttempts(dialogId: String): Int? {
        val passwordAttemptsModel = wrongPasswordAttemptsCountAndTimeMap[dialogId]
        return passwordAttemptsModel?.countAttempts
    }

    /**
     * Удалить элемент из мапы
     * @param dialogId ID того или иного диалога, по которому надо удалить нужный диалог в мапе
     */
    fun remove(dialogId: String) {
        wrongPasswordAttemptsCountAndTimeMap.remove(dialogId)
    }

    /**
     * Метод для добавления элементов в мапу.
     *
     * @param items новый список
     * @param onTimerExpired лямбда, вызываемая, когда время таймера вышло
     * @param updateListWrongPasswordAttemptsCountAndTime лямбда, вызываемая для обновления списка
     */
    fun set(
        items: List<PasswordAttemptsModel>,
        onTimerExpired: suspend (passwordAttemptsModel: PasswordAttemptsModel) -> Unit,
        updateListWrongPasswordAttemptsCountAndTime: suspend (List<PasswordAttemptsModel>) -> Unit
    ) {
        if (isConnectionAttemptsErrorTimerStart) {
            stopTimer()
        }
        // This merges into the existing map. An item with an existing dialogId replaces that
        // entry, and other entries stay.
        items.forEach { item ->
            wrongPasswordAttemptsCountAndTimeMap[item.dialogId] = item
        }
        if (wrongPasswordAttemptsCountAndTimeMap.isNotEmpty()) {
            startTimer(onTimerExpired, updateListWrongPasswordAttemptsCountAndTime)
        }
    }

    /**
     * Очистить мапу
     */
    fun clear() {
        if (isConnectionAttemptsErrorTimerStart) {
            stopTimer()
        }
        wrongPasswordAttemptsCountAndTimeMap.clear()
    }

    companion object {
        private const val TAG = "WrongPasswordAttemptsManager"
        /**
         * Время в секундах, на которое блокируется вход в диалог
         * после превышения лимита попыток ввода пароля
         */
        const val WRONG_PASSWORD_ATTEMPTS_DEFAULT_TIME = 120
        /**
         * Число неудачных попыток ввода пароля, после которого будет заблокирован вход в диалог
         * на WRONG_PASSWORD_ATTEMPTS_DEFAULT_TIME времени
         */
        const val WRONG_PASSWORD_ATTEMPTS_COUNT = 10
    }
}
