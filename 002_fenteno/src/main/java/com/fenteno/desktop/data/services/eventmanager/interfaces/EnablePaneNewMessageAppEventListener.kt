/*
 * Parameterless AppEventListener callback that receives no event object or data.
 */
package com.fenteno.desktop.data.services.eventmanager.interfaces

interface EnablePaneNewMessageAppEventListener : AppEventListener {
    fun onEnablePaneNewMessageChange()
}
