package com.fenteno.desktop.ui.stages.main.childs.chat.views.creationgroup.childs.addmemberspage.interfaces

/**
 * Интерфейс, для моделей-секций на виджете Выбора пользователей. Нужен для определения типа модели.
 */
interface IHeaderSection {
}
