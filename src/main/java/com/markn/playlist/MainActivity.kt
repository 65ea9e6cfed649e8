/*
 * Holds eight fragments in one container and shows one at a time, switched by a row of tab
 * TextViews whose index matches the fragment list. Choosing a playlist goes through
 * updateSelectedPlaylist, which clears the list screens, loads the songs off the main thread and
 * passes them on through onListFragmentCreated. Options menu calls go to the current tab's
 * fragment. It also requests read permission for songs and forwards file picks and permission
 * results to the playlists fragment, and it opens and closes the playlist database with the
 * activity.
 */
package com.markn.playlist

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.view.Menu
import android.view.MenuItem
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import app.browse.AlbumsFragment
import app.browse.ArtistsFragment
import app.browse.FolderTreeFragment
import app.browse.FoldersFragment
import app.browse.GenresFragment
import app.browse.MusicsFragment
import app.browse.MusicsSortFragment
import app.browse.PlaylistsFragment
import app.common.AppSettings
import app.common.BaseListFragment
import app.common.MusicTrack
import app.common.Playlist
import app.common.PlaylistDatabase
import app.common.PlaylistTransferFragment
import app.common.PlaylistTransferFragment.Companion.getFolderOrUnknown
import app.common.PlaylistTransferFragment.Companion.getNameOrUnknown
import com.markn.PlaylistMng.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// タブでプレイリストと曲の一覧を切り替える画面
class MainActivity : AppCompatActivity() {

    // 権限を要求した理由
    enum class RequestCode { READ_MUSICS, CREATE_PLAYLIST }

