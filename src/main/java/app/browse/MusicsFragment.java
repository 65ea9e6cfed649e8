/*
 * Lists audio tracks from the device media store, or the members of one selected playlist, as
 * checkable rows with a queue sorted by title. resetList clears the adapter and, below Android Q,
 * clears titleCache and runs MusicLoader. The loader's loadInBackground builds the tracks (a copy
 * of getTracks on Q and later, a media store query otherwise) and stores the unsorted list and the
 * sorted queue in resultHolder. onPostExecute then hands that queue to the base class. titleCache,
 * keyed by media store row id, is shared by fragment and loader: it is filled by a query that
 * finds it empty, read by later queries, and cleared on cancellation or empty results.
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
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.collection.LongSparseArray;

import app.common.AppSettings;
import app.common.BaseListFragment;
import app.common.MusicLists;
import app.common.MusicTrack;
import app.common.SortListView;

import com.markn.PlaylistMng.R;
import com.markn.playlist.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class MusicsFragment extends BaseListFragment<MusicLists> {
    public final BaseListFragment.ListType listType = BaseListFragment.ListType.MUSIC;
    public final MusicLoader loader = new MusicLoader(this);
    public final MusicsAdapter adapter = new MusicsAdapter(this);
    /**
     * Row id to resolved title. It is only written while the cache is empty at the start of a
     * query, so a later query gives any row id missing from it the unknown title.
     */
    public final LongSparseArray<String> titleCache = new LongSparseArray<>();

    @Override
    public MusicsFragment.MusicLoader getLoader() {
        return loader;
    }

    @Override
    public MusicsFragment.MusicsAdapter getItemAdapter() {
        return adapter;
    }

    @Override
    public void resetList() {
        // While any item is selected, this call does nothing, leaving the list and the cache as
        // they are.
        if (getMainActivity().getSelectionCount() == 0) {
            setDialogVisible(false);
            getItemAdapter().setItems(new ArrayList<>());
            // Clearing the cache before execute makes the next query re-resolve titles from files.
            // On Q and later, no load is started here.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                titleCache.clear();
                getLoader().execute();
            }
        }
    }

    @Override
    public BaseListFragment.ListType getListType() {
        return listType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.createListView(R.layout.list_check_text, inflater, container);
    }

    public static final class MusicLoader extends BaseListFragment.BaseLoadTask {
        /**
         * Carries results from loadInBackground to onPostExecute: the unsorted music list and the
         * title-sorted queue.
         */
        public final MusicLists resultHolder;

        public MusicLoader(MusicsFragment musicsFragment) {
            super(musicsFragment, R.string.progress_musics_title, R.string.progress_musics_message);
            resultHolder = new MusicLists();
        }

        @Override
        public void onPostExecute(ArrayList<MusicTrack> list) {
            Object obj = getFragmentRef().get();
            MusicsFragment fragment = obj instanceof MusicsFragment
                    ? (MusicsFragment) obj : null;
            // If the referenced fragment is gone or is not a MusicsFragment, no result is
            // delivered.
            if (fragment == null) {
                return;
            }
            final MainActivity activity = fragment.getMainActivity();
            // On cancellation, the cache is cleared only while nothing is selected. Otherwise, Q
            // and later drop the holder's list, and older versions hand it to the activity.
            if (isCancelled()) {
                if (activity.getSelectionCount() == 0) {
                    fragment.titleCache.clear();
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    resultHolder.getMusicList().clear();
                } else {
                    activity.setMusicList(resultHolder.getMusicList());
                }
            }
            // The queue from resultHolder is passed on even after cancellation; the cancel branch
            // of loadInBackground leaves it empty.
            super.onPostExecute(resultHolder.getQueue());
        }

        /**
         * A copy, so the list built from it does not share the container returned by
         * getTracks.
         */
        public final ArrayList<MusicTrack> copyItems() {
            // The elements are the same MusicTrack objects, so a change to a track's fields shows
            // through both lists.
            final ArrayList<MusicTrack> items = new ArrayList<>();
            for (MusicTrack track : getTracks()) {
                items.add(track);
            }
            return items;
        }

        public final ArrayList<MusicTrack> queryMusics() {
            final ArrayList<MusicTrack> items = new ArrayList<>();
            final Object obj = getFragmentRef().get();
            final MusicsFragment fragment = obj instanceof MusicsFragment
                    ? (MusicsFragment) obj : null;
            if (fragment == null) {
                // Returns an empty list without touching the counters or the cache. The
                // cursor-null, no-rows and cancelled exits below also reset the display count to
                // zero and clear the cache.
                return items;
            }
            final MainActivity activity = fragment.getMainActivity();
            final Context context = fragment.getMContext();
            final Resources res = fragment.getMResources();
            final boolean playlistMode = activity.isPlaylistMode();
            final long selectedPlaylistId = activity.getSelectedPlaylistId();
            final String unknown = res.getString(R.string.common_unknown);
            final boolean supplementTitles = AppSettings.accessor.isMusicSuppl(context);

            final ContentResolver resolver = context.getContentResolver();
            final Uri uri;
            final String[] projection;
            if (playlistMode) {
                uri = MediaStore.Audio.Playlists.Members.getContentUri("external", selectedPlaylistId);
                // Columns are read by position below, so their order matters: 0 row id, 1 file
                // path, 2 title, and in playlist mode 3 the member _ID.
                projection = new String[] {
                        MediaStore.Audio.Playlists.Members.AUDIO_ID,
                        MediaStore.Audio.Playlists.Members.DATA,
                        MediaStore.Audio.Playlists.Members.TITLE,
                        MediaStore.Audio.Playlists.Members._ID
                };
            } else {
                uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                projection = new String[] {
                        MediaStore.Audio.Media._ID,
                        MediaStore.Audio.Media.DATA,
                        MediaStore.Audio.Media.TITLE
                };
            }
            // Read once before the loop, so entries put during this pass do not switch later rows
            // to cache reads.
            final boolean isTitleEmpty = (fragment.titleCache.size() <= 0);
            final Cursor cursor = resolver.query(uri, projection, null, null, null);
            if (cursor == null) {
                fragment.setDisplayCount(0);
                fragment.titleCache.clear();
                return new ArrayList<>();
            }
            if (!cursor.moveToFirst()) {
                cursor.close();
                fragment.setDisplayCount(0);
                fragment.titleCache.clear();
                return new ArrayList<>();
            }

            do {
                if (isCancelled()) {
                    cursor.close();
                    fragment.setDisplayCount(0);
                    fragment.titleCache.clear();
                    return new ArrayList<>();
                }
                final MusicTrack item = new MusicTrack();
                // Index is the position in query order, set before any sorting.
                item.setIndex(items.size());
                item.setRowId(cursor.getLong(0));
                item.setFile(cursor.getString(1) != null
                        ? cursor.getString(1) : unknown);
                item.setTitle(cursor.getString(2) != null
                        ? cursor.getString(2) : unknown);
                if (item.getTitle().compareTo("<unknown>") == 0
                        || ((item.getTitle().contains(" ") || item.getTitle().contains("　"))
                        && item.getTitle().replace(" ", "").replace("　", "").isEmpty())) {
                    item.setTitle(unknown);
                }

                // When this setting is off, the media store title is used as is and the cache is
                // neither read nor written.
                if (supplementTitles) {
                    if (isTitleEmpty) {
                        // Tracks whose path fell back to the unknown string skip the file lookup,
                        // but their title is still cached below.
                        if (item.getFile().compareTo(unknown) != 0) {
                            // A title equal to the file name means the media store had no tag; read it from the file
                            final int start = item.getFile().lastIndexOf("/");
                            final String name = item.getFile().substring(start + 1);
                            // A name without a dot is its own title
                            final int dot = name.lastIndexOf(".");
                            final String title = dot >= 0 ? name.substring(0, dot) : name;
                            if (item.getTitle().compareTo(title) == 0) {
                                // Any exception from setDataSource or extractMetadata gives the
                                // unknown title. release runs on both paths, and its IOException
                                // is ignored.
                                final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                                try {
                                    retriever.setDataSource(item.getFile());
                                    item.setTitle(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE)
                                            != null ? retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE) : unknown);
                                } catch (Exception ignored) {
                                    item.setTitle(unknown);
                                }
                                try { retriever.release(); } catch (java.io.IOException ignored) { }
                                // A tag made only of spaces is treated like a missing one.
                                if ((item.getTitle().contains(" ") || item.getTitle().contains("　"))
                                        && item.getTitle().replace(" ", "").replace("　", "").isEmpty()) {
                                    item.setTitle(unknown);
                                }
                            }
                        }
                        // Cached for every row in this pass, the unknown string included.
                        fragment.titleCache.put(item.getRowId(), item.getTitle());
                    } else {
                        final String title = fragment.titleCache.get(item.getRowId());
                        item.setTitle(title != null ? title : unknown);
                    }
                }
                // Only the playlist projection has a fourth column, so dateAdded stays unset for
                // the full media list.
                if (projection.length >= 4) {
                    item.setDateAdded(cursor.getLong(3));
                }
                // Every track is created with hidden set to true.
                item.setHidden(true);
                items.add(item);
            } while (cursor.moveToNext());
            cursor.close();

            return items;
        }

        @Override
        public ArrayList<MusicTrack> loadInBackground() {
            final Object obj = getFragmentRef().get();
            final MusicsFragment fragment = obj instanceof MusicsFragment
                    ? (MusicsFragment) obj : null;
            if (fragment == null) {
                return new ArrayList<>();
            }
            // Display count and progress are reset before loading, so a cancelled or empty load
            // leaves them at zero.
            fragment.setDisplayCount(0);
            fragment.setProgress(0);
            fragment.setMaxProgress(0);

            // On Q and later, no media store query runs here; the tracks come from getTracks.
            final ArrayList<MusicTrack> items = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                    ? copyItems() : queryMusics();

            final MusicLists holder = resultHolder;
            final ArrayList<MusicTrack> makingQueue = new ArrayList<>();
            for (MusicTrack item : items) {
                // Cancellation is checked per item. Both holder lists are replaced with empty
                // ones, so onPostExecute passes on an empty queue.
                if (isCancelled()) {
                    fragment.setDisplayCount(0);
                    fragment.titleCache.clear();
                    holder.setQueue(new ArrayList<>());
                    holder.setMusicList(new ArrayList<>());
                    return new ArrayList<>();
                }
                makingQueue.add(item);
            }
            // Only the queue is sorted; items keeps query order, and both hold the same track
            // objects.
            Collections.sort(makingQueue, new MusicsFragment.TitleComparator());
            fragment.setDisplayCount(items.size());
            holder.setMusicList(items);
            holder.setQueue(makingQueue);
            // Always empty; callers get the results through resultHolder, and onPostExecute
            // ignores this argument.
            return new ArrayList<>();
        }
    }

    public static final class TitleComparator extends BaseListFragment.SortComparator {

        public TitleComparator() {
            super(BaseListFragment.ListType.MUSIC);
        }

        @Override
        public int compare(MusicTrack src, MusicTrack target) {
            // Both titles are lowercased with the default locale and then compared by
            // String.compareTo, so "apple" sorts before "Banana", and titles differing only in
            // case compare equal.
            final Locale locale = Locale.getDefault();
            final String srcValue = src.getTitle().toLowerCase(locale);
            final String targetValue = target.getTitle().toLowerCase(locale);
            return srcValue.compareTo(targetValue);
        }
    }

    public static final class MusicsAdapter extends BaseListFragment.ListAdapter {

        public MusicsAdapter(MusicsFragment musicsFragment) {
            super(musicsFragment);
        }

        @Override
        public void onBindViewHolder(SortListView.ItemViewHolder holder, int position) {
            final Object obj = getFragmentRef().get();
            final MusicsFragment fragment = obj instanceof MusicsFragment
                    ? (MusicsFragment) obj : null;
            if (fragment == null) {
                return;
            }
            final MusicTrack item = fragment.getItemAdapter().getItem(position);
            if (item == null) {
                return;
            }
            final View view = holder.itemView;
            final ToggleButton toggleButton = view.findViewById(R.id.list_check_check);
            final TextView timeTextView = view.findViewById(R.id.list_check_time);
            final TextView titleTextView = view.findViewById(R.id.list_check_text);

            // The text height sets the toggle's square size and the time column's height.
            final int iconSize = fragment.getTextHeight();
            // ToggleButton
            toggleButton.setChecked(item.getSelected());
            final ViewGroup.LayoutParams check = toggleButton.getLayoutParams();
            check.height = iconSize;
            check.width = iconSize;
            toggleButton.setLayoutParams(check);
            // TextView
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Below Q the time view's visibility is never changed here.
                if (fragment.getWideLayout()) {
                    final ViewGroup.LayoutParams time = timeTextView.getLayoutParams();
                    time.height = iconSize;
                    // Width is 1.5 times the height; with a height of 40 the column is 60 wide.
                    time.width = (int) (iconSize * 1.5f);
                    timeTextView.setLayoutParams(time);
                    timeTextView.setVisibility(View.VISIBLE);
                    // getTime is split as milliseconds. Example: 3,725,000 gives hour 1, minute 2,
                    // second 5 and " 1:02:05   ".
                    final long hour = item.getTime() / 1000 / 60 / 60;
                    final long minute = item.getTime() / 1000 / 60 % 60;
                    final long second = item.getTime() / 1000 % 60;
                    final String hourString;
                    if (hour > 0) {
                        hourString = String.format(" %d:", hour);
                    } else {
                        hourString = "";
                    }
                    final String minuteString;
                    if (hour > 0) {
                        minuteString = String.format("%02d:", minute);
                    } else {
                        // Without hours, minutes are padded to a fixed width: 185,000 gives "
                        // 3:05   " and 605,000 gives " 10:05   ".
                        minuteString = minute / 10 > 0 ? String.format(" %02d:", minute)
                                : String.format("  %d:", minute);
                    }
                    final String secondString = String.format("%02d", second);
                    final String string = hourString + minuteString + secondString + "   ";
                    timeTextView.setText(string);
                    // The size is fitted to the full padded string within the column's height and
                    // width.
                    timeTextView.setTextSize(fragment.fitTextSize(string, time.height, time.width));
                } else {
                    timeTextView.setVisibility(View.GONE);
                }
            }
            titleTextView.setText(item.getTitle());
            // Titles use the fragment's common text size, not a fitted one.
            titleTextView.setTextSize(fragment.getTextSize());
        }
    }
}
