/*
 * Switches the current user's XMPP status between ONLINE and AWAY based on input inactivity and
 * session lock. checkAndWork reads preferences and, on first start, sets up input detection. Off
 * Windows that means JNativeHook listeners; on Windows it is a hidden message window for session
 * lock notifications. It then launches a coroutine loop that checks once per second, and stop
 * undoes all of this. The loop compares idle seconds and seconds since the last XMPP activity
 * against the threshold. autoChangedFlag makes sure only an AWAY it set itself is later reverted,
 * and serviceState gates starting, stopping and the loop.
 */
package com.fenteno.desktop.core.data.services.idle

import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.repositories.preferences.ILocalPreferenceRepository
import com.fenteno.desktop.core.data.services.idle.hookevents.KeyBoardGlobalListener
import com.fenteno.desktop.core.data.services.idle.hookevents.MouseEventGlobalListener
import com.fenteno.desktop.core.data.services.idle.hookevents.MouseWheelGlobalListener
import com.fenteno.desktop.keyhook.jnativehook.JNativeHookWrapper
import com.fenteno.desktop.logger.ILogService
import com.github.kwhat.jnativehook.NativeHookException
import com.sun.jna.platform.win32.Kernel32
import com.sun.jna.platform.win32.User32
import com.sun.jna.platform.win32.WinDef
import com.sun.jna.platform.win32.WinUser
import com.sun.jna.platform.win32.Wtsapi32

