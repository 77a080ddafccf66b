/*
 * Wraps one HintForSpecialistEntity as JavaFX properties for display, together with the id of the
 * message it belongs to. The ids are fixed at construction. assign copies the title, text and
 * matching value from another model, so an existing instance can be updated in place. Models sort
 * by matching value, highest first.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.hints.model

import com.fenteno.desktop.domain.entities.clients.HintForSpecialistEntity

import javafx.beans.property.IntegerProperty
import javafx.beans.property.SimpleIntegerProperty
import javafx.beans.property.SimpleStringProperty
import javafx.beans.property.StringProperty

/**
 * TODO: Check equals, assign
 */
class HintModel(val messageId: String, data: HintForSpecialistEntity) :
    Comparable<HintModel> {
    val hintId : String = data.id
    val requestId : String = data.requestId
    val titleProperty: StringProperty = SimpleStringProperty(data.name)
    val textProperty: StringProperty = SimpleStringProperty(data.answer)
    /**
     * Comes from the entity's accuracy and sets the order in compareTo.
     */
    val matchingValue: IntegerProperty = SimpleIntegerProperty(data.accuracy)

    /**
     * The ids and messageId are not copied; only the three properties change, and their listeners
     * are notified.
     */
    fun assign(other: HintModel) {
        titleProperty.set(other.titleProperty.get())
        textProperty.set(other.textProperty.get())
        matchingValue.set(other.matchingValue.get())
    }

    /**
     * Higher matchingValue sorts first, e.g. 90 before 75. Equal values return 0.
     */
    override fun compareTo(other: HintModel): Int {
        return Integer.compare(other.matchingValue.get(), this.matchingValue.get())
    }

    fun equals(other: HintModel): Boolean {
        if (titleProperty.get() != other.titleProperty.get()) return false
        if (textProperty.get() != other.textProperty.get()) return false
        if (matchingValue.get() != other.matchingValue.get()) return false
        return super.equals(other)
    }

}
