/*
 * Regex checks for digits, allowed text and mobile numbers, an MD5 hex digest, Simplified Chinese
 * conversion through the shared ZHConverter at index 1, and numeral spelling. toChineseNumber
 * splits a number into four-digit sections, spells each one with toChineseSection, and joins them
 * with 万, 亿 and linking 零. Both number methods index chineseDigits by digit value.
 */
package com.lorrarex.zeus.utils;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    public static String[] chineseDigits = new String[]{"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    public static boolean isDigitsOnly(String s) {
        // The star lets the empty string match, so "" counts as digits only.
        return s.matches("[0-9]*");
    }

    public static String replaceAll(String s, String regex, String replacement) {
        return s.replaceAll(regex, replacement);
    }

    /**
     * 把一个字符串转换成简体中文。
     */
    public static String toSimplified(String source) {
        try {
            ZHConverter converter = ZHConverter.getInstance(1);
            String converted = converter.convert(source);
            source = converted;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return source;
    }

    public static boolean isTextValid(String s) {
        // Allows ASCII letters and digits, the common CJK ideograph block, whitespace and a few
        // punctuation marks; the empty string passes.
        String pattern = "[0-9a-zA-Z\\u4e00-\\u9fa5，。？,.?!！\\s]*";
        return s.matches(pattern);
    }


    // 判断phoneNum是否为11位手机号
    public static boolean isMobileNumber(String phoneNum) {
        if (TextUtils.isEmpty(phoneNum) || phoneNum.length() != 11) {
            // 如果为空，或者长度不是11位，即不为手机号
            return false;
        }
        // Accepts the prefixes 13x, 14x, 15x, 17x and 18x followed by eight digits, so 13912345678
        // matches but 16912345678 does not.
        Pattern p = Pattern
                .compile("^((13[0-9])|(14[0-9])|(15[0-9])|(17[0-9])|(18[0-9]))\\d{8}$");
        Matcher m = p.matcher(phoneNum);
        return m.matches();
    }


    /**
     * 返回字符串的MD5摘要，32位十六进制字符串，出错时返回null
     */
    public static String md5(String string) {
        String s = null;

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset. A null string throws inside the try,
            // so the method returns null.
            md.update(string.getBytes());
            byte digest[] = md.digest(); // 16字节的摘要

            /*
             * 把每个字节转成两位16进制。
             */
            int i;
            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < digest.length; offset++) {
                i = digest[offset];
                // Bytes are signed, so -1 becomes 255 here. Values below 16 get a leading zero,
                // which gives two hex digits per byte and 32 in all.
                if (i < 0) {
                    i += 256;
                }
                if (i < 16) {
                    buf.append("0");
                }
                buf.append(Integer.toHexString(i));
            }

            s = buf.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    public static String toChineseNumber(String s) {
        String chineseNumber = "";
        // Up to ten digits are spelled as a number; longer strings are read digit by digit.
        if (s.length() <= 10) {
            long num = Long.parseLong(s);
            int[] chunk = new int[20];
            int index = 0;
            int size = 0;
            // Sections are stored least significant first: 100000005 gives chunks 5, 0, 1 and size
            // 3. Zero gives size 0, which ends up as 零.
            while (num != 0) {
                //每4位保存到数组里面
                chunk[index] = (int) (num % 10000);
                num /= 10000;
                index++;
                size++;
            }
            //接下来按顺序转成中文数字
            chineseNumber = "";
            boolean needZero = true;
            for (int i = 0; i < size; i++) {
                String partNum = toChineseSection(chunk[i]);
                if (i % 2 == 0) {
                    needZero = "".equals(partNum);
                }
                if (i == 0) {
                    chineseNumber = partNum + chineseNumber;
                } else {
                    // 大于万位的使用亿
                    if (i % 2 == 0) {
                        // A nonzero lower section under 1000 needs 零 before it, so 10005 becomes
                        // 一万零五. For 100000005 the 万 section is empty while needZero is false,
                        // which adds 零, and then 亿 gives 一亿零五.
                        if (chunk[i - 1] < 1000 && chunk[i - 1] > 0) {
                            chineseNumber = "零" + chineseNumber;
                        }
                        chineseNumber = "亿" + chineseNumber;
                    } else {
                        //万位段为空而前一段不为空时用零连接，万位段不为空时加万
                        if ("".equals(partNum) && !needZero) {
                            chineseNumber = "零" + chineseNumber;
                        } else if (!"".equals(partNum)) {
                            if (chunk[i - 1] < 1000 && chunk[i - 1] > 0) {
                                chineseNumber = "零" + chineseNumber;
                            }
                            chineseNumber = "万" + chineseNumber;
                        }
                    }
                    chineseNumber = partNum + chineseNumber;
                }
            }
            if ("".equals(chineseNumber)) {
                chineseNumber = chineseDigits[0];
            }
        } else {
            char[] numArray = s.toCharArray();
            for (int i = 0; i < numArray.length; i++) {
                // The char code is used here: '0' is 48, and 48 plus 2 mod 10 gives 0. Digits
                // therefore map in order, so 12345678901 becomes 一二三四五六七八九零一.
                chineseNumber += chineseDigits[(2 + Integer.valueOf(numArray[i]).intValue()) % 10];
            }
        }

        return chineseNumber;
    }

    /**
     * 把小于10000的非负整数转成中文
     */
    private static String toChineseSection(int number) {
        if (number < 0 || number > 10000) {
            throw new IllegalArgumentException("参数必须是大于等于 0，小于 10000 的整数！");
        }
        String[] units = {"", "十", "百", "千"};
        StringBuilder returnValue = new StringBuilder("");
        int len = new Integer(number).toString().length();
        int tmpNum = 0;
        // A run of zeros adds one 零 only when a nonzero digit sits below it, so trailing zeros
        // vanish: 1010 gives 一千零一十.
        boolean needZero = true;

        // 通过循环，将每一位上的数通过下标的对应关系，最后转成汉字
        for (int i = 0; i < len && number != 0; i++) {
            tmpNum = number % 10;
            if (tmpNum == 0) {
                if (!needZero) {
                    returnValue.insert(0, "零");
                }
                needZero = true;
            } else {
                returnValue.insert(0, chineseDigits[tmpNum] + units[i]);
                needZero = false;
            }
            number /= 10;
        }
        return returnValue.toString();
    }

    public static int countOccurrences(String src, String find) {
        int count = 0;
        if (TextUtils.isEmpty(src) || TextUtils.isEmpty(find)) return count;
        // The search resumes after each match, so matches never overlap: "aaa" with "aa" counts 1.
        while (src.indexOf(find) != -1) {
            count++;
            src = src.substring(src.indexOf(find) + find.length());
        }
        return count;
    }



}
