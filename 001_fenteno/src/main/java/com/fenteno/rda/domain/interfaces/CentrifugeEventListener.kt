package com.fenteno.rda.domain.interfaces

/**
 * Обобщенный интерфейс интерфейсов для фиксации событий центрифуги
 */
interface CentrifugeEventListener
