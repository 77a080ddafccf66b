/*
 * Callback with no parameters, in an interface that does not extend AppEventListener.
 */
package com.fenteno.desktop.data.services.eventmanager.interfaces

interface ClearSearchResultEventListener {
    fun onClearSearchResultEvent()
}
