/*
 * Binds showSendFileDialog of the supplied ChatPageFragment into a function value that takes text,
 * files, a send callback and a cancel callback.
 */
package com.fenteno.desktop.page.page.fragment

import java.io.File
import kotlin.jvm.internal.FunctionReferenceImpl

internal class ShowSendFileDialogReferenceConference(receiver: Any) : FunctionReferenceImpl(4, receiver, ChatPageFragment::class.java, "showSendFileDialog", "showSendFileDialog(Ljava/lang/String;Ljava/util/List;Lkotlin/jvm/functions/Function2;Lkotlin/jvm/functions/Function0;)V", 0), Function4<String, List<File>, (List<File>, String) -> Unit, () -> Unit, Any?> {
    /**
     * The onSend and onCancel callbacks are handed through untouched, and showSendFileDialog
     * decides when they run.
     */
    override fun invoke(text: String, files: List<File>, onSend: (List<File>, String) -> Unit, onCancel: () -> Unit) {
        (receiver as ChatPageFragment).showSendFileDialog(text, files, onSend, onCancel)
    }
}
