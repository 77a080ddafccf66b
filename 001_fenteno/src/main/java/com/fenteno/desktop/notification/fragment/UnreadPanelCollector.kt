/*
 * Refreshes the fragment's unread panel on every string the collected flow emits.
 */
package com.fenteno.desktop.notification.fragment

import kotlinx.coroutines.flow.FlowCollector

/**
 * Коллектор событий, обновляющий панель непрочитанных сообщений.
 */
private class UnreadPanelCollector<T>(private val fragment: NotificationFragment) :
  FlowCollector<String> {
  override suspend fun emit(value: String) {
    // The emitted value itself is ignored.
    fragment.updateUnreadPanel()
  }
}
