/*
 * Converts between Chinese script forms by greedy longest matching against a key-to-text table
 * loaded from an assets properties file. Index 0 uses zh2Hant and index 1 uses zh2Hans; each is
 * built once and shared. buildPrefixSet marks the prefixes that several keys share. convert keeps
 * reading characters while its buffer is such a prefix, then emits a table match or hands the
 * buffer to appendConverted. If the asset is missing, the table is empty and text comes back
 * unchanged.
 */
package com.lorrarex.zeus.utils;

import com.lorrarex.zeus.ZeusApplication;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * zh2Hans-Simplified Chinese
 * zh2Hant-Traditional Chinese
 * 使用AssetManager 读取配置文件
 */
public class ZHConverter {
    private static final ZHConverter[] instances = new ZHConverter[2];
    private static final String[] configFiles = new String[]{"zh2Hant.properties", "zh2Hans.properties"};

    private Properties properties;
    private Set ambiguousPrefixes;

    private ZHConverter(String configFile) {
        InputStream is = null;
        BufferedReader reader = null;
        properties = new Properties();
        ambiguousPrefixes = new HashSet();

        try {
            is = ZeusApplication.getContext().getAssets().open(configFile);
            reader = new BufferedReader(new InputStreamReader(is));
            // InputStreamReader uses the platform default charset, so the asset's encoding must
            // match it.
            properties.load(reader);

        } catch (FileNotFoundException ex) {

        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (reader != null)
                    reader.close();
                if (is != null)
                    is.close();
            } catch (IOException ex) {
            }
        }

        buildPrefixSet();
    }

    public static ZHConverter getInstance(int i) {
        // Out-of-range indexes give null. Each slot is filled once under the class lock, with a
        // second check inside the lock.
        if ((i < 0) || (i >= instances.length)) {
            return null;
        }
        if (instances[i] == null) {
            synchronized (ZHConverter.class) {
                if (instances[i] == null) {
                    instances[i] = new ZHConverter(configFiles[i]);
                }
            }
        }
        return instances[i];
    }

    // 收集被多个键共用的前缀，转换时遇到这些前缀需要继续读取
    private void buildPrefixSet() {
        Map m = new HashMap();
        Set keys = properties.keySet();
        Iterator iter = keys.iterator();

        while (iter.hasNext()) {
            String key = (String) iter.next();
            if (key.length() < 1) {
                continue;
            }
            // Each key counts toward all of its prefixes, itself included. With keys A and AB, A
            // counts 2 and AB counts 1, so only A is ambiguous.
            for (int i = 0; i < key.length(); i++) {
                String prefix = key.substring(0, i + 1);
                if (m.containsKey(prefix)) {
                    Integer integer = (Integer) m.get(prefix);
                    m.put(prefix, new Integer(integer.intValue() + 1));
                } else {
                    m.put(prefix, new Integer(1));
                }
            }
        }

        iter = m.keySet().iterator();
        while (iter.hasNext()) {
            String key = (String) iter.next();
            Integer integer = (Integer) m.get(key);
            if (integer.intValue() > 1)
                ambiguousPrefixes.add(key);
        }
    }

    public String convert(String s) {
        StringBuilder stringBuilder = new StringBuilder();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            sb.append("" + s.charAt(i));

            // With keys A to a and AB to x, converting ABC waits on the ambiguous A, matches AB as
            // x, then copies C, giving xC.
            if (ambiguousPrefixes.contains(sb.toString())) {
                continue;
            }
            // add exact match
            if (properties.containsKey(sb.toString())) {
                stringBuilder.append(properties.get(sb.toString()));
                sb.setLength(0);
            } else {
                // On a miss, the buffer except its last character is flushed, and that last
                // character stays to start the next match.
                CharSequence head = sb.subSequence(0, sb.length() - 1);
                sb.delete(0, sb.length() - 1);
                appendConverted(stringBuilder, new StringBuilder(head));
            }

        }
        appendConverted(stringBuilder, sb);
        return stringBuilder.toString();
    }

    private void appendConverted(StringBuilder sb, StringBuilder sb2) {
        while (sb2.length() > 0) {
            // Tries the whole remainder as a key; otherwise it copies the first character
            // unchanged and retries the rest.
            if (properties.containsKey(sb2.toString())) {
                sb.append(properties.get(sb2.toString()));
                sb2.setLength(0);
            } else {
                sb.append("" + sb2.charAt(0));
                sb2.delete(0, 1);
            }
        }
    }
}
