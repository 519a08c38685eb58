/*
 * Converts Chinese text to pinyin with pinyin4j. toPinyin joins full lowercase, toneless
 * syllables, for example "张a" becomes "zhanga". toPinyinInitials joins the first letter of each
 * syllable in uppercase, for example "张三" becomes "ZS". Characters pinyin4j cannot convert are
 * copied through unchanged.
 */
package com.ixvelor.sfim.team;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public final class PinyinUtil {
   public static String toPinyin(String chineseCharacters) {
      String pinyinResult = "";
      char[] chineseCharArray = chineseCharacters.toCharArray();
      HanyuPinyinOutputFormat pinyinOutputFormat = new HanyuPinyinOutputFormat();
      pinyinOutputFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
      pinyinOutputFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
      // WITH_V writes ü as v, so 女 becomes "nv".
      pinyinOutputFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
      int length = chineseCharArray.length;

      for(int i = 0; i < length; ++i) {
         char c = chineseCharArray[i];

         try {
            // Only characters in U+4E00–U+9FA5 are converted; anything else, including other CJK
            // ranges, is copied as is.
            if (Character.toString(c).matches("[\\u4E00-\\u9FA5]+")) {
               String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c, pinyinOutputFormat);
               // A character with several readings always uses its first reading.
               pinyinResult = pinyinResult + pinyin[0];
            } else {
               pinyinResult = pinyinResult + Character.toString(c);
            }
         } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
            // returns what was converted so far
            break;
         }
      }

      return pinyinResult;
   }

   public static String toPinyinInitials(String chineseCharacters) {
      String pinyinInitials = "";

      for(int i = 0; i < chineseCharacters.length(); ++i) {
         char c = chineseCharacters.charAt(i);
         // With no output format given, each reading carries a tone digit, but only its first
         // letter is used. The call returns null for characters it cannot convert, and those are
         // kept as they are.
         String[] codes = PinyinHelper.toHanyuPinyinStringArray(c);
         if (codes != null) {
            pinyinInitials = pinyinInitials + codes[0].charAt(0);
         } else {
            pinyinInitials = pinyinInitials + c;
         }
      }

      // The final uppercasing also uppercases Latin letters that were passed through.
      return pinyinInitials.toUpperCase();
   }
}
