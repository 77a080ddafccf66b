package com.fenteno.desktop.ui.interfaces

import javafx.scene.Parent
import kotlinx.coroutines.Job

/**
 * BaseStage calls onBeforeShow and onAfterShow in start(), then onBeforeHide, onAfterHide and
 * onDestroy in stop(), in that order.
 */
interface IParentFragment : Localizable {

    val nameFragment: String

    /**
     * BaseStage builds its Scene from this, so it must be non-null by start().
     */
    val rootView: Parent?

    var needShow: Boolean

    /**
     * Сообщаем компоненту что он был присоединен, но показан он еще не был. Мы можем выполнить различные задачи для настройки компонента.
     */
    fun onFirstAttach() {}

    /**
     * Сообщаем компоненту что он будет сейчас показан.
     */
    fun onBeforeShow() {}

    /**
     * Сообщаем компоненту что он был показан
     */
    fun onAfterShow() {}

    /**
     * Сообщаем что компонент будет скрыт.
     */
    fun onBeforeHide() {}

    /**
     * Сообщаем компоненту что он был убран.
     */
    fun onAfterHide() {}

    /**
     * Сообщаем компоненту что он был уничтожен и больше не используется.
     * Применение: для чистки лишних классов и удаления ссылок на этот объект, которые будут мешать сборщику мусора
     */
    fun onDestroy() {}

    fun addChild(fragment: IParentFragment)

    /**
     * Returns a Job so callers can await the dialog; childID is the key hideChildDialog uses
     * later.
     */
    fun showChildDialog(childID: String, value: IParentFragment): kotlinx.coroutines.Job

    fun hideChildDialog(childID: String): kotlinx.coroutines.Job
}
