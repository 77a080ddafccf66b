/*
 * Passes a batch of session models to the fragment's interactor, which adds new ones or updates
 * existing ones in a single call.
 */
package com.fenteno.desktop.ui.stages.main.childs.remote.fragments

import com.fenteno.desktop.ui.stages.main.childs.remote.models.SessionModel

class AddNewSessionsTask(
    private val fragment: RemotePageFragment,
    private val newSessionModels: List<SessionModel>
) {
    fun run() {
        fragment.rdaByCodeInteractor.addOrUpdateSessions(newSessionModels);
    }
}
