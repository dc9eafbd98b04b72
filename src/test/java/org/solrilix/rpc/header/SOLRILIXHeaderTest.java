/*
 * Tests that the builder and parser agree. A fully set request survives the trip through a padded
 * byte buffer, and a first line with a trailing number is read as a reply. A reply built from a
 * request mirrors its two ends, and an empty body is written with a dash for content type.
 */
package org.solrilix.rpc.header;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.solrilix.rpc.methods.GET;
import org.solrilix.rpc.methods.MethodConstants;
import org.solrilix.rpc.methods.POST;

class SOLRILIXHeaderTest {

    private static SOLRILIXHeader request() {
        SOLRILIXHeader header = new SOLRILIXHeader();
        header.setMethodType(new POST());
        header.setMethod("/upload/video");
        header.setSource("client");
        header.setDestination("localhost:3000");
        header.setKeepAlive(true);
        header.setConnection(42);
        header.setContentType("json");
        header.setBody("{ \"fileSize\": 10 }");
        // The body is 18 characters long, the value the round trip expects back as the content
        // length.
        header.setContentLength(header.getBody().length());
        header.put("user", "anna");
        header.put("time", "12:30");
        return header;
    }

    @Test
    void requestRoundTripsThroughPaddedBuffer() {
        byte[] buffer = SOLRILIXBuilder.getSOLRILIXBuffer(request(), 1024);
        assertEquals(1024, buffer.length);
        // The text is shorter than 1024 bytes, so the tail is zero padding that the parser has to
        // skip.
        assertEquals(0, buffer[1023]);

        SOLRILIXHeader parsed = SOLRILIXParser.parse(buffer);
        assertFalse(parsed.isResponse());
        assertEquals(MethodConstants.POST, parsed.getMethodType().TYPE_CONSTANT());
        assertEquals("/upload/video", parsed.getMethod());
        assertEquals("localhost:3000", parsed.getDestination());
        assertTrue(parsed.isKeepAlive());
        assertEquals(42, parsed.getConnection());
        assertEquals(18, parsed.getContentLength());
        assertEquals("json", parsed.getContentType());
        assertEquals(Map.of("user", "anna", "time", "12:30"), parsed.getMetadata());
        assertEquals("{ \"fileSize\": 10 }", parsed.getBody());
    }

    @Test
    void responseLineCarriesCodeAndSource() {
        // The third token on the first line marks a reply and is read as its code. An empty Body
        // section parses to an empty string, not null.
        SOLRILIXHeader parsed = SOLRILIXParser.parse("POST /upload/video 200\nSource: server\nMetadata:\nBody:\n");
        assertTrue(parsed.isResponse());
        assertEquals(200, parsed.getCode());
        assertEquals("server", parsed.getSource());
        assertEquals("", parsed.getBody());
    }

    @Test
    void responseHeaderSwapsEndsAndKeepsConnectionAndMetadata() {
        SOLRILIXHeader response = SOLRILIXBuilder.getResponseHeader(request());
        assertTrue(response.isResponse());
        assertEquals("localhost:3000", response.getSource());
        assertEquals("client", response.getDestination());
        assertEquals(42, response.getConnection());
        assertEquals("anna", response.getValue("user"));
        // The code was never set, so the built first line carries the default 0 after the route.
        assertTrue(SOLRILIXBuilder.get(response).startsWith("POST /upload/video 0\nSource: localhost:3000\n"));
    }

    @Test
    void requestWithoutContentHasNoContentType() {
        SOLRILIXHeader header = new SOLRILIXHeader();
        header.setMethodType(new GET());
        header.setMethod("getVideo");
        header.setContentType("json");
        header.setBody("");
        // The content type is set to json, yet with an empty body the built text shows a dash
        // instead.
        assertTrue(SOLRILIXBuilder.get(header).contains("\nContent-Type: -\n"));
    }
}
