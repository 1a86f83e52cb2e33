/*
 * Maps a file name to JSON or ZIP by how it ends, and gives each type's temporary-file ending,
 * such as ".temp.zip" for ZIP.
 */
package com.coloros.anim.network;

import app.logging.Logger2;

public enum FileExtension {
    JSON(".json"),
    ZIP(".zip");

    FileExtension(String extension) {
        this.extension = extension;
    }

    public final String extension;

    public static FileExtension forFile(String fileName) {
        for (FileExtension extension : values()) {
            if (fileName.endsWith(extension.extension)) {
                return extension;
            }
        }
        // Names with neither ending are logged and treated as JSON.
        Logger2.warn("FileExtension", "Unable to find correct extension for " + fileName);
        return FileExtension.JSON;
    }

    public String tempExtension() {
        return ".temp" + extension;
    }

    @Override
    public String toString() {
        return extension;
    }
}
