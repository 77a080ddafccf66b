/*
 * Replaces a native window's message procedure so a borderless window keeps resizing, dragging and
 * caption buttons that the application draws itself. init installs this object as the window
 * procedure and saves the previous one. callback handles frame sizing, hit testing, caption-button
 * clicks and destruction itself, and forwards all other messages to the saved procedure. Hit
 * testing compares the screen cursor with the window rectangle using scaled sizes from
 * CustomDecorationParameters. Button clicks become WM_SYSCOMMAND messages sent back to the same
 * window. init must run before any message reaches callback, because both the handle and the saved
 * procedure come from it.
 */
package com.fenteno.rda.utils.platform.windows.customdecoration

import com.fenteno.desktop.logger.ILogService
import com.fenteno.rda.utils.platform.windows.User32Ex
import com.sun.jna.platform.win32.BaseTSD.LONG_PTR
import com.sun.jna.platform.win32.User32
import com.sun.jna.platform.win32.WinDef.DWORD
import com.sun.jna.platform.win32.WinDef.HWND
import com.sun.jna.platform.win32.WinDef.LPARAM
import com.sun.jna.platform.win32.WinDef.LRESULT
import com.sun.jna.platform.win32.WinDef.POINT
import com.sun.jna.platform.win32.WinDef.RECT
import com.sun.jna.platform.win32.WinDef.WPARAM
import com.sun.jna.platform.win32.WinUser
import com.sun.jna.platform.win32.WinUser.GWL_WNDPROC
import com.sun.jna.platform.win32.WinUser.GW_HWNDNEXT
import com.sun.jna.platform.win32.WinUser.SWP_NOMOVE
import com.sun.jna.platform.win32.WinUser.SWP_NOSIZE
import com.sun.jna.platform.win32.WinUser.SW_SHOWMAXIMIZED
import com.sun.jna.platform.win32.WinUser.WINDOWPLACEMENT

