package com.fenteno.desktop.base.ui.controls.contextmenu

import javafx.scene.control.MenuItem

/**
 * The director calls only the setters its recipe needs, so any item it skips is left out of the
 * menu.
 */
interface IStandartLocalizedMenuBuilder {
    fun setUndo(itemUndo: MenuItem) // Отменить изменение
    fun setRedo(itemRedo: MenuItem) // Вернутся к изменению
    fun setCut(itemCut: MenuItem) //Вырезать
    fun setCopy(itemCopy: MenuItem) //Копировать
    fun setPaste(itemPaste: MenuItem) //Вставить
    fun setDelete(itemDelete: MenuItem) //Удалить выделенное
    fun setSelectAll(itemSelectAll: MenuItem) //Выделить все
}
