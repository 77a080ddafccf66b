package com.fenteno.desktop.domain.service.performance

import com.fenteno.desktop.logger.ILogService
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import kotlin.math.max

/**
 * Сервис для мониторинга вызовов различных функций за определенный промежуток времени
 * и логирования аномальной активности, когда количество вызовов превышает заданный порог.
 */
class FunctionCallMonitor @Inject constructor(
    private val logService: ILogService
) : IFunctionCallMonitor {

    val tag = "FunctionCallMonitor"

    // Настройки по умолчанию
    override var timeWindowMs = 5_000L // 5 секунд
    override var anomalyThreshold = 10000 // порог для логирования аномалии
    override var logEnabled = true

    // Хранилище данных о вызовах функций
    private val statsMap = ConcurrentHashMap<String, FunctionStats>()

    // Время последней очистки устаревших данных
    private var lastCleanupTime = System.currentTimeMillis()
    private val cleanupIntervalMs = 30_000L // 30 секунд

    /**
     * Регистрирует вызов функции с указанным именем
     */
    override fun registerCall(functionName: String) {
        val now = System.currentTimeMillis()

        // Периодически очищаем устаревшие данные
        if (now - lastCleanupTime > cleanupIntervalMs) {
            // Cleanup runs only from registerCall, at most once per cleanupIntervalMs. With no
            // calls, stale entries stay in the map.
            cleanupOldData(now)
            lastCleanupTime = now
        }

        // On a ConcurrentHashMap, getOrPut keeps an existing entry, so concurrent callers share
        // and lock the same FunctionStats.
        val stats = statsMap.getOrPut(functionName) { FunctionStats(functionName) }

        synchronized(stats) {
            // Добавляем текущее время в список вызовов
            stats.callTimes.add(now)

            // Удаляем вызовы, выходящие за границы временного окна
            val cutoffTime = now - timeWindowMs
            // With a 5000 ms window, a call at 12000 drops every time below 7000, so the list
            // holds only the current window.
            stats.callTimes.removeAll { it < cutoffTime }

            // Проверяем, превысило ли количество вызовов пороговое значение
            if (stats.callTimes.size >= anomalyThreshold) {
                // Логируем аномалию, если прошло достаточно времени с последнего лога
                // или если это первый лог для данной функции
                if (now - stats.lastLogged > timeWindowMs) {
                    if (logEnabled) {
                        logService.error(tag, "ABNORMAL ACTIVITY: " +
                                "Function '$functionName' called ${stats.callTimes.size} times " +
                                "in ${timeWindowMs}ms")
                    }
                    // This is set even when logging is off. Each function reports at most once per
                    // window, and a lastLogged of 0 lets the first anomaly through.
                    stats.lastLogged = now
                }
            }
        }
    }

    /**
     * Возвращает текущую статистику для указанной функции
     */
    override fun getStats(functionName: String): String? {
        val stats = statsMap[functionName] ?: return null
        synchronized(stats) {
            return "Stats for $functionName: ${stats.callTimes} ${stats.lastLogged}"
        }
    }

    /**
     * Возвращает текущую частоту вызовов в секунду для функции
     */
    override fun getCallsPerSecond(functionName: String): Double {
        val stats = statsMap[functionName] ?: return 0.0
        synchronized(stats) {
            if (stats.callTimes.isEmpty()) return 0.0

            // Threads take now before the lock, so list order need not match time order. That is
            // why min and max are used.
            val oldest = stats.callTimes.minOrNull() ?: return 0.0
            val newest = stats.callTimes.maxOrNull() ?: return 0.0
            val timeSpan = max(1L, newest - oldest) // не менее 1мс

            // Three calls spanning 500 ms give 6.0. A single call gets the 1 ms floor and gives
            // 1000.0.
            return (stats.callTimes.size.toDouble() / (timeSpan / 1000.0))
        }
    }

    /**
     * Сбрасывает всю статистику
     */
    override fun clear() {
        statsMap.clear()
    }

    private fun cleanupOldData(currentTime: Long) {
        val cutoffTime = currentTime - timeWindowMs

        val iterator = statsMap.entries.iterator()
        while (iterator.hasNext()) {
            val stats = iterator.next().value
            synchronized(stats) {
                stats.callTimes.removeAll { it < cutoffTime }

                // Удаляем функции, которые не вызывались длительное время
                if (stats.callTimes.isEmpty() && (currentTime - (stats.lastLogged + timeWindowMs)) > cleanupIntervalMs) {
                    // An entry is dropped once empty and more than cleanupIntervalMs past
                    // lastLogged + timeWindowMs. If logged at 100000, it survives until after
                    // 135000.
                    iterator.remove()
                }
            }
        }
    }

    /**
     * Вывод статистики всех функций
     */
    override fun printStats() {
        if (!logEnabled) return

        println("\n=== СТАТИСТИКА ВЫЗОВОВ ФУНКЦИЙ ===")
        statsMap.forEach { (name, stats) ->
            synchronized(stats) {
                // This is reentrant, because getCallsPerSecond locks the same stats again.
                val callsPerSecond = getCallsPerSecond(name)
                println("$name: ${stats.callTimes.size} вызовов за ${timeWindowMs}мс " +
                        "(${String.format("%.2f", callsPerSecond)}/сек)")
            }
        }
        println("=================================\n")
    }

    /**
     * Класс для хранения статистики по конкретной функции
     */
    private data class FunctionStats(
        val name: String,
        val callTimes: MutableList<Long> = mutableListOf(),
        var lastLogged: Long = 0
    )
}
