package com.fenteno.desktop.chat.chat.base.views.pinnedmessage.fragment

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.core.data.enums.QueryDirection
import org.joda.time.DateTime

/**
 * Loads more pinned from server in given direction (previous or next),
 * starting from the earliest cached message's date-time
 * @param pinnedFromCache pinned messages already taken from cache
 * @param loadAmount amount of pinned to get at once
 * @param direction of query
 * */
internal class LoadMorePinnedUpdate(private val pinnedFromCache: List<MessageEntity>,
                                   private val loadAmount: Int,
                                   private val fragment: PinnedMessageDialogFragment,
                                   private val direction: QueryDirection
){


    suspend operator fun invoke() {
        // The server query starts at the oldest cached pinned time, or at the current time when
        // the cache returned nothing.
        val messageTime = if (pinnedFromCache.isNotEmpty()) {
            // The list is non-empty here, so minByOrNull never yields null.
            pinnedFromCache.minByOrNull { it.messageTime }!!.messageTime
        } else
            DateTime.now()


        /* Check if items from cache < loadAmount then load from server further
        * if items from server  < loadAmount then load is complete
        * */

        if (pinnedFromCache.size < loadAmount  &&
                !fragment.pinnedMessagesLoadedCompletely) {
            val pinnedFromServer = fragment.interactor.loadPinned(
                fragment.chatId,
                messageTime,
                direction,
                loadAmount
            ).orEmpty()
            fragment.createMessagesModelList(pinnedFromServer)
                .run { fragment.updateItems(this) }
            // A page shorter than loadAmount means the server has no more, and the flag stops all
            // later server requests.
            if (pinnedFromServer.size < loadAmount)
                fragment.pinnedMessagesLoadedCompletely = true
        }
        // Reached whether or not the server was queried.
        fragment.disableChatLoading(false, true)
    }


}
