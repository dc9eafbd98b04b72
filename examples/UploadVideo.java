/*
 * Sends one upload request to a server on localhost port 3000, with the file size in a JSON body.
 * It then reads the fixed 1024-byte reply and streams the file in the chunk size that reply names.
 * The reply has to be read before any file bytes go out, because the chunk size only arrives in
 * it.
 */
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.Socket;

import org.solrilix.rpc.filetransfer.FileReader;
import org.solrilix.rpc.filetransfer.FileTransfer;
import org.solrilix.rpc.header.SOLRILIXBuilder;
import org.solrilix.rpc.header.SOLRILIXHeader;
import org.solrilix.rpc.header.SOLRILIXParser;
import org.solrilix.rpc.methods.POST;

// Example client: uploads the file named by the first argument to POST /upload/video on localhost:3000
public class UploadVideo {

    public static void main(String[] args) throws IOException {
        String filepath = args[0];
        // Math.toIntExact throws ArithmeticException when the file size does not fit in an int, so
        // files of 2 GiB or more stop here.
        int fileSize = Math.toIntExact(FileReader.getFileSize(filepath));

        try (Socket socket = new Socket("localhost", 3000)) {
            SOLRILIXHeader header = new SOLRILIXHeader();
            header.setMethodType(new POST());
            header.setMethod("/upload/video");
            header.setDestination("localhost:3000");
            header.setConnection(1);
            header.setContentType("json");
            header.setBody("{ \"fileSize\": " + fileSize + " }");
            header.setContentLength(header.getBody().length());
            socket.getOutputStream().write(SOLRILIXBuilder.getSOLRILIXBuffer(header, 1024));

            // readNBytes blocks until all 1024 bytes arrive or the stream ends, so a shorter reply
            // only returns once the peer closes its side.
            byte[] buffer = socket.getInputStream().readNBytes(1024);
            SOLRILIXHeader response = SOLRILIXParser.parse(buffer);
            System.out.println("Code " + response.getCode() + ": " + response.getBody());

            //the server tells in which chunks to send the file
            int bufferSize = JsonParser.parseString(response.getBody()).getAsJsonObject().get("bufferSize").getAsInt();
            FileTransfer.uploadFile(filepath, bufferSize, fileSize, socket);
            // Half-closing the output marks the end of the data for the peer, while the socket
            // stays open until the try block closes it.
            socket.shutdownOutput();
            System.out.println("Sent " + fileSize + " bytes");
        }
    }
}
