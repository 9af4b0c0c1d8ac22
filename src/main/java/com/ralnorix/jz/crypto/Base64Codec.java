/*
 * Converts between byte arrays and standard Base64 text with '=' padding. A static block fills two
 * lookup tables once: ENCODE_TABLE maps each 6-bit value to its character, and DECODE_TABLE maps
 * ASCII codes back to 6-bit values, or to -1. encode turns each 3 bytes into 4 characters and pads
 * the tail. decode strips whitespace, requires whole 4-character groups and rebuilds the bytes,
 * returning null for malformed text.
 */
package com.ralnorix.jz.crypto;

/**
 * Base64的编码与解码
 *
 */
public final class Base64Codec {

	private static char PAD_CHAR = '=' ;
	
	// DECODE_TABLE 长度为128
	private static byte DECODE_TABLE[] = new byte[128] ;
	
	// ENCODE_TABLE 长度为64
	private static char ENCODE_TABLE[] = new char[64] ;
	
	static {
		// 非Base64字符标记为-1
		for (int i = 0 ; i < 128 ; i ++) {
			// Pre-filling with -1 makes every character outside the alphabet, '=' included, fail
			// isBase64Char.
			DECODE_TABLE[i] = (byte)-1 ;
		}
		// Values run 0..25 for 'A'..'Z', 26..51 for 'a'..'z' and 52..61 for the digits, so 'T' is
		// 19 and 'u' is 46.
		for (int i = (int)'Z' ; i>= (int)'A' ; i --) {
			DECODE_TABLE[i] = (byte)(i - (int)'A') ;
		}
		for (int i = (int)'z' ; i >= (int)'a' ; i--) {
			DECODE_TABLE[i] = (byte)(i - (int)'a' + 26) ;
		}
		for (int i = (int)'9' ; i >= (int)'0' ; i --) {
			DECODE_TABLE[i] = (byte)(i - (int)'0' + 52) ;
		}
		DECODE_TABLE[(int)'+'] = 62 ;
		DECODE_TABLE[(int)'/'] = 63 ;
		
		for (int i = 0 ; i <= 25 ; i ++) {
			ENCODE_TABLE[i] = (char)('A' + i) ;
		}
		for (int i = 0, j = 26 ; i <= 25 ; i ++, j ++) {
			ENCODE_TABLE[j] = (char)('a'+i) ;
		}
		for (int i = 0, j = 52 ; i <= 9 ; i ++, j ++) {
			ENCODE_TABLE[j] = (char)('0' + i) ;
		}
		ENCODE_TABLE[62] = '+' ;
		ENCODE_TABLE[63] = '/' ;
	}
	
