/*
 * Binds the base UI interfaces for CSS property loading and emoji handling to their
 * implementations, so Dagger injects one shared instance of each per BaseUIScope component.
 */
package com.fenteno.desktop.di.modules.ui

import com.fenteno.desktop.di.scopes.BaseUIScope
import com.fenteno.desktop.emoji.EmojiController
import com.fenteno.desktop.emoji.EmojiDecoder
import com.fenteno.desktop.emoji.IEmojiController
import com.fenteno.desktop.emoji.IEmojiDecoder
import com.fenteno.desktop.style.CssPropertyLoader
import com.fenteno.desktop.style.ICssPropertyLoader
import dagger.Binds
import dagger.Module

@Module
abstract class BaseUiModule {
    @BaseUIScope
    @Binds
    abstract fun bindCssPropertyLoader(implementation: CssPropertyLoader): ICssPropertyLoader

    /**
     * The emoji controller and the emoji decoder are bound separately, so each interface gets its
     * own cached instance.
     */
    @BaseUIScope
    @Binds
    abstract fun bindEmojiController(implementation: EmojiController): IEmojiController

    @BaseUIScope
    @Binds
    abstract fun bindEmojiDecoder(implementation: EmojiDecoder): IEmojiDecoder
}
