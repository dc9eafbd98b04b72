/*
 * Callback that Router runs for a matched route, given the socket, the header and the body.
 */
package org.solrilix.rpc.router;

import java.io.IOException;
import java.net.Socket;

import org.solrilix.rpc.header.SOLRILIXHeader;

public interface MethodCall {
    void call(Socket response, SOLRILIXHeader solrilixHeader, String body) throws IOException, InterruptedException;
}
