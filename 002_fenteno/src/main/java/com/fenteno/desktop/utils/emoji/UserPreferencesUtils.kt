/*
 * Reads and saves the recent-emoji string through an injected preference interactor.
 */
package com.fenteno.desktop.utils.emoji

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor
import javax.inject.Inject

class UserPreferencesUtils {

    /**
     * Injection runs on construction, so preferenceInteractor is set before any member is used.
     */
    init {
        ConnectApplication.logicComponent.inject(
            this
        )
    }

    @Inject
    lateinit var preferenceInteractor: ILocalPreferenceInteractor

    /**
     * Read from preferences on each access, never cached.
     */
    val recentEmojiList: String
        get() = preferenceInteractor.userApplicationPreferences.recentEmoji

    fun saveRecentEmojiList(emojis: String) {
        preferenceInteractor.saveRecentEmojis(emojis)
    }
}
