/*
 * Matches each incoming treatment to an existing one by id and updates it under treatmentsMutex.
 * It then calls showTreatments once, after the loop.
 */
package com.fenteno.desktop.home.treatments.fragments

import com.fenteno.desktop.home.treatments.models.TreatmentModel
import kotlinx.coroutines.sync.withLock

suspend fun HomeTreatmentsFragment.updateSupportLine(newTreatments: List<TreatmentModel>) {
    newTreatments.forEach { newTreatment ->
        val treatment = treatments.firstOrNull { it.id.get() == newTreatment.id.get() }
        // Unknown ids add nothing, and equal entries skip the lock.
        if (treatment != null && treatment != newTreatment) {
            treatmentsMutex.withLock { treatment.assign(newTreatment) }
        }
    }
    showTreatments()
}
