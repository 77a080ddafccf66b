/*
 * Contract for messages that carry a treatment quality and may have comments.
 */
package com.fenteno.desktop.domain.entities.messages.interfaces

import com.fenteno.desktop.data.enums.TreatmentQuality

interface IMessageWithQuality {

    val quality: TreatmentQuality

    fun hasComments(): Boolean
}
