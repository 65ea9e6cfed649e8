/*
 * Holds two track lists, a full music list and a queue, as plain mutable fields. The getters
 * return the live lists, so changes made by callers show up here; the setters replace a list and
 * throw on null.
 */
package app.common;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class MusicLists {
    public ArrayList<MusicTrack> musicList = new ArrayList<>();
    public ArrayList<MusicTrack> queue = new ArrayList<>();

    public final ArrayList<MusicTrack> getMusicList() {
        return this.musicList;
    }

    public final void setMusicList(ArrayList<MusicTrack> arrayList) {
        Intrinsics.checkNotNullParameter(arrayList, "<set-?>");
        this.musicList = arrayList;
    }

    public final ArrayList<MusicTrack> getQueue() {
        return this.queue;
    }

    public final void setQueue(ArrayList<MusicTrack> arrayList) {
        Intrinsics.checkNotNullParameter(arrayList, "<set-?>");
        this.queue = arrayList;
    }
}
