/*
 * Looks up string resources through the App singleton's resources and matches strings against
 * wildcard patterns. getString3, format and formatString delegate to the two getString overloads
 * without adding behaviour, so all need the App instance to exist. wildcardMatch splits the
 * pattern into literal, '?' and '*' tokens and walks them over the string, saving alternative
 * positions on a stack to retry when a later token fails.
 */
package com.telledex.punchback.contacts;

import com.telledex.punchback.main.App;

import java.util.ArrayList;
import java.util.Stack;

public final class StringUtil {
    public static String getString(int resId) {
        return App.getInstance().getResources().getString(resId);
    }

    public static String getString(int resId, Object ... formatArgs) {
        return App.getInstance().getResources().getString(resId, formatArgs);
    }

    public static String getString3(int resId) {
        return getString(resId);
    }

    public static String format(int resId, Object ... formatArgs) {
        return getString(resId, formatArgs);
    }

    public static String formatString(int resId, Object ... formatArgs) {
        return getString(resId, formatArgs);
    }

    // Case-insensitive match where '?' matches one character and '*' any sequence.
    public static boolean wildcardMatch(String str, String pattern) {
        // Two nulls match each other; one null matches nothing.
        if(str == null && pattern == null) {
            return true;
        } else if(str == null || pattern == null) {
            return false;
        } else {
            str = toLowerOrNull(str);
            pattern = toLowerOrNull(pattern);
            String[] tokens;
            Stack backtracks;

            // Without wildcards the single literal token must start at 0 and end exactly at the
            // string's end, i.e. plain equality after lowercasing.
            if(pattern.indexOf("?") == -1 && pattern.indexOf("*") == -1) {
                tokens = new String[]{pattern};
            } else {
                char[] chars = pattern.toCharArray();
                ArrayList tokenList = new ArrayList();
                StringBuffer literal = new StringBuffer();

                for(int index = 0; index < chars.length; ++index) {
                    if(chars[index] == '?' || chars[index] == '*') {
                        if(literal.length() != 0) {
                            tokenList.add(literal.toString());
                            literal.setLength(0);
                        }

                        if(chars[index] == '?') {
                            tokenList.add("?");
                        } else if(tokenList.size() == 0 || index > 0 && !((String)tokenList.get(tokenList.size() - 1)).equals("*")) {
                            tokenList.add("*");
                        }
                    } else {
                        literal.append(chars[index]);
                    }
                }

                if(literal.length() != 0) {
                    tokenList.add(literal.toString());
                }

                tokens = (String[])tokenList.toArray(new String[tokenList.size()]);
            }

            backtracks = new Stack();
            int tokenIndex = 0;
            int position = 0;
            boolean floating = false;

            // Each pass either starts from the beginning or resumes a saved state, which restarts
            // in floating mode because states are only saved while searching after a star.
            do {
                if(backtracks.size() > 0) {
                    int[] state = (int[])backtracks.pop();
                    tokenIndex = state[0];
                    position = state[1];
                    floating = true;
                }

                while(true) {
                    if(tokenIndex >= tokens.length) {
                        break;
                    }

                    if(tokens[tokenIndex].equals("?")) {
                        // '?' consumes one character without checking it; running past the end is
                        // caught by the final length check.
                        ++position;
                    } else if(tokens[tokenIndex].equals("*")) {
                        floating = true;
                        // A trailing star swallows the rest of the string.
                        if(tokenIndex == tokens.length - 1) {
                            position = str.length();
                        }
                    } else {
                        if(floating) {
                            position = str.indexOf(tokens[tokenIndex], position);
                            if(position == -1) {
                                break;
                            }

                            // The next occurrence of the same literal is saved so a later failure
                            // can retry from there.
                            int nextPosition = str.indexOf(tokens[tokenIndex], position + 1);
                            if(nextPosition >= 0) {
                                backtracks.push(new int[]{tokenIndex, nextPosition});
                            }
                        } else if(!str.startsWith(tokens[tokenIndex], position)) {
                            break;
                        }

                        position += tokens[tokenIndex].length();
                        floating = false;
                    }

                    ++tokenIndex;
                }

                // Worked example: pattern a*c against abcbc gives [a, *, c]; c is first taken at 2
                // with 4 saved, ending at 3 of 5, so this pass fails; the saved state retries c at
                // 4, ends at 5 and matches.
                if(tokenIndex == tokens.length && (position == str.length() || floating && position <= str.length())) {
                    return true;
                }
            } while(backtracks.size() > 0);

            return false;
        }
    }

    private static String toLowerOrNull(String s) {
        return s == null?null:s.toLowerCase();
    }
}
