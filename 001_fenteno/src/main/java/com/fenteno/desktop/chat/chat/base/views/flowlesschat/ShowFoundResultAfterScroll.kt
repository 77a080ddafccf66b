/*
 * Lays out the view, clears earlier highlights, animates the message at indexMessage, then runs
 * the optional follow-up.
 */
package com.fenteno.desktop.chat.chat.base.views.flowlesschat

suspend fun showFoundResultAfterScroll(view: FlowlessView, indexMessage: Int, doAfterScroll: (suspend () -> Unit)?) {
    view.flowlessView.layout()
    view.clearAllBackgroundSelection()
    view.playSearchAnimation(indexMessage)
    doAfterScroll?.invoke()
}
