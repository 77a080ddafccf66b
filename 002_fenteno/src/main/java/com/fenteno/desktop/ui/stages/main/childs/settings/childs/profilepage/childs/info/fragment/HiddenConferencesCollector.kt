/*
 * Persists the fragment's hidden-conferences flag on every emission of the collected Boolean flow,
 * doing the write on the fragment's background dispatcher.
 */
package com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.childs.info.fragment

import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector
import com.fenteno.desktop.settings.childs.profilepage.childs.info.fragment.InfoProfileFragment

internal class HiddenConferencesCollector(private val fragment: InfoProfileFragment) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // Saves the model's current state rather than the emitted value
        withContext(fragment.bgDispatcher) {
            // The flag is read inside the background context, and emit suspends until the save
            // returns.
            fragment.localPreferenceInteractor.saveHiddenConferencesState(fragment.model.showHiddenConference.value)
        }
    }
}
