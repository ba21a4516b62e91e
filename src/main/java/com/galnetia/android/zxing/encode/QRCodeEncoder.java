/*
 * Turns a string into a square QR code bitmap whose side is the requested dimension.
 * encodeAsBitmap first asks guessAppropriateEncoding whether a character-set hint is needed, then
 * hands the text to ZXing's MultiFormatWriter. It copies the resulting bit matrix into an ARGB
 * pixel array, black for set modules and white otherwise. Null input, or an
 * IllegalArgumentException from the writer, yields null, while a WriterException reaches the
 * caller.
 */
package com.galnetia.android.zxing.encode;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

/**
 * 【QR码编码器】
 */
public final class QRCodeEncoder {

  private static final String TAG = "QRCodeEncoder";

  private static final int WHITE = 0xFFFFFFFF;
  private static final int BLACK = 0xFF000000;

  public static Bitmap encodeAsBitmap(String contentsToEncode, int dimension) throws WriterException {
    if (contentsToEncode == null) {
      return null;
    }
    String encoding = guessAppropriateEncoding(contentsToEncode);//编码方式（ UTF-8/null ）
    Map<EncodeHintType, Object> hints = null;//编码时指定的一些约束/提示
    if (encoding != null) {
      hints = new EnumMap<EncodeHintType,Object>(EncodeHintType.class);
      hints.put(EncodeHintType.CHARACTER_SET, encoding);
    }
    BitMatrix result;// 比特矩阵（存储着将要被编码的二维码符号的0-1表示）
    try {
      // The loop below reads the size back from result rather than reusing dimension, so the pixel
      // array always matches the matrix.
      result = new MultiFormatWriter().encode(contentsToEncode, BarcodeFormat.QR_CODE, dimension, dimension, hints);
    } catch (IllegalArgumentException iae) {
      // Unsupported format
      return null;
    }
    int width = result.getWidth();// 获取比特矩阵的宽
    int height = result.getHeight();// 获取比特矩阵的高
    int[] pixels = new int[width * height];// 存储【白/黑】方块点阵
    for (int y = 0; y < height; y++) {// 遍历比特矩阵的高
      // Pixels are stored row by row to match setPixels with stride width; for example, with width
      // 200 the point (5, 2) lands at index 405.
      int offset = y * width;// 当前行在点阵中的起始位置
      for (int x = 0; x < width; x++) {
        // 比特矩阵的某个点为true时取黑色，否则取白色
        pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
      }
    }
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    return bitmap;
  }

  private static String guessAppropriateEncoding(CharSequence contents) {
    // Very crude at the moment
    for (int i = 0; i < contents.length(); i++) {
      // Any char above 0xFF is outside ISO-8859-1, so the UTF-8 hint is needed; for "abc" this
      // returns null and no hints map is passed.
      if (contents.charAt(i) > 0xFF) {
        return "UTF-8";
      }
    }
    return null;
  }

}
