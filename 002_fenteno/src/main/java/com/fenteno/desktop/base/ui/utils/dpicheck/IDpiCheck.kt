/*
 * Listener that WindowsDpiCheck notifies when a display or DPI message arrives.
 */
package com.fenteno.desktop.base.ui.utils.dpicheck

interface IDpiCheck {
    fun onScreenDPIChange()
}
