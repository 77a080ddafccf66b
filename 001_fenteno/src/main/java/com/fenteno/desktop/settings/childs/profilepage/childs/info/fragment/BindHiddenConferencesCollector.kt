package com.fenteno.desktop.settings.childs.profilepage.childs.info.fragment

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class BindHiddenConferencesCollector(
    private val fragment: InfoProfileFragment
) : FlowCollector<Boolean> {
    /**
     * Unlike the profile collectors, this saves on every emission without comparing first.
     */
    override suspend fun emit(value: Boolean) {
        // The emitted value is ignored; the current state is read from the model
        withContext(fragment.bgDispatcher) {
            // The model value is read when the save runs, not when the value was emitted.
            fragment.localPreferenceInteractor.saveHiddenConferencesState(fragment.model.showHiddenConference.value)
        }
    }
}
