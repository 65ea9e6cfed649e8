/*
 * Wraps the SQLite playlist store behind one static DAO that shares a single open helper. init
 * must run before any other call, because every method fetches the helper and throws an
 * uninitialized-property exception when it is null. Playlists live in the Playlist table keyed by
 * ROWID. Each song row in the music table carries that id in playlistId, plus a musicIndex that
 * sets its order within the playlist. Song batches and playlist deletion each run in one
 * transaction, and MusicTrack.rowId carries a song's row key from insert or load to later delete
 * and reorder calls.
 */
package app.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

public final class PlaylistDatabase {
    /**
     * Process-wide helper set by init; every DAO method reads it afresh, and a later init replaces
     * it.
     */
    public static SQLiteOpenHelper mOpenHelper;
    public static final PlaylistDatabase.PlaylistDao dao = new PlaylistDatabase.PlaylistDao();

    public static final SQLiteOpenHelper getOpenHelper() {
        return mOpenHelper;
    }

    public static final void setOpenHelper(SQLiteOpenHelper openHelper) {
        mOpenHelper = openHelper;
    }

    public static final class PlaylistDao {
        /**
         * Must be called before any other DAO method; the new helper replaces any earlier one.
         */
        public final void init(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            PlaylistDatabase.setOpenHelper(new PlaylistDbHelper(context));
        }

        /**
         * Later calls keep using this same helper, which SQLiteOpenHelper reopens on the next
         * get*Database call.
         */
        public final void close() {
            SQLiteOpenHelper current = PlaylistDatabase.getOpenHelper();
            SQLiteOpenHelper helper = current;
            // throwUninitializedPropertyAccessException always throws, so the null assignment
            // below is never reached; every method uses the same guard.
            if (current == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mOpenHelper");
                helper = null;
            }

            helper.close();
        }

        /**
         * Appends the songs to the end of playlist id in list order and writes each new row's
         * ROWID back into its MusicTrack; an empty list returns before the database is touched.
         */
        public final void insertSongs(long id, ArrayList<MusicTrack> musicList) {
            Intrinsics.checkNotNullParameter(musicList, "musicList");
            if (musicList.size() <= 0) {
                return;
            }

            SQLiteOpenHelper current = PlaylistDatabase.getOpenHelper();
            SQLiteOpenHelper readHelper = current;
            if (current == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mOpenHelper");
                readHelper = null;
            }

            // The next free index is read through a readable handle before the write transaction
            // begins.
            SQLiteDatabase db = readHelper.getReadableDatabase();
            // New songs are numbered on from the highest musicIndex, so gaps left by deleted songs
            // never give two songs one index. With indices 0, 1 and 4 in the playlist, three new
            // songs get musicIndex 5, 6 and 7.
            long musicIndex = DatabaseUtils.longForQuery(db, "SELECT IFNULL(MAX(musicIndex) + 1, 0) FROM music WHERE playlistId=?", new String[]{String.valueOf(id)});
            SQLiteOpenHelper currentWrite = PlaylistDatabase.getOpenHelper();
            SQLiteOpenHelper writeHelper = currentWrite;
            if (currentWrite == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mOpenHelper");
                writeHelper = null;
            }

            db = writeHelper.getWritableDatabase();
            // The inserts share one transaction so they commit as a unit.
            db.beginTransaction();

            Iterator<MusicTrack> it = musicList.iterator();
            int i = 0;
            while (it.hasNext()) {
                int next = i + 1;
                MusicTrack mi = it.next();
                ContentValues values = new ContentValues();
                values.put("playlistId", id);
                // i counts from 0, so the first song gets musicIndex itself and each later song is
                // one higher.
                values.put("musicIndex", i + musicIndex);
                values.put("file", mi.getFile());
                values.put("title", mi.getTitle());
                values.put("album", mi.getAlbum());
                values.put("artist", mi.getArtist());
                values.put("folder", mi.getFolder());
                values.put("genre", mi.getGenre());
                values.put("time", mi.getTime());
                // insert returns -1 on failure, and that -1 is then stored as the track's rowId.
                long result = db.insert("music", (String)null, values);
                mi.setRowId(result);
                i = next;
            }

            // Marking success before endTransaction is what commits the batch; without it
            // endTransaction rolls every insert back.
            db.setTransactionSuccessful();
            db.endTransaction();
        }

