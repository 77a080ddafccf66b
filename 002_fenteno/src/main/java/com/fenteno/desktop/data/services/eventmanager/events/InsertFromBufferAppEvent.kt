/*
 * Payload-free event that listeners react to by type alone.
 */
package com.fenteno.desktop.data.services.eventmanager.events

class InsertFromBufferAppEvent : BaseAppEvent()
