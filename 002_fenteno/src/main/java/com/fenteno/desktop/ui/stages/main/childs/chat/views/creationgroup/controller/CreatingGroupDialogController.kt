/*
 * Builds a JavaFX pane, anchored to all four edges of its parent, that hosts one page of the
 * group-creation dialog at a time. showAddMemberPage replaces the pane's content with a page's
 * root view, calling that page's before-show and after-show hooks around the swap.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views.creationgroup.controller

import com.fenteno.desktop.base.ui.controllers.BaseController
import com.fenteno.desktop.base.ui.interfaces.IParentFragment
import com.fenteno.desktop.style.R
import com.fenteno.desktop.ui.stages.main.childs.chat.views.creationgroup.fragment.CreatingGroupDialogFragment

import javafx.scene.CacheHint
import javafx.scene.layout.AnchorPane

class CreatingGroupDialogController(fragment: CreatingGroupDialogFragment) :
    BaseController<CreatingGroupDialogFragment>(fragment) {
    private val rootCreatingGroupDialogPane =
        AnchorPane().apply {
            styleClass.add("root-creating-group-dialog-pane")
            AnchorPane.setRightAnchor(this, 0.0)
            AnchorPane.setLeftAnchor(this, 0.0)
            AnchorPane.setTopAnchor(this, 0.0)
            AnchorPane.setBottomAnchor(this, 0.0)
        }

    override fun bindListeners() {}

    /**
     * Used for both dialog pages, not only the add-members page.
     */
    fun showAddMemberPage(fragment: IParentFragment) {
        fragment.onBeforeShow()

        // setAll drops the previous page's view, so only one page is ever attached.
        rootCreatingGroupDialogPane.children.setAll(fragment.getRootView())

        fragment.onAfterShow()
    }

    override fun onLocaleChange() {
    }

    init {
        rootCreatingGroupDialogPane.cacheHint = CacheHint.SPEED
        rootCreatingGroupDialogPane.stylesheets.addAll(
            R.get("/styles/controls/creating_group_dialog.css")
        )
        rootCreatingGroupDialogPane.isFocusTraversable = true
        // The init block runs after the pane property above is initialized, so root receives the
        // fully configured pane.
        root = rootCreatingGroupDialogPane
        bindListeners()
    }
}
