/*
 * Shared base for the screens that list the songs of the selected playlist, flat or grouped by
 * album, artist, genre, folder or folder tree. MainActivity hands the songs to onListLoaded, which
 * stores them in tracks and runs the subclass's loader. The loader's result goes into ListAdapter,
 * which feeds sortListView, while a progress layout covers the list during the load. Rows with the
 * checked flag are group headers and the others are songs; the selected flag holds the user's
 * ticks, and checkedTracks turns those into the input of the add and delete tasks. Each task reads
 * the ticks in onPreExecute, works on PlaylistDatabase in compute, then shows a toast and reloads
 * the playlists.
 */
package app.common

import android.content.DialogInterface
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.ToggleButton
import app.dialog.InputDialogFragment
import com.markn.PlaylistMng.R
import java.lang.ref.WeakReference
import java.util.Locale

// 曲を一覧表示する画面の共通クラス(行は全てMusicTrack)
abstract class BaseListFragment<T> : PlaylistTransferFragment<MusicTrack>(), InputDialogFragment.ListItemProvider {

    /**
     * Chooses the header key in groupName and SortComparator; TREE also changes how far a header
     * click reaches in onItemClick.
     */
    enum class ListType { MUSIC, ALBUM, ARTIST, GENRE, FOLDER, TREE }

    // MainActivityから渡された、選択中のプレイリストの曲
    var tracks = ArrayList<MusicTrack>()
        /**
         * Replaced as a whole by onListLoaded; BaseLoadTask reads it through getTracks.
         */
        private set

    // タブに表示する件数と、読み込み中の進捗
    var displayCount = 0
    var progress = 0
    var maxProgress = 0

    /**
     * One adapter and one instance of each task per screen, reused by every load and menu action;
     * the two delete tasks differ only in the overlap flag.
     */
    private val listAdapter = ListAdapter(this)
    private val addMusicsTask = AddMusicsAsyncTask(this)
    private val deleteMusicsTask = DeleteMusicsAsyncTask(this, false)
    private val overlapTask = DeleteMusicsAsyncTask(this, true)

    abstract fun getListType(): ListType

    abstract fun getLoader(): BaseLoadTask

    open fun getItemAdapter(): ListAdapter = listAdapter

    open fun getAddMusicsTask(): AddMusicsAsyncTask = addMusicsTask

    fun overlapTask(): DeleteMusicsAsyncTask = overlapTask

    // 共通レイアウトに一覧を作成する
    fun createListView(layoutResId: Int, inflater: LayoutInflater, container: ViewGroup?): View {
        // The list view is looked up inside scrollView, so setupView runs first.
        setupView(inflater, container)
        sortListView = scrollView.findViewById(R.id.listview)
        sortListView.setup(layoutResId, getItemAdapter())
        // Items the adapter already holds are pushed into the new view here, because
        // ListAdapter.setItems leaves the view alone while the fragment has none.
        sortListView.setItems(getItemAdapter().getItems())
        sortListView.setDivider(sortListView.dividerDrawable)
        // Lets MainActivity pass on the songs if they are already loaded; if not, it does so when
        // its own load finishes.
        mainActivity.onListFragmentCreated()
        return scrollView
    }

    fun applyBackgroundColor(color: Int) {
        scrollView.setBackgroundColor(color)
    }

    // 選択中のプレイリストの曲を受け取り、一覧を作り直す
    open fun onListLoaded(list: ArrayList<MusicTrack>) {
        // Stored before the loader runs because the loader reads them back through getTracks.
        tracks = list
        getLoader().execute()
    }

    open fun resetList() {
        dialogVisible = false
        // Empties the list until the next onListLoaded brings the new songs.
        getItemAdapter().setItems(ArrayList())
    }

    override fun onDataChanged() {
        resetList()
    }

    // タブから離れた時の処理を行う(サブクラスで実装する)
    open fun onDeselected() {
    }

    override fun formatTabText(tabText: String): String {
        // The count goes on a second line only when hasDialog is true, e.g. "Albums" with
        // displayCount 12 gives "Albums\n(12)".
        return if (hasDialog()) "$tabText\n($displayCount)" else tabText
    }

    // チェックされた曲(見出し行を除く)
    fun checkedTracks(): ArrayList<MusicTrack> {
        // distinct drops repeated entries by MusicTrack equality, so a song is added or deleted
        // once per action.
        return ArrayList(getItemAdapter().getItems().filter { it.selected && !it.checked }.distinct())
    }

    override fun createOptionsMenu(menu: Menu, inflater: MenuInflater): Boolean {
        inflater.inflate(R.menu.musics, menu)
        return true
    }

