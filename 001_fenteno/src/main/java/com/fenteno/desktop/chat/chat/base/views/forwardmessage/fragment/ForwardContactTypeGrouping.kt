/*
 * Adapts the recipient models to Kotlin's Grouping interface so that its grouping operations can
 * bucket them by contactType.
 */
package com.fenteno.desktop.chat.chat.base.views.forwardmessage.fragment

import com.fenteno.desktop.chat.chat.base.views.forwardmessage.models.ForwardContactType
import com.fenteno.desktop.chat.chat.base.views.forwardmessage.models.ForwardMessageSelectionModel

// Groups selected recipients by their contact type
internal class ForwardContactTypeGrouping(
    private val source: Iterable<ForwardMessageSelectionModel>
) : Grouping<ForwardMessageSelectionModel, ForwardContactType> {

    /**
     * Returns a new iterator on every call, so a reusable source can be grouped more than once.
     */
    override fun sourceIterator(): Iterator<ForwardMessageSelectionModel> {
        return source.iterator()
    }

    /**
     * The grouping key is the model's contactType, unchanged.
     */
    override fun keyOf(element: ForwardMessageSelectionModel): ForwardContactType {
        return element.contactType
    }

}
