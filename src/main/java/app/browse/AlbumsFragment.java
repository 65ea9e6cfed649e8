/*
 * Builds the album list in a background load task. Tracks come from getTracks() on Android Q and
 * later, or from a MediaStore query below Q. They are sorted by album, given a hidden, checked
 * header before each album's run that carries the run's summed time, and then numbered by
 * position. The display count ends as the number of headers. albumTitles maps row ids to album
 * names across loads: a supplemented MediaStore load fills it when it is empty and reads from it
 * otherwise. Cancellation, empty or null queries, and resetList below Q with nothing selected all
 * empty it.
 */
package app.browse;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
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

import androidx.collection.LongSparseArray;
import kotlin.jvm.internal.Intrinsics;
import app.common.AppSettings;
import app.common.BaseListFragment;
import app.common.MusicTrack;

public class AlbumsFragment extends BaseListFragment<MusicTrack> {
    /**
     * The one load task for this fragment, created in the constructor and returned by getLoader,
     * so resetList cancels the same task that loads.
     */
    public final AlbumLoadTask albumTask;

    /**
     * Always ALBUM once constructed; getListType reports it.
     */
    public final BaseListFragment.ListType sortMode;
    /**
     * Album name per MediaStore row id (the audio id when a playlist is selected), kept between
     * loads so that metadata reads from the files happen only while the map is empty.
     */
    public final LongSparseArray<String> albumTitles = new LongSparseArray<>();

    /**
     * Reaches its fragment only through getFragmentRef(); the overrides and the MediaStore loader
     * first resolve it, and return an empty result or do nothing when it is gone or is not an
     * AlbumsFragment.
     */
    public static final class AlbumLoadTask extends BaseListFragment.BaseLoadTask {

        public AlbumLoadTask(AlbumsFragment albumsFragment) {
            super(albumsFragment, R.string.progress_albums_title, R.string.progress_albums_message);
            Intrinsics.checkNotNullParameter(albumsFragment, "albumsFragment");
        }

        @Override
        public void onPostExecute(ArrayList<MusicTrack> arrayList) {
            AlbumsFragment albumsFragment;
            Object obj = getFragmentRef().get();
            if (obj instanceof AlbumsFragment) {
                albumsFragment = (AlbumsFragment) obj;
            } else {
                albumsFragment = null;
            }
            if (albumsFragment == null) {
                return;
            }
            // After a cancelled run the cache is dropped only when the activity has no selection;
            // with a selection it survives for the next load.
            if (isCancelled() && albumsFragment.getMainActivity().getSelectionCount() == 0) {
                albumsFragment.albumTitles.clear();
            }
            // A null result is replaced by an empty list, so the base class never receives null.
            super.onPostExecute(arrayList == null ? new ArrayList<>() : arrayList);
        }

