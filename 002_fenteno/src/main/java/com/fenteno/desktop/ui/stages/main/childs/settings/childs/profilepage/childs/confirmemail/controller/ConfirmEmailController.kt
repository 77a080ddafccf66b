/*
 * Drives the avatar region of the email confirmation view, switching it between a loaded picture
 * and an SVG placeholder shape. setAvatar removes the "empty" style class and adds "imaged", and
 * setPlaceHolder does the reverse, so CSS can style each state. The locale and listener hooks are
 * left empty.
 */
package com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.childs.confirmemail.controller

import com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.base.controller.BaseProfileController
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.childs.confirmemail.fragment.ConfirmEmailFragment
import com.fenteno.desktop.utils.getImage

import javafx.fxml.FXML
import javafx.scene.image.Image
import javafx.scene.layout.Background
import javafx.scene.layout.BackgroundImage
import javafx.scene.layout.BackgroundPosition
import javafx.scene.layout.BackgroundRepeat
import javafx.scene.layout.BackgroundSize
import javafx.scene.layout.Region
import javafx.scene.shape.Circle
import javafx.scene.shape.SVGPath

class ConfirmEmailController(fragment: ConfirmEmailFragment, layout: String) :
    BaseProfileController<ConfirmEmailFragment, ConfirmEmailController>(
        fragment,
        layout
    ) {

    private val emptyStyleClass = "empty"
    private val imagedStyleClass = "imaged"

    /**
     * This region is injected from the FXML layout. Calling either setter before injection throws,
     * because the property is lateinit.
     */
    @FXML
    private lateinit var avatarImage: Region

    fun setAvatar(avatar: Image) {
        avatarImage.styleClass.remove(emptyStyleClass)
        avatarImage.styleClass.add(imagedStyleClass)
        // The region is clipped to a circle of radius 45, so the picture shows round.
        avatarImage.shape = Circle(45.0)
        val myBI = BackgroundImage(
            avatar,
            BackgroundRepeat.NO_REPEAT,
            BackgroundRepeat.NO_REPEAT,
            BackgroundPosition.CENTER,
            BackgroundSize(0.0, 0.0, false, false, false, true)
        )

        avatarImage.background = Background(myBI)
    }

    fun setPlaceHolder() {
        avatarImage.styleClass.add(emptyStyleClass)
        avatarImage.styleClass.remove(imagedStyleClass)
        val path = SVGPath()
        // The placeholder is an SVG path string looked up by key, and it replaces the circle as
        // the region's shape.
        path.content = getImage("svg_path.profile_placeholder")
        avatarImage.shape = path
    }

    override fun onLocaleChange() {
    }

    override fun bindListeners() {
    }
}
