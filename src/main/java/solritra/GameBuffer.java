/*
 * Decodes little-endian binary resource files into byte, char, int and String arrays. Each loader
 * takes the bytes from gc.pr.readFile and wraps them in the shared bis stream. It reads a signed
 * 16-bit element count with getShort, then reads rows or elements in order. On any exception it
 * closes the stream and returns null. The sourcePointer or sourceArray argument is never read,
 * only replaced, so callers assign the return value back. Every successful load ends with
 * System.gc().
 */
package solritra;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

 public class GameBuffer {
    /**
     * Hold the most recently loaded file and its stream; every loader overwrites both, so one load
     * must finish before the next begins.
     */
    byte[] buf;
    ByteArrayInputStream bis = null;
    Game_Canvas gc;
    
    public GameBuffer (Game_Canvas gc) {
        this.gc = gc;
    }
    
    /**
     * Two-dimensional byte table. With sameFlag, a single size byte after the count gives every
     * row's length. Without it, each row is prefixed by its own size byte, 0 to 255. For example,
     * 02 00 03 followed by six data bytes gives two rows of three bytes with sameFlag.
     */
    public byte[][] loadByteArrayBufferDirect (int filename, byte[][] sourcePointer, boolean sameFlag, boolean nullFlag) {
        int arrayCount = 0;
        int arrayBlockSize = 0;
        int i = 0;
        int j = 0;
        try {
            buf = gc.pr.readFile(filename);
            bis = new ByteArrayInputStream (buf);
            // A count above 32767 reads as negative, so the array creation throws and the loader
            // returns null.
            arrayCount = getShort(bis);
            if (sameFlag == true) {
                arrayBlockSize = bis.read();
                sourcePointer = new byte[arrayCount][arrayBlockSize];
            } else sourcePointer = new byte[arrayCount][];
            for (i = 0 ; i < arrayCount ; i++) {
                if (sameFlag == false) {
                    arrayBlockSize = bis.read();
                    // Only the per-row case honours nullFlag: an empty row becomes null rather
                    // than a zero-length array. The inner loop then runs zero times, so the null
                    // row is never indexed.
                    if ((arrayBlockSize == 0)&&(nullFlag == true)) sourcePointer[i] = null;
                    else sourcePointer[i] = new byte[arrayBlockSize];
                }
                // Each read returns 0 to 255, and the cast keeps the low 8 bits, so 200 is stored
                // as -56.
                for (j = 0 ; j < arrayBlockSize ; j++) sourcePointer[i][j] = (byte)bis.read();
            }
            bis.close();
        }catch (Exception e) {
            sourcePointer = null;
            // bis may still be null here, or the previous stream if readFile failed, so the close
            // sits in its own try.
            try {bis.close();}catch (Exception sube) {}
            return null;
        }
        // Requests a collection only after a successful load; the failure path returns before
        // reaching it.
        System.gc();
        return sourcePointer;
    }
    
    /**
     * Same layout and flags as loadByteArrayBufferDirect, but each byte is stored as a char
     * holding its unsigned value, e.g. byte 0xC8 becomes char 200.
     */
    public char[][] loadCharArrayBufferDirect (int filename, char[][] sourcePointer, boolean sameFlag, boolean nullFlag) {
        int arrayCount = 0;
        int arrayBlockSize = 0;
        int i = 0;
        int j = 0;
        int changeByte = 0;
        try {
            buf = gc.pr.readFile(filename);
            bis = new ByteArrayInputStream (buf);
            arrayCount = getShort(bis);
            if (sameFlag == true) {
                arrayBlockSize = bis.read();
                sourcePointer = new char[arrayCount][arrayBlockSize];
            } else sourcePointer = new char[arrayCount][];
            for (i = 0 ; i < arrayCount ; i++) {
                if (sameFlag == false) {
                    arrayBlockSize = bis.read();
                    if ((arrayBlockSize == 0)&&(nullFlag == true)) sourcePointer[i] = null;
                    else sourcePointer[i] = new char[arrayBlockSize];
                }
                for (j = 0 ; j < arrayBlockSize ; j++) {
                    changeByte = bis.read();
                    sourcePointer[i][j] = (char)(changeByte  >= 0 ? changeByte : changeByte+256);
                }
            }
            bis.close();
        }catch (Exception e) {
            sourcePointer = null;
            try {bis.close();}catch (Exception sube) {}
            return null;
        }
        System.gc();
        return sourcePointer;
    }
    
    /**
     * Same row layout, but the size byte counts 16-bit elements. Each element takes two bytes and
     * getShort decodes it into -32768 to 32767, so a row of size 3 consumes 6 data bytes.
     */
    public int[][] loadShortArrayBufferDirect (int filename, int[][] sourcePointer, boolean sameFlag, boolean nullFlag) {
        int arrayCount = 0;
        int arrayBlockSize = 0;
        int i = 0;
        int j = 0;
        try {
            buf = gc.pr.readFile(filename);
            bis = new ByteArrayInputStream (buf);
            arrayCount = getShort(bis);
            if (sameFlag == true) {
                arrayBlockSize = bis.read();
                sourcePointer = new int[arrayCount][arrayBlockSize];
            } else sourcePointer = new int[arrayCount][];
            for (i = 0 ; i < arrayCount ; i++) {
                if (sameFlag == false) {
                    arrayBlockSize = bis.read();
                    if ((arrayBlockSize == 0)&&(nullFlag == true)) sourcePointer[i] = null;
                    else sourcePointer[i] = new int[arrayBlockSize];
                }
                for (j = 0 ; j < arrayBlockSize ; j++) {
                    sourcePointer[i][j] = getShort(bis);
                }
            }
            bis.close();
        }catch (Exception e) {
            sourcePointer = null;
            try {bis.close();}catch (Exception sube) {}
            return null;
        }
        System.gc();
        return sourcePointer;
    }
    
    /**
     * Shared scratch space for loadStringArrayBuffer; its 256 bytes fit the largest length one
     * size byte can give, 255.
     */
    static byte[] readLocalBuffer = new byte[256];
    
    /**
     * Reads a count, then for each string a length byte and that many bytes, decoded with the
     * platform default charset. Unlike the other loaders, failure does not return early:
     * sourceArray is set to null, System.gc still runs, and null is returned.
     */
    public String[] loadStringArrayBuffer (int filename, String[] sourceArray, boolean nullFlag) {
        int stringCount = 0;
        int i = 0;
        try {
            buf = gc.pr.readFile(filename);
            bis = new ByteArrayInputStream (buf);
            stringCount = getShort(bis);
            sourceArray = new String[stringCount];
            for (i = 0 ; i < stringCount ; i++) {
                int stringLength = bis.read();
                // A zero length yields null with nullFlag, otherwise the empty string.
                if (stringLength == 0) {
                    if (nullFlag == true) sourceArray[i] = null;
                    else sourceArray[i] = "";
                } else {
                    bis.read(readLocalBuffer,0,stringLength);
                    sourceArray[i] = new String (readLocalBuffer, 0, stringLength);
                }
            }
            bis.close();
        }catch (Exception e) {
            sourceArray = null;
            try {bis.close();}catch (Exception sube) {}
        }
        System.gc();
        return sourceArray;
    }
    
    /**
     * Flat byte array: a 16-bit count followed by that many raw bytes.
     */
    public byte[] loadByteSingleArrayBufferDirect (int filename, byte[] sourcePointer) {
        int arrayCount = 0;
        int i = 0;
        try {
            buf = gc.pr.readFile(filename);
            bis = new ByteArrayInputStream (buf);
            arrayCount = getShort(bis);
            sourcePointer = new byte[arrayCount];
            for (i = 0 ; i < arrayCount ; i++) {
                sourcePointer[i] = (byte)bis.read();
            }
            bis.close();
        }catch (Exception e) {
            sourcePointer = null;
            try {bis.close();}catch (Exception sube) {}
            return null;
        }
        System.gc();
        return sourcePointer;
    }
    
    /**
     * Flat array of count signed 16-bit values, two bytes each.
     */
    public int[] loadShortSingleArrayBufferDirect (int filename, int[] sourcePointer) {
        int arrayCount = 0;
        int i = 0;
        try {
            buf = gc.pr.readFile(filename);
            bis = new ByteArrayInputStream (buf);
            arrayCount = getShort(bis);
            sourcePointer = new int[arrayCount];
            for (i = 0 ; i < arrayCount ; i++) {
                sourcePointer[i] = getShort(bis);
            }
            bis.close();
        }catch (Exception e) {
            sourcePointer = null;
            try {bis.close();}catch (Exception sube) {}
            return null;
        }
        System.gc();
        return sourcePointer;
    }
    
    /**
     * Flat array of count 32-bit values, four bytes each; the count itself is still 16-bit.
     */
    public int[] loadIntSingleArrayBufferDirect (int filename, int[] sourcePointer) {
        int arrayCount = 0;
        int i = 0;
        try {
            buf = gc.pr.readFile(filename);
            bis = new ByteArrayInputStream (buf);
            arrayCount = getShort(bis);
            sourcePointer = new int[arrayCount];
            for (i = 0 ; i < arrayCount ; i++) {
                sourcePointer[i] = getInt(bis);
            }
            bis.close();
        }catch (Exception e) {
            sourcePointer = null;
            try {bis.close();}catch (Exception sube) {}
            return null;
        }
        System.gc();
        return sourcePointer;
    }
    
    /**
     * Flat char array: one byte per element, widened to its unsigned value.
     */
    public char[] loadCharSingleArrayBufferDirect (int filename, char[] sourcePointer) {
        int arrayCount = 0;
        int tempNumber = 0;
        int i = 0;
        try {
            buf = gc.pr.readFile(filename);
            bis = new ByteArrayInputStream (buf);
            arrayCount = getShort(bis);
            sourcePointer = new char[arrayCount];
            for (i = 0 ; i < arrayCount ; i++) {
                tempNumber = bis.read();
                if (tempNumber < 0 ) tempNumber = tempNumber + 256;
                sourcePointer[i] = (char)tempNumber;
            }
            bis.close();
        }catch (Exception e) {
            sourcePointer = null;
            try {bis.close();}catch (Exception sube) {}
            return null;
        }
        System.gc();
        return sourcePointer;
    }
    
    // Reads a signed 16-bit little-endian value.
    int getShort (InputStream is) {
        try {
            int gsNum1 = is.read();
            int gsNum2 = is.read();
            // Low byte first: bytes 34 12 give 0x1234 = 4660, and bytes FF FF give 65535, which
            // the next line folds to -1.
            int result = gsNum1 | (gsNum2<<8);
            if (result > 32767) result = result - 65536;
            return result;
        }catch (Exception e){return 1;}
    }
    
    // Reads a 32-bit little-endian value.
    int getInt (InputStream is) {
        try {
            int gsNum1 = is.read();
            int gsNum2 = is.read();
            // Bytes are added in ascending significance, so 01 02 00 00 gives 513. The shift by 24
            // can reach the sign bit, so 00 00 00 80 gives Integer.MIN_VALUE.
            gsNum1 = gsNum1 + (gsNum2<<8);
            gsNum2 = is.read();
            gsNum1 = gsNum1 + (gsNum2<<16);
            gsNum2 = is.read();
            gsNum1 = gsNum1 + (gsNum2<<24);
            return gsNum1;
        }catch (Exception e) {return 1;}
    }
}
