/*
 * Lets a plain callback be called as a suspend function; invoke passes both nullable arguments to
 * it unchanged.
 */
package com.fenteno.desktop.ticket.details.stage

import com.fenteno.desktop.app.entities.cloud.CloudClientUserEntity

/**
 * Вызывает обычный обработчик как suspend-функцию
 */
internal class SuspendConversionOpenClientChatReference(private val receiver: (String?, CloudClientUserEntity?) -> Unit) {
	suspend operator fun invoke(
		value: String?,
		user: CloudClientUserEntity?
	) =
	receiver(value, user)
}
