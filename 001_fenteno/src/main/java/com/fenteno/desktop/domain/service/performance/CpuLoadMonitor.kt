/*
 * Samples this process's CPU load on each timer event and keeps a sliding window of timestamped
 * samples. When every sample in the window is above the threshold, it logs a warning, dumps the
 * runnable threads' stacks and starts a JFR recording. The history list is shared state: the timer
 * handler appends to it and trims it, and logThreads empties it, so a new window must fill before
 * the next warning. The recording is set up once at construction, and stopCpuRecording dumps and
 * closes it.
 */
package com.fenteno.desktop.domain.service.performance

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService
import com.fenteno.desktop.domain.service.eventmanager.interfaces.ITimerPeriodIntervalEventListener
import com.fenteno.desktop.logger.ILogService
import com.sun.management.OperatingSystemMXBean
import java.io.IOException
import java.lang.management.ManagementFactory
import java.nio.file.Paths
import java.util.LinkedList
import javax.inject.Inject
import jdk.jfr.Configuration
import jdk.jfr.Recording
import jdk.jfr.RecordingState

/**
 * The listener is registered only when the context enables CPU monitoring, but the recording
 * object is built either way.
 */
class CpuLoadMonitor @Inject constructor(
    private val context: IApplicationContext,
    private val logService: ILogService,
    appEventService: IApplicationEventService
) : ICpuLoadMonitor, ITimerPeriodIntervalEventListener {

    /**
     * A percentage, compared against processCpuLoad scaled to 0–100.
     */
    override val threshold: Double = 15.0
    override val checkIntervalMs = 1500L
    override val warningWindowMs = 60_000L
    override val osBean = ManagementFactory.getOperatingSystemMXBean() as com.sun.management.OperatingSystemMXBean
    /**
     * Pairs of (epoch millis, load percent), oldest first; samples are appended at the tail and
     * trimmed from the head.
     */
    override val cpuLoadHistory = LinkedList<Pair<Long, Double>>()
    private var jfrRecording: Recording

    init {

        // "profile" is one of the JDK's built-in JFR settings sets.
        val config = Configuration.getConfiguration("profile")
        jfrRecording = Recording(config).apply {
            name = "CpuProfile"
            this.maxSize = 250L * 1024 * 1024
            this.isToDisk = true
            this.dumpOnExit = true
            // The file name is appended to logsDirPath with no separator added.
            this.destination = Paths.get(context.logsDirPath+"cpu.jfr")
        }
        if (context.enableCpuMonitor) {
            logService.info(javaClass.simpleName, "Init CpuLoadMonitor...")
            appEventService.addEventListener(this)
        }
    }

    override fun onTimerPeriodIntervalEvent() {
        // Checked here as well as at registration.
        if (!context.enableCpuMonitor) return
        val currentTime = System.currentTimeMillis()
        // processCpuLoad is a fraction from 0.0 to 1.0, so 0.12 becomes 12%.
        val cpuLoad = osBean.processCpuLoad * 100

        cpuLoadHistory.add(Pair(currentTime, cpuLoad))

        // The list cannot be empty here because of the add above. Evaluation waits until the
        // oldest sample is at least 50 s old (60 000 − 10 000).
        if (currentTime - cpuLoadHistory.first().first >= warningWindowMs - 10000) {
            val windowStartTime = currentTime - warningWindowMs
            // Drops samples older than 60 s; for example, at t=100 000 every sample before 40 000
            // is removed.
            while (cpuLoadHistory.isNotEmpty() && cpuLoadHistory.first().first < windowStartTime) {
                cpuLoadHistory.removeFirst()
            }

            val hasExceededThreshold = cpuLoadHistory.any { it.second > threshold }

            // An empty history gives no warning, and a single sample at or below 15% suppresses
            // it.
            val allExceedThreshold = cpuLoadHistory.isNotEmpty() && hasExceededThreshold &&
                    cpuLoadHistory.all { it.second > threshold }

            if (allExceedThreshold) {
                // The period is estimated from the sample count rather than from timestamps: 40
                // samples × 1500 ms = 60 s.
                val warningMessage = """
                    ПРЕДУПРЕЖДЕНИЕ: Загрузка CPU процессом превышала $threshold% в течение последней минуты!
                    Текущая загрузка: ${"%.2f".format(cpuLoad)}%
                    Период мониторинга: ${(cpuLoadHistory.size * checkIntervalMs) / 1000} секунд
                    """
                logService.warning(javaClass.simpleName,warningMessage)


                // The thread dump also clears the history, so another full window of high samples
                // is needed before the next warning.
                logThreads()

                startCpuRecording()
            }
        }
    }

    override fun logThreads() {
        val threads = Thread.getAllStackTraces()
        // Only RUNNABLE threads get full detail, but threads in every state are counted in the
        // statistics.
        val threadCount = threads.keys.groupBy { it.state }

        // Создаем один большой лог
        var logString = ""

        threadCount[Thread.State.RUNNABLE]?.forEach { thread ->
            val stackTrace = threads[thread] ?: emptyArray()

            logString += """
                ${"=".repeat(60)}    
                "THREAD: ${thread.name}"
                "ID: ${thread.id} | Priority: ${thread.priority}"
                "State: ${thread.state} | Daemon: ${thread.isDaemon}"
                "Alive: ${thread.isAlive} | Interrupted: ${thread.isInterrupted}"
                """

            if (stackTrace.isNotEmpty()) {
                logString += "\nStack Trace (${stackTrace.size} frames):"
                // At most the top 10 frames per thread are logged, and the rest are only counted.
                stackTrace.take(10).forEachIndexed { index, element ->
                    logString += "\n  [${index + 1}] $element"
                }
                if (stackTrace.size > 10) {
                    logString += "  ... ${stackTrace.size - 10} more frames"
                }
            } else {
                logString += "\nNo stack trace available"
            }
            logString += "\n"
        }

        // Добавляем статистику
        logString += "\n=== THREAD STATISTICS ==="
        threadCount.forEach { (state, threadsInState) ->
            logString += "\n$state: ${threadsInState.size} threads"
        }

        logService.warning(javaClass.simpleName, logString)
        cpuLoadHistory.clear()
    }

    fun startCpuRecording() {
        // Returns without doing anything when the recording is already running.
        if(jfrRecording.state == RecordingState.RUNNING && jfrRecording.state != RecordingState.DELAYED) return
        jfrRecording.start()
        logService.info(javaClass.simpleName, "JFR has started")
    }

    @Throws(IOException::class)
    fun stopCpuRecording() {
        // Writes the recording to the same cpu.jfr path, then closes it; an IOException from dump
        // propagates to the caller.
        jfrRecording.stop()
        val outputPath = Paths.get(context.logsDirPath+"cpu.jfr")
        jfrRecording.dump(outputPath)
        jfrRecording.close()
    }
}
