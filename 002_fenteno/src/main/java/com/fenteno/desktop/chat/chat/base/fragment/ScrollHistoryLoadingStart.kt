/*
 * Starts a history load: it disables chat loading with the indicator shown and stops the
 * controller's centre scroll animation.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.chat.chat.base.controller.BaseChatController

internal class ScrollHistoryLoadingStart(private val fragment: BaseChatFragment<*>) {

    fun run() {
        fragment.disableChatLoading(
            disable = true,
            showLoading = true
        )
        (fragment.controller as BaseChatController<*, *>?)?.stopCenterScrollAnimation()
    }

}
