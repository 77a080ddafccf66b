/*
 * Side-panel fragment contract: beyond IFragment, it handles onBeforeHide and supplies a display
 * name, a SideTabName tab type and its view Node.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.interfaces

import com.fenteno.desktop.base.ui.interfaces.IFragment
import com.fenteno.desktop.ui.stages.main.childs.side.fragments.ChatSideFragment
import javafx.scene.Node

interface SideFragment: IFragment{
    override fun onBeforeHide()
    fun getNameFragment(): String
    fun getNameType(): ChatSideFragment.SideTabName
    fun getView(): Node
}
