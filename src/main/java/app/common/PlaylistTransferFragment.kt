/*
 * Base fragment for the list screens: it builds the shared layout (a horizontal scroll view
 * holding a progress overlay), measures text at the configured font size, and imports and exports
 * playlist files through two nested tasks. Import reads the file's lines with readPlaylistLines,
 * creates the playlist through createPlaylistControl, then matches each line to a MediaStore track
 * by lowercased path. On Android 10 and later the matches go to PlaylistDatabase; below that they
 * go to MediaStore playlist members. Export writes one path per line to a content URI or to a file
 * under getPlaylistDirectory. setupView must run first, because the lateinit fields it assigns are
 * read by the tasks and by onConfigurationChanged.
 */
package app.common

import android.content.ContentValues
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.collection.ArrayMap
import androidx.fragment.app.Fragment
import com.markn.PlaylistMng.R
import com.markn.playlist.MainActivity
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.io.PrintWriter
import java.lang.ref.WeakReference
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// プレイリスト・曲リストを表示する画面の共通クラス
open class PlaylistTransferFragment<T> : Fragment() {
    // メインActivity
    lateinit var mainActivity: MainActivity

    // 画面回転でも使えるリソース
    lateinit var mContext: Context
    /**
     * The tasks read strings and the content resolver through these two fields, not through the
     * fragment's own getters.
     */
    lateinit var mResources: Resources

    // ダイアログ表示中か否か
    var dialogVisible = false

    // 画面回転でも使える数値
    var textSize: Int = 0
    /**
     * Comes from the "show music time" setting, not from the screen size.
     */
    var wideLayout: Boolean = false
    /**
     * Recomputed in onConfigurationChanged and copied into the overlay's width each time.
     */
    private var screenWidth: Int = 0
    /**
     * Height of a single-line TextView holding an empty string at textSize. Only setupView and
     * updateTextSize change it, so it follows textSize.
     */
    var textHeight: Int = 0
        private set

    // 画面回転でも使う変数
    lateinit var scrollView: HorizontalScrollView
    /**
     * The progress overlay. The tasks set it to VISIBLE in onPreExecute and INVISIBLE in
     * onPostExecute.
     */
    lateinit var dialogLayout: FrameLayout
    /**
     * Nothing in this class assigns it. It must be set before refreshSortList is called, or the
     * lateinit read throws.
     */
    lateinit var sortListView: SortListView<T>
    /**
     * One task object of each kind lives as long as the fragment. startImport and startExport
     * reset its inputs before each run.
     */
    private val importTask = ImportTask(this)
    private val exportTask = ExportTask(this)

    // 共通の設定値を読み込み、レイアウトを作成する
    fun setupView(inflater: LayoutInflater, container: ViewGroup?) {
        // The cast throws if the host activity is not a MainActivity.
        val activity = activity as MainActivity
        mainActivity = activity

        // The cast fails if the fragment is not attached, because context is then null.
        mContext = context as Context
        mResources = resources
        // textSize and mContext must be set before measureText runs on the next line, since it
        // reads both.
        textSize = AppSettings.accessor.getFontSize(mContext)
        textHeight = measureText("").measuredHeight
        wideLayout = AppSettings.accessor.isMusicTimeShown(mContext)
        // getScreenWidth reads mainActivity, so this must come after the assignment above.
        screenWidth = getScreenWidth()

        // BaseListFragment subclasses get the common list layout; every other subclass gets the
        // playlist layout.
        val layoutId =
            if (this is BaseListFragment<*>)
                R.layout.fragment_listview_common
            else
                R.layout.fragment_listview_playlist
        // The layout's root must be a HorizontalScrollView, or this cast throws.
        val layout = inflater.inflate(layoutId, container, false) as HorizontalScrollView
        scrollView = layout

        val dialogProgress = layout.findViewById<View>(R.id.dialog_progress) as FrameLayout
        dialogLayout = dialogProgress
        // Pinning the overlay to the screen width keeps it covering the visible area even when the
        // scrolled content is wider.
        dialogLayout.layoutParams.width = screenWidth
        // ダイアログの背景は黒、本体はテーマに合わせた色にする
        val dialogBackground = layout.findViewById<View>(R.id.dialog_progress_background)!!
        // This local hides the dialogLayout property, so the colour below goes on the inner
        // LinearLayout, not on the overlay FrameLayout.
        val dialogLayout = layout.findViewById<LinearLayout>(
            R.id.dialog_progress_layout
        )!!
        // Only the black theme gets a dark-gray dialog body; every other theme gets white.
        val style = AppSettings.accessor.getTheme(mContext)
        dialogBackground.setBackgroundColor(Color.BLACK)
        dialogLayout.setBackgroundColor(
            if (style == R.style.ThemeBlack) Color.DKGRAY else Color.WHITE
        )
    }

