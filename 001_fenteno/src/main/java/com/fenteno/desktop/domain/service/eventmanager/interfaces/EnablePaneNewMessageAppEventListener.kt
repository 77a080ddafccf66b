/*
 * An argument-free callback, so implementers receive only the notification and no event data.
 */
package com.fenteno.desktop.domain.service.eventmanager.interfaces

interface EnablePaneNewMessageAppEventListener: AppEventListener {
    fun onEnablePaneNewMessageChange()
}
