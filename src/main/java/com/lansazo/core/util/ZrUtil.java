/*
 * Static helpers shared across the app: they parse and null-clean strings, build day labels and
 * yyyyMMdd keys, format timestamps for display, split one CSV line, generate ids, read device
 * identifiers, encode bitmaps and check connectivity. The only state kept between calls is the
 * clock-based counter behind getPkId, which is guarded by the class lock. Some helpers build on
 * others: string2int backs getBlock and getShowDateForChat, formatDate backs getFormatNow, and
 * getUUId is the fallback of getPushId. The numeric parsers swallow exceptions and return zero
 * instead of throwing.
 */
package com.lansazo.core.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.lansazo.core.base.HttpClientFactory;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;
import java.util.Vector;

public class ZrUtil {

    /**
     * Last id handed out; shared by all callers and read and written only inside the synchronized
     * getPkId.
     */
    private static long pkId = 0L;

    /**
     * Returns the current millisecond time, or one more than the last id when the clock hasn't
     * moved past it, so ids strictly increase even within one millisecond or after the clock steps
     * back. Example: three calls while the clock reads 1000 give 1000, 1001 and 1002; once the
     * clock reads 1005 the next call gives 1005.
     */
    public synchronized static long getPkId() {
        long lTmp = System.currentTimeMillis();
        if (pkId < lTmp) {
            pkId = lTmp;
        } else {
            pkId += 1;
        }
        return pkId;
    }

    public static String formatShowNull(Object inStrObj) {
        // Concatenation turns null into the text "null", which the check below maps to "". So
        // null, "null" in any case with surrounding blanks, and "" all come back as "", while
        // other values keep their untrimmed text.
        String inStr = "" + inStrObj;
        if (null == inStr || inStr.length() == 0
                || inStr.trim().toLowerCase().equals("null")) {
            inStr = "";
        }
        return inStr;
    }

