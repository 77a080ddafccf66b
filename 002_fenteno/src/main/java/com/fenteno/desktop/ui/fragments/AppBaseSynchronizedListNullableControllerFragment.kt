/*
 * Gives list fragments one background consumer for list updates: onBeforeShow opens an unlimited
 * channel, and a coroutine on bgDispatcher passes each queued item to doOnEachItemsList in send
 * order. onDestroy clears synchronizedItemsList and closes the channel before the parent teardown.
 */
package com.fenteno.desktop.ui.fragments

import com.fenteno.desktop.base.ui.controllers.BaseController
import com.fenteno.desktop.base.ui.interfaces.INullableControllerFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch

abstract class AppBaseSynchronizedListNullableControllerFragment<T, TController : BaseController<*>, TFragment : INullableControllerFragment>
	: AppBaseNullableControllerFragment<TController, TFragment>(),
		ISynchronizedList<T> {

	override var synchronizedItemsListJob: Job? = null

	override var channel: Channel<UpdateSynchronizedListModel<T>>? = null

	override fun createSyncChannel() {
		// The null check stops a repeated show from starting a second consumer.
		if (channel == null) {
			val newChannel = Channel<UpdateSynchronizedListModel<T>>(Channel.UNLIMITED)

			synchronizedItemsListJob = launch(bgDispatcher) {
				newChannel.consumeEach { item ->
					doOnEachItemsList(item)
				}
			}

			channel = newChannel
		}
	}

	override fun destroySyncChannel() {
		// After close, consumeEach still delivers items already queued, then ends.
		channel?.close()
		channel = null
		synchronizedItemsListJob = null
	}

	override fun onBeforeShow() {
		createSyncChannel()

		super.onBeforeShow()
	}

	override fun onDestroy() {
		synchronizedItemsList.clear()
		destroySyncChannel()

		super.onDestroy()
	}
}
