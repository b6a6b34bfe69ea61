/*
 * Segments Chinese text with the jieba-analysis library into strings shaped like "w1,w2_w3".
 * segment first breaks the text into pieces at punctuation via toUnderscoreTokens. cutSentence
 * then cleans each piece, passes it through StringUtils and the DictManager filter and cuts it
 * with JiebaCut, and segmentTokens rewrites digit-only words through StringUtils.toChineseNumber
 * and cuts them again. JiebaCut wraps its word list in a bracketed, quoted form that both callers
 * unwrap with the same substring and replace steps. toDisplayText, toDisplayTextKeepQuote and
 * toUnderscoreTokens share one regex pipeline. JiebaInit loads user words into the shared
 * WordDictionary, so it has to run before segmenting for those words to count.
 */
package com.lorrarex.zeus.jieba;

import android.text.TextUtils;

import com.huaban.analysis.jieba.JiebaSegmenter;
import com.huaban.analysis.jieba.WordDictionary;
import com.lorrarex.zeus.manager.DictManager;
import com.lorrarex.zeus.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Jieba {
    public static void init(String dict8JPath, String userDict, String modelPath) {
        JiebaInit(dict8JPath, userDict, modelPath);
    }

    /**
     * Null or empty text gives "". Otherwise the text is split at the underscores that
     * toUnderscoreTokens puts where punctuation stood, and each piece is cut into comma-separated
     * words. The pieces are then rejoined with "_": "你好，世界" becomes the pieces "你好" and "世界", and
     * the result is the cut of each joined by "_".
     */
    public static String segment(String sentence) {
        if (TextUtils.isEmpty(sentence)) return "";
        String result = "";
        String replacedWithUnderscore = toUnderscoreTokens(sentence);
        // Without an underscore there is a single piece, which is cut alone, so no separator is
        // added.
        if (replacedWithUnderscore.contains("_")) {
            String[] arrays = replacedWithUnderscore.split("_");
            int length = arrays.length;
            for (int i = 0; i < length; i++) {
                String currentSentence = arrays[i];
                result += cutSentence(currentSentence) + "_";
            }
        } else {
            result = cutSentence(replacedWithUnderscore);
        }
        // Every loop pass appends "_" after its piece, so the last piece always leaves one
        // trailing separator, removed here.
        if(result.endsWith("_")){result=result.substring(0,result.length()-1);}
        return result;
    }

    private static String cutSentence(String sentenceOrigin) {
        // An empty piece gives "", for instance when toUnderscoreTokens removed every character of
        // the text.
        if (TextUtils.isEmpty(sentenceOrigin)) return "";
        String sentence = StringUtils.toSimplified(sentenceOrigin.replaceAll("\n", ""));
        // Both conversions run before cutting, so the returned words come from the converted,
        // filtered text rather than the input.
        sentence=DictManager.filterSensitiveWords(sentence,"à╬");
        String result = JiebaCut(sentence);
        if (!TextUtils.isEmpty(result)) {
            // This unwraps JiebaCut's form: for ["我", "爱"] the substring drops "[" and the closing
            // quote and bracket, and removing quotes and spaces gives 我,爱. A token that was a
            // space leaves ",,", and a lone "+" token (such as one between English words joined by
            // toUnderscoreTokens) leaves ",+,". Both collapse to a single comma.
            result = result.substring(1, result.length() - 2).replaceAll("\"", "").replaceAll(" ", "").replaceAll(",,", ",").replaceAll(",\\+,", ",");
        }
        result = segmentTokens(result);
        return result;
    }

    /**
     * Visits each comma-separated token of result once, in order, letting replaceToken rewrite
     * digit-only ones in the growing string; other tokens leave result unchanged. A digit token
     * that appears twice is visited twice, which the comma-anchored replacement needs.
     */
    public static String segmentTokens(String result) {
        String[] wordsList = result.split(",");
        int length = 0;
        // String.split drops trailing empty strings, so only a string made of commas alone gives
        // an empty array; then the whole string is tried as one word.
        if (wordsList.length > 0) {
            length = wordsList.length;
        } else {
            result = replaceToken(result, wordsList, result);
        }
        for (int i = 0; i < length; i++) {
            String word = wordsList[i];
            result = replaceToken(result, wordsList, word);
        }
        return result;
    }

    private static String replaceToken(String result, String[] wordsList, String word) {
        // Result comes back unchanged unless word is non-empty and StringUtils.isDigitsOnly
        // accepts it. wordsList is the original split, so its length, not the current result,
        // picks the replacement branch.
        if (!TextUtils.isEmpty(word) && StringUtils.isDigitsOnly(word)) {
            String wordInChinese = null;
            // 233+ matches "23" followed by one or more 3s, such as "233" or "23333", and 666+
            // matches "666" or longer. Both map to a fixed four-character string whatever their
            // length; other digits go through StringUtils.toChineseNumber.
            if (word.matches("233+")) {
                wordInChinese = "二三三三";
            } else if (word.matches("666+")) {
                wordInChinese = "六六六六";
            } else {
                wordInChinese = StringUtils.toChineseNumber(word);
            }
            // The Chinese form is cut again and unwrapped like cutSentence's output, minus the
            // ",+," step, so one digit token can expand into several comma-separated words.
            wordInChinese = JiebaCut(wordInChinese);
            if (!TextUtils.isEmpty(wordInChinese)) {
                wordInChinese = wordInChinese.substring(1, wordInChinese.length() - 2).replaceAll("\"", "").replaceAll(" ", "").replaceAll(",,", ",");
            }
            if (wordsList.length == 1) {
                result = result.replaceAll(word, wordInChinese);
            } else if (wordsList.length >= 2) {
                // With two tokens, or a token that starts or ends the list, every whole token
                // between commas or the ends is replaced; a token in the middle is anchored by a
                // comma on each side.
                if (wordsList.length == 2 || result.startsWith(word) || result.endsWith(word)) {
                    // The lookarounds require a comma or a string end on each side, so for
                    // "12,a,12" with word "12" both tokens are replaced while a token "123" is
                    // left alone.
                    result = result.replaceAll("(?<![^,])" + word + "(?![^,])", wordInChinese);
                } else {
                    // A match consumes its trailing comma, so in "a,5,5,b" one call replaces only
                    // the first "5"; the second "5" in wordsList triggers another call that turns
                    // the string into "a,X,X,b".
                    result = result.replaceAll(("," + word + ","), ("," + wordInChinese + ","));
                }
            }
        }
        return result;
    }

    public static final String removePunctuation(String text) {
        return StringUtils.replaceAll(text, "([^0-9a-zA-Z\\u4e00-\\u9fa5])", "");
    }
    public static final String removeMatches(String text,String regex) {
        return StringUtils.replaceAll(text, regex, "");
    }

    /**
     * 去掉特殊符号，标点符号变成下横线，英文单词之间的空格保留，用于显示
     */
    public static String toDisplayText(String text) {
        // Worked through: "Hi  there, 你好！" keeps all its characters and collapses to "Hi there,
        // 你好！". The English run is joined as "Hi+there", ", " and "！" become underscores, the
        // trailing one is trimmed and the space is restored, giving "Hi there_你好".
        String regex="([^0-9a-zA-Z\\u4e00-\\u9fa5，。？\\s,.?!！])";
        String replacedAll =removeMatches(text,regex);
        replacedAll=replacedAll.replaceAll("\\s+"," ");//多个空格变成一个
        // 英文之间的空格替换成加号
        Pattern airportPattern = Pattern.compile("[a-zA-Z]+(\\s[a-zA-Z]+)+");
        String result = replacedAll;
        // The first pass removes "+", so any "+" left later marks only a join made here, which is
        // why the final step may turn every "+" back into a space.
        Matcher matcher = airportPattern.matcher(result);
        StringBuffer sb = new StringBuffer();
        while(matcher.find()) {
            matcher.appendReplacement(sb, matcher.group().replaceAll("\\s", "+"));
        }
        matcher.appendTail(sb);
        result = sb.toString();
        //标点符号变成下横线
        String regex1 = "[，。？\\s,.?!！]+";
        // \s is in this class, so spaces inside English phrases survive only because the previous
        // pass replaced them with "+".
        airportPattern = Pattern.compile(regex1);
        matcher = airportPattern.matcher(result);
        StringBuffer sb1 = new StringBuffer();
        while(matcher.find()) {
            matcher.appendReplacement(sb1, "_");
        }
        matcher.appendTail(sb1);
        result = sb1.toString();
        // Runs were merged into single underscores, so at most one needs trimming at each end.
        if(result.endsWith("_")){result=result.substring(0,result.length()-1);}
        if(result.startsWith("_")){result=result.substring(1,result.length());}
        if(result.contains("+")) result=result.replaceAll("\\+"," ");
        return result;
    }
    /**
     * 同 toDisplayText，但保留单引号
     */
    public static String toDisplayTextKeepQuote(String text) {
        // The English-run pattern has no apostrophe, so in "don't stop" only "t stop" is joined.
        // The apostrophe is in neither removal class, giving "don't stop", where toDisplayText
        // gives "dont stop".
        String regex="([^0-9a-zA-Z\\u4e00-\\u9fa5，。？\\s,.?!！'])";
        String replacedAll = removeMatches(text,regex);
        replacedAll=replacedAll.replaceAll("\\s+"," ");//多个空格变成一个
        // 英文之间的空格替换成加号
        Pattern airportPattern = Pattern.compile("[a-zA-Z]+(\\s[a-zA-Z]+)+");
        String result = replacedAll;
        Matcher matcher = airportPattern.matcher(result);
        StringBuffer sb = new StringBuffer();
        while(matcher.find()) {
            matcher.appendReplacement(sb, matcher.group().replaceAll("\\s", "+"));
        }
        matcher.appendTail(sb);
        result = sb.toString();
        //标点符号变成下横线
        String regex1 = "[，。？\\s,.?!！]+";
        airportPattern = Pattern.compile(regex1);
        matcher = airportPattern.matcher(result);
        StringBuffer sb1 = new StringBuffer();
        while(matcher.find()) {
            matcher.appendReplacement(sb1, "_");
        }
        matcher.appendTail(sb1);
        result = sb1.toString();
        if(result.endsWith("_")){result=result.substring(0,result.length()-1);}
        if(result.startsWith("_")){result=result.substring(1,result.length());}
        if(result.contains("+")) result=result.replaceAll("\\+"," ");
        return result;
    }

    /**
     * 标点符号变成下横线
     */
    public static String toUnderscoreTokens(String text){
        // Same pipeline as toDisplayText but the "+" joins stay: "Hi there, 你好" gives
        // "Hi+there_你好". segment splits on the underscores, and cutSentence collapses the lone "+"
        // token.
        String regex="([^0-9a-zA-Z\\u4e00-\\u9fa5，。？\\s,.?!！])";
        String replacedAll = removeMatches(text,regex);
        replacedAll=replacedAll.replaceAll("\\s+"," ");//多个空格变成一个
        // 英文之间的空格替换成加号
        Pattern airportPattern = Pattern.compile("[a-zA-Z]+(\\s[a-zA-Z]+)+");
        String result = replacedAll;
        Matcher matcher = airportPattern.matcher(result);
        StringBuffer sb = new StringBuffer();
        while(matcher.find()) {
            matcher.appendReplacement(sb, matcher.group().replaceAll("\\s", "+"));
        }
        matcher.appendTail(sb);
        result = sb.toString();
        //标点符号变成下横线
        String regex1 = "[，。？\\s,.?!！]+";
        airportPattern = Pattern.compile(regex1);
        matcher = airportPattern.matcher(result);
        StringBuffer sb1 = new StringBuffer();
        while(matcher.find()) {
            matcher.appendReplacement(sb1, "_");
        }
        matcher.appendTail(sb1);
        result = sb1.toString();
        if(result.endsWith("_")){result=result.substring(0,result.length()-1);}
        if(result.startsWith("_")){result=result.substring(1,result.length());}
        return result;
    }

    /**
     * 生成保留单引号的显示文本，再过滤敏感词
     */
    public static String stripFillers(String text) {
        // Cleanup runs first, so the filter sees text already stripped of symbols and with
        // punctuation turned into underscores.
        return DictManager.filterSensitiveWords(toDisplayTextKeepQuote(text), "[哔—]");
    }


    /**
     * The native signing algorithm is nowhere in the tree; this stand-in hashes the arguments (the
     * server does not check the key).
     */
    public static String key(String appKey, String appId, String imeiId, String time) {
        // The four values are concatenated in this order with no separator before hashing; a null
        // argument enters as the text "null".
        return StringUtils.md5(appKey + appId + imeiId + time);
    }

    /**
     * No native library: the served segmenter (com.huaban jieba-analysis) has its own dictionary
     * and model, so only the user dictionary is read. The native one took a bare word a line,
     * which the served one skips: such lines are handed on with its default frequency, 3.
     */
    public static void JiebaInit(String path8j, String userdict, String path24j) {
        // A null path, or one that is not an existing regular file, returns silently without
        // loading anything.
        File file = userdict == null ? null : new File(userdict);
        if (file == null || !file.isFile()) {
            return;
        }
        try {
            List<String> lines = new ArrayList<>();
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                line = line.trim();
                if (!line.isEmpty()) {
                    // A line split by tabs or spaces into one field gains " 3", so "你好" becomes
                    // "你好 3"; a line such as "你好 5 n" is kept as is.
                    lines.add(line.split("[\\t ]+").length > 1 ? line : line + " 3");
                }
            }
            // The rewritten lines go to a temporary file beside the user dictionary, so that
            // directory must be writable; the file is removed once loadUserDict has read it.
            Path words = Files.createTempFile(file.getParentFile().toPath(), "userdict", ".txt");
            Files.write(words, lines, StandardCharsets.UTF_8);
            WordDictionary.getInstance().loadUserDict(words);
            Files.delete(words);
        } catch (IOException e) {
            // An IOException from reading or writing is printed and otherwise ignored, so
            // segmenting still runs without the user words.
            e.printStackTrace();
        }
    }

    /**
     * Answers in the native form ["w1", "w2"] that the callers unwrap; "" when there is no word.
     */
    public static String JiebaCut(String sentence) {
        List<String> words = new JiebaSegmenter().sentenceProcess(sentence);
        // sentenceProcess gives the words in order: 我 and 爱 come back as ["我", "爱"], and no words
        // as "", which both callers check with TextUtils.isEmpty before unwrapping.
        return words.isEmpty() ? "" : "[\"" + String.join("\", \"", words) + "\"]";
    }
}
