/*
 * Loads the emoji sprite pages and JSON schemes into an EmojiPack, then resolves short names to
 * emoji, sprite pages and sized ImageView crops, and keeps a most-recently-used list stored in
 * user preferences. createEmojiPack has to complete before any other call, because emojiPack is
 * lateinit and reading it earlier throws. Normal emoji draw from ten pages loaded up front, while
 * emoji ordered past the normal count use "other" pages that are loaded lazily and cached.
 * addRecentEmoji reorders the recent list and schedules a delayed save, cancelling any save still
 * pending.
 */
package com.fenteno.desktop.utils.emoji

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.base.utils.delayOnMain
import com.fenteno.desktop.utils.emoji.models.Emoji
import com.fenteno.desktop.utils.emoji.models.EmojiPack
import com.fenteno.desktop.utils.emoji.models.EmojiPackJsonObject
import com.fenteno.desktop.utils.emoji.models.OtherEmojiJsonObject
import com.google.gson.Gson
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import javafx.geometry.Rectangle2D
import javafx.scene.image.Image
import javafx.scene.image.ImageView
import kotlin.coroutines.CoroutineContext
import kotlin.random.Random
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Because the scope's context is Dispatchers.IO, a plain launch here runs its work on the IO pool.
 */
object EmojiController : CoroutineScope {
    private val preference = UserPreferencesUtils()
    override val coroutineContext: CoroutineContext = Dispatchers.IO
    private val bgDispatcher: CoroutineDispatcher = Dispatchers.Default

    /**
     * Ten preloaded pages indexed by order / 100, so an emoji with order 257 is drawn from page 2.
     */
    internal val emojiGroups = ArrayList<Image>()

    // Sprite pages for the "other" emoji, loaded on demand and keyed by page number
    private val othersEmoji = ArrayList<Pair<Int, Image>>()

    /**
     * This is assigned only after the six category maps are filled. The other and recent
     * collections are filled after the assignment.
     */
    lateinit var emojiPack: EmojiPack
        private set
    /**
     * Holds the pending save so that a newer addition can cancel it.
     */
    private var recentEmojiSavingJob: Job? = null

    fun createEmojiPack() = launch {
        emojiGroups.clear()
        for (emojiPageNumber in 0 until 10) {
            emojiGroups.add(Image(EmojiController::class.java.getResource("/emoji/sprites/part_$emojiPageNumber.png").toExternalForm()))
        }
        // The !! throws if the resource is missing. convertStreamToString closes the stream after
        // reading it.
        val jsonString = convertStreamToString(EmojiController::class.java.getResourceAsStream("/emoji/scheme.json")!!)

        val emojiPackJsonObject = Gson().fromJson(jsonString, EmojiPackJsonObject::class.java)

        // Restricted unicodes are removed before the maps are built, so findEmojiByShortName can
        // never return them.
        emojiPackJsonObject.nature.removeIf { EmojiPack.restrictedEmoji.contains(it.unicode) }
        emojiPackJsonObject.travel.removeIf { EmojiPack.restrictedEmoji.contains(it.unicode) }
        emojiPackJsonObject.people.removeIf { EmojiPack.restrictedEmoji.contains(it.unicode) }
        emojiPackJsonObject.activity.removeIf { EmojiPack.restrictedEmoji.contains(it.unicode) }
        emojiPackJsonObject.objects.removeIf { EmojiPack.restrictedEmoji.contains(it.unicode) }
        emojiPackJsonObject.food.removeIf { EmojiPack.restrictedEmoji.contains(it.unicode) }

        val pack = EmojiPack()
        // Entries are keyed by shortname, and a repeated shortname within one category keeps the
        // later entry.
        emojiPackJsonObject.activity.forEach {
            pack.activity[it.shortname] = Emoji(it)
        }
        emojiPackJsonObject.food.forEach {
            pack.food[it.shortname] = Emoji(it)
        }
        emojiPackJsonObject.nature.forEach {
            pack.nature[it.shortname] = Emoji(it)
        }
        emojiPackJsonObject.objects.forEach {
            pack.objects[it.shortname] = Emoji(it)
        }
        emojiPackJsonObject.people.forEach {
            pack.people[it.shortname] = Emoji(it)
        }
        emojiPackJsonObject.travel.forEach {
            pack.travel[it.shortname] = Emoji(it)
        }

        emojiPack = pack

        // Both calls below read emojiPack, so they must run after the assignment above.
        createOthersEmoji()
        setupRecentEmojiList()
    }

