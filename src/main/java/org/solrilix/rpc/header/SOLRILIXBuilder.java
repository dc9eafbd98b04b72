/*
 * Turns a SOLRILIXHeader into the text wire format and pads it into a fixed-size byte block, and
 * derives a reply header from a request. The text is line-based: a start line, named fields, a
 * Metadata section of quoted key/value lines, then Body followed by the body text, which is the
 * layout the parser reads back.
 */
package org.solrilix.rpc.header;

import java.nio.charset.StandardCharsets;

public class SOLRILIXBuilder {

    public static String get(SOLRILIXHeader header) {

        String metadataString = "";
        for (var metadataKey : header.getMetadataKeys()) {
            metadataString += "\"" + metadataKey + "\": " + "\"" + header.getValue(metadataKey) + "\"\n";
        }
        // The two forms differ in three places: responses append the status code to the start
        // line, only responses print Source, and requests print Content-Type as - when it is unset
        // or the length is 0.
        return !header.isResponse()
                ? (
                        header.getMethodType().TYPE() + " " + header.getMethod() + "\n" +
                        "Destination: " + header.getDestination() + "\n" +
                        "Keep-Alive: " + (header.isKeepAlive() ? "True" : "False") + "\n" +
                        "Connection: " + header.getConnection() + "\n" +
                        "Content-Length: " + header.getContentLength() + "\n" +
                        "Content-Type: " + (header.getContentType() == null || header.getContentLength() == 0 ? "-" : header.getContentType()) + "\n" +
                        "Metadata:\n" + metadataString +
                        "Body:\n" + header.getBody()
                )
                : (
                        header.getMethodType().TYPE() + " " + header.getMethod() + " " + header.getCode() + "\n" +
                        "Source: " + header.getSource() + "\n" +
                        "Destination: " + header.getDestination() + "\n" +
                        "Keep-Alive: " + (header.isKeepAlive() ? "True" : "False") + "\n" +
                        "Connection: " + header.getConnection() + "\n" +
                        "Content-Length: " + header.getContentLength() + "\n" +
                        "Content-Type: " + header.getContentType() + "\n" +
                        "Metadata:\n" + metadataString +
                        "Body:\n" + header.getBody()
                );
    }

    /**
     * Source and destination are swapped so the reply goes back to the sender, while method,
     * connection id and metadata are copied; code, type, length and body start empty for the route
     * to fill in.
     */
    public static SOLRILIXHeader getResponseHeader(SOLRILIXHeader header) {
        SOLRILIXHeader responseHeader = new SOLRILIXHeader();

        responseHeader.setSource(header.getDestination());
        responseHeader.setMethodType(header.getMethodType());
        responseHeader.setMethod(header.getMethod());
        responseHeader.setDestination(header.getSource());
        responseHeader.setBody("");
        responseHeader.setResponse(true);
        responseHeader.setContentType("");
        responseHeader.setContentLength(0);
        responseHeader.setCode(0);
        responseHeader.setConnection(header.getConnection()); //send back the same id

        responseHeader.setMetadata(header.getMetadata()); //send back all of the data

        return responseHeader;
    }

    public static byte[] getSOLRILIXBuffer(SOLRILIXHeader header, int HEADER_SIZE) {
        return getSOLRILIXBuffer(SOLRILIXBuilder.get(header), HEADER_SIZE);
    }

    public static byte[] getSOLRILIXBuffer(String headerString, int HEADER_SIZE) {
        byte[] buffer = new byte[HEADER_SIZE];
        byte[] headerProduct = headerString.getBytes(StandardCharsets.UTF_8);

        // A header whose UTF-8 form is longer than HEADER_SIZE makes arraycopy throw; shorter ones
        // are followed by zero bytes up to HEADER_SIZE.
        System.arraycopy(headerProduct, 0, buffer, 0, headerProduct.length);

        return buffer;
    }

}
