/*
 * Builds the genre view of the track list: a track whose genre joins names with an ASCII or
 * full-width slash is split into several entries, and the entries are sorted by tag. A checked,
 * hidden header entry holding each genre's total time is inserted before that genre's entries.
 * From API Q, loadInBackground starts from the tracks the base task already holds; on API Q
 * itself, outside playlist mode, it reads each track's genre through a per-track MediaStore query.
 * Below Q, queryMediaStore reads tracks and genres from MediaStore directly. Both paths put the
 * name in the tag field, which the sort and header pass use, and the display count ends as the
 * number of headers.
 */
package app.browse;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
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
 * Genres fragment.
 */
public class GenresFragment extends BaseListFragment<MusicTrack> {
   /**
    * List type of this fragment.
    */
   public final ListType listType = ListType.GENRE;

   /**
    * The fragment's display count doubles as the count of group headers that load() has
    * inserted so far.
    */
   public static final int getGroupCount(final GenresFragment fragment) {
      return fragment.getDisplayCount();
   }

   /**
    * These pass-throughs take the fragment explicitly, since the static nested loader has no
    * enclosing instance.
    */
   public static final Context contextOf(final GenresFragment fragment) {
      return fragment.getMContext();
   }

   public static final Resources resourcesOf(final GenresFragment fragment) {
      return fragment.getMResources();
   }

   public static final void setProgressMax(final GenresFragment fragment, final int value) {
      fragment.setMaxProgress(value);
   }

   public static final void setDisplayCount(final GenresFragment fragment, final int value) {
      fragment.setDisplayCount(value);
   }

   public static final void setProgress(final GenresFragment fragment, final int value) {
      fragment.setProgress(value);
   }

