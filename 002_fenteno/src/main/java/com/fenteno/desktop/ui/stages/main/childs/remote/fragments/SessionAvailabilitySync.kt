/*
 * Copies the availability flag from a newly received session model onto the existing one.
 */
package com.fenteno.desktop.ui.stages.main.childs.remote.fragments

import com.fenteno.desktop.remotebycode.models.SessionModel

class SessionAvailabilitySync(
    private val existSessionModel: SessionModel,
    private val newSessionModel: SessionModel
) {
    fun run() {
        // The write happens only when the values differ, so an equal value makes no set call on
        // the existing property.
        if (existSessionModel.isAvailable.get() != newSessionModel.isAvailable.get()) {
            existSessionModel.isAvailable.set(newSessionModel.isAvailable.get())
        }
    }
}
