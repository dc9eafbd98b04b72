/*
 * Tests the file transfer helpers against real files in a JUnit temporary directory. It covers a
 * socket round trip between uploadFile and both download forms, the chunk count and offset read
 * and write helpers, and the count of files in a directory.
 */
package org.solrilix.rpc.filetransfer;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Random;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileTransferTest {

    @TempDir
    Path dir;

    @Test
    void downloadsStopAtTheFileSizeOnAnOpenConnection() throws Exception {
        // 10007 bytes in 1000-byte chunks means ten full chunks and a final 7-byte one.
        byte[] content = new byte[10 * 1000 + 7];
        new Random(1).nextBytes(content);
        Path file = dir.resolve("video.bin");
        Path saved = dir.resolve("saved.bin");
        Files.write(file, content);

        try (ServerSocket server = new ServerSocket(0)) {
            var received = CompletableFuture.supplyAsync(() -> {
                try (Socket socket = server.accept()) {
                    // Both downloads share one socket, so each must stop after exactly
                    // content.length bytes. One that read to end of stream would block until the
                    // client closed, and the 5-second get would time out first.
                    FileTransfer.downloadFile(saved.toString(), 1000, content.length, socket);
                    return FileTransfer.downloadStream(1000, content.length, socket);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            try (Socket client = new Socket("localhost", server.getLocalPort())) {
                // the file twice, the connection left open: once into the file, once into the stream
                assertTrue(FileTransfer.uploadFile(file.toString(), 1000, content.length, client));
                assertTrue(FileTransfer.uploadFile(file.toString(), 1000, content.length, client));
                assertArrayEquals(content, received.get(5, TimeUnit.SECONDS));
                assertArrayEquals(content, Files.readAllBytes(saved));
            }
        }
    }

    @Test
    void chunksAndOffsets() throws Exception {
        // The chunk count is the total divided by the chunk size, rounded up: 10 by 4 gives 3, and
        // 10 by 5 gives 2.
        assertEquals(3, FileReader.getChunks(4, 10));
        assertEquals(2, FileReader.getChunks(5, 10));

        String file = dir.resolve("data.bin").toString();
        assertTrue(FileReader.writeFileData(file, "abcdef".getBytes(), 0));
        // Writing at offset 4 overwrites "ef" in place and leaves the file at six bytes instead of
        // truncating it.
        assertTrue(FileReader.writeFileData(file, "XY".getBytes(), 4));
        assertEquals("abcdXY", Files.readString(Path.of(file)));
        assertArrayEquals("XY".getBytes(), FileReader.readFileData(file, 4, 6, 4));
    }

    @Test
    void countsFilesButNotFolders() throws Exception {
        // A missing directory yields -1, which sets it apart from an empty one at 0. The subfolder
        // made below is not counted.
        assertEquals(-1, FileReader.getTotalDirectoryFiles(dir.resolve("missing").toString()));
        assertEquals(0, FileReader.getTotalDirectoryFiles(dir.toString()));
        Files.createFile(dir.resolve("a.mp4"));
        Files.createFile(dir.resolve("b.mp4"));
        assertTrue(new File(dir.toFile(), "sub").mkdir());
        assertEquals(2, FileReader.getTotalDirectoryFiles(dir.toString()));
    }
}