    override fun prepareOptionsMenu(menu: Menu): Boolean {
        // Deleting and removing duplicates both need a real playlist chosen, not the full song
        // list.
        val canChange = mainActivity.isPlaylistSelected() && hasDialog()
        val hasChecked = hasDialog() && checkedTracks().isNotEmpty()
        // 追加先はユーザーのプレイリスト(All songsと空白行の後)
        menu.findItem(R.id.menu_musics_add).isEnabled = hasChecked && mainActivity.getPlaylists().size > 2
        menu.findItem(R.id.menu_musics_delete).isEnabled = canChange && hasChecked
        // Needs no ticked songs, because the overlap task finds the duplicates itself.
        menu.findItem(R.id.menu_musics_overlap).isEnabled = canChange
        return true
    }

    override fun handleMenuItem(item: MenuItem): Boolean {
        when (item.itemId) {
            // The labels come from listItemLabels and the chosen row comes back in onDialogClick.
            R.id.menu_musics_add -> InputDialogFragment().showList(parentFragmentManager, this,
                InputDialogFragment.DialogKind.ADD_MUSICS_ITEM_LIST, R.string.dialog_add_musics_title)
            R.id.menu_musics_delete -> deleteMusicsTask.execute()
            R.id.menu_musics_overlap -> overlapTask.execute()
            else -> return false
        }
        return true
    }

    override fun listItemLabels(kind: InputDialogFragment.DialogKind): ArrayList<String> {
        // Dropping two entries here must stay in step with the +2 offset in onDialogClick.
        return ArrayList(mainActivity.getPlaylistNames().drop(2))
    }

    override fun onDialogClick(kind: InputDialogFragment.DialogKind, dialog: DialogInterface?, which: Int) {
        if (kind == InputDialogFragment.DialogKind.ADD_MUSICS_ITEM_LIST) {
            // 一覧はAll songsと空白行を除くので、+2がプレイリストの位置
            getAddMusicsTask().setPlaylistId(mainActivity.getPlaylists()[which + 2].id)
            getAddMusicsTask().execute()
        }
        // Dismisses the dialog whatever kind it is.
        dialog?.dismiss()
    }

    // 曲一覧を作成するタスク(進捗表示付き)
    abstract class BaseLoadTask(
        fragment: BaseListFragment<*>,
        private val titleResId: Int,
        private val messageResId: Int
    ) : AsyncTask<ArrayList<MusicTrack>>() {
        /**
         * Held weakly; every callback returns early once the fragment is gone.
         */
        val fragmentRef = WeakReference<BaseListFragment<*>>(fragment)

        // 中断または再実行が要求されたか
        val isCancelled: Boolean
            get() = isRequested()

        /**
         * Returns an empty list when the fragment has been collected.
         */
        fun getTracks(): ArrayList<MusicTrack> = fragmentRef.get()?.tracks ?: ArrayList()

        abstract fun loadInBackground(): ArrayList<MusicTrack>

        override fun compute(): ArrayList<MusicTrack> = loadInBackground()

        override fun onPreExecute() {
            val fragment = fragmentRef.get() ?: return
            // Marks the list as hidden, then fills and shows the progress layout; missing title or
            // message views are skipped.
            fragment.dialogVisible = false
            fragment.scrollView.findViewById<TextView>(R.id.dialog_progress_title)?.setText(titleResId)
            fragment.scrollView.findViewById<TextView>(R.id.dialog_progress_message)?.setText(messageResId)
            fragment.dialogLayout.visibility = View.VISIBLE
        }

        public override fun onPostExecute(result: ArrayList<MusicTrack>?) {
            val fragment = fragmentRef.get() ?: return
            // A null result leaves an empty list rather than the old one.
            fragment.getItemAdapter().setItems(result ?: ArrayList())
            fragment.dialogVisible = true
            fragment.dialogLayout.visibility = View.GONE
            // Refreshes the tab text so the new count shows.
            fragment.mainActivity.updatePlaylistTab()
        }
    }

    // 一覧の種類に合わせて、グループ名・タイトルの順に並べる
    open class SortComparator(private val listType: ListType) : Comparator<MusicTrack> {
        /**
         * Group names are compared lower-cased in the default locale, then titles break ties, e.g.
         * album "abc" sorts before "ABD", and within "abc" the title "a" comes before "B".
         */
        override fun compare(src: MusicTrack, target: MusicTrack): Int {
            val locale = Locale.getDefault()
            val group = groupName(listType, src).lowercase(locale)
                .compareTo(groupName(listType, target).lowercase(locale))
            return if (group != 0) group
            else src.title.lowercase(locale).compareTo(target.title.lowercase(locale))
        }
    }

    open class ListAdapter(fragment: BaseListFragment<*>) : SortListView.SortCallback<MusicTrack>() {
        val fragmentRef = WeakReference<BaseListFragment<*>>(fragment)
        private var items = ArrayList<MusicTrack>()

