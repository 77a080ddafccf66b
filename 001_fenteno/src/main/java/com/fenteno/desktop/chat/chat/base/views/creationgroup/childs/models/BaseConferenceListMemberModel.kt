package com.fenteno.desktop.chat.chat.base.views.creationgroup.childs.models

/**
 * A row of the group members tree: a section header or a selectable member.
 */
abstract class BaseConferenceListMemberModel(val id: String, val name: String)