        /**
         * Deletes each song's row by its rowId in one transaction; a rowId that matches no row
         * deletes nothing, and an empty list does nothing.
         */
        public final void deleteSongs(ArrayList<MusicTrack> musicList) {
            Intrinsics.checkNotNullParameter(musicList, "musicList");
            if (musicList.size() <= 0) {
                return;
            }

            SQLiteOpenHelper current = PlaylistDatabase.getOpenHelper();
            SQLiteOpenHelper helper = current;
            if (current == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mOpenHelper");
                helper = null;
            }

            SQLiteDatabase db = helper.getWritableDatabase();
            db.beginTransaction();
            Iterator<MusicTrack> it = musicList.iterator();

            while(it.hasNext()) {
                MusicTrack mi = it.next();
                // Rows are matched by ROWID alone, so the tracks may belong to any playlist.
                db.delete("music", "ROWID=" + mi.getRowId(), (String[])null);
            }

            db.setTransactionSuccessful();
            db.endTransaction();
        }

        /**
         * Appends every song of playlist id to list in ascending musicIndex order without clearing
         * list first, so two calls on the same list give duplicate entries.
         */
        public final void loadSongs(long id, ArrayList<MusicTrack> list) {
            Intrinsics.checkNotNullParameter(list, "list");
            SQLiteOpenHelper current = PlaylistDatabase.getOpenHelper();
            SQLiteOpenHelper db = current;
            if (current == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mOpenHelper");
                db = null;
            }

            SQLiteDatabase db1 = db.getReadableDatabase();
            // One string naming all eight columns; the cursor indices 0 to 7 used below follow
            // this order.
            String[] cols = new String[]{"ROWID, file, title, album, artist, folder, genre, time"};
            String selection = "playlistId=" + id;
            String order = "musicIndex asc";
            Cursor cursor = db1.query("music", cols, selection, null, null, null, order, null);
            if (cursor.moveToFirst()) {
                do {
                    MusicTrack mi = new MusicTrack();
                    mi.setRowId(cursor.getLong(0));
                    String value = cursor.getString(1);
                    // Each text value is checked and throws if null; the schema declares these
                    // columns not null.
                    Intrinsics.checkNotNullExpressionValue(value, "cursor.getString(1)");
                    mi.setFile(value);
                    value = cursor.getString(2);
                    Intrinsics.checkNotNullExpressionValue(value, "cursor.getString(2)");
                    mi.setTitle(value);
                    value = cursor.getString(3);
                    Intrinsics.checkNotNullExpressionValue(value, "cursor.getString(3)");
                    mi.setAlbum(value);
                    value = cursor.getString(4);
                    Intrinsics.checkNotNullExpressionValue(value, "cursor.getString(4)");
                    mi.setArtist(value);
                    value = cursor.getString(5);
                    Intrinsics.checkNotNullExpressionValue(value, "cursor.getString(5)");
                    mi.setFolder(value);
                    value = cursor.getString(6);
                    Intrinsics.checkNotNullExpressionValue(value, "cursor.getString(6)");
                    mi.setGenre(value);
                    mi.setTime(cursor.getLong(7));
                    list.add(mi);
                } while(cursor.moveToNext());
            }

            cursor.close();
        }

        /**
         * Renumbers musicIndex from 0 in list order, so a later loadSongs returns the songs in
         * this order. With tracks C, A, B in the list, C gets 0, A 1 and B 2, whatever their old
         * indices were.
         */
        public final void updateSongOrder(ArrayList<MusicTrack> musicList) {
            Intrinsics.checkNotNullParameter(musicList, "musicList");
            if (musicList.size() <= 0) {
                return;
            }

            SQLiteOpenHelper current = PlaylistDatabase.getOpenHelper();
            SQLiteOpenHelper db = current;
            if (current == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mOpenHelper");
                db = null;
            }

            SQLiteDatabase db1 = db.getWritableDatabase();
            db1.beginTransaction();

            int index = 0;

            MusicTrack mi;
            ContentValues cv;
            // The update sits in the loop's step clause, so it runs after the body has built cv
            // for the current track.
            for(Iterator<MusicTrack> it = musicList.iterator(); it.hasNext(); db1.update("music", cv, "ROWID=" + mi.getRowId(), (String[])null)) {
                mi = it.next();
                cv = new ContentValues();
                cv.put("musicIndex", index++);
            }

            db1.setTransactionSuccessful();
            db1.endTransaction();
        }

