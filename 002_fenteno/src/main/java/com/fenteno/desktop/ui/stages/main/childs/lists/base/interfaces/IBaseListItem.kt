/*
 * List item contract: a copyable item identified by a string id.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.base.interfaces

import com.fenteno.desktop.ui.models.ICopyable

interface IBaseListItem : ICopyable<IBaseListItem> {
    val id: String
}
