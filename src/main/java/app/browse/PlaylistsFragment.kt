/*
 * Shows the device's playlists as a radio-button list and lets the user pick one, create, rename
 * or delete playlists, and start import or export. The list always begins with a synthetic "All
 * songs" entry at index 0 and a hidden spacer at index 1, followed by the user playlists.
 * PlaylistLoader builds that list in compute, reading the app database from API 29 on and the
 * MediaStore before that. Its onPostExecute passes the list to PlaylistAdapter.updatePlaylists,
 * which stores it in sortListView and copies it to MainActivity. The dialog callbacks see the list
 * without its first two entries, so each dialog index is shifted by 2 before it is used.
 */
package app.browse

import android.content.ContentValues
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore.Audio.Media
import android.provider.MediaStore.Audio.Playlists
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import android.widget.ToggleButton
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.common.AsyncTask
import app.common.Playlist
import app.common.PlaylistDatabase
import app.common.PlaylistTransferFragment
import app.common.SortListView
import app.dialog.InputDialogFragment
import app.dialog.InputDialogFragment.DialogCallback
import app.dialog.InputDialogFragment.DialogKind
import app.dialog.InputDialogFragment.ListItemProvider
import com.markn.PlaylistMng.R
import com.markn.playlist.MainActivity
import com.markn.playlist.MainActivity.RequestCode
import java.lang.ref.WeakReference
import java.util.Comparator
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PlaylistsFragment : PlaylistTransferFragment<Playlist>(), ListItemProvider, DialogCallback {

    /**
     * The adapter keeps no list of its own; every read goes through this fragment's sortListView.
     */
    private val adapter = PlaylistAdapter(this)
    /**
     * One loader instance is shared: onCreateView and onReloaded start it, and onDialogDismissed
     * cancels it.
     */
    private val loader = PlaylistLoader(this)
    /**
     * Set by onRenameSelected in the first rename step and read by onRenameConfirmed in the
     * second, so it holds the playlist being renamed between the two dialogs.
     */
    private var selectedPlaylist: Playlist? = null

    //options menu
    override fun prepareOptionsMenu(menu: Menu): Boolean {
        // The count includes All songs and the spacer, so a size below 3 means there is no user
        // playlist. For example, a list of [All songs, spacer] disables both items. Both items are
        // also disabled while hasDialog() is false.
        if (!hasDialog() || adapter.playlistCount() < 3) {
            menu.findItem(R.id.menu_playlist_rename).isEnabled = false
            menu.findItem(R.id.menu_playlist_delete).isEnabled = false
        } else {
            menu.findItem(R.id.menu_playlist_rename).isEnabled = true
            menu.findItem(R.id.menu_playlist_delete).isEnabled = true
        }
        return true
    }

    override fun createOptionsMenu(menu: Menu, inflater: MenuInflater): Boolean {
        inflater.inflate(R.menu.playlists, menu)
        return true
    }

    override fun handleMenuItem(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_playlist_create -> {
                checkPermissionThenCreate()
                true
            }
            R.id.menu_playlist_rename -> {
                showRenameDialog()
                true
            }
            R.id.menu_playlist_delete -> {
                showDeleteDialog()
                true
            }
            R.id.menu_playlist_import -> {
                // The array is a MIME filter that matches every file type.
                mainActivity.importLauncher.launch(arrayOf("*/*"))
                true
            }
            R.id.menu_playlist_export -> {
                // Passes a new list built from the file of each entry in the activity's music
                // list.
                startExport(ArrayList(mainActivity.musicList.map { it.file }), null)
                true
            }
            else -> false
        }
    }

    override fun formatTabText(tabText: String): String {
        return if (hasDialog()) {
            // Leaves out the two fixed entries: 5 list items give a label such as
            // "Playlists\n(3)".
            val count = adapter.playlistCount() - 2
            "$tabText\n($count)"
        } else tabText
    }

    //scroll back to the left edge
    override fun onDataChanged() {
        scrollView.scrollBy(Int.MIN_VALUE, 0)
    }

    //fragment override
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Called before scrollView is read below.
        setupView(inflater, container)
        //prepare view
        val mainActivity = this@PlaylistsFragment.mainActivity
        val view = scrollView
        val sortListView = view.findViewById<SortListView<Playlist>>(R.id.listview)
        // Stored on the fragment so the adapter, the loader and DividerDecoration-free code paths
        // can reach the view through fragmentRef.
        this.sortListView = sortListView

        sortListView.setup(R.layout.list_radio_text, adapter)
        // The decoration draws no divider under All songs or the spacer.
        sortListView.setItemDecoration(DividerDecoration(sortListView.dividerDrawable))

        view.findViewById<TextView>(R.id.dialog_progress_title)
            .setText(R.string.progress_playlists_title)
        view.findViewById<TextView>(R.id.dialog_progress_message)
            .setText(R.string.progress_playlists_message)

        // Without permission the list stays empty until onReloaded runs after a grant.
        if (mainActivity.permissionStatus == PackageManager.PERMISSION_GRANTED)
            loader.execute()

        mainActivity.updatePlaylistTab()
        return scrollView
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rebinding applies the current textHeight, textSize and wideLayout to every row.
        sortListView.notifyDataSetChanged()
    }

    override fun onReloaded() {
        if (mainActivity.permissionStatus == PackageManager.PERMISSION_GRANTED) {
            // Clears the visible list and hides it before the reload, so old rows are not shown
            // while compute runs.
            dialogVisible = false
            adapter.updatePlaylists(ArrayList())
            loader.execute()
        }
    }

    override fun onDialogDismissed() {
        if (mainActivity.permissionStatus == PackageManager.PERMISSION_GRANTED)
            // compute checks isRequested() between steps and returns an empty list once it is
            // true.
            loader.cancel()
    }

    /**
     * Dialog callbacks
     */
    override fun listItemLabels(kind: DialogKind): ArrayList<String> {
        //for deleting or renaming selected playlist item
        val names = adapter.getPlaylistNames()
        // After both removals, label i matches getPlaylists()[i + 2]. The delete and rename
        // handlers rely on this offset.
        names.removeAt(0) //All songs
        names.removeAt(0) //spacer item
        return names
    }

    /**
     * Renaming takes two dialogs: the list pick (RENAME_PLAYLIST_ITEM_LIST), then the name edit
     * (RENAME_PLAYLIST_EDIT).
     */
    override fun onDialogClick(kind: DialogKind, dialog: DialogInterface?, which: Int) {
        when (kind) {
            DialogKind.CREATE_PLAYLIST_EDIT -> {
                onCreateConfirmed(dialog, which)
            }
            DialogKind.DELETE_PLAYLIST_ITEM_LIST -> {
                onDeleteConfirmed(dialog, which)
            }
            DialogKind.RENAME_PLAYLIST_ITEM_LIST -> {
                onRenameSelected(which)
            }
            DialogKind.RENAME_PLAYLIST_EDIT -> {
                onRenameConfirmed(dialog, which)
            }
            else -> {}
        }
    }

    //creating new playlist
    private fun showCreateDialog() {
        val dialog = InputDialogFragment()
        // A new playlist's name field starts empty.
        dialog.showEdit(parentFragmentManager, this, DialogKind.CREATE_PLAYLIST_EDIT,
            R.string.dialog_create_playlist_title,
            R.string.common_playlist_name_colon, "", R.string.common_create)
    }

    private fun onCreateConfirmed(dialog: DialogInterface?, which: Int) {
        val mainActivity = this@PlaylistsFragment.mainActivity
        val context = mContext

        // Only the positive button acts. Any other button leaves the dialog to close on its own.
        if (which == AlertDialog.BUTTON_POSITIVE) {
            val alertDialog = dialog as? AlertDialog
            val nameInput = alertDialog?.findViewById<EditText>(R.id.dialog_edit_name)
            var name = nameInput?.text.toString()
            if (name.isEmpty()) { //name input required
                Toast.makeText(context, R.string.toast_error_create_input_playlist, Toast.LENGTH_LONG).show()
            } else {
                val id = createPlaylistControl(context, name, null)

                // From API 29 on, the completion toast and reload always follow the call. Below 29
                // they happen only when the returned id is 0.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || id == 0L) {
                    Toast.makeText(context, R.string.toast_complete_create_playlist, Toast.LENGTH_SHORT).show()

                    //reload playlist list
                    reloadList()
                    mainActivity.notifyPlaylistsChanged()
                }
            }
        }
    }

    /**
     * Asks for the runtime permission that playlist creation needs: read access from API 29 on,
     * write access on API 23–28, and none below 23. The request code set before launching tells
     * onPermissionResult to reopen the create dialog once the permission is granted.
     */
    private fun checkPermissionThenCreate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val permission = android.Manifest.permission.READ_EXTERNAL_STORAGE
            mainActivity.permissionStatus = mainActivity.checkSelfPermission(permission)
            if (mainActivity.permissionStatus != PackageManager.PERMISSION_GRANTED) {
                mainActivity.requestCode = RequestCode.CREATE_PLAYLIST
                mainActivity.permissionLauncher.launch(permission)
                return
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val permission = android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            mainActivity.permissionStatus = mainActivity.checkSelfPermission(permission)
            if (mainActivity.permissionStatus != PackageManager.PERMISSION_GRANTED) {
                mainActivity.requestCode = RequestCode.CREATE_PLAYLIST
                mainActivity.permissionLauncher.launch(permission)
                return
            }
        }
        showCreateDialog()
    }

    //deleting playlist
    private fun showDeleteDialog() {
        InputDialogFragment().showList(parentFragmentManager, this,
            DialogKind.DELETE_PLAYLIST_ITEM_LIST, R.string.dialog_delete_playlist_title)
    }

    private fun onDeleteConfirmed(dialog: DialogInterface?, which: Int) {
        val mainActivity = this@PlaylistsFragment.mainActivity
        val context = mContext

        val infoList = adapter.getPlaylists()
        // Maps the dialog index back to the full list. For example, which = 0 selects index 2, the
        // first user playlist.
        val deleteTarget = infoList[which+2] //+2: All songs, spacer item
        // deletePlaylist returns 0 on success and 1 on failure. Any other value shows no toast,
        // but the dialog is still dismissed.
        when (deletePlaylist(deleteTarget)) {
            0 -> {
                Toast.makeText(context, R.string.toast_complete_delete_playlist, Toast.LENGTH_SHORT).show()
                reloadList()
                mainActivity.notifyPlaylistsChanged()

                // If the deleted playlist was the current one, the selection falls back to All
                // songs (infoList[0]), with false as the first argument, the same value a click on
                // All songs passes.
                if (mainActivity.currentPlaylistId == deleteTarget.id)
                    mainActivity.updateSelectedPlaylist(false, infoList[0])
            }
            1 ->
                Toast.makeText(context, R.string.toast_error_delete_playlist_android, Toast.LENGTH_LONG).show()
        }
        dialog?.dismiss()
    }

    /**
     * Runs after a permission request and reads the result from mainActivity.permissionStatus. On
     * denial only CREATE_PLAYLIST shows a toast, which is posted on the main dispatcher. On grant
     * the activity is marked as having a create pending before the dialog opens.
     */
    fun onPermissionResult(requestCode: RequestCode) {
        val mainActivity = this@PlaylistsFragment.mainActivity

        if (mainActivity.permissionStatus != PackageManager.PERMISSION_GRANTED) {
            when (requestCode) {
                RequestCode.CREATE_PLAYLIST ->
                    CoroutineScope(Dispatchers.Main).launch {
                        Toast.makeText(mContext, R.string.toast_error_create_playlist_android,
                            Toast.LENGTH_LONG).show()
                    }
                else -> {}
            }
            return
        }

        when (requestCode) {
            RequestCode.CREATE_PLAYLIST -> {
                mainActivity.setCreatePending(true)
                showCreateDialog()
            }
            else -> {}
        }
    }

    //renaming playlist info
    private fun showRenameDialog() {
        InputDialogFragment().showList(parentFragmentManager, this,
            DialogKind.RENAME_PLAYLIST_ITEM_LIST, R.string.dialog_rename_playlist_title)
    }

    /**
     * Returns 0 on success and 1 on failure. From API 29 on, it renames both the in-memory object
     * and the database row and always returns 0. Below 29 it updates the MediaStore playlist row
     * selected by _ID and fails unless exactly one row changed.
     */
    private fun renamePlaylist(oldInfo: Playlist, newName: String): Int {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //rename on database
            oldInfo.name = newName
            PlaylistDatabase.dao.renamePlaylist(oldInfo.id, newName)
        } else {
            //rename on system playlist record
            val playlistUri = Playlists.EXTERNAL_CONTENT_URI
            val values = ContentValues()
            values.put(Playlists.NAME, newName)
            val cr = mContext.contentResolver
            if (cr.update(playlistUri, values, "${Playlists._ID}=\"${oldInfo.id}\"", null) != 1)
                return 1 //error
        }
        return 0
    }

    private fun onRenameConfirmed(dialog: DialogInterface?, which: Int) {
        val mainActivity = this@PlaylistsFragment.mainActivity
        val context = mContext

        if (which == AlertDialog.BUTTON_POSITIVE) {
            val alertDialog = dialog as? AlertDialog
            val nameInput = alertDialog?.findViewById<EditText>(R.id.dialog_edit_name)
            var name = nameInput?.text.toString()
            if (name.isEmpty()) { //name input required
                Toast.makeText(context, R.string.toast_error_rename_input_playlist, Toast.LENGTH_LONG).show()
            } else {
                //check success of rename
                val statusResult = if (selectedPlaylist != null) renamePlaylist(selectedPlaylist!!, name)
                                   else 1
                when (statusResult) {
                    0 -> {
                        Toast.makeText(context, R.string.toast_complete_rename_playlist, Toast.LENGTH_SHORT).show()

                        //reload playlist list
                        reloadList()
                        mainActivity.notifyPlaylistsChanged()

                        // Below API 29 renamePlaylist leaves the object's name unchanged, so the
                        // name is set here before the activity is told about the renamed playlist.
                        if (selectedPlaylist != null) {
                            selectedPlaylist!!.name = name
                            mainActivity.updateSelectedPlaylist(true, selectedPlaylist!!)
                        }
                    }
                    1 -> {
                        Toast.makeText(context, R.string.toast_error_rename_playlist_android, Toast.LENGTH_LONG).show()
                    }
                }
            }
            // Dismisses the dialog on both success and failure, but only after the positive
            // button.
            dialog?.dismiss()
        }
    }

    /**
     * Stores the chosen playlist for onRenameConfirmed and fills the edit field with its current
     * name.
     */
    private fun onRenameSelected(which: Int) {
        val infoList = adapter.getPlaylists()
        val renameSource = infoList[which+2] //+2: All songs, spacer item
        selectedPlaylist = renameSource
        val defaultName = renameSource.name
        val dialog = InputDialogFragment()
        dialog.showEdit(parentFragmentManager,this, DialogKind.RENAME_PLAYLIST_EDIT,
            R.string.dialog_rename_playlist_title,
            R.string.common_playlist_name_colon, defaultName, R.string.common_change)
    }

    /**
     * List adapter
     */
    class PlaylistAdapter(playlistsFragment: PlaylistsFragment) : SortListView.SortCallback<Playlist>() {

        /**
         * A weak reference keeps the adapter from holding the fragment. Once the fragment is
         * collected, every method returns an empty list, -1, or nothing.
         */
        private val fragmentRef = WeakReference(playlistsFragment)

        fun getPlaylists(): ArrayList<Playlist> {
            val listView = fragmentRef.get()?.sortListView
            return listView?.items ?: arrayListOf()
        }

        /**
         * Returns -1 when the fragment is gone or the view has no adapter position.
         */
        fun indexOf(view: View): Int {
            val listView = fragmentRef.get()?.sortListView ?: return -1
            return listView.getChildAdapterPosition(view)
        }

        fun playlistCount(): Int {
            return getPlaylists().size
        }

        fun getPlaylistNames(): ArrayList<String> {
            //names of all items => all songs, spacer item, user playlists
            val names = ArrayList<String>()
            for (playlist in getPlaylists()) {
                names.add(playlist.name)
            }
            return names
        }

        /**
         * The items must be set before getPlaylistNames is called, because that method reads them
         * back through getPlaylists. The activity receives the list and its names in the same
         * order.
         */
        fun updatePlaylists(playlistInfoList: ArrayList<Playlist>) {
            val playlistsFragment = fragmentRef.get() ?: return

            val mainActivity = playlistsFragment.mainActivity
            val listView = playlistsFragment.sortListView
            listView.items = playlistInfoList
            listView.notifyDataSetChanged()

            mainActivity.setPlaylists(playlistInfoList)
            mainActivity.setPlaylistNames(getPlaylistNames())
        }

        override fun onBindItemView(holder: SortListView.ItemViewHolder, i: Int) {
            val fragment = fragmentRef.get() ?: return

            val info = fragment.sortListView.getItem(i) as Playlist
            val itemView = holder.itemView
            val radioButton = itemView.findViewById<ToggleButton>(R.id.list_radio_button)
            val timeText = itemView.findViewById<TextView>(R.id.list_radio_time)
            val infoText = itemView.findViewById<TextView>(R.id.list_radio_text)

            // The radio button is a square whose side equals the fragment's text height.
            val radioSize = fragment.textHeight

            radioButton.isChecked = info.selected
            val radioParams = radioButton.layoutParams
            radioParams.height = radioSize
            radioParams.width = radioSize
            radioButton.layoutParams = radioParams

            // INVISIBLE keeps the spacer's row height while hiding its content.
            if (i == 1) {
                //spacer item stays invisible
                itemView.visibility = View.INVISIBLE
            } else {
                itemView.visibility = View.VISIBLE
                radioButton.isChecked = info.selected

                // The duration column is handled only from API 29 on, and only in a wide layout.
                // Below 29 the visibility of timeText is not changed here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    //time
                    if (fragment.wideLayout) {
                        val timeParams = timeText.layoutParams
                        timeParams.height = radioSize
                        timeParams.width = (radioSize * 1.5f).toInt()
                        timeText.layoutParams = timeParams
                        timeText.visibility = View.VISIBLE

                        //total time
                        var seconds = info.time / 1000
                        val hours = seconds / 60 / 60
                        val minutes = info.time / 1000 / 60 % 60
                        seconds = info.time / 1000 % 60
                        val totalTime = (if (hours > 0) String.format(" %d:", hours) else "") +
                                        (if (hours > 0) String.format("%02d:", minutes) else
                                         if (minutes/10 > 0) String.format(" %02d:", minutes)
                                         else String.format("  %d:", minutes)) +
                                        String.format("%02d", seconds) + "   "
                        timeText.text = totalTime
                        //adjust text size
                        timeText.textSize = fragment.fitTextSize(totalTime, timeParams.height, timeParams.width).toFloat()
                    } else {
                        timeText.visibility = View.GONE
                    }
                }

                //name
                infoText.text = info.name
            }
            // Applied to every row, the spacer included.
            infoText.textSize = fragment.textSize.toFloat()
        }

        /**
         * Keeps a single selection: it clears the first selected entry, selects the clicked one,
         * rebinds, and reports to the activity. The first argument is false only for All songs at
         * index 0.
         */
        override fun onItemViewClick(view: View) {
            val fragment = fragmentRef.get() ?: return

            val mainActivity = fragment.mainActivity
            val listView = fragment.sortListView
            // A negative index means the view is detached or the fragment is gone, so the click is
            // ignored.
            val index = indexOf(view)
            if (index < 0) return

            //switch radio button
            val infoList = getPlaylists()
            val lastSelected = infoList.firstOrNull { it.selected }
            if (lastSelected != null) {
                lastSelected.selected = false
            }
            infoList[index].selected = true
            listView.notifyDataSetChanged()

            mainActivity.updateSelectedPlaylist(index != 0, infoList[index])
        }
    }

    class PlaylistLoader(playlistsFragment: PlaylistsFragment) : AsyncTask<ArrayList<Playlist>>() {

        private val fragmentRef = WeakReference(playlistsFragment)
        //selection result
        private var selectedInList: Boolean = false
        private var selectedInfo = Playlist()

        /**
         * Shows the progress layout and marks the list as not ready until onPostExecute.
         */
        override fun onPreExecute() {
            val fragment = fragmentRef.get() ?: return
            fragment.dialogVisible = false
            fragment.dialogLayout.visibility = View.VISIBLE
        }

        //API 29+: playlists kept in the app database
        private fun loadFromRepository(): ArrayList<Playlist> {
            // compute inserts the two fixed entries into this returned list directly.
            val playlists = PlaylistDatabase.dao.getAllPlaylists()

            return playlists
        }

        /**
         * Below API 29 playlists are read from the MediaStore. Rows stay in the query's name order
         * until the final re-sort with NameComparator.
         */
        private fun queryPlaylists(): ArrayList<Playlist> {
            val infoList = arrayListOf<Playlist>()

            val fragment = fragmentRef.get() ?: return infoList
            val context = fragment.mContext
            val defaultName = fragment.mResources.getString(R.string.common_unknown)

            val cursor =
                context.contentResolver.query(
                    Playlists.EXTERNAL_CONTENT_URI, arrayOf(
                        Playlists._ID, Playlists.NAME
                    ), null, null, "${Playlists.NAME} asc"
                )

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        // Checked on every row. When cancellation is requested, the cursor is
                        // closed and an empty list is returned.
                        if (isRequested()) {
                            cursor.close()
                            return arrayListOf()
                        }
                        val playlist = Playlist()
                        playlist.id = cursor.getLong(0)
                        playlist.name = cursor.getString(1) ?: defaultName
                        // Checks for both the ASCII space and the full-width ideographic space. A
                        // name made only of these, such as "  ", becomes the default name. Any
                        // other name, such as "My List", keeps its spaces.
                        if (playlist.name.contains(" ") or playlist.name.contains("　")) {
                            //strip space
                            val strippedName = playlist.name.replace(" ", "").replace("　", "")
                            //a name of spaces only falls back to the default name
                            if (strippedName.isEmpty())
                                playlist.name = defaultName
                        }
                        infoList.add(playlist)
                    } while (cursor.moveToNext())
                    cursor.close()
                    infoList.sortWith(NameComparator())
                } else {
                    cursor.close()
                }
            }
            return infoList
        }

        /**
         * Uses a SUM aggregate in the projection, so the query returns a single value. It returns
         * 0 when the fragment is gone, the cursor is null, or there are no rows.
         */
        private fun sumDurations(): Long {
            val fragment = fragmentRef.get() ?: return 0
            val playlistUri = Media.EXTERNAL_CONTENT_URI

            //total: all songs
            val cursor =
                fragment.mainActivity.appContext.contentResolver.query(
                    playlistUri, arrayOf("SUM(${Media.DURATION})"),
                    null, null, null
                ) ?: return 0

            var totalTime = 0L
            if (cursor.moveToFirst())
                totalTime = cursor.getLong(0)
            cursor.close()
            return totalTime
        }

        override fun compute(): ArrayList<Playlist> {
            val fragment = fragmentRef.get() ?: return arrayListOf()

            var returnVal: ArrayList<Playlist> =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) loadFromRepository()
                else queryPlaylists()

            //  total time of all songs
            val totalTime = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) sumDurations() else 0

            //All songs
            val mainActivity = fragment.mainActivity
            // The activity's current selection is read before the list is changed, so compute can
            // re-select it afterwards.
            val selectInitial = mainActivity.hasCurrentPlaylist()
            val initialId = mainActivity.currentPlaylistId
            val allMusic = Playlist()
            allMusic.name = fragment.resources.getString(R.string.select_all_musics)
            allMusic.time = totalTime
            returnVal.add(0,allMusic)
            // The spacer is a default Playlist at index 1, and onBindItemView hides it.
            returnVal.add(1, Playlist()) //dummy item
            if (isRequested()) {
                return arrayListOf()
            }

            //Selection
            if (selectInitial) {
                // Scans from index 0, and the first entry whose id matches wins.
                for (i in returnVal.indices) {
                    if (isRequested()) {
                        return arrayListOf()
                    }
                    if (returnVal[i].id == initialId) {
                        returnVal[i].selected = true
                        selectedInfo = returnVal[i]
                        selectedInList = true
                        return returnVal
                    }
                }
            }

            //  Default: All songs
            returnVal[0].selected = true
            selectedInfo = returnVal[0]
            selectedInList = false

            return returnVal
        }

        /**
         * A null result is shown as an empty list. The selection is reported only after
         * updatePlaylists has stored the list.
         */
        override fun onPostExecute(result: ArrayList<Playlist>?) {
            val fragment = fragmentRef.get() ?: return

            val mainActivity = fragment.mainActivity
            fragment.dialogVisible = true
            fragment.adapter.updatePlaylists(result ?: arrayListOf())
            fragment.dialogLayout.visibility = View.GONE
            mainActivity.updateSelectedPlaylist(selectedInList, selectedInfo)
            mainActivity.notifyPlaylistsChanged()
        }
    }

    /**
     * Orders names case-insensitively by lowercasing them in the default locale, then comparing
     * them as plain strings. For example, "apple" sorts before "Banana", whereas an unmodified
     * compareTo would place "Banana" first.
     */
    class NameComparator : Comparator<Playlist> {
        override fun compare(src: Playlist, target: Playlist): Int {
            val locale = Locale.getDefault()
            val name1 = src.name.lowercase(locale)
            val name2 = target.name.lowercase(locale)
            return name1.compareTo(name2)
        }
    }

    /**
     * Draws a horizontal divider after each visible row. onDraw paints it before the rows
     * themselves.
     */
    class DividerDecoration(divider: Drawable?) : RecyclerView.ItemDecoration() {
        private val divider: Drawable?

        init {
            this.divider = divider
        }

        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            // With no drawable, nothing is drawn.
            divider ?: return
            val left = parent.paddingLeft
            val right = parent.width - parent.paddingRight
            // No divider is drawn under the first two entries of the list, wherever they are
            // scrolled. The divider sits below each other child's bottom margin and spans the
            // width inside the padding.
            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)
                if (parent.getChildAdapterPosition(child) < 2) continue
                val params = child.layoutParams as? RecyclerView.LayoutParams
                if (params != null) {
                    val top = child.bottom + params.bottomMargin
                    val bottom = top + divider.getIntrinsicHeight()
                    divider.setBounds(left, top, right, bottom)
                    divider.draw(c)
                }
            }
        }
    }
}
