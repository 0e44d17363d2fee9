/*
 * Static helpers that turn java.io.File objects into FileBean entries and prepare them for
 * display. They pick an icon resource from a path suffix, format sizes and modification times,
 * list non-hidden children, and sort. createFileBean is the shared conversion, used by the list
 * builders here and by the loaders. The three comparators order FileBean lists by name, size or
 * time, and nothing here keeps state between calls.
 */
package app.filebrowser;

import android.content.Context;

import com.talvotia.master.R;
import com.talvotia.master.bean.FileBean;

import java.io.File;
import java.io.FileFilter;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class FileUtils {
    /**
     * Each group is tested in turn with no else, so if a path matched more than one group the last
     * would win; a path matching none keeps the unknown icon. Matching uses the lower-cased tail
     * of the whole path and needs no dot, so "quiz" ends with "z" and gets the zip icon.
     */
    public static int getFileIcon(Context context, String filePath) {
        int fileRes = R.mipmap.icon_file_unknow;
        if (endsWithAny(filePath, new String[]{"zip", "tar", "7z", "rar", "zipx", "jar", "z", "gz", "gtar"})) {
            fileRes = R.mipmap.icon_file_zip;
        }
        if (endsWithAny(filePath, new String[]{"ppt", "pptx"})) {
            fileRes = R.mipmap.icon_file_ppt;
        }
        if (endsWithAny(filePath, new String[]{"txt"})) {
            fileRes = R.mipmap.icon_file_txt;
        }
        if (endsWithAny(filePath, new String[]{"pdf"})) {
            fileRes = R.mipmap.icon_file_pdf;
        }
        if (endsWithAny(filePath, new String[]{"wmv", "rmvb", "avi", "mp4"})) {
            fileRes = R.mipmap.icon_file_video;
        }
        if (endsWithAny(filePath, new String[]{"wav", "aac", "amr", "mp3"})) {
            fileRes = R.mipmap.icon_file_music;
        }
        if (endsWithAny(filePath, new String[]{"jpg", "jpeg", "png"})) {
            fileRes = R.mipmap.icon_file_pic;
        }
        if (endsWithAny(filePath, new String[]{"html"})) {
            fileRes = R.mipmap.icon_file_html;
        }
        if (endsWithAny(filePath, new String[]{"xls", "xlsx"})) {
            fileRes = R.mipmap.icon_file_excel;
        }
        if (endsWithAny(filePath, new String[]{"docx", "doc", "dot"})) {
            fileRes = R.mipmap.icon_file_docx;
        }
        if (endsWithAny(filePath, new String[]{"apk"})) {
            fileRes = R.mipmap.icon_file_apk;
        }
        return fileRes;
    }

    public static FileBean createFileBean(File file, int mediaType) {
        FileBean fileBean = new FileBean();
        fileBean.setName(file.getName());
        fileBean.setPath(file.getPath());
        fileBean.setSize(file.length());
        boolean isDirectory = file.isDirectory();
        fileBean.setDirectory(isDirectory);
        // The time is stored as a "yyyy-MM-dd HH:mm" string, which ModifiedTimeComparator parses
        // back when sorting.
        String time = formatModifiedTime(file);
        fileBean.setTime(time);
        // Only a dot after the first character counts. "a.tar.gz" gives suffix "gz", while
        // ".nomedia" and "README" give an empty suffix.
        int lastDot = file.getName().lastIndexOf(".");
        String fileType = "";
        if (lastDot > 0) {
            fileType = file.getName().substring(lastDot + 1);
        }
        fileBean.setSuffix(fileType);
        return fileBean;
    }

    /**
     * The method picks the largest unit the size reaches and formats it with two decimals, with
     * units stepping by 1024. For example, 1536 is under 1048576, so 1536 / 1024.0 = 1.5 gives
     * "1.50KB", and 512 gives "512.00B". Zero returns "0B" directly.
     */
    public static String formatFileSize(long fileSize) {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (fileSize == 0) {
            return fileSizeString + "0B";
        } else if (fileSize < 1024) {
            fileSizeString = df.format((double) fileSize) + "B";
        } else if (fileSize < 1048576) {
            fileSizeString = df.format(fileSize / 1024.0d) + "KB";
        } else if (fileSize < 1073741824) {
            fileSizeString = df.format(fileSize / 1048576.0d) + "MB";
        } else {
            fileSizeString = df.format(fileSize / 1073741824.0d) + "GB";
        }
        return fileSizeString;
    }

    public static List<FileBean> toFileBeans(File[] files) {
        List<FileBean> fileBeans = new ArrayList<>();
        // Every entry is converted, directories included, and NameComparator then puts directories
        // ahead of files.
        for (File file : files) {
            fileBeans.add(createFileBean(file, 0));
        }
        Collections.sort(fileBeans, new NameComparator());
        return fileBeans;
    }

    public static boolean endsWithAny(String url, String[] exts) {
        for (String ext : exts) {
            if (url != null && url.toLowerCase().endsWith(ext)) {
                return true;
            }
        }
        return false;
    }

    /**
     * File.listFiles returns null when the path is not a readable directory, so the result must be
     * checked before it is passed to toFileBeans or getSortedDirectories.
     */
    public static File[] listVisibleFiles(File path) {
        return path.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return !pathname.isHidden();
            }
        });
    }

    /**
     * Formatting uses the device's default time zone and locale. A missing file has lastModified
     * 0, which formats as the epoch in that zone.
     */
    public static String formatModifiedTime(File file) {
        Calendar cal = Calendar.getInstance();
        long time = file.lastModified();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        cal.setTimeInMillis(time);
        return formatter.format(cal.getTime());
    }

    /**
     * Works like toFileBeans, except that plain files are left out.
     */
    public static List<FileBean> getSortedDirectories(File[] files) {
        List<FileBean> fileBeans = new ArrayList<>();
        for (File file : files) {
            if (file.isDirectory()) {
                fileBeans.add(createFileBean(file, 0));
            }
        }
        Collections.sort(fileBeans, new NameComparator());
        return fileBeans;
    }

    // Directories first, then by name ignoring case
    public static class NameComparator implements Comparator<FileBean> {
        @Override
        public int compare(FileBean f1, FileBean f2) {
            // When both entries have the same directory flag, whether both are directories or both
            // are files, the order falls back to the case-insensitive name comparison.
            if (f1.isDirectory() || f2.isDirectory()) {
                if (f1.isDirectory() == f2.isDirectory()) {
                    return f1.getName().compareToIgnoreCase(f2.getName());
                }
                if (f1.isDirectory()) {
                    return -1;
                }
                return 1;
            }
            return f1.getName().compareToIgnoreCase(f2.getName());
        }
    }

    public static class SizeComparator implements Comparator<FileBean> {
        @Override
        public int compare(FileBean f1, FileBean f2) {
            // Sorts ascending by size. The long difference is mapped to -1, 0 or 1, because
            // casting it to int could flip its sign for sizes that differ by more than
            // Integer.MAX_VALUE.
            long diff = f1.getSize() - f2.getSize();
            if (diff > 0) {
                return 1;
            }
            if (diff == 0) {
                return 0;
            }
            return -1;
        }
    }

    // Newest first
    public static class ModifiedTimeComparator implements Comparator<FileBean> {
        @Override
        public int compare(FileBean f1, FileBean f2) {
            Date date1 = null;
            Date date2 = null;
            // Timestamps are parsed back from the stored strings, so precision is one minute and
            // two files saved in the same minute compare equal.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {
                date1 = formatter.parse(f1.getTime());
                date2 = formatter.parse(f2.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date2 != null) {
                return date2.compareTo(date1);
            }
            return 0;
        }
    }
}
