package com.fenteno.rda.utils.platform.windows

import com.sun.jna.Native
import com.sun.jna.Structure
import com.sun.jna.platform.win32.BaseTSD
import com.sun.jna.platform.win32.User32
import com.sun.jna.platform.win32.WinDef
import com.sun.jna.platform.win32.WinUser
import com.sun.jna.win32.W32APIOptions

/**
 * DEFAULT_OPTIONS binds unsuffixed names to their W or A export.
 */
interface User32Ex : User32 {

    /**
     * Changes an attribute of the specified window. The function also sets a value at the specified offset
     * in the extra window memory.
     */
    fun SetWindowLong(hWnd: WinDef.HWND?, nIndex: Int, wndProc: BaseTSD.LONG_PTR?): BaseTSD.LONG_PTR
    /**
     * A passed WindowProc becomes a native callback and must stay strongly referenced while
     * installed.
     */
    fun SetWindowLong(hWnd: WinDef.HWND?, nIndex: Int, wndProc: WinUser.WindowProc?): BaseTSD.LONG_PTR

    /**
     * Changes an attribute of the specified window. The function also sets a value at the specified offset
     * in the extra window memory.
     */
    fun SetWindowLongPtr(hWnd: WinDef.HWND?, nIndex: Int, wndProc: BaseTSD.LONG_PTR?): BaseTSD.LONG_PTR

    /**
     * user32 exports SetWindowLongPtr only in 64-bit processes; 32-bit ones need SetWindowLong.
     */
    fun SetWindowLongPtr(hWnd: WinDef.HWND?, nIndex: Int, wndProc: WinUser.WindowProc?): BaseTSD.LONG_PTR

    fun CallWindowProc(proc: BaseTSD.LONG_PTR?, hWnd: WinDef.HWND?, uMsg: Int, uParam: WinDef.WPARAM?, lParam: WinDef.LPARAM?): WinDef.LRESULT

    /**
     * Retrieves information about the global cursor.
     *
     * @param info
     * [in, out] CURSORINFO structure that receives the information. Before calling GetCursorInfo, set the cbSize member to sizeof(CURSORINFO).
     * @return
     * If the function succeeds, the return value is nonzero.
     * If the function fails, the return value is zero. To get extended error information, call GetLastError.
     */
    fun GetCursorInfo(info: CURSORINFO): Boolean

    /**
     * Field order must match the native layout; set cbSize to size() before GetCursorInfo.
     */
    class CURSORINFO: Structure() {
        @JvmField
        var cbSize: WinDef.DWORD = WinDef.DWORD(0)
        @JvmField
        var flags: WinDef.DWORD = WinDef.DWORD(0)
        @JvmField
        var hCursor: WinDef.HCURSOR? = null
        @JvmField
        var ptScreenPos: WinDef.POINT = WinDef.POINT()

        override fun getFieldOrder(): List<String> {
            return listOf("cbSize", "flags", "hCursor", "ptScreenPos")
        }
    }

    companion object {
        /**
         * Loaded on first companion access; throws where user32 is absent.
         */
        val INSTANCEEx: User32Ex = Native.load("user32", User32Ex::class.java, W32APIOptions.DEFAULT_OPTIONS)

        /**
         * Retrieves a pointer to the previous window procedure, or a handle representing the address of the previous
         * window procedure.
         */
        const val GWLP_WNDPROC = -4
    }
}
