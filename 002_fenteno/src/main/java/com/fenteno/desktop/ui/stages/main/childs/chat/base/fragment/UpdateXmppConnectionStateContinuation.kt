/*
 * Continuation that resumes updateXmppConnectionState for an owner fragment: on each resume it
 * stores the result, sets the sign bit of label, and calls the static suspend implementation
 * again, passing itself as the continuation.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment

import com.fenteno.desktop.chat.chat.base.controller.BaseChatControllerWithMessage

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragmentWithMessage

internal class UpdateXmppConnectionStateContinuation<TController : BaseChatControllerWithMessage<*, *>>(
    private val owner: BaseChatFragmentWithMessage<TController>,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var savedFirst: Any? = null
    var savedSecond: Any? = null
    var savedFlag: Boolean = false
    var savedCount: Int = 0
    var result: Any? = null
    var label: Int = 0

    /**
     * The Result wrapper itself is stored, not its unwrapped value; OR-ing with Int.MIN_VALUE
     * keeps label's lower 31 bits unchanged, and every resume passes null and false as the two
     * middle arguments.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return BaseChatFragmentWithMessage.`updateXmppConnectionState$suspendImpl`(
            this.owner,
            null,
            false,
            this
        )
    }
}
