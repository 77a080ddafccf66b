/*
 * Wraps a suggestion entity for the list, copying its id and request id once and holding its text
 * and score in observable properties. assign refreshes the text and score from another model and
 * leaves the ids untouched, so an existing row can take new content.
 */
package com.fenteno.desktop.chat.chat.base.views.suggestions

import com.fenteno.desktop.app.entities.supportlines.SuggestionForUserEntity
import javafx.beans.property.DoubleProperty
import javafx.beans.property.SimpleDoubleProperty
import javafx.beans.property.SimpleStringProperty
import javafx.beans.property.StringProperty

class SuggestionModel(data: SuggestionForUserEntity) : Comparable<SuggestionModel> {
    val id = data.id
    val requestId = data.requestId
    val textProperty: StringProperty = SimpleStringProperty(data.text)
    val matchingValue: DoubleProperty = SimpleDoubleProperty(data.accuracy)

    fun assign(other: SuggestionModel) {
        textProperty.set(other.textProperty.get())
        matchingValue.set(other.matchingValue.get())
    }

    override fun compareTo(other: SuggestionModel): Int {
        // Sorts by descending matchingValue. Two equal scores compare as 0.
        return other.matchingValue.get().compareTo(this.matchingValue.get())
    }
}
