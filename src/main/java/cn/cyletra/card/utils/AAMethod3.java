/*
 * Copies one file's bytes into another through file channels; the target is created or
 * overwritten.
 */
package cn.cyletra.card.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

public class AAMethod3 {

    /**
     * 复制文件 s 到 t; 出错时只打印
     */
    public static void fileChannelCopy(File s, File t) {
        // try-with-resources closes both channels even when the copy throws.
        try (FileChannel in = new FileInputStream(s).getChannel();
             FileChannel out = new FileOutputStream(t).getChannel()) {
            in.transferTo(0, in.size(), out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
