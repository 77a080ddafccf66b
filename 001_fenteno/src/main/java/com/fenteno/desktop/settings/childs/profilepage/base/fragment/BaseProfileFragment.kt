/*
 * Base fragment for one profile setup page. Subclasses supply `wantPrev`/`wantNext` as coroutine
 * jobs and may own a nullable controller that `checkValid` delegates to.
 */
package com.fenteno.desktop.settings.childs.profilepage.base.fragment

import com.fenteno.desktop.settings.childs.ISettingsSearchableFragment
import com.fenteno.desktop.settings.childs.profilepage.base.controller.BaseProfileController
import com.fenteno.desktop.ui.fragments.BaseNullableControllerFragment

import java.util.HashMap

import kotlinx.coroutines.Job

abstract class BaseProfileFragment<TController: BaseProfileController<*, *>> : BaseNullableControllerFragment<TController>(), ISettingsSearchableFragment {
    override val searchWords: HashMap<String, String> = hashMapOf()
    abstract fun wantPrev(): Job
    abstract fun wantNext(): Job

    fun checkValid() {
        // Does nothing when no controller exists. Otherwise it throws `ValidationException` from
        // the controller on an invalid field.
        controller?.validation()
    }

    /**
     * Uses the runtime class name, so each subclass reports its own name.
     */
    override val nameFragment: String
        get() = this::class.java.name
}
