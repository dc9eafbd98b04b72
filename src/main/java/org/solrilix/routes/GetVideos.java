/*
 * Defines the video routes: a POST upload handler registered statically on a router, and a
 * getVideo handler that Server looks up by name and registers itself. The upload is a two-phase
 * exchange on one socket: the request header body carries fileSize as JSON, the server answers
 * with a 1024-byte header whose JSON body gives the chunk size, then it reads exactly fileSize raw
 * bytes into ./test/test.mp4.
 */
package org.solrilix.routes;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.solrilix.rpc.filetransfer.FileReader;
import org.solrilix.rpc.filetransfer.FileTransfer;
import org.solrilix.rpc.header.SOLRILIXBuilder;
import org.solrilix.rpc.header.SOLRILIXHeader;
import org.solrilix.rpc.router.MethodCall;
import org.solrilix.rpc.router.Router;

public class GetVideos {
    private static int FILE_BUFFER_SIZE = 256 * 1024;

    public static void init(Router router) {
        router.POST("/upload/video", (Socket socket, SOLRILIXHeader header, String body) -> {
            OutputStream out = socket.getOutputStream();

            JsonObject jsObj = JsonParser.parseString(header.getBody()).getAsJsonObject();
            // A missing fileSize key makes get return null and this call throw before any reply is
            // sent.
            final int FILE_SIZE = jsObj.get("fileSize").getAsInt();
            //sending back buffer size to the client to split the file into chunks
            SOLRILIXHeader response = SOLRILIXBuilder.getResponseHeader(header);
            response.setContentType("json");
            response.setCode(200);
            response.setBody("{ \"bufferSize\": " + FILE_BUFFER_SIZE + " }");
            response.setContentLength(response.getBody().length());

            out.write(SOLRILIXBuilder.getSOLRILIXBuffer(response, 1024), 0, 1024);

            FileReader.createDirectoryPath("./test/");

            synchronized (GetVideos.class) { // one upload at a time into the same file
                // The old file is deleted first because writeFileData writes at offsets into
                // whatever file exists, so bytes from a longer earlier upload would otherwise
                // remain past the new end.
                Files.deleteIfExists(Paths.get("./test/test.mp4"));
                FileTransfer.downloadFile(
                        "./test/test.mp4",
                        FILE_BUFFER_SIZE,
                        FILE_SIZE,
                        socket
                );
            }

        });
    }

    public MethodCall getMethod(String methodName) {
        switch (methodName) {
            case "getVideo":
                return new getVideo();
        }
        // Unknown names return null, which the caller passes straight to the router.
        return null;
    }

    class getVideo implements MethodCall {
        @Override
        public void call(Socket socket, SOLRILIXHeader header, String body) throws IOException {
            OutputStream out = socket.getOutputStream();

            SOLRILIXHeader resHeader = SOLRILIXBuilder.getResponseHeader(header);
            resHeader.setBody("{ \"number\": 777 }");
            resHeader.setContentLength(resHeader.getBody().length());
            resHeader.setContentType("json");
            resHeader.setCode(200);

            out.write(SOLRILIXBuilder.getSOLRILIXBuffer(resHeader, 1024));
        }
    }
}
