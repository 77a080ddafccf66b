/*
 * Declares the setters a chat message field menu builder accepts, one each for cut, copy and
 * paste.
 */
package com.fenteno.desktop.base.ui.controls.contextmenu

import javafx.scene.control.MenuItem

interface IChatMessageFieldMenuBuilder {
    fun setCut(itemCut: MenuItem) //Вырезать
    fun setCopy(itemCopy: MenuItem) //Копировать
    fun setPaste(itemPaste: MenuItem) //Вставить
}
