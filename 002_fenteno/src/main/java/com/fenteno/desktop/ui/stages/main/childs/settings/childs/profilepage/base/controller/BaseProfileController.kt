/*
 * Holds a profile page's validatable fields and checks them in two ways. validation focuses and
 * shakes the first invalid field, then throws. isFieldsValid only reports false. Both walk the
 * list in order and stop at the first invalid field.
 */
package com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.base.controller

import com.fenteno.desktop.base.ui.controllers.BaseController
import com.fenteno.desktop.ui.custom.ValidationException
import com.fenteno.desktop.ui.custom.controls.field.IValidateFieldWIthError
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.ISettingsSearchableController
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.base.fragment.BaseProfileFragment

import javafx.collections.FXCollections

abstract class BaseProfileController<TFragment : BaseProfileFragment<TController, TFragment>, TController : BaseProfileController<TFragment, TController>> @JvmOverloads constructor(
    fragment: TFragment,
    layout: String = "",
) : BaseController<TFragment>(
    fragment,
    layout
), ISettingsSearchableController {

    // The extractor makes the list report changes of each field's validity
    protected val fields =
        FXCollections.observableArrayList<IValidateFieldWIthError> {arrayOf(it.validProperty())}

    /**
     * Fields after the first invalid one are never validated. The thrown ValidationException ends
     * the walk, so callers must catch it.
     */
    fun validation() {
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
     * This is the silent form of validation, with no focus, shake or exception. An empty list
     * returns true.
     */
    fun isFieldsValid() : Boolean {
        fields.forEach {
            it.validate()
            if (!it.valid) {
                return false
            }
        }
        return true
    }
}
