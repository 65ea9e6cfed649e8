/*
 * Describes one song as a mutable record of public fields with Kotlin-style accessors.
 * PlaylistDatabase saves file, title, album, artist, folder, genre and time to the music table and
 * fills rowId from it; it neither saves nor restores the other fields.
 */
package app.common;

import kotlin.jvm.internal.Intrinsics;

public final class MusicTrack {
    public long dateAdded;
    /**
     * ROWID of this song's row in the music table, set by loadSongs and after insertSongs (-1 if
     * that insert failed). deleteSongs and updateSongOrder find the row by this value, so it must
     * be set before either is called.
     */
    public long rowId;
    /**
     * Saved in the music table's time column alongside the text fields.
     */
    public long time;
    public String sortKey = "";
    /**
     * These flags and position are held in memory only, so a track built by loadSongs starts with
     * all of them false and position 0.
     */
    public int position;
    public boolean selected;
    public boolean checked;
    public boolean playing;
    public boolean hidden;
    /**
     * String fields start empty and their setters throw on null, so a value passed through a
     * setter is never null.
     */
    public String file = "";
    public String title = "";
    public String album = "";
    public String artist = "";
    public String folder = "";
    public String genre = "";
    public String tag = "";
    public int index;

    public final long getDateAdded() {
        return this.dateAdded;
    }

    public final void setDateAdded(long j) {
        this.dateAdded = j;
    }

    public final long getRowId() {
        return this.rowId;
    }

    public final void setRowId(long j) {
        this.rowId = j;
    }

    public final long getTime() {
        return this.time;
    }

    public final void setTime(long j) {
        this.time = j;
    }

    public final String getSortKey() {
        return this.sortKey;
    }

    public final void setSortKey(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.sortKey = str;
    }

    public final int getPosition() {
        return this.position;
    }

    public final void setPosition(int i) {
        this.position = i;
    }

    public final boolean getSelected() {
        return this.selected;
    }

    public final void setSelected(boolean z) {
        this.selected = z;
    }

    public final boolean getChecked() {
        return this.checked;
    }

    public final void setChecked(boolean z) {
        this.checked = z;
    }

    public final boolean getPlaying() {
        return this.playing;
    }

    public final void setPlaying(boolean z) {
        this.playing = z;
    }

    public final boolean getHidden() {
        return this.hidden;
    }

    public final void setHidden(boolean z) {
        this.hidden = z;
    }

    public final String getFile() {
        return this.file;
    }

    public final void setFile(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.file = str;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.title = str;
    }

    public final String getAlbum() {
        return this.album;
    }

    public final void setAlbum(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.album = str;
    }

    public final String getArtist() {
        return this.artist;
    }

    public final void setArtist(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.artist = str;
    }

    public final String getFolder() {
        return this.folder;
    }

    public final void setFolder(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.folder = str;
    }

    public final String getGenre() {
        return this.genre;
    }

    public final void setGenre(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.genre = str;
    }

    public final String getTag() {
        return this.tag;
    }

    public final void setTag(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.tag = str;
    }

    public final void setIndex(int i) {
        this.index = i;
    }
}
