/*
 * Declares MethodParser as a public class with no fields or methods.
 */
package org.solrilix.rpc.router;

public class MethodParser {
}
