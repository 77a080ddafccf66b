/*
 * Runs a pending after-add action once, if there is one, then drops it from the shared reference.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.clients.childs.defaultlist.fragments

import kotlin.jvm.internal.Ref

private suspend fun invokeAndClearDoAfterAddClient(doAfterAddClient: Ref.ObjectRef<(suspend () -> Unit)?>) {
	val action = doAfterAddClient.element
	if (action != null) {
		action.invoke()
	}

	doAfterAddClient.element = null
}
