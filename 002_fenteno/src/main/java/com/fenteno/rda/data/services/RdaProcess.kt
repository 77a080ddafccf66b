/*
 * Base for the client and host processes. Subclasses supply the executable path and name and
 * implement start, stop and startProcess. The base checks that the executable file exists, scans
 * running Windows processes by name, force-kills by image name and keeps a duplicate-free list of
 * event listeners. Coroutines launched from it run on Dispatchers.Default. processWorkingStep
 * tracks progress, and stopProcess resets it to NONE and clears the handle.
 */
package com.fenteno.rda.data.services

import com.fenteno.desktop.base.ui.utils.OSContext
import com.fenteno.desktop.base.utils.IApplicationContext
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.rda.data.events.RdaEventListener
import com.sun.jna.platform.win32.Kernel32
import com.sun.jna.platform.win32.Tlhelp32
import com.sun.jna.platform.win32.WinNT
import java.io.File
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

/**
 * Базовый класс для основных процессов (процесс клиента и хоста)
 */
abstract class RdaProcess (
    protected val context: IApplicationContext
) : CoroutineScope {
    /**
     * The class is its own scope, so launch calls from subclasses run on the shared background
     * pool.
     */
    override val coroutineContext: CoroutineDispatcher = Dispatchers.Default

    // Теги логов
    protected open val logTag: String = "RdaProcess"

    //Windows handle запущенного процесса
    protected var processHandle: WinNT.HANDLE? = null
    protected abstract val processPath: String
    protected abstract val processName: String
    protected abstract suspend fun startProcess()

    /** Узнаем запущена процесс на хосте или нет */
    var isServiceExist: Boolean = false

    enum class ProcessWorkingStep {
        NONE, START_PROCESS, PROCESS_STARTED, PIPE_CONNECTING, PIPE_CONNECTED, PIPE_DISCONNECTED
    }

    protected var processWorkingStep = ProcessWorkingStep.NONE
    protected val eventListeners = arrayListOf<RdaEventListener>()

    /**
     * @param sessionID - идентификатор соединения
     * @param isExistService - доступен ли сервис
     * */
    abstract fun start(sessionID : String = "", isExistService : Boolean = false) : Job
    abstract fun stop()

    open fun checkProcessFileExist(): Boolean {
        // On Linux outside an IDE build, processPath is resolved against the parent of workingDir;
        // otherwise it is resolved against workingDir itself. Plain concatenation adds no
        // separator: parent /opt/app plus /remote/x gives /opt/app/remote/x.
        val rootPath = if(context.detectOS() == OSContext.OS.LINUX && !context.buildFromIDE) {
            File(context.workingDir).parent
        } else {
            context.workingDir
        }


        return fileIsExists(rootPath + processPath)
    }

    fun fileIsExists(pathName: String) : Boolean {
        val file = File(pathName)
        if(!file.exists()) {
            LogUtils.info(logTag,"File $pathName is missing in the directory")
            return false
        }

        return true
    }

    protected fun processExist(processName: String) : Boolean  {
        var result = false
        val kernel32 : Kernel32 = Kernel32.INSTANCE

        val processEntry = Tlhelp32.PROCESSENTRY32()

        val snapshot = kernel32.CreateToolhelp32Snapshot(Tlhelp32.TH32CS_SNAPPROCESS, null)

        if(kernel32.Process32First(snapshot, processEntry)) {
            do {
                // szExeFile is a fixed char array padded with NUL characters, so they are stripped
                // before the case-insensitive compare.
                val exeName = processEntry.szExeFile.joinToString("")
                if(exeName.replace("\u0000","").lowercase() == processName.lowercase()) {
                    result = true
                    break
                }
            } while (kernel32.Process32Next(snapshot, processEntry))
        }

        // The loop only breaks, so the snapshot handle is closed whether or not a match was found.
        kernel32.CloseHandle(snapshot)
        return result
    }

    /**
     * Метод для завершения работы процесса
     * */
    open fun stopProcess() {
        // Kills every process with this image name, and its children, not only the one in
        // processHandle; exec does not wait for taskkill to finish.
        Runtime.getRuntime().exec("taskkill /F /T /IM $processName")
        processHandle = null
        processWorkingStep = ProcessWorkingStep.NONE
        LogUtils.info(logTag,"Process $processName was killed...")
    }

    /** Добавить слушателя событий процесса */
    fun addRdaEventListener(listener: RdaEventListener) {
        if(!eventListeners.contains(listener)) {
            eventListeners.add(listener)
        }
    }

    /** Удалить из события */
    fun removeRdaEventListener(listener: RdaEventListener) {
        eventListeners.remove(listener)
    }
}
