/*
 * Marks elements that can draw themselves with one draw call.
 */
package com.fenteno.desktop.base.ui.controls

interface IOnCanvas {
    fun draw()
}