class CustomDecorationWindowProc(
    private val customDecorationParameters: CustomDecorationParameters,
    private val logService: ILogService
) : WinUser.WindowProc {


    /**
     * Set only by init, and read by handleMaximizeRestore and sendManualCommand.
     */
    private lateinit var hwnd: HWND
    /**
     * Holds the procedure that was installed before init. Messages this class does not consume go
     * to it, and handleDestroy puts it back.
     */
    private var defWndProc: LONG_PTR? = null




    companion object {
        private const val TAG = "CustomDecorationWindowProc"
        private const val WM_NCCALCSIZE = 0x83
        private const val WM_NCHITTEST = 0x84
        private const val WM_NCLBUTTONDOWN = 0xa1
    }


    /**
     * SetWindowLong(Ptr) returns the previous procedure, which is kept so unhandled messages still
     * reach it; the pointer-sized call is chosen on a 64-bit JVM.
     */
    fun init(hwnd: HWND) {
        this.hwnd = hwnd
        if (is64Bit()) {
            defWndProc = User32Ex.INSTANCEEx.SetWindowLongPtr(hwnd, GWL_WNDPROC, this)
        } else {
            defWndProc = User32Ex.INSTANCEEx.SetWindowLong(hwnd, GWL_WNDPROC, this)
        }
        // 通知客户端区域已更改（SWP_NOSIZE | SWP_NOMOVE | SWP_NOZORDER | SWP_FRAMECHANGED）。
        User32Ex.INSTANCEEx.SetWindowPos(hwnd, hwnd, 0, 0, 0, 0, 39)
    }
    /**
     * 扩展自定义框架到客户端区域。
     */
    fun extendFrameIntoClientArea(hWnd: HWND, left: Int, right: Int, top: Int, bottom: Int) {
        // dwmapi 库可能无法加载。
        if (DwmApi.INSTANCE == null) {
            logService.warning(
                TAG, "DwmApi not available"
            )
            return
        }

        // 出现错误代码时只记录日志，不抛出异常。
        val margins = DwmApi.MARGINS()
        margins.cxLeftWidth = left
        margins.cxRightWidth = right
        margins.cyTopHeight = top
        margins.cyBottomHeight = bottom
        // A nonzero HRESULT means the call failed; it is only logged, and the frame stays as it
        // was.
        val result = DwmApi.INSTANCE.DwmExtendFrameIntoClientArea(hWnd, margins)
        if (result.toInt() != 0) {
            logService.warning(
                TAG, "it was not possible to expand the client area. " + "code error = $result"
            )
        }
    }


    override fun callback(hwnd: HWND?, uMsg: Int, wparam: WPARAM?, lparam: LPARAM?): LRESULT {
        return when (uMsg) {
            2 /* WM_DESTROY */ -> handleDestroy(hwnd)
            // Returning 0 without calling the default procedure leaves no standard non-client
            // frame, so the client area fills the whole window rectangle.
            WM_NCCALCSIZE -> LRESULT(0)
            WM_NCHITTEST -> handleWmNcHitTest(hwnd, uMsg, wparam, lparam)
            WM_NCLBUTTONDOWN -> handleWmNcLButtonDown(wparam, lparam)
            else -> User32Ex.INSTANCEEx.CallWindowProc(defWndProc, hwnd, uMsg, wparam, lparam)
        }
    }

    private fun handleWmNcHitTest(
        hwnd: HWND?, uMsg: Int, wparam: WPARAM?, lparam: LPARAM?
    ): LRESULT {
        // Zero means no region matched. The raw code is reported to hitTestResult before that
        // check, so the callback also receives zeros.
        val result = borderLessHitTest(hwnd)
        customDecorationParameters.hitTestResult?.invoke(result.toInt())
        return if (result.toInt() == 0)
        // 如果未命中区域，交给默认窗口过程处理。
             User32Ex.INSTANCEEx.CallWindowProc(defWndProc, hwnd, uMsg, wparam, lparam)
        else result
    }

    /**
     * Here wParam carries the hit-test code from the last WM_NCHITTEST. Caption-button codes are
     * consumed and return 0. Caption and border codes fall through, so the default procedure
     * starts a move or resize.
     */
    private fun handleWmNcLButtonDown(wparam: WPARAM?, lparam: LPARAM?):LRESULT{
        val integer: Int? = wparam?.toInt()
        if (integer == HitTest.HTMINBUTTON.code) {
            onMessage(message = CommandStageType.MINIMIZE_STAGE)
            return LRESULT(0)
        } else if (integer == HitTest.HTMAXBUTTON.code) {
            handleMaximizeRestore()
            return LRESULT(0)
        } else if (integer == HitTest.HTCLOSE.code) {
            onMessage(message = CommandStageType.CLOSE_STAGE)
            return LRESULT(0)
        }
        return User32Ex.INSTANCEEx.CallWindowProc(
            defWndProc,
            hwnd,
            WM_NCLBUTTONDOWN,
            wparam,
            lparam
        )
    }

    private fun isFullScreen(): Boolean {
        return customDecorationParameters.isFullScreenViewer?.invoke() ?: false
    }
    private fun isShowTabPanel(): Boolean {
        return customDecorationParameters.isShowTabPanelViewer?.invoke() ?: false
    }

    /**
     * In full screen the maximize button exits full screen instead. Otherwise showCmd decides
     * between restore and maximize.
     */
    private fun handleMaximizeRestore() {
        val wPos = WINDOWPLACEMENT()
        wPos.length = wPos.size()
        User32Ex.INSTANCEEx.GetWindowPlacement(hwnd, wPos)
        if (isFullScreen()) {
            customDecorationParameters.exitFullScreenViewer?.invoke()
        } else {
            if (wPos.showCmd == SW_SHOWMAXIMIZED) {
                onMessage(CommandStageType.RESTORE_STAGE)
            } else {
                onMessage(CommandStageType.MAXIMIZE_STAGE)
            }
        }
    }



    /**
     * The saved procedure is put back before WM_DESTROY is forwarded, so no later message for this
     * handle reaches this object.
     */
    private fun handleDestroy(hwnd:HWND?):LRESULT {
        // 重置默认消息处理
        if (is64Bit()) {
            User32Ex.INSTANCEEx.SetWindowLongPtr(hwnd, GWL_WNDPROC, defWndProc)
        } else {
            User32Ex.INSTANCEEx.SetWindowLong(hwnd, GWL_WNDPROC, defWndProc)
        }
        return User32Ex.INSTANCEEx.CallWindowProc(defWndProc, hwnd, 2, WPARAM(0), LPARAM(0))
    }



    // 测试鼠标碰撞区域。
    private fun borderLessHitTest(hWnd: HWND?): LRESULT {
        // Full screen without the tab panel has no title bar, so every point is left to the
        // default procedure.
        if (isFullScreen() && !isShowTabPanel())
            return LRESULT(0)
        val controlBoxWidth = customDecorationParameters.controlBoxWidthScaled   //控制总宽度
        val closeButtonWidth = customDecorationParameters.closeButtonWidthScaled  //关闭宽度
        val maxButtonWidth = customDecorationParameters.maxButtonWidthScaled //最大化按钮宽度
        val minButtonWidth = customDecorationParameters.minButtonWidthScaled //最小化按钮宽度
        val borderOffset = customDecorationParameters.maximizedWindowFrameThicknessScaled //边框
        val borderThickness = customDecorationParameters.frameResizeBorderThicknessScaled //边框厚度
        val ptMouse = POINT()
        val rcWindow: RECT = RECT()
        // The cursor is read fresh instead of being taken from lparam. Both it and the rectangle
        // are in screen pixels, which is why the scaled sizes are used.
        User32.INSTANCE.GetCursorPos(ptMouse)
        User32.INSTANCE.GetWindowRect(hWnd, rcWindow)
        // uRow and uCol index the 3×3 hitTests grid, starting at the centre cell, which has no
        // resize edge.
        var uRow = 1
        var uCol = 1
        var fOnResizeBorder = false
        var fOnFrameDrag = false
        // 决定在哪一行
        val topOffset = customDecorationParameters.titleBarHeightScaled
        // Example: with top 0, title 30, offset 0 and border 5, y 3 is the top resize border and y
        // 15 is tested for dragging or a button.
        if (ptMouse.y >= rcWindow.top && ptMouse.y < rcWindow.top + topOffset + borderOffset) {
            fOnResizeBorder = ptMouse.y < rcWindow.top + borderThickness
            if (!fOnResizeBorder) {
                fOnFrameDrag =
                    ptMouse.y <= (rcWindow.top + topOffset + borderOffset)
                        && ptMouse.x < (rcWindow.right - controlBoxWidth - borderOffset - customDecorationParameters.extraRightReservedWidthScaled)
                        && ptMouse.x > (rcWindow.left + customDecorationParameters.iconWidthScaled + borderOffset + customDecorationParameters.extraLeftReservedWidthScaled)
                if (!fOnFrameDrag) {
                    // Buttons run right to left as close, maximize, minimize. Example: right 1000,
                    // offset 0, each button 46: x 980 gives HTCLOSE, x 930 gives HTMAXBUTTON and x
                    // 880 gives HTMINBUTTON.
                    if (ptMouse.x >= rcWindow.right - closeButtonWidth - borderOffset && ptMouse.x < rcWindow.right - borderOffset) {
                        return LRESULT(HitTest.HTCLOSE.code.toLong())
                    } else if (ptMouse.x >= rcWindow.right - closeButtonWidth - maxButtonWidth - borderOffset && ptMouse.x < (rcWindow.right - closeButtonWidth - borderOffset)) {
                        return LRESULT(HitTest.HTMAXBUTTON.code.toLong())
                    } else if (ptMouse.x >= rcWindow.right - closeButtonWidth - maxButtonWidth - minButtonWidth - borderOffset && ptMouse.x < (rcWindow.right - closeButtonWidth - maxButtonWidth - borderOffset)) {
                        return LRESULT(HitTest.HTMINBUTTON.code.toLong())
                    }
                }
            }
            // A title-row point that is neither border, drag area nor button keeps uRow 1.
            if (fOnFrameDrag || fOnResizeBorder)
                uRow = 0
        } else if (ptMouse.y < rcWindow.bottom && ptMouse.y >= rcWindow.bottom - borderThickness) {
            uRow = 2
        }
        if (ptMouse.x >= rcWindow.left && ptMouse.x < rcWindow.left + borderThickness) {
            uCol = 0
        } else if (ptMouse.x < rcWindow.right && ptMouse.x >= rcWindow.right - borderThickness) {
            uCol = 2
        }
        // This is reached in full screen only while the tab panel shows. Buttons have already been
        // returned above, but borders and dragging are off.
        if (isFullScreen()) {
            return LRESULT(0)
        }
        // Example: cursor (2,2) with border 5 gives row 0, column 0, which is HTTOPLEFT. Cursor
        // (500,15) in the drag area gives row 0, column 1, which is HTCAPTION.
        val hipTopCenter = if (fOnResizeBorder) {
            HitTest.HTTOP.code
        } else if (fOnFrameDrag) {
            HitTest.HTCAPTION.code;
        } else {
            HitTest.HTNOWHERE.code;
        }

        val hitTests = arrayOf(
            intArrayOf(
                HitTest.HTTOPLEFT.code,
                hipTopCenter,
                HitTest.HTTOPRIGHT.code
            ), intArrayOf(
                HitTest.HTLEFT.code,
                HitTest.HTNOWHERE.code,
                HitTest.HTRIGHT.code
            ), intArrayOf(
                HitTest.HTBOTTOMLEFT.code,
                HitTest.HTBOTTOM.code,
                HitTest.HTBOTTOMRIGHT.code
            )
        )
        return LRESULT(hitTests[uRow][uCol].toLong())
    }

    private fun is64Bit() = System.getProperty("sun.arch.data.model") == "64";

    //region 解决 `最大化、最小化、还原、关闭按钮` 的正确事件托管
    private fun sendManualCommand(uMsg: Int, wParam: Int, lParam: Int) {
        // SendMessage returns only after the window has handled the command, so the default
        // procedure performs the standard minimize, maximize, restore or close.
        User32Ex.INSTANCEEx.SendMessage(
            hwnd, uMsg, WPARAM(wParam.toLong()), LPARAM(lParam.toLong())
        )
    }


    fun onMessage(message: CommandStageType) {
        when (message) {
            CommandStageType.MAXIMIZE_STAGE -> {
                // WM_SYSCOMMAND, SC_MAXIMIZE
                sendManualCommand(0x0112, 0xF030, 0)
            }

            CommandStageType.MINIMIZE_STAGE -> {
                // WM_SYSCOMMAND, SC_MINIMIZE
                sendManualCommand(0x0112, 0xF020, 0)
            }

            CommandStageType.RESTORE_STAGE -> {
                // WM_SYSCOMMAND, SC_RESTORE
                sendManualCommand(0x0112, 0xF120, 0)
            }

            CommandStageType.CLOSE_STAGE -> {
                // WM_SYSCOMMAND, SC_CLOSE
                sendManualCommand(0x0112, 0xF060, 0)
            }
        }

    }

    /**
     * Walks the z-order below hwnd and returns the first window whose rectangle holds the point,
     * or null at the end of the chain. x and y are multiplied by scaleFactor first. Windows whose
     * rectangle cannot be read are skipped.
     */
    fun findNextWindowUnderCursor(hwnd: HWND, x: Int, y: Int): HWND? {
        var nextHwnd = User32Ex.INSTANCEEx.GetWindow(hwnd, DWORD(GW_HWNDNEXT.toLong()))
        while (nextHwnd != null) {
            val rect = RECT()
            if (User32.INSTANCE.GetWindowRect(nextHwnd, rect)) {
                if (rect.contains(
                        (x * customDecorationParameters.scaleFactor).toInt(),
                        (y * customDecorationParameters.scaleFactor).toInt()
                    )
                ) {
                    return nextHwnd
                }
            }
            nextHwnd = User32Ex.INSTANCEEx.GetWindow(nextHwnd, DWORD(GW_HWNDNEXT.toLong()))
        }

        return null
    }

    /**
     * The test is inclusive on all four edges.
     */
    fun RECT.contains(x: Int, y: Int): Boolean {
        return x in this.left..this.right && y in this.top..this.bottom
    }

    /**
     * Passing activeHWND as the insert-after handle places currentHWND directly below it in the
     * z-order, with size and position unchanged.
     */
    fun moveToSecondPlan(currentHWND: HWND, activeHWND: HWND) {
        User32.INSTANCE.SetWindowPos(
            currentHWND, activeHWND, 0, 0, 0, 0, SWP_NOSIZE or SWP_NOMOVE
        )
    }


}
