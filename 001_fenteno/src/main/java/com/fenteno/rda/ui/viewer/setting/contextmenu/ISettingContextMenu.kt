/*
 * Shared contract for the viewer's setting menus: build the items, mark the one whose text matches
 * the current value, then show them.
 */
package com.fenteno.rda.ui.viewer.setting.contextmenu

import javafx.scene.Node
import javafx.scene.control.MenuItem

interface ISettingContextMenu{
    fun showContextMenu(currentValue:String,anchor:Node, screenX:Double, screenY:Double)
    fun createContextMenu(currentValue:String)

    /**
     * Removes the opposite classes first, so an item going from active to inactive loses its
     * selected and medium classes.
     */
    fun setStyleSubMenu(menuItem: MenuItem, isActive:Boolean){
        menuItem.styleClass.apply {
            if(isActive){
                removeAll("regular")
                addAll("selected","medium")
            }else{
                removeAll("selected","medium")
                addAll("regular")
            }
        }
    }
}
