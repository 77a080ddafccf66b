/*
 * Header entry whose sectionText is also passed to the base class as the name. It is marked with
 * IHeaderSection.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views.forwardmessage.models

import com.fenteno.desktop.ui.stages.main.childs.chat.views.creationgroup.childs.addmemberspage.interfaces.IHeaderSection

class ForwardMessageHeaderSectionModel(
    id: String,
    val sectionText: String
) : BaseForwardMessageMemberModel(
    id, sectionText
), IHeaderSection
