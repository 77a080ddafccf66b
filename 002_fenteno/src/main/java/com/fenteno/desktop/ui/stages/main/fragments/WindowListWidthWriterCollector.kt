/*
 * Saves each emitted value by passing its d field to
 * preferenceInteractor.saveApplicationListWidth, inside a coroutine launched in the actor scope on
 * fragment.bgSingleDispatcher.
 */
package com.fenteno.desktop.ui.stages.main.fragments

import com.fenteno.desktop.ui.utils.WindowListWidth
import kotlinx.coroutines.channels.ActorScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class WindowListWidthWriterCollector constructor(
    private val actorScope: ActorScope<WindowListWidth>,
    private val fragment: MainWindowFragment,
) : FlowCollector<WindowListWidth> {
    override suspend fun emit(value: WindowListWidth) {
        // emit returns once the save is launched, without waiting for it to finish.
        actorScope.launch(fragment.bgSingleDispatcher) {
            fragment.preferenceInteractor.saveApplicationListWidth(value.d)
        }
    }
}
