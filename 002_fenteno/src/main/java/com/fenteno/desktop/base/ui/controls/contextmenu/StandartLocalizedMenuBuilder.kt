package com.fenteno.desktop.base.ui.controls.contextmenu

import com.fenteno.desktop.base.ui.BaseUIComponent
import com.fenteno.desktop.base.ui.utils.activeHideMenuByScroll
import com.fenteno.desktop.services.locale.ILocale
import javafx.event.EventHandler
import javafx.scene.control.ContextMenu
import javafx.scene.control.MenuItem
import javafx.scene.control.TextInputControl
import javafx.scene.input.ContextMenuEvent
import javax.inject.Inject

/*
Построитель локализованного контекстного меню для текстового поля.
Тип меню задается при вызове createMenu.
 */
class StandartLocalizedMenuBuilder (
    // Текстовое поле для которого создаем контекстное меню
    val textField:TextInputControl
) : IStandartLocalizedMenuBuilder {
    // Сервис локализации (внедряется после создания)
    @Inject
    lateinit var localeService: ILocale

    // Итоговое содержимое контекстного меню
    val contextMenu = ContextMenu().also { h-> activeHideMenuByScroll(h) }


    // Пункты меню, сохраняемые для обновления их доступности
    private var itemUndo: MenuItem? = null
    private var itemRedo: MenuItem? = null
    private var itemCut: MenuItem? = null
    private var itemCopy: MenuItem? = null
    private var itemPaste: MenuItem? = null
    private var itemDelete: MenuItem? = null
    private var itemSelectAll: MenuItem? = null

    // Инициализация обработчика контекстного меню
    init {
        // Внедрение сервиса локализации
        BaseUIComponent.baseUIComponent.inject(this)

        // Настройка обработчика запроса контекстного меню
        textField.onContextMenuRequested = EventHandler<ContextMenuEvent> {
            // Проверка фокуса на "текущее" текстовое поле
            if(textField.isFocused){
                // Активация/деактивация пунктов меню в зависимости от состояния текстового поля
                itemCopy?.isDisable = textField.selectedText.isEmpty()
                // Availability is recomputed on each menu request rather than bound to the field.
                // Items whose setters were never called stay null and are skipped.
                itemCut?.isDisable = textField.selectedText.isEmpty()
                itemDelete?.isDisable = textField.selectedText.isEmpty()
                // Undo and redo follow the field's own history, so a field nobody has edited shows
                // both disabled.
                itemUndo?.isDisable = !textField.isUndoable
                itemRedo?.isDisable = !textField.isRedoable
            } else {
                // A menu request on a field without focus only hides the menu, so its items keep
                // whatever enabled state they were last given.
                contextMenu.hide()
            }
        }
    }


    // Создает меню заданного типа и привязывает его к текстовому полю
    fun createMenu(typeMenu: ContextMenuType) {
        // Выбор шаблона создаваемого меню
        when (typeMenu) {
            // Items are appended to the same contextMenu, so calling createMenu a second time adds
            // a second set of items.
            ContextMenuType.TEXT_FIELD_CONTEXT_MENU -> DirectorStandartLocalizedMenuBuilder().createTextFieldMenu(this)
            ContextMenuType.LABEL_CONTEXT_MENU -> DirectorStandartLocalizedMenuBuilder().createLabelMenu(this)
            ContextMenuType.PASSWORD_FIELD_CONTEXT_MENU -> DirectorStandartLocalizedMenuBuilder().createPasswordTextFieldMenu(this)
        }

        // Привязка созданного меню к текстовому полю
        textField.contextMenu = contextMenu
    }

    // Методы настройки пунктов меню с локализацией и обработчиками событий
    override fun setUndo(itemUndo: MenuItem) {
        val unloc = getLocalizedString("app.textaction.undo", "Undo")
        itemUndo.text = unloc //Локализация текста
        itemUndo.setOnAction { textField.undo() } //Обработчик отмены действия
        // Kept so the context-menu handler can toggle this item, since that handler runs long
        // after this setter.
        this.itemUndo = itemUndo //пер-ную в классе для доступа
        contextMenu.items.add(itemUndo) //Установка пункта в меню
    }

    override fun setRedo(itemRedo: MenuItem) {
        val unloc = getLocalizedString("app.textaction.redo", "Redo")
        itemRedo.text = unloc //Локализация текста
        itemRedo.setOnAction { textField.redo() } //Обработчик повтора действия
        this.itemRedo = itemRedo //пер-ную в классе для доступа
        contextMenu.items.add(itemRedo) //Установка пункта в меню
    }

    override fun setCut(itemCut: MenuItem) {
        val unloc = getLocalizedString("app.textaction.cut", "Cut")
        itemCut.text = unloc //Локализация текста
        itemCut.setOnAction { textField.cut() } //Обработчик вырезания
        this.itemCut = itemCut //пер-ную в классе для доступа
        contextMenu.items.add(itemCut) //Установка пункта в меню
    }
    override fun setCopy(itemCopy: MenuItem) {
        val unloc = getLocalizedString("app.textaction.copy", "Copy")
        itemCopy.text = unloc //Локализация текста
        itemCopy.setOnAction { textField.copy() } //Обработчик копирования
        this.itemCopy = itemCopy //пер-ную в классе для доступа
        contextMenu.items.add(itemCopy) //Установка пункта в меню
    }

    override fun setPaste(itemPaste: MenuItem) {
        val unloc = getLocalizedString("app.textaction.paste", "Paste")
        itemPaste.text = unloc //Локализация текста
        itemPaste.setOnAction { textField.paste() } //Обработчик вставки
        this.itemPaste = itemPaste //пер-ную в классе для доступа
        contextMenu.items.add(itemPaste) //Установка пункта в меню
    }

    override fun setDelete(itemDelete: MenuItem) {
        val unloc = getLocalizedString("app.textaction.delete", "Delete")
        itemDelete.text = unloc //Локализация текста
        // Deletes only the current selection. With an empty selection nothing is removed, and the
        // item is disabled in that case anyway.
        itemDelete.setOnAction { textField.deleteText(textField.selection) } //Обработчик удаления
        this.itemDelete = itemDelete //пер-ную в классе для доступа
        contextMenu.items.add(itemDelete) //Установка пункта в меню
    }

    override fun setSelectAll(itemSelectAll: MenuItem) {
        val unloc = getLocalizedString("app.textaction.select_all", "Select all")
        itemSelectAll.text = unloc //Локализация текста
        itemSelectAll.setOnAction { textField.selectAll() } //Обработчик выделения всего
        this.itemSelectAll = itemSelectAll //пер-ную в классе для доступа
        contextMenu.items.add(itemSelectAll) //Установка пункта в меню
    }


    // Метод локализации строки с запасным значением, если сервис недоступен
    private fun getLocalizedString(key: String, defaultValue: String): String {
        // If injection did not set localeService, the built-in English text is shown instead of
        // failing.
        return try {
            // Проверка инициализации сервиса локализации
            if (::localeService.isInitialized) {
                // Whatever tr returns for the key becomes the item text; the default is used only
                // when the service is unavailable.
                localeService.tr(key)
            } else {
                defaultValue
            }
        } catch (e: UninitializedPropertyAccessException) {
            defaultValue
        }
    }


    // Типы поддерживаемых контекстных меню
    enum class ContextMenuType{
        TEXT_FIELD_CONTEXT_MENU,
        LABEL_CONTEXT_MENU,
        PASSWORD_FIELD_CONTEXT_MENU
    }
}
