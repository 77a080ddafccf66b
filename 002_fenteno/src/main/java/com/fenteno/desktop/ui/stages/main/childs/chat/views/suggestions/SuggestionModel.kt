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
     * Only text and accuracy are copied; id and requestId keep their own values.
     */
    fun assign(other: SuggestionModel) {
        this.textProperty.set(other.textProperty.get())
        this.matchingValue.set(other.matchingValue.get())
    }

    /**
     * A higher matchingValue sorts first. This never returns 0, so equal values always yield 1.
     */
    override fun compareTo(other: SuggestionModel): Int {
        return if (this.matchingValue.get() > other.matchingValue.get()) -1 else 1
    }
}
