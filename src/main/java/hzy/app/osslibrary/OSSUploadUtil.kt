/*
 * Reads a local file on a worker thread and posts it to uploadUrl as a multipart form that also
 * carries the target directory. The result reaches OSSUploadProgressCallback on the main thread.
 * uploadOss turns the path into a Uri and reads the whole file through the content resolver. It
 * sends one onUploading report, runs the request synchronously and keeps the "data" string when
 * "code" is 200. Any exception or other code ends in onFail.
 */
package hzy.app.osslibrary

import android.app.Activity
import android.net.Uri
import android.os.Handler
import android.os.Looper
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject
import java.io.File

interface OSSUploadProgressCallback {
    fun onUploading(current: Int, currentSize: String, totalSize: String)
    fun onSuccess(fileName: String, filePath: String)
    fun onFail()
}

/**
 * Uploads a local file (a path, or a content:// or file:// address) to the upload address; the server answers the
 * stored file's URL, which reaches the callback on the main thread.
 */
object OSSUploadUtil {
    /** The upload address; MyApplication sets it from the upload_url setting. */
    var uploadUrl = ""
    private val client = OkHttpClient()
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Only the application's content resolver is taken from activity, and it is read before the
     * thread starts.
     */
    fun uploadOss(activity: Activity, localPath: String, dir: String, callback: OSSUploadProgressCallback) {
        val resolver = activity.applicationContext.contentResolver
        Thread {
            val url = try {
                val uri = if (localPath.contains("://")) Uri.parse(localPath) else Uri.fromFile(File(localPath))
                // A null stream throws here and is caught below, ending in onFail.
                val bytes = resolver.openInputStream(uri)!!.use { it.readBytes() }
                // The name is the text after the last '/', or "file" when the path ends in '/'.
                val name = localPath.substringAfterLast('/').ifEmpty { "file" }
                val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("dir", dir)
                        .addFormDataPart("file", name, RequestBody.create(MediaType.parse("application/octet-stream"), bytes))
                        .build()
                // Current and total are both the full byte count, for example 2048 and "2048".
                mainHandler.post { callback.onUploading(bytes.size, bytes.size.toString(), bytes.size.toString()) }
                client.newCall(Request.Builder().url(uploadUrl).post(body).build()).execute().use { response ->
                    val json = JSONObject(response.body()!!.string())
                    if (json.optInt("code") == 200) json.getString("data") else null
                }
            } catch (e: Exception) {
                null
            }
            // The returned URL is passed as both fileName and filePath.
            mainHandler.post { if (url == null) callback.onFail() else callback.onSuccess(url, url) }
        }.start()
    }
}