    // プレイリストファイルをエクスポートする
    open fun startExport(pathMusicFileList: ArrayList<String>, fileUri: Uri?) {
        // A null fileUri makes ExportTask write to a file path instead of a content URI.
        exportTask.setExportTarget(fileUri, pathMusicFileList)
        exportTask.execute()
    }

    // プレイリストファイルの曲リストを追加してプレイリストを作成する
    open fun startImport(playlistUri: Uri, playlistName: String) {
        // setPlaylist also resets missingCount, so counts from an earlier import do not carry
        // over.
        importTask.setPlaylist(playlistUri, playlistName)
        importTask.execute()
    }

    // オプションメニューを作成する
    open fun createOptionsMenu(menu: Menu, inflater: MenuInflater) : Boolean {
        // The defaults return false, so a subclass that does not override these reports that it
        // handled nothing.
        return false
    }

    // メニュー表示直前の処理を行う
    open fun prepareOptionsMenu(menu: Menu) : Boolean {
        return false
    }

    // タブ文字列を整形する
    open fun formatTabText(tabText: String) : String {
        return tabText
    }

    // データ変更時の処理を行う(サブクラスで実装する)
    open fun onDataChanged() {
    }

    // リストの状態をリロードする
    open fun reloadList() {
        // By default a reload does nothing but trigger onReloaded.
        onReloaded()
    }

    // メニュー選択時の処理を行う
    open fun handleMenuItem(item: MenuItem) : Boolean {
        return false
    }

    // データリロード後の画面遷移・表示を行う
    open fun onReloaded() {
    }

    // ダイアログ表示中か
    open fun hasDialog() = dialogVisible

    // ダイアログ終了時の処理を行う(サブクラスで実装する)
    open fun onDialogDismissed() {
    }

