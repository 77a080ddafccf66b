/*
 * Builds the deep-link connect block for a line that is already received and its list item. It
 * runs that block on coroutineContext and suspends until the block finishes.
 */
package com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.fragments

import com.fenteno.desktop.app.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.desktop.chat.core.interfaces.ISupportLineListItem
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.controllers.DefaultListLinesController

import kotlinx.coroutines.withContext

internal suspend fun <TController : DefaultListLinesController<*, *>>
        DefaultListLinesFragment<TController>.connectDeepLinkSupportLineStep(
            existingLine: ReceivedSupportLineEntity,
            model: ISupportLineListItem,
        ) {
    withContext(coroutineContext, connectDeepLinkSupportLineBlock(this, existingLine, model))
}
