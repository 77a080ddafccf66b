/*
 * Spell-checks a piece of input text in the calling coroutine. It then switches to the main
 * dispatcher to apply style spans built from the misspelled words and the URLs found in the text,
 * and calls onAfterSpelling.
 */
package com.fenteno.desktop.chat.ui.components.controls.inputfield

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.utils.getWordsFromSentence

import java.util.concurrent.CancellationException

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun RichInputField.checkSpelling(
    textForSpell: String?,
    startIndexGlobal: Ref.IntRef,
) {
    try {
        // A null textForSpell throws here; the catch below logs it as a warning instead of
        // rethrowing.
        if (textForSpell!!.isEmpty()) return

        val mistakesWords = spellCheker.checkWordsWithPos(getWordsFromSentence(textForSpell))
        val urls = urlUtils.findUrlInText(textForSpell, FontUtils.FONT_14)

        withContext(Dispatchers.Main) {
            // The global start index is read from the Ref only now, on Main, so the spans use its
            // value at apply time.
            setStyleSpans(
                0,
                computeSpellSpans(
                    mistakesWords,
                    urls,
                    startIndexGlobal.element,
                ),
            )
            onAfterSpelling?.invoke()
        }
    } catch (e: Exception) {
        // A cancelled job returns quietly, without a warning.
        if (e is CancellationException) return
        logService.warning("RichInputField", "Error while do spelling job : $e")
    }
}
