/*
 * Wraps a chat fragment so its onBeforeShow hook runs as a suspending call, invoked with a
 * coroutine scope.
 */
package com.fenteno.desktop.page.page.fragment

import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragment
import kotlinx.coroutines.CoroutineScope

private class BeforeShowAction(private val fragment: BaseChatFragment<*>) {
    suspend operator fun invoke(scope: CoroutineScope) {
        fragment.onBeforeShow()
    }
}
