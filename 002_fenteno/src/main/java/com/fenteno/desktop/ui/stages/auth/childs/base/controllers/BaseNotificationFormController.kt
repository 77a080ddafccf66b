/*
 * Base for the auth notice forms. Each form owns one message view as its root, and subclasses fill
 * in its texts in setupLabels.
 */
package com.fenteno.desktop.ui.stages.auth.childs.base.controllers

import com.fenteno.desktop.base.ui.controllers.BaseController
import com.fenteno.desktop.base.ui.interfaces.IFragment
import com.fenteno.desktop.ui.stages.auth.views.ExceptionMessageView

abstract class BaseNotificationFormController<TFragment : IFragment>(fragment: TFragment) : BaseController<TFragment>(fragment) {
    val mainContainer = ExceptionMessageView()

    init {
        createScene()
    }

    private fun createScene() {
        // Runs from the base constructor, before subclass fields are set, so overrides should only
        // touch mainContainer.
        setupLabels()
        root = mainContainer
    }

    abstract fun setupLabels()
}
