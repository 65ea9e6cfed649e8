/*
 * Builds the folder view of the track list: the loader produces tracks sorted by folder, with a
 * checked, hidden header entry inserted before each folder's tracks that holds the folder's total
 * time. loadInBackground picks its source by platform level. From API Q on it copies the tracks
 * the base task already holds; below that it queries MediaStore itself, reading either the
 * selected playlist's members or all external audio. The static helpers give the static nested
 * loader the owning fragment's context, resources and progress state, and the display count counts
 * the headers as they are inserted.
 */
package app.browse;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore.Audio.Media;
import android.provider.MediaStore.Audio.Playlists;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.common.BaseListFragment;
import app.common.MusicTrack;
import com.markn.PlaylistMng.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Folders fragment.
 */
public class FoldersFragment extends BaseListFragment<MusicTrack> {

   /**
    * List type of this fragment.
    */
   public final ListType listType = ListType.FOLDER;

   /**
    * The fragment's display count doubles as the count of group headers that load() has
    * inserted so far.
    */
   public static final int getGroupCount(final FoldersFragment fragment) {
      return fragment.getDisplayCount();
   }

   /**
    * These pass-throughs take the fragment explicitly because the nested loader class is static
    * and has no enclosing instance of its own.
    */
   public static final Context contextOf(final FoldersFragment fragment) {
      return fragment.getMContext();
   }

   public static final Resources resourcesOf(final FoldersFragment fragment) {
      return fragment.getMResources();
   }

   public static final void setProgressMax(final FoldersFragment fragment, final int value) {
      fragment.setMaxProgress(value);
   }

   public static final void setDisplayCount(final FoldersFragment fragment, final int value) {
      fragment.setDisplayCount(value);
   }

   public static final void setProgress(final FoldersFragment fragment, final int value) {
      fragment.setProgress(value);
   }

   /**
    * Generate folders fragment view.
    */
   @Override
   public View onCreateView(
       final LayoutInflater inflater,
       final ViewGroup container,
       final Bundle savedInstanceState) {
      // Rows use the list_check_text layout through the base class; the saved state bundle is not
      // read here.
      return super.createListView(
          R.layout.list_check_text, inflater, container);
   }

   /**
    * Get list type for this fragment.
    *
    * @return ListType.
    */
   @Override
   public ListType getListType() {
      return listType;
   }

   /**
    * Folders loader.
    */
   @Override
   public FoldersLoader getLoader() {
      // Returns the single loader created by the field initializer below, which passes this
      // fragment to it during construction.
      return loader;
   }

   /**
    * Folders loader.
    */
   public final FoldersLoader loader = new FoldersLoader(this);

   /**
    * Folders loader.
    */
   public static final class FoldersLoader extends BaseLoadTask {
      /**
       * Constructor.
       *
       * @param foldersFragment Fragment that owns this loader.
       */
      public FoldersLoader(final FoldersFragment foldersFragment) {
         // The base task gets the fragment and the folder-specific progress title and message
         // string ids.
         super(foldersFragment,
             R.string.progress_folders_title,
             R.string.progress_folders_message);
      }

      /**
       * Copy the already loaded tracks into a new list.
       */
      public final ArrayList<MusicTrack> collectFolders() {
         // A new list is needed because loadInBackground inserts header entries into it; the
         // tracks in it are the same objects getTracks() returns, so the index set later is
         // written onto them too.
         final var trackList = new ArrayList<MusicTrack>();
         for (MusicTrack musicTrack : getTracks()) {
            trackList.add(musicTrack);
         }
         return trackList;
      }

