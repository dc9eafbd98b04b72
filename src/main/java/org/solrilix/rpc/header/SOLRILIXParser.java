/*
 * Reads the text layout written by SOLRILIXBuilder back into a SOLRILIXHeader. The start line
 * yields the method type, the route and, when a third token is present, a response code. Later
 * lines pass through a small state machine: named fields until a Metadata line, then quoted
 * key/value pairs until a line keyed Body, then each later non-blank line is appended to the body.
 */
package org.solrilix.rpc.header;

import java.nio.charset.StandardCharsets;

import org.solrilix.rpc.methods.DELETE;
import org.solrilix.rpc.methods.GET;
import org.solrilix.rpc.methods.MethodType;
import org.solrilix.rpc.methods.POST;
import org.solrilix.rpc.methods.REDIRECT;
import org.solrilix.rpc.methods.UPDATE;

public class SOLRILIXParser {

    /**
     * Zero padding from the fixed 1024-byte block decodes to NUL characters, which trim removes,
     * so padding lines count as blank everywhere below.
     */
    public static SOLRILIXHeader parse(byte[] buffer) {
        return parse(new String(buffer, StandardCharsets.UTF_8));
    }

    public static SOLRILIXHeader parse(String headerString) {
        SOLRILIXHeader header = new SOLRILIXHeader();
        header.setBody("");

        String[] lines = headerString.split("\n");
        parseMethod(lines[0], header);

        boolean metadata = false, body = false;
        for(int i = 1; i < lines.length; i++) {
            if(metadata) {
                // Lines of one character or less after trimming are skipped, and the first line
                // keyed Body moves the state from metadata to body.
                if(!lines[i].trim().isBlank() && lines[i].trim().length() > 1) {
                    metadata = parseMetadata(lines[i], header);
                    body = !metadata;
                }
            } else if (body) {
                if(!lines[i].trim().isBlank()) { // skip blank padding lines
                    // Body lines are trimmed and joined with no separator, so a JSON body split
                    // over several lines arrives as one string.
                    header.setBody(header.getBody() + lines[i].trim()); // fill up body field in header
                }
            } else {
                String[] parts = lines[i].trim().split(":", 2);
                switch (parts[0]) {
                    case "Source":
                        header.setSource(parts[1].trim());
                        break;
                    case "Destination":
                        header.setDestination(parts[1].trim());
                        break;
                    case "Keep-Alive":
                        header.setKeepAlive(parts[1].trim().equalsIgnoreCase("true"));
                        break;
                    case "Connection":
                        header.setConnection(Integer.parseInt(parts[1].trim()));
                        break;
                    case "Content-Length":
                        header.setContentLength(Integer.parseInt(parts[1].trim()));
                        break;
                    case "Content-Type":
                        header.setContentType(parts[1].trim());
                        break;
                    case "Metadata":
                        metadata = true;
                        break;
                }
            }
        }

        return header;
    }

    private static void parseMethod(String line, SOLRILIXHeader header) {
        String[] parts = line.trim().split("\\s+");
        // An unknown verb gives a null method type rather than an error.
        MethodType methodType = switch (parts[0]) {
            case "GET" -> new GET();
            case "POST" -> new POST();
            case "UPDATE" -> new UPDATE();
            case "DELETE" -> new DELETE();
            case "REDIRECT" -> new REDIRECT();
            default -> null;
        };

        // Exactly three tokens mark a response: for "GET getVideo 200" the code is 200; two tokens
        // mean a request.
        if(parts.length == 3) {
            header.setResponse(true);
            header.setCode(Integer.parseInt(parts[2]));
        } else {
            header.setResponse(false);
        }
        System.out.println(line);
        header.setMethodType(methodType);
        header.setMethod(parts[1]); // with route
    }

    private static boolean parseMetadata(String line, SOLRILIXHeader header) {
        String[] parts = line.trim().split(":", 2);
        if(parts[0].equalsIgnoreCase("Body"))
            return false;

        header.put(getStringValue(parts[0]), getStringValue(parts[1]));
        return true;
    }

    /**
     * Takes the text between the first and last double quote, so "name" gives name; a part with no
     * quotes makes substring throw.
     */
    private static String getStringValue(String text) {
        int index = text.indexOf("\"");
        int lastIndex = text.lastIndexOf("\"");
        return text.substring(index + 1, lastIndex);
    }
}
