package com.norvavel.pkgame.pay.alipay;

/**
 * Base64 encoder/decoder.
 */
public final class Base64 {

    /** mask on high bit */
    private static final int SIGN = -128;

    /** size of the ASCII range covered by the decode table. */
    private static final int ASCII_LIMIT = 128;

    /** count of encoded symbols. */
    private static final int ENCODED_SYMBOL_COUNT = 64;

    /**
     * bits in one group of three bytes.
     */
    private static final int GROUP_BITS = 24;

    /**
     * bits in a byte.
     */
    private static final int BYTE_BITS = 8;

    private static final int HALF_WORD_BITS = 16;

    private static final boolean LINE_BREAKS_ENABLED = false;

    private static final int NIBBLE_BITS = BYTE_BITS / 2; // one hex digit.

    /**
     * padding character.
     */
    private static final char PAD_CHAR = '=';

    /** maps ASCII characters to 6-bit values, -1 for invalid characters. */
    private static final byte[] DECODE_TABLE = new byte[ASCII_LIMIT];

    /** maps 6-bit values to Base64 characters. */
    private static final char[] ENCODE_TABLE = new char[ENCODED_SYMBOL_COUNT];

    static {
        // assume all the symbols are invalid symbols.
        for (int i = 0; i < ASCII_LIMIT; i++) {
            DECODE_TABLE[i] = (byte) -1;
        }

        // letters
        for (int i = 'Z'; i >= 'A'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'A');
        }
        for (int i = 'z'; i >= 'a'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'a' + 26);
        }

        // digits
        for (int i = '9'; i >= '0'; i--) {
            DECODE_TABLE[i] = (byte) (i - '0' + 52);
        }
        DECODE_TABLE['+'] = (byte) 62;
        DECODE_TABLE['/'] = (byte) 63;

        for (int i = 0; i <= 25; i++) {
            ENCODE_TABLE[i] = (char) ('A' + i);
        }
        for (int i = 26, j = 0; i <= 51; i++, j++) {
            ENCODE_TABLE[i] = (char) ('a' + j);
        }

        for (int i = 52, j = 0; i <= 61; i++, j++) {
            ENCODE_TABLE[i] = (char) ('0' + j);
        }
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    /**
     * encode a byte array into a String. No line breaks are inserted.
     * 
     * @param binaryData
     *            byte array to convert to Base64
     * @return String containing encoding into printable chars
     */
    public static String encode(byte[] binaryData) {

        if (binaryData == null) {
            return null;
        }

        final int lengthDataBits = binaryData.length * BYTE_BITS;
        if (lengthDataBits == 0) {
            return "";
        }

        // bits left over after the full groups of three bytes.
        final int fewerThan24bits = lengthDataBits % GROUP_BITS;
        final int numberTriplets = lengthDataBits / GROUP_BITS;

        // Each Base64 digit carries 6 bits. Round up to a multiple of 4.
        final int numberQuartet = fewerThan24bits != 0 ? numberTriplets + 1
                : numberTriplets;
        final char[] encodedData = new char[numberQuartet * 4];

        int dataIndex = 0;
        int encodedIndex = 0;
        for (int i = 0; i < numberTriplets; i++) {

            final byte byte0 = binaryData[dataIndex++];
            final byte byte1 = binaryData[dataIndex++];
            final byte byte2 = binaryData[dataIndex++];

            final byte remainderBits = (byte) (byte1 & 0x0F);
            final byte bitsA = (byte) (byte0 & 0x03);
            // shift right without carrying the sign bit along.
            final byte bits1 = (byte0 & SIGN) == 0 ? (byte) (byte0 >> 2)
                    : (byte) ((byte0 >> 2) ^ 0xc0);
            final byte bits2 = (byte1 & SIGN) == 0 ? (byte) (byte1 >> 4)
                    : (byte) (((byte1) >> 4) ^ 0xf0);
            final byte bits3 = (byte2 & SIGN) == 0 ? (byte) (byte2 >> 6)
                    : (byte) (((byte2) >> 6) ^ 0xfc);

            encodedData[encodedIndex++] = ENCODE_TABLE[bits1];
            encodedData[encodedIndex++] = ENCODE_TABLE[bits2 | (bitsA << 4)];
            encodedData[encodedIndex++] = ENCODE_TABLE[bits3
                    | (remainderBits << 2)];
            encodedData[encodedIndex++] = ENCODE_TABLE[byte2 & 0x3f];
        }

        // handle last 1 or 2 bytes.
        if (fewerThan24bits == BYTE_BITS) {
            final byte byte0 = binaryData[dataIndex];
            final byte bitsA = (byte) (byte0 & 0x03);
            final byte bits1 = (byte0 & SIGN) == 0 ? (byte) (byte0 >> 2)
                    : (byte) ((byte0 >> 2) ^ 0xc0);
            encodedData[encodedIndex++] = ENCODE_TABLE[bits1];
            encodedData[encodedIndex++] = ENCODE_TABLE[(bitsA << 4)];
            encodedData[encodedIndex++] = PAD_CHAR;
            encodedData[encodedIndex] = PAD_CHAR;
        } else if (fewerThan24bits == HALF_WORD_BITS) {
            final byte byte0 = binaryData[dataIndex];
            final byte byte1 = binaryData[dataIndex + 1];
            final byte remainderBits = (byte) (byte1 & 0x0F);
            final byte bitsA = (byte) (byte0 & 0x03);

            final byte bits1 = (byte0 & SIGN) == 0 ? (byte) (byte0 >> 2)
                    : (byte) ((byte0 >> 2) ^ 0xc0);
            final byte bits2 = (byte1 & SIGN) == 0 ? (byte) (byte1 >> 4)
                    : (byte) (((byte1) >> 4) ^ 0xf0);

            encodedData[encodedIndex++] = ENCODE_TABLE[bits1];
            encodedData[encodedIndex++] = ENCODE_TABLE[bits2
                    | (bitsA << 4)];
            encodedData[encodedIndex++] = ENCODE_TABLE[(remainderBits << 2)];
            encodedData[encodedIndex] = PAD_CHAR;
        }

        return new String(encodedData);
    }

    public static byte[] decode(String encoded) {

        if (encoded == null) {
            return null;
        }

        final char[] charArray = encoded.toCharArray();

        // remove blanks and line-breaks in place
        final int charCount = removeWhiteSpace(charArray);

        if (charCount % 4 != 0) {
            // length of Base64 must be multiple of 4
            return null;
        }
        final int quartetCount = charCount / 4;

        if (quartetCount == 0) {
            return new byte[0];
        }

        // output can't be larger than the largest possible input, and may be
        // less.
        byte tmpOutArray[] = new byte[quartetCount * 3];

        int encodedIndex = 0;
        int decodedIndex = 0;

        int i;
        for (i = 0; i < quartetCount - 1; i++) {

            // read the next four characters

            final char encodedChar1 = charArray[encodedIndex++];
            final char encodedChar2 = charArray[encodedIndex++];
            final char encodedChar3 = charArray[encodedIndex++];
            final char encodedChar4 = charArray[encodedIndex++];

            if (!isData(encodedChar1) || !isData(encodedChar2)
                    || !isData(encodedChar3) || !isData(encodedChar4)) {
                return null;
            }

            // unpack four 6-bit values into three bytes
            final byte quartet1 = DECODE_TABLE[encodedChar1];
            final byte quartet2 = DECODE_TABLE[encodedChar2];
            final byte quartet3 = DECODE_TABLE[encodedChar3];
            final byte quartet4 = DECODE_TABLE[encodedChar4];

            tmpOutArray[decodedIndex++] = (byte) (quartet1 << 2 | quartet2 >> 4);

            tmpOutArray[decodedIndex++] = (byte) (quartet2 << 4 | quartet3 >> 2 & 0x0f);

            tmpOutArray[decodedIndex++] = (byte) (quartet3 << 6 | quartet4);

        }

        // read the last four characters

        final char encodedChar1 = charArray[encodedIndex++];
        final char encodedChar2 = charArray[encodedIndex++];
        final char integerEncodedChar3 = charArray[encodedIndex++];
        final char integerEncodedChar4 = charArray[encodedIndex++];

        if (!isData(encodedChar1) || !isData(encodedChar2)) {
            return null;
        }

        final byte quartet1 = DECODE_TABLE[encodedChar1];
        final byte quartet2 = DECODE_TABLE[encodedChar2];

        if (isData(integerEncodedChar3)
                && isData(integerEncodedChar4)) {

            final byte quartet3 = DECODE_TABLE[integerEncodedChar3];
            final byte quartet4 = DECODE_TABLE[integerEncodedChar4];

            tmpOutArray[decodedIndex++] = (byte) (quartet1 << 2 | quartet2 >> 4);
            tmpOutArray[decodedIndex++] = (byte) (quartet2 << 4 | quartet3 >> 2 & 0x0f);
            tmpOutArray[decodedIndex++] = (byte) (quartet3 << 6 | quartet4);

            return tmpOutArray;
        }

        if (isPad(integerEncodedChar3) && isPad(integerEncodedChar4)) {
            if ((quartet2 & 0x0f) != 0) {
                // bad padding
                return null;
            }

            final byte[] output = new byte[(i * 3) + 1];

            System.arraycopy(tmpOutArray, 0, output, 0, i * 3);

            output[decodedIndex] = (byte) (quartet1 << 2 | quartet2 >> 4);

            return output;
        } else if (!isPad(integerEncodedChar3)
                && isPad(integerEncodedChar4)) {
            final byte quartet3 = DECODE_TABLE[integerEncodedChar3];
            if ((quartet3 & 0x3) != 0) {
                // bad padding
                return null;
            }

            final byte[] output = new byte[i * 3 + 2];

            System.arraycopy(tmpOutArray, 0, output, 0, i * 3);
            output[decodedIndex++] = (byte) (quartet1 << 2 | quartet2 >> 4);
            output[decodedIndex] = (byte) (quartet2 << 4 | quartet3 >> 2 & 0x0f);
            return output;
        }
        return null;
    }

    /**
     * Check quickly whether a character is a Base64 data character, i.e.
     * convertable to 6 bits.
     */
    private static boolean isData(char c) {
        return c < ASCII_LIMIT ? DECODE_TABLE[c] != -1 : false;
    }

    /**
     * Check quickly whether a char is a pad char.
     * 
     * @param c
     *            char to test for pad-char.
     * @return true if c is pad char.
     */
    private static boolean isPad(char c) {
        return c == PAD_CHAR;
    }

    /**
     * whether the char is white space and should be skipped in input.
     */
    private static boolean isWhiteSpace(char c) {
        return c == ' ' || c == '\r' || c == '\n' || c == '\t';
    }

    /**
     * remove all white space from an char[] array. Internal use only. Does not
     * make a copy of the array.
     * 
     * @param chars
     *            array to filter out white space
     * 
     * @return number of interesting characters remaining, packed in the
     *         original array.
     */
    private static int removeWhiteSpace(char[] chars) {
        int uniqueCharCount = 0;
        if (chars == null) {
            return uniqueCharCount;
        }
        final int wholeCharCount = chars.length;
        for (int i = 0; i < wholeCharCount; i++) {
            if (!isWhiteSpace(chars[i])) {
                chars[uniqueCharCount++] = chars[i];
            }
        }
        return uniqueCharCount;
    }
}
