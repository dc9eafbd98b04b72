/*
 * Serves one accepted connection on its own thread. The constructor fetches the socket's streams
 * up front and records success in a flag, so run can exit quietly when they failed. run reads one
 * fixed 1024-byte header block, parses it, and hands the socket and the parsed header to the
 * shared router under the header's method string.
 */
package org.solrilix;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import org.solrilix.rpc.Util;
import org.solrilix.rpc.header.SOLRILIXHeader;
import org.solrilix.rpc.header.SOLRILIXParser;
import org.solrilix.rpc.router.Router;

public class Handlers implements Runnable {

    private Socket socket;
    private InputStream in;
    private OutputStream out;
    private Router router;
    private boolean openedStreams;

    Handlers(Socket socket, Router router) {
        this.socket = socket;
        this.router = router;
        openedStreams = false;
        openStreams();
    }

    private void openStreams() {
        try {
            out = socket.getOutputStream();
            in = socket.getInputStream();
            openedStreams = true;
        } catch (IOException ignore) {
            openedStreams = false;
        }
    }

    private static int BUFFER_SIZE = 256 * 1024; //256 kB
    private static int FILE_SIZE = 19605234; //19 MB;

    @Override
    public void run() {
        System.out.println("New connection.");
        try {
            if(!openedStreams)
                return;

            byte[] buffer = Util.getNewBuffer(null, 1024);
            // readNBytes blocks until all 1024 bytes arrive or the stream ends, matching the block
            // size replies are padded to; unused trailing zero bytes are trimmed away by the
            // parser.
            in.readNBytes(buffer, 0, 1024);

            var header = SOLRILIXParser.parse(buffer);

            router.call(socket, header.getMethod(), header, "");
        } catch (IOException ignore) {
            System.out.println("Connection closed.");
        }
    }
}
