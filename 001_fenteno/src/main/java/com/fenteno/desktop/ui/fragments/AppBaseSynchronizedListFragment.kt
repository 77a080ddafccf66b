/*
 * Feeds list update models through an unbounded channel to one background coroutine, so
 * doOnEachItemsList handles them one at a time in send order. createSyncChannel must run before
 * anything is sent, and onDestroy closes the channel before the parent cleanup runs.
 */
package com.fenteno.desktop.ui.fragments

import com.fenteno.desktop.ui.controllers.BaseController
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

abstract class AppBaseSynchronizedListFragment<T, out TController : BaseController<*>> : BaseFragment<TController>(), ISynchronizedList<T> {
	override var synchronizedItemsListJob: Job? = null
	override var channel: Channel<UpdateSynchronizedListModel<T>>? = null

	override fun onDestroy() {
		destroySyncChannel()
		super.onDestroy()
	}

	override fun createSyncChannel() {
		val ch = Channel<UpdateSynchronizedListModel<T>>(Channel.UNLIMITED)
		// Обработка обновлений списка по очереди в фоновом потоке
		synchronizedItemsListJob = launch(bgDispatcher) {
			for (model in ch) doOnEachItemsList(model)
		}
		channel = ch
	}

	override fun destroySyncChannel() {
		// Closing lets the for loop drain the models already queued and then finish the job by
		// itself.
		channel?.close()
		channel = null
		synchronizedItemsListJob = null
	}
}
