/*
 * Builds the artist list with the same flow as the album list. Tracks come from getTracks() on
 * Android Q and later or from a MediaStore query below Q, are sorted by artist, get a hidden,
 * checked header before each artist's run holding the run's summed time, and are numbered by
 * position. There is no name cache and no onPostExecute override. Cancellation only zeroes the
 * display count before an empty list is returned.
 */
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

public class ArtistsFragment extends BaseListFragment<MusicTrack> {
    /**
     * Single load task created in the constructor; getLoader returns it.
     */
    public final ArtistLoadTask artistTask;
    public final BaseListFragment.ListType sortMode;

    /**
     * Resolves its fragment through getFragmentRef() and returns an empty list when it is gone or
     * of another type.
     */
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
            // Zeroed so that the display count ends as the number of artist headers.
            artistsFragment.setDisplayCount(0);
            artistsFragment.setProgress(0);
            artistsFragment.setMaxProgress(0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                arrayList = copyLoadedArtists();
            } else {
                arrayList = loadArtistsFromMediaStore();
            }
            // The header loop compares each track only with the artist before it, so it relies on
            // this sort grouping equal artist names. No cancellation check runs between loading
            // and sorting; the loop below checks on every pass.
            Collections.sort(arrayList, new BaseListFragment.SortComparator(BaseListFragment.ListType.ARTIST));
            // null matches no artist, so the first pass inserts a header at index 0, where
            // headerIndex already points.
            String artist = null;
            int headerIndex = 0;
            long artistTime = 0;
            int index = 0;
            // insert a header entry before each artist and give it the artist's total time
            while (index < arrayList.size()) {
                if (isCancelled()) {
                    artistsFragment.setDisplayCount(0);
                    return new ArrayList<>();
                }
                MusicTrack musicTrack = arrayList.get(index);
                Intrinsics.checkNotNullExpressionValue(musicTrack, "commonInfoList[cnt]");
                // A new artist inserts a header at index; the next pass revisits the same track,
                // which then matches and adds its time. Example: X(2), Y(6), Y(1) becomes [HX, X2,
                // HY, Y6, Y1]; HX gets 2 and HY gets 7.
                if (!musicTrack.getArtist().equals(artist)) {
                    MusicTrack header = new MusicTrack();
                    header.setArtist(musicTrack.getArtist());
                    header.setChecked(true);
                    header.setHidden(true);
                    arrayList.add(index, header);
                    artist = musicTrack.getArtist();
                    artistsFragment.setDisplayCount(artistsFragment.getDisplayCount() + 1);
                    // headerIndex is still the previous header. The first call sets the just-inserted
                    // header to 0, which is overwritten when the next artist or the loop end
                    // closes it.
                    arrayList.get(headerIndex).setTime(artistTime);
                    headerIndex = index;
                    artistTime = 0;
                } else {
                    artistTime += musicTrack.getTime();
                }
                index++;
            }
            // Closes the last header; skipped for an empty list, where index 0 does not exist.
            if (arrayList.size() > 0) {
                arrayList.get(headerIndex).setTime(artistTime);
            }
            // Numbered after header insertion, so positions are indices into the returned list:
            // the example above gives HX 0, X2 1, HY 2, Y6 3, Y1 4.
            int position = 0;
            Iterator<MusicTrack> it = arrayList.iterator();
            while (it.hasNext()) {
                MusicTrack next = it.next();
                if (isCancelled()) {
                    artistsFragment.setDisplayCount(0);
                    return new ArrayList<>();
                }
                next.setPosition(position++);
            }
            return arrayList;
        }

        /**
         * Copies the task's tracks into a new list that the sort and header inserts can change
         * without reordering getTracks(); the track objects are shared.
         */
        public final ArrayList<MusicTrack> copyLoadedArtists() {
            ArrayList<MusicTrack> arrayList = new ArrayList<>();
            for (MusicTrack musicTrack : getTracks()) {
                arrayList.add(musicTrack);
            }
            return arrayList;
        }

        /**
         * Reads one MusicTrack per row of all external audio or of the selected playlist's
         * members, replacing missing or blank fields with the localized unknown string. Unlike the
         * album loader it has no try wrapper and no tag reads.
         */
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
            String unknown = appResources.getString(R.string.common_unknown);
            Intrinsics.checkNotNullExpressionValue(unknown, "resources.getString(R.string.common_unknown)");
            ContentResolver contentResolver = appContext.getContentResolver();
            Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            Intrinsics.checkNotNullExpressionValue(uri, "EXTERNAL_CONTENT_URI");
            // Read by column index below; with a playlist, column 0 is audio_id and index 4 reads
            // the extra _id column.
            String[] projection = {"_id", "_data", "artist", "title"};
            if (isPlaylistSelected) {
                Uri contentUri = MediaStore.Audio.Playlists.Members.getContentUri("external", selectedPlaylistId);
                Intrinsics.checkNotNullExpressionValue(contentUri, "getContentUri(\"external\", selectedPlaylistId)");
                uri = contentUri;
                projection = new String[]{"audio_id", "_data", "artist", "title", "_id"};
            }
            Cursor query = contentResolver.query(uri, projection, null, null, "artist asc, title asc");
            // A null cursor yields an empty list with the count at zero.
            if (query == null) {
                artistsFragment.setDisplayCount(0);
                return arrayList;
            } else if (query.moveToFirst()) {
                do {
                    // Checked before each row; the cursor is closed before the empty list is
                    // returned.
                    if (isCancelled()) {
                        query.close();
                        artistsFragment.setDisplayCount(0);
                        return new ArrayList<>();
                    }
                    MusicTrack musicTrack = new MusicTrack();
                    musicTrack.setRowId(query.getLong(0));
                    String path = query.getString(1);
                    if (path == null) {
                        path = unknown;
                    }
                    musicTrack.setFile(path);
                    String artistName = query.getString(2);
                    if (artistName == null) {
                        artistName = unknown;
                    }
                    musicTrack.setArtist(artistName);
                    // "<unknown>" and names made only of spaces or ideographic spaces (U+3000)
                    // become the unknown string; a name of two spaces does, "A B" does not.
                    if (musicTrack.getArtist().compareTo("<unknown>") == 0 || ((musicTrack.getArtist().contains(" ") || musicTrack.getArtist().contains("\u3000")) && musicTrack.getArtist().replace(" ", "").replace("\u3000", "").length() == 0)) {
                        musicTrack.setArtist(unknown);
                    }
                    String title = query.getString(3);
                    if (title == null) {
                        title = unknown;
                    }
                    musicTrack.setTitle(title);
                    // Titles get only the blank check; a title of "<unknown>" is kept.
                    if ((musicTrack.getTitle().contains(" ") || musicTrack.getTitle().contains("\u3000")) && musicTrack.getTitle().replace(" ", "").replace("\u3000", "").length() == 0) {
                        musicTrack.setTitle(unknown);
                    }
                    if (projection.length >= 5) {
                        musicTrack.setDateAdded(query.getLong(4));
                    }
                    // Overwritten when loadInBackground numbers the final list.
                    musicTrack.setPosition(1);
                    arrayList.add(musicTrack);
                } while (query.moveToNext());
                query.close();
                return arrayList;
            } else {
                // No rows: the cursor is closed and an empty list returned with the count at zero.
                query.close();
                artistsFragment.setDisplayCount(0);
                return arrayList;
            }
        }
    }

    public ArtistsFragment() {
        // Sets the list type and creates the load task bound to this fragment.
        this.sortMode = BaseListFragment.ListType.ARTIST;
        this.artistTask = new ArtistLoadTask(this);
    }

    /**
     * Static forwarders that take the fragment as an argument and call the matching member.
     */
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

    public static final void setMaxProgress(ArtistsFragment artistsFragment, int i) {
        artistsFragment.setMaxProgress(i);
    }

    @Override
    public BaseListFragment.ListType getListType() {
        return this.sortMode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Inflates the list_check_text layout through the base class, as the album list does.
        return super.createListView(R.layout.list_check_text, inflater, container);
    }

    @Override
    public ArtistLoadTask getLoader() {
        return this.artistTask;
    }
}
