/*
 * Loads emoji sprite page images and a JSON scheme from classpath resources, builds a pack of
 * emoji grouped by category and keyed by short name, and hands out ImageViews cropped from those
 * pages. The constructor starts the load on the IO dispatcher, and emojiPack is a lateinit that is
 * assigned only once the scheme is parsed, so a lookup made before that job finishes throws. After
 * loading, the recent list is restored from the preference interactor. addRecentEmoji reorders
 * that list, and each change starts a delayed save that writes it back as a "|"-joined string.
 */
package com.fenteno.desktop.emoji

import com.fenteno.desktop.emoji.models.Emoji
import com.fenteno.desktop.emoji.models.EmojiPack
import com.fenteno.desktop.emoji.models.EmojiPackJsonObject
import com.fenteno.desktop.logger.ILogService
import com.google.gson.Gson
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import javafx.geometry.Rectangle2D
import javafx.scene.image.Image
import javafx.scene.image.ImageView
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlin.random.Random
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EmojiController @Inject constructor(
        private val interactor: EmojiPreferenceInteractor,
        private val logService: ILogService
) : IEmojiController, CoroutineScope {

    /**
     * Every launch that names no dispatcher, including the pack load, runs on Dispatchers.IO.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.IO
    private val bgDispatcher: CoroutineDispatcher = Dispatchers.Default

    /**
     * Pages are kept in load order and missing resources are skipped, so a missing part file moves
     * every later page down one index.
     */
    private val emojiGroups = ArrayList<Image>()
    override lateinit var emojiPack: EmojiPack

    /**
     * Holds the pending delayed save so that a newer change can cancel it.
     */
    private var recentEmojiSavingJob: Job? = null

    init {
        // Loading runs asynchronously, so the constructor returns before emojiPack is set.
        createEmojiPack()
    }

    /**
     * doAfter runs at the end of the same coroutine, after the pack and recent list are set, or
     * right after the page loop if scheme.json is absent. The returned Job lets callers wait for
     * it.
     */
    override fun createEmojiPack(doAfter: (() -> Unit)?): Job {
        return launch {
            val emojiResource = "/emoji/sprites"
            // Clearing first means a repeat call rebuilds the pages instead of appending a second
            // copy.
            emojiGroups.clear()
            for (emojiPageNumber in 0..38) {
                var resource = EmojiController::class.java.getResource("$emojiResource/part_$emojiPageNumber.png")

                if (resource != null) {
                    val image = Image(resource.toExternalForm())
                    emojiGroups.add(image)
                }
                logService.debug(this::class.java.simpleName, "Load emoji list: $emojiPageNumber")
            }

            // Without scheme.json this block is skipped and emojiPack keeps its previous value, or
            // stays uninitialized.
            EmojiController::class.java.getResourceAsStream("/emoji/scheme.json")?.let {
                val inputStream: InputStream = it
                val text = convertStreamToString(inputStream)
                val pack = Gson().fromJson<EmojiPackJsonObject>(text, EmojiPackJsonObject::class.java)
                pack.apply {
                    // Restricted entries are dropped from every category before mapping, so no
                    // lookup can return them.
                    nature.removeIf { EmojiPack.restrictedEmoji.contains(it.unicode) }
                    travel.removeIf { EmojiPack.restrictedEmoji.contains(it.unicode) }
                    people.removeIf { EmojiPack.restrictedEmoji.contains(it.unicode) }
                    activity.removeIf { EmojiPack.restrictedEmoji.contains(it.unicode) }
                    objects.removeIf { EmojiPack.restrictedEmoji.contains(it.unicode) }
                    food.removeIf { EmojiPack.restrictedEmoji.contains(it.unicode) }
                    other.removeIf { EmojiPack.restrictedEmoji.contains(it.unicode) }
                }
                // Each category map is keyed by short name, so a short name repeated within a
                // category keeps the last JSON entry.
                val newPack = EmojiPack().apply {
                    pack.activity.forEach { activity.put(it.shortname, Emoji(it)) }
                    pack.food.forEach { food.put(it.shortname, Emoji(it)) }
                    pack.nature.forEach { nature.put(it.shortname, Emoji(it)) }
                    pack.objects.forEach { objects.put(it.shortname, Emoji(it)) }
                    pack.people.forEach { people.put(it.shortname, Emoji(it)) }
                    pack.travel.forEach { travel.put(it.shortname, Emoji(it)) }
                    pack.other.forEach { other.put(it.shortname, Emoji(it)) }
                }
                emojiPack = newPack
                // This must follow the assignment, because restoring resolves each name through
                // emojiPack.
                setupRecentEmojiList()
            }

            doAfter?.invoke()
        }
    }

    private fun setupRecentEmojiList() {
        emojiPack.recent.clear()

        var recentEmojiList = interactor.getRecentEmojiList()
        if (recentEmojiList.isEmpty())
            // An empty stored value falls back to this default set.
            recentEmojiList = ":slight_smile:|:smile:|:sweat_smile:|:disappointed:|:scream:|:kissing_heart:|:sunglasses:"

        recentEmojiList.split("|").toMutableList().also {
            // remove drops only the first empty entry. A second one, as in "a||b|", reaches the
            // lookup, throws and is skipped below.
            it.remove("")
            it.forEach { shortCode ->
                // A stored name the pack no longer has is skipped, so the rest of the list still loads.
                try {
                    val emoji = findEmojiByShortName(shortCode)
                    emojiPack.recent.add(emoji)
                } catch (e: IllegalArgumentException) {
                    logService.debug(this::class.java.simpleName, "Skip recent emoji: $shortCode")
                }
            }
        }
    }

    /**
     * Returns true only when the emoji is not already first and the caller is not on the recent
     * page. Example: with recent [A, B], adding B from another page moves B to the front and
     * returns true.
     */
    override fun addRecentEmoji(shortname: String, currentPageNoRecent: Boolean): Boolean {
        val emoji = findEmojiByShortName(shortname)
        // An empty recent list counts as "not first".
        val emojiIsNotFirst = if (emojiPack.recent.isNotEmpty()) emoji != emojiPack.recent.first() else true
        var redrawNeeded = (emojiIsNotFirst && currentPageNoRecent)
        if (redrawNeeded) {
            // The list is trimmed to 22 only in the redraw case. A new emoji added to 22 entries
            // leaves 22, while one already present leaves 21, since its old slot is removed too.
            if (emojiPack.recent.size == 22) {
                emojiPack.recent.removeAt(emojiPack.recent.lastIndex)
            }
        }
        if (emojiIsNotFirst) {
            // Removing before inserting at 0 moves an existing entry to the front instead of
            // duplicating it.
            emojiPack.recent.remove(emoji)
            emojiPack.recent.add(0, emoji)
            // Cancelling the pending save means only the latest state is written.
            recentEmojiSavingJob?.let { if (it.isActive) it.cancel() }
            recentEmojiSavingJob = saveRecentEmojiList()
        }
        return redrawNeeded
    }

    private fun saveRecentEmojiList(): Job {
        // The snapshot is taken before launching, so later changes cannot alter what this save
        // writes.
        val recentSnapshot = emojiPack.recent.toList()
        return launch(bgDispatcher) {
            // Cancellation during this wait stops the save, so rapid changes produce one write.
            delayOnMain(1000) // save only after 1 sec, so quick successive additions are saved once
            val emojiListString = StringBuilder()
            recentSnapshot.forEach {
                if (emojiListString.isEmpty())
                    emojiListString.append(it.shortCode)
                else
                    emojiListString.append("|${it.shortCode}")
            }
            // This format matches the split on "|" in setupRecentEmojiList.
            interactor.saveRecentEmojiList(emojiListString.toString())
        }
    }

    override fun getEmojiView(shortCode: String): Pair<Image, Emoji> {
        val emoji = findEmojiByShortName(shortCode)
        return Pair(getEmojiGroup(emoji.order), emoji)
    }

    override fun getEmogiPage(emoji: Emoji): Image {
        return getEmojiGroup(emoji.order)
    }

    override fun getEmojiForField(shortCode: String, size: Double): ImageView {
        val emoji = findEmojiByShortName(shortCode)
        return getEmojiView(emoji, size)
    }

    override fun getEmojiView(emoji: Emoji, size: Double): ImageView {
        val k = ImageView(getEmojiGroup(emoji.order))
        // Example: coord (400, 800) gives a 31.2 by 31.2 viewport at (100.4, 200.4), which is then
        // scaled to size by size.
        k.viewport = Rectangle2D(emoji.coord.first / 4 + 0.4, emoji.coord.second / 4 + 0.4, 31.2, 31.2)
        k.fitWidth = size
        k.fitHeight = size
        return k
    }

    override fun getEmojiSingleView(emoji: Emoji): ImageView {
        return getEmojiView(emoji, 40.0)
    }

    /**
     * Random.nextInt(0, 9) yields 0 to 8, so the cell offsets range from 0 to 256 in steps of 32.
     */
    override fun getRandomEmoji(): ImageView {
        val col = Random.nextInt(0, 9)
        val count = Random.nextInt(0, 9)
        // Picks one of the first nine loaded pages, so fewer than nine pages throws
        // IndexOutOfBoundsException.
        val k = ImageView(emojiGroups[Random.nextInt(0, 9)])
        k.viewport = Rectangle2D(col * 32.0, count * 32.0, 32.0, 32.0)
        k.fitWidth = 20.0
        k.fitHeight = 20.0
        return k
    }

    // each sprite page holds 100 emoji
    private fun getEmojiGroup(emojiOrder: Int): Image = emojiGroups[emojiOrder / 100]

    /**
     * Categories are checked in a fixed order, so the first category holding the name wins. The
     * IllegalArgumentException thrown for unknown names is what setupRecentEmojiList catches.
     */
    override fun findEmojiByShortName(shortName: String): Emoji {
        return when {
            emojiPack.activity.containsKey(shortName) -> emojiPack.activity[shortName]!!
            emojiPack.food.containsKey(shortName) -> emojiPack.food[shortName]!!
            emojiPack.nature.containsKey(shortName) -> emojiPack.nature[shortName]!!
            emojiPack.objects.containsKey(shortName) -> emojiPack.objects[shortName]!!
            emojiPack.people.containsKey(shortName) -> emojiPack.people[shortName]!!
            emojiPack.travel.containsKey(shortName) -> emojiPack.travel[shortName]!!
            emojiPack.other.containsKey(shortName) -> emojiPack.other[shortName]!!
            else -> throw IllegalArgumentException("Emoji $shortName not found in categories")
        }
    }

    override fun findEmojiNameByHexName(hexName: String): String? {
        return emojiPack.getEmojiNameByHexName(hexName)
    }

    override fun findEmojiByUnicode(unicode: String): Emoji? {
        return emojiPack.getEmojiByUnicode(unicode)
    }

    override fun findUnicodeByEmojiName(emojiName: String): String? {
        return emojiPack.getUnicodeByEmojiName(emojiName)
    }

    /**
     * Reads line by line and appends "\n" after each, so CRLF endings become LF and the result
     * always ends with a newline. Closing the reader also closes the stream.
     */
    override fun convertStreamToString(
            stream: InputStream
    ): String {
        val reader = BufferedReader(InputStreamReader(stream))
        var line: String? = reader.readLine()
        val sb = StringBuilder()

        while (line != null) {
            sb.append(line).append("\n")
            line = reader.readLine()
        }

        reader.close()

        return sb.toString()
    }

    /**
     * Only the wait runs in the Main context, and execution then returns to the caller's
     * dispatcher.
     */
    suspend fun CoroutineScope.delayOnMain(millis: Long) {
        withContext(Dispatchers.Main) {
            delay(millis)
        }
    }
}
