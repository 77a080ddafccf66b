package com.fenteno.desktop.domain.service.performance

import java.lang.management.MemoryMXBean
import java.lang.management.MemoryPoolMXBean

interface IMemoryLoadMonitor {

    val memoryMXBean: MemoryMXBean
    /**
     * There is one bean per memory pool, giving usage per region beyond the totals from
     * memoryMXBean.
     */
    val memoryPoolMXBeans: List<MemoryPoolMXBean>

    val MEMORY_USAGE_THRESHOLD_PERCENT: Double // Порог загрузки памяти для снимка
    var dumpCount: Int // Счетчик сделанных дампов
    val DUMP_COUNT_LIMIT: Int // Лимит на количество дампов

    val HOTSPOT_BEAN_NAME: String

    fun logMemoryUsage()
    fun analyzeGCPatterns()
    fun dumpHeap(fileName: String, live: Boolean = true)
}
