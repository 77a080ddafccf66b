/*
 * Stores and reads the recent-emoji list as a single string.
 */
package com.fenteno.desktop.emoji

interface EmojiPreferenceInteractor {
    fun saveRecentEmojiList(emojis: String)
    fun getRecentEmojiList(): String
}
