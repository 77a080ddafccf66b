package com.fenteno.desktop.domain.service.eventmanager.events

/**
 * Исходящее событие
 * Срабатывает при уходе со страницы с чатами
 * Включает отрисовку второй чат-панели с уведомлением о новом сообщении в другом месте (другой чат)
 */
class EnablePaneNewMessageAppEvent : BaseAppEvent()
