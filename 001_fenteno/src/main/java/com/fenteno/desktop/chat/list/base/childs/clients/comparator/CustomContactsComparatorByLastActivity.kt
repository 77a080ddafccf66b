/*
 * Orders contact models by handing each comparison to the first model's compareByLastActivity,
 * passing the second model.
 */
package com.fenteno.desktop.chat.list.base.childs.clients.comparator

import com.fenteno.desktop.chat.core.interfaces.IContactModel
import java.util.Comparator

class CustomContactsComparatorByLastActivity : Comparator<IContactModel>{
    override fun compare(o1: IContactModel, o2: IContactModel) = o1.compareByLastActivity(o2)
}
