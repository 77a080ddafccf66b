/*
 * Suspends only to call onBeforeShow on the given chat fragment.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.fragments

import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragment

internal suspend fun runOnBeforeShow(chat: BaseChatFragment<*>) {
    chat.onBeforeShow()
}
