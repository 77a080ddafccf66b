package com.fenteno.desktop.remotebycode.fragments

import com.fenteno.desktop.remotebycode.models.SessionModel

/*
 *Если в списке локальных сессий есть данная, и её признак доступности не совпадает в найденной записью, то обновляем признак доступности
 */

internal class UpdateAvailabilityTask(
    private val existSessionModel: SessionModel,
    private val newSessionModel: SessionModel
) {
    fun run() {
        // Sets the value only when the two differ; an equal value leaves the existing property
        // untouched.
        if (
            existSessionModel.isAvailable.get() !=
            newSessionModel.isAvailable.get()
        )
            existSessionModel.isAvailable
                .set(newSessionModel.isAvailable.get())
    }
}
