/*
 * Public contract matching IValidateField, except that marking a field not valid takes a flag.
 */
package com.fenteno.desktop.base.ui.controls.field

import javafx.beans.property.Property
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleStringProperty
import javafx.beans.value.ObservableValue

interface IValidateFieldWIthError {

    var valueField: String

    var valid: Boolean

    val valueFieldProperty: SimpleStringProperty

    val validProperty: SimpleBooleanProperty

    fun valueFieldProperty(): Property<String>

    fun validProperty(): ObservableValue<Boolean>

    /**
     * The flag defaults to true, so callers that omit it ask for the error block to be shown.
     */
    fun setNotValid(isNeedShowErrorBlock: Boolean = true)

    fun setValid()

    fun requestFocus()
    fun shakeField()

    fun validate()

}
