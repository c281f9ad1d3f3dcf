/*
 * Reads device facts: total RAM from the first line of /proc/meminfo, rounded to a whole-gigabyte
 * figure, and whether the device is an emulator, which is passed straight to the antifake library.
 */
package com.pelridor.erban.ui.utils.device;

import android.content.Context;
import android.util.Log;

import com.snail.antifake.jni.EmulatorDetectUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class DeviceInfo {
    // 获取系统总内存，单位GB（向下取整后加1）
    public static int getTotalMemoryGb(Context context) {

        String memInfoPath = "/proc/meminfo";// 系统内存信息文件
        String firstLine;
        String[] parts;
        int totalGb = 0;

        try {
            FileReader fileReader = new FileReader(memInfoPath);
            BufferedReader bufferedReader = new BufferedReader(
                    fileReader, 8 * 1024);

            firstLine = bufferedReader.readLine();// 读取meminfo第一行，系统总内存大小

            // The first line looks like "MemTotal: 3900000 kB"; splitting on runs of whitespace
            // puts the kB number in parts[1].
            parts = firstLine.split("\\s+");
            for (String num : parts) {
                // Logs each token, with the raw line as the tag, one entry per token.
                Log.i(firstLine, num + "\t");
            }

            // 获得系统总内存，单位是kB，乘以1024转换为Byte
            int memKb = Integer.valueOf(parts[1]);

            // Integer division truncates twice, so for example 3900000 kB / 1024 = 3808 and then /
            // 1024 = 3, which the return turns into 4.
            totalGb=new Integer(memKb / 1024 / 1024).intValue();


            new Long(memKb * 1024L).longValue();


            bufferedReader.close();


        } catch (IOException e) {

        }

        // If reading fails with an IOException, totalGb is still 0, so the caller gets 1.
        return totalGb + 1;

    }


    //判断是不是虚拟机
    public static boolean isEmulator(Context context) {
        return EmulatorDetectUtil.isEmulatorFromAll(context);
    }


}
