package com.fenteno.desktop.ticket.details.ui.fragments

/**
 * Событие обновления прогресса файла заявки.
 *
 * @property ticketId ID заявки, к которой относится файл.
 * @property fileId ID файла, прогресс которого обновляется.
 * @property progress Значение прогресса.
 */
data class ProgressUpdateEvent(
    val ticketId: String,
    val fileId: String,
    val progress: Int
)
