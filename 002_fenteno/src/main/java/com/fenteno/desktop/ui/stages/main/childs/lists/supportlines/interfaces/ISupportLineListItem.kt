/*
 * Extends the base support line entry with generic list item behaviour, a title, an optional pin
 * position and a mutable redraw flag property.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.interfaces

import com.fenteno.desktop.ui.stages.main.childs.lists.base.interfaces.IBaseListItem

import javafx.beans.property.SimpleBooleanProperty

interface ISupportLineListItem : IBaseSupportLineListItem, IBaseListItem {
    val title: String

    var pinPosition: Int?

    var redraw: SimpleBooleanProperty
}
