/*
 * Checks the Windows service named "connect-host-service" and changes its state by running a batch
 * file with elevation. attemptToChangeServiceState records the requested action and waits until
 * the bat service has written the file. It then launches the file hidden through ShellExecuteEx
 * and stores the launch info. changeServiceState must come after a successful launch: it polls the
 * stored process handle until the process stops reporting still active, then closes the handle.
 * executingBat, shellExecInfo and rdaServiceState carry the run between these two calls.
 */
package com.fenteno.rda.core.data.services

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.logger.ILogService
import com.fenteno.rda.core.data.enums.service.RdaServiceAction
import com.sun.jna.platform.win32.Advapi32
import com.sun.jna.platform.win32.Kernel32
import com.sun.jna.platform.win32.Shell32
import com.sun.jna.platform.win32.ShellAPI
import com.sun.jna.platform.win32.WinUser
import com.sun.jna.platform.win32.Winsvc
import com.sun.jna.ptr.IntByReference

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class RdaWinService @Inject constructor(
    private val rdaBatService: IRdaBatService,
    private val context: IApplicationContext,
    private val logService: ILogService
) {
    /**
     * Set to true when a launch begins; cleared when the launch fails, throws, or when the wait in
     * rdaServiceExecuteBat ends. Read through getIsExecuteBat.
     */
    private var executingBat = false

    /**
     * Carries the launched process handle from the launch to the wait; it is null whenever no
     * launch is pending.
     */
    private var shellExecInfo: ShellAPI.SHELLEXECUTEINFO? = null
    /**
     * Written by setRdaServiceAction and attemptToChangeServiceState. Reset to NORMAL after a
     * failed launch or after the wait completes.
     */
    var rdaServiceState: RdaServiceAction = RdaServiceAction.NORMAL

    /**
     * If the manager or the service cannot be opened, this returns false with an untouched
     * SERVICE_STATUS. The service handle is closed before the manager handle.
     */
    private fun queryRdaServiceStatus(): Pair<Boolean, Winsvc.SERVICE_STATUS> {
        val advApi = Advapi32.INSTANCE
        var existingService = false
        val serviceStatus = Winsvc.SERVICE_STATUS()
        val serviceName = "connect-host-service"

        // 4 == SC_MANAGER_ENUMERATE_SERVICE
        val serviceManager = advApi.OpenSCManager(null, null, 4)

        serviceManager?.let { windowsService ->
            val service = advApi.OpenService(windowsService, serviceName, Winsvc.SERVICE_QUERY_STATUS)

            service?.let {
                existingService = true
                advApi.QueryServiceStatus(service, serviceStatus)

                advApi.CloseServiceHandle(service)
            }

            advApi.CloseServiceHandle(serviceManager)
        }

        return Pair(existingService, serviceStatus)
    }

    fun rdaServiceExist(): Boolean {
        return queryRdaServiceStatus()
            .first
    }

    fun rdaServiceRunning(): Boolean {
        // On other systems this returns before reaching Advapi32, because the Win32 libraries
        // loaded through JNA exist only on Windows.
        return if (context.os != IApplicationContext.OS.WINDOWS) {
            false
        } else {
            val serviceStatus = queryRdaServiceStatus()
                .second

            // A missing service leaves dwCurrentState at its default of zero, which never equals
            // SERVICE_RUNNING, so the result is false.
            serviceStatus.dwCurrentState == Winsvc.SERVICE_RUNNING
        }
    }

    fun setRdaServiceAction(rdaServiceAction: RdaServiceAction) {
        rdaServiceState = rdaServiceAction
    }

    suspend fun attemptToChangeServiceState(rdaServiceAction: RdaServiceAction): Boolean {
        logService.info(TAG, "Attempt to execute remote access service bat")
        rdaServiceState = rdaServiceAction
        val createTask = rdaBatService.createRdaBatFile(rdaServiceAction = rdaServiceAction)

        // Waits until the batch file is fully written; launching earlier could run a missing or
        // partial file.
        createTask.join()

        // The result only says whether the process started; changeServiceState waits for it to
        // finish.
        return rdaServiceAttemptToExecuteBat()
    }

    suspend fun changeServiceState(): Boolean {
        logService.info(TAG, "Executing remote access service bat...")
        return rdaServiceExecuteBat()
    }

    private fun rdaServiceAttemptToExecuteBat(): Boolean {
        return try {

            executingBat = true

            val shellexecuteinfo = ShellAPI.SHELLEXECUTEINFO()
            // Windows rejects the structure unless cbSize matches its size.
            shellexecuteinfo.cbSize = shellexecuteinfo.size()
            // "runas" requests elevation; if the user declines the prompt, ShellExecuteEx returns
            // false.
            shellexecuteinfo.lpVerb = "runas"
            shellexecuteinfo.nShow = WinUser.SW_HIDE
            shellexecuteinfo.fMask = 0x00000400 or 0x00000040
            shellexecuteinfo.lpFile = context.localDirPath + "\\RDAAsService.bat"
            // Passes the working directory as the batch file's command-line argument.
            shellexecuteinfo.lpParameters = context.workingDir
            shellExecInfo = shellexecuteinfo


            val attemptResult = Shell32.INSTANCE.ShellExecuteEx(shellExecInfo)

            // A failed launch undoes every piece of state, so a later attempt starts clean.
            if (!attemptResult) {
                val error = Kernel32.INSTANCE.GetLastError()

                logService.error(TAG, "Can not execute bat file. Last error code == $error")

                rdaServiceState = RdaServiceAction.NORMAL
                shellExecInfo = null
                executingBat = false
            }

            attemptResult

        } catch (e: Exception) {
            logService.info(TAG, "Error: ${e.message}")
            shellExecInfo = null
            executingBat = false
            false
        }
    }

    private suspend fun rdaServiceExecuteBat(): Boolean {
        try {

            val exitCode = IntByReference()
            // 259 == STILL_ACTIVE: the started process has not finished yet
            while ((Kernel32.INSTANCE.GetExitCodeProcess(
                    shellExecInfo?.hProcess,
                    exitCode
                ) and (exitCode.value == 259))
            ) {
                withContext(Dispatchers.Main) {
                    // delay suspends instead of blocking; a script that runs 3 seconds is polled
                    // about six times.
                    delay(500)
                }
            }

            shellExecInfo?.hProcess?.let { Kernel32.INSTANCE.CloseHandle(it) }
            rdaServiceState = RdaServiceAction.NORMAL
            shellExecInfo = null
            executingBat = false

            // Returns true whatever exit code the script produced.
            return true

        } catch (e: Exception) {

            logService.info(TAG, "Error: ${e.message}")
            shellExecInfo = null
            executingBat = false

            return false
        }
    }

    fun getRdaServiceAction(): RdaServiceAction = rdaServiceState

    fun getIsExecuteBat(): Boolean = executingBat

    companion object {
        private const val TAG = "RdaWinService"
    }
}
