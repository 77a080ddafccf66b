/*
 * Small adapters for suspend actions: one launches an action in a scope, the other wraps
 * doAfterCheckAndLoadClick.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Returns the launched Job.
 */
fun CoroutineScope.runDoOnScrollBottom(doOnScrollBottom: suspend () -> Unit) =
    launch {
        doOnScrollBottom()
    }

fun BaseChatFragment<*>.runDoAfterCheckAndLoadClick(): suspend () -> Unit = {
    doAfterCheckAndLoadClick()
}
