/*
 * Declares the interval, threshold and window values, an operating-system bean, a list of
 * long-double pairs and a thread-logging call.
 */
package com.fenteno.desktop.domain.service.performance

import com.sun.management.OperatingSystemMXBean
import java.util.LinkedList

interface ICpuLoadMonitor {
    val checkIntervalMs: Long
    val threshold: Double
    val warningWindowMs: Long

    val osBean: OperatingSystemMXBean

    val cpuLoadHistory: LinkedList<Pair<Long, Double>>

    fun logThreads()
}