      /**
       * Query folder info.
       */
      public final ArrayList<MusicTrack> queryMediaStore() {
         final var trackList = new ArrayList<MusicTrack>();
         final var fragment = getFragmentRef().get();
         final var folderFragment = (fragment instanceof FoldersFragment) ?
             (FoldersFragment) fragment : null;
         if (folderFragment == null) {
            return trackList;
         }
         // Start cursor
         final var mainActivity = folderFragment.getMainActivity();
         final var context = FoldersFragment.contextOf(folderFragment);
         final var resources = FoldersFragment.resourcesOf(folderFragment);
         final var bPlaylist = mainActivity.isPlaylistMode();
         final var selectedPlaylist = mainActivity.getSelectedPlaylistId();
         final var unknown =
             resources.getString(R.string.common_unknown);
         final Uri audioContentUri;
         final String[] projection;
         // In playlist mode the rows are the selected playlist's members: column 0 is the member's
         // audio id and the fourth column is the member row's own _ID. Otherwise all external
         // audio is read with three columns.
         if (bPlaylist) {
            audioContentUri = Playlists.Members.getContentUri(
                "external", selectedPlaylist);
            projection = new String[]{
                Playlists.Members.AUDIO_ID,
                Playlists.Members.DATA,
                Playlists.Members.TITLE,
                Playlists.Members._ID
            };
         } else {
            audioContentUri =
                Media.EXTERNAL_CONTENT_URI;
            projection = new String[]{
                Media._ID,
                Media.DATA,
                Media.TITLE
            };
         }
         // No selection is given, so every row of the chosen URI is read; loadInBackground
         // re-sorts the result by folder afterwards.
         final Cursor cursor =
             context.getContentResolver().query(
                 audioContentUri, projection,
                 null, null, "title asc");
         // A null cursor means the query failed; the result is an empty list with the display
         // count at 0.
         if (cursor == null) {
            // Query failed...
            FoldersFragment.setDisplayCount(folderFragment, 0);
            return trackList;
         }

         if (!cursor.moveToFirst()) {
            // Nothing to query.
            cursor.close();
            FoldersFragment.setDisplayCount(folderFragment, 0);
            return trackList;
         }

         // Add folder to list
         do {
            // Cancelling mid-read closes the cursor and drops all rows read so far.
            if (isCancelled()) {
               cursor.close();
               FoldersFragment.setDisplayCount(folderFragment, 0);
               return new ArrayList<>();
            }
            final var musicTrack = new MusicTrack();
            // Rowid
            musicTrack.setRowId(cursor.getLong(0));
            // File & Folder
            String value = cursor.getString(1);
            if (value == null) {
               value = unknown;
            }
            musicTrack.setFile(value);
            // The folder is the path before the last slash, e.g. /storage/music/a.mp3 gives
            // /storage/music. A position of 0 (a file right under the root) or -1 (no slash, as
            // with the unknown label) makes the folder unknown.
            final int pos = musicTrack.getFile().lastIndexOf("/");
            if (pos > 0) {
               value = musicTrack.getFile().substring(0, pos);
               musicTrack.setFolder(value);
               // Space folder
               if ((musicTrack.getFolder().contains(" ")) ||
                   (musicTrack.getFolder().contains("\u3000")) // Full-width space
               ) {
                  // Only a folder made entirely of ASCII or full-width spaces is replaced with the
                  // unknown label; '/my music' contains a space but keeps its name because other
                  // characters remain.
                  String tag = musicTrack.getFolder().replace(" ", "");
                  // Full-width space
                  tag = tag.replace("\u3000", "");
                  if (tag.isEmpty()) {
                     musicTrack.setFolder(unknown);
                  }
               }
            } else {
               musicTrack.setFolder(unknown);
            }
            // Title
            value = cursor.getString(2);
            if (value == null) {
               value = unknown;
            }
            musicTrack.setTitle(value);
            // Space title
            if ((musicTrack.getTitle().contains(" ")) ||
                (musicTrack.getTitle().contains("\u3000")) // Full-width space
            ) {
               // The title gets the same whitespace-only test, e.g. a title of three spaces
               // becomes the unknown label.
               String tag = musicTrack.getTitle().replace(" ", "");
               // Full-width space
               tag = tag.replace("\u3000", "");
               if (tag.isEmpty()) {
                  musicTrack.setTitle(unknown);
               }
            }
            // Playlist member row id
            if (projection.length >= 4) {
               // Only the playlist projection has a fourth column, so the member _ID is stored in
               // the dateAdded field in that mode alone; no duration column is read, so this query
               // sets no track times.
               musicTrack.setDateAdded(cursor.getLong(3));
            }
            // Position
            musicTrack.setPosition(1);
            trackList.add(musicTrack);

         } while (cursor.moveToNext());

         // Close cursor
         cursor.close();

         return trackList;
      }

