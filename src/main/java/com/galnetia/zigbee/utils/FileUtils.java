/*
 * Static helpers for Android file work: existence and permission checks, sizes, copying (which
 * removes the source), writing bytes, strings and ints, Java properties files, single-entry zip
 * and unzip, and copying bundled assets to storage. No state is kept between calls. The reading,
 * writing, copying and archive methods catch their own exceptions, log them, and report failure
 * through a false, -1 or null return, so callers must check results. Storage locations come from
 * one chain: getAppFilesDir picks mounted external storage or else the app's private files dir,
 * and the head-picture helpers build an "element" folder under it. writeFile(int) and readInt
 * share a four-byte big-endian format, and the properties methods share the Properties text format
 * and create the file when it is absent.
 */
package com.galnetia.zigbee.utils;

import android.os.Environment;
import android.util.Log;

import com.galnetia.zigbee.ElementApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Holds only static methods and one constant; nothing here is synchronized, so two calls on the
 * same path from different threads can interleave.
 */
public class FileUtils {
    /** --------------------------------文件管理--------------------------------------- */
    /**
     * 判断文件是否存在
     * 
     * @param filePath
     *            文件绝对路径
     * @return
     */
    public static boolean exists(String filePath) {
        try {
            // A null or empty path returns false before any File is built; an exception thrown by
            // the check, such as a SecurityException, is logged and also gives false.
            if(StringUtils.isEmpty(filePath)) {
                return false;
            }
            File file = new File(filePath);
            return file.exists();
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return false;
    }

    /**
     * 创建单个文件夹
     * 
     * @param dirPath
     * @return
     */
    public static boolean createDir(String dirPath) {
        File dir = new File(dirPath);
        if (dir.exists() && dir.isDirectory()) {
            return true;
        }
        // mkdir creates only the last path level, so it returns false when the parent is missing
        // or when a regular file already occupies the path; createDirs handles missing parents.
        return dir.mkdir();
    }

    /**
     * 创建文件夹
     * 
     * @param dirPath
     *            文件夹路径
     * @return
     */
    public static boolean createDirs(String dirPath) {
        File dir = new File(dirPath);
        if (dir.exists() && dir.isDirectory()) {
            return true;
        }
        // mkdirs also builds missing parents, e.g. "/a/b/c" with only "/a" present creates both b
        // and c.
        return dir.mkdirs();
    }

    /**
     * 删除文件
     *
     * @return
     */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        // False covers both a missing path and a failed delete; File.delete cannot remove a
        // non-empty directory.
        return file.delete();
    }

    /**
     * 复制文件，完成后删除源文件
     * 
     * @param f1
     *            源文件
     * @param f2
     *            要复制到的新文件(含路径)
     * @return
     */
    public static boolean copyFile(final String f1, final String f2) {
        File file1 = new File(f1);
        File file2 = new File(f2);
        return copyFile(file1, file2);
    }

    /**
     * 复制文件，完成后删除源文件
     * 
     * @param f1
     *            源文件
     * @param f2
     *            要复制到的新文件(含路径)
     * @return
     */
    public static boolean copyFile(File f1, File f2) {
        // Only an existing regular file is copied; a directory or missing source returns false
        // without touching f2.
        if (f1.exists() && f1.isFile()) {
            InputStream in = null;
            FileOutputStream out = null;
            try {
                in = new FileInputStream(f1);
                // Creates or truncates f2; its parent directory must already exist, otherwise
                // FileNotFoundException is logged and false returned.
                out = new FileOutputStream(f2);

                byte[] buffer = new byte[1024];
                int len;
                while ((len = in.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }
                out.flush();
                // The source is removed only after every byte is written and flushed, so this acts
                // as a move; the delete result is ignored, so true is returned even if the source
                // remains.
                f1.delete();
                return true;
            } catch (Exception e) {
                LogUtils.e(e);
                return false;
            } finally {
                // Both streams are closed on every path, output before input.
                IOUtils.close(out);
                IOUtils.close(in);
            }
        }
        return false;
    }

    /**
     * 该路径下的文件是否可读
     */
    public static boolean isReadable(String path) {
        try {
            if(StringUtils.isEmpty(path)) {
                return false;
            }
            File file = new File(path);
            // A missing path yields false up front instead of depending on canRead alone.
            return file.exists() && file.canRead();
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return false;
    }

    /**
     * 该路径下的文件是否可写
     */
    public static boolean isWriteable(String path) {
        try {
            if(StringUtils.isEmpty(path)) {
                return false;
            }
            File file = new File(path);
            return file.exists() && file.canWrite();
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return false;
    }

    /**
     * 获取文件大小
     */
    public static long getFileSize(String filePath) {
        // -1 marks a null path or a directory; a missing file gives 0 because File.length returns
        // 0 for absent files, so 0 does not prove the file exists.
        if (filePath == null) {
            return -1;
        }
        File file = new File(filePath);
        if (file.isDirectory()) {
            return -1;
        }
        return file.length();
    }

    /**
     * 获取文件夹大小
     */
    public static long getDirLength(File file) throws IOException {
        // Null gives -1 and a plain file gives its own length; otherwise children are summed
        // recursively, e.g. a folder with a 100-byte file and a subfolder holding a 50-byte file
        // gives 150. A missing or unlistable folder has null listFiles and counts as 0.
        if (file == null) {
            return -1;
        } else if (file.isFile()) {
            return file.length();
        }
        long length = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile()) {
                    length += f.length();
                } else {
                    length += getDirLength(f);
                }
            }
        }
        return length;
    }

