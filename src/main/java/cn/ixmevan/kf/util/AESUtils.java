/*
 * Encrypts and decrypts text with AES in CBC mode without padding, using a fixed IV and a 16-byte
 * key from getKey. encrypt zero-pads the text to whole blocks and returns Base64. decrypt reads
 * its input as hex, strips the zero padding, and returns text only when it is valid UTF-8. Both
 * return null on any exception.
 */
package cn.ixmevan.kf.util;

import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils
{
	private static final String iv_param = "0102030405060708";
	private static final String reset_login = "reloginisok";

	/**
	 * AES加密
	 */
	public static String encrypt(String key, String cleartext)
	{
		try
		{
			SecretKeySpec secretKeySpec = getKey(key);

			Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
			int blockSize = cipher.getBlockSize();
			byte[] dataBytes = cleartext.getBytes();
			int plaintextLength = dataBytes.length;
			// NoPadding needs whole blocks. Example: 20 bytes with a block size of 16 gives 20 +
			// (16 - 4) = 32, and the new array starts zeroed, so its last 12 bytes are zeros.
			if (plaintextLength % blockSize != 0)
			{
				plaintextLength = plaintextLength + (blockSize - (plaintextLength % blockSize));
			}
			byte[] plaintext = new byte[plaintextLength];
			System.arraycopy(dataBytes, 0, plaintext, 0, dataBytes.length);


			cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, new IvParameterSpec(iv_param.getBytes()));
			byte[] result = cipher.doFinal(plaintext);
			char[] encrypted = Base64.encode(result);
			String encoded = new String(encrypted);
			Log.i("----strr", encoded);
			return encoded;

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * AES 128位
	 */
	public static String decrypt(String key, String content) {
		try {
			byte[] decrypted = decrypt2Byte(key, content);
			// Bytes that are not valid UTF-8 return null instead of garbled text.
			if (decodeAble(decrypted)) {
				return new String(decrypted, "UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static byte[] decrypt2Byte(String key, String content)
			throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
	{
		SecretKeySpec secretKeySpec = getKey(key);

		Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
		cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(iv_param.getBytes()));
		// Odd-length or null content makes hex2byte return null, and non-hex digits throw
		// NumberFormatException; decrypt catches the resulting exception and returns null.
		byte[] bytes = cipher.doFinal(hex2byte(content));
		return flushZeroElements(bytes);
	}

	private static boolean decodeAble(byte[] bytes) {
		try {
			// 非法UTF-8序列为乱码
			Charset.forName("UTF-8").newDecoder()
					.onMalformedInput(CodingErrorAction.REPORT)
					.onUnmappableCharacter(CodingErrorAction.REPORT)
					.decode(ByteBuffer.wrap(bytes));
		} catch (CharacterCodingException e) {
			return false;
		}
		return true;
	}

	/**
	 * Keeps only the bytes before the first zero. This removes encrypt's padding, but it also
	 * drops everything after a zero inside the text. Example: {0x61, 0x62, 0x00, 0x63} gives
	 * {0x61, 0x62}.
	 */
	private static byte[] flushZeroElements(byte[] bytes)
	{
		int len = bytes.length, nonZeroCount = 0;
		for (int i = 0; i < len; i++)
		{
			if (bytes[i] != 0)
			{
				nonZeroCount++;
			}
			else
			{
				break;
			}
		}
		return Arrays.copyOf(bytes, nonZeroCount);//返回的数组是不含结尾处的空元素
	}

	/**
	 * Copies the key's bytes into a zero-filled 16-byte array. Longer keys are cut to 16 bytes and
	 * shorter ones end in zeros, so the result is always a 128-bit AES key.
	 */
	private static SecretKeySpec getKey(String strKey)
	{
		byte[] arrBTmp = strKey.getBytes();
		//创建一个空的16位字节数组（默认值为0）
		byte[] arrB = new byte[16];
		for (int i = 0; i < arrBTmp.length && i < arrB.length; i++)
		{
			arrB[i] = arrBTmp[i];
		}
		//生成指定算法的秘钥
		return new SecretKeySpec(arrB, "AES");
	}

	public static byte[] hex2byte(String strhex)
	{
		if (strhex == null)
		{
			return null;
		}
		int l = strhex.length();
		if (l % 2 == 1)
		{
			return null;
		}
		byte[] b = new byte[l / 2];
		for (int i = 0; i != l / 2; i++)
		{
			// Example: "0aff" reads "0a" as 10 and "ff" as 255, which the cast turns into byte -1.
			b[i] = (byte) Integer.parseInt(strhex.substring(i * 2, i * 2 + 2), 16);
		}
		return b;
	}

	public static String byte2hex(byte[] b)
	{
		String hs = "";
		String stmp = "";

		for (int n = 0; n < b.length; n++)
		{
			// Masking with 0xFF treats the byte as unsigned, so -1 becomes "ff" rather than
			// "ffffffff". One-digit results such as "a" are zero-padded to "0a".
			stmp = (Integer.toHexString(b[n] & 0XFF));
			if (stmp.length() == 1)
				hs = hs + "0" + stmp;
			else
				hs = hs + stmp;
		}
		return hs.toUpperCase();
	}

}
