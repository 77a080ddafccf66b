/*
 * Base controller for profile setup pages that keeps a list of validatable fields and checks them
 * in list order. Subclasses fill `fields`. `validation()` fails loudly on the first invalid field,
 * and `isFieldsValid()` only reports whether all fields are valid. Each field's `validate()` is
 * called before its `valid` flag is read, so both checks use fresh results.
 */
package com.fenteno.desktop.settings.childs.profilepage.base.controller

import com.fenteno.desktop.base.ui.controls.field.IValidateFieldWIthError
import com.fenteno.desktop.base.ui.exceptions.ValidationException
import com.fenteno.desktop.settings.childs.ISettingsSearchableController
import com.fenteno.desktop.settings.childs.profilepage.base.fragment.BaseProfileFragment
import com.fenteno.desktop.ui.controllers.BaseController
import com.fenteno.desktop.ui.interfaces.IParentFragment

import javafx.beans.Observable
import javafx.collections.FXCollections
import javafx.collections.ObservableList

abstract class BaseProfileController<TFragment: BaseProfileFragment<TController>, TController: BaseProfileController<TFragment, TController>> : BaseController<TFragment>, ISettingsSearchableController {
    /**
     * The extractor makes list listeners also get update events when any field's `validProperty`
     * changes, not only when fields are added or removed.
     */
    protected val fields: ObservableList<IValidateFieldWIthError> = FXCollections.observableArrayList {
        arrayOf<Observable>(it.validProperty())
    }

    constructor(fragment: TFragment, layout: String): super(fragment, layout)

    /**
     * Passes an empty layout string for pages built without a layout path.
     */
    constructor(fragment: TFragment): this(fragment, "")

    /**
     * Stops at the first invalid field, so fields after it are not validated. That field gets
     * focus and a shake before the `ValidationException` is thrown. An empty list passes.
     */
    fun validation(): Unit {
        fields.forEach {
            it.validate()
            if (!it.valid) {
                it.requestFocus()
                it.shakeField()
                throw ValidationException("$it is invalid!")
            }
        }
    }

    /**
     * Validates without focusing, shaking or throwing, and returns false at the first invalid
     * field. An empty list returns true.
     */
    fun isFieldsValid(): Boolean {
        fields.forEach {
            it.validate()
            if (!it.valid) {
                return false
            }
        }
        return true
    }
}
