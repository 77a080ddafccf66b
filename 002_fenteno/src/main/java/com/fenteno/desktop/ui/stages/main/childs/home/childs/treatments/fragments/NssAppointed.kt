package com.fenteno.desktop.ui.stages.main.childs.home.childs.treatments.fragments

import com.fenteno.desktop.ui.stages.main.childs.home.childs.treatments.models.TreatmentModel
import kotlinx.coroutines.sync.withLock

/**
 * Обновление заявок, совпадающих по id с переданными моделями
 */
internal suspend fun HomeTreatmentsFragment.nssAppointed(
    touchedTreatments: List<TreatmentModel>
) {
    // Для оптимизации будем обновлять только нужные элементы
    touchedTreatments.forEach { model ->
        val neededItem =
            treatments.firstOrNull { it.id.get() == model.id.get() }
        // A model whose id has no match is skipped, and nothing is added. With duplicate ids, only
        // the first match is updated.
        if (neededItem != null) {
            // Если модели одинаковые, ничего обновлять не нужно
            if (neededItem != model) {
                treatmentsMutex.withLock {
                    // The existing item stays in place in the list, and assign is applied to it.
                    neededItem.assign(model)
                }
            }
        }
    }
}
