/*
 * Static helpers for passport data: mapping LDS tags to data-group numbers, hex-encoding bytes,
 * decoding images and hashing. decodeImage picks a decoder by format name: jj2000 working through
 * cache files with a hand-parsed binary PPM result, a WSQ decoder, or Android's BitmapFactory.
 * computeHashPair hashes with the digest algorithm an SOD file names and keeps the MessageDigest
 * in a static field for reuse across calls. Failures in decodeImage and getSHA1Hash, checked ones
 * included, are rethrown unchanged through sneakyThrow.
 */
package nec.com.epassport.mrzreader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Security;
import java.util.ArrayList;
import java.util.Set;

import org.jmrtd.lds.LDSFileUtil;
import org.jmrtd.lds.SODFile;
import jj2000.j2k.decoder.Decoder;
import jj2000.j2k.util.ParameterList;
import org.spongycastle.jce.provider.BouncyCastleProvider;

import sg.com.zenlabex.mpid.wsqandroid.WsqDecoder;

import oiad.NativeCore;

public class PassportUtils
{
    /**
     * Last digest created by computeHashPair; reused while the requested algorithm matches and
     * replaced otherwise, so it is shared by every caller.
     */
    public static MessageDigest cachedDigest;

    /**
     * Null input gives null; tags whose lookup throws NumberFormatException are logged and
     * skipped, so the list keeps input order but can be shorter than the array.
     */
    public static ArrayList<Integer> tagsToDataGroupNumbers(int[] tags)
    {
        if (tags == null)
        {
            return null;
        }
        else
        {
            ArrayList<Integer> numbers = new ArrayList<Integer>();

            for (int tag : tags)
            {
                int number;

                try
                {
                    number = LDSFileUtil.lookupDataGroupNumberByTag(tag);
                }
                catch (NumberFormatException e)
                {
                    e.printStackTrace();
                    continue;
                }

                numbers.add(number);
            }

            return numbers;
        }
    }

    public static String bytesToHex(byte[] bytes)
    {
        // The digit alphabet comes from NativeCore; each byte yields two characters, high nibble
        // first, so byte 0xAB becomes value 171 and indexes digits 10 then 11.
        char[] hexDigits = NativeCore.ybie(61).toCharArray();
        char[] hexChars = new char[bytes.length * 2];

        for (int i = 0; i < bytes.length; i++)
        {
            // Masking undoes sign extension, so byte -1 gives 255 rather than -1.
            int value = bytes[i] & 0xFF;
            int digit = value >>> 4;
            hexChars[i * 2] = hexDigits[digit];
            digit = value & 0xF;
            hexChars[i * 2 + 1] = hexDigits[digit];
        }

        return new String(hexChars);
    }

