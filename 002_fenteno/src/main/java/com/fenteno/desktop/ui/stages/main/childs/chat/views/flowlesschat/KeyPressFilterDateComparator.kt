/*
 * Orders core message models by date, in ascending order.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views.flowlesschat

import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel

import kotlin.comparisons.compareValues

class KeyPressFilterDateComparator<T> : Comparator<Any> {
    override fun compare(a: Any, b: Any): Int {
        // The casts accept only the core BaseMessageModel; any other argument throws
        // ClassCastException.
        return compareValues(
            (a as BaseMessageModel).date,
            (b as BaseMessageModel).date
        )
    }
}
