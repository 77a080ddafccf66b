/*
 * Collects the search-me toggle and saves it through the profile interactor on the background
 * dispatcher, but only when the value differs from the current user profile.
 */
package com.fenteno.desktop.settings.childs.profilepage.childs.info.fragment

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class BindSearchMeCollector(
    private val fragment: InfoProfileFragment
) : FlowCollector<Boolean?> {
    override suspend fun emit(value: Boolean?) {
        // An equal value, such as false against a stored false, skips the save.
        if (fragment.profileInteractor.userProfile.allowSearchMe != value) {
            withContext(fragment.bgDispatcher) {
                fragment.profileInteractor.saveSearchAvailability(value!!)
            }
        }
    }
}
