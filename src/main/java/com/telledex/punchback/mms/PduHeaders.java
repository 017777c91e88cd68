/*
 * Holds the header values of a parsed message in one map keyed by integer field code, where each
 * setter accepts only its own fixed set of codes and throws RuntimeException for any other. Octet
 * values are checked per field: some codes reject out-of-range values with
 * IllegalArgumentException, while others replace them with a fallback. Encoded strings under three
 * codes accumulate in a list, and every other setter overwrites. The setters are protected and the
 * class is final, so only code in this package can fill it; outside code reads codes 140 and 137
 * through the two public getters.
 */
package com.telledex.punchback.mms;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 消息头部
 */
public final class PduHeaders {

    /**
     * Untyped map whose value type depends on the key: Integer from setOctet, byte[] from
     * setTextString, EncodedString, ArrayList of EncodedString, or Long, so the getter casts rely
     * on each code being written by only one setter.
     */
    private HashMap headers = null;

    public PduHeaders() {
        headers = new HashMap();
    }

    public final int getMessageType() {
        // Code 140 is written only by setOctet, which accepts 128 to 151, so any nonzero result
        // lies in that range and 0 means the header was never set.
        Integer integer = (Integer)headers.get(140);
        return integer != null ? integer.intValue() : 0;
    }

    public final EncodedString getFrom() {
        // Returns null when code 137 was never set.
        return (EncodedString)headers.get(137);
    }

    /**
     * Here i is the value and j the field code, the reverse of the other setters, which take the
     * field code last.
     */
    protected final void setOctet(int i, int j)
    {
        switch (j) {
        case 134:
        case 144:
        case 145:
        case 148:
        case 162:
        case 167:
        case 169:
        case 171:
        case 177:
        case 187:
        case 188:
            if (128 != i && 129 != i) {
                throw new IllegalArgumentException("Invalid Octet value!");
            }
            break;
        case 140:
            if (i < 128 || i > 151) {
                throw new IllegalArgumentException("Invalid Octet value!");
            }
            break;
        case 141:
            // For code 141, values outside 16 to 19 become 18 instead of failing, e.g. 20 is
            // stored as 18.
            if (i < 16 || i > 19) {
                i = 18;
            }
            break;
        case 143:
            if (i < 128 || i > 130) {
                throw new IllegalArgumentException("Invalid Octet value!");
            }
            break;
        case 146:
            // For code 146, only 128 to 136, 192 to 196 and 224 to 235 are kept; e.g. 200 becomes
            // 192, while 240 and 100 become 224.
            if (i > 196 && i < 224) {
            	i = 192;
            } else if (i > 235 && i <= 255 || i < 128 || i > 136 && i < 192 || i > 255) {
            	i = 224;
            }
            break;
        case 149:
            if (i < 128 || i > 135) {
                throw new IllegalArgumentException("Invalid Octet value!");
            }
            break;
        case 153:
            // For code 153, only 128, 192 to 194 and 224 to 227 are kept; e.g. 210 becomes 192,
            // while 130 becomes 224.
            if (i > 194 && i < 224) {
            	i = 192;
            } else if (i > 227 && i <= 255) {
            	i = 224;
            } else if (i < 128 || i > 128 && i < 192 || i > 255) {
            	i = 224;
            }
            break;
        case 155:
            if (128 != i && 129 != i) {
                throw new IllegalArgumentException("Invalid Octet value!");
            }
            break;
        case 156:
            if (i < 128 || i > 131) {
                throw new IllegalArgumentException("Invalid Octet value!");
            }
            break;
        case 163:
            if (i < 128 || i > 132) {
                throw new IllegalArgumentException("Invalid Octet value!");
            }
            break;
        case 165:
            // For code 165, only 128, 192 and 193, and 224 to 228 are kept; e.g. 200 becomes 192,
            // while 240 becomes 224.
            if (i > 193 && i < 224) {
            	i = 192;
            } else if (i > 228 && i <= 255) {
            	i = 224;
            } else if (i < 128 || i > 128 && i < 192 || i > 255) {
            	i = 224;
            }
            break;
        case 180:
            if (128 != i) {
                throw new IllegalArgumentException("Invalid Octet value!");
            }
            break;
        case 186:
            if (i < 128 || i > 135) {
                throw new IllegalArgumentException("Invalid Octet value!");
            }
            break;
        case 191:
            if (128 != i && 129 != i) {
                throw new IllegalArgumentException("Invalid Octet value!");
            }
            break;
        default:
            // An unknown field code throws RuntimeException, while a known code with a bad value
            // throws IllegalArgumentException.
            throw new RuntimeException("Invalid header field!");
        }
        headers.put(j, i);
    }

    protected final void setTextString(byte value[], int i)
    {
        if (null == value) {
            throw new NullPointerException();
        }
        switch (i) {
        case 131:
        case 132:
        case 138:
        case 139:
        case 152:
        case 158:
        case 183:
        case 184:
        case 185:
        case 189:
        case 190:
            headers.put(i, value);
            break;
        default:
            throw new RuntimeException("Invalid header field!");
        }
    }

    protected final void setEncodedString(EncodedString value, int i)
    {
        if (value == null) {
            throw new NullPointerException();
        }
        switch (i) {
        case 137:
        case 147:
        case 150:
        case 154:
        case 160:
        case 164:
        case 166:
        case 181:
        case 182:
           headers.put(i, value);
            break;
        default:
            throw new RuntimeException("Invalid header field!");
        }
    }

    protected final void addEncodedString(EncodedString value, int i)
    {
        if (value == null) {
            throw new NullPointerException();
        }
        switch (i) {
        case 129:
        case 130:
        case 151: {
            // The first value for a code creates the list, and later values append in call order.
            ArrayList list = (ArrayList)headers.get(i);
            if (list == null) {
                list = new ArrayList();
            }

            list.add(value);
            headers.put(i, list);
        } break;
        default:
            throw new RuntimeException("Invalid header field!");
        }
    }

    protected final void setLongInteger(long l, int i)
    {
        switch (i) {
        case 133:
        case 135:
        case 136:
        case 142:
        case 157:
        case 159:
        case 161:
        case 173:
        case 175:
        case 179:
            headers.put(i, Long.valueOf(l));
            break;
        default:
            throw new RuntimeException("Invalid header field!");
        }
    }
}
