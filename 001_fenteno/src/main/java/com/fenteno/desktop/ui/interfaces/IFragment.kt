/*
 * Fragment with a required controller, whose root serves as the root view; setWindowMinSize does
 * nothing unless overridden.
 */
package com.fenteno.desktop.ui.interfaces

import com.fenteno.desktop.ui.controllers.BaseController
import javafx.scene.Parent

interface IFragment : IParentFragment {

    val controller: BaseController<*>

    override val rootView: Parent?
        get() = controller.root

    fun setWindowMinSize(needCorrectPosition: Boolean = true) {}
}
