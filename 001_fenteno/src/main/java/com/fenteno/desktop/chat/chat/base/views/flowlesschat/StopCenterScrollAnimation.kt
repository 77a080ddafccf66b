/*
 * Awaits the given animation, then clears the view's doAfterScrollAnimation hook.
 */
package com.fenteno.desktop.chat.chat.base.views.flowlesschat

suspend fun stopCenterScrollAnimation(view: FlowlessView, animation: (suspend () -> Unit)) {
    animation()
    view.doAfterScrollAnimation = null
}
