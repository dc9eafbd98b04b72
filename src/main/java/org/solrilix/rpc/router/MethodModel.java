/*
 * Holds a private regular expression and a private string-to-string tag map.
 */
package org.solrilix.rpc.router;

import java.util.HashMap;
import java.util.regex.Pattern;

public class MethodModel {
    private Pattern pattern;
    private HashMap<String, String> tags;
}