        @Override
        public ArrayList<MusicTrack> loadInBackground() {
            AlbumsFragment albumsFragment;
            Object obj = getFragmentRef().get();
            if (obj instanceof AlbumsFragment) {
                albumsFragment = (AlbumsFragment) obj;
            } else {
                albumsFragment = null;
            }
            if (albumsFragment == null) {
                return new ArrayList<>();
            }
            // Counters start at zero so that the display count ends equal to the headers inserted
            // in this run.
            albumsFragment.setDisplayCount(0);
            albumsFragment.setProgress(0);
            albumsFragment.setMaxProgress(0);
            // Below Q the list is read from MediaStore; on Q and later the tracks already held by
            // the task are copied.
            ArrayList<MusicTrack> arrayList = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                    ? copyLoadedAlbums() : loadAlbumsFromMediaStore();
            // A cancelled load returns an empty list with the count at zero and the name cache
            // empty, so the next MediaStore load refills the cache from scratch.
            if (isCancelled()) {
                albumsFragment.setDisplayCount(0);
                albumsFragment.albumTitles.clear();
                return new ArrayList<>();
            }
            // The header loop below compares each track only with the album of the one before it,
            // so it relies on this sort placing equal album names together.
            Collections.sort(arrayList, new BaseListFragment.SortComparator(BaseListFragment.ListType.ALBUM));
            // album starts as null, which no track's album equals, so the first pass always
            // inserts a header at index 0, where headerIndex already points.
            String album = null;
            int index = 0;
            int headerIndex = 0;
            long albumTime = 0;
            // insert a header entry before each album and give it the album's total time
            while (index < arrayList.size()) {
                if (isCancelled()) {
                    albumsFragment.setDisplayCount(0);
                    albumsFragment.albumTitles.clear();
                    return new ArrayList<>();
                }
                MusicTrack musicTrack = arrayList.get(index);
                Intrinsics.checkNotNullExpressionValue(musicTrack, "commonInfoList[cnt]");
                // A new album inserts a header at index; the next pass revisits the same track,
                // where it matches and adds its time. Example: A(3), A(4), B(5) becomes [HA, A3,
                // A4, HB, B5]; HA gets 7 and HB gets 5.
                if (!musicTrack.getAlbum().equals(album)) {
                    MusicTrack header = new MusicTrack();
                    header.setAlbum(musicTrack.getAlbum());
                    header.setChecked(true);
                    header.setHidden(true);
                    arrayList.add(index, header);
                    album = musicTrack.getAlbum();
                    albumsFragment.setDisplayCount(albumsFragment.getDisplayCount() + 1);
                    // headerIndex is still the previous header, which gets the summed time of its
                    // tracks. On the first album it is the header just inserted and gets 0 until
                    // closed later.
                    arrayList.get(headerIndex).setTime(albumTime);
                    headerIndex = index;
                    albumTime = 0;
                } else {
                    albumTime += musicTrack.getTime();
                }
                index++;
            }
            // Closes the last header, which no later album closes; an empty list has no entry at
            // index 0, hence the size check.
            if (arrayList.size() > 0) {
                arrayList.get(headerIndex).setTime(albumTime);
            }
            // Positions are given after the headers are inserted, so they are indices into the
            // returned list with headers counted: the example above gives HA 0, A3 1, A4 2, HB 3,
            // B5 4.
            int position = 0;
            Iterator<MusicTrack> it = arrayList.iterator();
            while (it.hasNext()) {
                MusicTrack next = it.next();
                if (isCancelled()) {
                    albumsFragment.setDisplayCount(0);
                    albumsFragment.albumTitles.clear();
                    return new ArrayList<>();
                }
                next.setPosition(position++);
            }
            return arrayList;
        }

        /**
         * Puts the task's tracks into a new list, so the sort and header inserts do not reorder
         * the getTracks() source; the MusicTrack objects themselves are shared, so setPosition in
         * loadInBackground changes them too.
         */
        public final ArrayList<MusicTrack> copyLoadedAlbums() {
            ArrayList<MusicTrack> arrayList = new ArrayList<>();
            for (MusicTrack musicTrack : getTracks()) {
                arrayList.add(musicTrack);
            }
            return arrayList;
        }