	/**
	 * Base64编码
	 * @param data 要编码的字节数组
	 * @return 字节数组表示的字符串(String)
	 */
	public static String encode(byte[] data) {
		String outString = null ;
		if (data == null) {
			return null ;
		}
		
		// Each full 24-bit group gives four characters, and an 8- or 16-bit remainder gives one
		// padded group; e.g. 4 bytes make 1 full group plus 8 bits, so 8 characters.
		int dataBits = data.length * 8 ;
		if (dataBits == 0) {
			return "" ;
		}
		
		int fullChars = (int)(dataBits / 24) ;
		int leftBits = dataBits % 24 ;
		char charArray[] = null ;
		int totalChars = (leftBits != 0) ? (fullChars + 1) : fullChars ;
		charArray = new char[totalChars * 4] ;
		
		int charLen = 0, dataLen = 0 ;
		for (int i = 0 ; i < fullChars ; i ++) {
			byte byte0 = data[dataLen ++] ;
			byte byte1 = data[dataLen ++] ;
			byte byte2 = data[dataLen ++] ;
			byte byte3 = (byte)(byte1 & 0x0f) ;
			byte byte4 = (byte)(byte0 & 0x03) ;
			// Bytes are signed, so >> copies the sign bit; the XOR with 0xc0 (0xf0, 0xfc below)
			// clears those copies. For example, byte0 = -1 gives -1 >> 2 = -1, and after the XOR
			// with 0xc0 and the cast to byte it is 63.
			byte byte5 = ((byte0 & 0x80) == 0) ? (byte)(byte0 >> 2) : (byte)(byte0 >> 2 ^ 0xc0) ;
			byte byte6 = ((byte1 & 0x80) == 0) ? (byte)(byte1 >> 4) : (byte)(byte1 >> 4 ^ 0xf0) ;
			byte byte7 = ((byte2 & 0x80) == 0) ? (byte)(byte2 >> 6) : (byte)(byte2 >> 6 ^ 0xfc) ;
			// For "Man" = 77, 97, 110: 77>>2 = 19 'T', 1<<4 | 97>>4 = 22 'W', 1<<2 | 110>>6 = 5
			// 'F' and 110 & 0x3f = 46 'u', giving "TWFu".
			charArray[charLen ++] = ENCODE_TABLE[byte5] ;
			charArray[charLen ++] = ENCODE_TABLE[byte6 | byte4 << 4] ;
			charArray[charLen ++] = ENCODE_TABLE[byte7 | byte3 << 2] ;
			charArray[charLen ++] = ENCODE_TABLE[byte2 & 0x3f] ;
		}
		// One leftover byte yields two characters and "=="; e.g. 77 gives 'T' and (77&3)<<4 = 16
		// 'Q', so "TQ==". Two leftover bytes yield three characters and one '='.
		if (leftBits == 8) {
			byte byte0 = (byte)data[dataLen] ;
	        byte byte1 = (byte)(byte0 & 3);
	        byte byte2 = 
	                ((byte0 & 0x80) == 0) ? (byte)(byte0 >> 2) : 
	                	(byte)((byte0 >> 2) ^ 0xc0);
	        charArray[charLen++] = ENCODE_TABLE[byte2];
	        charArray[charLen++] = ENCODE_TABLE[byte1 << 4];
	        charArray[charLen++] = PAD_CHAR;
	        charArray[charLen++] = PAD_CHAR;
		} else if (leftBits == 16) {
			byte byte0 = (byte)data[dataLen] ;
	        byte byte1 = (byte)data[dataLen+1] ;
	        byte byte2 = (byte)(byte1 & 0xf);
	        byte byte3 = (byte)(byte0 & 3);
	        byte byte4 = 
	                ((byte0 & 0x80) == 0) ? (byte)(byte0 >> 2) : 
	                	(byte)((byte0 >> 2) ^ 0xc0);
	        byte byte5 = 
	                ((byte1 & 0x80) == 0) ? (byte)(byte1 >> 4) : 
	                	(byte)((byte1 >> 4) ^ 0xf0);
	        charArray[charLen++] = ENCODE_TABLE[byte4];
	        charArray[charLen++] = ENCODE_TABLE[byte5 | byte3 << 4];
	        charArray[charLen++] = ENCODE_TABLE[byte2 << 2];
	        charArray[charLen++] = PAD_CHAR;
		}
		
		outString = new String(charArray) ;
		return outString ;
	}
	
	/**
	 * PAD_CHAR字符判别
	 * @param padChar 要比较的字符
	 * @return 相等时返回true，不等时返回false
	 */
	private static boolean isPadChar(char padChar) {
		return padChar == PAD_CHAR ;
	}
	
