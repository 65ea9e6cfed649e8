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
import strings.StringSearch;
import strings.StringsKtReplace;

/**
 * Lists tracks grouped by album, each group led by a hidden header entry carrying the album's
 * total time. albumTitles maps track row ids to album names between loads.
 */
public class AlbumsFragment extends BaseListFragment<MusicTrack> {
    public final AlbumLoadTask albumTask;

    public final BaseListFragment.ListType sortMode;
    public final LongSparseArray<String> albumTitles = new LongSparseArray<>();

    public static final class AlbumLoadTask extends BaseListFragment.BaseLoadTask {

        public AlbumLoadTask(AlbumsFragment albumsFragment) {
            super(albumsFragment, R.string.progress_albums_title, R.string.progress_albums_message);
            Intrinsics.checkNotNullParameter(albumsFragment, "albumsFragment");
        }

        /**
         * A null list reaches the base class as an empty list. A cancelled load with nothing
         * selected also drops the title cache so the next load rebuilds it.
         */
        @Override
        public void onPostExecute(ArrayList<MusicTrack> arrayList) {
            AlbumsFragment albumsFragment;
            // Nothing happens when the reference no longer yields an AlbumsFragment.
            Object obj = getFragmentRef().get();
            if (obj instanceof AlbumsFragment) {
                albumsFragment = (AlbumsFragment) obj;
            } else {
                albumsFragment = null;
            }
            if (albumsFragment == null) {
                return;
            }
            if (isCancelled() && albumsFragment.getMainActivity().getSelectionCount() == 0) {
                albumsFragment.albumTitles.clear();
            }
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
            albumsFragment.setDisplayCount(0);
            albumsFragment.setProgress(0);
            albumsFragment.setMaxProgress(0);
            // From API 29 the tracks already held by the task are reused instead of querying
            // MediaStore.
            ArrayList<MusicTrack> arrayList = Build.VERSION.SDK_INT >= 29 ? copyLoadedAlbums() : loadAlbumsFromMediaStore();
            // Every cancellation exit resets the display count and empties the title cache, so a
            // half-filled cache is never read by the next load.
            if (isCancelled()) {
                albumsFragment.setDisplayCount(0);
                albumsFragment.albumTitles.clear();
                return new ArrayList<>();
            }
            Collections.sort(arrayList, new BaseListFragment.SortComparator(BaseListFragment.ListType.ALBUM));
            String str = null;
            int i = 0;
            int i2 = 0;
            long j = 0;
            // insert a header entry before each album and give it the album's total time
            while (i < arrayList.size()) {
                if (isCancelled()) {
                    albumsFragment.setDisplayCount(0);
                    albumsFragment.albumTitles.clear();
                    return new ArrayList<>();
                }
                Object obj2 = arrayList.get(i);
                Intrinsics.checkNotNullExpressionValue(obj2, "commonInfoList[cnt]");
                MusicTrack musicTrack = (MusicTrack) obj2;
                // A new album inserts a header at i, and the loop revisits the same track at i+1,
                // where it matches and adds its time. Example: A(3), A(4), B(5) becomes [HA, A3,
                // A4, HB, B5]; HA gets 7 and HB gets 5.
                if (!musicTrack.getAlbum().equals(str)) {
                    MusicTrack musicTrack2 = new MusicTrack();
                    musicTrack2.setAlbum(musicTrack.getAlbum());
                    musicTrack2.setChecked(true);
                    musicTrack2.setHidden(true);
                    arrayList.add(i, musicTrack2);
                    str = musicTrack.getAlbum();
                    // The display count therefore equals the number of albums, not tracks.
                    albumsFragment.setDisplayCount(AlbumsFragment.getDisplayCount(albumsFragment) + 1);
                    // i2 still indexes the previous header, which receives the summed time of its
                    // tracks. On the first album it is the header just inserted and gets 0 until
                    // closed later.
                    arrayList.get(i2).setTime(j);
                    i2 = i;
                    j = 0;
                } else {
                    j += musicTrack.getTime();
                }
                i++;
            }
            // The last header is only closed here; an empty list skips it.
            if (arrayList.size() > 0) {
                arrayList.get(i2).setTime(j);
            }
            int i3 = 0;
            Iterator<MusicTrack> it = arrayList.iterator();
            while (it.hasNext()) {
                int i4 = i3 + 1;
                MusicTrack next = it.next();
                if (isCancelled()) {
                    albumsFragment.setDisplayCount(0);
                    albumsFragment.albumTitles.clear();
                    return new ArrayList<>();
                }
                // Positions are assigned after insertion, so headers and tracks share one 0-based
                // sequence.
                next.setPosition(i3);
                i3 = i4;
            }
            return arrayList;
        }

