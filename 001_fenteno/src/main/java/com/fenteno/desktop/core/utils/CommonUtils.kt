/*
 * Shared helpers for classifying network errors, placing windows, splitting subscription IDs,
 * reading stanza times, editing a comment element inside stored XML text, and registering a
 * desktop MIME handler. Each function is independent and keeps no state.
 */
package com.fenteno.desktop.core.utils

import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.date.microtimeToLong
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javafx.stage.Screen
import org.jivesoftware.smack.SmackException
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.packet.Stanza
import org.redundent.kotlin.xml.xml

fun Throwable.isConnectionException(): Boolean =
    this is UnknownHostException || this is SocketTimeoutException || this is SocketException || this is SmackException.NotConnectedException

fun getScreenCoordinatesToCenterStage(stageWidth: Double, stageHeight: Double): Pair<Double, Double> {
    val bounds = Screen.getPrimary().visualBounds
    // Centers horizontally but puts the stage a third of the way down the free space; e.g. visual
    // height 1080, minY 0 and stage height 620 give Y = 460 / 3 ≈ 153.3.
    val centerX = bounds.minX + (bounds.width - stageWidth) * .5f
    val centerY = bounds.minY + (bounds.height - stageHeight) * .33333334f
    return centerX to centerY
}

/**
 * IDs shorter than 73 characters give two empty strings; otherwise character 36 is skipped and
 * anything after index 72 is ignored.
 */
fun splitSubscriptionID(subscriptionID: String) =
    if (subscriptionID.length < 73) {
        "" to ""
    } else {
        // two 36-character parts separated by one character
        subscriptionID.substring(0, 36) to subscriptionID.substring(37, 73)
    }

/**
 * Uses the given element or looks it up; prefers the microtime attribute and falls back to
 * timestamp parsed as Long when microtimeToLong throws. The hard cast throws if no element is
 * given or found.
 */
fun Stanza.timeMillis(fentenoExtensionElement: StandardExtensionElement? = null): Long =
    (fentenoExtensionElement ?: getExtension("fenteno", "jabber:client") as StandardExtensionElement).run {
        try {
            microtimeToLong(getAttributeValue("microtime"))
        } catch (e: Exception) {
            getAttributeValue("timestamp").toLong()
        }
    }

@Throws(IllegalStateException::class)
fun addOrReplaceCommentToFile(text: String, newCommentText: String): String {
    // Reads back the quoted attribute value, so the stored comment carries the escaping the xml
    // builder applies to attributes.
    val newUpdatedComment =
        xml("fenteno") { attribute("comment", newCommentText) }.toString().substringAfter("\"").substringBefore("\"")
    val comment = if (text.contains("<comment>") && text.contains("</comment>")) {
        text.substringAfter("<comment>").substringBefore("</comment>")
    } else {
        ""
    }

    return when {
        // An existing non-empty comment is replaced in place, or removed entirely when the new
        // text is empty.
        comment.isNotEmpty() -> {
            text.replace(
                "<comment>" + comment + "</comment>",
                if (newUpdatedComment.isNotEmpty()) "<comment>" + newUpdatedComment + "</comment>" else ""
            )
        }

        newUpdatedComment.isNotNullOrEmpty() -> {
            // Greedy match from just after a '>' to the last "</buhphone" on that line; no match
            // throws IllegalStateException.
            val findFentenoText = Regex("(?<=>)(.*)(?=</buhphone)").find(text)?.value
                ?: throw IllegalStateException()
            // Strips leftover comment tags, such as an empty comment element, before appending the
            // new one.
            val fentenoContent = findFentenoText
                .replace("<comment>", "")
                .replace("</comment>", "")

            val newFentenoContent = StringBuilder(fentenoContent)
                .append("<comment>")
                .append(newUpdatedComment)
                .append("</comment>")
                .toString()

            text.replace(findFentenoText, newFentenoContent)
        }

        else -> text
    }
}

// Register default app for open mime in OS
fun registerMimeTypeHandler(desktopEntryName: String, mimeType: String, appPath: String) {
    // Waits for the first command to exit before starting update-desktop-database, which is not
    // awaited.
    ProcessBuilder().apply {
        command("", "default", desktopEntryName, mimeType).start().waitFor()
        command("update-desktop-database", appPath).start()
    }
}

fun String.removeInvalidUnicodeChars() =
    replace(Constants.INVALID_UNICODE_CHARS.toRegex(), "")
