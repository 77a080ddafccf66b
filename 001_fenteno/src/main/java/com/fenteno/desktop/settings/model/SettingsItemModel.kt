/*
 * Models one settings list entry as observable JavaFX properties, with a second constructor that
 * wraps plain values in new properties. Updates go through assign, which writes into the existing
 * property objects. equals and hashCode read the properties' current values, so their results
 * follow later changes.
 */
package com.fenteno.desktop.settings.model

import com.fenteno.desktop.base.ui.models.IAssignable
import com.fenteno.desktop.core.data.enums.SettingsPageType

import javafx.beans.property.BooleanProperty
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleStringProperty

class SettingsItemModel(
    val title : SimpleStringProperty,
    val subtitle : SimpleStringProperty,
    val page : SettingsPageType,
    val isLastLine : BooleanProperty,
    val isEvenAndScreenScaled : BooleanProperty,
    val textForSearch : SimpleStringProperty
)  : IAssignable<SettingsItemModel>{

    /**
     * Wraps plain values in new properties; isScaled becomes isEvenAndScreenScaled.
     */
    constructor(title: String, subtitle: String, page: SettingsPageType,
                isLastLine: Boolean = false, isScaled: Boolean = false, textForSearch : String) :
            this(SimpleStringProperty(title), SimpleStringProperty(subtitle), page,
                SimpleBooleanProperty(isLastLine), SimpleBooleanProperty(isScaled), SimpleStringProperty(textForSearch))

    /**
     * Compares title, subtitle and the two flags by current value and ignores page and
     * textForSearch, so entries that differ only in those two are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SettingsItemModel) { return false }
        if(this.title.get() != other.title.get()) return false
        if(this.subtitle.get() != other.subtitle.get()) return false

        if(this.isLastLine.get() != other.isLastLine.get()) return false
        if(this.isEvenAndScreenScaled.get() != other.isEvenAndScreenScaled.get()) return false
        return true
    }

    /**
     * Sets values on this item's own properties instead of swapping the property objects, so
     * existing bindings and listeners stay attached; page is a val and does not change.
     */
    override fun assign(other: SettingsItemModel) {
        title.set(other.title.get())
        subtitle.set(other.subtitle.get())
        isLastLine.set(other.isLastLine.get())
        isEvenAndScreenScaled.set(other.isEvenAndScreenScaled.get())
        textForSearch.set(other.textForSearch.get())
    }

    /**
     * Combines the same four values as equals with the usual multiply-by-31 step, so equal entries
     * always hash alike.
     */
    override fun hashCode(): Int {
        var result : Int = title.get().hashCode()
        result = 31 * result + subtitle.get().hashCode()
        result = 31 * result + isLastLine.get().hashCode()
        result = 31 * result + isEvenAndScreenScaled.get().hashCode()
        return result
    }

}