    /**
     * 写入文件
     * 
     * @param in
     *            输入流
     * @param filepath
     *            写入文件路径
     * @param append
     *            文件已存在时是否先删除再写入（为false且文件已存在时不写入）
     * @return
     */
    public static boolean writeFile(InputStream in, String filepath, boolean append) {
        FileOutputStream out = null;
        File path = new File(filepath);
        boolean success = false;

        try {
            // append true means delete and rewrite; with append false and the file present, the
            // block below is skipped, nothing is written and false is returned.
            if (append && path.exists()) {
                path.delete();
            }
            // A null stream also leaves success false and creates no file.
            if (!path.exists() && in != null) {
                out = new FileOutputStream(path);
                int len;
                byte[] buf = new byte[512];
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
                success = true;
            }
        } catch (FileNotFoundException e) {
            LogUtils.e(e);
        } catch (IOException e) {
            LogUtils.e(e);
        } catch (Exception e) {
            LogUtils.e(e);
        } finally {
            IOUtils.close(out);
            // The caller's stream is closed here in every case, even when nothing was written, so
            // it cannot be reused afterwards.
            IOUtils.close(in);
        }
        return success;
    }

    /**
     * 写入文件
     * 
     * @param msg
     *            要写入的内容
     * @param filepath
     *            要写入的文件路径
     * @param append
     *            是否追加模式
     * @return 写入是否成功
     */
    public static boolean writeFile(String msg, String filepath, boolean append) {
        RandomAccessFile mVisitFile = null;
        File path = new File(filepath);
        boolean success = false;
        try {
            // append false truncates by deleting and recreating; append true keeps existing bytes.
            // A missing file is created in both modes, and a missing parent makes createNewFile
            // throw, which is logged.
            if (path.exists()) {
                if (!append) {
                    path.delete();
                    path.createNewFile();
                }
            } else {
                path.createNewFile();
            }

            if (path.canWrite()) {
                mVisitFile = new RandomAccessFile(path, "rw");
                // Seeking to the current length makes every write land at the end; after
                // truncation the length is 0, so writing starts at the beginning.
                mVisitFile.seek(mVisitFile.length());
                // getBytes uses the platform default charset; a null msg throws inside the try and
                // returns false, by which time a non-append call has already emptied the file.
                mVisitFile.write(msg.getBytes());
                success = true;
            }
        } catch (FileNotFoundException e) {
            LogUtils.e(e);
        } catch (IOException e) {
            LogUtils.e(e);
        } catch (Exception e) {
            LogUtils.e(e);
        } finally {
            IOUtils.close(mVisitFile);
        }
        return success;
    }

    /**
     * 写入文件
     * 
     * @param msg
     *            要写入的内容
     * @param filepath
     *            要写入的文件路径
     * @param append
     *            是否追加模式
     * @return 写入是否成功
     */
    public static boolean writeFile(int msg, String filepath, boolean append) {
        RandomAccessFile mVisitFile = null;
        File path = new File(filepath);
        boolean success = false;
        try {
            if (path.exists()) {
                if (!append) {
                    path.delete();
                    path.createNewFile();
                }
            } else {
                path.createNewFile();
            }

            if (path.canWrite()) {
                mVisitFile = new RandomAccessFile(path, "rw");
                mVisitFile.seek(mVisitFile.length());
                // writeInt stores four big-endian bytes, e.g. 258 becomes 00 00 01 02; in append
                // mode calls stack values, so writing 7 then 9 leaves eight bytes.
                mVisitFile.writeInt(msg);
                success = true;
            }
        } catch (FileNotFoundException e) {
            LogUtils.e(e);
        } catch (IOException e) {
            LogUtils.e(e);
        } catch (Exception e) {
            LogUtils.e(e);
        } finally {
            IOUtils.close(mVisitFile);
        }
        return success;
    }

