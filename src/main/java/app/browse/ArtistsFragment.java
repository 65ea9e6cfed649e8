package app.browse;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.markn.PlaylistMng.R;
import com.markn.playlist.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;
import app.common.BaseListFragment;
import app.common.MusicTrack;
import strings.StringSearch;
import strings.StringsKtReplace;

/**
 * Same grouping as the album list, keyed by artist, with no name cache. Artist names always come
 * from MediaStore after space normalization.
 */
public class ArtistsFragment extends BaseListFragment<MusicTrack> {
    public final ArtistLoadTask artistTask;
    public final BaseListFragment.ListType sortMode;

    public static final class ArtistLoadTask extends BaseListFragment.BaseLoadTask {

        public ArtistLoadTask(ArtistsFragment artistsFragment) {
            super(artistsFragment, R.string.progress_artists_title, R.string.progress_artists_message);
            Intrinsics.checkNotNullParameter(artistsFragment, "artistsFragment");
        }

        @Override
        public ArrayList<MusicTrack> loadInBackground() {
            ArtistsFragment artistsFragment;
            ArrayList<MusicTrack> arrayList;
            Object obj = getFragmentRef().get();
            if (obj instanceof ArtistsFragment) {
                artistsFragment = (ArtistsFragment) obj;
            } else {
                artistsFragment = null;
            }
            if (artistsFragment == null) {
                return new ArrayList<>();
            }
            artistsFragment.setDisplayCount(0);
            artistsFragment.setProgress(0);
            artistsFragment.setMaxProgress(0);
            // From API 29 the tracks already held by the task are reused instead of querying
            // MediaStore.
            if (Build.VERSION.SDK_INT >= 29) {
                arrayList = copyLoadedArtists();
            } else {
                arrayList = loadArtistsFromMediaStore();
            }
            // After loading, the first cancellation check is inside the grouping loop below.
            Collections.sort(arrayList, new BaseListFragment.SortComparator(BaseListFragment.ListType.ARTIST));
            String str = null;
            int i = 0;
            long j = 0;
            int i2 = 0;
            // insert a header entry before each artist and give it the artist's total time
            while (i2 < arrayList.size()) {
                if (isCancelled()) {
                    // A cancelled load only resets the display count; there is no cache to clear
                    // here.
                    artistsFragment.setDisplayCount(0);
                    return new ArrayList<>();
                }
                Object obj2 = arrayList.get(i2);
                Intrinsics.checkNotNullExpressionValue(obj2, "commonInfoList[cnt]");
                MusicTrack musicTrack = (MusicTrack) obj2;
                // A new artist inserts a header at i2, and the next index revisits the same track,
                // which then matches and adds its time. Example: X(2), Y(6), Y(1) becomes [HX, X2,
                // HY, Y6, Y1]; HX gets 2 and HY gets 7.
                if (!musicTrack.getArtist().equals(str)) {
                    MusicTrack musicTrack2 = new MusicTrack();
                    musicTrack2.setArtist(musicTrack.getArtist());
                    musicTrack2.setChecked(true);
                    musicTrack2.setHidden(true);
                    arrayList.add(i2, musicTrack2);
                    str = musicTrack.getArtist();
                    // The display count therefore counts artists, one per header.
                    artistsFragment.setDisplayCount(ArtistsFragment.getDisplayCount(artistsFragment) + 1);
                    // i still indexes the previous header. The first call sets the just-inserted
                    // header to 0, which is overwritten when the next artist or the loop end
                    // closes it.
                    arrayList.get(i).setTime(j);
                    i = i2;
                    j = 0;
                } else {
                    j += musicTrack.getTime();
                }
                i2++;
            }
            // Closes the last header; skipped for an empty list.
            if (arrayList.size() > 0) {
                arrayList.get(i).setTime(j);
            }
            int i3 = 0;
            Iterator<MusicTrack> it = arrayList.iterator();
            while (it.hasNext()) {
                int i4 = i3 + 1;
                MusicTrack next = it.next();
                if (isCancelled()) {
                    artistsFragment.setDisplayCount(0);
                    return new ArrayList<>();
                }
                // Headers and tracks share one 0-based position sequence.
                next.setPosition(i3);
                i3 = i4;
            }
            return arrayList;
        }

        public final ArrayList<MusicTrack> copyLoadedArtists() {
            ArrayList<MusicTrack> arrayList = new ArrayList<>();
            for (MusicTrack musicTrack : getTracks()) {
                arrayList.add(musicTrack);
            }
            return arrayList;
        }

