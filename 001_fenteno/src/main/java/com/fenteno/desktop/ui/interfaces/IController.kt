/*
 * Gives controllers an optional dispose hook that does nothing by default.
 */
package com.fenteno.desktop.ui.interfaces

interface IController {
    fun dispose() {}
}
