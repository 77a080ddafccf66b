/*
 * Orders client models by handing each comparison to the first model's compareByLastActivity,
 * passing the second model.
 */
package com.fenteno.desktop.chat.list.base.childs.clients.comparator

import com.fenteno.desktop.chat.core.interfaces.IClientUserModel
import java.util.Comparator

class CustomClientsComparatorByLastActivity : Comparator<IClientUserModel>{
    override fun compare(o1: IClientUserModel, o2: IClientUserModel) = o1.compareByLastActivity(o2)
}
