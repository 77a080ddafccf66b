package com.fenteno.rda.core.data.events

/**
 * Базовый маркерный интерфейс для всех rda событий.
 * Наследники должны переопределить свои необходимые методы, которые нужны им.
 */
interface RdaEventListener
