/*
 * Integration tests that run the real server on a spare port in a background thread and talk to it
 * over sockets, covering the upload and getVideo routes. startServer runs once before all tests.
 * Each test then opens its own connection through connect, sends a header through request and
 * checks that the reply echoes the connection number and the metadata.
 */
package org.solrilix;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Random;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.solrilix.rpc.filetransfer.FileTransfer;
import org.solrilix.rpc.header.SOLRILIXBuilder;
import org.solrilix.rpc.header.SOLRILIXHeader;
import org.solrilix.rpc.header.SOLRILIXParser;
import org.solrilix.rpc.methods.GET;
import org.solrilix.rpc.methods.MethodType;
import org.solrilix.rpc.methods.POST;

class ServerTest {

    private static int port;

    @BeforeAll
    static void startServer() throws IOException {
        // Binding to port 0 lets the OS pick a free port. The socket is closed at once so the
        // server can bind the same number.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        Thread server = new Thread(new Server(port));
        // As a daemon, the still-running server thread does not hold the JVM open once the tests
        // end.
        server.setDaemon(true);
        server.start();
    }

    // sends one request header, in two pieces, and parses the 1024-byte answer
    private static SOLRILIXHeader request(Socket socket, MethodType type, String method, String body) throws Exception {
        SOLRILIXHeader header = new SOLRILIXHeader();
        header.setMethodType(type);
        header.setMethod(method);
        header.setConnection(7);
        header.put("user", "anna");
        header.setContentType("json");
        header.setBody(body);
        header.setContentLength(body.length());
        byte[] buffer = SOLRILIXBuilder.getSOLRILIXBuffer(header, 1024);
        // The pause between the first 20 bytes and the remaining 1004 checks that the server joins
        // a header arriving in more than one read.
        socket.getOutputStream().write(buffer, 0, 20);
        Thread.sleep(200);
        socket.getOutputStream().write(buffer, 20, 1004);
        return SOLRILIXParser.parse(socket.getInputStream().readNBytes(1024));
    }

    private static Socket connect() throws Exception {
        // Retries up to 51 times, 100 ms apart, because the server thread may not be listening
        // yet; the last failure is rethrown.
        for (int i = 0; ; i++) {
            try {
                Socket socket = new Socket("localhost", port);
                // The 5-second read timeout makes a missing reply fail the test instead of hanging
                // it.
                socket.setSoTimeout(5000);
                return socket;
            } catch (IOException notYet) {
                if (i == 50) throw notYet;
                Thread.sleep(100);
            }
        }
    }

    @Test
    void uploadVideoStoresTheSentBytes() throws Exception {
        Path stored = Path.of("./test/test.mp4");
        Files.deleteIfExists(stored);
        // a smaller upload after a larger one replaces the whole file
        for (int size : new int[] {300 * 1024 + 5, 1000}) {
            upload(stored, size);
        }
    }

    private static void upload(Path stored, int size) throws Exception {
        byte[] content = new byte[size];
        // Seeding with the size makes the bytes repeatable for each size.
        new Random(size).nextBytes(content);
        Path file = Files.createTempFile("upload", ".mp4");
        Files.write(file, content);

        try (Socket socket = connect()) {
            var response = request(socket, new POST(), "/upload/video", "{ \"fileSize\": " + content.length + " }");
            assertTrue(response.isResponse());
            assertEquals(200, response.getCode());
            assertEquals(7, response.getConnection());
            assertEquals("anna", response.getValue("user"));
            int bufferSize = JsonParser.parseString(response.getBody()).getAsJsonObject().get("bufferSize").getAsInt();
            // 262144 is 256 KiB, so the 307205-byte upload goes as one full chunk plus 45061
            // bytes, and the 1000-byte upload as one short chunk.
            assertEquals(262144, bufferSize);

            FileTransfer.uploadFile(file.toString(), bufferSize, content.length, socket);
            // The stored file may be incomplete when uploadFile returns, so this polls up to 100
            // times, 100 ms apart, until its length matches before the bytes are compared.
            for (int i = 0; i < 100 && !(Files.exists(stored) && Files.size(stored) == content.length); i++) {
                Thread.sleep(100);
            }
        }
        assertArrayEquals(content, Files.readAllBytes(stored));
        Files.delete(file);
    }

    @Test
    void getVideoAnswersItsNumber() throws Exception {
        try (Socket socket = connect()) {
            var response = request(socket, new GET(), "getVideo", "");
            assertTrue(response.isResponse());
            assertEquals(200, response.getCode());
            assertEquals("{ \"number\": 777 }", response.getBody());
            assertEquals(7, response.getConnection());
        }
    }
}
