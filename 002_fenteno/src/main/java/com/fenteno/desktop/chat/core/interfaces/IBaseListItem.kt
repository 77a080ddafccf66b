/*
 * Defines a copyable list item with a string id and a needMentionDog flag.
 */
package com.fenteno.desktop.chat.core.interfaces

import com.fenteno.desktop.base.ui.models.ICopyable

interface IBaseListItem: ICopyable<IBaseListItem> {
    val id: String
    var needMentionDog: Boolean
}