    /**
     * Result codes shared by compute and onPostExecute: 0 success; 1 fragment gone, file
     * unreadable or name without extension; 2 playlist row not created below Android 10; 3 media
     * query or bulk insert failed; 4 some lines unmatched.
     */
    class ImportTask(
        baseFragment: PlaylistTransferFragment<*>
    ) : AsyncTask<Int>() {
        /**
         * The weak reference keeps the task from holding the fragment alive. Each phase stops
         * early once it is cleared, and compute then returns 1.
         */
        private val fragmentRef = WeakReference<PlaylistTransferFragment<*>>(baseFragment)

        // プレイリストに追加できなかった曲の件数
        private var missingCount = 0

        // プレイリスト情報
        private var playlistUri = Uri.EMPTY
        private var playlistName = ""

        /**
         * Must be called before execute, because onPreExecute already shows playlistName in the
         * dialog message.
         */
        fun setPlaylist(playlistUri: Uri, playlistName: String) {
            this.playlistUri = playlistUri
            this.playlistName = playlistName
            missingCount = 0
        }

        /**
         * The title and message views are looked up with safe calls, so a layout without them
         * skips the text and still shows the overlay.
         */
        override fun onPreExecute() {
            // ダイアログを表示する
            val fragment = fragmentRef.get() ?: return
            val title = fragment.scrollView.findViewById<TextView>(
                R.id.dialog_progress_title
            )
            title?.setText(R.string.progress_import_playlist_title)
            val message = fragment.scrollView.findViewById<TextView>(
                R.id.dialog_progress_message
            )
            message?.text = fragment.mResources.getString(
                R.string.progress_import_playlist_message,
                playlistName
            )
            fragment.dialogLayout.visibility = View.VISIBLE
        }

        /**
         * Reads the file, creates the playlist named after the file, then hands off to the
         * importer for the running SDK level.
         */
        override fun compute(): Int {
            val fragment = fragmentRef.get() ?: return 1
            val context = fragment.mContext
            // プレイリストファイルを行単位で読み込む
            val lines = ArrayList<String>()
            // A read failure returns 1 before any playlist is created.
            if (!fragment.readPlaylistLines(playlistUri, lines))
                return 1
            val locale = Locale.getDefault()
            val uriList = ArrayList<Uri>()
            // ファイル名から拡張子を除いた名前でプレイリストを作成する
            val extensionPos = playlistName.lowercase(locale).lastIndexOf(".")
            if (extensionPos <= 0)
                return 1
            val name = playlistName.substring(0, extensionPos)
            // Below Android 10, insertPlaylist adds the new MediaStore playlist URI to uriList,
            // and importForAndroid9 uses it.
            val newPlaylist = fragment.createPlaylistControl(context, name, uriList)
            val sdkInt = Build.VERSION.SDK_INT
            // Below Android 10, insertPlaylist returns 0 on success and 3 on failure, so any
            // nonzero value here means the playlist row was not created. From Android 10 on, the
            // value is the id from PlaylistDatabase and is passed on as-is.
            if (sdkInt < Build.VERSION_CODES.Q && newPlaylist != 0L)
                return 2
            // Android 10 and later use the database id in newPlaylist; older versions use the URI
            // collected in uriList.
            return if (sdkInt >= Build.VERSION_CODES.Q)
                importForAndroid10(newPlaylist, lines)
            else
                importForAndroid9(lines, uriList)
        }

        /**
         * Loads every MediaStore track into a map, looks up each playlist line in it, then saves
         * the matches and their total duration under playlistId. Returns 0, 3 or 4.
         */
        private fun importForAndroid10(playlistId: Long, paths: ArrayList<String>) : Int {
            val fragment = fragmentRef.get() ?: return 1
            val message = fragment.scrollView.findViewById<TextView>(
                R.id.dialog_progress_message
            )
            val messageText = fragment.mResources.getString(
                R.string.progress_import_playlist_message,
                playlistName
            )
            // Text changes are posted to the main thread; the first shows "0/N" before any
            // matching.
            CoroutineScope(Dispatchers.Main).launch {
                message?.text =
                    messageText + "\n0/" +
                            paths.size
            }
            val locale = Locale.getDefault()
            // パスの小文字をキーにした曲情報のマップ
            val musicMap = ArrayMap<String, MusicTrack>()
            val context = fragment.mContext
            val resources = fragment.mResources
            val unknown = resources.getString(R.string.common_unknown)
            val sdkInt = Build.VERSION.SDK_INT
            val projection =
                if (sdkInt < Build.VERSION_CODES.R) {
                    if (sdkInt <= Build.VERSION_CODES.P)
                        arrayOf("_id", "_data", "title", "album", "artist")
                    else
                        arrayOf("_id", "_data", "title", "album", "artist", "duration")
                } else {
                    arrayOf("_id", "_data", "title", "album", "artist", "duration", "genre")
                }
            // A null cursor or an empty media table both return 3 before anything is written.
            val musicCursor = context.contentResolver.query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection,
                null,
                null,
                "title asc"
            ) ?: return 3
            if (!musicCursor.moveToFirst()) {
                musicCursor.close()
                return 3
            }
            do {
                val info = MusicTrack()
                // Column indices follow the projection order chosen above.
                info.rowId = musicCursor.getLong(0)
                info.file = musicCursor.getString(1) ?: unknown
                info.title = musicCursor.getString(2) ?: unknown
                info.title = getNameOrUnknown(resources, info.title)
                info.album = musicCursor.getString(3) ?: unknown
                info.album = getNameOrUnknown(resources, info.album)
                info.artist = musicCursor.getString(4) ?: unknown
                info.artist = getNameOrUnknown(resources, info.artist)
                info.folder = getFolderOrUnknown(resources, info.file)
                // Index 5 (duration) exists only from Android 10 on, and index 6 (genre) only from
                // Android 11 on, matching the projection branches.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                    info.time = musicCursor.getLong(5)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    info.genre = musicCursor.getString(6) ?: unknown
                    info.genre = getNameOrUnknown(resources, info.genre)
                }
                musicMap.put(info.file.lowercase(locale), info)
            } while (musicCursor.moveToNext())
            musicCursor.close()

