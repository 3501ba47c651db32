package com.galvedex.news.util;

import java.io.File;

public final class FileUtils {
    /**
     * 递归求取目录文件大小
     */
    public static long getFileSize(File f){
        long size = 0;
        if(f.isDirectory()){
            // null when the folder can't be listed, as when it is gone or unreadable
            File[] files = f.listFiles();
            if (files != null) {
                for (File file : files) {
                    size+=getFileSize(file);
                }
            }
        }else{
            size = size + f.length();
        }
        return size;
    }
}
