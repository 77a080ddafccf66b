/*
 * Models a section header row: sectionText also serves as the base name, and the IHeaderSection
 * tag marks the type.
 */
package com.fenteno.desktop.chat.chat.base.views.creationgroup.childs.models

import com.fenteno.desktop.chat.chat.base.views.creationgroup.childs.interfaces.IHeaderSection

class HeaderSectionModel(id: String, val sectionText: String) : BaseConferenceListMemberModel(id, sectionText), IHeaderSection {

}
