/*
 * Copies a newly found session's data into the existing list entry. It saves to the database only
 * when the update comes from the server, then logs a debug line.
 */
package com.fenteno.desktop.remotebycode.fragments

import com.fenteno.desktop.remotebycode.models.SessionModel

internal class UpdateOrReplaceSessionTask(
    private val existSessionModel: SessionModel,
    private val newSessionModel: SessionModel,
    private val isServer: Boolean,
    private val fragment: RemotePageFragment
) {
    suspend fun run() {
        // код заменяет старую сессию на новую
        existSessionModel.assign(newSessionModel)

        if (isServer == true) {
            // Persists the new model, not the existing entry it was copied into.
            fragment.updateSessionInDatabase(newSessionModel)
        }

        fragment.logService
            .debug(
                "RemotePageFragment",
                "Updating a session ${existSessionModel.machineHumanId.get()} in the list of sessions. isServer = $isServer",
            )
    }
}
