/*
 * Joins both list-item contracts, adding a title, nullable pin position and redraw property.
 */
package com.fenteno.desktop.chat.core.interfaces

import javafx.beans.property.SimpleBooleanProperty

interface ISupportLineListItem : IBaseSupportLineListItem, IBaseListItem {
    val title: String
    var pinPosition: Int?

    var redraw: SimpleBooleanProperty
}
