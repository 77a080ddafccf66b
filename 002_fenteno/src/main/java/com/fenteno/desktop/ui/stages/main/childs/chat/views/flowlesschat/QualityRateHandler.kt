/*
 * Hands each QualityRateEvent to the callback as the rated message's id and the chosen
 * TreatmentQuality value, in that order.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views.flowlesschat

import com.fenteno.desktop.data.enums.TreatmentQuality
import com.fenteno.desktop.ui.custom.events.QualityRateEvent
import javafx.event.EventHandler

class QualityRateHandler(
    private val value: (String, TreatmentQuality) -> Unit,
) : EventHandler<QualityRateEvent> {
    override fun handle(it: QualityRateEvent) {
        value(it.messageID, it.treatmentQuality)
    }
}
