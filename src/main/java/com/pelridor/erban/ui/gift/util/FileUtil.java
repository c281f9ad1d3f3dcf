package com.pelridor.erban.ui.gift.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * File helpers for gathering the app's logs into one zip (the feedback screen's upload).
 */
public class FileUtil {

    /** Copies the file at srcPath into the folder destDir, under its own name. A missing file is skipped. */
    public static void copyFile(String srcPath, String destDir) throws IOException {
        File src = new File(srcPath);
        if (!src.isFile()) {
            return;
        }
        File dir = new File(destDir);
        dir.mkdirs();
        try (InputStream in = new FileInputStream(src);
             OutputStream out = new FileOutputStream(new File(dir, src.getName()))) {
            copy(in, out);
        }
    }

    /** Writes the files directly inside folderPath into a new zip at zipPath. */
    public static void zipFolder(String folderPath, String zipPath) throws IOException {
        File zip = new File(zipPath);
        if (zip.getParentFile() != null) {
            zip.getParentFile().mkdirs();
        }
        File[] files = new File(folderPath).listFiles();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (File file : files == null ? new File[0] : files) {
                if (!file.isFile()) {
                    continue;
                }
                out.putNextEntry(new ZipEntry(file.getName()));
                try (InputStream in = new FileInputStream(file)) {
                    copy(in, out);
                }
                out.closeEntry();
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
