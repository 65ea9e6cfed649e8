/*
 * Holds one playlist row: its database ROWID, name and time value, plus an in-memory selection
 * flag that PlaylistDatabase does not store.
 */
package app.common;

import kotlin.jvm.internal.Intrinsics;

public final class Playlist {
    /**
     * ROWID from the Playlist table; songs in the music table point to it through playlistId.
     */
    public long id;
    public String name = "";
    public long time;
    public boolean selected;

    public final long getId() {
        return this.id;
    }

    public final void setId(long j) {
        this.id = j;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.name = str;
    }

    public final long getTime() {
        return this.time;
    }

    public final void setTime(long j) {
        this.time = j;
    }

    public final boolean isSelected() {
        return this.selected;
    }

    public final void setSelected(boolean z) {
        this.selected = z;
    }
}
