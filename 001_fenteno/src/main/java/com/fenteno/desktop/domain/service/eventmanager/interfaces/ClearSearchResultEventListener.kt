/*
 * An argument-free callback that, unlike most listeners here, does not extend AppEventListener.
 */
package com.fenteno.desktop.domain.service.eventmanager.interfaces

interface ClearSearchResultEventListener {
    fun onClearSearchResultEvent()
}
