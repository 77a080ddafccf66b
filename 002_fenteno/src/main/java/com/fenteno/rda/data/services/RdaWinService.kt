/*
 * Reports whether a Windows service exists and is running by querying the service control manager,
 * and changes that service's state by running a generated batch file with elevation.
 * attemptToChangeServiceState records the requested action, waits for rdaBatService to write the
 * batch file, then launches it with ShellExecuteEx. changeServiceState polls the launched process
 * every 500 ms until it exits, then resets the state to NORMAL. shellExecInfo carries the process
 * handle from the launch to the wait, so the wait only has a process to watch after a successful
 * launch.
 */
package com.fenteno.rda.data.services

import com.fenteno.desktop.base.ui.utils.OSContext
import com.fenteno.desktop.base.utils.IApplicationContext
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.rda.data.enums.RemoteAccessType
import com.fenteno.rda.data.enums.rms.RdaServiceAction
import com.sun.jna.platform.win32.Advapi32
import com.sun.jna.platform.win32.Kernel32
import com.sun.jna.platform.win32.Shell32
import com.sun.jna.platform.win32.ShellAPI
import com.sun.jna.platform.win32.Winsvc
import com.sun.jna.ptr.IntByReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class RdaWinService(
    private val rdaBatService: IRdaBatService,
    private val context: IApplicationContext
) {
    companion object {
        private const val TAG = "RdaWinService"
    }

    /**
     * The requested service action. It is set when a change is attempted and reset to NORMAL when
     * the launch fails or the batch process finishes.
     */
    var rdaServiceState: RdaServiceAction = RdaServiceAction.NORMAL

    /**
     * True from the start of a launch until the launch fails or the wait ends; read through
     * getIsExecuteBat.
     */
    private var executingBat = false
    /**
     * Holds the launch parameters and, because of SEE_MASK_NOCLOSEPROCESS, the process handle that
     * rdaServiceExecuteBat waits on. It is null when no launch is pending.
     */
    private var shellExecInfo: ShellAPI.SHELLEXECUTEINFO? = null

    /**
     * If either handle cannot be opened, this returns false with a zero-initialised status, whose
     * dwCurrentState never equals SERVICE_RUNNING.
     */
    private fun getRdaServiceState(remoteAccessType: RemoteAccessType): Pair<Boolean, Winsvc.SERVICE_STATUS> {
        val advapi = Advapi32.INSTANCE
        // access mask 4: SC_MANAGER_ENUMERATE_SERVICE
        val serviceManagerHandle: Winsvc.SC_HANDLE? = advapi.OpenSCManager(null, null, 4)
        val status = Winsvc.SERVICE_STATUS()
        var serviceExist = false

        // RMS maps to RManService, and every other type maps to connect-host-service.
        val serviceName = if (remoteAccessType == RemoteAccessType.RMS) {
            "RManService"
        } else {
            "connect-host-service"
        }
        if (serviceManagerHandle != null) {
            // access mask 4: SERVICE_QUERY_STATUS
            val serviceHandle = advapi.OpenService(
                serviceManagerHandle,
                serviceName,
                4
            )

            if (serviceHandle != null) {
                // Existence is decided by opening the handle alone, before the status query runs.
                serviceExist = true
                advapi.QueryServiceStatus(serviceHandle, status)
                advapi.CloseServiceHandle(serviceHandle)
            }

            advapi.CloseServiceHandle(serviceManagerHandle)
        }

        return Pair(serviceExist, status)
    }

    fun rdaServiceExist(remoteAccessType: RemoteAccessType): Boolean {
        return getRdaServiceState(remoteAccessType).first
    }

    fun rdaServiceRunning(remoteAccessType: RemoteAccessType): Boolean {
        // On other operating systems this returns before any Advapi32 call.
        if (context.os != OSContext.OS.WINDOWS) {
            return false
        }

        val status = getRdaServiceState(remoteAccessType).second

        return status.dwCurrentState == Winsvc.SERVICE_RUNNING
    }

    fun setRdaServiceAction(rdaServiceAction: RdaServiceAction) {
        rdaServiceState = rdaServiceAction
    }

    fun getRdaServiceAction() = rdaServiceState

    fun getIsExecuteBat() = executingBat

    /**
     * The join makes sure the batch file is written before it is launched. The result only says
     * whether the launch succeeded; changeServiceState must be called afterwards to wait for
     * completion.
     */
    suspend fun attemptToChangeServiceState(rdaServiceAction: RdaServiceAction): Boolean {
        LogUtils.info(TAG, "Attempt to execute remote access service bat")
        this.rdaServiceState = rdaServiceAction
        rdaBatService.createRdaBatFile(rdaServiceAction).join()
        return rdaServiceAttemptToExecuteBat()
    }

    /**
     * Meant to follow a successful attemptToChangeServiceState, whose process handle it waits on.
     */
    suspend fun changeServiceState(): Boolean {
        LogUtils.info(TAG, "Executing remote access service bat...")
        return rdaServiceExecuteBat()
    }

    private fun rdaServiceAttemptToExecuteBat(): Boolean {
        try {
            executingBat = true
            val info = ShellAPI.SHELLEXECUTEINFO()
            info.cbSize = info.size()
            // The "runas" verb asks for elevation, and nShow 0 hides the window.
            info.lpVerb = "runas"
            info.nShow = 0
            info.fMask = ShellAPI.SEE_MASK_NOCLOSEPROCESS or ShellAPI.SEE_MASK_FLAG_NO_UI
            // The working directory is the only argument passed to the batch file.
            info.lpFile = context.localDirPath + "\\RDAAsService.bat"
            info.lpParameters = context.workingDir
            shellExecInfo = info

            val attemptExecResult = Shell32.INSTANCE.ShellExecuteEx(shellExecInfo)
            if (!attemptExecResult) {
                LogUtils.error(
                    TAG,
                    "Can not execute bat file. Last error code == ${Kernel32.INSTANCE.GetLastError()}"
                )
                // Roll back everything so a later attempt starts from a clean state.
                this.rdaServiceState = RdaServiceAction.NORMAL
                shellExecInfo = null
                executingBat = false
            }

            return attemptExecResult
        } catch (e: Exception) {
            // Execution falls through to the reset below.
            LogUtils.info(TAG, "Error: ${e.message}")
        }

        shellExecInfo = null
        executingBat = false
        return false
    }

    private suspend fun rdaServiceExecuteBat(): Boolean {
        try {
            val lpExitCode = IntByReference()

            // 259 is STILL_ACTIVE: the bat process has not finished yet
            while (Kernel32.INSTANCE.GetExitCodeProcess(shellExecInfo?.hProcess, lpExitCode) and (lpExitCode.value == 259)) {
                // The delay suspends the coroutine instead of blocking a thread between polls.
                withContext(Dispatchers.Main) {
                    delay(500)
                }
            }

            rdaServiceState = RdaServiceAction.NORMAL
            // The process handle is closed here because SEE_MASK_NOCLOSEPROCESS left it open.
            shellExecInfo?.hProcess?.let { Kernel32.INSTANCE.CloseHandle(it) }
            shellExecInfo = null
            executingBat = false

            return true
        } catch (e: Exception) {
            LogUtils.info(TAG, "Error: ${e.message}")
        }

        shellExecInfo = null
        executingBat = false
        return false
    }
}
