/*
 * Forwards one item and its index, unchanged, straight to the required suspend callback.
 */
package com.fenteno.desktop.chat.chat.base.views.pinnedmessage.fragment

import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel

private suspend fun findAndUpdateItemsIfOneFound(item: BaseMessageModel, index: Int, doIfOneFound: (suspend (BaseMessageModel, Int) -> Unit)) {
    doIfOneFound(item, index)
}
