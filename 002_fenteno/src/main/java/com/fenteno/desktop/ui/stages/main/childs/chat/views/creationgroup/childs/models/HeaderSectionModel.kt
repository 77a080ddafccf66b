/*
 * A section header item whose sectionText also serves as its base name, and IHeaderSection marks
 * it.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views.creationgroup.childs.models

import com.fenteno.desktop.ui.stages.main.childs.chat.views.creationgroup.childs.addmemberspage.interfaces.IHeaderSection

class HeaderSectionModel(id: String, val sectionText: String): BaseConferenceListMemberModel(id, sectionText), IHeaderSection {
}
