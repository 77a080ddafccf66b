/*
 * Lets an implementer take a contacts filter state to apply.
 */
package com.fenteno.desktop.chat.core.interfaces

import com.fenteno.desktop.app.entities.filter.ContactsFilterStateModel

interface IContactStateFilterable {
    fun setContactStateFilter(filterStateModel: ContactsFilterStateModel)
}
