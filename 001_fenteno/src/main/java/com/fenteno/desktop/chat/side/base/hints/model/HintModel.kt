/*
 * A sortable hint that copies an entity's name, answer and accuracy into JavaFX properties, so
 * bound views update when assign overwrites them. Hints compare by accuracy in descending order.
 */
package com.fenteno.desktop.chat.side.base.hints.model

import com.fenteno.desktop.app.entities.clients.HintForSpecialistEntity

import javafx.beans.property.IntegerProperty
import javafx.beans.property.SimpleIntegerProperty
import javafx.beans.property.SimpleStringProperty
import javafx.beans.property.StringProperty

class HintModel(
    val messageId: String,
    data: HintForSpecialistEntity
): Comparable<HintModel> {

    /**
     * hintId, requestId and messageId are fixed at construction, and assign does not copy them.
     */
    val hintId = data.id
    val requestId = data.requestId
    val titleProperty: StringProperty = SimpleStringProperty(data.name)
    val textProperty: StringProperty = SimpleStringProperty(data.answer)
    val matchingValue: IntegerProperty = SimpleIntegerProperty(data.accuracy)

    fun assign(other: HintModel) {
        titleProperty.set(other.titleProperty.get())
        textProperty.set(other.textProperty.get())
        matchingValue.set(other.matchingValue.get())
    }

    fun equals(other: HintModel): Boolean {
        if(titleProperty.get() != other.titleProperty.get()) return false
        if(textProperty.get() != other.textProperty.get()) return false
        if(matchingValue.get() != other.matchingValue.get()) return false
        return super.equals(other)
    }

    // Higher matching values sort first
    override fun compareTo(other: HintModel): Int {
        // Example: if this has 80 and other has 95, compare(95, 80) returns 1, so this hint sorts
        // after the 95 one.
        return Integer.compare(other.matchingValue.get(), this.matchingValue.get())
    }
}
