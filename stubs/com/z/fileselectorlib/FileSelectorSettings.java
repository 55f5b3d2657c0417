/*
 * show passes the root path and title as extras under ROOT_PATH and TITLE, which
 * FolderListActivity reads; setMaxFileSelect and setFileTypesToSelect ignore their arguments.
 */
package com.z.fileselectorlib;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.z.fileselectorlib.Objects.FileInfo;

/**
 * Small replacement of the folder picker library (not served): show() opens FolderListActivity
 * under the root path; the picked paths come back as a string list under FILE_PATH_LIST_REQUEST
 * with the result code BACK_WITH_SELECTIONS.
 */
public class FileSelectorSettings {
    public static final int FILE_LIST_REQUEST_CODE = 0x3101;
    public static final int BACK_WITH_SELECTIONS = 0x3102;
    public static final String FILE_PATH_LIST_REQUEST = "file_path_list";
    static final String ROOT_PATH = "root_path";
    static final String TITLE = "title";

    private String rootPath;
    private String title;

    public static String getSystemRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public FileSelectorSettings setRootPath(String rootPath) {
        this.rootPath = rootPath;
        return this;
    }

    /**
     * Only one folder is picked, by a long press.
     */
    public FileSelectorSettings setMaxFileSelect(int maxFileSelect) {
        return this;
    }

    public FileSelectorSettings setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Only folders are listed.
     */
    public FileSelectorSettings setFileTypesToSelect(FileInfo.FileType... fileTypes) {
        return this;
    }

    public void show(Activity activity) {
        Intent intent = new Intent(activity, FolderListActivity.class);
        intent.putExtra(ROOT_PATH, rootPath);
        intent.putExtra(TITLE, title);
        activity.startActivityForResult(intent, FILE_LIST_REQUEST_CODE);
    }
}
