/*
 * Checks that the router runs a handler only when both the method type and the route match the
 * parsed header.
 */
package org.solrilix.rpc.router;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.solrilix.rpc.header.SOLRILIXParser;

class RouterTest {

    @Test
    void callsOnlyTheHandlerOfMethodTypeAndRoute() {
        List<String> called = new ArrayList<>();
        Router router = new Router();
        router.GET("getVideo", (socket, header, body) -> called.add(header.getMethod()));

        var get = SOLRILIXParser.parse("GET getVideo\nBody:\n");
        // A null socket is enough here, since the handler never touches it.
        router.call(null, get.getMethod(), get, "");
        assertEquals(List.of("getVideo"), called);

        var post = SOLRILIXParser.parse("POST getVideo\nBody:\n");
        router.call(null, post.getMethod(), post, "");
        var unknown = SOLRILIXParser.parse("GET getAudio\nBody:\n");
        router.call(null, unknown.getMethod(), unknown, "");
        // Neither the POST on the same route nor the unknown GET route adds a call or throws.
        assertEquals(1, called.size());
    }
}
