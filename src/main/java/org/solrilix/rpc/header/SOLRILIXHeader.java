/*
 * Mutable holder for every field of one protocol message, request or reply, plus a string map of
 * free-form metadata. Callers fill it through setters before a buffer is built, and the parser
 * fills it from received text. Nothing here checks or links the fields, so the content length, for
 * instance, stays whatever the caller sets, whatever the body holds.
 */
package org.solrilix.rpc.header;

import java.util.HashMap;
import java.util.Set;

import org.solrilix.rpc.methods.MethodType;

public class SOLRILIXHeader {
    private MethodType methodType;
    private String method; // with route
    private String source;
    private String destination;
    /**
     * Until they are set, fields keep Java defaults: false for the two flags, 0 for connection,
     * length and code, and null for the strings.
     */
    private boolean keepAlive;
    private boolean response;
    private int connection;
    private int contentLength;
    private int code;
    private String contentType;
    private String body;
    /**
     * Created along with the object, so put and getValue work on a fresh header without a call to
     * setMetadata.
     */
    private HashMap<String, String> metadata = new HashMap<>();

    public MethodType getMethodType() {
        return methodType;
    }

    public void setMethodType(MethodType methodType) {
        this.methodType = methodType;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public boolean isKeepAlive() {
        return keepAlive;
    }

    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    public boolean isResponse() {
        return response;
    }

    public void setResponse(boolean response) {
        this.response = response;
    }

    public int getConnection() {
        return connection;
    }

    public void setConnection(int connection) {
        this.connection = connection;
    }

    public int getContentLength() {
        return contentLength;
    }

    public void setContentLength(int contentLength) {
        this.contentLength = contentLength;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /**
     * Hands out the live map rather than a copy, so changes made through it show up in later
     * getValue, put and key-set calls.
     */
    public HashMap<String, String> getMetadata() {
        return metadata;
    }

    /**
     * Replaces the map reference outright; after null is passed, put, getValue and getMetadataKeys
     * throw NullPointerException.
     */
    public void setMetadata(HashMap<String, String> metadata) {
        this.metadata = metadata;
    }

    public void put(String key, String value) {
        metadata.put(key, value);
    }

    /**
     * The key set is a view backed by the map, so it reflects later puts.
     */
    public Set<String> getMetadataKeys() {
        return metadata.keySet();
    }

    /**
     * Returns null for a key that was never put.
     */
    public String getValue(String key) {
        return metadata.get(key);
    }
}
