package com.fenteno.desktop.domain.service.performance

interface IFunctionCallMonitor {
    /**
     * This is read on every call, so a change applies from the next registerCall.
     */
    var timeWindowMs: Long
    var anomalyThreshold: Int // порог для логирования аномалии
    /**
     * When false, anomalies are still tracked and throttled but not logged.
     */
    var logEnabled: Boolean

    /**
     * Регистрирует вызов функции с указанным именем
     */
    fun registerCall(functionName: String)

    /**
     * Возвращает текущую статистику для указанной функции
     */
    fun getStats(functionName: String): String?

    /**
     * Возвращает текущую частоту вызовов в секунду для функции
     */
    fun getCallsPerSecond(functionName: String): Double

    /**
     * Сбрасывает всю статистику
     */
    fun clear()

    /**
     * Вывод статистики всех функций
     */
    fun printStats()
}
