/*
 * Fades out the scroll bar, disables chat loading with both flags true, then deselects items;
 * controller steps are skipped unless it is a BaseChatController.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.chat.chat.base.controller.BaseChatController

fun BaseChatFragment<*>.fadeOutAndDeselectItems() {
    val chatController = controller as? BaseChatController<*, *>
    chatController?.fadeOutScrollBar()
    disableChatLoading(true, true)
    val chatControl = controller as? BaseChatController<*, *>
    chatControl?.deselectItems()
}
