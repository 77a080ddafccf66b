/*
 * Base for profile page fragments that hold a nullable controller. Subclasses must supply
 * coroutine jobs for moving to the next or previous step. checkValid forwards to the controller's
 * validation.
 */
package com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.base.fragment

import com.fenteno.desktop.base.ui.interfaces.INullableControllerFragment
import com.fenteno.desktop.ui.fragments.AppBaseNullableControllerFragment
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.ISettingsSearchableFragment
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.base.controller.BaseProfileController

import java.util.HashMap

import kotlinx.coroutines.Job

abstract class BaseProfileFragment<TController : BaseProfileController<*, *>, TFragment : INullableControllerFragment> :
    AppBaseNullableControllerFragment<TController, TFragment>(), ISettingsSearchableFragment {

    override val searchWords = HashMap<String, String>()

    abstract fun wantNext(): Job
    abstract fun wantPrev(): Job

    /**
     * This does nothing while the controller is null. Otherwise a ValidationException from
     * validation reaches the caller.
     */
    fun checkValid() {
        controller?.also { it.validation() }
    }

    /**
     * The default is the runtime class's qualified name, so each subclass gets a distinct value
     * without overriding.
     */
    open val nameFragment: String
        get() = this::class.java.name
}
