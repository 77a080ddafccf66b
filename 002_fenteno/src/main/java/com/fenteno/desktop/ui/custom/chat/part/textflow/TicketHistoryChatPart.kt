/*
 * Builds the text spans for a history entry, in which segments wrapped in double hash marks are
 * shown semibold and all other text regular, both at size 14 in GREY_90. The init block needs
 * createSpans before setContent, which reads textSpans. For example, "Moved to ##Done## today"
 * gives "Moved to " regular, "Done" semibold and " today" regular.
 */
package com.fenteno.desktop.ui.custom.chat.part.textflow

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.ui.stages.main.childs.chat.ChatFeedUtils

class TicketHistoryChatPart(text: String) :
    BaseChatPart(text) {
    init {
        createSpans()
        createText()
        textLayout.setContent(
            text,
            textSpans.map { it.buildObject }
        )
    }

    override fun createSpans() {
        var startIndex = 0
        // The class [^##] excludes only the '#' character, so a marked segment can contain no '#'
        // and cannot span another pair of markers.
        val pattern = Regex("##([^##]*)##", setOf(RegexOption.MULTILINE, RegexOption.IGNORE_CASE))
        pattern.findAll(innerText).forEach { result ->
            var index = innerText.indexOf(result.value, startIndex)
            textSpans.addAll(
                ChatFeedUtils.stringToSpans(
                    innerText.substring(startIndex, index),
                    color = Colors.GREY_90,
                    font = FontUtils.FONT_14
                )
            )
            startIndex = index + result.value.length
            textSpans.addAll(
                ChatFeedUtils.stringToSpans(
                    result.value.replace("##",""),
                    color = Colors.GREY_90,
                    font = FontUtils.getFont(FontUtils.Style.SEMIBOLD, 14.0)
                )
            )
        }
        // Text after the last marker, or all of the text when nothing matched, is added in the
        // regular font.
        if(startIndex < innerText.length) {
            textSpans.addAll(
                ChatFeedUtils.stringToSpans(
                    innerText.substring(startIndex, innerText.length),
                    color = Colors.GREY_90,
                    font = FontUtils.FONT_14
                )
            )
        }
        // This fallback runs only when the steps above added no spans; it passes the whole
        // innerText in the regular font.
        if(textSpans.isEmpty()){
            textSpans.addAll(
                ChatFeedUtils.stringToSpans(
                    innerText,
                    color = Colors.GREY_90,
                    font = FontUtils.FONT_14
                )
            )
        }
    }

    override fun setRect(x: Double, y: Double, maxX: Double, maxY: Double) {
        partRectBounds.setBounds(
            x,
            y,
            maxX,
            maxY
        )
    }
}
