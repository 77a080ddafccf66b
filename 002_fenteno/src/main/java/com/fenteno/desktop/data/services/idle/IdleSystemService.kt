/*
 * Switches the current user's XMPP status to AWAY after a period without input, or while the
 * Windows session is locked or the screensaver runs, and back to ONLINE when the condition ends.
 * checkAndWork reads the preferences and, if either trigger is enabled, installs input tracking
 * and launches a coroutine loop. Off Windows the tracking is JNativeHook listeners; on Windows it
 * is a hidden message window for session notifications. The loop samples idle time on each pass
 * and compares it, and the time since setLastXmppActivity, with the configured threshold before
 * calling the repository's setStatus. stop tears all of it down, and serviceState,
 * autoChangedFlag, lockState and the preference fields are shared between these entry points and
 * the loop.
 */
package com.fenteno.desktop.data.services.idle

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.utils.OSContext
import com.fenteno.desktop.base.utils.JNativeHookWrapper
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.base.utils.delayOnMain
import com.fenteno.desktop.base.utils.platform.windows.natives.ExtendedUser32
import com.fenteno.desktop.data.enums.XmppStatus
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.data.services.idle.hookevents.KeyBoardGlobalListener
import com.fenteno.desktop.data.services.idle.hookevents.MouseEventGlobalListener
import com.fenteno.desktop.data.services.idle.hookevents.MouseWheelGlobalListener
import com.fenteno.desktop.domain.interactors.preference.ILocalPreferenceInteractor
import com.fenteno.desktop.utils.ApplicationContext
import com.github.kwhat.jnativehook.NativeHookException
import com.sun.jna.Platform
import com.sun.jna.platform.win32.Kernel32
import com.sun.jna.platform.win32.User32
import com.sun.jna.platform.win32.WinDef.HWND
import com.sun.jna.platform.win32.WinDef.LPARAM
import com.sun.jna.platform.win32.WinDef.LRESULT
import com.sun.jna.platform.win32.WinDef.WPARAM
import com.sun.jna.platform.win32.WinUser.LASTINPUTINFO
import com.sun.jna.platform.win32.WinUser.WNDCLASSEX
import com.sun.jna.platform.win32.WinUser.WindowProc
import com.sun.jna.platform.win32.Wtsapi32
import com.sun.jna.ptr.IntByReference

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class IdleSystemService(val context: ApplicationContext) :
    CoroutineScope, IIdleSystemService {

    /**
     * Coroutines started with launch in this class, including the timer loop, run on the Default
     * dispatcher.
     */
    override val coroutineContext: CoroutineDispatcher = Dispatchers.Default

    @Inject
    lateinit var preferenceInteractor: ILocalPreferenceInteractor

    @Inject
    lateinit var currentUserRepository: ICurrentUserRepository

    /**
     * True while tracking is installed. It blocks a second start in checkAndWork, makes stop do
     * nothing when false, and ends the timer loop once cleared.
     */
    private var serviceState = false

    /**
     * Off Windows, the smallest idle time of these three listeners is taken as the user's idle
     * time; they are registered with the native hook only there.
     */
    private var keyBoardGlobalListener: KeyBoardGlobalListener = KeyBoardGlobalListener()

    private var mouseEventGlobalListener: MouseEventGlobalListener = MouseEventGlobalListener()

    private var mouseWheelGlobalListener: MouseWheelGlobalListener = MouseWheelGlobalListener()

    private var timerJob: Job? = null

    private var idleTimeSeconds = 0L

    /**
     * Set at construction and refreshed by setLastXmppActivity. With a 300 s threshold, AWAY
     * cannot fire within 300 s of construction or of any such call.
     */
    private var xmppLastActivityTimeSeconds: Long =  (System.currentTimeMillis() / 1000)
    /**
     * Minutes from preferences times 60; a value of 0 disables the inactivity trigger.
     */
    private var changeTime = 0 // time in seconds
    private var screenLockPrefs = false

    // Windows session lock state
    private var lockState = false
    /**
     * The same name is passed to RegisterClassEx, CreateWindowEx and UnregisterClass, so all three
     * must match.
     */
    private val windowClass = "WndProcClass"
    /**
     * Assigned only in createWndProcForWin; destroyWndProcForWin reads it.
     */
    private lateinit var hWnd: HWND

    // user32 & extUser32
    private var user32: User32? = null
    /**
     * Loaded lazily in getScreenSaverState.
     */
    private var extUser32: ExtendedUser32? = null

    /**
     * Set when this service itself switched the status to AWAY. AWAY is then sent once per idle
     * spell, and ONLINE is restored only after an automatic change.
     */
    private var autoChangedFlag = false

    init {
        // Populates the @Inject fields, which checkAndWork and the loop need.
        ConnectApplication.logicComponent.inject(this)
    }

    companion object {
        private const val TAG = "IdleSystemWorker"
        /**
         * Message number that CustomWindowProc treats as a session change.
         */
        private const val WM_WTSSESSION_CHANGE = 689
        /**
         * Pause between passes of the timer loop, in milliseconds.
         */
        private const val DELAY_INTERVAL = 1000L
    }

    // Take session lock event for Win.
    private fun createWndProcForWin() {
        if (context.os == OSContext.OS.WINDOWS) {
            val hInst = Kernel32.INSTANCE.GetModuleHandle("")
            val wClass = WNDCLASSEX()
            wClass.hInstance = hInst
            wClass.lpfnWndProc = CustomWindowProc()
            wClass.lpszClassName = windowClass

            if (user32 == null) {
                user32 = User32.INSTANCE
            }

            user32!!.run {
                RegisterClassEx(wClass)
                // A window with zero size; it exists so that CustomWindowProc receives the session
                // notifications registered next.
                hWnd = CreateWindowEx(8, windowClass, "Window proc handler", 0, 0, 0, 0, 0, null, null, hInst, null)
                // A failure is only logged and the service keeps running, but lockState is then
                // not updated by session events.
                if (!Wtsapi32.INSTANCE.WTSRegisterSessionNotification(hWnd, 0)) {
                    val errorCode = Kernel32.INSTANCE.GetLastError()
                    LogUtils.error(
                        TAG,
                        "Can not register session notification for Windows. Last error code = $errorCode"
                    )
                }
            }
        }
    }

    // Take sessionLock event for win for enable work in lock screen case
    inner class CustomWindowProc : WindowProc {
        /**
         * For the two session codes it logs as lock and unlock, it updates lockState and answers
         * 0. Any other message goes to DefWindowProc so that normal window handling still works.
         */
        override fun callback(hwnd: HWND?, uMsg: Int, wParam: WPARAM?, lParam: LPARAM?): LRESULT {
            return if (uMsg == WM_WTSSESSION_CHANGE) {
                if (wParam == WPARAM(7L)) {
                    LogUtils.info(TAG, "SESSION LOCK..")
                    lockState = true
                }
                if (wParam == WPARAM(8L)) {
                    LogUtils.info(TAG, "SESSION UNLOCK..")
                    lockState = false
                }
                LRESULT(0)
            } else {
                return User32.INSTANCE.DefWindowProc(hwnd, uMsg, wParam, lParam)
            }
        }
    }

    // Check preference and decide to start or stop idle system service.
    override fun checkAndWork() {
        // Runs on every call, so a call while already running only refreshes changeTime and
        // screenLockPrefs, which the loop reads on its next pass.
        val preferences = preferenceInteractor.getUserApplicationPreferences()
        // Example: awayStatusFromActivity 5 gives a changeTime of 300 s.
        changeTime = preferences.awayStatusFromActivity * 60
        screenLockPrefs = preferences.awayStatusWhenScreenLock

        if (changeTime > 0 || screenLockPrefs) {
            if (!serviceState) {
                try {
                    if (!Platform.isWindows()) {
                        // If this throws NativeHookException, serviceState stays false and no loop
                        // starts, so a later call can try again.
                        JNativeHookWrapper.registerNativeHook(this)

                        JNativeHookWrapper.addNativeKeyListener(keyBoardGlobalListener)
                        JNativeHookWrapper.addNativeMouseWheelListener(mouseWheelGlobalListener)
                        JNativeHookWrapper.addNativeMouseListener(mouseEventGlobalListener)
                        JNativeHookWrapper.addNativeMouseMotionListener(mouseEventGlobalListener)
                    }
                    // Set before launching the loop, because the loop exits at once when
                    // serviceState is false.
                    serviceState = true

                    // Create window function hook for win
                    createWndProcForWin()

                    timerJob = timerWorker()

                    LogUtils.info(TAG, "Idle System Service has started successfully.")
                } catch (e: NativeHookException) {
                    LogUtils.error(TAG, e)
                }
            }
        } else {
            if (serviceState) {
                // Both triggers are off, so a running service is torn down.
                stop()
            } else {
                LogUtils.info(TAG, "Idle System Service is disabled in user preferences")
            }
        }
    }

    override fun stop() {
        if (serviceState) {
            LogUtils.info(TAG, "Idle System Service will be stopped..")
            try {
                if (timerJob?.isActive == true) {
                    // Cancels the loop; clearing serviceState below would also end it at its next
                    // check.
                    timerJob?.cancel()
                    timerJob = null
                }

                idleTimeSeconds = 0

                if (!Platform.isWindows()) {
                    JNativeHookWrapper.removeNativeKeyListener(keyBoardGlobalListener)
                    JNativeHookWrapper.removeNativeMouseWheelListener(mouseWheelGlobalListener)
                    JNativeHookWrapper.removeNativeMouseListener(mouseEventGlobalListener)
                    JNativeHookWrapper.removeNativeMouseMotionListener(mouseEventGlobalListener)

                    JNativeHookWrapper.unregisterNativeHook(this)
                }

                // Destroy windows function hook
                destroyWndProcForWin()

                LogUtils.info(TAG, "Idle System Service has stopped successfully.")
            } catch (e: NativeHookException) {
                LogUtils.error(TAG, "An error has occurred while stopping the service.")
                LogUtils.error(TAG, e)
            }

            // Cleared even when teardown threw, so checkAndWork can start afresh.
            serviceState = false
        }
    }

    // Destroy lock event detection for Windows
    private fun destroyWndProcForWin() {
        if (context.os == OSContext.OS.WINDOWS) {
            // Undoes the registration and the window made in createWndProcForWin; hWnd must have
            // been assigned there.
            Wtsapi32.INSTANCE.WTSUnRegisterSessionNotification(hWnd)

            if (user32 == null) {
                user32 = User32.INSTANCE
            }

            user32!!.run {
                UnregisterClass(windowClass, Kernel32.INSTANCE.GetModuleHandle(""))
                DestroyWindow(hWnd)
            }
        }
    }

    // Method for getting screensaver state for WIN
    private fun getScreenSaverState(): Boolean {
        var screenSaverState = false
        if (context.os == OSContext.OS.WINDOWS) {
            val intPtr = IntByReference()

            if (extUser32 == null) {
                extUser32 = ExtendedUser32.INSTANCE
            }

            // Reads a system parameter into intPtr. The state is true only when the call succeeds
            // and the value is 1.
            val result = extUser32!!.SystemParametersInfo(0x0072, 0, intPtr.pointer, 0)
            screenSaverState = (result && intPtr.value == 1)
        }
        // Always false on systems other than Windows.
        return screenSaverState
    }

    // Get idle time in seconds: last input info on Windows, global hook listeners elsewhere.
    private fun getIdleTimeInfo() : Long {
        return if (context.os == OSContext.OS.WINDOWS) {
            if (user32 == null) {
                user32 = User32.INSTANCE
            }

            val lastInfo = LASTINPUTINFO()
            user32!!.GetLastInputInfo(lastInfo)

            // Milliseconds since the last input, truncated to whole seconds. A tick of 125000 with
            // a dwTime of 95000 gives 30 s, and 1999 ms gives 1.
            val idleTime = (Kernel32.INSTANCE.GetTickCount() - lastInfo.dwTime) / 1000
            idleTime.toLong()
        } else {
            val idleKeyBoard: Long = keyBoardGlobalListener.idleTimeSeconds
            val idleMouseEvent: Long = mouseEventGlobalListener.idleTimeSeconds
            val idleMouseWheel: Long = mouseWheelGlobalListener.idleTimeSeconds

            val listIdles = longArrayOf(idleKeyBoard, idleMouseEvent, idleMouseWheel)
            // The most recent input of any kind counts: keyboard 300, mouse 12 and wheel 900 give
            // 12.
            listIdles.minOrNull() ?: 0
        }
    }

    // Main timer function
    private fun timerWorker() = launch {
        while (true) {
            // Exits once stop has cleared serviceState.
            if (!serviceState) break

            idleTimeSeconds = getIdleTimeInfo()

            val currentUser = currentUserRepository.getCurrentUser()
            // Seconds since setLastXmppActivity, so XMPP activity postpones the inactivity trigger
            // just as input does.
            val xmppNoActive = ((System.currentTimeMillis() / 1000)) - xmppLastActivityTimeSeconds
            // Inactivity triggers only when both counts strictly exceed a nonzero threshold. With
            // a threshold of 300, idle 301 and xmppNoActive 400 trigger, but idle 300 does not.
            // The lock or screensaver trigger ignores the threshold.
            if ((idleTimeSeconds > changeTime && xmppNoActive > changeTime && changeTime > 0)
                || (screenLockPrefs && (lockState || getScreenSaverState()))
            ) {
                // Only an ONLINE user is moved to AWAY; other statuses are left as they are.
                if (currentUser.agentEntity.sessionInfoEntity.getXmppStatus() == XmppStatus.ONLINE) {
                    if (!autoChangedFlag) {
                        currentUserRepository.setStatus(XmppStatus.AWAY, isAuto = true)
                        autoChangedFlag = true
                    }
                }
            } else {
                if (autoChangedFlag) {
                    // ONLINE is restored only if the status is still AWAY. The flag is cleared
                    // either way, so a manual change made in between is kept.
                    if (currentUser.agentEntity.sessionInfoEntity.getXmppStatus() == XmppStatus.AWAY) {
                        currentUserRepository.setStatus(XmppStatus.ONLINE, isAuto = true)
                    }
                    autoChangedFlag = false
                }
            }

            // Each pass ends with a pause of DELAY_INTERVAL, one second, through delayOnMain.
            delayOnMain(this, DELAY_INTERVAL)
        }

    }

    /**
     * Resets the clock behind xmppNoActive in the loop, so each call delays an automatic AWAY by a
     * full changeTime.
     */
    fun setLastXmppActivity() {
        xmppLastActivityTimeSeconds = (System.currentTimeMillis() / 1000)
    }
}
