/*
 * Runs a suspending block and then clears the view's doAfterScrollAnimation. The clear is skipped
 * if the block throws.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views.flowlesschat

import kotlinx.coroutines.coroutineScope
import com.fenteno.desktop.chat.chat.base.views.flowlesschat.FlowlessView

suspend fun FlowlessView.stopCenterScrollAnimation(block: suspend () -> Unit) = coroutineScope {
    block.invoke()
    doAfterScrollAnimation = null
}
