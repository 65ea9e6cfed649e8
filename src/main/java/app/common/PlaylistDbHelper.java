/*
 * Creates and upgrades the SQLite file Playlist.db used by PlaylistDatabase, at schema version 2.
 * Neither table declares a key column, so rows are addressed by SQLite's implicit ROWID.
 */
package app.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import kotlin.jvm.internal.Intrinsics;

public final class PlaylistDbHelper extends SQLiteOpenHelper {
    public PlaylistDbHelper(Context context) {
        super(context, "Playlist.db", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        db.execSQL("create table Playlist (name text not null, time integer);");
        db.execSQL("create table music (playlistId integer, musicIndex integer, file text not null, title text not null, album text not null, artist text not null, folder text not null, genre text not null, time integer);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Intrinsics.checkNotNullParameter(db, "db");
        // Version 1 lacked the time columns, so upgrading adds them and old rows read time as
        // null; fresh installs get the columns from onCreate.
        if (oldVersion < 2) {
            db.execSQL("alter table Playlist add time integer;");
            db.execSQL("alter table music add time integer;");
        }
    }
}
