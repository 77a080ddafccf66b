/*
 * Wraps quoted content in a forward block: a rule line, then a translated placeholder with the
 * author and a bracketed date, then the text, then a closing rule.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat

import com.fenteno.desktop.base.ui.utils.tr

class QuoteForwardUtils {



	companion object {
		fun recastForwardText(
			text: String,
			author: String,
			date: String,
			maxLength: Int?
		): String {
			var textResult = ChatFeedUtils.getImportantContentFromQuote(text)
			// A null maxLength keeps all of the text; otherwise longer text is cut to maxLength
			// characters plus an ellipsis.
			textResult = if (maxLength != null && textResult.length > maxLength) {
				val shortedForwardMessage = textResult.take(maxLength)
				shortedForwardMessage + "..."
			} else {
				textResult
			}

			val forwardTextPlaceholder = tr("dialog.forward_message_placeholder")
			var forwardMessage =  "====================" + "\n"
			forwardMessage += "$forwardTextPlaceholder $author [$date]" + "\n"
			forwardMessage += textResult + "\n"
			forwardMessage += "===================="
			return forwardMessage
		}
	}

}
