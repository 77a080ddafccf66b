/*
 * Watches for user inactivity, a locked session or a running screen saver, and switches the
 * current user's XMPP status to AWAY and back to ONLINE. checkAndWork reads preferences and starts
 * or stops the service. Starting installs global input listeners off Windows, or a hidden message
 * window on Windows, and then launches a coroutine that repeats once per second. Each pass
 * compares OS or listener idle time, and the time since setLastXmppActivity, with the configured
 * threshold. The window callback updates the shared lock flag that the loop reads.
 */
package com.fenteno.desktop.core.data.services.idle

import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.repositories.preferences.ILocalPreferenceRepository
import com.fenteno.desktop.core.data.services.idle.hookevents.KeyBoardGlobalListener
import com.fenteno.desktop.core.data.services.idle.hookevents.MouseEventGlobalListener
import com.fenteno.desktop.core.data.services.idle.hookevents.MouseWheelGlobalListener
import com.fenteno.desktop.core.utils.windows.ExtendedUser32
import com.fenteno.desktop.keyhook.jnativehook.JNativeHookWrapper
import com.fenteno.desktop.logger.ILogService
import com.github.kwhat.jnativehook.NativeHookException
import com.sun.jna.Platform
import com.sun.jna.platform.win32.Kernel32
import com.sun.jna.platform.win32.User32
import com.sun.jna.platform.win32.WinDef.HWND
import com.sun.jna.platform.win32.WinDef.LPARAM
import com.sun.jna.platform.win32.WinDef.LRESULT
import com.sun.jna.platform.win32.WinDef.WPARAM
import com.sun.jna.platform.win32.WinUser
import com.sun.jna.platform.win32.WinUser.LASTINPUTINFO
import com.sun.jna.platform.win32.WinUser.WindowProc
import com.sun.jna.platform.win32.Wtsapi32
import com.sun.jna.ptr.IntByReference
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class IdleSystemService @Inject constructor(
    val context: IApplicationContext,
    val preferenceRepository: ILocalPreferenceRepository,
    val currentUserRepository: ICurrentUserRepository,
    val logService: ILogService,
    val jNativeHookWrapper: JNativeHookWrapper
) : IIdleSystemService {

    /**
     * Polling runs on the Default dispatcher; the scope is never cancelled as a whole, and stop
     * cancels only timerJob.
     */
    val coroutineContext: CoroutineDispatcher = Dispatchers.Default
    val scope = CoroutineScope(coroutineContext)
    /**
     * True between a successful start and stop. It guards against starting twice and is also the
     * loop's exit condition.
     */
    private var serviceState = false

    private var keyBoardGlobalListener: KeyBoardGlobalListener = KeyBoardGlobalListener()
    private var mouseEventGlobalListener: MouseEventGlobalListener = MouseEventGlobalListener()
    private var mouseWheelGlobalListener: MouseWheelGlobalListener = MouseWheelGlobalListener()

    private var timerJob: Job? = null

    /**
     * Last measured idle seconds, refreshed on each tick and reset to 0 on stop.
     */
    private var idleTimeSeconds: Long = 0L
    /**
     * Epoch seconds of the last XMPP activity; it starts at construction time, so XMPP silence is
     * counted from service creation until the first setLastXmppActivity.
     */
    private var xmppLastActivityTimeSeconds: Long = System.currentTimeMillis() / 1000

    /**
     * Idle threshold in seconds, derived from a preference in minutes; 0 disables the idle rule.
     */
    private var changeTime = 0
    private var screenLockPrefs: Boolean = false
    /**
     * Written by the window callback on session lock and unlock and read by the timer loop, so it
     * only changes on Windows.
     */
    private var lockState: Boolean = false

    /**
     * True only while AWAY was set by this service, so the loop reverts only its own change and
     * leaves a status the user chose untouched.
     */
    private var autoChangedFlag = false

    private val windowClass = "WndProcClass"
    private lateinit var hWnd: HWND
    private lateinit var user32: User32
    private lateinit var extUser32: ExtendedUser32
    /**
     * Kept as a field so the callback object stays referenced for as long as the window can call
     * it.
     */
    private val wndProcCallback = CustomWindowProc()


    /**
     * Safe to call repeatedly: when the service is already running it only refreshes changeTime
     * and screenLockPrefs, and the loop picks these up on its next tick.
     */
    override fun checkAndWork() {
        val tempPref = preferenceRepository.userApplicationPreferences
        // A preference of 5 minutes becomes 300 seconds here.
        changeTime = tempPref.awayStatusFromActivity * 60
        screenLockPrefs = tempPref.awayStatusWhenScreenLock

        if (changeTime > 0 || screenLockPrefs) {
            if (!serviceState) {
                try {
                    if (!Platform.isWindows()) {
                        // If registration throws NativeHookException, serviceState stays false and
                        // no timer starts, so a later call tries again.
                        jNativeHookWrapper.registerNativeHook()
                        jNativeHookWrapper.addNativeKeyListener(keyBoardGlobalListener)
                        jNativeHookWrapper.addNativeMouseWheelListener(mouseWheelGlobalListener)
                        jNativeHookWrapper.addNativeMouseListener(mouseEventGlobalListener)
                        jNativeHookWrapper.addNativeMouseMotionListener(mouseEventGlobalListener)
                    }

                    serviceState = true
                    createWndProcForWin()
                    timerJob = timerWorker()
                    logService.info(TAG, "Idle System Service has started successfully.")
                } catch (E: NativeHookException) {
                    logService.error(TAG, E)
                }
            }
        } else
            if (serviceState) stop()
            else logService.info(TAG, "Idle System Service is disabled in user preferences")
    }

    /**
     * Cancels the loop and removes the hooks or the Windows window. It clears serviceState even
     * when removal throws, so checkAndWork can start the service again.
     */
    override fun stop() {
        if (serviceState) {
            logService.info(TAG, "Idle System Service will be stopped..")
            try {
                if (timerJob != null && timerJob!!.isActive) {
                    timerJob?.cancel()
                    timerJob = null
                }
                idleTimeSeconds = 0

                if (!Platform.isWindows()) {
                    jNativeHookWrapper.removeNativeKeyListener(keyBoardGlobalListener)
                    jNativeHookWrapper.removeNativeMouseWheelListener(mouseWheelGlobalListener)
                    jNativeHookWrapper.removeNativeMouseListener(mouseEventGlobalListener)
                    jNativeHookWrapper.removeNativeMouseMotionListener(mouseEventGlobalListener)
                    jNativeHookWrapper.unregisterNativeHook()
                }
                destroyWndProcForWin()
                logService.info(TAG, "Idle System Service has stopped successfully.")
            } catch (E: NativeHookException) {
                    logService.error(TAG,"An error has occurred while stopping the service.")
                    logService.error(TAG, E)
            }
            serviceState = false
        }
    }

    /**
     * Creates a zero-size window whose class procedure is wndProcCallback and registers it for
     * session change notifications for this session. A failed registration is only logged, and
     * lockState then stays false.
     */
    private fun createWndProcForWin() {
        if (context.os == IApplicationContext.OS.WINDOWS) {
            val k32 = Kernel32.INSTANCE
            val hInst = k32.GetModuleHandle("")
            val wClass = WinUser.WNDCLASSEX().apply {
                hInstance = hInst
                lpfnWndProc = wndProcCallback
                lpszClassName = windowClass
            }
            if (!this::user32.isInitialized)
                user32 = User32.INSTANCE

            user32.RegisterClassEx(wClass)

            hWnd = user32.CreateWindowEx(
                8, // WS_EX_TOPMOST
                windowClass,
                "Window proc handler",
                0, 0, 0, 0, 0, null, null, hInst, null
            )

            val wtsString = Wtsapi32.INSTANCE

            if (!wtsString.WTSRegisterSessionNotification(hWnd, Wtsapi32.NOTIFY_FOR_THIS_SESSION)) {
                val lastError = k32.GetLastError()
                logService.error(TAG, "Can not register session notification for Windows. Last error code = $lastError")
            }
        }
    }

    /**
     * Reverses createWndProcForWin in order: it unregisters notifications, destroys the window,
     * then unregisters the class. hWnd must already have been set.
     */
    private fun destroyWndProcForWin() {
        if (context.os == IApplicationContext.OS.WINDOWS) {
            val wtcString = Wtsapi32.INSTANCE
            wtcString.WTSUnRegisterSessionNotification(hWnd)
            if (!this::user32.isInitialized)
                user32 = User32.INSTANCE
            user32.DestroyWindow(hWnd)
            user32.UnregisterClass(windowClass, Kernel32.INSTANCE.GetModuleHandle(""))
        }
    }

    /**
     * Returns true only when the call succeeds and writes 1 into the flag; off Windows it always
     * returns false.
     */
    private fun getScreenSaverState(): Boolean {
        if (context.os == IApplicationContext.OS.WINDOWS) {
            val bToggleState: IntByReference = IntByReference()
            if (!this::extUser32.isInitialized)
                extUser32 = ExtendedUser32.INSTANCE
            val result = extUser32.SystemParametersInfo(
                ExtendedUser32.SPI_GETSCREENSAVERRUNNING,
                0,
                bToggleState.pointer,
                0
            )
            return (result && (bToggleState.value == 1))
        }
        return false
    }

    /**
     * On Windows the result is the tick count minus the last input tick, in whole seconds. For
     * example, 125000 minus 5000 gives 120000 ms, which becomes 120.
     */
    private fun getIdleTimeInfo(): Long {
        if (context.os == IApplicationContext.OS.WINDOWS) {
            if(!this::user32.isInitialized)
                user32 = User32.INSTANCE
            val lastInfo = LASTINPUTINFO()
            user32.GetLastInputInfo(lastInfo)
            return ((Kernel32.INSTANCE.GetTickCount() - lastInfo.dwTime) / 1000).toLong()
        } else {
            // Takes the smallest of the three listener values, so recent input on any one device
            // counts as activity.
            return listOf(
                keyBoardGlobalListener.idleTimeSeconds,
                mouseEventGlobalListener.idleTimeSeconds,
                mouseWheelGlobalListener.idleTimeSeconds
            ).minOrNull() ?: 0
        }
    }

    private fun timerWorker(): Job = scope.launch {
        while (true) {
            // Exits once stop has cleared the flag, even if cancellation has not yet interrupted
            // the delay.
            if (!serviceState) break

            idleTimeSeconds = getIdleTimeInfo()
            val currentUser = currentUserRepository.getCurrentUser()
            val xmppNoActive = System.currentTimeMillis() / 1000 - xmppLastActivityTimeSeconds

            // The user counts as away when both OS idle time and XMPP silence exceed the
            // threshold; for example, with changeTime 300, 320 s idle and 310 s since XMPP
            // activity qualify. The user also counts as away when the lock rule is on and the
            // session is locked or a screen saver is running.
            if ((idleTimeSeconds > changeTime && xmppNoActive > changeTime && changeTime > 0)
                || (screenLockPrefs && (lockState || getScreenSaverState()))
            ) {
                // Only an ONLINE user is switched, and only once per away period.
                if (currentUser.agentEntity.sessionInfoEntity.getXmppStatus() == XmppStatus.ONLINE && !autoChangedFlag) {
                    currentUserRepository.setStatus(XmppStatus.AWAY, auto = true)
                    autoChangedFlag = true
                }
            } else {
                // Reverts only if this service set AWAY and the user is still AWAY; the flag
                // clears either way.
                if (autoChangedFlag) {
                    if (currentUser.agentEntity.sessionInfoEntity.getXmppStatus() == XmppStatus.AWAY) {
                        currentUserRepository.setStatus(XmppStatus.ONLINE, auto = true)
                    }
                    autoChangedFlag = false
                }
            }
            delay(DELAY_INTERVAL)
        }
    }

    /**
     * Resets the XMPP silence counter used in the away test.
     */
    override fun setLastXmppActivity() {
        xmppLastActivityTimeSeconds = System.currentTimeMillis() / 1000
    }

    /**
     * Declared inner so it can write lockState and log through the service.
     */
    inner class CustomWindowProc :
            WindowProc {
        override fun callback(hwnd: HWND?, uMsg: Int, wParam: WPARAM?, lParam: LPARAM?): LRESULT {
            if (uMsg == WM_WTSSESSION_CHANGE) {
                // WTS_SESSION_LOCK
                if (wParam == WPARAM(7L)) {
                    logService.info(TAG,"SESSION LOCK..")
                    lockState = true
                }
                // WTS_SESSION_UNLOCK
                if (wParam == WPARAM(8L)) {
                logService.info(TAG,"SESSION UNLOCK..")
                    lockState = false
                }
                return LRESULT(0)
            } else {
                // All other messages get default window handling.
                return User32.INSTANCE.DefWindowProc(hwnd, uMsg, wParam, lParam)
            }
        }
    }

    companion object {
        private const val TAG = "IdleSystemWorker"
        private const val WM_WTSSESSION_CHANGE = 0x02B1
        /**
         * Loop period in milliseconds, so idle state is sampled once per second.
         */
        private const val DELAY_INTERVAL = 1000L
    }
}
