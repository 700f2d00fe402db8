/*
 * Pretty-prints a JSON string by scanning it one character at a time. It breaks the line after
 * opening brackets and commas and before closing brackets, and indents with one tab per nesting
 * level. Brackets and commas inside string literals are copied unchanged. Nothing is parsed or
 * validated, so any text is reformatted, and whitespace already in the input is kept. A separate
 * helper reads an optional string key from a JSONObject.
 */
package com.cyrevik.mas.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {
    private static void addIndentBlank(StringBuilder sb, int indent) {
        try {
            for (int i = 0; i < indent; i++) {
                sb.append('\t');
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String formatJson(String json) {
        try {
            // Null or empty input yields an empty string, as does any exception caught below.
            if (json == null || "".equals(json)) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            // last holds the previous character, so a quote or comma right after a backslash is
            // treated as escaped; for {"a":1} the output is a brace, a newline, a tab, "a":1, a
            // newline and the closing brace.
            char last = '\0';
            char current = '\0';
            int indent = 0;
            boolean isInQuotationMarks = false;
            for (int i = 0; i < json.length(); i++) {
                last = current;
                current = json.charAt(i);
                switch (current) {
                    case '"':
                        if (last != '\\') {
                            isInQuotationMarks = !isInQuotationMarks;
                        }
                        sb.append(current);
                        break;
                    case '{':
                    case '[':
                        sb.append(current);
                        if (!isInQuotationMarks) {
                            sb.append('\n');
                            indent++;
                            addIndentBlank(sb, indent);
                        }
                        break;
                    case '}':
                    case ']':
                        if (!isInQuotationMarks) {
                            sb.append('\n');
                            // Dedent before writing the closing bracket so it lines up with the
                            // indentation of its opener.
                            indent--;
                            addIndentBlank(sb, indent);
                        }
                        sb.append(current);
                        break;
                    case ',':
                        sb.append(current);
                        if (last != '\\' && !isInQuotationMarks) {
                            sb.append('\n');
                            addIndentBlank(sb, indent);
                        }
                        break;
                    default:
                        sb.append(current);
                        // An escaped backslash escapes nothing after it.
                        if (current == '\\' && last == '\\') {
                            current = '\0';
                        }
                }
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns null when the key is absent or holds JSON null, so callers can tell a missing value
     * from an empty string.
     */
    public static String optionalStringKey(JSONObject jsonObject, String key) throws JSONException {
        return jsonObject.has(key) && !jsonObject.isNull(key) ? jsonObject.getString(key) : null;
    }

}
