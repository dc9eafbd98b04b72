/*
 * Subclass of MethodType whose constructor sets its name text and constant to REDIRECT.
 */
package org.solrilix.rpc.methods;

public class REDIRECT extends MethodType {
    public REDIRECT() {
        this.methodType = "REDIRECT";
        numberType = MethodConstants.REDIRECT;
    }
}
