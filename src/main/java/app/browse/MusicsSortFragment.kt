/*
 * Shows the tracks of the selected playlist as a drag-sortable list and writes the chosen order
 * back to storage. When no playlist is selected, the list instead holds hidden instruction rows
 * built from string resources; otherwise a progress view stays up until showMusicList receives the
 * loaded tracks. The reflect menu item opens an InputDialogFragment confirmation, and its positive
 * button runs AddMusicsNonSortAsyncTask, which saves through PlaylistDatabase on Android Q and
 * later, or rewrites the MediaStore playlist members on older versions, then reports a numeric
 * result as a toast. The nested adapter, task and loader reach the fragment through fragmentRef
 * and return early when it yields null.
 */
package app.browse

import android.content.ContentResolver
import android.content.ContentValues
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.ItemTouchHelper
import app.common.AppSettings
import app.common.BaseListFragment
import app.common.MusicLists
import app.common.MusicTrack
import app.common.PlaylistDatabase
import app.common.SortListView
import app.dialog.InputDialogFragment
import com.markn.PlaylistMng.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class MusicsSortFragment : BaseListFragment<MusicLists>() {

    private val sortKind = BaseListFragment.ListType.MUSIC
    /**
     * Its load returns an empty list and its pre and post hooks do nothing; getLoader hands out
     * this one instance.
     */
    private val emptyLoader = EmptyListLoader(this)
    /**
     * getItemAdapter returns this single instance, so the binding, menu and save code all read the
     * same item list and its current dragged order.
     */
    private val sortAdapter = SortItemAdapter(this)
    /**
     * Created once with the fragment; each confirmed reflect calls execute on this same instance.
     */
    private val asyncTask = AddMusicsNonSortAsyncTask(this)

    override fun getListType(): BaseListFragment.ListType = sortKind

    /**
     * Any data change clears the list and count, then updateProgressState decides between the
     * instruction rows and the progress view.
     */
    override fun onDataChanged() {
        resetList()
    }

    override fun onDeselected() {
        // Nothing to do
    }

    override fun getLoader(): EmptyListLoader = emptyLoader

    override fun getItemAdapter(): SortItemAdapter = sortAdapter

    override fun getAddMusicsTask(): AddMusicsNonSortAsyncTask = asyncTask
    override fun onListLoaded(list: ArrayList<MusicTrack>) {
        showMusicList(list)
    }

    /**
     * Returns true for the reflect item, delegates the overlap item to the base class, and returns
     * false for anything else so the caller can keep looking.
     */
    override fun handleMenuItem(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_musics_sort_reflect -> {
                showReflectConfirm()
                true
            }
            R.id.menu_musics_overlap -> {
                super.handleMenuItem(item)
            }
            else -> false
        }
    }

    /**
     * Only the reflect-sort confirmation is handled here; every other dialog kind goes to the base
     * class.
     */
    override fun onDialogClick(kind: InputDialogFragment.DialogKind, dialog: DialogInterface?, which: Int) {
        when (kind) {
            InputDialogFragment.DialogKind.REFLECT_MUSICS_SORT_MESSAGE -> onReflectConfirmed(dialog, which)
            else -> super.onDialogClick(kind, dialog, which)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {

        // setupView runs before mainActivity, mContext and scrollView are read below.
        setupView(inflater, parent)
        val activity = mainActivity
        val context = mContext
        val rootView = scrollView
        val backgroundColor = AppSettings.accessor.getBackgroundColor(context)

        applyBackgroundColor(backgroundColor)

        // Populate the list.
        val listView: SortListView<MusicTrack> = rootView.findViewById(R.id.listview)
        // Stored in sortListView before setup so the fragment keeps a handle on the list it
        // configures.
        sortListView = listView
        val adapter = getItemAdapter()
        listView.setup(R.layout.list_check_text, adapter)
        listView.setDivider(listView.dividerDrawable)
        // Only vertical drags are allowed, so rows can be reordered but not swiped sideways.
        listView.setDragDirs(ItemTouchHelper.UP or ItemTouchHelper.DOWN)

        // Show either the sort instructions or the progress view.
        updateProgressState()

        // Called last, after the list, adapter and progress state are in place.
        activity.onListFragmentCreated()

        return rootView
    }

    /**
     * Builds one MusicTrack per instruction string, eight in all, setting only title and hidden =
     * true, and replaces the adapter contents with them.
     */
    fun loadSortOptions() {
        val titleIds = intArrayOf(
            R.string.view_how_to_sort_musics0,
            R.string.view_how_to_sort_musics1,
            R.string.view_how_to_sort_musics2,
            R.string.view_how_to_sort_musics3,
            R.string.view_how_to_sort_musics4,
            R.string.view_how_to_sort_musics5,
            R.string.view_how_to_sort_musics6,
            R.string.view_how_to_sort_musics7
        )
        val optionsList = ArrayList<MusicTrack>()
        for (i in titleIds.indices) {
            val titleId = titleIds[i]
            val optionInfo = MusicTrack()
            optionInfo.title = mResources.getString(titleId)
            optionInfo.hidden = true
            optionsList.add(optionInfo)
        }

        getItemAdapter().setItems(optionsList)
    }

    /**
     * With no playlist selected, it shows the instruction rows and hides the progress view; with
     * one selected, it sets the progress texts and shows the progress view until showMusicList
     * runs.
     */
    fun updateProgressState() {
        val activity = mainActivity
        val loading = activity.isPlaylistSelected()

        // Cleared on both paths; only showMusicList sets it back to true.
        dialogVisible = false

        if (!loading) {
            // Show the sort instructions, with any progress view of an earlier load hidden.
            loadSortOptions()
            dialogLayout.visibility = View.INVISIBLE
            return
        }

        // Set the title and message.
        val titleTextView: TextView? =  scrollView.findViewById<TextView?>(R.id.dialog_progress_title)
        // findViewById may return null, so the texts are set through safe calls.
        titleTextView?.setText(R.string.progress_musics_title)
        val messageTextView: TextView? =  scrollView.findViewById<TextView?>(R.id.dialog_progress_message)
        messageTextView?.setText(R.string.progress_musics_message)

        // Show the progress view.
        dialogLayout.visibility = View.VISIBLE
    }

    override fun reloadList() {
        resetList()
    }

    /**
     * Ignores the loaded list if the playlist was deselected in the meantime, so stale results
     * never replace the instruction rows.
     */
    fun showMusicList(commonInfoList: ArrayList<MusicTrack>) {
        val activity = mainActivity
        if (!activity.isPlaylistSelected()) {
            return
        }
        getItemAdapter().setItems(commonInfoList)
        // displayCount drives the tab text count and whether the menu items are enabled.
        displayCount = commonInfoList.size

        // Hide the progress view.
        dialogVisible = true
        dialogLayout.visibility = View.INVISIBLE
        // The activity is told only after the items, count and progress view are updated.
        activity.onMusicsShown()
    }

    override fun createOptionsMenu(menu: Menu, inflater: MenuInflater): Boolean {
        inflater.inflate(R.menu.music_non_sort, menu)
        return true
    }

    override fun prepareOptionsMenu(menu: Menu): Boolean {
        // Both items are enabled together only when a playlist is selected, hasDialog() is true
        // and at least one track is shown; an empty playlist leaves both disabled.
        if (mainActivity.isPlaylistSelected() && hasDialog() && displayCount > 0) {
            menu.findItem(R.id.menu_musics_sort_reflect).isEnabled = true
            menu.findItem(R.id.menu_musics_overlap).isEnabled = true
        }
        else {
            menu.findItem(R.id.menu_musics_sort_reflect).isEnabled = false
            menu.findItem(R.id.menu_musics_overlap).isEnabled = false
        }
        return true
    }

    override fun formatTabText(tabText: String): String {
        // For example, a tab text "Songs" with 12 tracks shown becomes "Songs" and "(12)" on a
        // second line.
        return if (mainActivity.isPlaylistSelected() && hasDialog()) {
            "${tabText}\n(${displayCount})"
        } else {
            tabText
        }
    }

    fun showReflectConfirm() {
        val confirmMessageId = R.string.dialog_reflect_musics_sort_message
        // The current playlist name is passed as the message argument of the confirmation text.
        val playlistName = mainActivity.getCurrentPlaylistName()
        val fragment = InputDialogFragment()
        fragment.showDialog(
            parentFragmentManager,
            this@MusicsSortFragment,
            InputDialogFragment.DialogKind.REFLECT_MUSICS_SORT_MESSAGE,
            R.string.dialog_reflect_musics_sort_title,
            R.string.common_reflect,
            confirmMessageId,
            playlistName
        )
    }

    /**
     * Only the positive button starts the save task and then dismisses the dialog; any other
     * button leaves it as it is.
     */
    fun onReflectConfirmed(dialog: DialogInterface?, which: Int) {
        when (which) {
            DialogInterface.BUTTON_POSITIVE -> {
                getAddMusicsTask().execute()
                dialog?.dismiss()
            }
            else ->{
                // Do nothing
            }
        }
    }

    /**
     * Clears the items and count before updateProgressState, which refills the instruction rows
     * when no playlist is selected.
     */
    override fun resetList() {
        val list = getItemAdapter()
        list.setItems(ArrayList())
        displayCount = 0

        updateProgressState()
    }

    class AddMusicsNonSortAsyncTask(musicsSortFragment: MusicsSortFragment): BaseListFragment.AddMusicsAsyncTask(musicsSortFragment) {

        /**
         * Reuses the fragment's progress view with the reflect texts and shows it until
         * onPostExecute hides it; nothing happens if the fragment is gone.
         */
        override fun onPreExecute() {
            val musicsSortFragment = fragmentRef.get() as? MusicsSortFragment
            if (musicsSortFragment == null) {
                return
            }
            musicsSortFragment.let {
                // Set the title and message.
                val titleTextView: TextView? =  musicsSortFragment.scrollView.findViewById<TextView?>(R.id.dialog_progress_title)
                titleTextView?.setText(R.string.progress_reflect_musics_sort_title)
                val messageTextView: TextView? =  musicsSortFragment.scrollView.findViewById<TextView?>(R.id.dialog_progress_message)
                messageTextView?.setText(R.string.progress_reflect_musics_sort_message)

                // Show the progress view.
                musicsSortFragment.dialogLayout.visibility = View.VISIBLE
            }
        }

        /**
         * Android Q and later save through the app database; older versions write the MediaStore
         * playlist members.
         */
        override fun doInBackground(): Int? {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                reflectSortToDatabase()
            }
            else {
                reflectSortToMediaStore()
            }
        }

        /**
         * Result codes: 0 all saved, 1 fragment gone or nothing deleted, 2 nothing inserted, 3
         * only some inserted.
         */
        fun reflectSortToMediaStore(): Int {
            val musicsSortFragment = fragmentRef.get() as? MusicsSortFragment
            if (musicsSortFragment == null) {
                return 1
            }
            musicsSortFragment.let {
                val musicList = musicsSortFragment.getItemAdapter()

                val playlistId = musicsSortFragment.mainActivity.getSelectedPlaylistId()
                // The playlist id is kept in task state so the members URI and the delete
                // selection use the same id.
                setPlaylistId(playlistId)

                val uri = MediaStore.Audio.Playlists.Members.getContentUri(
                    "external",
                    getPlaylistId()
                )
                this.setPlaylistUri(uri)
                // The count is reset to 0 and set again only when an insert is partial, so the
                // toast for code 3 never shows a value from an earlier run.
                this.setMusicCount(0)

                // Create and insert the play list.
                val members = musicList.getItems()
                val contentValues = ArrayList<ContentValues>()
                val files = ArrayList<String>()
                for (info in members) {
                    val contentValue = ContentValues()
                    contentValue.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, info.rowId)
                    // PLAY_ORDER is the row's index in the adapter: the first track gets 0, the
                    // second 1, and so on, because size is read before each add.
                    contentValue.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, contentValues.size)
                    contentValues.add(contentValue)
                    files.add(info.file)
                }

                val resolver: ContentResolver = musicsSortFragment.mContext.contentResolver
                // Matches every existing member row of this playlist, so the delete removes all of
                // them before the new order is inserted.
                val selection = MediaStore.Audio.Playlists.Members.PLAYLIST_ID + "=\"" + getPlaylistId() + "\""
                val deleted = resolver.delete(getPlaylistUri(), selection, null)
                // A delete that removes no rows, including one on a playlist with no members,
                // returns code 1 before anything is inserted.
                if (deleted <= 0 ) {
                    return 1 // play list delete error.
                }
                // bulkInsert returns how many rows it inserted, which is compared with the number
                // of values built.
                val inserted = resolver.bulkInsert(getPlaylistUri(), contentValues.toTypedArray())
                if (inserted <= 0 ) {
                    return 2 // play list add error.
                }
                else if (inserted != contentValues.size) {
                    // For example, 10 values with 7 inserted stores 3 as the count of missing
                    // tracks and returns code 3.
                    this.setMusicCount(contentValues.size - inserted)
                    return 3 // some title not added.
                }

                return 0 // all completed.
            }
        }

        /**
         * Passes the adapter's items in their current dragged order to updateSongOrder; it returns
         * 1 only when the fragment is gone and 0 otherwise.
         */
        fun reflectSortToDatabase(): Int {
            val musicsSortFragment = fragmentRef.get() as? MusicsSortFragment
            if (musicsSortFragment == null) {
                return 1
            }
            musicsSortFragment.let {
                val musicList = musicsSortFragment.getItemAdapter()

                val musics = musicList.getItems()
                // Save the playlist content.
                PlaylistDatabase.dao.updateSongOrder(musics)
            }
            return 0 // all completed.
        }

        /**
         * Hides the progress view, then shows a toast chosen by the result code; codes other than
         * 0 to 3 show nothing.
         */
        override fun onPostExecute(result: Int?) {
            val musicsSortFragment = fragmentRef.get() as? MusicsSortFragment
            if (musicsSortFragment == null) {
                return
            }
            val context = musicsSortFragment.mContext
            val resources = musicsSortFragment.mResources
            musicsSortFragment.dialogLayout.visibility = View.INVISIBLE

            // Execute on the UI thread.
            CoroutineScope(Dispatchers.Main).launch {
                // A null result is treated as code 1.
                val errorNo = result ?: 1
                when (errorNo) {
                    0 -> { // all completed.
                        Toast.makeText(context,
                            resources.getString(R.string.toast_complete_reflect_musics_sort),
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                    1 -> { // play list delete error.
                        Toast.makeText(context,
                            resources.getString(R.string.toast_error_delete_playlist_android),
                            Toast.LENGTH_LONG
                        ).show()
                    }

                    2 -> { // play list add error.
                        Toast.makeText(context,
                            resources.getString(R.string.toast_error_add_musics_android_all),
                            Toast.LENGTH_LONG
                        ).show()
                    }

                    3 -> { // some title not added.
                        Toast.makeText(context,
                            resources.getString(R.string.toast_error_add_musics_android, getMusicCount()),
                            Toast.LENGTH_LONG
                        ).show()
                    }

                    else -> {
                        // Do nothing.
                    }
                }
            }
        }
    }

    /**
     * Clicks do nothing and canSort returns true, so rows respond only to dragging.
     */
    class SortItemAdapter (musicsSortFragment: MusicsSortFragment): BaseListFragment.ListAdapter(musicsSortFragment) {

        override fun onItemClick(view: View) {
            // Do nothing.
        }

        override fun canSort(): Boolean {
            return true
        }

        override fun onBindViewHolder(holder: SortListView.ItemViewHolder, position: Int) {
            val musicsSortFragment = fragmentRef.get() as? MusicsSortFragment
            if (musicsSortFragment == null) {
                return
            }
            musicsSortFragment.let {
                val musicList = musicsSortFragment.getItemAdapter()
                // Reads the track through the fragment's adapter at this position; a null item
                // leaves the row unbound.
                val info: MusicTrack? = musicList.getItem(position)
                if (info == null) {
                    return
                }

                val view = holder.itemView
                val leadingSpace = view.findViewById<android.widget.Space>(R.id.list_check_space)
                val sortTimeView = view.findViewById<TextView>(R.id.list_check_time)
                val titleView = view.findViewById<TextView>(R.id.list_check_text)
                val itemHeight = musicsSortFragment.textHeight
                // The leading space is as tall as a text line and 35% of that as wide, so a height
                // of 40 gives a width of 14.
                val itemSpace = (itemHeight.toFloat() * 0.35f).toInt()
                val leadingSpaceLayoutParams = leadingSpace.layoutParams
                leadingSpaceLayoutParams.height = itemHeight
                leadingSpaceLayoutParams.width = itemSpace
                leadingSpace.layoutParams = leadingSpaceLayoutParams
                // The duration column is handled only on Android Q and later; below Q its
                // visibility is left as the layout sets it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if(musicsSortFragment.wideLayout && musicsSortFragment.mainActivity.isPlaylistSelected()) {
                        // The duration column is one and a half line heights wide, so a height of
                        // 40 gives 60.
                        val itemWidth = (itemHeight.toFloat() * 1.5f).toInt()
                        val layoutParams = sortTimeView.layoutParams
                        layoutParams.height = itemHeight
                        layoutParams.width = itemWidth
                        sortTimeView.layoutParams = layoutParams
                        sortTimeView.visibility = View.VISIBLE
                        // Treating time as milliseconds, 3,725,000 gives " 1:02:05"; 245,000 gives
                        // "  4:05", padded so short durations line up with " 12:34".
                        val secs = info.time / 1000
                        val mins = secs / 60
                        val hours = mins / 60
                        val hh = if (hours > 0) String.format(" %d:", hours) else ""
                        val tmm = mins % 60
                        val mm = if (hours > 0) String.format("%02d:", tmm) else
                            if (tmm / 10 > 0) String.format(" %02d:", tmm) else String.format("  %d:", tmm)
                        val ss = String.format("%02d", secs % 60)
                        val sortTimeSampleText = "$hh$mm$ss   "
                        sortTimeView.text = sortTimeSampleText
                        // The text size is fitted to the sample text, including its trailing
                        // spaces, within the column's height and width.
                        val textSize =
                            musicsSortFragment.fitTextSize(sortTimeSampleText, layoutParams.height, layoutParams.width)
                        sortTimeView.textSize = textSize.toFloat()
                    }
                    else {
                        sortTimeView.visibility = View.GONE
                    }
                }

                titleView.text = info.title
                titleView.textSize = musicsSortFragment.textSize.toFloat()
            }
        }
    }

    /**
     * Passes the progress title and message ids to the base task; loading returns an empty list
     * and both hooks do nothing.
     */
    class EmptyListLoader(musicsSortFragment: MusicsSortFragment): BaseListFragment.BaseLoadTask(
        musicsSortFragment,
        R.string.progress_musics_title,
        R.string.progress_musics_message) {

        override fun loadInBackground(): ArrayList<MusicTrack> {
            // There is nothing to do.
            return ArrayList()
        }

        override fun onPostExecute(result: ArrayList<MusicTrack>?) {
            // There is nothing to do.
        }

        override fun onPreExecute() {
            // There is nothing to do.
        }
    }
}