        /**
         * Reads one MusicTrack per row of all external audio, or of the selected playlist's
         * members, and replaces missing or blank fields with the localized unknown string. Any
         * throwable from the body is rethrown unchanged through sneakyThrow.
         */
        public final ArrayList<MusicTrack> loadAlbumsFromMediaStore() {
            try {
                AlbumsFragment albumsFragment;
                ArrayList<MusicTrack> arrayList = new ArrayList<>();
                Object obj = getFragmentRef().get();
                if (obj instanceof AlbumsFragment) {
                    albumsFragment = (AlbumsFragment) obj;
                } else {
                    albumsFragment = null;
                }
                if (albumsFragment == null) {
                    return arrayList;
                }
                MainActivity mainActivity = albumsFragment.getMainActivity();
                Context appContext = albumsFragment.getContext();
                Resources appResources = albumsFragment.getResources();
                boolean isPlaylistSelected = mainActivity.isPlaylistSelected();
                long selectedPlaylistId = mainActivity.getSelectedPlaylistId();
                String unknown = appResources.getString(R.string.common_unknown);
                Intrinsics.checkNotNullExpressionValue(unknown, "resources.getString(R.string.common_unknown)");
                boolean supplementAlbums = AppSettings.accessor.isAlbumSuppl(appContext);
                ContentResolver contentResolver = appContext.getContentResolver();
                Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                Intrinsics.checkNotNullExpressionValue(uri, "EXTERNAL_CONTENT_URI");
                // Columns are read by index below, so their order matters. For a playlist, column
                // 0 is audio_id, so the row id is the audio id, and the fifth column, _id, is read
                // at index 4.
                String[] projection = {"_id", "_data", "album", "title"};
                if (isPlaylistSelected) {
                    Uri contentUri = MediaStore.Audio.Playlists.Members.getContentUri("external", selectedPlaylistId);
                    Intrinsics.checkNotNullExpressionValue(contentUri, "getContentUri(\"external\", selectedPlaylistId)");
                    uri = contentUri;
                    projection = new String[]{"audio_id", "_data", "album", "title", "_id"};
                }
                // an empty cache is filled while loading, otherwise album names are read from it
                boolean fillCache = albumsFragment.albumTitles.size() <= 0;
                Cursor query = contentResolver.query(uri, projection, null, null, "album asc, title asc");
                // A null cursor is handled like an empty result: no rows, count zero, cache
                // emptied.
                if (query == null) {
                    albumsFragment.setDisplayCount(0);
                    albumsFragment.albumTitles.clear();
                    return arrayList;
                } else if (query.moveToFirst()) {
                    do {
                        if (isCancelled()) {
                            query.close();
                            albumsFragment.setDisplayCount(0);
                            albumsFragment.albumTitles.clear();
                            return new ArrayList<>();
                        }
                        MusicTrack musicTrack = new MusicTrack();
                        musicTrack.setRowId(query.getLong(0));
                        String path = query.getString(1);
                        if (path == null) {
                            path = unknown;
                        }
                        musicTrack.setFile(path);
                        String albumName = query.getString(2);
                        if (albumName == null) {
                            albumName = unknown;
                        }
                        musicTrack.setAlbum(albumName);
                        // The literal "<unknown>" and names made only of spaces and ideographic
                        // spaces (U+3000) become the localized unknown string; a name of two
                        // spaces becomes unknown, "A B" stays.
                        if (musicTrack.getAlbum().compareTo("<unknown>") == 0 || ((musicTrack.getAlbum().contains(" ") || musicTrack.getAlbum().contains("\u3000")) && musicTrack.getAlbum().replace(" ", "").replace("\u3000", "").length() == 0)) {
                            musicTrack.setAlbum(unknown);
                        }
                        String title = query.getString(3);
                        if (title == null) {
                            title = unknown;
                        }
                        musicTrack.setTitle(title);
                        // Titles get the same blank check, but a title of "<unknown>" is kept.
                        if ((musicTrack.getTitle().contains(" ") || musicTrack.getTitle().contains("\u3000")) && musicTrack.getTitle().replace(" ", "").replace("\u3000", "").length() == 0) {
                            musicTrack.setTitle(unknown);
                        }
                        // Album names are only rewritten or cached when supplementAlbums is true;
                        // otherwise the MediaStore value is kept.
                        if (supplementAlbums) {
                            if (fillCache) {
                                // A missing path was set to the unknown string above; such rows
                                // skip the folder check but are still cached.
                                if (musicTrack.getFile().compareTo(unknown) != 0) {
                                    // Takes the text before the last '/', then whatever follows the
                                    // last '/' inside it; "/sdcard/Music/a.mp3" gives "Music". The
                                    // path must contain '/', or substring(0, -1) throws.
                                    String folderPath = musicTrack.getFile().substring(0, musicTrack.getFile().lastIndexOf("/"));
                                    Intrinsics.checkNotNullExpressionValue(folderPath, "this as java.lang.String\u2026ing(startIndex, endIndex)");
                                    String folderName = folderPath.substring(folderPath.lastIndexOf("/") + 1);
                                    Intrinsics.checkNotNullExpressionValue(folderName, "this as java.lang.String).substring(startIndex)");
                                    // album equals the folder name: read the album tag from the file
                                    if (musicTrack.getAlbum().compareTo(folderName) == 0) {
                                        // The retriever is released after the try in both the
                                        // success and the caught-failure case; any exception while
                                        // reading the tag sets the album to unknown.
                                        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                                        try {
                                            mediaMetadataRetriever.setDataSource(musicTrack.getFile());
                                            String albumTag = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
                                            if (albumTag == null) {
                                                albumTag = unknown;
                                            }
                                            musicTrack.setAlbum(albumTag);
                                        } catch (Exception e) {
                                            musicTrack.setAlbum(unknown);
                                        }
                                        mediaMetadataRetriever.release();
                                        // A tag made only of spaces is treated like a missing one.
                                        if ((musicTrack.getAlbum().contains(" ") || musicTrack.getAlbum().contains("\u3000")) && musicTrack.getAlbum().replace(" ", "").replace("\u3000", "").length() == 0) {
                                            musicTrack.setAlbum(unknown);
                                        }
                                    }
                                }
                                // Every row seen while filling is cached with its final album
                                // name, rewritten or not, so later loads skip the tag reads.
                                albumsFragment.albumTitles.put(musicTrack.getRowId(), musicTrack.getAlbum());
                            } else {
                                // A row id not in the cache gets the unknown string rather than
                                // its MediaStore album, until the cache is emptied and refilled.
                                String cachedAlbum = albumsFragment.albumTitles.get(musicTrack.getRowId());
                                if (cachedAlbum == null) {
                                    cachedAlbum = unknown;
                                }
                                musicTrack.setAlbum(cachedAlbum);
                            }
                        }
                        if (projection.length >= 5) {
                            musicTrack.setDateAdded(query.getLong(4));
                        }
                        arrayList.add(musicTrack);
                    } while (query.moveToNext());
                    query.close();
                    return arrayList;
                } else {
                    // No rows: the cursor is closed and the empty list returned with the count and
                    // the cache reset.
                    query.close();
                    albumsFragment.setDisplayCount(0);
                    albumsFragment.albumTitles.clear();
                    return arrayList;
                }
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        }

        // rethrows any throwable unchanged, checked ones included
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The cast to T is unchecked and erased, so no cast happens at run time and the
            // original throwable propagates. The RuntimeException return type lets callers write
            // throw sneakyThrow(x), though the method never returns.
            throw (T) thrown;
        }
    }

