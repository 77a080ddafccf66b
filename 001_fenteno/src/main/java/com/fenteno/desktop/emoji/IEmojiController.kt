/*
 * Declares emoji lookups between shortcodes, Unicode text and hex names, plus JavaFX image views
 * and a recent-emoji list.
 */
package com.fenteno.desktop.emoji

import com.fenteno.desktop.emoji.models.Emoji
import com.fenteno.desktop.emoji.models.EmojiPack
import javafx.scene.image.Image
import javafx.scene.image.ImageView
import kotlinx.coroutines.Job
import java.io.InputStream

interface IEmojiController {

    val emojiPack: EmojiPack
    /**
     * Returns the coroutine Job that does the build; doAfter defaults to null.
     */
    fun createEmojiPack(doAfter: (()-> Unit)? = null): Job
    fun getEmojiSingleView(emoji: Emoji): ImageView
    fun getEmojiForField(shortCode: String, size: Double = 20.0): ImageView
    fun getEmojiView(emoji: Emoji, size: Double = 20.0): ImageView
    fun getEmojiView(shortCode: String): Pair<Image, Emoji>
    fun getEmogiPage(emoji: Emoji): Image
    fun getRandomEmoji(): ImageView
    fun findEmojiByShortName(shortName: String): Emoji
    /**
     * Returns null for unknown emoji, and the decoder then builds a hex name from the code points.
     */
    fun findEmojiByUnicode(unicode: String): Emoji?
    fun findUnicodeByEmojiName(emojiName: String): String?
    fun findEmojiNameByHexName(hexName: String): String?
    fun addRecentEmoji(shortname: String, currentPageNoRecent: Boolean): Boolean
    fun convertStreamToString(stream: InputStream): String
}
