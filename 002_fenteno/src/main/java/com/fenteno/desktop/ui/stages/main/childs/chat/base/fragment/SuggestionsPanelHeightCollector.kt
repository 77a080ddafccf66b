/*
 * Flow collector that ignores each emitted value and only asks the fragment's controller to
 * recalculate the suggestions panel height, skipping this when the controller has another type.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment

import com.fenteno.desktop.chat.chat.base.controller.BaseChatControllerWithMessage

import kotlinx.coroutines.flow.FlowCollector
import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragmentWithMessage

internal class SuggestionsPanelHeightCollector(
    private val owner: BaseChatFragmentWithMessage<*>
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        (owner.controller as? BaseChatControllerWithMessage<*, *>)
            ?.recalculateSuggestionsPanelHeight()
    }
}