    private fun createOthersEmoji() {
        val jsonString = convertStreamToString(EmojiController::class.java.getResourceAsStream("/emoji/scheme_other.json")!!)
        val otherEmoji = Gson().fromJson(jsonString, OtherEmojiJsonObject::class.java)
        otherEmoji.otherEmoji.removeIf { EmojiPack.restrictedEmoji.contains(it.unicode) }

        // Entries from the emojis list are stored unchanged, keyed by their shortCode.
        otherEmoji.emojis.forEach {
            emojiPack.other[it.shortCode] = it
        }
    }

    private fun setupRecentEmojiList() {
        emojiPack.recent.clear()
        var recentEmojiListString = preference.getRecentEmojiList()
        // When nothing has been stored yet, a default list of seven short names is used instead.
        if (recentEmojiListString.isEmpty()) {
            recentEmojiListString = ":slight_smile:|:smile:|:sweat_smile:|:disappointed:|:scream:|:kissing_heart:|:sunglasses:"
        }
        val recentEmojiList = recentEmojiListString.split("|").toMutableList()

        // This drops only the first empty entry, such as one left by a trailing "|". Any further
        // empty entries fail lookup and are skipped in the loop below.
        recentEmojiList.remove("")

        recentEmojiList.forEach {
            // Skips a stored name the pack no longer has and goes on with the rest of the list.
            try {
                val emoji = findEmojiByShortName(it)
                emojiPack.recent.add(emoji)
            } catch (e: IllegalArgumentException) {
                LogUtils.debug(this::class.java.simpleName, "Skip recent emoji: $it")
            }
        }
    }

    /**
     * The method returns true only when the emoji was not already first and currentPageNoRecent is
     * true. The caller uses that result to decide whether to redraw.
     */
    fun addRecentEmoji(shortname: String, currentPageNoRecent: Boolean): Boolean {
        val emoji = findEmojiByShortName(shortname)

        // An empty recent list counts as "not first", so the first emoji ever added is always
        // inserted.
        val emojiIsNotFirst = if (emojiPack.recent.isNotEmpty()) emoji != emojiPack.recent.first() else true

        val redrawNeeded = emojiIsNotFirst && currentPageNoRecent

        // The list is trimmed only when a redraw is needed. For example, with 22 entries and a new
        // emoji, the last entry is dropped before the new one goes in front.
        if (redrawNeeded && emojiPack.recent.size == 22) {
            emojiPack.recent.removeAt(emojiPack.recent.lastIndex)
        }
        if (emojiIsNotFirst) {
            // Removing the emoji before inserting it at index 0 moves an existing entry to the
            // front instead of duplicating it.
            emojiPack.recent.remove(emoji)
            emojiPack.recent.add(0, emoji)
            if (recentEmojiSavingJob?.isActive == true) recentEmojiSavingJob?.cancel()
            recentEmojiSavingJob = saveRecentEmojiList()
        }

        return redrawNeeded
    }

    /**
     * The job waits before reading recent, so a burst of additions leads to one save of the final
     * order when each addition cancels the previous job during its wait.
     */
    private fun saveRecentEmojiList() = launch(bgDispatcher) {
        delayOnMain(1000)
        val emojiListString = StringBuilder()
        // The short codes are joined with "|", which is the format setupRecentEmojiList splits on.
        for (it in emojiPack.recent) {
            if (emojiListString.isEmpty())
                emojiListString.append(it.shortCode)
            else
                emojiListString.append("|" + it.shortCode)
        }

        preference.saveRecentEmojiList(emojiListString.toString())
    }

    fun getEmojiView(shortCode: String): Pair<Image, Emoji> {
        val emoji = findEmojiByShortName(shortCode)
        val normalEmojiCount = emojiPack.getNormalEmojiCount()
        return if (emoji.order >= normalEmojiCount) {
            // Kotlin integer division truncates toward zero. With a normal count of 1000, order
            // 1150 gives (149)/100 = 1, and order 1000 gives -1/100 = 0.
            val imageNumber = (emoji.order - normalEmojiCount - 1) / 100
            // The cached page is used if present; otherwise the page is loaded and cached.
            val image = othersEmoji.firstOrNull { it.first == imageNumber }?.second ?: addOtherEmojiImagePageToList(imageNumber)
            image to emoji
        } else {
            getEmojiGroup(emoji.order) to emoji
        }
    }

