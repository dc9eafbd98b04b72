/*
 * Subclass of MethodType whose constructor sets its name text and constant to POST.
 */
package org.solrilix.rpc.methods;

public class POST extends MethodType {
    public POST() {
        methodType = "POST";
        numberType = MethodConstants.POST;
    }
}