        /**
         * The list is stored even with no view, so createListView can pick it up later through
         * getItems.
         */
        fun setItems(list: ArrayList<MusicTrack>) {
            items = list
            val fragment = fragmentRef.get() ?: return
            if (fragment.view != null) {
                fragment.sortListView.setItems(list)
                fragment.sortListView.notifyDataSetChanged()
            }
        }

        fun getItems(): ArrayList<MusicTrack> = items

        /**
         * Returns null for any position outside the list, such as -1, and callers then do nothing.
         */
        fun getItem(position: Int): MusicTrack? = items.getOrNull(position)

        open fun canSort(): Boolean = false

        /**
         * Long-press dragging follows canSort, which is false unless a subclass overrides it.
         */
        override fun isLongPressDragEnabled(): Boolean = canSort()

        override fun onBindItemView(holder: SortListView.ItemViewHolder, position: Int) {
            onBindViewHolder(holder, position)
        }

        override fun onItemViewClick(view: View) {
            onItemClick(view)
        }

        // 曲は名前、見出し行はグループ名を表示する
        open fun onBindViewHolder(holder: SortListView.ItemViewHolder, position: Int) {
            val fragment = fragmentRef.get() ?: return
            val item = getItem(position) ?: return
            val view = holder.itemView
            val check = view.findViewById<ToggleButton>(R.id.list_check_check)
            check.isChecked = item.selected
            // The check box is made a square as tall as the text.
            check.layoutParams.height = fragment.textHeight
            check.layoutParams.width = fragment.textHeight
            val timeView = view.findViewById<TextView>(R.id.list_check_time)
            // The time column shows only in the wide layout, though its text is filled either way.
            timeView.visibility = if (fragment.wideLayout) View.VISIBLE else View.GONE
            val seconds = item.time / 1000
            // time is in milliseconds, e.g. 3725000 gives 3725 seconds and "1:02:05".
            timeView.text = String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
            val textView = view.findViewById<TextView>(R.id.list_check_text)
            // A header shows its group name and a song its title.
            textView.text = if (item.checked) groupName(fragment.getListType(), item) else item.title
            textView.textSize = fragment.textSize.toFloat()
        }

        // 曲のチェックを切り替える。見出し行はグループの曲をまとめて切り替える
        open fun onItemClick(view: View) {
            val fragment = fragmentRef.get() ?: return
            val position = fragment.sortListView.getChildAdapterPosition(view)
            val item = getItem(position) ?: return
            // The clicked row is toggled first, and a header's new state is then copied to the
            // rows below it.
            item.selected = !item.selected
            if (item.checked) {
                val tree = fragment.getListType() == ListType.TREE
                // Walks down from the header until the next header; in TREE a header whose
                // position value is larger than the clicked one is passed over and set too, so a
                // header at position 1 also sets nested headers at 2 and stops at the next one at
                // 1 or 0.
                for (i in position + 1 until items.size) {
                    val next = items[i]
                    if (next.checked && (!tree || next.position <= item.position)) break
                    next.selected = item.selected
                }
            }
            // Redraws the whole list because a header click can change many rows.
            fragment.sortListView.notifyDataSetChanged()
        }
    }

    // プレイリストにチェックした曲を追加する
    open class AddMusicsAsyncTask(fragment: BaseListFragment<*>) : AsyncTask<Int?>() {
        val fragmentRef = WeakReference<BaseListFragment<*>>(fragment)
        private var playlistId = 0L
        private var playlistUri: Uri = Uri.EMPTY
        // 追加できなかった曲数
        private var musicCount = 0
        /**
         * The ticked songs taken in onPreExecute, so later clicks do not change a running job.
         */
        private var addList = ArrayList<MusicTrack>()

        fun setPlaylistId(id: Long) { playlistId = id }
        fun getPlaylistId(): Long = playlistId
        fun setPlaylistUri(uri: Uri) { playlistUri = uri }
        fun getPlaylistUri(): Uri = playlistUri
        fun setMusicCount(count: Int) { musicCount = count }
        fun getMusicCount(): Int = musicCount

        override fun onPreExecute() {
            val fragment = fragmentRef.get() ?: return
            addList = fragment.checkedTracks()
        }

