/*
 * Declares how chat text is split into plain, link and email spans drawn with a given font.
 */
package com.fenteno.desktop.chat.chat.base.utils

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.chat.chat.base.spans.ChatSpan
import javafx.scene.paint.Color
import javafx.scene.text.Font

interface IUrlUtils {
    /**
     * In UrlUtils, null or empty text gives null instead of a list.
     */
    fun spanUrls(cs: String?, colorText: Color? = null, font: Font = FontUtils.FONT_14): ArrayList<ChatSpan>?
    fun findUrlInText(cs: String, font: Font): ArrayList<Triple<Int, Int, ChatSpan>>
}
