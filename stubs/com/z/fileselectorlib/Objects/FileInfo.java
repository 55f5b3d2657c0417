package com.z.fileselectorlib.Objects;

/**
 * Small replacement of the folder picker library (not served): the kinds of entry to pick.
 */
public class FileInfo {
    public enum FileType {
        Folder
    }
}
