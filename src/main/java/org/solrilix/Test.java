/*
 * Prints how many plain files sit directly inside the build resources directory, or -1 if that
 * path is missing.
 */
package org.solrilix;

import org.solrilix.rpc.filetransfer.FileReader;

public class Test {

    public static void main(String[] args) {
        String filepath = "./build/resources/main";
        int totalFiles = FileReader.getTotalDirectoryFiles(filepath);
        System.out.println("Total files are " + totalFiles);
    }

}
