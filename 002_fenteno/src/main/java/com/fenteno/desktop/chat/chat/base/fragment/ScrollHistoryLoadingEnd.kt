/*
 * Ends a history load by re-enabling chat loading and hiding both the fragment's and the
 * controller's loading indicators.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.chat.chat.base.controller.BaseChatController

internal class ScrollHistoryLoadingEnd(private val fragment: BaseChatFragment<*>) {

    fun run() {
        fragment.disableChatLoading(
            disable = false, showLoading = false
        )
        (fragment.controller as BaseChatController<*, *>?)?.showLoadingIndicator(false)
    }

}
