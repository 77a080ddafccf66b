/*
 * Suspend action that calls checkReadLastVisibleItem with argument 0 on the fragment's controller,
 * and does nothing while that controller is null.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import kotlinx.coroutines.CoroutineScope

internal class CheckLastVisibleItemAction(private val fragment: BaseChatFragment<*>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.controller?.checkReadLastVisibleItem(0)
    }
}
