/*
 * Holds the paused state of a DefaultListClientsFragment.assignListItem call so that the call can
 * resume where it stopped. The fields spill0, intSpill0, result and label carry what the call
 * needs between pauses. On resume, invokeSuspend stores the delivered value and calls
 * assignListItem again with placeholder arguments and this object.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.clients.childs.defaultlist.fragments

import com.fenteno.desktop.base.ui.interfaces.IParentFragment
import com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.controllers.DefaultListClientsController
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments.DefaultListClientsFragment

private class AssignListItemContinuation<TController : DefaultListClientsController<*, *>, TFragment : IParentFragment>(private val fragment: DefaultListClientsFragment<TController, TFragment>, completion: Continuation<Any?>?) : ContinuationImpl(completion) {
	@JvmField
	var spill0: kotlin.Any? = null
	@JvmField
	var intSpill0: kotlin.Int = 0
	@JvmField
	var result: kotlin.Any? = null
	/**
	 * Step index that assignListItem continues from. invokeSuspend only adds the sign bit, so the
	 * step bits are kept.
	 */
	@JvmField
	var label: kotlin.Int = 0
	override fun invokeSuspend(value: Any?): Any? {
		this.result = value
		// Sign bit tells the suspended implementation that it is being resumed
		this.label = this.label.or(Int.MIN_VALUE)
		return fragment.assignListItem(null, 0, this)
	}
}
