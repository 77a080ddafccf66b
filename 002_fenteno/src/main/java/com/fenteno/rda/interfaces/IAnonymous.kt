package com.fenteno.rda.interfaces

/**
 * Интерфейс для анонимных классов
 */
interface IAnonymous {
}
