/*
 * A common contract for the per-platform title-bar button panes, so callers can update any of them
 * the same way.
 */
package com.fenteno.rda.ui.viewer.views

interface IControlButtonPane {
    fun minimizeDisabled(value: Boolean)
    fun maxButtonHover(isHover: Boolean)
    fun minButtonHover(isHover: Boolean)
    fun closeButtonHover(isHover: Boolean)
    fun setMaximized(value: Boolean)
}
