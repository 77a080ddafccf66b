/*
 * Declares the window control operations that window implementations must provide.
 */
package com.fenteno.rda.interfaces

interface ControlButtonActions {
    fun doubleClickByTitlePane()

    fun minimize()

    fun minimizeToWindow()

    fun maximize()

    fun fullScreen(value: Boolean)

    fun close()
}