    private fun addOtherEmojiImagePageToList(imageNumber: Int): Image {
        val image = Image(EmojiController::class.java.getResource("/emoji/sprites/part_others_$imageNumber.png").toExternalForm())
        // Pages are appended to the cache and found by linear search, so each page number is
        // loaded only on its first request.
        othersEmoji.add(imageNumber to image)
        LogUtils.debug(this::class.java.simpleName, "Load others emoji list: ${othersEmoji.size}")
        return image
    }

    fun getEmogiPage(emoji: Emoji): Image = getEmojiGroup(emoji.order)

    fun getEmojiForField(
        shortCode: String,
        size: Double = 20.0,
    ): ImageView {
        val emoji = findEmojiByShortName(shortCode)
        return getEmojiView(emoji, size)
    }

    /**
     * The emoji's coord is divided by 4 to pick a 32×32 cell. For example, coord (256, 128) gives
     * a viewport origin of (64, 32), and the crop is then scaled to size by size.
     */
    fun getEmojiView(
        emoji: Emoji,
        size: Double = 20.0,
    ) = ImageView(getEmojiGroup(emoji.order)).apply {
        viewport = Rectangle2D(
            emoji.coord.first.toDouble() / 4,
            emoji.coord.second.toDouble() / 4,
            32.0,
            32.0,
        )
        fitWidth = size
        fitHeight = size
    }

    fun getEmojiSingleView(emoji: Emoji) = getEmojiView(emoji, 40.0)

    /**
     * Random.nextInt has an exclusive upper bound, so the page, column and row each fall in 0..8.
     */
    fun getRandomEmoji(): ImageView {
        val col = Random.nextInt(0, 9)
        val count = Random.nextInt(0, 9)
        return ImageView(emojiGroups[Random.nextInt(0, 9)]).apply {
            viewport = Rectangle2D(col * 32.0, count * 32.0, 32.0, 32.0)
            fitWidth = 20.0
            fitHeight = 20.0
        }
    }

    private fun getEmojiGroup(emojiOrder: Int): Image {
        val normalEmojiCount = emojiPack.getNormalEmojiCount()
        return if (emojiOrder >= normalEmojiCount) {
            // This uses the same page arithmetic as getEmojiView(String), so both methods agree on
            // which "other" page holds an emoji.
            val imageNumber = (emojiOrder - normalEmojiCount - 1) / 100
            othersEmoji.firstOrNull { it.first == imageNumber }?.second ?: addOtherEmojiImagePageToList(imageNumber)
        } else {
            emojiGroups[(emojiOrder / 100)]
        }
    }

    /**
     * Categories are searched in a fixed order and the first match wins. An unknown name throws
     * IllegalArgumentException, which setupRecentEmojiList relies on to skip stale names.
     */
    fun findEmojiByShortName(shortName: String): Emoji =
        when {
            emojiPack.activity.containsKey(shortName) -> emojiPack.activity[shortName]
            emojiPack.food.containsKey(shortName) -> emojiPack.food[shortName]
            emojiPack.nature.containsKey(shortName) -> emojiPack.nature[shortName]
            emojiPack.objects.containsKey(shortName) -> emojiPack.objects[shortName]
            emojiPack.people.containsKey(shortName) -> emojiPack.people[shortName]
            emojiPack.travel.containsKey(shortName) -> emojiPack.travel[shortName]
            emojiPack.other.containsKey(shortName) -> emojiPack.other[shortName]
            else -> throw IllegalArgumentException("Emoji $shortName not found in categories")
        }!!

    fun findEmojiNameByHexName(hexName: String) =
        emojiPack.getEmojiNameByHexName(hexName)

    fun findUnicodeByEmojiName(emojiName: String) =
        emojiPack.getUnicodeByEmojiName(emojiName)

    /**
     * A "\n" is appended after every line, so non-empty output always ends with a newline. Closing
     * the reader also closes the stream it wraps.
     */
    fun convertStreamToString(stream: InputStream): String {
        val reader = BufferedReader(InputStreamReader(stream))
        val sb = StringBuilder()
        var line: String? = reader.readLine()
        while (line != null) {
            sb.append(line).append("\n")
            line = reader.readLine()
        }
        reader.close()
        return sb.toString()
    }
}
