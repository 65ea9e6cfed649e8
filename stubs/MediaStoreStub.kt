// Stand-in for the device's media store (the "media" content provider), for Robolectric runs:
// an SQLite database that serves the audio columns, the per-song genres path and the playlist
// tables that the app queries. Songs are added through insert(), as a media scanner would.
package stubs

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.net.Uri

class MediaStoreStub : ContentProvider() {
    private lateinit var helper: SQLiteOpenHelper

    override fun onCreate(): Boolean {
        // The database has no name, so it lives in memory and lasts only as long as this provider,
        // unlike the platform's media store, which keeps its data on storage.
        helper = object : SQLiteOpenHelper(context, null, null, 1) {
            override fun onCreate(db: SQLiteDatabase) {
                db.execSQL("create table audio (_id integer primary key, _data text, title text, album text, artist text, genre text, duration integer)")
                db.execSQL("create table playlists (_id integer primary key, name text)")
                db.execSQL("create table members (_id integer primary key, playlist_id integer, audio_id integer, play_order integer)")
                db.execSQL("create view members_audio as select m._id as _id, m.playlist_id as playlist_id, m.audio_id as audio_id, m.play_order as play_order, a._data as _data, a.title as title, a.album as album, a.artist as artist, a.duration as duration from members m join audio a on a._id = m.audio_id")
            }

            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
        }
        return true
    }

    // content://media/external/audio/{media[/<id>/genres] | playlists[/<id>/members]}
    private fun segments(uri: Uri) = uri.pathSegments.drop(2)

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?): Cursor? {
        val db = helper.readableDatabase
        val path = segments(uri)
        return when {
            path == listOf("media") -> db.query("audio", projection, selection, args, null, null, sortOrder)
            path.size == 3 && path[0] == "media" && path[2] == "genres" ->
                db.rawQuery("select genre as name from audio where _id = ? and genre is not null", arrayOf(path[1]))
            path == listOf("playlists") -> db.query("playlists", projection, selection, args, null, null, sortOrder)
            path.size == 3 && path[2] == "members" ->
                db.query("members_audio", projection, where("playlist_id = ${path[1].toLong()}", selection), args, null, null, sortOrder ?: "play_order")
            else -> null
        }
    }

    private fun where(base: String, selection: String?) = if (selection == null) base else "$base and ($selection)"

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        val path = segments(uri)
        val table = when {
            path == listOf("media") -> "audio"
            path == listOf("playlists") -> "playlists"
            path.size == 3 && path[2] == "members" -> "members".also { values?.put("playlist_id", path[1].toLong()) }
            else -> return null
        }
        val id = helper.writableDatabase.insert(table, null, values)
        return if (id < 0) null else ContentUris.withAppendedId(uri, id)
    }

    override fun delete(uri: Uri, selection: String?, args: Array<String>?): Int {
        val path = segments(uri)
        val db = helper.writableDatabase
        return when {
            path == listOf("media") -> db.delete("audio", selection, args)
            path == listOf("playlists") -> db.delete("playlists", selection, args)
            path.size == 3 && path[2] == "members" -> db.delete("members", where("playlist_id = ${path[1].toLong()}", selection), args)
            else -> 0
        }
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?): Int {
        // Every URI other than playlists, member and single-song ones included, updates the whole
        // audio table by selection alone, unlike the platform's media store, which updates what
        // its URI names.
        val table = if (segments(uri) == listOf("playlists")) "playlists" else "audio"
        return helper.writableDatabase.update(table, values, selection, args)
    }

    override fun getType(uri: Uri): String? = null

    companion object {
        // One song a line: path|title|album|artist|genre|duration in ms
        fun addSongs(resolver: android.content.ContentResolver, lines: List<String>) {
            for (line in lines.filter { it.isNotBlank() }) {
                val field = line.split("|")
                val values = ContentValues()
                values.put("_data", field[0])
                values.put("title", field.getOrNull(1))
                values.put("album", field.getOrNull(2))
                values.put("artist", field.getOrNull(3))
                values.put("genre", field.getOrNull(4))
                values.put("duration", field.getOrNull(5)?.toLongOrNull() ?: 0L)
                resolver.insert(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values)
            }
        }
    }
}
