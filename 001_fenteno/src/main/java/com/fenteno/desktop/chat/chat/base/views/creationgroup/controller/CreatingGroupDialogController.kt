/*
 * Builds the dialog's root AnchorPane, styled from a stylesheet and pinned to all four edges of
 * its parent, and swaps page views into it. Each page shown replaces the whole content rather than
 * stacking on top of it.
 */
package com.fenteno.desktop.chat.chat.base.views.creationgroup.controller

import com.fenteno.desktop.chat.chat.base.views.creationgroup.fragment.CreatingGroupDialogFragment
import com.fenteno.desktop.style.R
import com.fenteno.desktop.ui.controllers.BaseController
import com.fenteno.desktop.ui.interfaces.IParentFragment

import javafx.scene.CacheHint
import javafx.scene.layout.AnchorPane

class CreatingGroupDialogController(fragment: CreatingGroupDialogFragment): BaseController<CreatingGroupDialogFragment>(fragment) {

    private val rootCreatingGroupDialogPane: AnchorPane = AnchorPane().apply {
        cacheHint = CacheHint.SPEED
        stylesheets.addAll(R.get("/styles/controls/creating_group_dialog.css"))
        styleClass.add("root-creating-group-dialog-pane")

        // Lets the dialog root itself take keyboard focus.
        isFocusTraversable = true

        AnchorPane.setRightAnchor(this, 0.0)
        AnchorPane.setLeftAnchor(this, 0.0)
        AnchorPane.setTopAnchor(this, 0.0)
        AnchorPane.setBottomAnchor(this, 0.0)
    }

    init {
        root = rootCreatingGroupDialogPane
        bindListeners()
    }

    override fun bindListeners() {

    }

    /**
     * Works for any page it is given. onBeforeShow runs before the view is attached and
     * onAfterShow after, so the page can prepare first and then react to being on screen.
     */
    fun showAddMemberPage(fragment: IParentFragment){
        fragment.onBeforeShow()
        rootCreatingGroupDialogPane.children.setAll(fragment.rootView)
        fragment.onAfterShow()
    }

    override fun onLocaleChange() {

    }
}
