/*
 * Adapts PseudoObject segments to RichTextFX segment operations by passing length, text, slicing
 * and character lookup on to each segment itself, with a new EmptyObject as the empty segment.
 */
package com.fenteno.desktop.chat.ui.components.controls.inputfield

import org.fxmisc.richtext.model.NodeSegmentOpsBase

class PseudoObjectOps<S> : NodeSegmentOpsBase<PseudoObject, S>(EmptyObject()) {
    override fun length(pseudoObject: PseudoObject): Int = pseudoObject.lenght
    override fun realGetText(seg: PseudoObject): String = seg.realText

    /**
     * The segment decides whether a slice is a new object or the same instance.
     */
    override fun realSubSequence(seg: PseudoObject, start: Int, end: Int): PseudoObject {
        return seg.getPartText(start, end)
    }

    override fun realSubSequence(seg: PseudoObject, start: Int): PseudoObject =
        seg.subSequence(start)

    override fun realCharAt(seg: PseudoObject, index: Int): Char = seg.realCharAt(index)
}
