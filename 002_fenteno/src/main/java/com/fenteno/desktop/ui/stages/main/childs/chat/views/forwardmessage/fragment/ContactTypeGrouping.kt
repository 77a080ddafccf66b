/*
 * Groups forward-dialog selections lazily by contact type, so eachCount, fold or aggregate can
 * tally the selections per type.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views.forwardmessage.fragment

import com.fenteno.desktop.chat.chat.base.views.forwardmessage.models.ForwardContactType
import com.fenteno.desktop.chat.chat.base.views.forwardmessage.models.ForwardMessageSelectionModel

import kotlin.collections.Grouping

internal class ContactTypeGrouping(
    private val source: Iterable<ForwardMessageSelectionModel>
) : Grouping<ForwardMessageSelectionModel, ForwardContactType> {
    /**
     * Every Grouping operation asks for a fresh iterator, so the source must support repeated
     * iteration.
     */
    override fun sourceIterator(): Iterator<ForwardMessageSelectionModel> {
        return source.iterator()
    }

    override fun keyOf(element: ForwardMessageSelectionModel): ForwardContactType {
        return element.contactType
    }

}