	/**
	 * Base64解码
	 * @param str 以String形式表示的字符串
	 * @return 字符串解码后的字节数组表示形式
	 */
	public static byte[] decode(String str) {		
		if (str == null) {
			return null ;
		}
		char strArray[] = str.toCharArray() ;
		// 去除空格 \r \n \t 等分隔符
		int stArrayLength = 0 ;
		// Compacts the array in place by shifting each kept char forward; stArrayLength counts the
		// kept chars, and entries past it are ignored.
		if (strArray != null){
			for (int i = 0 ; i < strArray.length ; i++){
				if (strArray[i] == ' ' || strArray[i] == '\r' 
					|| strArray[i] == '\n' || strArray[i] == '\t'){
					continue ;
				}
				strArray[stArrayLength ++] = strArray[i] ;
			}
		}
		// Empty or all-whitespace text passes this check and yields an empty array.
		if ((stArrayLength % 4) != 0){
			return null ;
		}
	    int leftCharsLen = stArrayLength / 4 ;
	    if (leftCharsLen == 0){
	    	return new byte[0] ;
	    }
	    byte charArray[] = new byte[3*leftCharsLen] ;
	    int charLen = 0, stArrayPos = 0 ;
	    // Every group but the last must be four alphabet characters, so padding in an earlier
	    // group returns null.
	    for (int i = 0 ; i < leftCharsLen-1 ; i ++) {
	    	char ch0 = strArray[stArrayPos ++] ;
	    	if (!isBase64Char(ch0)) {
	    		return null ;
	    	}
	    	char ch1 = strArray[stArrayPos ++] ;
	    	if (!isBase64Char(ch1)){
	    		return null ;
	    	}
	    	char ch2 = strArray[stArrayPos ++] ;
	    	if (!isBase64Char(ch2)){
	    		return null ;
	    	}
	    	char ch3 = strArray[stArrayPos ++] ;
	    	if (!isBase64Char(ch3)){
	    		return null ;
	    	}
	    	byte b0 = DECODE_TABLE[(int)ch0] ;
	    	byte b1 = DECODE_TABLE[(int)ch1] ;
	    	byte b2 = DECODE_TABLE[(int)ch2] ;
	    	byte b3 = DECODE_TABLE[ch3] ;
	    	// Reverses encode: 19, 22, 5, 46 give 19<<2 | 22>>4 = 77, then 6<<4 | 5>>2 = 97, and
	    	// (5<<6 | 46) cast to byte = 110.
	    	charArray[charLen ++] = (byte)(b0 << 2 | b1 >> 4) ;
	    	charArray[charLen ++] = (byte)((b1 & 0x0f) << 4 | (b2 >> 2 & 0x0f)) ;
	    	charArray[charLen ++] = (byte)(b2 << 6 | b3) ;
	    }
	    char ch0 = strArray[stArrayPos ++] ;
	    if (!isBase64Char(ch0)) {
    		return null ;
    	}
    	char ch1 = strArray[stArrayPos ++] ;
    	if (!isBase64Char(ch1)){
    		return null ;
    	}
    	byte b0 = DECODE_TABLE[(int)ch0] ;
    	byte b1 = DECODE_TABLE[(int)ch1] ;
		char ch2 = strArray[stArrayPos ++] ;
		char ch3 = strArray[stArrayPos ++] ;
		if (isBase64Char(ch2) && isBase64Char(ch3)) {
			byte b2 = DECODE_TABLE[(int)ch2] ;
			byte b3 = DECODE_TABLE[(int)ch3] ;
			charArray[charLen ++] = (byte)(b0 << 2 | b1 >> 4) ;
			charArray[charLen ++] = (byte)((b1 & 0x0f) << 4 | b2 >> 2 & 0x0f) ;
			charArray[charLen] = (byte)(b3 | b2 << 6) ;
			return charArray ;
		}
		// "xx==" holds one byte, so the low 4 bits of b1 must be zero: "TQ==" (b1 = 16) decodes to
		// 77, while "TR==" returns null.
		if (isPadChar(ch2) && isPadChar(ch3)){
			if ((b1 & 0x0f) != 0){
				return null ;
			}
			byte decodeArray[] = new byte[charLen + 1] ;
			System.arraycopy(charArray, 0, decodeArray, 0, charLen) ;
			decodeArray[charLen] = (byte)(b0 << 2 | b1 >> 4) ;
			return decodeArray ;
		}
		// Only "xxx=" remains valid; mixes such as "xx=x" return null.
		if (isPadChar(ch2) || !isPadChar(ch3)){
			return null ;
		}
		byte b2 = DECODE_TABLE[(int)ch2] ;
		// The low 2 bits of the third character fall past the second byte and must be zero, like
		// the check for "xx==".
		if ((b2 & 3) != 0){
			return null ;
		}
		byte decodeArray[] = new byte[charLen + 2] ;
		System.arraycopy(charArray, 0, decodeArray, 0 , charLen) ;
		decodeArray[charLen++] = (byte)(b0 << 2 | b1 >> 4) ;
		decodeArray[charLen] = (byte)((b1 & 0x0f) << 4 | b2 >> 2 & 0x0f) ;
		return decodeArray ;
	}
	
	/**
	 * 判断字符是否为合法的Base64字符
	 * @param ch 要判断的字符
	 * @return 合法时返回true，否则返回false
	 */
	private static boolean isBase64Char(char ch) {
		// Checking ch < 128 first keeps larger chars from indexing past the 128-entry table.
		return (ch < 128 && DECODE_TABLE[ch] != -1) ;
	}
	
}
