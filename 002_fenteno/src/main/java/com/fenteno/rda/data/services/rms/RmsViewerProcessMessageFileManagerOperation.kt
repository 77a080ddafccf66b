/*
 * Builds a TransferredFile from a file manager operation report received over the pipe and hands
 * it to the listener under the report's session id.
 */
package com.fenteno.rda.data.services.rms

import com.fenteno.desktop.base.ui.utils.Constants
import com.fenteno.rda.data.enums.rms.RdaFileOperationState
import com.fenteno.rda.data.events.RdaMessageFromPipeEventListener
import com.fenteno.rda.data.messages.MessageFileManagerOperation
import com.fenteno.rda.core.data.models.TransferredFile

import org.joda.time.DateTime

internal suspend fun RdaMessageFromPipeEventListener.messageFileManagerOperation(
    messageResult: MessageFileManagerOperation
)
{
    // Name is the text after the last PATH_SEPARATOR; source and destination keep the text before
    // it plus the separator, so dir<sep>c.txt gives name c.txt and source dir<sep>. Null start or
    // finish times become the current time in milliseconds.
    val file = TransferredFile(
        name = messageResult.sourceFile.substringAfterLast(Constants.PATH_SEPARATOR),
        source = messageResult.sourceFile.substringBeforeLast(Constants.PATH_SEPARATOR) + Constants.PATH_SEPARATOR,
        destination = messageResult.destFile.substringBeforeLast(Constants.PATH_SEPARATOR) + Constants.PATH_SEPARATOR,
        size = messageResult.size,
        started = messageResult.started?.millis ?: DateTime.now().millis,
        finished = messageResult.finished?.millis ?: DateTime.now().millis,
        operation = RdaFileOperationState.getInstanceByValue(messageResult.operation).key
    )

    messageAboutFileFromPipe(
        rdaSessionId = messageResult.rdaSessionID,
        rdaFile = file
    )
}
