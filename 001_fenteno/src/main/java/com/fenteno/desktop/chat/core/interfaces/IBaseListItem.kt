package com.fenteno.desktop.chat.core.interfaces

import com.fenteno.desktop.base.ui.models.ICopyable

/**
 * Shared base for list entries that can be copied; id tells entries apart. needMentionDog can
 * change after creation, id cannot.
 */
interface IBaseListItem: ICopyable<IBaseListItem> {
    val id: String
    var needMentionDog: Boolean
}