   /**
    * Generate genres fragment view.
    */
   @Override
   public View onCreateView(
       final LayoutInflater inflater,
       final ViewGroup container,
       final Bundle savedInstanceState) {
      // Rows use the list_check_text layout through the base class; the saved state bundle is not
      // read.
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
    * Genres loader.
    */
   @Override
   public GenresLoader getLoader() {
      // Returns the single loader built by the field initializer below, which hands this fragment
      // to it during construction.
      return loader;
   }

   /**
    * Genres loader.
    */
   public final GenresLoader loader = new GenresLoader(this);

   /**
    * Genres loader.
    */
   public static final class GenresLoader extends BaseLoadTask {
      /**
       * Constructor.
       *
       * @param genresFragment Fragment that owns this loader.
       */
      public GenresLoader(final GenresFragment genresFragment) {
         // The base task gets the fragment and the genre-specific progress title and message
         // string ids.
         super(genresFragment,
             R.string.progress_genres_title,
             R.string.progress_genres_message);
      }

      /**
       * Collect genre info from the already loaded tracks.
       * Below Android R (and outside playlist mode) the genre is queried per track.
       */
      public final ArrayList<MusicTrack> collectGenres() {
         // The result holds the base task's own track objects plus new split-off copies, so tags
         // and genres set here are written onto the shared tracks.
         final var trackList = new ArrayList<MusicTrack>();
         final var fragment = getFragmentRef().get();
         final var genresFragment = (fragment instanceof GenresFragment) ?
             (GenresFragment) fragment : null;
         if (genresFragment == null) {
            return trackList;
         }
         // loadInBackground calls this only from API Q on, so the per-track genre lookup runs only
         // on API Q itself and outside playlist mode; elsewhere each track's existing genre field
         // is split as is.
         if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.R &&
             !genresFragment.getMainActivity().isPlaylistMode()) {

            final var unknown =
                genresFragment.getResources().getString(R.string.common_unknown);

            // Genre table projection
            final String[] genreProjection = {
                MediaStore.Audio.Genres.NAME
            };
            // Add genre to list for each member
            for (MusicTrack commonInfo : getTracks()) {
               // Cancelled?
               if (isCancelled()) {
                  GenresFragment.setDisplayCount(genresFragment, 0);
                  return new ArrayList<>();
               }
               // Each track costs one query on its genres sub-URI, built from its row id; only the
               // first row's name is used, so a track with several genre rows keeps one.
               final Uri uri = Uri.parse(
                   "content://media/external/audio/media/" +
                       commonInfo.getRowId() + "/genres");
               final Cursor cursor =
                   GenresFragment.contextOf(genresFragment)
                       .getContentResolver().query(
                           uri, genreProjection, null, null, null);
               if (cursor != null && cursor.moveToFirst()) {
                  String value = cursor.getString(0);
                  if (value == null) {
                     value = "";
                  }
                  commonInfo.setGenre(value);
                  // An empty name, or one made only of ASCII or full-width spaces, becomes the
                  // unknown label; 'Hip Hop' has a space but keeps its name.
                  if ((commonInfo.getGenre().length() == 0) ||
                      (commonInfo.getGenre().contains(" ")) ||
                      (commonInfo.getGenre().contains("\u3000")) // Full-width space
                  ) {
                     String tag = commonInfo.getGenre().replace(" ", "");
                     // Full-width space
                     tag = tag.replace("\u3000", "");
                     if (tag.isEmpty()) {
                        commonInfo.setGenre(unknown);
                     }
                  }
               } else {
                  // Unknown
                  commonInfo.setGenre(unknown);
               }
               // The cursor is closed whether or not it had a row; a null cursor has already led
               // to the unknown label above.
               if (cursor != null) {
                  cursor.close();
               }
            }
         }
         // If genre tags are separated by slash(/),
         // separate each of them
         for (MusicTrack musicTrack : getTracks()) {
            // Cancelled?
            if (isCancelled()) {
               GenresFragment.setDisplayCount(genresFragment, 0);
               return new ArrayList<>();
            }
            // The tag starts as the full genre and shrinks as names are split off; at the end it
            // holds the last name.
            musicTrack.setTag(musicTrack.getGenre());
            // The ASCII slash is handled first, then the full-width slash U+FF0F on whatever
            // remains in the tag. Copies split off by the first pass are not split again, so
            // 'Rock／Jazz/Pop' gives a copy tagged 'Rock／Jazz' and leaves 'Pop'.
            final String[] ssSeparates = {"/", "／"};
            for (String ss : ssSeparates) {
               while (true) {
                  int iPos = musicTrack.getTag().indexOf(ss);
                  if (iPos < 0) {
                     break;
                  }
                  // A separator at index 0 is just dropped and the search repeats, e.g. '/Rock'
                  // becomes 'Rock'.
                  if (iPos == 0) {
                     // Set trimmed genre
                     String tag = musicTrack.getTag().substring(1);
                     musicTrack.setTag(tag);
                     continue;
                  }
                  // Last character before the separator, skipping spaces
                  int iEnd = iPos - 1;
                  // iEnd moves back from just before the separator over spaces, stopping at a
                  // non-space or when it reaches 0, so it never goes below 0.
                  char c;
                  do {
                     c = musicTrack.getTag().charAt(iEnd);
                  } while (((c == ' ') || (c == '\u3000')) && --iEnd > 0);
                  // When the backward scan reaches 0, the text up to and including the separator
                  // is discarded, e.g. '  /Pop' becomes 'Pop'.
                  if (iEnd <= 0) {
                     // Set trimmed genre
                     String tag = musicTrack.getTag().substring(iPos + 1);
                     musicTrack.setTag(tag);
                     continue;
                  }
                  // First character after the separator, skipping spaces
                  int iNext = iPos + 1;
                  // iNext skips the spaces after the separator and lands on the next name's first
                  // character or on the tag's length.
                  while (iNext < musicTrack.getTag().length()) {
                     c = musicTrack.getTag().charAt(iNext);
                     if ((c != ' ') && (c != '\u3000')) {
                        break;
                     }
                     iNext++;
                  }
                  // No separated genre
                  if (iNext >= musicTrack.getTag().length()) {
                     // Nothing but spaces follows the separator, so the tag keeps only the name
                     // before it, e.g. 'Rock / ' becomes 'Rock', and this separator's loop ends.
                     String tag = musicTrack.getTag().substring(
                         0,
                         iEnd + 1);
                     musicTrack.setTag(tag);
                     // Go on with the next separator
                     break;
                  }
                  // There is separated genre. Register separated genre
                  final var newMusicTrack = new MusicTrack();
                  // A name before the separator becomes its own entry, a copy of the track whose
                  // tag is that name. For example, 'Rock / Pop' gives a copy tagged 'Rock': iEnd
                  // stops at 'k' and iNext skips to 'P'. The copy takes the track's time, so the
                  // track counts toward the total of each genre it is split into.
                  newMusicTrack.setRowId(musicTrack.getRowId());
                  newMusicTrack.setFile(musicTrack.getFile());
                  newMusicTrack.setTitle(musicTrack.getTitle());
                  newMusicTrack.setAlbum(musicTrack.getAlbum());
                  newMusicTrack.setArtist(musicTrack.getArtist());
                  newMusicTrack.setFolder(musicTrack.getFolder());
                  newMusicTrack.setGenre(musicTrack.getGenre());
                  newMusicTrack.setTime(musicTrack.getTime());
                  newMusicTrack.setTag(
                      musicTrack.getTag().substring(0, iEnd + 1));
                  // Add new genre
                  trackList.add(newMusicTrack);
                  // Set trimmed genre and loop again
                  {
                     // The track continues with the text after the skipped spaces, 'Pop' in the
                     // example, and the search repeats on it.
                     String tag = musicTrack.getTag().substring(iNext);
                     musicTrack.setTag(tag);
                  }
               }
            }

            // Each track is added once, after the copies split from it, tagged with the last
            // remaining name.
            trackList.add(musicTrack);
         }
         // Return result
         return trackList;
      }

      /**
       * Query genre info.
       */
      public final ArrayList<MusicTrack> queryMediaStore() {
         // Used below API Q, where the base task's tracks are not reused; each row costs one extra
         // genres query.
         final var trackList = new ArrayList<MusicTrack>();
         final var fragment = getFragmentRef().get();
         final var genresFragment = (fragment instanceof GenresFragment) ?
             (GenresFragment) fragment : null;
         if (genresFragment == null) {
            return trackList;
         }
         // Start cursor
         final var mainActivity = genresFragment.getMainActivity();
         final var context = GenresFragment.contextOf(genresFragment);
         final var resources = GenresFragment.resourcesOf(genresFragment);
         final var bPlaylist = mainActivity.isPlaylistMode();
         final var selectedPlaylist = mainActivity.getSelectedPlaylistId();
         final var unknown =
             resources.getString(R.string.common_unknown);
         // Genre table projection
         final String[] genreProjection = {
             MediaStore.Audio.Genres.NAME
         };
         final Uri audioContentUri;
         final String[] projection;
         // Playlist mode reads the selected playlist's members, with the audio id in column 0 and
         // the member row's own _ID fourth; otherwise all external audio is read with three
         // columns.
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
         // Every row is read in title order; loadInBackground re-sorts by genre afterwards.
         final Cursor cursor =
             context.getContentResolver().query(
                 audioContentUri, projection,
                 null, null, MediaStore.Audio.Media.TITLE + " asc");
         // A null cursor means the query failed; like an empty result, it gives an empty list with
         // the display count at 0.
         if (cursor == null) {
            // Query failed...
            GenresFragment.setDisplayCount(genresFragment, 0);
            return trackList;
         }

         if (!cursor.moveToFirst()) {
            // Nothing to query.
            cursor.close();
            GenresFragment.setDisplayCount(genresFragment, 0);
            return trackList;
         }

         // Add info to list for each rowid
         do {
            // Cancelling mid-read closes the cursor and drops everything read so far.
            if (isCancelled()) {
               cursor.close();
               GenresFragment.setDisplayCount(genresFragment, 0);
               return new ArrayList<>();
            }
            final var info = new MusicTrack();
            // Rowid
            info.setRowId(cursor.getLong(0));
            // Path
            String value = cursor.getString(1);
            if (value == null) {
               value = unknown;
            }
            info.setFile(value);
            // Title
            value = cursor.getString(2);
            if (value == null) {
               value = unknown;
            }
            info.setTitle(value);
            // Space title
            if ((info.getTitle().contains(" ")) ||
                (info.getTitle().contains("\u3000")) // Full-width space
            ) {
               // Only a title made entirely of ASCII or full-width spaces becomes the unknown
               // label.
               String tag = info.getTitle().replace(" ", "");
               // Full-width space
               tag = tag.replace("\u3000", "");
               if (tag.isEmpty()) {
                  info.setTitle(unknown);
               }
            }
            // Playlist member row id
            if (projection.length >= 4) {
               // Only the playlist projection has a fourth column, so the member _ID goes into
               // dateAdded in that mode alone; no duration is read, so this query sets no track
               // times.
               info.setDateAdded(cursor.getLong(3));
            }
            // Get genre
            final Uri genreContentUri = Uri.parse(
                "content://media/external/audio/media/" +
                    info.getRowId() + "/genres");
            // The genres sub-URI is keyed by column 0, which in playlist mode is the member's
            // audio id rather than the member row id; only the first genre row is read.
            final Cursor genreCursor =
                context.getContentResolver().query(
                    genreContentUri,
                    genreProjection,
                    null,
                    null,
                    null
                );
            if (genreCursor != null && genreCursor.moveToFirst()) {
               String genreValue = genreCursor.getString(0);
               if (genreValue == null) {
                  genreValue = "";
               }
               info.setTag(genreValue);
               // The name goes straight into the tag, and the genre field is never set on this
               // path; an empty or whitespace-only name, or no genre row, becomes the unknown
               // label.
               if ((info.getTag().length() == 0)) {
                  info.setTag(unknown);
               } else if ((info.getTag().contains(" ")) ||
                          (info.getTag().contains("\u3000")) // Full-width space
               ) {
                  String tag = info.getTag().replace(" ", "");
                  // Full-width space
                  tag = tag.replace("\u3000", "");
                  if (tag.isEmpty()) {
                     info.setTag(unknown);
                  }
               }
            } else {
               info.setTag(unknown);
            }
            if (genreCursor != null) {
               genreCursor.close();
            }
            // If genre tag is separated by slash(/), separate each of them
            final String[] ssSeparates = {"/", "／"};
            // This is the same splitting as in collectGenres. The copies here carry only row
            // id, file, title, tag and position.
            for (String ss : ssSeparates) {
               while (true) {
                  int iPos = info.getTag().indexOf(ss);
                  if (iPos < 0) {
                     break;
                  }
                  if (iPos == 0) {
                     // Set trimmed genre
                     String tag = info.getTag().substring(1);
                     info.setTag(tag);
                     continue;
                  }
                  // Last character before the separator, skipping spaces
                  int iEnd = iPos - 1;
                  char c;
                  do {
                     c = info.getTag().charAt(iEnd);
                  } while (((c == ' ') || (c == '\u3000')) && --iEnd > 0);
                  if (iEnd <= 0) {
                     // Set trimmed genre
                     String tag = info.getTag().substring(iPos + 1);
                     info.setTag(tag);
                     continue;
                  }
                  // First character after the separator, skipping spaces
                  int iNext = iPos + 1;
                  while (iNext < info.getTag().length()) {
                     c = info.getTag().charAt(iNext);
                     if ((c != ' ') && (c != '\u3000')) {
                        break;
                     }
                     iNext++;
                  }
                  // No separated genre
                  if (iNext >= info.getTag().length()) {
                     String tag = info.getTag().substring(
                         0,
                         iEnd + 1);
                     info.setTag(tag);
                     // Go on with the next separator
                     break;
                  }
                  // There is separated genre. Register separated genre
                  final var newInfo = new MusicTrack();
                  // Each copy is an entry of its own in the result, added before the track it was
                  // split from.
                  newInfo.setRowId(info.getRowId());
                  newInfo.setFile(info.getFile());
                  newInfo.setTitle(info.getTitle());
                  newInfo.setTag(
                      info.getTag().substring(0, iEnd + 1));
                  newInfo.setPosition(1);
                  // Add new genre
                  trackList.add(newInfo);
                  // Set trimmed genre and loop again
                  {
                     String tag = info.getTag().substring(iNext);
                     info.setTag(tag);
                  }
               }
            }

            // Position
            info.setPosition(1);
            // Add commonInfo to commonInfoList
            trackList.add(info);

         } while (cursor.moveToNext());

         // Close cursor
         cursor.close();

         return trackList;
      }

      /**
       * Load genre list.
       */
      @Override
      public ArrayList<MusicTrack> loadInBackground() {
         // Parent fragment
         final var fragment = getFragmentRef().get();
         final var genresFragment = (fragment instanceof GenresFragment) ?
             (GenresFragment) fragment : null;
         if (genresFragment == null) {
            return new ArrayList<>();
         }
         // Initialize progress
         GenresFragment.setDisplayCount(genresFragment, 0);
         GenresFragment.setProgressMax(genresFragment, 0);
         GenresFragment.setProgress(genresFragment, 0);
         // Collect tracks
         final ArrayList<MusicTrack> commonInfoList;
         // API Q and later start from the base task's tracks; earlier levels read MediaStore in
         // full.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            commonInfoList = collectGenres();
         } else {
            commonInfoList = queryMediaStore();
         }
         // Sort
         Collections.sort(
             commonInfoList,
             new SortComparator(ListType.GENRE));
         // Separate genres and count count/time
         String preTag = null;
         // preTag starts as null, which String.equals never matches, so the first entry always
         // gets a header, even when its tag is empty.
         int iPreTagPos = 0;
         long time = 0;
         for (int cnt = 0; cnt < commonInfoList.size(); cnt++) {
            // Cancelled?
            if (isCancelled()) {
               GenresFragment.setDisplayCount(genresFragment, 0);
               return new ArrayList<>();
            }
            // New genre or ...
            final var commonInfo = commonInfoList.get(cnt);
            // The header goes in at cnt and pushes the current entry to cnt+1, where the next
            // iteration adds its time. Example: sorted Pop(3), Pop(4), Rock(5) becomes H_Pop, Pop,
            // Pop, H_Rock, Rock. Inserting H_Rock writes 7 to H_Pop, and the display count ends at
            // 2.
            if (!commonInfo.getTag().equals(preTag)) {
               final var musicTrack = new MusicTrack();
               // Genre
               musicTrack.setTag(commonInfo.getTag());
               // Checked & Hidden flag = true
               musicTrack.setChecked(true);
               musicTrack.setHidden(true);
               // Insert group header
               commonInfoList.add(cnt, musicTrack);
               // Set pre tag to new values
               preTag = commonInfo.getTag();
               // Increment progress value
               GenresFragment.setDisplayCount(genresFragment,
                   GenresFragment.getGroupCount(genresFragment) + 1);
               // Set time
               commonInfoList.get(iPreTagPos).setTime(time);
               time = 0;
               iPreTagPos = cnt;
            } else {
               // Total time in genre
               time = time + commonInfo.getTime();
            }
         }
         // Set time
         if (commonInfoList.size() > 0) {
            // The last genre's total has no later header to write it, so it is set here, 5 for
            // H_Rock in the example.
            commonInfoList.get(iPreTagPos).setTime(time);
         }
         // Number the entries
         var index = 0;
         // Headers and entries are numbered together, so each index equals its list position.
         for (final MusicTrack commonInfo : commonInfoList) {
            // Cancelled?
            if (isCancelled()) {
               GenresFragment.setDisplayCount(genresFragment, 0);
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
