package app.browse

import android.database.Cursor
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.common.BaseListFragment
import app.common.BaseListFragment.BaseLoadTask
import app.common.BaseListFragment.ListType
import app.common.BaseListFragment.SortComparator
import app.common.MusicTrack
import com.markn.PlaylistMng.R
import java.util.Locale

/**
 * Fragment class for the folder tree browser
 */
class FolderTreeFragment : BaseListFragment<MusicTrack>() {
    /**
     * Implements the abstract getListType method
     */
    override fun getListType(): ListType = ListType.TREE

    /**
     * The loader used to populate the list view
     */
    private val folderTreeLoader = FolderTreeLoader(this)

    /**
     * Set the root view layout id
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return createListView(R.layout.list_check_text, inflater, container)
    }

    /**
     * Override the getTaskLoader method
     */
    override fun getLoader(): FolderTreeLoader {
        return folderTreeLoader
    }

    /**
     * Nested class for the loader responsible for populating the list view in
     * the background
     */
    class FolderTreeLoader : BaseLoadTask {
        /**
         * The class constructor
         * @param folderTreeFragment the list fragment
         */
        constructor(folderTreeFragment: FolderTreeFragment) : super(folderTreeFragment,
                R.string.progress_folder_tree_title, R.string.progress_folder_tree_message)

        /**
         * Copy the current items into a new list
         */
        private fun collectItems(): ArrayList<MusicTrack> {
            // Sorting and folder insertion change this new list, not the one getTracks() returns. The
            // MusicTrack objects are shared, so position and index still change on them.
            val items = getTracks()
            val dirs = ArrayList<MusicTrack>()
            for (data in items) {
                dirs.add(data)
            }
            return dirs
        }

        /**
         * Get tracks by querying the MediaStore api
         *
         * @return a list of tracks
         */
        private fun queryAudioFolders(): ArrayList<MusicTrack> {
            val dirs = ArrayList<MusicTrack>()
            val fragment = this.fragmentRef.get() as? FolderTreeFragment
                    ?: return ArrayList()
            val activity = fragment.mainActivity
            val context = fragment.mContext
            val resources = fragment.mResources
            val plMode = activity.isPlaylistMode()
            val plId = activity.getSelectedPlaylistId()
            val unknown = resources.getString(R.string.common_unknown)
            val musicCursor: Cursor?
            val projection: Array<String>
            val contentResolver = context.contentResolver
            val musicUri = when {
                plMode -> {
                    projection = arrayOf(
                            MediaStore.Audio.Playlists.Members.AUDIO_ID,
                            MediaStore.Audio.Playlists.Members.DATA,
                            MediaStore.Audio.Playlists.Members.TITLE,
                            MediaStore.Audio.Media._ID)
                    MediaStore.Audio.Playlists.Members.getContentUri("external", plId)
                }
                else -> {
                    projection = arrayOf(
                            MediaStore.Audio.Media._ID,
                            MediaStore.Audio.Media.DATA,
                            MediaStore.Audio.Media.TITLE)
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                }
            }
            val query = "${MediaStore.Audio.Media.TITLE} asc"
            musicCursor = contentResolver.query(musicUri, projection, null, null, query)
            if (musicCursor == null) {
                /*
             * Query failed, return an empty list
             */
                fragment.displayCount = 0
                return dirs
            }
            if (!musicCursor.moveToFirst()) {
                /*
                 * Empty cursor, return an empty list
                 */
                musicCursor.close()
                fragment.displayCount = 0
                return dirs
            }
            do {
                if (isCancelled) {
                    /*
                     * Task was cancelled, return an empty list
                     */
                    musicCursor.close()
                    fragment.displayCount = 0
                    return ArrayList()
                }
                val data = MusicTrack()
                // In playlist mode column 0 is AUDIO_ID, not the member row id.
                data.rowId = musicCursor.getLong(0)
                // A null DATA or TITLE becomes the unknown string, so later splitting never sees
                // null.
                data.file = musicCursor.getString(1) ?: unknown
                data.title = musicCursor.getString(2) ?: unknown
                /*
                 * Handle titles that consist only of spaces
                 */
                if (data.title.contains(" ") || data.title.contains("\u3000")) {
                    val trimmed = data.title.replace(" ", "")
                            .replace("\u3000", "")
                    if (trimmed.isEmpty()) {
                        data.title = unknown
                    }
                }
                // Only the playlist projection has a fourth column, Media._ID. Its value is what
                // gets stored in dateAdded.
                if (projection.size >= 4) {
                    data.dateAdded = musicCursor.getLong(3)
                }
                dirs.add(data)
            } while (musicCursor.moveToNext())
            musicCursor.close()
            return dirs
        }

        /**
         * Load the list view in the background
         */
        override fun loadInBackground(): ArrayList<MusicTrack> {
            val fragment = this.fragmentRef.get() as? FolderTreeFragment
                    ?: return ArrayList()

            // Counters are reset first, so a cancelled or empty load leaves them at zero.
            fragment.displayCount = 0
            fragment.progress = 0
            fragment.maxProgress = 0

            // From Q onward the list is built from getTracks() instead of a MediaStore query.
            val items = when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> collectItems()
                else -> queryAudioFolders()
            }

