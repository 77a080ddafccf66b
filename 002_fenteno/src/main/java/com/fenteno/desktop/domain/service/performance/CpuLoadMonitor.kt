/*
 * Samples this process's CPU load on each timer event and keeps timestamped readings in a sliding
 * one-minute history. Once the history spans most of the window and every reading is above the
 * threshold, it logs a warning and a dump of runnable threads, then starts a Java Flight Recorder
 * profile. The recording is built and timer events are subscribed only when the context enables
 * monitoring. Dumping threads clears the shared history, so a fresh window must build up before
 * the next warning.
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

class CpuLoadMonitor @Inject constructor(
    private val context: IApplicationContext,
    private val logService: ILogService,
    appEventService: IApplicationEventService
): ICpuLoadMonitor, ITimerPeriodIntervalEventListener {
    override val threshold = 15.0 // 15% CPU (значительно ниже 50%)
    override val checkIntervalMs = 1500L // Каждые 1.5 секунды
    override val warningWindowMs = 60000L // 60 секунд окно
    override val osBean = ManagementFactory.getOperatingSystemMXBean() as OperatingSystemMXBean
    /**
     * Readings are appended, so the oldest sits first; each pair holds epoch milliseconds and load
     * in percent.
     */
    override val cpuLoadHistory = LinkedList<Pair<Long, Double>>() // timestamp, load

    private val cpuJfrPath = context.logsDirPath + "cpu.jfr"


    private var jfrRecording: Recording? = null

    init {
        if (context.enableCpuMonitor){
            logService.info(this::class.java.simpleName, "Init CpuLoadMonitor... cpu.jfr path: $cpuJfrPath")

            // The JDK's built-in "profile" settings are used, capped at 262,144,000 bytes (250
            // MiB) on disk. The recording is only configured here, not started, and is written to
            // the destination when the JVM exits.
            jfrRecording = Recording(Configuration.getConfiguration("profile")).apply {
                name = "CpuProfile"
                maxSize = 262_144_000L
                setToDisk(true)
                isDumpOnExit = true
                destination = Paths.get(cpuJfrPath)
            }

            // A disabled monitor never registers, so it receives no timer events.
            appEventService.addEventListener(this)
        }
    }

    override fun onTimerPeriodIntervalEvent() {
        if (!context.enableCpuMonitor){
            return
        }

        val currentTime = System.currentTimeMillis()
        // processCpuLoad gives a fraction of total CPU; for example 0.2 becomes 20.0, which is
        // above the 15.0 threshold.
        val currentLoad = osBean.processCpuLoad * 100

        // Добавляем в историю
        cpuLoadHistory.add(currentTime to currentLoad)

        // Очищаем старые записи (старше 1 минуты)
        val firstElementTime = cpuLoadHistory.first().first

        // Evaluation waits until the history spans 50 s (60000 - 10000). With the first reading at
        // t=0, a reading at t=48000 returns here and one at t=51000 goes on.
        if ((currentTime - firstElementTime) < (warningWindowMs - 10000)){
            // История ещё не охватывает окно мониторинга
            return
        }


        // Readings older than 60 s are dropped from the front, which works because the list is in
        // time order.
        val oneMinuteAgo = currentTime - warningWindowMs
        while (cpuLoadHistory.isNotEmpty() && cpuLoadHistory.first().first < oneMinuteAgo) {
            cpuLoadHistory.removeFirst()
        }

        // Проверяем превышает ли нагрузка порог
        val exceededThreshold = cpuLoadHistory.any { it.second > threshold }

        // An empty history after trimming never warns, and at least one reading over the threshold
        // is required before all readings are checked.
        if (cpuLoadHistory.isNotEmpty() && exceededThreshold) {
            // Если в течение всей минуты нагрузка превышала порог - это проблема
            val allAboveThreshold = cpuLoadHistory.all { it.second > threshold }

            if (allAboveThreshold) {
                // The reported period assumes readings arrive checkIntervalMs apart and uses
                // integer division; 34 readings give 34 * 1500 / 1000 = 51 seconds.
                logService.warning(this::class.java.simpleName, """
                    ПРЕДУПРЕЖДЕНИЕ: Загрузка CPU процессом превышала $threshold% в течение последней минуты!
                    Текущая загрузка: ${"%.2f".format(currentLoad)}%
                    Период мониторинга: ${cpuLoadHistory.size * checkIntervalMs / 1000} секунд
                    """)

                // Clearing the history inside logThreads restarts the 50 s fill check.
                logThreads()

                startCpuRecording()
            }
        }
    }

    override fun logThreads() {
        val threadMxBean = Thread.getAllStackTraces()
        var someString = ""
        // Threads are grouped by state; only RUNNABLE ones get full details, but the summary
        // counts every state.
        val stateStats = threadMxBean.keys.groupBy { it.state }
        stateStats[Thread.State.RUNNABLE]?.forEach { thread ->
            val stackTrace = threadMxBean[thread] ?: arrayOf()

            someString += """
                ${"=".repeat(60)}    
                "THREAD: ${thread.name}"
                "ID: ${thread.id} | Priority: ${thread.priority}"
                "State: ${thread.state} | Daemon: ${thread.isDaemon}"
                "Alive: ${thread.isAlive} | Interrupted: ${thread.isInterrupted}"
                """

            // Выводим стек вызовов
            if (stackTrace.isNotEmpty()) {
                someString += "\nStack Trace (${stackTrace.size} frames):"
                // At most 10 frames are listed; a 25-frame stack shows 10 and "... 15 more
                // frames".
                stackTrace.take(10).forEachIndexed { index, frame ->
                    someString += "\n  [${index + 1}] $frame"
                }
                if (stackTrace.size > 10) {
                    someString += "  ... ${stackTrace.size - 10} more frames"
                }
            } else {
                someString += "\nNo stack trace available"
            }
            someString += "\n"
        }

        // Также логируем краткую сводку по состояниям
        someString += "\n=== THREAD STATISTICS ==="
        stateStats.forEach { (state, threads) ->
            someString += "\n$state: ${threads.size} threads"
        }
        logService.warning(this::class.java.simpleName, someString)
        // Очищаем историю после дампа
        cpuLoadHistory.clear()
    }

    /**
     * Returns without action when monitoring is disabled or the recording is already running, so
     * repeated warnings do not restart it.
     */
    fun startCpuRecording(){
        if (jfrRecording == null ||
            (jfrRecording?.state == RecordingState.RUNNING &&
            jfrRecording?.state != RecordingState.DELAYED)){
            return
        }
        jfrRecording?.start()
        logService.info(this::class.java.simpleName, "JFR has started")

    }

    @Throws(IOException::class)
    fun stopCpuRecording(){
        // The recording is stopped, dumped to the same path as its destination and then closed; an
        // IOException from the dump propagates to the caller.
        jfrRecording?.stop()
        val dumpPath = Paths.get(cpuJfrPath)
        jfrRecording?.dump(dumpPath)
        jfrRecording?.close()
    }
}
