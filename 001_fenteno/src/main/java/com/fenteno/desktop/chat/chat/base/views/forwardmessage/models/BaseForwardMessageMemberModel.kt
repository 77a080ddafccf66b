package com.fenteno.desktop.chat.chat.base.views.forwardmessage.models

/**
 * A row of the forward dialog's tree: a section header or a selectable chat.
 */
abstract class BaseForwardMessageMemberModel(val id: String, val name: String)
