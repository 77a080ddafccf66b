/*
 * Carries a numeric progress value for one message id.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.base.data

data class ProgressUpdateActorEvent(val messageId: String, val progress: Int)
