/*
 * Extracts a zip archive into a directory with ZipInputStream. Entries whose resolved path falls
 * outside that directory are skipped, and any IOException ends the whole extraction with false.
 */
package zip;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压 zip 文件。
 */
public class ZipUtil {

    private ZipUtil() {
    }

    /**
     * Unzips zipPath into outDir, making folders as needed. charsetName names the entry-name
     * encoding; null means UTF-8. Returns false when the archive cannot be read.
     */
    public static boolean unzip(String zipPath, String outDir, String charsetName) {
        // An unknown or malformed charset name throws an unchecked exception here, which the
        // IOException handler does not catch.
        Charset charset = charsetName == null ? StandardCharsets.UTF_8 : Charset.forName(charsetName);
        File dir = new File(outDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        try (InputStream in = new FileInputStream(zipPath);
             ZipInputStream zis = new ZipInputStream(in, charset)) {
            String base = dir.getCanonicalPath();
            // The separator is appended so that a sibling such as /data/out2 does not pass as
            // inside /data/out by string prefix.
            String basePrefix = base.endsWith(File.separator) ? base : base + File.separator;
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                File target = new File(dir, entry.getName());
                // 不允许解压到目标目录之外
                String targetPath = target.getCanonicalPath();
                // The path is resolved canonically first, so names containing ".." are checked by
                // where they really land. For example, "../out2/a" under /data/out resolves to
                // /data/out2/a, which fails the check, so the entry is skipped.
                if (!targetPath.equals(base) && !targetPath.startsWith(basePrefix)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                File parent = target.getParentFile();
                // Parent folders are created because an archive may list a file before its
                // directory entry, or leave that entry out.
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                try (OutputStream out = new BufferedOutputStream(new FileOutputStream(target))) {
                    int len;
                    // read() returns -1 at the end of the current entry, which ends the copy for
                    // this file only.
                    while ((len = zis.read(buffer)) > 0) {
                        out.write(buffer, 0, len);
                    }
                }
                zis.closeEntry();
            }
            // This is reached only when every entry was handled. An IOException midway returns
            // false and leaves the files already written in place.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