            // プレイリストファイルの各パスに一致する曲を集める
            missingCount = 0
            val musicList = ArrayList<MusicTrack>()
            var totalDuration = 0L
            // Below Android 11 the projection has no genre column, so each matched track runs its
            // own genre query through getGenreName.
            if (sdkInt < Build.VERSION_CODES.R) {
                for ((index, path) in paths.withIndex()) {
                    // Duplicate lines match the same MusicTrack each time, so it is added and its
                    // time summed once per line. Example: 3 lines with one unmatched gives 2
                    // songs, missingCount 1 and result 4.
                    val matchInfo = musicMap[path.lowercase(locale)]
                    if (matchInfo == null) {
                        missingCount++
                    } else {
                        // ジャンルは曲ごとに取得する
                        matchInfo.genre = getGenreName(context, resources, matchInfo.rowId)
                        musicList.add(matchInfo)
                        totalDuration += matchInfo.time
                    }
                    // The index is zero-based, so the loop's last update shows N-1/N. The N/N
                    // after the loop completes the count.
                    CoroutineScope(Dispatchers.Main).launch {
                        message?.text = messageText + "\n" + index + "/" + paths.size
                    }
                }
            } else {
                for ((index, path) in paths.withIndex()) {
                    val matchInfo = musicMap[path.lowercase(locale)]
                    if (matchInfo == null) {
                        missingCount++
                    } else {
                        musicList.add(matchInfo)
                        totalDuration += matchInfo.time
                    }
                    CoroutineScope(Dispatchers.Main).launch {
                        message?.text = messageText + "\n" + index + "/" + paths.size
                    }
                }
            }
            CoroutineScope(Dispatchers.Main).launch {
                message?.text = messageText + "\n" + paths.size + "/" + paths.size
            }
            // Songs are inserted even when some lines were missing; only the return code reports
            // the shortfall.
            PlaylistDatabase.dao.insertSongs(playlistId, musicList)
            PlaylistDatabase.dao.updatePlaylistTime(playlistId, totalDuration)
            return if (missingCount == 0) 0 else 4
        }

        /**
         * Maps lowercased MediaStore paths to audio ids, builds one ContentValues per matched
         * line, and bulk-inserts them into the playlist URI created in compute.
         */
        private fun importForAndroid9(paths: ArrayList<String>, playlistUriList: ArrayList<Uri>) : Int {
            val fragment = fragmentRef.get() ?: return 1
            val locale = Locale.getDefault()
            val resolver = fragment.mContext.contentResolver
            // パスの小文字をキーにした曲IDのマップ
            val idMap = ArrayMap<String, Long>()
            val valuesList = ArrayList<ContentValues>()
            val musicCursor = resolver.query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                arrayOf("_data", "_id"),
                null,
                null,
                null
            )
            // A null cursor leaves idMap empty, so every line counts as missing and the empty bulk
            // insert below returns 3.
            if (musicCursor != null) {
                if (musicCursor.moveToFirst()) {
                    do {
                        val path: String = musicCursor.getString(0)
                        idMap.put(path.lowercase(locale), musicCursor.getLong(1))
                    } while (musicCursor.moveToNext())
                }
                musicCursor.close()
            }
            for (pathMusicFile in paths) {
                val audioId = idMap[pathMusicFile.lowercase(locale)]
                if (audioId == null) {
                    missingCount++
                    continue
                }
                val values = ContentValues()
                values.put("audio_id", audioId)
                // play_order is taken before the add, so matched lines get 0, 1, 2… in file order,
                // and unmatched lines leave no gaps.
                values.put("play_order", valuesList.size)
                valuesList.add(values)
            }
            // プレイリストに曲をまとめて追加する
            val playlistUri = playlistUriList[0]
            val bulkInsert = resolver.bulkInsert(playlistUri, valuesList.toTypedArray())
            // Zero or fewer inserted rows, including an empty values list, counts as a full
            // failure.
            if (bulkInsert <= 0)
                return 3
            // Rows the provider did not insert are added to the missing count. Example: 5 values
            // with 3 inserted adds 2 and returns 4.
            if (bulkInsert != valuesList.size) {
                missingCount += valuesList.size - bulkInsert
                return 4
            }
            return 0
        }

        /**
         * Hides the overlay and reports the result. A null result is treated as 1. Every code
         * except 1 refreshes the playlists; code 2 shows no toast.
         */
        override fun onPostExecute(result: Int?) {
            val fragment = fragmentRef.get() ?: return
            fragment.dialogLayout.visibility = View.INVISIBLE
            val activity = fragment.mainActivity
            val context = fragment.mContext
            val resources = fragment.mResources
            when (result ?: 1) {
                // 成功
                0 -> {
                    activity.refreshPlaylists()
                    CoroutineScope(Dispatchers.Main).launch {
                        Toast.makeText(
                            context, resources.getString(
                                R.string.toast_complete_import_playlist
                            ), Toast.LENGTH_SHORT
                        ).show()
                    }
                }
                // プレイリストファイルを読み込めない
                1 -> CoroutineScope(Dispatchers.Main).launch {
                    Toast.makeText(
                        context, resources.getString(
                            R.string.toast_error_import_playlist_file,
                            playlistName
                        ), Toast.LENGTH_LONG
                    ).show()
                }
                // プレイリストの作成に失敗
                2 -> activity.refreshPlaylists()
                // 曲の取得またはプレイリストへの追加に失敗
                3 -> {
                    activity.refreshPlaylists()
                    CoroutineScope(Dispatchers.Main).launch {
                        Toast.makeText(
                            context, resources.getString(
                                R.string.toast_error_import_playlist_android_all
                            ), Toast.LENGTH_LONG
                        ).show()
                    }
                }
                // 一部の曲を追加できなかった
                4 -> {
                    activity.refreshPlaylists()
                    CoroutineScope(Dispatchers.Main).launch {
                        Toast.makeText(
                            context, resources.getString(
                                R.string.toast_error_import_playlist_android,
                                missingCount
                            ), Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        }
    }

    /**
     * Writes pathList to the chosen target and returns 0 on success or 1 on any failure it
     * detects.
     */
    class ExportTask(
        baseFragment: PlaylistTransferFragment<*>
    ) : AsyncTask<Int>() {
        private val fragmentRef = WeakReference<PlaylistTransferFragment<*>>(baseFragment)

        // 保存先のプレイリスト情報
        private var targetUri: Uri? = null
        /**
         * setExportTarget stores the caller's list itself, so the clear in onPostExecute also
         * empties the list the caller passed in.
         */
        private var pathList = ArrayList<String>()

        fun setExportTarget(uri: Uri?, pathMusicFileList: ArrayList<String>) {
            this.targetUri = uri
            this.pathList = pathMusicFileList
        }

        override fun onPreExecute() {
            // ダイアログを表示する
            val fragment = fragmentRef.get() ?: return
            val title = fragment.scrollView.findViewById<TextView>(
                R.id.dialog_progress_title
            )
            title?.setText(R.string.progress_export_playlist_title)
            val resources = fragment.mResources
            val message = fragment.scrollView.findViewById<TextView>(
                R.id.dialog_progress_message
            )
            // The message names the playlist currently open in MainActivity, the same name compute
            // uses for the file path.
            message?.text = resources.getString(
                R.string.progress_export_playlist_message, fragment.mainActivity.getCurrentPlaylistName()
            )
            fragment.dialogLayout.visibility = View.VISIBLE
        }

        override fun compute(): Int {
            val fragment = fragmentRef.get() ?: return 1
            val name = fragment.mainActivity.getCurrentPlaylistName()
            // Android 9以前用のプレイリストフォルダを作成する
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                val dir = File(fragment.getPlaylistDirectory())
                if (!dir.isDirectory) {
                    if (!dir.mkdirs())
                        return 1
                }
            }

            val out : PrintWriter
            try {
                val uri = targetUri
                // With no URI the output is a file built from getPlaylistPath; otherwise the URI
                // is opened in "rwt" mode, which truncates existing content.
                if (uri == null) {
                    val path = "${fragment.getPlaylistPath(name)}8"
                    out = PrintWriter(
                        OutputStreamWriter(BufferedOutputStream(FileOutputStream(path)))
                    )
                } else {
                    out = PrintWriter(
                        OutputStreamWriter(
                            BufferedOutputStream(
                                fragment.mainActivity.contentResolver.openOutputStream(uri, "rwt")
                            )
                        )
                    )
                }
            } catch (e: FileNotFoundException) {
                return 1
            }

            // プレイリストファイルを作成する
            for (i in pathList.indices) {
                out.println(pathList[i])
            }
            out.close()
            // PrintWriter keeps write errors to itself, such as a full storage
            return if (out.checkError()) 1 else 0
        }

        /**
         * Clears the stored paths, hides the overlay and shows a success or failure toast for code
         * 0 or 1.
         */
        override fun onPostExecute(result: Int?) {
            val fragment = fragmentRef.get() ?: return
            // ダイアログを非表示にする
            pathList.clear()
            fragment.dialogLayout.visibility = View.INVISIBLE
            val context = fragment.mContext
            CoroutineScope(Dispatchers.Main).launch {
                when (result ?: 1) {
                    // 成功
                    0 -> Toast.makeText(
                        context, R.string.toast_complete_export_playlist,
                        Toast.LENGTH_SHORT
                    ).show()
                    // 失敗
                    1 -> Toast.makeText(
                        context, R.string.toast_error_export_playlist_android,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

    /**
     * Redraws sortListView from its current data.
     */
    fun refreshSortList() {
        sortListView.notifyDataSetChanged()
    }

    /**
     * textHeight is remeasured after the assignment because measureText reads the new textSize.
     */
    fun updateTextSize(textSize: Int) {
        this.textSize = textSize
        textHeight = measureText("").measuredHeight
    }

    // プレイリストを作る
    fun insertPlaylist(context: Context, name: String, addList: ArrayList<Uri>?) : Long {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            PlaylistDatabase.dao.insertPlaylist(name)
        } else {
            // プレイリストテーブルに追加する
            val resolver = context.contentResolver
            val newValues = ContentValues()
            newValues.put(MediaStore.Audio.Playlists.NAME, name)
            val newUri = resolver.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, newValues)
                ?: return 3
            if (addList != null)
                addList.add(newUri)
            0
        }
    }

    /**
     * Below Android 10 it also shows an error toast for codes 1, 2 and 3; result 0 shows none. The
     * result is returned unchanged either way.
     */
    fun createPlaylistControl(context: Context, playlistName: String, addList: ArrayList<Uri>?) : Long {
        val result: Long = insertPlaylist(context, playlistName, addList)

        // Android 10以降はここまでで追加完了
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            return result

        // トーストを表示する
        CoroutineScope(Dispatchers.Main).launch {
            when (result) {
                1L -> {
                    Toast.makeText(
                        context,
                        R.string.toast_error_create_folder, Toast.LENGTH_LONG
                    ).show()
                }
                2L -> {
                    Toast.makeText(
                        context,
                        R.string.toast_error_create_playlist_file, Toast.LENGTH_LONG
                    ).show()
                }
                3L -> {
                    Toast.makeText(
                        context,
                        R.string.toast_error_create_playlist_android, Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
        return result
    }

    // プレイリストを削除する
    fun deletePlaylist(playlistInfo: Playlist) : Int {
        // Android 10以降は専用の処理で削除する
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            PlaylistDatabase.dao.deletePlaylist(playlistInfo)
        } else {
            // その削除件数が1件でない場合はエラー終了する
            val deleteCount = mContext.contentResolver.delete(
                MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                MediaStore.Audio.Playlists._ID + "=\"" + playlistInfo.id + "\"",
                null
            )
            if (deleteCount != 1)
                return 1
        }
        return 0
    }

    // 画面の幅を取得する
    open fun getScreenWidth() : Int {
        val windowSize = Point()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val metrics = mainActivity.windowManager.currentWindowMetrics
            val insets = metrics.windowInsets.getInsetsIgnoringVisibility(
                WindowInsets.Type.navigationBars() or WindowInsets.Type.displayCutout()
            )
            val horizontalInsets = insets.right + insets.left
            val verticalInsets = insets.top + insets.bottom
            windowSize.x = metrics.bounds.width() - horizontalInsets
            windowSize.y = metrics.bounds.height() - verticalInsets
        } else {
            @Suppress("DEPRECATION")
            mainActivity.windowManager.defaultDisplay.getSize(windowSize)
        }
        return windowSize.x
    }

    // 画面回転時の処理を行う
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // 画面サイズを再取得する
        screenWidth = getScreenWidth()
        dialogLayout.layoutParams.width = screenWidth
    }

    // 指定した高さ・幅に収まる文字サイズを探す
    fun fitTextSize(text: String, maxHeight: Int, maxWidth: Int) : Int {
        val unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        var newTextSize = textSize
        // 1=拡大中、2=縮小中
        var lastSearch = 0
        while (true) {
            // テキストサイズと縦横幅を確認する
            val textView = TextView(mContext)
            textView.isSingleLine = true
            textView.textSize = newTextSize.toFloat()
            textView.text = text
            textView.measure(unspecified, unspecified)
            if (maxHeight > textView.measuredHeight && maxWidth > textView.measuredWidth) {
                // 縮小中に収まったら終了する
                if (lastSearch == 2)
                    break
                newTextSize++
                lastSearch = 1
            } else if (maxHeight < textView.measuredHeight || maxWidth < textView.measuredWidth) {
                newTextSize--
                // 拡大中にはみ出したら1つ戻して終了する
                if (lastSearch == 1)
                    break
                lastSearch = 2
            } else {
                break
            }
        }
        return newTextSize
    }

    // 指定したテキストの大きさを測定する
    open fun measureText(text: String) : TextView {
        val unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val textView = TextView(mContext)
        textView.isSingleLine = true
        textView.textSize = textSize.toFloat()
        textView.text = text
        textView.measure(unspecified, unspecified)
        return textView
    }

    // プレイリストフォルダのパスを取得する
    // Android 10以降はアプリ用フォルダを使う
    fun getPlaylistDirectory() : String {
        return if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            Environment.getExternalStorageDirectory().path + "/Playlists"
        } else {
            mainActivity.getExternalFilesDir(null)?.path ?: ""
        }
    }

    // プレイリストファイルのパスを取得する
    open fun getPlaylistPath(playlistName: String) : String {
        // For example, "Road Trip" becomes "<directory>/Road Trip.m3u".
        val path = "${getPlaylistDirectory()}/${playlistName}.m3u"
        return path
    }

    // プレイリストファイルから行単位で文字列リストを作成する
    fun readPlaylistLines(playlistUri: Uri, fileList: ArrayList<String>) : Boolean {
        fileList.clear()
        var reader: BufferedReader? = null
        try {
            // A null descriptor or a FileNotFoundException returns false with the list empty.
            val fd = mContext.contentResolver.openFileDescriptor(playlistUri, "r") ?: return false
            // 1行ずつ読み込む. Closing the reader also closes fd.
            reader = BufferedReader(InputStreamReader(ParcelFileDescriptor.AutoCloseInputStream(fd)))
            while (true) {
                val line = reader.readLine() ?: break
                fileList.add(line)
            }
            reader.close()
            return true
        } catch (e: FileNotFoundException) {
        } catch (e: IOException) {
            // An IOException partway through keeps the lines read so far in fileList, but the
            // method still returns false.
            try {
                reader?.close()
            } catch (e2: IOException) {

            }
        }
        return false
    }

    companion object {
        // "<unknown>"や空白のみの文字列を識別名に変換する
        fun getNameOrUnknown(resources: Resources, text: String) : String {
            val unknown = resources.getString(R.string.common_unknown)
            var newName = text
            if (text.compareTo("<unknown>") == 0 ||
                (text.contains(" ") || text.contains("\u3000")) &&
                text.replace(" ", "").replace("\u3000", "").isEmpty())
                newName = unknown
            return newName
        }

        // パスの最後の"/"より前をフォルダとして取得し、取れない場合は識別名にする
        fun getFolderOrUnknown(resources: Resources, text: String) : String {
            val unknown = resources.getString(R.string.common_unknown)
            var newName = unknown
            val folderEnd = text.lastIndexOf("/")
            if (folderEnd > 0) {
                val folder = text.substring(0, folderEnd)
                if ((!folder.contains(" ") && !folder.contains("\u3000")) ||
                    folder.replace(" ", "").replace("\u3000", "").isNotEmpty())
                    newName = folder
            }
            return newName
        }

        // 曲のジャンル名をMediaStoreから取得する
        fun getGenreName(context: Context, resources: Resources, audioId: Long) : String
        {
            // 未指定のジャンルは「不明」にする
            val genreUnknown = resources.getString(R.string.common_unknown)
            val newGenreName: String
            // MediaStoreからジャンル情報を取得する
            val genreCursor = context.contentResolver.query(
                Uri.parse("content://media/external/audio/media/$audioId/genres"),
                arrayOf(MediaStore.Audio.Genres.NAME),
                null,
                null,
                null
            )
            newGenreName = if (genreCursor != null && genreCursor.moveToFirst()) {
                val tempGenreName = genreCursor.getString(0) ?: ""
                // ジャンル情報が無い場合は「不明」にする
                if ((tempGenreName.isEmpty() || tempGenreName.contains(" ") ||
                            tempGenreName.contains("\u3000")) &&
                    tempGenreName.replace(" ", "").replace("\u3000", "").isEmpty()) {
                    genreUnknown
                }  else {
                    tempGenreName
                }
            } else {
                // 不明にする
                genreUnknown
            }
            genreCursor?.close()
            return newGenreName
        }
    }
}
