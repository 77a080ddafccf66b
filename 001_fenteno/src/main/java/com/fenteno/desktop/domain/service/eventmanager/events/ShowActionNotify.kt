package com.fenteno.desktop.domain.service.eventmanager.events

/**
 * Wraps an item typed Any, so ShowActionNotifyEventListener implementers must check its type
 * before use.
 */
class ShowActionNotify(val item: Any) : BaseAppEvent()