    /**
     * Takes a year-month string such as yyyyMM, yyyy/MM or yyyy-MM and returns it with separators
     * removed, followed by the month's day count; a 30-day month gives the six digits plus "30".
     * Null gives "", and fewer than six characters or non-digits in those places throw.
     */
    public static String getLastDateOfMonth(String sMonth) {
        String res = "";
        if (sMonth != null) {
            Calendar day = Calendar.getInstance();
            // 处理格式
            String s;
            if (sMonth.indexOf("/") > -1) {
                s = sMonth.replaceAll("/", "");
            } else if (sMonth.indexOf("-") > -1) {
                s = sMonth.replaceAll("-", "");
            } else {
                s = sMonth;
            }
            // Calendar months are zero-based, hence the minus one. The day is fixed to 1 so that
            // today's day number (for example 31 set on a 30-day month) cannot roll the date into
            // the next month before the maximum is read.
            day.set(Integer.parseInt(s.substring(0, 4)), Integer.parseInt(s
                    .substring(4, 6)) - 1, Integer.parseInt("01"));

            // Anything after the sixth character is kept in the result, so the input should hold
            // only the year and month.
            res = s + day.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        return res;
    }

    /**
     * The object is parsed through its string form. Null, blank, non-numeric or out-of-range input
     * all yield 0, so 0 cannot tell a failure from a real zero.
     */
    public static int string2int(Object str) {
        int outInt = 0;
        try {
            outInt = Integer.parseInt(str + "");
        } catch (Exception e) {
        }
        return outInt;
    }

    /**
     * Same zero-on-failure rule as string2int, for long values.
     */
    public static long string2long(String str) {
        long outLong = 0;
        try {
            outLong = Long.parseLong(str);
        } catch (Exception e) {
        }
        return outLong;
    }

    /**
     * Returns 0.0 on null or unparsable input.
     */
    public static double string2double(String str) {
        double outDouble = 0d;
        try {
            outDouble = Double.parseDouble(str);
        } catch (Exception e) {
        }
        return outDouble;
    }

    /**
     * Maps null and any case of "null" with surrounding blanks to ""; any other string is returned
     * as given, untrimmed.
     */
    public static String formatNull(String objStr) {
        if (null == objStr) {
            objStr = "";
        } else {
            if (objStr != null && objStr.trim().toLowerCase().equals("null")) {
                objStr = "";
            }
        }
        return objStr;
    }

    /**
     * Only null and zero-length strings count as empty; a string of blanks does not.
     */
    public static boolean isEmpty(String objStr) {
        boolean isEmp = false;
        if (objStr == null || objStr.length() == 0) {
            isEmp = true;
        }
        return isEmp;
    }

    /**
     * Builds count labels for consecutive days starting today: the first three are 今天, 明天 and 后天,
     * and the rest are zero-padded MM月dd日. A count of 0 gives an empty array, and a negative count
     * throws.
     */
    public static String[] getDayShowList(int count) {
        String[] rtArr = new String[count];

        Calendar cal = Calendar.getInstance();

        for (int i = 0; i < count; i++) {
            String year = cal.get(Calendar.YEAR) + "";
            // Calendar.MONTH runs from 0 to 11, so values below 9 are months one to nine, which
            // need a leading zero; one is added to print the calendar month.
            String month = cal.get(Calendar.MONTH) < 9 ? "0" : "";
            month += cal.get(Calendar.MONTH) + 1 + "";
            String day = cal.get(Calendar.DATE) < 10 ? "0" : "";
            day += cal.get(Calendar.DATE) + "";

            if (i == 0) {
                rtArr[i] = "今天";
            } else if (i == 1) {
                rtArr[i] = "明天";
            } else if (i == 2) {
                rtArr[i] = "后天";
            } else {
                rtArr[i] = month + "月" + day + "日";
            }

            // Adding a day through Calendar rolls over month and year ends, so labels stay correct
            // across them.
            cal.add(Calendar.DATE, 1);
        }
        return rtArr;
    }

    /**
     * Same day walk as getDayShowList, but every entry is yyyyMMdd with index 0 being today, so on
     * the same day the two arrays match index for index.
     */
    public static String[] getDayList(int count) {
        String[] rtArr = new String[count];

        Calendar cal = Calendar.getInstance();

        for (int i = 0; i < count; i++) {
            String year = cal.get(Calendar.YEAR) + "";
            String month = cal.get(Calendar.MONTH) < 9 ? "0" : "";
            month += cal.get(Calendar.MONTH) + 1 + "";
            String day = cal.get(Calendar.DATE) < 10 ? "0" : "";
            day += cal.get(Calendar.DATE) + "";

            rtArr[i] = year + month + day;

            cal.add(Calendar.DATE, 1);
        }
        return rtArr;
    }

    /**
     * Prepends copies of pad until the byte length reaches len, measured in the platform default
     * charset, so multi-byte characters count as more than one. Example: lpad("7", 3, "0") gives
     * "007". A pad of several characters can overshoot len, a string already at len or over it is
     * returned unchanged, and a null str or pad returns str as is.
     */
    public static String lpad(String str, int len, String pad) {
        if (str == null || pad == null) {
            return str;
        }
        String rpad = "";
        while (true) {
            if (str.getBytes().length + rpad.getBytes().length < len) {
                rpad += pad;
            } else {
                break;
            }
        }

        str = rpad.concat(str);
        return str;
    }


    /**
     * Splits one CSV line into fields. A field starting with a quote may hold commas and doubled
     * quotes, which become one quote, and its closing quote must be followed by a comma or the
     * end. A quote inside an unquoted field, an unclosed quoted field, or a character after a
     * closing quote throws. Example: a,"b,""c""", gives a, b,"c" and an empty last field; null or
     * "" gives an empty array.
     */
    public static String[] splitCSV(String src) throws Exception {
        if (src == null || src.equals("")) {
            return new String[]{};
        }
        StringBuffer st = new StringBuffer();
        Vector result = new Vector();
        boolean beginWithQuote = false;
        for (int i = 0; i < src.length(); i++) {
            char ch = src.charAt(i);
            if (ch == '\"') {// meet quote
                if (beginWithQuote) {
                    // Looks one character past the quote: end of line closes the field, a second
                    // quote is an escaped quote, and a comma closes the field and is consumed
                    // here.
                    i++;
                    if (i >= src.length()) {
                        result.addElement(st.toString());
                        st = new StringBuffer();
                        beginWithQuote = false;
                    } else {
                        ch = src.charAt(i);
                        if (ch == '\"')
                            st.append(ch);
                        else if (ch == ',') {
                            result.addElement(st.toString());
                            st = new StringBuffer();
                            beginWithQuote = false;
                        } else
                            throw new Exception(
                                    "Single\u00a0double-quote char mustn't exist\u00a0in filed "
                                            + (result.size() + 1)
                                            + " while it\u00a0is begined with\u00a0quote\n"
                                            + "char\u00a0at:" + i);
                    }
                } else {
                    if (st.length() == 0) {
                        beginWithQuote = true;
                    } else {
                        throw new Exception(
                                "Quote cannot exist in a filed which doesn't begin with quote!\n"
                                        + "field:" + (result.size() + 1));
                    }
                }
            } else if (ch == ',') {
                if (beginWithQuote) {
                    st.append(ch);
                } else {
                    // An unquoted comma ends the field, so consecutive commas produce empty
                    // fields.
                    result.addElement(st.toString());
                    st = new StringBuffer();
                    beginWithQuote = false;
                }
            } else {
                st.append(ch);
            }
        }
        if (st.length() != 0) {
            if (beginWithQuote)
                throw new Exception(
                        "last field is begin with but not end with double quote");
            else
                result.addElement(st.toString());
        }
        // Fields are added only when a comma or closing quote is reached, so a trailing comma
        // needs this explicit empty last field.
        if (src.charAt(src.length() - 1) == ',')
            result.addElement("");
        String[] rs = new String[result.size()];
        for (int i = 0; i < rs.length; i++)
            rs[i] = (String) result.elementAt(i);
        return rs;
    }

    /**
     * Returns that many spaces; a count that doesn't parse or isn't positive gives an empty
     * string.
     */
    public static String getBlock(String count) {
        int countInt = ZrUtil.string2int(count);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < countInt; i++) {
            sb.append(" ");
        }
        return sb.toString();
    }

