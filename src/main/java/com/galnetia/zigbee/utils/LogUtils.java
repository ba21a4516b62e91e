/*
 * Static logging helper that sends messages to Android's Log under a shared tag. The
 * single-argument d and e forms first compare the mDebuggable threshold against a level constant,
 * while the tag-taking d and e overloads write without that check. The v, i and w overloads and
 * every LOG* method produce no output. msgStartTime and elapsed share one timestamp to report the
 * time between calls. log2File serialises file writes on a private lock.
 */
package com.galnetia.zigbee.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.orhanobut.logger.Logger;

import java.util.List;

/**
 * Log统一管理类
 */
public class LogUtils {

    /**
     * Level constants run from 0 (none) to 5 (error); a message is written only when mDebuggable
     * is at least the level that its method checks.
     */
    public static final int LEVEL_NONE=0;
    public static final int LEVEL_VERBOSE = 1;
    public static final int LEVEL_DEBUG = 2;
    public static final int LEVEL_INFO = 3;
    public static final int LEVEL_WARN = 4;
    public static final int LEVEL_ERROR = 5;
    /**
     * Defaults to LEVEL_ERROR, so d(String), which needs LEVEL_DEBUG (2), is silent until
     * setDebuggable(2) or higher is called.
     */
    private static int mDebuggable=LEVEL_ERROR;

    private static String mTag="galnetia";

    private static final Object mLogLock = new Object();
    private static long mTimestamp = 0l;
    static {
        // Runs once when the class loads, with the default tag, so a later setTag changes only the
        // tag passed to Log here and not the one given to Logger.
        Logger.init(mTag);
    }

    public static void setTag(String t){
        mTag = t;
    }

    public static void setDebuggable(int i){
        mDebuggable =i;
    }

    public static void v(String msg){
        // verbose output is disabled
    }

    public static void d(String msg){
        if(mDebuggable >=LEVEL_DEBUG)
            Log.d(mTag, msg);
    }

    /**
     * Writes through Log.i at every debuggable level, because this overload has no threshold
     * check.
     */
    public static void d(@NonNull String tag, @NonNull String msg){
        Log.i(tag, msg);
    }

    public static void i(String msg){
        // info output is disabled
    }

    public static void i(@NonNull String tag, @NonNull String msg){
    }

    public static void v(@NonNull String tag, @NonNull String msg){
    }

    public static void w(String msg){
        // warn output is disabled
    }

    public static void w(@NonNull String tag, @NonNull String msg){
    }

    public static void w(@NonNull String tag, @NonNull String msg, Throwable throwable){
    }

    public static void e(String msg){
        if(mDebuggable >=LEVEL_ERROR)
            Log.e(mTag, msg);
    }
    
    public static void e(@NonNull String tag, @NonNull String msg){

        // Prefixes the message with a fixed label and, like the other tag-taking overloads,
        // ignores mDebuggable.
        Log.e(tag, "错误:"+msg);
    }

    public static void e(Throwable throwable){
        if(mDebuggable >=LEVEL_ERROR)
            Log.e(mTag, "", throwable);
    }

    public static void e(@NonNull String tag, @NonNull String msg, Throwable throwable){
        Log.e(tag, msg, throwable);
    }

    public static void e(String msg, Throwable throwable){
        // A null message is dropped even at LEVEL_ERROR, so the throwable is not logged either.
        if(mDebuggable >=LEVEL_ERROR && null!=msg){
            Log.e(mTag, msg, throwable);
        }
    }

    public static void w(Throwable throwable){
    }
    public static void w(String msg, Throwable throwable){
    }

    @SuppressWarnings("UnusedDeclaration")
    public static void log2File(String content, String fileName){
        log2File(content, fileName, true);
    }

    public static void log2File(String content, String fileName, boolean append){
        // The lock stops concurrent callers from interleaving their lines in the same file; each
        // line gets a CRLF ending.
        synchronized (mLogLock){
            FileUtils.writeFile(content + "\r\n", fileName, append);
        }
    }

    public static void msgStartTime(String msg){
        // The timestamp is reset even when msg is empty; only the log line is skipped.
        mTimestamp = System.currentTimeMillis();
        if(!TextUtils.isEmpty(msg)){
            LogUtils.e("[Started：" + mTimestamp + "]" + msg);
        }
    }

    public static void elapsed(String msg){
        final long timestamp = System.currentTimeMillis();
        // Measures from the previous msgStartTime or elapsed call. For example, a start at 1000 ms
        // followed by calls at 1250 and 1400 logs 250 and then 150. Before any start the base is
        // 0, so the full epoch time is logged.
        final long elapsedTime = timestamp - mTimestamp;
        mTimestamp = timestamp;
        LogUtils.e("[Elapsed：" + elapsedTime + "]" + msg);
    }

    public static <T> String printList(List<T> list){
        if(null==list || list.size()<1){
            return "list is empty";
        }
        final int count = list.size();
        // The label comes from the first element's class, so that element must be non-null; null
        // elements later in the list are skipped.
        final String className = list.get(0).getClass().getSimpleName();

        LogUtils.i("\t\t********************* "+ className + " *********************");
        for(int i=0; i<count; i++){
            if(null!=list.get(i)){
                LogUtils.i("\t\t"+className+"["+i+"]:"+list.get(i).toString());
            }
        }
        LogUtils.i("\t\t************************************************");
        return " complete";
    }

    public static <T> void printArray(T[] array){
        if(null==array || array.length<1){
            return;
        }
        final int count = array.length;
        // Uses the array's own class, so a String[] prints as "String[]". Elements have no null
        // check, so each element must be non-null.
        final String className = array.getClass().getSimpleName();
        LogUtils.i("********************* "+className + " *********************");
        for(int i=0; i<count; i++){
            LogUtils.i(className+"["+i+"]:"+array[i].toString());
        }
        LogUtils.i("************************************************");
    }

    /**
     * The LOG* overloads only return early on a null message and otherwise do nothing.
     */
    public static void LOGD(String paramString) {
        if (paramString == null)
            return;
    }

    public static void LOGD(String paramString, Throwable paramThrowable) {
        if (paramString == null)
            return;
    }

    public static void LOGE(String paramString) {
        if (paramString == null)
            return;
    }

    public static void LOGE(String paramString, Exception e) {
        if (paramString == null)
            return;
    }

    public static void LOGE(String paramString, Throwable paramThrowable) {
        if (paramString == null)
            return;
    }

    public static void LOGI(String paramString) {
        if (paramString == null)
            return;
    }

    public static void LOGI(String paramString, Throwable paramThrowable) {
        if (paramString == null)
            return;
    }

    public static void LOGV(String paramString) {
        if (paramString == null)
            return;
    }

    public static void LOGV(String paramString, Throwable paramThrowable) {
        if (paramString == null)
            return;
    }

    public static void LOGW(String paramString) {
        if (paramString == null)
            return;
    }

    public static void LOGW(String paramString, Throwable paramThrowable) {
        if (paramString == null)
            return;
    }
}
