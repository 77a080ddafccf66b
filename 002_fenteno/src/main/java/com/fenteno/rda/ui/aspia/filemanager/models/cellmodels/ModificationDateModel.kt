package com.fenteno.rda.ui.aspia.filemanager.models.cellmodels

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

import javafx.beans.InvalidationListener
import javafx.beans.value.ChangeListener
import javafx.beans.value.ObservableValue

/**
 * Модель, представляющая собой дату и время последнего изменения файла.
 *
 * @property dateOfChange дата последнего изменения файла в виде строки
 */
class ModificationDateModel(val dateOfChange: String) :
    ObservableValue<ModificationDateModel>,
    Comparable<ModificationDateModel> {

    /**
     * Слушатель изменений, реализующий интерфейс InvalidationListener
     */
    private var invalidationListener: InvalidationListener? = null

    /**
     * Слушатель изменений, реализующий интерфейс ChangeListener
     */
    private var changeBooleanListener: ChangeListener<Boolean>? = null

    /**
     * Форматировщик даты и времени
     */
    private val formatter = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm")

    /**
     * Добавляет слушатель изменений, реализующий интерфейс ChangeListener
     *
     * @param listener слушатель изменений, реализующий интерфейс ChangeListener
     */
    override fun addListener(listener: ChangeListener<in ModificationDateModel>?) {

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
     * Возвращает модель времени модификации, у которой дата и время совпадают с датой и временем
     * текущей модели
     *
     * @return модель времени модификации, у которой дата и время совпадают с датой и временем
     *          текущей модели
     */
    override fun getValue(): ModificationDateModel {
        return ModificationDateModel(dateOfChange)
    }

    /**
     * Удаляет слушатель изменений, реализующий интерфейс ChangeListener
     *
     * @param listener слушатель изменений, реализующий интерфейс ChangeListener
     */
    override fun removeListener(listener: ChangeListener<in ModificationDateModel>?) {}

    /**
     * Парсит переданную в функцию строку с датой и временем модификации и возвращает объект
     * LocalDateTime
     *
     * @return дата и время модификации файла или null, если не удалось распарсить переданную строку
     */
    private fun parseDate(dateString: String): LocalDateTime? {
        // Any parse failure, including text that does not match formatter, yields null instead of
        // an exception.
        val time: LocalDateTime?
        try {
            // The text must match "dd.MM.yyyy HH:mm" exactly: two-digit day, month, hour and
            // minute, one space between date and time, and no seconds. Anything else gives null.
            time = LocalDateTime.parse(dateString, formatter)
        } catch (e: Exception) {
            return null
        }
        return time
    }

    /**
     * Сравнение дат
     *
     * @return 0 - Если даты равны, отрицательное число - если текущая дата раньше даты other.
     * положительное число - если текущая дата позже даты other.
     * Нераспарсенная дата стоит перед любой распарсенной и равна другой нераспарсенной
     */
    override fun compareTo(other: ModificationDateModel): Int {
        // Both strings are parsed again on every call, so a sort costs two parses per comparison.
        val thisDate = parseDate(dateOfChange)
        val otherDate = parseDate(other.dateOfChange)
        // An unparseable date sorts before every valid one and ties only with another unparseable
        // one, so the order stays total.
        return if (thisDate != null && otherDate != null) {
            thisDate.compareTo(otherDate)
        } else compareValues(thisDate, otherDate)
    }

    /**
     * Сравнение дат по убыванию
     *
     * @return 0 - Если даты равны, отрицательное число - если текущая дата позже даты other.
     * положительное число - если текущая дата раньше даты other.
     * Нераспарсенная дата стоит после любой распарсенной и равна другой нераспарсенной
     */
    fun compareToDesc(other: ModificationDateModel): Int {
        val thisDate = parseDate(dateOfChange)
        val otherDate = parseDate(other.dateOfChange)
        return if (thisDate != null && otherDate != null) {
            // The operands are swapped relative to compareTo, so later dates come first. The
            // unparseable case is swapped the same way.
            otherDate.compareTo(thisDate)
        } else compareValues(otherDate, thisDate)
    }
}
