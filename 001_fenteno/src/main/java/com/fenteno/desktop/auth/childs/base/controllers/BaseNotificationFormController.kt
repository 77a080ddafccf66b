/*
 * Base for auth notification forms: every such controller uses a single ExceptionMessageView as
 * its root scene and must supply setupLabels to fill its texts.
 */
package com.fenteno.desktop.auth.childs.base.controllers

import com.fenteno.desktop.auth.views.ExceptionMessageView
import com.fenteno.desktop.ui.controllers.BaseController
import com.fenteno.desktop.ui.interfaces.IFragment

abstract class BaseNotificationFormController<TFragment : IFragment>(
    fragment: TFragment,
) : BaseController<TFragment>(fragment) {
    val mainContainer = ExceptionMessageView()

    init {
        createScene()
    }

    private fun createScene() {
        root = mainContainer
    }

    abstract fun setupLabels()
}