            /*
             * Sort the list
             */
            items.sortWith(FolderPathComparator())
            // Two empty segments make segment 1 of the first track differ, so the first track
            // always gets its folder chain inserted.
            var lastDirs = arrayOf("", "")
            /*
             * Go thru the sorted path segments, and test each one for
             * inclusion
             */
            var itemIndex = 0
            while (itemIndex < items.size) {
                if (isCancelled) {
                    /*
                     * Task was cancelled, return an empty list
                     */
                    fragment.displayCount = 0
                    return ArrayList()
                }
                val item = items[itemIndex]
                val fullPath = item.file
                val newDirs = fullPath.split("/").toTypedArray()
                // Depth of the track is its folder count. "/storage/emulated/0/Music/a.mp3" splits
                // into 6 segments (the first is empty), giving position 4. A path with no "/",
                // such as the unknown string, gives -1 and no folders.
                item.position = newDirs.size - 2
                /*
                 * If the last folder list does not contain all the elements of
                 * the new list, add elements that are missing
                 */
                var addFolders = false
                var x = 1
                // Segment 0 is the empty text before the leading slash and the last segment is the
                // file name, so only the folder segments 1 to size-2 are compared.
                while (x < newDirs.size - 1 && !addFolders) {
                    if (isCancelled) {
                        /*
                         * Task was cancelled, return an empty list
                         */
                        fragment.displayCount = 0
                        return ArrayList()
                    }
                    /*
                     * Folders past the end of lastDirs are new
                     */
                    if (lastDirs.size <= x) {
                        addFolders = true
                        break
                    }
                    /*
                     * Test this segment
                     */
                    if (newDirs[x].compareTo(lastDirs[x]) != 0) {
                        // Segments before x are shared with the previous track. Folders from x
                        // downward are new and get entries.
                        addFolders = true
                        break
                    }
                    x++
                }
                if (addFolders) {
                    /*
                     * Add each folder which is missing from the last list
                     */
                    var y = x
                    while (y < newDirs.size - 1) {
                        if (isCancelled) {
                            /*
                             * Task was cancelled, return an empty list
                             */
                            fragment.displayCount = 0
                            return ArrayList()
                        }
                        val data = MusicTrack()
                        data.sortKey = newDirs[y]
                        data.setChecked(true)
                        // Folder depth is its segment index minus one, so the "Music" folder in
                        // the example above gets 3, one less than its tracks.
                        data.position = y - 1
                        if (data.position == 0) {
                            // Folders at depth 0 (the first path segment) are marked hidden.
                            data.setHidden(true)
                        }
                        // Inserts the folder before the current track and advances itemIndex, so
                        // it still points at that track when the loop ends.
                        items.add(itemIndex++, data)
                        y++
                    }
                    // Set once per track that starts new folders, not once per inserted folder.
                    fragment.displayCount++
                }
                itemIndex++
                lastDirs = newDirs
            }
            /*
             * Set the index field
             */
            var index = 0
            for (item in items) {
                if (this.isCancelled) {
                    /*
                     * Task was cancelled, return an empty list
                     */
                    fragment.displayCount = 0
                    return ArrayList()
                }
                // Index follows the final order, including the inserted folder entries.
                item.index = index++
            }

            return items
        }
    }

    /**
     * Nested class for comparator used to sort ArrayLists of MusicTrack
     * instances by file path
     */
    class FolderPathComparator : SortComparator {
        /**
         * The default class constructor
         */
        constructor() : super(ListType.FOLDER)

        /**
         * Sort the received instances of MusicTrack
         *
         * @param src a MusicTrack instance
         * @param target a MusicTrack instance
         */
        override fun compare(src: MusicTrack, target: MusicTrack): Int {
            val defaultLocale = Locale.getDefault()
            /*
             * Obtain the track file paths
             */
            val dirs_x = src.file.split("/")
            val dirs_y = target.file.split("/")
            val itemCount = dirs_x.size.coerceAtMost(dirs_y.size)
            /*
             * Compare the file paths
             */
            for (i in 1 until itemCount - 1) {
                val dir_x = dirs_x[i].lowercase(defaultLocale)
                val dir_y = dirs_y[i].lowercase(defaultLocale)
                val compare = dir_x.compareTo(dir_y)
                if (compare != 0) {
                    return compare
                }
            }
            if (dirs_x.size != dirs_y.size) {
                // When all shared folders match, the shorter path sorts first. "/a/x.mp3" (3
                // segments) sorts before "/a/b/y.mp3" (4), so a folder's own tracks come before
                // its subfolders' tracks.
                return dirs_x.size - dirs_y.size
            }
            /*
             * Both track titles are in the same folder
             */
            val title_x = src.title.lowercase(defaultLocale)
            val title_y = target.title.lowercase(defaultLocale)
            return title_x.compareTo(title_y)
        }
    }

}
