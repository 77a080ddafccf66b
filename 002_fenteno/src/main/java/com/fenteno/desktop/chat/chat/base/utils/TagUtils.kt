/*
 * Tracks @-mentions in a chat input as plain text plus coordinate strings "start:end", where end
 * is exclusive. buildInputContext finds the mention being typed before the caret and wraps it in
 * TagInputContext, whose properties decide whether the suggestion query is valid, finished or
 * needs trimming. After an edit, calculateChangedRange and findRemovedCharIndex locate the change.
 * isTagValidInText and recoverTagCoordsFromText then check stored coordinates against the new text
 * and move them to matching occurrences. Each boundary check uses one rule: before the '@' there
 * must be text start, whitespace or the non-breaking space; after the tag there must be text end,
 * whitespace or a terminator.
 */
package com.fenteno.desktop.chat.chat.base.utils

import com.fenteno.desktop.chat.chat.base.model.ChatMentionTag
import java.util.regex.Pattern
import kotlin.math.abs

object TagUtils {

    // Знаки препинания, которые завершают тег.
    private val terminatorPattern = Regex("[,!?;.]")

    // Разделитель, который автоматически ставится после упоминания.
    const val TERMINATOR_CHAR = '\u00A0'

    fun buildInputContext(text: String, caretPosition: Int): TagInputContext? {
        if (text.isEmpty()) return null

        val safeCaretPosition = caretPosition.coerceIn(0, text.length)
        val beforeCaret = text.take(safeCaretPosition)
        val startIndex = beforeCaret.lastIndexOf('@')

        if (startIndex == -1) return null
        if (text.getOrNull(startIndex) != '@') return null

        val query = text.substring(startIndex + 1, safeCaretPosition)
        return TagInputContext(
            startIndex = startIndex,
            query = query,
            charBeforeAt = text.getOrNull(startIndex - 1),
            charAfterQuery = text.getOrNull(startIndex + 1 + query.length)
        )
    }

    fun isTagNameValid(query: String): Boolean {
        // Allows any number of letters, digits, '.', '_', '-', '*', '@' and plain spaces, so an
        // empty query counts as valid.
        return Regex("[\\p{L}\\d._\\-*@ ]*").matches(query)
    }

    fun isTagTerminator(c: Char?): Boolean {
        return c != null && (c == TERMINATOR_CHAR || terminatorPattern.matches(c.toString()))
    }

    fun isWhitespaceOrTerminator(c: Char?): Boolean {
        // Null counts as a boundary here because getOrNull returns null before index 0 and past
        // the end of the text.
        return c == null || c.isWhitespace() || c == TERMINATOR_CHAR
    }

    fun isTerminatorInput(input: String): Boolean {
        return input.length == 1 && isTagTerminator(input[0])
    }

    fun trimDelimiters(query: String): String {
        var end = query.length
        // Only trailing whitespace and non-breaking spaces are stripped; punctuation terminators
        // stay in the result.
        while (end > 0 && (query[end - 1].isWhitespace() || query[end - 1] == TERMINATOR_CHAR)) {
            end--
        }
        return query.substring(0, end)
    }

    fun ensureTrailingMentionTerminator(text: String, tags: Collection<ChatMentionTag>): String {
        // Text that already ends in the non-breaking space is returned unchanged, so repeated
        // calls add at most one.
        if (text.isEmpty() || text.lastOrNull() == TERMINATOR_CHAR) return text

        // Упоминание, которое заканчивается ровно в конце текста, получает завершающий разделитель.
        val endsWithMention = tags.any { tag ->
            tag.coords?.substringAfter(':')?.toIntOrNull() == text.length
        }
        // For "hi @bob" (length 7) and a tag with coords "3:7", the non-breaking space is
        // appended; the coords here are read without parseCoords.
        return if (endsWithMention) text + TERMINATOR_CHAR else text
    }

    fun emojiShortCodeToFFFC(text: String): String {
        var result = text
        val pattern = Pattern.compile(":(?!(?:(http|https|Http|Https)))[-+\\w]+:")
        val matcher = pattern.matcher(text)
        while (matcher.find()) {
            val emojiString = matcher.group(0)
            // Each match is replaced everywhere in result with U+FFFC, the object replacement
            // character, so a shortcode such as ":smile:" shrinks to one char; the lookahead skips
            // matches whose name starts with http or https.
            result = result.replace(emojiString, "\uFFFC")
        }
        return result
    }