    public static Bitmap decodeImage(Context context, String format, InputStream input)
    {
        try
        {
            // The first two format names go through the jj2000 decoder, which works on files, so
            // the stream is copied into the cache directory first.
            if ((format.equalsIgnoreCase(NativeCore.ybie(62))) || (format.equalsIgnoreCase(NativeCore.ybie(63))))
            {
                File jp2File = new File(context.getCacheDir(), NativeCore.ybie(65));
                try (OutputStream jp2Output = new FileOutputStream(jp2File))
                {
                    byte[] buffer = new byte[1024];
                    int read;

                    while ((read = input.read(buffer)) != -1)
                    {
                        jp2Output.write(buffer, 0, read);
                    }
                }
                String[][] parameterInfo = Decoder.getAllParameters();
                ParameterList defaults = new ParameterList();

                // Collect the decoder's default parameter values
                for (int i = parameterInfo.length - 1; i >= 0; i--)
                {
                    // Each entry holds the parameter name at index 0 and its default at index 3;
                    // entries without a default are left out.
                    String[] info = parameterInfo[i];
                    String defaultValue = info[3];
                    if (defaultValue != null)
                    {
                        defaults.put(info[0], defaultValue);
                    }
                }

                // The defaults back the new list, so the four properties set below override only
                // their own keys.
                ParameterList parameters = new ParameterList(defaults);
                parameters.setProperty(NativeCore.ybie(66), NativeCore.ybie(67));

                String cacheDir = context.getCacheDir().toString();
                String pgmSuffix = NativeCore.ybie(68);
                String pgmPath = cacheDir + pgmSuffix;
                parameters.setProperty(NativeCore.ybie(69), pgmPath);

                parameters.setProperty(NativeCore.ybie(70), NativeCore.ybie(71));

                String jp2Path = context.getCacheDir().toString() + NativeCore.ybie(72);
                parameters.setProperty(NativeCore.ybie(73), jp2Path);

                // Calling run() directly decodes on this thread before the output file below is
                // opened.
                Decoder decoder = new Decoder(parameters);
                decoder.run();

                File pgmFile = new File(context.getCacheDir().toString() + pgmSuffix);

                try (BufferedInputStream pgmInput = new BufferedInputStream(new FileInputStream(pgmFile)))
                {
                    // Binary PPM header: "P6", width, height, maximum value 255
                    if (pgmInput.read() != 80)
                    {
                        return null;
                    }
                    else if (pgmInput.read() != 54)
                    {
                        return null;
                    }
                    else
                    {
                        // Skips the separator after the magic number.
                        pgmInput.read();
                        String heightText = "";
                        String widthText = "";
                        int value;

                        // Width digits run up to a space; 0xFFFF is -1 (end of stream) after the
                        // char cast, so a truncated file also stops the loop.
                        for (value = (char)pgmInput.read(); value != 32 && value != 0xFFFF; value = (char)pgmInput.read())
                        {
                            widthText = widthText + (char) value;
                        }

                        // Height accepts only ASCII digits; the first non-digit, normally the line
                        // break, is consumed and dropped.
                        for (value = (char)pgmInput.read(); value >= 48 && value <= 57; value = (char)pgmInput.read())
                        {
                            heightText = heightText + (char) value;
                        }

                        // The maximum value must be the ASCII digits 255; any other value, such as
                        // one for 16-bit samples, is rejected with null.
                        if (pgmInput.read() != 50)
                        {
                            return null;
                        }
                        else if (pgmInput.read() != 53)
                        {
                            return null;
                        }
                        else if (pgmInput.read() != 53)
                        {
                            return null;
                        }
                        else
                        {
                            // Skips the single whitespace byte that ends the header; pixel data
                            // starts right after it.
                            pgmInput.read();

                            // Empty or non-numeric text throws NumberFormatException, which the
                            // outer catch rethrows.
                            int width = Integer.valueOf(widthText);
                            int height = Integer.valueOf(heightText);
                            if (width <= 0 || height <= 0)
                            {
                                return null;
                            }
                            long pixelCount = (long) width * height;
                            // Rejects sizes that overflow an int array or need more bytes than the
                            // file holds: 100 by 50 gives 5000 pixels and needs at least 15000
                            // bytes.
                            if (pixelCount > Integer.MAX_VALUE || pixelCount * 3 > pgmFile.length())
                            {
                                return null;
                            }
                            int[] pixels = new int[(int) pixelCount];
                            byte[] sampleBytes = new byte[3];
                            int[] pixelBuffer = new int[3];

                            int component = 0;
                            int pixelIndex = 0;
                            while (true)
                            {
                                // A read may return fewer than three bytes, so component carries a
                                // partial pixel over to the next read.
                                int count = pgmInput.read(sampleBytes);
                                if (count <= 0) {
                                    break;
                                }

                                for (int i = 0; i < count; i++)
                                {
                                    int sample = sampleBytes[i];
                                    // Adds 256 to negative bytes to get the unsigned value, so -56
                                    // becomes 200.
                                    if (sample < 0)
                                    {
                                        sample += 256;
                                        pixelBuffer[component] = sample;
                                        component++;
                                    }
                                    else
                                    {
                                        pixelBuffer[component] = sample;
                                        component++;
                                    }
                                    if (component == 3)
                                    {
                                        component = 0;
                                        // Samples past the last pixel are read and dropped: the
                                        // break leaves only this chunk and reading goes on to end
                                        // of stream. If the data runs short, the remaining pixels
                                        // stay 0.
                                        if (pixelIndex >= pixels.length)
                                        {
                                            break;
                                        }
                                        pixels[pixelIndex++] = Color.rgb(pixelBuffer[0], pixelBuffer[1], pixelBuffer[2]);
                                    }
                                }
                            }
                            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
                        }
                    }
                }
            }
            // A third format name selects the WSQ decoder; every other name goes to BitmapFactory,
            // which returns null for data it cannot decode.
            if (format.equalsIgnoreCase(NativeCore.ybie(64)))
            {
                return new WsqDecoder().decode(input).getBitmap();
            }
            else
            {
                return BitmapFactory.decodeStream(input);
            }
        }
        catch (Throwable thrown)
        {
            // Checked exceptions such as IOException leave this method unwrapped, with their
            // original type.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds a fresh MessageDigest on each call for the algorithm NativeCore names, leaving
     * cachedDigest untouched.
     */
    public static byte[] getSHA1Hash(byte[] data)
    {
        try
        {
            MessageDigest digest = MessageDigest.getInstance(NativeCore.ybie(74));

            return digest.digest(data);
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The first array passes through untouched and is paired with the digest of toHash; returns
     * null when no provider offers the SOD's algorithm.
     */
    public static ByteArrayPair computeHashPair(byte[] first, byte[] toHash, SODFile sodFile)
    {
        String algorithm = sodFile.getDigestAlgorithm();
        MessageDigest digest;

        try
        {
            digest = cachedDigest;
            // Same algorithm means reset and reuse. The comparison is an exact string match, so a
            // differently spelled alias builds a new instance.
            if (digest != null && digest.getAlgorithm().equals(algorithm))
            {
                digest.reset();
                digest = cachedDigest;
            }
            else
            {
                // Security.getAlgorithms lists the names installed providers offer for the given
                // service type; names not listed fall back to a new BouncyCastle provider
                // instance.
                Set<String> algorithms = Security.getAlgorithms(NativeCore.ybie(60));

                if (algorithms.contains(algorithm))
                {
                    cachedDigest = MessageDigest.getInstance(algorithm);
                }
                else
                {
                    cachedDigest = MessageDigest.getInstance(algorithm, new BouncyCastleProvider());
                }

                digest = cachedDigest;
            }

            cachedDigest = digest;
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
            return null;
        }

        // digest() also resets the instance, leaving it ready for the next call that reuses it.
        byte[] hash = digest.digest(toHash);

        return new ByteArrayPair(first, hash);
    }

    // Rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // Under erasure the cast is unchecked, so the original throwable propagates as is; callers
        // write throw sneakyThrow(...) only so the compiler sees that branch end.
        throw (T) thrown;
    }
}
