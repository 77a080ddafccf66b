/*
 * Fades the scroll bar back in and hides the loading indicator. Returns null when there is no
 * controller.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.chat.chat.base.controller.BaseChatController

suspend fun BaseChatFragment<*>.finishCheckAndLoadClick(): Unit? {
    controller?.fadeInScrollBar()
    return controller?.let<BaseChatController<*, *>, Unit> {
        it.showLoadingIndicator(false)
    }
}
