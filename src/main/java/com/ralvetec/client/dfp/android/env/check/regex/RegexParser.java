package com.ralvetec.client.dfp.android.env.check.regex;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;

/**
 * 把一组正则文本编译成 Pattern 列表；有一条无法解析时返回null
 */
public class RegexParser {

    public static List parse(JSONArray regexes) {
        List<Pattern> patterns = new ArrayList<Pattern>();
        try {
            for (int i = 0; i < regexes.length(); i++) {
                patterns.add(Pattern.compile(regexes.getString(i)));
            }
        } catch (Exception e) {
            return null;
        }
        return patterns;
    }
}
