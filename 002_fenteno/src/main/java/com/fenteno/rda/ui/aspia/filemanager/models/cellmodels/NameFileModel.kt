package com.fenteno.rda.ui.aspia.filemanager.models.cellmodels

import com.fenteno.rda.data.enums.aspia.filemanager.FileType

import javafx.beans.InvalidationListener
import javafx.beans.property.StringProperty
import javafx.beans.value.ChangeListener
import javafx.beans.value.ObservableValue

/**
 * Модель, представляющая собой имя файла
 *
 * @property nameFile свойство, содержащее имя файла.
 * @property typeFile тип файла.
 */
class NameFileModel(
    val nameFile: StringProperty,
    val typeFile: FileType
) :
    ObservableValue<NameFileModel>,
    Comparable<NameFileModel>
{
    /**
     * Слушатель изменений, реализующий интерфейс InvalidationListener
     */
    private var invalidationListener: InvalidationListener? = null

    /**
     * Слушатель изменений, реализующий интерфейс ChangeListener для свойства nameFile
     */
    private var changeNamePriorityListener: ChangeListener<String>? = null

    /**
     * Добавляет слушатель изменений, реализующий интерфейс ChangeListener
     *
     * @param listener слушатель изменений, реализующий интерфейс ChangeListener
     */
    override fun addListener(listener: ChangeListener<in NameFileModel>?) {

    }

    /**
     * Добавляет слушатель изменений, реализующий интерфейс InvalidationListener
     *
     * @param listener слушатель изменений, реализующий интерфейс InvalidationListener
     */
    override fun addListener(listener: InvalidationListener?) {
        // Only one invalidation listener is kept. A later call replaces the stored listener.
        invalidationListener = listener
        changeNamePriorityListener?.let { nameFile.removeListener(it) }
        // Bridges nameFile to this model: any change to the name text invalidates the model. The
        // listener receives this model, not the property.
        changeNamePriorityListener = ChangeListener { _, _, _ ->
            invalidationListener?.invalidated(this)
        }

        nameFile.addListener(changeNamePriorityListener)
    }

    /**
     * Удаляет слушатель изменений, реализующий интерфейс InvalidationListener
     *
     * @param listener слушатель изменений, реализующий интерфейс InvalidationListener
     */
    override fun removeListener(listener: InvalidationListener?) {
        // Ignores the argument and detaches whatever listener is currently stored.
        if (changeNamePriorityListener != null)
            nameFile.removeListener(
                changeNamePriorityListener
            )
        changeNamePriorityListener = null
        invalidationListener = null
    }

    /**
     * Возвращает модель имени файла, у которой nameFile и typeFile совпадают с nameFile и typeFile
     * текущей модели
     *
     * @return модель имени файла, у которой nameFile и typeFile совпадают с nameFile и typeFile
     * текущей модели
     */
    override fun getValue(): NameFileModel {
        // The new model shares the same nameFile property object, so a rename through either one
        // shows in both.
        return NameFileModel(nameFile, typeFile)
    }

    /**
     * Удаляет слушатель изменений, реализующий интерфейс ChangeListener
     *
     * @param listener слушатель изменений, реализующий интерфейс ChangeListener
     */
    override fun removeListener(listener: ChangeListener<in NameFileModel>?) {}

    /**
     * Сравнивает объект NameFileModel с другим объектом этого типа по имени файла и переходу в родительскую папку
     *
     * @return -1, если this меньше other; 0, если this равен other; 1, если this больше other
     */
    override fun compareTo(other: NameFileModel): Int {
        val nameFile = nameFile.value
        val otherNameFile = other.nameFile.value
        return when {
            // The ".." parent-folder entry is always placed first, both in this ordering and in
            // compareToDesc.
            nameFile == ".." && otherNameFile != ".." -> -1
            nameFile != ".." && otherNameFile == ".." -> 1
            // Names use case-sensitive String ordering, alphabetical: this "b"
            // against other "a" gives 1. typeFile takes no part in the ordering.
            otherNameFile < nameFile -> 1
            otherNameFile > nameFile -> -1
            else -> 0
        }
    }

    /**
     * Сравнивает объект NameFileModel с другим объектом этого типа по имени файла и переходу в родительскую папку
     * по убыванию
     *
     * @return -1, если this больше other; 0, если this равен other; 1, если this меньше other
     */
    fun compareToDesc(other: NameFileModel): Int {
        val nameFile = nameFile.value
        val otherNameFile = other.nameFile.value
        return when {
            nameFile == ".." && otherNameFile != ".." -> -1
            nameFile != ".." && otherNameFile == ".." -> 1
            // After the ".." check, reverse alphabetical order applies: this "b" against other "a" gives
            // -1.
            otherNameFile < nameFile -> -1
            otherNameFile > nameFile -> 1
            else -> 0
        }
    }
}
