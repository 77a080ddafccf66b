/*
 * Like a fragment, but the controller may be absent, and then rootView is null too.
 */
package com.fenteno.desktop.ui.interfaces

import com.fenteno.desktop.ui.controllers.BaseController
import javafx.scene.Parent

interface INullableControllerFragment : IParentFragment, Localizable {

    val controller: BaseController<*>?

    override val rootView: Parent?
        get() = controller?.root
}
