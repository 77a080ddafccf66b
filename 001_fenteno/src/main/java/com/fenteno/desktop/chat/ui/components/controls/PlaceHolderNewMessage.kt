/*
 * Shows the translated "new messages" label as a bar in the message list. The text is looked up
 * once at construction. resize ignores the requested size: it stretches the bar to its parent's
 * width at 33 px high and centers the text.
 */
package com.fenteno.desktop.chat.ui.components.controls

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.R
import javafx.geometry.HPos
import javafx.geometry.VPos
import javafx.scene.layout.Region
import javafx.scene.text.FontSmoothingType
import javafx.scene.text.Text

/**
 * PlaceHolderNewMessage
 * Плейсхолдер новых сообщений, отображается в списке сообщений
 */
class PlaceHolderNewMessage(localeService: ILocale) : Region() {
    private val textLabel = Text().apply {
        id = "textLabel"
        font = FontUtils.FONT_14
        fill = IChatFeedUtils.COLOR_GREY_TEXT
        fontSmoothingType = FontSmoothingType.LCD
    }

    init {
        id = "placeHolderNewMessage"
        stylesheets.addAll(R.get("/styles/controls/chat_controls.css"))

        styleClass.addAll("place-holder-new-message")

        // The preferred size applies only while there is no parent, because resize replaces the
        // width.
        prefWidth = 200.0
        prefHeight = 33.0

        textLabel.text = localeService.tr("chat.new_messages")

        children.add(textLabel)
    }

    override fun resize(newWidth: Double, newHeight: Double) {
        // Without a parent the call changes nothing, so the bar keeps its last size.
        parent?.let {
            width = it.layoutBounds.width
            height = 33.0
            // Recenters the text in the new bounds on each resize.
            layoutInArea(textLabel, 0.0, 0.0, width, height, -1.0, HPos.CENTER, VPos.CENTER)
        }
    }
}
