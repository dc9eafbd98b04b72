/*
 * Kinds of request, with UNDEFINED as the default that MethodType starts with.
 */
package org.solrilix.rpc.methods;

public enum MethodConstants {
    UNDEFINED,
    GET,
    UPDATE,
    DELETE,
    POST,
    REDIRECT
}