    public AlbumsFragment() {
        this.sortMode = BaseListFragment.ListType.ALBUM;
        this.albumTask = new AlbumLoadTask(this);
    }

    /**
     * Static forwarders that take the fragment as an argument; each one just reads or calls the
     * matching member.
     */
    public static final LongSparseArray getAlbumTitles(AlbumsFragment albumsFragment) {
        return albumsFragment.albumTitles;
    }

    public static final int getDisplayCount(AlbumsFragment albumsFragment) {
        return albumsFragment.getDisplayCount();
    }

    public static final Context getAppContext(AlbumsFragment albumsFragment) {
        return albumsFragment.getContext();
    }

    public static final Resources getAppResources(AlbumsFragment albumsFragment) {
        return albumsFragment.getResources();
    }

    public static final void setProgressValue(AlbumsFragment albumsFragment, int i) {
        albumsFragment.setProgress(i);
    }

    public static final void setDisplayCount(AlbumsFragment albumsFragment, int i) {
        albumsFragment.setDisplayCount(i);
    }

    public static final void setMaxProgress(AlbumsFragment albumsFragment, int i) {
        albumsFragment.setMaxProgress(i);
    }

    @Override
    public void resetList() {
        // Does nothing while the activity has a selection. Otherwise it hides the dialog and
        // empties the adapter. Below Q it also empties the name cache and cancels the task, since
        // only the MediaStore path used below Q reads and fills that cache.
        if (getMainActivity().getSelectionCount() == 0) {
            setDialogVisible(false);
            getItemAdapter().setItems(new ArrayList<>());
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                this.albumTitles.clear();
                getLoader().cancel();
            }
        }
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
    public AlbumLoadTask getLoader() {
        return this.albumTask;
    }
}