import javafx.application.Platform

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class IdleSystemService @Inject constructor(
    val context: IApplicationContext,
    val preferenceRepository: ILocalPreferenceRepository,
    val currentUserRepository: ICurrentUserRepository,
    val agentRepository: IAgentRepository,
    val logService: ILogService,
    val jNativeHookWrapper: JNativeHookWrapper,
    val sessionLockStateProvider: ISessionLockStateProvider,
) : IIdleSystemService {
    companion object {
        private const val TAG = "IdleSystemWorker"
        /**
         * Window message the hidden window receives once WTSRegisterSessionNotification succeeds;
         * CustomWindowProc handles it.
         */
        private const val WM_WTSSESSION_CHANGE = 0x02B1
        /**
         * Loop period in milliseconds; idle time is measured in whole seconds, so this gives one
         * check per second.
         */
        private const val DELAY_INTERVAL : Long = 1000
    }

    val coroutineContext = Dispatchers.Default
    /**
     * stop cancels only timerJob, not this scope.
     */
    val scope = CoroutineScope(coroutineContext)

    /**
     * True between a successful start and stop; it is also the loop condition, so clearing it ends
     * the loop after the current delay.
     */
    private var serviceState: Boolean = false
    private var keyBoardGlobalListener: KeyBoardGlobalListener = KeyBoardGlobalListener()
    private var mouseEventGlobalListener: MouseEventGlobalListener = MouseEventGlobalListener()
    private var mouseWheelGlobalListener: MouseWheelGlobalListener = MouseWheelGlobalListener()

    private var timerJob: Job? = null
    private var idleTimeSeconds: Long = 0
    /**
     * Starts at construction time, so the inactivity rule cannot fire until changeTime seconds
     * after construction, even with no input.
     */
    private var xmppLastActivityTimeSeconds: Long = System.currentTimeMillis() / 1000

    /**
     * Away threshold in seconds; zero or less disables the inactivity rule.
     */
    private var changeTime: Int = 0
    private var screenLockPrefs: Boolean = false

    /**
     * Set and cleared only by CustomWindowProc on Windows.
     */
    private var lockState = false

    /**
     * True only after the loop itself set AWAY. For example, if the user chose AWAY manually, the
     * flag stays false and resumed activity does not switch to ONLINE.
     */
    private var autoChangedFlag = false

    override fun checkAndWork() {
        // Preferences are re-read on every call, so a changed threshold reaches the running loop
        // without a restart.
        val userPreferences = preferenceRepository.userApplicationPreferences
        // minutes to seconds
        changeTime = userPreferences.awayStatusFromActivity * 60
        screenLockPrefs = userPreferences.awayStatusWhenScreenLock

        // Example: 5 minutes gives changeTime 300. With 0 minutes and the lock rule off, a running
        // service is stopped.
        if (changeTime <= 0 &&  !screenLockPrefs) {
            if (serviceState)
                stop()
            else
                logService.info(TAG, "Idle System Service is disabled in user preferences")
            return
        }

        // When already running, the call only refreshes changeTime and screenLockPrefs.
        if (!serviceState) {
            try {
                // Windows polls GetLastInputInfo instead, so no global hook is registered there.
                if (!com.sun.jna.Platform.isWindows()) {
                    jNativeHookWrapper.registerNativeHook()

                    jNativeHookWrapper.addNativeKeyListener(keyBoardGlobalListener);
                    jNativeHookWrapper.addNativeMouseWheelListener(mouseWheelGlobalListener);
                    jNativeHookWrapper.addNativeMouseListener(mouseEventGlobalListener);
                    // One listener instance serves both clicks and motion.
                    jNativeHookWrapper.addNativeMouseMotionListener(mouseEventGlobalListener);
                }

                // Must be set before timerWorker, because the loop runs only while serviceState is
                // true.
                serviceState = true

                // On Windows the window is created only on the JavaFX Application Thread;
                // otherwise a warning is logged and lock detection relies on
                // sessionLockStateProvider.
                createWndProcForWin()
                timerJob = timerWorker()
                logService.info(TAG, "Idle System Service has started successfully.")
            } catch (ex: NativeHookException) {
                logService.error(TAG, ex)
            }
        }
    }

    override fun stop() {
        if (serviceState) {
            logService.info(TAG, "Idle System Service will be stopped..")
            try {
                timerJob?.let {
                    if (it.isActive) {
                        it.cancel()
                        timerJob = null
                    }
                }

                idleTimeSeconds = 0

                if (!com.sun.jna.Platform.isWindows()) {
                    jNativeHookWrapper.removeNativeKeyListener(keyBoardGlobalListener)
                    jNativeHookWrapper.removeNativeMouseWheelListener(mouseWheelGlobalListener)
                    jNativeHookWrapper.removeNativeMouseListener(mouseEventGlobalListener)
                    jNativeHookWrapper.removeNativeMouseMotionListener(mouseEventGlobalListener)

                    jNativeHookWrapper.unregisterNativeHook()
                }

                destroyWndProcForWin()
                logService.info(TAG, "Idle System Service has stopped successfully.")
            } catch (ex : NativeHookException) {
                logService.error(TAG, "An error has occurred while stopping the service.")
                logService.error(TAG, ex)
            }
            // Cleared even after a caught exception, so the next checkAndWork performs a full
            // start.
            serviceState = false
        }
    }

    private val windowClass: String = "WndProcClass"
    private lateinit var hWnd: WinDef.HWND

    private var user32: User32? = null

    /**
     * Held in a field so the JNA callback stays referenced while native code holds its pointer.
     */
    private val windowProc = CustomWindowProc()

    inner class CustomWindowProc : WinUser.WindowProc {
        override fun callback(hwnd: WinDef.HWND?, uMsg: Int, wParam: WinDef.WPARAM?, lParam: WinDef.LPARAM?)
                : WinDef.LRESULT {
            if (uMsg == WM_WTSSESSION_CHANGE) {
                // wParam 7 sets lockState and 8 clears it. Other session-change codes return 0
                // without changing the state.
                if (wParam == WinDef.WPARAM(7)) {
                    logService.info(TAG, "SESSION LOCK..")
                    lockState = true
                }

                if (wParam == WinDef.WPARAM(8)) {
                    logService.info(TAG, "SESSION UNLOCK..")
                    lockState = false
                }

                return WinDef.LRESULT(0)
            }

            val lresult = User32.INSTANCE.DefWindowProc(hwnd, uMsg, wParam, lParam)
            return lresult
        }
    }

    private fun createWndProcForWin() {
        if (context.os == IApplicationContext.OS.WINDOWS) {
            if (!Platform.isFxApplicationThread()) {
                logService.warning(TAG, "createWndProcForWin: not on JavaFX Application Thread, thread=${Thread.currentThread().name}")
                return
            }
            val kernel32 = Kernel32.INSTANCE

            val hInst: WinDef.HINSTANCE = kernel32.GetModuleHandle("")
            val wClass = WinUser.WNDCLASSEX()
            wClass.hInstance = hInst
            wClass.lpfnWndProc = windowProc;
            wClass.lpszClassName = windowClass

            // Fills user32 lazily; the same pattern appears in each Windows method.
            user32?: run { user32 = User32.INSTANCE }

            // register the wnd class
            user32!!.RegisterClassEx(wClass);
            // The window serves only as a message target, so position and size are zero.
            hWnd = user32!!.CreateWindowEx(
                /* WS_EX_TOPMOST */ 8,
                windowClass,
                "Window proc handler",
                /* dwStyle not used */ 0,
                /* x not used */ 0,
                /* y not used */ 0,
                /* nWidth not used */ 0,
                /* nHeight not used */ 0,
                null,
                null,
                hInst,
                null
            )



            val wtSapi32 = Wtsapi32.INSTANCE
            // On failure the GetLastError code is logged and the window is kept.
            if (!wtSapi32.WTSRegisterSessionNotification(hWnd, Wtsapi32.NOTIFY_FOR_THIS_SESSION)) {
                val errorCode = kernel32.GetLastError()
                logService.error(TAG, "Can not register session notification for Windows. Last error code = $errorCode")
            }
        }
    }

    private fun destroyWndProcForWin() {
        // The isInitialized guard skips cleanup when no window was ever created, for example when
        // started off the JavaFX thread.
        if (context.os == IApplicationContext.OS.WINDOWS && ::hWnd.isInitialized) {

            val wtSapi32 = Wtsapi32.INSTANCE
            wtSapi32.WTSUnRegisterSessionNotification(hWnd);

            user32?: run { user32 = User32.INSTANCE }
            user32?.DestroyWindow(hWnd)
            user32!!.UnregisterClass(windowClass, Kernel32.INSTANCE.GetModuleHandle("") )
        }
    }

    private fun getIdleTimeInfo(): Long {
        if (context.os == IApplicationContext.OS.WINDOWS) {
            user32?: run { user32 = User32.INSTANCE }
            val lastInputInfo = WinUser.LASTINPUTINFO()
            user32!!.GetLastInputInfo(lastInputInfo)

            val tickCount = Kernel32.INSTANCE.GetTickCount()

            // Both values are millisecond tick counts; for example, 125000 − 65000 = 60000 ms,
            // which gives 60 seconds.
            return ((tickCount - lastInputInfo.dwTime) / 1000).toLong()
        }
        else {

            val idleKeyBoard = keyBoardGlobalListener.idleTimeSeconds
            val idleMouseEvent = mouseEventGlobalListener.idleTimeSeconds
            val idleMouseWheel = mouseWheelGlobalListener.idleTimeSeconds

            // The minimum is the time since the most recent input of any kind; for example, 40, 5
            // and 300 give 5.
            return listOf(idleKeyBoard, idleMouseEvent, idleMouseWheel).minOrNull() ?: 0
        }
    }

    // Sets AWAY after inactivity or on screen lock, and back to ONLINE once activity resumes
    private fun timerWorker(): Job {
        // Each iteration measures idle time, decides AWAY or ONLINE, then waits one second.
        return scope.launch {
            while (serviceState) {
                idleTimeSeconds = getIdleTimeInfo()
                val xmppNoActive = System.currentTimeMillis() / 1000 - xmppLastActivityTimeSeconds

                // Example with changeTime 300: idle 301 and XMPP idle 400 gives AWAY, but idle 301
                // with XMPP idle 100 does not. The lock rule works independently of the threshold.
                if ((idleTimeSeconds > changeTime && xmppNoActive > changeTime && changeTime > 0)
                    || (screenLockPrefs && (lockState || sessionLockStateProvider.isSessionLocked()))) {
                    val currentUser = agentRepository.getAgent(currentUserRepository.getCurrentUserId())
                    // Only ONLINE is changed, so other statuses stay untouched, and the flag stops
                    // this from repeating each second.
                    if (currentUser.sessionInfoEntity.getXmppStatus() == XmppStatus.ONLINE && !autoChangedFlag) {
                        currentUserRepository.setStatus(XmppStatus.AWAY, false, true)
                        autoChangedFlag = true
                    }
                } else {
                    if (autoChangedFlag) {
                        val currentUser = agentRepository.getAgent(currentUserRepository.getCurrentUserId())
                        // Restores ONLINE only if the status is still AWAY; the flag is cleared
                        // either way, so a status the user picked later is left as is.
                        if (currentUser.sessionInfoEntity.getXmppStatus() == XmppStatus.AWAY ) {
                            currentUserRepository.setStatus(XmppStatus.ONLINE, false, true)
                        }
                        autoChangedFlag = false
                    }
                }

                // This is a suspension point, so cancelling from stop takes effect here.
                delay(DELAY_INTERVAL)
            }
        }
    }

    /**
     * Resets the XMPP inactivity clock, which postpones the inactivity AWAY.
     */
    override fun setLastXmppActivity() {
        xmppLastActivityTimeSeconds = System.currentTimeMillis() / 1000
    }
}