    /**
     * Every derived property is recomputed from the stored fields on each read.
     */
    data class TagInputContext(
        val startIndex: Int,
        val query: String,
        val charBeforeAt: Char?,
        val charAfterQuery: Char?
    ) {
        val isAtValidPosition: Boolean get() = isWhitespaceOrTerminator(charBeforeAt)

        val hasValidQuery: Boolean get() = isTagNameValid(query)

        val hasInitialDotSuffix: Boolean get() = hasInitialDotSuffixValue(query)

        fun isTerminated(): Boolean {
            // A query ending in a letter followed by '.', such as "Ivan J.", is not treated as
            // terminated, so the '.' of an initial keeps the search open.
            return !hasInitialDotSuffix && isTagTerminator(charAfterQuery)
        }

        val hasTrailingTerminator: Boolean get() = !hasInitialDotSuffix && isTagTerminator(query.lastOrNull())

        val filterQuery: String get() = trimDelimiters(query)
    }

    private fun hasInitialDotSuffixValue(query: String): Boolean {
        val trimmedQuery = query.trimEnd()
        // Trailing whitespace is trimmed first; "J." gives true, while "5." and "." give false.
        if (trimmedQuery.length < 2) return false

        val lastChar = trimmedQuery.last()
        if (lastChar != '.') return false

        val previousChar = trimmedQuery[trimmedQuery.length - 2]
        return previousChar.isLetter()
    }

    // Ищет регистрозависимые `@tag` в текстовом представлении редактора.
    fun findTagRanges(text: String, tag: String): List<Pair<Int, Int>> {
        // Matches are case-sensitive and never overlap because the cursor jumps past each one;
        // "@bob" inside "@bobby" is rejected because 'b' is not a right boundary.
        if (tag.isEmpty()) return emptyList()

        val target = "@$tag"
        val result = mutableListOf<Pair<Int, Int>>()
        var cursor = 0

        while (true) {
            val start = text.indexOf(target, startIndex = cursor)
            if (start == -1) break

            val end = start + target.length
            val charBefore = text.getOrNull(start - 1)
            val charAfter = text.getOrNull(end)

            val hasLeftBoundary = isWhitespaceOrTerminator(charBefore)
            // A null charAfter is tested separately because isTagTerminator returns false for
            // null.
            val hasRightBoundary = charAfter == null || charAfter.isWhitespace() || isTagTerminator(charAfter)

            if (hasLeftBoundary && hasRightBoundary) {
                result.add(start to end)
            }

            cursor = end
        }

        return result
    }

    fun findRemovedCharIndex(oldText: String, newText: String): Int {
        val commonPrefix = minOf(oldText.length, newText.length)
        for (i in 0 until commonPrefix) {
            if (oldText[i] != newText[i]) return i
        }
        // Returns the first differing index; when one text is a prefix of the other, it returns
        // the shorter length only if the old text was longer, otherwise -1.
        return if (oldText.length > newText.length) commonPrefix else -1
    }

    fun hasTransientDoubleAtTag(text: String, tag: String): Boolean {
        return text.contains("@@$tag")
    }

    fun isInsertedAtTagBoundary(tags: List<ChatMentionTag>, typedAtIndex: Int): Boolean {
        return tags.any { tag ->
            val (_, end) = parseCoords(tag.coords) ?: return@any false
            // Tags whose coords fail to parse never match.
            end == typedAtIndex
        }
    }

    // Проверяет, что координаты тега указывают на `@tag` с допустимыми границами.
    fun isTagValidInText(
        tag: ChatMentionTag,
        text: String
    ): Boolean {
        val (start, end) = parseCoords(tag.coords) ?: return false
        // The coordinates must lie inside the text and cover exactly "@tag", compared
        // case-sensitively.
        if (start < 0 || end <= start || end > text.length) return false

        val expected = "@${tag.tag}"
        if (text.substring(start, end) != expected) return false

        val charBefore = text.getOrNull(start - 1)
        val charAfter = text.getOrNull(end)
        val hasValidLeft = charBefore == null || isWhitespaceOrTerminator(charBefore)
        val hasValidRight = charAfter == null || charAfter.isWhitespace() || isTagTerminator(charAfter)
        return hasValidLeft && hasValidRight
    }