        public final ArrayList<MusicTrack> loadArtistsFromMediaStore() {
            ArtistsFragment artistsFragment;
            ArrayList<MusicTrack> arrayList = new ArrayList<>();
            Object obj = getFragmentRef().get();
            if (obj instanceof ArtistsFragment) {
                artistsFragment = (ArtistsFragment) obj;
            } else {
                artistsFragment = null;
            }
            if (artistsFragment == null) {
                return arrayList;
            }
            MainActivity mainActivity = artistsFragment.getMainActivity();
            Context appContext = artistsFragment.getContext();
            Resources appResources = artistsFragment.getResources();
            boolean isPlaylistSelected = mainActivity.isPlaylistSelected();
            long selectedPlaylistId = mainActivity.getSelectedPlaylistId();
            String tmpItemString = appResources.getString(R.string.common_unknown);
            Intrinsics.checkNotNullExpressionValue(tmpItemString, "resources.getString(R.string.common_unknown)");
            ContentResolver contentResolver = appContext.getContentResolver();
            Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            Intrinsics.checkNotNullExpressionValue(uri, "EXTERNAL_CONTENT_URI");
            // Column indices used below: 0 row id, 1 path, 2 artist, 3 title.
            String[] strArr = {"_id", "_data", "artist", "title"};
            if (isPlaylistSelected) {
                // In a playlist, column 0 is audio_id, keeping the track's media id as the row id;
                // the member _id becomes column 4.
                Uri contentUri = MediaStore.Audio.Playlists.Members.getContentUri("external", selectedPlaylistId);
                Intrinsics.checkNotNullExpressionValue(contentUri, "getContentUri(\"external\", selectedPlaylistId)");
                uri = contentUri;
                strArr = new String[]{"audio_id", "_data", "artist", "title", "_id"};
            }
            Cursor query = contentResolver.query(uri, strArr, null, null, "artist asc, title asc");
            // A null cursor or no rows resets the display count and returns an empty list.
            if (query == null) {
                artistsFragment.setDisplayCount(0);
                return arrayList;
            } else if (query.moveToFirst()) {
                do {
                    if (isCancelled()) {
                        query.close();
                        artistsFragment.setDisplayCount(0);
                        return new ArrayList<>();
                    }
                    MusicTrack musicTrack = new MusicTrack();
                    musicTrack.setRowId(query.getLong(0));
                    String string = query.getString(1);
                    if (string == null) {
                        string = tmpItemString;
                    }
                    musicTrack.setFile(string);
                    String string2 = query.getString(2);
                    if (string2 == null) {
                        string2 = tmpItemString;
                    }
                    musicTrack.setArtist(string2);
                    // "<unknown>" and names made only of ASCII or ideographic spaces become the
                    // localized unknown text; an empty name stays empty.
                    if (musicTrack.getArtist().compareTo("<unknown>") == 0 || ((StringSearch.contains$default(musicTrack.getArtist(), " ", false, 2, null) || StringSearch.contains$default(musicTrack.getArtist(), "\u3000", false, 2, null)) && StringsKtReplace.replace$default(StringsKtReplace.replace$default(musicTrack.getArtist(), " ", "", false, 4, null), "\u3000", "", false, 4, null).length() == 0)) {
                        musicTrack.setArtist(tmpItemString);
                    }
                    String string3 = query.getString(3);
                    if (string3 == null) {
                        string3 = tmpItemString;
                    }
                    musicTrack.setTitle(string3);
                    if ((StringSearch.contains$default(musicTrack.getTitle(), " ", false, 2, null) || StringSearch.contains$default(musicTrack.getTitle(), "\u3000", false, 2, null)) && StringsKtReplace.replace$default(StringsKtReplace.replace$default(musicTrack.getTitle(), " ", "", false, 4, null), "\u3000", "", false, 4, null).length() == 0) {
                        musicTrack.setTitle(tmpItemString);
                    }
                    if (strArr.length >= 5) {
                        // Only playlist queries have column 4, the member _id, which is stored
                        // through setDateAdded.
                        musicTrack.setDateAdded(query.getLong(4));
                    }
                    musicTrack.setPosition(1);
                    arrayList.add(musicTrack);
                } while (query.moveToNext());
                query.close();
                return arrayList;
            } else {
                query.close();
                artistsFragment.setDisplayCount(0);
                return arrayList;
            }
        }
    }

    public ArtistsFragment() {
        BaseListFragment.ListType listType = BaseListFragment.ListType.ARTIST;
        this.sortMode = listType;
        this.artistTask = new ArtistLoadTask(this);
    }

    public static final int getDisplayCount(ArtistsFragment artistsFragment) {
        return artistsFragment.getDisplayCount();
    }

    public static final Context getAppContext(ArtistsFragment artistsFragment) {
        return artistsFragment.getContext();
    }

    public static final Resources getAppResources(ArtistsFragment artistsFragment) {
        return artistsFragment.getResources();
    }

    public static final void setProgressValue(ArtistsFragment artistsFragment, int i) {
        artistsFragment.setProgress(i);
    }

    public static final void setDisplayCount(ArtistsFragment artistsFragment, int i) {
        artistsFragment.setDisplayCount(i);
    }

    public static final void setCurrentItem(ArtistsFragment artistsFragment, int i) {
        artistsFragment.setMaxProgress(i);
    }

    @Override
    public BaseListFragment.ListType getListType() {
        return this.sortMode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return super.createListView(R.layout.list_check_text, inflater, container);
    }

    @Override
    public ArtistLoadTask getLoader() {
        return this.artistTask;
    }
}