    /**
     * 从文件读取一个int值
     * 
     * @param filePath
     * @return
     */
    public static Integer readInt(String filePath) {
        Integer out = null;
        File path = new File(filePath);
        RandomAccessFile mVisitFile = null;
        try {
            if (!path.exists()) {
                return null;
            }
            if (path.canRead()) {
                mVisitFile = new RandomAccessFile(path, "r");
                // Only the first four bytes are read, so after appending 7 and 9 this returns 7. A
                // file shorter than four bytes throws EOFException, which is caught, so null is
                // returned, as for a missing or unreadable file.
                out = mVisitFile.readInt();
            }
        } catch (FileNotFoundException e) {
            LogUtils.e(e);
        } catch (IOException e) {
            LogUtils.e(e);
        } catch (Exception e) {
            LogUtils.e(e);
        } finally {
            IOUtils.close(mVisitFile);
        }
        return out;
    }

    /**
     * 往文本文件写入一行字符串
     * 
     * @param filePath
     *            要写入的文件路径
     * @param propertyKey
     *            字段名
     * @param propertyValue
     *            字段值
     * @param comment
     *            注释说明
     */
    public static void writeProperties(String filePath, String propertyKey, String propertyValue, String comment) {
        // An empty key or path makes the call do nothing, without any log.
        if (StringUtils.isEmpty(propertyKey) || StringUtils.isEmpty(filePath)) {
            return;
        }

        File propertyFile = new File(filePath);
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            // 如果文件不存在则新建
            if (!propertyFile.exists() || !propertyFile.isFile()) {
                // The new empty file lets load below succeed with no entries; if the path is a
                // directory, createNewFile does not help and the stream open throws, which is
                // logged.
                propertyFile.createNewFile();
            }

            inputStream = new FileInputStream(propertyFile);
            Properties p = new Properties();
            p.load(inputStream);
            p.setProperty(propertyKey, propertyValue);
            outputStream = new FileOutputStream(propertyFile);
            // store rewrites the whole file: the comment line when non-null, a timestamp comment,
            // then all entries in the Hashtable's own order, not insertion order.
            p.store(outputStream, comment);
        } catch (IllegalArgumentException e) {
            LogUtils.e(e);
        } catch (IOException e) {
            LogUtils.e(e);
        } finally {
            IOUtils.close(inputStream);
            IOUtils.close(outputStream);
        }
    }

    /**
     * 批量往属性文件写入key/value
     * 
     * @param filePath
     *            设置文件路径
     * @param map
     *            HashMap对象，记录key/value
     * @param mergeExisting
     *            为true时先读取原有内容再合并写入，否则只写入map中的内容
     * @param comment
     *            注释说明
     */
    public static void writeMap(String filePath, Map<String, String> map, boolean mergeExisting, String comment) {
        // A null or empty map, or an empty path, returns at once and leaves the file untouched.
        if (map == null || map.size() == 0 || StringUtils.isEmpty(filePath)) {
            return;
        }
        File propertyFile = new File(filePath);
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            // 如果文件不存在则新建
            if (!propertyFile.exists() || !propertyFile.isFile()) {
                propertyFile.createNewFile();
            }

            Properties p = new Properties();
            // With mergeExisting false the old file is never read, so store below replaces every
            // existing entry with the map's contents alone.
            if (mergeExisting) {
                inputStream = new FileInputStream(propertyFile);
                p.load(inputStream);
            }

            // Map entries override loaded keys of the same name.
            p.putAll(map);
            outputStream = new FileOutputStream(propertyFile);
            p.store(outputStream, comment);
        } catch (IllegalArgumentException e) {
            LogUtils.e(e);
        } catch (IOException e) {
            LogUtils.e(e);
        } finally {
            IOUtils.close(inputStream);
            IOUtils.close(outputStream);
        }
    }

    /**
     * 从属性文件中读取指定字段的值
     * 
     * @param filePath
     *            文件路径
     * @param propertyKey
     *            字段名
     * @param defValue
     *            字段默认值
     * 
     * @return 返回文本文件中指定字段的字段值
     */
    public static String readProperties(String filePath, String propertyKey, String defValue) {
        // Returns null, not defValue, when key or path is empty; null is also returned after an
        // I/O error.
        if (StringUtils.isEmpty(propertyKey) || StringUtils.isEmpty(filePath)) {
            return null;
        }

        String value = null;
        File propertyFile = new File(filePath);
        InputStream inputStream = null;
        try {
            if (!propertyFile.exists() || !propertyFile.isFile()) {
                // Reading has the side effect of creating an empty file when absent, after which
                // defValue is returned.
                propertyFile.createNewFile();
            }
            inputStream = new FileInputStream(propertyFile);
            Properties p = new Properties();
            p.load(inputStream);
            // defValue applies only to an absent key; a key present with an empty value returns
            // "".
            value = p.getProperty(propertyKey, defValue);
        } catch (IOException e) {
            LogUtils.e(e);
        } finally {
            IOUtils.close(inputStream);
        }
        return value;
    }

    /**
     * 从文本文件中读取键值对，以HashMap<String, String>形式提供
     * 
     * @param filePath
     *            文件路径
     * @param comment
     *            注释说明
     * @return HashMap<String, String>
     */
    public static Map<String, String> readMap(String filePath, String comment) {
        if (StringUtils.isEmpty(filePath)) {
            return null;
        }

        File propertyFile = new File(filePath);
        InputStream inputStream = null;
        Map<String, String> value = null;
        try {
            // 如果文件不存在则新建
            if (!propertyFile.exists() || !propertyFile.isFile()) {
                // Same create-on-read side effect as readProperties; a newly created file yields
                // an empty map.
                propertyFile.createNewFile();
            }

            inputStream = new FileInputStream(propertyFile);
            Properties p = new Properties();
            p.load(inputStream);
            // Properties is a Map<Object, Object>, so the raw cast lets it be copied into a
            // HashMap<String, String>; load produces only string keys and values. The result is a
            // separate copy of the file's entries.
            value = new HashMap<String, String>((Map) p);
        } catch (IllegalArgumentException e) {
            LogUtils.e(e);
        } catch (IOException e) {
            LogUtils.e(e);
        } finally {
            IOUtils.close(inputStream);
        }
        return value;
    }

    /**
     * 获取文件名<br>
     * 例如：将 "/extlib/commons-lang3-3.1/" 转为 "commons-lang3-3.1"
     * 
     * @param strlen
     *            : 完整路径
     * @return commons-lang3-3.1
     */
    public static String getPathName(String strlen, boolean needCutTail) {
        // Traces: "abc" has no slash and is returned as is; "/" is returned as is; "/abc" gives
        // "abc"; "/extlib/commons-lang3-3.1/" with needCutTail true drops the trailing slash and
        // recurses to give "commons-lang3-3.1", but with needCutTail false falls to the last
        // branch and gives "".
        int index = strlen.lastIndexOf('/');
        if (index == -1 || strlen.equals("/")) {
            return strlen;
        } else if (index == 0 && strlen.length() > 1) {
            return strlen.substring(1);
        } else if (index == strlen.length() - 1 && needCutTail) {
            // Each recursion removes one trailing slash; "//" with needCutTail true reduces to "/"
            // and returns it.
            return getPathName(strlen.substring(0, strlen.length() - 1), needCutTail);
        } else {
            return strlen.substring(index + 1);
        }
    }

    /**
     * Folder name appended to the external storage root by getAppFilesDir.
     */
    public static final String APP_CACHE_DIR_NAME = "Galnetia"; // cache目录名称

    /**
     * 获取APP缓存目录<br>
     * 1、存在SD卡优先获取SD卡缓存目录<br>
     * 2、不存在SDCard，获取应用私有目录
     * 
     * @return 缓存目录
     */
    public static String getAppFilesDir() {
        // Only the MEDIA_MOUNTED state selects external storage; any other state uses the private
        // files dir. The folder is not created here; callers such as getHeadPicTmpFile create it
        // through createDirs.
        if (isSDcardExist()) {
            return getSDCardPath() + File.separator + APP_CACHE_DIR_NAME;
        } else {
            return getAppFilesDirByData();
        }
    }

    // 获取头像临时文件
    public static File getHeadPicTmpFile() {
        // Makes sure "<app dir>/element" exists; the returned File itself is not created.
        File path = new File(FileUtils.getAppFilesDir(), "element");
        FileUtils.createDirs(path.getAbsolutePath());
        return new File(path, "head_temp");
    }
    
    // 获取头像文件
    public static File getHeadPic() {
        File path = new File(FileUtils.getAppFilesDir(), "element");
        FileUtils.createDirs(path.getAbsolutePath());
        return new File(path, "account_head");
    }

    /**
     * 判断SDCard是否存在
     * 
     * @return
     */
    public static boolean isSDcardExist() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取 内置SD卡路径
     * 
     * @return
     */
    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * 获取应用私有目录
     * 
     * @return
     */
    public static String getAppFilesDirByData() {
        // Depends on UIUtils.getContext() returning a context whenever this runs.
        return UIUtils.getContext().getFilesDir().getAbsolutePath();
    }

    /**
     * 文件压缩
     * 
     * @param srcFile
     *            源文件
     * @param targetFilePath
     *            目标文件绝对路径
     * @param fileNameInZip
     *            压缩文件里的文件名称
     * @return
     */
    public static boolean zip(String srcFile, String targetFilePath, String fileNameInZip) {
        return zip(new File(srcFile), new File(targetFilePath), fileNameInZip);
    }

    /**
     * 文件压缩
     * 
     * @param srcFile
     *            源文件
     * @param targetFile
     *            目标文件
     * @param fileNameInZip
     *            压缩文件里的文件名称
     * @return
     */
    public static boolean zip(File srcFile, File targetFile, String fileNameInZip) {
        // A missing or unreadable source returns false before the target is touched; an existing
        // target is then deleted so the archive starts fresh.
        if (srcFile == null || !srcFile.exists() || !srcFile.canRead()) {
            return false;
        }
        if (targetFile.exists()) {
            targetFile.delete();
        }

        FileOutputStream out = null;
        ZipOutputStream zipout = null;
        FileInputStream in = null;
        boolean isSuccess = true;
        try {
            out = new FileOutputStream(targetFile, false);
            zipout = new ZipOutputStream(out);

            // Writes exactly one entry named fileNameInZip; a directory as srcFile fails when its
            // input stream opens, which sets isSuccess to false.
            ZipEntry zipEntry = new ZipEntry(fileNameInZip);
            zipout.putNextEntry(zipEntry);

            in = new FileInputStream(srcFile);
            int bytesRead;
            // The 32-byte buffer affects only how many loop passes run, not the bytes written.
            byte[] buffer = new byte[32];
            while ((bytesRead = in.read(buffer)) != -1) {
                zipout.write(buffer, 0, bytesRead);
            }
            zipout.flush();
        } catch (FileNotFoundException e) {
            LogUtils.e(e);
            isSuccess = false;
        } catch (Exception e) {
            LogUtils.e(e);
            isSuccess = false;
        } finally {
            IOUtils.close(in);
            // 先关闭zip流，使其能写完目录信息
            IOUtils.close(zipout);
            IOUtils.close(out);
        }
        return isSuccess;
    }

    /**
     * 解压文件
     * 
     * @param izipFilePath
     *            压缩文件路径
     * @param destDirPath
     *            输出目录
     * @return 解压是否成功
     */
    public static boolean unZip(String izipFilePath, String destDirPath) {
        return unZip(new File(izipFilePath), new File(destDirPath));
    }

    /**
     * 解压文件
     * 
     * @param zipFile
     *            压缩文件
     * @param destDir
     *            输出目录
     * @return 解压是否成功
     */
    public static boolean unZip(File zipFile, File destDir) {
        // Null, missing or unreadable input returns false; destDir need not exist, since mkdirs
        // below creates the folders entries need.
        if (zipFile == null || destDir == null || !zipFile.exists() || !zipFile.canRead())
            return false;

        boolean isSuccess = false;
        InputStream is = null;
        FileOutputStream fos = null;
        ZipFile zf = null;
        try {
            zf = new ZipFile(zipFile);
            // One buffer is reused for every entry.
            byte[] buffer = new byte[8192];
            for (Enumeration<?> entries = zf.entries(); entries.hasMoreElements();) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String zipEntryName = entry.getName();
                // Built from the raw entry name, which may contain "..", and checked in canonical
                // form next.
                String destPath = (destDir.getAbsolutePath() + File.separator + zipEntryName);

                // 跳过会解压到输出目录之外的条目
                if (!new File(destPath).getCanonicalPath().startsWith(destDir.getCanonicalPath() + File.separator)) {
                    // E.g. an entry "../x.txt" resolves to destDir's parent, fails the prefix test
                    // and is skipped silently; appending the separator keeps a sibling such as
                    // "/out2" from matching "/out".
                    continue;
                }

                // 判断路径是否存在,不存在则创建文件路径
                if (entry.isDirectory()) {
                    // Directory entries only create folders; the mkdirs result is not checked.
                    new File(destPath).mkdirs();
                    continue;
                } else {
                    // 预先创建文件所在的目录 ,防止在没有entry对应察到文件夹的时候，出现java.io.FileNotFoundException:
                    // 指定的路径找不到错误。
                    new File(destPath).getParentFile().mkdirs();
                }

                // 判断文件全路径是否为文件夹
                File file = new File(destPath);
                if (file.isDirectory()) {
                    for (File c : file.listFiles()) {
                        fos = new FileOutputStream(c);
                        is = zf.getInputStream(entry);
                        int read;
                        while ((read = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, read);
                        }
                        IOUtils.close(fos);
                        fos = null;
                        IOUtils.close(is);
                        is = null;
                    }
                    continue;
                } else {
                    // An existing file at the path is overwritten.
                    fos = new FileOutputStream(file);
                }

                is = zf.getInputStream(entry);
                int read;
                while ((read = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, read);
                }
                // Streams are closed after each entry so handles do not pile up, and nulling them
                // stops the finally block from closing them again.
                IOUtils.close(fos);
                fos = null;
                IOUtils.close(is);
                is = null;
            }

            if (fos != null) {
                fos.flush();
            }
            // Reached only when every entry was handled without an exception; on failure, files
            // already extracted stay on disk.
            isSuccess = true;
        } catch (ZipException e) {
            LogUtils.e(e);
        } catch (IOException e) {
            LogUtils.e(e);
        } finally {
            IOUtils.close(fos);
            IOUtils.close(is);
            IOUtils.close(zf);
        }
        return isSuccess;
    }
    
    /**
     * Recursively copies an asset folder into fileOutStr: names containing a dot are copied as
     * files, all others are treated as subfolders and passed to a recursive call. Because the
     * recursion joins fileOutStr + name + "/", fileOutStr should end with a separator, e.g. ("",
     * "/x/out/") with asset folder "fonts" recurses as ("fonts", "/x/out/fonts/").
     */
    public static void copyAssetsToStorage(String filePath, String fileOutStr) {
        String fileNames[] = null;

        try {
            // If the asset folder cannot be listed the method returns silently; assets are reached
            // through ElementApplication.mContext.
            fileNames = ElementApplication.mContext.getAssets().list(filePath);
        } catch (IOException e) {
            return;
        }
        
        File fileOut = new File(fileOutStr);
        boolean fileOutExists = fileOut.exists();
        // Failure to create the output folder is only logged; the loop still runs and each file
        // open then fails and is printed.
        if (fileOutExists == false) {
            fileOutExists = fileOut.mkdirs();
            if (fileOutExists == false) {
                Log.e("--CopyAssets--", "cannot create directory.");
            }
        }

        for (int i = 0; i < fileNames.length; i++) {
            try {
                String absolutePath = fileNames[i];
                // Whether a name is a file or a folder depends only on a dot in its name; a
                // dotless file goes to the recursive call instead of being copied.
                if (absolutePath.contains(".")) {
                    InputStream in = null;
                    File file = new File(fileOut, absolutePath);

                    if (file.exists()) {
                        File fileAssets = new File(filePath, absolutePath);
                        if (file.compareTo(fileAssets) == 0)
                            continue;
                    }

                    // Root-level assets are opened by bare name because the prefix form would
                    // produce "/name".
                    if (filePath.length() != 0) {
                        in = ElementApplication.mContext.getAssets().open(filePath + "/" + absolutePath);
                    } else {
                        in = ElementApplication.mContext.getAssets().open(absolutePath);
                    }
                    OutputStream out = null;
                    try {
                        // Any existing file at the target is overwritten.
                        out = new FileOutputStream(file);
                        byte[] buffer = new byte[1024];
                        int read;
                        while ((read = in.read(buffer)) > 0) {
                            out.write(buffer, 0, read);
                        }
                    } finally {
                        // Both streams are closed per file, even when the copy throws.
                        IOUtils.close(in);
                        IOUtils.close(out);
                    }
                } else {
                    if (filePath.length() == 0) {
                        copyAssetsToStorage(absolutePath, fileOutStr + absolutePath + "/");
                    } else {
                        copyAssetsToStorage(filePath + "/" + absolutePath, fileOutStr + absolutePath + "/");
                    }
                }
            } catch (FileNotFoundException e) {
                // Errors are printed per name and the loop continues with the next asset.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
