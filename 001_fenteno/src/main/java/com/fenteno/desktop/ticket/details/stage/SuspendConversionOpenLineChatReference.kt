package com.fenteno.desktop.ticket.details.stage

/**
 * Вызывает обычный обработчик как suspend-функцию
 */
internal class SuspendConversionOpenLineChatReference(private val receiver: (String) -> Unit) {
	/**
	 * Same as the two-argument form: the handler runs inline, never suspending.
	 */
	suspend operator fun invoke(value: String) =
	receiver(value)
}
