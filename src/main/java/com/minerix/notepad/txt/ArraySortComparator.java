/*
 * Supplies twelve comparators that order files by size, by name or by last-modified time, each in
 * ascending and descending form. Six compare FileInformationHolder entries by reading their file
 * field, and six compare File objects directly, so the same six orderings work on either kind of
 * list. None of them has fields. Sizes and times are read from the file system on every
 * comparison.
 */
package com.minerix.notepad.txt;

import java.io.File;
import java.util.Comparator;

class ArraySortComparator {

    /**
     * Orders by byte length, smaller first. The explicit greater and less tests return 1 or -1, so
     * the long sizes are never narrowed to int. A file that does not exist reports length 0 and
     * sorts among empty files.
     */
    static class FileInformationHolderArrayListSortBySizeAsc implements Comparator<FileInformationHolder> {

        @Override
        public int compare(FileInformationHolder file1, FileInformationHolder file2) {
            if (file1.file.length() > file2.file.length()) {
                return 1;
            }
            if (file1.file.length() < file2.file.length()) {
                return -1;
            }
            return 0;
        }
    }

    /**
     * Reverses the size order by swapping which test returns 1. A 10-byte file compared with a
     * 2-byte file gives -1, which puts the larger file first.
     */
    static class FileInformationHolderArrayListSortBySizeDesc implements Comparator<FileInformationHolder> {

        @Override
        public int compare(FileInformationHolder file1, FileInformationHolder file2) {
            if (file1.file.length() < file2.file.length()) {
                return 1;
            }
            if (file1.file.length() > file2.file.length()) {
                return -1;
            }
            return 0;
        }
    }

    /**
     * Names are compared ignoring case, so "Notes.txt" and "notes.TXT" return 0 and keep their
     * relative order under a stable sort.
     */
    static class FileInformationHolderArrayListSortByNameAsc implements Comparator<FileInformationHolder> {

        @Override
        public int compare(FileInformationHolder file1, FileInformationHolder file2) {
            return file1.file.getName().compareToIgnoreCase(file2.file.getName());

        }
    }

    /**
     * Multiplying the case-insensitive result by -1 flips the name order, while a tie stays 0.
     */
    static class FileInformationHolderArrayListSortByNameDesc implements Comparator<FileInformationHolder> {

        @Override
        public int compare(FileInformationHolder file1, FileInformationHolder file2) {
            return file1.file.getName().compareToIgnoreCase(file2.file.getName()) * -1;

        }
    }

    /**
     * Orders by modification time in milliseconds, oldest first. A file whose time cannot be read
     * reports 0 and sorts before all others.
     */
    static class FileInformationHolderArrayListSortByLastModifiedAsc implements Comparator<FileInformationHolder> {

        @Override
        public int compare(FileInformationHolder file1, FileInformationHolder file2) {
            if (file1.file.lastModified() > file2.file.lastModified()) {
                return 1;
            }
            if (file1.file.lastModified() < file2.file.lastModified()) {
                return -1;
            }
            return 0;
        }
    }


    /**
     * Newest first. The two tests mirror the ascending version, so equal times still return 0.
     */
    static class FileInformationHolderArrayListSortByLastModifiedDesc implements Comparator<FileInformationHolder> {

        @Override
        public int compare(FileInformationHolder file1, FileInformationHolder file2) {
            if (file1.file.lastModified() < file2.file.lastModified()) {
                return 1;
            }
            if (file1.file.lastModified() > file2.file.lastModified()) {
                return -1;
            }
            return 0;

        }
    }


    /**
     * Same size ordering as the holder version, applied directly to File elements.
     */
    static class FileArrayListSortBySizeAsc implements Comparator<File> {

        @Override
        public int compare(File file1, File file2) {
            if (file1.length() > file2.length()) {
                return 1;
            }
            if (file1.length() < file2.length()) {
                return -1;
            }
            return 0;
        }
    }

    static class FileArrayListSortBySizeDesc implements Comparator<File> {

        @Override
        public int compare(File file1, File file2) {
            if (file1.length() < file2.length()) {
                return 1;
            }
            if (file1.length() > file2.length()) {
                return -1;
            }
            return 0;
        }
    }

    /**
     * Ignoring case puts "b.txt" before "C.txt". Plain compareTo would put "C.txt" first, because
     * uppercase letters sort below lowercase.
     */
    static class FileArrayListSortByNameAsc implements Comparator<File> {

        @Override
        public int compare(File file1, File file2) {
            return file1.getName().compareToIgnoreCase(file2.getName());

        }
    }

    static class FileArrayListSortByNameDesc implements Comparator<File> {

        @Override
        public int compare(File file1, File file2) {
            return file1.getName().compareToIgnoreCase(file2.getName()) * -1;

        }
    }

    /**
     * Oldest first by lastModified(), using the same 1, -1 and 0 rules as the holder version.
     */
    static class FileArrayListSortByLastModifiedAsc implements Comparator<File> {

        @Override
        public int compare(File file1, File file2) {
            if (file1.lastModified() > file2.lastModified()) {
                return 1;
            }
            if (file1.lastModified() < file2.lastModified()) {
                return -1;
            }
            return 0;
        }
    }


    /**
     * Newest first by lastModified(). Equal times return 0.
     */
    static class FileArrayListSortByLastModifiedDesc implements Comparator<File> {

        @Override
        public int compare(File file1, File file2) {
            if (file1.lastModified() < file2.lastModified()) {
                return 1;
            }
            if (file1.lastModified() > file2.lastModified()) {
                return -1;
            }
            return 0;

        }
    }
}
