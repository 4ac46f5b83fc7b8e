/*
 * Carries one memo's file, time text, content and name, and counts the content's lines once when
 * built, so list rows can size their previews.
 */
package com.minerix.notepad.txt;

import java.io.File;

class FileInformationHolder {

    File file;
    String fileTime;
    String fileContent;
    String fileName;
    int lines;

    FileInformationHolder(File file, String fileTime, String fileContent, String fileName){
        this.file = file;
        this.fileTime = fileTime;
        this.fileContent = fileContent;
        this.fileName = fileName;
        lines = countLines(fileContent);
    }

    /**
     * The CRLF alternative comes first so a Windows line break counts once; trailing empty parts
     * are dropped, so "a\nb" gives 2 and "a\n" gives 1.
     */
    private static int countLines(String str){
        String[] lines = str.split("\r\n|\r|\n");
        return  lines.length;
    }
}
