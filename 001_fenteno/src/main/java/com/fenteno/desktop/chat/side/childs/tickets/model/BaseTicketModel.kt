/*
 * The base for ticket list entries. Subclasses must set both lateinit date properties before they
 * are read, and they supply assign and ordering.
 */
package com.fenteno.desktop.chat.side.childs.tickets.model

import com.fenteno.desktop.app.entities.tickets.TicketsSort

import javafx.beans.property.ObjectProperty

import org.joda.time.DateTime

abstract class BaseTicketModel : Comparable<BaseTicketModel> {

    open lateinit var changeDateTime: ObjectProperty<DateTime?>

    open lateinit var dateTimeForSort: ObjectProperty<DateTime?>

    abstract fun assign(other: BaseTicketModel, currentSortMethod: TicketsSort?)

}
