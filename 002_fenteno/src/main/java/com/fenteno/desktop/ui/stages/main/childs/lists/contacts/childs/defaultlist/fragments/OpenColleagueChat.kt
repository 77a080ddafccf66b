/*
 * Opens a chat for a colleague from an API response, wrapping it as a CloudColleagueEntity for the
 * open-chat executor; a null executor means nothing opens.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.core.data.services.api.responses.v2.ColleagueResponseV2
import com.fenteno.desktop.app.entities.cloud.CloudColleagueEntity
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments.DefaultListContactsFragment

fun DefaultListContactsFragment<*>.openColleagueChat(colleagueResponse: ColleagueResponseV2) {
    openChatExecutor?.callbackOpenChatByEntity(CloudColleagueEntity(colleagueResponse))
}
