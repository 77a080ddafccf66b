/*
 * Payload-free event that asks listeners to refresh the unread counts.
 */
package com.fenteno.desktop.data.services.eventmanager.events

class RefreshUnreadCountEvent : BaseAppEvent()
