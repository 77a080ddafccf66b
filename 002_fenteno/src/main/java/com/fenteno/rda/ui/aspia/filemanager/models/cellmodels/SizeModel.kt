package com.fenteno.rda.ui.aspia.filemanager.models.cellmodels

import javafx.beans.InvalidationListener
import javafx.beans.value.ChangeListener
import javafx.beans.value.ObservableValue

/**
 * Модель, представляющая собой Размер файла или папки
 *
 * @property size размер файла или папки в виде строки
 */
class SizeModel(val size: String) : ObservableValue<SizeModel>,
    Comparable<SizeModel> {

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
    override fun addListener(listener: ChangeListener<in SizeModel>?) {}

    /**
     * Добавляет слушатель изменений, реализующий интерфейс InvalidationListener
     *
     * @param listener слушатель изменений, реализующий интерфейс InvalidationListener
     */
    override fun addListener(listener: InvalidationListener?) {}

    /**
     * Удаляет слушатель изменений, реализующий интерфейс InvalidationListener
     *
     * @param listener слушатель изменений, реализующий интерфейс InvalidationListener
     */
    override fun removeListener(listener: InvalidationListener?) {}

    /**
     * Возвращает модель размера, у которой size равен size текущей модели.
     *
     * @return модель размера, у которой size равен size текущей модели
     */
    override fun getValue(): SizeModel {
        return SizeModel(size)
    }

    /**
     * Удаляет слушатель изменений, реализующий интерфейс ChangeListener
     *
     * @param listener слушатель изменений, реализующий интерфейс ChangeListener
     */
    override fun removeListener(listener: ChangeListener<in SizeModel>?) {}

    /**
     * Функция сравнения двух значений SizeModel.
     *
     * @param other другое значение SizeModel, с которым сравнивается текущее значение
     * @return Отрицательное число, если текущее значение SizeModel меньше other.
     *  Нулевое значение, если текущее значение SizeModel равно other.
     *  Положительное число, если текущее значение SizeModel больше other.
     */
    override fun compareTo(other: SizeModel): Int {
        // An empty size sorts below any non-empty size, and two empty sizes are equal. Neither is
        // parsed.
        if (size.isEmpty() || other.size.isEmpty())
            return when {
                size.isEmpty() && other.size.isNotEmpty() -> -1
                size.isNotEmpty() && other.size.isEmpty() -> 1
                else -> 0
            }

        // Sizes are compared after conversion to bytes, so "1,5 KB" and "1536 B" compare as equal.
        val otherSize = parseSizeStringToLong(other.size)
        val size = parseSizeStringToLong(size)

        return when {
            this.size == "" -> -1
            // Ascending by byte count: this "2 KB" (2048) against other "512 B" gives 1.
            otherSize < size -> 1
            otherSize > size -> -1
            else -> 0
        }
    }

    /**
     * Функция сравнения двух значений SizeModel по убыванию.
     *
     * @param other другое значение SizeModel, с которым сравнивается текущее значение
     * @return Отрицательное число, если текущее значение SizeModel больше other.
     *  Нулевое значение, если текущее значение SizeModel равно other.
     *  Положительное число, если текущее значение SizeModel меньше other.
     */
    fun compareToDesc(other: SizeModel): Int {
        // Empty sizes still return -1 here, so they sort first in both directions.
        if (this.size.isEmpty() || other.size.isEmpty())
            return when {
                size.isEmpty() && other.size.isNotEmpty() -> -1
                size.isNotEmpty() && other.size.isEmpty() -> 1
                else -> 0
            }

        val otherSize = parseSizeStringToLong(other.size)
        val size = parseSizeStringToLong(this.size)

        return when {
            this.size == "" -> -1
            // Reversed: this "2 KB" against other "512 B" gives -1, which places larger sizes
            // first.
            otherSize < size -> -1
            otherSize > size -> 1
            else -> 0
        }
    }

    /**
     * Парсит входную строку, содержащую информацию о размере файла, и возвращает размер в виде объекта Long
     *
     * @param sizeString строка, содержащая информацию о размере файла, в формате "число единица_измерения",
     *                     где единица_измерения может быть B, KB, MB, GB или TB
     * @return размер файла в виде объекта Long
     */
    private fun parseSizeStringToLong(sizeString: String): Long {
        // Only the first space separates the number from the unit. Extra spaces before the unit
        // are removed by the trim on the unit part.
        val trimmedSize = sizeString.trim()
        val numericPart = trimmedSize.substringBefore(' ').replace(",", ".")
        // Without a space, substringAfter returns the whole string, so "512" gets unit "512" and
        // falls to the else branch.
        val unitPart = trimmedSize.substringAfter(' ').trim()

        // Units are matched exactly and case-sensitively as powers of 1024. With any other unit
        // the number must be a whole Long: "12 bytes" gives 12, but "1,5 kb" gives 0.
        val multiplier: Long = when(unitPart) {
            "B" -> 1L
            "KB" -> 1024L
            "MB" -> 1024L * 1024
            "GB" -> 1024L * 1024 * 1024
            "TB" -> 1024L * 1024 * 1024 * 1024
            else -> return numericPart.toLongOrNull() ?: 0
        }

        // For example, "1,5 KB" gives 1.5 × 1024 = 1536. toLong truncates fractions, and a number
        // that fails to parse counts as 0.
        return ((numericPart.toDoubleOrNull() ?: 0.0) * multiplier).toLong()
    }
}
