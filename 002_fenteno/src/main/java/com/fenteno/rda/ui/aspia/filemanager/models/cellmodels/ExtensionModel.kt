package com.fenteno.rda.ui.aspia.filemanager.models.cellmodels

import javafx.beans.InvalidationListener
import javafx.beans.value.ChangeListener
import javafx.beans.value.ObservableValue

/**
 * Модель, представляющая собой расширение файла
 *
 * @property extension расширение файла в виде строки.
 */
class ExtensionModel(val extension: String) :
    ObservableValue<ExtensionModel>,
    Comparable<ExtensionModel> {

    /**
     * Слушатель изменений, реализующий интерфейс InvalidationListener
     */
    private var invalidationListener: InvalidationListener? = null

    /**
     * Слушатель изменений, реализующий интерфейс ChangeListener
     */
    private var changeBooleanListener: ChangeListener<Boolean>? = null

    /**
     * Добавляет слушатель изменений, реализующий интерфейс ChangeListener
     *
     * @param listener слушатель изменений, реализующий интерфейс ChangeListener
     */
    override fun addListener(listener: ChangeListener<in ExtensionModel>?) {

    }

    /**
     * Добавляет слушатель изменений, реализующий интерфейс InvalidationListener
     *
     * @param listener слушатель изменений, реализующий интерфейс InvalidationListener
     */
    override fun addListener(listener: InvalidationListener?) {

    }

    /**
     * Удаляет слушатель изменений, реализующий интерфейс InvalidationListener
     *
     * @param listener слушатель изменений, реализующий интерфейс InvalidationListener
     */
    override fun removeListener(listener: InvalidationListener?) {

    }

    /**
     *
     * Возвращает значение свойства расширения файла.
     *
     * @return Модель расширения файла, содержащая значение свойства расширения файла.
     */
    override fun getValue(): ExtensionModel {
        // Returns a new instance on every call. equals is not overridden, so two results never
        // match by equals or by reference, only through compareTo.
        return ExtensionModel(extension)
    }

    /**
     * Удаляет слушатель изменений, реализующий интерфейс ChangeListener
     *
     * @param listener слушатель изменений, реализующий интерфейс ChangeListener
     */
    override fun removeListener(listener: ChangeListener<in ExtensionModel>?) {

    }

    /**
     * сравнивает текущую модель расширения файла с другой моделью расширения файла. Если
     * длина расширения текущей модели равна нулю, а длина расширения другой модели больше нуля, то
     * текущая модель меньше другой модели. Если расширение другой модели находится раньше в
     * алфавитном порядке, чем расширение текущей модели, то текущая модель считается меньшей.
     * Если расширение другой модели находится позже в алфавитном порядке, чем расширение текущей
     * модели, то текущая модель считается большей. Если расширения моделей равны, то они считаются равными
     *
     * @param other модель расширения файла, с которой сравнивается текущая модель расширения файла
     * @return -1, если текущая модель меньше другой модели, 1, если текущая модель больше другой
     *         модели, и 0, если модели равны
     */
    override fun compareTo(other: ExtensionModel): Int {
        // Uses String ordering, which is case-sensitive by character code, so "TXT" and "txt"
        // differ and uppercase letters come before lowercase.
        return when {
            extension.isEmpty() && other.extension.isNotEmpty() -> -1
            extension.isNotEmpty() && other.extension.isEmpty() -> 1
            // This is the reverse of alphabetical order: for this "txt" and other "jpg", "jpg" <
            // "txt" gives -1, so "txt" sorts ahead of "jpg".
            other.extension < extension -> -1
            other.extension > extension -> 1
            else -> 0
        }
    }

    /**
     * сравнивает текущую модель расширения файла с другой моделью расширения файла по убыванию. Если
     * длина расширения текущей модели равна нулю, а длина расширения другой модели больше нуля, то
     * текущая модель меньше другой модели. Если длина расширения текущей модели больше нуля, а длина
     * расширения другой модели равна нулю, то текущая модель больше другой модели. Если расширение другой
     * модели находится раньше в алфавитном порядке, чем расширение текущей модели, то текущая модель считается
     * больше. Если расширение другой модели находится позже в алфавитном порядке, чем расширение текущей модели,
     * то текущая модель считается меньшей. Если расширения моделей равны, то они считаются равными
     *
     * @param other модель расширения файла, с которой сравнивается текущая модель расширения файла
     * @return -1, если текущая модель меньше другой модели, 1, если текущая модель больше другой модели,
     *         и 0, если модели равны
     */
    fun compareToDesc(other: ExtensionModel): Int {
        // Empty extensions rank below non-empty ones from both sides, so in this ordering they
        // always sort first. Two empty extensions are equal.
        return when {
            extension.isEmpty() && other.extension.isNotEmpty() -> -1
            extension.isNotEmpty() && other.extension.isEmpty() -> 1
            // Here alphabetical order applies: this "txt" against other "jpg" gives 1, so "jpg"
            // sorts ahead.
            other.extension < extension -> 1
            other.extension > extension -> -1
            else -> 0
        }
    }
}
