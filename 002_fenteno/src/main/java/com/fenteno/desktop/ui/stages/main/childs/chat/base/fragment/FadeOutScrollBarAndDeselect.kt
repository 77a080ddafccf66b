/*
 * Fades out the chat scrollbar, calls disableChatLoading(true, true), then deselects items; each
 * controller call is skipped while controller is null.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment

import com.fenteno.desktop.chat.chat.base.controller.BaseChatController
import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragment

internal fun BaseChatFragment<*>.fadeOutScrollBarAndDeselect() {
    (controller as BaseChatController?)?.fadeOutScrollBar()
    disableChatLoading(true, true)
    (controller as BaseChatController?)?.deselectItems()
}
