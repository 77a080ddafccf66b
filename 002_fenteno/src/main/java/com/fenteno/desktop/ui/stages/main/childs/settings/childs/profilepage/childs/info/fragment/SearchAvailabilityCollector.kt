/*
 * Persists the search-availability setting from a Boolean flow on the background dispatcher, only
 * when the value differs from the cached profile's allowSearchMe.
 */
package com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.childs.info.fragment

import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector
import com.fenteno.desktop.settings.childs.profilepage.childs.info.fragment.InfoProfileFragment

internal class SearchAvailabilityCollector(private val fragment: InfoProfileFragment) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // For example, emitting false while allowSearchMe is already false skips the save
        // entirely.
        if(fragment.profileInteractor.userProfile.allowSearchMe != value) {
            withContext(fragment.bgDispatcher) {
                fragment.profileInteractor.saveSearchAvailability(value)
            }
        }
    }
}
