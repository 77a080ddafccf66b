package com.fenteno.desktop.core.data.services.files

import backend.State
import com.fenteno.desktop.PeerXmpp
import com.fenteno.desktop.ProgramHarness
import com.fenteno.desktop.ProgramHarness.backend
import com.fenteno.desktop.ProgramHarness.waitFor
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.ChatFileStatus
import com.fenteno.desktop.core.data.enums.SourceType
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceInvite
import com.fenteno.desktop.di.impl.GlobalComponents
import com.google.gson.JsonParser
import java.io.File
import java.nio.file.Files as NioFiles
import java.util.UUID
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Test

/**
 * Bob uploads a file to a group through the file server (as his program's upload does); alice's program keeps the
 * announced file and downloads it by its URL and by its file id (`files.php`) into the folder it is asked to save to.
 * A file id the server no longer has saves nothing.
 */
class DownloadFilesJobTest {
    private val http = OkHttpClient()

    private fun post(path: String, body: okhttp3.RequestBody, token: String? = null) = http.newCall(
        Request.Builder().url(backend.base + path).post(body).apply { token?.let { header("Authorization", "Bearer $it") } }.build()
    ).execute().use { it.code to it.body!!.string() }

    @Test
    fun `a file bob sends to the group is downloaded by url and by id`() {
        ProgramHarness.signedIn("alice", "alice123")
        val bob = PeerXmpp("bob")
        val logic = GlobalComponents.logicComponent
        val group = runBlocking { logic.getConferenceManagementInteractor().createConference("Downloads", true, true, false, null, true, setOf(bob.user.id)) }
        bob.next<ConferenceInvite>("bob was not invited") { it.conferenceID == group.id }

        // Bob's side: signed in over REST, a binary upload to the group that the server announces itself (auto_done).
        val login = """{"login":"bob","password":"${State.md5("bob123")}","device_name":"test","app_type":5}"""
        val token = JsonParser.parseString(post("v1/auth/login/", login.toRequestBody("application/json".toMediaType())).second)
            .asJsonObject["token"].asString
        val bytes = "minutes of the meeting\n".toByteArray()
        val messageId = UUID.randomUUID().toString()
        val form = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("id", messageId).addFormDataPart("to", group.id).addFormDataPart("md5", java.security.MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) })
            .addFormDataPart("name", "minutes.txt").addFormDataPart("type", "conference").addFormDataPart("auto_done", "true")
            .addFormDataPart("data", "minutes.txt", bytes.toRequestBody("multipart/form-data".toMediaType())).build()
        assertEquals(200, post("app/api/v1/upload/binary/", form, token).first)

        // Alice's program keeps the announced file, loaded, with its URL and file id.
        val files = logic.getFileRepository()
        waitFor("alice did not get the file") { files.getConferenceFileTransfer(messageId).fileStatus == ChatFileStatus.LOADED }
        val transfer = files.getConferenceFileTransfer(messageId)
        val byUrl = NioFiles.createTempDirectory("groups-url").toFile()
        val byId = NioFiles.createTempDirectory("groups-id").toFile()
        val fileInteractor = logic.getFileInteractor()

        fileInteractor.startDownload(group.id, ChatContactType.CONFERENCE, transfer.fileUrl!!, SourceType.URL, messageId, "minutes.txt", byUrl.absolutePath)
        waitFor("the file was not saved from its url") { File(byUrl, "minutes.txt").length() == bytes.size.toLong() }
        assertArrayEquals(bytes, File(byUrl, "minutes.txt").readBytes())

        fileInteractor.startDownload(group.id, ChatContactType.CONFERENCE, transfer.fileId!!, SourceType.FILE_ID, "by-id-$messageId", "minutes.txt", byId.absolutePath)
        waitFor("the file was not saved by its id") { File(byId, "minutes.txt").length() == bytes.size.toLong() }
        assertArrayEquals(bytes, File(byId, "minutes.txt").readBytes())

        // A file the server no longer has: files.php answers 404 and nothing is saved.
        val gone = NioFiles.createTempDirectory("groups-gone").toFile()
        fileInteractor.startDownload(group.id, ChatContactType.CONFERENCE, UUID.randomUUID().toString(), SourceType.FILE_ID, "gone-$messageId", "gone.txt", gone.absolutePath)
        waitFor("the download of a gone file did not end") { !fileInteractor.isDownloadingTaskExist("gone-$messageId") }
        Thread.sleep(1000)
        assertFalse(File(gone, "gone.txt").exists() && File(gone, "gone.txt").length() > 0)
    }
}
