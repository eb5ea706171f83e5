/*
 * Static helpers shared across the app: reading a stream fully into bytes, checking a seven-digit
 * number against its check digit, decoding UTF-8 bytes, and switching favourite and pinned drug
 * ids stored through the InternalDBHelper singleton. It also unpacks a bzip2 stream into a
 * temporary file in the app's external files directory while reporting percentage progress. The
 * favourite and pinned helpers each ask the database for the current state first and then insert
 * or remove, so every call acts on the state at that moment.
 */
package pl.draralia.drugbase;

import android.content.Context;

import com.weldanor.utils.SentryUtils;

import io.sentry.instrumentation.file.SentryFileOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;
import org.apache.commons.lang3.StringUtils;

import pl.draralia.drugbase.db.InternalDBHelper;

public class Util {
    public static String app = "widget";
    /**
     * Computed once when the class loads, so assigning a new value to app afterwards does not
     * change this name.
     */
    public static final String DESCRIPTIONS_DB_TEMP_NAME = "lxdb_" + app + "_temp";

    /**
     * Copies the stream in 4 KiB chunks until read returns no more bytes, then returns every byte
     * seen; the stream is left open for the caller.
     */
    public static byte[] read(InputStream inputStream) throws IOException {

        byte[] buffer = new byte[1024 * 4];

        int count;

        ByteArrayOutputStream read = new ByteArrayOutputStream();

        while ((count = inputStream.read(buffer)) > 0) {

            read.write(buffer, 0, count);

        }

        return read.toByteArray();

    }

    /**
     * Accepts exactly seven digits that do not start with 0. The first digit is the check digit;
     * digits two to seven are weighted 1 to 6 and summed, and the sum modulo 11 must equal the
     * check digit. Example: 5425740 gives 4·1+2·2+5·3+7·4+4·5+0·6 = 71, and 71 % 11 = 5 matches
     * the leading 5, so it passes. Null or empty input fails isNumeric and returns false without
     * reaching length().
     */
    public static boolean isPwz(CharSequence input) {
        boolean ret = StringUtils.isNumeric(input) && input.length() == 7;
        if (ret && input.toString().startsWith("0"))
            ret = false;

        byte checkDigit = 0;
        int sum = 0;
        if (ret) {
            checkDigit = (byte) Character.getNumericValue(input.charAt(0));
            for (int i = 1; i < input.length(); i++) {
                sum += (Character.getNumericValue(input.charAt(i)) * i);
            }
            ret = sum % 11 == checkDigit && Integer.parseInt(input.toString()) != 0;
        }

        return ret;
    }

    /**
     * zamienia bajty na character'y
     *
     * @param arr bajty które chcemy zamienić na character'y
     * @return  zamienione na character'y
     */
    public static String mkString(Context context, byte[] arr) {
        String ret = "";
        if (arr != null && arr.length != 0) {
            try {
                ret = new String(arr, StandardCharsets.UTF_8);
            } catch (Exception e) {
                SentryUtils.logSentryDefaultError(context, e, "błąd Stringa", "Błąd przekształcania byte[] w stringa");
            }
        }
        return ret;
    }

    /**
     * Dodaje lub usuwa z ulubionych
     *
     * @param context aplikacja
     * @param gid lek
     * @param addToFav true jeśli wywołujemy w celu dodania lub usunięcia i false jeśli tylko chcemy sprawdzić czy jest.
     * @return true  - jeżeli wywołanie spowodowało dodanie czyli lek nie był wcześniej w ulubionych lub false - lek usunięty z ulubionych
     */
    public static boolean toggleBest(Context context, int gid, boolean addToFav) {
        boolean wasAdded;
        wasAdded = InternalDBHelper.getInstance(context).checkIfIsFav(gid);
        if (addToFav) {
            if (wasAdded) {
                InternalDBHelper.getInstance(context).removeFav(gid);
                wasAdded = false;
            } else {
                // A putFav result of -1 is taken as a failed insert, so the method then reports
                // false.
                wasAdded = InternalDBHelper.getInstance(context).putFav(gid) != -1;
            }
        }
        return wasAdded;
    }

    /**
     * Checks first so that a gid already among the favourites is not inserted a second time.
     */
    public static void addFav(Context context, int gid)
    {
        if(!InternalDBHelper.getInstance(context).checkIfIsFav(gid)) {
            InternalDBHelper.getInstance(context).putFav(gid);
        }
    }

    public static void removeFav(Context context, int gid)
    {
        if(InternalDBHelper.getInstance(context).checkIfIsFav(gid)) {
            InternalDBHelper.getInstance(context).removeFav(gid);
        }
    }

    /**
     * Same check-then-flip logic as toggleBest, applied to pinned drugs: with addToFav false it
     * only reports whether gid is pinned; with true it removes an existing pin and returns false,
     * or adds one and returns true unless putPinned returns -1.
     */
    public static boolean togglePinned(Context context, int gid, boolean addToFav) {
        boolean wasAdded;
        wasAdded = InternalDBHelper.getInstance(context).checkIfIsPinned(gid);
        if (addToFav) {
            if (wasAdded) {
                InternalDBHelper.getInstance(context).removePinned(gid);
                wasAdded = false;
            } else {
                wasAdded = InternalDBHelper.getInstance(context).putPinned(gid) != -1;
            }
        }
        return wasAdded;
    }

    /**
     * Decompresses the bzip2 stream into DESCRIPTIONS_DB_TEMP_NAME under
     * getExternalFilesDir(null), replacing any earlier file of that name, and reports progress
     * after each chunk written.
     */
    public static void extractBZIPFile(Context context, InputStream in, OnProgressListener<Integer> progressListener) throws IOException {
        File tempDatabase = new File(context.getExternalFilesDir(null), DESCRIPTIONS_DB_TEMP_NAME);
        BZip2CompressorInputStream bzIn = new BZip2CompressorInputStream(in);
        FileOutputStream out = SentryFileOutputStream.Factory.create(new FileOutputStream(tempDatabase), tempDatabase);
        final byte[] buffer = new byte[1024 * 4];
        double read = 0;
        int n;
        try {
            while ((n = bzIn.read(buffer)) > 0) {
                read += n;
                double expectedSize = 54874112;
                // Progress compares the bytes read with a fixed expected size: after 27437056
                // bytes it reports 50, and output larger than that size reports values above 100.
                progressListener.setProgress((int) ((100.d * read) / expectedSize));
                out.write(buffer, 0, n);
            }
        } finally {
            out.close();
            bzIn.close();
        }
    }
}
