/*
 * Keeps the paused state of a DefaultListClientsFragment.getLocalListData call so that it can
 * resume after suspending. Four spill slots, plus result and label, carry what the call needs
 * between pauses. On resume, invokeSuspend stores the delivered value and calls getLocalListData
 * again with this object as its only argument.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.clients.childs.defaultlist.fragments

import com.fenteno.desktop.base.ui.interfaces.IParentFragment
import com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.controllers.DefaultListClientsController
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments.DefaultListClientsFragment

private class GetLocalListDataContinuation<TController : DefaultListClientsController<*, *>, TFragment : IParentFragment>(private val fragment: DefaultListClientsFragment<TController, TFragment>, completion: Continuation<Any?>?) : ContinuationImpl(completion) {
	@JvmField
	var spill0: kotlin.Any? = null
	@JvmField
	var spill1: kotlin.Any? = null
	@JvmField
	var spill2: kotlin.Any? = null
	@JvmField
	var spill3: Any? = null
	@JvmField
	var result: kotlin.Any? = null
	/**
	 * Step index that getLocalListData continues from.
	 */
	@JvmField
	var label: kotlin.Int = 0
	override fun invokeSuspend(value: Any?): Any? {
		this.result = value
		// Sign bit tells the suspended implementation that it is being resumed
		this.label = this.label.or(Int.MIN_VALUE)
		return fragment.getLocalListData(this)
	}
}
