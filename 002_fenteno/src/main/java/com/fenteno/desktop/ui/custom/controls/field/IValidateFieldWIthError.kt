/*
 * Same contract as IValidateField, except that setNotValid takes a flag, true by default, that
 * chooses whether an error block is shown when the field is marked invalid.
 */
package com.fenteno.desktop.ui.custom.controls.field

import javafx.beans.property.Property
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleStringProperty
import javafx.beans.value.ObservableValue

interface IValidateFieldWIthError {
    var valid: Boolean
    fun validProperty(): ObservableValue<Boolean>
    fun getValidProperty(): SimpleBooleanProperty

    var valueField: String
    fun valueFieldProperty(): Property<String>
    fun getValueFieldProperty(): SimpleStringProperty

    fun setNotValid(isNeedShowErrorBlock: Boolean = true)
    fun setValid()
    fun requestFocus()
    fun shakeField()
    fun validate()
}
