/*
 * Base class for running an external Windows executable: subclasses give its path and name and
 * implement start and stop, while this class checks that the file exists, detects a running
 * process by image name and force-kills it. Subclasses share the handle, the working step, a
 * coroutine scope on the Default dispatcher and a listener list that stays free of duplicates.
 * After the kill, stopProcess resets the handle and sets the step back to NONE.
 */
package com.fenteno.rda.core.data.services

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.logger.ILogService
import com.fenteno.rda.core.data.events.RdaEventListener
import com.sun.jna.platform.win32.Kernel32
import com.sun.jna.platform.win32.Tlhelp32
import com.sun.jna.platform.win32.WinNT
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

abstract class RdaProcess(
    protected val context: IApplicationContext,
    private val logService: ILogService
) {
    protected open val logTag = "RdaProcess"
    protected abstract val processPath: String
    protected abstract val processName: String
    protected val coroutineContext = Dispatchers.Default
    protected val scope = CoroutineScope(coroutineContext)
    protected var processHandle: WinNT.HANDLE? = null
    var isServiceExist = false
    protected var processWorkingStep = ProcessWorkingStep.NONE
    protected val eventListeners = ArrayList<RdaEventListener>()

    open fun checkProcessFileExist(): Boolean {
        // On Linux, outside IDE builds, the file is looked for one directory above workingDir.
        // processPath is joined by plain string concatenation, so it has to carry its own leading
        // separator.
        val currentDir = if (context.detectOS() == IApplicationContext.OS.LINUX && !context.buildFromIDE) {
            File(context.workingDir).parent
        } else context.workingDir
        return fileIsExists(currentDir + processPath)
    }

    fun fileIsExists(pathName: String): Boolean {
        val fileIsExist = File(pathName).exists()
        if (!fileIsExist) {
            logService.info(
                logTag,
                "File $pathName is missing in the directory"
            )
        }
        return fileIsExist
    }

    // Walks a snapshot of running processes looking for a case-insensitive executable name match
    protected fun processExist(processName: String): Boolean {
        val kernel32 = Kernel32.INSTANCE
        val entry = Tlhelp32.PROCESSENTRY32()
        val snapshot = kernel32.CreateToolhelp32Snapshot(Tlhelp32.TH32CS_SNAPPROCESS, null)
        var procExist = false
        if (kernel32.Process32First(snapshot, entry)) {
            do {
                // szExeFile is a fixed-size character array, so the NUL padding is stripped before
                // the names are compared in lowercase.
                if (entry.szExeFile.joinToString("").replace("\u0000", "").lowercase() == processName.lowercase()) {
                    procExist = true
                    break
                }
            } while (kernel32.Process32Next(snapshot, entry))
        }
        // The snapshot handle is closed whether or not a match was found.
        kernel32.CloseHandle(snapshot)
        return procExist
    }


    abstract fun start(sessionID: String = "", isExistService: Boolean = false): Job
    protected abstract suspend fun startProcess()
    open fun stopProcess() {
        // /T also ends child processes. The streams are closed without being read, and the method
        // does not wait for taskkill to finish before resetting the state.
        Runtime.getRuntime().exec("taskkill /F /T /IM $processName").apply {
            outputStream.close()
            inputStream.close()
            errorStream.close()
        }
        processHandle = null
        processWorkingStep = ProcessWorkingStep.NONE
        logService.info(logTag, "Process $processName was killed...")
    }

    abstract fun stop()

    fun addRdaEventListener(listener: RdaEventListener) {
        // contains uses equals, so a listener equal to one already registered is ignored.
        if (!eventListeners.contains(listener)) {
            eventListeners.add(listener)
        }
    }

    fun removeRdaEventListener(listener: RdaEventListener) {
        eventListeners.remove(listener)
    }

    enum class ProcessWorkingStep {
        NONE,
        START_PROCESS,
        PROCESS_STARTED,
        PIPE_CONNECTING,
        PIPE_CONNECTED,
        PIPE_DISCONNECTED
    }
}
