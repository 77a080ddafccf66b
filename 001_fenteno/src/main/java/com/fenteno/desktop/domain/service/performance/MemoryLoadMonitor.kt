/*
 * Watches JVM heap use on a timer and writes diagnostics to the log service. Construction
 * registers the instance with the application event service, and each timer period event runs
 * logMemoryUsage. Only when heap use passes the threshold does it list large pools, add advice for
 * Old Gen, Eden and Metaspace, and call analyzeGCPatterns. dumpHeap is separate: it writes a
 * HotSpot heap dump and counts calls in dumpCount against DUMP_COUNT_LIMIT.
 */
package com.fenteno.desktop.domain.service.performance

import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService
import com.fenteno.desktop.domain.service.eventmanager.interfaces.ITimerPeriodIntervalEventListener
import com.fenteno.desktop.logger.ILogService
import com.sun.management.HotSpotDiagnosticMXBean
import java.io.File
import java.lang.management.ManagementFactory
import java.lang.management.MemoryMXBean
import java.lang.management.MemoryPoolMXBean
import javax.inject.Inject
import javax.management.MBeanServer

class MemoryLoadMonitor @Inject constructor(
    private val logService: ILogService,
    appEventService: IApplicationEventService
) : IMemoryLoadMonitor, ITimerPeriodIntervalEventListener {

    override val memoryMXBean: MemoryMXBean = ManagementFactory.getMemoryMXBean()
    override val memoryPoolMXBeans: List<MemoryPoolMXBean> = ManagementFactory.getMemoryPoolMXBeans()

    override val MEMORY_USAGE_THRESHOLD_PERCENT = 80.0 // Порог использования памяти для предупреждений

    override val HOTSPOT_BEAN_NAME: String = "com.sun.management:type=HotSpotDiagnostic"
    override val DUMP_COUNT_LIMIT: Int = 3
    override var dumpCount: Int = 0

    init {
        appEventService.addEventListener(this)
    }

    override fun dumpHeap(fileName: String, live: Boolean) {
        // The check runs before the increment, so dumps go through while dumpCount is 0 to 2. That
        // allows three dumps in total.
        if (dumpCount >= DUMP_COUNT_LIMIT) return
        dumpCount++

        val server: MBeanServer = ManagementFactory.getPlatformMBeanServer()

        // A proxy to the diagnostic bean is built from the bean name on every call rather than
        // kept in a field.
        val hotspotMBean: HotSpotDiagnosticMXBean = ManagementFactory.newPlatformMXBeanProxy(
            server,
            HOTSPOT_BEAN_NAME,
            HotSpotDiagnosticMXBean::class.java
        )

        // With live true only reachable objects are dumped, and a relative fileName is resolved
        // against the working directory first.
        hotspotMBean.dumpHeap(File(fileName).absolutePath, live)
    }

    override fun logMemoryUsage() {
        val heapUsage = memoryMXBean.heapMemoryUsage
        val usedMB = heapUsage.used.toDouble() / 1024 / 1024
        val maxMB = heapUsage.max.toDouble() / 1024 / 1024
        // Example: 850 MB used of a 1000 MB maximum gives 85%, above the 80% threshold, so the
        // report below is built; at 70% nothing is logged.
        val usagePercent = (usedMB / maxMB) * 100

        val issues = mutableListOf<String>()

        if (usagePercent > MEMORY_USAGE_THRESHOLD_PERCENT) {
            var logString = "WARNING: Heap usage ${String.format("%.2f", usagePercent)}% (${String.format("%.2f", usedMB)}/${String.format("%.2f", maxMB)} MB)"

            // Дополнительные детали для диагностики
            memoryPoolMXBeans.forEach { pool ->
                val usage = pool.usage
                val poolUsedMB = usage.used.toDouble() / 1024 / 1024
                // A pool max of zero or below is treated as unlimited: its percent becomes 0 and
                // the log shows the unlimited label.
                val poolMaxMB = if (usage.max > 0) usage.max.toDouble() / 1024 / 1024 else 0.0
                // One branch is a Double and the other an Int, so the value is a Number, and later
                // comparisons go through toFloat().
                val poolUsagePercent = if (poolMaxMB > 0) (poolUsedMB / poolMaxMB) * 100 else 0

                val name = pool.name
                val shouldLogPool = poolUsedMB > 10 // Логируем только пулы больше 10 МБ

                if (shouldLogPool) {
                    logString += "\n  Pool: $name, Used: ${String.format("%.2f", poolUsedMB)} MB, Max: ${if (poolMaxMB > 0) String.format("%.1f", poolMaxMB) else "не ограничен"} MB, Load: ${String.format("%.0f", poolUsagePercent.toFloat())}%"
                }

                // ===== АНАЛИЗ СТАРОЙ ГЕНЕРАЦИИ =====
                if (name.contains("Old Gen") && poolUsagePercent.toFloat() > 90) {
                    issues.add("Старые объекты занимают ${String.format("%.0f", poolUsagePercent)}% Old Generation")
                    issues.add("Рекомендация: проверьте кэши, сессии, статические коллекции")
                    // This skips only the remaining checks for this pool, so a pool flagged here
                    // is not also tested by the Eden or Metaspace rules.
                    return@forEach
                }

                // ===== АНАЛИЗ MINOR GC =====
                if (name.contains("Eden") && poolUsedMB > 200) {
                    // Unlike the other two rules, Eden is judged by absolute megabytes used, not
                    // by fill percent.
                    issues.add("Eden переполнен: ${String.format("%.1f", poolUsedMB)} MB")
                    issues.add("Рекомендация: увеличьте размер Eden или оптимизируйте создание временных объектов")
                    return@forEach
                }

                // ===== АНАЛИЗ METASPACE =====
                if (name.contains("Metaspace") && poolUsagePercent.toFloat() > 85) {
                    issues.add("Metaspace заполнен на ${String.format("%.0f", poolUsagePercent)}%")
                    issues.add("Рекомендация: увеличьте -XX:MaxMetaspaceSize или проверьте утечку ClassLoader'ов")
                }
            }

            // The pool report is logged first; any issues follow as a second warning joined with a
            // newline-dash separator.
            logService.warning(this@MemoryLoadMonitor.javaClass.simpleName, logString)

            // ===== ВЫВОДИМ РЕКОМЕНДАЦИИ ПОСЛЕ ЛОГА С ПАМЯТЬЮ =====
            if (issues.isNotEmpty()) {
                logService.warning(this@MemoryLoadMonitor.javaClass.simpleName, "⚠️ ВЫЯВЛЕНЫ ПРОБЛЕМЫ: ${issues.joinToString("\n - ")}")
            }

            // Анализируем GC паттерны
            analyzeGCPatterns()
        }
    }

    override fun analyzeGCPatterns() {
        var logString = ""
        val gcBeans = ManagementFactory.getGarbageCollectorMXBeans()
        var youngGCCount = 0
        var oldGCCount = 0

        gcBeans.forEach { gcBean ->
            val name = gcBean.name
            // The first matching branch wins, so a name matching both patterns counts as young;
            // names matching neither are skipped.
            when {
                name.contains("Young") || name.contains("Scavenge") -> {
                    youngGCCount += gcBean.collectionCount.toInt()
                    logString += "\nМолодые GC (${gcBean.name}): ${gcBean.collectionCount} раз"
                }
                name.contains("Old") || name.contains("MarkSweep") -> {
                    oldGCCount += gcBean.collectionCount.toInt()
                    logString += "\nСтарые GC (${gcBean.name}): ${gcBean.collectionCount} раз"
                }
            }
        }

        // With no old collections there is no ratio, which avoids dividing by zero.
        val gcRatio = if (oldGCCount > 0) youngGCCount.toDouble() / oldGCCount else null
        gcRatio?.let { ratio ->
            logString += "\nСоотношение Young/Old GC: ${String.format("%.1f", ratio)}:1"

            // Example: 500 young and 4 old give 125.0, reported as normal; 50 young and 12 old
            // give about 4.2, reported as a problem; ratios from 10 to 100 add only the ratio
            // line.
            if (ratio > 100) {
                logString += "\n✅ Норма: много короткоживущих объектов"
            } else if (ratio < 10 && oldGCCount > 10) {
                logString += "\n⚠️ ПРОБЛЕМА: слишком много полных сборок мусора"
                logString += "\n   Объекты слишком быстро попадают в Old Generation"
            }
        }

        // If no collector matched, nothing is logged; otherwise the result goes out at debug
        // level, unlike the warnings above.
        if (logString.isNotEmpty()) {
            logService.debug(this@MemoryLoadMonitor.javaClass.simpleName, "=== АНАЛИЗ СБОРКИ МУСОРА ===$logString")
        }
    }

    override fun onTimerPeriodIntervalEvent() {
        this.logMemoryUsage()
    }
}
