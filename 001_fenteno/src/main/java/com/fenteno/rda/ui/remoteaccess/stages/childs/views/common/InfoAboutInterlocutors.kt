/*
 * Builds a shared set of JavaFX nodes for subclasses to place, but does not add any of them to its
 * own children. The nodes are a 68 px logo, a grey animated line, an error line, a 124 px avatar,
 * a grey ellipse, a centered VBox and two centered labels. The top anchors are stored on the nodes
 * and take effect only once a subclass adds them to this AnchorPane.
 */
package com.fenteno.rda.ui.remoteaccess.stages.childs.views.common

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.avatar.BaseAvatar
import com.fenteno.desktop.base.ui.controls.avatar.IconImage
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.control.Label
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.Region
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox
import javafx.scene.shape.Ellipse
import javafx.scene.text.TextAlignment

/** Общие элементы интерфейса для наследников. */
open class InfoAboutInterlocutors : AnchorPane() {

    protected val remoteLogo = IconImage().apply {
        id = "remoteLogo"
        icon = Icons.get("outgoing-remote-logo")?.regular
        prefHeight = 68.0
        prefWidth = 68.0
        // Only a top offset is set, so the logo's horizontal position is left to the subclass.
        setTopAnchor(this, 41.0)
        opacity = 1.0
    }

    protected val line = AnimatedLine(Colors.GREY_80).also {
        setTopAnchor(it, 64.0)
    }

    protected val errorLine = ErrorLine().also {
        setTopAnchor(it, 50.0)
    }

    protected val abonentAvatar = BaseAvatar(
        font = FontUtils.getFont(FontUtils.Style.MEDIUM, 72.0)
    ).apply {
        id = "abonentAvatar"
        // The canvas graphics context gets the same 72-point medium font as the constructor, so
        // text drawn on the 124x124 image matches it.
        graphicsContext2D.font = FontUtils.getFont(FontUtils.Style.MEDIUM, 72.0)
        imageWidth = 124.0
        imageHeight = 124.0
        // This 1-pixel left margin matters only when the avatar sits inside a StackPane.
        StackPane.setMargin(this, Insets(0.0, 0.0, 0.0, 1.0))
    }

    protected val ellipse = Ellipse(0.0, 0.0, 68.0, 68.0).apply {
        fill = Colors.GREY_80
        stroke = Colors.GREY_80
    }

    protected val vbox = VBox().apply {
        maxWidth = 525.0
        prefWidth = 525.0
        spacing = 4.0
        alignment = Pos.CENTER
        // With 15 px padding on each side, the 525 px box leaves 495 px of width for its children.
        padding = Insets(0.0, 15.0, 0.0, 15.0)
        setTopAnchor(this, 150.0)
    }

    protected val labelContactInfo = Label().apply {
        id = "labelContactInfo"
        styleClass.addAll("size-14", "semibold", "color-white")
        textAlignment = TextAlignment.CENTER
        alignment = Pos.CENTER
        // An unlimited preferred width lets a filling parent such as vbox stretch the label across
        // its row, so Pos.CENTER centers the text in that full width.
        prefWidth = Double.MAX_VALUE
        maxWidth = Region.USE_COMPUTED_SIZE
        padding = Insets(1.0, 0.0, 0.0, 0.0)
    }

    protected val detailContactInfo = Label().apply {
        id = "detailContactInfo"
        styleClass.addAll("size-14", "regular", "color-grey-30")
        textAlignment = TextAlignment.CENTER
        alignment = Pos.CENTER
        prefWidth = Double.MAX_VALUE
        maxWidth = Region.USE_COMPUTED_SIZE
        padding = Insets(3.0, 0.0, 0.0, 0.0)
    }
}
