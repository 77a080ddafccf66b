package com.fenteno.desktop.settings.childs.profilepage.controller

import com.fenteno.desktop.utils.fadeLeftChange
import com.fenteno.desktop.utils.fadeRightChange
import com.fenteno.desktop.settings.childs.ISettingsSearchableController
import com.fenteno.desktop.settings.childs.profilepage.fragment.ProfilePageFragment
import com.fenteno.desktop.settings.model.ProfileInfoModel
import com.fenteno.desktop.style.R
import com.fenteno.desktop.ui.controllers.BaseController
import java.util.HashMap
import javafx.beans.property.ReadOnlyDoubleProperty
import javafx.scene.Node
import javafx.scene.Parent
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.StackPane

class ProfilePageController(
    fragment: ProfilePageFragment,
    val model: ProfileInfoModel
) : BaseController<ProfilePageFragment>(fragment), ISettingsSearchableController {
    private val infoContainer: AnchorPane = AnchorPane().apply {
        id = "infoContainer"
        stylesheets.addAll(
            R.get("/styles/profile.css"),
            R.get("/styles/controls/validate_field.css")
        )
    }

    /**
     * Anchored at 0 on all sides so it stretches to fill infoContainer.
     */
    private val pageContainer: StackPane = StackPane().apply {
        id = "pageContainer"
        AnchorPane.setTopAnchor(this, 0.0)
        AnchorPane.setBottomAnchor(this, 0.0)
        AnchorPane.setLeftAnchor(this, 0.0)
        AnchorPane.setRightAnchor(this, 0.0)
    }

    private val editableClass = "editable"

    init {
        // infoContainer becomes the controller root; pageContainer holds the pages being swapped.
        infoContainer.children.addAll(pageContainer)
        root = infoContainer
        bindListeners()
    }

    protected fun bindListeners() {

    }

    fun toggleInfoEditMode(isEdit: Boolean) {

        if (isEdit) {
            // Style classes form a list that allows duplicates, so add only when absent.
            if (!infoContainer.styleClass.contains(editableClass)) {
                infoContainer.styleClass.add(editableClass)
            }
        } else {
            // removeAll drops every copy of the class, not just the first.
            infoContainer.styleClass.removeAll(editableClass)
        }
    }

    fun resetPage() {
        // Leaves edit mode and empties the pages, so the next show call runs after at once.
        infoContainer.styleClass.remove(editableClass)
        pageContainer.children.clear()
    }

    fun showInfoPage(page: Parent, after: () -> Unit) {

        // The last child is the visible page; the new one is added above it before the fade.
        val oldPage: Node? = pageContainer.children.lastOrNull()
        pageContainer.children.add(page)
        if (oldPage != null) {
            // The old page stays until the fade finishes, then is removed before after runs.
            fadeRightChange(
                previousPage = oldPage,
                newPage = page,
                onFinished = {
                    pageContainer.children.remove(oldPage)
                    after()
                }
            )
        } else {
            // No previous page means nothing to animate, so after runs immediately.
            after()
        }

    }

    fun showPasswordChangePage(page: Parent, after: () -> Unit) {

        // Password and email pages always switch the container into edit styling.
        if (!infoContainer.styleClass.contains(editableClass)) {
            infoContainer.styleClass.add(editableClass)
        }

        val oldPage: Node? = pageContainer.children.lastOrNull()

        pageContainer.children.add(page)
        if (oldPage != null) {
            fadeLeftChange(
                previousPage = oldPage,
                newPage = page,
                onFinished = {
                    pageContainer.children.remove(oldPage)
                    after()
                }
            )
        } else {
            after()
        }
    }

    fun showConfirmEmailPage(page: Parent, after: () -> Unit) {

        if (!infoContainer.styleClass.contains(editableClass)) {
            infoContainer.styleClass.add(editableClass)
        }

        val oldPage: Node? = pageContainer.children.lastOrNull()

        pageContainer.children.add(page)
        if (oldPage != null) {
            fadeLeftChange(
                previousPage = oldPage,
                newPage = page,
                onFinished = {
                    pageContainer.children.remove(oldPage)
                    after()
                }
            )
        } else {
            after()
        }
    }

    fun getInfoContainerWidth(): ReadOnlyDoubleProperty = infoContainer.widthProperty()

    override fun clearAllHighlights(rootPane: Parent) {
        fragment.clearAllHighlights(rootPane)
    }

    override fun highlightSearchElements(
        searchText: String,
        searchWords: HashMap<String, String>,
        rootPane: Parent
    ) {
        fragment.highlightCurrentPageSearchElements(searchText, rootPane)
    }

}
