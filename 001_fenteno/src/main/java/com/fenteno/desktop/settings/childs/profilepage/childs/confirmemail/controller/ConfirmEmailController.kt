/*
 * Controller for the confirm-email page that switches an FXML-injected avatar region between an
 * image and a placeholder look. `setAvatar` and `setPlaceHolder` swap the "empty" and "imaged"
 * style classes in opposite directions. `avatarImage` is `lateinit`, so both methods need the FXML
 * injection done before they are called.
 */
package com.fenteno.desktop.settings.childs.profilepage.childs.confirmemail.controller

import com.fenteno.desktop.settings.childs.profilepage.base.controller.BaseProfileController
import com.fenteno.desktop.settings.childs.profilepage.childs.confirmemail.fragment.ConfirmEmailFragment

import javafx.fxml.FXML
import javafx.scene.image.Image
import javafx.scene.layout.Background
import javafx.scene.layout.BackgroundImage
import javafx.scene.layout.BackgroundPosition
import javafx.scene.layout.BackgroundRepeat
import javafx.scene.layout.BackgroundSize
import javafx.scene.layout.Region
import javafx.scene.shape.Circle

class ConfirmEmailController(fragment: ConfirmEmailFragment, layout: String) : BaseProfileController<ConfirmEmailFragment, ConfirmEmailController>(fragment, layout) {
    private val emptyStyleClass = "empty"
    private val imagedStyleClass = "imaged"

    @FXML
    private lateinit var avatarImage: Region

    override fun bindListeners() {

    }

    override fun onLocaleChange() {

    }

    fun setAvatar(avatar: Image) {
        // The `emptyStyleClass` and `imagedStyleClass` swap is mirrored in `setPlaceHolder`.
        avatarImage.styleClass.remove(emptyStyleClass)
        avatarImage.styleClass.add(imagedStyleClass)
        // Clips the region to a circle of radius 45 so the avatar shows round.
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
    }
}
