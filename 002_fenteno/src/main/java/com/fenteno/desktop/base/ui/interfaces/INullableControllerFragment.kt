/*
 * Defines a fragment whose controller may be absent, in which case getRootView gives null instead
 * of failing.
 */
package com.fenteno.desktop.base.ui.interfaces

import com.fenteno.desktop.base.ui.controllers.BaseController

import javafx.scene.Parent

interface INullableControllerFragment : IParentFragment, Localizable {

    val controller: BaseController<*>?
    override fun getRootView(): Parent? = controller?.root
}
