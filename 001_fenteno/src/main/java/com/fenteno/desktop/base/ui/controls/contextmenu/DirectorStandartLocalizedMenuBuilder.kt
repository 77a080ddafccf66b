/*
 * Holds the item recipes for each kind of field. Each method hands fresh MenuItems to a builder's
 * setters, and the call order fixes the order of the menu entries, since
 * StandartLocalizedMenuBuilder appends every item as it is set.
 */
package com.fenteno.desktop.base.ui.controls.contextmenu

import javafx.scene.control.MenuItem

internal class DirectorStandartLocalizedMenuBuilder {

    fun createTextFieldMenu(builder: IStandartLocalizedMenuBuilder) {
        builder.apply {
            setUndo(MenuItem())
            setRedo(MenuItem())
            setCut(MenuItem())
            setCopy(MenuItem())
            setPaste(MenuItem())
            setDelete(MenuItem())
            setSelectAll(MenuItem())
        }
    }

    /**
     * Password fields offer only paste, delete and select all, with no undo, redo, cut or copy.
     */
    fun createPasswordTextFieldMenu(builder: IStandartLocalizedMenuBuilder) {
        builder.apply {
            setPaste(MenuItem())
            setDelete(MenuItem())
            setSelectAll(MenuItem())
        }
    }


    fun createLabelMenu(builder: IStandartLocalizedMenuBuilder) {
        builder.apply{
            setCopy(MenuItem())
            setSelectAll(MenuItem())
        }
    }

    /**
     * The chat recipe puts copy before cut, unlike the text field recipe.
     */
    fun createChatMenu(builder: IChatMessageFieldMenuBuilder){
        builder.apply {
            setCopy(MenuItem())
            setCut(MenuItem())
            setPaste(MenuItem())
        }
    }
}