        public final ArrayList<MusicTrack> copyLoadedAlbums() {
            ArrayList<MusicTrack> arrayList = new ArrayList<>();
            for (MusicTrack musicTrack : getTracks()) {
                arrayList.add(musicTrack);
            }
            return arrayList;
        }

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
                String tmpItemString = appResources.getString(R.string.common_unknown);
                Intrinsics.checkNotNullExpressionValue(tmpItemString, "resources.getString(R.string.common_unknown)");
                boolean hasPermission = !AppSettings.accessor.isAlbumSuppl(appContext);
                ContentResolver contentResolver = appContext.getContentResolver();
                Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                Intrinsics.checkNotNullExpressionValue(uri, "EXTERNAL_CONTENT_URI");
                // Column order fixes the indices read below: 0 row id, 1 path, 2 album, 3 title.
                String[] strArr = {"_id", "_data", "album", "title"};
                if (isPlaylistSelected) {
                    // For a playlist, column 0 is audio_id, so the row id stays the track's media
                    // id, and the member's _id is appended as column 4.
                    Uri contentUri = MediaStore.Audio.Playlists.Members.getContentUri("external", selectedPlaylistId);
                    Intrinsics.checkNotNullExpressionValue(contentUri, "getContentUri(\"external\", selectedPlaylistId)");
                    uri = contentUri;
                    strArr = new String[]{"audio_id", "_data", "album", "title", "_id"};
                }
                // an empty cache is filled while loading, otherwise album names are read from it
                int i = albumsFragment.albumTitles.size() <= 0 ? 1 : 0;
                Cursor query = contentResolver.query(uri, strArr, null, null, "album asc, title asc");
                // A null cursor and an empty result both reset the count and empty the title
                // cache.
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
                        String string = query.getString(1);
                        if (string == null) {
                            string = tmpItemString;
                        }
                        musicTrack.setFile(string);
                        String string2 = query.getString(2);
                        if (string2 == null) {
                            string2 = tmpItemString;
                        }
                        musicTrack.setAlbum(string2);
                        // "<unknown>" and names made only of ASCII or ideographic spaces become
                        // the localized unknown text. An empty name contains neither space and
                        // stays empty.
                        if (musicTrack.getAlbum().compareTo("<unknown>") == 0 || ((StringSearch.contains$default(musicTrack.getAlbum(), " ", false, 2, null) || StringSearch.contains$default(musicTrack.getAlbum(), "\u3000", false, 2, null)) && StringsKtReplace.replace$default(StringsKtReplace.replace$default(musicTrack.getAlbum(), " ", "", false, 4, null), "\u3000", "", false, 4, null).length() == 0)) {
                            musicTrack.setAlbum(tmpItemString);
                        }
                        String string3 = query.getString(3);
                        if (string3 == null) {
                            string3 = tmpItemString;
                        }
                        musicTrack.setTitle(string3);
                        if ((StringSearch.contains$default(musicTrack.getTitle(), " ", false, 2, null) || StringSearch.contains$default(musicTrack.getTitle(), "\u3000", false, 2, null)) && StringsKtReplace.replace$default(StringsKtReplace.replace$default(musicTrack.getTitle(), " ", "", false, 4, null), "\u3000", "", false, 4, null).length() == 0) {
                            musicTrack.setTitle(tmpItemString);
                        }
                        // Album names are only rewritten or cached when hasPermission is false;
                        // otherwise the MediaStore value is kept.
                        if (!hasPermission) {
                            // The first load after the cache is emptied fills it for every row.
                            // Later loads take names from it by row id and fall back to the
                            // unknown text.
                            if (i != 0) {
                                if (musicTrack.getFile().compareTo(tmpItemString) != 0) {
                                    // Takes the text before the last '/', then whatever follows the
                                    // last '/' inside it; "/sdcard/Music/a.mp3" gives "Music". The
                                    // path must contain '/', or substring(0, -1) throws.
                                    String substring = musicTrack.getFile().substring(0, musicTrack.getFile().lastIndexOf("/"));
                                    Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String\u2026ing(startIndex, endIndex)");
                                    String substring2 = substring.substring(substring.lastIndexOf("/") + 1);
                                    Intrinsics.checkNotNullExpressionValue(substring2, "this as java.lang.String).substring(startIndex)");
                                    // album equals the folder name: read the album tag from the file
                                    if (musicTrack.getAlbum().compareTo(substring2) == 0) {
                                        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                                        try {
                                            mediaMetadataRetriever.setDataSource(musicTrack.getFile());
                                            String extractMetadata = mediaMetadataRetriever.extractMetadata(1);
                                            if (extractMetadata == null) {
                                                extractMetadata = tmpItemString;
                                            }
                                            musicTrack.setAlbum(extractMetadata);
                                        } catch (Exception e) {
                                            musicTrack.setAlbum(tmpItemString);
                                        }
                                        // Released after the try, so both paths release it; a
                                        // failed read leaves the unknown text as the album.
                                        mediaMetadataRetriever.release();
                                        if ((StringSearch.contains$default(musicTrack.getAlbum(), " ", false, 2, null) || StringSearch.contains$default(musicTrack.getAlbum(), "\u3000", false, 2, null)) && StringsKtReplace.replace$default(StringsKtReplace.replace$default(musicTrack.getAlbum(), " ", "", false, 4, null), "\u3000", "", false, 4, null).length() == 0) {
                                            musicTrack.setAlbum(tmpItemString);
                                        }
                                    }
                                }
                                AlbumsFragment.getAlbumTitles(albumsFragment).put(musicTrack.getRowId(), musicTrack.getAlbum());
                            } else {
                                // The cache comes back as a raw type, hence the cast.
                                String str = (String) AlbumsFragment.getAlbumTitles(albumsFragment).get(musicTrack.getRowId());
                                if (str == null) {
                                    str = tmpItemString;
                                }
                                musicTrack.setAlbum(str);
                            }
                        }
                        if (strArr.length >= 5) {
                            // Only playlist queries have column 4, the member _id, which is stored
                            // through setDateAdded.
                            musicTrack.setDateAdded(query.getLong(4));
                        }
                        arrayList.add(musicTrack);
                    } while (query.moveToNext());
                    query.close();
                    return arrayList;
                } else {
                    query.close();
                    albumsFragment.setDisplayCount(0);
                    albumsFragment.albumTitles.clear();
                    return arrayList;
                }
            } catch (Throwable thrown) {
                // Any failure, checked ones included, reaches the caller unchanged.
                throw sneakyThrow(thrown);
            }
        }

        // rethrows any throwable unchanged, checked ones included
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    public AlbumsFragment() {
        BaseListFragment.ListType listType = BaseListFragment.ListType.ALBUM;
        this.sortMode = listType;
        this.albumTask = new AlbumLoadTask(this);
    }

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

    public static final void setCurrentItem(AlbumsFragment albumsFragment, int i) {
        albumsFragment.setMaxProgress(i);
    }

    @Override
    public void resetList() {
        // Resets only when nothing is selected. Below API 29 it also empties the title cache and
        // cancels the load, so the next load repopulates the cache.
        if (getMainActivity().getSelectionCount() == 0) {
            setDialogVisible(false);
            getItemAdapter().setItems(new ArrayList<>());
            if (Build.VERSION.SDK_INT < 29) {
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