    // Восстанавливает позицию тега по тексту; уже занятые диапазоны не используются повторно.
    fun recoverTagCoordsFromText(
        tag: ChatMentionTag,
        text: String,
        usedRanges: MutableSet<Pair<Int, Int>>
    ): ChatMentionTag? {
        val target = "@${tag.tag}"
        if (target.isEmpty()) return null

        val expectedStart = parseCoords(tag.coords)?.first
        val candidates = mutableListOf<Pair<Int, Int>>()
        var cursor = 0

        while (true) {
            val start = text.indexOf(target, startIndex = cursor)
            if (start == -1) break
            val end = start + target.length

            val charBefore = text.getOrNull(start - 1)
            val charAfter = text.getOrNull(end)
            val hasValidLeft = charBefore == null || isWhitespaceOrTerminator(charBefore)
            val hasValidRight = charAfter == null || charAfter.isWhitespace() || isTagTerminator(charAfter)
            if (hasValidLeft && hasValidRight) {
                candidates.add(start to end)
            }

            cursor = end
        }

        if (candidates.isEmpty()) return null

        // Candidates are found the same way as in findTagRanges; ranges already claimed in
        // usedRanges are skipped.
        val unused = candidates.filterNot { it in usedRanges }
        if (unused.isEmpty()) return null

        val selected = if (expectedStart == null) {
            unused.first()
        } else {
            // The candidate closest to the old start wins: with (0,4) and (10,14) and an old start
            // of 9, (10,14) is picked.
            unused.minByOrNull { abs(it.first - expectedStart) } ?: return null
        }

        // Passing one shared set across calls gives each occurrence to at most one tag, with
        // earlier calls claiming first.
        usedRanges.add(selected)
        return tag.copy(coords = "${selected.first}:${selected.second}")
    }

    // Диапазон [start, end) изменённой части нового текста.
    fun calculateChangedRange(oldText: String, newText: String): Pair<Int, Int>? {
        val changeStart = findFirstChangedIndex(oldText, newText)
        if (changeStart == -1) return null

        val commonSuffix = findCommonSuffixLength(oldText, newText, changeStart)
        // For old "abc" and new "ac": start 1, suffix 1, end 1, giving an empty range (1,1) for a
        // pure deletion; coerceAtLeast keeps end from dropping below start.
        val changeEnd = (newText.length - commonSuffix).coerceAtLeast(changeStart)

        return changeStart to changeEnd
    }

    private fun parseCoords(coords: String?): Pair<Int, Int>? {
        if (coords.isNullOrBlank()) return null
        val split = coords.split(":")
        if (split.size != 2) return null

        val start = split[0].toIntOrNull() ?: return null
        val end = split[1].toIntOrNull() ?: return null
        // Rejects empty or reversed ranges; a negative start still parses, so callers check the
        // bounds.
        if (start >= end) return null

        return start to end
    }

    private fun findFirstChangedIndex(oldText: String, newText: String): Int {
        val commonPrefix = minOf(oldText.length, newText.length)
        for (i in 0 until commonPrefix) {
            if (oldText[i] != newText[i]) return i
        }
        // Unlike findRemovedCharIndex, any length difference is reported, including text appended
        // at the end.
        return if (oldText.length != newText.length) commonPrefix else -1
    }

    private fun findCommonSuffixLength(oldText: String, newText: String, changedStart: Int): Int {
        var suffix = 0
        val maxOld = oldText.length - changedStart
        val maxNew = newText.length - changedStart
        // Limiting the suffix to chars after changedStart keeps prefix and suffix from
        // overlapping: old "aa" and new "aaa" give start 2, suffix 0 and range (2,3).
        val maxShared = minOf(maxOld, maxNew)

        while (
            suffix < maxShared &&
            oldText[oldText.length - 1 - suffix] == newText[newText.length - 1 - suffix]
        ) {
            suffix++
        }

        return suffix
    }
}
