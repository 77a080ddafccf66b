/*
 * Orders message models by their date alone through compareValues, so a null date sorts before any
 * non-null date.
 */
package com.fenteno.desktop.chat.chat.base.views.flowlesschat

import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import kotlin.comparisons.compareValues

@Suppress("UNCHECKED_CAST")
private class ContextMenuDateComparator<T>: Comparator<BaseMessageModel> {

    override fun compare(a: BaseMessageModel, b: BaseMessageModel) =
        compareValues(a.date, b.date)

}
