/*
 * Subclass of MethodType whose constructor sets its name text and constant to DELETE.
 */
package org.solrilix.rpc.methods;

public class DELETE extends MethodType {
    public DELETE() {
        methodType = "DELETE";
        numberType = MethodConstants.DELETE;
    }
}
