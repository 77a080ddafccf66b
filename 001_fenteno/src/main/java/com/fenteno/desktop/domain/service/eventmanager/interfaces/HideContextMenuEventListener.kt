/*
 * An argument-free callback outside the AppEventListener hierarchy, matching the payload-free
 * HideAllContextMenu object.
 */
package com.fenteno.desktop.domain.service.eventmanager.interfaces

interface HideContextMenuEventListener {
    fun onHideContextMenuEventListener()
}
