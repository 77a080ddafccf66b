/*
 * Reads the current cursor handle with GetCursorInfo and frees it with DestroyIcon, doing nothing
 * if the query fails.
 */
package com.fenteno.rda.utils.platform.windows.cursor

import com.fenteno.rda.utils.platform.windows.User32Ex
import com.sun.jna.platform.win32.WinDef

fun destroyOldCursor() {
    val cursorInfo = User32Ex.CURSORINFO()
    // cbSize must hold the structure's byte size before GetCursorInfo is called.
    cursorInfo.cbSize = WinDef.DWORD(cursorInfo.size().toLong())
    if (User32Ex.INSTANCEEx.GetCursorInfo(cursorInfo)) {
        User32Ex.INSTANCEEx.DestroyIcon(WinDef.HICON(cursorInfo.hCursor?.pointer))
    }
}
