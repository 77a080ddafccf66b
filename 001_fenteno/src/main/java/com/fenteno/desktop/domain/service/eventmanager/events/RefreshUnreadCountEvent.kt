/*
 * A payload-free event that RefreshUnreadCountEventListener receives through onRefreshUnreadCount.
 */
package com.fenteno.desktop.domain.service.eventmanager.events

class RefreshUnreadCountEvent : BaseAppEvent()
