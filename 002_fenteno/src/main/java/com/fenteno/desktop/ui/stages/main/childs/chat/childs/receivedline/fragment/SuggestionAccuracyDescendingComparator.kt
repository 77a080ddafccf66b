/*
 * Orders suggestions by accuracy from highest to lowest by swapping the compareTo operands.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.childs.receivedline.fragment

import com.fenteno.desktop.domain.entities.supportlines.SuggestionForUserEntity

internal class SuggestionAccuracyDescendingComparator : Comparator<SuggestionForUserEntity> {
    override fun compare(a: SuggestionForUserEntity, b: SuggestionForUserEntity): Int {
        // For example, accuracy 9 sorts before 4.
        return b.accuracy.compareTo(a.accuracy)
    }
}
