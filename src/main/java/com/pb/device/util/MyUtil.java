/*
 * Saves a list of integer samples to a file and reads it back, four bytes per value in
 * little-endian order. When an ECGRecord is given, writeFile first stores its resultCode, gain and
 * avgHR as one four-byte header. readFile then takes the first decoded value as that header, so
 * both calls must agree on whether a record is used.
 */
package com.pb.device.util;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MyUtil {

    /**将int类的集合（记录了每次读到的数据对应的电压值）转换成byte对应写入文件中
     * @param filePath 文件路径
     * @param fileName 文件名称
     * @param ts 需要进行转换的数据
     * @param record 该文件的附加信息（信号增益值、心率值、心电仪的状态码）,传入null,则此次写入文件将不会记录增益值和心率值和心电仪状态
     */
    public static void writeFile(String filePath, String fileName, List<Integer> ts,ECGRecord record) {

        // Null or empty input writes nothing and leaves any existing file untouched.
        if (ts == null || ts.size() == 0) return;

        File file = new File(filePath);
        // mkdir creates only the last directory level, and its result is not checked.
        if (!file.exists()) {//创建目录
            file.mkdir();
        }
        filePath += "/" + fileName;
        file = new File(filePath);
        // The old file is deleted so the append-mode stream below starts from an empty file.
        if (file.exists()) {//覆盖写入，先删除之前的文件
            file.delete();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        int listSize = ts.size();
        // Four extra bytes are reserved for the header. Without a record only 4 × size bytes are
        // written, because the write stops at offset.
        byte[] bytes = new byte[4 * listSize + 4];//每个int占4个字节，另加4个字节的附加信息
        int offset = 0;
        if(record!=null){//在存入数据之前，先存入增益值 心率值 和 心电仪状态码
            // Header bytes are resultCode, gain, then avgHR low and high byte, each cast keeping
            // only the low bits. For example, resultCode 2, gain 1 and avgHR 300 give 02 01 2C 01,
            // and an avgHR above 65535 loses its upper bits.
            bytes[offset++] = (byte) record.resultCode;
            bytes[offset++] = (byte) record.gain;
            bytes[offset++] = (byte) ((record.avgHR & 0x0000FF)) ;
            bytes[offset++] = (byte) ((record.avgHR & 0x00FF00)>>8) ;
            Log.d("TAG", "write--> gain:" + record.gain + ",resultCode:" + record.resultCode + ",HR:" + record.avgHR);

        }
        for (int i = 0; i <listSize; i++) {//按小端序逐个整数写入
            // remove(0) consumes the caller's list, so the list is empty when this returns.
            int tmp = ts.remove(0);
            // Lowest byte first: 0x12345678 is written as 78 56 34 12.
            bytes[offset++] = (byte) (tmp & 0x000000FF);
            bytes[offset++] = (byte) ((tmp & 0x0000FF00) >> 8);
            bytes[offset++] = (byte) ((tmp & 0x00FF0000) >> 16);
            bytes[offset++] = (byte) ((tmp & 0xFF000000) >> 24);
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filePath, true);
            fos.write(bytes, 0, offset);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {//一定要关闭文件输出流
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**从文件中读取int数据
     * @param filePath 文件路径
     * @param record 用于接收附加信息，传入null则不读取附加信息
     * @return 返回解码文件的int集合
     */
    public static List<Integer> readFile(String filePath,ECGRecord record) {
        try {
            FileInputStream fin = new FileInputStream(filePath);
            InputStream read = new BufferedInputStream(fin);
            int length=0;
            byte[] bytes = new byte[1024];
            int offset = 0;
            List<Integer> results = new ArrayList<>();
            try {
            while ((length = read.read(bytes)) != -1) {
                offset=0;
                while (offset < length) {
                    // Masking after each shift undoes byte sign extension, so FF FF FF FF rebuilds
                    // -1 and 78 56 34 12 rebuilds 0x12345678.
                    int tmp = 0x000000FF & bytes[offset++];
                    tmp += (0x0000FF00 & (bytes[offset++])<<8);
                    tmp += (0x00FF0000 & (bytes[offset++])<<16);
                    tmp += (0xFF000000 & (bytes[offset++])<<24);
                    results.add(tmp);
                }
            }
            } finally {
                read.close();
            }

            if (record!=null) {//当没有record信息时，心电图的状态码，心率和增益值将不会读取
                // The first value is the header, so 0x012C0102 gives resultCode 2, gain 1 and
                // avgHR 300. An empty file throws IndexOutOfBoundsException here, which is not
                // caught.
                int infoValue = results.remove(0);
                record.resultCode = 0x000000FF&infoValue;
                record.gain = (0x000000FF&(infoValue>>8));
                record.avgHR = (infoValue>>16) & 0x0000FFFF;
                Log.i("TAG","read->"+record.toString());
            }
            return results;


        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Reached only when opening or reading fails, so callers must handle null.
        return null;
    }

    /**
     *心电图附加数据类，附加数据包括信号增益值、
     * 心率值、心电仪的状态码，这些值在写入文件的时候将封装成int类存到文件中的第一个位置，
     * 读取文件的时候，第一个值就是该类的内容
     */
    public static class ECGRecord{
        /**
         * Defaults to 1 until readFile fills it, and is stored in the file as a single byte.
         */
        public  int gain = 1;
        public  int avgHR;
        public  int resultCode;
        @Override
        public String toString() {
            return "gain:"+gain+",avgHR:"+avgHR+",resultCode:"+resultCode;
        }
    }
}
