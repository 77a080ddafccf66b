/*
 * Contract for a validatable input field: an observable valid flag and an observable string value,
 * plus hooks to mark the field valid or invalid, focus it, shake it and run validation.
 */
package com.fenteno.desktop.ui.custom.controls.field

import javafx.beans.property.Property
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleStringProperty
import javafx.beans.value.ObservableValue

interface IValidateField {
    var valid: Boolean
    fun validProperty(): ObservableValue<Boolean>
    fun getValidProperty(): SimpleBooleanProperty

    var valueField: String
    fun valueFieldProperty(): Property<String>
    fun getValueFieldProperty(): SimpleStringProperty

    fun setNotValid()
    fun setValid()
    fun requestFocus()
    fun shakeField()
    fun validate()
}
