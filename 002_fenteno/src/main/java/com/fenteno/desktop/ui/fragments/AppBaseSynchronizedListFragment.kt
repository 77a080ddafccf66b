/*
 * A list fragment that applies item updates one at a time. createSyncChannel opens an unbounded
 * channel and launches a job on bgDispatcher that passes each UpdateSynchronizedListModel to
 * doOnEachItemsList in send order. destroySyncChannel closes and drops the channel, and onDestroy
 * calls it before the base teardown.
 */
package com.fenteno.desktop.ui.fragments

import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch

abstract class AppBaseSynchronizedListFragment<T, TController, TFragment> :
        AppBaseFragment<TController, TFragment>(),
        ISynchronizedList<T>
        where TController : com.fenteno.desktop.base.ui.controllers.BaseController<*>,
              TFragment : com.fenteno.desktop.base.ui.interfaces.IParentFragment {

    override var synchronizedItemsListJob: Job? = null

    override var channel: Channel<UpdateSynchronizedListModel<T>>? = null

    override fun onDestroy() {
        destroySyncChannel()
        super.onDestroy()
    }

    override fun createSyncChannel() {
        val channel = Channel<UpdateSynchronizedListModel<T>>(capacity = Channel.UNLIMITED)
        // Updates are applied one by one in the background until the channel is closed
        synchronizedItemsListJob = launch(bgDispatcher) {
            channel.consumeEach {
                doOnEachItemsList(it)
            }
        }
        this.channel = channel
    }

    override fun destroySyncChannel() {
        // Closing lets consumeEach drain the updates already queued and then end the job. The job
        // itself is not cancelled, only dereferenced.
        channel?.close()
        channel = null
        synchronizedItemsListJob = null
    }
}
