/*
 * Opens the file-selector library's picker at the system root, limited to one folder. It then
 * returns the chosen folder path to whichever activity started it for a result. onCreate only
 * configures and shows the picker. onActivityResult receives the picker's answer, packs the path
 * into an Intent extra named "value" and finishes, so the caller sees RESULT_OK only when a
 * selection came back and the default RESULT_CANCELED otherwise.
 */
package com.xx.j2cplugin_file.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.z.fileselectorlib.FileSelectorSettings;
import com.z.fileselectorlib.Objects.FileInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class FileSelectorActivity extends AppCompatActivity {

    private HashMap<String, String> naviStyle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title asks the user to long-press a folder to choose the path; only folders are
        // selectable and at most one may be picked.
        FileSelectorSettings dialog = new FileSelectorSettings()
                .setRootPath(FileSelectorSettings.getSystemRootPath())
                .setMaxFileSelect(1)
                .setTitle("请长按文件夹选择路径")
                .setFileTypesToSelect(FileInfo.FileType.Folder);
        dialog.show(FileSelectorActivity.this);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == FileSelectorSettings.FILE_LIST_REQUEST_CODE) {
            if (resultCode == FileSelectorSettings.BACK_WITH_SELECTIONS) {
                ArrayList<String> pathList = data.getExtras().getStringArrayList(FileSelectorSettings.FILE_PATH_LIST_REQUEST);
                // If several paths came back, each setResult replaces the previous one, so the
                // caller receives the last path.
                for (String path : pathList) {
                    Log.v("file_path", path);
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("value", path);
                    intent.putExtras(bundle);
                    setResult(Activity.RESULT_OK, intent);
                }
            }
        }
        // finish runs for any request code and result, so a cancelled picker also closes this
        // activity.
        finish();
    }
}
