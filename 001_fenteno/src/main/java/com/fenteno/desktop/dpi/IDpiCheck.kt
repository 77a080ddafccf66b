/*
 * Implemented by objects that screen change listeners notify through onScreenDPIChange.
 */
package com.fenteno.desktop.dpi

interface IDpiCheck {
    fun onScreenDPIChange()
}
