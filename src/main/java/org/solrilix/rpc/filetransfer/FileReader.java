/*
 * Static file-system helpers used by the transfer code: directory counting and creation, size
 * lookup, chunk arithmetic, and offset-based reads and writes. Each read opens a new stream, skips
 * to its offset and returns at most one buffer; each write opens the file in rws mode, seeks and
 * writes, so every chunk lands at its own byte offset regardless of call order.
 */
package org.solrilix.rpc.filetransfer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Objects;

public class FileReader {

    public static int getTotalDirectoryFiles(String filepath) {
        File directory = new File(filepath);

        try {
            // list() returns null for a missing path or a non-directory, which requireNonNull
            // turns into the caught exception, giving -1.
            if (Objects.requireNonNull(directory.list()).length == 0) {
                return 0; // there are no files in that directory
            }
        } catch (NullPointerException ignore) {
            return -1; // Directory doesn't exist or isn't a directory path
        }

        int totalFiles = 0;
        for (String s : Objects.requireNonNull(directory.list())) {
            var path = new File(filepath + "/" + s);
            if (!path.isDirectory()) {
                totalFiles += 1;
            }
        }

        return totalFiles;
    }

    public static boolean createDirectoryPath(String directoryPath) {
        try {
            Files.createDirectories(Paths.get(directoryPath));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static long getFileSize(String filepath) {
        File file = new File(filepath);
        return file.length();
    }

    /**
     * Ceiling division: with a buffer of 262144 and a file of 19605234 bytes, 74 full chunks leave
     * 206578 bytes, so the result is 75.
     */
    public static int getChunks(long BUFFER_SIZE, long FILE_SIZE) {
        return (int) FILE_SIZE / (int) BUFFER_SIZE + (FILE_SIZE % BUFFER_SIZE == 0 ? 0 : 1);
    }

    public static byte[] readFileData(String filepath, int FILE_BUFFER_SIZE, int FILE_SIZE, int skip) { // skip -> number of bytes to skip
        File file = new File(filepath);
        try {
            FileInputStream input = new FileInputStream(file);
            input.skip(skip);
            // The last chunk is trimmed: at skip 19398656 with the sizes above, only 206578 bytes
            // remain, so the buffer has exactly that length.
            int bufferS = skip + FILE_BUFFER_SIZE > FILE_SIZE ? FILE_SIZE - skip : FILE_BUFFER_SIZE;

            byte[] buffer = new byte[bufferS];
            input.read(buffer, 0, bufferS);
            input.close();

            return buffer;
        } catch  (IOException ignore) {
            return null;
        }
    }

    public static boolean writeFileData(String filepath, byte[] buffer, int skip) {
        File file = new File(filepath);
        try {
           var randomAccessFile = new RandomAccessFile(file, "rws"); //rws -> additional synchronization required for file content and metadata
           randomAccessFile.seek(skip);
           randomAccessFile.write(buffer);
           randomAccessFile.close();
           return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

}
