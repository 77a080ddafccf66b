/*
 * Persists the hide-my-info choice from a Boolean flow, skipping the write when the cached profile
 * already holds the emitted value.
 */
package com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.childs.info.fragment

import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector
import com.fenteno.desktop.settings.childs.profilepage.childs.info.fragment.InfoProfileFragment

internal class HideInfoCollector(private val fragment: InfoProfileFragment) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // For example, emitting true while hideMyInfo is already true does nothing, so repeated
        // emissions cause no extra saves.
        if(fragment.profileInteractor.userProfile.hideMyInfo != value) {
            withContext(fragment.bgDispatcher) {
                // Runs on bgDispatcher; emit suspends until the save returns.
                fragment.profileInteractor.saveHidePersonalData(value)
            }
        }
    }
}
