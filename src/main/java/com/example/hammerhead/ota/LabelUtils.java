/*
 * Returns the text between the first opening and first closing tag of a name after stripping tabs
 * and newlines, or the "-1" error string when either tag is absent.
 */
package com.example.hammerhead.ota;

public class LabelUtils {
    public static final String ERROR_CODE = "-1";
    private String TAG = LabelUtils.class.getSimpleName();

    public static String getLabelData(String originalData, String targetData) {
        String sBegin = "<" + targetData + ">";
        String sEnd = "</" + targetData + ">";
        String s = eliminate(originalData);
        int iBegin = s.indexOf(sBegin);
        int iEnd = s.indexOf(sEnd);
        if (iBegin == -1 || iEnd == -1) {
            return ERROR_CODE;
        }

        // For example, "<a>1</a>" with target "a" yields "1". If the closing tag comes before the
        // opening tag, substring throws StringIndexOutOfBoundsException.
        String res = s.substring(iBegin + sBegin.length(), iEnd);
        return res;
    }

    private static String eliminate(String data) {
        // Strips tabs and newlines from the whole input, so extracted values lose them too.
        String cleanN = data.replaceAll("\t", "").replaceAll("\n", "");
        return cleanN;
    }
}
