/*
 * A common base for list entries: two date properties and an assign step. Subclasses must set the
 * lateinit properties before anything reads them.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.tickets.model

import com.fenteno.desktop.domain.entities.tickets.TicketsSort
import javafx.beans.property.ObjectProperty
import org.joda.time.DateTime

abstract class BaseTicketModel : Comparable<BaseTicketModel> {

    open lateinit var changeDateTime: ObjectProperty<DateTime>

    open lateinit var dateTimeForSort: ObjectProperty<DateTime>

    abstract fun assign(other: BaseTicketModel, currentSortMethod: TicketsSort?)
}
