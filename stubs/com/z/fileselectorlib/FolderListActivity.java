/*
 * folders and the adapter are filled in the same sorted order, so one list position indexes both.
 * The only result this activity sets is BACK_WITH_SELECTIONS with one path, and a missing
 * ROOT_PATH extra makes new File(null) throw in onCreate.
 */
package com.z.fileselectorlib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Small replacement of the folder picker library (not served): lists the folders under the
 * current path; a tap enters a folder, a long press picks it and returns its path.
 */
public class FolderListActivity extends Activity {
    private final ArrayList<File> folders = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(FileSelectorSettings.TITLE));
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                open(folders.get(position));
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<String> paths = new ArrayList<>();
                paths.add(folders.get(position).getAbsolutePath());
                setResult(FileSelectorSettings.BACK_WITH_SELECTIONS,
                        new Intent().putStringArrayListExtra(FileSelectorSettings.FILE_PATH_LIST_REQUEST, paths));
                finish();
                return true;
            }
        });
        setContentView(listView);
        open(new File(getIntent().getStringExtra(FileSelectorSettings.ROOT_PATH)));
    }

    private void open(File folder) {
        folders.clear();
        adapter.clear();
        File[] children = folder.listFiles();
        if (children != null) {
            Arrays.sort(children);
            for (File child : children) {
                if (child.isDirectory()) {
                    folders.add(child);
                    adapter.add(child.getName());
                }
            }
        }
    }
}
