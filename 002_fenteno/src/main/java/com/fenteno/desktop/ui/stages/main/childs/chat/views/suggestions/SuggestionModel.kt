/*
 * Wraps a suggestion entity as observable JavaFX properties, where id and requestId are fixed and
 * text and accuracy can be changed in place. Ordering puts higher matchingValue first.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views.suggestions

import com.fenteno.desktop.domain.entities.supportlines.SuggestionForUserEntity
import javafx.beans.property.DoubleProperty
import javafx.beans.property.SimpleDoubleProperty
import javafx.beans.property.SimpleStringProperty
import javafx.beans.property.StringProperty

class SuggestionModel(data: SuggestionForUserEntity): Comparable<SuggestionModel> {
    val id: String = data.id
    val requestId: String = data.requestId
    val textProperty: StringProperty = SimpleStringProperty(data.text)
    val matchingValue: DoubleProperty = SimpleDoubleProperty(data.accuracy)

    /**
     * Copies only text and matching value, so the receiver keeps its own id and requestId.
     */
    fun assign(other: SuggestionModel) {
        this.textProperty.set(other.textProperty.get())
        this.matchingValue.set(other.matchingValue.get())
    }

    /**
     * A higher matchingValue sorts first. Equal values return 0.
     */
    override fun compareTo(other: SuggestionModel): Int {
        // Operands are swapped: comparing 0.9 with 0.5 gives a negative result, so 0.9 sorts
        // first.
        return other.matchingValue.get().compareTo(this.matchingValue.get())
    }
}
