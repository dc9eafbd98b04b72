/*
 * Subclass of MethodType whose constructor sets its name text and constant to UPDATE.
 */
package org.solrilix.rpc.methods;

public class UPDATE extends MethodType {
    public UPDATE() {
        methodType = "UPDATE";
        numberType = MethodConstants.UPDATE;
    }
}
