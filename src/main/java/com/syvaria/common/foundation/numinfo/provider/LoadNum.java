/*
 * Builds a sorted, compacted prefix table from a text asset and defines its binary form. Each line
 * is "ops:num,num,..."; every number is filtered and paired with the int that NumBiz.intern
 * returns for ops. The pairs are sorted by number, then compact folds runs of neighbouring entries
 * into their first entry and stores the run length through Utils.setPrefix. The resulting
 * Compacted holds index-aligned byte arrays and ints that MobileProvider binary searches and that
 * read and write serialise.
 */
package com.syvaria.common.foundation.numinfo.provider;

import android.content.Context;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class LoadNum {

    public static interface IStringFilter {
        String filter (String s);
    }

    /**
     * Leaves numbers unchanged; MobileProvider uses it for the tw, am and xg files.
     */
    public static final IStringFilter IDENTITY = new IStringFilter() {
        @Override
        public String filter(String s) {
            return s;
        }
    };
    /**
     * Drops the first three characters, so "13800" becomes "00"; throws
     * StringIndexOutOfBoundsException for strings shorter than three.
     */
    public static final IStringFilter SUB3 = new IStringFilter() {
        @Override
        public String filter(String s) {
            return s.substring(3);
        }
    };

    /**
     * Reads the asset as UTF-8 and closes it even on failure; errors on close are ignored.
     */
    public static Compacted loadNum(Context context, String fileName, IStringFilter filter) throws IOException {
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(MyFileReader.getInputStream(context,fileName),"UTF-8"));
            return loadNum(context,in, filter);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ex) {
                }
            }
        }
    }

    public static Compacted loadNum(Context context, BufferedReader in, IStringFilter filter) throws IOException {
        List<Wrapper> wrapperList = new LinkedList<Wrapper>();
        String reader;

        while ((reader = in.readLine()) != null){
            String[] strArr = Utils.splits(reader,':');
            // The part after the colon is a comma-separated list, and each number in it gets its
            // own entry with the same ops.
            String[] subString = Utils.splits(strArr[1],',');

            for (String number : subString) {
                number = filter.filter(number);

                char[] prefix = number.toCharArray();
                String ops = strArr[0];
                // Only the first two parts are used: "a,a" becomes "a" and "a,b" becomes "ab".
                if (ops.contains(",")) {
                    String[] ts = ops.split(",");
                    if (ts[0].equals(ts[1])) {
                        ops = ts[0];
                    } else {
                        ops = ts[0] + ts[1];
                    }
                }
                wrapperList.add(new Wrapper(prefix, NumBiz.getInstance(context).intern(ops)));
            }
        }
        Wrapper[] arr = wrapperList.toArray(new Wrapper[wrapperList.size()]);
        // The sort is needed both by compact, which only compares neighbours, and by the later
        // binary search.
        Arrays.sort(arr, new Comparator<Wrapper>() {
            @Override
            public int compare(Wrapper o1, Wrapper o2) {
                char[] b1 = o1.number;
                char[] b2 = o2.number;
                return CharArrayComparator.doCompare(b1, b2);
            }
        });
        arr = compact(arr);
        char[][] tmp = new char[arr.length][];
        for (int i = 0; i < tmp.length; i++) {
            tmp[i] = arr[i].number;
        }


        byte[][] data = new byte[arr.length][];
        int[] info = new int[arr.length];
        // data and info stay index-aligned, so the int for data[i] is info[i].
        for (int i = 0; i < data.length; i++) {
            data[i] = Utils.turn2ByteArray(arr[i].number);
            info[i] = arr[i].info;
        }
        return new Compacted(data, info);
    }

    private static final class Wrapper {
        public final char[] number;
        public int info;
        public Wrapper(char[] number, int info) {
            super();
            this.number = number;
            this.info = info;
        }
    }

    /**
     * arr must hold at least one entry, since arr[fIndex] is read before any length check. A run
     * grows while the next entry has the run head's info, the previous entry's length and passes
     * Utils.isIn against it; for example three neighbours that pass every check collapse into the
     * first, whose info records 2.
     */
    private static Wrapper[] compact(Wrapper[] arr) {
        int removeCount = 0;
        int fIndex = 0;
        while (true) {
            int nIndex = fIndex;
            while (true) {
                char[] prev = arr[nIndex].number;
                nIndex++;
                if (nIndex >= arr.length) {
                    break;
                }
                if (arr[nIndex].info != arr[fIndex].info) {
                    break;
                }
                if (prev.length != arr[nIndex].number.length) {
                    break;
                }
                if (!Utils.isIn(prev, 1, arr[nIndex].number)) {
                    break;
                }
            }
            // nIndex now marks the run's last entry; a run of one leaves its entry untouched.
            if (--nIndex > fIndex) {
                removeCount += nIndex - fIndex;
                for (int i = fIndex + 1; i <= nIndex; i++) {
                    arr[i] = null;
                }
                arr[fIndex].info = Utils.setPrefix(arr[fIndex].info, nIndex - fIndex);
            }
            fIndex = nIndex + 1;
            // Stops when at most one entry remains past the run; that entry is kept as it is.
            if (fIndex >= arr.length - 1) {
                break;
            }
        }
        // Copies the surviving entries, in order, into an array of exact size.
        Wrapper[] result = new Wrapper[arr.length - removeCount];
        int j = 0;
        for (int i = 0; i < result.length; i++) {
            while (arr[j] == null) {
                j++;
            }
            result[i] = arr[j];
            j++;
        }
        return result;
    }

    /**
     * Binary form: an int count, then each number as a length byte and its bytes (0 for null),
     * then an int count and the info ints. A null or empty array writes count 0 and reads back as
     * null.
     */
    public static final class Compacted implements ReadableWritable {
        public byte[][] number;
        public int[] info;

        public Compacted() {
            super();
            this.number = null;
            this.info = null;
        }

        public Compacted(byte[][] number, int[] info) {
            super();
            this.number = number;
            this.info = info;
        }

        @Override
        public void read(DataInputStream in) throws IOException {
            int len = in.readInt();
            if (len == 0) {
                number = null;
            } else {
                number = new byte[len][];
                for (int i = 0; i < len; i++) {
                    // A length is one signed byte, so write and read agree only for lengths up to
                    // 127.
                    byte pre = in.readByte();
                    if (pre == 0) {
                        number[i] = null;
                    } else {
                        number[i] = new byte[pre];
                        for (int j = 0; j < pre; j++) {
                            number[i][j] = in.readByte();
                        }
                    }
                }
            }
            len = in.readInt();
            if (len == 0) {
                info = null;
            } else {
                info = new int[len];
                for (int i = 0; i < len; i++) {
                    info[i] = in.readInt();
                }
            }
        }

        @Override
        public void write(DataOutputStream out) throws IOException {
            if (number != null) {
                out.writeInt(number.length);
                for (int i = 0; i < number.length; i++) {
                    if (number[i] != null) {
                        out.writeByte(number[i].length);
                        for (int j = 0; j < number[i].length; j++) {
                            out.writeByte(number[i][j]);
                        }
                    } else {
                        out.writeByte(0);
                    }
                }
            } else {
                out.writeInt(0);
            }
            if (info != null) {
                out.writeInt(info.length);
                for (int i = 0; i < info.length; i++) {
                    out.writeInt(info[i]);
                }
            } else {
                out.writeInt(0);
            }
        }
    }

}
