/*
 * Sends requests to handler callbacks stored under keys made of a method name, a space and the
 * route string. GET, POST, DELETE and UPDATE register handlers, and a later registration for the
 * same key replaces the earlier one. call rebuilds the key from the header's MethodType name text
 * and runs the matching handler.
 */
package org.solrilix.rpc.router;

import java.io.IOException;
import java.net.Socket;
import java.util.HashMap;

import org.solrilix.rpc.header.SOLRILIXHeader;

public class Router {
    private HashMap<String, MethodCall> methods;

    public Router() {
        methods = new HashMap<>();
    }

    public void call(Socket response, String method, SOLRILIXHeader header, String body) {
        // A key with no handler is dropped without a reply: if only "GET /x" is registered, a
        // request with key "POST /x" does nothing.
        if (!methods.containsKey(header.getMethodType().TYPE() + " " + method)) {
            return;
        }
        try {
            methods.get(header.getMethodType().TYPE() + " " + method).call(response, header, body);
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void GET(String method, MethodCall methodCall) {
        methods.put("GET " + method, methodCall);
    }
    public void POST(String method, MethodCall methodCall) {
        methods.put("POST " + method, methodCall);
    }
    public void DELETE(String method, MethodCall methodCall) {
        methods.put("DELETE " + method, methodCall);
    }
    public void UPDATE(String method, MethodCall methodCall) {
        methods.put("UPDATE " + method, methodCall);
    }
}
