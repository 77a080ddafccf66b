/*
 * Batches file-status changes for one chat as (id, FileProcessStatus) pairs tagged with an
 * UpdateSource.
 */
package com.fenteno.desktop.data.services.eventmanager.events

import com.fenteno.desktop.data.enums.FileProcessStatus

class FileUpdateEvent(
    val chatId: String,
    val updateList: List<Pair<String, FileProcessStatus>>,
    val updateSource: UpdateSource
) : BaseAppEvent()
