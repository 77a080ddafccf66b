/*
 * Section header entry whose heading text is also passed to the base model as its name.
 */
package com.fenteno.desktop.chat.chat.base.views.forwardmessage.models

import com.fenteno.desktop.chat.chat.base.views.creationgroup.childs.interfaces.IHeaderSection

class ForwardMessageHeaderSectionModel(id: String, val sectionText: String) : BaseForwardMessageMemberModel(id, sectionText), IHeaderSection