    /**
     * Stays denied until onCreate checks it, and the launcher callback updates it later.
     */
    var permissionStatus = PackageManager.PERMISSION_DENIED
    /**
     * Set before each launch so the callback can tell the playlists fragment why permission was
     * asked.
     */
    var requestCode = RequestCode.READ_MUSICS
    val permissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            permissionStatus = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
            playlistsFragment.onPermissionResult(requestCode)
            if (granted)
                // The playlists are reloaded only when permission was granted.
                playlistsFragment.reloadList()
        }
    // 選ばれたプレイリストファイルを取り込む
    val importLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
            if (uri != null) {
                // Takes the display name from the first row; if there is none, the last path
                // segment, then an empty string.
                val name = contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
                    ?.use { if (it.moveToFirst()) it.getString(0) else null }
                playlistsFragment.startImport(uri, name ?: uri.lastPathSegment ?: "")
            }
        }
    val appContext get() = applicationContext

    // 選択中のプレイリスト(All songsはid 0)
    var currentPlaylistId = 0L
        private set
    private var currentPlaylistName = ""
    private var playlistSelected = false
    private var playlists = ArrayList<Playlist>()
    private var playlistNames = ArrayList<String>()
    private var createPending = false

    // 選択中のプレイリストの曲
    var musicList = ArrayList<MusicTrack>()
    /**
     * Set only once the songs for the current selection have loaded, and reset on every new
     * selection.
     */
    private var musicsLoaded = false

    /**
     * Order must match the fragments list, since index i picks both the title and the fragment.
     */
    private val tabTitles = intArrayOf(
        R.string.tab_playlists, R.string.tab_musics, R.string.tab_albums, R.string.tab_artists,
        R.string.tab_genres, R.string.tab_folders, R.string.tab_folder_tree, R.string.tab_sort
    )
    lateinit var fragments: List<PlaylistTransferFragment<*>>
        private set
    /**
     * Depends on PlaylistsFragment staying first in fragments.
     */
    private val playlistsFragment get() = fragments[0] as PlaylistsFragment
    private var currentTab = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate and setContentView so the inflated layout uses the theme.
        setTheme(AppSettings.accessor.getTheme(this))
        super.onCreate(savedInstanceState)
        // Opened before any fragment is added and closed in onDestroy.
        PlaylistDatabase.dao.init(this)
        setContentView(R.layout.activity_main)
        permissionStatus = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)

        val tabs = findViewById<LinearLayout>(R.id.main_tabs)
        for (i in tabTitles.indices) {
            val tab = TextView(this)
            tab.setPadding(24, 16, 24, 16)
            // Each tab captures its own index i.
            tab.setOnClickListener { selectTab(i) }
            tabs.addView(tab)
        }
        fragments = listOf(
            PlaylistsFragment(), MusicsFragment(), AlbumsFragment(), ArtistsFragment(),
            GenresFragment(), FoldersFragment(), FolderTreeFragment(), MusicsSortFragment()
        )
        val transaction = supportFragmentManager.beginTransaction()
        for (fragment in fragments) {
            transaction.add(R.id.main_content, fragment)
            // Every fragment is added, but only the current one is left visible.
            if (fragment !== fragments[currentTab]) transaction.hide(fragment)
        }
        // Applies the transaction at once instead of queuing it, before the tab text is built.
        transaction.commitNow()
        updatePlaylistTab()

        // Asks only when permission is not already granted; the result arrives in
        // permissionLauncher.
        if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
            requestCode = RequestCode.READ_MUSICS
            permissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        PlaylistDatabase.dao.close()
    }

    fun selectTab(index: Int) {
        val previous = fragments[currentTab]
        // List screens are told first that they are being left.
        if (previous is BaseListFragment<*>) previous.onDeselected()
        currentTab = index
        supportFragmentManager.beginTransaction().hide(previous).show(fragments[index]).commitNow()
        updatePlaylistTab()
        // Rebuilds the menu from the new tab's fragment.
        invalidateOptionsMenu()
    }

    // タブの文字列を各画面の件数付きで更新する
    fun updatePlaylistTab() {
        val tabs = findViewById<LinearLayout>(R.id.main_tabs) ?: return
        for (i in tabTitles.indices) {
            val tab = tabs.getChildAt(i) as TextView
            val title = getString(tabTitles[i])
            // A fragment without a view gets only its plain title.
            tab.text = if (fragments[i].view != null) fragments[i].formatTabText(title) else title
            tab.isSelected = i == currentTab
            // The current tab is drawn at full opacity and the others at 0.6.
            tab.alpha = if (i == currentTab) 1.0f else 0.6f
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return fragments[currentTab].createOptionsMenu(menu, menuInflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        return fragments[currentTab].prepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Falls back to the default handling when the fragment does not take the item.
        return fragments[currentTab].handleMenuItem(item) || super.onOptionsItemSelected(item)
    }

    fun hasCurrentPlaylist() = playlistSelected

    fun isPlaylistSelected() = playlistSelected

    fun isPlaylistMode() = playlistSelected

    fun getSelectedPlaylistId() = currentPlaylistId

    fun getCurrentPlaylistName() = currentPlaylistName

    // チェックされている曲数
    fun getSelectionCount() = musicList.count { it.selected }

    // PlaylistsFragmentの一覧(先頭はAll songsと空白行)
    fun getPlaylists() = playlists

    fun setPlaylists(list: ArrayList<Playlist>) {
        playlists = list
    }

    fun getPlaylistNames() = playlistNames

    fun setPlaylistNames(list: ArrayList<String>) {
        playlistNames = list
    }

    fun setCreatePending(pending: Boolean) {
        createPending = pending
    }

    fun notifyPlaylistsChanged() {
        updatePlaylistTab()
    }

    fun refreshPlaylists() {
        playlistsFragment.reloadList()
    }

    // プレイリストの選択を反映し、その曲を読み込んで各一覧に渡す
    fun updateSelectedPlaylist(inList: Boolean, playlist: Playlist) {
        playlistSelected = inList
        currentPlaylistId = playlist.id
        currentPlaylistName = playlist.name
        // Cleared so onListFragmentCreated holds back until the new songs arrive.
        musicsLoaded = false
        for (fragment in fragments)
            // Empties every list screen that has a view straight away.
            if (fragment is BaseListFragment<*> && fragment.view != null) fragment.onDataChanged()
        val playlistId = currentPlaylistId
        CoroutineScope(Dispatchers.Main).launch {
            // A playlist's songs come from the database and the full list from MediaStore, both
            // off the main thread.
            val list = withContext(Dispatchers.IO) {
                if (inList) ArrayList<MusicTrack>().also { PlaylistDatabase.dao.loadSongs(playlistId, it) }
                else queryMusics()
            }
            // Drops a stale result, e.g. when playlist A is chosen and then B before A's songs
            // load, A's list is discarded.
            if (playlistId != currentPlaylistId) return@launch
            musicList = list
            musicsLoaded = true
            onListFragmentCreated()
        }
    }

    // 曲一覧が揃っていれば、表示済みの一覧画面に渡す
    fun onListFragmentCreated() {
        // Called both after a load and when a list screen builds its view; whichever comes last
        // hands the songs over.
        if (!musicsLoaded) return
        for (fragment in fragments)
            if (fragment is BaseListFragment<*> && fragment.view != null) fragment.onListLoaded(musicList)
    }

    fun onMusicsShown() {
        updatePlaylistTab()
    }

    // 端末の全曲をMediaStoreから読み込む
    private fun queryMusics(): ArrayList<MusicTrack> {
        val list = ArrayList<MusicTrack>()
        // Without permission the list is empty.
        if (permissionStatus != PackageManager.PERMISSION_GRANTED) return list
        // Sorted by title; the column indices read below follow this projection order.
        val cursor = contentResolver.query(
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            arrayOf("_id", "_data", "title", "album", "artist", "duration", "genre"),
            null, null, "title asc"
        ) ?: return list
        val unknown = getString(R.string.common_unknown)
        while (cursor.moveToNext()) {
            val track = MusicTrack()
            track.rowId = cursor.getLong(0)
            track.file = cursor.getString(1) ?: unknown
            track.title = getNameOrUnknown(resources, cursor.getString(2) ?: unknown)
            track.album = getNameOrUnknown(resources, cursor.getString(3) ?: unknown)
            track.artist = getNameOrUnknown(resources, cursor.getString(4) ?: unknown)
            track.folder = getFolderOrUnknown(resources, track.file)
            // duration is stored as time in milliseconds.
            track.time = cursor.getLong(5)
            track.genre = getNameOrUnknown(resources, cursor.getString(6) ?: unknown)
            list.add(track)
        }
        cursor.close()
        return list
    }
}
