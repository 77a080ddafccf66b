/*
 * Forwards one found item and its position, unchanged, to a required callback.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel

internal suspend fun findAndUpdateItemsOneFound(
    item: BaseMessageModel,
    position: Int,
    doIfFound: suspend (item: BaseMessageModel, position: Int) -> Unit
) {
    doIfFound(item, position)
}
