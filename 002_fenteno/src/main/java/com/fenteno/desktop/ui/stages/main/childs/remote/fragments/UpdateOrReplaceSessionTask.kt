/*
 * Merges a received session into the existing entry, saves it to the database when isServer is
 * set, and then logs a debug line.
 */
package com.fenteno.desktop.ui.stages.main.childs.remote.fragments

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.ui.stages.main.childs.remote.models.SessionModel

class UpdateOrReplaceSessionTask(
    private val existSessionModel: SessionModel,
    private val newSessionModel: SessionModel,
    private val isServer: Boolean,
    private val fragment: RemotePageFragment
) {
    suspend fun run() {
        existSessionModel.assign(newSessionModel);

        if (isServer) {
            // The database update gets newSessionModel rather than existSessionModel, so it saves
            // the incoming values.
            fragment.updateSessionInDatabase(newSessionModel)
        }

        // The log reads machineHumanId from existSessionModel after assign has already run.
        LogUtils.debug(
            "RemotePageFragment",
            "Updating a session ${existSessionModel.machineHumanId.get()} in the list of sessions. isServer = $isServer"
        )
    }
}
