/*
 * Internal contract for a field that holds its text as an observable property and tracks a
 * validity flag. It can be validated, marked valid or not valid, focused and shaken.
 */
package com.fenteno.desktop.base.ui.controls.field

import javafx.beans.property.Property
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleStringProperty
import javafx.beans.value.ObservableValue

internal interface IValidateField {

    var valueField: String

    var valid: Boolean

    val valueFieldProperty: SimpleStringProperty

    val validProperty: SimpleBooleanProperty

    fun valueFieldProperty(): Property<String>

    fun validProperty(): ObservableValue<Boolean>

    fun setNotValid()

    fun setValid()

    fun requestFocus()
    fun shakeField()

    fun validate()

}
