/*
 * Deselects during history scrolling. It fades the scroll bar, disables chat loading with its
 * indicator shown, and clears selection; controller steps are skipped when controller is null.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.chat.chat.base.controller.BaseChatController

internal class ScrollHistoryDeselect(private val fragment: BaseChatFragment<*>) {

    fun run() {
        (fragment.controller as BaseChatController<*, *>?)?.fadeOutScrollBar()
        fragment.disableChatLoading(
            disable = true,
            showLoading = true
        )
        (fragment.controller as BaseChatController<*, *>?)?.deselectItems()
    }

}