      /**
       * Load folder list.
       */
      @Override
      public ArrayList<MusicTrack> loadInBackground() {
         // Parent fragment
         final var fragment = getFragmentRef().get();
         final var folderFragment = (fragment instanceof FoldersFragment) ?
             (FoldersFragment) fragment : null;
         if (folderFragment == null) {
            return new ArrayList<>();
         }
         // Initialize progress
         FoldersFragment.setDisplayCount(folderFragment, 0);
         FoldersFragment.setProgressMax(folderFragment, 0);
         FoldersFragment.setProgress(folderFragment, 0);
         // Collect tracks
         final ArrayList<MusicTrack> commonInfoList;
         // API Q and later reuse the tracks the base task already loaded; earlier levels read
         // MediaStore here.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            commonInfoList = collectFolders();
         } else {
            commonInfoList = queryMediaStore();
         }
         // Sort
         Collections.sort(
             commonInfoList,
             new SortComparator(ListType.FOLDER));
         // Separate folders and count count/time
         String preTag = "";
         // The folder sort makes each folder's tracks contiguous, which the header pass relies on;
         // iPreTagPos marks the current header and time sums the tracks since it.
         int iPreTagPos = 0;
         long time = 0;
         for (int cnt = 0; cnt < commonInfoList.size(); cnt++) {
            // Cancelled?
            if (isCancelled()) {
               FoldersFragment.setDisplayCount(folderFragment, 0);
               return new ArrayList<>();
            }
            // New folder or ...
            final var commonInfo = commonInfoList.get(cnt);
            // A header goes in at cnt and pushes the current track to cnt+1, so the next iteration
            // revisits that track in the else branch and adds its time. Example: sorted A1(10),
            // A2(20), B1(5) becomes H_A, A1, A2, H_B, B1. H_A first receives 0 when it is itself
            // inserted, and inserting H_B writes 30 to it. The display count rises by one per
            // header, ending at 2 here.
            if (commonInfo.getFolder().compareTo(preTag) != 0) {
               final var musicTrack = new MusicTrack();
               // Folder
               musicTrack.setFolder(commonInfo.getFolder());
               // Checked & Hidden flag = true
               musicTrack.setChecked(true);
               musicTrack.setHidden(true);
               // Insert group header
               commonInfoList.add(cnt, musicTrack);
               // Set pre tag to new values
               preTag = commonInfo.getFolder();
               // Increment progress value
               FoldersFragment.setDisplayCount(folderFragment,
                   FoldersFragment.getGroupCount(folderFragment) + 1);
               // Set time
               commonInfoList.get(iPreTagPos).setTime(time);
               time = 0;
               iPreTagPos = cnt;
            } else {
               // Total time in folder
               time = time + commonInfo.getTime();
            }
         }
         // Set time
         if (commonInfoList.size() > 0) {
            // No later header writes the last group's total, so it is set here, giving H_B 5 in
            // the example; the size check skips an empty list.
            commonInfoList.get(iPreTagPos).setTime(time);
         }
         // Number the entries
         var index = 0;
         // Headers and tracks are numbered together, so each index equals the entry's list
         // position.
         for (final MusicTrack commonInfo : commonInfoList) {
            // Cancelled?
            if (isCancelled()) {
               FoldersFragment.setDisplayCount(folderFragment, 0);
               return new ArrayList<>();
            }
            // Index
            commonInfo.setIndex(index++);
         }
         // Return result
         return commonInfoList;
      }
   }
}