    public static int matchCharCount(String str, char chr) {
        int count = 0;
        // str must not be null.
        char[] cArray = str.toCharArray();
        for (int i = 0; i < cArray.length; i++) {
            if (cArray[i] == chr) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns the index of the first entry equal to day, or 0 when none matches or the array is
     * null or empty, so 0 is also the answer for an absent day. day must not be null when the
     * array has entries.
     */
    public static int getDayIndex(String day, String[] dayArr) {
        if (dayArr != null && dayArr.length > 0) {
            for (int i = 0; i < dayArr.length; i++) {
                if (day.equals(dayArr[i])) {
                    return i;
                }
            }
        }
        return 0;
    }

    public static String double2string(double str) {
        String outDouble = "";
        try {
            outDouble = Double.toString(str);
        } catch (Exception e) {
        }
        return outDouble;
    }

    /**
     * Expects text beginning yyyy-MM-dd HH:mm and longer than 16 characters. When the date part is
     * today's, the result is a period-of-day word followed by HH:mm; for example, hour 09 gives
     * 上午09:30. Other days are cut to yyyy-MM-dd HH:mm, and null or shorter input is returned
     * unchanged.
     */
    public static String getShowDateForChat(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String today = format.format(new Date());
        if (date != null && date.length() > 16) {
            if (today.equals(date.substring(0, 10))) {
                String hour = date.substring(11, 13);
                // An hour that doesn't parse becomes 0 and so falls in the first band.
                int hourInt = ZrUtil.string2int(hour);
                String hhmm = date.substring(11, 16);
                if (hourInt >= 0 && hourInt < 6) { // 凌晨
                    date = "凌晨" + hhmm;
                } else if (hourInt >= 6 && hourInt < 8) { // 早晨
                    date = "早晨" + hhmm;
                } else if (hourInt >= 8 && hourInt < 11) { // 上午
                    date = "上午" + hhmm;
                } else if (hourInt >= 11 && hourInt < 14) { // 中午
                    date = "中午" + hhmm;
                } else if (hourInt >= 14 && hourInt < 18) { // 下午
                    date = "下午" + hhmm;
                } else if (hourInt >= 18 && hourInt < 23) { // 晚上
                    date = "晚上" + hhmm;
                } else { // 深夜
                    // Reached for hour 23 and for any value outside 0 to 22.
                    date = "深夜" + hhmm;
                }
            } else {
                date = date.substring(0, 16);
            }
        }
        return date;
    }

    public static String formatDate(Date date) {
        // A new SimpleDateFormat is built on each call because that class is not thread-safe; date
        // must not be null.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    public static String getFormatNowMinute() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分");
        return format.format(new Date());
    }

    public static String getFormatNow() {
        return formatDate(new Date());
    }

    public synchronized static String getUUId() {
        // Yields 32 hex characters once the dashes are removed.
        String id = UUID.randomUUID().toString();
        id = id.replaceAll("-", "");
        return id;
    }

    public static String getMyDeviceTelNum(Context context) {


        String temNum = SIMCardInfo.instance(context).getNativePhoneNumber();


        return temNum;
    }

    /**
     * Tries the telephony device id first, then the ANDROID_ID setting; the second lookup replaces
     * the first whenever it doesn't throw, even if it returns null. Exceptions such as a missing
     * phone-state permission are swallowed. With no usable id, a fresh random UUID is returned,
     * which differs on every call.
     */
    public static synchronized String getPushId(Context context) {
        String rtId = null;
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            rtId = tm.getDeviceId();
        } catch (Exception e) {
        }
        try {
            rtId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);

        } catch (Exception e) {
        }
        if (rtId == null || rtId.length() == 0) {
            rtId = getUUId();
        }
        return rtId;
    }

    /**
     * Today as yyyyMMdd, padded the same way as getDayList.
     */
    public static String getNowYYYYMMDD() {
        Calendar cal = Calendar.getInstance();
        String year = cal.get(Calendar.YEAR) + "";
        String month = cal.get(Calendar.MONTH) < 9 ? "0" : "";
        month += cal.get(Calendar.MONTH) + 1 + "";
        String day = cal.get(Calendar.DATE) < 10 ? "0" : "";
        day += cal.get(Calendar.DATE) + "";
        return year + month + day;
    }

    public static byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect; bm must not be null.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    // 检查网络状态
    public static boolean isNetWorkOk(Context context) {
        boolean b_netOk = false;
        b_netOk = HttpClientFactory.isMobileConnected(context)
                || HttpClientFactory.isWifiConnected(context);
        return b_netOk;
    }

    public static void main(String[] args) {
    }
}
