/*
 * Lets the user browse folders under external storage in a list and pick a file, which is then
 * handed to EffectActivity. onCreate sets up the view model observer, the adapter over a shared
 * list and a scroll listener, then asks the view model for the storage root. Folder clicks and
 * back presses store a path in currentPath and call loadDirectory. Each list the view model
 * publishes replaces the adapter's contents, scrolls to a remembered position, sets the title and
 * hides the progress bar. The observer and the scroll listener share state: both read currentPath,
 * and both use the position fields.
 */
package com.lordadex.voicechanger.ui.activities

import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lordadex.voicechanger.R
import java.io.File
import unnamed.AnalyticsLogger
import unnamed.AppResources.ViewIds
import unnamed.FileAdapter
import unnamed.FileAdapter.FileClickListener
import unnamed.FileBrowserViewModel
import unnamed.FileItem
import unnamed.NameGenerator

class OpenFileActivity : AppCompatActivity(), FileClickListener {
    /**
     * The adapter keeps this same list instance, so the observer refills it in place; assigning a
     * new list would leave the adapter showing stale data.
     */
    private lateinit var listFile: ArrayList<FileItem>
    private lateinit var adapter: FileAdapter
    private lateinit var openFileViewModel: FileBrowserViewModel
    /**
     * Stays null until a folder is opened; its last path segment picks the title and which saved
     * scroll position applies.
     */
    private var currentPath: String? = null
    var layoutManager: LinearLayoutManager? = null
        private set
    /**
     * Scroll target for subfolders, while savedScrollPosition is used when the folder name matches
     * R.string.dj or no path is set.
     */
    private var scrollPosition = 0
    private var savedScrollPosition = 0
    private var lastVisiblePosition = 0
    /**
     * Zero until the first onScrolled call, which seeds lastVisiblePosition.
     */
    private var scrollStarted = 0
    private var currentFolderName = "0"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.a4)
        setupViewModel()
        // LiveData delivers only once the activity is at least started, so the list and adapter
        // created below exist before onChanged runs.
        listFile = ArrayList<FileItem>()
        setupRecyclerView()
        loadRootFolder()
        setupBackButton()
        setupScrollListener()
    }

    private fun setupViewModel() {
        openFileViewModel = ViewModelProvider(this).get(FileBrowserViewModel::class.java)
        openFileViewModel.listFile.observe(this, object : Observer<List<FileItem>> {
            override fun onChanged(list: List<FileItem>) {
                var folderName: String? = null
                if (currentPath != null) {
                    // Takes the text after the last slash, e.g. "/storage/emulated/0/Music" gives
                    // "Music".
                    folderName = currentPath!!.substring(currentPath?.lastIndexOf("/")!! + 1)
                }
                listFile.clear()
                listFile.addAll(list)
                adapter.notifyDataSetChanged()
                // Root case: restore the root scroll position, show the fixed title and reset the
                // baseline that the scroll listener compares against.
                if (folderName == getString(R.string.dj) || folderName == null) {
                    val rcFolder = findViewById<RecyclerView>(ViewIds.rcFolder)
                    rcFolder.scrollToPosition(savedScrollPosition)
                    findViewById<TextView>(ViewIds.tvTitle).setText(getString(R.string.dl))
                    // layoutManager is non-null here because setupRecyclerView ran in onCreate.
                    lastVisiblePosition = layoutManager!!.findLastVisibleItemPosition()
                } else {
                    val rcFolder = findViewById<RecyclerView>(ViewIds.rcFolder)
                    rcFolder.scrollToPosition(scrollPosition)
                    findViewById<TextView>(ViewIds.tvTitle).setText(folderName)
                }
                hideProgress()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        logOpenFileEvent()
    }

    private fun logOpenFileEvent() {
        AnalyticsLogger.logEvent(this, "it_open_file", Runnable { })
    }

    private fun setupBackButton() {
        findViewById<AppCompatImageView>(ViewIds.imgBackFile)
            .setOnClickListener(View.OnClickListener { view -> onBackPressed() })
    }

    private fun setupRecyclerView() {
        layoutManager = LinearLayoutManager(getApplicationContext())
        findViewById<RecyclerView>(ViewIds.rcFolder).setLayoutManager(
            layoutManager
        )
        adapter = FileAdapter(listFile)
        adapter.setFileClickListener(this)
        findViewById<RecyclerView>(ViewIds.rcFolder).setAdapter(adapter)
    }

    private fun loadRootFolder() {
        showProgress()
        // currentPath is left null, so the first list is treated as the root case.
        val rootPath = Environment.getExternalStorageDirectory().getAbsolutePath()
        openFileViewModel.loadDirectory(rootPath)
    }

    private fun showProgress() {
        findViewById<ProgressBar>(ViewIds.progressOpenFile).setVisibility(View.VISIBLE)
    }

    private fun hideProgress() {
        findViewById<ProgressBar>(ViewIds.progressOpenFile).setVisibility(View.INVISIBLE)
    }

    // Remembers the furthest visible position, separately for the root folder and for subfolders
    private fun setupScrollListener() {
        val rcFolder = findViewById<RecyclerView>(ViewIds.rcFolder)
        rcFolder.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (currentPath != null) {
                    currentFolderName = currentPath!!.substring(currentPath?.lastIndexOf("/")!! + 1)
                }
                val currentLastVisiblePosition = layoutManager!!.findLastVisibleItemPosition()
                // The first callback sets the baseline, so only later movement past it is
                // recorded.
                if (scrollStarted == 0) {
                    lastVisiblePosition = currentLastVisiblePosition
                }
                // Only positions beyond the baseline are saved; the baseline is otherwise reset
                // only by the observer in the root case.
                if (currentLastVisiblePosition > lastVisiblePosition) {
                    if (currentFolderName == getString(R.string.dj)) {
                        savedScrollPosition = currentLastVisiblePosition
                    } else {
                        scrollPosition = currentLastVisiblePosition
                    }
                }
                scrollStarted = 1
            }
        })
    }

    /**
     * Behaves the same as the two-argument overload; nameFolder and position are not used.
     */
    override fun onFolderClick(filePath: String, nameFolder: String, position: Int) {
        showProgress()
        currentPath = filePath
        openFileViewModel.loadDirectory(filePath)
    }

    override fun onFolderClick(filePath: String, nameFolder: String) {
        showProgress()
        currentPath = filePath
        openFileViewModel.loadDirectory(filePath)
    }

    override fun onFileClick(filePath: String) {
        // The chosen path and fixed extras go to EffectActivity; this activity is not finished, so
        // it stays on the back stack.
        val intent = Intent(this, EffectActivity::class.java)
        intent.putExtra("keyPath", filePath)
        intent.putExtra("keyEffect", "keyNewRecorder")
        intent.putExtra("nameEdit", "")
        intent.putExtra("nameDefault", NameGenerator.generate())
        startActivity(intent)
        AnalyticsLogger.logEvent(this, "it_open_file")
    }

    override fun onBackPressed() {
        val currentItem = adapter.getCurrentItem()
        // With no current item from the adapter, back simply closes the screen.
        if (currentItem == null) {
            finish()
            return
        }
        if (currentItem.type === FileItem.Type.PARENT_FOLDER) {
            val pathParts = currentItem.path.split("/")
            // Splitting a leading-slash path yields an empty first part, so "/storage" gives 2
            // parts and closes, while "/storage/emulated" gives 3 and goes up.
            if (pathParts.size > 2) {
                showProgress()
                val currentFile = File(currentPath!!)
                val parentFile = currentFile.getParentFile()
                // getParentFile returns null only for a path with no parent, e.g. "/"; in that
                // case the activity finishes instead of loading.
                currentPath = if (parentFile != null) parentFile.getPath() else null
                if (currentPath != null) {
                    openFileViewModel.loadDirectory(currentPath!!)
                } else {
                    finish()
                }
                return
            }
        }
        finish()
    }
}
