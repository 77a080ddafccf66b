/*
 * Contract for a view that exposes a read-only contact filter type and a replaceable selected
 * filter model.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.interfaces

import com.fenteno.desktop.chat.chat.base.enums.ContactFilter
import com.fenteno.desktop.chat.side.childs.models.ContactFilterModel

interface ISelectableFilterContacts {
    val selectedType: ContactFilter
    var selectedFilter: ContactFilterModel
}
