/*
 * Reads an update image from disk. A header field at file bytes 48-51 gives an offset, and bytes
 * 52-55 give a length, for an embedded XML block. That block is read as text and searched with
 * LabelUtils for the version_code and board_name tags. getVersion returns only the version code,
 * while getBinMsg also reads a name and size from the first 24 bytes and turns everything into
 * JSON through BinJson and Gson. A missing file, bad header values or missing tags give the "-1"
 * error string, while I/O failures propagate as IOException.
 */
package com.example.hammerhead.ota;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class ActVersion {
    /**
     * Shared instance, created on the first getInstance call.
     */
    private static ActVersion mAct = null;

    private static final String VERSION_CODE = "version_code";
    private static final String BOARD_NAME = "board_name";
    private String TAG = ActVersion.class.getSimpleName();

    /**
     * The outer check skips locking once the instance exists, and the inner check stops two
     * threads that both saw null from each building one.
     */
    public static ActVersion getInstance() {
        if (mAct == null) {
            synchronized (ActVersion.class) {
                if (mAct == null) {
                    mAct = new ActVersion();
                }
            }
        }
        return mAct;
    }
    
    /**
     * Both tags must be present, otherwise null is returned and the public methods map it to the
     * error string.
     */
    private VersionMsg getVersionMsg(String data) {
        String versionCode = LabelUtils.getLabelData(data, VERSION_CODE);
        String boardName = LabelUtils.getLabelData(data, BOARD_NAME);
        if (versionCode.equals(LabelUtils.ERROR_CODE) || boardName.equals(LabelUtils.ERROR_CODE))
            return null;
        else {
            VersionMsg msg = new VersionMsg();
            msg.versionCode = versionCode;
            msg.boardName = boardName;
            return msg;
        }

    }

    /**
     * Get the version code from the xml content of the binary file.
     *
     * @param binaryFilePath File path.
     * @return The version code, or -1 if it can't be read
     * @throws IOException
     */
    public String getVersion(String binaryFilePath) throws IOException {
        File devFile = new File(binaryFilePath);
        if (!devFile.exists())
            return LabelUtils.ERROR_CODE;
        RandomAccessFile binaryFile = null;
        // read the binary content offset and xml content size
            binaryFile = new RandomAccessFile(binaryFilePath, "r");
            // Reads file bytes 32-55, so headerBlock index 16 is file byte 48 and index 20 is file
            // byte 52.
            binaryFile.seek(32);
            byte[] headerBlock = new byte[24];
            binaryFile.read(headerBlock, 0, headerBlock.length);
            binaryFile.close();
            // the content offset
            byte[] binaryContentOffset = new byte[4];
            for (int i = 0; i < binaryContentOffset.length; i++) {
                binaryContentOffset[i] = headerBlock[i + 16];
            }
            long binContentOffset = Utils.byteToLong(binaryContentOffset);
            // the xml content size
            byte[] xmlContentSize = new byte[4];
            for (int i = 0; i < xmlContentSize.length; i++) {
                xmlContentSize[i] = headerBlock[i + 20];
            }
            long xmlSize = Utils.byteToLong(xmlContentSize);
            // Rejects negative values and a size too large for an int array. Writing offset >
            // length - size avoids overflow from adding offset and size. For example, with a
            // length of 1000, a size of 200 and an offset of 850, the check 850 > 800 rejects the
            // block.
            if (binContentOffset < 0 || xmlSize < 0 || xmlSize > Integer.MAX_VALUE
                    || binContentOffset > devFile.length() - xmlSize)
                return LabelUtils.ERROR_CODE;
            // read the xml content,and get the version
            binaryFile = new RandomAccessFile(binaryFilePath, "r");
            binaryFile.seek(binContentOffset);
            byte[] xmlBlock = new byte[(int) xmlSize];
            binaryFile.read(xmlBlock, 0, xmlBlock.length);
            binaryFile.close();
            // Decodes with the platform default charset.
            String dataXml = new String(xmlBlock);

        VersionMsg msg = this.getVersionMsg(dataXml);
        if (msg == null)
            return LabelUtils.ERROR_CODE;
        return msg.versionCode;
    }

    /**
     * Get the binary file information.
     *
     * @param binaryFilePath File path.
     * @return If successful return json data,else return -1
     * @throws IOException
     */
    public String getBinMsg(String binaryFilePath) throws IOException {
        File devFile = new File(binaryFilePath);
        if (!devFile.exists()) {
            return LabelUtils.ERROR_CODE;
        }
        // read the header content
        RandomAccessFile binaryFile = new RandomAccessFile(binaryFilePath, "r");
        byte[] headerBlock = new byte[24];
        // Reads from the start of the file, so this block covers file bytes 0-23, unlike the block
        // read later at byte 32.
        binaryFile.read(headerBlock, 0, headerBlock.length);
        binaryFile.close();
        // the header name
        byte[] headerName = new byte[8];
        for (int i = 0; i < headerName.length; i++) {
            headerName[i] = headerBlock[i];
        }
        // All 8 bytes are kept, including any padding.
        String headName = new String(headerName);
        // the binary content size
        byte[] binContentSize = new byte[4];
        for (int i = 0; i < binContentSize.length; i++) {
            // The binary size comes from file bytes 20-23.
            binContentSize[i] = headerBlock[i + 20];
        }
        long binSize = Utils.byteToLong(binContentSize);
        // read the binary content offset and xml content size
        binaryFile = new RandomAccessFile(binaryFilePath, "r");
        // From here on the steps match getVersion: offset and XML size come from file bytes 48-55.
        binaryFile.seek(32);
        headerBlock = new byte[24];
        binaryFile.read(headerBlock, 0, headerBlock.length);
        binaryFile.close();
        // the content offset
        byte[] binaryContentOffset = new byte[4];
        for (int i = 0; i < binaryContentOffset.length; i++) {
            binaryContentOffset[i] = headerBlock[i + 16];
        }
        long binContentOffset = Utils.byteToLong(binaryContentOffset);
        // the xml content size
        byte[] xmlContentSize = new byte[4];
        for (int i = 0; i < xmlContentSize.length; i++) {
            xmlContentSize[i] = headerBlock[i + 20];
        }
        long xmlSize = Utils.byteToLong(xmlContentSize);
        if (binContentOffset < 0 || xmlSize < 0 || xmlSize > Integer.MAX_VALUE
                || binContentOffset > devFile.length() - xmlSize) {
            return LabelUtils.ERROR_CODE;
        }
        // read the xml content,and get the version
        binaryFile = new RandomAccessFile(binaryFilePath, "r");
        binaryFile.seek(binContentOffset);
        byte[] xmlBlock = new byte[(int) xmlSize];
        binaryFile.read(xmlBlock, 0, xmlBlock.length);
        binaryFile.close();
        String dataXml = new String(xmlBlock);
        VersionMsg msg = this.getVersionMsg(dataXml);
        if (msg == null)
            return "-1";
        return getBinJson(headName, binSize, xmlSize, msg);
    }

    /**
     * Gson names JSON keys after the BinJson fields, so the output uses head_name, bin_size,
     * xml_size, version_code and board_name.
     */
    private String getBinJson(String headName, long bin_size, long xml_size, VersionMsg msg) {
        BinJson bin = new BinJson(headName, bin_size, xml_size, msg.versionCode, msg.boardName);
        Gson gson = new Gson();
        String json = gson.toJson(bin);
        return json;
    }

}
