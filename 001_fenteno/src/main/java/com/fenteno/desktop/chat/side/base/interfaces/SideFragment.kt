/*
 * Contract for fragments shown in the chat side panel, adding a root node and a tab name type to
 * IFragment.
 */
package com.fenteno.desktop.chat.side.base.interfaces

import com.fenteno.desktop.chat.side.base.fragments.ChatSideFragment
import com.fenteno.desktop.ui.interfaces.IFragment

import javafx.scene.Node

interface SideFragment: IFragment {
    val view: Node
    override val nameFragment: String
    override fun onBeforeHide()
    val nameType: ChatSideFragment.SideTabName
}
