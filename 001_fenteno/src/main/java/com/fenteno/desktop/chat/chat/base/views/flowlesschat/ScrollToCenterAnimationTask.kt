/*
 * Runs the suspend block, then sets the view's doAfterScrollAnimation to null; a throwing block
 * skips that reset.
 */
package com.fenteno.desktop.chat.chat.base.views.flowlesschat

@Suppress("UNCHECKED_CAST")
private class ScrollToCenterAnimationTask(
    private val block: (suspend ()->Unit),
    private val view: FlowlessView
) {

    suspend fun execute() {
        block()
        view.doAfterScrollAnimation = null
    }

}
