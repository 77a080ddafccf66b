/*
 * Builds the profile settings view: an AnchorPane root with the profile and validate_field
 * stylesheets, holding a StackPane that fills it and shows one page at a time. Each show method
 * stacks the new page on top and animates from the previous top page, then removes the old page
 * and calls the caller's callback. An "editable" style class on the root marks edit mode. The
 * password-change and confirm-email pages switch it on, toggleInfoEditMode sets it either way, and
 * resetPage clears it together with every page. Search highlighting is handed to the fragment.
 */
package com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.controller

import com.fenteno.desktop.base.ui.controllers.BaseController
import com.fenteno.desktop.style.R
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.ISettingsSearchableController
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.fragment.ProfilePageFragment
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.model.ProfileInfoModel
import com.fenteno.desktop.utils.fadeLeftChange
import com.fenteno.desktop.utils.fadeRightChange

import java.util.HashMap

import javafx.beans.property.ReadOnlyDoubleProperty
import javafx.scene.Parent
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.StackPane

class ProfilePageController(
    fragment: ProfilePageFragment,
    val model: ProfileInfoModel
): BaseController<ProfilePageFragment>(fragment), ISettingsSearchableController {
    /**
     * Root node of this controller; the stylesheets added here apply to every page later placed
     * inside pageContainer.
     */
    private val infoContainer = AnchorPane().apply {
        id = "infoContainer"
        stylesheets.addAll(
            R["/styles/profile.css"],
            R["/styles/controls/validate_field.css"]
        )
    }
    /**
     * Zero anchors on all four sides stretch this pane over the whole infoContainer, so the
     * outgoing and incoming pages share the same area during a transition.
     */
    private val pageContainer = StackPane().apply {
        id = "pageContainer"
        AnchorPane.setTopAnchor(this, 0.0)
        AnchorPane.setBottomAnchor(this, 0.0)
        AnchorPane.setLeftAnchor(this, 0.0)
        AnchorPane.setRightAnchor(this, 0.0)
    }

    /**
     * Style class whose presence on infoContainer lets the stylesheets render the edit state.
     */
    private val editableClass = "editable"

    init {
        infoContainer.children.addAll(
            pageContainer
        )

        // The root is set only after pageContainer is attached, and bindListeners runs last, so
        // both containers exist when it is called.
        root = infoContainer
        bindListeners()
    }

    /**
     * The contains check keeps the class from being added twice, while removeAll strips every
     * copy; calling true, true, then false leaves no "editable" class.
     */
    fun toggleInfoEditMode(isEdit: Boolean) {
        if (isEdit) {
            if (!infoContainer.styleClass.contains(editableClass))
                infoContainer.styleClass.add(editableClass)
        } else {
            infoContainer.styleClass.removeAll(editableClass)
        }
    }

    /**
     * Drops the edit style and all pages, so the next show call finds no old page and runs its
     * callback at once, without an animation.
     */
    fun resetPage() {
        infoContainer.styleClass.remove(editableClass)
        pageContainer.children.clear()
    }

    /**
     * The last child of a StackPane is drawn on top, so the previous last child is the visible
     * page. The new page is added above it, fadeRightChange animates between them, and its
     * completion block removes the old page before calling after. With an empty container, after
     * runs synchronously.
     */
    fun showInfoPage(page: Parent, after: () -> Unit) {
        val oldPage = pageContainer.children.lastOrNull()
        pageContainer.children += page

        if (oldPage != null) {
            oldPage.fadeRightChange(page) {
                pageContainer.children -= oldPage

                after()
            }
        } else {
            after()
        }
    }

    /**
     * Same swap as showInfoPage, but it first forces edit mode and animates with fadeLeftChange
     * instead.
     */
    fun showPasswordChangePage(page: Parent, after: () -> Unit) {
        if (!infoContainer.styleClass.contains(editableClass))
            infoContainer.styleClass.add(editableClass)
        val oldPage = pageContainer.children.lastOrNull()
        pageContainer.children += page

        if (oldPage != null) {
            oldPage.fadeLeftChange(page) {
                pageContainer.children -= oldPage

                after()
            }
        } else {
            after()
        }
    }

    /**
     * Same steps as showPasswordChangePage: edit mode forced on, then a left fade from the current
     * top page to the new one.
     */
    fun showConfirmEmailPage(page: Parent, after: () -> Unit) {
        if (!infoContainer.styleClass.contains(editableClass))
            infoContainer.styleClass.add(editableClass)

        val oldPage = pageContainer.children.lastOrNull()
        pageContainer.children += page

        if (oldPage != null) {
            oldPage.fadeLeftChange(page) {
                pageContainer.children -= oldPage

                after()
            }
        } else {
            after()
        }
    }



    protected open fun bindListeners() {
    }

    /**
     * Read-only view of the root's width, so callers can bind to it without resizing the
     * container.
     */
    fun getInfoContainerWidth(): ReadOnlyDoubleProperty = infoContainer.widthProperty()

    override fun clearAllHighlights(rootPane: Parent) {
        fragment.clearAllHighlights(rootPane)
    }

    /**
     * Only the search text and root pane are passed on to the fragment's current-page
     * highlighting.
     */
    override fun highlightSearchElements(
        searchText: String,
        searchWords: HashMap<String, String>,
        rootPane: Parent
    ) {
        fragment.highlightCurrentPageSearchElements(searchText, rootPane)
    }
}
