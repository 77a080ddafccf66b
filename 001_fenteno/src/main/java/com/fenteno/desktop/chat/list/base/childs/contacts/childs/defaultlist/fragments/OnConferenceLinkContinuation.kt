/*
 * Holds the saved state of a paused onConferenceLinkSuspendImpl call on a
 * DefaultListContactsFragment. When the awaited work completes, this object is passed back into
 * that method, which resumes from the stored label.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.controllers.DefaultListContactsController
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

private class OnConferenceLinkContinuation<TController: DefaultListContactsController<*, *>>(
    private val fragment: DefaultListContactsFragment<TController>,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    /**
     * These fields hold local values that must survive while the method is suspended.
     */
    var spill0 : Any? = null
    var spill1 : Any? = null
    var result : Any? = null
    var label : Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sign bit marks the state machine as being resumed
        this.label = this.label or Int.MIN_VALUE
        return fragment.onConferenceLinkSuspendImpl(
            null,
             null,
             this
        )
    }
}
