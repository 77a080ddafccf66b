package com.fenteno.rda.domain.interfaces

/**
 * Интерфейс для отключения анонимного доступа.
 * Для отключения анонимного доступа, достаточно заимплементить данный интерфейс
 */
interface IAnonymous
