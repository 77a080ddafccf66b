/*
 * Converts a list of session models to entities and passes them all to the fragment's interactor
 * in one add-or-update call.
 */
package com.fenteno.desktop.remotebycode.fragments

import com.fenteno.desktop.domain.domain.interactors.rdabycode.IRdaByCodeInteractor
import com.fenteno.desktop.remotebycode.models.SessionModel

//Добавляет или обновляет все найденные сессии
internal class AddNewSessionsTask(
    private val fragment: RemotePageFragment,
    private val newSessionModels: List<SessionModel>
) {
    fun run() {
        // код добавляет или обновляет найденные сеансы
        fragment
            .rdaByCodeInteractor
            .addOrUpdateSessions(
                newSessionModels.map {
                    // with(fragment) puts the fragment in scope as receiver, which the toEntity
                    // conversion needs.
                    with(fragment) { it.toEntity() }
                }
            )
    }
}