        /**
         * Returns every playlist sorted by name, or an empty list when none exist.
         */
        public final ArrayList<Playlist> getAllPlaylists() {
            ArrayList<Playlist> ret = new ArrayList<>();
            SQLiteOpenHelper current = PlaylistDatabase.getOpenHelper();
            SQLiteOpenHelper db = current;
            if (current == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mOpenHelper");
                db = null;
            }

            SQLiteDatabase db1 = db.getReadableDatabase();
            String[] cols = new String[]{"ROWID, name, time"};
            String order = "name asc";
            // The single column string maps to cursor indices 0 ROWID, 1 name, 2 time.
            Cursor cursor = db1.query("Playlist", cols, null, null, null, null, order, null);
            if (cursor.moveToFirst()) {
                do {
                    Playlist pl = new Playlist();
                    pl.setId(cursor.getLong(0));
                    String nameTmp = cursor.getString(1);
                    Intrinsics.checkNotNullExpressionValue(nameTmp, "cursor.getString(1)");
                    pl.setName(nameTmp);
                    pl.setTime(cursor.getLong(2));
                    ret.add(pl);
                } while(cursor.moveToNext());
            }

            cursor.close();
            return ret;
        }

        /**
         * Returns the playlist with this ROWID, or null when no row matches.
         */
        public final Playlist getPlaylist(long id) {
            SQLiteOpenHelper current = PlaylistDatabase.getOpenHelper();
            SQLiteOpenHelper db = current;
            if (current == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mOpenHelper");
                db = null;
            }

            SQLiteDatabase db1 = db.getReadableDatabase();
            String[] cols = new String[]{"ROWID, name, time"};
            String selection = "ROWID=" + id;
            String order = "name asc";
            // ROWID is unique, so at most one row comes back and the name ordering changes
            // nothing.
            Cursor cursor = db1.query("Playlist", cols, selection, null, null, null, order, null);
            Playlist ret = null;
            if (cursor.moveToFirst()) {
                ret = new Playlist();
                ret.setId(cursor.getLong(0));
                String nameTmp = cursor.getString(1);
                Intrinsics.checkNotNullExpressionValue(nameTmp, "cursor.getString(1)");
                ret.setName(nameTmp);
                ret.setTime(cursor.getLong(2));
            }

            cursor.close();
            return ret;
        }

        /**
         * Creates a playlist and returns its new ROWID, or -1 if the insert fails.
         */
        public final long insertPlaylist(String name) {
            Intrinsics.checkNotNullParameter(name, "name");
            SQLiteOpenHelper current = PlaylistDatabase.getOpenHelper();
            SQLiteOpenHelper db = current;
            if (current == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mOpenHelper");
                db = null;
            }

            SQLiteDatabase db1 = db.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("name", name);
            // time stays 0 until updatePlaylistTime sets it.
            values.put("time", 0L);
            return db1.insert("Playlist", (String)null, values);
        }

        /**
         * Sets the time column of one playlist; an id with no row changes nothing.
         */
        public final void updatePlaylistTime(long id, long time) {
            SQLiteOpenHelper current = PlaylistDatabase.getOpenHelper();
            SQLiteOpenHelper db = current;
            if (current == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mOpenHelper");
                db = null;
            }

            SQLiteDatabase db1 = db.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("time", time);
            db1.update("Playlist", values, "ROWID=" + id, (String[])null);
        }

        /**
         * Changes only the name column of the playlist with this ROWID.
         */
        public final void renamePlaylist(long id, String name) {
            Intrinsics.checkNotNullParameter(name, "name");
            SQLiteOpenHelper current = PlaylistDatabase.getOpenHelper();
            SQLiteOpenHelper db = current;
            if (current == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mOpenHelper");
                db = null;
            }

            SQLiteDatabase db1 = db.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("name", name);
            db1.update("Playlist", values, "ROWID=" + id, (String[])null);
        }

        /**
         * Removes the playlist row and all music rows with its id in one transaction.
         */
        public final void deletePlaylist(Playlist info) {
            Intrinsics.checkNotNullParameter(info, "info");
            SQLiteOpenHelper current = PlaylistDatabase.getOpenHelper();
            SQLiteOpenHelper helper = current;
            if (current == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mOpenHelper");
                helper = null;
            }

            SQLiteDatabase db = helper.getWritableDatabase();
            db.beginTransaction();
            db.delete("Playlist", "ROWID=" + info.getId(), (String[])null);
            db.delete("music", "playlistId=" + info.getId(), (String[])null);
            db.setTransactionSuccessful();
            db.endTransaction();
        }

        public PlaylistDao() {
        }
    }
}
