/*
 * Scrolls the view's inner list to one index after a short main-thread delay, showing it as the
 * last cell or the first, then lays out and runs an optional follow-up.
 */
package com.fenteno.desktop.chat.chat.base.views.flowlesschat

import com.fenteno.desktop.base.ui.utils.delayOnMain
import kotlinx.coroutines.CoroutineScope

@Suppress("UNCHECKED_CAST")
internal class ScrollToIndexTask(
    private val scope: CoroutineScope,
    private val isMessageToTop: Boolean,
    private val view: FlowlessView,
    private val index: Int,
    private val doAfterScroll: (suspend ()->Unit)?
) {

    suspend fun execute() {
        scope.delayOnMain(25)
        if(isMessageToTop) {
            view.flowlessView.showAsLast(index)
        }else {
            view.flowlessView.showAsFirst(index)
        }
        // Layout runs before doAfterScroll so that the follow-up works on cells already placed for
        // the new position.
        view.flowlessView.layout()
        doAfterScroll?.invoke()
    }

}
