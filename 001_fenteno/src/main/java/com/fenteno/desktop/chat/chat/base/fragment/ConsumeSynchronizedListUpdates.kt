/*
 * Passes every update from the channel to doOnEachItemsList in arrival order, suspending until the
 * channel is closed or the caller is cancelled.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.ui.fragments.UpdateSynchronizedListModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach

internal suspend fun BaseChatFragment<*>.consumeSynchronizedListUpdates(channel: Channel<UpdateSynchronizedListModel<BaseMessageModel>>) =
    channel.consumeEach {
        doOnEachItemsList(it)
    }