        open fun doInBackground(): Int? {
            // Starts as the number to add and is replaced below by the number not added.
            musicCount = addList.size
            // Result 2 when nothing is ticked.
            if (addList.isEmpty()) return 2
            val newList = ArrayList<MusicTrack>()
            for (track in addList) {
                // Copies carry file, title, album, artist, folder, genre and time; rowId and the
                // flags stay at MusicTrack's defaults.
                val copy = MusicTrack()
                copy.file = track.file
                copy.title = track.title
                copy.album = track.album
                copy.artist = track.artist
                copy.folder = track.folder
                copy.genre = track.genre
                copy.time = track.time
                newList.add(copy)
            }
            // Kept with its getter next to the id for whoever reads the task afterwards.
            playlistUri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId)
            PlaylistDatabase.dao.insertSongs(playlistId, newList)
            // Copies whose rowId is not -1 after insertSongs count as added, e.g. 5 copies with 3
            // added give musicCount 2 and result 3.
            val added = newList.filter { it.rowId != -1L }
            musicCount = newList.size - added.size
            // Result 2 if the playlist cannot be found, even though the songs were already
            // inserted.
            val playlist = PlaylistDatabase.dao.getPlaylist(playlistId) ?: return 2
            // Only the time of the songs actually added goes into the playlist's total.
            PlaylistDatabase.dao.updatePlaylistTime(playlistId, playlist.time + added.sumOf { it.time })
            // 0 means all were added, 3 some failed, 2 none were added.
            return when {
                added.isEmpty() -> 2
                musicCount > 0 -> 3
                else -> 0
            }
        }

        override fun compute(): Int? = doInBackground()

        override fun onPostExecute(result: Int?) {
            val fragment = fragmentRef.get() ?: return
            val context = fragment.mContext
            val resources = fragment.mResources
            when (result) {
                // Result 3 passes the task itself so the toast can read its counts.
                0 -> AddMusicsCompleteToast(context, resources).show()
                3 -> AddMusicsErrorToast(context, resources, this).show()
                else -> AddMusicsFailedToast(context, resources).show()
            }
            // Reloads the playlists so names, counts and times reflect the change.
            fragment.mainActivity.refreshPlaylists()
        }
    }

    // チェックした曲、または重複した曲をプレイリストから削除する
    class DeleteMusicsAsyncTask(fragment: BaseListFragment<*>, private val overlap: Boolean) : AsyncTask<Int?>() {
        val fragmentRef = WeakReference<BaseListFragment<*>>(fragment)
        private var playlistId = 0L
        private var deleteList = ArrayList<MusicTrack>()
        /**
         * Number of songs still in the playlist after the delete.
         */
        private var failed = 0

        fun failedCount(): Int = failed

        // データベースのプレイリストはファイルを持たない
        fun fileErrorCount(): Int = 0

        override fun onPreExecute() {
            val fragment = fragmentRef.get() ?: return
            playlistId = fragment.mainActivity.getSelectedPlaylistId()
            // Without a selected playlist the list stays empty, so a normal delete returns 1.
            deleteList = if (fragment.mainActivity.isPlaylistSelected()) fragment.checkedTracks() else ArrayList()
        }

        override fun compute(): Int? {
            failed = 0
            // Id 0 is the full song list, which has no rows to delete, so the result is 1.
            if (playlistId == 0L) return 1
            val songs = ArrayList<MusicTrack>()
            PlaylistDatabase.dao.loadSongs(playlistId, songs)
            if (overlap) {
                val paths = HashSet<String>()
                // Keeps the first song for each file and deletes the later ones, e.g. files a, b,
                // a, a delete the third and fourth rows.
                deleteList = ArrayList(songs.filter { !paths.add(it.file) })
            }
            // With no duplicates the overlap run counts as done (0); a normal delete with nothing
            // ticked gives 1.
            if (deleteList.isEmpty()) return if (overlap) 0 else 1
            PlaylistDatabase.dao.deleteSongs(deleteList)
            val remaining = ArrayList<MusicTrack>()
            // Reloads the playlist to check the delete: any deleted rowId still present counts as
            // failed.
            PlaylistDatabase.dao.loadSongs(playlistId, remaining)
            val deletedIds = deleteList.map { it.rowId }.toSet()
            failed = remaining.count { it.rowId in deletedIds }
            // The total time is summed again from what is left rather than reduced.
            PlaylistDatabase.dao.updatePlaylistTime(playlistId, remaining.sumOf { it.time })
            // 0 when every row went; 3 for overlap failures and 1 for normal ones.
            return if (failed == 0) 0 else if (overlap) 3 else 1
        }

        override fun onPostExecute(result: Int?) {
            val fragment = fragmentRef.get() ?: return
            if (overlap)
                DeleteOverlapToast(result, fragment.mContext, fragment.mResources, fragment).show()
            else
                DeleteMusicsToast(result, fragment.mContext, fragment.mResources, this).show()
            fragment.mainActivity.refreshPlaylists()
        }
    }

    companion object {
        // 見出し行に表示するグループ名
        fun groupName(listType: ListType, item: MusicTrack): String = when (listType) {
            // GENRE groups by tag and TREE by sortKey, not by the fields their names suggest.
            ListType.ALBUM -> item.album
            ListType.ARTIST -> item.artist
            ListType.GENRE -> item.tag
            ListType.FOLDER -> item.folder
            ListType.TREE -> item.sortKey
            ListType.MUSIC -> item.title
        }
    }
}
