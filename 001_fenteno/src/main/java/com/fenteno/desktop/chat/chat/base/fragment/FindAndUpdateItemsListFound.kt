/*
 * Passes the found items to an optional callback; a null callback does nothing.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel

internal suspend fun findAndUpdateItemsListFound(
    positions: List<BaseMessageModel>,
    doIfFound: (suspend (List<BaseMessageModel>) -> Unit)?
) {
    doIfFound?.invoke(positions)
}
