/*
 * Passes the whole item list to an optional suspend callback, and does nothing when the callback
 * is null.
 */
package com.fenteno.desktop.chat.chat.base.views.pinnedmessage.fragment

import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel

private suspend fun findAndUpdateItemsIfListFound(items: List<BaseMessageModel>, doIfListFound: (suspend (List<BaseMessageModel>) -> Unit)?) {
    doIfListFound?.invoke(items)
}
