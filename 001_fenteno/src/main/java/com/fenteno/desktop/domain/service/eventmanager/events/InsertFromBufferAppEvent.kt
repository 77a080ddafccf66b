package com.fenteno.desktop.domain.service.eventmanager.events

/**
 * Исходящее событие
 * Правый клик вне рабочей области, либо горячие клавиши
 */
class InsertFromBufferAppEvent : BaseAppEvent()
