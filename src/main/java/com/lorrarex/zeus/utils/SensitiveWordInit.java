/*
 * Loads a sensitive-word list from a text file, one word per line, and turns it into a character
 * trie of nested HashMaps held in wordTree. loadWordTree reads the file into a set, which drops
 * duplicate lines, then rebuilds the tree from scratch. Each node maps a Character to its child
 * node and also holds the String key "isEnd", set to "1" where a word ends and "0" otherwise.
 * SensitivewordFilter walks this structure.
 */
package com.lorrarex.zeus.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SensitiveWordInit {

	/**
	 * A raw map lets Character child keys and the String "isEnd" entry share one node. It is null
	 * until the first load.
	 */
	public HashMap wordTree; // 对sensitiveWord词典树的描述

	/**
	 * Charset name passed to InputStreamReader when reading the word file.
	 */
	private String Encoding="utf-8";   
	
	/**
	 * 读取敏感词库，将敏感词放入HashSet中，形成树
	 */
	public Map loadWordTree(String pathname){  
	    // A read failure is printed and swallowed; the result is then whatever wordTree already
	    // held, or an empty tree on first use.
	    try {  
            Set<String> wordSet = readWords(pathname);
            buildTree(wordSet);
        } catch (Exception e) {  
            e.printStackTrace();  
            if (wordTree == null) {
                wordTree = new HashMap();
            }
        }  
		return wordTree;
	}  
	  
	/**
	 * 读取敏感词库中的内容，将内容添加到set集合中
	 * @throws Exception
	 */
	@SuppressWarnings("resource")  
    private Set<String> readWords(String pathname) throws Exception{  
        String set = null;  
        @SuppressWarnings("rawtypes")
		Set entry = null;  
        File file = new File(pathname); // 读取文件
		InputStreamReader read = new InputStreamReader(new FileInputStream(file),Encoding); // 考虑到编码格式  
        try {  
            if(file.isFile() && file.exists()){ // 文件流是否存在  
                entry = new HashSet<Object>();
                BufferedReader bufferedReader = new BufferedReader(read);  
                // Each line, including an empty one, becomes a word exactly as read, without
                // trimming.
                while( (set = bufferedReader.readLine())!= null){  
                    entry.add(set);  
                }  
                return entry;
            }else { // 不存在抛出异常信息  
                throw new Exception("敏感词库文件不存在");  
            }
        }  catch (Exception e) {  
            throw e;  
        }finally{  
            // Runs on both the return and the throw path. Closing the reader also closes the
            // underlying file stream.
            read.close();     // 关闭文件流  
        }  
    }
	  
	/**
	 * 根据传入的包含敏感词集合来构建一个树
	 * @param wordSet
	 */
	@SuppressWarnings({ "unused", "unchecked", "rawtypes" })
	private void buildTree(Set<String> wordSet){   
	    // Replaces any earlier tree instead of merging into it.
	    wordTree = new HashMap(wordSet.size());  
	    @SuppressWarnings("rawtypes")
		Map nowHashMap;
	    for(String key : wordSet){  
	        nowHashMap = wordTree;  
	        // Example: words "ab" and "ac" share node a, so a holds isEnd "0" while b and c hold
	        // "1". A word that is a prefix of another, such as "a" with "ab", marks the shared
	        // node "1" and keeps its children.
	        for(int i = 0 ; i < key.length() ; i++){
	            char word = key.charAt(i);
	            // 获取
	            Object wordMap = nowHashMap.get(word);
	            if(wordMap != null){  
	                nowHashMap = (Map) wordMap;  
	            }else{    
	                // 不存在一级,则构建一级     
	                @SuppressWarnings("rawtypes")
					Map newWordHashMap = new HashMap();   
	                newWordHashMap.put("isEnd", "0");   // 不是最后一个
	                nowHashMap.put(word, newWordHashMap);   
	                nowHashMap = newWordHashMap;  
	            }  
	            // Set after descending, so a node reached through a shared prefix is also marked
	            // as a word end.
	            if(i == key.length() - 1){  
	                nowHashMap.put("isEnd", "1");   // 最后一个  
	            }  
	        }  
	    }  
	}  
}
