/*
 * Runs list updates one at a time through a background channel consumer, but opens the channel
 * itself in onBeforeShow, and only when none exists, so repeated shows reuse one channel. On
 * destroy the items list is cleared, then the channel is closed, then the parent cleanup runs.
 */
package com.fenteno.desktop.ui.fragments

import com.fenteno.desktop.ui.controllers.BaseController
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

abstract class AppBaseSynchronizedListNullableControllerFragment<T, TController : BaseController<*>> : AppBaseNullableControllerFragment<TController>(), ISynchronizedList<T> {
	override var synchronizedItemsListJob: Job? = null
	override var channel: Channel<UpdateSynchronizedListModel<T>>? = null

	override fun createSyncChannel() {
		// This guard keeps a second call from starting another consumer job.
		if (channel == null) {
			val ch = Channel<UpdateSynchronizedListModel<T>>(Channel.UNLIMITED)
			// Обработка обновлений списка по очереди в фоновом потоке
			synchronizedItemsListJob = launch(bgDispatcher) {
				for (model in ch) doOnEachItemsList(model)
			}
			channel = ch
		}
	}

	override fun destroySyncChannel() {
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
