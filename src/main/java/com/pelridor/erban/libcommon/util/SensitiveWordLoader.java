/*
 * Reads a word list file and builds two nested-map character tries, one per data type, for
 * SensitiveWordFilter. load runs readWords, which sorts uppercased words into two sets, then
 * buildWordMap once per set, leaving the results in the public map fields.
 */
package com.pelridor.erban.libcommon.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class SensitiveWordLoader {

    public HashMap sensitiveWordMap1;
    public HashMap sensitiveWordMap2;
    private String charset = "UTF-8";

    private Set<String> wordSet1;
    private Set<String> wordSet2;

    /**
     * Each node maps a Character to a child node and holds isEnd "1" where a word ends, else "0".
     * E.g. AB and ABC give root{A:{isEnd:0, B:{isEnd:1, C:{isEnd:1}}}}, with shared prefixes
     * reusing nodes.
     */
    private void buildWordMap(int dataType, Set<String> wordSet) {
        Map sensitiveWordMap = null;
        if (1 == dataType) {
            sensitiveWordMap = new HashMap(wordSet.size());
            sensitiveWordMap1 = (HashMap) sensitiveWordMap;
        } else if (2 == dataType) {
            sensitiveWordMap = new HashMap(wordSet.size());
            sensitiveWordMap2 = (HashMap) sensitiveWordMap;
        }
        String key = null;
        Map nowMap = null;
        Map<String, String> newWorMap = null;
        //迭代keyWordSet
        Iterator<String> iterator = wordSet.iterator();
        while (iterator.hasNext()) {
            key = iterator.next();
            nowMap = sensitiveWordMap;
            for (int i = 0; i < key.length(); i++) {
                char keyChar = key.charAt(i);
                Object tempMap = nowMap.get(keyChar);
                if (tempMap != null) {
                    nowMap = (Map) tempMap;
                } else {
                    newWorMap = new HashMap<String, String>();
                    newWorMap.put("isEnd", "0");
                    nowMap.put(keyChar, newWorMap);
                    nowMap = newWorMap;
                }
                if (i == key.length() - 1) {
                    // Set even on a node that already existed, so a word that is a prefix of an
                    // earlier one is still marked; an empty word adds nothing.
                    nowMap.put("isEnd", "1");
                }
            }
        }
    }


    private void readWords(File file) throws Exception {
        wordSet1 = new HashSet<String>();
        wordSet2 = new HashSet<>();
        InputStreamReader read = new InputStreamReader(new FileInputStream(file), charset);
        try {
            if (file.isFile() && file.exists()) {
                BufferedReader bufferedReader = new BufferedReader(read);
                String txt = null;
                while ((txt = bufferedReader.readLine()) != null) {
                    String[] args = txt.split("@#!");
                    // Lines need at least three fields split on @#!; field 0 is the word and field
                    // 1 the type: 1 goes to the first set, 2 to the second, 3 to both, anything
                    // else is skipped.
                    if (args.length > 2) {
                        String dataType = args[1];
                        if ("1".equals(dataType) || "3".equals(dataType)) {
                            wordSet1.add(args[0].toUpperCase());
                        }
                        if ("2".equals(dataType) || "3".equals(dataType)) {
                            wordSet2.add(args[0].toUpperCase());
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Failures propagate to load, and the reader is closed either way.
            throw e;
        } finally {
            read.close();
        }
    }


    public void load(File file) {
        Log.d("WordInit", "开始初始化敏感词库");
        try {
            readWords(file);
            buildWordMap(1, wordSet1);
            buildWordMap(2, wordSet2);
            // These sizes count distinct first characters at the trie root, not words.
            Log.d("WordInit", "初始化敏感词库完成 sensitiveWordMap1 = " + sensitiveWordMap1.size() + " sensitiveWordMap2 " + sensitiveWordMap2.size());
        } catch (Exception e) {
            // Nothing is rethrown; if reading failed, both maps stay null.
            Log.e("WordInit", "初始化敏感词库失败" + e.getMessage());
        }
    }


}
