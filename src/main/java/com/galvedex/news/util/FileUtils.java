package com.galvedex.news.util;

import java.io.File;

public final class FileUtils {
    /**
     * 递归求取目录文件大小
     */
    public static long getFileSize(File f){
        long size = 0;
        if(f.isDirectory()){
            for (File file : f.listFiles()) {
                size+=getFileSize(file);
            }
        }else{
            size = size + f.length();
        }
        return size;
    }
}
