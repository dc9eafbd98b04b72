/*
 * Moves file bytes over a socket in fixed-size chunks, with no framing beyond the sizes both ends
 * already agreed on. uploadFile reads the file chunk by chunk through FileReader and writes each
 * to the socket; downloadStream gathers up to FILE_SIZE bytes into memory; downloadFile writes
 * each received piece straight to disk at its running offset.
 */
package org.solrilix.rpc.filetransfer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Arrays;

public class FileTransfer {

    public static boolean uploadFile(
            String filepath,
            int FILE_BUFFER_SIZE,
            int FILE_SIZE,
            Socket socket
    ) throws IOException {

        OutputStream out = socket.getOutputStream();

        boolean isDone = true;
        // Same ceiling division as FileReader.getChunks; a failed read ends the loop and returns
        // false, with earlier chunks already sent.
        int chunks = FILE_SIZE / FILE_BUFFER_SIZE + (FILE_SIZE % FILE_BUFFER_SIZE == 0 ? 0 : 1);

        for(int i = 0; i < chunks; i++) {
            byte[] data = FileReader.readFileData(filepath, FILE_BUFFER_SIZE, FILE_SIZE, i * FILE_BUFFER_SIZE);
            if(data == null) {
                isDone = false;
                break;
            }
            out.write(data);
            out.flush();
        }

        return isDone;
    }

    public static byte[] downloadStream(
            int FILE_BUFFER_SIZE,
            int FILE_SIZE,
            Socket socket
    ) throws IOException {

        InputStream in = socket.getInputStream();

        byte[] stream = new byte[FILE_SIZE];

        byte[] data = new byte[FILE_BUFFER_SIZE];
        int count, collected = 0;
        while (collected < FILE_SIZE && (count = in.read(data)) > 0) {
            System.out.println("Buffer is " + data.length);
            System.out.println("Collected is " + collected + " and count is " + count + "\tSmaller or equal than file size " + (collected + count <= FILE_SIZE));
            // A read that runs past FILE_SIZE is cut to the bytes that fit, so the returned array
            // is always exactly FILE_SIZE long, with zeros left where the stream ended early.
            if(collected + count > FILE_SIZE) {
                System.arraycopy(data, 0, stream, collected, FILE_SIZE - collected);
                break;
            }
            System.arraycopy(data, 0, stream, collected, count);
            collected += count;

            data = new byte[FILE_BUFFER_SIZE];
        }

        return stream;

    }

    public static boolean downloadFile(
            String filepath,
            int FILE_BUFFER_SIZE,
            int FILE_SIZE,
            Socket socket
    ) throws IOException {

        InputStream in = socket.getInputStream();

        byte[] data = new byte[FILE_BUFFER_SIZE];
        int count, collected = 0;
        // Each read is capped at the bytes still owed, so data after the file stays unread on the
        // socket; end of stream (-1) stops the loop, and the method returns true either way.
        while (collected < FILE_SIZE && (count = in.read(data, 0, Math.min(FILE_BUFFER_SIZE, FILE_SIZE - collected))) > 0) {
            // only the bytes actually received are written, up to the file size
            FileReader.writeFileData(filepath, Arrays.copyOf(data, count), collected);
            collected += count;

            data = new byte[FILE_BUFFER_SIZE];
        }

        return true;
    }

}
