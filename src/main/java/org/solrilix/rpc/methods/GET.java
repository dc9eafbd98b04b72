/*
 * Subclass of MethodType whose constructor sets its name text and constant to GET.
 */
package org.solrilix.rpc.methods;

public class GET extends MethodType {
    public GET() {
        methodType = "GET";
        numberType = MethodConstants.GET;
    }
}
