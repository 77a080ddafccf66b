/*
 * Centers a fixed, translated new-messages label in a strip 33 high that always spans its parent's
 * full layout width.
 */
package com.fenteno.desktop.ui.custom.controls.chat

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.style.R
import com.fenteno.desktop.ui.stages.main.childs.chat.ChatFeedUtils

import javafx.geometry.HPos
import javafx.geometry.VPos
import javafx.scene.layout.Region
import javafx.scene.text.FontSmoothingType
import javafx.scene.text.Text

class PlaceHolderNewMessage : Region() {

    private val textLabel = Text(tr("chat.new_messages")).apply {
        id = "textLabel"
        font = FontUtils.FONT_14
        fill = ChatFeedUtils.COLOR_GREY_TEXT
        fontSmoothingType = FontSmoothingType.LCD
    }

    init {
        this.id = "placeHolderNewMessage"
        this.stylesheets.add(R["/styles/controls/chat_controls.css"])
        styleClass.add("place-holder-new-message")
        setPrefSize(200.0, 33.0)
        children.add(textLabel)
    }

    /**
     * Ignores both arguments and takes the parent's layout width with a height of 33. Without a
     * parent, nothing is resized or laid out.
     */
    override fun resize(width: Double, height: Double) {
        parent?.let {
            this.width = it.layoutBounds.width
            this.height = 33.0
            layoutInArea(
                textLabel, 0.0, 0.0, this.width, this.height,
                -1.0, HPos.CENTER, VPos.CENTER
            )
        }
    }
}
