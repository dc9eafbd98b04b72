/*
 * Base for request kinds: each subclass constructor overwrites the name text and constant, which
 * otherwise both stay UNDEFINED.
 */
package org.solrilix.rpc.methods;

public abstract class MethodType {
    protected String methodType = "UNDEFINED";
    protected MethodConstants numberType = MethodConstants.UNDEFINED;

    public String TYPE() {
        return this.methodType;
    }

    public MethodConstants TYPE_CONSTANT() {
        return this.numberType;
    }
}
