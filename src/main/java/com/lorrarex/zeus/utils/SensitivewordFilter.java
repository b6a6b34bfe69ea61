/*
 * Scans text for words from the trie built by SensitiveWordInit, trying a match at each start
 * position by walking nested maps one character at a time. Instances come from a lazily created
 * singleton, so the pathname only matters on the first getInstance call. matchWordLength is the
 * core, and the check, collect and replace methods all build on it. Match type 1 stops at the
 * shortest word found from a start position, and type 2 keeps going to the longest.
 */
package com.lorrarex.zeus.utils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class SensitivewordFilter {

	@SuppressWarnings("rawtypes")
	public Map wordTree = null;
	private static SensitivewordFilter instance = null;

	/**
	 * 最小匹配规则
	 */
	public static int minMatchType = 1;
	/**
	 * 最大匹配规则
	 */
	public static int maxMatchType = 2;



	/**
	 * 敏感词库将所有敏感词的第一个文字作为key，将此敏感词的所有内容作为map的json值进行存储
	 */
	private SensitivewordFilter(String pathname) {
		SensitiveWordInit sensitiveWordInit = new SensitiveWordInit();
		// If the file cannot be read, this instance gets an empty tree and nothing ever matches.
		wordTree = sensitiveWordInit.loadWordTree(pathname);
	}

	public static SensitivewordFilter getInstance(String pathname){
		// Later calls return the first instance even when given a different path.
		if(instance == null){
			instance = new SensitivewordFilter(pathname);
		}
		return instance;
	}
	
	/**
	 * 判断文字是否包含敏感字符
	 * 
	 * @param txt
	 *            文字
	 * @param matchType
	 *            匹配规则 1：最小匹配规则 2：最大匹配规则
	 * @return 若包含返回true，否则返回false
	 */
	public boolean containsSensitiveWord(String txt, int matchType) {
		boolean flag = false;
		// Keeps scanning after a hit instead of stopping at the first one, so a match is attempted
		// from every position.
		for (int i = 0; i < txt.length(); i++) {
			int matchFlag = this.matchWordLength(txt, i, matchType); // 判断是否包含敏感字符
			if (matchFlag > 0) { // 大于0存在
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * 获取文字中的敏感词
	 * 
	 * @param txt
	 *            文字
	 * @param matchType
	 *            匹配规则 1：最小匹配规则 2：最大匹配规则
	 */
	public Set<String> getSensitiveWords(String txt, int matchType) {
		Set<String> sensitiveWords = new HashSet<String>();
		for (int i = 0; i < txt.length(); i++) {
			int length = matchWordLength(txt, i, matchType); // 判断是否包含敏感字符
			if (length > 0) { // 存在,加入set中
				// After a hit the scan jumps past it, so a word starting inside a match is not
				// reported. For example, with words "abc" and "bcd" in "abcd", only "abc" is
				// found.
				sensitiveWords.add(txt.substring(i, i + length));
				i = i + length - 1; // 减1的原因，是因为for会自增
			}
		}

		return sensitiveWords;
	}

	/**
	 * 替换敏感字字符
	 */
	public String replaceSensitiveWord(String txt, int matchType,
			String replaceChar) {
		String resultTxt = txt;
		Set<String> set = getSensitiveWords(txt, matchType); // 获取所有的敏感词
		@SuppressWarnings("rawtypes")
		Iterator iterator = set.iterator();
		String word = null;
		String replaceString = null;
		while (iterator.hasNext()) {
			word = (String) iterator.next();
			replaceString = getReplaceChars(replaceChar, word.length());
			// String.replace swaps every occurrence of the word, including ones the scan skipped.
			// The mask has one replaceChar per character of the word.
			resultTxt = resultTxt.replace(word, replaceString);
		}

		return resultTxt;
	}

	/**
	 * 获取替换字符串
	 */
	private String getReplaceChars(String replaceChar, int length) {
		String resultReplace = replaceChar;
		// Repeats replaceChar length times, so "*" with 3 gives "***". For a length of 0 or less,
		// the single replaceChar is still returned.
		for (int i = 1; i < length; i++) {
			resultReplace += replaceChar;
		}

		return resultReplace;
	}

	/**
	 * 检查文字中是否包含敏感字符
	 * 
	 * @return 如果存在，则返回敏感词字符的长度，不存在返回0
	 */
	@SuppressWarnings("rawtypes")
	public int matchWordLength(String txt, int beginIndex, int matchType) {
		boolean flag = false;
		int matchFlag = 0;
		int endFlag = 0;
		char word = 0;
		Map nowTree = wordTree;
		for (int i = beginIndex; i < txt.length(); i++) {
			word = txt.charAt(i);
			// Descends one level per character. A missing child ends the walk and keeps the last
			// word end seen.
			nowTree = (Map) nowTree.get(word); // 获取指定key。
			if (nowTree != null) { // 存在，则判断是否为最后一个
				matchFlag++; // 找到相应key，匹配标识+1
				if ("1".equals(nowTree.get("isEnd"))) { // 如果为最后一个匹配规则,结束循环，返回匹配标识数
					flag = true; // 结束标志位为true
					// Remembers the longest complete word so far, so with max matching a later
					// failed extension still returns this length. Example: with words "ab" and
					// "abcd", text "abcx" passes "ab" (end 2), "abc" has no end, and x fails, so
					// it returns 2.
					endFlag = matchFlag;
					if (SensitivewordFilter.minMatchType == matchType) { // 最小规则，直接返回,
						break;
					}
				}
			} else { // 不存在，直接返回
				break;
			}
		}
		matchFlag = endFlag;
		// A one-character word is reported as 0, so single-character entries in the list never
		// match.
		if (matchFlag < 2 || !flag) { // 长度必须大于等于2，否则视为不存在敏感字符
			matchFlag = 0;
		}
		return matchFlag;
	}

	
}
