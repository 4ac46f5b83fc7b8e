package com.minerix.notepad.txt;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

class FileIOClass {
    /**
     * Produces 14-digit names, so two saves in the same second get the same name. A shared
     * SimpleDateFormat must not be used from several threads at once.
     */
    private final static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());

    /**
     * Saves contents in the app's external files dir and returns the target file. A ".txt" name
     * with an all-digit base is replaced by a new timestamp or by the first line; any other name
     * is kept. When the name changes, the old file and its .bak are removed, and a widget pointing
     * at the old file follows to the new name. Returns null when writing fails; the old file stays.
     */
    static File writeTxtMemo(Context context, String contents, File file, String fileName) {
        // Normalizes every line ending to CRLF, e.g. "a\nb\rc" becomes "a\r\nb\r\nc".
        contents = contents.replaceAll("\r\n|\r|\n", "\r\n");
        File dir = context.getExternalFilesDir(null);

        //날짜 형식이 아닌 기존 이름을 그대로 쓰는 경우
        boolean keepFileName = true;
        boolean setDisplayNameToMemo = false;
        try {
            SharedPreferences preferences = context.getSharedPreferences(Constants.Preference, Context.MODE_PRIVATE);
            if (fileName == null) {
                //null 이면 새롭게 생성
                if (!preferences.getBoolean(Constants.SET_FIRST_LINE_TO_FILE_NAME_ALL, false)) {
                    Date date = Calendar.getInstance().getTime();
                    fileName = simpleDateFormat.format(date) + ".txt";
                } else {
                    // The first line, cut to 20 characters, becomes the name. Empty contents or a
                    // leading blank line give ".txt".
                    String[] contentsTmp = contents.split("\r\n");
                    if (contentsTmp[0].length() > 20) contentsTmp[0] = contentsTmp[0].substring(0, 20);
                    setDisplayNameToMemo = true;
                    fileName = contentsTmp[0] + ".txt";
                }
            } else {
                //fileName 이 .txt 로 끝나야함(숨김 제외, 숨김은 .bak 로 끝남)
                if (!fileName.endsWith(".txt")) {
                    // Jumps to the catch with keepFileName still true, as does any base
                    // Long.parseLong rejects, such as letters or more digits than a long holds.
                    throw new NumberFormatException();
                }
                //숫자만 있어야함(시간과 날짜)
                Long.parseLong(fileName.substring(0, fileName.length() - 4));
                if (!preferences.getBoolean(Constants.SET_FIRST_LINE_TO_FILE_NAME_ALL, false)) {
                    //새 이름
                    Date date = Calendar.getInstance().getTime();
                    fileName = simpleDateFormat.format(date) + ".txt";
                } else {
                    //첫 라인으로 이름 결정
                    String[] contentsTmp = contents.split("\r\n");
                    if (contentsTmp[0].length() > 20) contentsTmp[0] = contentsTmp[0].substring(0, 20);
                    setDisplayNameToMemo = true;
                    fileName = contentsTmp[0] + ".txt";
                }
            }
            // Reached only when the name is generated anew.
            keepFileName = false;
        } catch (NumberFormatException e) {
            // 파일이름 자릿수 형태가 20201010010101.txt 을 벗어났을때
        }

        File memo = new File(dir, fileName);
        // Kept names and first-line names move the existing file to name.bak, dropping any older
        // .bak, so one backup is kept. A repeated timestamp name is simply overwritten.
        if (memo.exists()) {
            if (keepFileName) {
                //기존 파일을 숨기고 같은 이름으로 새로 만듦
                File oldHiddenFile = new File(dir, fileName + ".bak");
                if(oldHiddenFile.exists()) oldHiddenFile.delete();
                memo.renameTo(oldHiddenFile);
                memo = new File(dir, fileName);
            } else if (!setDisplayNameToMemo) {
                //날짜 이름이면 기존 이름으로 덮어쓰기
                memo.delete();
            } else {
                File oldHiddenFile = new File(dir, fileName + ".bak");
                if(oldHiddenFile.exists()) oldHiddenFile.delete();
                memo.renameTo(oldHiddenFile);
                memo = new File(dir, fileName);
            }
        }

        BufferedWriter bufferedWriter = null;
        try {
            // Written as UTF-8 with an 8 KB buffer. Write and close failures each show their own
            // toast, and either leaves nothing saved.
            bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(memo), "utf8"), 8 * 1024);
            bufferedWriter.write(contents);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(context, R.string.error_15, Toast.LENGTH_LONG).show();
            memo = null;
        } finally {
            try {
                if (bufferedWriter != null)
                    bufferedWriter.close();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(context, R.string.error_16, Toast.LENGTH_LONG).show();
                memo = null;
            }
        }
        // A new name that equals the old one (the same second, or a digits-only first line) has
        // just been written over the old file, which then stays.
        if (!keepFileName && memo != null && !memo.equals(file)) {
            //위젯이 이전 파일을 가리키고 있으면 새 파일 이름으로 바꿔줌
            SharedPreferences sharedPreferences = context.getSharedPreferences(Constants.Preference, Context.MODE_PRIVATE);
            String nameWidget = sharedPreferences.getString(Constants.WidgetFileName, "");
            // Only a widget showing the replaced file is redirected.
            if (file != null && nameWidget != null && nameWidget.equals(file.getName())) {
                sharedPreferences.edit().putString(Constants.WidgetFileName, fileName).apply();
            }
            deleteFile(context, file);
        }
        return memo;
    }

    /**
     * Deletes the file and the .bak of the same name in the external files dir. Nothing happens,
     * the .bak included, when the file is null or already gone.
     */
    static void deleteFile(Context context, File fileToBeDeleted) {
        if(fileToBeDeleted != null && fileToBeDeleted.exists()) {
            String name = fileToBeDeleted.getName();
            fileToBeDeleted.delete();
            File dir = context.getExternalFilesDir(null);
            File bakFile = new File(dir, name + ".bak");
            if(bakFile.exists()) bakFile.delete();
        }
    }

    /**
     * Returns the lines joined with "\n" and without the last line break, e.g. "a\r\nb\r\n" reads
     * as "a\nb". A missing file or an empty one returns "".
     */
    static String readTxtFile(File file) throws IOException {
        String str = "";
        StringBuilder sb = new StringBuilder();
        try {
            BufferedReader bufferedReader = new BufferedReader(new FileReader(file));
            while ((str = bufferedReader.readLine()) != null) {
                sb.append(str).append("\n");
            }
            bufferedReader.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        str = sb.toString();
        try {
            return str.substring(0, str.lastIndexOf("\n"));
        } catch (StringIndexOutOfBoundsException ignored) {
            return "";
        }
    }

    /**
     * Collects .txt files in dirPath and all its subfolders. .bak files are skipped, and a missing
     * or unreadable dir gives an empty list.
     */
    static ArrayList<File> getMemoFileList(String dirPath) {
        final ArrayList<File> memoFileList = new ArrayList<>();
        File dir = new File(dirPath);
        final File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    memoFileList.addAll(getMemoFileList(file.getPath()));
                } else if (file.getName().endsWith(".txt")) {
                    memoFileList.add(file);
                }
            }
        }
        return memoFileList;
    }

    static void copyFile(File in, File out) throws IOException {
        try (InputStream inputStream = new FileInputStream(in); OutputStream outputStream = new FileOutputStream(out)) {
            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            while ((len = inputStream.read(buf)) > 0) {
                outputStream.write(buf, 0, len);
            }
        }
    }

    /**
     * Copies uri into localDir under its display name with the extension replaced by .txt, e.g.
     * "a.tar.gz" becomes "a.tar.txt" and "readme" becomes "readme.txt". An existing file with that
     * name is overwritten. Returns null when the uri gives no display name, or the stream can't be
     * opened or copying fails.
     */
    static File uriToFile(Context context, Uri uri, File localDir) {
        String originalFileName = getFileDisplayName(context, uri);
        if (originalFileName == null) return null;
        // 경로 구분자를 제거하고 이름만 사용
        originalFileName = new File(originalFileName).getName();
        String firstTryFileName;
        int lastDotIndex = originalFileName.lastIndexOf(".");
        if (lastDotIndex == -1) {
            // 확장자가 없다면 .txt 추가
            firstTryFileName = originalFileName + ".txt";
        } else {
            // "." 이전의 문자열만 추출
            firstTryFileName = originalFileName.substring(0, lastDotIndex);
            firstTryFileName += ".txt";
        }
        File file = new File(localDir, firstTryFileName);

        try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
            if (inputStream != null) {
                try (OutputStream outputStream = new FileOutputStream(file)) {
                    byte[] buffer = new byte[1024];
                    int bytesRead;
                    while ((bytesRead = inputStream.read(buffer)) > 0) {
                        outputStream.write(buffer, 0, bytesRead);
                    }
                    outputStream.flush();
                }
                return file;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null when the query gives no cursor, no row or no DISPLAY_NAME column.
     */
    private static String getFileDisplayName(Context context, Uri uri) {
        String name = null;
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int nameIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
                if (nameIndex != -1) {
                    name = cursor.getString(nameIndex);
                }
            }
        }
        return name;
    }
}
