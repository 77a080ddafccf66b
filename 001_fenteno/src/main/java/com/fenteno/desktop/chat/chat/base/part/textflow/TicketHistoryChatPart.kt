/*
 * Turns a string into grey 14 px spans, where segments wrapped in ## markers get the semibold font
 * and the rest the regular one. createSpans walks the regex matches left to right and keeps
 * substringIndex as the end of the last handled match. Each plain gap before a match is emitted,
 * then the match itself with the markers stripped, and finally any tail after the last match.
 */
package com.fenteno.desktop.chat.chat.base.part.textflow

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils
import com.fenteno.desktop.style.Colors

class TicketHistoryChatPart(
    text: String,
    private val chatFeedUtils: IChatFeedUtils,
) : BaseChatPart(text) {

    init {
        createSpans()
        createText()
        textLayout.setContent(text, textSpans.map { it.buildObject })
    }

    override fun createSpans() {
        var substringIndex = 0
        // Segments wrapped in ## are rendered semibold, the rest with the regular font
        val regex = Regex("##([^##]*)##", setOf(RegexOption.MULTILINE, RegexOption.IGNORE_CASE))
        for (result in regex.findAll(innerText)) {
            // Searching from substringIndex finds this match rather than an earlier identical one;
            // for "a ##b## c" the match "##b##" is at 2, so "a " becomes a regular span, "b" a
            // semibold one and " c" the tail.
            val indexOfBoldPart = innerText.indexOf(string = result.value, startIndex = substringIndex)
            val s = innerText.substring(
                startIndex = substringIndex,
                endIndex = indexOfBoldPart
            )
            textSpans.addAll(chatFeedUtils.stringToSpans(s, color = Colors.GREY_90, font = FontUtils.FONT_14))
            substringIndex = indexOfBoldPart + result.value.length
            textSpans.addAll(
                chatFeedUtils.stringToSpans(result.value.replace("##", ""),
                    color = Colors.GREY_90, font = FontUtils.getFont(FontUtils.Style.SEMIBOLD, 14.0))
            )
        }
        if (substringIndex < innerText.length) {
            val s = innerText.substring(
                startIndex = substringIndex,
                endIndex = innerText.length
            )
            textSpans.addAll(
                chatFeedUtils.stringToSpans(
                    s, color = Colors.GREY_90,
                    font = FontUtils.FONT_14
                )
            )
        }
        // Runs when the steps above added no spans, for example when innerText is empty, and then
        // passes innerText whole with the regular font.
        if(textSpans.isEmpty()){
            textSpans.addAll(
                chatFeedUtils.stringToSpans(
                    innerText, color = Colors.GREY_90,
                    font = FontUtils.FONT_14
                )
            )
        }
    }

    override fun setRect(x: Double, y: Double, maxX: Double, maxY: Double) {
        partRectBounds.setBounds(x, y, maxX, maxY)
    }
}
