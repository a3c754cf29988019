package com.syvaria.library.tools.pinyin;

import com.syvaria.library.tools.ArrayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lookup from a CJK character in MIN_CHINESE_CHAR..MAX_CHINESE_CHAR (inclusive) to its pinyin
 * syllables as lowercase ASCII. Both tables are built lazily on first use and then shared by every
 * caller for the life of the class.
 */
public class PinyinTable {
    public static final char MIN_CHINESE_CHAR = '\u4E00';
    /**
     * The range holds 0x9FBF - 0x4E00 + 1 = 20928 characters, so the index table needs at least
     * that many entries or a lookup near the top of the range will throw.
     */
    public static final char MAX_CHINESE_CHAR = '\u9FBF';
    /**
     * Slot 0 is never filled, so a packed index of 0 can never name a syllable. The 10-bit fields
     * in the index table can address at most slots 1..1023.
     */
    private static byte[][] PINYIN_TABLE;
    /**
     * Array index is CN_CHAR - MIN_CHINESE_CHAR. Each entry packs up to three
     * 10-bit indexes into PINYIN_TABLE, lowest bits first; an index of 0 ends
     * the list, so an entry of 0 means the character has no pinyin.
     */
    private static int[] PINYIN_INDEX_TABLE;
    /**
     * Written only inside the lock and only after both tables have been assigned. Volatile, so a
     * thread that reads it true outside the lock also sees both tables.
     */
    private static volatile boolean pinyinTableInited = false;
    private static Object pinyinTableLock = new Object();

    /**
     * Lets a caller pay the table-building cost at a time of its choosing. Every getter below also
     * calls preparePinyinTable, so calling this first is never required.
     */
    public static void prepare() {
        preparePinyinTable();
    }

    /**
     * Returns null, not an empty list, when the character is outside the range or its entry is 0.
     * The byte arrays in the list are the table's own entries, not copies, so writing into one
     * changes what every later lookup returns.
     */
    public static List<byte[]> getPinyinBytesListOf(char cnChar) {
        List<byte[]> pinyinList = null;
        preparePinyinTable();
        if (cnChar >= MIN_CHINESE_CHAR && cnChar <= MAX_CHINESE_CHAR) {
            int pinyinIndexes = PINYIN_INDEX_TABLE[cnChar - MIN_CHINESE_CHAR];
            if (0 == pinyinIndexes) {
                return pinyinList;
            }
            // The capacity is the number of 10-bit fields up to the highest non-zero one, so it
            // can exceed the final size when some fields are skipped below.
            pinyinList = new ArrayList<byte[]>(doCalcPinyinCountOf(pinyinIndexes));
            // The loop runs until no set bits remain, not until the first zero field, so a zero
            // field below a non-zero one is skipped rather than ending the list. The entry must
            // stay non-negative: >>= copies the sign bit, so a negative value would settle at -1
            // and never reach 0.
            for (; 0 != pinyinIndexes; pinyinIndexes >>= 10) {
                // Lowest field first. For example, an entry of 4099 (3 | 4 << 10) yields slot 3
                // and then slot 4, giving "an" and then "ang".
                int pinyinIdx = pinyinIndexes & 0x3FF;
                // Zero fields and slots past the end of PINYIN_TABLE are dropped without error. If
                // every field is dropped, the result is an empty list, not null.
                if (pinyinIdx < 1 || pinyinIdx >= PINYIN_TABLE.length) {
                    continue;
                }
                byte[] pinyin = PINYIN_TABLE[pinyinIdx];
                pinyinList.add(pinyin);
            }
        }
        return pinyinList;
    }

    /**
     * Same walk as getPinyinListOf's byte form, but each entry is copied into a new String. That
     * String is decoded with the platform default charset, and it matches the ASCII spelling
     * whenever that charset is ASCII-compatible.
     */
    public static List<String> getPinyinListOf(char cnChar) {
        List<String> pinyinList = null;
        preparePinyinTable();
        if (cnChar >= MIN_CHINESE_CHAR && cnChar <= MAX_CHINESE_CHAR) {
            int pinyinIndexes = PINYIN_INDEX_TABLE[cnChar - MIN_CHINESE_CHAR];
            if (0 == pinyinIndexes) {
                return pinyinList;
            }
            pinyinList = new ArrayList<String>(doCalcPinyinCountOf(pinyinIndexes));
            for (; 0 != pinyinIndexes; pinyinIndexes >>= 10) {
                int pinyinIdx = pinyinIndexes & 0x3FF;
                if (pinyinIdx < 1 || pinyinIdx >= PINYIN_TABLE.length) {
                    continue;
                }
                byte[] pinyin = PINYIN_TABLE[pinyinIdx];
                pinyinList.add(new String(pinyin));
            }
        }
        return pinyinList;
    }

    /**
     * Returns the first usable syllable in low-to-high field order, or null. An entry of 0 needs
     * no separate check because the loop body never runs. The returned array is the table's own
     * entry, not a copy.
     */
    public static byte[] getFirstPinyinBytesOf(char cnChar) {
        byte[] pinyin = null;
        preparePinyinTable();
        if (cnChar >= MIN_CHINESE_CHAR && cnChar <= MAX_CHINESE_CHAR) {
            int pinyinIndexes = PINYIN_INDEX_TABLE[cnChar - MIN_CHINESE_CHAR];
            for (; 0 != pinyinIndexes; pinyinIndexes >>= 10) {
                int pinyinIdx = pinyinIndexes & 0x3FF;
                if (pinyinIdx < 1 || pinyinIdx >= PINYIN_TABLE.length) {
                    continue;
                }
                pinyin = PINYIN_TABLE[pinyinIdx];
                // Fields above the first valid one are never looked at.
                return pinyin;
            }
        }
        return pinyin;
    }

    /**
     * Null when getFirstPinyinBytesOf finds no usable syllable. The String uses the platform
     * default charset.
     */
    public static String getFirstPinyinOf(char cnChar) {
        byte[] pinyin = getFirstPinyinBytesOf(cnChar);
        return pinyin != null ? new String(pinyin) : null;
    }

    /**
     * Only tests whether the packed entry is non-zero and does not check the fields. It can
     * therefore return true while the list getters drop every field and return an empty list.
     */
    public static boolean hasPinyinOf(char cnChar) {
        preparePinyinTable();
        if (cnChar >= MIN_CHINESE_CHAR && cnChar <= MAX_CHINESE_CHAR) {
            int pinyinIndexes = PINYIN_INDEX_TABLE[cnChar - MIN_CHINESE_CHAR];
            return 0 != pinyinIndexes;
        }
        return false;
    }

    /**
     * Counts fields up to and including the highest non-zero one, capped at 3. For example, 4099
     * gives 2, and any entry with bits set above bit 19 gives 3 even if more than 30 bits are in
     * use. Zero fields lower down are still counted, so the result is a capacity, not a count of
     * valid syllables.
     */
    private static int doCalcPinyinCountOf(int pinyinIndexes) {
        if (0 == pinyinIndexes) {
            return 0;
        }
        pinyinIndexes >>= 10;
        if (0 == pinyinIndexes) {
            return 1;
        }
        pinyinIndexes >>= 10;
        if (0 == pinyinIndexes) {
            return 2;
        }
        else {
            return 3;
        }
    }

    /**
     * The outer check lets calls after the first skip the lock. The second check inside the lock
     * stops threads that were waiting on it from rebuilding the tables once the first thread has
     * finished.
     */
    private static void preparePinyinTable() {
        if (!pinyinTableInited) {
            synchronized (pinyinTableLock) {
                if (!pinyinTableInited) {
                    PINYIN_TABLE = doBuildPinyinTable();
                    // The parts must be joined in this order because an entry's position in the
                    // joined array is the character's offset from MIN_CHINESE_CHAR. Reordering
                    // them, or changing their lengths, shifts the syllables onto different
                    // characters.
                    PINYIN_INDEX_TABLE = (int[])ArrayUtil.arrayConcat(doBuildPinyinIndexTablePart1(),
                            doBuildPinyinIndexTablePart2(), doBuildPinyinIndexTablePart3(),
                            doBuildPinyinIndexTablePart4());
                    // Set last so that the flag never reads true while either table is still
                    // unassigned.
                    pinyinTableInited = true;
                }
            }
        }
    }

    /**
     * Slots 1..416 hold one syllable each, and slot 0 stays null, which is why the size is 417
     * rather than 416. The index table stores these slot subscripts, so inserting or removing a
     * syllable renumbers every later slot and would mismatch existing packed entries. Any new
     * syllable has to be appended at the end instead. The trailing numbers on each line are one
     * less than the subscript, and lookups never read them. getBytes() encodes with the platform
     * default charset, so these all-ASCII strings produce one byte per letter under any
     * ASCII-compatible default.
     */
    private static byte[][] doBuildPinyinTable() {
        byte[][] pinyins = new byte[417][];
        pinyins[1] = "a".getBytes(); // 0
        pinyins[2] = "ai".getBytes(); // 1
        pinyins[3] = "an".getBytes(); // 2
        pinyins[4] = "ang".getBytes(); // 3
        pinyins[5] = "ao".getBytes(); // 4

        pinyins[6] = "ba".getBytes(); // 5
        pinyins[7] = "bai".getBytes(); // 6
        pinyins[8] = "ban".getBytes(); // 7
        pinyins[9] = "bang".getBytes(); // 8
        pinyins[10] = "bao".getBytes(); // 9
        pinyins[11] = "bei".getBytes(); // 10
        pinyins[12] = "ben".getBytes(); // 11
        pinyins[13] = "beng".getBytes(); // 12
        pinyins[14] = "bi".getBytes(); // 13
        pinyins[15] = "bian".getBytes(); // 14
        pinyins[16] = "biao".getBytes(); // 15
        pinyins[17] = "bie".getBytes(); // 16
        pinyins[18] = "bin".getBytes(); // 17
        pinyins[19] = "bing".getBytes(); // 18
        pinyins[20] = "bo".getBytes(); // 19
        pinyins[21] = "bu".getBytes(); // 20

        pinyins[22] = "ca".getBytes(); // 21
        pinyins[23] = "cai".getBytes(); // 22
        pinyins[24] = "can".getBytes(); // 23
        pinyins[25] = "cang".getBytes(); // 24
        pinyins[26] = "cao".getBytes(); // 25
        pinyins[27] = "ce".getBytes(); // 26
        pinyins[28] = "cen".getBytes(); // 27
        pinyins[29] = "ceng".getBytes(); // 28
        pinyins[30] = "cha".getBytes(); // 29
        pinyins[31] = "chai".getBytes(); // 30
        pinyins[32] = "chan".getBytes(); // 31
        pinyins[33] = "chang".getBytes(); // 32
        pinyins[34] = "chao".getBytes(); // 33
        pinyins[35] = "che".getBytes(); // 34
        pinyins[36] = "chen".getBytes(); // 35
        pinyins[37] = "cheng".getBytes(); // 36
        pinyins[38] = "chi".getBytes(); // 37
        pinyins[39] = "chong".getBytes(); // 38
        pinyins[40] = "chou".getBytes(); // 39
        pinyins[41] = "chu".getBytes(); // 40
        pinyins[42] = "chua".getBytes(); // 41
        pinyins[43] = "chuai".getBytes(); // 42
        pinyins[44] = "chuan".getBytes(); // 43
        pinyins[45] = "chuang".getBytes(); // 44
        pinyins[46] = "chui".getBytes(); // 45
        pinyins[47] = "chun".getBytes(); // 46
        pinyins[48] = "chuo".getBytes(); // 47
        pinyins[49] = "ci".getBytes(); // 48
        pinyins[50] = "cong".getBytes(); // 49
        pinyins[51] = "cou".getBytes(); // 50
        pinyins[52] = "cu".getBytes(); // 51
        pinyins[53] = "cuan".getBytes(); // 52
        pinyins[54] = "cui".getBytes(); // 53
        pinyins[55] = "cun".getBytes(); // 54
        pinyins[56] = "cuo".getBytes(); // 55

        pinyins[57] = "da".getBytes(); // 56
        pinyins[58] = "dai".getBytes(); // 57
        pinyins[59] = "dan".getBytes(); // 58
        pinyins[60] = "dang".getBytes(); // 59
        pinyins[61] = "dao".getBytes(); // 60
        pinyins[62] = "de".getBytes(); // 61
        pinyins[63] = "dei".getBytes(); // 62
        pinyins[64] = "den".getBytes(); // 63
        pinyins[65] = "deng".getBytes(); // 64
        pinyins[66] = "di".getBytes(); // 65
        pinyins[67] = "dia".getBytes(); // 66
        pinyins[68] = "dian".getBytes(); // 67
        pinyins[69] = "diao".getBytes(); // 68
        pinyins[70] = "die".getBytes(); // 69
        pinyins[71] = "ding".getBytes(); // 70
        pinyins[72] = "diu".getBytes(); // 71
        pinyins[73] = "dong".getBytes(); // 72
        pinyins[74] = "dou".getBytes(); // 73
        pinyins[75] = "du".getBytes(); // 74
        pinyins[76] = "duan".getBytes(); // 75
        pinyins[77] = "dui".getBytes(); // 76
        pinyins[78] = "dun".getBytes(); // 77
        pinyins[79] = "duo".getBytes(); // 78

        pinyins[80] = "e".getBytes(); // 79
        pinyins[81] = "en".getBytes(); // 80
        pinyins[82] = "eng".getBytes(); // 81
        pinyins[83] = "er".getBytes(); // 82

        pinyins[84] = "fa".getBytes(); // 83
        pinyins[85] = "fan".getBytes(); // 84
        pinyins[86] = "fang".getBytes(); // 85
        pinyins[87] = "fei".getBytes(); // 86
        pinyins[88] = "fen".getBytes(); // 87
        pinyins[89] = "feng".getBytes(); // 88
        pinyins[90] = "fiao".getBytes(); // 89
        pinyins[91] = "fo".getBytes(); // 90
        pinyins[92] = "fou".getBytes(); // 91
        pinyins[93] = "fu".getBytes(); // 92

        pinyins[94] = "ga".getBytes(); // 93
        pinyins[95] = "gai".getBytes(); // 94
        pinyins[96] = "gan".getBytes(); // 95
        pinyins[97] = "gang".getBytes(); // 96
        pinyins[98] = "gao".getBytes(); // 97
        pinyins[99] = "ge".getBytes(); // 98
        pinyins[100] = "gei".getBytes(); // 99
        pinyins[101] = "gen".getBytes(); // 100
        pinyins[102] = "geng".getBytes(); // 101
        pinyins[103] = "gong".getBytes(); // 102
        pinyins[104] = "gou".getBytes(); // 103
        pinyins[105] = "gu".getBytes(); // 104
        pinyins[106] = "gua".getBytes(); // 105
        pinyins[107] = "guai".getBytes(); // 106
        pinyins[108] = "guan".getBytes(); // 107
        pinyins[109] = "guang".getBytes(); // 108
        pinyins[110] = "gui".getBytes(); // 109
        pinyins[111] = "gun".getBytes(); // 110
        pinyins[112] = "guo".getBytes(); // 111

        pinyins[113] = "ha".getBytes(); // 112
        pinyins[114] = "hai".getBytes(); // 113
        pinyins[115] = "han".getBytes(); // 114
        pinyins[116] = "hang".getBytes(); // 115
        pinyins[117] = "hao".getBytes(); // 116
        pinyins[118] = "he".getBytes(); // 117
        pinyins[119] = "hei".getBytes(); // 118
        pinyins[120] = "hen".getBytes(); // 119
        pinyins[121] = "heng".getBytes(); // 120
        pinyins[122] = "hong".getBytes(); // 121
        pinyins[123] = "hou".getBytes(); // 122
        pinyins[124] = "hu".getBytes(); // 123
        pinyins[125] = "hua".getBytes(); // 124
        pinyins[126] = "huai".getBytes(); // 125
        pinyins[127] = "huan".getBytes(); // 126
        pinyins[128] = "huang".getBytes(); // 127
        pinyins[129] = "hui".getBytes(); // 128
        pinyins[130] = "hun".getBytes(); // 129
        pinyins[131] = "huo".getBytes(); // 130

        pinyins[132] = "i".getBytes(); // 131

        pinyins[133] = "ji".getBytes(); // 132
        pinyins[134] = "jia".getBytes(); // 133
        pinyins[135] = "jian".getBytes(); // 134
        pinyins[136] = "jiang".getBytes(); // 135
        pinyins[137] = "jiao".getBytes(); // 136
        pinyins[138] = "jie".getBytes(); // 137
        pinyins[139] = "jin".getBytes(); // 138
        pinyins[140] = "jing".getBytes(); // 139
        pinyins[141] = "jiong".getBytes(); // 140
        pinyins[142] = "jiu".getBytes(); // 141
        pinyins[143] = "ju".getBytes(); // 142
        pinyins[144] = "juan".getBytes(); // 143
        pinyins[145] = "jue".getBytes(); // 144
        pinyins[146] = "jun".getBytes(); // 145

        pinyins[147] = "ka".getBytes(); // 146
        pinyins[148] = "kai".getBytes(); // 147
        pinyins[149] = "kan".getBytes(); // 148
        pinyins[150] = "kang".getBytes(); // 149
        pinyins[151] = "kao".getBytes(); // 150
        pinyins[152] = "ke".getBytes(); // 151
        pinyins[153] = "ken".getBytes(); // 152
        pinyins[154] = "keng".getBytes(); // 153
        pinyins[155] = "kong".getBytes(); // 154
        pinyins[156] = "kou".getBytes(); // 155
        pinyins[157] = "ku".getBytes(); // 156
        pinyins[158] = "kua".getBytes(); // 157
        pinyins[159] = "kuai".getBytes(); // 158
        pinyins[160] = "kuan".getBytes(); // 159
        pinyins[161] = "kuang".getBytes(); // 160
        pinyins[162] = "kui".getBytes(); // 161
        pinyins[163] = "kun".getBytes(); // 162
        pinyins[164] = "kuo".getBytes(); // 163

        pinyins[165] = "la".getBytes(); // 164
        pinyins[166] = "lai".getBytes(); // 165
        pinyins[167] = "lan".getBytes(); // 166
        pinyins[168] = "lang".getBytes(); // 167
        pinyins[169] = "lao".getBytes(); // 168
        pinyins[170] = "le".getBytes(); // 169
        pinyins[171] = "lei".getBytes(); // 170
        pinyins[172] = "leng".getBytes(); // 171
        pinyins[173] = "li".getBytes(); // 172
        pinyins[174] = "lia".getBytes(); // 173
        pinyins[175] = "lian".getBytes(); // 174
        pinyins[176] = "liang".getBytes(); // 175
        pinyins[177] = "liao".getBytes(); // 176
        pinyins[178] = "lie".getBytes(); // 177
        pinyins[179] = "lin".getBytes(); // 178
        pinyins[180] = "ling".getBytes(); // 179
        pinyins[181] = "liu".getBytes(); // 180
        pinyins[182] = "lo".getBytes(); // 181
        pinyins[183] = "long".getBytes(); // 182
        pinyins[184] = "lou".getBytes(); // 183
        pinyins[185] = "lu".getBytes(); // 184
        pinyins[186] = "luan".getBytes(); // 185
        pinyins[187] = "lue".getBytes(); // 186
        pinyins[188] = "lun".getBytes(); // 187
        pinyins[189] = "luo".getBytes(); // 188
        pinyins[190] = "lv".getBytes(); // 189
        pinyins[191] = "lve".getBytes(); // 190

        pinyins[192] = "ma".getBytes(); // 191
        pinyins[193] = "mai".getBytes(); // 192
        pinyins[194] = "man".getBytes(); // 193
        pinyins[195] = "mang".getBytes(); // 194
        pinyins[196] = "mao".getBytes(); // 195
        pinyins[197] = "me".getBytes(); // 196
        pinyins[198] = "mei".getBytes(); // 197
        pinyins[199] = "men".getBytes(); // 198
        pinyins[200] = "meng".getBytes(); // 199
        pinyins[201] = "mi".getBytes(); // 200
        pinyins[202] = "mian".getBytes(); // 201
        pinyins[203] = "miao".getBytes(); // 202
        pinyins[204] = "mie".getBytes(); // 203
        pinyins[205] = "min".getBytes(); // 204
        pinyins[206] = "ming".getBytes(); // 205
        pinyins[207] = "miu".getBytes(); // 206
        pinyins[208] = "mo".getBytes(); // 207
        pinyins[209] = "mou".getBytes(); // 208
        pinyins[210] = "mu".getBytes(); // 209

        pinyins[211] = "na".getBytes(); // 210
        pinyins[212] = "nai".getBytes(); // 211
        pinyins[213] = "nan".getBytes(); // 212
        pinyins[214] = "nang".getBytes(); // 213
        pinyins[215] = "nao".getBytes(); // 214
        pinyins[216] = "ne".getBytes(); // 215
        pinyins[217] = "nei".getBytes(); // 216
        pinyins[218] = "nen".getBytes(); // 217
        pinyins[219] = "neng".getBytes(); // 218
        pinyins[220] = "ni".getBytes(); // 219
        pinyins[221] = "nian".getBytes(); // 220
        pinyins[222] = "niang".getBytes(); // 221
        pinyins[223] = "niao".getBytes(); // 222
        pinyins[224] = "nie".getBytes(); // 223
        pinyins[225] = "nin".getBytes(); // 224
        pinyins[226] = "ning".getBytes(); // 225
        pinyins[227] = "niu".getBytes(); // 226
        pinyins[228] = "nong".getBytes(); // 227
        pinyins[229] = "nou".getBytes(); // 228
        pinyins[230] = "nu".getBytes(); // 229
        pinyins[231] = "nuan".getBytes(); // 230
        pinyins[232] = "nue".getBytes(); // 231
        pinyins[233] = "nun".getBytes(); // 232
        pinyins[234] = "nuo".getBytes(); // 233
        pinyins[235] = "nv".getBytes(); // 234
        pinyins[236] = "nve".getBytes(); // 235

        pinyins[237] = "o".getBytes(); // 236

        pinyins[238] = "ou".getBytes(); // 237

        pinyins[239] = "pa".getBytes(); // 238
        pinyins[240] = "pai".getBytes(); // 239
        pinyins[241] = "pan".getBytes(); // 240
        pinyins[242] = "pang".getBytes(); // 241
        pinyins[243] = "pao".getBytes(); // 242
        pinyins[244] = "pei".getBytes(); // 243
        pinyins[245] = "pen".getBytes(); // 244
        pinyins[246] = "peng".getBytes(); // 245
        pinyins[247] = "pi".getBytes(); // 246
        pinyins[248] = "pian".getBytes(); // 247
        pinyins[249] = "piao".getBytes(); // 248
        pinyins[250] = "pie".getBytes(); // 249
        pinyins[251] = "pin".getBytes(); // 250
        pinyins[252] = "ping".getBytes(); // 251
        pinyins[253] = "po".getBytes(); // 252
        pinyins[254] = "pou".getBytes(); // 253
        pinyins[255] = "pu".getBytes(); // 254

        pinyins[256] = "qi".getBytes(); // 255
        pinyins[257] = "qia".getBytes(); // 256
        pinyins[258] = "qian".getBytes(); // 257
        pinyins[259] = "qiang".getBytes(); // 258
        pinyins[260] = "qiao".getBytes(); // 259
        pinyins[261] = "qie".getBytes(); // 260
        pinyins[262] = "qin".getBytes(); // 261
        pinyins[263] = "qing".getBytes(); // 262
        pinyins[264] = "qiong".getBytes(); // 263
        pinyins[265] = "qiu".getBytes(); // 264
        pinyins[266] = "qu".getBytes(); // 265
        pinyins[267] = "quan".getBytes(); // 266
        pinyins[268] = "que".getBytes(); // 267
        pinyins[269] = "qun".getBytes(); // 268

        pinyins[270] = "ran".getBytes(); // 269
        pinyins[271] = "rang".getBytes(); // 270
        pinyins[272] = "rao".getBytes(); // 271
        pinyins[273] = "re".getBytes(); // 272
        pinyins[274] = "ren".getBytes(); // 273
        pinyins[275] = "reng".getBytes(); // 274
        pinyins[276] = "ri".getBytes(); // 275
        pinyins[277] = "rong".getBytes(); // 276
        pinyins[278] = "rou".getBytes(); // 277
        pinyins[279] = "ru".getBytes(); // 278
        pinyins[280] = "rua".getBytes(); // 279
        pinyins[281] = "ruan".getBytes(); // 280
        pinyins[282] = "rui".getBytes(); // 281
        pinyins[283] = "run".getBytes(); // 282
        pinyins[284] = "ruo".getBytes(); // 283

        pinyins[285] = "sa".getBytes(); // 284
        pinyins[286] = "sai".getBytes(); // 285
        pinyins[287] = "san".getBytes(); // 286
        pinyins[288] = "sang".getBytes(); // 287
        pinyins[289] = "sao".getBytes(); // 288
        pinyins[290] = "se".getBytes(); // 289
        pinyins[291] = "sen".getBytes(); // 290
        pinyins[292] = "seng".getBytes(); // 291
        pinyins[293] = "sha".getBytes(); // 292
        pinyins[294] = "shai".getBytes(); // 293
        pinyins[295] = "shan".getBytes(); // 294
        pinyins[296] = "shang".getBytes(); // 295
        pinyins[297] = "shao".getBytes(); // 296
        pinyins[298] = "she".getBytes(); // 297
        pinyins[299] = "shei".getBytes(); // 298
        pinyins[300] = "shen".getBytes(); // 299
        pinyins[301] = "sheng".getBytes(); // 300
        pinyins[302] = "shi".getBytes(); // 301
        pinyins[303] = "shou".getBytes(); // 302
        pinyins[304] = "shu".getBytes(); // 303
        pinyins[305] = "shua".getBytes(); // 304
        pinyins[306] = "shuai".getBytes(); // 305
        pinyins[307] = "shuan".getBytes(); // 306
        pinyins[308] = "shuang".getBytes(); // 307
        pinyins[309] = "shui".getBytes(); // 308
        pinyins[310] = "shun".getBytes(); // 309
        pinyins[311] = "shuo".getBytes(); // 310
        pinyins[312] = "si".getBytes(); // 311
        pinyins[313] = "song".getBytes(); // 312
        pinyins[314] = "sou".getBytes(); // 313
        pinyins[315] = "su".getBytes(); // 314
        pinyins[316] = "suan".getBytes(); // 315
        pinyins[317] = "sui".getBytes(); // 316
        pinyins[318] = "sun".getBytes(); // 317
        pinyins[319] = "suo".getBytes(); // 318

        pinyins[320] = "ta".getBytes(); // 319
        pinyins[321] = "tai".getBytes(); // 320
        pinyins[322] = "tan".getBytes(); // 321
        pinyins[323] = "tang".getBytes(); // 322
        pinyins[324] = "tao".getBytes(); // 323
        pinyins[325] = "te".getBytes(); // 324
        pinyins[326] = "tei".getBytes(); // 325
        pinyins[327] = "teng".getBytes(); // 326
        pinyins[328] = "ti".getBytes(); // 327
        pinyins[329] = "tian".getBytes(); // 328
        pinyins[330] = "tiao".getBytes(); // 329
        pinyins[331] = "tie".getBytes(); // 330
        pinyins[332] = "ting".getBytes(); // 331
        pinyins[333] = "tong".getBytes(); // 332
        pinyins[334] = "tou".getBytes(); // 333
        pinyins[335] = "tu".getBytes(); // 334
        pinyins[336] = "tuan".getBytes(); // 335
        pinyins[337] = "tui".getBytes(); // 336
        pinyins[338] = "tun".getBytes(); // 337
        pinyins[339] = "tuo".getBytes(); // 338

        pinyins[340] = "u".getBytes(); // 339

        pinyins[341] = "v".getBytes(); // 340

        pinyins[342] = "wa".getBytes(); // 341
        pinyins[343] = "wai".getBytes(); // 342
        pinyins[344] = "wan".getBytes(); // 343
        pinyins[345] = "wang".getBytes(); // 344
        pinyins[346] = "wei".getBytes(); // 345
        pinyins[347] = "wen".getBytes(); // 346
        pinyins[348] = "weng".getBytes(); // 347
        pinyins[349] = "wo".getBytes(); // 348
        pinyins[350] = "wu".getBytes(); // 349

        pinyins[351] = "xi".getBytes(); // 350
        pinyins[352] = "xia".getBytes(); // 351
        pinyins[353] = "xian".getBytes(); // 352
        pinyins[354] = "xiang".getBytes(); // 353
        pinyins[355] = "xiao".getBytes(); // 354
        pinyins[356] = "xie".getBytes(); // 355
        pinyins[357] = "xin".getBytes(); // 356
        pinyins[358] = "xing".getBytes(); // 357
        pinyins[359] = "xiong".getBytes(); // 358
        pinyins[360] = "xiu".getBytes(); // 359
        pinyins[361] = "xu".getBytes(); // 360
        pinyins[362] = "xuan".getBytes(); // 361
        pinyins[363] = "xue".getBytes(); // 362
        pinyins[364] = "xun".getBytes(); // 363

        pinyins[365] = "ya".getBytes(); // 364
        pinyins[366] = "yan".getBytes(); // 365
        pinyins[367] = "yang".getBytes(); // 366
        pinyins[368] = "yao".getBytes(); // 367
        pinyins[369] = "ye".getBytes(); // 368
        pinyins[370] = "yi".getBytes(); // 369
        pinyins[371] = "yin".getBytes(); // 370
        pinyins[372] = "ying".getBytes(); // 371
        pinyins[373] = "yo".getBytes(); // 372
        pinyins[374] = "yong".getBytes(); // 373
        pinyins[375] = "you".getBytes(); // 374
        pinyins[376] = "yu".getBytes(); // 375
        pinyins[377] = "yuan".getBytes(); // 376
        pinyins[378] = "yue".getBytes(); // 377
        pinyins[379] = "yun".getBytes(); // 378

        pinyins[380] = "za".getBytes(); // 379
        pinyins[381] = "zai".getBytes(); // 380
        pinyins[382] = "zan".getBytes(); // 381
        pinyins[383] = "zang".getBytes(); // 382
        pinyins[384] = "zao".getBytes(); // 383
        pinyins[385] = "ze".getBytes(); // 384
        pinyins[386] = "zei".getBytes(); // 385
        pinyins[387] = "zen".getBytes(); // 386
        pinyins[388] = "zeng".getBytes(); // 387
        pinyins[389] = "zha".getBytes(); // 388
        pinyins[390] = "zhai".getBytes(); // 389
        pinyins[391] = "zhan".getBytes(); // 390
        pinyins[392] = "zhang".getBytes(); // 391
        pinyins[393] = "zhao".getBytes(); // 392
        pinyins[394] = "zhe".getBytes(); // 393
        pinyins[395] = "zhei".getBytes(); // 394
        pinyins[396] = "zhen".getBytes(); // 395
        pinyins[397] = "zheng".getBytes(); // 396
        pinyins[398] = "zhi".getBytes(); // 397
        pinyins[399] = "zhong".getBytes(); // 398
        pinyins[400] = "zhou".getBytes(); // 399
        pinyins[401] = "zhu".getBytes(); // 400
        pinyins[402] = "zhua".getBytes(); // 401
        pinyins[403] = "zhuai".getBytes(); // 402
        pinyins[404] = "zhuan".getBytes(); // 403
        pinyins[405] = "zhuang".getBytes(); // 404
        pinyins[406] = "zhui".getBytes(); // 405
        pinyins[407] = "zhun".getBytes(); // 406
        pinyins[408] = "zhuo".getBytes(); // 407
        pinyins[409] = "zi".getBytes(); // 408
        pinyins[410] = "zong".getBytes(); // 409
        pinyins[411] = "zou".getBytes(); // 410
        pinyins[412] = "zu".getBytes(); // 411
        pinyins[413] = "zuan".getBytes(); // 412
        pinyins[414] = "zui".getBytes(); // 413
        pinyins[415] = "zun".getBytes(); // 414
        pinyins[416] = "zuo".getBytes(); // 415

        return pinyins;
    }

  /**
   * Builds the first part of the pinyin index table.
   */
  private static int[] doBuildPinyinIndexTablePart1() {
    // The array is sized for indices 0 through 4624. Java zero-fills a new int array, so any index
    // not assigned below reads as 0. Each call allocates a new array, so the caller owns the
    // result and no two calls share one.
    int[] pinyinIndexTable = new int[4625];
    // Indices are assigned in strictly ascending order and each is written at most once.
    // Reordering these lines therefore does not change the result. Assigning an index twice would
    // silently keep only the later value.
    pinyinIndexTable[0] = 370;
    pinyinIndexTable[1] = 406599;
    pinyinIndexTable[2] = 151;
    pinyinIndexTable[3] = 256;
    pinyinIndexTable[4] = 296;
    pinyinIndexTable[5] = 352;
    // Index 6 is skipped and keeps its default of 0. No line here ever assigns 0 explicitly, so a
    // 0 in the result always means the slot was left unassigned.
    pinyinIndexTable[7] = 213336;
    pinyinIndexTable[8] = 392;
    pinyinIndexTable[9] = 287;
    pinyinIndexTable[10] = 296;
    pinyinIndexTable[11] = 352;
    pinyinIndexTable[12] = 133;
    // Small values (up to a few hundred) sit next to much larger ones like this. Both kinds are
    // stored in the same int slots, and no value set here is negative.
    pinyinIndexTable[13] = 94229;
    pinyinIndexTable[14] = 376;
    pinyinIndexTable[15] = 202;
    pinyinIndexTable[16] = 95;
    pinyinIndexTable[17] = 40;
    pinyinIndexTable[18] = 40;
    pinyinIndexTable[19] = 404;
    pinyinIndexTable[20] = 146693;
    pinyinIndexTable[21] = 247;
    pinyinIndexTable[22] = 302;
    pinyinIndexTable[23] = 302;
    pinyinIndexTable[24] = 265;
    pinyinIndexTable[25] = 19;
    pinyinIndexTable[26] = 369;
    pinyinIndexTable[27] = 50;
    pinyinIndexTable[28] = 73;
    pinyinIndexTable[29] = 312;
    pinyinIndexTable[30] = 37;
    pinyinIndexTable[31] = 72;
    pinyinIndexTable[32] = 265;
    pinyinIndexTable[33] = 176;
    pinyinIndexTable[34] = 72;
    pinyinIndexTable[35] = 375;
    pinyinIndexTable[36] = 176;
    pinyinIndexTable[37] = 366;
    pinyinIndexTable[38] = 19;
    pinyinIndexTable[39] = 288;
    pinyinIndexTable[40] = 304;
    pinyinIndexTable[41] = 142;
    pinyinIndexTable[42] = 99;
    pinyinIndexTable[43] = 365;
    pinyinIndexTable[44] = 247043;
    pinyinIndexTable[45] = 399;
    pinyinIndexTable[46] = 133;
    pinyinIndexTable[47] = 138;
    pinyinIndexTable[48] = 89;
    pinyinIndexTable[49] = 108;
    pinyinIndexTable[50] = 44;
    pinyinIndexTable[51] = 32;
    pinyinIndexTable[52] = 179;
    pinyinIndexTable[53] = 408;
    pinyinIndexTable[54] = 70033;
    pinyinIndexTable[56] = 344;
    pinyinIndexTable[57] = 59;
    pinyinIndexTable[58] = 346;
    pinyinIndexTable[59] = 401;
    pinyinIndexTable[60] = 60556;
    pinyinIndexTable[61] = 173;
    pinyinIndexTable[62] = 143;
    pinyinIndexTable[63] = 250;
    pinyinIndexTable[64] = 93;
    pinyinIndexTable[65] = 370;
    pinyinIndexTable[66] = 2418;
    pinyinIndexTable[67] = 212;
    pinyinIndexTable[69] = 142;
    pinyinIndexTable[70] = 142;
    pinyinIndexTable[71] = 339;
    // Values reach into the hundreds of millions. The largest one set here, 422620576 at index
    // 2092, is still below the int maximum of 2147483647, so no literal overflows.
    pinyinIndexTable[72] = 386072773;
    pinyinIndexTable[73] = 370;
    pinyinIndexTable[75] = 398;
    pinyinIndexTable[76] = 350;
    pinyinIndexTable[77] = 389;
    pinyinIndexTable[78] = 124;
    pinyinIndexTable[79] = 84;
    pinyinIndexTable[80] = 387242;
    pinyinIndexTable[81] = 399;
    pinyinIndexTable[82] = 252;
    pinyinIndexTable[83] = 242;
    pinyinIndexTable[84] = 260;
    pinyinIndexTable[85] = 124;
    pinyinIndexTable[86] = 107;
    // The same value may appear at more than one index, as at 87 and 88. A lookup keyed on the
    // value would therefore not map back to a single index.
    pinyinIndexTable[87] = 308261;
    pinyinIndexTable[88] = 308261;
    pinyinIndexTable[89] = 370;
    pinyinIndexTable[90] = 371;
    pinyinIndexTable[92] = 229580;
    pinyinIndexTable[93] = 142;
    pinyinIndexTable[94] = 256;
    pinyinIndexTable[95] = 369;
    pinyinIndexTable[96] = 351;
    pinyinIndexTable[97] = 354;
    pinyinIndexTable[98] = 95;
    pinyinIndexTable[99] = 72;
    pinyinIndexTable[102] = 304;
    pinyinIndexTable[104] = 302;
    pinyinIndexTable[105] = 133;
    pinyinIndexTable[106] = 214;
    pinyinIndexTable[107] = 134;
    pinyinIndexTable[109] = 302;
    pinyinIndexTable[112] = 193;
    pinyinIndexTable[113] = 186;
    pinyinIndexTable[115] = 279;
    pinyinIndexTable[116] = 351;
    pinyinIndexTable[117] = 366;
    pinyinIndexTable[118] = 93;
    pinyinIndexTable[119] = 293;
    pinyinIndexTable[120] = 211;
    pinyinIndexTable[121] = 264288;
    // Indices 122 through 125 are skipped as a run, so four consecutive slots stay 0.
    pinyinIndexTable[126] = 98562;
    pinyinIndexTable[127] = 398;
    pinyinIndexTable[128] = 278022254;
    pinyinIndexTable[129] = 96;
    pinyinIndexTable[130] = 186;
    pinyinIndexTable[131] = 179;
    pinyinIndexTable[132] = 370;
    pinyinIndexTable[133] = 145;
    pinyinIndexTable[134] = 181418;
    pinyinIndexTable[136] = 376;
    pinyinIndexTable[137] = 397;
    pinyinIndexTable[138] = 302;
    pinyinIndexTable[139] = 302;
    pinyinIndexTable[140] = 83;
    pinyinIndexTable[141] = 41;
    pinyinIndexTable[142] = 376;
    pinyinIndexTable[143] = 162;
    pinyinIndexTable[144] = 376;
    pinyinIndexTable[145] = 379;
    pinyinIndexTable[146] = 124;
    pinyinIndexTable[147] = 256;
    pinyinIndexTable[148] = 350;
    pinyinIndexTable[149] = 140;
    pinyinIndexTable[150] = 312;
    pinyinIndexTable[151] = 317;
    pinyinIndexTable[152] = 101;
    pinyinIndexTable[153] = 104549;
    pinyinIndexTable[154] = 365;
    pinyinIndexTable[155] = 356;
    pinyinIndexTable[156] = 365;
    pinyinIndexTable[157] = 256;
    pinyinIndexTable[158] = 365;
    pinyinIndexTable[159] = 262277;
    pinyinIndexTable[160] = 334;
    pinyinIndexTable[161] = 358745;
    pinyinIndexTable[162] = 150;
    pinyinIndexTable[163] = 320;
    pinyinIndexTable[164] = 137;
    pinyinIndexTable[165] = 114;
    pinyinIndexTable[166] = 370;
    pinyinIndexTable[167] = 32;
    pinyinIndexTable[168] = 121;
    pinyinIndexTable[169] = 210;
    pinyinIndexTable[171] = 354;
    pinyinIndexTable[172] = 140;
    pinyinIndexTable[173] = 332;
    pinyinIndexTable[174] = 176;
    pinyinIndexTable[175] = 121;
    pinyinIndexTable[176] = 140;
    pinyinIndexTable[177] = 369;
    pinyinIndexTable[178] = 269574;
    pinyinIndexTable[179] = 20;
    pinyinIndexTable[180] = 375;
    pinyinIndexTable[181] = 356;
    pinyinIndexTable[182] = 59;
    pinyinIndexTable[183] = 175;
    pinyinIndexTable[184] = 79;
    pinyinIndexTable[185] = 346;
    pinyinIndexTable[186] = 274;
    pinyinIndexTable[187] = 274;
    pinyinIndexTable[188] = 133;
    pinyinIndexTable[190] = 345;
    pinyinIndexTable[191] = 370;
    pinyinIndexTable[192] = 312785196;
    pinyinIndexTable[193] = 274;
    pinyinIndexTable[194] = 170;
    pinyinIndexTable[195] = 71;
    pinyinIndexTable[196] = 385;
    pinyinIndexTable[197] = 139;
    pinyinIndexTable[198] = 255;
    pinyinIndexTable[199] = 271400;
    pinyinIndexTable[200] = 6;
    pinyinIndexTable[201] = 392;
    pinyinIndexTable[202] = 139;
    pinyinIndexTable[203] = 138;
    pinyinIndexTable[204] = 19;
    pinyinIndexTable[205] = 275;
    pinyinIndexTable[206] = 50;
    pinyinIndexTable[207] = 95323;
    pinyinIndexTable[208] = 287;
    pinyinIndexTable[209] = 188;
    pinyinIndexTable[211] = 25;
    pinyinIndexTable[212] = 390553;
    pinyinIndexTable[213] = 302;
    pinyinIndexTable[214] = 320;
    pinyinIndexTable[215] = 392;
    pinyinIndexTable[216] = 93;
    pinyinIndexTable[217] = 353;
    pinyinIndexTable[218] = 353;
    pinyinIndexTable[219] = 30;
    pinyinIndexTable[220] = 122;
    pinyinIndexTable[221] = 333;
    pinyinIndexTable[222] = 274;
    pinyinIndexTable[223] = 258;
    pinyinIndexTable[224] = 96;
    pinyinIndexTable[225] = 378979;
    pinyinIndexTable[226] = 66;
    pinyinIndexTable[227] = 58;
    pinyinIndexTable[228] = 180;
    pinyinIndexTable[229] = 370;
    pinyinIndexTable[230] = 34;
    pinyinIndexTable[231] = 33;
    pinyinIndexTable[232] = 285;
    pinyinIndexTable[233] = 296;
    pinyinIndexTable[234] = 370;
    pinyinIndexTable[235] = 210;
    pinyinIndexTable[236] = 199;
    pinyinIndexTable[237] = 274;
    pinyinIndexTable[238] = 134;
    pinyinIndexTable[239] = 34;
    pinyinIndexTable[240] = 367;
    pinyinIndexTable[241] = 258;
    pinyinIndexTable[242] = 399;
    pinyinIndexTable[243] = 247;
    pinyinIndexTable[244] = 344;
    pinyinIndexTable[245] = 350;
    pinyinIndexTable[246] = 135;
    pinyinIndexTable[247] = 141446;
    pinyinIndexTable[248] = 368;
    pinyinIndexTable[249] = 89;
    pinyinIndexTable[250] = 25;
    pinyinIndexTable[251] = 274;
    pinyinIndexTable[252] = 345;
    pinyinIndexTable[253] = 88;
    pinyinIndexTable[254] = 66;
    pinyinIndexTable[255] = 86;
    pinyinIndexTable[256] = 399;
    pinyinIndexTable[257] = 256;
    pinyinIndexTable[258] = 244;
    pinyinIndexTable[259] = 376;
    pinyinIndexTable[260] = 69;
    pinyinIndexTable[261] = 78;
    pinyinIndexTable[262] = 347;
    pinyinIndexTable[263] = 370;
    pinyinIndexTable[264] = 357;
    pinyinIndexTable[265] = 150;
    pinyinIndexTable[266] = 370;
    pinyinIndexTable[267] = 133;
    pinyinIndexTable[268] = 2;
    pinyinIndexTable[269] = 350;
    pinyinIndexTable[270] = 133;
    pinyinIndexTable[271] = 93;
    pinyinIndexTable[272] = 84;
    pinyinIndexTable[273] = 360;
    pinyinIndexTable[274] = 139;
    pinyinIndexTable[275] = 11;
    pinyinIndexTable[276] = 36;
    pinyinIndexTable[277] = 93;
    pinyinIndexTable[278] = 323;
    pinyinIndexTable[279] = 399;
    pinyinIndexTable[280] = 375;
    pinyinIndexTable[281] = 131;
    pinyinIndexTable[282] = 162945;
    pinyinIndexTable[283] = 376;
    pinyinIndexTable[284] = 421942;
    pinyinIndexTable[285] = 379;
    pinyinIndexTable[286] = 287;
    pinyinIndexTable[287] = 346;
    pinyinIndexTable[288] = 413740;
    pinyinIndexTable[289] = 35;
    pinyinIndexTable[290] = 365;
    pinyinIndexTable[291] = 353;
    pinyinIndexTable[292] = 296;
    pinyinIndexTable[293] = 330785;
    pinyinIndexTable[294] = 188;
    pinyinIndexTable[295] = 36889;
    pinyinIndexTable[296] = 364;
    pinyinIndexTable[297] = 357;
    pinyinIndexTable[298] = 346;
    pinyinIndexTable[299] = 401;
    pinyinIndexTable[300] = 38;
    pinyinIndexTable[301] = 362;
    pinyinIndexTable[302] = 235735;
    pinyinIndexTable[303] = 6298644;
    pinyinIndexTable[304] = 105;
    pinyinIndexTable[305] = 220;
    pinyinIndexTable[306] = 220;
    pinyinIndexTable[307] = 356;
    pinyinIndexTable[308] = 8;
    pinyinIndexTable[309] = 361;
    pinyinIndexTable[310] = 180;
    pinyinIndexTable[311] = 400;
    pinyinIndexTable[312] = 300;
    pinyinIndexTable[313] = 266;
    pinyinIndexTable[314] = 50488;
    pinyinIndexTable[315] = 13;
    pinyinIndexTable[316] = 309560;
    pinyinIndexTable[317] = 273774726;
    pinyinIndexTable[318] = 247;
    pinyinIndexTable[319] = 370;
    pinyinIndexTable[320] = 309560;
    pinyinIndexTable[321] = 2;
    pinyinIndexTable[322] = 397;
    pinyinIndexTable[323] = 336964;
    pinyinIndexTable[324] = 115;
    pinyinIndexTable[325] = 193;
    pinyinIndexTable[326] = 59;
    pinyinIndexTable[327] = 401;
    pinyinIndexTable[328] = 21;
    pinyinIndexTable[329] = 266;
    pinyinIndexTable[330] = 14;
    pinyinIndexTable[331] = 297;
    pinyinIndexTable[332] = 49;
    pinyinIndexTable[333] = 346;
    pinyinIndexTable[334] = 66;
    pinyinIndexTable[335] = 401;
    pinyinIndexTable[336] = 416;
    pinyinIndexTable[337] = 375;
    pinyinIndexTable[338] = 367;
    pinyinIndexTable[339] = 12616;
    pinyinIndexTable[340] = 391;
    pinyinIndexTable[341] = 118;
    pinyinIndexTable[342] = 14;
    pinyinIndexTable[343] = 339;
    pinyinIndexTable[344] = 298;
    pinyinIndexTable[345] = 343416;
    pinyinIndexTable[346] = 72050;
    pinyinIndexTable[347] = 95323;
    pinyinIndexTable[348] = 416;
    pinyinIndexTable[349] = 104;
    pinyinIndexTable[350] = 226;
    pinyinIndexTable[351] = 333;
    pinyinIndexTable[352] = 220;
    pinyinIndexTable[353] = 294250;
    pinyinIndexTable[354] = 143;
    pinyinIndexTable[355] = 374;
    pinyinIndexTable[356] = 342;
    pinyinIndexTable[357] = 258;
    pinyinIndexTable[359] = 147;
    pinyinIndexTable[361] = 244;
    pinyinIndexTable[362] = 126;
    pinyinIndexTable[363] = 118;
    pinyinIndexTable[364] = 169;
    pinyinIndexTable[365] = 354;
    pinyinIndexTable[366] = 99;
    pinyinIndexTable[367] = 367;
    pinyinIndexTable[368] = 7;
    pinyinIndexTable[369] = 84;
    pinyinIndexTable[370] = 206;
    pinyinIndexTable[371] = 134;
    pinyinIndexTable[372] = 85204;
    pinyinIndexTable[373] = 19;
    pinyinIndexTable[374] = 133;
    pinyinIndexTable[375] = 121;
    pinyinIndexTable[376] = 131;
    pinyinIndexTable[377] = 110;
    pinyinIndexTable[378] = 267;
    pinyinIndexTable[379] = 330;
    pinyinIndexTable[380] = 137353;
    pinyinIndexTable[381] = 49;
    pinyinIndexTable[382] = 370;
    pinyinIndexTable[383] = 302;
    pinyinIndexTable[384] = 358;
    pinyinIndexTable[385] = 300;
    pinyinIndexTable[386] = 339;
    pinyinIndexTable[387] = 149;
    pinyinIndexTable[388] = 398;
    pinyinIndexTable[389] = 151647;
    pinyinIndexTable[390] = 166;
    pinyinIndexTable[391] = 370;
    pinyinIndexTable[392] = 38;
    pinyinIndexTable[393] = 158;
    pinyinIndexTable[394] = 109;
    pinyinIndexTable[395] = 173;
    pinyinIndexTable[396] = 371;
    pinyinIndexTable[397] = 302;
    pinyinIndexTable[398] = 201;
    pinyinIndexTable[399] = 401;
    pinyinIndexTable[400] = 361;
    pinyinIndexTable[401] = 375;
    pinyinIndexTable[402] = 3;
    pinyinIndexTable[403] = 185;
    pinyinIndexTable[404] = 209;
    pinyinIndexTable[405] = 83;
    pinyinIndexTable[406] = 188;
    pinyinIndexTable[407] = 341065;
    pinyinIndexTable[408] = 30;
    pinyinIndexTable[409] = 38;
    pinyinIndexTable[410] = 364;
    pinyinIndexTable[411] = 103;
    pinyinIndexTable[412] = 400;
    pinyinIndexTable[413] = 370;
    pinyinIndexTable[414] = 279;
    pinyinIndexTable[415] = 135;
    pinyinIndexTable[416] = 352;
    pinyinIndexTable[417] = 141446;
    pinyinIndexTable[418] = 381;
    pinyinIndexTable[421] = 140886153;
    pinyinIndexTable[422] = 396;
    pinyinIndexTable[423] = 409338907;
    pinyinIndexTable[424] = 260;
    pinyinIndexTable[425] = 159;
    pinyinIndexTable[426] = 31;
    pinyinIndexTable[427] = 226;
    pinyinIndexTable[428] = 228;
    pinyinIndexTable[429] = 139;
    pinyinIndexTable[430] = 350;
    pinyinIndexTable[431] = 123;
    pinyinIndexTable[432] = 141;
    pinyinIndexTable[433] = 37;
    pinyinIndexTable[434] = 396;
    pinyinIndexTable[435] = 56;
    pinyinIndexTable[436] = 40;
    pinyinIndexTable[437] = 262;
    pinyinIndexTable[439] = 143;
    pinyinIndexTable[440] = 304;
    pinyinIndexTable[441] = 332;
    pinyinIndexTable[442] = 300;
    pinyinIndexTable[443] = 339;
    pinyinIndexTable[444] = 20;
    pinyinIndexTable[445] = 213;
    pinyinIndexTable[446] = 117;
    pinyinIndexTable[447] = 253967;
    pinyinIndexTable[448] = 337;
    pinyinIndexTable[449] = 376;
    pinyinIndexTable[450] = 351;
    pinyinIndexTable[451] = 52;
    pinyinIndexTable[452] = 80;
    pinyinIndexTable[453] = 265;
    pinyinIndexTable[454] = 361;
    pinyinIndexTable[455] = 161;
    pinyinIndexTable[456] = 157;
    pinyinIndexTable[457] = 350;
    pinyinIndexTable[458] = 151420050;
    pinyinIndexTable[459] = 370;
    pinyinIndexTable[460] = 93;
    pinyinIndexTable[461] = 168;
    pinyinIndexTable[462] = 412;
    pinyinIndexTable[463] = 260;
    pinyinIndexTable[464] = 173;
    pinyinIndexTable[465] = 374;
    pinyinIndexTable[466] = 130;
    pinyinIndexTable[467] = 140;
    pinyinIndexTable[468] = 353;
    pinyinIndexTable[469] = 287;
    pinyinIndexTable[470] = 240;
    pinyinIndexTable[471] = 315;
    pinyinIndexTable[472] = 93;
    pinyinIndexTable[473] = 351;
    pinyinIndexTable[474] = 173;
    pinyinIndexTable[475] = 202;
    pinyinIndexTable[476] = 252;
    pinyinIndexTable[477] = 10;
    pinyinIndexTable[478] = 311672;
    pinyinIndexTable[479] = 262456;
    pinyinIndexTable[480] = 352;
    pinyinIndexTable[481] = 307557;
    pinyinIndexTable[482] = 360;
    pinyinIndexTable[483] = 376;
    pinyinIndexTable[484] = 328;
    pinyinIndexTable[485] = 35;
    pinyinIndexTable[486] = 40;
    pinyinIndexTable[488] = 366;
    pinyinIndexTable[489] = 178352;
    pinyinIndexTable[490] = 173;
    pinyinIndexTable[491] = 166;
    pinyinIndexTable[492] = 312;
    pinyinIndexTable[493] = 135;
    pinyinIndexTable[494] = 360;
    pinyinIndexTable[495] = 93;
    pinyinIndexTable[496] = 118;
    pinyinIndexTable[497] = 143;
    pinyinIndexTable[498] = 355;
    pinyinIndexTable[499] = 240;
    pinyinIndexTable[500] = 135;
    pinyinIndexTable[501] = 16;
    pinyinIndexTable[502] = 42312;
    pinyinIndexTable[503] = 87;
    pinyinIndexTable[504] = 89;
    pinyinIndexTable[505] = 365;
    pinyinIndexTable[506] = 3;
    pinyinIndexTable[507] = 11;
    pinyinIndexTable[508] = 409976;
    pinyinIndexTable[509] = 357;
    pinyinIndexTable[510] = 11278;
    pinyinIndexTable[511] = 38;
    pinyinIndexTable[512] = 33;
    pinyinIndexTable[513] = 398;
    pinyinIndexTable[514] = 19;
    pinyinIndexTable[515] = 382;
    pinyinIndexTable[516] = 368;
    pinyinIndexTable[517] = 54;
    pinyinIndexTable[518] = 180398;
    pinyinIndexTable[519] = 344;
    pinyinIndexTable[520] = 166;
    pinyinIndexTable[521] = 25;
    pinyinIndexTable[522] = 410;
    pinyinIndexTable[523] = 99;
    pinyinIndexTable[524] = 108;
    pinyinIndexTable[525] = 11;
    pinyinIndexTable[526] = 329;
    pinyinIndexTable[527] = 304;
    pinyinIndexTable[528] = 304;
    pinyinIndexTable[529] = 199;
    pinyinIndexTable[530] = 61;
    pinyinIndexTable[531] = 322;
    pinyinIndexTable[532] = 145;
    pinyinIndexTable[533] = 46;
    pinyinIndexTable[534] = 358;
    pinyinIndexTable[535] = 246;
    pinyinIndexTable[536] = 34115;
    pinyinIndexTable[537] = 123;
    pinyinIndexTable[538] = 370;
    pinyinIndexTable[539] = 256;
    pinyinIndexTable[540] = 328;
    pinyinIndexTable[541] = 96;
    pinyinIndexTable[542] = 180364;
    pinyinIndexTable[543] = 138;
    pinyinIndexTable[544] = 361;
    pinyinIndexTable[545] = 33;
    pinyinIndexTable[546] = 138;
    pinyinIndexTable[547] = 86;
    pinyinIndexTable[548] = 398;
    pinyinIndexTable[549] = 155;
    pinyinIndexTable[550] = 144;
    pinyinIndexTable[551] = 410;
    pinyinIndexTable[552] = 143;
    pinyinIndexTable[553] = 258;
    pinyinIndexTable[554] = 220;
    pinyinIndexTable[555] = 188;
    pinyinIndexTable[556] = 408;
    pinyinIndexTable[557] = 349;
    pinyinIndexTable[558] = 189;
    pinyinIndexTable[559] = 313;
    pinyinIndexTable[560] = 172;
    pinyinIndexTable[561] = 130;
    pinyinIndexTable[562] = 73;
    pinyinIndexTable[563] = 409;
    pinyinIndexTable[564] = 12;
    pinyinIndexTable[565] = 350;
    pinyinIndexTable[566] = 143;
    pinyinIndexTable[567] = 212;
    pinyinIndexTable[568] = 23;
    pinyinIndexTable[569] = 135;
    pinyinIndexTable[570] = 390;
    pinyinIndexTable[571] = 369;
    pinyinIndexTable[572] = 398;
    pinyinIndexTable[573] = 293;
    pinyinIndexTable[574] = 263;
    pinyinIndexTable[576] = 372;
    pinyinIndexTable[577] = 37;
    pinyinIndexTable[578] = 258;
    pinyinIndexTable[579] = 366;
    pinyinIndexTable[580] = 231;
    pinyinIndexTable[581] = 399;
    pinyinIndexTable[582] = 47;
    pinyinIndexTable[583] = 134;
    pinyinIndexTable[584] = 136330;
    pinyinIndexTable[585] = 346;
    pinyinIndexTable[586] = 376;
    pinyinIndexTable[587] = 19;
    pinyinIndexTable[588] = 284;
    pinyinIndexTable[589] = 328;
    pinyinIndexTable[590] = 346;
    pinyinIndexTable[591] = 248;
    pinyinIndexTable[592] = 366;
    pinyinIndexTable[593] = 89;
    pinyinIndexTable[594] = 323;
    pinyinIndexTable[595] = 349;
    pinyinIndexTable[596] = 80;
    pinyinIndexTable[597] = 141668;
    pinyinIndexTable[598] = 35;
    pinyinIndexTable[599] = 301;
    pinyinIndexTable[600] = 149;
    pinyinIndexTable[601] = 66;
    pinyinIndexTable[602] = 416;
    pinyinIndexTable[603] = 30;
    pinyinIndexTable[604] = 332;
    pinyinIndexTable[605] = 11;
    pinyinIndexTable[606] = 369;
    pinyinIndexTable[607] = 128;
    pinyinIndexTable[608] = 368;
    pinyinIndexTable[609] = 391;
    pinyinIndexTable[610] = 265;
    pinyinIndexTable[611] = 366;
    pinyinIndexTable[612] = 375;
    pinyinIndexTable[613] = 135;
    pinyinIndexTable[614] = 361;
    pinyinIndexTable[615] = 389;
    pinyinIndexTable[616] = 31;
    pinyinIndexTable[617] = 93;
    pinyinIndexTable[618] = 14;
    pinyinIndexTable[619] = 398;
    pinyinIndexTable[620] = 410;
    pinyinIndexTable[621] = 202;
    pinyinIndexTable[622] = 133;
    pinyinIndexTable[623] = 370;
    pinyinIndexTable[624] = 356;
    pinyinIndexTable[625] = 364;
    pinyinIndexTable[626] = 23864;
    pinyinIndexTable[627] = 76;
    pinyinIndexTable[628] = 394267;
    pinyinIndexTable[629] = 396;
    pinyinIndexTable[630] = 238;
    pinyinIndexTable[631] = 334;
    pinyinIndexTable[632] = 334;
    pinyinIndexTable[633] = 11;
    pinyinIndexTable[634] = 391548;
    pinyinIndexTable[635] = 184;
    pinyinIndexTable[636] = 138;
    pinyinIndexTable[637] = 346;
    pinyinIndexTable[638] = 88;
    pinyinIndexTable[639] = 33;
    pinyinIndexTable[640] = 112802;
    pinyinIndexTable[641] = 314;
    pinyinIndexTable[642] = 38;
    pinyinIndexTable[643] = 315;
    pinyinIndexTable[644] = 352;
    pinyinIndexTable[645] = 93;
    pinyinIndexTable[646] = 377;
    pinyinIndexTable[647] = 277;
    pinyinIndexTable[648] = 173;
    pinyinIndexTable[649] = 279;
    pinyinIndexTable[650] = 379;
    pinyinIndexTable[651] = 104;
    pinyinIndexTable[652] = 192;
    pinyinIndexTable[653] = 9;
    pinyinIndexTable[654] = 68;
    pinyinIndexTable[655] = 323;
    pinyinIndexTable[656] = 117;
    pinyinIndexTable[657] = 138;
    pinyinIndexTable[658] = 351;
    pinyinIndexTable[659] = 295;
    pinyinIndexTable[660] = 258;
    pinyinIndexTable[661] = 145;
    pinyinIndexTable[662] = 25;
    pinyinIndexTable[663] = 41;
    pinyinIndexTable[664] = 287;
    pinyinIndexTable[665] = 11;
    pinyinIndexTable[666] = 355;
    pinyinIndexTable[667] = 374;
    pinyinIndexTable[668] = 368;
    pinyinIndexTable[669] = 320;
    pinyinIndexTable[670] = 319;
    pinyinIndexTable[671] = 345;
    pinyinIndexTable[672] = 84;
    pinyinIndexTable[673] = 19;
    pinyinIndexTable[674] = 134;
    pinyinIndexTable[675] = 58;
    pinyinIndexTable[676] = 381;
    pinyinIndexTable[677] = 323;
    pinyinIndexTable[679] = 18;
    pinyinIndexTable[680] = 41;
    pinyinIndexTable[681] = 234;
    pinyinIndexTable[682] = 382;
    pinyinIndexTable[683] = 171;
    pinyinIndexTable[684] = 54;
    pinyinIndexTable[685] = 374;
    pinyinIndexTable[686] = 384;
    pinyinIndexTable[687] = 410;
    pinyinIndexTable[688] = 246;
    pinyinIndexTable[689] = 313;
    pinyinIndexTable[690] = 5;
    pinyinIndexTable[691] = 413740;
    pinyinIndexTable[692] = 376;
    pinyinIndexTable[693] = 390;
    pinyinIndexTable[694] = 412;
    pinyinIndexTable[695] = 296;
    pinyinIndexTable[696] = 259;
    pinyinIndexTable[697] = 259;
    pinyinIndexTable[698] = 38;
    pinyinIndexTable[699] = 293;
    pinyinIndexTable[700] = 115;
    pinyinIndexTable[701] = 392;
    pinyinIndexTable[702] = 263;
    pinyinIndexTable[703] = 366;
    pinyinIndexTable[704] = 66;
    pinyinIndexTable[705] = 351;
    pinyinIndexTable[706] = 184;
    pinyinIndexTable[707] = 11;
    pinyinIndexTable[708] = 249;
    pinyinIndexTable[709] = 139;
    pinyinIndexTable[710] = 175;
    pinyinIndexTable[711] = 185;
    pinyinIndexTable[712] = 194;
    pinyinIndexTable[713] = 258;
    pinyinIndexTable[714] = 353;
    pinyinIndexTable[715] = 265;
    pinyinIndexTable[716] = 372;
    pinyinIndexTable[717] = 73;
    pinyinIndexTable[718] = 404;
    pinyinIndexTable[719] = 354;
    pinyinIndexTable[720] = 295;
    pinyinIndexTable[721] = 260;
    pinyinIndexTable[722] = 141;
    pinyinIndexTable[723] = 337;
    pinyinIndexTable[724] = 415;
    pinyinIndexTable[725] = 255;
    pinyinIndexTable[726] = 351;
    pinyinIndexTable[727] = 169;
    pinyinIndexTable[728] = 33;
    pinyinIndexTable[729] = 109;
    pinyinIndexTable[730] = 177;
    pinyinIndexTable[731] = 256;
    pinyinIndexTable[732] = 65;
    pinyinIndexTable[733] = 32;
    pinyinIndexTable[734] = 346;
    pinyinIndexTable[735] = 392;
    pinyinIndexTable[736] = 85;
    pinyinIndexTable[737] = 129;
    pinyinIndexTable[738] = 44;
    pinyinIndexTable[739] = 331;
    pinyinIndexTable[740] = 59;
    pinyinIndexTable[741] = 376969;
    pinyinIndexTable[742] = 142;
    pinyinIndexTable[743] = 292;
    pinyinIndexTable[744] = 88;
    pinyinIndexTable[745] = 353;
    pinyinIndexTable[746] = 145;
    pinyinIndexTable[747] = 80;
    pinyinIndexTable[748] = 137;
    pinyinIndexTable[749] = 135;
    pinyinIndexTable[750] = 415053;
    pinyinIndexTable[751] = 179;
    pinyinIndexTable[752] = 20;
    pinyinIndexTable[753] = 105;
    pinyinIndexTable[754] = 353;
    pinyinIndexTable[755] = 315;
    pinyinIndexTable[756] = 353;
    pinyinIndexTable[757] = 136;
    pinyinIndexTable[758] = 205;
    pinyinIndexTable[759] = 369;
    pinyinIndexTable[760] = 139;
    pinyinIndexTable[761] = 134;
    pinyinIndexTable[762] = 260;
    pinyinIndexTable[763] = 247;
    pinyinIndexTable[764] = 89;
    pinyinIndexTable[765] = 400;
    pinyinIndexTable[766] = 2;
    pinyinIndexTable[767] = 286;
    pinyinIndexTable[768] = 370;
    pinyinIndexTable[769] = 147602;
    pinyinIndexTable[770] = 228;
    pinyinIndexTable[771] = 295;
    pinyinIndexTable[772] = 370;
    pinyinIndexTable[773] = 60;
    pinyinIndexTable[774] = 140;
    pinyinIndexTable[775] = 362;
    pinyinIndexTable[776] = 159;
    pinyinIndexTable[777] = 135;
    pinyinIndexTable[778] = 41;
    pinyinIndexTable[779] = 59;
    pinyinIndexTable[780] = 137;
    pinyinIndexTable[781] = 293;
    pinyinIndexTable[782] = 381;
    pinyinIndexTable[784] = 18;
    pinyinIndexTable[785] = 3;
    pinyinIndexTable[786] = 279;
    pinyinIndexTable[787] = 321;
    pinyinIndexTable[788] = 40;
    pinyinIndexTable[789] = 31;
    pinyinIndexTable[790] = 167;
    pinyinIndexTable[791] = 220;
    pinyinIndexTable[792] = 139;
    pinyinIndexTable[793] = 258;
    pinyinIndexTable[794] = 200;
    pinyinIndexTable[795] = 350;
    pinyinIndexTable[796] = 219;
    pinyinIndexTable[797] = 264;
    pinyinIndexTable[798] = 220;
    pinyinIndexTable[799] = 33;
    pinyinIndexTable[800] = 178;
    pinyinIndexTable[801] = 171;
    pinyinIndexTable[803] = 161;
    pinyinIndexTable[804] = 10;
    pinyinIndexTable[805] = 75;
    pinyinIndexTable[806] = 16;
    pinyinIndexTable[807] = 382;
    pinyinIndexTable[808] = 398;
    pinyinIndexTable[809] = 312;
    pinyinIndexTable[810] = 375;
    pinyinIndexTable[811] = 117;
    pinyinIndexTable[812] = 262;
    pinyinIndexTable[813] = 36;
    pinyinIndexTable[814] = 173;
    pinyinIndexTable[815] = 327;
    pinyinIndexTable[816] = 346;
    pinyinIndexTable[817] = 183;
    pinyinIndexTable[818] = 41;
    pinyinIndexTable[819] = 32;
    pinyinIndexTable[820] = 271;
    pinyinIndexTable[821] = 304;
    pinyinIndexTable[822] = 129;
    pinyinIndexTable[823] = 173;
    pinyinIndexTable[824] = 189;
    pinyinIndexTable[825] = 423294;
    pinyinIndexTable[826] = 234;
    pinyinIndexTable[827] = 323;
    pinyinIndexTable[828] = 366;
    pinyinIndexTable[829] = 171;
    pinyinIndexTable[830] = 214;
    pinyinIndexTable[831] = 83;
    pinyinIndexTable[832] = 350;
    pinyinIndexTable[833] = 379;
    pinyinIndexTable[834] = 382;
    pinyinIndexTable[835] = 377;
    pinyinIndexTable[836] = 359;
    pinyinIndexTable[837] = 39;
    pinyinIndexTable[838] = 393;
    pinyinIndexTable[839] = 359;
    pinyinIndexTable[840] = 353;
    pinyinIndexTable[841] = 109;
    pinyinIndexTable[842] = 77;
    pinyinIndexTable[843] = 152;
    pinyinIndexTable[844] = 77;
    pinyinIndexTable[845] = 355530;
    pinyinIndexTable[846] = 335;
    pinyinIndexTable[847] = 401441;
    pinyinIndexTable[848] = 83;
    pinyinIndexTable[849] = 77;
    pinyinIndexTable[850] = 83;
    pinyinIndexTable[851] = 139;
    pinyinIndexTable[852] = 335;
    pinyinIndexTable[853] = 312;
    pinyinIndexTable[854] = 366;
    pinyinIndexTable[855] = 366;
    pinyinIndexTable[856] = 302;
    pinyinIndexTable[857] = 155950;
    pinyinIndexTable[858] = 60;
    pinyinIndexTable[859] = 258;
    pinyinIndexTable[860] = 74;
    pinyinIndexTable[861] = 88;
    pinyinIndexTable[862] = 196;
    pinyinIndexTable[863] = 357;
    pinyinIndexTable[864] = 74;
    pinyinIndexTable[865] = 155655;
    pinyinIndexTable[866] = 140;
    pinyinIndexTable[867] = 173;
    pinyinIndexTable[868] = 161;
    pinyinIndexTable[869] = 279;
    pinyinIndexTable[870] = 358745;
    pinyinIndexTable[871] = 217;
    pinyinIndexTable[872] = 267;
    pinyinIndexTable[873] = 176;
    pinyinIndexTable[874] = 311672;
    pinyinIndexTable[875] = 6;
    pinyinIndexTable[876] = 103;
    pinyinIndexTable[877] = 189621;
    pinyinIndexTable[878] = 351;
    pinyinIndexTable[880] = 167;
    pinyinIndexTable[881] = 103;
    pinyinIndexTable[882] = 329;
    pinyinIndexTable[883] = 108;
    pinyinIndexTable[884] = 358;
    pinyinIndexTable[885] = 19;
    pinyinIndexTable[886] = 136448;
    pinyinIndexTable[887] = 143;
    pinyinIndexTable[888] = 68;
    pinyinIndexTable[889] = 50585;
    pinyinIndexTable[891] = 367;
    pinyinIndexTable[892] = 135;
    pinyinIndexTable[893] = 303;
    pinyinIndexTable[894] = 133;
    pinyinIndexTable[895] = 370;
    pinyinIndexTable[896] = 133;
    pinyinIndexTable[897] = 32;
    pinyinIndexTable[898] = 141;
    pinyinIndexTable[899] = 196;
    pinyinIndexTable[900] = 270;
    pinyinIndexTable[901] = 217;
    pinyinIndexTable[902] = 377;
    pinyinIndexTable[903] = 214212;
    pinyinIndexTable[904] = 97;
    pinyinIndexTable[905] = 270;
    pinyinIndexTable[906] = 27;
    pinyinIndexTable[907] = 141;
    pinyinIndexTable[908] = 27;
    pinyinIndexTable[909] = 381;
    pinyinIndexTable[910] = 106;
    pinyinIndexTable[911] = 141;
    pinyinIndexTable[912] = 213188;
    pinyinIndexTable[913] = 400;
    pinyinIndexTable[914] = 213188;
    pinyinIndexTable[915] = 104;
    pinyinIndexTable[916] = 361;
    pinyinIndexTable[917] = 202;
    pinyinIndexTable[918] = 201;
    pinyinIndexTable[919] = 277;
    pinyinIndexTable[920] = 371;
    pinyinIndexTable[921] = 356;
    pinyinIndexTable[922] = 149;
    pinyinIndexTable[923] = 146;
    pinyinIndexTable[924] = 228;
    pinyinIndexTable[925] = 370;
    pinyinIndexTable[926] = 201;
    pinyinIndexTable[927] = 302;
    pinyinIndexTable[928] = 108;
    pinyinIndexTable[929] = 200;
    pinyinIndexTable[930] = 399;
    pinyinIndexTable[931] = 414;
    pinyinIndexTable[932] = 377;
    pinyinIndexTable[933] = 206;
    pinyinIndexTable[934] = 156;
    pinyinIndexTable[936] = 93;
    pinyinIndexTable[937] = 356;
    pinyinIndexTable[938] = 201;
    pinyinIndexTable[939] = 19;
    pinyinIndexTable[940] = 73;
    pinyinIndexTable[941] = 321;
    pinyinIndexTable[942] = 97;
    pinyinIndexTable[943] = 258137;
    pinyinIndexTable[944] = 19;
    pinyinIndexTable[945] = 124;
    pinyinIndexTable[946] = 39;
    pinyinIndexTable[947] = 145;
    pinyinIndexTable[948] = 124;
    pinyinIndexTable[949] = 161;
    pinyinIndexTable[950] = 369;
    pinyinIndexTable[951] = 172;
    pinyinIndexTable[952] = 241;
    pinyinIndexTable[953] = 93;
    pinyinIndexTable[954] = 205;
    pinyinIndexTable[955] = 73;
    pinyinIndexTable[956] = 353;
    pinyinIndexTable[957] = 178;
    pinyinIndexTable[958] = 352;
    pinyinIndexTable[959] = 135;
    pinyinIndexTable[960] = 140;
    pinyinIndexTable[961] = 304;
    pinyinIndexTable[962] = 198;
    pinyinIndexTable[963] = 296;
    pinyinIndexTable[964] = 256;
    pinyinIndexTable[965] = 105;
    pinyinIndexTable[966] = 407;
    pinyinIndexTable[967] = 313;
    pinyinIndexTable[968] = 140;
    pinyinIndexTable[969] = 176;
    pinyinIndexTable[970] = 143623;
    pinyinIndexTable[971] = 69;
    pinyinIndexTable[972] = 180;
    pinyinIndexTable[973] = 73;
    pinyinIndexTable[974] = 96;
    pinyinIndexTable[975] = 135;
    pinyinIndexTable[976] = 371;
    pinyinIndexTable[977] = 51;
    pinyinIndexTable[978] = 2;
    pinyinIndexTable[979] = 173;
    pinyinIndexTable[980] = 25;
    pinyinIndexTable[981] = 206;
    pinyinIndexTable[982] = 407;
    pinyinIndexTable[983] = 54;
    pinyinIndexTable[984] = 312;
    pinyinIndexTable[985] = 79;
    pinyinIndexTable[986] = 139;
    pinyinIndexTable[987] = 179;
    pinyinIndexTable[988] = 179;
    pinyinIndexTable[989] = 226;
    pinyinIndexTable[990] = 351;
    pinyinIndexTable[991] = 75;
    pinyinIndexTable[992] = 133;
    pinyinIndexTable[993] = 85;
    pinyinIndexTable[994] = 85;
    pinyinIndexTable[995] = 85;
    pinyinIndexTable[996] = 89;
    pinyinIndexTable[997] = 143;
    pinyinIndexTable[998] = 41;
    pinyinIndexTable[1000] = 89;
    pinyinIndexTable[1003] = 93;
    pinyinIndexTable[1004] = 89;
    pinyinIndexTable[1005] = 252;
    pinyinIndexTable[1006] = 89;
    pinyinIndexTable[1007] = 148;
    pinyinIndexTable[1008] = 128;
    pinyinIndexTable[1009] = 148;
    pinyinIndexTable[1010] = 96;
    pinyinIndexTable[1011] = 65;
    pinyinIndexTable[1012] = 252;
    pinyinIndexTable[1013] = 152842;
    pinyinIndexTable[1014] = 359;
    pinyinIndexTable[1015] = 159;
    pinyinIndexTable[1016] = 107855;
    pinyinIndexTable[1017] = 350213;
    pinyinIndexTable[1018] = 41;
    pinyinIndexTable[1019] = 133;
    pinyinIndexTable[1020] = 60;
    pinyinIndexTable[1021] = 115;
    pinyinIndexTable[1022] = 115;
    pinyinIndexTable[1023] = 426368;
    pinyinIndexTable[1024] = 61;
    pinyinIndexTable[1025] = 69;
    pinyinIndexTable[1026] = 61;
    pinyinIndexTable[1027] = 274;
    pinyinIndexTable[1028] = 274;
    pinyinIndexTable[1029] = 45;
    pinyinIndexTable[1030] = 88;
    pinyinIndexTable[1031] = 261;
    pinyinIndexTable[1032] = 370;
    pinyinIndexTable[1033] = 133;
    pinyinIndexTable[1034] = 149;
    pinyinIndexTable[1035] = 258;
    pinyinIndexTable[1036] = 55;
    pinyinIndexTable[1037] = 41;
    pinyinIndexTable[1038] = 347;
    pinyinIndexTable[1039] = 133;
    pinyinIndexTable[1040] = 59;
    pinyinIndexTable[1041] = 358;
    pinyinIndexTable[1042] = 129149;
    pinyinIndexTable[1043] = 344;
    pinyinIndexTable[1044] = 145;
    pinyinIndexTable[1045] = 173;
    pinyinIndexTable[1046] = 378;
    pinyinIndexTable[1047] = 178;
    pinyinIndexTable[1048] = 181;
    pinyinIndexTable[1049] = 385;
    pinyinIndexTable[1050] = 97;
    pinyinIndexTable[1051] = 45;
    pinyinIndexTable[1052] = 93;
    pinyinIndexTable[1053] = 41;
    pinyinIndexTable[1054] = 266;
    pinyinIndexTable[1055] = 143;
    pinyinIndexTable[1056] = 295;
    pinyinIndexTable[1057] = 205;
    pinyinIndexTable[1058] = 180;
    pinyinIndexTable[1059] = 399;
    pinyinIndexTable[1060] = 241;
    pinyinIndexTable[1061] = 17;
    pinyinIndexTable[1062] = 138;
    pinyinIndexTable[1063] = 138;
    pinyinIndexTable[1064] = 248842;
    pinyinIndexTable[1065] = 173;
    pinyinIndexTable[1066] = 295;
    pinyinIndexTable[1067] = 17;
    pinyinIndexTable[1068] = 32;
    pinyinIndexTable[1069] = 140;
    pinyinIndexTable[1070] = 106;
    pinyinIndexTable[1071] = 101;
    pinyinIndexTable[1072] = 61;
    pinyinIndexTable[1073] = 45;
    pinyinIndexTable[1074] = 162;
    pinyinIndexTable[1075] = 157;
    pinyinIndexTable[1076] = 79;
    pinyinIndexTable[1077] = 83;
    pinyinIndexTable[1078] = 398;
    pinyinIndexTable[1079] = 305;
    pinyinIndexTable[1080] = 370955;
    pinyinIndexTable[1081] = 300062;
    pinyinIndexTable[1082] = 49;
    pinyinIndexTable[1083] = 152;
    pinyinIndexTable[1084] = 138;
    pinyinIndexTable[1085] = 110;
    pinyinIndexTable[1086] = 49;
    pinyinIndexTable[1087] = 110;
    pinyinIndexTable[1088] = 148;
    pinyinIndexTable[1089] = 79;
    pinyinIndexTable[1090] = 133;
    pinyinIndexTable[1091] = 328;
    pinyinIndexTable[1092] = 140;
    pinyinIndexTable[1093] = 184;
    pinyinIndexTable[1094] = 189;
    pinyinIndexTable[1095] = 385;
    pinyinIndexTable[1096] = 377;
    pinyinIndexTable[1097] = 56;
    pinyinIndexTable[1098] = 363883;
    pinyinIndexTable[1099] = 152;
    pinyinIndexTable[1100] = 165;
    pinyinIndexTable[1101] = 258;
    pinyinIndexTable[1102] = 30;
    pinyinIndexTable[1103] = 44;
    pinyinIndexTable[1104] = 106;
    pinyinIndexTable[1105] = 135;
    pinyinIndexTable[1106] = 56;
    pinyinIndexTable[1107] = 173;
    pinyinIndexTable[1108] = 328;
    pinyinIndexTable[1109] = 87;
    pinyinIndexTable[1110] = 259326;
    pinyinIndexTable[1111] = 32;
    pinyinIndexTable[1112] = 256;
    pinyinIndexTable[1113] = 45;
    pinyinIndexTable[1114] = 409;
    pinyinIndexTable[1115] = 97;
    pinyinIndexTable[1116] = 344;
    pinyinIndexTable[1117] = 20;
    pinyinIndexTable[1118] = 133;
    pinyinIndexTable[1119] = 79;
    pinyinIndexTable[1120] = 263;
    pinyinIndexTable[1121] = 302446;
    pinyinIndexTable[1122] = 408;
    pinyinIndexTable[1123] = 135;
    pinyinIndexTable[1124] = 133;
    pinyinIndexTable[1125] = 10260;
    pinyinIndexTable[1126] = 366;
    pinyinIndexTable[1127] = 143;
    pinyinIndexTable[1128] = 131;
    pinyinIndexTable[1129] = 301;
    pinyinIndexTable[1130] = 135;
    pinyinIndexTable[1131] = 79;
    pinyinIndexTable[1132] = 76;
    pinyinIndexTable[1133] = 350;
    pinyinIndexTable[1134] = 106;
    pinyinIndexTable[1135] = 93;
    pinyinIndexTable[1136] = 301;
    pinyinIndexTable[1137] = 135;
    pinyinIndexTable[1138] = 99;
    pinyinIndexTable[1139] = 389;
    pinyinIndexTable[1140] = 148;
    pinyinIndexTable[1141] = 45;
    pinyinIndexTable[1142] = 144;
    pinyinIndexTable[1143] = 32;
    pinyinIndexTable[1144] = 414032;
    pinyinIndexTable[1145] = 185;
    pinyinIndexTable[1146] = 173;
    pinyinIndexTable[1147] = 92;
    pinyinIndexTable[1148] = 295;
    pinyinIndexTable[1149] = 249;
    pinyinIndexTable[1150] = 156;
    pinyinIndexTable[1151] = 140544137;
    pinyinIndexTable[1152] = 106;
    pinyinIndexTable[1153] = 260;
    pinyinIndexTable[1154] = 145;
    pinyinIndexTable[1155] = 125;
    pinyinIndexTable[1156] = 389;
    pinyinIndexTable[1157] = 408;
    pinyinIndexTable[1158] = 175;
    pinyinIndexTable[1159] = 143;
    pinyinIndexTable[1160] = 247;
    pinyinIndexTable[1161] = 181;
    pinyinIndexTable[1162] = 110;
    pinyinIndexTable[1163] = 137;
    pinyinIndexTable[1164] = 110;
    pinyinIndexTable[1165] = 135;
    pinyinIndexTable[1166] = 135;
    pinyinIndexTable[1167] = 323;
    pinyinIndexTable[1168] = 131;
    pinyinIndexTable[1169] = 133;
    pinyinIndexTable[1170] = 135;
    pinyinIndexTable[1171] = 370;
    pinyinIndexTable[1172] = 135;
    pinyinIndexTable[1173] = 398;
    pinyinIndexTable[1174] = 32;
    pinyinIndexTable[1175] = 53;
    pinyinIndexTable[1176] = 208;
    pinyinIndexTable[1177] = 173;
    pinyinIndexTable[1178] = 401;
    pinyinIndexTable[1179] = 173;
    pinyinIndexTable[1180] = 365;
    pinyinIndexTable[1181] = 267;
    pinyinIndexTable[1182] = 8;
    pinyinIndexTable[1183] = 103;
    pinyinIndexTable[1184] = 134;
    pinyinIndexTable[1185] = 350;
    pinyinIndexTable[1186] = 193;
    pinyinIndexTable[1187] = 178;
    pinyinIndexTable[1188] = 140;
    pinyinIndexTable[1189] = 154;
    pinyinIndexTable[1190] = 356;
    pinyinIndexTable[1191] = 398;
    pinyinIndexTable[1192] = 73;
    pinyinIndexTable[1193] = 401;
    pinyinIndexTable[1194] = 220390;
    pinyinIndexTable[1195] = 138;
    pinyinIndexTable[1196] = 266;
    pinyinIndexTable[1197] = 297;
    pinyinIndexTable[1198] = 370;
    pinyinIndexTable[1199] = 401;
    pinyinIndexTable[1200] = 208;
    pinyinIndexTable[1201] = 173;
    pinyinIndexTable[1202] = 142476;
    pinyinIndexTable[1203] = 169;
    pinyinIndexTable[1204] = 169;
    pinyinIndexTable[1205] = 144;
    pinyinIndexTable[1206] = 156;
    pinyinIndexTable[1207] = 367;
    pinyinIndexTable[1208] = 342;
    pinyinIndexTable[1209] = 355;
    pinyinIndexTable[1210] = 209;
    pinyinIndexTable[1211] = 161;
    pinyinIndexTable[1212] = 138;
    pinyinIndexTable[1213] = 178;
    pinyinIndexTable[1214] = 118;
    pinyinIndexTable[1215] = 302;
    pinyinIndexTable[1216] = 152;
    pinyinIndexTable[1217] = 142476;
    pinyinIndexTable[1218] = 117;
    pinyinIndexTable[1219] = 20;
    pinyinIndexTable[1220] = 205;
    pinyinIndexTable[1221] = 38;
    pinyinIndexTable[1222] = 168;
    pinyinIndexTable[1223] = 374;
    pinyinIndexTable[1224] = 374;
    pinyinIndexTable[1225] = 202;
    pinyinIndexTable[1226] = 152;
    pinyinIndexTable[1227] = 364;
    pinyinIndexTable[1228] = 144;
    pinyinIndexTable[1229] = 263;
    pinyinIndexTable[1230] = 185;
    pinyinIndexTable[1231] = 21;
    pinyinIndexTable[1232] = 200;
    pinyinIndexTable[1233] = 166;
    pinyinIndexTable[1234] = 175274;
    pinyinIndexTable[1235] = 148;
    pinyinIndexTable[1236] = 202;
    pinyinIndexTable[1237] = 73;
    pinyinIndexTable[1238] = 361;
    pinyinIndexTable[1239] = 361;
    pinyinIndexTable[1240] = 149;
    pinyinIndexTable[1241] = 350;
    pinyinIndexTable[1242] = 370;
    pinyinIndexTable[1243] = 364;
    pinyinIndexTable[1244] = 348;
    pinyinIndexTable[1245] = 301;
    pinyinIndexTable[1246] = 169;
    pinyinIndexTable[1247] = 210;
    pinyinIndexTable[1248] = 185;
    pinyinIndexTable[1249] = 249;
    pinyinIndexTable[1250] = 302;
    pinyinIndexTable[1251] = 133;
    pinyinIndexTable[1252] = 262;
    pinyinIndexTable[1253] = 259;
    pinyinIndexTable[1254] = 34953;
    pinyinIndexTable[1255] = 267;
    pinyinIndexTable[1256] = 354;
    pinyinIndexTable[1257] = 370;
    pinyinIndexTable[1258] = 260;
    pinyinIndexTable[1259] = 85;
    pinyinIndexTable[1260] = 144;
    pinyinIndexTable[1261] = 333;
    pinyinIndexTable[1262] = 143;
    pinyinIndexTable[1263] = 59;
    pinyinIndexTable[1264] = 356;
    pinyinIndexTable[1265] = 193;
    pinyinIndexTable[1266] = 364;
    pinyinIndexTable[1267] = 364;
    pinyinIndexTable[1269] = 173;
    pinyinIndexTable[1270] = 35;
    pinyinIndexTable[1271] = 271;
    pinyinIndexTable[1272] = 267;
    pinyinIndexTable[1273] = 10;
    pinyinIndexTable[1274] = 17095977;
    pinyinIndexTable[1275] = 379;
    pinyinIndexTable[1276] = 142;
    pinyinIndexTable[1277] = 10;
    pinyinIndexTable[1278] = 104;
    pinyinIndexTable[1279] = 350;
    pinyinIndexTable[1280] = 379;
    // Indices 1281 and 1282 are skipped and stay 0.
    pinyinIndexTable[1283] = 95;
    pinyinIndexTable[1284] = 95;
    pinyinIndexTable[1285] = 10;
    pinyinIndexTable[1286] = 50;
    pinyinIndexTable[1288] = 359;
    pinyinIndexTable[1289] = 246;
    pinyinIndexTable[1290] = 143;
    pinyinIndexTable[1291] = 324;
    pinyinIndexTable[1292] = 99;
    pinyinIndexTable[1293] = 255;
    pinyinIndexTable[1294] = 3;
    pinyinIndexTable[1295] = 243;
    pinyinIndexTable[1296] = 93;
    pinyinIndexTable[1297] = 103;
    pinyinIndexTable[1298] = 57;
    pinyinIndexTable[1299] = 142;
    pinyinIndexTable[1300] = 264;
    pinyinIndexTable[1301] = 14;
    pinyinIndexTable[1302] = 125;
    pinyinIndexTable[1303] = 11;
    pinyinIndexTable[1304] = 215;
    pinyinIndexTable[1305] = 309286;
    pinyinIndexTable[1306] = 359510;
    pinyinIndexTable[1307] = 142;
    pinyinIndexTable[1308] = 370;
    pinyinIndexTable[1309] = 380;
    pinyinIndexTable[1310] = 136;
    pinyinIndexTable[1311] = 150;
    pinyinIndexTable[1312] = 136;
    pinyinIndexTable[1313] = 161;
    pinyinIndexTable[1314] = 124;
    pinyinIndexTable[1315] = 352;
    pinyinIndexTable[1316] = 266;
    pinyinIndexTable[1317] = 85;
    pinyinIndexTable[1318] = 110;
    pinyinIndexTable[1319] = 261;
    pinyinIndexTable[1320] = 392217;
    pinyinIndexTable[1321] = 161;
    pinyinIndexTable[1322] = 87;
    pinyinIndexTable[1323] = 124;
    pinyinIndexTable[1324] = 376;
    pinyinIndexTable[1325] = 110;
    pinyinIndexTable[1326] = 162;
    pinyinIndexTable[1327] = 129;
    pinyinIndexTable[1328] = 59;
    pinyinIndexTable[1329] = 162;
    pinyinIndexTable[1330] = 175;
    pinyinIndexTable[1331] = 175;
    pinyinIndexTable[1332] = 316;
    pinyinIndexTable[1333] = 75;
    pinyinIndexTable[1334] = 142;
    pinyinIndexTable[1335] = 266;
    pinyinIndexTable[1336] = 351;
    pinyinIndexTable[1337] = 374007;
    pinyinIndexTable[1338] = 243978;
    pinyinIndexTable[1339] = 370;
    pinyinIndexTable[1340] = 3;
    pinyinIndexTable[1341] = 366;
    pinyinIndexTable[1342] = 15;
    pinyinIndexTable[1343] = 220;
    pinyinIndexTable[1344] = 243978;
    pinyinIndexTable[1345] = 302;
    pinyinIndexTable[1346] = 357;
    pinyinIndexTable[1347] = 258;
    pinyinIndexTable[1348] = 221;
    pinyinIndexTable[1349] = 285;
    pinyinIndexTable[1350] = 412;
    pinyinIndexTable[1351] = 301;
    pinyinIndexTable[1352] = 350;
    pinyinIndexTable[1353] = 129;
    pinyinIndexTable[1354] = 8;
    pinyinIndexTable[1355] = 302;
    pinyinIndexTable[1356] = 351;
    pinyinIndexTable[1357] = 344;
    pinyinIndexTable[1358] = 125;
    pinyinIndexTable[1359] = 356;
    pinyinIndexTable[1360] = 344;
    pinyinIndexTable[1361] = 11;
    pinyinIndexTable[1362] = 53660;
    pinyinIndexTable[1363] = 408;
    pinyinIndexTable[1364] = 356;
    pinyinIndexTable[1365] = 309362747;
    pinyinIndexTable[1366] = 193;
    pinyinIndexTable[1367] = 216277;
    pinyinIndexTable[1368] = 32827;
    pinyinIndexTable[1369] = 133;
    pinyinIndexTable[1370] = 20;
    pinyinIndexTable[1371] = 306;
    pinyinIndexTable[1372] = 20501;
    pinyinIndexTable[1373] = 161;
    pinyinIndexTable[1374] = 15;
    pinyinIndexTable[1375] = 21;
    pinyinIndexTable[1376] = 391;
    pinyinIndexTable[1377] = 263315;
    pinyinIndexTable[1378] = 185;
    pinyinIndexTable[1379] = 375;
    pinyinIndexTable[1380] = 185;
    pinyinIndexTable[1381] = 351;
    pinyinIndexTable[1382] = 106;
    pinyinIndexTable[1383] = 349;
    pinyinIndexTable[1384] = 356;
    pinyinIndexTable[1385] = 138;
    pinyinIndexTable[1386] = 138;
    pinyinIndexTable[1387] = 346;
    pinyinIndexTable[1388] = 375812;
    pinyinIndexTable[1389] = 264;
    pinyinIndexTable[1390] = 398;
    pinyinIndexTable[1391] = 196;
    pinyinIndexTable[1392] = 371;
    pinyinIndexTable[1393] = 346;
    pinyinIndexTable[1394] = 297;
    pinyinIndexTable[1395] = 133;
    pinyinIndexTable[1396] = 268;
    pinyinIndexTable[1397] = 186;
    pinyinIndexTable[1398] = 302;
    pinyinIndexTable[1399] = 273552;
    pinyinIndexTable[1400] = 356;
    pinyinIndexTable[1401] = 361;
    pinyinIndexTable[1402] = 139;
    pinyinIndexTable[1403] = 268;
    pinyinIndexTable[1404] = 350;
    pinyinIndexTable[1405] = 133;
    pinyinIndexTable[1406] = 80;
    pinyinIndexTable[1407] = 263;
    pinyinIndexTable[1408] = 351;
    pinyinIndexTable[1410] = 3263521;
    pinyinIndexTable[1411] = 115;
    pinyinIndexTable[1412] = 80;
    pinyinIndexTable[1413] = 332;
    pinyinIndexTable[1414] = 173;
    pinyinIndexTable[1415] = 394;
    pinyinIndexTable[1416] = 33795;
    pinyinIndexTable[1417] = 173;
    pinyinIndexTable[1418] = 365;
    pinyinIndexTable[1419] = 365;
    pinyinIndexTable[1420] = 366;
    pinyinIndexTable[1421] = 298;
    pinyinIndexTable[1422] = 398;
    pinyinIndexTable[1423] = 389;
    pinyinIndexTable[1424] = 242;
    pinyinIndexTable[1426] = 152;
    pinyinIndexTable[1427] = 365;
    pinyinIndexTable[1428] = 398;
    pinyinIndexTable[1429] = 319515;
    pinyinIndexTable[1430] = 242;
    pinyinIndexTable[1431] = 328;
    pinyinIndexTable[1432] = 173;
    pinyinIndexTable[1433] = 298;
    pinyinIndexTable[1434] = 123;
    pinyinIndexTable[1435] = 332;
    pinyinIndexTable[1436] = 414;
    pinyinIndexTable[1437] = 56;
    pinyinIndexTable[1438] = 87;
    pinyinIndexTable[1439] = 377;
    pinyinIndexTable[1440] = 319515;
    pinyinIndexTable[1441] = 377;
    pinyinIndexTable[1442] = 354;
    pinyinIndexTable[1443] = 366;
    pinyinIndexTable[1444] = 173;
    pinyinIndexTable[1445] = 145;
    pinyinIndexTable[1446] = 360741;
    pinyinIndexTable[1447] = 68;
    pinyinIndexTable[1448] = 41;
    pinyinIndexTable[1449] = 142;
    pinyinIndexTable[1450] = 142598;
    pinyinIndexTable[1451] = 5;
    pinyinIndexTable[1452] = 110;
    pinyinIndexTable[1453] = 366;
    pinyinIndexTable[1454] = 312;
    pinyinIndexTable[1455] = 173;
    pinyinIndexTable[1456] = 3105;
    pinyinIndexTable[1457] = 167;
    pinyinIndexTable[1458] = 173;
    pinyinIndexTable[1459] = 366;
    pinyinIndexTable[1460] = 366;
    pinyinIndexTable[1461] = 377;
    pinyinIndexTable[1462] = 312;
    pinyinIndexTable[1463] = 312;
    pinyinIndexTable[1464] = 179;
    pinyinIndexTable[1465] = 265;
    pinyinIndexTable[1466] = 266;
    pinyinIndexTable[1467] = 266;
    pinyinIndexTable[1469] = 171;
    pinyinIndexTable[1470] = 75;
    pinyinIndexTable[1471] = 353;
    pinyinIndexTable[1472] = 404;
    pinyinIndexTable[1473] = 287;
    pinyinIndexTable[1474] = 314601496;
    pinyinIndexTable[1475] = 314601496;
    pinyinIndexTable[1476] = 287;
    pinyinIndexTable[1477] = 314601496;
    pinyinIndexTable[1478] = 2;
    pinyinIndexTable[1479] = 58;
    pinyinIndexTable[1480] = 375;
    pinyinIndexTable[1481] = 30;
    pinyinIndexTable[1482] = 133;
    pinyinIndexTable[1483] = 375;
    pinyinIndexTable[1484] = 308;
    pinyinIndexTable[1485] = 85;
    pinyinIndexTable[1486] = 303;
    pinyinIndexTable[1487] = 107;
    pinyinIndexTable[1488] = 6;
    pinyinIndexTable[1489] = 84;
    pinyinIndexTable[1490] = 284;
    pinyinIndexTable[1491] = 302;
    pinyinIndexTable[1492] = 304;
    pinyinIndexTable[1493] = 406;
    pinyinIndexTable[1494] = 266;
    pinyinIndexTable[1495] = 303;
    pinyinIndexTable[1496] = 15;
    pinyinIndexTable[1497] = 361;
    pinyinIndexTable[1498] = 134;
    pinyinIndexTable[1499] = 241;
    pinyinIndexTable[1500] = 314;
    pinyinIndexTable[1501] = 133;
    pinyinIndexTable[1502] = 376;
    pinyinIndexTable[1503] = 314;
    pinyinIndexTable[1504] = 70;
    pinyinIndexTable[1505] = 282;
    pinyinIndexTable[1506] = 50;
    pinyinIndexTable[1507] = 156;
    pinyinIndexTable[1508] = 105;
    pinyinIndexTable[1509] = 106639;
    pinyinIndexTable[1510] = 180;
    pinyinIndexTable[1511] = 106;
    pinyinIndexTable[1512] = 62788;
    pinyinIndexTable[1513] = 156;
    pinyinIndexTable[1514] = 398;
    pinyinIndexTable[1515] = 137;
    pinyinIndexTable[1516] = 304521;
    pinyinIndexTable[1517] = 6;
    pinyinIndexTable[1518] = 71;
    pinyinIndexTable[1519] = 152;
    pinyinIndexTable[1520] = 321;
    pinyinIndexTable[1521] = 38;
    pinyinIndexTable[1522] = 302;
    pinyinIndexTable[1523] = 375;
    pinyinIndexTable[1524] = 265;
    pinyinIndexTable[1525] = 253;
    pinyinIndexTable[1526] = 364913;
    pinyinIndexTable[1527] = 117;
    pinyinIndexTable[1528] = 312;
    pinyinIndexTable[1529] = 322;
    pinyinIndexTable[1530] = 38;
    pinyinIndexTable[1531] = 170;
    pinyinIndexTable[1532] = 69;
    pinyinIndexTable[1533] = 133;
    pinyinIndexTable[1535] = 122;
    pinyinIndexTable[1536] = 204;
    pinyinIndexTable[1537] = 370040;
    pinyinIndexTable[1538] = 195;
    pinyinIndexTable[1539] = 136230;
    pinyinIndexTable[1540] = 99;
    pinyinIndexTable[1541] = 362;
    pinyinIndexTable[1542] = 368;
    pinyinIndexTable[1543] = 409;
    pinyinIndexTable[1544] = 101494;
    pinyinIndexTable[1545] = 133;
    pinyinIndexTable[1546] = 69;
    pinyinIndexTable[1547] = 55;
    pinyinIndexTable[1548] = 333;
    pinyinIndexTable[1549] = 206;
    pinyinIndexTable[1550] = 123;
    pinyinIndexTable[1551] = 173;
    pinyinIndexTable[1552] = 335;
    pinyinIndexTable[1553] = 354;
    pinyinIndexTable[1554] = 389;
    pinyinIndexTable[1555] = 360566;
    pinyinIndexTable[1556] = 369;
    pinyinIndexTable[1557] = 190;
    pinyinIndexTable[1558] = 1;
    pinyinIndexTable[1559] = 192;
    pinyinIndexTable[1560] = 238;
    pinyinIndexTable[1561] = 363;
    pinyinIndexTable[1562] = 370;
    pinyinIndexTable[1563] = 146;
    pinyinIndexTable[1564] = 40;
    pinyinIndexTable[1565] = 179;
    pinyinIndexTable[1566] = 338;
    pinyinIndexTable[1567] = 371;
    pinyinIndexTable[1568] = 87;
    pinyinIndexTable[1569] = 252942;
    pinyinIndexTable[1570] = 262;
    pinyinIndexTable[1571] = 262;
    pinyinIndexTable[1572] = 138;
    pinyinIndexTable[1573] = 254;
    pinyinIndexTable[1574] = 253020;
    pinyinIndexTable[1575] = 6;
    pinyinIndexTable[1576] = 78;
    pinyinIndexTable[1577] = 88;
    pinyinIndexTable[1578] = 80;
    pinyinIndexTable[1579] = 115;
    pinyinIndexTable[1580] = 380236;
    pinyinIndexTable[1581] = 157812;
    pinyinIndexTable[1582] = 310;
    pinyinIndexTable[1583] = 256;
    pinyinIndexTable[1584] = 124;
    pinyinIndexTable[1585] = 419214;
    pinyinIndexTable[1586] = 371;
    pinyinIndexTable[1587] = 350;
    pinyinIndexTable[1588] = 350;
    pinyinIndexTable[1589] = 34;
    pinyinIndexTable[1590] = 211;
    pinyinIndexTable[1591] = 48;
    pinyinIndexTable[1592] = 351;
    pinyinIndexTable[1593] = 46;
    pinyinIndexTable[1594] = 74;
    pinyinIndexTable[1595] = 347;
    pinyinIndexTable[1596] = 123;
    pinyinIndexTable[1597] = 125166;
    pinyinIndexTable[1598] = 350;
    pinyinIndexTable[1599] = 107618;
    pinyinIndexTable[1600] = 365;
    pinyinIndexTable[1601] = 146;
    pinyinIndexTable[1603] = 80;
    pinyinIndexTable[1604] = 99;
    pinyinIndexTable[1605] = 198;
    pinyinIndexTable[1606] = 2106;
    pinyinIndexTable[1607] = 256;
    pinyinIndexTable[1608] = 37;
    pinyinIndexTable[1609] = 350;
    pinyinIndexTable[1610] = 107618;
    pinyinIndexTable[1611] = 93;
    pinyinIndexTable[1612] = 137;
    pinyinIndexTable[1613] = 122;
    pinyinIndexTable[1614] = 38;
    pinyinIndexTable[1615] = 301;
    pinyinIndexTable[1616] = 221395;
    pinyinIndexTable[1617] = 338;
    pinyinIndexTable[1619] = 370;
    pinyinIndexTable[1620] = 328762;
    pinyinIndexTable[1621] = 238;
    pinyinIndexTable[1622] = 173;
    pinyinIndexTable[1623] = 7179;
    pinyinIndexTable[1624] = 388473;
    pinyinIndexTable[1625] = 112;
    pinyinIndexTable[1627] = 259;
    pinyinIndexTable[1628] = 350;
    pinyinIndexTable[1629] = 80;
    pinyinIndexTable[1630] = 302;
    pinyinIndexTable[1631] = 267;
    pinyinIndexTable[1632] = 245;
    pinyinIndexTable[1633] = 347;
    pinyinIndexTable[1634] = 221470940;
    pinyinIndexTable[1635] = 209;
    pinyinIndexTable[1636] = 180;
    pinyinIndexTable[1637] = 270;
    pinyinIndexTable[1638] = 375;
    pinyinIndexTable[1639] = 66;
    pinyinIndexTable[1640] = 400;
    pinyinIndexTable[1641] = 302;
    pinyinIndexTable[1642] = 400;
    pinyinIndexTable[1643] = 391;
    pinyinIndexTable[1644] = 180;
    pinyinIndexTable[1645] = 370;
    pinyinIndexTable[1646] = 256;
    pinyinIndexTable[1647] = 252;
    pinyinIndexTable[1648] = 409;
    pinyinIndexTable[1649] = 358720618;
    pinyinIndexTable[1650] = 418865;
    pinyinIndexTable[1651] = 346;
    pinyinIndexTable[1652] = 361;
    pinyinIndexTable[1653] = 1204342;
    pinyinIndexTable[1654] = 215;
    pinyinIndexTable[1655] = 352;
    pinyinIndexTable[1656] = 244;
    pinyinIndexTable[1657] = 370;
    pinyinIndexTable[1658] = 355;
    pinyinIndexTable[1659] = 300;
    pinyinIndexTable[1660] = 124;
    pinyinIndexTable[1661] = 206;
    pinyinIndexTable[1662] = 57;
    pinyinIndexTable[1663] = 266;
    pinyinIndexTable[1664] = 424079;
    pinyinIndexTable[1665] = 96;
    pinyinIndexTable[1666] = 380;
    pinyinIndexTable[1667] = 339;
    pinyinIndexTable[1668] = 79;
    pinyinIndexTable[1669] = 254;
    pinyinIndexTable[1670] = 243;
    pinyinIndexTable[1671] = 17;
    pinyinIndexTable[1672] = 93;
    pinyinIndexTable[1673] = 95246;
    pinyinIndexTable[1674] = 134262;
    pinyinIndexTable[1675] = 408290684;
    pinyinIndexTable[1676] = 119671926;
    pinyinIndexTable[1677] = 114;
    pinyinIndexTable[1678] = 142;
    pinyinIndexTable[1679] = 374;
    pinyinIndexTable[1680] = 93;
    pinyinIndexTable[1681] = 57;
    pinyinIndexTable[1682] = 400;
    pinyinIndexTable[1683] = 342;
    pinyinIndexTable[1684] = 147;
    pinyinIndexTable[1685] = 105;
    pinyinIndexTable[1686] = 96403;
    pinyinIndexTable[1687] = 416;
    pinyinIndexTable[1688] = 21;
    pinyinIndexTable[1689] = 183;
    pinyinIndexTable[1690] = 73;
    pinyinIndexTable[1691] = 226;
    pinyinIndexTable[1692] = 389;
    pinyinIndexTable[1693] = 312;
    pinyinIndexTable[1694] = 353;
    pinyinIndexTable[1695] = 131;
    pinyinIndexTable[1696] = 256;
    pinyinIndexTable[1697] = 83;
    pinyinIndexTable[1698] = 80;
    pinyinIndexTable[1699] = 109;
    pinyinIndexTable[1700] = 389;
    pinyinIndexTable[1701] = 72031;
    pinyinIndexTable[1702] = 370;
    pinyinIndexTable[1703] = 178;
    pinyinIndexTable[1704] = 409;
    pinyinIndexTable[1705] = 204;
    pinyinIndexTable[1706] = 201;
    pinyinIndexTable[1707] = 398;
    pinyinIndexTable[1708] = 368;
    pinyinIndexTable[1709] = 133;
    pinyinIndexTable[1710] = 400;
    pinyinIndexTable[1711] = 190991459;
    pinyinIndexTable[1712] = 306;
    pinyinIndexTable[1713] = 389502;
    pinyinIndexTable[1714] = 355;
    pinyinIndexTable[1715] = 154257560;
    pinyinIndexTable[1716] = 129;
    pinyinIndexTable[1717] = 158;
    pinyinIndexTable[1718] = 126;
    pinyinIndexTable[1719] = 324;
    pinyinIndexTable[1720] = 353;
    pinyinIndexTable[1721] = 80;
    pinyinIndexTable[1722] = 362;
    pinyinIndexTable[1723] = 360;
    pinyinIndexTable[1724] = 162928;
    pinyinIndexTable[1725] = 378222;
    pinyinIndexTable[1726] = 169;
    pinyinIndexTable[1727] = 370;
    pinyinIndexTable[1728] = 2;
    pinyinIndexTable[1729] = 251;
    pinyinIndexTable[1730] = 300;
    pinyinIndexTable[1731] = 333;
    pinyinIndexTable[1732] = 122;
    pinyinIndexTable[1733] = 125287;
    pinyinIndexTable[1734] = 79;
    pinyinIndexTable[1735] = 342;
    pinyinIndexTable[1736] = 150641;
    pinyinIndexTable[1737] = 381;
    pinyinIndexTable[1738] = 375;
    pinyinIndexTable[1739] = 66;
    pinyinIndexTable[1740] = 240;
    pinyinIndexTable[1741] = 354;
    pinyinIndexTable[1742] = 2;
    pinyinIndexTable[1743] = 101;
    pinyinIndexTable[1744] = 161;
    pinyinIndexTable[1745] = 365;
    pinyinIndexTable[1746] = 57;
    pinyinIndexTable[1747] = 355;
    pinyinIndexTable[1748] = 14;
    pinyinIndexTable[1749] = 387201;
    pinyinIndexTable[1751] = 377981;
    pinyinIndexTable[1753] = 159;
    pinyinIndexTable[1754] = 79;
    pinyinIndexTable[1756] = 133;
    pinyinIndexTable[1757] = 228;
    pinyinIndexTable[1758] = 209;
    pinyinIndexTable[1759] = 373;
    pinyinIndexTable[1760] = 117;
    pinyinIndexTable[1761] = 388473;
    pinyinIndexTable[1762] = 183;
    pinyinIndexTable[1763] = 254;
    pinyinIndexTable[1764] = 195;
    pinyinIndexTable[1765] = 99;
    pinyinIndexTable[1766] = 366195792;
    pinyinIndexTable[1767] = 38;
    pinyinIndexTable[1768] = 297;
    pinyinIndexTable[1769] = 173;
    pinyinIndexTable[1770] = 226714835;
    pinyinIndexTable[1771] = 412;
    pinyinIndexTable[1772] = 118;
    pinyinIndexTable[1773] = 157;
    pinyinIndexTable[1774] = 355;
    pinyinIndexTable[1775] = 353;
    pinyinIndexTable[1776] = 169;
    pinyinIndexTable[1777] = 11;
    pinyinIndexTable[1778] = 394;
    pinyinIndexTable[1779] = 389;
    pinyinIndexTable[1780] = 176;
    pinyinIndexTable[1781] = 6;
    pinyinIndexTable[1782] = 201;
    pinyinIndexTable[1783] = 170;
    pinyinIndexTable[1784] = 317;
    pinyinIndexTable[1785] = 92;
    pinyinIndexTable[1786] = 21;
    pinyinIndexTable[1787] = 115;
    pinyinIndexTable[1788] = 121;
    pinyinIndexTable[1789] = 102;
    pinyinIndexTable[1790] = 311;
    pinyinIndexTable[1791] = 99;
    pinyinIndexTable[1792] = 375;
    pinyinIndexTable[1793] = 366;
    pinyinIndexTable[1794] = 105;
    pinyinIndexTable[1795] = 105;
    pinyinIndexTable[1796] = 11271;
    pinyinIndexTable[1797] = 115;
    pinyinIndexTable[1798] = 319;
    pinyinIndexTable[1799] = 47;
    pinyinIndexTable[1800] = 370;
    pinyinIndexTable[1801] = 2;
    pinyinIndexTable[1802] = 134;
    pinyinIndexTable[1803] = 335;
    pinyinIndexTable[1804] = 353;
    pinyinIndexTable[1805] = 108;
    pinyinIndexTable[1806] = 173;
    pinyinIndexTable[1807] = 351;
    pinyinIndexTable[1808] = 323;
    pinyinIndexTable[1809] = 416;
    pinyinIndexTable[1810] = 207;
    pinyinIndexTable[1811] = 35;
    pinyinIndexTable[1812] = 350;
    pinyinIndexTable[1813] = 384;
    pinyinIndexTable[1814] = 365;
    pinyinIndexTable[1815] = 74;
    pinyinIndexTable[1816] = 256;
    pinyinIndexTable[1817] = 66;
    pinyinIndexTable[1818] = 262;
    pinyinIndexTable[1819] = 192;
    pinyinIndexTable[1821] = 103;
    pinyinIndexTable[1822] = 74;
    pinyinIndexTable[1824] = 169;
    pinyinIndexTable[1825] = 176;
    pinyinIndexTable[1826] = 319;
    pinyinIndexTable[1827] = 384;
    pinyinIndexTable[1828] = 127;
    pinyinIndexTable[1830] = 104;
    pinyinIndexTable[1831] = 133;
    pinyinIndexTable[1832] = 416;
    pinyinIndexTable[1833] = 349;
    pinyinIndexTable[1834] = 89;
    pinyinIndexTable[1835] = 371;
    pinyinIndexTable[1836] = 360572;
    pinyinIndexTable[1837] = 256;
    pinyinIndexTable[1838] = 303;
    pinyinIndexTable[1839] = 346;
    pinyinIndexTable[1840] = 305;
    pinyinIndexTable[1841] = 33;
    pinyinIndexTable[1842] = 83;
    pinyinIndexTable[1843] = 173;
    pinyinIndexTable[1844] = 259;
    pinyinIndexTable[1845] = 3;
    pinyinIndexTable[1846] = 138;
    pinyinIndexTable[1847] = 373;
    pinyinIndexTable[1848] = 221;
    pinyinIndexTable[1849] = 376;
    pinyinIndexTable[1850] = 329;
    pinyinIndexTable[1851] = 166;
    pinyinIndexTable[1852] = 293;
    pinyinIndexTable[1853] = 351;
    pinyinIndexTable[1854] = 339;
    pinyinIndexTable[1855] = 124;
    pinyinIndexTable[1856] = 2;
    pinyinIndexTable[1857] = 402832;
    pinyinIndexTable[1858] = 229;
    pinyinIndexTable[1859] = 153;
    pinyinIndexTable[1860] = 408;
    pinyinIndexTable[1861] = 408;
    pinyinIndexTable[1862] = 296;
    pinyinIndexTable[1863] = 66;
    pinyinIndexTable[1864] = 121;
    pinyinIndexTable[1865] = 179;
    pinyinIndexTable[1866] = 1;
    pinyinIndexTable[1867] = 355;
    pinyinIndexTable[1868] = 354;
    pinyinIndexTable[1869] = 338;
    pinyinIndexTable[1870] = 350;
    pinyinIndexTable[1871] = 347;
    pinyinIndexTable[1872] = 54;
    pinyinIndexTable[1873] = 138;
    pinyinIndexTable[1874] = 124;
    pinyinIndexTable[1875] = 256;
    pinyinIndexTable[1876] = 256;
    pinyinIndexTable[1877] = 324;
    pinyinIndexTable[1878] = 59;
    pinyinIndexTable[1879] = 59;
    pinyinIndexTable[1880] = 344;
    pinyinIndexTable[1881] = 409;
    pinyinIndexTable[1882] = 14;
    pinyinIndexTable[1883] = 54;
    pinyinIndexTable[1884] = 44080;
    pinyinIndexTable[1885] = 118;
    pinyinIndexTable[1886] = 365;
    pinyinIndexTable[1887] = 256;
    pinyinIndexTable[1888] = 394;
    pinyinIndexTable[1889] = 87;
    pinyinIndexTable[1890] = 176;
    pinyinIndexTable[1891] = 353;
    pinyinIndexTable[1892] = 247;
    pinyinIndexTable[1893] = 293;
    pinyinIndexTable[1894] = 165;
    pinyinIndexTable[1895] = 385;
    pinyinIndexTable[1896] = 263;
    pinyinIndexTable[1897] = 106;
    pinyinIndexTable[1898] = 239;
    pinyinIndexTable[1899] = 394;
    pinyinIndexTable[1900] = 290;
    pinyinIndexTable[1901] = 404;
    pinyinIndexTable[1902] = 224;
    pinyinIndexTable[1903] = 112;
    pinyinIndexTable[1904] = 189;
    pinyinIndexTable[1905] = 366;
    pinyinIndexTable[1906] = 66;
    pinyinIndexTable[1907] = 267;
    pinyinIndexTable[1908] = 33090;
    pinyinIndexTable[1909] = 20;
    pinyinIndexTable[1910] = 71;
    pinyinIndexTable[1911] = 168;
    pinyinIndexTable[1912] = 355;
    pinyinIndexTable[1914] = 323;
    pinyinIndexTable[1915] = 38;
    pinyinIndexTable[1916] = 328;
    pinyinIndexTable[1917] = 3;
    pinyinIndexTable[1918] = 142;
    pinyinIndexTable[1919] = 59;
    pinyinIndexTable[1920] = 155795;
    pinyinIndexTable[1921] = 374;
    pinyinIndexTable[1922] = 346;
    pinyinIndexTable[1923] = 213;
    pinyinIndexTable[1924] = 295;
    pinyinIndexTable[1925] = 376;
    pinyinIndexTable[1926] = 394;
    pinyinIndexTable[1927] = 165;
    pinyinIndexTable[1928] = 138;
    pinyinIndexTable[1929] = 123;
    pinyinIndexTable[1930] = 115;
    pinyinIndexTable[1931] = 398406;
    pinyinIndexTable[1932] = 400;
    pinyinIndexTable[1933] = 31;
    pinyinIndexTable[1934] = 159;
    pinyinIndexTable[1935] = 239889;
    pinyinIndexTable[1936] = 376;
    pinyinIndexTable[1937] = 371;
    pinyinIndexTable[1938] = 382;
    pinyinIndexTable[1939] = 368;
    pinyinIndexTable[1940] = 243037;
    pinyinIndexTable[1941] = 202;
    pinyinIndexTable[1942] = 124;
    pinyinIndexTable[1943] = 379;
    pinyinIndexTable[1944] = 44;
    pinyinIndexTable[1945] = 129;
    pinyinIndexTable[1946] = 127;
    pinyinIndexTable[1947] = 127;
    pinyinIndexTable[1948] = 351;
    pinyinIndexTable[1949] = 118;
    pinyinIndexTable[1950] = 133;
    pinyinIndexTable[1951] = 162;
    pinyinIndexTable[1952] = 399;
    pinyinIndexTable[1953] = 346;
    pinyinIndexTable[1954] = 293;
    pinyinIndexTable[1955] = 361;
    pinyinIndexTable[1956] = 128;
    pinyinIndexTable[1957] = 75;
    pinyinIndexTable[1958] = 224;
    pinyinIndexTable[1959] = 362;
    pinyinIndexTable[1960] = 176;
    pinyinIndexTable[1961] = 376;
    pinyinIndexTable[1962] = 288;
    pinyinIndexTable[1963] = 38;
    pinyinIndexTable[1964] = 260;
    pinyinIndexTable[1965] = 366;
    pinyinIndexTable[1966] = 309362747;
    pinyinIndexTable[1967] = 245;
    pinyinIndexTable[1968] = 319790;
    pinyinIndexTable[1969] = 173;
    pinyinIndexTable[1970] = 373;
    pinyinIndexTable[1971] = 31109;
    pinyinIndexTable[1972] = 346;
    pinyinIndexTable[1973] = 203;
    pinyinIndexTable[1974] = 372;
    pinyinIndexTable[1975] = 245;
    pinyinIndexTable[1977] = 162;
    pinyinIndexTable[1978] = 351;
    pinyinIndexTable[1979] = 376;
    pinyinIndexTable[1980] = 138;
    pinyinIndexTable[1981] = 184;
    pinyinIndexTable[1982] = 157;
    pinyinIndexTable[1983] = 26;
    pinyinIndexTable[1984] = 131;
    pinyinIndexTable[1985] = 328;
    pinyinIndexTable[1986] = 368;
    pinyinIndexTable[1987] = 118;
    pinyinIndexTable[1988] = 300033;
    pinyinIndexTable[1989] = 360;
    pinyinIndexTable[1990] = 259;
    pinyinIndexTable[1991] = 290;
    pinyinIndexTable[1992] = 374;
    pinyinIndexTable[1993] = 315;
    pinyinIndexTable[1994] = 122;
    pinyinIndexTable[1995] = 356;
    pinyinIndexTable[1996] = 378882;
    pinyinIndexTable[1997] = 319;
    pinyinIndexTable[1998] = 192;
    pinyinIndexTable[1999] = 30;
    pinyinIndexTable[2000] = 114;
    pinyinIndexTable[2001] = 152;
    pinyinIndexTable[2002] = 327737;
    pinyinIndexTable[2003] = 288;
    pinyinIndexTable[2004] = 36;
    pinyinIndexTable[2005] = 234775;
    pinyinIndexTable[2006] = 314;
    pinyinIndexTable[2007] = 103;
    pinyinIndexTable[2008] = 133;
    pinyinIndexTable[2009] = 242;
    pinyinIndexTable[2010] = 350;
    pinyinIndexTable[2011] = 258;
    pinyinIndexTable[2012] = 302;
    pinyinIndexTable[2013] = 99;
    pinyinIndexTable[2014] = 409;
    pinyinIndexTable[2015] = 148618;
    pinyinIndexTable[2016] = 189;
    pinyinIndexTable[2017] = 348;
    pinyinIndexTable[2018] = 342;
    pinyinIndexTable[2019] = 312;
    pinyinIndexTable[2020] = 38;
    pinyinIndexTable[2021] = 117;
    pinyinIndexTable[2022] = 319;
    pinyinIndexTable[2023] = 192646;
    pinyinIndexTable[2024] = 121970;
    pinyinIndexTable[2025] = 319;
    pinyinIndexTable[2026] = 262;
    pinyinIndexTable[2027] = 224;
    pinyinIndexTable[2028] = 118;
    pinyinIndexTable[2030] = 286;
    pinyinIndexTable[2032] = 99;
    pinyinIndexTable[2033] = 211;
    pinyinIndexTable[2034] = 67;
    pinyinIndexTable[2035] = 2;
    pinyinIndexTable[2037] = 333;
    pinyinIndexTable[2038] = 14;
    pinyinIndexTable[2039] = 5;
    pinyinIndexTable[2040] = 5;
    pinyinIndexTable[2041] = 175;
    pinyinIndexTable[2042] = 54;
    pinyinIndexTable[2043] = 394;
    pinyinIndexTable[2044] = 208;
    pinyinIndexTable[2045] = 314;
    pinyinIndexTable[2046] = 422202;
    pinyinIndexTable[2047] = 322;
    pinyinIndexTable[2048] = 66;
    pinyinIndexTable[2049] = 256;
    pinyinIndexTable[2050] = 137;
    pinyinIndexTable[2051] = 39;
    pinyinIndexTable[2052] = 137;
    pinyinIndexTable[2053] = 148;
    pinyinIndexTable[2054] = 322;
    pinyinIndexTable[2055] = 287;
    pinyinIndexTable[2056] = 26;
    pinyinIndexTable[2057] = 134;
    pinyinIndexTable[2059] = 355;
    pinyinIndexTable[2060] = 249;
    pinyinIndexTable[2061] = 184;
    pinyinIndexTable[2062] = 94;
    pinyinIndexTable[2063] = 137321;
    pinyinIndexTable[2064] = 355;
    pinyinIndexTable[2065] = 124;
    pinyinIndexTable[2066] = 129;
    pinyinIndexTable[2067] = 112;
    pinyinIndexTable[2068] = 238;
    pinyinIndexTable[2069] = 353;
    pinyinIndexTable[2070] = 385;
    pinyinIndexTable[2071] = 33;
    pinyinIndexTable[2072] = 309609;
    pinyinIndexTable[2073] = 253;
    pinyinIndexTable[2074] = 64574;
    pinyinIndexTable[2075] = 192;
    pinyinIndexTable[2076] = 213184;
    pinyinIndexTable[2077] = 124;
    pinyinIndexTable[2078] = 171;
    pinyinIndexTable[2079] = 75;
    pinyinIndexTable[2080] = 94;
    pinyinIndexTable[2081] = 323;
    pinyinIndexTable[2082] = 369;
    pinyinIndexTable[2083] = 13;
    pinyinIndexTable[2084] = 372;
    pinyinIndexTable[2086] = 137;
    pinyinIndexTable[2087] = 201;
    pinyinIndexTable[2088] = 355;
    pinyinIndexTable[2089] = 377981;
    pinyinIndexTable[2090] = 193;
    pinyinIndexTable[2091] = 270;
    pinyinIndexTable[2092] = 422620576;
    pinyinIndexTable[2093] = 246;
    pinyinIndexTable[2094] = 169;
    pinyinIndexTable[2095] = 355;
    pinyinIndexTable[2096] = 133;
    pinyinIndexTable[2097] = 401;
    pinyinIndexTable[2098] = 402466;
    pinyinIndexTable[2099] = 162;
    pinyinIndexTable[2100] = 414;
    pinyinIndexTable[2101] = 355;
    pinyinIndexTable[2102] = 312;
    pinyinIndexTable[2103] = 117;
    pinyinIndexTable[2104] = 93;
    pinyinIndexTable[2105] = 177;
    pinyinIndexTable[2106] = 260;
    pinyinIndexTable[2107] = 351;
    pinyinIndexTable[2108] = 361;
    pinyinIndexTable[2109] = 32;
    pinyinIndexTable[2110] = 59;
    pinyinIndexTable[2111] = 119750775;
    pinyinIndexTable[2112] = 364;
    pinyinIndexTable[2113] = 350;
    pinyinIndexTable[2114] = 415;
    pinyinIndexTable[2115] = 241;
    pinyinIndexTable[2116] = 38;
    pinyinIndexTable[2117] = 162;
    pinyinIndexTable[2118] = 24;
    pinyinIndexTable[2119] = 382;
    pinyinIndexTable[2120] = 52;
    pinyinIndexTable[2121] = 59;
    pinyinIndexTable[2122] = 376;
    pinyinIndexTable[2123] = 338;
    pinyinIndexTable[2124] = 29733;
    pinyinIndexTable[2125] = 137;
    pinyinIndexTable[2126] = 369;
    pinyinIndexTable[2127] = 351;
    pinyinIndexTable[2128] = 256;
    pinyinIndexTable[2129] = 117;
    pinyinIndexTable[2130] = 175;
    pinyinIndexTable[2131] = 309609;
    pinyinIndexTable[2132] = 65;
    pinyinIndexTable[2133] = 129;
    pinyinIndexTable[2134] = 371;
    pinyinIndexTable[2135] = 255;
    pinyinIndexTable[2136] = 145;
    pinyinIndexTable[2137] = 262;
    pinyinIndexTable[2138] = 364;
    pinyinIndexTable[2139] = 224;
    pinyinIndexTable[2140] = 185;
    pinyinIndexTable[2141] = 312;
    pinyinIndexTable[2142] = 366;
    pinyinIndexTable[2143] = 372;
    pinyinIndexTable[2144] = 57;
    pinyinIndexTable[2145] = 391;
    pinyinIndexTable[2146] = 237;
    pinyinIndexTable[2147] = 400;
    pinyinIndexTable[2148] = 139;
    pinyinIndexTable[2149] = 228;
    pinyinIndexTable[2150] = 387201;
    pinyinIndexTable[2151] = 129;
    pinyinIndexTable[2152] = 256;
    pinyinIndexTable[2153] = 80;
    pinyinIndexTable[2154] = 384;
    pinyinIndexTable[2155] = 370;
    pinyinIndexTable[2156] = 302;
    pinyinIndexTable[2157] = 137;
    pinyinIndexTable[2158] = 377;
    pinyinIndexTable[2159] = 2;
    pinyinIndexTable[2160] = 374;
    pinyinIndexTable[2161] = 148843;
    pinyinIndexTable[2162] = 159;
    pinyinIndexTable[2163] = 376;
    pinyinIndexTable[2164] = 245;
    pinyinIndexTable[2165] = 61;
    pinyinIndexTable[2166] = 94;
    pinyinIndexTable[2167] = 357;
    pinyinIndexTable[2168] = 78;
    pinyinIndexTable[2169] = 60;
    pinyinIndexTable[2171] = 286;
    pinyinIndexTable[2172] = 247;
    pinyinIndexTable[2173] = 247;
    pinyinIndexTable[2174] = 371;
    pinyinIndexTable[2175] = 414;
    pinyinIndexTable[2176] = 226;
    pinyinIndexTable[2177] = 66;
    pinyinIndexTable[2178] = 115;
    pinyinIndexTable[2179] = 320;
    pinyinIndexTable[2180] = 242819;
    pinyinIndexTable[2181] = 279;
    pinyinIndexTable[2182] = 117;
    pinyinIndexTable[2183] = 121184;
    pinyinIndexTable[2184] = 366;
    pinyinIndexTable[2185] = 79;
    pinyinIndexTable[2186] = 247;
    pinyinIndexTable[2187] = 40;
    pinyinIndexTable[2188] = 133;
    pinyinIndexTable[2189] = 139;
    pinyinIndexTable[2190] = 117;
    pinyinIndexTable[2191] = 328;
    pinyinIndexTable[2192] = 33;
    // Indices 2193 and 2194 are skipped and stay 0.
    pinyinIndexTable[2195] = 30742;
    pinyinIndexTable[2196] = 328;
    pinyinIndexTable[2197] = 185;
    pinyinIndexTable[2198] = 129;
    pinyinIndexTable[2199] = 10;
    pinyinIndexTable[2200] = 375;
    pinyinIndexTable[2201] = 224;
    pinyinIndexTable[2202] = 371;
    pinyinIndexTable[2203] = 124;
    pinyinIndexTable[2204] = 208;
    pinyinIndexTable[2205] = 128;
    pinyinIndexTable[2206] = 394;
    pinyinIndexTable[2207] = 173;
    pinyinIndexTable[2208] = 181;
    pinyinIndexTable[2210] = 214;
    pinyinIndexTable[2211] = 5475;
    pinyinIndexTable[2212] = 208;
    pinyinIndexTable[2213] = 366;
    pinyinIndexTable[2214] = 173;
    pinyinIndexTable[2215] = 185;
    pinyinIndexTable[2216] = 183;
    pinyinIndexTable[2217] = 208;
    pinyinIndexTable[2218] = 59;
    pinyinIndexTable[2219] = 36;
    pinyinIndexTable[2220] = 251;
    pinyinIndexTable[2221] = 247;
    pinyinIndexTable[2222] = 354;
    pinyinIndexTable[2223] = 131;
    pinyinIndexTable[2224] = 208;
    pinyinIndexTable[2225] = 351;
    pinyinIndexTable[2226] = 79;
    pinyinIndexTable[2227] = 157;
    pinyinIndexTable[2228] = 366;
    pinyinIndexTable[2229] = 32;
    pinyinIndexTable[2230] = 372;
    pinyinIndexTable[2231] = 271;
    pinyinIndexTable[2232] = 68;
    pinyinIndexTable[2233] = 165;
    pinyinIndexTable[2234] = 320;
    pinyinIndexTable[2235] = 355;
    pinyinIndexTable[2236] = 148617;
    pinyinIndexTable[2237] = 48;
    pinyinIndexTable[2238] = 127;
    pinyinIndexTable[2239] = 131;
    pinyinIndexTable[2240] = 404;
    pinyinIndexTable[2241] = 224;
    pinyinIndexTable[2242] = 5475;
    pinyinIndexTable[2243] = 22;
    pinyinIndexTable[2244] = 173;
    pinyinIndexTable[2245] = 32;
    pinyinIndexTable[2246] = 31;
    pinyinIndexTable[2247] = 173;
    pinyinIndexTable[2248] = 370;
    pinyinIndexTable[2249] = 189;
    pinyinIndexTable[2250] = 214;
    pinyinIndexTable[2251] = 382;
    pinyinIndexTable[2252] = 315;
    pinyinIndexTable[2253] = 351;
    pinyinIndexTable[2255] = 135;
    pinyinIndexTable[2256] = 380;
    pinyinIndexTable[2257] = 401;
    pinyinIndexTable[2258] = 167;
    pinyinIndexTable[2259] = 224;
    pinyinIndexTable[2260] = 214;
    pinyinIndexTable[2263] = 346;
    pinyinIndexTable[2264] = 129;
    pinyinIndexTable[2265] = 371;
    pinyinIndexTable[2266] = 265;
    pinyinIndexTable[2267] = 312;
    pinyinIndexTable[2268] = 225;
    pinyinIndexTable[2269] = 218247;
    pinyinIndexTable[2270] = 129;
    pinyinIndexTable[2271] = 357;
    pinyinIndexTable[2272] = 371;
    pinyinIndexTable[2273] = 213;
    pinyinIndexTable[2274] = 336;
    pinyinIndexTable[2275] = 336;
    pinyinIndexTable[2276] = 346190;
    pinyinIndexTable[2277] = 150;
    pinyinIndexTable[2278] = 377;
    pinyinIndexTable[2279] = 141;
    pinyinIndexTable[2280] = 248;
    pinyinIndexTable[2281] = 379;
    pinyinIndexTable[2282] = 46130;
    pinyinIndexTable[2283] = 124;
    pinyinIndexTable[2284] = 129;
    pinyinIndexTable[2285] = 377;
    pinyinIndexTable[2286] = 80;
    pinyinIndexTable[2287] = 112;
    pinyinIndexTable[2288] = 163;
    pinyinIndexTable[2289] = 50;
    pinyinIndexTable[2290] = 346;
    pinyinIndexTable[2291] = 335;
    pinyinIndexTable[2292] = 346;
    pinyinIndexTable[2293] = 188;
    pinyinIndexTable[2294] = 112;
    pinyinIndexTable[2295] = 146;
    pinyinIndexTable[2296] = 276;
    pinyinIndexTable[2297] = 180;
    pinyinIndexTable[2298] = 105;
    pinyinIndexTable[2299] = 112;
    pinyinIndexTable[2300] = 321;
    pinyinIndexTable[2301] = 112;
    pinyinIndexTable[2302] = 335;
    pinyinIndexTable[2303] = 375;
    pinyinIndexTable[2304] = 112;
    pinyinIndexTable[2305] = 371;
    pinyinIndexTable[2306] = 130;
    pinyinIndexTable[2307] = 255;
    pinyinIndexTable[2308] = 376;
    pinyinIndexTable[2309] = 115;
    pinyinIndexTable[2310] = 377;
    pinyinIndexTable[2311] = 188;
    pinyinIndexTable[2312] = 147723;
    pinyinIndexTable[2313] = 376;
    pinyinIndexTable[2314] = 263;
    pinyinIndexTable[2315] = 112;
    pinyinIndexTable[2316] = 46;
    pinyinIndexTable[2317] = 346;
    pinyinIndexTable[2318] = 377;
    pinyinIndexTable[2319] = 147723;
    pinyinIndexTable[2320] = 157;
    pinyinIndexTable[2321] = 255;
    pinyinIndexTable[2322] = 377;
    pinyinIndexTable[2323] = 377;
    pinyinIndexTable[2324] = 80;
    pinyinIndexTable[2325] = 113557839;
    pinyinIndexTable[2326] = 335;
    pinyinIndexTable[2327] = 335;
    pinyinIndexTable[2328] = 336;
    pinyinIndexTable[2330] = 129;
    pinyinIndexTable[2331] = 370;
    pinyinIndexTable[2332] = 130425;
    pinyinIndexTable[2333] = 186;
    pinyinIndexTable[2334] = 186;
    pinyinIndexTable[2335] = 335;
    pinyinIndexTable[2336] = 365;
    pinyinIndexTable[2337] = 335;
    pinyinIndexTable[2338] = 332;
    pinyinIndexTable[2339] = 301;
    pinyinIndexTable[2340] = 366;
    pinyinIndexTable[2341] = 185;
    pinyinIndexTable[2343] = 365;
    pinyinIndexTable[2344] = 381;
    pinyinIndexTable[2345] = 370010;
    pinyinIndexTable[2346] = 99;
    pinyinIndexTable[2347] = 376;
    pinyinIndexTable[2348] = 350;
    pinyinIndexTable[2349] = 110;
    pinyinIndexTable[2350] = 247;
    pinyinIndexTable[2351] = 370;
    pinyinIndexTable[2352] = 63554;
    pinyinIndexTable[2353] = 258;
    pinyinIndexTable[2354] = 258;
    pinyinIndexTable[2355] = 396;
    pinyinIndexTable[2356] = 304536;
    pinyinIndexTable[2357] = 60;
    pinyinIndexTable[2358] = 257;
    pinyinIndexTable[2361] = 161;
    pinyinIndexTable[2362] = 33;
    pinyinIndexTable[2363] = 380160;
    pinyinIndexTable[2364] = 224;
    pinyinIndexTable[2365] = 208;
    pinyinIndexTable[2366] = 133;
    pinyinIndexTable[2367] = 134;
    pinyinIndexTable[2368] = 398;
    pinyinIndexTable[2369] = 398;
    pinyinIndexTable[2370] = 8;
    pinyinIndexTable[2371] = 364;
    pinyinIndexTable[2372] = 334;
    pinyinIndexTable[2373] = 262;
    pinyinIndexTable[2374] = 88;
    pinyinIndexTable[2375] = 388242;
    pinyinIndexTable[2376] = 154;
    pinyinIndexTable[2377] = 78;
    pinyinIndexTable[2378] = 86;
    pinyinIndexTable[2379] = 88;
    pinyinIndexTable[2380] = 12;
    pinyinIndexTable[2381] = 322;
    pinyinIndexTable[2382] = 149;
    pinyinIndexTable[2383] = 256105598;
    pinyinIndexTable[2384] = 416;
    pinyinIndexTable[2385] = 154;
    pinyinIndexTable[2386] = 14;
    pinyinIndexTable[2387] = 358;
    pinyinIndexTable[2388] = 66;
    pinyinIndexTable[2389] = 140;
    pinyinIndexTable[2390] = 133;
    pinyinIndexTable[2391] = 159;
    pinyinIndexTable[2392] = 66;
    pinyinIndexTable[2393] = 140;
    pinyinIndexTable[2394] = 135;
    pinyinIndexTable[2395] = 322;
    pinyinIndexTable[2396] = 173;
    pinyinIndexTable[2397] = 6;
    pinyinIndexTable[2398] = 350;
    pinyinIndexTable[2399] = 88;
    pinyinIndexTable[2400] = 406;
    pinyinIndexTable[2401] = 253;
    pinyinIndexTable[2402] = 241;
    pinyinIndexTable[2403] = 323;
    pinyinIndexTable[2404] = 163;
    pinyinIndexTable[2405] = 266;
    pinyinIndexTable[2406] = 322;
    pinyinIndexTable[2407] = 398;
    pinyinIndexTable[2408] = 339;
    pinyinIndexTable[2409] = 96;
    pinyinIndexTable[2410] = 252;
    pinyinIndexTable[2411] = 68;
    pinyinIndexTable[2412] = 342;
    pinyinIndexTable[2413] = 220;
    pinyinIndexTable[2414] = 321;
    pinyinIndexTable[2415] = 247;
    pinyinIndexTable[2416] = 141;
    pinyinIndexTable[2417] = 367;
    pinyinIndexTable[2418] = 91;
    pinyinIndexTable[2419] = 5;
    pinyinIndexTable[2420] = 181;
    pinyinIndexTable[2421] = 265;
    pinyinIndexTable[2422] = 210;
    pinyinIndexTable[2423] = 152;
    pinyinIndexTable[2424] = 104;
    pinyinIndexTable[2425] = 363;
    pinyinIndexTable[2426] = 6;
    pinyinIndexTable[2427] = 67622;
    pinyinIndexTable[2428] = 35;
    pinyinIndexTable[2429] = 180;
    pinyinIndexTable[2430] = 401;
    pinyinIndexTable[2431] = 93;
    pinyinIndexTable[2432] = 124;
    pinyinIndexTable[2433] = 398;
    pinyinIndexTable[2434] = 46;
    pinyinIndexTable[2435] = 165;
    pinyinIndexTable[2436] = 183;
    pinyinIndexTable[2437] = 183;
    pinyinIndexTable[2438] = 185;
    pinyinIndexTable[2439] = 5;
    pinyinIndexTable[2441] = 243;
    pinyinIndexTable[2443] = 358;
    pinyinIndexTable[2444] = 75085;
    pinyinIndexTable[2445] = 133;
    pinyinIndexTable[2446] = 152;
    pinyinIndexTable[2447] = 185;
    pinyinIndexTable[2448] = 49;
    pinyinIndexTable[2449] = 38;
    pinyinIndexTable[2450] = 171;
    pinyinIndexTable[2451] = 95;
    pinyinIndexTable[2452] = 371;
    pinyinIndexTable[2453] = 123;
    pinyinIndexTable[2454] = 77;
    pinyinIndexTable[2455] = 393;
    pinyinIndexTable[2456] = 93;
    pinyinIndexTable[2457] = 109;
    pinyinIndexTable[2458] = 368;
    pinyinIndexTable[2459] = 79;
    pinyinIndexTable[2460] = 79;
    pinyinIndexTable[2461] = 110;
    pinyinIndexTable[2462] = 30;
    pinyinIndexTable[2463] = 367;
    pinyinIndexTable[2464] = 371;
    pinyinIndexTable[2465] = 84;
    pinyinIndexTable[2466] = 104;
    pinyinIndexTable[2467] = 377;
    pinyinIndexTable[2468] = 70;
    pinyinIndexTable[2469] = 356;
    pinyinIndexTable[2470] = 153;
    pinyinIndexTable[2471] = 296;
    pinyinIndexTable[2472] = 303;
    pinyinIndexTable[2473] = 80;
    pinyinIndexTable[2475] = 68;
    pinyinIndexTable[2476] = 122;
    pinyinIndexTable[2477] = 365;
    pinyinIndexTable[2478] = 158;
    pinyinIndexTable[2479] = 57;
    pinyinIndexTable[2481] = 60;
    pinyinIndexTable[2482] = 148;
    pinyinIndexTable[2484] = 215;
    pinyinIndexTable[2485] = 3;
    pinyinIndexTable[2486] = 358;
    pinyinIndexTable[2487] = 353;
    pinyinIndexTable[2488] = 386175;
    pinyinIndexTable[2489] = 9;
    pinyinIndexTable[2490] = 244;
    pinyinIndexTable[2491] = 6;
    pinyinIndexTable[2492] = 370;
    pinyinIndexTable[2493] = 371;
    pinyinIndexTable[2494] = 115;
    pinyinIndexTable[2495] = 361;
    pinyinIndexTable[2496] = 46;
    pinyinIndexTable[2497] = 28;
    pinyinIndexTable[2498] = 102;
    pinyinIndexTable[2499] = 2;
    pinyinIndexTable[2500] = 246;
    pinyinIndexTable[2501] = 86;
    pinyinIndexTable[2502] = 268;
    pinyinIndexTable[2503] = 374;
    pinyinIndexTable[2504] = 146;
    pinyinIndexTable[2505] = 134;
    pinyinIndexTable[2506] = 66;
    pinyinIndexTable[2507] = 198849;
    pinyinIndexTable[2508] = 168;
    pinyinIndexTable[2509] = 362;
    pinyinIndexTable[2510] = 37;
    pinyinIndexTable[2511] = 295;
    pinyinIndexTable[2512] = 139;
    pinyinIndexTable[2513] = 394;
    pinyinIndexTable[2514] = 174258;
    pinyinIndexTable[2515] = 178;
    pinyinIndexTable[2516] = 21759;
    pinyinIndexTable[2517] = 37;
    pinyinIndexTable[2519] = 21;
    pinyinIndexTable[2520] = 302;
    pinyinIndexTable[2521] = 364;
    pinyinIndexTable[2522] = 112;
    pinyinIndexTable[2523] = 141;
    pinyinIndexTable[2524] = 369;
    pinyinIndexTable[2525] = 221;
    pinyinIndexTable[2526] = 66;
    pinyinIndexTable[2527] = 376;
    pinyinIndexTable[2528] = 21;
    pinyinIndexTable[2529] = 374110;
    pinyinIndexTable[2530] = 144;
    pinyinIndexTable[2531] = 317;
    pinyinIndexTable[2532] = 14691575;
    pinyinIndexTable[2533] = 37;
    pinyinIndexTable[2534] = 344;
    pinyinIndexTable[2535] = 143;
    pinyinIndexTable[2536] = 188;
    pinyinIndexTable[2537] = 397;
    pinyinIndexTable[2538] = 155;
    pinyinIndexTable[2539] = 399;
    pinyinIndexTable[2540] = 73;
    pinyinIndexTable[2541] = 58;
    pinyinIndexTable[2542] = 322;
    pinyinIndexTable[2543] = 3;
    pinyinIndexTable[2544] = 23;
    pinyinIndexTable[2545] = 304;
    pinyinIndexTable[2546] = 13;
    pinyinIndexTable[2547] = 149;
    pinyinIndexTable[2548] = 398;
    pinyinIndexTable[2549] = 79;
    pinyinIndexTable[2550] = 370;
    pinyinIndexTable[2551] = 398;
    pinyinIndexTable[2552] = 370;
    pinyinIndexTable[2553] = 244;
    pinyinIndexTable[2554] = 133;
    pinyinIndexTable[2555] = 407;
    pinyinIndexTable[2556] = 256;
    pinyinIndexTable[2557] = 289;
    pinyinIndexTable[2558] = 143;
    pinyinIndexTable[2559] = 220;
    pinyinIndexTable[2560] = 148637;
    pinyinIndexTable[2561] = 152;
    pinyinIndexTable[2562] = 323;
    pinyinIndexTable[2563] = 163;
    pinyinIndexTable[2564] = 220;
    pinyinIndexTable[2565] = 135;
    pinyinIndexTable[2566] = 424013;
    pinyinIndexTable[2567] = 139;
    pinyinIndexTable[2568] = 97;
    pinyinIndexTable[2569] = 376;
    pinyinIndexTable[2570] = 358480;
    pinyinIndexTable[2571] = 13558;
    pinyinIndexTable[2572] = 105;
    pinyinIndexTable[2573] = 335;
    pinyinIndexTable[2574] = 184492;
    pinyinIndexTable[2576] = 365;
    pinyinIndexTable[2577] = 258;
    pinyinIndexTable[2579] = 3;
    pinyinIndexTable[2580] = 36;
    pinyinIndexTable[2581] = 132175;
    pinyinIndexTable[2582] = 215;
    pinyinIndexTable[2583] = 335;
    pinyinIndexTable[2584] = 37;
    pinyinIndexTable[2585] = 371;
    pinyinIndexTable[2586] = 130;
    pinyinIndexTable[2587] = 14;
    pinyinIndexTable[2588] = 175;
    pinyinIndexTable[2589] = 112;
    pinyinIndexTable[2590] = 70;
    pinyinIndexTable[2591] = 404;
    pinyinIndexTable[2592] = 123;
    pinyinIndexTable[2593] = 267408394;
    pinyinIndexTable[2594] = 10;
    pinyinIndexTable[2595] = 376;
    pinyinIndexTable[2596] = 335938;
    pinyinIndexTable[2597] = 196;
    pinyinIndexTable[2598] = 138;
    pinyinIndexTable[2599] = 281;
    pinyinIndexTable[2600] = 2128;
    pinyinIndexTable[2601] = 102;
    pinyinIndexTable[2602] = 149;
    pinyinIndexTable[2603] = 410;
    pinyinIndexTable[2604] = 376;
    pinyinIndexTable[2605] = 128;
    pinyinIndexTable[2606] = 80;
    pinyinIndexTable[2607] = 368;
    pinyinIndexTable[2608] = 366;
    pinyinIndexTable[2609] = 10;
    pinyinIndexTable[2610] = 133;
    pinyinIndexTable[2611] = 198;
    pinyinIndexTable[2612] = 33;
    pinyinIndexTable[2613] = 75;
    pinyinIndexTable[2614] = 339;
    pinyinIndexTable[2615] = 3;
    pinyinIndexTable[2616] = 89;
    pinyinIndexTable[2617] = 399;
    pinyinIndexTable[2618] = 138;
    pinyinIndexTable[2619] = 396;
    pinyinIndexTable[2620] = 121;
    pinyinIndexTable[2621] = 97;
    pinyinIndexTable[2622] = 44;
    pinyinIndexTable[2623] = 135;
    pinyinIndexTable[2625] = 171;
    pinyinIndexTable[2626] = 97;
    pinyinIndexTable[2627] = 128;
    pinyinIndexTable[2628] = 172;
    pinyinIndexTable[2629] = 76;
    pinyinIndexTable[2630] = 344;
    pinyinIndexTable[2631] = 362;
    pinyinIndexTable[2632] = 133;
    pinyinIndexTable[2633] = 133;
    pinyinIndexTable[2634] = 159;
    pinyinIndexTable[2635] = 372;
    pinyinIndexTable[2636] = 320;
    pinyinIndexTable[2637] = 37;
    pinyinIndexTable[2638] = 374;
    pinyinIndexTable[2639] = 148;
    pinyinIndexTable[2640] = 315;
    pinyinIndexTable[2641] = 315;
    pinyinIndexTable[2642] = 302;
    pinyinIndexTable[2643] = 201;
    pinyinIndexTable[2644] = 58688;
    pinyinIndexTable[2645] = 348;
    pinyinIndexTable[2646] = 37;
    pinyinIndexTable[2647] = 335;
    pinyinIndexTable[2648] = 323;
    pinyinIndexTable[2649] = 260;
    pinyinIndexTable[2650] = 399;
    pinyinIndexTable[2651] = 173;
    pinyinIndexTable[2652] = 246;
    pinyinIndexTable[2653] = 9;
    pinyinIndexTable[2654] = 297246;
    pinyinIndexTable[2655] = 383;
    pinyinIndexTable[2656] = 77;
    pinyinIndexTable[2657] = 329;
    pinyinIndexTable[2658] = 350;
    pinyinIndexTable[2659] = 37;
    pinyinIndexTable[2660] = 371052;
    pinyinIndexTable[2661] = 99;
    pinyinIndexTable[2662] = 396;
    pinyinIndexTable[2663] = 2;
    pinyinIndexTable[2664] = 103;
    pinyinIndexTable[2665] = 366;
    pinyinIndexTable[2666] = 149;
    pinyinIndexTable[2667] = 329;
    pinyinIndexTable[2668] = 377;
    pinyinIndexTable[2669] = 347;
    pinyinIndexTable[2670] = 356;
    pinyinIndexTable[2671] = 181;
    pinyinIndexTable[2673] = 168;
    pinyinIndexTable[2674] = 33;
    pinyinIndexTable[2675] = 246;
    pinyinIndexTable[2676] = 13;
    pinyinIndexTable[2677] = 36;
    pinyinIndexTable[2678] = 185;
    pinyinIndexTable[2679] = 185;
    pinyinIndexTable[2680] = 238;
    pinyinIndexTable[2681] = 258;
    pinyinIndexTable[2682] = 198;
    pinyinIndexTable[2683] = 208;
    pinyinIndexTable[2684] = 404;
    pinyinIndexTable[2685] = 308;
    pinyinIndexTable[2686] = 304;
    pinyinIndexTable[2687] = 184;
    pinyinIndexTable[2688] = 38;
    pinyinIndexTable[2689] = 194;
    pinyinIndexTable[2690] = 16;
    pinyinIndexTable[2691] = 140;
    pinyinIndexTable[2692] = 27;
    pinyinIndexTable[2693] = 304;
    pinyinIndexTable[2694] = 66;
    pinyinIndexTable[2695] = 392;
    pinyinIndexTable[2696] = 149;
    pinyinIndexTable[2697] = 374;
    pinyinIndexTable[2698] = 68;
    pinyinIndexTable[2699] = 36;
    pinyinIndexTable[2700] = 398;
    pinyinIndexTable[2701] = 133;
    pinyinIndexTable[2702] = 112;
    pinyinIndexTable[2703] = 259;
    pinyinIndexTable[2704] = 139;
    pinyinIndexTable[2705] = 66;
    pinyinIndexTable[2706] = 296;
    pinyinIndexTable[2707] = 210;
    pinyinIndexTable[2708] = 54;
    pinyinIndexTable[2709] = 366;
    pinyinIndexTable[2710] = 58688;
    pinyinIndexTable[2711] = 388;
    pinyinIndexTable[2712] = 256;
    pinyinIndexTable[2713] = 259;
    pinyinIndexTable[2714] = 176;
    pinyinIndexTable[2716] = 406;
    pinyinIndexTable[2717] = 260;
    pinyinIndexTable[2718] = 388;
    pinyinIndexTable[2719] = 361;
    pinyinIndexTable[2720] = 295;
    pinyinIndexTable[2721] = 295;
    pinyinIndexTable[2722] = 6;
    pinyinIndexTable[2723] = 255;
    pinyinIndexTable[2724] = 159;
    pinyinIndexTable[2725] = 73;
    pinyinIndexTable[2726] = 85;
    pinyinIndexTable[2727] = 268;
    pinyinIndexTable[2728] = 208;
    pinyinIndexTable[2729] = 78;
    pinyinIndexTable[2730] = 78;
    pinyinIndexTable[2731] = 415;
    pinyinIndexTable[2732] = 414;
    pinyinIndexTable[2733] = 301;
    pinyinIndexTable[2734] = 132175;
    pinyinIndexTable[2735] = 79;
    pinyinIndexTable[2736] = 322;
    pinyinIndexTable[2737] = 374849;
    pinyinIndexTable[2738] = 210;
    pinyinIndexTable[2739] = 88;
    pinyinIndexTable[2740] = 128;
    pinyinIndexTable[2741] = 322;
    pinyinIndexTable[2742] = 57;
    pinyinIndexTable[2743] = 369;
    pinyinIndexTable[2744] = 41;
    pinyinIndexTable[2746] = 5;
    pinyinIndexTable[2747] = 259;
    pinyinIndexTable[2748] = 133;
    pinyinIndexTable[2749] = 260;
    pinyinIndexTable[2750] = 153;
    pinyinIndexTable[2751] = 370;
    pinyinIndexTable[2752] = 247;
    pinyinIndexTable[2753] = 14;
    pinyinIndexTable[2754] = 68;
    pinyinIndexTable[2755] = 136;
    pinyinIndexTable[2756] = 369;
    pinyinIndexTable[2757] = 374;
    pinyinIndexTable[2758] = 363;
    pinyinIndexTable[2759] = 322;
    pinyinIndexTable[2760] = 167;
    pinyinIndexTable[2761] = 143;
    pinyinIndexTable[2762] = 253054;
    pinyinIndexTable[2763] = 60;
    pinyinIndexTable[2764] = 271;
    pinyinIndexTable[2765] = 258;
    pinyinIndexTable[2766] = 362;
    pinyinIndexTable[2767] = 167;
    pinyinIndexTable[2768] = 201;
    pinyinIndexTable[2769] = 134262;
    pinyinIndexTable[2770] = 148;
    pinyinIndexTable[2771] = 365;
    pinyinIndexTable[2772] = 61;
    pinyinIndexTable[2773] = 117;
    pinyinIndexTable[2774] = 281;
    pinyinIndexTable[2776] = 171;
    pinyinIndexTable[2777] = 161;
    pinyinIndexTable[2778] = 185;
    pinyinIndexTable[2779] = 366;
    pinyinIndexTable[2780] = 322;
    pinyinIndexTable[2781] = 346;
    pinyinIndexTable[2782] = 253054;
    pinyinIndexTable[2783] = 183;
    pinyinIndexTable[2784] = 183;
    pinyinIndexTable[2785] = 282;
    pinyinIndexTable[2786] = 173;
    pinyinIndexTable[2787] = 179;
    pinyinIndexTable[2788] = 271;
    pinyinIndexTable[2789] = 32;
    pinyinIndexTable[2790] = 364;
    pinyinIndexTable[2791] = 366;
    pinyinIndexTable[2792] = 171;
    pinyinIndexTable[2793] = 6;
    pinyinIndexTable[2795] = 302;
    pinyinIndexTable[2796] = 274;
    pinyinIndexTable[2798] = 405;
    pinyinIndexTable[2799] = 405;
    pinyinIndexTable[2800] = 301;
    pinyinIndexTable[2801] = 370;
    pinyinIndexTable[2802] = 193;
    pinyinIndexTable[2803] = 155908;
    pinyinIndexTable[2804] = 401;
    pinyinIndexTable[2805] = 405;
    pinyinIndexTable[2806] = 124;
    pinyinIndexTable[2807] = 124;
    pinyinIndexTable[2808] = 163;
    pinyinIndexTable[2809] = 370;
    pinyinIndexTable[2810] = 124;
    pinyinIndexTable[2811] = 361;
    pinyinIndexTable[2812] = 163;
    pinyinIndexTable[2813] = 303;
    pinyinIndexTable[2814] = 195;
    pinyinIndexTable[2815] = 415;
    pinyinIndexTable[2816] = 303;
    pinyinIndexTable[2817] = 370;
    pinyinIndexTable[2818] = 398;
    pinyinIndexTable[2819] = 105;
    pinyinIndexTable[2820] = 41;
    pinyinIndexTable[2821] = 354;
    pinyinIndexTable[2822] = 89;
    pinyinIndexTable[2823] = 11;
    pinyinIndexTable[2825] = 15;
    pinyinIndexTable[2826] = 317;
    pinyinIndexTable[2827] = 269;
    pinyinIndexTable[2828] = 180;
    pinyinIndexTable[2829] = 93;
    pinyinIndexTable[2830] = 416;
    pinyinIndexTable[2831] = 137568;
    pinyinIndexTable[2832] = 359;
    pinyinIndexTable[2834] = 215;
    pinyinIndexTable[2835] = 352;
    pinyinIndexTable[2836] = 162;
    pinyinIndexTable[2837] = 351;
    pinyinIndexTable[2838] = 343;
    pinyinIndexTable[2839] = 377;
    pinyinIndexTable[2840] = 196;
    pinyinIndexTable[2841] = 315;
    pinyinIndexTable[2842] = 79;
    pinyinIndexTable[2843] = 79;
    pinyinIndexTable[2844] = 369;
    pinyinIndexTable[2845] = 263;
    pinyinIndexTable[2847] = 104;
    pinyinIndexTable[2848] = 104;
    pinyinIndexTable[2849] = 256;
    pinyinIndexTable[2850] = 200;
    pinyinIndexTable[2851] = 200;
    pinyinIndexTable[2852] = 371;
    pinyinIndexTable[2853] = 131;
    pinyinIndexTable[2854] = 36;
    pinyinIndexTable[2855] = 59449;
    pinyinIndexTable[2856] = 385;
    pinyinIndexTable[2857] = 329;
    pinyinIndexTable[2858] = 321;
    pinyinIndexTable[2859] = 93;
    pinyinIndexTable[2860] = 107;
    pinyinIndexTable[2861] = 368;
    pinyinIndexTable[2862] = 367;
    pinyinIndexTable[2863] = 12404;
    pinyinIndexTable[2864] = 98;
    pinyinIndexTable[2865] = 302;
    pinyinIndexTable[2866] = 331788;
    pinyinIndexTable[2867] = 321;
    pinyinIndexTable[2868] = 334;
    pinyinIndexTable[2869] = 366;
    pinyinIndexTable[2870] = 14;
    pinyinIndexTable[2871] = 370;
    pinyinIndexTable[2872] = 158;
    pinyinIndexTable[2873] = 96390;
    pinyinIndexTable[2874] = 79;
    pinyinIndexTable[2876] = 161;
    pinyinIndexTable[2877] = 379;
    pinyinIndexTable[2878] = 134;
    pinyinIndexTable[2879] = 6;
    pinyinIndexTable[2880] = 199761;
    pinyinIndexTable[2881] = 175;
    pinyinIndexTable[2882] = 127;
    pinyinIndexTable[2883] = 66;
    pinyinIndexTable[2884] = 366;
    pinyinIndexTable[2885] = 243;
    pinyinIndexTable[2886] = 144;
    pinyinIndexTable[2887] = 136448;
    pinyinIndexTable[2888] = 212;
    pinyinIndexTable[2889] = 89;
    pinyinIndexTable[2890] = 356;
    pinyinIndexTable[2891] = 88;
    pinyinIndexTable[2892] = 68;
    pinyinIndexTable[2894] = 162;
    pinyinIndexTable[2895] = 411;
    pinyinIndexTable[2896] = 127;
    pinyinIndexTable[2897] = 274043136;
    pinyinIndexTable[2898] = 148;
    pinyinIndexTable[2899] = 298;
    pinyinIndexTable[2900] = 12;
    pinyinIndexTable[2901] = 370;
    pinyinIndexTable[2902] = 136;
    pinyinIndexTable[2903] = 324;
    pinyinIndexTable[2904] = 392597;
    pinyinIndexTable[2905] = 12;
    pinyinIndexTable[2906] = 351;
    pinyinIndexTable[2907] = 128;
    pinyinIndexTable[2908] = 87;
    pinyinIndexTable[2909] = 69;
    pinyinIndexTable[2910] = 317;
    pinyinIndexTable[2911] = 13;
    pinyinIndexTable[2912] = 68;
    pinyinIndexTable[2913] = 5;
    pinyinIndexTable[2914] = 298;
    pinyinIndexTable[2915] = 348;
    pinyinIndexTable[2916] = 241;
    pinyinIndexTable[2917] = 5;
    pinyinIndexTable[2918] = 350;
    pinyinIndexTable[2919] = 5;
    pinyinIndexTable[2920] = 136;
    pinyinIndexTable[2921] = 175;
    pinyinIndexTable[2922] = 79;
    pinyinIndexTable[2923] = 379;
    pinyinIndexTable[2924] = 136;
    pinyinIndexTable[2925] = 302;
    pinyinIndexTable[2926] = 88;
    pinyinIndexTable[2927] = 131;
    pinyinIndexTable[2928] = 11;
    pinyinIndexTable[2929] = 175;
    pinyinIndexTable[2930] = 35;
    pinyinIndexTable[2931] = 285931;
    pinyinIndexTable[2932] = 230;
    pinyinIndexTable[2933] = 71;
    pinyinIndexTable[2934] = 212;
    pinyinIndexTable[2935] = 258;
    pinyinIndexTable[2936] = 135;
    pinyinIndexTable[2937] = 320;
    pinyinIndexTable[2938] = 142;
    pinyinIndexTable[2939] = 213;
    pinyinIndexTable[2940] = 30;
    pinyinIndexTable[2941] = 117;
    pinyinIndexTable[2942] = 353;
    pinyinIndexTable[2943] = 85;
    pinyinIndexTable[2944] = 133;
    pinyinIndexTable[2945] = 311;
    pinyinIndexTable[2946] = 279;
    pinyinIndexTable[2947] = 87;
    pinyinIndexTable[2948] = 345;
    pinyinIndexTable[2949] = 122;
    pinyinIndexTable[2950] = 405;
    pinyinIndexTable[2951] = 93;
    pinyinIndexTable[2952] = 192;
    pinyinIndexTable[2953] = 59;
    pinyinIndexTable[2954] = 274;
    pinyinIndexTable[2955] = 93;
    pinyinIndexTable[2956] = 140;
    pinyinIndexTable[2957] = 366;
    pinyinIndexTable[2958] = 356;
    pinyinIndexTable[2959] = 347;
    pinyinIndexTable[2960] = 399;
    pinyinIndexTable[2961] = 239;
    pinyinIndexTable[2962] = 75;
    pinyinIndexTable[2963] = 133;
    pinyinIndexTable[2964] = 154;
    pinyinIndexTable[2965] = 399;
    pinyinIndexTable[2966] = 368;
    pinyinIndexTable[2967] = 139;
    pinyinIndexTable[2968] = 379;
    pinyinIndexTable[2969] = 203;
    pinyinIndexTable[2970] = 244;
    pinyinIndexTable[2971] = 38;
    pinyinIndexTable[2972] = 378;
    pinyinIndexTable[2973] = 405;
    pinyinIndexTable[2974] = 227;
    pinyinIndexTable[2975] = 366;
    pinyinIndexTable[2976] = 211;
    pinyinIndexTable[2977] = 357;
    pinyinIndexTable[2978] = 88;
    pinyinIndexTable[2979] = 14;
    pinyinIndexTable[2980] = 376;
    pinyinIndexTable[2981] = 339;
    pinyinIndexTable[2982] = 89;
    pinyinIndexTable[2983] = 377;
    pinyinIndexTable[2984] = 86;
    pinyinIndexTable[2985] = 350;
    pinyinIndexTable[2986] = 376;
    pinyinIndexTable[2987] = 110;
    pinyinIndexTable[2988] = 75;
    pinyinIndexTable[2989] = 6;
    pinyinIndexTable[2990] = 220;
    pinyinIndexTable[2991] = 400;
    pinyinIndexTable[2992] = 400;
    pinyinIndexTable[2993] = 393;
    pinyinIndexTable[2994] = 57;
    pinyinIndexTable[2995] = 225492;
    pinyinIndexTable[2996] = 377;
    pinyinIndexTable[2997] = 334;
    pinyinIndexTable[2998] = 362;
    pinyinIndexTable[2999] = 398;
    pinyinIndexTable[3000] = 80;
    pinyinIndexTable[3001] = 198;
    pinyinIndexTable[3002] = 208;
    pinyinIndexTable[3003] = 256;
    pinyinIndexTable[3004] = 14;
    pinyinIndexTable[3005] = 300;
    pinyinIndexTable[3006] = 261;
    pinyinIndexTable[3007] = 80;
    pinyinIndexTable[3008] = 118;
    pinyinIndexTable[3009] = 361;
    pinyinIndexTable[3010] = 84;
    pinyinIndexTable[3011] = 397;
    pinyinIndexTable[3012] = 220;
    pinyinIndexTable[3013] = 8;
    pinyinIndexTable[3014] = 210;
    pinyinIndexTable[3015] = 93;
    pinyinIndexTable[3016] = 180;
    pinyinIndexTable[3017] = 409;
    pinyinIndexTable[3018] = 409;
    pinyinIndexTable[3019] = 302;
    pinyinIndexTable[3020] = 270;
    pinyinIndexTable[3021] = 295;
    pinyinIndexTable[3022] = 367;
    pinyinIndexTable[3023] = 258;
    pinyinIndexTable[3024] = 138;
    pinyinIndexTable[3025] = 105;
    pinyinIndexTable[3026] = 312;
    pinyinIndexTable[3027] = 358;
    pinyinIndexTable[3028] = 346;
    pinyinIndexTable[3029] = 409;
    pinyinIndexTable[3030] = 143;
    pinyinIndexTable[3031] = 295;
    pinyinIndexTable[3032] = 251;
    pinyinIndexTable[3033] = 274;
    pinyinIndexTable[3034] = 368;
    pinyinIndexTable[3035] = 333;
    pinyinIndexTable[3036] = 136;
    pinyinIndexTable[3037] = 304;
    pinyinIndexTable[3038] = 133;
    pinyinIndexTable[3039] = 95;
    pinyinIndexTable[3040] = 296;
    pinyinIndexTable[3041] = 164;
    pinyinIndexTable[3042] = 144;
    pinyinIndexTable[3043] = 137;
    pinyinIndexTable[3044] = 104;
    pinyinIndexTable[3045] = 215209;
    pinyinIndexTable[3046] = 135;
    pinyinIndexTable[3047] = 135;
    pinyinIndexTable[3048] = 370;
    pinyinIndexTable[3049] = 221;
    pinyinIndexTable[3050] = 398;
    pinyinIndexTable[3051] = 133;
    pinyinIndexTable[3052] = 133;
    pinyinIndexTable[3053] = 353;
    pinyinIndexTable[3054] = 121;
    pinyinIndexTable[3055] = 109;
    pinyinIndexTable[3056] = 146;
    pinyinIndexTable[3057] = 158;
    pinyinIndexTable[3058] = 366;
    pinyinIndexTable[3059] = 206;
    pinyinIndexTable[3060] = 178;
    pinyinIndexTable[3061] = 244;
    pinyinIndexTable[3062] = 366;
    pinyinIndexTable[3063] = 375;
    pinyinIndexTable[3064] = 366;
    pinyinIndexTable[3065] = 30;
    pinyinIndexTable[3066] = 353;
    pinyinIndexTable[3067] = 371;
    pinyinIndexTable[3068] = 38;
    pinyinIndexTable[3069] = 110;
    pinyinIndexTable[3070] = 267;
    pinyinIndexTable[3071] = 409;
    pinyinIndexTable[3072] = 313;
    pinyinIndexTable[3073] = 346;
    pinyinIndexTable[3074] = 122;
    pinyinIndexTable[3075] = 342;
    pinyinIndexTable[3076] = 184;
    pinyinIndexTable[3077] = 365;
    pinyinIndexTable[3078] = 272;
    pinyinIndexTable[3079] = 137;
    pinyinIndexTable[3080] = 186;
    pinyinIndexTable[3081] = 252;
    pinyinIndexTable[3082] = 353;
    pinyinIndexTable[3083] = 297;
    pinyinIndexTable[3084] = 173;
    pinyinIndexTable[3085] = 37;
    pinyinIndexTable[3086] = 356;
    pinyinIndexTable[3087] = 195;
    pinyinIndexTable[3089] = 319;
    pinyinIndexTable[3090] = 210;
    pinyinIndexTable[3091] = 346;
    pinyinIndexTable[3092] = 152;
    pinyinIndexTable[3093] = 166;
    pinyinIndexTable[3094] = 48;
    pinyinIndexTable[3095] = 71;
    pinyinIndexTable[3096] = 222;
    pinyinIndexTable[3097] = 154;
    pinyinIndexTable[3098] = 213;
    pinyinIndexTable[3099] = 376;
    pinyinIndexTable[3100] = 239827;
    pinyinIndexTable[3101] = 244;
    pinyinIndexTable[3102] = 317;
    pinyinIndexTable[3103] = 144;
    pinyinIndexTable[3104] = 415273260;
    pinyinIndexTable[3105] = 398;
    pinyinIndexTable[3106] = 115;
    pinyinIndexTable[3107] = 66;
    pinyinIndexTable[3108] = 405;
    pinyinIndexTable[3109] = 80;
    pinyinIndexTable[3110] = 251;
    pinyinIndexTable[3111] = 337;
    pinyinIndexTable[3112] = 353;
    pinyinIndexTable[3113] = 352458;
    pinyinIndexTable[3114] = 350;
    pinyinIndexTable[3115] = 366;
    pinyinIndexTable[3116] = 350;
    pinyinIndexTable[3117] = 351;
    pinyinIndexTable[3118] = 366;
    pinyinIndexTable[3119] = 376;
    pinyinIndexTable[3120] = 312;
    pinyinIndexTable[3121] = 376;
    pinyinIndexTable[3122] = 342;
    pinyinIndexTable[3123] = 173;
    pinyinIndexTable[3124] = 353;
    pinyinIndexTable[3125] = 143;
    pinyinIndexTable[3126] = 266;
    pinyinIndexTable[3127] = 46;
    pinyinIndexTable[3128] = 256;
    pinyinIndexTable[3129] = 353;
    pinyinIndexTable[3130] = 406;
    pinyinIndexTable[3131] = 73;
    pinyinIndexTable[3132] = 33;
    pinyinIndexTable[3133] = 185;
    pinyinIndexTable[3134] = 2;
    pinyinIndexTable[3135] = 80;
    pinyinIndexTable[3136] = 80;
    pinyinIndexTable[3137] = 184;
    pinyinIndexTable[3138] = 202;
    pinyinIndexTable[3139] = 50;
    pinyinIndexTable[3140] = 254;
    pinyinIndexTable[3141] = 143;
    pinyinIndexTable[3142] = 253;
    pinyinIndexTable[3143] = 23;
    pinyinIndexTable[3144] = 180;
    pinyinIndexTable[3145] = 344;
    pinyinIndexTable[3146] = 16;
    pinyinIndexTable[3147] = 355;
    pinyinIndexTable[3148] = 304;
    pinyinIndexTable[3149] = 256;
    pinyinIndexTable[3150] = 129;
    pinyinIndexTable[3151] = 93;
    pinyinIndexTable[3152] = 349;
    pinyinIndexTable[3153] = 282;
    pinyinIndexTable[3154] = 322;
    pinyinIndexTable[3155] = 87;
    pinyinIndexTable[3157] = 138;
    pinyinIndexTable[3158] = 329;
    pinyinIndexTable[3159] = 220;
    pinyinIndexTable[3160] = 267;
    pinyinIndexTable[3161] = 140;
    pinyinIndexTable[3162] = 130;
    pinyinIndexTable[3163] = 140;
    pinyinIndexTable[3164] = 258;
    pinyinIndexTable[3165] = 68;
    pinyinIndexTable[3166] = 358;
    pinyinIndexTable[3167] = 124;
    pinyinIndexTable[3168] = 344;
    pinyinIndexTable[3169] = 166;
    pinyinIndexTable[3170] = 14;
    pinyinIndexTable[3171] = 371;
    pinyinIndexTable[3172] = 409640;
    pinyinIndexTable[3173] = 48;
    pinyinIndexTable[3174] = 93;
    pinyinIndexTable[3175] = 140;
    pinyinIndexTable[3176] = 188;
    pinyinIndexTable[3177] = 3438;
    pinyinIndexTable[3178] = 167;
    pinyinIndexTable[3179] = 163;
    pinyinIndexTable[3180] = 371;
    pinyinIndexTable[3181] = 365;
    pinyinIndexTable[3183] = 173;
    pinyinIndexTable[3184] = 68;
    pinyinIndexTable[3185] = 353;
    pinyinIndexTable[3187] = 125;
    pinyinIndexTable[3188] = 372;
    pinyinIndexTable[3189] = 32;
    pinyinIndexTable[3190] = 300;
    pinyinIndexTable[3191] = 332;
    pinyinIndexTable[3192] = 367;
    pinyinIndexTable[3193] = 368;
    pinyinIndexTable[3194] = 350;
    pinyinIndexTable[3195] = 213;
    pinyinIndexTable[3196] = 48;
    pinyinIndexTable[3197] = 134;
    pinyinIndexTable[3198] = 334;
    pinyinIndexTable[3199] = 361;
    pinyinIndexTable[3200] = 376;
    pinyinIndexTable[3201] = 346;
    pinyinIndexTable[3202] = 328;
    pinyinIndexTable[3203] = 278;
    pinyinIndexTable[3204] = 198;
    pinyinIndexTable[3205] = 59;
    pinyinIndexTable[3206] = 281;
    pinyinIndexTable[3207] = 262;
    pinyinIndexTable[3209] = 350;
    pinyinIndexTable[3210] = 258;
    pinyinIndexTable[3211] = 47;
    pinyinIndexTable[3212] = 196;
    pinyinIndexTable[3213] = 93;
    pinyinIndexTable[3214] = 138;
    pinyinIndexTable[3215] = 76;
    pinyinIndexTable[3216] = 351;
    pinyinIndexTable[3217] = 399;
    pinyinIndexTable[3218] = 198;
    pinyinIndexTable[3219] = 128;
    pinyinIndexTable[3220] = 202;
    pinyinIndexTable[3221] = 3;
    pinyinIndexTable[3222] = 372;
    pinyinIndexTable[3223] = 362;
    pinyinIndexTable[3225] = 346;
    pinyinIndexTable[3226] = 198;
    pinyinIndexTable[3227] = 377;
    pinyinIndexTable[3228] = 396;
    pinyinIndexTable[3229] = 265;
    pinyinIndexTable[3230] = 309576;
    pinyinIndexTable[3231] = 356;
    pinyinIndexTable[3232] = 339;
    pinyinIndexTable[3233] = 175;
    pinyinIndexTable[3234] = 196;
    pinyinIndexTable[3235] = 270;
    pinyinIndexTable[3236] = 312;
    pinyinIndexTable[3237] = 248;
    pinyinIndexTable[3238] = 346;
    pinyinIndexTable[3239] = 342;
    pinyinIndexTable[3240] = 142;
    pinyinIndexTable[3241] = 124;
    pinyinIndexTable[3242] = 5;
    pinyinIndexTable[3244] = 10;
    pinyinIndexTable[3245] = 361;
    pinyinIndexTable[3246] = 334;
    pinyinIndexTable[3247] = 110;
    pinyinIndexTable[3248] = 411;
    pinyinIndexTable[3249] = 368;
    pinyinIndexTable[3250] = 247;
    pinyinIndexTable[3251] = 351;
    pinyinIndexTable[3252] = 377;
    pinyinIndexTable[3253] = 372;
    pinyinIndexTable[3254] = 277;
    pinyinIndexTable[3255] = 279;
    pinyinIndexTable[3256] = 38;
    pinyinIndexTable[3257] = 181;
    pinyinIndexTable[3258] = 198;
    pinyinIndexTable[3259] = 241;
    pinyinIndexTable[3260] = 5;
    pinyinIndexTable[3261] = 192;
    pinyinIndexTable[3262] = 104;
    pinyinIndexTable[3263] = 162;
    pinyinIndexTable[3264] = 262;
    pinyinIndexTable[3265] = 134;
    pinyinIndexTable[3266] = 289;
    pinyinIndexTable[3267] = 396;
    pinyinIndexTable[3268] = 377;
    pinyinIndexTable[3269] = 30;
    pinyinIndexTable[3270] = 374;
    pinyinIndexTable[3271] = 206;
    pinyinIndexTable[3272] = 372;
    pinyinIndexTable[3273] = 133;
    pinyinIndexTable[3274] = 315;
    pinyinIndexTable[3275] = 223;
    pinyinIndexTable[3276] = 353;
    pinyinIndexTable[3277] = 377156;
    pinyinIndexTable[3278] = 242;
    pinyinIndexTable[3279] = 168;
    pinyinIndexTable[3280] = 223;
    pinyinIndexTable[3281] = 10;
    pinyinIndexTable[3282] = 2;
    pinyinIndexTable[3283] = 247;
    pinyinIndexTable[3284] = 251;
    pinyinIndexTable[3285] = 370;
    pinyinIndexTable[3286] = 249;
    pinyinIndexTable[3287] = 376;
    pinyinIndexTable[3288] = 171;
    pinyinIndexTable[3289] = 362;
    pinyinIndexTable[3290] = 194;
    pinyinIndexTable[3291] = 370;
    pinyinIndexTable[3292] = 392;
    pinyinIndexTable[3293] = 150;
    pinyinIndexTable[3294] = 374;
    pinyinIndexTable[3295] = 220;
    pinyinIndexTable[3296] = 173;
    pinyinIndexTable[3297] = 66;
    pinyinIndexTable[3298] = 110;
    pinyinIndexTable[3299] = 366;
    pinyinIndexTable[3300] = 139;
    pinyinIndexTable[3301] = 404;
    pinyinIndexTable[3302] = 33;
    pinyinIndexTable[3303] = 27;
    pinyinIndexTable[3304] = 276595;
    pinyinIndexTable[3305] = 218;
    pinyinIndexTable[3306] = 169;
    pinyinIndexTable[3307] = 208;
    pinyinIndexTable[3308] = 394;
    pinyinIndexTable[3309] = 124;
    pinyinIndexTable[3310] = 124;
    pinyinIndexTable[3311] = 5;
    pinyinIndexTable[3312] = 218;
    pinyinIndexTable[3313] = 259;
    pinyinIndexTable[3315] = 14;
    pinyinIndexTable[3316] = 105;
    pinyinIndexTable[3317] = 350;
    pinyinIndexTable[3318] = 260;
    pinyinIndexTable[3319] = 339;
    pinyinIndexTable[3320] = 391;
    pinyinIndexTable[3321] = 196;
    pinyinIndexTable[3322] = 353;
    pinyinIndexTable[3323] = 353;
    pinyinIndexTable[3324] = 208;
    pinyinIndexTable[3325] = 177;
    pinyinIndexTable[3326] = 175;
    pinyinIndexTable[3327] = 125;
    pinyinIndexTable[3328] = 110;
    pinyinIndexTable[3329] = 65;
    pinyinIndexTable[3330] = 398;
    pinyinIndexTable[3331] = 361;
    pinyinIndexTable[3333] = 125;
    pinyinIndexTable[3334] = 351;
    pinyinIndexTable[3335] = 129;
    pinyinIndexTable[3336] = 272;
    pinyinIndexTable[3337] = 351;
    pinyinIndexTable[3338] = 366;
    pinyinIndexTable[3339] = 32;
    pinyinIndexTable[3340] = 137;
    pinyinIndexTable[3341] = 198;
    pinyinIndexTable[3342] = 85;
    pinyinIndexTable[3343] = 85;
    pinyinIndexTable[3344] = 353;
    pinyinIndexTable[3345] = 370;
    pinyinIndexTable[3346] = 346;
    pinyinIndexTable[3347] = 32;
    pinyinIndexTable[3348] = 85;
    pinyinIndexTable[3349] = 302;
    pinyinIndexTable[3350] = 14;
    pinyinIndexTable[3351] = 295;
    pinyinIndexTable[3352] = 317;
    pinyinIndexTable[3353] = 259;
    pinyinIndexTable[3354] = 175;
    pinyinIndexTable[3355] = 379854975;
    pinyinIndexTable[3357] = 223;
    pinyinIndexTable[3358] = 73;
    pinyinIndexTable[3359] = 370;
    pinyinIndexTable[3360] = 24;
    pinyinIndexTable[3361] = 2;
    pinyinIndexTable[3362] = 222;
    pinyinIndexTable[3363] = 226;
    pinyinIndexTable[3364] = 192;
    pinyinIndexTable[3365] = 330;
    pinyinIndexTable[3366] = 40;
    pinyinIndexTable[3367] = 139;
    pinyinIndexTable[3368] = 49;
    pinyinIndexTable[3369] = 376;
    pinyinIndexTable[3370] = 251;
    pinyinIndexTable[3372] = 361;
    pinyinIndexTable[3373] = 212;
    pinyinIndexTable[3374] = 366;
    pinyinIndexTable[3375] = 321;
    pinyinIndexTable[3376] = 372;
    pinyinIndexTable[3377] = 24;
    pinyinIndexTable[3378] = 223;
    pinyinIndexTable[3380] = 372;
    pinyinIndexTable[3381] = 202;
    pinyinIndexTable[3383] = 192;
    pinyinIndexTable[3384] = 300;
    pinyinIndexTable[3385] = 358;
    pinyinIndexTable[3386] = 220;
    pinyinIndexTable[3387] = 75;
    pinyinIndexTable[3388] = 181;
    pinyinIndexTable[3389] = 377;
    pinyinIndexTable[3390] = 167;
    pinyinIndexTable[3391] = 366;
    pinyinIndexTable[3392] = 308;
    pinyinIndexTable[3393] = 180;
    pinyinIndexTable[3394] = 137;
    pinyinIndexTable[3395] = 222;
    pinyinIndexTable[3396] = 167;
    pinyinIndexTable[3397] = 353;
    pinyinIndexTable[3398] = 372;
    pinyinIndexTable[3399] = 308;
    pinyinIndexTable[3400] = 306;
    pinyinIndexTable[3401] = 267;
    pinyinIndexTable[3402] = 201;
    pinyinIndexTable[3403] = 173;
    pinyinIndexTable[3404] = 186;
    pinyinIndexTable[3405] = 366;
    pinyinIndexTable[3406] = 401;
    pinyinIndexTable[3407] = 167;
    pinyinIndexTable[3408] = 409;
    pinyinIndexTable[3409] = 138;
    pinyinIndexTable[3410] = 145;
    pinyinIndexTable[3411] = 145;
    pinyinIndexTable[3412] = 155;
    pinyinIndexTable[3413] = 379;
    pinyinIndexTable[3414] = 409;
    pinyinIndexTable[3415] = 409;
    pinyinIndexTable[3416] = 55;
    pinyinIndexTable[3417] = 318;
    pinyinIndexTable[3418] = 93;
    pinyinIndexTable[3419] = 20491;
    pinyinIndexTable[3420] = 409;
    pinyinIndexTable[3421] = 355;
    pinyinIndexTable[3422] = 357;
    pinyinIndexTable[3423] = 200;
    pinyinIndexTable[3424] = 312;
    pinyinIndexTable[3425] = 321;
    pinyinIndexTable[3426] = 10;
    pinyinIndexTable[3427] = 133;
    pinyinIndexTable[3428] = 105;
    pinyinIndexTable[3429] = 230;
    pinyinIndexTable[3430] = 363;
    pinyinIndexTable[3432] = 32;
    pinyinIndexTable[3433] = 114;
    pinyinIndexTable[3434] = 186;
    pinyinIndexTable[3435] = 318;
    pinyinIndexTable[3436] = 215;
    pinyinIndexTable[3437] = 204;
    pinyinIndexTable[3438] = 50;
    pinyinIndexTable[3439] = 135;
    pinyinIndexTable[3440] = 304;
    pinyinIndexTable[3441] = 24608;
    pinyinIndexTable[3442] = 365;
    pinyinIndexTable[3443] = 409;
    pinyinIndexTable[3444] = 220;
    pinyinIndexTable[3445] = 93;
    pinyinIndexTable[3446] = 409;
    pinyinIndexTable[3447] = 173;
    pinyinIndexTable[3448] = 363883;
    pinyinIndexTable[3449] = 20;
    pinyinIndexTable[3450] = 279;
    pinyinIndexTable[3451] = 212;
    pinyinIndexTable[3452] = 224;
    pinyinIndexTable[3453] = 224;
    pinyinIndexTable[3454] = 372;
    pinyinIndexTable[3455] = 186;
    pinyinIndexTable[3456] = 202;
    pinyinIndexTable[3457] = 226;
    pinyinIndexTable[3458] = 277;
    pinyinIndexTable[3459] = 320;
    pinyinIndexTable[3460] = 110;
    pinyinIndexTable[3461] = 403846;
    pinyinIndexTable[3462] = 264;
    pinyinIndexTable[3463] = 376;
    pinyinIndexTable[3464] = 303;
    pinyinIndexTable[3465] = 3;
    pinyinIndexTable[3466] = 335;
    pinyinIndexTable[3467] = 313;
    pinyinIndexTable[3468] = 344;
    pinyinIndexTable[3469] = 278;
    pinyinIndexTable[3470] = 368;
    pinyinIndexTable[3471] = 122;
    pinyinIndexTable[3472] = 370;
    pinyinIndexTable[3473] = 140;
    pinyinIndexTable[3474] = 407;
    pinyinIndexTable[3475] = 201;
    pinyinIndexTable[3476] = 107;
    pinyinIndexTable[3477] = 60;
    pinyinIndexTable[3478] = 122;
    pinyinIndexTable[3479] = 410;
    pinyinIndexTable[3480] = 108;
    pinyinIndexTable[3481] = 400;
    pinyinIndexTable[3482] = 71;
    pinyinIndexTable[3483] = 386392;
    pinyinIndexTable[3484] = 370;
    pinyinIndexTable[3485] = 10;
    pinyinIndexTable[3486] = 302;
    pinyinIndexTable[3487] = 302;
    pinyinIndexTable[3488] = 39;
    pinyinIndexTable[3489] = 300;
    pinyinIndexTable[3490] = 152;
    pinyinIndexTable[3491] = 362;
    pinyinIndexTable[3492] = 302;
    pinyinIndexTable[3493] = 375;
    pinyinIndexTable[3494] = 127;
    pinyinIndexTable[3495] = 370;
    pinyinIndexTable[3496] = 330;
    pinyinIndexTable[3497] = 302;
    pinyinIndexTable[3498] = 353;
    pinyinIndexTable[3499] = 103;
    pinyinIndexTable[3500] = 37;
    pinyinIndexTable[3501] = 269;
    pinyinIndexTable[3502] = 103;
    pinyinIndexTable[3503] = 355;
    pinyinIndexTable[3504] = 381;
    pinyinIndexTable[3505] = 389;
    pinyinIndexTable[3506] = 10;
    pinyinIndexTable[3507] = 114;
    pinyinIndexTable[3508] = 366;
    pinyinIndexTable[3509] = 355;
    pinyinIndexTable[3510] = 144811142;
    pinyinIndexTable[3511] = 300;
    pinyinIndexTable[3512] = 36;
    pinyinIndexTable[3513] = 277;
    pinyinIndexTable[3514] = 128;
    pinyinIndexTable[3515] = 201;
    pinyinIndexTable[3516] = 156;
    pinyinIndexTable[3517] = 160;
    pinyinIndexTable[3518] = 18;
    pinyinIndexTable[3519] = 368955;
    pinyinIndexTable[3520] = 307223;
    pinyinIndexTable[3521] = 382;
    pinyinIndexTable[3522] = 133;
    pinyinIndexTable[3523] = 377;
    pinyinIndexTable[3524] = 133;
    pinyinIndexTable[3525] = 371;
    pinyinIndexTable[3526] = 201;
    pinyinIndexTable[3527] = 156;
    pinyinIndexTable[3528] = 263;
    pinyinIndexTable[3529] = 118;
    pinyinIndexTable[3530] = 396;
    pinyinIndexTable[3531] = 135;
    pinyinIndexTable[3532] = 93;
    pinyinIndexTable[3533] = 226;
    pinyinIndexTable[3534] = 19;
    pinyinIndexTable[3535] = 127;
    pinyinIndexTable[3536] = 198;
    pinyinIndexTable[3537] = 262;
    pinyinIndexTable[3538] = 115;
    pinyinIndexTable[3539] = 376;
    pinyinIndexTable[3540] = 302;
    pinyinIndexTable[3541] = 226;
    pinyinIndexTable[3542] = 139;
    pinyinIndexTable[3543] = 226;
    pinyinIndexTable[3544] = 398;
    pinyinIndexTable[3545] = 376;
    pinyinIndexTable[3546] = 10;
    pinyinIndexTable[3547] = 160;
    pinyinIndexTable[3548] = 226;
    pinyinIndexTable[3549] = 262;
    pinyinIndexTable[3550] = 208;
    pinyinIndexTable[3551] = 30;
    pinyinIndexTable[3552] = 143;
    pinyinIndexTable[3553] = 106;
    pinyinIndexTable[3554] = 262;
    pinyinIndexTable[3555] = 124;
    pinyinIndexTable[3556] = 350;
    pinyinIndexTable[3557] = 177;
    pinyinIndexTable[3558] = 302;
    pinyinIndexTable[3559] = 226;
    pinyinIndexTable[3560] = 390;
    pinyinIndexTable[3561] = 300;
    pinyinIndexTable[3562] = 346;
    pinyinIndexTable[3563] = 356;
    pinyinIndexTable[3564] = 160;
    pinyinIndexTable[3565] = 129;
    pinyinIndexTable[3566] = 177;
    pinyinIndexTable[3567] = 146;
    pinyinIndexTable[3568] = 127;
    pinyinIndexTable[3569] = 370;
    pinyinIndexTable[3570] = 370;
    pinyinIndexTable[3571] = 10;
    pinyinIndexTable[3572] = 262;
    pinyinIndexTable[3573] = 39;
    pinyinIndexTable[3574] = 10;
    pinyinIndexTable[3575] = 89;
    pinyinIndexTable[3576] = 55;
    pinyinIndexTable[3577] = 77;
    pinyinIndexTable[3578] = 312;
    pinyinIndexTable[3579] = 365932;
    pinyinIndexTable[3580] = 61;
    pinyinIndexTable[3581] = 193536;
    pinyinIndexTable[3582] = 77;
    pinyinIndexTable[3583] = 303;
    pinyinIndexTable[3584] = 253;
    pinyinIndexTable[3585] = 89;
    pinyinIndexTable[3586] = 404;
    pinyinIndexTable[3587] = 93;
    pinyinIndexTable[3588] = 387234090;
    pinyinIndexTable[3589] = 152;
    pinyinIndexTable[3590] = 265352;
    pinyinIndexTable[3591] = 265352;
    pinyinIndexTable[3592] = 404;
    pinyinIndexTable[3593] = 385370;
    pinyinIndexTable[3594] = 415;
    pinyinIndexTable[3595] = 365932;
    pinyinIndexTable[3596] = 304;
    pinyinIndexTable[3597] = 77;
    pinyinIndexTable[3598] = 61;
    pinyinIndexTable[3599] = 355;
    pinyinIndexTable[3600] = 133;
    pinyinIndexTable[3601] = 297;
    pinyinIndexTable[3602] = 83;
    pinyinIndexTable[3603] = 83;
    pinyinIndexTable[3604] = 83;
    pinyinIndexTable[3605] = 94;
    pinyinIndexTable[3606] = 135;
    pinyinIndexTable[3607] = 304;
    pinyinIndexTable[3608] = 36;
    pinyinIndexTable[3609] = 296;
    pinyinIndexTable[3610] = 296;
    pinyinIndexTable[3611] = 377;
    pinyinIndexTable[3612] = 94;
    pinyinIndexTable[3613] = 33;
    pinyinIndexTable[3614] = 177;
    pinyinIndexTable[3615] = 353;
    pinyinIndexTable[3616] = 353;
    pinyinIndexTable[3618] = 384345;
    pinyinIndexTable[3619] = 384345;
    pinyinIndexTable[3620] = 375;
    pinyinIndexTable[3621] = 177;
    pinyinIndexTable[3622] = 177;
    pinyinIndexTable[3623] = 368;
    pinyinIndexTable[3624] = 248003;
    pinyinIndexTable[3625] = 345;
    pinyinIndexTable[3626] = 345;
    pinyinIndexTable[3627] = 345;
    pinyinIndexTable[3628] = 94;
    pinyinIndexTable[3629] = 368;
    pinyinIndexTable[3630] = 79;
    pinyinIndexTable[3631] = 162;
    pinyinIndexTable[3632] = 399;
    pinyinIndexTable[3633] = 142;
    pinyinIndexTable[3634] = 96;
    pinyinIndexTable[3635] = 105;
    pinyinIndexTable[3636] = 96;
    pinyinIndexTable[3637] = 96;
    pinyinIndexTable[3638] = 96;
    pinyinIndexTable[3639] = 96;
    pinyinIndexTable[3640] = 302;
    pinyinIndexTable[3641] = 371;
    pinyinIndexTable[3642] = 35878;
    pinyinIndexTable[3643] = 151;
    pinyinIndexTable[3644] = 220;
    pinyinIndexTable[3645] = 139;
    pinyinIndexTable[3646] = 379226;
    pinyinIndexTable[3647] = 231011551;
    pinyinIndexTable[3648] = 143;
    pinyinIndexTable[3649] = 247;
    pinyinIndexTable[3650] = 29;
    pinyinIndexTable[3651] = 351;
    pinyinIndexTable[3652] = 14;
    pinyinIndexTable[3653] = 136335;
    pinyinIndexTable[3654] = 138;
    pinyinIndexTable[3655] = 329;
    pinyinIndexTable[3656] = 266;
    pinyinIndexTable[3657] = 328;
    pinyinIndexTable[3658] = 138;
    pinyinIndexTable[3659] = 350;
    pinyinIndexTable[3660] = 69;
    pinyinIndexTable[3661] = 302;
    pinyinIndexTable[3662] = 302;
    pinyinIndexTable[3663] = 19708;
    pinyinIndexTable[3664] = 133;
    pinyinIndexTable[3665] = 356;
    pinyinIndexTable[3666] = 36;
    pinyinIndexTable[3667] = 351;
    pinyinIndexTable[3668] = 220;
    pinyinIndexTable[3669] = 391;
    pinyinIndexTable[3670] = 351;
    pinyinIndexTable[3672] = 194;
    pinyinIndexTable[3673] = 80;
    pinyinIndexTable[3674] = 184;
    pinyinIndexTable[3675] = 252;
    pinyinIndexTable[3676] = 328;
    pinyinIndexTable[3677] = 87;
    pinyinIndexTable[3678] = 410928;
    pinyinIndexTable[3679] = 356;
    pinyinIndexTable[3680] = 335;
    pinyinIndexTable[3683] = 351;
    pinyinIndexTable[3684] = 29;
    pinyinIndexTable[3686] = 143;
    pinyinIndexTable[3687] = 356;
    pinyinIndexTable[3688] = 143;
    pinyinIndexTable[3689] = 145;
    pinyinIndexTable[3690] = 177;
    pinyinIndexTable[3691] = 145;
    pinyinIndexTable[3692] = 410928;
    pinyinIndexTable[3693] = 351;
    pinyinIndexTable[3694] = 35;
    pinyinIndexTable[3695] = 417106;
    pinyinIndexTable[3696] = 220;
    pinyinIndexTable[3697] = 295;
    pinyinIndexTable[3698] = 342;
    pinyinIndexTable[3699] = 353;
    pinyinIndexTable[3700] = 173;
    pinyinIndexTable[3701] = 80;
    pinyinIndexTable[3704] = 183;
    pinyinIndexTable[3705] = 101746;
    pinyinIndexTable[3706] = 256;
    pinyinIndexTable[3707] = 274;
    pinyinIndexTable[3708] = 350;
    pinyinIndexTable[3709] = 115;
    pinyinIndexTable[3710] = 300;
    pinyinIndexTable[3711] = 376;
    pinyinIndexTable[3712] = 41;
    pinyinIndexTable[3713] = 317;
    pinyinIndexTable[3714] = 256;
    pinyinIndexTable[3716] = 378;
    pinyinIndexTable[3717] = 8;
    pinyinIndexTable[3718] = 368;
    pinyinIndexTable[3719] = 4;
    pinyinIndexTable[3720] = 365;
    pinyinIndexTable[3721] = 350;
    pinyinIndexTable[3722] = 138;
    pinyinIndexTable[3723] = 80;
    pinyinIndexTable[3724] = 133;
    pinyinIndexTable[3725] = 258;
    pinyinIndexTable[3726] = 88;
    pinyinIndexTable[3727] = 344;
    pinyinIndexTable[3728] = 256;
    pinyinIndexTable[3729] = 28;
    pinyinIndexTable[3730] = 258;
    pinyinIndexTable[3731] = 256;
    pinyinIndexTable[3732] = 30;
    pinyinIndexTable[3733] = 138;
    pinyinIndexTable[3734] = 266;
    pinyinIndexTable[3735] = 97;
    pinyinIndexTable[3736] = 353;
    pinyinIndexTable[3737] = 5;
    pinyinIndexTable[3738] = 167;
    pinyinIndexTable[3739] = 61;
    pinyinIndexTable[3740] = 6;
    pinyinIndexTable[3741] = 390;
    pinyinIndexTable[3742] = 416;
    pinyinIndexTable[3743] = 367;
    pinyinIndexTable[3744] = 143;
    pinyinIndexTable[3745] = 97;
    pinyinIndexTable[3746] = 152;
    pinyinIndexTable[3747] = 104;
    pinyinIndexTable[3748] = 363;
    pinyinIndexTable[3749] = 20;
    pinyinIndexTable[3750] = 173;
    pinyinIndexTable[3751] = 330;
    pinyinIndexTable[3752] = 266;
    pinyinIndexTable[3753] = 366;
    pinyinIndexTable[3754] = 93;
    pinyinIndexTable[3755] = 360;
    pinyinIndexTable[3756] = 134;
    pinyinIndexTable[3757] = 180;
    pinyinIndexTable[3758] = 339;
    pinyinIndexTable[3759] = 244;
    pinyinIndexTable[3760] = 375;
    pinyinIndexTable[3761] = 58;
    pinyinIndexTable[3762] = 161;
    pinyinIndexTable[3763] = 378;
    pinyinIndexTable[3764] = 266;
    pinyinIndexTable[3765] = 124;
    pinyinIndexTable[3766] = 253;
    pinyinIndexTable[3767] = 205;
    pinyinIndexTable[3768] = 3;
    pinyinIndexTable[3769] = 330;
    pinyinIndexTable[3770] = 180;
    pinyinIndexTable[3771] = 38;
    pinyinIndexTable[3773] = 73;
    pinyinIndexTable[3775] = 162;
    pinyinIndexTable[3776] = 360;
    pinyinIndexTable[3777] = 196;
    pinyinIndexTable[3778] = 333;
    pinyinIndexTable[3779] = 363;
    pinyinIndexTable[3780] = 370;
    pinyinIndexTable[3782] = 118;
    pinyinIndexTable[3783] = 152;
    pinyinIndexTable[3784] = 189;
    pinyinIndexTable[3785] = 80;
    pinyinIndexTable[3786] = 93;
    pinyinIndexTable[3787] = 364;
    pinyinIndexTable[3788] = 70;
    pinyinIndexTable[3789] = 185;
    pinyinIndexTable[3790] = 168;
    pinyinIndexTable[3791] = 83;
    pinyinIndexTable[3792] = 95;
    pinyinIndexTable[3793] = 267;
    pinyinIndexTable[3794] = 75085;
    pinyinIndexTable[3795] = 370;
    pinyinIndexTable[3796] = 210;
    pinyinIndexTable[3797] = 302;
    pinyinIndexTable[3798] = 3;
    pinyinIndexTable[3799] = 346;
    pinyinIndexTable[3800] = 124;
    pinyinIndexTable[3801] = 309646;
    pinyinIndexTable[3802] = 201;
    pinyinIndexTable[3803] = 173;
    pinyinIndexTable[3804] = 133;
    pinyinIndexTable[3805] = 333;
    pinyinIndexTable[3806] = 162;
    pinyinIndexTable[3807] = 375;
    pinyinIndexTable[3809] = 352;
    pinyinIndexTable[3810] = 173;
    pinyinIndexTable[3811] = 368;
    pinyinIndexTable[3812] = 266377;
    pinyinIndexTable[3813] = 397;
    pinyinIndexTable[3814] = 186;
    pinyinIndexTable[3815] = 137;
    pinyinIndexTable[3816] = 80;
    pinyinIndexTable[3817] = 80;
    pinyinIndexTable[3818] = 376;
    pinyinIndexTable[3819] = 369;
    pinyinIndexTable[3820] = 21;
    pinyinIndexTable[3821] = 260;
    pinyinIndexTable[3822] = 269;
    pinyinIndexTable[3823] = 89;
    pinyinIndexTable[3824] = 89;
    pinyinIndexTable[3825] = 215;
    pinyinIndexTable[3826] = 173;
    pinyinIndexTable[3827] = 375;
    pinyinIndexTable[3828] = 353;
    pinyinIndexTable[3829] = 122;
    pinyinIndexTable[3830] = 61;
    pinyinIndexTable[3831] = 300;
    pinyinIndexTable[3832] = 37;
    pinyinIndexTable[3833] = 335;
    pinyinIndexTable[3834] = 102;
    pinyinIndexTable[3835] = 146;
    pinyinIndexTable[3836] = 117;
    pinyinIndexTable[3837] = 352;
    pinyinIndexTable[3838] = 371;
    pinyinIndexTable[3839] = 385374;
    pinyinIndexTable[3840] = 168;
    pinyinIndexTable[3841] = 149;
    pinyinIndexTable[3842] = 169;
    pinyinIndexTable[3843] = 166;
    pinyinIndexTable[3844] = 353;
    pinyinIndexTable[3845] = 268;
    pinyinIndexTable[3846] = 155;
    pinyinIndexTable[3847] = 39;
    pinyinIndexTable[3848] = 39;
    pinyinIndexTable[3849] = 320;
    pinyinIndexTable[3851] = 125;
    pinyinIndexTable[3852] = 143;
    pinyinIndexTable[3853] = 166;
    pinyinIndexTable[3854] = 256;
    pinyinIndexTable[3855] = 205;
    pinyinIndexTable[3856] = 163;
    pinyinIndexTable[3857] = 163;
    pinyinIndexTable[3858] = 412;
    pinyinIndexTable[3859] = 105;
    pinyinIndexTable[3860] = 54;
    pinyinIndexTable[3861] = 365;
    pinyinIndexTable[3862] = 2413;
    pinyinIndexTable[3863] = 97;
    pinyinIndexTable[3864] = 188;
    pinyinIndexTable[3865] = 188;
    pinyinIndexTable[3866] = 172;
    pinyinIndexTable[3867] = 145;
    pinyinIndexTable[3868] = 79;
    pinyinIndexTable[3869] = 37;
    pinyinIndexTable[3870] = 112;
    pinyinIndexTable[3871] = 371;
    pinyinIndexTable[3872] = 73;
    pinyinIndexTable[3873] = 115;
    pinyinIndexTable[3874] = 397;
    pinyinIndexTable[3875] = 346;
    pinyinIndexTable[3876] = 363888;
    pinyinIndexTable[3877] = 247;
    pinyinIndexTable[3878] = 366;
    pinyinIndexTable[3879] = 313;
    pinyinIndexTable[3880] = 138;
    pinyinIndexTable[3881] = 13;
    pinyinIndexTable[3882] = 412;
    pinyinIndexTable[3883] = 145;
    pinyinIndexTable[3884] = 73;
    pinyinIndexTable[3885] = 391;
    pinyinIndexTable[3886] = 105;
    pinyinIndexTable[3887] = 371;
    pinyinIndexTable[3888] = 409;
    pinyinIndexTable[3889] = 385;
    pinyinIndexTable[3890] = 128;
    pinyinIndexTable[3891] = 376;
    pinyinIndexTable[3892] = 351578;
    pinyinIndexTable[3893] = 367;
    pinyinIndexTable[3894] = 89;
    pinyinIndexTable[3895] = 265;
    pinyinIndexTable[3896] = 78;
    pinyinIndexTable[3897] = 328;
    pinyinIndexTable[3898] = 370;
    pinyinIndexTable[3899] = 398;
    pinyinIndexTable[3900] = 302;
    pinyinIndexTable[3901] = 381;
    pinyinIndexTable[3902] = 368;
    pinyinIndexTable[3903] = 80;
    pinyinIndexTable[3904] = 401;
    pinyinIndexTable[3905] = 149;
    pinyinIndexTable[3907] = 366;
    pinyinIndexTable[3908] = 198;
    pinyinIndexTable[3909] = 96;
    pinyinIndexTable[3910] = 133;
    pinyinIndexTable[3911] = 133;
    pinyinIndexTable[3912] = 127;
    pinyinIndexTable[3913] = 332;
    pinyinIndexTable[3914] = 301;
    pinyinIndexTable[3915] = 198;
    pinyinIndexTable[3916] = 152834;
    pinyinIndexTable[3917] = 350;
    pinyinIndexTable[3918] = 376;
    pinyinIndexTable[3919] = 410;
    pinyinIndexTable[3920] = 167;
    pinyinIndexTable[3921] = 120970;
    pinyinIndexTable[3922] = 366;
    pinyinIndexTable[3923] = 366;
    pinyinIndexTable[3924] = 346;
    pinyinIndexTable[3925] = 410;
    pinyinIndexTable[3926] = 30;
    pinyinIndexTable[3927] = 317;
    pinyinIndexTable[3928] = 277;
    pinyinIndexTable[3929] = 152;
    pinyinIndexTable[3930] = 262;
    pinyinIndexTable[3931] = 376;
    pinyinIndexTable[3932] = 256;
    pinyinIndexTable[3933] = 184;
    pinyinIndexTable[3934] = 335;
    pinyinIndexTable[3935] = 77;
    pinyinIndexTable[3936] = 351;
    pinyinIndexTable[3937] = 348;
    pinyinIndexTable[3938] = 25;
    pinyinIndexTable[3939] = 60;
    pinyinIndexTable[3940] = 277;
    pinyinIndexTable[3941] = 138;
    pinyinIndexTable[3942] = 2;
    pinyinIndexTable[3943] = 181;
    pinyinIndexTable[3944] = 350;
    pinyinIndexTable[3945] = 313;
    pinyinIndexTable[3946] = 260;
    pinyinIndexTable[3947] = 409;
    pinyinIndexTable[3948] = 346;
    pinyinIndexTable[3949] = 13;
    pinyinIndexTable[3950] = 68;
    pinyinIndexTable[3951] = 56;
    pinyinIndexTable[3952] = 258;
    pinyinIndexTable[3953] = 374;
    pinyinIndexTable[3954] = 224;
    pinyinIndexTable[3955] = 56;
    pinyinIndexTable[3956] = 133;
    pinyinIndexTable[3959] = 313;
    pinyinIndexTable[3960] = 410;
    pinyinIndexTable[3961] = 136;
    pinyinIndexTable[3962] = 177;
    pinyinIndexTable[3964] = 32;
    pinyinIndexTable[3965] = 66;
    pinyinIndexTable[3966] = 28;
    pinyinIndexTable[3967] = 71;
    pinyinIndexTable[3968] = 72015;
    pinyinIndexTable[3969] = 184;
    pinyinIndexTable[3970] = 392;
    pinyinIndexTable[3971] = 391;
    pinyinIndexTable[3972] = 391;
    pinyinIndexTable[3973] = 5;
    pinyinIndexTable[3974] = 26;
    pinyinIndexTable[3975] = 266;
    pinyinIndexTable[3976] = 259;
    pinyinIndexTable[3977] = 414;
    pinyinIndexTable[3978] = 414;
    pinyinIndexTable[3979] = 61;
    pinyinIndexTable[3980] = 61;
    pinyinIndexTable[3981] = 351;
    pinyinIndexTable[3982] = 376;
    pinyinIndexTable[3983] = 20;
    pinyinIndexTable[3984] = 183;
    pinyinIndexTable[3985] = 354;
    pinyinIndexTable[3986] = 29;
    pinyinIndexTable[3987] = 20;
    pinyinIndexTable[3988] = 262;
    pinyinIndexTable[3989] = 137;
    pinyinIndexTable[3990] = 366;
    pinyinIndexTable[3991] = 169;
    pinyinIndexTable[3992] = 391;
    pinyinIndexTable[3993] = 179;
    pinyinIndexTable[3994] = 177;
    pinyinIndexTable[3995] = 177;
    pinyinIndexTable[3996] = 139;
    pinyinIndexTable[3997] = 65;
    pinyinIndexTable[3998] = 79;
    pinyinIndexTable[3999] = 415;
    pinyinIndexTable[4000] = 266377;
    pinyinIndexTable[4001] = 110;
    pinyinIndexTable[4002] = 368;
    pinyinIndexTable[4003] = 260;
    pinyinIndexTable[4004] = 368;
    pinyinIndexTable[4005] = 145;
    pinyinIndexTable[4006] = 391;
    pinyinIndexTable[4007] = 370;
    pinyinIndexTable[4008] = 363;
    pinyinIndexTable[4009] = 215;
    pinyinIndexTable[4010] = 369;
    pinyinIndexTable[4011] = 369;
    pinyinIndexTable[4012] = 370;
    pinyinIndexTable[4013] = 80;
    pinyinIndexTable[4014] = 353;
    pinyinIndexTable[4015] = 133;
    pinyinIndexTable[4016] = 356;
    pinyinIndexTable[4017] = 152;
    pinyinIndexTable[4018] = 317;
    pinyinIndexTable[4019] = 66;
    pinyinIndexTable[4020] = 5;
    pinyinIndexTable[4021] = 414;
    pinyinIndexTable[4023] = 370;
    pinyinIndexTable[4024] = 277;
    pinyinIndexTable[4025] = 61;
    pinyinIndexTable[4026] = 180;
    pinyinIndexTable[4027] = 380;
    pinyinIndexTable[4028] = 376;
    pinyinIndexTable[4029] = 378;
    pinyinIndexTable[4030] = 371;
    pinyinIndexTable[4032] = 138;
    pinyinIndexTable[4033] = 173;
    pinyinIndexTable[4034] = 359741;
    pinyinIndexTable[4035] = 183;
    pinyinIndexTable[4036] = 183;
    pinyinIndexTable[4037] = 68;
    pinyinIndexTable[4038] = 372;
    pinyinIndexTable[4039] = 351;
    pinyinIndexTable[4040] = 143;
    pinyinIndexTable[4041] = 32;
    pinyinIndexTable[4042] = 372;
    pinyinIndexTable[4043] = 162;
    pinyinIndexTable[4044] = 366;
    pinyinIndexTable[4045] = 346;
    pinyinIndexTable[4046] = 215;
    pinyinIndexTable[4047] = 267;
    pinyinIndexTable[4048] = 34;
    pinyinIndexTable[4049] = 53;
    pinyinIndexTable[4050] = 186;
    pinyinIndexTable[4051] = 68;
    pinyinIndexTable[4052] = 68;
    pinyinIndexTable[4053] = 224;
    pinyinIndexTable[4054] = 366;
    pinyinIndexTable[4055] = 366;
    pinyinIndexTable[4056] = 366;
    pinyinIndexTable[4057] = 215;
    pinyinIndexTable[4058] = 366;
    pinyinIndexTable[4059] = 44;
    pinyinIndexTable[4060] = 110;
    pinyinIndexTable[4061] = 44;
    pinyinIndexTable[4062] = 400;
    pinyinIndexTable[4063] = 128;
    pinyinIndexTable[4064] = 140;
    pinyinIndexTable[4065] = 364;
    pinyinIndexTable[4066] = 34;
    pinyinIndexTable[4067] = 34;
    pinyinIndexTable[4068] = 178;
    pinyinIndexTable[4069] = 103;
    pinyinIndexTable[4070] = 416;
    pinyinIndexTable[4071] = 260;
    pinyinIndexTable[4072] = 143;
    pinyinIndexTable[4073] = 103;
    pinyinIndexTable[4075] = 350;
    // Indices 4076 and 4077 are skipped and stay 0.
    pinyinIndexTable[4078] = 51411998;
    pinyinIndexTable[4079] = 265;
    pinyinIndexTable[4080] = 265;
    pinyinIndexTable[4081] = 133;
    pinyinIndexTable[4082] = 370;
    pinyinIndexTable[4083] = 312;
    pinyinIndexTable[4084] = 6;
    pinyinIndexTable[4085] = 398;
    pinyinIndexTable[4086] = 393;
    pinyinIndexTable[4087] = 119138;
    pinyinIndexTable[4088] = 370;
    pinyinIndexTable[4089] = 139;
    pinyinIndexTable[4090] = 364;
    pinyinIndexTable[4091] = 144;
    pinyinIndexTable[4093] = 364;
    pinyinIndexTable[4094] = 139;
    pinyinIndexTable[4095] = 93;
    pinyinIndexTable[4096] = 380;
    pinyinIndexTable[4097] = 14;
    pinyinIndexTable[4098] = 302;
    pinyinIndexTable[4099] = 21;
    pinyinIndexTable[4100] = 71;
    pinyinIndexTable[4101] = 306;
    pinyinIndexTable[4102] = 85;
    pinyinIndexTable[4103] = 224;
    pinyinIndexTable[4104] = 302;
    pinyinIndexTable[4105] = 88;
    pinyinIndexTable[4106] = 239;
    pinyinIndexTable[4107] = 398;
    pinyinIndexTable[4108] = 351;
    pinyinIndexTable[4109] = 124;
    pinyinIndexTable[4110] = 59;
    pinyinIndexTable[4111] = 346;
    pinyinIndexTable[4112] = 392;
    pinyinIndexTable[4113] = 323;
    pinyinIndexTable[4114] = 58;
    pinyinIndexTable[4115] = 192;
    pinyinIndexTable[4116] = 244;
    pinyinIndexTable[4117] = 239;
    pinyinIndexTable[4118] = 331;
    pinyinIndexTable[4119] = 93;
    pinyinIndexTable[4120] = 175;
    pinyinIndexTable[4121] = 398;
    pinyinIndexTable[4122] = 400;
    pinyinIndexTable[4123] = 20;
    pinyinIndexTable[4124] = 398;
    pinyinIndexTable[4125] = 66;
    pinyinIndexTable[4126] = 208;
    pinyinIndexTable[4127] = 370;
    pinyinIndexTable[4128] = 370;
    pinyinIndexTable[4129] = 252;
    pinyinIndexTable[4130] = 257;
    pinyinIndexTable[4131] = 144;
    pinyinIndexTable[4132] = 279;
    pinyinIndexTable[4133] = 318770;
    pinyinIndexTable[4134] = 58;
    pinyinIndexTable[4135] = 396;
    pinyinIndexTable[4136] = 309;
    pinyinIndexTable[4137] = 260;
    pinyinIndexTable[4138] = 396;
    pinyinIndexTable[4139] = 302;
    pinyinIndexTable[4140] = 269;
    pinyinIndexTable[4141] = 351;
    pinyinIndexTable[4142] = 9;
    pinyinIndexTable[4143] = 58;
    pinyinIndexTable[4144] = 110;
    pinyinIndexTable[4145] = 62504;
    pinyinIndexTable[4146] = 252;
    pinyinIndexTable[4147] = 392;
    pinyinIndexTable[4148] = 293;
    pinyinIndexTable[4149] = 344;
    pinyinIndexTable[4150] = 58;
    pinyinIndexTable[4151] = 346;
    pinyinIndexTable[4152] = 33;
    pinyinIndexTable[4153] = 293;
    pinyinIndexTable[4154] = 256;
    pinyinIndexTable[4155] = 385;
    pinyinIndexTable[4156] = 112;
    pinyinIndexTable[4157] = 196;
    pinyinIndexTable[4158] = 75;
    pinyinIndexTable[4159] = 123;
    pinyinIndexTable[4160] = 406924;
    pinyinIndexTable[4161] = 361;
    pinyinIndexTable[4162] = 201;
    pinyinIndexTable[4163] = 346;
    pinyinIndexTable[4164] = 349;
    pinyinIndexTable[4165] = 93;
    pinyinIndexTable[4166] = 370;
    pinyinIndexTable[4167] = 9;
    pinyinIndexTable[4168] = 252;
    pinyinIndexTable[4170] = 103;
    pinyinIndexTable[4171] = 241;
    pinyinIndexTable[4172] = 128;
    pinyinIndexTable[4173] = 331837;
    pinyinIndexTable[4174] = 201;
    pinyinIndexTable[4175] = 134;
    pinyinIndexTable[4176] = 327;
    pinyinIndexTable[4177] = 129;
    pinyinIndexTable[4178] = 399;
    pinyinIndexTable[4179] = 291;
    pinyinIndexTable[4180] = 194;
    pinyinIndexTable[4181] = 210;
    pinyinIndexTable[4182] = 16;
    pinyinIndexTable[4183] = 112;
    pinyinIndexTable[4184] = 385;
    pinyinIndexTable[4185] = 210;
    pinyinIndexTable[4186] = 9;
    pinyinIndexTable[4187] = 392;
    pinyinIndexTable[4188] = 141;
    pinyinIndexTable[4189] = 32;
    pinyinIndexTable[4190] = 93;
    pinyinIndexTable[4191] = 398;
    pinyinIndexTable[4192] = 124;
    pinyinIndexTable[4193] = 85;
    pinyinIndexTable[4194] = 414765;
    pinyinIndexTable[4195] = 14;
    pinyinIndexTable[4196] = 14;
    pinyinIndexTable[4198] = 201;
    pinyinIndexTable[4199] = 260;
    pinyinIndexTable[4200] = 59;
    pinyinIndexTable[4201] = 88;
    pinyinIndexTable[4202] = 200;
    pinyinIndexTable[4203] = 9;
    pinyinIndexTable[4204] = 62504;
    pinyinIndexTable[4205] = 204;
    pinyinIndexTable[4206] = 41;
    pinyinIndexTable[4207] = 138;
    pinyinIndexTable[4208] = 353;
    pinyinIndexTable[4209] = 167;
    pinyinIndexTable[4210] = 96;
    pinyinIndexTable[4211] = 252;
    pinyinIndexTable[4212] = 221;
    pinyinIndexTable[4213] = 135;
    pinyinIndexTable[4214] = 19;
    pinyinIndexTable[4215] = 19;
    pinyinIndexTable[4216] = 358;
    pinyinIndexTable[4217] = 96;
    pinyinIndexTable[4218] = 368;
    pinyinIndexTable[4219] = 127;
    pinyinIndexTable[4220] = 375;
    pinyinIndexTable[4221] = 375;
    pinyinIndexTable[4222] = 133;
    pinyinIndexTable[4223] = 3181;
    pinyinIndexTable[4224] = 247;
    pinyinIndexTable[4225] = 332;
    pinyinIndexTable[4226] = 385;
    pinyinIndexTable[4227] = 3181;
    pinyinIndexTable[4228] = 405;
    pinyinIndexTable[4229] = 208;
    pinyinIndexTable[4230] = 263;
    pinyinIndexTable[4231] = 14;
    pinyinIndexTable[4232] = 262;
    pinyinIndexTable[4233] = 78;
    pinyinIndexTable[4234] = 45;
    pinyinIndexTable[4235] = 110;
    pinyinIndexTable[4236] = 365;
    pinyinIndexTable[4237] = 7;
    pinyinIndexTable[4238] = 138;
    pinyinIndexTable[4239] = 361;
    pinyinIndexTable[4240] = 185;
    pinyinIndexTable[4241] = 350;
    pinyinIndexTable[4243] = 157;
    pinyinIndexTable[4244] = 372;
    pinyinIndexTable[4245] = 63554;
    pinyinIndexTable[4246] = 243;
    pinyinIndexTable[4247] = 68;
    pinyinIndexTable[4248] = 365;
    pinyinIndexTable[4249] = 203;
    pinyinIndexTable[4250] = 102;
    pinyinIndexTable[4251] = 49;
    pinyinIndexTable[4252] = 93;
    pinyinIndexTable[4253] = 333;
    pinyinIndexTable[4254] = 242;
    pinyinIndexTable[4255] = 87;
    pinyinIndexTable[4256] = 354;
    pinyinIndexTable[4257] = 370;
    pinyinIndexTable[4258] = 398;
    pinyinIndexTable[4259] = 330;
    pinyinIndexTable[4260] = 398;
    pinyinIndexTable[4261] = 360;
    pinyinIndexTable[4262] = 80971;
    pinyinIndexTable[4263] = 416;
    pinyinIndexTable[4264] = 355;
    pinyinIndexTable[4265] = 335;
    pinyinIndexTable[4266] = 110;
    pinyinIndexTable[4267] = 157;
    pinyinIndexTable[4268] = 199922;
    pinyinIndexTable[4269] = 332;
    pinyinIndexTable[4270] = 375;
    pinyinIndexTable[4271] = 21;
    pinyinIndexTable[4272] = 19;
    pinyinIndexTable[4273] = 37;
    pinyinIndexTable[4274] = 166;
    pinyinIndexTable[4275] = 11278;
    pinyinIndexTable[4276] = 133;
    pinyinIndexTable[4277] = 3;
    pinyinIndexTable[4278] = 304;
    pinyinIndexTable[4279] = 150;
    pinyinIndexTable[4280] = 374;
    pinyinIndexTable[4281] = 339;
    pinyinIndexTable[4282] = 313;
    pinyinIndexTable[4283] = 304;
    pinyinIndexTable[4284] = 263;
    pinyinIndexTable[4285] = 376;
    pinyinIndexTable[4286] = 376;
    pinyinIndexTable[4287] = 203;
    pinyinIndexTable[4288] = 314;
    pinyinIndexTable[4289] = 50203;
    pinyinIndexTable[4290] = 354;
    pinyinIndexTable[4291] = 87;
    pinyinIndexTable[4292] = 142;
    pinyinIndexTable[4293] = 118;
    pinyinIndexTable[4294] = 129;
    pinyinIndexTable[4295] = 181;
    pinyinIndexTable[4296] = 360741;
    pinyinIndexTable[4297] = 175;
    pinyinIndexTable[4298] = 168;
    pinyinIndexTable[4299] = 314;
    pinyinIndexTable[4300] = 135;
    pinyinIndexTable[4301] = 254;
    pinyinIndexTable[4302] = 263;
    pinyinIndexTable[4303] = 142;
    pinyinIndexTable[4304] = 142;
    pinyinIndexTable[4305] = 142598;
    pinyinIndexTable[4306] = 5;
    pinyinIndexTable[4307] = 164;
    pinyinIndexTable[4308] = 184;
    pinyinIndexTable[4309] = 371;
    pinyinIndexTable[4310] = 177;
    pinyinIndexTable[4311] = 58;
    pinyinIndexTable[4312] = 185;
    pinyinIndexTable[4313] = 370;
    pinyinIndexTable[4314] = 41;
    pinyinIndexTable[4315] = 32;
    pinyinIndexTable[4316] = 335;
    pinyinIndexTable[4317] = 312;
    pinyinIndexTable[4318] = 357;
    pinyinIndexTable[4319] = 203;
    pinyinIndexTable[4320] = 3105;
    pinyinIndexTable[4321] = 350;
    pinyinIndexTable[4322] = 87;
    pinyinIndexTable[4323] = 3181;
    pinyinIndexTable[4325] = 107;
    pinyinIndexTable[4326] = 14;
    pinyinIndexTable[4327] = 259;
    pinyinIndexTable[4328] = 356;
    pinyinIndexTable[4329] = 179;
    pinyinIndexTable[4330] = 179;
    pinyinIndexTable[4331] = 177;
    pinyinIndexTable[4332] = 185;
    pinyinIndexTable[4334] = 372;
    pinyinIndexTable[4335] = 353;
    pinyinIndexTable[4336] = 332;
    pinyinIndexTable[4337] = 374;
    pinyinIndexTable[4338] = 173;
    pinyinIndexTable[4339] = 332;
    pinyinIndexTable[4340] = 371;
    pinyinIndexTable[4341] = 364;
    pinyinIndexTable[4342] = 366;
    pinyinIndexTable[4343] = 332;
    pinyinIndexTable[4344] = 66;
    pinyinIndexTable[4345] = 253;
    pinyinIndexTable[4346] = 135;
    pinyinIndexTable[4347] = 129;
    pinyinIndexTable[4348] = 212;
    pinyinIndexTable[4349] = 129;
    pinyinIndexTable[4350] = 103;
    pinyinIndexTable[4351] = 221;
    pinyinIndexTable[4352] = 148;
    pinyinIndexTable[4353] = 15;
    pinyinIndexTable[4354] = 370;
    pinyinIndexTable[4355] = 256;
    pinyinIndexTable[4356] = 187620;
    pinyinIndexTable[4357] = 88;
    pinyinIndexTable[4358] = 143;
    pinyinIndexTable[4359] = 366;
    pinyinIndexTable[4360] = 370;
    pinyinIndexTable[4361] = 415103;
    pinyinIndexTable[4362] = 14;
    pinyinIndexTable[4363] = 370;
    pinyinIndexTable[4364] = 370;
    pinyinIndexTable[4365] = 83;
    pinyinIndexTable[4366] = 287;
    pinyinIndexTable[4367] = 302;
    pinyinIndexTable[4368] = 83;
    pinyinIndexTable[4369] = 302;
    pinyinIndexTable[4370] = 302;
    pinyinIndexTable[4371] = 103;
    pinyinIndexTable[4372] = 69;
    pinyinIndexTable[4373] = 371;
    pinyinIndexTable[4374] = 124;
    pinyinIndexTable[4375] = 93;
    pinyinIndexTable[4376] = 122;
    pinyinIndexTable[4377] = 350;
    pinyinIndexTable[4378] = 337;
    pinyinIndexTable[4379] = 38;
    pinyinIndexTable[4380] = 259;
    pinyinIndexTable[4381] = 6;
    pinyinIndexTable[4382] = 300;
    pinyinIndexTable[4383] = 66;
    pinyinIndexTable[4384] = 392;
    pinyinIndexTable[4385] = 145;
    pinyinIndexTable[4386] = 324;
    pinyinIndexTable[4387] = 93;
    pinyinIndexTable[4388] = 66;
    pinyinIndexTable[4389] = 201;
    pinyinIndexTable[4390] = 353;
    pinyinIndexTable[4391] = 124;
    pinyinIndexTable[4392] = 34;
    pinyinIndexTable[4393] = 230;
    pinyinIndexTable[4394] = 140;
    pinyinIndexTable[4395] = 396;
    pinyinIndexTable[4396] = 370;
    pinyinIndexTable[4397] = 201;
    pinyinIndexTable[4398] = 267;
    pinyinIndexTable[4399] = 344;
    pinyinIndexTable[4400] = 297;
    pinyinIndexTable[4401] = 284;
    pinyinIndexTable[4402] = 362;
    pinyinIndexTable[4403] = 140;
    pinyinIndexTable[4404] = 69;
    pinyinIndexTable[4405] = 392;
    pinyinIndexTable[4406] = 136;
    pinyinIndexTable[4407] = 139523;
    pinyinIndexTable[4408] = 13;
    pinyinIndexTable[4409] = 329787;
    pinyinIndexTable[4410] = 139523;
    pinyinIndexTable[4411] = 14;
    pinyinIndexTable[4412] = 14;
    pinyinIndexTable[4413] = 298;
    pinyinIndexTable[4414] = 329787;
    pinyinIndexTable[4415] = 135;
    pinyinIndexTable[4416] = 104;
    pinyinIndexTable[4418] = 84;
    pinyinIndexTable[4419] = 14;
    pinyinIndexTable[4420] = 156;
    pinyinIndexTable[4422] = 17;
    pinyinIndexTable[4423] = 355;
    pinyinIndexTable[4424] = 329787;
    pinyinIndexTable[4425] = 161;
    pinyinIndexTable[4426] = 139523;
    pinyinIndexTable[4427] = 122;
    pinyinIndexTable[4428] = 201;
    pinyinIndexTable[4429] = 164;
    pinyinIndexTable[4430] = 344;
    pinyinIndexTable[4431] = 145;
    pinyinIndexTable[4432] = 133;
    pinyinIndexTable[4433] = 133;
    pinyinIndexTable[4434] = 110;
    pinyinIndexTable[4435] = 60;
    pinyinIndexTable[4436] = 185;
    pinyinIndexTable[4437] = 185;
    pinyinIndexTable[4438] = 336;
    pinyinIndexTable[4439] = 129;
    pinyinIndexTable[4440] = 398;
    pinyinIndexTable[4441] = 129;
    pinyinIndexTable[4442] = 129;
    pinyinIndexTable[4443] = 370;
    pinyinIndexTable[4444] = 370;
    pinyinIndexTable[4445] = 370;
    pinyinIndexTable[4446] = 370;
    pinyinIndexTable[4447] = 131;
    pinyinIndexTable[4448] = 131;
    pinyinIndexTable[4449] = 295;
    pinyinIndexTable[4450] = 358;
    pinyinIndexTable[4451] = 392;
    pinyinIndexTable[4452] = 333;
    pinyinIndexTable[4453] = 366;
    pinyinIndexTable[4454] = 366;
    pinyinIndexTable[4455] = 376;
    pinyinIndexTable[4456] = 38;
    pinyinIndexTable[4457] = 23;
    pinyinIndexTable[4458] = 16;
    pinyinIndexTable[4459] = 69;
    pinyinIndexTable[4460] = 18;
    pinyinIndexTable[4461] = 246;
    pinyinIndexTable[4462] = 374;
    pinyinIndexTable[4463] = 249;
    pinyinIndexTable[4464] = 392;
    pinyinIndexTable[4465] = 372;
    pinyinIndexTable[4466] = 38;
    pinyinIndexTable[4467] = 38;
    pinyinIndexTable[4468] = 408;
    pinyinIndexTable[4469] = 339;
    pinyinIndexTable[4470] = 133;
    pinyinIndexTable[4471] = 88306;
    pinyinIndexTable[4472] = 399;
    pinyinIndexTable[4473] = 370;
    pinyinIndexTable[4474] = 345;
    pinyinIndexTable[4475] = 35;
    pinyinIndexTable[4476] = 14;
    pinyinIndexTable[4477] = 66;
    pinyinIndexTable[4478] = 180;
    pinyinIndexTable[4479] = 93;
    pinyinIndexTable[4480] = 345;
    pinyinIndexTable[4481] = 397;
    pinyinIndexTable[4482] = 52;
    pinyinIndexTable[4483] = 345;
    pinyinIndexTable[4484] = 140;
    pinyinIndexTable[4485] = 58;
    pinyinIndexTable[4486] = 351;
    pinyinIndexTable[4487] = 364;
    pinyinIndexTable[4488] = 120;
    pinyinIndexTable[4489] = 367;
    pinyinIndexTable[4490] = 132222;
    pinyinIndexTable[4492] = 123;
    pinyinIndexTable[4493] = 345;
    pinyinIndexTable[4494] = 37;
    pinyinIndexTable[4495] = 398;
    pinyinIndexTable[4496] = 361;
    pinyinIndexTable[4497] = 140;
    pinyinIndexTable[4498] = 335;
    pinyinIndexTable[4499] = 50;
    pinyinIndexTable[4501] = 166;
    pinyinIndexTable[4502] = 50;
    pinyinIndexTable[4503] = 64574;
    pinyinIndexTable[4504] = 240;
    pinyinIndexTable[4505] = 351;
    pinyinIndexTable[4507] = 256;
    pinyinIndexTable[4508] = 33;
    pinyinIndexTable[4509] = 398;
    pinyinIndexTable[4510] = 419890;
    pinyinIndexTable[4511] = 400;
    pinyinIndexTable[4512] = 166;
    pinyinIndexTable[4513] = 376;
    pinyinIndexTable[4514] = 356;
    pinyinIndexTable[4515] = 138;
    pinyinIndexTable[4516] = 135;
    pinyinIndexTable[4517] = 309286;
    pinyinIndexTable[4518] = 134;
    pinyinIndexTable[4519] = 15;
    pinyinIndexTable[4520] = 128;
    pinyinIndexTable[4521] = 93;
    pinyinIndexTable[4522] = 364;
    pinyinIndexTable[4523] = 346;
    pinyinIndexTable[4524] = 242;
    pinyinIndexTable[4525] = 368;
    pinyinIndexTable[4526] = 346;
    pinyinIndexTable[4527] = 351;
    pinyinIndexTable[4528] = 397;
    pinyinIndexTable[4529] = 249;
    pinyinIndexTable[4530] = 38;
    pinyinIndexTable[4531] = 62;
    pinyinIndexTable[4532] = 397;
    pinyinIndexTable[4533] = 406926;
    pinyinIndexTable[4534] = 17;
    pinyinIndexTable[4535] = 62;
    pinyinIndexTable[4536] = 39;
    pinyinIndexTable[4537] = 35;
    pinyinIndexTable[4538] = 137;
    pinyinIndexTable[4539] = 346;
    pinyinIndexTable[4540] = 137353;
    pinyinIndexTable[4541] = 129;
    pinyinIndexTable[4542] = 198;
    pinyinIndexTable[4543] = 183;
    pinyinIndexTable[4544] = 354;
    pinyinIndexTable[4545] = 10;
    pinyinIndexTable[4546] = 266;
    pinyinIndexTable[4547] = 357;
    pinyinIndexTable[4548] = 357;
    pinyinIndexTable[4549] = 14;
    pinyinIndexTable[4550] = 370;
    pinyinIndexTable[4551] = 170;
    pinyinIndexTable[4552] = 274;
    pinyinIndexTable[4553] = 61;
    pinyinIndexTable[4554] = 71;
    pinyinIndexTable[4555] = 95;
    pinyinIndexTable[4556] = 133;
    pinyinIndexTable[4557] = 274;
    pinyinIndexTable[4558] = 274;
    pinyinIndexTable[4559] = 32;
    pinyinIndexTable[4560] = 322;
    pinyinIndexTable[4561] = 325;
    pinyinIndexTable[4562] = 342181189;
    pinyinIndexTable[4563] = 96;
    pinyinIndexTable[4564] = 256;
    pinyinIndexTable[4565] = 58;
    pinyinIndexTable[4566] = 55;
    pinyinIndexTable[4567] = 398;
    pinyinIndexTable[4568] = 345;
    pinyinIndexTable[4569] = 195;
    pinyinIndexTable[4570] = 351;
    pinyinIndexTable[4571] = 85;
    pinyinIndexTable[4572] = 372;
    pinyinIndexTable[4573] = 329;
    pinyinIndexTable[4574] = 205;
    pinyinIndexTable[4575] = 205;
    pinyinIndexTable[4576] = 399;
    pinyinIndexTable[4577] = 39;
    pinyinIndexTable[4578] = 350;
    pinyinIndexTable[4579] = 133;
    pinyinIndexTable[4580] = 350;
    pinyinIndexTable[4581] = 351;
    pinyinIndexTable[4582] = 369;
    pinyinIndexTable[4583] = 375;
    pinyinIndexTable[4584] = 344;
    pinyinIndexTable[4585] = 410;
    pinyinIndexTable[4586] = 320911;
    pinyinIndexTable[4587] = 159;
    pinyinIndexTable[4588] = 376;
    pinyinIndexTable[4589] = 15;
    pinyinIndexTable[4590] = 398;
    pinyinIndexTable[4591] = 38;
    pinyinIndexTable[4592] = 54;
    pinyinIndexTable[4593] = 36;
    pinyinIndexTable[4594] = 321;
    pinyinIndexTable[4595] = 338;
    pinyinIndexTable[4596] = 258;
    pinyinIndexTable[4597] = 221;
    pinyinIndexTable[4598] = 130;
    pinyinIndexTable[4599] = 359;
    pinyinIndexTable[4600] = 227;
    pinyinIndexTable[4601] = 345;
    pinyinIndexTable[4602] = 353;
    pinyinIndexTable[4603] = 357;
    pinyinIndexTable[4604] = 150;
    pinyinIndexTable[4605] = 124;
    pinyinIndexTable[4606] = 148;
    pinyinIndexTable[4607] = 88;
    pinyinIndexTable[4608] = 126;
    pinyinIndexTable[4609] = 321;
    pinyinIndexTable[4610] = 313;
    pinyinIndexTable[4611] = 350;
    pinyinIndexTable[4612] = 238;
    pinyinIndexTable[4613] = 33;
    pinyinIndexTable[4614] = 45;
    pinyinIndexTable[4615] = 143;
    pinyinIndexTable[4616] = 370;
    pinyinIndexTable[4617] = 10;
    pinyinIndexTable[4618] = 34;
    pinyinIndexTable[4619] = 205;
    pinyinIndexTable[4620] = 247;
    pinyinIndexTable[4621] = 416;
    pinyinIndexTable[4622] = 394627;
    pinyinIndexTable[4623] = 367;
    // Index 4624 is the last valid slot, one less than the length of 4625. An index of 4625 or
    // higher added here would throw ArrayIndexOutOfBoundsException when the method runs.
    pinyinIndexTable[4624] = 156;
    // The filled array is returned directly. Because it is newly allocated on every call, changes
    // a caller makes to it affect only that caller's copy.
    return pinyinIndexTable;
  }


	/**
	 * 构建拼音索引表的第二部分
	 */
	private static int[] doBuildPinyinIndexTablePart2() {

		// The size must stay one past the highest index written. The last assignment is to index
		// 5280, so 5281 slots hold indices 0 through 5280. A smaller size makes the final
		// assignments throw ArrayIndexOutOfBoundsException, and a larger one only adds trailing
		// zero slots. At four bytes per int, the table holds 5281 × 4 = 21,124 bytes of data.
		final int all = 5281;

		// A new array is allocated on every call, so each caller gets its own copy and changing it
		// does not affect later calls. Java fills a new int array with zeros, and that is the only
		// source of zeros here: no line below stores 0 explicitly, so a 0 in the result always
		// marks an index this method skips. Runs of up to four skipped indices occur, as at
		// 2325–2328, 2657–2660 and 4396–4399.
		final int[] pinyinIndexTable = new int[all];

		// Indices are written in strictly increasing order and none is written twice, so each line
		// sets exactly one slot. Changing a value affects only that index, and the order of the
		// lines has no effect on the result.
		pinyinIndexTable[0] = 8;
		pinyinIndexTable[1] = 230;
		pinyinIndexTable[2] = 215;
		pinyinIndexTable[3] = 397;
		pinyinIndexTable[4] = 239;
		pinyinIndexTable[5] = 21;
		pinyinIndexTable[6] = 331;
		// Neighbouring indices often hold the same value, such as 124 at both 7 and 8. Runs of
		// equal entries are ordinary data and are not lines written twice.
		pinyinIndexTable[7] = 124;
		pinyinIndexTable[8] = 124;
		pinyinIndexTable[9] = 143;
		pinyinIndexTable[10] = 57;
		// Values are not limited to a small range. Most entries lie between 2 and about four
		// hundred, but some, like 184495 here, are far larger. The largest, 388386161 at index
		// 1762, is still below Integer.MAX_VALUE (2147483647), so every entry is positive and fits
		// in an int without overflow.
		pinyinIndexTable[11] = 184495;
		pinyinIndexTable[12] = 293176;
		pinyinIndexTable[13] = 400;
		pinyinIndexTable[14] = 66;
		pinyinIndexTable[15] = 58;
		pinyinIndexTable[16] = 370;
		pinyinIndexTable[17] = 335;
		pinyinIndexTable[18] = 375;
		pinyinIndexTable[19] = 93;
		pinyinIndexTable[20] = 133;
		pinyinIndexTable[21] = 246;
		pinyinIndexTable[22] = 358;
		pinyinIndexTable[23] = 377;
		pinyinIndexTable[24] = 220;
		pinyinIndexTable[25] = 107;
		pinyinIndexTable[26] = 89181;
		pinyinIndexTable[27] = 351;
		pinyinIndexTable[28] = 14;
		pinyinIndexTable[29] = 375;
		pinyinIndexTable[30] = 274693;
		pinyinIndexTable[31] = 362;
		pinyinIndexTable[32] = 410;
		pinyinIndexTable[33] = 19;
		pinyinIndexTable[34] = 128;
		pinyinIndexTable[35] = 361;
		pinyinIndexTable[36] = 41;
		pinyinIndexTable[37] = 247;
		pinyinIndexTable[38] = 351;
		pinyinIndexTable[39] = 351;
		pinyinIndexTable[40] = 322;
		// Index 41 is never assigned and stays 0. The next written index is 42, so anything
		// reading slot 41 gets 0.
		pinyinIndexTable[42] = 410;
		pinyinIndexTable[43] = 77;
		// Indices 44 and 45 are both skipped, which leaves two zero slots between 43 and 46.
		pinyinIndexTable[46] = 370;
		pinyinIndexTable[47] = 38;
		pinyinIndexTable[48] = 236210394;
		pinyinIndexTable[49] = 364;
		pinyinIndexTable[50] = 302;
		pinyinIndexTable[51] = 351;
		pinyinIndexTable[52] = 169;
		pinyinIndexTable[53] = 121;
		pinyinIndexTable[54] = 161;
		pinyinIndexTable[55] = 215249;
		pinyinIndexTable[56] = 398;
		pinyinIndexTable[57] = 356;
		pinyinIndexTable[58] = 175;
		pinyinIndexTable[59] = 330;
		pinyinIndexTable[60] = 128;
		pinyinIndexTable[61] = 70;
		pinyinIndexTable[62] = 117;
		pinyinIndexTable[63] = 155;
		pinyinIndexTable[64] = 110;
		pinyinIndexTable[65] = 121;
		pinyinIndexTable[66] = 351;
		pinyinIndexTable[67] = 355;
		pinyinIndexTable[68] = 304;
		pinyinIndexTable[69] = 319774;
		pinyinIndexTable[70] = 124;
		pinyinIndexTable[71] = 265;
		pinyinIndexTable[72] = 367;
		pinyinIndexTable[73] = 129;
		pinyinIndexTable[74] = 129;
		pinyinIndexTable[75] = 38;
		pinyinIndexTable[76] = 134;
		pinyinIndexTable[77] = 370;
		pinyinIndexTable[78] = 359;
		pinyinIndexTable[79] = 107;
		pinyinIndexTable[80] = 179;
		pinyinIndexTable[81] = 129;
		pinyinIndexTable[82] = 409;
		pinyinIndexTable[83] = 361;
		pinyinIndexTable[84] = 38;
		pinyinIndexTable[85] = 354;
		// Index 86 is skipped and reads as 0. Adding a line for it would replace that zero and
		// leave its neighbours unchanged.
		pinyinIndexTable[87] = 120;
		pinyinIndexTable[88] = 81;
		pinyinIndexTable[89] = 274584;
		pinyinIndexTable[90] = 341065;
		pinyinIndexTable[91] = 329;
		pinyinIndexTable[92] = 103;
		pinyinIndexTable[93] = 267;
		pinyinIndexTable[94] = 351;
		pinyinIndexTable[95] = 257;
		pinyinIndexTable[96] = 378;
		pinyinIndexTable[97] = 246;
		pinyinIndexTable[98] = 153;
		pinyinIndexTable[99] = 62;
		pinyinIndexTable[100] = 129;
		pinyinIndexTable[101] = 358480;
		// Index 102 is not written, so it keeps the zero from allocation.
		pinyinIndexTable[103] = 333;
		pinyinIndexTable[104] = 366;
		pinyinIndexTable[105] = 148;
		pinyinIndexTable[106] = 27;
		pinyinIndexTable[107] = 215;
		pinyinIndexTable[108] = 379;
		pinyinIndexTable[109] = 195;
		pinyinIndexTable[110] = 374;
		pinyinIndexTable[111] = 374;
		pinyinIndexTable[112] = 144;
		pinyinIndexTable[113] = 195;
		pinyinIndexTable[114] = 163;
		pinyinIndexTable[115] = 260;
		pinyinIndexTable[116] = 378;
		pinyinIndexTable[117] = 376;
		pinyinIndexTable[118] = 376;
		pinyinIndexTable[119] = 138;
		pinyinIndexTable[120] = 351;
		pinyinIndexTable[121] = 262538;
		pinyinIndexTable[122] = 179;
		pinyinIndexTable[123] = 328;
		pinyinIndexTable[124] = 115;
		pinyinIndexTable[125] = 117;
		pinyinIndexTable[126] = 261;
		pinyinIndexTable[127] = 328;
		pinyinIndexTable[128] = 21;
		pinyinIndexTable[129] = 370;
		pinyinIndexTable[130] = 258;
		pinyinIndexTable[131] = 129;
		pinyinIndexTable[132] = 351;
		pinyinIndexTable[133] = 11;
		pinyinIndexTable[134] = 194;
		pinyinIndexTable[135] = 370;
		pinyinIndexTable[136] = 121;
		pinyinIndexTable[137] = 313;
		pinyinIndexTable[138] = 267;
		pinyinIndexTable[139] = 37;
		pinyinIndexTable[140] = 177314;
		pinyinIndexTable[141] = 350;
		pinyinIndexTable[142] = 350;
		pinyinIndexTable[143] = 375;
		pinyinIndexTable[144] = 173;
		pinyinIndexTable[145] = 176;
		pinyinIndexTable[146] = 127;
		pinyinIndexTable[147] = 50;
		pinyinIndexTable[148] = 370;
		pinyinIndexTable[149] = 378;
		pinyinIndexTable[150] = 173;
		pinyinIndexTable[151] = 225;
		pinyinIndexTable[152] = 215;
		pinyinIndexTable[153] = 358480;
		pinyinIndexTable[154] = 268;
		pinyinIndexTable[155] = 362;
		pinyinIndexTable[156] = 258;
		pinyinIndexTable[157] = 350;
		pinyinIndexTable[158] = 205;
		pinyinIndexTable[159] = 50;
		pinyinIndexTable[160] = 87;
		pinyinIndexTable[161] = 11;
		pinyinIndexTable[162] = 62;
		pinyinIndexTable[163] = 54;
		pinyinIndexTable[164] = 33;
		pinyinIndexTable[165] = 199;
		pinyinIndexTable[166] = 173;
		pinyinIndexTable[167] = 133;
		pinyinIndexTable[168] = 108;
		pinyinIndexTable[169] = 108;
		pinyinIndexTable[170] = 358;
		pinyinIndexTable[171] = 61;
		pinyinIndexTable[172] = 256;
		pinyinIndexTable[173] = 155;
		pinyinIndexTable[174] = 329;
		pinyinIndexTable[175] = 188;
		pinyinIndexTable[176] = 351;
		pinyinIndexTable[177] = 149;
		pinyinIndexTable[178] = 163;
		pinyinIndexTable[179] = 220;
		pinyinIndexTable[180] = 263;
		pinyinIndexTable[181] = 40;
		pinyinIndexTable[182] = 78;
		pinyinIndexTable[183] = 112;
		pinyinIndexTable[184] = 32;
		pinyinIndexTable[185] = 140;
		pinyinIndexTable[186] = 344;
		pinyinIndexTable[187] = 377;
		pinyinIndexTable[188] = 139;
		pinyinIndexTable[189] = 133;
		pinyinIndexTable[190] = 179;
		pinyinIndexTable[191] = 376;
		pinyinIndexTable[192] = 131;
		pinyinIndexTable[193] = 118;
		pinyinIndexTable[194] = 267;
		pinyinIndexTable[195] = 366;
		pinyinIndexTable[196] = 328;
		pinyinIndexTable[197] = 328;
		pinyinIndexTable[198] = 224;
		pinyinIndexTable[199] = 345;
		pinyinIndexTable[200] = 48;
		pinyinIndexTable[201] = 124;
		pinyinIndexTable[202] = 130;
		pinyinIndexTable[203] = 351;
		pinyinIndexTable[204] = 33;
		pinyinIndexTable[205] = 357;
		pinyinIndexTable[206] = 346;
		pinyinIndexTable[207] = 129;
		pinyinIndexTable[208] = 358480;
		pinyinIndexTable[209] = 282;
		pinyinIndexTable[210] = 410;
		pinyinIndexTable[211] = 135;
		pinyinIndexTable[212] = 374;
		pinyinIndexTable[213] = 68;
		pinyinIndexTable[214] = 143;
		pinyinIndexTable[215] = 24;
		pinyinIndexTable[216] = 37;
		pinyinIndexTable[217] = 62;
		pinyinIndexTable[218] = 11;
		pinyinIndexTable[219] = 261;
		pinyinIndexTable[220] = 24;
		pinyinIndexTable[221] = 59;
		pinyinIndexTable[222] = 108;
		pinyinIndexTable[223] = 79;
		pinyinIndexTable[224] = 215;
		pinyinIndexTable[225] = 379;
		pinyinIndexTable[226] = 354;
		pinyinIndexTable[227] = 406;
		pinyinIndexTable[228] = 70;
		pinyinIndexTable[229] = 128;
		pinyinIndexTable[230] = 47;
		pinyinIndexTable[231] = 264;
		pinyinIndexTable[232] = 273;
		pinyinIndexTable[233] = 358;
		pinyinIndexTable[234] = 27;
		pinyinIndexTable[235] = 15;
		pinyinIndexTable[236] = 130;
		pinyinIndexTable[237] = 410;
		pinyinIndexTable[238] = 328;
		pinyinIndexTable[239] = 260;
		pinyinIndexTable[240] = 40;
		pinyinIndexTable[241] = 11;
		pinyinIndexTable[242] = 362;
		pinyinIndexTable[243] = 346;
		pinyinIndexTable[244] = 99;
		pinyinIndexTable[245] = 258;
		pinyinIndexTable[246] = 346;
		pinyinIndexTable[247] = 376;
		pinyinIndexTable[248] = 376;
		pinyinIndexTable[249] = 14;
		pinyinIndexTable[250] = 362;
		pinyinIndexTable[251] = 127;
		pinyinIndexTable[252] = 205;
		pinyinIndexTable[253] = 14;
		pinyinIndexTable[254] = 370;
		pinyinIndexTable[255] = 202;
		pinyinIndexTable[256] = 374;
		pinyinIndexTable[257] = 262292;
		pinyinIndexTable[258] = 60;
		pinyinIndexTable[259] = 371;
		pinyinIndexTable[260] = 80;
		pinyinIndexTable[261] = 36;
		pinyinIndexTable[262] = 209;
		pinyinIndexTable[263] = 257;
		pinyinIndexTable[264] = 152;
		pinyinIndexTable[265] = 376;
		pinyinIndexTable[266] = 2;
		pinyinIndexTable[267] = 261;
		pinyinIndexTable[268] = 366;
		pinyinIndexTable[269] = 234;
		pinyinIndexTable[270] = 96;
		pinyinIndexTable[271] = 379;
		pinyinIndexTable[272] = 410;
		pinyinIndexTable[273] = 286;
		pinyinIndexTable[274] = 172;
		pinyinIndexTable[275] = 88;
		// Index 276 is skipped. It returns 0 while 275 and 277 hold real entries.
		pinyinIndexTable[277] = 162;
		pinyinIndexTable[278] = 162;
		pinyinIndexTable[279] = 268;
		pinyinIndexTable[280] = 103;
		pinyinIndexTable[281] = 379;
		pinyinIndexTable[282] = 315;
		pinyinIndexTable[283] = 315;
		pinyinIndexTable[284] = 256;
		pinyinIndexTable[285] = 368;
		pinyinIndexTable[286] = 313;
		pinyinIndexTable[287] = 128;
		// Index 288 has no assignment and stays 0.
		pinyinIndexTable[289] = 105;
		pinyinIndexTable[290] = 143;
		pinyinIndexTable[291] = 45;
		pinyinIndexTable[292] = 320;
		pinyinIndexTable[293] = 356;
		pinyinIndexTable[294] = 148;
		pinyinIndexTable[295] = 397;
		pinyinIndexTable[296] = 374;
		pinyinIndexTable[297] = 26;
		pinyinIndexTable[298] = 318;
		pinyinIndexTable[299] = 300;
		pinyinIndexTable[300] = 20;
		pinyinIndexTable[301] = 148;
		pinyinIndexTable[302] = 377;
		pinyinIndexTable[303] = 356;
		pinyinIndexTable[304] = 130;
		pinyinIndexTable[305] = 374;
		pinyinIndexTable[306] = 367;
		pinyinIndexTable[307] = 173;
		pinyinIndexTable[308] = 289;
		pinyinIndexTable[309] = 324;
		pinyinIndexTable[310] = 371;
		pinyinIndexTable[311] = 49;
		pinyinIndexTable[312] = 361;
		pinyinIndexTable[313] = 267522;
		pinyinIndexTable[314] = 321;
		pinyinIndexTable[315] = 128;
		pinyinIndexTable[316] = 379;
		pinyinIndexTable[317] = 300;
		pinyinIndexTable[318] = 206;
		// Index 319 is skipped, so the value jumps straight from 318 to 320 with 0 in between.
		pinyinIndexTable[320] = 298;
		pinyinIndexTable[321] = 50;
		pinyinIndexTable[322] = 249;
		pinyinIndexTable[323] = 208;
		pinyinIndexTable[324] = 210;
		pinyinIndexTable[325] = 112;
		pinyinIndexTable[326] = 38;
		pinyinIndexTable[327] = 24;
		pinyinIndexTable[328] = 24;
		pinyinIndexTable[329] = 24;
		pinyinIndexTable[330] = 54;
		pinyinIndexTable[331] = 205;
		pinyinIndexTable[332] = 333020;
		pinyinIndexTable[333] = 392;
		pinyinIndexTable[334] = 333;
		pinyinIndexTable[335] = 5;
		pinyinIndexTable[336] = 308;
		pinyinIndexTable[337] = 194;
		pinyinIndexTable[338] = 108;
		pinyinIndexTable[339] = 268;
		pinyinIndexTable[340] = 384;
		pinyinIndexTable[341] = 142;
		pinyinIndexTable[342] = 129;
		pinyinIndexTable[343] = 148;
		pinyinIndexTable[344] = 175;
		pinyinIndexTable[345] = 238;
		pinyinIndexTable[346] = 313;
		pinyinIndexTable[347] = 139;
		pinyinIndexTable[348] = 371;
		// Index 349 is left unassigned and reads as 0.
		pinyinIndexTable[350] = 296;
		pinyinIndexTable[351] = 346;
		pinyinIndexTable[352] = 336;
		pinyinIndexTable[353] = 194;
		pinyinIndexTable[354] = 258;
		pinyinIndexTable[355] = 394;
		pinyinIndexTable[356] = 374;
		pinyinIndexTable[357] = 263;
		pinyinIndexTable[358] = 150;
		pinyinIndexTable[359] = 66;
		pinyinIndexTable[360] = 398;
		// Index 361 is skipped and keeps its zero.
		pinyinIndexTable[362] = 144;
		pinyinIndexTable[363] = 256;
		pinyinIndexTable[364] = 256;
		pinyinIndexTable[365] = 376;
		pinyinIndexTable[366] = 252;
		pinyinIndexTable[367] = 177;
		pinyinIndexTable[368] = 410;
		pinyinIndexTable[369] = 375;
		pinyinIndexTable[370] = 45;
		pinyinIndexTable[371] = 398;
		pinyinIndexTable[372] = 333;
		pinyinIndexTable[373] = 37;
		pinyinIndexTable[374] = 256;
		pinyinIndexTable[375] = 266;
		pinyinIndexTable[376] = 246;
		pinyinIndexTable[377] = 11;
		pinyinIndexTable[378] = 17;
		pinyinIndexTable[379] = 47;
		pinyinIndexTable[380] = 137;
		pinyinIndexTable[381] = 388;
		pinyinIndexTable[382] = 38;
		pinyinIndexTable[383] = 175;
		pinyinIndexTable[384] = 252;
		pinyinIndexTable[385] = 162;
		pinyinIndexTable[386] = 129;
		pinyinIndexTable[387] = 260;
		pinyinIndexTable[388] = 37;
		pinyinIndexTable[389] = 371;
		pinyinIndexTable[390] = 371;
		pinyinIndexTable[391] = 351;
		pinyinIndexTable[392] = 351;
		pinyinIndexTable[393] = 59;
		pinyinIndexTable[394] = 322;
		pinyinIndexTable[395] = 79;
		pinyinIndexTable[396] = 77;
		pinyinIndexTable[397] = 77;
		pinyinIndexTable[398] = 315;
		pinyinIndexTable[399] = 145;
		pinyinIndexTable[400] = 27;
		pinyinIndexTable[401] = 355;
		pinyinIndexTable[402] = 85;
		pinyinIndexTable[403] = 88;
		pinyinIndexTable[404] = 169;
		pinyinIndexTable[405] = 169;
		pinyinIndexTable[406] = 39;
		pinyinIndexTable[407] = 115;
		pinyinIndexTable[408] = 256;
		pinyinIndexTable[409] = 353;
		pinyinIndexTable[410] = 205;
		pinyinIndexTable[411] = 140;
		pinyinIndexTable[412] = 177;
		pinyinIndexTable[413] = 350;
		pinyinIndexTable[414] = 24;
		pinyinIndexTable[415] = 145;
		pinyinIndexTable[416] = 40;
		pinyinIndexTable[417] = 353;
		pinyinIndexTable[418] = 322;
		pinyinIndexTable[419] = 301;
		pinyinIndexTable[420] = 247;
		pinyinIndexTable[421] = 370;
		pinyinIndexTable[422] = 41;
		pinyinIndexTable[423] = 353;
		pinyinIndexTable[424] = 215;
		pinyinIndexTable[425] = 59;
		pinyinIndexTable[426] = 322;
		pinyinIndexTable[427] = 140;
		pinyinIndexTable[428] = 313;
		pinyinIndexTable[429] = 115;
		pinyinIndexTable[430] = 137;
		pinyinIndexTable[431] = 346;
		pinyinIndexTable[432] = 127;
		pinyinIndexTable[433] = 73;
		pinyinIndexTable[434] = 262;
		pinyinIndexTable[435] = 262;
		pinyinIndexTable[436] = 266;
		pinyinIndexTable[437] = 26;
		pinyinIndexTable[438] = 153;
		pinyinIndexTable[439] = 356;
		pinyinIndexTable[440] = 372;
		pinyinIndexTable[441] = 5;
		pinyinIndexTable[442] = 196;
		pinyinIndexTable[443] = 370;
		pinyinIndexTable[444] = 179;
		pinyinIndexTable[445] = 290;
		pinyinIndexTable[446] = 146;
		pinyinIndexTable[447] = 126;
		pinyinIndexTable[448] = 199;
		pinyinIndexTable[449] = 167;
		pinyinIndexTable[450] = 2;
		pinyinIndexTable[451] = 179;
		pinyinIndexTable[452] = 366;
		pinyinIndexTable[453] = 106;
		pinyinIndexTable[454] = 352;
		pinyinIndexTable[455] = 38;
		pinyinIndexTable[456] = 376;
		pinyinIndexTable[457] = 371;
		pinyinIndexTable[458] = 58;
		pinyinIndexTable[459] = 200;
		pinyinIndexTable[460] = 2;
		pinyinIndexTable[461] = 200;
		pinyinIndexTable[462] = 77;
		pinyinIndexTable[463] = 256;
		pinyinIndexTable[464] = 208;
		pinyinIndexTable[465] = 167;
		pinyinIndexTable[466] = 199;
		pinyinIndexTable[467] = 40;
		pinyinIndexTable[468] = 398;
		pinyinIndexTable[469] = 234;
		pinyinIndexTable[470] = 234;
		pinyinIndexTable[471] = 366;
		pinyinIndexTable[472] = 367;
		pinyinIndexTable[473] = 20;
		pinyinIndexTable[474] = 398;
		pinyinIndexTable[475] = 358;
		pinyinIndexTable[476] = 161;
		pinyinIndexTable[477] = 375;
		pinyinIndexTable[478] = 93;
		pinyinIndexTable[479] = 181;
		pinyinIndexTable[480] = 204;
		pinyinIndexTable[481] = 37;
		// Index 482 is not written, so slot 482 returns 0.
		pinyinIndexTable[483] = 32;
		pinyinIndexTable[484] = 200;
		pinyinIndexTable[485] = 167;
		pinyinIndexTable[486] = 126;
		pinyinIndexTable[487] = 362;
		pinyinIndexTable[488] = 271;
		pinyinIndexTable[489] = 32;
		pinyinIndexTable[490] = 133;
		pinyinIndexTable[491] = 143;
		pinyinIndexTable[492] = 127;
		pinyinIndexTable[493] = 403754;
		pinyinIndexTable[494] = 370;
		pinyinIndexTable[495] = 175;
		pinyinIndexTable[496] = 213;
		pinyinIndexTable[497] = 201;
		pinyinIndexTable[498] = 323;
		pinyinIndexTable[499] = 145;
		pinyinIndexTable[500] = 97;
		pinyinIndexTable[501] = 414817;
		pinyinIndexTable[502] = 405;
		pinyinIndexTable[503] = 99;
		pinyinIndexTable[504] = 378;
		pinyinIndexTable[505] = 350;
		pinyinIndexTable[506] = 135;
		pinyinIndexTable[507] = 272745;
		pinyinIndexTable[508] = 304;
		pinyinIndexTable[509] = 277;
		pinyinIndexTable[510] = 127327;
		pinyinIndexTable[511] = 37;
		pinyinIndexTable[512] = 349;
		pinyinIndexTable[513] = 138;
		pinyinIndexTable[514] = 99;
		pinyinIndexTable[515] = 135;
		pinyinIndexTable[516] = 259;
		pinyinIndexTable[517] = 131;
		pinyinIndexTable[518] = 259;
		pinyinIndexTable[519] = 391;
		pinyinIndexTable[520] = 73;
		pinyinIndexTable[521] = 256;
		pinyinIndexTable[522] = 134;
		pinyinIndexTable[523] = 70;
		pinyinIndexTable[524] = 23;
		pinyinIndexTable[525] = 134;
		pinyinIndexTable[526] = 133;
		pinyinIndexTable[527] = 39214;
		pinyinIndexTable[528] = 149;
		pinyinIndexTable[529] = 133;
		pinyinIndexTable[530] = 162;
		pinyinIndexTable[531] = 95;
		pinyinIndexTable[532] = 65;
		pinyinIndexTable[533] = 391;
		pinyinIndexTable[534] = 265261;
		pinyinIndexTable[535] = 99;
		pinyinIndexTable[536] = 135;
		pinyinIndexTable[537] = 138;
		pinyinIndexTable[538] = 376;
		pinyinIndexTable[539] = 135;
		pinyinIndexTable[540] = 366;
		pinyinIndexTable[541] = 185;
		pinyinIndexTable[542] = 127327;
		pinyinIndexTable[543] = 391;
		pinyinIndexTable[544] = 351;
		pinyinIndexTable[545] = 127327;
		pinyinIndexTable[546] = 48;
		pinyinIndexTable[547] = 58;
		pinyinIndexTable[548] = 266;
		pinyinIndexTable[549] = 124;
		pinyinIndexTable[550] = 124;
		pinyinIndexTable[551] = 124;
		pinyinIndexTable[552] = 80;
		pinyinIndexTable[553] = 302;
		pinyinIndexTable[554] = 173;
		pinyinIndexTable[555] = 196;
		pinyinIndexTable[556] = 124;
		pinyinIndexTable[557] = 173;
		pinyinIndexTable[558] = 86;
		pinyinIndexTable[559] = 319;
		pinyinIndexTable[560] = 253967;
		pinyinIndexTable[561] = 68;
		pinyinIndexTable[562] = 141;
		pinyinIndexTable[563] = 296;
		pinyinIndexTable[564] = 370;
		pinyinIndexTable[565] = 370;
		pinyinIndexTable[566] = 295;
		pinyinIndexTable[567] = 124;
		pinyinIndexTable[568] = 87;
		pinyinIndexTable[569] = 366;
		pinyinIndexTable[570] = 303;
		pinyinIndexTable[571] = 303;
		pinyinIndexTable[572] = 23;
		pinyinIndexTable[573] = 389509;
		pinyinIndexTable[574] = 265;
		pinyinIndexTable[575] = 170;
		pinyinIndexTable[576] = 255;
		pinyinIndexTable[577] = 244742;
		pinyinIndexTable[578] = 57;
		pinyinIndexTable[579] = 275;
		pinyinIndexTable[580] = 14429;
		// Index 581 is skipped and stays 0.
		pinyinIndexTable[582] = 381;
		pinyinIndexTable[583] = 339;
		pinyinIndexTable[584] = 392;
		pinyinIndexTable[585] = 69;
		pinyinIndexTable[586] = 99478;
		pinyinIndexTable[587] = 376;
		pinyinIndexTable[588] = 157;
		pinyinIndexTable[589] = 115;
		pinyinIndexTable[590] = 300;
		pinyinIndexTable[591] = 30;
		pinyinIndexTable[592] = 38;
		pinyinIndexTable[593] = 105;
		pinyinIndexTable[594] = 156;
		pinyinIndexTable[595] = 350;
		pinyinIndexTable[596] = 339;
		pinyinIndexTable[597] = 258;
		pinyinIndexTable[598] = 398;
		pinyinIndexTable[599] = 30;
		pinyinIndexTable[600] = 164;
		pinyinIndexTable[601] = 199;
		pinyinIndexTable[602] = 289;
		pinyinIndexTable[603] = 367;
		pinyinIndexTable[604] = 227;
		pinyinIndexTable[605] = 8;
		pinyinIndexTable[606] = 35;
		pinyinIndexTable[607] = 272;
		pinyinIndexTable[608] = 351;
		pinyinIndexTable[609] = 258;
		pinyinIndexTable[610] = 246792;
		pinyinIndexTable[611] = 134;
		pinyinIndexTable[612] = 376;
		pinyinIndexTable[613] = 93;
		pinyinIndexTable[614] = 5;
		pinyinIndexTable[615] = 351;
		pinyinIndexTable[616] = 247;
		pinyinIndexTable[617] = 398;
		pinyinIndexTable[618] = 409;
		pinyinIndexTable[619] = 80;
		pinyinIndexTable[620] = 78;
		pinyinIndexTable[621] = 393;
		pinyinIndexTable[622] = 37;
		pinyinIndexTable[623] = 133;
		pinyinIndexTable[624] = 366;
		pinyinIndexTable[625] = 161;
		pinyinIndexTable[626] = 15;
		pinyinIndexTable[627] = 34;
		pinyinIndexTable[628] = 143;
		pinyinIndexTable[629] = 347;
		pinyinIndexTable[630] = 124;
		pinyinIndexTable[631] = 378;
		pinyinIndexTable[632] = 145;
		pinyinIndexTable[633] = 6;
		pinyinIndexTable[634] = 262;
		pinyinIndexTable[635] = 396;
		pinyinIndexTable[636] = 397;
		pinyinIndexTable[637] = 379;
		pinyinIndexTable[638] = 344;
		pinyinIndexTable[639] = 211;
		pinyinIndexTable[640] = 370;
		pinyinIndexTable[641] = 304;
		pinyinIndexTable[642] = 402;
		pinyinIndexTable[643] = 254;
		pinyinIndexTable[644] = 334;
		pinyinIndexTable[645] = 74;
		pinyinIndexTable[646] = 150;
		pinyinIndexTable[647] = 305546;
		pinyinIndexTable[648] = 254;
		pinyinIndexTable[649] = 93;
		pinyinIndexTable[650] = 243;
		pinyinIndexTable[651] = 6;
		pinyinIndexTable[652] = 5;
		pinyinIndexTable[653] = 399745;
		pinyinIndexTable[654] = 336;
		pinyinIndexTable[655] = 156;
		pinyinIndexTable[656] = 188;
		pinyinIndexTable[657] = 259;
		// Index 658 has no assignment, so it reads as 0.
		pinyinIndexTable[659] = 124;
		pinyinIndexTable[660] = 10;
		pinyinIndexTable[661] = 19;
		pinyinIndexTable[662] = 398;
		pinyinIndexTable[663] = 246;
		pinyinIndexTable[664] = 322;
		pinyinIndexTable[665] = 255;
		pinyinIndexTable[666] = 247;
		pinyinIndexTable[667] = 321;
		pinyinIndexTable[668] = 368;
		pinyinIndexTable[669] = 396;
		pinyinIndexTable[670] = 389;
		pinyinIndexTable[671] = 367;
		pinyinIndexTable[672] = 10;
		pinyinIndexTable[673] = 118;
		pinyinIndexTable[674] = 220;
		pinyinIndexTable[675] = 370;
		pinyinIndexTable[676] = 66;
		pinyinIndexTable[677] = 38;
		pinyinIndexTable[678] = 247;
		pinyinIndexTable[679] = 380;
		pinyinIndexTable[680] = 196816;
		pinyinIndexTable[681] = 208;
		pinyinIndexTable[682] = 307236;
		pinyinIndexTable[683] = 365;
		pinyinIndexTable[684] = 40;
		pinyinIndexTable[685] = 266;
		pinyinIndexTable[686] = 205;
		pinyinIndexTable[687] = 41;
		pinyinIndexTable[688] = 134;
		pinyinIndexTable[689] = 14429;
		pinyinIndexTable[690] = 389;
		pinyinIndexTable[691] = 401;
		pinyinIndexTable[692] = 59;
		pinyinIndexTable[693] = 22559;
		pinyinIndexTable[694] = 210;
		pinyinIndexTable[695] = 221;
		pinyinIndexTable[696] = 165;
		pinyinIndexTable[697] = 93;
		pinyinIndexTable[698] = 243;
		pinyinIndexTable[699] = 8;
		pinyinIndexTable[700] = 240;
		pinyinIndexTable[701] = 179;
		pinyinIndexTable[702] = 211;
		pinyinIndexTable[703] = 107;
		pinyinIndexTable[704] = 258;
		pinyinIndexTable[705] = 143;
		pinyinIndexTable[706] = 328019;
		pinyinIndexTable[707] = 6;
		pinyinIndexTable[708] = 339;
		pinyinIndexTable[709] = 339;
		pinyinIndexTable[710] = 386108421;
		pinyinIndexTable[711] = 143;
		pinyinIndexTable[712] = 408;
		pinyinIndexTable[713] = 257265;
		pinyinIndexTable[714] = 393;
		pinyinIndexTable[715] = 7;
		pinyinIndexTable[716] = 7;
		pinyinIndexTable[717] = 66;
		pinyinIndexTable[718] = 220;
		pinyinIndexTable[719] = 143;
		pinyinIndexTable[720] = 164;
		pinyinIndexTable[721] = 183;
		pinyinIndexTable[722] = 135;
		pinyinIndexTable[723] = 257;
		pinyinIndexTable[724] = 374;
		pinyinIndexTable[725] = 167;
		pinyinIndexTable[726] = 226;
		pinyinIndexTable[727] = 20;
		pinyinIndexTable[728] = 399745;
		pinyinIndexTable[729] = 258;
		pinyinIndexTable[730] = 120;
		pinyinIndexTable[731] = 108708;
		pinyinIndexTable[732] = 302;
		pinyinIndexTable[733] = 138;
		pinyinIndexTable[734] = 397;
		pinyinIndexTable[735] = 225;
		pinyinIndexTable[736] = 103;
		pinyinIndexTable[737] = 103;
		pinyinIndexTable[738] = 267;
		pinyinIndexTable[739] = 307;
		pinyinIndexTable[740] = 338;
		pinyinIndexTable[741] = 389502;
		pinyinIndexTable[742] = 151;
		pinyinIndexTable[743] = 38;
		pinyinIndexTable[744] = 356;
		pinyinIndexTable[745] = 27;
		pinyinIndexTable[746] = 129;
		pinyinIndexTable[747] = 251;
		pinyinIndexTable[748] = 378259;
		pinyinIndexTable[749] = 305454;
		pinyinIndexTable[750] = 211;
		pinyinIndexTable[751] = 20;
		pinyinIndexTable[752] = 38;
		pinyinIndexTable[753] = 106;
		pinyinIndexTable[754] = 398;
		pinyinIndexTable[755] = 164;
		pinyinIndexTable[756] = 79;
		pinyinIndexTable[757] = 79;
		pinyinIndexTable[758] = 398;
		pinyinIndexTable[759] = 261;
		pinyinIndexTable[760] = 3;
		pinyinIndexTable[761] = 187620;
		pinyinIndexTable[762] = 396;
		pinyinIndexTable[763] = 99;
		pinyinIndexTable[764] = 137;
		pinyinIndexTable[765] = 158;
		pinyinIndexTable[766] = 73;
		pinyinIndexTable[767] = 216343;
		pinyinIndexTable[768] = 330;
		pinyinIndexTable[769] = 178;
		pinyinIndexTable[770] = 389;
		// Index 771 is skipped. Slot 771 is 0 while 770 and 772 carry values.
		pinyinIndexTable[772] = 70;
		pinyinIndexTable[773] = 342;
		pinyinIndexTable[774] = 145;
		// Index 775 is also skipped and stays 0.
		pinyinIndexTable[776] = 143;
		pinyinIndexTable[777] = 398;
		pinyinIndexTable[778] = 186;
		pinyinIndexTable[779] = 365;
		pinyinIndexTable[780] = 411997;
		pinyinIndexTable[781] = 320;
		pinyinIndexTable[782] = 137572;
		pinyinIndexTable[783] = 215;
		pinyinIndexTable[784] = 60;
		// The value 137353 also appears at indices 816, 1012, 1166, 1192, 1370 and 4816. Large
		// values repeat just as small ones do, so a value does not identify a single index.
		pinyinIndexTable[785] = 137353;
		pinyinIndexTable[786] = 397;
		pinyinIndexTable[787] = 133;
		pinyinIndexTable[788] = 129;
		pinyinIndexTable[789] = 353;
		// Index 790 is not written, so it returns 0 between 789 and 791.
		pinyinIndexTable[791] = 2;
		pinyinIndexTable[792] = 339;
		pinyinIndexTable[793] = 234;
		pinyinIndexTable[794] = 56;
		pinyinIndexTable[795] = 20;
		pinyinIndexTable[796] = 102;
		pinyinIndexTable[797] = 328;
		pinyinIndexTable[798] = 396;
		pinyinIndexTable[799] = 37;
		pinyinIndexTable[800] = 319;
		pinyinIndexTable[801] = 307524927;
		pinyinIndexTable[802] = 154;
		pinyinIndexTable[803] = 198;
		pinyinIndexTable[804] = 233655;
		pinyinIndexTable[805] = 143;
		pinyinIndexTable[806] = 246;
		pinyinIndexTable[807] = 135;
		pinyinIndexTable[808] = 370;
		pinyinIndexTable[809] = 332;
		pinyinIndexTable[810] = 295;
		pinyinIndexTable[811] = 234;
		pinyinIndexTable[812] = 344;
		pinyinIndexTable[813] = 369236324;
		pinyinIndexTable[814] = 30;
		pinyinIndexTable[815] = 89;
		pinyinIndexTable[816] = 137353;
		pinyinIndexTable[817] = 350;
		pinyinIndexTable[818] = 146;
		pinyinIndexTable[819] = 142;
		pinyinIndexTable[820] = 333;
		pinyinIndexTable[821] = 163;
		pinyinIndexTable[822] = 131;
		pinyinIndexTable[823] = 335;
		pinyinIndexTable[824] = 408;
		pinyinIndexTable[825] = 254;
		pinyinIndexTable[826] = 193536;
		pinyinIndexTable[827] = 6;
		pinyinIndexTable[828] = 115;
		pinyinIndexTable[829] = 297;
		pinyinIndexTable[830] = 224;
		pinyinIndexTable[831] = 144;
		pinyinIndexTable[832] = 298;
		pinyinIndexTable[833] = 304;
		pinyinIndexTable[834] = 369;
		pinyinIndexTable[835] = 145;
		pinyinIndexTable[836] = 21;
		pinyinIndexTable[837] = 127;
		pinyinIndexTable[838] = 21;
		pinyinIndexTable[839] = 146;
		pinyinIndexTable[840] = 370;
		pinyinIndexTable[841] = 390;
		// Index 842 is skipped and reads as 0.
		pinyinIndexTable[843] = 314;
		pinyinIndexTable[844] = 339;
		pinyinIndexTable[845] = 169;
		pinyinIndexTable[846] = 318;
		pinyinIndexTable[847] = 9;
		pinyinIndexTable[848] = 135;
		pinyinIndexTable[849] = 127;
		pinyinIndexTable[850] = 61;
		// Index 851 has no assignment and keeps its zero.
		pinyinIndexTable[852] = 344;
		pinyinIndexTable[853] = 262;
		pinyinIndexTable[854] = 246;
		pinyinIndexTable[855] = 298;
		pinyinIndexTable[856] = 178;
		pinyinIndexTable[857] = 205;
		pinyinIndexTable[858] = 199;
		pinyinIndexTable[859] = 93;
		pinyinIndexTable[860] = 7;
		pinyinIndexTable[861] = 143;
		pinyinIndexTable[862] = 61;
		pinyinIndexTable[863] = 349;
		pinyinIndexTable[864] = 2;
		pinyinIndexTable[865] = 144;
		pinyinIndexTable[866] = 378;
		pinyinIndexTable[867] = 410;
		pinyinIndexTable[868] = 36;
		pinyinIndexTable[869] = 46;
		pinyinIndexTable[870] = 138;
		pinyinIndexTable[871] = 335;
		pinyinIndexTable[872] = 12;
		pinyinIndexTable[873] = 211;
		pinyinIndexTable[874] = 221;
		pinyinIndexTable[875] = 234;
		pinyinIndexTable[876] = 412;
		pinyinIndexTable[877] = 349;
		pinyinIndexTable[878] = 262495;
		pinyinIndexTable[879] = 353;
		pinyinIndexTable[880] = 37;
		pinyinIndexTable[881] = 68;
		pinyinIndexTable[882] = 289;
		pinyinIndexTable[883] = 188;
		pinyinIndexTable[884] = 263;
		pinyinIndexTable[885] = 97;
		pinyinIndexTable[886] = 79;
		pinyinIndexTable[887] = 303;
		pinyinIndexTable[888] = 69;
		pinyinIndexTable[889] = 254;
		pinyinIndexTable[890] = 66;
		pinyinIndexTable[891] = 392;
		pinyinIndexTable[892] = 111;
		pinyinIndexTable[893] = 133;
		pinyinIndexTable[894] = 324;
		pinyinIndexTable[895] = 257;
		pinyinIndexTable[896] = 256;
		pinyinIndexTable[897] = 240;
		pinyinIndexTable[898] = 304;
		pinyinIndexTable[899] = 258;
		pinyinIndexTable[900] = 180;
		pinyinIndexTable[901] = 379249;
		pinyinIndexTable[902] = 365;
		pinyinIndexTable[903] = 145;
		pinyinIndexTable[904] = 397;
		pinyinIndexTable[905] = 176;
		pinyinIndexTable[906] = 106;
		pinyinIndexTable[907] = 370;
		pinyinIndexTable[908] = 131;
		pinyinIndexTable[909] = 295;
		pinyinIndexTable[910] = 71;
		// Index 911 is skipped, so it returns 0.
		pinyinIndexTable[912] = 23;
		pinyinIndexTable[913] = 322;
		pinyinIndexTable[914] = 35;
		pinyinIndexTable[915] = 19;
		pinyinIndexTable[916] = 138;
		pinyinIndexTable[917] = 328;
		pinyinIndexTable[918] = 155;
		pinyinIndexTable[919] = 337;
		pinyinIndexTable[920] = 366;
		pinyinIndexTable[921] = 56;
		pinyinIndexTable[922] = 411;
		pinyinIndexTable[923] = 143;
		pinyinIndexTable[924] = 329;
		pinyinIndexTable[925] = 258;
		pinyinIndexTable[926] = 153;
		pinyinIndexTable[927] = 20487;
		pinyinIndexTable[928] = 245039;
		pinyinIndexTable[929] = 138;
		pinyinIndexTable[930] = 185;
		pinyinIndexTable[931] = 114795;
		// Indices 932 and 933 are both skipped, which leaves two zeros after 931.
		pinyinIndexTable[934] = 398;
		pinyinIndexTable[935] = 302139;
		// Index 936 is skipped too. Slots 932, 933 and 936 are the zeros in this stretch.
		pinyinIndexTable[937] = 25467936;
		pinyinIndexTable[938] = 289;
		pinyinIndexTable[939] = 108;
		pinyinIndexTable[940] = 246;
		pinyinIndexTable[941] = 377;
		pinyinIndexTable[942] = 234;
		pinyinIndexTable[943] = 135;
		pinyinIndexTable[944] = 397;
		pinyinIndexTable[945] = 142;
		pinyinIndexTable[946] = 135;
		pinyinIndexTable[947] = 376;
		pinyinIndexTable[948] = 366;
		pinyinIndexTable[949] = 162;
		pinyinIndexTable[950] = 213;
		pinyinIndexTable[951] = 122;
		pinyinIndexTable[952] = 278;
		pinyinIndexTable[953] = 247;
		pinyinIndexTable[954] = 346;
		pinyinIndexTable[955] = 286;
		pinyinIndexTable[956] = 411;
		pinyinIndexTable[957] = 362;
		pinyinIndexTable[958] = 203;
		pinyinIndexTable[959] = 316737864;
		pinyinIndexTable[960] = 224;
		pinyinIndexTable[961] = 30;
		pinyinIndexTable[962] = 302;
		pinyinIndexTable[963] = 410;
		pinyinIndexTable[964] = 396;
		pinyinIndexTable[965] = 370;
		pinyinIndexTable[966] = 310;
		pinyinIndexTable[967] = 121;
		pinyinIndexTable[968] = 15;
		pinyinIndexTable[969] = 367;
		pinyinIndexTable[970] = 127;
		pinyinIndexTable[971] = 366;
		pinyinIndexTable[972] = 382;
		pinyinIndexTable[973] = 3;
		pinyinIndexTable[974] = 146793;
		pinyinIndexTable[975] = 365;
		pinyinIndexTable[976] = 349;
		pinyinIndexTable[977] = 152;
		pinyinIndexTable[978] = 43;
		pinyinIndexTable[979] = 141445;
		pinyinIndexTable[980] = 328;
		pinyinIndexTable[981] = 165;
		pinyinIndexTable[982] = 165;
		pinyinIndexTable[983] = 37;
		pinyinIndexTable[984] = 148;
		pinyinIndexTable[985] = 142;
		pinyinIndexTable[986] = 142;
		pinyinIndexTable[987] = 335;
		pinyinIndexTable[988] = 138;
		pinyinIndexTable[989] = 129;
		pinyinIndexTable[990] = 102;
		pinyinIndexTable[991] = 39;
		pinyinIndexTable[992] = 311;
		pinyinIndexTable[993] = 71978;
		pinyinIndexTable[994] = 356;
		pinyinIndexTable[995] = 377;
		pinyinIndexTable[996] = 258;
		pinyinIndexTable[997] = 369;
		pinyinIndexTable[998] = 30;
		pinyinIndexTable[999] = 389;
		pinyinIndexTable[1000] = 11;
		pinyinIndexTable[1001] = 368;
		// Indices 1002 and 1003 are skipped, so two consecutive slots return 0.
		pinyinIndexTable[1004] = 167;
		pinyinIndexTable[1005] = 347;
		pinyinIndexTable[1006] = 262;
		pinyinIndexTable[1007] = 32;
		pinyinIndexTable[1008] = 99;
		pinyinIndexTable[1009] = 184;
		pinyinIndexTable[1010] = 410;
		pinyinIndexTable[1011] = 102;
		pinyinIndexTable[1012] = 137353;
		pinyinIndexTable[1013] = 104;
		pinyinIndexTable[1014] = 262;
		pinyinIndexTable[1015] = 374;
		pinyinIndexTable[1016] = 268;
		pinyinIndexTable[1017] = 40;
		pinyinIndexTable[1018] = 43;
		pinyinIndexTable[1019] = 391;
		pinyinIndexTable[1020] = 318;
		pinyinIndexTable[1021] = 318;
		pinyinIndexTable[1022] = 20;
		pinyinIndexTable[1023] = 41;
		pinyinIndexTable[1024] = 277;
		pinyinIndexTable[1025] = 251913;
		pinyinIndexTable[1026] = 56;
		pinyinIndexTable[1027] = 289;
		pinyinIndexTable[1028] = 152;
		pinyinIndexTable[1029] = 368;
		pinyinIndexTable[1030] = 61;
		pinyinIndexTable[1031] = 398;
		pinyinIndexTable[1032] = 230;
		pinyinIndexTable[1033] = 356;
		pinyinIndexTable[1034] = 135;
		pinyinIndexTable[1035] = 314;
		pinyinIndexTable[1036] = 265;
		pinyinIndexTable[1037] = 98;
		pinyinIndexTable[1038] = 353;
		pinyinIndexTable[1039] = 311;
		pinyinIndexTable[1040] = 288;
		pinyinIndexTable[1041] = 139;
		pinyinIndexTable[1042] = 204;
		pinyinIndexTable[1043] = 80;
		pinyinIndexTable[1044] = 46;
		pinyinIndexTable[1045] = 234;
		pinyinIndexTable[1046] = 295;
		pinyinIndexTable[1047] = 320;
		pinyinIndexTable[1048] = 138;
		pinyinIndexTable[1049] = 323;
		pinyinIndexTable[1050] = 241;
		pinyinIndexTable[1051] = 8;
		pinyinIndexTable[1052] = 57;
		pinyinIndexTable[1053] = 173;
		pinyinIndexTable[1054] = 324;
		pinyinIndexTable[1055] = 124;
		pinyinIndexTable[1056] = 398;
		pinyinIndexTable[1057] = 342;
		pinyinIndexTable[1058] = 352;
		pinyinIndexTable[1059] = 258;
		pinyinIndexTable[1060] = 347;
		pinyinIndexTable[1061] = 46339;
		pinyinIndexTable[1062] = 36;
		pinyinIndexTable[1063] = 396;
		pinyinIndexTable[1064] = 80;
		pinyinIndexTable[1065] = 356;
		pinyinIndexTable[1066] = 234;
		pinyinIndexTable[1067] = 267;
		pinyinIndexTable[1068] = 30;
		pinyinIndexTable[1069] = 389;
		pinyinIndexTable[1070] = 99;
		pinyinIndexTable[1071] = 350;
		pinyinIndexTable[1072] = 81;
		pinyinIndexTable[1073] = 298;
		pinyinIndexTable[1074] = 103;
		pinyinIndexTable[1075] = 298;
		pinyinIndexTable[1076] = 304;
		pinyinIndexTable[1077] = 7;
		pinyinIndexTable[1078] = 368;
		pinyinIndexTable[1079] = 18;
		pinyinIndexTable[1080] = 314;
		pinyinIndexTable[1081] = 322;
		pinyinIndexTable[1082] = 293;
		pinyinIndexTable[1083] = 32;
		pinyinIndexTable[1084] = 319;
		pinyinIndexTable[1085] = 177;
		pinyinIndexTable[1086] = 39;
		pinyinIndexTable[1087] = 45;
		pinyinIndexTable[1088] = 109680;
		pinyinIndexTable[1089] = 19;
		pinyinIndexTable[1090] = 89;
		pinyinIndexTable[1091] = 306;
		pinyinIndexTable[1092] = 66;
		pinyinIndexTable[1093] = 256;
		// Index 1094 is not written and stays 0.
		pinyinIndexTable[1095] = 403846;
		pinyinIndexTable[1096] = 175;
		pinyinIndexTable[1097] = 37;
		pinyinIndexTable[1098] = 38;
		pinyinIndexTable[1099] = 108;
		pinyinIndexTable[1100] = 185;
		pinyinIndexTable[1101] = 189;
		pinyinIndexTable[1102] = 184;
		pinyinIndexTable[1103] = 410;
		pinyinIndexTable[1104] = 359519;
		pinyinIndexTable[1105] = 124;
		pinyinIndexTable[1106] = 389;
		pinyinIndexTable[1107] = 45;
		pinyinIndexTable[1108] = 323;
		pinyinIndexTable[1109] = 125;
		pinyinIndexTable[1110] = 54;
		pinyinIndexTable[1111] = 212;
		pinyinIndexTable[1112] = 196816;
		pinyinIndexTable[1113] = 136;
		pinyinIndexTable[1114] = 110;
		pinyinIndexTable[1115] = 372;
		pinyinIndexTable[1116] = 398;
		pinyinIndexTable[1117] = 5;
		pinyinIndexTable[1118] = 398;
		pinyinIndexTable[1119] = 38;
		pinyinIndexTable[1120] = 194;
		pinyinIndexTable[1121] = 295;
		pinyinIndexTable[1122] = 156;
		pinyinIndexTable[1123] = 304;
		pinyinIndexTable[1124] = 319;
		pinyinIndexTable[1125] = 336;
		pinyinIndexTable[1126] = 393;
		pinyinIndexTable[1127] = 208;
		pinyinIndexTable[1128] = 208;
		pinyinIndexTable[1129] = 394;
		pinyinIndexTable[1130] = 302112;
		pinyinIndexTable[1131] = 154;
		pinyinIndexTable[1132] = 16;
		pinyinIndexTable[1133] = 136;
		pinyinIndexTable[1134] = 371;
		pinyinIndexTable[1135] = 104;
		pinyinIndexTable[1136] = 258;
		pinyinIndexTable[1137] = 177;
		pinyinIndexTable[1138] = 133;
		pinyinIndexTable[1139] = 372;
		pinyinIndexTable[1140] = 145;
		pinyinIndexTable[1141] = 250;
		pinyinIndexTable[1142] = 250;
		pinyinIndexTable[1143] = 169;
		pinyinIndexTable[1144] = 78;
		pinyinIndexTable[1145] = 353;
		pinyinIndexTable[1146] = 281;
		pinyinIndexTable[1147] = 162;
		pinyinIndexTable[1148] = 382;
		pinyinIndexTable[1149] = 370;
		pinyinIndexTable[1150] = 353;
		pinyinIndexTable[1151] = 37;
		pinyinIndexTable[1152] = 37;
		pinyinIndexTable[1153] = 285;
		pinyinIndexTable[1154] = 215;
		pinyinIndexTable[1155] = 121;
		pinyinIndexTable[1156] = 312;
		pinyinIndexTable[1157] = 115;
		pinyinIndexTable[1158] = 128;
		pinyinIndexTable[1159] = 57;
		pinyinIndexTable[1160] = 415;
		pinyinIndexTable[1161] = 221;
		pinyinIndexTable[1162] = 179;
		pinyinIndexTable[1163] = 397;
		pinyinIndexTable[1164] = 129;
		pinyinIndexTable[1165] = 46485;
		pinyinIndexTable[1166] = 137353;
		pinyinIndexTable[1167] = 133;
		pinyinIndexTable[1168] = 26;
		pinyinIndexTable[1169] = 59;
		pinyinIndexTable[1170] = 302139;
		pinyinIndexTable[1171] = 35;
		pinyinIndexTable[1172] = 20;
		pinyinIndexTable[1173] = 35;
		pinyinIndexTable[1174] = 145;
		pinyinIndexTable[1175] = 355;
		pinyinIndexTable[1176] = 177;
		pinyinIndexTable[1177] = 12;
		pinyinIndexTable[1178] = 93;
		pinyinIndexTable[1179] = 260;
		pinyinIndexTable[1180] = 20;
		pinyinIndexTable[1181] = 426040;
		pinyinIndexTable[1182] = 408;
		pinyinIndexTable[1183] = 404;
		pinyinIndexTable[1184] = 339;
		pinyinIndexTable[1185] = 255;
		pinyinIndexTable[1186] = 262;
		pinyinIndexTable[1187] = 78;
		pinyinIndexTable[1188] = 221;
		// Index 1189 is skipped and reads as 0.
		pinyinIndexTable[1190] = 356;
		pinyinIndexTable[1191] = 185;
		pinyinIndexTable[1192] = 137353;
		pinyinIndexTable[1193] = 53;
		pinyinIndexTable[1194] = 320;
		pinyinIndexTable[1195] = 115;
		pinyinIndexTable[1196] = 260;
		pinyinIndexTable[1197] = 357778;
		pinyinIndexTable[1198] = 135;
		pinyinIndexTable[1199] = 96;
		pinyinIndexTable[1200] = 374;
		pinyinIndexTable[1201] = 171;
		pinyinIndexTable[1202] = 164;
		pinyinIndexTable[1203] = 185;
		pinyinIndexTable[1204] = 295;
		pinyinIndexTable[1205] = 408;
		pinyinIndexTable[1206] = 399745;
		pinyinIndexTable[1207] = 255;
		pinyinIndexTable[1208] = 48;
		pinyinIndexTable[1209] = 133;
		pinyinIndexTable[1210] = 60;
		pinyinIndexTable[1211] = 290;
		pinyinIndexTable[1212] = 26;
		pinyinIndexTable[1213] = 263;
		pinyinIndexTable[1214] = 140;
		pinyinIndexTable[1215] = 127;
		pinyinIndexTable[1216] = 138;
		pinyinIndexTable[1217] = 262;
		pinyinIndexTable[1218] = 159;
		pinyinIndexTable[1219] = 59;
		pinyinIndexTable[1220] = 356;
		pinyinIndexTable[1221] = 99;
		pinyinIndexTable[1222] = 247;
		pinyinIndexTable[1223] = 7188;
		pinyinIndexTable[1224] = 5;
		pinyinIndexTable[1225] = 143;
		pinyinIndexTable[1226] = 369;
		// Indices 1227 and 1228 both keep their zeros.
		pinyinIndexTable[1229] = 314;
		pinyinIndexTable[1230] = 201;
		pinyinIndexTable[1231] = 133;
		pinyinIndexTable[1232] = 321;
		pinyinIndexTable[1233] = 408;
		pinyinIndexTable[1234] = 61;
		pinyinIndexTable[1235] = 358;
		pinyinIndexTable[1236] = 167;
		pinyinIndexTable[1237] = 22;
		pinyinIndexTable[1238] = 143;
		pinyinIndexTable[1239] = 369;
		pinyinIndexTable[1240] = 279;
		pinyinIndexTable[1241] = 369;
		pinyinIndexTable[1242] = 369;
		pinyinIndexTable[1243] = 220;
		pinyinIndexTable[1244] = 131;
		pinyinIndexTable[1245] = 133;
		pinyinIndexTable[1246] = 18;
		pinyinIndexTable[1247] = 226;
		pinyinIndexTable[1248] = 99;
		pinyinIndexTable[1249] = 398;
		pinyinIndexTable[1250] = 138;
		pinyinIndexTable[1251] = 164;
		pinyinIndexTable[1252] = 196816;
		pinyinIndexTable[1253] = 135;
		pinyinIndexTable[1254] = 356;
		pinyinIndexTable[1255] = 178;
		pinyinIndexTable[1256] = 322;
		pinyinIndexTable[1257] = 7;
		pinyinIndexTable[1258] = 314;
		pinyinIndexTable[1259] = 185;
		// Index 1260 is skipped, so slot 1260 is 0.
		pinyinIndexTable[1261] = 272;
		pinyinIndexTable[1262] = 398;
		pinyinIndexTable[1263] = 241;
		pinyinIndexTable[1264] = 367;
		pinyinIndexTable[1265] = 171;
		pinyinIndexTable[1266] = 285;
		pinyinIndexTable[1267] = 304;
		pinyinIndexTable[1268] = 54654;
		pinyinIndexTable[1269] = 221;
		pinyinIndexTable[1270] = 353;
		pinyinIndexTable[1271] = 146;
		pinyinIndexTable[1272] = 131;
		// Index 1273 has no assignment and stays 0.
		pinyinIndexTable[1274] = 165;
		pinyinIndexTable[1275] = 115;
		pinyinIndexTable[1276] = 372;
		pinyinIndexTable[1277] = 185;
		pinyinIndexTable[1278] = 183;
		pinyinIndexTable[1279] = 258;
		pinyinIndexTable[1280] = 258;
		pinyinIndexTable[1281] = 54654;
		pinyinIndexTable[1282] = 258;
		pinyinIndexTable[1283] = 167;
		pinyinIndexTable[1284] = 287;
		pinyinIndexTable[1285] = 372;
		pinyinIndexTable[1286] = 198;
		pinyinIndexTable[1287] = 271;
		pinyinIndexTable[1288] = 32;
		// Index 1289 is skipped and reads as 0.
		pinyinIndexTable[1290] = 53;
		pinyinIndexTable[1291] = 359780;
		pinyinIndexTable[1292] = 298;
		pinyinIndexTable[1293] = 189;
		pinyinIndexTable[1294] = 146;
		pinyinIndexTable[1295] = 201;
		pinyinIndexTable[1296] = 173;
		pinyinIndexTable[1297] = 54654;
		pinyinIndexTable[1298] = 186;
		pinyinIndexTable[1299] = 322;
		pinyinIndexTable[1300] = 413;
		pinyinIndexTable[1301] = 173;
		pinyinIndexTable[1302] = 68;
		pinyinIndexTable[1303] = 342;
		pinyinIndexTable[1304] = 60;
		pinyinIndexTable[1305] = 140609673;
		pinyinIndexTable[1306] = 145;
		pinyinIndexTable[1307] = 167;
		pinyinIndexTable[1308] = 173;
		pinyinIndexTable[1309] = 214;
		pinyinIndexTable[1310] = 398;
		pinyinIndexTable[1311] = 110;
		pinyinIndexTable[1312] = 110;
		pinyinIndexTable[1313] = 256;
		pinyinIndexTable[1314] = 357;
		pinyinIndexTable[1315] = 253;
		pinyinIndexTable[1316] = 253;
		pinyinIndexTable[1317] = 303;
		pinyinIndexTable[1318] = 151;
		pinyinIndexTable[1319] = 375;
		pinyinIndexTable[1320] = 95;
		pinyinIndexTable[1321] = 95;
		pinyinIndexTable[1322] = 103;
		pinyinIndexTable[1323] = 96;
		pinyinIndexTable[1324] = 8;
		pinyinIndexTable[1325] = 86;
		pinyinIndexTable[1326] = 397;
		pinyinIndexTable[1327] = 20;
		pinyinIndexTable[1328] = 68;
		pinyinIndexTable[1329] = 156;
		pinyinIndexTable[1330] = 205;
		pinyinIndexTable[1331] = 350;
		pinyinIndexTable[1332] = 105;
		pinyinIndexTable[1333] = 99;
		pinyinIndexTable[1334] = 27;
		pinyinIndexTable[1335] = 355;
		pinyinIndexTable[1336] = 201;
		pinyinIndexTable[1337] = 41;
		pinyinIndexTable[1338] = 99;
		pinyinIndexTable[1339] = 66;
		pinyinIndexTable[1340] = 361;
		pinyinIndexTable[1341] = 137;
		pinyinIndexTable[1342] = 205;
		pinyinIndexTable[1343] = 36;
		pinyinIndexTable[1344] = 142;
		pinyinIndexTable[1345] = 300;
		pinyinIndexTable[1346] = 79;
		pinyinIndexTable[1347] = 376;
		pinyinIndexTable[1348] = 38;
		pinyinIndexTable[1349] = 5;
		pinyinIndexTable[1350] = 7;
		pinyinIndexTable[1351] = 361;
		pinyinIndexTable[1352] = 137;
		pinyinIndexTable[1353] = 79;
		pinyinIndexTable[1354] = 175;
		pinyinIndexTable[1355] = 224;
		pinyinIndexTable[1356] = 14;
		pinyinIndexTable[1357] = 330785;
		pinyinIndexTable[1358] = 68;
		pinyinIndexTable[1359] = 79;
		pinyinIndexTable[1360] = 370;
		pinyinIndexTable[1361] = 96;
		pinyinIndexTable[1362] = 287;
		pinyinIndexTable[1363] = 152;
		pinyinIndexTable[1364] = 366;
		pinyinIndexTable[1365] = 78926;
		pinyinIndexTable[1366] = 256;
		pinyinIndexTable[1367] = 74;
		pinyinIndexTable[1368] = 355;
		pinyinIndexTable[1369] = 79;
		pinyinIndexTable[1370] = 137353;
		pinyinIndexTable[1371] = 140;
		pinyinIndexTable[1372] = 367;
		pinyinIndexTable[1373] = 352;
		pinyinIndexTable[1374] = 210050;
		pinyinIndexTable[1375] = 318768;
		pinyinIndexTable[1376] = 2;
		pinyinIndexTable[1377] = 260;
		pinyinIndexTable[1378] = 2;
		pinyinIndexTable[1379] = 397;
		pinyinIndexTable[1380] = 66;
		pinyinIndexTable[1381] = 396;
		pinyinIndexTable[1382] = 93;
		pinyinIndexTable[1383] = 318768;
		pinyinIndexTable[1384] = 177;
		pinyinIndexTable[1385] = 266;
		pinyinIndexTable[1386] = 359;
		pinyinIndexTable[1387] = 351;
		pinyinIndexTable[1388] = 137;
		// Index 1389 is not written, so it returns 0.
		pinyinIndexTable[1390] = 260;
		pinyinIndexTable[1391] = 408;
		pinyinIndexTable[1392] = 77170;
		pinyinIndexTable[1393] = 175;
		pinyinIndexTable[1394] = 14;
		pinyinIndexTable[1395] = 173;
		pinyinIndexTable[1396] = 363;
		pinyinIndexTable[1397] = 355;
		pinyinIndexTable[1398] = 347;
		pinyinIndexTable[1399] = 363;
		pinyinIndexTable[1400] = 136448;
		pinyinIndexTable[1401] = 136448;
		pinyinIndexTable[1402] = 390;
		pinyinIndexTable[1403] = 18;
		pinyinIndexTable[1404] = 145;
		pinyinIndexTable[1405] = 390;
		pinyinIndexTable[1406] = 168;
		pinyinIndexTable[1407] = 87;
		pinyinIndexTable[1408] = 8;
		pinyinIndexTable[1409] = 8;
		pinyinIndexTable[1410] = 167;
		pinyinIndexTable[1411] = 376;
		pinyinIndexTable[1412] = 167;
		pinyinIndexTable[1413] = 346;
		pinyinIndexTable[1414] = 74;
		pinyinIndexTable[1415] = 301;
		pinyinIndexTable[1416] = 177;
		pinyinIndexTable[1417] = 134;
		pinyinIndexTable[1418] = 124;
		pinyinIndexTable[1419] = 360804;
		pinyinIndexTable[1420] = 134;
		pinyinIndexTable[1421] = 376;
		pinyinIndexTable[1422] = 396;
		pinyinIndexTable[1423] = 137;
		pinyinIndexTable[1424] = 349;
		pinyinIndexTable[1425] = 342346;
		pinyinIndexTable[1426] = 74;
		pinyinIndexTable[1427] = 139;
		pinyinIndexTable[1428] = 38;
		pinyinIndexTable[1429] = 371;
		pinyinIndexTable[1430] = 93;
		pinyinIndexTable[1431] = 259;
		pinyinIndexTable[1432] = 391;
		pinyinIndexTable[1433] = 146698;
		pinyinIndexTable[1434] = 408;
		pinyinIndexTable[1435] = 391;
		pinyinIndexTable[1436] = 76;
		pinyinIndexTable[1437] = 408;
		pinyinIndexTable[1438] = 312;
		pinyinIndexTable[1439] = 357;
		pinyinIndexTable[1440] = 408;
		pinyinIndexTable[1441] = 408;
		pinyinIndexTable[1442] = 262;
		pinyinIndexTable[1443] = 179;
		pinyinIndexTable[1444] = 408;
		pinyinIndexTable[1445] = 41;
		pinyinIndexTable[1446] = 76;
		pinyinIndexTable[1447] = 401;
		pinyinIndexTable[1448] = 86;
		pinyinIndexTable[1449] = 356;
		pinyinIndexTable[1450] = 116;
		pinyinIndexTable[1451] = 385374;
		pinyinIndexTable[1452] = 302;
		pinyinIndexTable[1453] = 244;
		pinyinIndexTable[1454] = 375;
		// Index 1455 is skipped and keeps its zero.
		pinyinIndexTable[1456] = 9458;
		pinyinIndexTable[1457] = 256;
		pinyinIndexTable[1458] = 391;
		pinyinIndexTable[1459] = 196;
		// Index 1460 is skipped and stays 0.
		pinyinIndexTable[1461] = 244;
		pinyinIndexTable[1462] = 247;
		pinyinIndexTable[1463] = 181;
		pinyinIndexTable[1464] = 93;
		pinyinIndexTable[1465] = 86;
		pinyinIndexTable[1466] = 362;
		pinyinIndexTable[1467] = 140;
		pinyinIndexTable[1468] = 140;
		pinyinIndexTable[1469] = 220;
		pinyinIndexTable[1470] = 412;
		pinyinIndexTable[1471] = 393;
		pinyinIndexTable[1472] = 370;
		pinyinIndexTable[1473] = 181;
		pinyinIndexTable[1474] = 297;
		pinyinIndexTable[1475] = 135;
		// Index 1476 has no assignment, so it reads as 0.
		pinyinIndexTable[1477] = 370;
		pinyinIndexTable[1478] = 256;
		pinyinIndexTable[1479] = 398;
		pinyinIndexTable[1480] = 85;
		pinyinIndexTable[1481] = 249;
		pinyinIndexTable[1482] = 85;
		pinyinIndexTable[1483] = 391;
		pinyinIndexTable[1484] = 107;
		pinyinIndexTable[1485] = 317;
		pinyinIndexTable[1486] = 376;
		pinyinIndexTable[1487] = 213342;
		pinyinIndexTable[1488] = 133;
		pinyinIndexTable[1489] = 133;
		pinyinIndexTable[1490] = 133;
		pinyinIndexTable[1491] = 131;
		pinyinIndexTable[1492] = 276;
		pinyinIndexTable[1493] = 59;
		pinyinIndexTable[1494] = 142;
		pinyinIndexTable[1495] = 398;
		pinyinIndexTable[1496] = 384;
		pinyinIndexTable[1497] = 356;
		pinyinIndexTable[1498] = 330;
		pinyinIndexTable[1499] = 364;
		pinyinIndexTable[1500] = 361;
		pinyinIndexTable[1501] = 94;
		pinyinIndexTable[1502] = 165;
		pinyinIndexTable[1503] = 96;
		pinyinIndexTable[1504] = 115;
		pinyinIndexTable[1505] = 321;
		pinyinIndexTable[1506] = 66;
		pinyinIndexTable[1507] = 361;
		pinyinIndexTable[1508] = 32;
		pinyinIndexTable[1509] = 302;
		pinyinIndexTable[1510] = 161;
		pinyinIndexTable[1511] = 367;
		pinyinIndexTable[1512] = 302;
		pinyinIndexTable[1513] = 345;
		pinyinIndexTable[1514] = 205;
		pinyinIndexTable[1515] = 205;
		pinyinIndexTable[1516] = 338;
		pinyinIndexTable[1517] = 47;
		pinyinIndexTable[1518] = 350;
		pinyinIndexTable[1519] = 379;
		pinyinIndexTable[1520] = 11;
		pinyinIndexTable[1521] = 4;
		pinyinIndexTable[1522] = 385;
		pinyinIndexTable[1523] = 8;
		pinyinIndexTable[1524] = 138;
		pinyinIndexTable[1525] = 163;
		pinyinIndexTable[1526] = 301;
		pinyinIndexTable[1527] = 124;
		pinyinIndexTable[1528] = 86;
		pinyinIndexTable[1529] = 117;
		pinyinIndexTable[1530] = 110;
		pinyinIndexTable[1531] = 33;
		pinyinIndexTable[1532] = 362;
		pinyinIndexTable[1533] = 206;
		pinyinIndexTable[1534] = 130;
		pinyinIndexTable[1535] = 88;
		pinyinIndexTable[1536] = 262;
		pinyinIndexTable[1537] = 124;
		pinyinIndexTable[1538] = 370;
		pinyinIndexTable[1539] = 351;
		pinyinIndexTable[1540] = 357;
		pinyinIndexTable[1541] = 366;
		pinyinIndexTable[1542] = 385;
		pinyinIndexTable[1543] = 86;
		pinyinIndexTable[1544] = 322;
		pinyinIndexTable[1545] = 300;
		pinyinIndexTable[1546] = 143;
		pinyinIndexTable[1547] = 367;
		pinyinIndexTable[1548] = 382;
		pinyinIndexTable[1549] = 19;
		pinyinIndexTable[1550] = 358;
		pinyinIndexTable[1551] = 372;
		pinyinIndexTable[1552] = 362;
		pinyinIndexTable[1553] = 244;
		pinyinIndexTable[1554] = 396;
		pinyinIndexTable[1555] = 180;
		pinyinIndexTable[1556] = 47;
		pinyinIndexTable[1557] = 117;
		pinyinIndexTable[1558] = 198;
		pinyinIndexTable[1559] = 416;
		pinyinIndexTable[1560] = 208;
		pinyinIndexTable[1561] = 15;
		pinyinIndexTable[1562] = 361;
		pinyinIndexTable[1563] = 130;
		pinyinIndexTable[1564] = 393;
		pinyinIndexTable[1565] = 410;
		pinyinIndexTable[1566] = 302;
		pinyinIndexTable[1567] = 302;
		pinyinIndexTable[1568] = 376;
		pinyinIndexTable[1569] = 95319;
		pinyinIndexTable[1570] = 70;
		pinyinIndexTable[1571] = 196;
		pinyinIndexTable[1572] = 220;
		pinyinIndexTable[1573] = 33;
		pinyinIndexTable[1574] = 347;
		pinyinIndexTable[1575] = 73;
		pinyinIndexTable[1576] = 2;
		pinyinIndexTable[1577] = 19;
		pinyinIndexTable[1578] = 4;
		pinyinIndexTable[1579] = 400;
		pinyinIndexTable[1580] = 183;
		pinyinIndexTable[1581] = 353;
		pinyinIndexTable[1582] = 161;
		pinyinIndexTable[1583] = 330;
		pinyinIndexTable[1584] = 402466;
		pinyinIndexTable[1585] = 302;
		pinyinIndexTable[1586] = 128;
		pinyinIndexTable[1587] = 128;
		pinyinIndexTable[1588] = 362;
		pinyinIndexTable[1589] = 162;
		pinyinIndexTable[1590] = 162153;
		pinyinIndexTable[1591] = 137;
		pinyinIndexTable[1592] = 139;
		pinyinIndexTable[1593] = 398;
		pinyinIndexTable[1594] = 139;
		pinyinIndexTable[1595] = 296;
		pinyinIndexTable[1596] = 333;
		pinyinIndexTable[1597] = 122;
		pinyinIndexTable[1598] = 366;
		pinyinIndexTable[1599] = 95;
		pinyinIndexTable[1600] = 354;
		pinyinIndexTable[1601] = 294;
		pinyinIndexTable[1602] = 355;
		pinyinIndexTable[1603] = 369;
		pinyinIndexTable[1604] = 379;
		pinyinIndexTable[1605] = 129;
		pinyinIndexTable[1606] = 115;
		pinyinIndexTable[1607] = 115;
		pinyinIndexTable[1608] = 146;
		pinyinIndexTable[1609] = 344;
		pinyinIndexTable[1610] = 353;
		pinyinIndexTable[1611] = 163;
		pinyinIndexTable[1612] = 400;
		pinyinIndexTable[1613] = 351;
		pinyinIndexTable[1614] = 38189;
		pinyinIndexTable[1615] = 301;
		pinyinIndexTable[1616] = 21;
		pinyinIndexTable[1617] = 394;
		pinyinIndexTable[1618] = 394;
		pinyinIndexTable[1619] = 350;
		pinyinIndexTable[1620] = 115;
		pinyinIndexTable[1621] = 129;
		pinyinIndexTable[1622] = 117;
		pinyinIndexTable[1623] = 36;
		pinyinIndexTable[1624] = 344;
		pinyinIndexTable[1625] = 329;
		pinyinIndexTable[1626] = 408;
		pinyinIndexTable[1627] = 414;
		pinyinIndexTable[1628] = 400;
		pinyinIndexTable[1629] = 255;
		pinyinIndexTable[1630] = 381068;
		pinyinIndexTable[1631] = 351;
		pinyinIndexTable[1632] = 295;
		pinyinIndexTable[1633] = 370;
		pinyinIndexTable[1634] = 351;
		pinyinIndexTable[1635] = 263;
		pinyinIndexTable[1636] = 256;
		pinyinIndexTable[1637] = 140;
		pinyinIndexTable[1638] = 110;
		pinyinIndexTable[1639] = 396;
		pinyinIndexTable[1640] = 370;
		pinyinIndexTable[1641] = 398;
		pinyinIndexTable[1642] = 3;
		pinyinIndexTable[1643] = 344;
		pinyinIndexTable[1644] = 179;
		pinyinIndexTable[1645] = 176;
		pinyinIndexTable[1646] = 33;
		pinyinIndexTable[1647] = 345;
		pinyinIndexTable[1648] = 355;
		pinyinIndexTable[1649] = 382;
		// Index 1650 is skipped, so slot 1650 is 0.
		pinyinIndexTable[1651] = 362;
		pinyinIndexTable[1652] = 102;
		pinyinIndexTable[1653] = 370;
		pinyinIndexTable[1654] = 352;
		pinyinIndexTable[1655] = 379;
		pinyinIndexTable[1656] = 129;
		pinyinIndexTable[1657] = 93;
		pinyinIndexTable[1658] = 205;
		pinyinIndexTable[1659] = 162;
		pinyinIndexTable[1660] = 118;
		pinyinIndexTable[1661] = 372;
		pinyinIndexTable[1662] = 75;
		pinyinIndexTable[1663] = 346;
		pinyinIndexTable[1664] = 304;
		pinyinIndexTable[1665] = 263;
		pinyinIndexTable[1666] = 196;
		pinyinIndexTable[1667] = 213;
		pinyinIndexTable[1668] = 135;
		pinyinIndexTable[1669] = 231;
		pinyinIndexTable[1670] = 3;
		pinyinIndexTable[1671] = 367;
		pinyinIndexTable[1672] = 47;
		pinyinIndexTable[1673] = 368;
		pinyinIndexTable[1674] = 319;
		pinyinIndexTable[1675] = 255;
		pinyinIndexTable[1676] = 206;
		pinyinIndexTable[1677] = 137;
		pinyinIndexTable[1678] = 148;
		pinyinIndexTable[1679] = 98;
		pinyinIndexTable[1680] = 348;
		pinyinIndexTable[1681] = 33;
		pinyinIndexTable[1682] = 256;
		pinyinIndexTable[1683] = 117;
		pinyinIndexTable[1684] = 366;
		pinyinIndexTable[1685] = 173;
		pinyinIndexTable[1686] = 2;
		pinyinIndexTable[1687] = 133;
		pinyinIndexTable[1688] = 110;
		pinyinIndexTable[1689] = 199;
		pinyinIndexTable[1690] = 400766;
		pinyinIndexTable[1691] = 356;
		pinyinIndexTable[1692] = 117;
		pinyinIndexTable[1693] = 210;
		pinyinIndexTable[1694] = 208;
		pinyinIndexTable[1695] = 50;
		pinyinIndexTable[1696] = 220;
		pinyinIndexTable[1697] = 392;
		pinyinIndexTable[1698] = 129;
		pinyinIndexTable[1699] = 261130;
		pinyinIndexTable[1700] = 115;
		pinyinIndexTable[1701] = 362;
		pinyinIndexTable[1702] = 44;
		pinyinIndexTable[1703] = 177;
		pinyinIndexTable[1704] = 353;
		pinyinIndexTable[1705] = 59;
		pinyinIndexTable[1706] = 140;
		pinyinIndexTable[1707] = 250;
		pinyinIndexTable[1708] = 179;
		pinyinIndexTable[1709] = 338;
		pinyinIndexTable[1710] = 351;
		pinyinIndexTable[1711] = 370;
		pinyinIndexTable[1712] = 133;
		pinyinIndexTable[1713] = 161;
		pinyinIndexTable[1714] = 58;
		pinyinIndexTable[1715] = 369;
		pinyinIndexTable[1716] = 369;
		pinyinIndexTable[1717] = 173;
		pinyinIndexTable[1718] = 322;
		pinyinIndexTable[1719] = 333;
		pinyinIndexTable[1720] = 355;
		pinyinIndexTable[1721] = 87;
		pinyinIndexTable[1722] = 262;
		pinyinIndexTable[1723] = 393;
		pinyinIndexTable[1724] = 117;
		pinyinIndexTable[1725] = 370;
		pinyinIndexTable[1726] = 354;
		pinyinIndexTable[1727] = 358;
		pinyinIndexTable[1728] = 291;
		pinyinIndexTable[1729] = 137;
		pinyinIndexTable[1730] = 10;
		pinyinIndexTable[1731] = 140;
		// Index 1732 is not written and returns 0.
		pinyinIndexTable[1733] = 2;
		pinyinIndexTable[1734] = 369;
		pinyinIndexTable[1735] = 279;
		pinyinIndexTable[1736] = 304;
		pinyinIndexTable[1737] = 200;
		pinyinIndexTable[1738] = 364;
		pinyinIndexTable[1739] = 387440;
		pinyinIndexTable[1740] = 10495;
		pinyinIndexTable[1741] = 173;
		pinyinIndexTable[1742] = 36;
		pinyinIndexTable[1743] = 161;
		pinyinIndexTable[1744] = 70;
		// Index 1745 is skipped and stays 0.
		pinyinIndexTable[1746] = 366;
		pinyinIndexTable[1747] = 131;
		pinyinIndexTable[1748] = 185;
		pinyinIndexTable[1749] = 351;
		pinyinIndexTable[1750] = 277;
		pinyinIndexTable[1751] = 183;
		pinyinIndexTable[1752] = 214;
		pinyinIndexTable[1753] = 189;
		pinyinIndexTable[1754] = 186;
		pinyinIndexTable[1755] = 294;
		pinyinIndexTable[1756] = 323;
		pinyinIndexTable[1757] = 366;
		pinyinIndexTable[1758] = 41;
		pinyinIndexTable[1759] = 378;
		pinyinIndexTable[1760] = 378;
		pinyinIndexTable[1761] = 266;
		pinyinIndexTable[1762] = 388386161;
		pinyinIndexTable[1763] = 102;
		pinyinIndexTable[1764] = 403;
		pinyinIndexTable[1765] = 124;
		pinyinIndexTable[1766] = 118;
		pinyinIndexTable[1767] = 304;
		pinyinIndexTable[1768] = 26;
		pinyinIndexTable[1769] = 26;
		pinyinIndexTable[1770] = 301;
		pinyinIndexTable[1771] = 194;
		pinyinIndexTable[1772] = 397341;
		pinyinIndexTable[1773] = 397341;
		pinyinIndexTable[1774] = 328;
		pinyinIndexTable[1775] = 414;
		pinyinIndexTable[1776] = 24;
		pinyinIndexTable[1777] = 361;
		pinyinIndexTable[1778] = 162945;
		pinyinIndexTable[1779] = 371;
		pinyinIndexTable[1780] = 261;
		pinyinIndexTable[1781] = 88;
		pinyinIndexTable[1782] = 14583;
		pinyinIndexTable[1783] = 378;
		pinyinIndexTable[1784] = 375;
		pinyinIndexTable[1785] = 281;
		pinyinIndexTable[1786] = 246;
		pinyinIndexTable[1787] = 8;
		pinyinIndexTable[1788] = 93;
		pinyinIndexTable[1789] = 180;
		pinyinIndexTable[1790] = 87;
		pinyinIndexTable[1791] = 266;
		// Indices 1792 and 1793 are both skipped, which leaves two zeros after 1791.
		pinyinIndexTable[1794] = 330;
		pinyinIndexTable[1795] = 311;
		pinyinIndexTable[1796] = 396;
		pinyinIndexTable[1797] = 168;
		pinyinIndexTable[1798] = 168;
		pinyinIndexTable[1799] = 424080;
		pinyinIndexTable[1800] = 206;
		pinyinIndexTable[1801] = 128;
		pinyinIndexTable[1802] = 345;
		pinyinIndexTable[1803] = 338;
		pinyinIndexTable[1804] = 402466;
		pinyinIndexTable[1805] = 262277;
		pinyinIndexTable[1806] = 136448;
		pinyinIndexTable[1807] = 372;
		pinyinIndexTable[1808] = 410;
		pinyinIndexTable[1809] = 345;
		pinyinIndexTable[1810] = 333;
		pinyinIndexTable[1811] = 168;
		// Index 1812 has no assignment and reads as 0.
		pinyinIndexTable[1813] = 200;
		pinyinIndexTable[1814] = 183;
		pinyinIndexTable[1815] = 210;
		pinyinIndexTable[1816] = 65;
		pinyinIndexTable[1817] = 346;
		pinyinIndexTable[1818] = 208;
		pinyinIndexTable[1819] = 12;
		pinyinIndexTable[1820] = 389;
		pinyinIndexTable[1821] = 401;
		pinyinIndexTable[1822] = 410928;
		// Index 1823 is skipped and keeps its zero.
		pinyinIndexTable[1824] = 401;
		pinyinIndexTable[1825] = 274;
		pinyinIndexTable[1826] = 6;
		pinyinIndexTable[1827] = 267642109;
		pinyinIndexTable[1828] = 79;
		pinyinIndexTable[1829] = 79;
		pinyinIndexTable[1830] = 61;
		pinyinIndexTable[1831] = 173;
		pinyinIndexTable[1832] = 265;
		pinyinIndexTable[1833] = 133;
		pinyinIndexTable[1834] = 142;
		pinyinIndexTable[1835] = 14;
		pinyinIndexTable[1836] = 360;
		pinyinIndexTable[1837] = 332;
		pinyinIndexTable[1838] = 49;
		pinyinIndexTable[1839] = 293;
		// Index 1840 is skipped, so it returns 0.
		pinyinIndexTable[1841] = 380;
		pinyinIndexTable[1842] = 267;
		pinyinIndexTable[1843] = 258;
		pinyinIndexTable[1844] = 376;
		pinyinIndexTable[1845] = 96;
		pinyinIndexTable[1846] = 350;
		pinyinIndexTable[1847] = 30;
		pinyinIndexTable[1848] = 300327;
		pinyinIndexTable[1849] = 364;
		pinyinIndexTable[1850] = 85;
		pinyinIndexTable[1851] = 350;
		pinyinIndexTable[1852] = 409;
		pinyinIndexTable[1853] = 173;
		pinyinIndexTable[1854] = 358;
		pinyinIndexTable[1855] = 23;
		pinyinIndexTable[1856] = 55;
		pinyinIndexTable[1857] = 274;
		pinyinIndexTable[1858] = 16681;
		pinyinIndexTable[1859] = 394;
		pinyinIndexTable[1860] = 66;
		pinyinIndexTable[1861] = 392;
		pinyinIndexTable[1862] = 195;
		pinyinIndexTable[1863] = 38;
		pinyinIndexTable[1864] = 370;
		pinyinIndexTable[1865] = 105;
		pinyinIndexTable[1866] = 103;
		pinyinIndexTable[1867] = 75;
		pinyinIndexTable[1868] = 370;
		pinyinIndexTable[1869] = 256;
		pinyinIndexTable[1870] = 304;
		pinyinIndexTable[1871] = 97;
		pinyinIndexTable[1872] = 330;
		// Indices 1873, 1874 and 1875 are all skipped, so three consecutive slots read as 0.
		pinyinIndexTable[1876] = 166;
		pinyinIndexTable[1877] = 295;
		pinyinIndexTable[1878] = 195;
		pinyinIndexTable[1879] = 367;
		pinyinIndexTable[1880] = 192;
		pinyinIndexTable[1881] = 203;
		pinyinIndexTable[1882] = 312;
		pinyinIndexTable[1883] = 377;
		pinyinIndexTable[1884] = 116;
		pinyinIndexTable[1885] = 87;
		pinyinIndexTable[1886] = 11;
		pinyinIndexTable[1887] = 138;
		pinyinIndexTable[1888] = 73;
		pinyinIndexTable[1889] = 98;
		pinyinIndexTable[1890] = 208240;
		pinyinIndexTable[1891] = 353;
		pinyinIndexTable[1892] = 41;
		pinyinIndexTable[1893] = 47;
		pinyinIndexTable[1894] = 6383;
		pinyinIndexTable[1895] = 304;
		pinyinIndexTable[1896] = 125;
		pinyinIndexTable[1897] = 357;
		pinyinIndexTable[1898] = 232488;
		pinyinIndexTable[1899] = 401;
		pinyinIndexTable[1900] = 40;
		pinyinIndexTable[1901] = 313;
		pinyinIndexTable[1902] = 8;
		pinyinIndexTable[1903] = 313;
		pinyinIndexTable[1904] = 133;
		pinyinIndexTable[1905] = 378;
		pinyinIndexTable[1906] = 379;
		pinyinIndexTable[1907] = 104;
		pinyinIndexTable[1908] = 133;
		pinyinIndexTable[1909] = 196;
		pinyinIndexTable[1910] = 247;
		pinyinIndexTable[1911] = 14;
		pinyinIndexTable[1912] = 345;
		pinyinIndexTable[1913] = 4;
		pinyinIndexTable[1914] = 86;
		pinyinIndexTable[1915] = 88;
		pinyinIndexTable[1916] = 370;
		pinyinIndexTable[1917] = 93;
		pinyinIndexTable[1918] = 213;
		pinyinIndexTable[1919] = 351;
		pinyinIndexTable[1920] = 124;
		pinyinIndexTable[1921] = 365;
		pinyinIndexTable[1922] = 74;
		pinyinIndexTable[1923] = 364;
		pinyinIndexTable[1924] = 396;
		pinyinIndexTable[1925] = 368;
		pinyinIndexTable[1926] = 179;
		pinyinIndexTable[1927] = 282;
		pinyinIndexTable[1928] = 80;
		pinyinIndexTable[1929] = 198;
		pinyinIndexTable[1930] = 393;
		pinyinIndexTable[1931] = 112;
		pinyinIndexTable[1932] = 262542;
		pinyinIndexTable[1933] = 51610;
		pinyinIndexTable[1934] = 379;
		// Index 1935 is not written and stays 0.
		pinyinIndexTable[1936] = 74;
		pinyinIndexTable[1937] = 304;
		pinyinIndexTable[1938] = 384;
		// Index 1939 is skipped and reads as 0.
		pinyinIndexTable[1940] = 173;
		pinyinIndexTable[1941] = 185;
		pinyinIndexTable[1942] = 135;
		pinyinIndexTable[1943] = 37;
		pinyinIndexTable[1944] = 313;
		pinyinIndexTable[1945] = 259;
		pinyinIndexTable[1946] = 89;
		pinyinIndexTable[1947] = 213;
		pinyinIndexTable[1948] = 355;
		pinyinIndexTable[1949] = 353;
		pinyinIndexTable[1950] = 157;
		pinyinIndexTable[1951] = 252;
		pinyinIndexTable[1952] = 321;
		pinyinIndexTable[1953] = 351;
		pinyinIndexTable[1954] = 398;
		pinyinIndexTable[1955] = 107;
		pinyinIndexTable[1956] = 355;
		pinyinIndexTable[1957] = 134;
		pinyinIndexTable[1958] = 134;
		pinyinIndexTable[1959] = 146536;
		pinyinIndexTable[1960] = 95242;
		pinyinIndexTable[1961] = 208;
		pinyinIndexTable[1962] = 370;
		pinyinIndexTable[1963] = 369;
		pinyinIndexTable[1964] = 288;
		pinyinIndexTable[1965] = 302;
		pinyinIndexTable[1966] = 224;
		pinyinIndexTable[1967] = 14;
		pinyinIndexTable[1968] = 81235;
		pinyinIndexTable[1969] = 370;
		pinyinIndexTable[1970] = 180;
		pinyinIndexTable[1971] = 19;
		pinyinIndexTable[1972] = 220;
		pinyinIndexTable[1973] = 165;
		pinyinIndexTable[1974] = 118;
		pinyinIndexTable[1975] = 8;
		pinyinIndexTable[1976] = 15445;
		pinyinIndexTable[1977] = 399;
		pinyinIndexTable[1978] = 58;
		pinyinIndexTable[1979] = 49;
		pinyinIndexTable[1980] = 367;
		pinyinIndexTable[1981] = 93;
		pinyinIndexTable[1982] = 7188;
		pinyinIndexTable[1983] = 209;
		pinyinIndexTable[1984] = 96;
		pinyinIndexTable[1985] = 256;
		pinyinIndexTable[1986] = 270;
		pinyinIndexTable[1987] = 278;
		pinyinIndexTable[1988] = 196;
		pinyinIndexTable[1989] = 393;
		pinyinIndexTable[1990] = 313;
		pinyinIndexTable[1991] = 394;
		pinyinIndexTable[1992] = 352;
		pinyinIndexTable[1993] = 375;
		pinyinIndexTable[1994] = 300;
		pinyinIndexTable[1995] = 112783;
		pinyinIndexTable[1996] = 339;
		pinyinIndexTable[1997] = 398752;
		pinyinIndexTable[1998] = 213;
		pinyinIndexTable[1999] = 226;
		pinyinIndexTable[2000] = 374;
		pinyinIndexTable[2001] = 66;
		pinyinIndexTable[2002] = 398;
		pinyinIndexTable[2003] = 389;
		pinyinIndexTable[2004] = 398366;
		pinyinIndexTable[2005] = 59;
		pinyinIndexTable[2006] = 105;
		// Index 2007 has no assignment, so slot 2007 is 0.
		pinyinIndexTable[2008] = 142;
		pinyinIndexTable[2009] = 5;
		pinyinIndexTable[2010] = 14429;
		pinyinIndexTable[2011] = 135;
		pinyinIndexTable[2012] = 20;
		pinyinIndexTable[2013] = 79;
		pinyinIndexTable[2014] = 152;
		pinyinIndexTable[2015] = 212;
		pinyinIndexTable[2016] = 401;
		pinyinIndexTable[2017] = 14;
		pinyinIndexTable[2018] = 181;
		pinyinIndexTable[2019] = 31;
		pinyinIndexTable[2020] = 389;
		pinyinIndexTable[2021] = 312;
		pinyinIndexTable[2022] = 401;
		pinyinIndexTable[2023] = 244;
		pinyinIndexTable[2024] = 302;
		pinyinIndexTable[2025] = 107;
		pinyinIndexTable[2026] = 398366;
		pinyinIndexTable[2027] = 368;
		pinyinIndexTable[2028] = 37;
		pinyinIndexTable[2029] = 142;
		pinyinIndexTable[2030] = 302;
		pinyinIndexTable[2031] = 398;
		pinyinIndexTable[2032] = 181;
		pinyinIndexTable[2033] = 198;
		// Index 2034 is skipped and keeps its zero.
		pinyinIndexTable[2035] = 277;
		pinyinIndexTable[2036] = 302469;
		// Index 2037 is skipped as well and stays 0.
		pinyinIndexTable[2038] = 16;
		pinyinIndexTable[2039] = 391;
		pinyinIndexTable[2040] = 398;
		pinyinIndexTable[2041] = 183;
		pinyinIndexTable[2042] = 73;
		pinyinIndexTable[2043] = 185;
		// Index 2044 is not written and returns 0.
		pinyinIndexTable[2045] = 387245;
		pinyinIndexTable[2046] = 167;
		pinyinIndexTable[2047] = 374;
		pinyinIndexTable[2048] = 304;
		pinyinIndexTable[2049] = 364;
		pinyinIndexTable[2050] = 307;
		pinyinIndexTable[2051] = 256;
		pinyinIndexTable[2052] = 396;
		pinyinIndexTable[2053] = 359680;
		pinyinIndexTable[2054] = 173;
		pinyinIndexTable[2055] = 378918;
		pinyinIndexTable[2056] = 354;
		pinyinIndexTable[2057] = 396;
		pinyinIndexTable[2058] = 173;
		pinyinIndexTable[2059] = 315;
		pinyinIndexTable[2060] = 168042;
		pinyinIndexTable[2061] = 149;
		pinyinIndexTable[2062] = 12307;
		pinyinIndexTable[2063] = 274;
		pinyinIndexTable[2064] = 140643;
		pinyinIndexTable[2065] = 7188;
		pinyinIndexTable[2066] = 274;
		pinyinIndexTable[2067] = 19;
		pinyinIndexTable[2068] = 409;
		pinyinIndexTable[2069] = 40;
		pinyinIndexTable[2070] = 370;
		pinyinIndexTable[2071] = 49;
		pinyinIndexTable[2072] = 361;
		pinyinIndexTable[2073] = 401;
		pinyinIndexTable[2074] = 135;
		pinyinIndexTable[2075] = 414;
		pinyinIndexTable[2076] = 83;
		pinyinIndexTable[2077] = 83;
		pinyinIndexTable[2078] = 376;
		pinyinIndexTable[2079] = 84;
		pinyinIndexTable[2080] = 103;
		pinyinIndexTable[2081] = 151;
		pinyinIndexTable[2082] = 169;
		pinyinIndexTable[2083] = 391;
		pinyinIndexTable[2084] = 173;
		// Index 2085 is skipped and reads as 0.
		pinyinIndexTable[2086] = 367;
		pinyinIndexTable[2087] = 127094;
		pinyinIndexTable[2088] = 101;
		pinyinIndexTable[2089] = 398;
		pinyinIndexTable[2090] = 38;
		pinyinIndexTable[2091] = 99;
		pinyinIndexTable[2092] = 381;
		pinyinIndexTable[2093] = 186;
		pinyinIndexTable[2094] = 84;
		pinyinIndexTable[2095] = 138;
		pinyinIndexTable[2096] = 118905;
		pinyinIndexTable[2097] = 110;
		pinyinIndexTable[2098] = 324;
		pinyinIndexTable[2099] = 109;
		pinyinIndexTable[2100] = 346;
		pinyinIndexTable[2101] = 161;
		pinyinIndexTable[2102] = 279;
		pinyinIndexTable[2103] = 3;
		pinyinIndexTable[2104] = 3;
		pinyinIndexTable[2105] = 144;
		pinyinIndexTable[2106] = 370;
		pinyinIndexTable[2107] = 408;
		pinyinIndexTable[2108] = 157;
		pinyinIndexTable[2109] = 398;
		pinyinIndexTable[2110] = 264;
		pinyinIndexTable[2111] = 333;
		pinyinIndexTable[2112] = 288;
		pinyinIndexTable[2113] = 288;
		pinyinIndexTable[2114] = 127;
		pinyinIndexTable[2115] = 146570;
		pinyinIndexTable[2116] = 142;
		pinyinIndexTable[2117] = 363;
		pinyinIndexTable[2118] = 79;
		pinyinIndexTable[2119] = 406;
		pinyinIndexTable[2120] = 376;
		pinyinIndexTable[2121] = 382;
		// Index 2122 is skipped, so it stays 0.
		pinyinIndexTable[2123] = 372;
		// Indices 2124 and 2125 are both skipped, which leaves two zeros between 2123 and 2126.
		pinyinIndexTable[2126] = 391;
		pinyinIndexTable[2127] = 365;
		pinyinIndexTable[2128] = 272;
		pinyinIndexTable[2129] = 396;
		pinyinIndexTable[2130] = 60;
		pinyinIndexTable[2131] = 256;
		pinyinIndexTable[2132] = 260;
		pinyinIndexTable[2133] = 125;
		pinyinIndexTable[2134] = 132206;
		pinyinIndexTable[2135] = 136;
		pinyinIndexTable[2136] = 405;
		pinyinIndexTable[2137] = 364;
		pinyinIndexTable[2138] = 319;
		pinyinIndexTable[2139] = 319;
		pinyinIndexTable[2140] = 396;
		pinyinIndexTable[2141] = 11;
		pinyinIndexTable[2142] = 332;
		pinyinIndexTable[2143] = 164;
		pinyinIndexTable[2144] = 140;
		pinyinIndexTable[2145] = 20;
		pinyinIndexTable[2146] = 12;
		pinyinIndexTable[2147] = 93;
		pinyinIndexTable[2148] = 282;
		pinyinIndexTable[2149] = 333;
		pinyinIndexTable[2150] = 145;
		pinyinIndexTable[2151] = 351;
		pinyinIndexTable[2152] = 168;
		pinyinIndexTable[2153] = 181;
		pinyinIndexTable[2154] = 89;
		pinyinIndexTable[2155] = 256;
		pinyinIndexTable[2156] = 347;
		pinyinIndexTable[2157] = 146;
		pinyinIndexTable[2158] = 96;
		pinyinIndexTable[2159] = 52;
		pinyinIndexTable[2160] = 176;
		pinyinIndexTable[2161] = 265;
		pinyinIndexTable[2162] = 332;
		pinyinIndexTable[2163] = 375;
		pinyinIndexTable[2164] = 198;
		pinyinIndexTable[2165] = 9;
		pinyinIndexTable[2166] = 183;
		pinyinIndexTable[2167] = 246;
		pinyinIndexTable[2168] = 405;
		pinyinIndexTable[2169] = 66;
		pinyinIndexTable[2170] = 362;
		pinyinIndexTable[2171] = 335;
		pinyinIndexTable[2172] = 384;
		pinyinIndexTable[2173] = 5;
		pinyinIndexTable[2174] = 105;
		pinyinIndexTable[2175] = 14;
		pinyinIndexTable[2176] = 66;
		pinyinIndexTable[2177] = 115;
		pinyinIndexTable[2178] = 409;
		pinyinIndexTable[2179] = 398;
		pinyinIndexTable[2180] = 274;
		pinyinIndexTable[2181] = 11;
		pinyinIndexTable[2182] = 102;
		pinyinIndexTable[2183] = 135;
		pinyinIndexTable[2184] = 127;
		pinyinIndexTable[2185] = 344;
		pinyinIndexTable[2186] = 234;
		pinyinIndexTable[2187] = 134;
		pinyinIndexTable[2188] = 330;
		pinyinIndexTable[2189] = 133;
		pinyinIndexTable[2190] = 355;
		// Index 2191 has no assignment and reads as 0.
		pinyinIndexTable[2192] = 160;
		pinyinIndexTable[2193] = 296233;
		pinyinIndexTable[2194] = 28;
		pinyinIndexTable[2195] = 88;
		pinyinIndexTable[2196] = 313;
		pinyinIndexTable[2197] = 200;
		pinyinIndexTable[2198] = 350;
		pinyinIndexTable[2199] = 173;
		pinyinIndexTable[2200] = 173;
		pinyinIndexTable[2201] = 74;
		pinyinIndexTable[2202] = 28;
		pinyinIndexTable[2203] = 372;
		pinyinIndexTable[2204] = 319;
		pinyinIndexTable[2205] = 143;
		pinyinIndexTable[2206] = 328;
		pinyinIndexTable[2207] = 356;
		pinyinIndexTable[2208] = 163;
		pinyinIndexTable[2209] = 408;
		pinyinIndexTable[2210] = 304;
		pinyinIndexTable[2211] = 32;
		pinyinIndexTable[2212] = 85;
		pinyinIndexTable[2213] = 346;
		pinyinIndexTable[2214] = 140;
		pinyinIndexTable[2215] = 173;
		pinyinIndexTable[2216] = 18451;
		// Indices 2217 and 2218 are skipped and keep their zeros.
		pinyinIndexTable[2219] = 324;
		pinyinIndexTable[2220] = 398;
		pinyinIndexTable[2221] = 166;
		pinyinIndexTable[2222] = 175;
		pinyinIndexTable[2223] = 135;
		pinyinIndexTable[2224] = 408;
		pinyinIndexTable[2225] = 180;
		pinyinIndexTable[2226] = 173;
		pinyinIndexTable[2227] = 256;
		pinyinIndexTable[2228] = 19;
		pinyinIndexTable[2229] = 188;
		pinyinIndexTable[2230] = 50;
		pinyinIndexTable[2231] = 258;
		pinyinIndexTable[2232] = 202;
		pinyinIndexTable[2233] = 256;
		pinyinIndexTable[2234] = 256;
		pinyinIndexTable[2235] = 23;
		pinyinIndexTable[2236] = 111;
		pinyinIndexTable[2237] = 32;
		pinyinIndexTable[2238] = 62;
		pinyinIndexTable[2239] = 87;
		pinyinIndexTable[2240] = 240;
		pinyinIndexTable[2241] = 9;
		pinyinIndexTable[2242] = 9470;
		pinyinIndexTable[2243] = 130;
		pinyinIndexTable[2244] = 410;
		pinyinIndexTable[2245] = 37;
		pinyinIndexTable[2246] = 384;
		pinyinIndexTable[2247] = 133;
		pinyinIndexTable[2248] = 173;
		pinyinIndexTable[2249] = 246;
		pinyinIndexTable[2250] = 376;
		pinyinIndexTable[2251] = 376;
		pinyinIndexTable[2252] = 105;
		pinyinIndexTable[2253] = 130;
		pinyinIndexTable[2254] = 73;
		pinyinIndexTable[2255] = 323;
		pinyinIndexTable[2256] = 97;
		pinyinIndexTable[2257] = 345;
		pinyinIndexTable[2258] = 66;
		pinyinIndexTable[2259] = 351;
		pinyinIndexTable[2260] = 85;
		pinyinIndexTable[2261] = 37;
		pinyinIndexTable[2262] = 391;
		pinyinIndexTable[2263] = 256;
		pinyinIndexTable[2264] = 377;
		pinyinIndexTable[2265] = 366;
		pinyinIndexTable[2266] = 376;
		pinyinIndexTable[2267] = 267;
		pinyinIndexTable[2268] = 370;
		pinyinIndexTable[2269] = 291;
		pinyinIndexTable[2270] = 274;
		pinyinIndexTable[2271] = 46;
		pinyinIndexTable[2272] = 184492;
		pinyinIndexTable[2273] = 359680;
		pinyinIndexTable[2274] = 408;
		pinyinIndexTable[2275] = 93;
		pinyinIndexTable[2276] = 152;
		pinyinIndexTable[2277] = 166;
		pinyinIndexTable[2278] = 411;
		pinyinIndexTable[2279] = 411;
		pinyinIndexTable[2280] = 418185;
		pinyinIndexTable[2281] = 108;
		pinyinIndexTable[2282] = 88;
		pinyinIndexTable[2283] = 88;
		pinyinIndexTable[2284] = 36;
		pinyinIndexTable[2285] = 264;
		pinyinIndexTable[2286] = 224;
		pinyinIndexTable[2287] = 344;
		pinyinIndexTable[2288] = 112;
		pinyinIndexTable[2289] = 185;
		pinyinIndexTable[2290] = 117;
		pinyinIndexTable[2291] = 138;
		pinyinIndexTable[2292] = 370;
		pinyinIndexTable[2293] = 40;
		pinyinIndexTable[2294] = 143;
		pinyinIndexTable[2295] = 143;
		pinyinIndexTable[2296] = 308261;
		pinyinIndexTable[2297] = 416;
		pinyinIndexTable[2298] = 176;
		pinyinIndexTable[2299] = 259;
		pinyinIndexTable[2300] = 398;
		pinyinIndexTable[2301] = 47510;
		pinyinIndexTable[2302] = 365;
		pinyinIndexTable[2303] = 143;
		pinyinIndexTable[2304] = 252939;
		pinyinIndexTable[2305] = 137;
		pinyinIndexTable[2306] = 408;
		pinyinIndexTable[2307] = 409;
		pinyinIndexTable[2308] = 18;
		pinyinIndexTable[2309] = 246;
		pinyinIndexTable[2310] = 71;
		pinyinIndexTable[2311] = 41;
		pinyinIndexTable[2312] = 295;
		// Indices 2313 and 2314 are both unassigned and return 0.
		pinyinIndexTable[2315] = 135;
		pinyinIndexTable[2316] = 110;
		pinyinIndexTable[2317] = 351;
		pinyinIndexTable[2318] = 75;
		pinyinIndexTable[2319] = 258;
		// Index 2320 is skipped, so slot 2320 is 0.
		pinyinIndexTable[2321] = 162;
		// Index 2322 is skipped as well and stays 0.
		pinyinIndexTable[2323] = 189;
		pinyinIndexTable[2324] = 398;
		// Indices 2325 through 2328 are all skipped, so four consecutive slots read as 0.
		pinyinIndexTable[2329] = 246;
		pinyinIndexTable[2330] = 295;
		// Index 2331 has no assignment and keeps its zero.
		pinyinIndexTable[2332] = 339;
		pinyinIndexTable[2333] = 291;
		pinyinIndexTable[2334] = 79;
		pinyinIndexTable[2335] = 369;
		pinyinIndexTable[2336] = 93;
		pinyinIndexTable[2337] = 346;
		pinyinIndexTable[2338] = 346;
		pinyinIndexTable[2339] = 76;
		pinyinIndexTable[2340] = 134;
		pinyinIndexTable[2341] = 410;
		pinyinIndexTable[2342] = 135;
		pinyinIndexTable[2343] = 370;
		pinyinIndexTable[2344] = 405804;
		pinyinIndexTable[2345] = 351;
		pinyinIndexTable[2346] = 366;
		pinyinIndexTable[2347] = 366;
		pinyinIndexTable[2348] = 44;
		pinyinIndexTable[2349] = 391;
		pinyinIndexTable[2350] = 47;
		pinyinIndexTable[2351] = 146808;
		pinyinIndexTable[2352] = 118;
		pinyinIndexTable[2353] = 31109;
		pinyinIndexTable[2354] = 349;
		pinyinIndexTable[2355] = 15;
		pinyinIndexTable[2356] = 14;
		pinyinIndexTable[2357] = 368;
		pinyinIndexTable[2358] = 131;
		pinyinIndexTable[2359] = 361;
		pinyinIndexTable[2360] = 284;
		pinyinIndexTable[2361] = 367;
		pinyinIndexTable[2362] = 165;
		pinyinIndexTable[2363] = 366;
		pinyinIndexTable[2364] = 12;
		pinyinIndexTable[2365] = 130;
		pinyinIndexTable[2366] = 162;
		pinyinIndexTable[2367] = 138;
		pinyinIndexTable[2368] = 162;
		pinyinIndexTable[2369] = 312;
		pinyinIndexTable[2370] = 89;
		pinyinIndexTable[2371] = 356;
		pinyinIndexTable[2372] = 339;
		pinyinIndexTable[2373] = 133;
		pinyinIndexTable[2374] = 135;
		pinyinIndexTable[2375] = 210;
		pinyinIndexTable[2376] = 196;
		pinyinIndexTable[2377] = 41;
		pinyinIndexTable[2378] = 160892;
		pinyinIndexTable[2379] = 124;
		pinyinIndexTable[2380] = 175;
		pinyinIndexTable[2381] = 172;
		pinyinIndexTable[2382] = 332;
		pinyinIndexTable[2383] = 213;
		pinyinIndexTable[2384] = 376;
		pinyinIndexTable[2385] = 375;
		pinyinIndexTable[2386] = 198;
		pinyinIndexTable[2387] = 313;
		pinyinIndexTable[2388] = 362;
		pinyinIndexTable[2389] = 362;
		pinyinIndexTable[2390] = 372;
		pinyinIndexTable[2391] = 396;
		pinyinIndexTable[2392] = 248;
		pinyinIndexTable[2393] = 70;
		pinyinIndexTable[2394] = 133;
		pinyinIndexTable[2395] = 138;
		pinyinIndexTable[2396] = 369;
		pinyinIndexTable[2397] = 41;
		pinyinIndexTable[2398] = 80182;
		pinyinIndexTable[2399] = 376;
		pinyinIndexTable[2400] = 51;
		pinyinIndexTable[2401] = 346;
		pinyinIndexTable[2402] = 198;
		pinyinIndexTable[2403] = 66;
		pinyinIndexTable[2404] = 133;
		pinyinIndexTable[2405] = 138;
		pinyinIndexTable[2406] = 141460;
		pinyinIndexTable[2407] = 265;
		pinyinIndexTable[2408] = 372;
		pinyinIndexTable[2409] = 278;
		pinyinIndexTable[2410] = 121;
		pinyinIndexTable[2411] = 184;
		pinyinIndexTable[2412] = 387242;
		// Index 2413 is skipped and returns 0.
		pinyinIndexTable[2414] = 110;
		pinyinIndexTable[2415] = 251;
		// Index 2416 is not written and stays 0.
		pinyinIndexTable[2417] = 95;
		pinyinIndexTable[2418] = 322;
		pinyinIndexTable[2419] = 167;
		pinyinIndexTable[2420] = 379;
		pinyinIndexTable[2421] = 376;
		pinyinIndexTable[2422] = 36;
		// Index 2423 is skipped and reads as 0.
		pinyinIndexTable[2424] = 143;
		// Indices 2425, 2426 and 2427 are all skipped, which leaves three zeros after 2424.
		pinyinIndexTable[2428] = 356;
		pinyinIndexTable[2429] = 134;
		pinyinIndexTable[2430] = 370;
		pinyinIndexTable[2431] = 391;
		pinyinIndexTable[2432] = 93;
		pinyinIndexTable[2433] = 234;
		pinyinIndexTable[2434] = 201;
		pinyinIndexTable[2435] = 168;
		pinyinIndexTable[2436] = 277;
		pinyinIndexTable[2437] = 105;
		pinyinIndexTable[2438] = 135;
		pinyinIndexTable[2439] = 143;
		pinyinIndexTable[2440] = 320;
		pinyinIndexTable[2441] = 368;
		pinyinIndexTable[2442] = 396;
		pinyinIndexTable[2443] = 9;
		pinyinIndexTable[2444] = 293;
		pinyinIndexTable[2445] = 377;
		pinyinIndexTable[2446] = 409;
		pinyinIndexTable[2447] = 206;
		pinyinIndexTable[2448] = 315;
		pinyinIndexTable[2449] = 134;
		pinyinIndexTable[2450] = 368;
		pinyinIndexTable[2451] = 138;
		pinyinIndexTable[2452] = 128;
		pinyinIndexTable[2453] = 117856;
		pinyinIndexTable[2454] = 87;
		pinyinIndexTable[2455] = 389;
		pinyinIndexTable[2456] = 258;
		pinyinIndexTable[2457] = 192;
		pinyinIndexTable[2458] = 318;
		pinyinIndexTable[2459] = 377;
		pinyinIndexTable[2460] = 356;
		pinyinIndexTable[2461] = 277;
		pinyinIndexTable[2462] = 302;
		pinyinIndexTable[2463] = 398;
		pinyinIndexTable[2464] = 54;
		pinyinIndexTable[2465] = 379;
		pinyinIndexTable[2466] = 332;
		pinyinIndexTable[2467] = 181;
		pinyinIndexTable[2468] = 277;
		pinyinIndexTable[2469] = 323;
		pinyinIndexTable[2470] = 268;
		pinyinIndexTable[2471] = 390;
		pinyinIndexTable[2472] = 312;
		pinyinIndexTable[2473] = 301;
		pinyinIndexTable[2474] = 320;
		pinyinIndexTable[2475] = 152;
		pinyinIndexTable[2476] = 351;
		pinyinIndexTable[2477] = 105;
		pinyinIndexTable[2478] = 256;
		pinyinIndexTable[2479] = 151;
		pinyinIndexTable[2480] = 98;
		pinyinIndexTable[2481] = 318;
		pinyinIndexTable[2482] = 241;
		pinyinIndexTable[2483] = 324;
		pinyinIndexTable[2484] = 99;
		pinyinIndexTable[2485] = 364;
		pinyinIndexTable[2486] = 405572;
		pinyinIndexTable[2487] = 229;
		pinyinIndexTable[2488] = 133;
		pinyinIndexTable[2489] = 311;
		pinyinIndexTable[2490] = 104;
		pinyinIndexTable[2491] = 46;
		pinyinIndexTable[2492] = 259;
		pinyinIndexTable[2493] = 30;
		pinyinIndexTable[2494] = 258;
		pinyinIndexTable[2495] = 126;
		pinyinIndexTable[2496] = 198;
		pinyinIndexTable[2497] = 361;
		pinyinIndexTable[2498] = 97;
		pinyinIndexTable[2499] = 98;
		pinyinIndexTable[2500] = 408;
		pinyinIndexTable[2501] = 339;
		pinyinIndexTable[2502] = 260;
		pinyinIndexTable[2503] = 367;
		pinyinIndexTable[2504] = 68;
		pinyinIndexTable[2505] = 134;
		pinyinIndexTable[2506] = 152711;
		pinyinIndexTable[2507] = 414;
		// Index 2508 has no assignment, so it reads as 0.
		pinyinIndexTable[2509] = 183;
		pinyinIndexTable[2510] = 19474;
		pinyinIndexTable[2511] = 401;
		// Index 2512 is skipped and stays 0.
		pinyinIndexTable[2513] = 351;
		pinyinIndexTable[2514] = 256;
		pinyinIndexTable[2515] = 175;
		pinyinIndexTable[2516] = 129;
		pinyinIndexTable[2517] = 374;
		pinyinIndexTable[2518] = 258;
		pinyinIndexTable[2519] = 112;
		pinyinIndexTable[2520] = 95;
		pinyinIndexTable[2521] = 95;
		pinyinIndexTable[2522] = 336;
		pinyinIndexTable[2523] = 125;
		pinyinIndexTable[2524] = 53504;
		pinyinIndexTable[2525] = 291;
		pinyinIndexTable[2526] = 54;
		pinyinIndexTable[2527] = 13;
		pinyinIndexTable[2528] = 375;
		pinyinIndexTable[2529] = 124;
		pinyinIndexTable[2530] = 136;
		pinyinIndexTable[2531] = 124;
		pinyinIndexTable[2532] = 127;
		pinyinIndexTable[2533] = 162;
		pinyinIndexTable[2534] = 370;
		pinyinIndexTable[2535] = 370;
		pinyinIndexTable[2536] = 98;
		pinyinIndexTable[2537] = 150;
		pinyinIndexTable[2538] = 110;
		pinyinIndexTable[2539] = 110;
		pinyinIndexTable[2540] = 26;
		pinyinIndexTable[2541] = 194;
		pinyinIndexTable[2542] = 139;
		pinyinIndexTable[2543] = 66;
		pinyinIndexTable[2544] = 405;
		pinyinIndexTable[2545] = 387242;
		pinyinIndexTable[2546] = 168;
		pinyinIndexTable[2547] = 36;
		pinyinIndexTable[2548] = 419890;
		pinyinIndexTable[2549] = 173;
		pinyinIndexTable[2550] = 360;
		pinyinIndexTable[2551] = 263;
		pinyinIndexTable[2552] = 308;
		pinyinIndexTable[2553] = 85;
		pinyinIndexTable[2554] = 333;
		pinyinIndexTable[2555] = 108;
		pinyinIndexTable[2556] = 133;
		pinyinIndexTable[2557] = 319;
		pinyinIndexTable[2558] = 171;
		pinyinIndexTable[2559] = 185;
		pinyinIndexTable[2560] = 176;
		pinyinIndexTable[2561] = 201;
		pinyinIndexTable[2562] = 184;
		pinyinIndexTable[2563] = 34;
		pinyinIndexTable[2564] = 315;
		pinyinIndexTable[2565] = 152;
		pinyinIndexTable[2566] = 311337;
		pinyinIndexTable[2567] = 323;
		pinyinIndexTable[2568] = 16;
		pinyinIndexTable[2569] = 185;
		pinyinIndexTable[2570] = 142;
		pinyinIndexTable[2571] = 304;
		pinyinIndexTable[2572] = 389;
		pinyinIndexTable[2573] = 304;
		pinyinIndexTable[2574] = 392;
		pinyinIndexTable[2575] = 199;
		pinyinIndexTable[2576] = 215248;
		pinyinIndexTable[2577] = 223;
		pinyinIndexTable[2578] = 367;
		pinyinIndexTable[2579] = 330;
		pinyinIndexTable[2580] = 246;
		pinyinIndexTable[2581] = 401;
		pinyinIndexTable[2582] = 293;
		pinyinIndexTable[2583] = 351;
		pinyinIndexTable[2584] = 267;
		pinyinIndexTable[2585] = 121;
		pinyinIndexTable[2586] = 135;
		pinyinIndexTable[2587] = 50;
		// Indices 2588 and 2589 are both skipped and return 0.
		pinyinIndexTable[2590] = 259;
		// Index 2591 is skipped too, so slot 2591 is 0.
		pinyinIndexTable[2592] = 372;
		pinyinIndexTable[2593] = 83;
		pinyinIndexTable[2594] = 357;
		pinyinIndexTable[2595] = 398;
		pinyinIndexTable[2596] = 260;
		pinyinIndexTable[2597] = 414;
		pinyinIndexTable[2598] = 50;
		pinyinIndexTable[2599] = 259327;
		pinyinIndexTable[2600] = 304;
		pinyinIndexTable[2601] = 125;
		pinyinIndexTable[2602] = 162;
		pinyinIndexTable[2603] = 396;
		pinyinIndexTable[2604] = 415;
		pinyinIndexTable[2605] = 378;
		pinyinIndexTable[2606] = 391;
		pinyinIndexTable[2607] = 351;
		pinyinIndexTable[2608] = 364;
		pinyinIndexTable[2609] = 68;
		pinyinIndexTable[2610] = 84;
		pinyinIndexTable[2611] = 96;
		pinyinIndexTable[2612] = 215248;
		pinyinIndexTable[2613] = 350;
		pinyinIndexTable[2614] = 55556;
		pinyinIndexTable[2615] = 220432;
		pinyinIndexTable[2616] = 179;
		pinyinIndexTable[2617] = 181;
		pinyinIndexTable[2618] = 260;
		pinyinIndexTable[2619] = 353;
		pinyinIndexTable[2620] = 283;
		pinyinIndexTable[2621] = 85;
		pinyinIndexTable[2622] = 391;
		pinyinIndexTable[2623] = 339;
		pinyinIndexTable[2624] = 169;
		pinyinIndexTable[2625] = 379;
		pinyinIndexTable[2626] = 310;
		pinyinIndexTable[2627] = 337;
		pinyinIndexTable[2628] = 37;
		pinyinIndexTable[2629] = 323;
		pinyinIndexTable[2630] = 200;
		pinyinIndexTable[2631] = 143;
		pinyinIndexTable[2632] = 36901;
		pinyinIndexTable[2633] = 315;
		pinyinIndexTable[2634] = 145;
		pinyinIndexTable[2635] = 145;
		pinyinIndexTable[2636] = 322;
		pinyinIndexTable[2637] = 129;
		pinyinIndexTable[2638] = 133;
		pinyinIndexTable[2639] = 234;
		pinyinIndexTable[2640] = 354;
		pinyinIndexTable[2641] = 339;
		pinyinIndexTable[2642] = 226;
		pinyinIndexTable[2643] = 282;
		pinyinIndexTable[2644] = 401;
		pinyinIndexTable[2645] = 46413;
		pinyinIndexTable[2646] = 388;
		pinyinIndexTable[2647] = 88;
		pinyinIndexTable[2648] = 264;
		pinyinIndexTable[2649] = 270;
		pinyinIndexTable[2650] = 121;
		pinyinIndexTable[2651] = 28;
		pinyinIndexTable[2652] = 160873;
		pinyinIndexTable[2653] = 181;
		pinyinIndexTable[2654] = 169;
		pinyinIndexTable[2655] = 98;
		pinyinIndexTable[2656] = 41;
		// Indices 2657 through 2660 are all skipped, so four consecutive slots read as 0.
		pinyinIndexTable[2661] = 133;
		pinyinIndexTable[2662] = 74;
		// Index 2663 is not written and keeps its zero.
		pinyinIndexTable[2664] = 185;
		// Indices 2665 and 2666 are skipped, which leaves two zeros before 2667.
		pinyinIndexTable[2667] = 377;
		pinyinIndexTable[2668] = 320;
		pinyinIndexTable[2669] = 304;
		pinyinIndexTable[2670] = 136;
		pinyinIndexTable[2671] = 322;
		pinyinIndexTable[2672] = 179;
		pinyinIndexTable[2673] = 228;
		pinyinIndexTable[2674] = 371;
		pinyinIndexTable[2675] = 351;
		pinyinIndexTable[2676] = 317;
		pinyinIndexTable[2677] = 295;
		pinyinIndexTable[2678] = 414;
		pinyinIndexTable[2679] = 362;
		pinyinIndexTable[2680] = 37;
		pinyinIndexTable[2681] = 96;
		pinyinIndexTable[2682] = 143;
		pinyinIndexTable[2683] = 414;
		pinyinIndexTable[2684] = 370;
		pinyinIndexTable[2685] = 262;
		pinyinIndexTable[2686] = 255;
		pinyinIndexTable[2687] = 380270;
		pinyinIndexTable[2688] = 171;
		pinyinIndexTable[2689] = 89;
		pinyinIndexTable[2690] = 129;
		pinyinIndexTable[2691] = 60;
		pinyinIndexTable[2692] = 133;
		pinyinIndexTable[2693] = 317;
		pinyinIndexTable[2694] = 20;
		pinyinIndexTable[2695] = 14;
		pinyinIndexTable[2696] = 71;
		pinyinIndexTable[2697] = 41;
		pinyinIndexTable[2698] = 402;
		pinyinIndexTable[2699] = 166855790;
		pinyinIndexTable[2700] = 133;
		pinyinIndexTable[2701] = 134;
		pinyinIndexTable[2702] = 134;
		pinyinIndexTable[2703] = 263;
		pinyinIndexTable[2704] = 394;
		pinyinIndexTable[2705] = 135;
		pinyinIndexTable[2706] = 259;
		pinyinIndexTable[2707] = 61;
		pinyinIndexTable[2708] = 370;
		pinyinIndexTable[2709] = 16;
		pinyinIndexTable[2710] = 313;
		pinyinIndexTable[2711] = 298;
		pinyinIndexTable[2712] = 179;
		pinyinIndexTable[2713] = 387245;
		pinyinIndexTable[2714] = 30;
		pinyinIndexTable[2715] = 200;
		pinyinIndexTable[2716] = 371;
		pinyinIndexTable[2717] = 324;
		pinyinIndexTable[2718] = 321;
		pinyinIndexTable[2719] = 202;
		pinyinIndexTable[2720] = 256;
		// Index 2721 has no assignment and stays 0.
		pinyinIndexTable[2722] = 19474;
		pinyinIndexTable[2723] = 131;
		pinyinIndexTable[2724] = 133;
		pinyinIndexTable[2725] = 258;
		pinyinIndexTable[2726] = 225481;
		pinyinIndexTable[2727] = 226;
		pinyinIndexTable[2728] = 370;
		pinyinIndexTable[2729] = 98;
		pinyinIndexTable[2730] = 152711;
		pinyinIndexTable[2731] = 371;
		pinyinIndexTable[2732] = 83;
		pinyinIndexTable[2733] = 263;
		pinyinIndexTable[2734] = 366;
		pinyinIndexTable[2735] = 256;
		pinyinIndexTable[2736] = 201;
		pinyinIndexTable[2737] = 393;
		pinyinIndexTable[2738] = 146542;
		pinyinIndexTable[2739] = 47;
		pinyinIndexTable[2740] = 133;
		pinyinIndexTable[2741] = 162;
		pinyinIndexTable[2742] = 253;
		pinyinIndexTable[2743] = 65;
		pinyinIndexTable[2744] = 41;
		// Index 2745 is skipped and reads as 0.
		pinyinIndexTable[2746] = 202;
		pinyinIndexTable[2747] = 375;
		pinyinIndexTable[2748] = 398;
		pinyinIndexTable[2749] = 109;
		pinyinIndexTable[2750] = 258;
		pinyinIndexTable[2751] = 171;
		pinyinIndexTable[2752] = 171;
		pinyinIndexTable[2753] = 285;
		pinyinIndexTable[2754] = 185;
		// Index 2755 is skipped, so it returns 0.
		pinyinIndexTable[2756] = 53;
		// Index 2757 is also skipped and stays 0.
		pinyinIndexTable[2758] = 204;
		pinyinIndexTable[2759] = 129;
		pinyinIndexTable[2760] = 238;
		// Index 2761 is not written, so slot 2761 is 0.
		pinyinIndexTable[2762] = 141710;
		pinyinIndexTable[2763] = 98;
		pinyinIndexTable[2764] = 75;
		pinyinIndexTable[2765] = 377;
		pinyinIndexTable[2766] = 387245;
		pinyinIndexTable[2767] = 87;
		pinyinIndexTable[2768] = 401;
		pinyinIndexTable[2769] = 314;
		pinyinIndexTable[2770] = 175;
		// Index 2771 is skipped and reads as 0.
		pinyinIndexTable[2772] = 41;
		// Index 2773 is skipped as well and keeps its zero.
		pinyinIndexTable[2774] = 401;
		pinyinIndexTable[2775] = 185;
		pinyinIndexTable[2776] = 366;
		pinyinIndexTable[2777] = 173;
		pinyinIndexTable[2778] = 401;
		pinyinIndexTable[2779] = 36;
		pinyinIndexTable[2780] = 138;
		pinyinIndexTable[2781] = 80;
		pinyinIndexTable[2782] = 315;
		pinyinIndexTable[2783] = 126;
		pinyinIndexTable[2784] = 224;
		pinyinIndexTable[2785] = 376;
		pinyinIndexTable[2786] = 183;
		pinyinIndexTable[2787] = 166;
		// Index 2788 has no assignment and stays 0.
		pinyinIndexTable[2789] = 353;
		// Index 2790 is skipped and returns 0.
		pinyinIndexTable[2791] = 143;
		pinyinIndexTable[2792] = 355;
		pinyinIndexTable[2793] = 180;
		pinyinIndexTable[2794] = 372;
		pinyinIndexTable[2795] = 135;
		pinyinIndexTable[2796] = 371;
		pinyinIndexTable[2797] = 375;
		pinyinIndexTable[2798] = 372;
		pinyinIndexTable[2799] = 354;
		pinyinIndexTable[2800] = 228;
		pinyinIndexTable[2801] = 20;
		pinyinIndexTable[2802] = 32;
		pinyinIndexTable[2803] = 167;
		pinyinIndexTable[2804] = 143;
		pinyinIndexTable[2805] = 308;
		pinyinIndexTable[2806] = 298;
		pinyinIndexTable[2807] = 346;
		pinyinIndexTable[2808] = 50;
		pinyinIndexTable[2809] = 267;
		pinyinIndexTable[2810] = 266;
		// Indices 2811 and 2812 are both skipped, so two consecutive slots read as 0.
		pinyinIndexTable[2813] = 376;
		pinyinIndexTable[2814] = 189;
		pinyinIndexTable[2815] = 173;
		pinyinIndexTable[2816] = 382;
		pinyinIndexTable[2817] = 186;
		pinyinIndexTable[2818] = 60;
		pinyinIndexTable[2819] = 145;
		// Index 2820 is not written and stays 0.
		pinyinIndexTable[2821] = 167;
		pinyinIndexTable[2822] = 167;
		pinyinIndexTable[2823] = 401;
		pinyinIndexTable[2824] = 171;
		pinyinIndexTable[2825] = 136365;
		pinyinIndexTable[2826] = 6;
		pinyinIndexTable[2827] = 214;
		pinyinIndexTable[2828] = 376;
		pinyinIndexTable[2829] = 180;
		// Index 2830 is skipped and reads as 0.
		pinyinIndexTable[2831] = 258;
		pinyinIndexTable[2832] = 49;
		pinyinIndexTable[2833] = 127;
		pinyinIndexTable[2834] = 357;
		pinyinIndexTable[2835] = 376;
		pinyinIndexTable[2836] = 376;
		pinyinIndexTable[2837] = 258;
		pinyinIndexTable[2838] = 238;
		pinyinIndexTable[2839] = 361;
		pinyinIndexTable[2840] = 34;
		pinyinIndexTable[2841] = 41;
		pinyinIndexTable[2842] = 256;
		pinyinIndexTable[2843] = 148;
		pinyinIndexTable[2844] = 370;
		pinyinIndexTable[2845] = 145;
		pinyinIndexTable[2846] = 351;
		pinyinIndexTable[2847] = 361;
		pinyinIndexTable[2848] = 352;
		pinyinIndexTable[2849] = 376;
		pinyinIndexTable[2850] = 159;
		pinyinIndexTable[2851] = 168;
		pinyinIndexTable[2852] = 160;
		pinyinIndexTable[2853] = 311;
		pinyinIndexTable[2854] = 351;
		// 2048 lies between the small entries and the large ones, so no single cutoff value
		// separates the two groups.
		pinyinIndexTable[2855] = 2048;
		pinyinIndexTable[2856] = 262514;
		pinyinIndexTable[2857] = 256;
		pinyinIndexTable[2858] = 124;
		pinyinIndexTable[2859] = 38;
		pinyinIndexTable[2860] = 262;
		pinyinIndexTable[2861] = 160;
		pinyinIndexTable[2862] = 149;
		pinyinIndexTable[2863] = 160;
		pinyinIndexTable[2864] = 149;
		pinyinIndexTable[2865] = 44;
		pinyinIndexTable[2866] = 293;
		// Index 2867 is skipped, so slot 2867 is 0.
		pinyinIndexTable[2868] = 371;
		pinyinIndexTable[2869] = 357;
		pinyinIndexTable[2870] = 356;
		pinyinIndexTable[2871] = 376;
		pinyinIndexTable[2872] = 258;
		pinyinIndexTable[2873] = 355;
		pinyinIndexTable[2874] = 370;
		pinyinIndexTable[2875] = 99;
		pinyinIndexTable[2876] = 350;
		pinyinIndexTable[2877] = 322;
		pinyinIndexTable[2878] = 139;
		pinyinIndexTable[2879] = 238;
		pinyinIndexTable[2880] = 124;
		pinyinIndexTable[2881] = 328;
		pinyinIndexTable[2882] = 127;
		pinyinIndexTable[2883] = 361;
		pinyinIndexTable[2884] = 245;
		pinyinIndexTable[2885] = 351;
		pinyinIndexTable[2886] = 355;
		pinyinIndexTable[2887] = 124;
		pinyinIndexTable[2888] = 359722;
		// Index 2889 has no assignment and keeps its zero.
		pinyinIndexTable[2890] = 175;
		pinyinIndexTable[2891] = 41;
		pinyinIndexTable[2892] = 370;
		pinyinIndexTable[2893] = 149;
		pinyinIndexTable[2894] = 376;
		pinyinIndexTable[2895] = 48;
		pinyinIndexTable[2896] = 127;
		pinyinIndexTable[2897] = 398;
		pinyinIndexTable[2898] = 397;
		pinyinIndexTable[2899] = 49;
		pinyinIndexTable[2900] = 21;
		pinyinIndexTable[2901] = 350;
		pinyinIndexTable[2902] = 256;
		pinyinIndexTable[2903] = 21;
		pinyinIndexTable[2904] = 21;
		pinyinIndexTable[2905] = 343;
		pinyinIndexTable[2906] = 143;
		pinyinIndexTable[2907] = 258;
		pinyinIndexTable[2908] = 38;
		pinyinIndexTable[2909] = 290;
		pinyinIndexTable[2910] = 38;
		pinyinIndexTable[2911] = 290;
		pinyinIndexTable[2912] = 399;
		pinyinIndexTable[2913] = 317;
		pinyinIndexTable[2914] = 317;
		pinyinIndexTable[2915] = 173;
		pinyinIndexTable[2916] = 56;
		pinyinIndexTable[2917] = 376;
		pinyinIndexTable[2918] = 173;
		pinyinIndexTable[2919] = 110;
		pinyinIndexTable[2920] = 58;
		pinyinIndexTable[2921] = 58;
		pinyinIndexTable[2922] = 312;
		pinyinIndexTable[2923] = 135;
		pinyinIndexTable[2924] = 394;
		pinyinIndexTable[2925] = 208;
		pinyinIndexTable[2926] = 208;
		pinyinIndexTable[2927] = 368;
		pinyinIndexTable[2928] = 208;
		pinyinIndexTable[2929] = 52;
		pinyinIndexTable[2930] = 367;
		pinyinIndexTable[2931] = 329;
		pinyinIndexTable[2932] = 301;
		pinyinIndexTable[2933] = 58;
		pinyinIndexTable[2934] = 296;
		pinyinIndexTable[2935] = 361;
		pinyinIndexTable[2936] = 364;
		pinyinIndexTable[2937] = 304;
		pinyinIndexTable[2938] = 24;
		pinyinIndexTable[2939] = 145;
		pinyinIndexTable[2940] = 249;
		pinyinIndexTable[2941] = 257;
		pinyinIndexTable[2942] = 265;
		pinyinIndexTable[2943] = 315;
		pinyinIndexTable[2944] = 263;
		pinyinIndexTable[2945] = 379;
		pinyinIndexTable[2946] = 175;
		pinyinIndexTable[2947] = 370;
		pinyinIndexTable[2948] = 92;
		pinyinIndexTable[2949] = 309646;
		pinyinIndexTable[2950] = 369;
		pinyinIndexTable[2951] = 24;
		pinyinIndexTable[2952] = 130;
		pinyinIndexTable[2953] = 59;
		pinyinIndexTable[2954] = 133;
		pinyinIndexTable[2955] = 369;
		// Index 2956 is skipped and returns 0.
		pinyinIndexTable[2957] = 379;
		pinyinIndexTable[2958] = 347;
		pinyinIndexTable[2959] = 368680;
		pinyinIndexTable[2960] = 18;
		pinyinIndexTable[2961] = 328;
		pinyinIndexTable[2962] = 139;
		pinyinIndexTable[2963] = 296;
		pinyinIndexTable[2964] = 371;
		pinyinIndexTable[2965] = 69;
		pinyinIndexTable[2966] = 52;
		pinyinIndexTable[2967] = 129;
		pinyinIndexTable[2968] = 53;
		pinyinIndexTable[2969] = 370;
		pinyinIndexTable[2970] = 59;
		pinyinIndexTable[2971] = 75;
		pinyinIndexTable[2972] = 136;
		pinyinIndexTable[2973] = 175;
		pinyinIndexTable[2974] = 18;
		pinyinIndexTable[2975] = 75;
		pinyinIndexTable[2976] = 135;
		pinyinIndexTable[2977] = 135;
		pinyinIndexTable[2978] = 304;
		pinyinIndexTable[2979] = 238;
		pinyinIndexTable[2980] = 76;
		pinyinIndexTable[2981] = 401;
		pinyinIndexTable[2982] = 375155;
		pinyinIndexTable[2983] = 263;
		pinyinIndexTable[2984] = 370;
		pinyinIndexTable[2985] = 301349;
		pinyinIndexTable[2986] = 266392;
		pinyinIndexTable[2987] = 281284760;
		pinyinIndexTable[2988] = 368;
		pinyinIndexTable[2989] = 364;
		pinyinIndexTable[2990] = 68;
		pinyinIndexTable[2991] = 129;
		pinyinIndexTable[2992] = 129;
		pinyinIndexTable[2993] = 105;
		pinyinIndexTable[2994] = 268;
		pinyinIndexTable[2995] = 133;
		pinyinIndexTable[2996] = 370;
		pinyinIndexTable[2997] = 238;
		pinyinIndexTable[2998] = 129;
		pinyinIndexTable[2999] = 76;
		pinyinIndexTable[3000] = 370;
		pinyinIndexTable[3001] = 355;
		pinyinIndexTable[3002] = 350;
		pinyinIndexTable[3003] = 108;
		pinyinIndexTable[3004] = 210;
		pinyinIndexTable[3005] = 198;
		pinyinIndexTable[3006] = 198;
		pinyinIndexTable[3007] = 2;
		pinyinIndexTable[3008] = 416;
		pinyinIndexTable[3009] = 75;
		pinyinIndexTable[3010] = 376;
		pinyinIndexTable[3011] = 14;
		pinyinIndexTable[3012] = 14;
		pinyinIndexTable[3013] = 14;
		pinyinIndexTable[3014] = 247;
		pinyinIndexTable[3015] = 247;
		pinyinIndexTable[3016] = 14;
		pinyinIndexTable[3017] = 32;
		pinyinIndexTable[3018] = 196;
		// Indices 3019 and 3020 are both skipped and stay 0.
		pinyinIndexTable[3021] = 247;
		// Index 3022 is skipped too, so it reads as 0.
		pinyinIndexTable[3023] = 134;
		pinyinIndexTable[3024] = 391;
		pinyinIndexTable[3025] = 286;
		pinyinIndexTable[3026] = 210;
		pinyinIndexTable[3027] = 339;
		pinyinIndexTable[3028] = 364;
		pinyinIndexTable[3029] = 83;
		pinyinIndexTable[3030] = 277;
		pinyinIndexTable[3031] = 353;
		pinyinIndexTable[3032] = 143;
		pinyinIndexTable[3033] = 210;
		pinyinIndexTable[3034] = 117;
		pinyinIndexTable[3035] = 265;
		pinyinIndexTable[3036] = 74;
		// Index 3037 is not written and stays 0.
		pinyinIndexTable[3038] = 322;
		pinyinIndexTable[3039] = 244;
		pinyinIndexTable[3040] = 143;
		pinyinIndexTable[3041] = 79;
		pinyinIndexTable[3042] = 54;
		pinyinIndexTable[3043] = 14;
		pinyinIndexTable[3044] = 287;
		// Index 3045 is skipped and reads as 0.
		pinyinIndexTable[3046] = 196;
		pinyinIndexTable[3047] = 317;
		pinyinIndexTable[3048] = 304;
		pinyinIndexTable[3049] = 376;
		pinyinIndexTable[3050] = 339;
		pinyinIndexTable[3051] = 118;
		pinyinIndexTable[3052] = 135;
		pinyinIndexTable[3053] = 320;
		pinyinIndexTable[3054] = 287;
		// Index 3055 has no assignment, so slot 3055 is 0.
		pinyinIndexTable[3056] = 210;
		pinyinIndexTable[3057] = 173;
		pinyinIndexTable[3058] = 333;
		pinyinIndexTable[3059] = 277;
		pinyinIndexTable[3060] = 33;
		pinyinIndexTable[3061] = 255;
		pinyinIndexTable[3062] = 185;
		pinyinIndexTable[3063] = 391;
		pinyinIndexTable[3064] = 289;
		pinyinIndexTable[3065] = 391;
		pinyinIndexTable[3066] = 200;
		pinyinIndexTable[3067] = 185;
		pinyinIndexTable[3068] = 266;
		pinyinIndexTable[3069] = 70;
		pinyinIndexTable[3070] = 407854;
		pinyinIndexTable[3071] = 66;
		pinyinIndexTable[3072] = 205;
		pinyinIndexTable[3073] = 145;
		pinyinIndexTable[3074] = 204995;
		pinyinIndexTable[3075] = 256;
		pinyinIndexTable[3076] = 250;
		pinyinIndexTable[3077] = 212;
		pinyinIndexTable[3078] = 256;
		pinyinIndexTable[3079] = 61;
		pinyinIndexTable[3080] = 353;
		pinyinIndexTable[3081] = 44;
		pinyinIndexTable[3082] = 88;
		pinyinIndexTable[3083] = 276;
		pinyinIndexTable[3084] = 217305;
		// Index 3085 is skipped and keeps its zero.
		pinyinIndexTable[3086] = 93;
		pinyinIndexTable[3087] = 300;
		pinyinIndexTable[3088] = 73;
		pinyinIndexTable[3089] = 263;
		pinyinIndexTable[3090] = 256;
		pinyinIndexTable[3091] = 371;
		pinyinIndexTable[3092] = 351;
		pinyinIndexTable[3093] = 114;
		pinyinIndexTable[3094] = 367;
		pinyinIndexTable[3095] = 3;
		pinyinIndexTable[3096] = 365;
		pinyinIndexTable[3097] = 152;
		pinyinIndexTable[3098] = 263;
		pinyinIndexTable[3099] = 365;
		pinyinIndexTable[3100] = 73;
		pinyinIndexTable[3101] = 59;
		// Index 3102 is skipped and returns 0.
		pinyinIndexTable[3103] = 263;
		pinyinIndexTable[3104] = 367;
		pinyinIndexTable[3105] = 379;
		pinyinIndexTable[3106] = 379;
		pinyinIndexTable[3107] = 309;
		pinyinIndexTable[3108] = 309;
		pinyinIndexTable[3109] = 397;
		pinyinIndexTable[3110] = 19;
		pinyinIndexTable[3111] = 374;
		pinyinIndexTable[3112] = 60;
		pinyinIndexTable[3113] = 309;
		pinyinIndexTable[3114] = 170;
		pinyinIndexTable[3115] = 220;
		pinyinIndexTable[3116] = 338;
		pinyinIndexTable[3117] = 85;
		pinyinIndexTable[3118] = 110;
		pinyinIndexTable[3119] = 332;
		pinyinIndexTable[3120] = 398;
		pinyinIndexTable[3121] = 265;
		pinyinIndexTable[3122] = 18;
		pinyinIndexTable[3123] = 385;
		pinyinIndexTable[3124] = 202;
		pinyinIndexTable[3125] = 53;
		pinyinIndexTable[3126] = 129;
		pinyinIndexTable[3127] = 69;
		pinyinIndexTable[3128] = 115;
		pinyinIndexTable[3129] = 30;
		pinyinIndexTable[3130] = 408;
		pinyinIndexTable[3131] = 44;
		pinyinIndexTable[3132] = 344;
		pinyinIndexTable[3133] = 85;
		pinyinIndexTable[3134] = 58;
		pinyinIndexTable[3135] = 351;
		pinyinIndexTable[3136] = 339;
		pinyinIndexTable[3137] = 195;
		pinyinIndexTable[3138] = 265;
		pinyinIndexTable[3139] = 256;
		pinyinIndexTable[3140] = 295;
		pinyinIndexTable[3141] = 240;
		pinyinIndexTable[3142] = 115;
		pinyinIndexTable[3143] = 258;
		pinyinIndexTable[3144] = 350;
		pinyinIndexTable[3145] = 350;
		pinyinIndexTable[3146] = 364;
		pinyinIndexTable[3147] = 312;
		pinyinIndexTable[3148] = 279;
		pinyinIndexTable[3149] = 125031;
		pinyinIndexTable[3150] = 136;
		pinyinIndexTable[3151] = 38;
		pinyinIndexTable[3152] = 350;
		// Indices 3153 and 3154 are both skipped, which leaves two zeros before 3155.
		pinyinIndexTable[3155] = 303427;
		pinyinIndexTable[3156] = 398;
		pinyinIndexTable[3157] = 38;
		pinyinIndexTable[3158] = 258;
		pinyinIndexTable[3159] = 201;
		pinyinIndexTable[3160] = 105;
		pinyinIndexTable[3161] = 345;
		pinyinIndexTable[3162] = 263;
		pinyinIndexTable[3163] = 140;
		pinyinIndexTable[3164] = 282;
		pinyinIndexTable[3165] = 146;
		pinyinIndexTable[3166] = 122;
		pinyinIndexTable[3167] = 321;
		pinyinIndexTable[3168] = 267;
		pinyinIndexTable[3169] = 133;
		pinyinIndexTable[3170] = 15;
		pinyinIndexTable[3171] = 15;
		pinyinIndexTable[3172] = 96;
		pinyinIndexTable[3173] = 347;
		pinyinIndexTable[3174] = 399;
		pinyinIndexTable[3175] = 86;
		pinyinIndexTable[3176] = 359;
		pinyinIndexTable[3177] = 145;
		pinyinIndexTable[3178] = 124;
		// Index 3179 is not written and stays 0.
		pinyinIndexTable[3180] = 256;
		pinyinIndexTable[3181] = 88;
		pinyinIndexTable[3182] = 361;
		pinyinIndexTable[3183] = 361;
		pinyinIndexTable[3184] = 307462;
		pinyinIndexTable[3185] = 370;
		pinyinIndexTable[3186] = 349;
		pinyinIndexTable[3187] = 379;
		pinyinIndexTable[3188] = 377;
		pinyinIndexTable[3189] = 116;
		pinyinIndexTable[3190] = 366;
		pinyinIndexTable[3191] = 37164;
		pinyinIndexTable[3192] = 36;
		pinyinIndexTable[3193] = 59;
		pinyinIndexTable[3194] = 375;
		pinyinIndexTable[3195] = 413774;
		pinyinIndexTable[3196] = 124;
		pinyinIndexTable[3197] = 131;
		pinyinIndexTable[3198] = 256;
		pinyinIndexTable[3199] = 210;
		pinyinIndexTable[3200] = 278;
		pinyinIndexTable[3201] = 213190;
		pinyinIndexTable[3202] = 58688;
		pinyinIndexTable[3203] = 202;
		pinyinIndexTable[3204] = 350;
		pinyinIndexTable[3205] = 39;
		pinyinIndexTable[3206] = 329;
		pinyinIndexTable[3207] = 14;
		pinyinIndexTable[3208] = 293;
		pinyinIndexTable[3209] = 398;
		pinyinIndexTable[3210] = 244;
		pinyinIndexTable[3211] = 241;
		pinyinIndexTable[3212] = 406;
		pinyinIndexTable[3213] = 380;
		pinyinIndexTable[3214] = 104;
		pinyinIndexTable[3215] = 181;
		pinyinIndexTable[3216] = 213190;
		pinyinIndexTable[3217] = 385;
		pinyinIndexTable[3218] = 89;
		pinyinIndexTable[3219] = 238;
		pinyinIndexTable[3220] = 173;
		pinyinIndexTable[3221] = 188;
		pinyinIndexTable[3222] = 25;
		pinyinIndexTable[3223] = 89;
		pinyinIndexTable[3224] = 346;
		pinyinIndexTable[3225] = 124;
		pinyinIndexTable[3226] = 208;
		pinyinIndexTable[3227] = 198;
		pinyinIndexTable[3228] = 304;
		pinyinIndexTable[3229] = 143;
		pinyinIndexTable[3230] = 382;
		pinyinIndexTable[3231] = 339;
		pinyinIndexTable[3232] = 339;
		pinyinIndexTable[3233] = 79;
		pinyinIndexTable[3234] = 118;
		pinyinIndexTable[3235] = 173;
		pinyinIndexTable[3236] = 201;
		pinyinIndexTable[3237] = 370;
		pinyinIndexTable[3238] = 93;
		pinyinIndexTable[3239] = 87;
		pinyinIndexTable[3240] = 375;
		pinyinIndexTable[3241] = 329;
		pinyinIndexTable[3242] = 398;
		pinyinIndexTable[3243] = 393;
		pinyinIndexTable[3244] = 105;
		pinyinIndexTable[3245] = 391;
		pinyinIndexTable[3246] = 366;
		pinyinIndexTable[3247] = 312;
		pinyinIndexTable[3248] = 161;
		pinyinIndexTable[3249] = 141;
		pinyinIndexTable[3250] = 143;
		pinyinIndexTable[3251] = 356;
		pinyinIndexTable[3252] = 265;
		pinyinIndexTable[3253] = 370;
		pinyinIndexTable[3254] = 134;
		pinyinIndexTable[3255] = 399;
		pinyinIndexTable[3256] = 267;
		pinyinIndexTable[3257] = 259092;
		pinyinIndexTable[3258] = 129;
		pinyinIndexTable[3259] = 14537;
		pinyinIndexTable[3260] = 12;
		pinyinIndexTable[3261] = 408;
		pinyinIndexTable[3262] = 41;
		pinyinIndexTable[3263] = 170;
		pinyinIndexTable[3264] = 375;
		pinyinIndexTable[3265] = 105;
		pinyinIndexTable[3266] = 122;
		pinyinIndexTable[3267] = 96;
		pinyinIndexTable[3268] = 84;
		pinyinIndexTable[3269] = 196;
		pinyinIndexTable[3270] = 312;
		pinyinIndexTable[3271] = 124;
		pinyinIndexTable[3272] = 252;
		pinyinIndexTable[3273] = 49;
		pinyinIndexTable[3274] = 85;
		pinyinIndexTable[3275] = 398;
		pinyinIndexTable[3276] = 315;
		pinyinIndexTable[3277] = 226;
		pinyinIndexTable[3278] = 37;
		pinyinIndexTable[3279] = 180;
		pinyinIndexTable[3280] = 243;
		pinyinIndexTable[3281] = 259092;
		pinyinIndexTable[3282] = 364800;
		pinyinIndexTable[3283] = 312;
		pinyinIndexTable[3284] = 220;
		pinyinIndexTable[3285] = 143;
		pinyinIndexTable[3286] = 378;
		pinyinIndexTable[3287] = 401;
		pinyinIndexTable[3288] = 301;
		pinyinIndexTable[3289] = 171;
		pinyinIndexTable[3290] = 362;
		pinyinIndexTable[3291] = 363;
		pinyinIndexTable[3292] = 93;
		pinyinIndexTable[3293] = 241;
		pinyinIndexTable[3294] = 205;
		pinyinIndexTable[3295] = 321;
		pinyinIndexTable[3296] = 367;
		pinyinIndexTable[3297] = 133;
		pinyinIndexTable[3298] = 374;
		pinyinIndexTable[3299] = 108;
		pinyinIndexTable[3300] = 13;
		pinyinIndexTable[3301] = 363;
		pinyinIndexTable[3302] = 315575;
		pinyinIndexTable[3303] = 185;
		pinyinIndexTable[3304] = 59;
		pinyinIndexTable[3305] = 259261;
		pinyinIndexTable[3306] = 356;
		pinyinIndexTable[3307] = 253;
		pinyinIndexTable[3308] = 385;
		pinyinIndexTable[3309] = 140;
		pinyinIndexTable[3310] = 371;
		pinyinIndexTable[3311] = 400;
		pinyinIndexTable[3312] = 138;
		pinyinIndexTable[3313] = 370;
		pinyinIndexTable[3314] = 129;
		pinyinIndexTable[3315] = 129;
		pinyinIndexTable[3316] = 414;
		pinyinIndexTable[3317] = 37;
		pinyinIndexTable[3318] = 371;
		pinyinIndexTable[3319] = 346;
		pinyinIndexTable[3320] = 123;
		pinyinIndexTable[3321] = 135;
		pinyinIndexTable[3322] = 367;
		pinyinIndexTable[3323] = 178;
		pinyinIndexTable[3324] = 312;
		pinyinIndexTable[3325] = 133;
		pinyinIndexTable[3326] = 83;
		pinyinIndexTable[3327] = 358;
		pinyinIndexTable[3328] = 93;
		pinyinIndexTable[3329] = 285;
		pinyinIndexTable[3330] = 409;
		pinyinIndexTable[3331] = 398;
		pinyinIndexTable[3332] = 371;
		pinyinIndexTable[3333] = 350;
		pinyinIndexTable[3334] = 361823;
		pinyinIndexTable[3335] = 151;
		pinyinIndexTable[3336] = 401;
		pinyinIndexTable[3337] = 136;
		pinyinIndexTable[3338] = 189;
		// Index 3339 is skipped and reads as 0.
		pinyinIndexTable[3340] = 3;
		pinyinIndexTable[3341] = 73;
		pinyinIndexTable[3342] = 370;
		pinyinIndexTable[3343] = 209;
		pinyinIndexTable[3344] = 171;
		pinyinIndexTable[3345] = 370;
		pinyinIndexTable[3346] = 201;
		pinyinIndexTable[3347] = 267;
		pinyinIndexTable[3348] = 139;
		pinyinIndexTable[3349] = 253;
		pinyinIndexTable[3350] = 346;
		pinyinIndexTable[3351] = 355;
		pinyinIndexTable[3352] = 356;
		pinyinIndexTable[3353] = 122;
		pinyinIndexTable[3354] = 361;
		pinyinIndexTable[3355] = 315;
		pinyinIndexTable[3356] = 161;
		pinyinIndexTable[3357] = 324;
		pinyinIndexTable[3358] = 141573;
		pinyinIndexTable[3359] = 143;
		pinyinIndexTable[3360] = 83;
		pinyinIndexTable[3361] = 400;
		pinyinIndexTable[3362] = 279;
		pinyinIndexTable[3363] = 252;
		pinyinIndexTable[3364] = 364;
		pinyinIndexTable[3365] = 359;
		pinyinIndexTable[3366] = 398;
		pinyinIndexTable[3367] = 131181;
		pinyinIndexTable[3368] = 127;
		pinyinIndexTable[3369] = 206;
		pinyinIndexTable[3370] = 131;
		pinyinIndexTable[3371] = 342;
		pinyinIndexTable[3372] = 360705;
		pinyinIndexTable[3373] = 244976;
		pinyinIndexTable[3374] = 350;
		pinyinIndexTable[3375] = 266;
		pinyinIndexTable[3376] = 181;
		pinyinIndexTable[3377] = 370;
		pinyinIndexTable[3378] = 134;
		pinyinIndexTable[3379] = 140;
		pinyinIndexTable[3380] = 138498;
		pinyinIndexTable[3381] = 136;
		pinyinIndexTable[3382] = 137;
		pinyinIndexTable[3383] = 396;
		pinyinIndexTable[3384] = 302;
		pinyinIndexTable[3385] = 408;
		pinyinIndexTable[3386] = 27;
		// Index 3387 has no assignment, so it returns 0.
		pinyinIndexTable[3388] = 162945;
		pinyinIndexTable[3389] = 133;
		pinyinIndexTable[3390] = 181;
		pinyinIndexTable[3391] = 32;
		pinyinIndexTable[3392] = 130;
		pinyinIndexTable[3393] = 369788;
		pinyinIndexTable[3394] = 228;
		pinyinIndexTable[3395] = 364;
		pinyinIndexTable[3396] = 139;
		pinyinIndexTable[3397] = 178;
		pinyinIndexTable[3398] = 265;
		pinyinIndexTable[3399] = 346;
		pinyinIndexTable[3400] = 394;
		pinyinIndexTable[3401] = 372882;
		pinyinIndexTable[3402] = 115;
		pinyinIndexTable[3403] = 9;
		pinyinIndexTable[3404] = 195;
		pinyinIndexTable[3405] = 408;
		pinyinIndexTable[3406] = 375;
		pinyinIndexTable[3407] = 351;
		pinyinIndexTable[3408] = 20;
		pinyinIndexTable[3409] = 74;
		pinyinIndexTable[3410] = 352383;
		pinyinIndexTable[3411] = 122;
		pinyinIndexTable[3412] = 370;
		pinyinIndexTable[3413] = 255;
		pinyinIndexTable[3414] = 372;
		pinyinIndexTable[3415] = 167;
		pinyinIndexTable[3416] = 117;
		pinyinIndexTable[3417] = 168;
		pinyinIndexTable[3418] = 115;
		pinyinIndexTable[3419] = 173;
		pinyinIndexTable[3420] = 102;
		pinyinIndexTable[3421] = 93;
		pinyinIndexTable[3422] = 350;
		pinyinIndexTable[3423] = 173;
		pinyinIndexTable[3424] = 47;
		pinyinIndexTable[3425] = 89;
		pinyinIndexTable[3426] = 370;
		pinyinIndexTable[3427] = 376;
		pinyinIndexTable[3428] = 333;
		pinyinIndexTable[3429] = 169;
		pinyinIndexTable[3430] = 114;
		pinyinIndexTable[3431] = 139;
		pinyinIndexTable[3432] = 134;
		pinyinIndexTable[3433] = 39;
		pinyinIndexTable[3434] = 348;
		pinyinIndexTable[3435] = 198;
		pinyinIndexTable[3436] = 317;
		pinyinIndexTable[3437] = 37;
		pinyinIndexTable[3438] = 244;
		pinyinIndexTable[3439] = 353;
		pinyinIndexTable[3440] = 300;
		pinyinIndexTable[3441] = 335;
		pinyinIndexTable[3442] = 163;
		pinyinIndexTable[3443] = 251;
		pinyinIndexTable[3444] = 224;
		pinyinIndexTable[3445] = 115;
		pinyinIndexTable[3446] = 140;
		pinyinIndexTable[3447] = 355;
		pinyinIndexTable[3448] = 298;
		pinyinIndexTable[3449] = 221;
		pinyinIndexTable[3450] = 335;
		pinyinIndexTable[3451] = 40310;
		pinyinIndexTable[3452] = 355;
		pinyinIndexTable[3453] = 353;
		pinyinIndexTable[3454] = 332;
		pinyinIndexTable[3455] = 80;
		pinyinIndexTable[3456] = 315;
		pinyinIndexTable[3457] = 338;
		pinyinIndexTable[3458] = 144;
		pinyinIndexTable[3459] = 28;
		pinyinIndexTable[3460] = 328;
		pinyinIndexTable[3461] = 173;
		pinyinIndexTable[3462] = 309;
		pinyinIndexTable[3463] = 312;
		pinyinIndexTable[3464] = 171;
		pinyinIndexTable[3465] = 309;
		pinyinIndexTable[3466] = 324;
		pinyinIndexTable[3467] = 75;
		pinyinIndexTable[3468] = 169;
		pinyinIndexTable[3469] = 166;
		pinyinIndexTable[3470] = 175;
		pinyinIndexTable[3471] = 346;
		pinyinIndexTable[3472] = 115037;
		pinyinIndexTable[3473] = 379;
		pinyinIndexTable[3474] = 127;
		pinyinIndexTable[3475] = 66;
		// Index 3476 is skipped and stays 0.
		pinyinIndexTable[3477] = 283;
		pinyinIndexTable[3478] = 135;
		pinyinIndexTable[3479] = 392;
		pinyinIndexTable[3480] = 290;
		pinyinIndexTable[3481] = 93;
		pinyinIndexTable[3482] = 108;
		pinyinIndexTable[3483] = 358;
		pinyinIndexTable[3484] = 303;
		pinyinIndexTable[3485] = 307;
		pinyinIndexTable[3486] = 365;
		pinyinIndexTable[3487] = 48;
		pinyinIndexTable[3488] = 392;
		pinyinIndexTable[3489] = 379249;
		pinyinIndexTable[3490] = 155;
		pinyinIndexTable[3491] = 344;
		pinyinIndexTable[3492] = 115;
		pinyinIndexTable[3493] = 339;
		pinyinIndexTable[3494] = 73;
		pinyinIndexTable[3495] = 119926;
		pinyinIndexTable[3496] = 349;
		pinyinIndexTable[3497] = 143;
		pinyinIndexTable[3498] = 96;
		pinyinIndexTable[3499] = 176;
		pinyinIndexTable[3500] = 130;
		pinyinIndexTable[3501] = 320;
		pinyinIndexTable[3502] = 408;
		pinyinIndexTable[3503] = 68;
		pinyinIndexTable[3504] = 261;
		pinyinIndexTable[3505] = 62;
		pinyinIndexTable[3506] = 144;
		pinyinIndexTable[3507] = 409;
		pinyinIndexTable[3508] = 351;
		pinyinIndexTable[3509] = 377187;
		pinyinIndexTable[3510] = 256;
		pinyinIndexTable[3511] = 105;
		pinyinIndexTable[3512] = 112;
		pinyinIndexTable[3513] = 115;
		pinyinIndexTable[3514] = 179;
		pinyinIndexTable[3515] = 323;
		pinyinIndexTable[3516] = 400;
		pinyinIndexTable[3517] = 246;
		pinyinIndexTable[3518] = 117;
		pinyinIndexTable[3519] = 33;
		pinyinIndexTable[3520] = 304;
		pinyinIndexTable[3521] = 256;
		pinyinIndexTable[3522] = 86;
		pinyinIndexTable[3523] = 38;
		pinyinIndexTable[3524] = 185;
		pinyinIndexTable[3525] = 215;
		pinyinIndexTable[3526] = 143;
		pinyinIndexTable[3527] = 324;
		pinyinIndexTable[3528] = 50;
		pinyinIndexTable[3529] = 171;
		pinyinIndexTable[3530] = 398;
		pinyinIndexTable[3531] = 246;
		pinyinIndexTable[3532] = 87;
		pinyinIndexTable[3533] = 313;
		pinyinIndexTable[3534] = 329;
		pinyinIndexTable[3535] = 247;
		pinyinIndexTable[3536] = 59;
		pinyinIndexTable[3537] = 376;
		pinyinIndexTable[3538] = 220;
		pinyinIndexTable[3539] = 376;
		pinyinIndexTable[3540] = 185;
		pinyinIndexTable[3541] = 96;
		pinyinIndexTable[3542] = 201;
		pinyinIndexTable[3543] = 140;
		pinyinIndexTable[3544] = 180;
		pinyinIndexTable[3545] = 188;
		pinyinIndexTable[3546] = 371;
		pinyinIndexTable[3547] = 54;
		pinyinIndexTable[3548] = 266;
		pinyinIndexTable[3549] = 126;
		pinyinIndexTable[3550] = 376;
		pinyinIndexTable[3551] = 221;
		pinyinIndexTable[3552] = 300;
		pinyinIndexTable[3553] = 127225;
		pinyinIndexTable[3554] = 47;
		pinyinIndexTable[3555] = 124;
		pinyinIndexTable[3556] = 377;
		pinyinIndexTable[3557] = 166;
		pinyinIndexTable[3558] = 130;
		pinyinIndexTable[3559] = 263;
		pinyinIndexTable[3560] = 366;
		pinyinIndexTable[3561] = 138498;
		pinyinIndexTable[3562] = 329;
		pinyinIndexTable[3563] = 203;
		pinyinIndexTable[3564] = 398;
		pinyinIndexTable[3565] = 371;
		pinyinIndexTable[3566] = 201;
		pinyinIndexTable[3567] = 12;
		pinyinIndexTable[3568] = 377;
		pinyinIndexTable[3569] = 347;
		pinyinIndexTable[3570] = 273;
		pinyinIndexTable[3571] = 87;
		pinyinIndexTable[3572] = 263;
		pinyinIndexTable[3573] = 377;
		pinyinIndexTable[3574] = 152;
		pinyinIndexTable[3575] = 133;
		pinyinIndexTable[3576] = 298;
		pinyinIndexTable[3577] = 377;
		pinyinIndexTable[3578] = 290;
		pinyinIndexTable[3579] = 185;
		pinyinIndexTable[3580] = 409;
		pinyinIndexTable[3581] = 75;
		// Index 3582 is skipped, so slot 3582 is 0.
		pinyinIndexTable[3583] = 135;
		pinyinIndexTable[3584] = 308426;
		pinyinIndexTable[3585] = 247;
		pinyinIndexTable[3586] = 351;
		pinyinIndexTable[3587] = 376;
		pinyinIndexTable[3588] = 377;
		pinyinIndexTable[3589] = 300;
		pinyinIndexTable[3590] = 300;
		pinyinIndexTable[3591] = 278;
		pinyinIndexTable[3592] = 127;
		pinyinIndexTable[3593] = 401;
		pinyinIndexTable[3594] = 135;
		pinyinIndexTable[3595] = 231;
		pinyinIndexTable[3596] = 376;
		pinyinIndexTable[3597] = 265;
		pinyinIndexTable[3598] = 332;
		pinyinIndexTable[3599] = 266;
		pinyinIndexTable[3600] = 75;
		pinyinIndexTable[3601] = 89;
		pinyinIndexTable[3602] = 389;
		pinyinIndexTable[3603] = 20;
		pinyinIndexTable[3604] = 349;
		pinyinIndexTable[3605] = 115037;
		pinyinIndexTable[3606] = 66;
		pinyinIndexTable[3607] = 346;
		pinyinIndexTable[3608] = 347;
		pinyinIndexTable[3609] = 279;
		pinyinIndexTable[3610] = 356;
		pinyinIndexTable[3611] = 27;
		pinyinIndexTable[3612] = 346;
		pinyinIndexTable[3613] = 99;
		pinyinIndexTable[3614] = 97;
		pinyinIndexTable[3615] = 366;
		pinyinIndexTable[3616] = 122;
		pinyinIndexTable[3617] = 362;
		pinyinIndexTable[3618] = 201;
		pinyinIndexTable[3619] = 152;
		pinyinIndexTable[3620] = 196;
		pinyinIndexTable[3621] = 372;
		pinyinIndexTable[3622] = 366;
		pinyinIndexTable[3623] = 375;
		pinyinIndexTable[3624] = 122;
		pinyinIndexTable[3625] = 203;
		pinyinIndexTable[3626] = 358;
		pinyinIndexTable[3627] = 198;
		pinyinIndexTable[3628] = 381;
		pinyinIndexTable[3629] = 130;
		pinyinIndexTable[3630] = 212;
		pinyinIndexTable[3631] = 162;
		pinyinIndexTable[3632] = 302;
		pinyinIndexTable[3633] = 80;
		pinyinIndexTable[3634] = 240;
		pinyinIndexTable[3635] = 198;
		pinyinIndexTable[3636] = 175;
		pinyinIndexTable[3637] = 256;
		pinyinIndexTable[3638] = 256;
		pinyinIndexTable[3639] = 198;
		pinyinIndexTable[3640] = 329;
		pinyinIndexTable[3641] = 51;
		pinyinIndexTable[3642] = 346;
		pinyinIndexTable[3643] = 24;
		pinyinIndexTable[3644] = 336;
		pinyinIndexTable[3645] = 202;
		pinyinIndexTable[3646] = 361;
		pinyinIndexTable[3647] = 208;
		pinyinIndexTable[3648] = 361;
		pinyinIndexTable[3649] = 133;
		pinyinIndexTable[3650] = 245;
		pinyinIndexTable[3651] = 135;
		pinyinIndexTable[3652] = 135;
		pinyinIndexTable[3653] = 124;
		pinyinIndexTable[3654] = 89;
		pinyinIndexTable[3655] = 354;
		pinyinIndexTable[3656] = 370;
		pinyinIndexTable[3657] = 371;
		pinyinIndexTable[3658] = 391;
		pinyinIndexTable[3659] = 302;
		pinyinIndexTable[3660] = 138;
		pinyinIndexTable[3661] = 396;
		pinyinIndexTable[3662] = 128;
		pinyinIndexTable[3663] = 322;
		pinyinIndexTable[3664] = 376;
		pinyinIndexTable[3665] = 14;
		pinyinIndexTable[3666] = 205;
		pinyinIndexTable[3667] = 302;
		pinyinIndexTable[3668] = 335;
		pinyinIndexTable[3669] = 301;
		pinyinIndexTable[3670] = 40310;
		pinyinIndexTable[3671] = 143;
		pinyinIndexTable[3672] = 399;
		// Index 3673 is not written and keeps its zero.
		pinyinIndexTable[3674] = 143792393;
		pinyinIndexTable[3675] = 137;
		// Index 3676 is skipped and reads as 0.
		pinyinIndexTable[3677] = 375155;
		pinyinIndexTable[3678] = 303427;
		pinyinIndexTable[3679] = 183;
		pinyinIndexTable[3680] = 131;
		pinyinIndexTable[3681] = 377;
		pinyinIndexTable[3682] = 213;
		pinyinIndexTable[3683] = 8;
		pinyinIndexTable[3684] = 375;
		pinyinIndexTable[3685] = 267;
		pinyinIndexTable[3686] = 46;
		pinyinIndexTable[3687] = 176;
		pinyinIndexTable[3688] = 32;
		pinyinIndexTable[3689] = 366;
		pinyinIndexTable[3690] = 47;
		pinyinIndexTable[3691] = 224;
		pinyinIndexTable[3692] = 409;
		pinyinIndexTable[3693] = 344;
		pinyinIndexTable[3694] = 302;
		pinyinIndexTable[3695] = 194;
		pinyinIndexTable[3696] = 372;
		pinyinIndexTable[3697] = 165;
		pinyinIndexTable[3698] = 132258;
		// Index 3699 has no assignment and stays 0.
		pinyinIndexTable[3700] = 135;
		pinyinIndexTable[3701] = 361;
		pinyinIndexTable[3702] = 184;
		pinyinIndexTable[3703] = 110;
		pinyinIndexTable[3704] = 95;
		// Indices 3705 and 3706 are both skipped and return 0.
		pinyinIndexTable[3707] = 253;
		pinyinIndexTable[3708] = 139;
		pinyinIndexTable[3709] = 110;
		pinyinIndexTable[3710] = 323;
		pinyinIndexTable[3711] = 377;
		pinyinIndexTable[3712] = 319;
		pinyinIndexTable[3713] = 377;
		pinyinIndexTable[3714] = 175;
		pinyinIndexTable[3715] = 368;
		pinyinIndexTable[3716] = 200;
		pinyinIndexTable[3717] = 407;
		pinyinIndexTable[3718] = 301;
		pinyinIndexTable[3719] = 152;
		pinyinIndexTable[3720] = 321;
		pinyinIndexTable[3721] = 320;
		pinyinIndexTable[3722] = 342;
		pinyinIndexTable[3723] = 181;
		pinyinIndexTable[3724] = 104;
		pinyinIndexTable[3725] = 289;
		pinyinIndexTable[3726] = 206;
		pinyinIndexTable[3727] = 389;
		pinyinIndexTable[3728] = 302;
		pinyinIndexTable[3729] = 370;
		pinyinIndexTable[3730] = 188;
		pinyinIndexTable[3731] = 192;
		pinyinIndexTable[3732] = 255;
		pinyinIndexTable[3733] = 346;
		pinyinIndexTable[3734] = 173;
		pinyinIndexTable[3735] = 23;
		pinyinIndexTable[3736] = 350;
		pinyinIndexTable[3737] = 262495;
		pinyinIndexTable[3738] = 347;
		pinyinIndexTable[3739] = 259;
		pinyinIndexTable[3740] = 27;
		pinyinIndexTable[3741] = 302;
		pinyinIndexTable[3742] = 315;
		pinyinIndexTable[3743] = 370;
		pinyinIndexTable[3744] = 268684;
		pinyinIndexTable[3745] = 314;
		pinyinIndexTable[3746] = 379;
		pinyinIndexTable[3747] = 360;
		pinyinIndexTable[3748] = 371;
		pinyinIndexTable[3749] = 277;
		pinyinIndexTable[3750] = 130;
		pinyinIndexTable[3751] = 315;
		pinyinIndexTable[3752] = 315;
		pinyinIndexTable[3753] = 228572;
		pinyinIndexTable[3754] = 320;
		pinyinIndexTable[3755] = 302;
		pinyinIndexTable[3756] = 279;
		pinyinIndexTable[3757] = 346;
		pinyinIndexTable[3758] = 241;
		pinyinIndexTable[3759] = 41;
		pinyinIndexTable[3760] = 41;
		pinyinIndexTable[3761] = 242;
		pinyinIndexTable[3762] = 348;
		pinyinIndexTable[3763] = 25;
		pinyinIndexTable[3764] = 204;
		pinyinIndexTable[3765] = 118;
		pinyinIndexTable[3766] = 68;
		pinyinIndexTable[3767] = 117;
		pinyinIndexTable[3768] = 128;
		pinyinIndexTable[3769] = 351;
		pinyinIndexTable[3770] = 409;
		pinyinIndexTable[3771] = 66;
		pinyinIndexTable[3772] = 398;
		pinyinIndexTable[3773] = 366964;
		pinyinIndexTable[3774] = 93;
		pinyinIndexTable[3775] = 138;
		pinyinIndexTable[3776] = 107645;
		pinyinIndexTable[3777] = 99;
		pinyinIndexTable[3778] = 409;
		pinyinIndexTable[3779] = 324;
		pinyinIndexTable[3780] = 327;
		pinyinIndexTable[3781] = 317;
		pinyinIndexTable[3782] = 14;
		pinyinIndexTable[3783] = 137;
		pinyinIndexTable[3784] = 129;
		pinyinIndexTable[3785] = 111;
		pinyinIndexTable[3786] = 371;
		pinyinIndexTable[3787] = 98;
		pinyinIndexTable[3788] = 315575;
		pinyinIndexTable[3789] = 398;
		pinyinIndexTable[3790] = 366;
		pinyinIndexTable[3791] = 298;
		pinyinIndexTable[3792] = 194;
		pinyinIndexTable[3793] = 372;
		pinyinIndexTable[3794] = 47;
		// Index 3795 is skipped, so it reads as 0.
		pinyinIndexTable[3796] = 167;
		pinyinIndexTable[3797] = 186;
		pinyinIndexTable[3798] = 355;
		pinyinIndexTable[3799] = 18;
		pinyinIndexTable[3800] = 322;
		pinyinIndexTable[3801] = 376;
		pinyinIndexTable[3802] = 360;
		pinyinIndexTable[3803] = 124;
		pinyinIndexTable[3804] = 14;
		pinyinIndexTable[3805] = 16;
		pinyinIndexTable[3806] = 398;
		pinyinIndexTable[3807] = 136;
		pinyinIndexTable[3808] = 156;
		pinyinIndexTable[3809] = 300;
		pinyinIndexTable[3810] = 296;
		pinyinIndexTable[3811] = 66;
		pinyinIndexTable[3812] = 201;
		pinyinIndexTable[3813] = 5;
		pinyinIndexTable[3814] = 185;
		pinyinIndexTable[3815] = 369788;
		pinyinIndexTable[3816] = 124;
		pinyinIndexTable[3817] = 375;
		pinyinIndexTable[3818] = 32;
		pinyinIndexTable[3819] = 85;
		pinyinIndexTable[3820] = 374;
		pinyinIndexTable[3821] = 111;
		pinyinIndexTable[3822] = 194;
		pinyinIndexTable[3823] = 263;
		pinyinIndexTable[3824] = 376;
		pinyinIndexTable[3825] = 249;
		pinyinIndexTable[3826] = 133;
		pinyinIndexTable[3827] = 365;
		pinyinIndexTable[3828] = 137;
		pinyinIndexTable[3829] = 368322816;
		pinyinIndexTable[3830] = 351;
		pinyinIndexTable[3831] = 133;
		pinyinIndexTable[3832] = 185;
		pinyinIndexTable[3833] = 188416;
		pinyinIndexTable[3834] = 183;
		pinyinIndexTable[3835] = 139;
		pinyinIndexTable[3836] = 112;
		pinyinIndexTable[3837] = 50;
		pinyinIndexTable[3838] = 184;
		pinyinIndexTable[3839] = 398;
		pinyinIndexTable[3840] = 95;
		pinyinIndexTable[3841] = 259;
		pinyinIndexTable[3842] = 173;
		pinyinIndexTable[3843] = 366;
		pinyinIndexTable[3844] = 26;
		pinyinIndexTable[3845] = 137;
		pinyinIndexTable[3846] = 50;
		pinyinIndexTable[3847] = 47;
		pinyinIndexTable[3848] = 336;
		pinyinIndexTable[3849] = 238;
		pinyinIndexTable[3850] = 327;
		pinyinIndexTable[3851] = 369;
		pinyinIndexTable[3852] = 351;
		pinyinIndexTable[3853] = 201;
		pinyinIndexTable[3854] = 323;
		pinyinIndexTable[3855] = 208;
		pinyinIndexTable[3856] = 296;
		pinyinIndexTable[3857] = 115;
		pinyinIndexTable[3858] = 175;
		pinyinIndexTable[3859] = 167;
		pinyinIndexTable[3860] = 342;
		pinyinIndexTable[3861] = 173;
		pinyinIndexTable[3862] = 258;
		pinyinIndexTable[3863] = 89;
		pinyinIndexTable[3864] = 362;
		pinyinIndexTable[3865] = 370;
		pinyinIndexTable[3866] = 194;
		pinyinIndexTable[3867] = 409;
		pinyinIndexTable[3868] = 195;
		pinyinIndexTable[3869] = 150;
		pinyinIndexTable[3870] = 327869;
		pinyinIndexTable[3871] = 246;
		pinyinIndexTable[3872] = 304;
		pinyinIndexTable[3873] = 392;
		pinyinIndexTable[3874] = 392;
		pinyinIndexTable[3875] = 39;
		pinyinIndexTable[3876] = 361;
		pinyinIndexTable[3877] = 127;
		pinyinIndexTable[3878] = 134308;
		pinyinIndexTable[3879] = 135;
		pinyinIndexTable[3880] = 366;
		pinyinIndexTable[3881] = 315437;
		pinyinIndexTable[3882] = 177;
		pinyinIndexTable[3883] = 54;
		pinyinIndexTable[3884] = 328;
		pinyinIndexTable[3885] = 367;
		pinyinIndexTable[3886] = 136;
		pinyinIndexTable[3887] = 50;
		pinyinIndexTable[3888] = 372;
		pinyinIndexTable[3889] = 122;
		pinyinIndexTable[3890] = 360;
		pinyinIndexTable[3891] = 304;
		pinyinIndexTable[3892] = 108;
		pinyinIndexTable[3893] = 372;
		pinyinIndexTable[3894] = 355;
		// Indices 3895 and 3896 are skipped, which leaves two zeros after 3894.
		pinyinIndexTable[3897] = 361;
		pinyinIndexTable[3898] = 175;
		pinyinIndexTable[3899] = 398;
		pinyinIndexTable[3900] = 346;
		pinyinIndexTable[3901] = 247;
		pinyinIndexTable[3902] = 376;
		pinyinIndexTable[3903] = 137;
		pinyinIndexTable[3904] = 253;
		pinyinIndexTable[3905] = 354;
		pinyinIndexTable[3906] = 129;
		pinyinIndexTable[3907] = 138;
		pinyinIndexTable[3908] = 350;
		pinyinIndexTable[3909] = 239;
		pinyinIndexTable[3910] = 133;
		pinyinIndexTable[3911] = 241;
		pinyinIndexTable[3912] = 346;
		pinyinIndexTable[3913] = 322915;
		pinyinIndexTable[3914] = 258;
		pinyinIndexTable[3915] = 258;
		pinyinIndexTable[3916] = 351;
		pinyinIndexTable[3917] = 185;
		pinyinIndexTable[3918] = 351;
		pinyinIndexTable[3919] = 318;
		pinyinIndexTable[3920] = 78;
		pinyinIndexTable[3921] = 128;
		pinyinIndexTable[3922] = 205;
		pinyinIndexTable[3923] = 283;
		pinyinIndexTable[3924] = 315;
		pinyinIndexTable[3925] = 173233;
		pinyinIndexTable[3926] = 396;
		pinyinIndexTable[3927] = 399;
		pinyinIndexTable[3928] = 370;
		pinyinIndexTable[3929] = 66;
		pinyinIndexTable[3930] = 344;
		pinyinIndexTable[3931] = 59;
		pinyinIndexTable[3932] = 322;
		pinyinIndexTable[3933] = 34;
		pinyinIndexTable[3934] = 364;
		pinyinIndexTable[3935] = 132258;
		// Index 3936 is not written and stays 0.
		pinyinIndexTable[3937] = 297;
		pinyinIndexTable[3938] = 335;
		pinyinIndexTable[3939] = 401;
		pinyinIndexTable[3940] = 285;
		pinyinIndexTable[3941] = 119;
		pinyinIndexTable[3942] = 14;
		pinyinIndexTable[3943] = 295;
		pinyinIndexTable[3944] = 32;
		pinyinIndexTable[3945] = 32;
		pinyinIndexTable[3946] = 304;
		pinyinIndexTable[3947] = 333;
		pinyinIndexTable[3948] = 255;
		pinyinIndexTable[3949] = 179;
		pinyinIndexTable[3950] = 346;
		pinyinIndexTable[3951] = 290;
		pinyinIndexTable[3952] = 290;
		pinyinIndexTable[3953] = 66597;
		pinyinIndexTable[3954] = 141;
		pinyinIndexTable[3955] = 66597;
		pinyinIndexTable[3956] = 125;
		pinyinIndexTable[3957] = 137;
		pinyinIndexTable[3958] = 169;
		pinyinIndexTable[3959] = 35;
		pinyinIndexTable[3960] = 96;
		pinyinIndexTable[3961] = 55;
		pinyinIndexTable[3962] = 121;
		pinyinIndexTable[3963] = 312;
		pinyinIndexTable[3964] = 304;
		pinyinIndexTable[3965] = 246;
		pinyinIndexTable[3966] = 115;
		pinyinIndexTable[3967] = 379;
		pinyinIndexTable[3968] = 181;
		pinyinIndexTable[3969] = 122;
		pinyinIndexTable[3970] = 93;
		pinyinIndexTable[3971] = 117;
		pinyinIndexTable[3972] = 118;
		pinyinIndexTable[3973] = 353;
		pinyinIndexTable[3974] = 135;
		pinyinIndexTable[3975] = 295;
		pinyinIndexTable[3976] = 351;
		pinyinIndexTable[3977] = 5;
		pinyinIndexTable[3978] = 185;
		pinyinIndexTable[3979] = 167;
		// Index 3980 is skipped and keeps its zero.
		pinyinIndexTable[3981] = 376;
		pinyinIndexTable[3982] = 179;
		pinyinIndexTable[3983] = 315828429;
		pinyinIndexTable[3984] = 384;
		pinyinIndexTable[3985] = 60;
		pinyinIndexTable[3986] = 127;
		pinyinIndexTable[3987] = 385;
		pinyinIndexTable[3988] = 356;
		pinyinIndexTable[3989] = 376;
		pinyinIndexTable[3990] = 173;
		pinyinIndexTable[3991] = 302;
		pinyinIndexTable[3992] = 363;
		pinyinIndexTable[3993] = 180;
		pinyinIndexTable[3994] = 194;
		pinyinIndexTable[3995] = 409;
		pinyinIndexTable[3996] = 374;
		pinyinIndexTable[3997] = 132255;
		pinyinIndexTable[3998] = 24;
		pinyinIndexTable[3999] = 175;
		pinyinIndexTable[4000] = 68;
		pinyinIndexTable[4001] = 369;
		pinyinIndexTable[4002] = 5;
		pinyinIndexTable[4003] = 127;
		pinyinIndexTable[4004] = 175;
		pinyinIndexTable[4005] = 32;
		pinyinIndexTable[4006] = 194;
		pinyinIndexTable[4007] = 59;
		pinyinIndexTable[4008] = 329787;
		pinyinIndexTable[4009] = 370;
		pinyinIndexTable[4010] = 317;
		pinyinIndexTable[4011] = 247;
		pinyinIndexTable[4012] = 143;
		pinyinIndexTable[4013] = 320;
		pinyinIndexTable[4014] = 262;
		pinyinIndexTable[4015] = 133;
		pinyinIndexTable[4016] = 408;
		pinyinIndexTable[4017] = 175;
		pinyinIndexTable[4018] = 228;
		pinyinIndexTable[4019] = 112;
		pinyinIndexTable[4020] = 139;
		pinyinIndexTable[4021] = 88;
		pinyinIndexTable[4022] = 290;
		pinyinIndexTable[4023] = 133;
		pinyinIndexTable[4024] = 317;
		pinyinIndexTable[4025] = 129;
		pinyinIndexTable[4026] = 41;
		pinyinIndexTable[4027] = 320;
		pinyinIndexTable[4028] = 313;
		pinyinIndexTable[4029] = 71;
		pinyinIndexTable[4030] = 290;
		pinyinIndexTable[4031] = 401;
		pinyinIndexTable[4032] = 166;
		pinyinIndexTable[4033] = 18;
		pinyinIndexTable[4034] = 175;
		pinyinIndexTable[4035] = 201;
		pinyinIndexTable[4036] = 302;
		pinyinIndexTable[4037] = 304;
		pinyinIndexTable[4038] = 201;
		pinyinIndexTable[4039] = 224482;
		pinyinIndexTable[4040] = 372;
		pinyinIndexTable[4041] = 366964;
		pinyinIndexTable[4042] = 200;
		pinyinIndexTable[4043] = 139;
		pinyinIndexTable[4044] = 256;
		pinyinIndexTable[4045] = 14;
		pinyinIndexTable[4046] = 133;
		pinyinIndexTable[4047] = 117;
		pinyinIndexTable[4048] = 279;
		pinyinIndexTable[4049] = 55710;
		pinyinIndexTable[4050] = 349;
		pinyinIndexTable[4051] = 324;
		pinyinIndexTable[4052] = 371;
		pinyinIndexTable[4053] = 371;
		pinyinIndexTable[4054] = 77;
		pinyinIndexTable[4055] = 49;
		pinyinIndexTable[4056] = 131;
		pinyinIndexTable[4057] = 140;
		pinyinIndexTable[4058] = 167;
		pinyinIndexTable[4059] = 146;
		pinyinIndexTable[4060] = 2;
		pinyinIndexTable[4061] = 255;
		pinyinIndexTable[4062] = 408;
		pinyinIndexTable[4063] = 346;
		pinyinIndexTable[4064] = 18;
		pinyinIndexTable[4065] = 105;
		pinyinIndexTable[4066] = 258;
		pinyinIndexTable[4067] = 358;
		pinyinIndexTable[4068] = 18;
		pinyinIndexTable[4069] = 164;
		pinyinIndexTable[4070] = 87;
		// Index 4071 has no assignment, so slot 4071 is 0.
		pinyinIndexTable[4072] = 18;
		pinyinIndexTable[4073] = 135;
		pinyinIndexTable[4074] = 354381;
		pinyinIndexTable[4075] = 189;
		pinyinIndexTable[4076] = 189;
		// Index 4077 is skipped and reads as 0.
		pinyinIndexTable[4078] = 173;
		pinyinIndexTable[4079] = 375;
		pinyinIndexTable[4080] = 367;
		pinyinIndexTable[4081] = 185;
		pinyinIndexTable[4082] = 312;
		pinyinIndexTable[4083] = 138;
		pinyinIndexTable[4084] = 372;
		pinyinIndexTable[4085] = 75;
		pinyinIndexTable[4086] = 345;
		pinyinIndexTable[4087] = 129;
		pinyinIndexTable[4088] = 356;
		pinyinIndexTable[4089] = 241;
		pinyinIndexTable[4090] = 300;
		pinyinIndexTable[4091] = 16;
		pinyinIndexTable[4092] = 32;
		pinyinIndexTable[4093] = 204;
		pinyinIndexTable[4094] = 181;
		pinyinIndexTable[4095] = 135;
		pinyinIndexTable[4096] = 10495;
		pinyinIndexTable[4097] = 290;
		pinyinIndexTable[4098] = 37;
		pinyinIndexTable[4099] = 105;
		pinyinIndexTable[4100] = 257042;
		pinyinIndexTable[4101] = 131;
		pinyinIndexTable[4102] = 353;
		pinyinIndexTable[4103] = 185;
		pinyinIndexTable[4104] = 262;
		pinyinIndexTable[4105] = 115;
		pinyinIndexTable[4106] = 372;
		pinyinIndexTable[4107] = 277;
		pinyinIndexTable[4108] = 173;
		pinyinIndexTable[4109] = 140;
		pinyinIndexTable[4110] = 355;
		pinyinIndexTable[4111] = 372;
		pinyinIndexTable[4112] = 317;
		pinyinIndexTable[4113] = 346;
		pinyinIndexTable[4114] = 356;
		pinyinIndexTable[4115] = 126;
		pinyinIndexTable[4116] = 117;
		pinyinIndexTable[4117] = 401;
		pinyinIndexTable[4118] = 315575;
		pinyinIndexTable[4119] = 166;
		pinyinIndexTable[4120] = 77;
		pinyinIndexTable[4121] = 85;
		pinyinIndexTable[4122] = 124;
		pinyinIndexTable[4123] = 166;
		// Indices 4124 and 4125 are both skipped and return 0.
		pinyinIndexTable[4126] = 372;
		pinyinIndexTable[4127] = 201;
		pinyinIndexTable[4128] = 133;
		pinyinIndexTable[4129] = 175;
		pinyinIndexTable[4130] = 135;
		pinyinIndexTable[4131] = 372;
		pinyinIndexTable[4132] = 88;
		pinyinIndexTable[4133] = 179;
		pinyinIndexTable[4134] = 370;
		pinyinIndexTable[4135] = 135;
		pinyinIndexTable[4136] = 378;
		pinyinIndexTable[4137] = 32;
		pinyinIndexTable[4138] = 58;
		pinyinIndexTable[4139] = 271;
		pinyinIndexTable[4140] = 135;
		pinyinIndexTable[4141] = 167;
		pinyinIndexTable[4142] = 85;
		pinyinIndexTable[4143] = 308;
		pinyinIndexTable[4144] = 377;
		pinyinIndexTable[4145] = 408;
		pinyinIndexTable[4146] = 89;
		pinyinIndexTable[4147] = 298;
		pinyinIndexTable[4148] = 171;
		pinyinIndexTable[4149] = 167;
		pinyinIndexTable[4150] = 50;
		pinyinIndexTable[4151] = 266;
		pinyinIndexTable[4152] = 374;
		pinyinIndexTable[4153] = 258;
		pinyinIndexTable[4154] = 84;
		pinyinIndexTable[4155] = 108;
		pinyinIndexTable[4156] = 268;
		pinyinIndexTable[4157] = 366;
		pinyinIndexTable[4158] = 117;
		// Index 4159 is skipped and stays 0.
		pinyinIndexTable[4160] = 285;
		pinyinIndexTable[4161] = 382;
		pinyinIndexTable[4162] = 186;
		pinyinIndexTable[4163] = 366;
		pinyinIndexTable[4164] = 173;
		pinyinIndexTable[4165] = 201;
		pinyinIndexTable[4166] = 59;
		pinyinIndexTable[4167] = 322;
		pinyinIndexTable[4168] = 60;
		pinyinIndexTable[4169] = 137;
		pinyinIndexTable[4170] = 32;
		// Index 4171 is not written, so it reads as 0.
		pinyinIndexTable[4172] = 117;
		pinyinIndexTable[4173] = 6;
		pinyinIndexTable[4174] = 401;
		pinyinIndexTable[4175] = 167;
		pinyinIndexTable[4176] = 167;
		pinyinIndexTable[4177] = 214;
		pinyinIndexTable[4178] = 344;
		pinyinIndexTable[4179] = 186;
		pinyinIndexTable[4180] = 267;
		pinyinIndexTable[4181] = 353;
		pinyinIndexTable[4182] = 366;
		pinyinIndexTable[4183] = 96;
		pinyinIndexTable[4184] = 366;
		pinyinIndexTable[4185] = 376;
		pinyinIndexTable[4186] = 131;
		pinyinIndexTable[4187] = 16;
		pinyinIndexTable[4188] = 204;
		pinyinIndexTable[4189] = 109;
		pinyinIndexTable[4190] = 65;
		pinyinIndexTable[4191] = 129;
		pinyinIndexTable[4192] = 355;
		pinyinIndexTable[4193] = 355;
		// Index 4194 is skipped and keeps its zero.
		pinyinIndexTable[4195] = 122;
		pinyinIndexTable[4196] = 180;
		pinyinIndexTable[4197] = 384;
		pinyinIndexTable[4198] = 404;
		pinyinIndexTable[4199] = 142;
		pinyinIndexTable[4200] = 389;
		pinyinIndexTable[4201] = 356;
		pinyinIndexTable[4202] = 38;
		pinyinIndexTable[4203] = 408;
		pinyinIndexTable[4204] = 381;
		pinyinIndexTable[4205] = 381;
		pinyinIndexTable[4206] = 24;
		pinyinIndexTable[4207] = 367;
		pinyinIndexTable[4208] = 256;
		pinyinIndexTable[4209] = 399;
		pinyinIndexTable[4210] = 88;
		pinyinIndexTable[4211] = 227;
		pinyinIndexTable[4212] = 144494;
		pinyinIndexTable[4213] = 347;
		pinyinIndexTable[4214] = 253;
		pinyinIndexTable[4215] = 370;
		pinyinIndexTable[4216] = 185;
		pinyinIndexTable[4217] = 46;
		pinyinIndexTable[4218] = 247;
		pinyinIndexTable[4219] = 148;
		pinyinIndexTable[4220] = 241;
		pinyinIndexTable[4221] = 366;
		pinyinIndexTable[4222] = 148;
		pinyinIndexTable[4223] = 242;
		pinyinIndexTable[4224] = 210;
		pinyinIndexTable[4225] = 34;
		pinyinIndexTable[4226] = 177;
		pinyinIndexTable[4227] = 274542;
		pinyinIndexTable[4228] = 150;
		pinyinIndexTable[4229] = 78;
		pinyinIndexTable[4230] = 109;
		pinyinIndexTable[4231] = 357;
		pinyinIndexTable[4232] = 398;
		pinyinIndexTable[4233] = 109;
		pinyinIndexTable[4234] = 357;
		pinyinIndexTable[4235] = 346;
		pinyinIndexTable[4236] = 259;
		pinyinIndexTable[4237] = 15;
		pinyinIndexTable[4238] = 57;
		pinyinIndexTable[4239] = 352;
		pinyinIndexTable[4240] = 397;
		pinyinIndexTable[4241] = 401;
		pinyinIndexTable[4242] = 152;
		pinyinIndexTable[4243] = 393;
		pinyinIndexTable[4244] = 93;
		pinyinIndexTable[4245] = 6;
		pinyinIndexTable[4246] = 79;
		pinyinIndexTable[4247] = 79;
		pinyinIndexTable[4248] = 180;
		pinyinIndexTable[4249] = 408;
		pinyinIndexTable[4250] = 362;
		pinyinIndexTable[4251] = 143;
		pinyinIndexTable[4252] = 322;
		pinyinIndexTable[4253] = 10483;
		pinyinIndexTable[4254] = 141;
		pinyinIndexTable[4255] = 243;
		pinyinIndexTable[4256] = 321;
		pinyinIndexTable[4257] = 321;
		pinyinIndexTable[4258] = 19;
		pinyinIndexTable[4259] = 367;
		pinyinIndexTable[4260] = 75085;
		pinyinIndexTable[4261] = 115;
		pinyinIndexTable[4262] = 401;
		pinyinIndexTable[4263] = 389;
		pinyinIndexTable[4264] = 68;
		pinyinIndexTable[4265] = 346;
		pinyinIndexTable[4266] = 302;
		pinyinIndexTable[4267] = 175;
		pinyinIndexTable[4268] = 38;
		pinyinIndexTable[4269] = 252;
		// Index 4270 has no assignment and stays 0.
		pinyinIndexTable[4271] = 124;
		pinyinIndexTable[4272] = 311;
		pinyinIndexTable[4273] = 167;
		pinyinIndexTable[4274] = 332;
		pinyinIndexTable[4275] = 137;
		pinyinIndexTable[4276] = 361;
		pinyinIndexTable[4277] = 358;
		pinyinIndexTable[4278] = 267;
		pinyinIndexTable[4279] = 178;
		pinyinIndexTable[4280] = 127;
		pinyinIndexTable[4281] = 367;
		pinyinIndexTable[4282] = 355;
		pinyinIndexTable[4283] = 360;
		pinyinIndexTable[4284] = 353;
		pinyinIndexTable[4285] = 371;
		pinyinIndexTable[4286] = 350;
		pinyinIndexTable[4287] = 400;
		pinyinIndexTable[4288] = 368;
		pinyinIndexTable[4289] = 302;
		pinyinIndexTable[4290] = 346;
		pinyinIndexTable[4291] = 333;
		pinyinIndexTable[4292] = 333;
		pinyinIndexTable[4293] = 381;
		pinyinIndexTable[4294] = 148;
		pinyinIndexTable[4295] = 122;
		pinyinIndexTable[4296] = 173245;
		pinyinIndexTable[4297] = 352;
		pinyinIndexTable[4298] = 401;
		pinyinIndexTable[4299] = 362;
		pinyinIndexTable[4300] = 397;
		pinyinIndexTable[4301] = 253;
		pinyinIndexTable[4302] = 380270;
		pinyinIndexTable[4303] = 129;
		pinyinIndexTable[4304] = 109;
		pinyinIndexTable[4305] = 394;
		pinyinIndexTable[4306] = 129;
		pinyinIndexTable[4307] = 151;
		// Index 4308 is skipped and returns 0.
		pinyinIndexTable[4309] = 85;
		pinyinIndexTable[4310] = 297;
		pinyinIndexTable[4311] = 369;
		pinyinIndexTable[4312] = 129;
		// Index 4313 is skipped, so slot 4313 is 0.
		pinyinIndexTable[4314] = 323;
		pinyinIndexTable[4315] = 139;
		pinyinIndexTable[4316] = 273;
		// Index 4317 is also skipped and reads as 0.
		pinyinIndexTable[4318] = 351;
		pinyinIndexTable[4319] = 93;
		pinyinIndexTable[4320] = 141;
		pinyinIndexTable[4321] = 35;
		pinyinIndexTable[4322] = 255;
		pinyinIndexTable[4323] = 340108;
		pinyinIndexTable[4324] = 408;
		pinyinIndexTable[4325] = 332;
		pinyinIndexTable[4326] = 344;
		pinyinIndexTable[4327] = 114;
		pinyinIndexTable[4328] = 246;
		pinyinIndexTable[4329] = 168;
		pinyinIndexTable[4330] = 295;
		pinyinIndexTable[4331] = 124;
		pinyinIndexTable[4332] = 89;
		pinyinIndexTable[4333] = 38;
		pinyinIndexTable[4334] = 277;
		pinyinIndexTable[4335] = 124;
		// Index 4336 is not written and stays 0.
		pinyinIndexTable[4337] = 304;
		pinyinIndexTable[4338] = 168;
		pinyinIndexTable[4339] = 364;
		pinyinIndexTable[4340] = 364;
		pinyinIndexTable[4341] = 145;
		pinyinIndexTable[4342] = 355;
		pinyinIndexTable[4343] = 351;
		pinyinIndexTable[4344] = 366;
		pinyinIndexTable[4345] = 115;
		pinyinIndexTable[4346] = 405;
		pinyinIndexTable[4347] = 149770;
		pinyinIndexTable[4348] = 335938;
		pinyinIndexTable[4349] = 356;
		pinyinIndexTable[4350] = 256;
		pinyinIndexTable[4351] = 350;
		// Indices 4352 and 4353 are both skipped, so two slots read as 0.
		pinyinIndexTable[4354] = 115;
		pinyinIndexTable[4355] = 366;
		pinyinIndexTable[4356] = 127;
		pinyinIndexTable[4357] = 199;
		pinyinIndexTable[4358] = 143;
		pinyinIndexTable[4359] = 331837;
		pinyinIndexTable[4360] = 11;
		pinyinIndexTable[4361] = 88;
		pinyinIndexTable[4362] = 179;
		pinyinIndexTable[4363] = 163;
		pinyinIndexTable[4364] = 130;
		pinyinIndexTable[4365] = 47;
		pinyinIndexTable[4366] = 351;
		pinyinIndexTable[4367] = 54;
		pinyinIndexTable[4368] = 213342;
		pinyinIndexTable[4369] = 122;
		pinyinIndexTable[4370] = 143;
		pinyinIndexTable[4371] = 93;
		pinyinIndexTable[4372] = 378;
		pinyinIndexTable[4373] = 137;
		pinyinIndexTable[4374] = 50;
		pinyinIndexTable[4375] = 89;
		pinyinIndexTable[4376] = 252;
		pinyinIndexTable[4377] = 264;
		pinyinIndexTable[4378] = 54;
		pinyinIndexTable[4379] = 351;
		pinyinIndexTable[4380] = 264;
		pinyinIndexTable[4381] = 357;
		pinyinIndexTable[4382] = 35224;
		pinyinIndexTable[4383] = 366;
		pinyinIndexTable[4384] = 366;
		pinyinIndexTable[4385] = 370;
		pinyinIndexTable[4386] = 145;
		pinyinIndexTable[4387] = 376;
		pinyinIndexTable[4388] = 97;
		pinyinIndexTable[4389] = 270;
		pinyinIndexTable[4390] = 247;
		pinyinIndexTable[4391] = 366;
		// Index 4392 is skipped and keeps its zero.
		pinyinIndexTable[4393] = 301;
		pinyinIndexTable[4394] = 33;
		pinyinIndexTable[4395] = 297;
		// Indices 4396 through 4399 are all skipped, so four consecutive slots return 0.
		pinyinIndexTable[4400] = 36;
		pinyinIndexTable[4401] = 118;
		pinyinIndexTable[4402] = 162;
		pinyinIndexTable[4403] = 399;
		pinyinIndexTable[4404] = 76;
		pinyinIndexTable[4405] = 365;
		pinyinIndexTable[4406] = 129;
		pinyinIndexTable[4407] = 89;
		pinyinIndexTable[4408] = 175;
		pinyinIndexTable[4409] = 362;
		pinyinIndexTable[4410] = 358;
		pinyinIndexTable[4411] = 128;
		pinyinIndexTable[4412] = 137;
		pinyinIndexTable[4413] = 135;
		pinyinIndexTable[4414] = 14;
		pinyinIndexTable[4415] = 372;
		pinyinIndexTable[4416] = 401;
		pinyinIndexTable[4417] = 346;
		pinyinIndexTable[4418] = 336;
		pinyinIndexTable[4419] = 329;
		pinyinIndexTable[4420] = 351;
		pinyinIndexTable[4421] = 370919;
		pinyinIndexTable[4422] = 231;
		pinyinIndexTable[4423] = 32;
		pinyinIndexTable[4424] = 366;
		pinyinIndexTable[4425] = 141;
		pinyinIndexTable[4426] = 141;
		pinyinIndexTable[4427] = 376;
		pinyinIndexTable[4428] = 198;
		pinyinIndexTable[4429] = 293;
		pinyinIndexTable[4430] = 350;
		pinyinIndexTable[4431] = 369;
		pinyinIndexTable[4432] = 357;
		pinyinIndexTable[4433] = 264;
		pinyinIndexTable[4434] = 278;
		pinyinIndexTable[4435] = 198;
		pinyinIndexTable[4436] = 127;
		pinyinIndexTable[4437] = 361;
		pinyinIndexTable[4438] = 393;
		pinyinIndexTable[4439] = 346;
		pinyinIndexTable[4440] = 85;
		pinyinIndexTable[4441] = 265;
		pinyinIndexTable[4442] = 317;
		pinyinIndexTable[4443] = 367;
		pinyinIndexTable[4444] = 178;
		pinyinIndexTable[4445] = 401;
		// Index 4446 has no assignment and stays 0.
		pinyinIndexTable[4447] = 98;
		pinyinIndexTable[4448] = 106;
		pinyinIndexTable[4449] = 10;
		pinyinIndexTable[4450] = 124;
		pinyinIndexTable[4451] = 379;
		pinyinIndexTable[4452] = 352;
		// Indices 4453 and 4454 are skipped and read as 0.
		pinyinIndexTable[4455] = 15;
		pinyinIndexTable[4456] = 346;
		pinyinIndexTable[4457] = 337;
		pinyinIndexTable[4458] = 323;
		pinyinIndexTable[4459] = 34;
		pinyinIndexTable[4460] = 295;
		pinyinIndexTable[4461] = 379;
		pinyinIndexTable[4462] = 20;
		pinyinIndexTable[4463] = 128;
		pinyinIndexTable[4464] = 356;
		pinyinIndexTable[4465] = 351;
		pinyinIndexTable[4466] = 350;
		pinyinIndexTable[4467] = 351;
		pinyinIndexTable[4468] = 379;
		pinyinIndexTable[4469] = 118;
		pinyinIndexTable[4470] = 118;
		pinyinIndexTable[4471] = 351;
		pinyinIndexTable[4472] = 379;
		pinyinIndexTable[4473] = 359;
		pinyinIndexTable[4474] = 212;
		pinyinIndexTable[4475] = 151;
		// Index 4476 is skipped, so slot 4476 is 0.
		pinyinIndexTable[4477] = 368;
		pinyinIndexTable[4478] = 364;
		pinyinIndexTable[4479] = 206;
		pinyinIndexTable[4480] = 175;
		pinyinIndexTable[4481] = 372;
		pinyinIndexTable[4482] = 347;
		pinyinIndexTable[4483] = 277;
		// Indices 4484 and 4485 are both skipped, which leaves two zeros before 4486.
		pinyinIndexTable[4486] = 259;
		pinyinIndexTable[4487] = 181;
		pinyinIndexTable[4488] = 351;
		pinyinIndexTable[4489] = 14;
		pinyinIndexTable[4490] = 16;
		pinyinIndexTable[4491] = 50;
		pinyinIndexTable[4492] = 185;
		pinyinIndexTable[4493] = 135;
		pinyinIndexTable[4494] = 310576;
		pinyinIndexTable[4495] = 370;
		pinyinIndexTable[4496] = 184;
		pinyinIndexTable[4497] = 89;
		pinyinIndexTable[4498] = 317;
		pinyinIndexTable[4499] = 370;
		pinyinIndexTable[4500] = 327;
		pinyinIndexTable[4501] = 145;
		pinyinIndexTable[4502] = 410;
		pinyinIndexTable[4503] = 385403;
		pinyinIndexTable[4504] = 124;
		pinyinIndexTable[4505] = 370;
		pinyinIndexTable[4506] = 398;
		pinyinIndexTable[4507] = 5;
		pinyinIndexTable[4508] = 346;
		pinyinIndexTable[4509] = 177;
		pinyinIndexTable[4510] = 115;
		pinyinIndexTable[4511] = 238;
		pinyinIndexTable[4512] = 273;
		pinyinIndexTable[4513] = 141;
		pinyinIndexTable[4514] = 194;
		// Index 4515 is not written and stays 0.
		pinyinIndexTable[4516] = 296;
		pinyinIndexTable[4517] = 53;
		pinyinIndexTable[4518] = 388;
		pinyinIndexTable[4519] = 135;
		pinyinIndexTable[4520] = 351;
		pinyinIndexTable[4521] = 351;
		pinyinIndexTable[4522] = 351;
		pinyinIndexTable[4523] = 370;
		pinyinIndexTable[4524] = 355;
		pinyinIndexTable[4525] = 38;
		pinyinIndexTable[4526] = 128;
		pinyinIndexTable[4527] = 32;
		pinyinIndexTable[4528] = 369;
		pinyinIndexTable[4529] = 258;
		pinyinIndexTable[4530] = 270;
		pinyinIndexTable[4531] = 366;
		pinyinIndexTable[4532] = 353;
		pinyinIndexTable[4533] = 260;
		pinyinIndexTable[4534] = 415;
		pinyinIndexTable[4535] = 65;
		pinyinIndexTable[4536] = 78;
		pinyinIndexTable[4537] = 300;
		pinyinIndexTable[4538] = 137;
		pinyinIndexTable[4539] = 88;
		pinyinIndexTable[4540] = 312;
		pinyinIndexTable[4541] = 177;
		pinyinIndexTable[4542] = 376;
		pinyinIndexTable[4543] = 179;
		pinyinIndexTable[4544] = 333;
		pinyinIndexTable[4545] = 297;
		pinyinIndexTable[4546] = 88;
		pinyinIndexTable[4547] = 85;
		pinyinIndexTable[4548] = 366;
		pinyinIndexTable[4549] = 364;
		pinyinIndexTable[4550] = 167;
		pinyinIndexTable[4551] = 198;
		pinyinIndexTable[4552] = 323;
		pinyinIndexTable[4553] = 370;
		pinyinIndexTable[4554] = 140;
		pinyinIndexTable[4555] = 199;
		// Indices 4556 and 4557 are skipped and return 0.
		pinyinIndexTable[4558] = 372;
		pinyinIndexTable[4559] = 376;
		pinyinIndexTable[4560] = 370;
		pinyinIndexTable[4561] = 363;
		pinyinIndexTable[4562] = 167;
		pinyinIndexTable[4563] = 321;
		pinyinIndexTable[4564] = 384;
		pinyinIndexTable[4565] = 24;
		pinyinIndexTable[4566] = 317;
		pinyinIndexTable[4567] = 351;
		pinyinIndexTable[4568] = 268;
		pinyinIndexTable[4569] = 50;
		pinyinIndexTable[4570] = 175;
		pinyinIndexTable[4571] = 129;
		pinyinIndexTable[4572] = 401;
		pinyinIndexTable[4573] = 356;
		pinyinIndexTable[4574] = 180;
		pinyinIndexTable[4575] = 346;
		pinyinIndexTable[4576] = 370;
		pinyinIndexTable[4577] = 356;
		pinyinIndexTable[4578] = 393;
		pinyinIndexTable[4579] = 129;
		// Indices 4580 and 4581 are both skipped and keep their zeros.
		pinyinIndexTable[4582] = 167;
		pinyinIndexTable[4583] = 279;
		pinyinIndexTable[4584] = 353;
		pinyinIndexTable[4585] = 151;
		pinyinIndexTable[4586] = 364;
		pinyinIndexTable[4587] = 139;
		pinyinIndexTable[4588] = 40;
		pinyinIndexTable[4589] = 331837;
		pinyinIndexTable[4590] = 368;
		pinyinIndexTable[4591] = 118;
		pinyinIndexTable[4592] = 167;
		pinyinIndexTable[4593] = 16;
		pinyinIndexTable[4594] = 277;
		pinyinIndexTable[4595] = 173;
		pinyinIndexTable[4596] = 208;
		pinyinIndexTable[4597] = 10;
		pinyinIndexTable[4598] = 284;
		pinyinIndexTable[4599] = 66;
		// Index 4600 is skipped and reads as 0.
		pinyinIndexTable[4601] = 5;
		pinyinIndexTable[4602] = 364;
		pinyinIndexTable[4603] = 161;
		pinyinIndexTable[4604] = 311;
		// Index 4605 has no assignment, so it stays 0.
		pinyinIndexTable[4606] = 173;
		pinyinIndexTable[4607] = 185;
		pinyinIndexTable[4608] = 145;
		pinyinIndexTable[4609] = 177;
		pinyinIndexTable[4610] = 366;
		pinyinIndexTable[4611] = 351;
		pinyinIndexTable[4612] = 356;
		pinyinIndexTable[4613] = 183;
		pinyinIndexTable[4614] = 366;
		// Index 4615 is skipped, so slot 4615 is 0.
		pinyinIndexTable[4616] = 303375;
		pinyinIndexTable[4617] = 378;
		pinyinIndexTable[4618] = 167;
		pinyinIndexTable[4619] = 50;
		pinyinIndexTable[4620] = 140433;
		pinyinIndexTable[4621] = 333;
		pinyinIndexTable[4622] = 108;
		// Index 4623 is not written and reads as 0.
		pinyinIndexTable[4624] = 35;
		pinyinIndexTable[4625] = 201;
		pinyinIndexTable[4626] = 323;
		pinyinIndexTable[4627] = 167;
		pinyinIndexTable[4628] = 401;
		pinyinIndexTable[4629] = 167;
		pinyinIndexTable[4630] = 180;
		pinyinIndexTable[4631] = 53;
		pinyinIndexTable[4632] = 376;
		pinyinIndexTable[4633] = 402834;
		pinyinIndexTable[4634] = 167;
		pinyinIndexTable[4635] = 239;
		pinyinIndexTable[4636] = 397;
		pinyinIndexTable[4637] = 243;
		pinyinIndexTable[4638] = 393;
		pinyinIndexTable[4639] = 377;
		pinyinIndexTable[4640] = 2;
		pinyinIndexTable[4641] = 346;
		// Index 4642 is skipped and keeps its zero.
		pinyinIndexTable[4643] = 145;
		pinyinIndexTable[4644] = 145;
		pinyinIndexTable[4645] = 93;
		pinyinIndexTable[4646] = 369;
		pinyinIndexTable[4647] = 6;
		pinyinIndexTable[4648] = 70;
		pinyinIndexTable[4649] = 369;
		pinyinIndexTable[4650] = 368;
		pinyinIndexTable[4651] = 412;
		pinyinIndexTable[4652] = 308;
		pinyinIndexTable[4653] = 83;
		pinyinIndexTable[4654] = 8654065;
		pinyinIndexTable[4655] = 44;
		pinyinIndexTable[4656] = 152;
		pinyinIndexTable[4657] = 383;
		pinyinIndexTable[4658] = 383;
		pinyinIndexTable[4659] = 259;
		pinyinIndexTable[4660] = 70;
		pinyinIndexTable[4661] = 259;
		pinyinIndexTable[4662] = 248;
		pinyinIndexTable[4663] = 8;
		pinyinIndexTable[4664] = 241;
		pinyinIndexTable[4665] = 297;
		pinyinIndexTable[4666] = 135;
		pinyinIndexTable[4667] = 240;
		pinyinIndexTable[4668] = 75;
		pinyinIndexTable[4669] = 374;
		pinyinIndexTable[4670] = 334;
		pinyinIndexTable[4671] = 334;
		pinyinIndexTable[4672] = 15;
		pinyinIndexTable[4673] = 70;
		pinyinIndexTable[4674] = 9;
		pinyinIndexTable[4675] = 20;
		pinyinIndexTable[4676] = 9;
		pinyinIndexTable[4677] = 375;
		// Index 4678 is skipped and returns 0.
		pinyinIndexTable[4679] = 75;
		pinyinIndexTable[4680] = 365;
		pinyinIndexTable[4681] = 37;
		pinyinIndexTable[4682] = 227;
		pinyinIndexTable[4683] = 37;
		pinyinIndexTable[4684] = 251;
		pinyinIndexTable[4685] = 142;
		pinyinIndexTable[4686] = 215249;
		pinyinIndexTable[4687] = 320;
		pinyinIndexTable[4688] = 210;
		pinyinIndexTable[4689] = 169;
		pinyinIndexTable[4690] = 274;
		pinyinIndexTable[4691] = 195;
		pinyinIndexTable[4692] = 86;
		pinyinIndexTable[4693] = 196;
		pinyinIndexTable[4694] = 210;
		pinyinIndexTable[4695] = 274;
		pinyinIndexTable[4696] = 350;
		pinyinIndexTable[4697] = 366;
		pinyinIndexTable[4698] = 84;
		pinyinIndexTable[4699] = 11;
		pinyinIndexTable[4700] = 312;
		pinyinIndexTable[4701] = 135;
		pinyinIndexTable[4702] = 105;
		pinyinIndexTable[4703] = 375;
		pinyinIndexTable[4704] = 105;
		pinyinIndexTable[4705] = 301;
		pinyinIndexTable[4706] = 210;
		pinyinIndexTable[4707] = 66;
		pinyinIndexTable[4708] = 258;
		pinyinIndexTable[4709] = 267;
		pinyinIndexTable[4710] = 267;
		pinyinIndexTable[4711] = 409;
		pinyinIndexTable[4712] = 325;
		pinyinIndexTable[4713] = 351;
		pinyinIndexTable[4714] = 195;
		pinyinIndexTable[4715] = 154;
		pinyinIndexTable[4716] = 258;
		pinyinIndexTable[4717] = 350;
		pinyinIndexTable[4718] = 105;
		pinyinIndexTable[4719] = 351;
		pinyinIndexTable[4720] = 173;
		pinyinIndexTable[4721] = 173;
		pinyinIndexTable[4722] = 254;
		pinyinIndexTable[4723] = 133;
		pinyinIndexTable[4724] = 97;
		pinyinIndexTable[4725] = 398;
		pinyinIndexTable[4726] = 12;
		pinyinIndexTable[4727] = 267;
		pinyinIndexTable[4728] = 283;
		pinyinIndexTable[4729] = 75;
		pinyinIndexTable[4730] = 143;
		pinyinIndexTable[4731] = 134;
		pinyinIndexTable[4732] = 264327;
		pinyinIndexTable[4733] = 89;
		pinyinIndexTable[4734] = 248;
		pinyinIndexTable[4735] = 152;
		pinyinIndexTable[4736] = 143;
		pinyinIndexTable[4737] = 67735;
		pinyinIndexTable[4738] = 41;
		pinyinIndexTable[4739] = 351;
		pinyinIndexTable[4740] = 11;
		pinyinIndexTable[4741] = 189;
		pinyinIndexTable[4742] = 138;
		pinyinIndexTable[4743] = 192;
		pinyinIndexTable[4744] = 287;
		pinyinIndexTable[4745] = 346;
		pinyinIndexTable[4746] = 173;
		pinyinIndexTable[4747] = 78;
		pinyinIndexTable[4748] = 333;
		pinyinIndexTable[4749] = 290;
		pinyinIndexTable[4750] = 136;
		pinyinIndexTable[4751] = 351;
		pinyinIndexTable[4752] = 173;
		pinyinIndexTable[4753] = 75;
		pinyinIndexTable[4754] = 178;
		pinyinIndexTable[4755] = 247;
		pinyinIndexTable[4756] = 249;
		pinyinIndexTable[4757] = 10;
		pinyinIndexTable[4758] = 351;
		pinyinIndexTable[4759] = 40;
		pinyinIndexTable[4760] = 346;
		pinyinIndexTable[4761] = 162;
		pinyinIndexTable[4762] = 40;
		pinyinIndexTable[4763] = 267;
		pinyinIndexTable[4764] = 267;
		pinyinIndexTable[4765] = 6;
		pinyinIndexTable[4766] = 85;
		pinyinIndexTable[4767] = 265;
		pinyinIndexTable[4768] = 20;
		pinyinIndexTable[4769] = 31;
		pinyinIndexTable[4770] = 48;
		pinyinIndexTable[4771] = 117763;
		pinyinIndexTable[4772] = 138;
		pinyinIndexTable[4773] = 405;
		pinyinIndexTable[4774] = 109;
		pinyinIndexTable[4775] = 192;
		pinyinIndexTable[4776] = 375;
		pinyinIndexTable[4777] = 150;
		pinyinIndexTable[4778] = 20;
		pinyinIndexTable[4779] = 123;
		pinyinIndexTable[4780] = 365;
		pinyinIndexTable[4781] = 115;
		pinyinIndexTable[4782] = 127;
		pinyinIndexTable[4783] = 405;
		pinyinIndexTable[4784] = 379;
		pinyinIndexTable[4785] = 161;
		pinyinIndexTable[4786] = 227;
		pinyinIndexTable[4787] = 66;
		pinyinIndexTable[4788] = 263;
		pinyinIndexTable[4789] = 399;
		pinyinIndexTable[4790] = 379;
		pinyinIndexTable[4791] = 11;
		pinyinIndexTable[4792] = 247;
		pinyinIndexTable[4793] = 143;
		pinyinIndexTable[4794] = 220;
		pinyinIndexTable[4795] = 301;
		pinyinIndexTable[4796] = 243;
		pinyinIndexTable[4797] = 352;
		pinyinIndexTable[4798] = 339;
		pinyinIndexTable[4799] = 124;
		pinyinIndexTable[4800] = 180;
		pinyinIndexTable[4801] = 87;
		pinyinIndexTable[4802] = 247;
		pinyinIndexTable[4803] = 220;
		pinyinIndexTable[4804] = 301;
		pinyinIndexTable[4805] = 375;
		pinyinIndexTable[4806] = 104;
		pinyinIndexTable[4807] = 378;
		pinyinIndexTable[4808] = 143;
		pinyinIndexTable[4809] = 59;
		pinyinIndexTable[4810] = 20;
		pinyinIndexTable[4811] = 105;
		pinyinIndexTable[4812] = 353;
		pinyinIndexTable[4813] = 226;
		pinyinIndexTable[4814] = 127;
		pinyinIndexTable[4815] = 120;
		pinyinIndexTable[4816] = 137353;
		pinyinIndexTable[4817] = 218223734;
		pinyinIndexTable[4818] = 393;
		pinyinIndexTable[4819] = 133;
		pinyinIndexTable[4820] = 127;
		pinyinIndexTable[4821] = 295;
		pinyinIndexTable[4822] = 320;
		pinyinIndexTable[4823] = 277;
		pinyinIndexTable[4824] = 303;
		pinyinIndexTable[4825] = 333;
		pinyinIndexTable[4826] = 169;
		pinyinIndexTable[4827] = 75;
		pinyinIndexTable[4828] = 352;
		pinyinIndexTable[4829] = 302;
		pinyinIndexTable[4830] = 159;
		pinyinIndexTable[4831] = 397;
		pinyinIndexTable[4832] = 376;
		pinyinIndexTable[4833] = 318;
		pinyinIndexTable[4834] = 376;
		pinyinIndexTable[4835] = 14;
		pinyinIndexTable[4836] = 195;
		pinyinIndexTable[4837] = 351;
		pinyinIndexTable[4838] = 144;
		pinyinIndexTable[4839] = 173;
		pinyinIndexTable[4840] = 352;
		pinyinIndexTable[4841] = 371;
		pinyinIndexTable[4842] = 316;
		pinyinIndexTable[4843] = 168;
		pinyinIndexTable[4844] = 11;
		pinyinIndexTable[4845] = 398;
		pinyinIndexTable[4846] = 366;
		pinyinIndexTable[4847] = 293;
		pinyinIndexTable[4848] = 173;
		pinyinIndexTable[4849] = 398;
		pinyinIndexTable[4850] = 353;
		pinyinIndexTable[4851] = 140;
		pinyinIndexTable[4852] = 115;
		pinyinIndexTable[4853] = 87;
		pinyinIndexTable[4854] = 368;
		pinyinIndexTable[4855] = 252934;
		pinyinIndexTable[4856] = 256;
		pinyinIndexTable[4857] = 220;
		pinyinIndexTable[4858] = 16;
		pinyinIndexTable[4859] = 371;
		pinyinIndexTable[4860] = 173;
		pinyinIndexTable[4861] = 178;
		pinyinIndexTable[4862] = 135;
		pinyinIndexTable[4863] = 259;
		pinyinIndexTable[4864] = 163;
		pinyinIndexTable[4865] = 366;
		pinyinIndexTable[4866] = 112;
		pinyinIndexTable[4867] = 410;
		pinyinIndexTable[4868] = 201;
		pinyinIndexTable[4869] = 33;
		pinyinIndexTable[4870] = 370;
		pinyinIndexTable[4871] = 398;
		pinyinIndexTable[4872] = 397;
		pinyinIndexTable[4873] = 365;
		pinyinIndexTable[4874] = 200;
		pinyinIndexTable[4875] = 23;
		pinyinIndexTable[4876] = 52;
		pinyinIndexTable[4877] = 298;
		pinyinIndexTable[4878] = 178;
		// Index 4879 has no assignment and stays 0.
		pinyinIndexTable[4880] = 189;
		pinyinIndexTable[4881] = 124;
		pinyinIndexTable[4882] = 410;
		pinyinIndexTable[4883] = 124;
		pinyinIndexTable[4884] = 346;
		pinyinIndexTable[4885] = 89;
		pinyinIndexTable[4886] = 349;
		pinyinIndexTable[4887] = 377;
		pinyinIndexTable[4888] = 358;
		pinyinIndexTable[4889] = 401;
		pinyinIndexTable[4890] = 196;
		pinyinIndexTable[4891] = 346;
		pinyinIndexTable[4892] = 377;
		pinyinIndexTable[4893] = 353;
		pinyinIndexTable[4894] = 336;
		pinyinIndexTable[4895] = 365;
		pinyinIndexTable[4896] = 215;
		pinyinIndexTable[4897] = 121188;
		pinyinIndexTable[4898] = 134;
		pinyinIndexTable[4899] = 123;
		pinyinIndexTable[4900] = 15;
		pinyinIndexTable[4901] = 375;
		pinyinIndexTable[4902] = 375;
		pinyinIndexTable[4903] = 198;
		pinyinIndexTable[4904] = 30;
		pinyinIndexTable[4905] = 368;
		pinyinIndexTable[4906] = 318;
		pinyinIndexTable[4907] = 20;
		pinyinIndexTable[4908] = 206;
		pinyinIndexTable[4909] = 125;
		pinyinIndexTable[4910] = 377;
		pinyinIndexTable[4911] = 314;
		pinyinIndexTable[4912] = 192;
		pinyinIndexTable[4913] = 377;
		pinyinIndexTable[4914] = 58;
		pinyinIndexTable[4915] = 376;
		pinyinIndexTable[4916] = 302;
		pinyinIndexTable[4917] = 117;
		// Index 4918 is skipped and reads as 0.
		pinyinIndexTable[4919] = 370;
		pinyinIndexTable[4920] = 396;
		pinyinIndexTable[4921] = 45;
		pinyinIndexTable[4922] = 117;
		pinyinIndexTable[4923] = 194;
		pinyinIndexTable[4924] = 140;
		pinyinIndexTable[4925] = 136;
		pinyinIndexTable[4926] = 208;
		pinyinIndexTable[4927] = 392;
		pinyinIndexTable[4928] = 32;
		pinyinIndexTable[4929] = 5;
		pinyinIndexTable[4930] = 5;
		pinyinIndexTable[4931] = 117;
		pinyinIndexTable[4932] = 54;
		pinyinIndexTable[4933] = 12;
		pinyinIndexTable[4934] = 145;
		pinyinIndexTable[4935] = 14;
		pinyinIndexTable[4936] = 14;
		pinyinIndexTable[4937] = 128;
		pinyinIndexTable[4938] = 21;
		pinyinIndexTable[4939] = 179;
		pinyinIndexTable[4940] = 376;
		pinyinIndexTable[4941] = 333;
		pinyinIndexTable[4942] = 368;
		pinyinIndexTable[4943] = 177;
		pinyinIndexTable[4944] = 311;
		pinyinIndexTable[4945] = 355;
		pinyinIndexTable[4946] = 303;
		// Index 4947 is skipped, so slot 4947 is 0.
		pinyinIndexTable[4948] = 351;
		pinyinIndexTable[4949] = 99;
		pinyinIndexTable[4950] = 144;
		pinyinIndexTable[4951] = 75;
		pinyinIndexTable[4952] = 129;
		pinyinIndexTable[4953] = 159;
		pinyinIndexTable[4954] = 353;
		pinyinIndexTable[4955] = 356;
		pinyinIndexTable[4956] = 320;
		pinyinIndexTable[4957] = 353;
		pinyinIndexTable[4958] = 364;
		pinyinIndexTable[4959] = 226;
		pinyinIndexTable[4960] = 15;
		pinyinIndexTable[4961] = 131;
		pinyinIndexTable[4962] = 229;
		pinyinIndexTable[4963] = 200;
		pinyinIndexTable[4964] = 178;
		pinyinIndexTable[4965] = 215;
		pinyinIndexTable[4966] = 109;
		pinyinIndexTable[4967] = 303;
		pinyinIndexTable[4968] = 185;
		pinyinIndexTable[4969] = 320;
		pinyinIndexTable[4970] = 353;
		pinyinIndexTable[4971] = 201;
		pinyinIndexTable[4972] = 271;
		pinyinIndexTable[4973] = 127;
		pinyinIndexTable[4974] = 215;
		pinyinIndexTable[4975] = 189;
		pinyinIndexTable[4976] = 353;
		pinyinIndexTable[4977] = 256;
		pinyinIndexTable[4978] = 266;
		pinyinIndexTable[4979] = 362;
		pinyinIndexTable[4980] = 203;
		pinyinIndexTable[4981] = 409;
		pinyinIndexTable[4982] = 326420480;
		pinyinIndexTable[4983] = 185;
		pinyinIndexTable[4984] = 376;
		pinyinIndexTable[4985] = 315;
		pinyinIndexTable[4986] = 345;
		pinyinIndexTable[4987] = 265;
		pinyinIndexTable[4988] = 94;
		pinyinIndexTable[4989] = 71;
		pinyinIndexTable[4990] = 170;
		pinyinIndexTable[4991] = 6;
		pinyinIndexTable[4992] = 133;
		pinyinIndexTable[4993] = 122;
		pinyinIndexTable[4994] = 66;
		pinyinIndexTable[4995] = 44;
		pinyinIndexTable[4996] = 96;
		pinyinIndexTable[4997] = 142;
		pinyinIndexTable[4998] = 376;
		pinyinIndexTable[4999] = 256;
		pinyinIndexTable[5000] = 376;
		pinyinIndexTable[5001] = 34159;
		pinyinIndexTable[5002] = 192;
		pinyinIndexTable[5003] = 122;
		pinyinIndexTable[5004] = 350;
		pinyinIndexTable[5005] = 93;
		pinyinIndexTable[5006] = 355533;
		pinyinIndexTable[5007] = 138;
		pinyinIndexTable[5008] = 365;
		pinyinIndexTable[5009] = 90130;
		pinyinIndexTable[5010] = 15;
		pinyinIndexTable[5011] = 13;
		pinyinIndexTable[5012] = 378;
		pinyinIndexTable[5013] = 145;
		pinyinIndexTable[5014] = 379;
		pinyinIndexTable[5015] = 145;
		pinyinIndexTable[5016] = 344;
		pinyinIndexTable[5017] = 135;
		pinyinIndexTable[5018] = 198;
		pinyinIndexTable[5019] = 59;
		pinyinIndexTable[5020] = 247;
		pinyinIndexTable[5021] = 346;
		pinyinIndexTable[5022] = 127;
		pinyinIndexTable[5023] = 353;
		pinyinIndexTable[5024] = 259;
		pinyinIndexTable[5025] = 180;
		pinyinIndexTable[5026] = 58;
		pinyinIndexTable[5027] = 370;
		pinyinIndexTable[5028] = 3;
		pinyinIndexTable[5029] = 252;
		pinyinIndexTable[5030] = 68;
		pinyinIndexTable[5031] = 93;
		pinyinIndexTable[5032] = 362;
		pinyinIndexTable[5033] = 351;
		pinyinIndexTable[5034] = 20;
		pinyinIndexTable[5035] = 49;
		pinyinIndexTable[5036] = 104;
		pinyinIndexTable[5037] = 134;
		pinyinIndexTable[5038] = 297;
		pinyinIndexTable[5039] = 253;
		pinyinIndexTable[5040] = 49;
		pinyinIndexTable[5041] = 152;
		pinyinIndexTable[5042] = 270;
		pinyinIndexTable[5043] = 301;
		pinyinIndexTable[5044] = 300;
		pinyinIndexTable[5045] = 370;
		pinyinIndexTable[5046] = 412;
		pinyinIndexTable[5047] = 134;
		pinyinIndexTable[5048] = 205;
		pinyinIndexTable[5049] = 295;
		pinyinIndexTable[5050] = 181;
		pinyinIndexTable[5051] = 14;
		pinyinIndexTable[5052] = 396;
		pinyinIndexTable[5053] = 396;
		pinyinIndexTable[5054] = 145;
		pinyinIndexTable[5055] = 84;
		pinyinIndexTable[5056] = 183;
		pinyinIndexTable[5057] = 139;
		pinyinIndexTable[5058] = 137;
		pinyinIndexTable[5059] = 135;
		pinyinIndexTable[5060] = 173;
		pinyinIndexTable[5061] = 109;
		pinyinIndexTable[5062] = 353;
		pinyinIndexTable[5063] = 400;
		pinyinIndexTable[5064] = 103;
		pinyinIndexTable[5065] = 366;
		pinyinIndexTable[5066] = 360;
		pinyinIndexTable[5067] = 367;
		pinyinIndexTable[5068] = 361;
		pinyinIndexTable[5069] = 189;
		pinyinIndexTable[5070] = 315;
		pinyinIndexTable[5071] = 401;
		pinyinIndexTable[5072] = 262;
		pinyinIndexTable[5073] = 153;
		pinyinIndexTable[5074] = 364;
		pinyinIndexTable[5075] = 10;
		pinyinIndexTable[5076] = 83;
		pinyinIndexTable[5077] = 354;
		pinyinIndexTable[5078] = 368;
		pinyinIndexTable[5079] = 352;
		pinyinIndexTable[5080] = 118905;
		pinyinIndexTable[5081] = 110;
		pinyinIndexTable[5082] = 39;
		pinyinIndexTable[5083] = 361;
		pinyinIndexTable[5084] = 8;
		pinyinIndexTable[5085] = 244;
		// Index 5086 is not written and stays 0.
		pinyinIndexTable[5087] = 60;
		pinyinIndexTable[5088] = 372;
		pinyinIndexTable[5089] = 132226;
		pinyinIndexTable[5090] = 347;
		pinyinIndexTable[5091] = 80;
		pinyinIndexTable[5092] = 37;
		pinyinIndexTable[5093] = 67912;
		pinyinIndexTable[5094] = 350;
		pinyinIndexTable[5095] = 350;
		pinyinIndexTable[5096] = 37;
		pinyinIndexTable[5097] = 146;
		pinyinIndexTable[5098] = 198;
		pinyinIndexTable[5099] = 11;
		pinyinIndexTable[5100] = 332;
		pinyinIndexTable[5101] = 353;
		pinyinIndexTable[5102] = 48;
		pinyinIndexTable[5103] = 115;
		pinyinIndexTable[5104] = 362;
		pinyinIndexTable[5105] = 366;
		pinyinIndexTable[5106] = 265;
		pinyinIndexTable[5107] = 267;
		pinyinIndexTable[5108] = 168;
		pinyinIndexTable[5109] = 173;
		pinyinIndexTable[5110] = 360;
		pinyinIndexTable[5111] = 93;
		pinyinIndexTable[5112] = 181;
		pinyinIndexTable[5113] = 378221;
		pinyinIndexTable[5114] = 351;
		pinyinIndexTable[5115] = 180;
		pinyinIndexTable[5116] = 173;
		pinyinIndexTable[5117] = 139;
		pinyinIndexTable[5118] = 175;
		pinyinIndexTable[5119] = 319;
		pinyinIndexTable[5120] = 319;
		// Index 5121 is skipped and keeps its zero.
		pinyinIndexTable[5122] = 344;
		pinyinIndexTable[5123] = 68;
		pinyinIndexTable[5124] = 19;
		pinyinIndexTable[5125] = 391;
		pinyinIndexTable[5126] = 54;
		pinyinIndexTable[5127] = 205;
		pinyinIndexTable[5128] = 376;
		pinyinIndexTable[5129] = 143;
		pinyinIndexTable[5130] = 36;
		pinyinIndexTable[5131] = 166;
		pinyinIndexTable[5132] = 347;
		pinyinIndexTable[5133] = 301;
		pinyinIndexTable[5134] = 346;
		pinyinIndexTable[5135] = 68;
		pinyinIndexTable[5136] = 41;
		pinyinIndexTable[5137] = 426392;
		pinyinIndexTable[5138] = 244;
		pinyinIndexTable[5139] = 37;
		pinyinIndexTable[5140] = 124;
		pinyinIndexTable[5141] = 256;
		pinyinIndexTable[5142] = 80;
		pinyinIndexTable[5143] = 163;
		pinyinIndexTable[5144] = 33;
		pinyinIndexTable[5145] = 256;
		pinyinIndexTable[5146] = 13;
		pinyinIndexTable[5147] = 344;
		pinyinIndexTable[5148] = 185;
		pinyinIndexTable[5149] = 50;
		pinyinIndexTable[5150] = 108;
		pinyinIndexTable[5151] = 366;
		pinyinIndexTable[5152] = 69;
		pinyinIndexTable[5153] = 11;
		pinyinIndexTable[5154] = 179;
		pinyinIndexTable[5155] = 262;
		pinyinIndexTable[5156] = 247;
		pinyinIndexTable[5157] = 6383;
		pinyinIndexTable[5158] = 259;
		pinyinIndexTable[5159] = 408;
		pinyinIndexTable[5160] = 262;
		pinyinIndexTable[5161] = 84;
		// Index 5162 has no assignment and returns 0.
		pinyinIndexTable[5163] = 264;
		pinyinIndexTable[5164] = 75;
		pinyinIndexTable[5165] = 138;
		pinyinIndexTable[5166] = 132226;
		pinyinIndexTable[5167] = 376;
		pinyinIndexTable[5168] = 202948;
		pinyinIndexTable[5169] = 198;
		pinyinIndexTable[5170] = 47;
		pinyinIndexTable[5171] = 362;
		pinyinIndexTable[5172] = 328;
		pinyinIndexTable[5173] = 358;
		pinyinIndexTable[5174] = 58;
		pinyinIndexTable[5175] = 278;
		pinyinIndexTable[5176] = 205;
		pinyinIndexTable[5177] = 396;
		pinyinIndexTable[5178] = 346;
		pinyinIndexTable[5179] = 281;
		pinyinIndexTable[5180] = 127;
		pinyinIndexTable[5181] = 356;
		pinyinIndexTable[5182] = 44;
		pinyinIndexTable[5183] = 135;
		pinyinIndexTable[5184] = 404;
		pinyinIndexTable[5185] = 367;
		pinyinIndexTable[5186] = 175;
		pinyinIndexTable[5187] = 267;
		pinyinIndexTable[5188] = 352;
		pinyinIndexTable[5189] = 76;
		pinyinIndexTable[5190] = 377;
		pinyinIndexTable[5191] = 369;
		pinyinIndexTable[5192] = 215;
		pinyinIndexTable[5193] = 124;
		pinyinIndexTable[5194] = 372;
		pinyinIndexTable[5195] = 376;
		pinyinIndexTable[5196] = 128;
		pinyinIndexTable[5197] = 282;
		pinyinIndexTable[5198] = 290;
		pinyinIndexTable[5199] = 181;
		// Index 5200 is skipped and reads as 0.
		pinyinIndexTable[5201] = 277;
		pinyinIndexTable[5202] = 319;
		pinyinIndexTable[5203] = 368;
		pinyinIndexTable[5204] = 347;
		pinyinIndexTable[5205] = 350;
		pinyinIndexTable[5206] = 139;
		pinyinIndexTable[5207] = 139;
		pinyinIndexTable[5208] = 372;
		pinyinIndexTable[5209] = 192;
		pinyinIndexTable[5210] = 324;
		pinyinIndexTable[5211] = 181;
		pinyinIndexTable[5212] = 323;
		pinyinIndexTable[5213] = 173;
		pinyinIndexTable[5214] = 168;
		pinyinIndexTable[5215] = 110;
		pinyinIndexTable[5216] = 329;
		pinyinIndexTable[5217] = 259;
		pinyinIndexTable[5218] = 56;
		pinyinIndexTable[5219] = 145;
		pinyinIndexTable[5220] = 393;
		pinyinIndexTable[5221] = 368;
		pinyinIndexTable[5222] = 2;
		pinyinIndexTable[5223] = 18;
		pinyinIndexTable[5224] = 335;
		pinyinIndexTable[5225] = 33;
		pinyinIndexTable[5226] = 163;
		pinyinIndexTable[5227] = 404;
		pinyinIndexTable[5228] = 50;
		pinyinIndexTable[5229] = 139;
		pinyinIndexTable[5230] = 370;
		pinyinIndexTable[5231] = 54;
		pinyinIndexTable[5232] = 50;
		pinyinIndexTable[5233] = 256;
		pinyinIndexTable[5234] = 173;
		pinyinIndexTable[5235] = 372;
		pinyinIndexTable[5236] = 319;
		pinyinIndexTable[5237] = 265;
		pinyinIndexTable[5238] = 362;
		pinyinIndexTable[5239] = 5;
		pinyinIndexTable[5240] = 175;
		pinyinIndexTable[5241] = 194;
		pinyinIndexTable[5242] = 392;
		pinyinIndexTable[5243] = 371;
		// Index 5244 is skipped, so slot 5244 is 0.
		pinyinIndexTable[5245] = 372;
		pinyinIndexTable[5246] = 346;
		pinyinIndexTable[5247] = 185;
		pinyinIndexTable[5248] = 350;
		pinyinIndexTable[5249] = 65;
		// Index 5250 is not written and stays 0.
		pinyinIndexTable[5251] = 388;
		pinyinIndexTable[5252] = 364;
		pinyinIndexTable[5253] = 266;
		pinyinIndexTable[5254] = 60;
		pinyinIndexTable[5255] = 179;
		pinyinIndexTable[5256] = 177;
		pinyinIndexTable[5257] = 264;
		pinyinIndexTable[5258] = 315;
		pinyinIndexTable[5259] = 128;
		pinyinIndexTable[5260] = 110;
		pinyinIndexTable[5261] = 255;
		pinyinIndexTable[5262] = 140;
		pinyinIndexTable[5263] = 85;
		pinyinIndexTable[5264] = 139;
		pinyinIndexTable[5265] = 181;
		pinyinIndexTable[5266] = 133;
		// Index 5267 is the last skipped index. Every index from 5268 to 5280 is assigned.
		pinyinIndexTable[5268] = 140;
		pinyinIndexTable[5269] = 2;
		pinyinIndexTable[5270] = 14;
		pinyinIndexTable[5271] = 24;
		pinyinIndexTable[5272] = 266;
		pinyinIndexTable[5273] = 384;
		pinyinIndexTable[5274] = 60;
		pinyinIndexTable[5275] = 137;
		pinyinIndexTable[5276] = 111;
		pinyinIndexTable[5277] = 322;
		pinyinIndexTable[5278] = 129;
		pinyinIndexTable[5279] = 127;
		pinyinIndexTable[5280] = 290;
		// Every index from 0 to 5280 is present in the returned array. Skipped indices read as 0
		// instead of throwing, so a lookup on any index inside the bounds succeeds, whether or not
		// this method wrote it.
		return pinyinIndexTable;
	}

/**
 * Builds and returns a new int[5342] on every call. Only indices 0 to 5341 are valid. Any index
 * with no assignment keeps Java's default of 0, so 0 is a real value in the result. The method
 * touches no fields, so concurrent calls each get their own independent array.
 */
private static int[] doBuildPinyinIndexTablePart3() {
    // The length has to stay above the highest index written, which is 5341. Shrinking it makes
    // the later assignments throw ArrayIndexOutOfBoundsException at run time, not at compile time.
    int[] table = new int[5342];
    // Each index is written once, in ascending order. If an index were ever written twice, the
    // later line would silently win.
    table[0] = 317;

    table[1] = 329;

    // Index 2 is never assigned, so it reads as 0.
    table[3] = 376;

    table[4] = 139;

    table[5] = 93;

    table[6] = 18;

    table[7] = 304;

    table[8] = 347;

    table[9] = 414;

    table[10] = 167;

    table[11] = 351;

    table[12] = 133;

    table[13] = 362;

    table[14] = 281;

    table[15] = 131;

    table[16] = 95;

    table[17] = 171;

    table[18] = 75;

    table[19] = 173;

    table[20] = 398;

    table[21] = 278;

    table[22] = 173;

    table[23] = 382;

    table[24] = 264;

    table[25] = 394;

    table[26] = 110;

    table[27] = 317;

    table[28] = 165;

    table[29] = 183;

    table[30] = 185;

    table[31] = 173;

    table[32] = 382;

    table[33] = 167;

    table[34] = 372;

    table[35] = 201;

    table[36] = 354;

    table[37] = 351;

    table[38] = 108;

    table[39] = 61;

    table[40] = 382;

    table[41] = 127;

    table[42] = 106;

    table[43] = 10;

    table[44] = 70;

    table[45] = 243;

    table[46] = 124;

    table[47] = 398;

    table[48] = 249;

    table[49] = 8;

    table[50] = 271;

    table[51] = 173;

    table[52] = 342;

    // Index 53 is skipped and stays 0. This is the first value far above the few-hundred range of
    // its neighbours. Small and large values share the same slots, and code reading them cannot
    // rely on a fixed upper bound near 416.
    table[54] = 125064;

    table[55] = 350466;

    table[56] = 8;

    table[57] = 245;

    table[58] = 86;

    table[59] = 59;

    table[60] = 348;

    table[61] = 238;

    // Indices 62, 63 and 64 are never assigned and read as 0.
    table[65] = 124;

    table[66] = 180;

    table[67] = 370;

    table[68] = 252;

    table[69] = 49;

    // Index 70 is left at 0.
    table[71] = 144;

    table[72] = 33;

    table[73] = 38;

    // Index 74 is left at 0.
    table[75] = 60;

    table[76] = 200;

    table[77] = 21;

    table[78] = 46;

    table[79] = 252;

    table[80] = 15;

    table[81] = 400;

    table[82] = 396;

    // Index 83 is left at 0.
    table[84] = 49;

    table[85] = 372;

    table[86] = 256;

    table[87] = 353;

    table[88] = 184;

    table[89] = 66;

    table[90] = 238;

    table[91] = 200;

    table[92] = 404;

    table[93] = 13;

    table[94] = 179;

    table[95] = 388;

    table[96] = 350;

    table[97] = 247;

    table[98] = 59;

    table[99] = 348;

    table[100] = 372;

    table[101] = 366;

    table[102] = 96;

    table[103] = 58;

    table[104] = 305452;

    table[105] = 329;

    table[106] = 329;

    table[107] = 115;

    table[108] = 33;

    table[109] = 301;

    table[110] = 263;

    table[111] = 300;

    table[112] = 32;

    table[113] = 32;

    table[114] = 282;

    table[115] = 301;

    table[116] = 315;

    table[117] = 300;

    table[118] = 374;

    table[119] = 306;

    table[120] = 185;

    table[121] = 93;

    table[122] = 374;

    table[123] = 13;

    // Index 124 is never assigned, so it reads as 0.
    table[125] = 226;

    table[126] = 329;

    table[127] = 375;

    table[128] = 134;

    table[129] = 300;

    table[130] = 389;

    table[131] = 68;

    table[132] = 93;

    table[133] = 213;

    table[134] = 68;

    table[135] = 252;

    table[136] = 340039;

    table[137] = 125;

    table[138] = 73036;

    table[139] = 267;

    table[140] = 381;

    table[141] = 200;

    table[142] = 14;

    table[143] = 256;

    table[144] = 181;

    table[145] = 364;

    table[146] = 181;

    table[147] = 33;

    table[148] = 210;

    table[149] = 379;

    table[150] = 85;

    table[151] = 93;

    table[152] = 102;

    table[153] = 329;

    table[154] = 138;

    table[155] = 138;

    table[156] = 267;

    table[157] = 346;

    table[158] = 93;

    table[159] = 329;

    table[160] = 210;

    // Index 161 is left at 0.
    table[162] = 241;

    table[163] = 136;

    table[164] = 342;

    table[165] = 57;

    table[166] = 213;

    table[167] = 181;

    table[168] = 12;

    table[169] = 396;

    table[170] = 369705;

    table[171] = 210;

    table[172] = 210;

    table[173] = 27;

    // Index 174 is left at 0.
    table[175] = 95;

    table[176] = 14;

    table[177] = 57;

    table[178] = 398;

    // Index 179 is left at 0. This slot holds one of the six-digit values.
    table[180] = 359680;

    // Index 181 is left at 0.
    table[182] = 241;

    // Index 183 is left at 0. Zero and large values alternate here, one slot apart.
    table[184] = 246869;

    table[185] = 125;

    table[186] = 376;

    table[187] = 376;

    table[188] = 210;

    table[189] = 146;

    table[190] = 370;

    table[191] = 181;

    table[192] = 298;

    table[193] = 70;

    table[194] = 40;

    table[195] = 125;

    table[196] = 60;

    table[197] = 48;

    table[198] = 133;

    table[199] = 344;

    table[200] = 136;

    table[201] = 37;

    table[202] = 33;

    table[203] = 338;

    table[204] = 171;

    table[205] = 133;

    table[206] = 30;

    table[207] = 181;

    table[208] = 70;

    table[209] = 336;

    table[210] = 179;

    table[211] = 136;

    table[212] = 136;

    table[213] = 40;

    table[214] = 20;

    table[215] = 70;

    table[216] = 70;

    // A nine-digit value. Every literal in this method still fits a signed 32-bit int, whose
    // maximum is 2147483647.
    table[217] = 383041783;

    table[218] = 224;

    table[219] = 59;

    table[220] = 304;

    table[221] = 304;

    table[222] = 398;

    table[223] = 370;

    table[224] = 45;

    table[225] = 212;

    table[226] = 71;

    table[227] = 14;

    table[228] = 138;

    table[229] = 177;

    table[230] = 99431;

    table[231] = 99;

    table[232] = 142;

    table[233] = 400;

    table[234] = 352;

    table[235] = 295;

    table[236] = 361;

    // The same value is written again at index 373.
    table[237] = 376832;

    table[238] = 173;

    table[239] = 367;

    table[240] = 36;

    table[241] = 375;

    table[242] = 6;

    table[243] = 138;

    table[244] = 145;

    table[245] = 351;

    table[246] = 352;

    table[247] = 54;

    table[248] = 14;

    table[249] = 370;

    table[250] = 173;

    table[251] = 410;

    table[252] = 45;

    table[253] = 89;

    table[254] = 401;

    table[255] = 243;

    table[256] = 247;

    table[257] = 96;

    table[258] = 152;

    table[259] = 49;

    table[260] = 356;

    table[261] = 256;

    table[262] = 58427;

    table[263] = 396;

    table[264] = 84;

    table[265] = 398;

    table[266] = 327;

    table[267] = 143;

    table[268] = 133;

    table[269] = 87;

    table[270] = 143;

    table[271] = 68;

    table[272] = 134;

    table[273] = 361834;

    table[274] = 389;

    table[275] = 19;

    table[276] = 224;

    table[277] = 397;

    table[278] = 374;

    table[279] = 140;

    table[280] = 267;

    table[281] = 39;

    table[282] = 333;

    table[283] = 370;

    table[284] = 138;

    table[285] = 346;

    table[286] = 129;

    table[287] = 79;

    table[288] = 367;

    table[289] = 38;

    table[290] = 398;

    table[291] = 120;

    table[292] = 365;

    table[293] = 198;

    table[294] = 74;

    table[295] = 140;

    table[296] = 355;

    table[297] = 333;

    table[298] = 335;

    table[299] = 195;

    table[300] = 247;

    table[301] = 355;

    table[302] = 316;

    table[303] = 255;

    table[304] = 173;

    table[305] = 398;

    table[306] = 56;

    table[307] = 79;

    table[308] = 350;

    table[309] = 293;

    table[310] = 169;

    table[311] = 303;

    table[312] = 127;

    table[313] = 353;

    table[314] = 370;

    table[315] = 246;

    table[316] = 392;

    table[317] = 108;

    table[318] = 322;

    table[319] = 87;

    table[320] = 192;

    table[321] = 179;

    table[322] = 38;

    table[323] = 133;

    table[324] = 329;

    table[325] = 3;

    table[326] = 38;

    table[327] = 14;

    table[328] = 14;

    table[329] = 205;

    table[330] = 105;

    table[331] = 77;

    table[332] = 80;

    table[333] = 346;

    table[334] = 376;

    table[335] = 54;

    table[336] = 365;

    table[337] = 401;

    table[338] = 351;

    table[339] = 59;

    table[340] = 300;

    table[341] = 399;

    table[342] = 407685;

    table[343] = 376;

    table[344] = 123;

    table[345] = 89;

    table[346] = 165;

    table[347] = 367;

    table[348] = 300;

    table[349] = 335;

    table[350] = 376;

    table[351] = 106;

    table[352] = 347;

    table[353] = 127;

    table[354] = 157;

    // The same value is written again at index 3464.
    table[355] = 360582;

    table[356] = 371;

    table[357] = 370;

    table[358] = 184;

    table[359] = 289;

    table[360] = 145;

    table[361] = 38;

    table[362] = 351;

    table[363] = 108;

    table[364] = 370;

    table[365] = 347;

    table[366] = 133;

    table[367] = 45;

    table[368] = 8;

    table[369] = 171;

    table[370] = 181;

    table[371] = 57375;

    table[372] = 303;

    table[373] = 376832;

    table[374] = 68;

    table[375] = 57;

    table[376] = 17;

    table[377] = 322;

    table[378] = 392;

    table[379] = 16;

    table[380] = 300;

    table[381] = 52;

    table[382] = 189;

    table[383] = 370;

    table[384] = 410;

    table[385] = 40;

    table[386] = 392;

    table[387] = 390;

    table[388] = 314;

    table[389] = 319;

    table[390] = 268;

    table[391] = 69;

    table[392] = 184;

    table[393] = 184;

    table[394] = 208;

    table[395] = 139;

    table[396] = 371;

    table[397] = 372;

    table[398] = 128;

    table[399] = 93;

    table[400] = 177;

    table[401] = 183;

    table[402] = 260;

    table[403] = 181;

    table[404] = 169;

    table[405] = 353;

    table[406] = 87;

    table[407] = 59;

    table[408] = 371;

    table[409] = 118;

    table[410] = 374786;

    table[411] = 8;

    table[412] = 353;

    table[413] = 108;

    table[414] = 107;

    table[415] = 228;

    table[416] = 376;

    table[417] = 346;

    table[418] = 370;

    table[419] = 374;

    table[420] = 247;

    table[421] = 171;

    table[422] = 136365;

    table[423] = 304;

    table[424] = 59;

    table[425] = 179;

    table[426] = 68;

    table[427] = 179;

    table[428] = 166;

    table[429] = 17;

    table[430] = 133;

    table[431] = 38;

    table[432] = 367;

    table[433] = 362;

    table[434] = 138;

    table[435] = 397;

    // Index 436 is never assigned and reads as 0.
    table[437] = 173;

    table[438] = 131;

    table[439] = 166;

    table[440] = 133;

    table[441] = 68;

    // The same value is written again at index 2417.
    table[442] = 371041;

    table[443] = 372;

    table[444] = 371;

    table[445] = 266;

    table[446] = 374;

    table[447] = 322;

    table[448] = 68;

    table[449] = 189;

    table[450] = 186;

    table[451] = 186;

    table[452] = 20;

    // Index 453 is left at 0.
    table[454] = 110;

    table[455] = 253;

    table[456] = 84;

    table[457] = 65;

    table[458] = 84;

    table[459] = 7;

    table[460] = 20487;

    table[461] = 261;

    table[462] = 14;

    table[463] = 384;

    table[464] = 384;

    table[465] = 196;

    table[466] = 67646;

    table[467] = 239;

    table[468] = 138;

    table[469] = 128;

    table[470] = 110;

    table[471] = 49;

    table[472] = 180;

    table[473] = 98;

    table[474] = 208;

    table[475] = 133;

    // This value recurs at indices 825, 829, 2220 and 2604. Each occurrence is its own literal, so
    // editing one leaves the others unchanged.
    table[476] = 137353;

    table[477] = 246;

    table[478] = 98;

    table[479] = 2;

    table[480] = 80;

    table[481] = 117;

    table[482] = 115;

    table[483] = 14;

    table[484] = 130392;

    table[485] = 40;

    table[486] = 258;

    table[487] = 351;

    table[488] = 2;

    table[489] = 141;

    table[490] = 117;

    table[491] = 128;

    table[492] = 117;

    table[493] = 385;

    table[494] = 54;

    table[495] = 117;

    table[496] = 355;

    table[497] = 369;

    table[498] = 253;

    table[499] = 117;

    table[500] = 137;

    table[501] = 2;

    table[502] = 358;

    table[503] = 128;

    table[504] = 173;

    table[505] = 249;

    table[506] = 118;

    table[507] = 137;

    table[508] = 247;

    table[509] = 96;

    table[510] = 243;

    table[511] = 400;

    table[512] = 146;

    table[513] = 265;

    table[514] = 55;

    table[515] = 268;

    table[516] = 389;

    table[517] = 105;

    table[518] = 146;

    table[519] = 146;

    table[520] = 400;

    table[521] = 389;

    table[522] = 105;

    table[523] = 391;

    table[524] = 75;

    table[525] = 205;

    table[526] = 256;

    table[527] = 372;

    table[528] = 376;

    table[529] = 11;

    table[530] = 393;

    table[531] = 399;

    table[532] = 245;

    table[533] = 118;

    table[534] = 372;

    table[535] = 118;

    table[536] = 370;

    table[537] = 20;

    table[538] = 344;

    table[539] = 118;

    table[540] = 4;

    table[541] = 391;

    table[542] = 366;

    table[543] = 135;

    table[544] = 118;

    table[545] = 376;

    table[546] = 162;

    table[547] = 85;

    table[548] = 101471;

    table[549] = 61;

    table[550] = 241;

    table[551] = 93;

    table[552] = 265;

    table[553] = 38189;

    table[554] = 61;

    table[555] = 185;

    table[556] = 391;

    table[557] = 211144;

    table[558] = 185;

    table[559] = 139;

    table[560] = 361;

    table[561] = 135;

    table[562] = 241;

    table[563] = 108;

    table[564] = 3;

    table[565] = 185;

    table[566] = 361;

    table[567] = 400;

    table[568] = 60;

    table[569] = 3;

    table[570] = 105;

    table[571] = 173;

    table[572] = 210;

    table[573] = 71;

    table[574] = 96;

    table[575] = 361;

    table[576] = 195;

    table[577] = 195;

    table[578] = 398;

    table[579] = 256;

    table[580] = 344;

    table[581] = 329;

    table[582] = 354;

    table[583] = 78;

    table[584] = 357;

    table[585] = 351;

    table[586] = 241;

    table[587] = 89;

    table[588] = 317518;

    table[589] = 205;

    table[590] = 206;

    table[591] = 366893;

    table[592] = 302;

    table[593] = 379;

    table[594] = 202;

    table[595] = 241;

    table[596] = 86;

    table[597] = 203;

    table[598] = 59;

    table[599] = 198;

    table[600] = 196;

    table[601] = 149;

    table[602] = 353;

    table[603] = 156;

    table[604] = 302;

    table[605] = 367;

    table[606] = 397;

    table[607] = 368;

    table[608] = 300;

    table[609] = 131;

    table[610] = 57;

    table[611] = 396;

    table[612] = 161;

    table[613] = 143;

    table[614] = 300;

    table[615] = 370;

    table[616] = 301;

    table[617] = 198;

    table[618] = 208;

    table[619] = 401;

    table[620] = 396;

    table[621] = 396;

    table[622] = 202;

    table[623] = 66;

    table[624] = 377;

    table[625] = 70;

    table[626] = 370;

    table[627] = 409;

    table[628] = 409;

    table[629] = 34;

    table[630] = 389;

    table[631] = 362;

    table[632] = 19;

    table[633] = 201;

    table[634] = 183;

    table[635] = 317;

    table[636] = 333;

    table[637] = 201;

    table[638] = 70;

    table[639] = 370;

    table[640] = 83;

    table[641] = 206;

    table[642] = 362;

    table[643] = 38;

    table[644] = 161;

    table[645] = 144;

    table[646] = 209;

    table[647] = 396;

    table[648] = 330;

    table[649] = 367;

    table[650] = 366;

    table[651] = 208;

    table[652] = 399;

    table[653] = 193;

    table[654] = 412508554;

    table[655] = 397;

    table[656] = 198;

    table[657] = 319;

    table[658] = 297;

    table[659] = 115;

    table[660] = 127;

    table[661] = 66;

    table[662] = 37;

    table[663] = 56;

    table[664] = 144;

    table[665] = 80;

    table[666] = 344;

    table[667] = 353;

    table[668] = 351;

    table[669] = 163;

    table[670] = 166;

    table[671] = 135;

    table[672] = 295;

    table[673] = 329;

    table[674] = 130;

    table[675] = 344;

    table[676] = 180;

    table[677] = 302;

    table[678] = 264;

    table[679] = 178;

    table[680] = 2413;

    table[681] = 140;

    table[682] = 397;

    table[683] = 173;

    table[684] = 166;

    table[685] = 317;

    table[686] = 144;

    table[687] = 309;

    table[688] = 317;

    table[689] = 75;

    table[690] = 247;

    table[691] = 14583;

    table[692] = 210;

    table[693] = 130;

    table[694] = 220;

    table[695] = 185;

    table[696] = 98;

    table[697] = 138;

    table[698] = 23;

    table[699] = 400;

    table[700] = 376;

    table[701] = 130;

    table[702] = 192;

    table[703] = 352;

    table[704] = 358;

    table[705] = 129;

    table[706] = 111;

    // Index 707 is left at 0.
    table[708] = 47;

    table[709] = 135;

    table[710] = 198;

    table[711] = 75;

    table[712] = 123;

    table[713] = 362;

    table[714] = 328;

    table[715] = 162;

    table[716] = 98;

    table[717] = 282;

    table[718] = 196;

    table[719] = 361;

    table[720] = 84;

    table[721] = 347;

    table[722] = 203;

    table[723] = 40;

    table[724] = 162;

    table[725] = 201;

    table[726] = 348;

    table[727] = 156;

    table[728] = 60;

    table[729] = 36;

    table[730] = 152;

    table[731] = 314;

    table[732] = 352;

    table[733] = 264;

    table[734] = 196;

    table[735] = 206;

    table[736] = 194;

    table[737] = 309;

    table[738] = 385;

    table[739] = 392;

    table[740] = 370;

    table[741] = 69;

    table[742] = 156;

    table[743] = 208;

    table[744] = 310;

    table[745] = 50;

    table[746] = 184;

    table[747] = 38;

    table[748] = 194;

    table[749] = 249;

    table[750] = 37;

    table[751] = 133;

    table[752] = 200;

    table[753] = 127;

    table[754] = 283;

    table[755] = 250;

    table[756] = 351;

    table[757] = 374020;

    table[758] = 255;

    table[759] = 401;

    table[760] = 65;

    table[761] = 300;

    table[762] = 310;

    table[763] = 177;

    table[764] = 35;

    table[765] = 353;

    table[766] = 149;

    table[767] = 369;

    table[768] = 361;

    table[769] = 333;

    table[770] = 350;

    table[771] = 179;

    table[772] = 162;

    table[773] = 135;

    table[774] = 369;

    table[775] = 2;

    table[776] = 129;

    table[777] = 391;

    table[778] = 135;

    table[779] = 105;

    table[780] = 393;

    // The same value is written again at index 3633.
    table[781] = 272527;

    table[782] = 346;

    table[783] = 40;

    table[784] = 133;

    table[785] = 226;

    table[786] = 364;

    table[787] = 368;

    table[788] = 131;

    table[789] = 200;

    table[790] = 202;

    table[791] = 257042;

    table[792] = 202;

    table[793] = 173;

    table[794] = 109;

    table[795] = 145;

    table[796] = 362;

    table[797] = 202;

    table[798] = 131;

    table[799] = 185;

    table[800] = 200;

    table[801] = 183;

    table[802] = 108;

    table[803] = 194;

    table[804] = 351;

    table[805] = 41;

    table[806] = 323;

    table[807] = 149;

    table[808] = 401;

    table[809] = 196;

    table[810] = 113514635;

    table[811] = 179;

    table[812] = 376;

    table[813] = 311;

    table[814] = 27;

    table[815] = 145;

    table[816] = 302;

    table[817] = 370;

    table[818] = 300;

    table[819] = 398;

    table[820] = 123;

    table[821] = 300;

    table[822] = 372;

    table[823] = 143;

    table[824] = 400;

    // Same value as index 476. It appears again four slots later, at 829.
    table[825] = 137353;

    table[826] = 56;

    table[827] = 76;

    table[828] = 2;

    table[829] = 137353;

    table[830] = 388;

    table[831] = 131;

    table[832] = 245767;

    table[833] = 60718;

    table[834] = 71;

    table[835] = 256;

    table[836] = 133;

    table[837] = 409;

    table[838] = 96;

    table[839] = 350;

    table[840] = 339;

    table[841] = 157;

    table[842] = 259;

    table[843] = 351;

    table[844] = 85;

    table[845] = 161;

    table[846] = 60;

    table[847] = 192;

    table[848] = 293;

    table[849] = 59;

    table[850] = 145;

    table[851] = 173;

    table[852] = 93;

    table[853] = 205;

    table[854] = 234;

    table[855] = 369789;

    table[856] = 150;

    table[857] = 398;

    table[858] = 267520;

    table[859] = 149;

    table[860] = 138;

    table[861] = 88;

    table[862] = 80;

    table[863] = 365;

    table[864] = 247;

    table[865] = 394;

    table[866] = 366;

    table[867] = 317;

    table[868] = 404;

    table[869] = 35;

    table[870] = 78;

    table[871] = 241;

    table[872] = 366;

    // Index 873 is left at 0.
    table[874] = 89;

    table[875] = 84;

    table[876] = 208;

    table[877] = 426373;

    table[878] = 266;

    table[879] = 376;

    table[880] = 152;

    table[881] = 339;

    table[882] = 339;

    table[883] = 66;

    table[884] = 390;

    table[885] = 396;

    table[886] = 80;

    table[887] = 89181;

    table[888] = 210;

    table[889] = 401;

    table[890] = 177317;

    table[891] = 15;

    table[892] = 230;

    table[893] = 252;

    table[894] = 246;

    table[895] = 180;

    table[896] = 243;

    table[897] = 170;

    table[898] = 253;

    table[899] = 20;

    table[900] = 253;

    table[901] = 300;

    table[902] = 380;

    table[903] = 2;

    table[904] = 173;

    table[905] = 183;

    table[906] = 333;

    // Index 907 is left at 0.
    table[908] = 173;

    table[909] = 161;

    table[910] = 41;

    table[911] = 154;

    table[912] = 267;

    table[913] = 401;

    table[914] = 161;

    table[915] = 134254;

    table[916] = 80;

    table[917] = 215;

    table[918] = 134;

    table[919] = 185;

    table[920] = 166234;

    table[921] = 2;

    table[922] = 101565;

    table[923] = 153;

    table[924] = 358;

    table[925] = 366;

    table[926] = 73;

    table[927] = 246;

    table[928] = 351;

    // Index 929 is left at 0.
    table[930] = 122;

    table[931] = 311;

    table[932] = 352;

    table[933] = 260;

    // Index 934 is left at 0.
    table[935] = 346;

    table[936] = 260;

    // Index 937 is left at 0.
    table[938] = 154;

    table[939] = 355;

    table[940] = 268;

    table[941] = 32;

    table[942] = 168;

    table[943] = 122;

    table[944] = 376;

    table[945] = 355;

    table[946] = 352;

    table[947] = 195;

    table[948] = 183;

    // Index 949 is left at 0.
    table[950] = 35;

    table[951] = 35;

    table[952] = 349;

    table[953] = 181;

    table[954] = 372;

    table[955] = 195;

    table[956] = 268;

    table[957] = 366;

    table[958] = 56;

    table[959] = 163;

    table[960] = 376;

    // Indices 961 and 962 are never assigned and read as 0.
    table[963] = 185;

    table[964] = 36;

    table[965] = 135;

    // Index 966 is left at 0.
    table[967] = 313;

    table[968] = 408;

    table[969] = 154;

    table[970] = 246;

    table[971] = 366;

    table[972] = 406;

    table[973] = 155;

    table[974] = 29;

    table[975] = 256;

    table[976] = 410;

    table[977] = 263;

    table[978] = 179;

    table[979] = 146;

    table[980] = 20;

    table[981] = 71;

    table[982] = 205;

    table[983] = 69;

    table[984] = 135;

    table[985] = 118;

    table[986] = 189621;

    table[987] = 2;

    table[988] = 317;

    table[989] = 268;

    table[990] = 180;

    table[991] = 11;

    table[992] = 371;

    table[993] = 77;

    table[994] = 350;

    table[995] = 256;

    table[996] = 188;

    table[997] = 344;

    table[998] = 68;

    table[999] = 97;

    table[1000] = 11;

    table[1001] = 256;

    table[1002] = 36;

    table[1003] = 281;

    table[1004] = 366;

    table[1005] = 70;

    table[1006] = 71;

    table[1007] = 400;

    table[1008] = 339;

    table[1009] = 138;

    table[1010] = 372;

    table[1011] = 15;

    table[1012] = 152;

    table[1013] = 14;

    table[1014] = 346;

    table[1015] = 309559;

    table[1016] = 396;

    table[1017] = 76;

    table[1018] = 352;

    table[1019] = 60;

    table[1020] = 328;

    table[1021] = 215;

    table[1022] = 246;

    table[1023] = 135;

    table[1024] = 66;

    table[1025] = 322;

    table[1026] = 30;

    // Index 1027 is left at 0.
    table[1028] = 256;

    // Index 1029 is left at 0.
    table[1030] = 89;

    table[1031] = 362;

    table[1032] = 268;

    table[1033] = 268;

    table[1034] = 192;

    table[1035] = 103;

    table[1036] = 221;

    table[1037] = 315;

    table[1038] = 80;

    table[1039] = 49;

    table[1040] = 181;

    table[1041] = 312;

    table[1042] = 323;

    // This value recurs at indices 3278 and 4079.
    table[1043] = 247817;

    table[1044] = 125;

    table[1045] = 247;

    table[1046] = 346;

    table[1047] = 288;

    table[1048] = 171;

    table[1049] = 56;

    table[1050] = 329;

    table[1051] = 352;

    table[1052] = 351;

    table[1053] = 175;

    table[1054] = 241;

    table[1055] = 346;

    table[1056] = 379;

    table[1057] = 77;

    table[1058] = 394;

    table[1059] = 152;

    table[1060] = 165;

    // Index 1061 is left at 0.
    table[1062] = 263;

    table[1063] = 111;

    table[1064] = 404;

    table[1065] = 32;

    table[1066] = 256;

    table[1067] = 5;

    table[1068] = 246;

    table[1069] = 185;

    table[1070] = 185;

    table[1071] = 149;

    table[1072] = 259;

    table[1073] = 36;

    table[1074] = 371;

    table[1075] = 171;

    table[1076] = 16;

    table[1077] = 256;

    table[1078] = 208;

    table[1079] = 256;

    table[1080] = 54;

    table[1081] = 410;

    table[1082] = 263;

    table[1083] = 48;

    // Index 1084 is left at 0.
    table[1085] = 133;

    table[1086] = 295;

    table[1087] = 169;

    table[1088] = 266;

    table[1089] = 388;

    table[1090] = 65;

    table[1091] = 135;

    table[1092] = 351;

    table[1093] = 179;

    table[1094] = 71;

    table[1095] = 68;

    table[1096] = 128;

    table[1097] = 241;

    table[1098] = 380;

    table[1099] = 260;

    table[1100] = 66;

    table[1101] = 173;

    table[1102] = 135;

    table[1103] = 137;

    table[1104] = 351;

    table[1105] = 392;

    table[1106] = 260;

    table[1107] = 78;

    table[1108] = 135;

    table[1109] = 376;

    table[1110] = 406;

    table[1111] = 118;

    table[1112] = 131;

    table[1113] = 390;

    table[1114] = 171;

    table[1115] = 152;

    table[1116] = 41;

    table[1117] = 133;

    table[1118] = 268;

    table[1119] = 60;

    table[1120] = 379229;

    table[1121] = 136;

    table[1122] = 247;

    table[1123] = 247;

    table[1124] = 376;

    table[1125] = 251;

    table[1126] = 256;

    table[1127] = 2;

    table[1128] = 152;

    table[1129] = 135;

    table[1130] = 376;

    table[1131] = 281;

    table[1132] = 200;

    table[1133] = 243;

    table[1134] = 409;

    table[1135] = 20;

    // Index 1136 is left at 0.
    table[1137] = 204;

    table[1138] = 22;

    table[1139] = 353;

    table[1140] = 105633;

    table[1141] = 171;

    table[1142] = 171;

    table[1143] = 398;

    table[1144] = 173;

    table[1145] = 173;

    table[1146] = 85;

    table[1147] = 268;

    table[1148] = 243;

    table[1149] = 372;

    table[1150] = 173;

    table[1151] = 183;

    table[1152] = 183;

    table[1153] = 208;

    table[1154] = 20;

    table[1155] = 308;

    table[1156] = 108;

    table[1157] = 167;

    table[1158] = 382;

    table[1159] = 366;

    table[1160] = 302;

    table[1161] = 302;

    table[1162] = 173;

    table[1163] = 275;

    table[1164] = 298;

    table[1165] = 378;

    table[1166] = 312;

    table[1167] = 256;

    table[1168] = 320;

    table[1169] = 192;

    table[1170] = 356;

    table[1171] = 368;

    table[1172] = 353;

    table[1173] = 262542;

    table[1174] = 256;

    table[1175] = 398;

    table[1176] = 13;

    table[1177] = 304;

    table[1178] = 39;

    // Index 1179 is left at 0.
    table[1180] = 370;

    table[1181] = 302;

    table[1182] = 375;

    table[1183] = 398;

    table[1184] = 330;

    table[1185] = 93;

    table[1186] = 93;

    table[1187] = 201;

    table[1188] = 412;

    table[1189] = 398;

    table[1190] = 316;

    table[1191] = 198;

    table[1192] = 416;

    table[1193] = 266;

    table[1194] = 124;

    table[1195] = 401;

    table[1196] = 300;

    table[1197] = 317;

    table[1198] = 49;

    table[1199] = 31;

    table[1200] = 225481;

    // Index 1201 is left at 0.
    table[1202] = 376;

    table[1203] = 354;

    table[1204] = 350;

    table[1205] = 330;

    table[1206] = 249;

    table[1207] = 401;

    table[1208] = 110;

    table[1209] = 352;

    table[1210] = 398;

    table[1211] = 399493;

    table[1212] = 98;

    table[1213] = 396;

    table[1214] = 98;

    table[1215] = 309;

    table[1216] = 139;

    table[1217] = 396;

    table[1218] = 141407;

    table[1219] = 163;

    table[1220] = 66;

    table[1221] = 61;

    table[1222] = 131;

    table[1223] = 324;

    table[1224] = 256;

    table[1225] = 105;

    table[1226] = 108;

    table[1227] = 414;

    table[1228] = 180;

    table[1229] = 185;

    table[1230] = 19;

    table[1231] = 139;

    table[1232] = 61;

    table[1233] = 398;

    table[1234] = 185;

    table[1235] = 33063;

    table[1236] = 11;

    table[1237] = 394;

    table[1238] = 129;

    table[1239] = 375;

    table[1240] = 351;

    table[1241] = 371;

    table[1242] = 409;

    table[1243] = 131;

    table[1244] = 396;

    table[1245] = 93;

    table[1246] = 377;

    table[1247] = 350;

    table[1248] = 353;

    table[1249] = 367;

    table[1250] = 328;

    table[1251] = 370;

    table[1252] = 198;

    table[1253] = 312;

    table[1254] = 66;

    // Index 1255 is left at 0.
    table[1256] = 408;

    table[1257] = 396;

    table[1258] = 374;

    table[1259] = 133;

    table[1260] = 98;

    table[1261] = 323;

    table[1262] = 38;

    table[1263] = 192;

    table[1264] = 320;

    // Index 1265 is left at 0.
    table[1266] = 362;

    table[1267] = 256;

    table[1268] = 376;

    table[1269] = 351;

    table[1270] = 133;

    table[1271] = 312;

    table[1272] = 302112;

    table[1273] = 362;

    table[1274] = 129;

    table[1275] = 317;

    table[1276] = 173;

    table[1277] = 228;

    table[1278] = 206044;

    table[1279] = 61;

    table[1280] = 173;

    table[1281] = 271;

    table[1282] = 378;

    table[1283] = 328;

    table[1284] = 382;

    table[1285] = 171;

    table[1286] = 278;

    table[1287] = 376;

    table[1288] = 376;

    table[1289] = 173;

    table[1290] = 356;

    table[1291] = 262;

    table[1292] = 118;

    table[1293] = 335;

    table[1294] = 360;

    table[1295] = 312;

    table[1296] = 274;

    table[1297] = 335;

    table[1298] = 409;

    table[1299] = 30;

    table[1300] = 96;

    table[1301] = 370;

    table[1302] = 353;

    table[1303] = 19;

    table[1304] = 221;

    table[1305] = 265;

    table[1306] = 265;

    // The same value is written again at index 1404.
    table[1307] = 40335;

    table[1308] = 88;

    table[1309] = 117;

    table[1310] = 379;

    table[1311] = 152;

    table[1312] = 203;

    table[1313] = 398;

    table[1314] = 140;

    table[1315] = 14;

    table[1316] = 398;

    table[1317] = 376;

    table[1318] = 187709641;

    table[1319] = 157;

    table[1320] = 8;

    table[1321] = 247;

    table[1322] = 220;

    table[1323] = 173;

    table[1324] = 375;

    table[1325] = 412;

    table[1326] = 247;

    table[1327] = 6;

    table[1328] = 180;

    table[1329] = 208;

    // This value recurs at indices 1342, 1407 and 1464.
    table[1330] = 36901;

    table[1331] = 221;

    table[1332] = 262;

    table[1333] = 367;

    table[1334] = 416;

    table[1335] = 398;

    table[1336] = 398;

    table[1337] = 304;

    table[1338] = 143;

    table[1339] = 409;

    table[1340] = 321;

    table[1341] = 133;

    table[1342] = 36901;

    table[1343] = 333;

    table[1344] = 398;

    table[1345] = 131;

    table[1346] = 118;

    table[1347] = 371;

    table[1348] = 409;

    table[1349] = 398;

    table[1350] = 138;

    table[1351] = 274;

    table[1352] = 75;

    table[1353] = 370;

    table[1354] = 401;

    table[1355] = 129;

    table[1356] = 228;

    table[1357] = 93;

    table[1358] = 351;

    table[1359] = 151;

    table[1360] = 168;

    table[1361] = 93;

    table[1362] = 385;

    table[1363] = 309;

    // Index 1364 is left at 0.
    table[1365] = 163;

    table[1366] = 96;

    table[1367] = 140;

    table[1368] = 328;

    table[1369] = 37;

    table[1370] = 335;

    table[1371] = 297;

    table[1372] = 309;

    table[1373] = 365;

    table[1374] = 188;

    table[1375] = 185;

    table[1376] = 105;

    table[1377] = 416;

    table[1378] = 274;

    table[1379] = 407;

    table[1380] = 9;

    table[1381] = 14343;

    // This value recurs at indices 1419, 2347, 2647, 3758 and 3919. It is the most repeated of the
    // large values in this table.
    table[1382] = 262277;

    table[1383] = 398;

    table[1384] = 398;

    table[1385] = 163;

    table[1386] = 172;

    table[1387] = 246;

    table[1388] = 152;

    table[1389] = 19;

    table[1390] = 40;

    table[1391] = 414;

    table[1392] = 376;

    table[1393] = 315;

    // Indices 1394 and 1395 are never assigned and read as 0.
    table[1396] = 370;

    table[1397] = 351;

    table[1398] = 15;

    table[1399] = 133;

    table[1400] = 93;

    table[1401] = 14;

    table[1402] = 234;

    table[1403] = 138;

    table[1404] = 40335;

    table[1405] = 410;

    table[1406] = 361;

    table[1407] = 36901;

    table[1408] = 61;

    table[1409] = 347;

    table[1410] = 175;

    table[1411] = 409;

    table[1412] = 376;

    table[1413] = 133;

    table[1414] = 361;

    table[1415] = 396;

    table[1416] = 398;

    table[1417] = 61;

    table[1418] = 134;

    table[1419] = 262277;

    table[1420] = 98;

    table[1421] = 98;

    table[1422] = 105;

    table[1423] = 277;

    table[1424] = 317;

    // Index 1425 is left at 0.
    table[1426] = 133;

    table[1427] = 150;

    table[1428] = 210;

    table[1429] = 295;

    table[1430] = 199;

    table[1431] = 398;

    table[1432] = 133;

    table[1433] = 185;

    table[1434] = 354619;

    table[1435] = 133;

    table[1436] = 372;

    table[1437] = 347;

    table[1438] = 265;

    table[1439] = 290;

    // Index 1440 is left at 0.
    table[1441] = 370;

    table[1442] = 128;

    table[1443] = 261;

    table[1444] = 133;

    table[1445] = 317;

    table[1446] = 355;

    table[1447] = 255;

    table[1448] = 137;

    table[1449] = 408;

    table[1450] = 333;

    // Indices 1451 and 1452 are never assigned and read as 0.
    table[1453] = 317;

    table[1454] = 228;

    table[1455] = 290;

    table[1456] = 129;

    table[1457] = 271;

    table[1458] = 234;

    table[1459] = 376;

    // Index 1460 is left at 0.
    table[1461] = 133;

    table[1462] = 337;

    table[1463] = 347;

    table[1464] = 36901;

    table[1465] = 131;

    table[1466] = 103;

    // Index 1467 is left at 0.
    table[1468] = 16;

    // Index 1469 is left at 0.
    table[1470] = 271;

    table[1471] = 145;

    table[1472] = 173;

    table[1473] = 382;

    table[1474] = 363;

    table[1475] = 342;

    table[1476] = 142;

    table[1477] = 264;

    table[1478] = 351;

    table[1479] = 264;

    table[1480] = 155;

    table[1481] = 376;

    table[1482] = 291;

    table[1483] = 140;

    table[1484] = 368;

    table[1485] = 44;

    table[1486] = 407;

    table[1487] = 335;

    table[1488] = 169;

    table[1489] = 261;

    table[1490] = 394630;

    table[1491] = 368;

    table[1492] = 15;

    table[1493] = 10;

    table[1494] = 368;

    table[1495] = 19;

    table[1496] = 376;

    table[1497] = 401;

    table[1498] = 137;

    table[1499] = 260;

    table[1500] = 69;

    table[1501] = 350;

    table[1502] = 110;

    table[1503] = 368;

    table[1504] = 398;

    table[1505] = 44;

    table[1506] = 368;

    table[1507] = 330;

    table[1508] = 137;

    table[1509] = 45;

    table[1510] = 149645;

    table[1511] = 355;

    table[1512] = 37;

    table[1513] = 156;

    table[1514] = 53;

    table[1515] = 349;

    table[1516] = 59;

    table[1517] = 157;

    table[1518] = 152;

    table[1519] = 406;

    table[1520] = 361;

    table[1521] = 315;

    // Index 1522 is left at 0.
    table[1523] = 162;

    table[1524] = 74;

    // Index 1525 is left at 0.
    table[1526] = 373107;

    table[1527] = 349;

    table[1528] = 342;

    table[1529] = 365;

    table[1530] = 376;

    table[1531] = 143;

    table[1532] = 264;

    table[1533] = 368;

    table[1534] = 368;

    table[1535] = 330;

    table[1536] = 177;

    table[1537] = 376;

    table[1538] = 329;

    table[1539] = 69;

    table[1540] = 143;

    table[1541] = 177;

    table[1542] = 351;

    table[1543] = 350;

    table[1544] = 162;

    table[1545] = 45;

    table[1546] = 143;

    // Index 1547 is left at 0.
    table[1548] = 160;

    table[1549] = 183;

    table[1550] = 37;

    table[1551] = 54;

    table[1552] = 249;

    table[1553] = 384;

    table[1554] = 53;

    table[1555] = 260;

    table[1556] = 264;

    table[1557] = 74;

    table[1558] = 384;

    table[1559] = 384;

    table[1560] = 261;

    table[1561] = 173;

    table[1562] = 41;

    table[1563] = 315727150;

    table[1564] = 93;

    table[1565] = 315727106;

    table[1566] = 41;

    table[1567] = 122;

    // This value recurs at indices 3939 and 4360.
    table[1568] = 136448;

    table[1569] = 417423618;

    table[1570] = 308327;

    table[1571] = 417423662;

    table[1572] = 304;

    table[1573] = 203;

    table[1574] = 143;

    table[1575] = 391;

    table[1576] = 401;

    table[1577] = 180;

    table[1578] = 183;

    table[1579] = 19;

    table[1580] = 140;

    table[1581] = 140;

    table[1582] = 392;

    table[1583] = 315727218;

    table[1584] = 262456;

    table[1585] = 146;

    table[1586] = 122;

    table[1587] = 333;

    table[1588] = 313;

    table[1589] = 140;

    table[1590] = 69;

    table[1591] = 370;

    table[1592] = 304;

    table[1593] = 140;

    table[1594] = 266;

    table[1595] = 138;

    table[1596] = 252;

    table[1597] = 76;

    table[1598] = 297;

    table[1599] = 404;

    table[1600] = 29;

    table[1601] = 65;

    table[1602] = 55;

    table[1603] = 126;

    table[1604] = 140;

    table[1605] = 149;

    table[1606] = 140;

    table[1607] = 401;

    table[1608] = 401;

    table[1609] = 170;

    table[1610] = 246;

    table[1611] = 376;

    table[1612] = 38;

    table[1613] = 96;

    table[1614] = 195;

    table[1615] = 401;

    // Index 1616 is left at 0.
    table[1617] = 75;

    table[1618] = 133;

    table[1619] = 355;

    table[1620] = 6;

    table[1621] = 316;

    table[1622] = 133;

    table[1623] = 396;

    table[1624] = 393;

    table[1625] = 318;

    table[1626] = 365;

    table[1627] = 406;

    table[1628] = 377;

    table[1629] = 124;

    table[1630] = 97;

    table[1631] = 355;

    table[1632] = 28;

    table[1633] = 247;

    table[1634] = 14;

    table[1635] = 135;

    table[1636] = 370;

    table[1637] = 73;

    table[1638] = 295;

    table[1639] = 301;

    table[1640] = 352;

    table[1641] = 66;

    table[1642] = 401;

    table[1643] = 211;

    table[1644] = 38;

    table[1645] = 105;

    table[1646] = 173;

    table[1647] = 261;

    table[1648] = 205;

    table[1649] = 10;

    table[1650] = 330;

    table[1651] = 312;

    table[1652] = 93;

    table[1653] = 27;

    table[1654] = 12;

    table[1655] = 84;

    table[1656] = 57;

    table[1657] = 409;

    table[1658] = 66;

    table[1659] = 180;

    table[1660] = 426369;

    table[1661] = 230;

    table[1662] = 93;

    table[1663] = 104;

    table[1664] = 85;

    table[1665] = 134;

    table[1666] = 99;

    table[1667] = 85;

    table[1668] = 302;

    table[1669] = 196;

    table[1670] = 253;

    // Index 1671 is left at 0.
    table[1672] = 135;

    table[1673] = 264;

    table[1674] = 183;

    // Index 1675 is left at 0.
    table[1676] = 15;

    table[1677] = 189;

    table[1678] = 110;

    table[1679] = 266;

    table[1680] = 38;

    table[1681] = 371;

    table[1682] = 368;

    table[1683] = 353;

    table[1684] = 14;

    table[1685] = 264;

    table[1686] = 106;

    table[1687] = 65;

    table[1688] = 137;

    table[1689] = 139;

    table[1690] = 267;

    table[1691] = 318;

    table[1692] = 279;

    table[1693] = 84;

    table[1694] = 161;

    table[1695] = 401;

    table[1696] = 333;

    table[1697] = 133;

    table[1698] = 57;

    table[1699] = 116;

    table[1700] = 27;

    table[1701] = 399;

    table[1702] = 156;

    table[1703] = 166;

    table[1704] = 14;

    table[1705] = 294;

    table[1706] = 60;

    table[1707] = 397;

    table[1708] = 27;

    table[1709] = 93;

    table[1710] = 149883;

    table[1711] = 335;

    table[1712] = 239;

    table[1713] = 173;

    table[1714] = 168;

    table[1715] = 143;

    table[1716] = 108;

    table[1717] = 135;

    table[1718] = 115;

    table[1719] = 333;

    table[1720] = 352;

    table[1721] = 398;

    table[1722] = 37;

    table[1723] = 316;

    table[1724] = 302;

    table[1725] = 401;

    table[1726] = 416;

    table[1727] = 355;

    table[1728] = 297;

    table[1729] = 332;

    table[1730] = 27782;

    table[1731] = 366;

    table[1732] = 98;

    table[1733] = 159;

    table[1734] = 96;

    table[1735] = 40;

    table[1736] = 161;

    table[1737] = 97;

    table[1738] = 379;

    // Index 1739 is left at 0.
    table[1740] = 258;

    table[1741] = 355;

    table[1742] = 135;

    table[1743] = 255;

    table[1744] = 166;

    table[1745] = 411;

    table[1746] = 14;

    table[1747] = 14;

    table[1748] = 14;

    table[1749] = 99;

    table[1750] = 38;

    table[1751] = 107;

    table[1752] = 376;

    table[1753] = 135;

    table[1754] = 393;

    table[1755] = 105;

    table[1756] = 38;

    table[1757] = 397;

    table[1758] = 263;

    table[1759] = 293;

    table[1760] = 400;

    table[1761] = 185;

    table[1762] = 20;

    table[1763] = 133;

    table[1764] = 179;

    table[1765] = 316;

    table[1766] = 146;

    table[1767] = 93;

    table[1768] = 389;

    table[1769] = 105;

    table[1770] = 155;

    table[1771] = 258;

    table[1772] = 258;

    table[1773] = 146;

    table[1774] = 46;

    table[1775] = 108;

    table[1776] = 377;

    table[1777] = 27;

    table[1778] = 143;

    table[1779] = 20;

    table[1780] = 385;

    table[1781] = 261;

    table[1782] = 339;

    table[1783] = 189;

    table[1784] = 59;

    table[1785] = 355;

    table[1786] = 284;

    table[1787] = 135;

    // Index 1788 is left at 0.
    table[1789] = 15;

    table[1790] = 318;

    table[1791] = 354;

    table[1792] = 353;

    table[1793] = 252;

    table[1794] = 396;

    table[1795] = 301;

    table[1796] = 124;

    table[1797] = 379182;

    table[1798] = 401;

    table[1799] = 378;

    table[1800] = 47;

    table[1801] = 93;

    table[1802] = 350;

    table[1803] = 73;

    table[1804] = 311;

    table[1805] = 133;

    table[1806] = 138;

    table[1807] = 128;

    table[1808] = 358;

    table[1809] = 198;

    table[1810] = 85;

    table[1811] = 44;

    table[1812] = 404;

    table[1813] = 248;

    table[1814] = 89;

    table[1815] = 401;

    table[1816] = 122;

    table[1817] = 261;

    table[1818] = 123;

    table[1819] = 265;

    table[1820] = 203;

    table[1821] = 258;

    // Index 1822 is left at 0.
    table[1823] = 162;

    // Index 1824 is left at 0.
    table[1825] = 184;

    table[1826] = 379;

    table[1827] = 118;

    table[1828] = 323;

    table[1829] = 378;

    table[1830] = 40;

    table[1831] = 98;

    table[1832] = 87;

    table[1833] = 284;

    table[1834] = 397;

    table[1835] = 104;

    table[1836] = 224;

    table[1837] = 258;

    table[1838] = 355;

    table[1839] = 53;

    table[1840] = 103;

    table[1841] = 242;

    table[1842] = 75;

    table[1843] = 173;

    table[1844] = 14;

    table[1845] = 408;

    table[1846] = 41;

    table[1847] = 294;

    table[1848] = 38;

    table[1849] = 401;

    table[1850] = 259;

    table[1851] = 183;

    table[1852] = 167;

    table[1853] = 135;

    table[1854] = 21;

    table[1855] = 173;

    table[1856] = 129;

    table[1857] = 14;

    table[1858] = 66;

    table[1859] = 50;

    table[1860] = 366;

    table[1861] = 246;

    table[1862] = 291;

    table[1863] = 53;

    table[1864] = 240;

    table[1865] = 249;

    table[1866] = 74;

    table[1867] = 376;

    table[1868] = 204;

    table[1869] = 404;

    table[1870] = 166273;

    table[1871] = 351;

    table[1872] = 112;

    table[1873] = 370;

    table[1874] = 124;

    table[1875] = 32;

    table[1876] = 156;

    table[1877] = 52;

    table[1878] = 252;

    table[1879] = 384;

    table[1880] = 133;

    table[1881] = 110;

    table[1882] = 315;

    table[1883] = 184;

    table[1884] = 389;

    table[1885] = 185;

    table[1886] = 221;

    table[1887] = 319;

    table[1888] = 53;

    // Index 1889 is left at 0.
    table[1890] = 319;

    table[1891] = 170;

    table[1892] = 76;

    table[1893] = 176;

    table[1894] = 355;

    table[1895] = 20;

    table[1896] = 201;

    table[1897] = 294;

    table[1898] = 60;

    table[1899] = 177;

    table[1900] = 59;

    table[1901] = 68;

    table[1902] = 93;

    table[1903] = 135;

    table[1904] = 205;

    table[1905] = 162;

    table[1906] = 58;

    table[1907] = 260;

    table[1908] = 65;

    table[1909] = 128;

    table[1910] = 318;

    table[1911] = 169;

    table[1912] = 382;

    table[1913] = 355;

    table[1914] = 185;

    table[1915] = 302;

    table[1916] = 382;

    // Index 1917 is left at 0.
    table[1918] = 240;

    table[1919] = 256;

    table[1920] = 240;

    table[1921] = 96;

    table[1922] = 143;

    table[1923] = 75;

    table[1924] = 185;

    table[1925] = 366;

    table[1926] = 20;

    table[1927] = 60;

    table[1928] = 286;

    table[1929] = 152;

    table[1930] = 104;

    table[1931] = 258;

    table[1932] = 175;

    table[1933] = 21;

    table[1934] = 400;

    table[1935] = 166;

    // Index 1936 is left at 0.
    table[1937] = 167;

    table[1938] = 162;

    table[1939] = 376;

    table[1940] = 378;

    table[1941] = 117;

    table[1942] = 396;

    table[1943] = 321;

    table[1944] = 328;

    table[1945] = 201;

    table[1946] = 40;

    table[1947] = 133;

    // Index 1948 is left at 0.
    table[1949] = 256;

    table[1950] = 327;

    table[1951] = 404;

    table[1952] = 400;

    table[1953] = 85;

    table[1954] = 314;

    table[1955] = 400;

    table[1956] = 258;

    table[1957] = 164;

    table[1958] = 327;

    table[1959] = 185;

    table[1960] = 185;

    table[1961] = 135;

    table[1962] = 339;

    table[1963] = 372;

    table[1964] = 376;

    table[1965] = 166;

    table[1966] = 183;

    // Index 1967 is left at 0.
    table[1968] = 175;

    table[1969] = 167;

    table[1970] = 258;

    table[1971] = 378;

    table[1972] = 399;

    table[1973] = 266;

    table[1974] = 175;

    table[1975] = 15;

    table[1976] = 76;

    table[1977] = 413;

    table[1978] = 173;

    table[1979] = 294;

    table[1980] = 189;

    table[1981] = 372;

    table[1982] = 378;

    table[1983] = 408;

    table[1984] = 385385;

    table[1985] = 201;

    table[1986] = 66;

    table[1987] = 85;

    table[1988] = 300;

    table[1989] = 394;

    table[1990] = 300;

    // Index 1991 is left at 0.
    table[1992] = 356;

    table[1993] = 171;

    table[1994] = 353;

    table[1995] = 409;

    table[1996] = 220;

    table[1997] = 55;

    table[1998] = 392;

    table[1999] = 258;

    // Index 2000 is left at 0.
    table[2001] = 14;

    table[2002] = 8;

    table[2003] = 350;

    table[2004] = 293;

    table[2005] = 150;

    table[2006] = 278;

    table[2007] = 88;

    table[2008] = 14;

    table[2009] = 324662;

    table[2010] = 371;

    table[2011] = 173;

    table[2012] = 38;

    table[2013] = 321;

    // Index 2014 is left at 0.
    table[2015] = 6;

    table[2016] = 173;

    table[2017] = 96;

    table[2018] = 143;

    table[2019] = 253;

    table[2020] = 208;

    table[2021] = 52;

    table[2022] = 226695;

    table[2023] = 400;

    table[2024] = 173;

    table[2025] = 315;

    table[2026] = 330;

    table[2027] = 173;

    table[2028] = 351;

    table[2029] = 315;

    table[2030] = 122;

    table[2031] = 333;

    // The same value is written again at index 3670.
    table[2032] = 50585;

    table[2033] = 27;

    table[2034] = 378;

    table[2035] = 385424;

    table[2036] = 179;

    table[2037] = 405;

    table[2038] = 7;

    // Index 2039 is left at 0.
    table[2040] = 88;

    table[2041] = 202;

    table[2042] = 266;

    // Index 2043 is left at 0.
    table[2044] = 176;

    table[2045] = 353;

    table[2046] = 93;

    table[2047] = 176;

    table[2048] = 24;

    table[2049] = 104588;

    table[2050] = 173;

    table[2051] = 378;

    table[2052] = 185;

    table[2053] = 143;

    table[2054] = 256;

    table[2055] = 54;

    table[2056] = 7;

    table[2057] = 33;

    table[2058] = 179;

    table[2059] = 410;

    table[2060] = 140;

    table[2061] = 112;

    // Index 2062 is left at 0. This value fills indices 2063 and 2064 back to back and appears
    // again at 2091.
    table[2063] = 307487;

    table[2064] = 307487;

    table[2065] = 323;

    table[2066] = 15;

    table[2067] = 278;

    table[2068] = 202;

    table[2069] = 123;

    table[2070] = 361;

    table[2071] = 410;

    table[2072] = 124;

    table[2073] = 135;

    table[2074] = 382;

    table[2075] = 49;

    table[2076] = 173;

    table[2077] = 356;

    table[2078] = 93;

    table[2079] = 234;

    table[2080] = 11;

    table[2081] = 385129;

    table[2082] = 360;

    table[2083] = 98;

    table[2084] = 323;

    table[2085] = 265;

    // Index 2086 is left at 0.
    table[2087] = 26;

    table[2088] = 405;

    table[2089] = 323;

    table[2090] = 202953;

    table[2091] = 307487;

    table[2092] = 88;

    table[2093] = 384;

    table[2094] = 150;

    table[2095] = 136;

    table[2096] = 208;

    table[2097] = 287;

    table[2098] = 287;

    table[2099] = 234;

    table[2100] = 38;

    table[2101] = 176;

    table[2102] = 136;

    table[2103] = 159;

    table[2104] = 20;

    table[2105] = 127;

    table[2106] = 304;

    table[2107] = 410;

    table[2108] = 135;

    table[2109] = 234;

    table[2110] = 336;

    table[2111] = 224;

    table[2112] = 173;

    table[2113] = 416;

    table[2114] = 66;

    table[2115] = 224;

    table[2116] = 330;

    table[2117] = 167;

    table[2118] = 201;

    table[2119] = 201;

    table[2120] = 142;

    // This value recurs at indices 2457 and 2489.
    table[2121] = 136543;

    table[2122] = 103;

    table[2123] = 397;

    table[2124] = 142;

    table[2125] = 375;

    table[2126] = 133;

    table[2127] = 30;

    table[2128] = 400;

    table[2129] = 364;

    // Indices 2130, 2131 and 2133 hold the same three values that reappear at 2548, 2544 and 2547.
    table[2130] = 377210;

    table[2131] = 105594;

    table[2132] = 376;

    table[2133] = 101494;

    table[2134] = 344;

    table[2135] = 274;

    table[2136] = 347;

    table[2137] = 347;

    table[2138] = 265;

    table[2139] = 211;

    table[2140] = 409;

    table[2141] = 334;

    table[2142] = 227;

    table[2143] = 92;

    table[2144] = 138;

    table[2145] = 304;

    table[2146] = 47;

    table[2147] = 247;

    table[2148] = 371;

    table[2149] = 293;

    table[2150] = 122;

    table[2151] = 398;

    table[2152] = 133;

    table[2153] = 88;

    table[2154] = 379;

    table[2155] = 274;

    table[2156] = 59;

    table[2157] = 139;

    table[2158] = 315;

    table[2159] = 86;

    table[2160] = 319;

    table[2161] = 54;

    table[2162] = 142;

    table[2163] = 389;

    table[2164] = 6;

    table[2165] = 139;

    table[2166] = 93;

    table[2167] = 398;

    table[2168] = 256;

    table[2169] = 409;

    table[2170] = 40;

    table[2171] = 122;

    table[2172] = 389509;

    table[2173] = 171;

    table[2174] = 351;

    table[2175] = 93;

    table[2176] = 356;

    table[2177] = 300;

    table[2178] = 11;

    table[2179] = 401;

    table[2180] = 266;

    table[2181] = 180;

    table[2182] = 401;

    table[2183] = 297;

    table[2184] = 96;

    table[2185] = 367;

    table[2186] = 93;

    table[2187] = 339;

    table[2188] = 396;

    table[2189] = 58;

    table[2190] = 41;

    table[2191] = 302;

    table[2192] = 399;

    table[2193] = 353;

    table[2194] = 412;

    table[2195] = 141;

    table[2196] = 8;

    table[2197] = 143;

    table[2198] = 239;

    table[2199] = 304;

    table[2200] = 414;

    table[2201] = 161;

    table[2202] = 140;

    table[2203] = 274;

    table[2204] = 118905;

    table[2205] = 356;

    table[2206] = 138;

    table[2207] = 401;

    table[2208] = 40;

    table[2209] = 106;

    table[2210] = 7;

    table[2211] = 145;

    table[2212] = 161;

    table[2213] = 124;

    table[2214] = 49;

    table[2215] = 102;

    table[2216] = 102;

    table[2217] = 324;

    table[2218] = 141668;

    table[2219] = 157;

    table[2220] = 137353;

    table[2221] = 267;

    table[2222] = 95;

    table[2223] = 173245;

    table[2224] = 362;

    table[2225] = 258061;

    table[2226] = 353;

    table[2227] = 93;

    table[2228] = 136292;

    table[2229] = 333;

    table[2230] = 277;

    table[2231] = 330;

    table[2232] = 371;

    table[2233] = 171;

    table[2234] = 356;

    table[2235] = 267;

    table[2236] = 361;

    table[2237] = 114;

    table[2238] = 70;

    table[2239] = 333;

    table[2240] = 312;

    table[2241] = 136;

    table[2242] = 354;

    table[2243] = 129;

    table[2244] = 145;

    table[2245] = 398;

    table[2246] = 135;

    table[2247] = 144;

    table[2248] = 38;

    table[2249] = 202;

    table[2250] = 396;

    // Index 2251 is left at 0.
    table[2252] = 37;

    table[2253] = 265;

    table[2254] = 304;

    table[2255] = 9;

    table[2256] = 333;

    table[2257] = 355;

    table[2258] = 344;

    table[2259] = 262;

    table[2260] = 102;

    table[2261] = 360;

    // The same value is written again at index 2614.
    table[2262] = 67912;

    table[2263] = 360;

    table[2264] = 356;

    table[2265] = 122;

    table[2266] = 351;

    table[2267] = 93;

    table[2268] = 332;

    table[2269] = 317;

    table[2270] = 77;

    table[2271] = 163;

    table[2272] = 93;

    table[2273] = 140;

    table[2274] = 124;

    table[2275] = 398;

    table[2276] = 366;

    table[2277] = 141;

    table[2278] = 89;

    table[2279] = 133;

    table[2280] = 361;

    // Index 2281 is left at 0. This value recurs at index 2634.
    table[2282] = 397722;

    table[2283] = 179;

    table[2284] = 79;

    table[2285] = 173;

    // Index 2286 is left at 0.
    table[2287] = 176;

    table[2288] = 40;

    table[2289] = 267;

    table[2290] = 297;

    table[2291] = 256;

    table[2292] = 256;

    table[2293] = 407;

    table[2294] = 256;

    table[2295] = 344;

    table[2296] = 258;

    table[2297] = 353;

    table[2298] = 303;

    table[2299] = 346;

    table[2300] = 269568;

    table[2301] = 324;

    table[2302] = 344;

    table[2303] = 97;

    table[2304] = 345;

    table[2305] = 13;

    table[2306] = 406;

    table[2307] = 23;

    table[2308] = 112;

    table[2309] = 54;

    // The same value is written again at index 2564.
    table[2310] = 110780;

    table[2311] = 181;

    table[2312] = 256;

    table[2313] = 391;

    table[2314] = 11;

    table[2315] = 48;

    table[2316] = 180;

    table[2317] = 202;

    table[2318] = 256;

    table[2319] = 138;

    table[2320] = 322;

    table[2321] = 410;

    table[2322] = 111;

    table[2323] = 411;

    table[2324] = 370;

    table[2325] = 409;

    table[2326] = 358;

    table[2327] = 176;

    table[2328] = 139;

    table[2329] = 87;

    table[2330] = 282;

    table[2331] = 205;

    table[2332] = 376;

    table[2333] = 410;

    table[2334] = 85;

    // Index 2335 is left at 0.
    table[2336] = 361;

    // Index 2337 is left at 0.
    table[2338] = 296;

    // Index 2339 is left at 0.
    table[2340] = 361;

    table[2341] = 354;

    table[2342] = 135;

    table[2343] = 152;

    table[2344] = 353;

    table[2345] = 281;

    table[2346] = 202;

    table[2347] = 262277;

    table[2348] = 76;

    table[2349] = 399;

    table[2350] = 66;

    table[2351] = 205;

    table[2352] = 203;

    table[2353] = 377;

    table[2354] = 356;

    table[2355] = 10;

    table[2356] = 312;

    table[2357] = 265;

    table[2358] = 15;

    table[2359] = 127;

    table[2360] = 102;

    table[2361] = 410;

    table[2362] = 202;

    table[2363] = 346;

    table[2364] = 93;

    table[2365] = 346;

    table[2366] = 376;

    table[2367] = 104;

    table[2368] = 203;

    table[2369] = 138;

    table[2370] = 175;

    table[2371] = 410;

    // The same value is written again at index 2653.
    table[2372] = 253967;

    table[2373] = 379;

    table[2374] = 371;

    table[2375] = 328;

    table[2376] = 106;

    table[2377] = 398;

    table[2378] = 379;

    table[2379] = 37;

    table[2380] = 32;

    table[2381] = 58;

    table[2382] = 134;

    table[2383] = 377;

    table[2384] = 410;

    table[2385] = 361;

    table[2386] = 301;

    // Index 2387 is left at 0.
    table[2388] = 102;

    // Index 2389 is left at 0.
    table[2390] = 372;

    table[2391] = 139;

    table[2392] = 370;

    table[2393] = 406;

    table[2394] = 220;

    table[2395] = 9;

    table[2396] = 105;

    table[2397] = 241;

    table[2398] = 400;

    table[2399] = 135;

    table[2400] = 56;

    table[2401] = 267;

    table[2402] = 308;

    table[2403] = 379;

    table[2404] = 352;

    table[2405] = 306;

    table[2406] = 351;

    table[2407] = 277;

    table[2408] = 324;

    table[2409] = 93;

    table[2410] = 379;

    table[2411] = 396;

    table[2412] = 98;

    table[2413] = 279;

    table[2414] = 124;

    table[2415] = 381;

    table[2416] = 327;

    table[2417] = 371041;

    table[2418] = 315;

    table[2419] = 396;

    table[2420] = 410;

    table[2421] = 324;

    table[2422] = 128;

    table[2423] = 23;

    table[2424] = 17422;

    table[2425] = 89;

    table[2426] = 52;

    table[2427] = 173;

    // The same value is written again at index 2679.
    table[2428] = 322879;

    table[2429] = 371;

    table[2430] = 351;

    table[2431] = 410;

    table[2432] = 171;

    table[2433] = 404;

    table[2434] = 258;

    table[2435] = 194;

    table[2436] = 398;

    // Index 2437 is left at 0.
    table[2438] = 208;

    table[2439] = 249;

    table[2440] = 175;

    table[2441] = 201;

    table[2442] = 362;

    table[2443] = 410;

    table[2444] = 133;

    table[2445] = 295;

    table[2446] = 317;

    table[2447] = 259157;

    table[2448] = 306;

    table[2449] = 13;

    table[2450] = 370;

    table[2451] = 289;

    // The same value is written again at index 2680.
    table[2452] = 217263313;

    table[2453] = 393593232;

    table[2454] = 259;

    table[2455] = 130;

    table[2456] = 353;

    table[2457] = 136543;

    // Index 2458 is left at 0.
    table[2459] = 360;

    table[2460] = 270;

    table[2461] = 362;

    table[2462] = 129;

    table[2463] = 260;

    table[2464] = 388;

    table[2465] = 416;

    table[2466] = 398;

    table[2467] = 295;

    table[2468] = 287;

    table[2469] = 179;

    table[2470] = 376;

    table[2471] = 85;

    table[2472] = 177;

    table[2473] = 48;

    table[2474] = 415;

    table[2475] = 135;

    table[2476] = 272;

    table[2477] = 32;

    table[2478] = 282;

    table[2479] = 360;

    table[2480] = 129;

    table[2481] = 125;

    table[2482] = 413;

    table[2483] = 351;

    table[2484] = 259;

    // Index 2485 is left at 0.
    table[2486] = 57;

    table[2487] = 301;

    table[2488] = 129;

    table[2489] = 136543;

    table[2490] = 290;

    table[2491] = 135;

    table[2492] = 136;

    table[2493] = 127;

    table[2494] = 393476;

    table[2495] = 50;

    table[2496] = 138;

    // This is the largest literal in the method. At 427956361, it is still well below the
    // 2147483647 maximum of int.
    table[2497] = 427956361;

    table[2498] = 20;

    table[2499] = 32;

    table[2500] = 370;

    table[2501] = 215;

    table[2502] = 317;

    table[2503] = 370;

    table[2504] = 294;

    table[2505] = 361;

    table[2506] = 133;

    table[2507] = 18;

    table[2508] = 258;

    table[2509] = 152711;

    table[2510] = 255;

    table[2511] = 364;

    table[2512] = 413;

    table[2513] = 256;

    table[2514] = 246;

    table[2515] = 173;

    table[2516] = 208;

    table[2517] = 171;

    table[2518] = 356;

    table[2519] = 413;

    table[2520] = 161;

    table[2521] = 375;

    table[2522] = 361;

    table[2523] = 171;

    table[2524] = 353;

    table[2525] = 32;

    // Index 2526 is left at 0.
    table[2527] = 185;

    table[2528] = 32;

    table[2529] = 372;

    table[2530] = 23;

    table[2531] = 354;

    table[2532] = 353;

    table[2533] = 414;

    table[2534] = 413;

    table[2535] = 189;

    table[2536] = 351;

    table[2537] = 76861;

    table[2538] = 167;

    table[2539] = 171;

    table[2540] = 175;

    table[2541] = 201;

    table[2542] = 142;

    table[2543] = 376;

    table[2544] = 105594;

    table[2545] = 400;

    table[2546] = 264545;

    table[2547] = 101494;

    table[2548] = 377210;

    table[2549] = 133;

    table[2550] = 344;

    table[2551] = 161;

    table[2552] = 133;

    table[2553] = 274;

    table[2554] = 346;

    table[2555] = 379;

    table[2556] = 122;

    table[2557] = 47;

    table[2558] = 247;

    table[2559] = 293;

    table[2560] = 97;

    table[2561] = 211;

    table[2562] = 274;

    table[2563] = 410;

    table[2564] = 110780;

    table[2565] = 88;

    table[2566] = 398;

    table[2567] = 347;

    table[2568] = 86;

    table[2569] = 401;

    table[2570] = 396;

    table[2571] = 227;

    table[2572] = 304;

    table[2573] = 353;

    table[2574] = 96;

    table[2575] = 356;

    table[2576] = 93;

    table[2577] = 175;

    table[2578] = 412;

    table[2579] = 300;

    table[2580] = 351;

    table[2581] = 398;

    table[2582] = 399;

    table[2583] = 400;

    table[2584] = 8;

    table[2585] = 93;

    table[2586] = 41;

    table[2587] = 297;

    table[2588] = 370;

    table[2589] = 140;

    table[2590] = 58;

    table[2591] = 9;

    table[2592] = 277;

    table[2593] = 138;

    table[2594] = 157;

    table[2595] = 272;

    table[2596] = 70;

    table[2597] = 116;

    table[2598] = 129;

    table[2599] = 102533;

    table[2600] = 362;

    table[2601] = 136;

    table[2602] = 173245;

    table[2603] = 145;

    table[2604] = 137353;

    table[2605] = 333;

    table[2606] = 102;

    table[2607] = 355;

    table[2608] = 144;

    table[2609] = 360;

    table[2610] = 351;

    table[2611] = 317;

    table[2612] = 324;

    table[2613] = 133;

    table[2614] = 67912;

    table[2615] = 133;

    table[2616] = 361;

    table[2617] = 180;

    table[2618] = 371;

    table[2619] = 361;

    table[2620] = 256;

    table[2621] = 87;

    table[2622] = 34864;

    table[2623] = 296;

    table[2624] = 111;

    table[2625] = 301;

    table[2626] = 346;

    table[2627] = 202;

    table[2628] = 303;

    table[2629] = 13;

    table[2630] = 40;

    table[2631] = 324;

    table[2632] = 181;

    table[2633] = 267;

    table[2634] = 397722;

    table[2635] = 391;

    table[2636] = 344;

    table[2637] = 189440;

    table[2638] = 406;

    table[2639] = 409;

    table[2640] = 152;

    table[2641] = 354;

    table[2642] = 135;

    table[2643] = 202;

    table[2644] = 167;

    table[2645] = 328;

    table[2646] = 203;

    table[2647] = 262277;

    table[2648] = 379;

    table[2649] = 129;

    table[2650] = 312;

    table[2651] = 79;

    table[2652] = 76;

    table[2653] = 253967;

    table[2654] = 353;

    table[2655] = 104;

    table[2656] = 406;

    table[2657] = 127;

    table[2658] = 66;

    // Index 2659 is left at 0.
    table[2660] = 15;

    table[2661] = 205;

    table[2662] = 377;

    table[2663] = 139;

    table[2664] = 93;

    table[2665] = 279;

    table[2666] = 396;

    table[2667] = 89;

    table[2668] = 54;

    table[2669] = 98;

    table[2670] = 32;

    table[2671] = 173;

    table[2672] = 370;

    table[2673] = 135;

    table[2674] = 18;

    table[2675] = 249;

    table[2676] = 194;

    table[2677] = 171;

    table[2678] = 372;

    table[2679] = 322879;

    table[2680] = 217263313;

    table[2681] = 289;

    table[2682] = 356;

    table[2683] = 177;

    table[2684] = 295;

    table[2685] = 388;

    table[2686] = 136;

    table[2687] = 258;

    table[2688] = 402949380;

    table[2689] = 127;

    table[2690] = 140927113;

    table[2691] = 413;

    table[2692] = 92;

    table[2693] = 356;

    table[2694] = 97;

    table[2695] = 92;

    table[2696] = 268;

    table[2697] = 92;

    table[2698] = 268;

    table[2699] = 20;

    table[2700] = 252;

    table[2701] = 123;

    // Index 2702 is left at 0.
    table[2703] = 97;

    table[2704] = 372;

    table[2705] = 372;

    table[2706] = 263;

    table[2707] = 352;

    table[2708] = 108;

    table[2709] = 415;

    table[2710] = 322;

    // Index 2711 is left at 0.
    table[2712] = 263;

    table[2713] = 348;

    table[2714] = 372;

    table[2715] = 171;

    table[2716] = 322;

    table[2717] = 185;

    table[2718] = 108;

    table[2719] = 345;

    table[2720] = 97;

    table[2721] = 345;

    table[2722] = 345;

    table[2723] = 115;

    // Index 2724 is left at 0.
    table[2725] = 189;

    table[2726] = 94301;

    table[2727] = 201;

    table[2728] = 84;

    table[2729] = 105;

    table[2730] = 401;

    table[2731] = 143;

    table[2732] = 196;

    table[2733] = 105;

    table[2734] = 205;

    table[2735] = 97;

    table[2736] = 6;

    table[2737] = 106;

    table[2738] = 328;

    table[2739] = 144;

    table[2740] = 93;

    table[2741] = 298163;

    table[2742] = 366;

    table[2743] = 393;

    table[2744] = 414;

    table[2745] = 106;

    table[2746] = 408;

    table[2747] = 376;

    table[2748] = 398;

    table[2749] = 3;

    table[2750] = 84;

    table[2751] = 167;

    table[2752] = 304;

    table[2753] = 312;

    table[2754] = 247;

    table[2755] = 192;

    table[2756] = 181;

    table[2757] = 252934;

    table[2758] = 84;

    table[2759] = 173;

    table[2760] = 34;

    table[2761] = 346;

    table[2762] = 14;

    table[2763] = 133;

    table[2764] = 388;

    table[2765] = 333;

    table[2766] = 181;

    table[2767] = 133;

    table[2768] = 144;

    table[2769] = 201;

    table[2770] = 393;

    table[2771] = 189;

    table[2772] = 16631;

    table[2773] = 133;

    table[2774] = 133;

    table[2775] = 186;

    table[2776] = 367;

    table[2777] = 204;

    table[2778] = 259;

    table[2779] = 320;

    table[2780] = 198;

    table[2781] = 367;

    table[2782] = 375;

    table[2783] = 375;

    table[2784] = 88;

    table[2785] = 6;

    table[2786] = 98;

    table[2787] = 367;

    table[2788] = 105;

    table[2789] = 259;

    table[2790] = 383;

    table[2791] = 98;

    table[2792] = 180;

    table[2793] = 370;

    table[2794] = 401;

    table[2795] = 66;

    table[2796] = 360;

    table[2797] = 259;

    table[2798] = 370;

    table[2799] = 353;

    table[2800] = 277;

    table[2801] = 269;

    table[2802] = 269;

    table[2803] = 265474;

    table[2804] = 127;

    table[2805] = 319;

    table[2806] = 353;

    table[2807] = 370;

    table[2808] = 367;

    table[2809] = 259;

    table[2810] = 353;

    table[2811] = 376;

    table[2812] = 102;

    table[2813] = 138;

    table[2814] = 323;

    table[2815] = 377;

    table[2816] = 351;

    table[2817] = 85;

    table[2818] = 295;

    table[2819] = 88;

    table[2820] = 295;

    table[2821] = 175;

    table[2822] = 171;

    table[2823] = 102;

    table[2824] = 229;

    table[2825] = 259;

    table[2826] = 32;

    table[2827] = 376;

    table[2828] = 103;

    table[2829] = 370;

    table[2830] = 39;

    table[2831] = 348;

    table[2832] = 88;

    table[2833] = 122;

    table[2834] = 38;

    table[2835] = 38;

    table[2836] = 54;

    table[2837] = 249949;

    table[2838] = 352;

    table[2839] = 245;

    table[2840] = 370;

    table[2841] = 165;

    table[2842] = 370;

    table[2843] = 259319;

    table[2844] = 180;

    table[2845] = 181;

    table[2846] = 398;

    table[2847] = 266;

    table[2848] = 351;

    table[2849] = 356;

    table[2850] = 354;

    table[2851] = 351;

    table[2852] = 351;

    table[2853] = 256;

    table[2854] = 260;

    table[2855] = 129;

    table[2856] = 129;

    table[2857] = 304;

    table[2858] = 290;

    table[2859] = 122;

    table[2860] = 136;

    table[2861] = 67974;

    table[2862] = 54;

    table[2863] = 87;

    table[2864] = 324;

    table[2865] = 293;

    table[2866] = 38;

    table[2867] = 401;

    table[2868] = 135;

    table[2869] = 362;

    table[2870] = 302;

    table[2871] = 248;

    table[2872] = 410;

    table[2873] = 344;

    table[2874] = 129;

    table[2875] = 123;

    table[2876] = 118;

    table[2877] = 118;

    table[2878] = 115;

    table[2879] = 5;

    table[2880] = 249;

    table[2881] = 370;

    table[2882] = 175;

    table[2883] = 266;

    // Index 2884 is left at 0.
    table[2885] = 179;

    table[2886] = 245;

    table[2887] = 260;

    table[2888] = 5;

    table[2889] = 85;

    table[2890] = 370;

    table[2891] = 129;

    table[2892] = 362;

    table[2893] = 61;

    table[2894] = 387440;

    table[2895] = 169;

    // Index 2896 is left at 0.
    table[2897] = 151;

    table[2898] = 196;

    table[2899] = 394;

    table[2900] = 256;

    table[2901] = 104;

    table[2902] = 104;

    table[2903] = 104;

    table[2904] = 70;

    table[2905] = 70;

    table[2906] = 83;

    table[2907] = 305;

    table[2908] = 281;

    table[2909] = 83;

    table[2910] = 212;

    table[2911] = 78228;

    table[2912] = 171;

    table[2913] = 332;

    table[2914] = 409;

    table[2915] = 102;

    table[2916] = 34;

    table[2917] = 117;

    table[2918] = 379;

    table[2919] = 6383;

    table[2920] = 247;

    table[2921] = 38;

    table[2922] = 312;

    table[2923] = 266;

    table[2924] = 134;

    table[2925] = 143;

    table[2926] = 131;

    table[2927] = 41;

    table[2928] = 169;

    table[2929] = 188;

    table[2930] = 133;

    table[2931] = 323;

    table[2932] = 238;

    table[2933] = 184;

    table[2934] = 229;

    table[2935] = 136;

    table[2936] = 242;

    table[2937] = 385;

    table[2938] = 184;

    table[2939] = 133;

    table[2940] = 169;

    table[2941] = 131;

    table[2942] = 375;

    table[2943] = 208;

    table[2944] = 126;

    table[2945] = 83;

    table[2946] = 394;

    table[2947] = 71;

    table[2948] = 369;

    table[2949] = 57;

    table[2950] = 313;

    table[2951] = 262;

    table[2952] = 379;

    table[2953] = 38;

    table[2954] = 59;

    table[2955] = 59;

    table[2956] = 122;

    table[2957] = 102;

    table[2958] = 398;

    // Index 2959 is left at 0.
    table[2960] = 224;

    table[2961] = 59;

    table[2962] = 396;

    table[2963] = 35;

    table[2964] = 180;

    table[2965] = 397;

    table[2966] = 375;

    table[2967] = 342;

    table[2968] = 177;

    table[2969] = 183;

    table[2970] = 398;

    table[2971] = 226;

    table[2972] = 330;

    table[2973] = 83;

    table[2974] = 365;

    table[2975] = 70;

    table[2976] = 108656;

    // Index 2977 is left at 0.
    table[2978] = 175;

    table[2979] = 117;

    table[2980] = 301;

    table[2981] = 178;

    table[2982] = 251;

    table[2983] = 140;

    table[2984] = 143;

    table[2985] = 14;

    table[2986] = 66;

    table[2987] = 112;

    table[2988] = 347;

    table[2989] = 361;

    table[2990] = 252;

    table[2991] = 50;

    // Indices 2992 and 2993 are never assigned and read as 0.
    table[2994] = 332;

    table[2995] = 376;

    table[2996] = 50;

    table[2997] = 162;

    table[2998] = 175;

    table[2999] = 162;

    table[3000] = 50;

    table[3001] = 175;

    table[3002] = 348;

    table[3003] = 162;

    table[3004] = 175;

    table[3005] = 175;

    table[3006] = 50;

    table[3007] = 5;

    table[3008] = 301;

    table[3009] = 313;

    table[3010] = 332;

    table[3011] = 162;

    table[3012] = 224;

    table[3013] = 398;

    table[3014] = 59;

    table[3015] = 226;

    // Index 3016 is left at 0.
    table[3017] = 133;

    table[3018] = 332;

    table[3019] = 332;

    table[3020] = 183;

    table[3021] = 376;

    table[3022] = 376;

    table[3023] = 393;

    table[3024] = 312;

    table[3025] = 315;

    table[3026] = 370;

    table[3027] = 315;

    table[3028] = 312;

    table[3029] = 393;

    table[3030] = 393;

    table[3031] = 278;

    table[3032] = 370;

    table[3033] = 174251;

    table[3034] = 133;

    table[3035] = 265;

    table[3036] = 153;

    table[3037] = 26;

    table[3038] = 99;

    table[3039] = 66;

    table[3040] = 127;

    table[3041] = 128;

    table[3042] = 370;

    table[3043] = 274;

    table[3044] = 355;

    table[3045] = 279;

    table[3046] = 400;

    table[3047] = 377;

    table[3048] = 75;

    table[3049] = 97;

    table[3050] = 277;

    table[3051] = 96;

    table[3052] = 30;

    table[3053] = 349;

    table[3054] = 33;

    table[3055] = 105;

    table[3056] = 398;

    table[3057] = 262;

    table[3058] = 93;

    table[3059] = 87;

    table[3060] = 8;

    table[3061] = 244;

    table[3062] = 242;

    table[3063] = 135;

    table[3064] = 86;

    table[3065] = 407;

    table[3066] = 375;

    table[3067] = 211;

    table[3068] = 4;

    table[3069] = 153;

    table[3070] = 270;

    table[3071] = 103;

    table[3072] = 382328;

    table[3073] = 347;

    table[3074] = 368;

    table[3075] = 139;

    table[3076] = 247;

    table[3077] = 258;

    table[3078] = 351;

    table[3079] = 351;

    table[3080] = 87;

    table[3081] = 153;

    table[3082] = 140;

    table[3083] = 321;

    table[3084] = 300;

    table[3085] = 399;

    table[3086] = 392;

    table[3087] = 356;

    table[3088] = 300;

    table[3089] = 346;

    table[3090] = 400;

    table[3091] = 70;

    table[3092] = 59;

    table[3093] = 87;

    table[3094] = 6;

    table[3095] = 20;

    table[3096] = 266;

    table[3097] = 329;

    table[3098] = 11;

    table[3099] = 106;

    table[3100] = 321;

    table[3101] = 409;

    table[3102] = 157;

    table[3103] = 398;

    table[3104] = 220;

    table[3105] = 252;

    table[3106] = 409;

    table[3107] = 93;

    table[3108] = 247026;

    table[3109] = 396;

    table[3110] = 353;

    table[3111] = 416;

    table[3112] = 244;

    table[3113] = 134;

    table[3114] = 301;

    table[3115] = 398;

    table[3116] = 10;

    table[3117] = 210;

    table[3118] = 266;

    table[3119] = 124;

    table[3120] = 152;

    table[3121] = 370;

    table[3122] = 371;

    table[3123] = 361;

    table[3124] = 367;

    table[3125] = 183;

    table[3126] = 73;

    table[3127] = 147;

    table[3128] = 185;

    table[3129] = 140;

    table[3130] = 230;

    table[3131] = 366;

    table[3132] = 242;

    table[3133] = 158;

    table[3134] = 370;

    table[3135] = 109;

    table[3136] = 97394;

    table[3137] = 96355;

    table[3138] = 73;

    table[3139] = 398;

    table[3140] = 137;

    table[3141] = 359;

    table[3142] = 359;

    table[3143] = 83;

    table[3144] = 3;

    table[3145] = 358;

    table[3146] = 248;

    table[3147] = 219;

    table[3148] = 409;

    // Index 3149 is left at 0.
    table[3150] = 37;

    table[3151] = 330;

    table[3152] = 398;

    table[3153] = 54;

    table[3154] = 198;

    table[3155] = 356;

    table[3156] = 54;

    table[3157] = 356;

    table[3158] = 197840;

    table[3159] = 213185;

    table[3160] = 133;

    table[3161] = 356;

    // Index 3162 is left at 0.
    table[3163] = 159;

    table[3164] = 285;

    table[3165] = 383;

    table[3166] = 256;

    table[3167] = 215;

    table[3168] = 201;

    table[3169] = 228;

    table[3170] = 186;

    table[3171] = 344;

    table[3172] = 20;

    table[3173] = 347;

    table[3174] = 344;

    table[3175] = 265;

    table[3176] = 140657801;

    table[3177] = 140;

    table[3178] = 375;

    table[3179] = 121;

    table[3180] = 56;

    table[3181] = 178;

    table[3182] = 295;

    table[3183] = 332;

    table[3184] = 198;

    table[3185] = 47;

    table[3186] = 300;

    table[3187] = 356;

    // Index 3188 is left at 0.
    table[3189] = 144;

    table[3190] = 52;

    table[3191] = 360;

    table[3192] = 357;

    table[3193] = 339;

    table[3194] = 243;

    table[3195] = 37;

    table[3196] = 217;

    table[3197] = 261213;

    table[3198] = 74;

    table[3199] = 339;

    table[3200] = 223;

    table[3201] = 215;

    table[3202] = 247;

    table[3203] = 105;

    table[3204] = 189;

    table[3205] = 173;

    table[3206] = 175;

    table[3207] = 392;

    table[3208] = 54;

    table[3209] = 138;

    table[3210] = 176;

    table[3211] = 309;

    table[3212] = 247;

    table[3213] = 16;

    table[3214] = 188;

    table[3215] = 248;

    table[3216] = 112;

    table[3217] = 144;

    table[3218] = 415790;

    table[3219] = 59;

    table[3220] = 329;

    table[3221] = 217;

    table[3222] = 140;

    table[3223] = 138;

    // This value recurs at indices 3350 and 3366.
    table[3224] = 359589;

    table[3225] = 379249;

    table[3226] = 374785;

    table[3227] = 274;

    table[3228] = 300;

    table[3229] = 80944;

    table[3230] = 93;

    table[3231] = 93;

    table[3232] = 143;

    table[3233] = 87;

    table[3234] = 259;

    table[3235] = 344;

    table[3236] = 73;

    table[3237] = 247;

    table[3238] = 112;

    table[3239] = 410;

    table[3240] = 71;

    table[3241] = 350;

    table[3242] = 198;

    table[3243] = 281;

    table[3244] = 80276;

    table[3245] = 398;

    table[3246] = 51;

    table[3247] = 193642;

    table[3248] = 238;

    table[3249] = 66;

    table[3250] = 3;

    table[3251] = 358;

    table[3252] = 215;

    table[3253] = 304;

    table[3254] = 307;

    table[3255] = 213;

    table[3256] = 379;

    table[3257] = 399;

    table[3258] = 278;

    table[3259] = 80;

    table[3260] = 286;

    table[3261] = 335;

    table[3262] = 368;

    table[3263] = 135;

    table[3264] = 346;

    table[3265] = 137;

    table[3266] = 376;

    table[3267] = 134;

    table[3268] = 76;

    table[3269] = 14;

    table[3270] = 33;

    table[3271] = 93;

    table[3272] = 353;

    table[3273] = 220;

    table[3274] = 202;

    table[3275] = 342;

    table[3276] = 327;

    table[3277] = 337;

    table[3278] = 247817;

    table[3279] = 258;

    // Index 3280 is left at 0.
    table[3281] = 342;

    table[3282] = 303;

    table[3283] = 323;

    table[3284] = 315;

    table[3285] = 406;

    table[3286] = 99;

    table[3287] = 370;

    table[3288] = 20;

    table[3289] = 177;

    table[3290] = 133;

    table[3291] = 247;

    table[3292] = 356;

    table[3293] = 98;

    // Index 3294 is left at 0.
    table[3295] = 18;

    // Index 3296 is left at 0.
    table[3297] = 33;

    table[3298] = 185;

    table[3299] = 112;

    table[3300] = 242;

    table[3301] = 43;

    table[3302] = 16;

    table[3303] = 136;

    table[3304] = 93;

    table[3305] = 323;

    table[3306] = 208;

    table[3307] = 351;

    table[3308] = 404;

    // Index 3309 is left at 0.
    table[3310] = 137;

    table[3311] = 372;

    // Index 3312 is left at 0.
    table[3313] = 398;

    table[3314] = 363;

    table[3315] = 47;

    table[3316] = 179;

    table[3317] = 333;

    table[3318] = 246;

    table[3319] = 220;

    table[3320] = 43;

    table[3321] = 177;

    table[3322] = 54;

    table[3323] = 110;

    table[3324] = 355;

    table[3325] = 327;

    table[3326] = 85;

    table[3327] = 398;

    table[3328] = 137;

    table[3329] = 295;

    table[3330] = 124;

    table[3331] = 54;

    table[3332] = 283;

    table[3333] = 357;

    table[3334] = 317;

    table[3335] = 88;

    table[3336] = 372;

    table[3337] = 295;

    table[3338] = 106;

    table[3339] = 59;

    table[3340] = 159;

    table[3341] = 228;

    table[3342] = 338;

    table[3343] = 175;

    table[3344] = 14347;

    table[3345] = 374;

    table[3346] = 145;

    table[3347] = 41;

    table[3348] = 370;

    table[3349] = 144;

    table[3350] = 359589;

    table[3351] = 175;

    table[3352] = 289;

    table[3353] = 338;

    table[3354] = 105;

    table[3355] = 256;

    table[3356] = 54;

    table[3357] = 18;

    table[3358] = 364;

    table[3359] = 285911;

    table[3360] = 131;

    table[3361] = 383;

    table[3362] = 353;

    table[3363] = 16;

    table[3364] = 358;

    table[3365] = 160;

    table[3366] = 359589;

    table[3367] = 366;

    table[3368] = 185;

    table[3369] = 124;

    table[3370] = 380;

    table[3371] = 189;

    table[3372] = 266;

    table[3373] = 383;

    table[3374] = 186;

    table[3375] = 220;

    table[3376] = 380;

    table[3377] = 36;

    table[3378] = 258;

    table[3379] = 349;

    table[3380] = 353389;

    table[3381] = 383;

    table[3382] = 179;

    table[3383] = 109;

    table[3384] = 409;

    table[3385] = 137;

    table[3386] = 224;

    // The same value is written again at index 3390.
    table[3387] = 368680;

    table[3388] = 133;

    table[3389] = 98;

    table[3390] = 368680;

    table[3391] = 202;

    table[3392] = 224;

    table[3393] = 398;

    table[3394] = 398;

    table[3395] = 99;

    table[3396] = 135;

    table[3397] = 70;

    table[3398] = 398;

    table[3399] = 360;

    table[3400] = 321;

    table[3401] = 396;

    table[3402] = 142;

    table[3403] = 353;

    table[3404] = 376;

    table[3405] = 30;

    table[3406] = 368;

    table[3407] = 376;

    table[3408] = 39;

    table[3409] = 351;

    table[3410] = 351;

    table[3411] = 142;

    table[3412] = 376;

    table[3413] = 376;

    table[3414] = 358;

    table[3415] = 143;

    table[3416] = 142;

    table[3417] = 357;

    table[3418] = 298;

    table[3419] = 298;

    table[3420] = 298;

    table[3421] = 142;

    table[3422] = 302;

    table[3423] = 322;

    table[3424] = 304;

    table[3425] = 302;

    table[3426] = 329;

    table[3427] = 59;

    table[3428] = 255;

    table[3429] = 255;

    table[3430] = 108;

    table[3431] = 125;

    table[3432] = 329;

    table[3433] = 44;

    table[3434] = 310;

    table[3435] = 352;

    table[3436] = 350;

    table[3437] = 400;

    table[3438] = 61;

    table[3439] = 44;

    table[3440] = 295;

    table[3441] = 370;

    // Index 3442 is left at 0.
    table[3443] = 239;

    table[3444] = 321;

    table[3445] = 85;

    table[3446] = 8;

    table[3447] = 44;

    table[3448] = 116;

    table[3449] = 86;

    table[3450] = 252727304;

    table[3451] = 14;

    table[3452] = 185;

    table[3453] = 399;

    table[3454] = 135;

    table[3455] = 25;

    table[3456] = 180;

    table[3457] = 401;

    table[3458] = 385;

    table[3459] = 347215;

    table[3460] = 20;

    table[3461] = 353;

    table[3462] = 99;

    table[3463] = 44;

    table[3464] = 360582;

    table[3465] = 185;

    table[3466] = 122;

    table[3467] = 242;

    table[3468] = 351;

    // Index 3469 is left at 0.
    table[3470] = 93;

    table[3471] = 384;

    table[3472] = 89;

    table[3473] = 173;

    table[3474] = 297;

    table[3475] = 376;

    table[3476] = 168;

    table[3477] = 332;

    // Index 3478 is left at 0.
    table[3479] = 346;

    table[3480] = 20;

    table[3481] = 200;

    table[3482] = 221;

    table[3483] = 143;

    table[3484] = 128;

    table[3485] = 303;

    table[3486] = 410;

    table[3487] = 15;

    table[3488] = 196;

    table[3489] = 70;

    // Index 3490 is left at 0.
    table[3491] = 9;

    table[3492] = 30;

    table[3493] = 370;

    table[3494] = 296250;

    table[3495] = 25;

    table[3496] = 26;

    table[3497] = 184;

    table[3498] = 58;

    // Index 3499 is left at 0.
    table[3500] = 368;

    table[3501] = 341031;

    // Index 3502 is left at 0.
    table[3503] = 60;

    table[3504] = 259;

    table[3505] = 185;

    table[3506] = 370;

    table[3507] = 138;

    table[3508] = 135;

    table[3509] = 131;

    table[3510] = 200;

    table[3511] = 256;

    table[3512] = 185;

    table[3513] = 185;

    table[3514] = 32;

    table[3515] = 308;

    table[3516] = 101;

    table[3517] = 176;

    table[3518] = 135;

    table[3519] = 135;

    table[3520] = 301346;

    table[3521] = 366;

    table[3522] = 93;

    table[3523] = 252;

    table[3524] = 366;

    table[3525] = 366;

    table[3526] = 26;

    table[3527] = 26;

    table[3528] = 370;

    table[3529] = 170;

    table[3530] = 332;

    table[3531] = 137;

    table[3532] = 378882;

    table[3533] = 212;

    table[3534] = 330;

    table[3535] = 137;

    table[3536] = 138;

    table[3537] = 246;

    table[3538] = 344;

    table[3539] = 370;

    table[3540] = 31;

    table[3541] = 202;

    table[3542] = 201;

    table[3543] = 96;

    table[3544] = 258;

    table[3545] = 376;

    table[3546] = 376;

    table[3547] = 297;

    table[3548] = 359;

    table[3549] = 75;

    table[3550] = 352;

    table[3551] = 256;

    table[3552] = 353475;

    table[3553] = 409;

    table[3554] = 129;

    table[3555] = 317;

    table[3556] = 398;

    table[3557] = 354;

    table[3558] = 252942;

    table[3559] = 93;

    table[3560] = 338;

    table[3561] = 346;

    table[3562] = 350;

    table[3563] = 398;

    table[3564] = 256;

    table[3565] = 295;

    table[3566] = 347;

    table[3567] = 258;

    table[3568] = 274;

    table[3569] = 92;

    table[3570] = 156;

    table[3571] = 97418;

    table[3572] = 185;

    table[3573] = 401;

    table[3574] = 133;

    table[3575] = 262;

    table[3576] = 256;

    table[3577] = 386414;

    table[3578] = 88;

    table[3579] = 6;

    table[3580] = 282;

    table[3581] = 357;

    table[3582] = 133;

    table[3583] = 125;

    table[3584] = 125;

    table[3585] = 86;

    table[3586] = 350;

    table[3587] = 145;

    table[3588] = 104;

    table[3589] = 398;

    table[3590] = 379;

    table[3591] = 262;

    table[3592] = 5;

    table[3593] = 41;

    table[3594] = 196;

    table[3595] = 67949;

    table[3596] = 95319;

    table[3597] = 275;

    table[3598] = 116;

    table[3599] = 50;

    table[3600] = 371;

    table[3601] = 375;

    table[3602] = 15;

    table[3603] = 370;

    // Index 3604 is left at 0.
    table[3605] = 346;

    table[3606] = 173;

    table[3607] = 247;

    table[3608] = 80;

    table[3609] = 353;

    table[3610] = 33;

    table[3611] = 25;

    // The same value is written again at index 3637.
    table[3612] = 231825;

    table[3613] = 315;

    table[3614] = 336242;

    table[3615] = 377;

    table[3616] = 270;

    table[3617] = 180;

    table[3618] = 321;

    table[3619] = 304458;

    table[3620] = 66;

    table[3621] = 203;

    table[3622] = 263;

    table[3623] = 173;

    table[3624] = 272;

    table[3625] = 152;

    table[3626] = 210;

    table[3627] = 244;

    table[3628] = 10;

    table[3629] = 104;

    table[3630] = 205;

    table[3631] = 370;

    table[3632] = 370;

    table[3633] = 272527;

    table[3634] = 250;

    table[3635] = 279836;

    table[3636] = 157;

    table[3637] = 231825;

    table[3638] = 220;

    table[3639] = 20;

    table[3640] = 19;

    table[3641] = 295;

    table[3642] = 265;

    table[3643] = 368;

    table[3644] = 353;

    table[3645] = 12;

    table[3646] = 122;

    table[3647] = 372;

    table[3648] = 389;

    table[3649] = 73;

    table[3650] = 143;

    table[3651] = 70;

    table[3652] = 224;

    table[3653] = 96;

    table[3654] = 124;

    table[3655] = 257276;

    table[3656] = 198;

    table[3657] = 93;

    table[3658] = 301;

    table[3659] = 105;

    table[3660] = 14;

    table[3661] = 346;

    table[3662] = 93;

    table[3663] = 408;

    table[3664] = 196;

    table[3665] = 85;

    table[3666] = 137477;

    table[3667] = 196;

    table[3668] = 196;

    table[3669] = 6;

    table[3670] = 50585;

    table[3671] = 208;

    table[3672] = 409;

    table[3673] = 66;

    table[3674] = 38;

    table[3675] = 104;

    table[3676] = 140;

    table[3677] = 183;

    // Index 3678 is left at 0.
    table[3679] = 223;

    // Index 3680 is left at 0.
    table[3681] = 363;

    table[3682] = 372;

    table[3683] = 264;

    table[3684] = 99;

    table[3685] = 206;

    table[3686] = 173;

    table[3687] = 277;

    table[3688] = 371;

    table[3689] = 101;

    table[3690] = 359682;

    table[3691] = 31;

    table[3692] = 36;

    table[3693] = 376;

    table[3694] = 360;

    table[3695] = 409;

    table[3696] = 178;

    table[3697] = 350;

    table[3698] = 79;

    table[3699] = 162;

    table[3700] = 27;

    table[3701] = 135;

    table[3702] = 49;

    table[3703] = 104;

    table[3704] = 109;

    table[3705] = 195;

    table[3706] = 398366;

    table[3707] = 137;

    table[3708] = 137;

    table[3709] = 93;

    table[3710] = 376;

    table[3711] = 401;

    table[3712] = 409;

    table[3713] = 136;

    table[3714] = 129;

    table[3715] = 371;

    table[3716] = 30;

    table[3717] = 84;

    table[3718] = 277;

    table[3719] = 279;

    table[3720] = 39;

    table[3721] = 195;

    table[3722] = 333;

    table[3723] = 399;

    // Index 3724 is left at 0.
    table[3725] = 401;

    table[3726] = 364;

    table[3727] = 127;

    table[3728] = 158;

    table[3729] = 267;

    table[3730] = 95;

    table[3731] = 57;

    table[3732] = 140;

    table[3733] = 358;

    table[3734] = 44;

    table[3735] = 26;

    table[3736] = 140;

    table[3737] = 83;

    table[3738] = 3;

    table[3739] = 303;

    table[3740] = 38;

    table[3741] = 274;

    table[3742] = 135;

    table[3743] = 379208;

    table[3744] = 128;

    table[3745] = 252;

    table[3746] = 173;

    table[3747] = 139;

    table[3748] = 250025;

    table[3749] = 277;

    table[3750] = 405;

    table[3751] = 57;

    table[3752] = 134;

    table[3753] = 272;

    table[3754] = 14;

    table[3755] = 27;

    table[3756] = 260;

    table[3757] = 129;

    table[3758] = 262277;

    table[3759] = 60;

    // Index 3760 is left at 0.
    table[3761] = 277;

    // The same value is written again at index 4037.
    table[3762] = 372866;

    table[3763] = 366964;

    table[3764] = 189;

    table[3765] = 372;

    // The same value is written again at index 4239.
    table[3766] = 372994;

    table[3767] = 139;

    table[3768] = 318;

    table[3769] = 371;

    table[3770] = 193;

    table[3771] = 122;

    table[3772] = 400;

    table[3773] = 368;

    table[3774] = 75;

    table[3775] = 346;

    table[3776] = 41;

    table[3777] = 74;

    table[3778] = 93;

    table[3779] = 274;

    table[3780] = 371;

    table[3781] = 118;

    table[3782] = 14;

    table[3783] = 21;

    table[3784] = 379;

    table[3785] = 66;

    table[3786] = 335;

    table[3787] = 317;

    table[3788] = 317;

    table[3789] = 37;

    table[3790] = 36;

    table[3791] = 350;

    table[3792] = 17;

    table[3793] = 351;

    table[3794] = 102;

    table[3795] = 173;

    table[3796] = 255;

    table[3797] = 401;

    table[3798] = 208;

    table[3799] = 173;

    table[3800] = 405;

    table[3801] = 133;

    table[3802] = 79;

    table[3803] = 265;

    table[3804] = 326949;

    table[3805] = 319;

    table[3806] = 36;

    table[3807] = 89;

    table[3808] = 143;

    table[3809] = 198;

    table[3810] = 200;

    table[3811] = 358;

    table[3812] = 140;

    table[3813] = 35;

    table[3814] = 307557;

    table[3815] = 146;

    table[3816] = 366;

    table[3817] = 332;

    table[3818] = 375;

    table[3819] = 56;

    table[3820] = 352364;

    table[3821] = 115;

    table[3822] = 375;

    table[3823] = 56;

    table[3824] = 134;

    table[3825] = 345;

    table[3826] = 375;

    table[3827] = 41187;

    table[3828] = 297;

    table[3829] = 353;

    table[3830] = 180392;

    table[3831] = 255069;

    table[3832] = 80;

    table[3833] = 208;

    table[3834] = 347;

    table[3835] = 138;

    table[3836] = 213;

    table[3837] = 210;

    table[3838] = 149;

    table[3839] = 166;

    table[3840] = 175;

    table[3841] = 302;

    table[3842] = 411997;

    table[3843] = 335;

    table[3844] = 353;

    table[3845] = 131;

    table[3846] = 375;

    table[3847] = 372;

    table[3848] = 372;

    // Index 3849 is left at 0.
    table[3850] = 47;

    table[3851] = 195;

    table[3852] = 195;

    table[3853] = 49;

    table[3854] = 352632;

    table[3855] = 140;

    table[3856] = 66;

    table[3857] = 266;

    table[3858] = 73;

    table[3859] = 135;

    table[3860] = 411;

    table[3861] = 105;

    table[3862] = 165;

    table[3863] = 185;

    table[3864] = 143;

    table[3865] = 346;

    table[3866] = 146;

    table[3867] = 224;

    table[3868] = 163;

    table[3869] = 118;

    table[3870] = 255;

    table[3871] = 381;

    table[3872] = 98;

    table[3873] = 112;

    table[3874] = 93;

    table[3875] = 188;

    table[3876] = 33;

    table[3877] = 40;

    table[3878] = 313;

    table[3879] = 46;

    table[3880] = 391;

    table[3881] = 199;

    table[3882] = 23;

    table[3883] = 6;

    table[3884] = 173;

    table[3885] = 335;

    table[3886] = 20;

    table[3887] = 115;

    table[3888] = 10;

    table[3889] = 262;

    table[3890] = 144;

    table[3891] = 351;

    table[3892] = 262;

    table[3893] = 66;

    table[3894] = 138;

    table[3895] = 255;

    table[3896] = 60;

    table[3897] = 139;

    table[3898] = 393;

    table[3899] = 321;

    table[3900] = 102;

    table[3901] = 125;

    table[3902] = 105;

    table[3903] = 180;

    table[3904] = 87;

    table[3905] = 139;

    table[3906] = 3;

    table[3907] = 345;

    table[3908] = 13;

    table[3909] = 400;

    table[3910] = 366;

    table[3911] = 412;

    table[3912] = 135;

    table[3913] = 179;

    table[3914] = 322;

    table[3915] = 304;

    table[3916] = 329;

    table[3917] = 61;

    table[3918] = 124;

    table[3919] = 262277;

    table[3920] = 118;

    table[3921] = 54;

    table[3922] = 324;

    table[3923] = 47;

    table[3924] = 14347;

    table[3925] = 33;

    table[3926] = 127;

    table[3927] = 87;

    table[3928] = 166;

    table[3929] = 256;

    table[3930] = 200;

    table[3931] = 252;

    table[3932] = 346;

    table[3933] = 59;

    table[3934] = 293;

    table[3935] = 127;

    table[3936] = 366;

    table[3937] = 370;

    table[3938] = 330;

    table[3939] = 136448;

    table[3940] = 344;

    table[3941] = 27;

    table[3942] = 212;

    // Index 3943 is left at 0.
    table[3944] = 339;

    table[3945] = 142;

    table[3946] = 331;

    table[3947] = 189;

    // Indices 3948 and 3949 are never assigned and read as 0.
    table[3950] = 200;

    // Indices 3951 and 3952 are never assigned and read as 0.
    table[3953] = 71;

    table[3954] = 372;

    table[3955] = 372;

    table[3956] = 372;

    table[3957] = 355;

    table[3958] = 285;

    table[3959] = 265;

    table[3960] = 152;

    table[3961] = 354;

    table[3962] = 213336;

    table[3963] = 376;

    table[3964] = 376;

    table[3965] = 93;

    table[3966] = 175;

    table[3967] = 362;

    table[3968] = 362;

    table[3969] = 213;

    table[3970] = 385;

    table[3971] = 349;

    table[3972] = 47;

    table[3973] = 355;

    table[3974] = 376;

    table[3975] = 15608;

    table[3976] = 196;

    table[3977] = 3;

    table[3978] = 80;

    table[3979] = 177378493;

    table[3980] = 372;

    table[3981] = 131;

    table[3982] = 106;

    table[3983] = 136;

    table[3984] = 344;

    table[3985] = 416;

    table[3986] = 416;

    table[3987] = 143;

    table[3988] = 10;

    table[3989] = 278;

    table[3990] = 351;

    table[3991] = 312853860;

    table[3992] = 3;

    table[3993] = 266;

    table[3994] = 135;

    table[3995] = 93;

    // Indices 3996 and 3997 are never assigned and read as 0.
    table[3998] = 245;

    table[3999] = 89;

    table[4000] = 122;

    table[4001] = 122;

    table[4002] = 123;

    table[4003] = 366;

    table[4004] = 335;

    table[4005] = 412494225;

    table[4006] = 409;

    table[4007] = 354;

    table[4008] = 280876;

    table[4009] = 99;

    table[4010] = 257;

    table[4011] = 140;

    table[4012] = 201;

    table[4013] = 128;

    table[4014] = 300;

    table[4015] = 255;

    table[4016] = 99;

    table[4017] = 73;

    table[4018] = 400;

    table[4019] = 258;

    table[4020] = 346;

    table[4021] = 20;

    table[4022] = 346;

    table[4023] = 239;

    table[4024] = 133;

    table[4025] = 124;

    table[4026] = 383;

    table[4027] = 134;

    table[4028] = 76;

    table[4029] = 368;

    table[4030] = 146;

    table[4031] = 50;

    table[4032] = 267;

    table[4033] = 346;

    table[4034] = 353;

    table[4035] = 162;

    table[4036] = 332;

    table[4037] = 372866;

    table[4038] = 351;

    table[4039] = 302;

    table[4040] = 256;

    table[4041] = 167;

    table[4042] = 410;

    table[4043] = 368;

    table[4044] = 377;

    table[4045] = 198;

    table[4046] = 379;

    table[4047] = 304;

    table[4048] = 66;

    table[4049] = 404;

    table[4050] = 108;

    // Index 4051 is left at 0.
    table[4052] = 264;

    table[4053] = 32;

    table[4054] = 148;

    table[4055] = 162;

    // Index 4056 is left at 0.
    table[4057] = 136;

    table[4058] = 184;

    table[4059] = 346;

    table[4060] = 240;

    // Index 4061 is left at 0.
    table[4062] = 314;

    table[4063] = 371;

    table[4064] = 302;

    table[4065] = 47;

    table[4066] = 302;

    table[4067] = 379;

    table[4068] = 396;

    table[4069] = 168;

    table[4070] = 230;

    table[4071] = 200;

    table[4072] = 118;

    table[4073] = 268;

    table[4074] = 316;

    table[4075] = 377;

    table[4076] = 173;

    table[4077] = 143;

    table[4078] = 351;

    table[4079] = 247817;

    table[4080] = 41;

    table[4081] = 361;

    table[4082] = 335;

    table[4083] = 181;

    table[4084] = 131;

    table[4085] = 396;

    table[4086] = 258;

    table[4087] = 412;

    table[4088] = 253;

    table[4089] = 56;

    table[4090] = 377;

    table[4091] = 41;

    table[4092] = 376;

    table[4093] = 159;

    table[4094] = 241;

    table[4095] = 255;

    table[4096] = 255;

    table[4097] = 211;

    table[4098] = 311;

    table[4099] = 351;

    table[4100] = 88;

    table[4101] = 379;

    table[4102] = 397;

    table[4103] = 135;

    table[4104] = 133;

    table[4105] = 284;

    table[4106] = 25;

    table[4107] = 81;

    table[4108] = 201;

    table[4109] = 117;

    table[4110] = 318;

    table[4111] = 396;

    table[4112] = 206;

    // Index 4113 is left at 0.
    table[4114] = 361;

    table[4115] = 181;

    table[4116] = 351;

    table[4117] = 105;

    table[4118] = 168;

    table[4119] = 277;

    table[4120] = 348;

    table[4121] = 123833439;

    table[4122] = 56;

    table[4123] = 302;

    table[4124] = 323;

    table[4125] = 189;

    table[4126] = 279;

    table[4127] = 319;

    table[4128] = 353;

    table[4129] = 11;

    table[4130] = 368;

    table[4131] = 110;

    table[4132] = 14;

    table[4133] = 410;

    table[4134] = 111;

    // Index 4135 is left at 0.
    table[4136] = 360;

    table[4137] = 27;

    // Index 4138 is left at 0. This value recurs at index 4379.
    table[4139] = 169127;

    // Index 4140 is left at 0.
    table[4141] = 133;

    table[4142] = 173;

    table[4143] = 24;

    table[4144] = 168;

    table[4145] = 376;

    // Index 4146 is left at 0.
    table[4147] = 372;

    table[4148] = 208;

    table[4149] = 69;

    table[4150] = 360;

    table[4151] = 350;

    table[4152] = 333;

    table[4153] = 401;

    table[4154] = 246;

    table[4155] = 3;

    table[4156] = 175;

    table[4157] = 50;

    table[4158] = 351;

    table[4159] = 252;

    table[4160] = 243977;

    table[4161] = 139;

    table[4162] = 47;

    table[4163] = 138;

    table[4164] = 346;

    table[4165] = 337;

    table[4166] = 26;

    table[4167] = 376;

    table[4168] = 370;

    table[4169] = 133;

    table[4170] = 189617;

    table[4171] = 14;

    table[4172] = 185;

    table[4173] = 322921;

    table[4174] = 21;

    table[4175] = 392;

    table[4176] = 189;

    table[4177] = 259;

    table[4178] = 194;

    table[4179] = 366;

    table[4180] = 172;

    table[4181] = 133;

    table[4182] = 254992;

    table[4183] = 111;

    table[4184] = 115;

    table[4185] = 66;

    table[4186] = 315;

    table[4187] = 185;

    table[4188] = 298;

    table[4189] = 296;

    table[4190] = 66;

    table[4191] = 204;

    table[4192] = 364;

    table[4193] = 352450;

    table[4194] = 21524;

    table[4195] = 66;

    table[4196] = 56;

    table[4197] = 394;

    table[4198] = 291;

    table[4199] = 362;

    table[4200] = 354680;

    table[4201] = 124;

    table[4202] = 5;

    table[4203] = 201;

    table[4204] = 184;

    table[4205] = 52;

    table[4206] = 399;

    table[4207] = 23;

    table[4208] = 253;

    table[4209] = 136;

    table[4210] = 201;

    table[4211] = 50;

    table[4212] = 223;

    table[4213] = 129;

    table[4214] = 146;

    table[4215] = 371;

    table[4216] = 135;

    table[4217] = 221;

    table[4218] = 304;

    table[4219] = 371;

    table[4220] = 162;

    table[4221] = 36;

    table[4222] = 124;

    table[4223] = 293;

    table[4224] = 156;

    table[4225] = 258;

    table[4226] = 192;

    table[4227] = 392217;

    table[4228] = 385;

    table[4229] = 259;

    table[4230] = 74;

    table[4231] = 175;

    table[4232] = 179;

    table[4233] = 156;

    table[4234] = 2;

    table[4235] = 14;

    table[4236] = 173;

    table[4237] = 346;

    table[4238] = 133;

    table[4239] = 372994;

    table[4240] = 301;

    table[4241] = 20565;

    table[4242] = 200;

    table[4243] = 238;

    table[4244] = 32;

    table[4245] = 68;

    table[4246] = 149868;

    table[4247] = 266377;

    table[4248] = 282;

    table[4249] = 282;

    table[4250] = 171;

    table[4251] = 376;

    table[4252] = 260;

    table[4253] = 41;

    table[4254] = 125;

    table[4255] = 135;

    table[4256] = 193;

    table[4257] = 379;

    table[4258] = 10;

    table[4259] = 375;

    table[4260] = 266;

    table[4261] = 185;

    table[4262] = 272;

    table[4263] = 129;

    table[4264] = 80;

    table[4265] = 328;

    table[4266] = 87;

    table[4267] = 145;

    table[4268] = 414;

    table[4269] = 84;

    table[4270] = 279;

    table[4271] = 88;

    table[4272] = 162;

    table[4273] = 310;

    table[4274] = 282;

    table[4275] = 365;

    table[4276] = 361;

    table[4277] = 93;

    table[4278] = 145;

    table[4279] = 60;

    table[4280] = 350;

    table[4281] = 333;

    table[4282] = 312;

    table[4283] = 355;

    table[4284] = 351;

    table[4285] = 374;

    table[4286] = 347;

    table[4287] = 297;

    table[4288] = 256;

    table[4289] = 135;

    table[4290] = 379;

    table[4291] = 318;

    table[4292] = 180;

    table[4293] = 376;

    table[4294] = 352;

    table[4295] = 348;

    table[4296] = 133;

    table[4297] = 122;

    table[4298] = 312;

    table[4299] = 65;

    table[4300] = 171;

    table[4301] = 362;

    table[4302] = 379;

    table[4303] = 376;

    table[4304] = 351;

    table[4305] = 117;

    table[4306] = 10260;

    table[4307] = 117;

    table[4308] = 2;

    table[4309] = 346;

    table[4310] = 129;

    table[4311] = 346;

    table[4312] = 133;

    table[4313] = 49;

    table[4314] = 354;

    table[4315] = 186;

    table[4316] = 204;

    table[4317] = 370;

    table[4318] = 172;

    table[4319] = 136;

    table[4320] = 24;

    table[4321] = 29385004;

    table[4322] = 259;

    table[4323] = 175;

    table[4324] = 152;

    table[4325] = 377;

    table[4326] = 57;

    table[4327] = 328;

    table[4328] = 323;

    table[4329] = 363;

    table[4330] = 20494;

    table[4331] = 391;

    table[4332] = 318;

    table[4333] = 361647;

    table[4334] = 85;

    table[4335] = 71;

    table[4336] = 355;

    table[4337] = 105;

    table[4338] = 356;

    table[4339] = 304;

    table[4340] = 135;

    table[4341] = 151;

    table[4342] = 122;

    table[4343] = 285;

    table[4344] = 357;

    table[4345] = 364;

    table[4346] = 368;

    table[4347] = 7;

    table[4348] = 314;

    table[4349] = 304;

    table[4350] = 364;

    table[4351] = 77;

    table[4352] = 251;

    table[4353] = 346;

    table[4354] = 219;

    table[4355] = 40;

    table[4356] = 193;

    table[4357] = 279;

    table[4358] = 249;

    table[4359] = 321;

    table[4360] = 136448;

    table[4361] = 384;

    table[4362] = 36;

    table[4363] = 396;

    table[4364] = 83;

    table[4365] = 220;

    table[4366] = 372;

    table[4367] = 98;

    table[4368] = 50;

    table[4369] = 355;

    table[4370] = 256;

    table[4371] = 84;

    table[4372] = 135;

    table[4373] = 361;

    table[4374] = 162;

    // The same value is written again at index 5055.
    table[4375] = 136330;

    table[4376] = 15;

    table[4377] = 66;

    table[4378] = 201;

    table[4379] = 169127;

    table[4380] = 139;

    table[4381] = 25983;

    table[4382] = 203;

    table[4383] = 264;

    table[4384] = 261;

    // The same value is written again at index 4456.
    table[4385] = 177505;

    // Index 4386 is left at 0.
    table[4387] = 238;

    table[4388] = 353;

    table[4389] = 315;

    // Index 4390 is left at 0.
    table[4391] = 370;

    table[4392] = 361;

    table[4393] = 356;

    table[4394] = 173;

    table[4395] = 370;

    table[4396] = 165;

    table[4397] = 171;

    table[4398] = 137;

    table[4399] = 66;

    table[4400] = 398;

    table[4401] = 247;

    table[4402] = 327;

    table[4403] = 387440;

    table[4404] = 208;

    table[4405] = 127;

    table[4406] = 16;

    table[4407] = 85;

    table[4408] = 314;

    table[4409] = 322;

    table[4410] = 337;

    table[4411] = 264;

    table[4412] = 260;

    table[4413] = 346;

    table[4414] = 181;

    table[4415] = 129;

    table[4416] = 304;

    table[4417] = 98;

    table[4418] = 379;

    // Index 4419 is left at 0.
    table[4420] = 173;

    table[4421] = 311697;

    table[4422] = 401;

    table[4423] = 2;

    table[4424] = 179;

    table[4425] = 384;

    table[4426] = 362;

    table[4427] = 36;

    table[4428] = 166;

    table[4429] = 131;

    table[4430] = 339;

    table[4431] = 82270;

    table[4432] = 282;

    table[4433] = 282;

    table[4434] = 256;

    table[4435] = 121;

    table[4436] = 185;

    table[4437] = 315;

    table[4438] = 337;

    table[4439] = 195;

    table[4440] = 379;

    table[4441] = 258299;

    table[4442] = 376;

    table[4443] = 364;

    table[4444] = 133;

    table[4445] = 141;

    table[4446] = 362;

    table[4447] = 208;

    // Index 4448 is left at 0.
    table[4449] = 315;

    table[4450] = 141;

    // Index 4451 is left at 0.
    table[4452] = 224;

    table[4453] = 229396;

    table[4454] = 271;

    table[4455] = 370;

    table[4456] = 177505;

    table[4457] = 376;

    table[4458] = 143;

    table[4459] = 175;

    table[4460] = 175;

    table[4461] = 371;

    table[4462] = 259;

    table[4463] = 372;

    table[4464] = 183;

    table[4465] = 334;

    table[4466] = 346;

    table[4467] = 378;

    table[4468] = 180;

    table[4469] = 266;

    table[4470] = 368;

    table[4471] = 85;

    table[4472] = 201;

    table[4473] = 167;

    table[4474] = 162;

    table[4475] = 167;

    table[4476] = 133;

    table[4477] = 60;

    // Index 4478 is left at 0.
    table[4479] = 171;

    table[4480] = 171;

    table[4481] = 333;

    table[4482] = 89;

    table[4483] = 398;

    table[4484] = 346;

    table[4485] = 162;

    table[4486] = 391;

    table[4487] = 126;

    table[4488] = 173;

    table[4489] = 133;

    table[4490] = 201;

    table[4491] = 171;

    table[4492] = 126;

    table[4493] = 189;

    table[4494] = 133;

    table[4495] = 215;

    table[4496] = 185;

    table[4497] = 135;

    // Indices 4498 and 4499 are never assigned and read as 0.
    table[4500] = 171;

    table[4501] = 267;

    table[4502] = 355;

    table[4503] = 370;

    table[4504] = 186;

    table[4505] = 199;

    table[4506] = 17;

    table[4507] = 124;

    table[4508] = 124;

    table[4509] = 185;

    // Indices 4510 and 4511 are never assigned and read as 0.
    table[4512] = 398;

    table[4513] = 355;

    table[4514] = 258;

    table[4515] = 41;

    table[4516] = 124;

    table[4517] = 361;

    table[4518] = 56;

    table[4519] = 93;

    table[4520] = 361;

    table[4521] = 361;

    table[4522] = 185;

    table[4523] = 124;

    table[4524] = 376;

    table[4525] = 117;

    table[4526] = 137;

    table[4527] = 143;

    table[4528] = 112;

    table[4529] = 10;

    table[4530] = 366;

    table[4531] = 391;

    table[4532] = 391;

    table[4533] = 162;

    table[4534] = 8;

    table[4535] = 351;

    table[4536] = 304;

    table[4537] = 132135;

    table[4538] = 265;

    table[4539] = 69;

    table[4540] = 133;

    table[4541] = 265;

    table[4542] = 71;

    table[4543] = 302;

    // Index 4544 is left at 0.
    table[4545] = 66;

    table[4546] = 394;

    // The same value is written again at index 4629.
    table[4547] = 379178;

    table[4548] = 376;

    table[4549] = 96;

    table[4550] = 409;

    table[4551] = 139386;

    table[4552] = 129;

    table[4553] = 200;

    table[4554] = 99;

    table[4555] = 317;

    // The same value is written again at index 4788.
    table[4556] = 116064;

    table[4557] = 31;

    table[4558] = 302;

    table[4559] = 370;

    table[4560] = 192;

    table[4561] = 354;

    table[4562] = 86;

    table[4563] = 80;

    table[4564] = 239;

    table[4565] = 38;

    table[4566] = 258;

    table[4567] = 347;

    table[4568] = 347;

    table[4569] = 282;

    // The same value is written again at index 4733.
    table[4570] = 13321;

    table[4571] = 247;

    table[4572] = 378;

    table[4573] = 378;

    table[4574] = 146;

    table[4575] = 256;

    table[4576] = 270;

    table[4577] = 371;

    table[4578] = 39168;

    table[4579] = 336920;

    table[4580] = 377;

    table[4581] = 145;

    table[4582] = 129;

    table[4583] = 258;

    table[4584] = 256;

    table[4585] = 399;

    table[4586] = 365;

    table[4587] = 117;

    table[4588] = 210;

    table[4589] = 345;

    table[4590] = 88;

    table[4591] = 88;

    table[4592] = 116;

    table[4593] = 103;

    table[4594] = 384;

    table[4595] = 93;

    table[4596] = 270;

    table[4597] = 138;

    table[4598] = 93;

    table[4599] = 38;

    table[4600] = 74;

    table[4601] = 10;

    table[4602] = 353;

    table[4603] = 220;

    table[4604] = 325;

    table[4605] = 265;

    table[4606] = 375;

    table[4607] = 389;

    table[4608] = 252;

    table[4609] = 38;

    table[4610] = 375;

    table[4611] = 155766;

    table[4612] = 115;

    table[4613] = 143;

    table[4614] = 173;

    table[4615] = 93;

    table[4616] = 270;

    table[4617] = 389;

    table[4618] = 104;

    table[4619] = 247;

    table[4620] = 20;

    table[4621] = 353;

    table[4622] = 401;

    table[4623] = 69;

    table[4624] = 17;

    table[4625] = 19;

    table[4626] = 105;

    table[4627] = 270;

    table[4628] = 146698;

    table[4629] = 379178;

    table[4630] = 331;

    table[4631] = 180;

    table[4632] = 105;

    table[4633] = 59;

    table[4634] = 105;

    table[4635] = 372;

    table[4636] = 173;

    table[4637] = 37;

    table[4638] = 266;

    table[4639] = 209;

    table[4640] = 99;

    table[4641] = 49;

    table[4642] = 129;

    table[4643] = 129;

    table[4644] = 195;

    table[4645] = 93;

    table[4646] = 367;

    table[4647] = 342;

    table[4648] = 178;

    table[4649] = 401;

    table[4650] = 370;

    table[4651] = 353;

    table[4652] = 164;

    table[4653] = 137;

    table[4654] = 173;

    table[4655] = 370;

    table[4656] = 252;

    table[4657] = 133;

    table[4658] = 101489;

    table[4659] = 298;

    table[4660] = 370;

    table[4661] = 345;

    table[4662] = 208;

    table[4663] = 264;

    table[4664] = 261;

    table[4665] = 110;

    table[4666] = 103;

    table[4667] = 398;

    table[4668] = 194;

    // Index 4669 is left at 0.
    table[4670] = 394;

    table[4671] = 134;

    table[4672] = 215;

    table[4673] = 312;

    table[4674] = 256;

    table[4675] = 358;

    table[4676] = 178;

    table[4677] = 265;

    table[4678] = 363817;

    table[4679] = 374;

    table[4680] = 134;

    table[4681] = 316753;

    table[4682] = 35;

    table[4683] = 7;

    table[4684] = 378960;

    table[4685] = 115;

    table[4686] = 304;

    table[4687] = 362;

    table[4688] = 89;

    table[4689] = 300;

    table[4690] = 396;

    table[4691] = 93;

    table[4692] = 353;

    table[4693] = 394;

    table[4694] = 350;

    table[4695] = 93;

    table[4696] = 173;

    table[4697] = 168;

    table[4698] = 14;

    table[4699] = 41;

    table[4700] = 377;

    table[4701] = 375;

    table[4702] = 138;

    table[4703] = 59;

    table[4704] = 366;

    table[4705] = 332;

    table[4706] = 68;

    table[4707] = 337;

    table[4708] = 129;

    table[4709] = 349;

    table[4710] = 398;

    table[4711] = 313;

    table[4712] = 87;

    table[4713] = 143;

    table[4714] = 201;

    table[4715] = 256;

    table[4716] = 256;

    table[4717] = 376;

    table[4718] = 146;

    // This value recurs at indices 4761 and 4973.
    table[4719] = 398501;

    table[4720] = 200;

    table[4721] = 259;

    table[4722] = 312;

    table[4723] = 351;

    table[4724] = 188;

    table[4725] = 173;

    table[4726] = 70;

    table[4727] = 330;

    table[4728] = 324;

    table[4729] = 163;

    table[4730] = 96;

    table[4731] = 115;

    table[4732] = 376;

    table[4733] = 13321;

    table[4734] = 87;

    table[4735] = 247;

    table[4736] = 346;

    table[4737] = 78;

    table[4738] = 370;

    table[4739] = 377;

    table[4740] = 315;

    table[4741] = 267;

    table[4742] = 258;

    table[4743] = 282;

    table[4744] = 220;

    table[4745] = 263;

    table[4746] = 346;

    table[4747] = 176;

    table[4748] = 112;

    table[4749] = 344;

    table[4750] = 73;

    table[4751] = 80;

    table[4752] = 8;

    table[4753] = 408;

    table[4754] = 345;

    table[4755] = 24;

    table[4756] = 367;

    table[4757] = 372;

    table[4758] = 112;

    table[4759] = 32;

    // Index 4760 is left at 0.
    table[4761] = 398501;

    table[4762] = 152;

    table[4763] = 133;

    table[4764] = 121188;

    table[4765] = 332;

    table[4766] = 193;

    table[4767] = 361;

    table[4768] = 202;

    table[4769] = 376;

    table[4770] = 138;

    table[4771] = 302;

    table[4772] = 362;

    table[4773] = 128;

    table[4774] = 366;

    table[4775] = 15;

    table[4776] = 278;

    table[4777] = 346;

    table[4778] = 93;

    table[4779] = 377;

    table[4780] = 198;

    table[4781] = 346;

    table[4782] = 93;

    table[4783] = 281;

    table[4784] = 356;

    table[4785] = 375;

    table[4786] = 271735;

    table[4787] = 196;

    table[4788] = 116064;

    table[4789] = 372;

    table[4790] = 302;

    table[4791] = 39;

    table[4792] = 323;

    table[4793] = 401;

    table[4794] = 410;

    table[4795] = 328;

    table[4796] = 93;

    table[4797] = 377;

    table[4798] = 162;

    table[4799] = 200;

    table[4800] = 165;

    table[4801] = 75;

    table[4802] = 124;

    table[4803] = 265;

    table[4804] = 70;

    table[4805] = 359597;

    table[4806] = 357482;

    table[4807] = 379;

    table[4808] = 143;

    table[4809] = 213;

    table[4810] = 184;

    table[4811] = 47;

    table[4812] = 277;

    table[4813] = 372;

    table[4814] = 136;

    table[4815] = 338;

    table[4816] = 168;

    table[4817] = 242;

    table[4818] = 309560;

    table[4819] = 351;

    table[4820] = 351;

    table[4821] = 351;

    table[4822] = 377;

    table[4823] = 348;

    table[4824] = 175;

    table[4825] = 314;

    table[4826] = 8;

    table[4827] = 277;

    table[4828] = 277;

    table[4829] = 133;

    table[4830] = 350;

    table[4831] = 360;

    table[4832] = 115;

    table[4833] = 262;

    table[4834] = 370;

    table[4835] = 14;

    table[4836] = 125;

    table[4837] = 323;

    table[4838] = 370;

    table[4839] = 75;

    table[4840] = 212;

    table[4841] = 118;

    table[4842] = 124;

    table[4843] = 351;

    table[4844] = 192;

    table[4845] = 206;

    table[4846] = 370;

    table[4847] = 347;

    table[4848] = 372;

    table[4849] = 333127;

    table[4850] = 376;

    table[4851] = 25;

    // Indices 4852 and 4853 are never assigned and read as 0.
    table[4854] = 194;

    // Index 4855 is left at 0.
    table[4856] = 296;

    table[4857] = 403758;

    table[4858] = 26;

    table[4859] = 38;

    table[4860] = 66;

    table[4861] = 5;

    table[4862] = 185;

    table[4863] = 346;

    table[4864] = 398;

    table[4865] = 323;

    table[4866] = 36;

    table[4867] = 249;

    table[4868] = 266;

    table[4869] = 247;

    table[4870] = 376;

    table[4871] = 135;

    table[4872] = 189;

    table[4873] = 184;

    table[4874] = 262;

    table[4875] = 399;

    table[4876] = 371;

    table[4877] = 136;

    table[4878] = 318770;

    table[4879] = 347;

    table[4880] = 137;

    table[4881] = 344;

    table[4882] = 407946;

    table[4883] = 394;

    table[4884] = 192;

    table[4885] = 192;

    table[4886] = 112;

    table[4887] = 177;

    table[4888] = 196;

    table[4889] = 351;

    table[4890] = 50;

    table[4891] = 173;

    table[4892] = 194;

    table[4893] = 355;

    // Index 4894 is left at 0.
    table[4895] = 392;

    table[4896] = 195;

    table[4897] = 354;

    table[4898] = 208;

    table[4899] = 409;

    table[4900] = 312;

    table[4901] = 265;

    table[4902] = 325;

    table[4903] = 398;

    table[4904] = 246;

    table[4905] = 246;

    table[4906] = 137;

    table[4907] = 266;

    table[4908] = 17;

    table[4909] = 177;

    table[4910] = 241;

    table[4911] = 110;

    table[4912] = 351;

    table[4913] = 133;

    table[4914] = 404;

    table[4915] = 128;

    table[4916] = 87;

    table[4917] = 169;

    table[4918] = 145;

    table[4919] = 145;

    table[4920] = 129;

    table[4921] = 371;

    table[4922] = 32;

    table[4923] = 137;

    table[4924] = 295;

    table[4925] = 220432;

    table[4926] = 355;

    table[4927] = 350;

    table[4928] = 39;

    table[4929] = 364;

    table[4930] = 312;

    // Index 4931 is left at 0.
    table[4932] = 37;

    table[4933] = 60;

    table[4934] = 173;

    table[4935] = 356;

    table[4936] = 295;

    table[4937] = 370;

    table[4938] = 140;

    table[4939] = 57;

    table[4940] = 32;

    table[4941] = 256;

    table[4942] = 409;

    table[4943] = 354;

    table[4944] = 298;

    table[4945] = 189;

    table[4946] = 262;

    table[4947] = 372;

    table[4948] = 31;

    table[4949] = 173;

    table[4950] = 385;

    table[4951] = 362;

    table[4952] = 175;

    table[4953] = 401;

    table[4954] = 385;

    table[4955] = 356;

    table[4956] = 195;

    table[4957] = 356;

    table[4958] = 256;

    table[4959] = 277;

    table[4960] = 135;

    table[4961] = 200;

    table[4962] = 117;

    table[4963] = 288023;

    table[4964] = 131;

    table[4965] = 408;

    table[4966] = 138;

    table[4967] = 18;

    table[4968] = 118;

    table[4969] = 204;

    table[4970] = 85;

    table[4971] = 171;

    table[4972] = 138;

    table[4973] = 398501;

    table[4974] = 201;

    table[4975] = 173;

    table[4976] = 47;

    table[4977] = 173;

    table[4978] = 265;

    table[4979] = 224;

    table[4980] = 185;

    table[4981] = 75;

    table[4982] = 355;

    table[4983] = 401;

    table[4984] = 183;

    table[4985] = 173;

    table[4986] = 183;

    table[4987] = 89;

    table[4988] = 369;

    table[4989] = 247;

    table[4990] = 271;

    table[4991] = 105;

    table[4992] = 144;

    table[4993] = 372;

    // Index 4994 is left at 0.
    table[4995] = 351;

    table[4996] = 24;

    table[4997] = 266;

    table[4998] = 267;

    table[4999] = 75;

    table[5000] = 24;

    table[5001] = 194;

    table[5002] = 266;

    table[5003] = 138;

    table[5004] = 401;

    table[5005] = 389;

    table[5006] = 364907;

    table[5007] = 128;

    // Index 5008 is left at 0.
    table[5009] = 244;

    // Index 5010 is left at 0.
    table[5011] = 357;

    table[5012] = 399;

    table[5013] = 208;

    table[5014] = 83;

    table[5015] = 204;

    table[5016] = 204;

    table[5017] = 302;

    table[5018] = 126996838;

    table[5019] = 366;

    table[5020] = 149;

    table[5021] = 377;

    // Index 5022 is left at 0.
    table[5023] = 180;

    table[5024] = 362;

    table[5025] = 410928;

    table[5026] = 353;

    table[5027] = 333;

    table[5028] = 183;

    table[5029] = 138;

    table[5030] = 353;

    table[5031] = 365;

    table[5032] = 124;

    table[5033] = 346;

    table[5034] = 61;

    table[5035] = 39;

    table[5036] = 346;

    table[5037] = 61;

    table[5038] = 407;

    table[5039] = 121;

    table[5040] = 266;

    table[5041] = 370;

    table[5042] = 370;

    table[5043] = 21;

    table[5044] = 96;

    table[5045] = 376;

    table[5046] = 16;

    table[5047] = 30;

    table[5048] = 370;

    table[5049] = 295;

    table[5050] = 36;

    table[5051] = 93;

    table[5052] = 111;

    table[5053] = 88;

    table[5054] = 55602;

    table[5055] = 136330;

    table[5056] = 211;

    table[5057] = 399;

    table[5058] = 59;

    table[5059] = 276;

    table[5060] = 399;

    table[5061] = 399;

    table[5062] = 356;

    table[5063] = 407808;

    table[5064] = 356;

    table[5065] = 270;

    table[5066] = 398;

    table[5067] = 274;

    table[5068] = 262;

    table[5069] = 139;

    table[5070] = 146;

    table[5071] = 377;

    table[5072] = 198;

    table[5073] = 31;

    table[5074] = 5;

    table[5075] = 223;

    table[5076] = 129;

    table[5077] = 270;

    table[5078] = 134;

    table[5079] = 339;

    table[5080] = 180;

    table[5081] = 58;

    table[5082] = 10;

    table[5083] = 243;

    table[5084] = 368;

    table[5085] = 416;

    table[5086] = 14;

    table[5087] = 297;

    table[5088] = 322;

    table[5089] = 143;

    table[5090] = 118;

    table[5091] = 363;

    table[5092] = 360;

    table[5093] = 396;

    table[5094] = 370;

    table[5095] = 239;

    table[5096] = 95252;

    table[5097] = 66;

    table[5098] = 342;

    table[5099] = 93;

    table[5100] = 111;

    table[5101] = 398;

    table[5102] = 398;

    table[5103] = 270;

    table[5104] = 241;

    table[5105] = 370;

    table[5106] = 196;

    // Index 5107 is left at 0.
    table[5108] = 211;

    table[5109] = 156;

    table[5110] = 362;

    table[5111] = 32;

    table[5112] = 266;

    table[5113] = 252939;

    table[5114] = 376;

    table[5115] = 351;

    // Index 5116 is left at 0.
    table[5117] = 20;

    // Index 5118 is left at 0.
    table[5119] = 93;

    table[5120] = 370;

    table[5121] = 38;

    table[5122] = 157;

    table[5123] = 274;

    table[5124] = 136;

    table[5125] = 263302;

    table[5126] = 55;

    table[5127] = 208;

    table[5128] = 138;

    table[5129] = 83;

    table[5130] = 99;

    table[5131] = 279;

    table[5132] = 401;

    table[5133] = 110;

    table[5134] = 371;

    table[5135] = 23;

    table[5136] = 178;

    // Indices 5137 and 5138 are never assigned and read as 0.
    table[5139] = 405;

    table[5140] = 60;

    // Index 5141 is left at 0.
    table[5142] = 163;

    table[5143] = 153;

    table[5144] = 223;

    table[5145] = 304;

    table[5146] = 134;

    table[5147] = 163;

    table[5148] = 37;

    table[5149] = 173;

    table[5150] = 144;

    table[5151] = 300;

    table[5152] = 254;

    table[5153] = 99;

    table[5154] = 370;

    table[5155] = 376;

    table[5156] = 36;

    table[5157] = 181;

    table[5158] = 265;

    table[5159] = 269;

    table[5160] = 133;

    table[5161] = 370;

    table[5162] = 21;

    table[5163] = 405;

    table[5164] = 309;

    table[5165] = 293;

    table[5166] = 269;

    table[5167] = 173;

    table[5168] = 175;

    table[5169] = 175;

    table[5170] = 157;

    table[5171] = 135;

    table[5172] = 92;

    table[5173] = 322;

    table[5174] = 11787278;

    table[5175] = 111;

    table[5176] = 324;

    table[5177] = 377;

    table[5178] = 180;

    table[5179] = 38;

    table[5180] = 33;

    table[5181] = 40;

    table[5182] = 79;

    table[5183] = 16;

    table[5184] = 176;

    table[5185] = 34088;

    table[5186] = 244;

    table[5187] = 244;

    table[5188] = 87;

    table[5189] = 377;

    table[5190] = 189;

    table[5191] = 112;

    table[5192] = 366;

    table[5193] = 75;

    table[5194] = 359752;

    table[5195] = 398;

    table[5196] = 143;

    table[5197] = 256;

    table[5198] = 133;

    table[5199] = 398;

    table[5200] = 106;

    table[5201] = 153;

    // Index 5202 is left at 0.
    table[5203] = 328;

    table[5204] = 302;

    table[5205] = 93;

    table[5206] = 39;

    table[5207] = 356;

    table[5208] = 15;

    table[5209] = 70;

    table[5210] = 132259;

    table[5211] = 76;

    table[5212] = 360;

    table[5213] = 360;

    table[5214] = 118;

    table[5215] = 377;

    table[5216] = 10;

    table[5217] = 10;

    table[5218] = 93;

    table[5219] = 376;

    table[5220] = 336;

    table[5221] = 366;

    table[5222] = 129;

    table[5223] = 11;

    table[5224] = 410665;

    // Indices 5225, 5226 and 5227 are never assigned and read as 0. This is the longest run of
    // zeros in the table.
    table[5228] = 379;

    table[5229] = 320;

    table[5230] = 104;

    table[5231] = 57;

    table[5232] = 126;

    table[5233] = 277;

    table[5234] = 377;

    table[5235] = 279;

    table[5236] = 212;

    table[5237] = 141;

    table[5238] = 319;

    table[5239] = 8;

    table[5240] = 345426;

    table[5241] = 38;

    table[5242] = 288;

    table[5243] = 223;

    table[5244] = 372;

    table[5245] = 138;

    table[5246] = 258;

    table[5247] = 126;

    table[5248] = 157;

    table[5249] = 175;

    table[5250] = 167;

    table[5251] = 173;

    table[5252] = 359818;

    table[5253] = 302;

    // Index 5254 is left at 0.
    table[5255] = 370;

    table[5256] = 70;

    table[5257] = 356;

    table[5258] = 353;

    table[5259] = 346;

    table[5260] = 16;

    table[5261] = 26;

    table[5262] = 133;

    table[5263] = 259;

    table[5264] = 291;

    table[5265] = 10;

    table[5266] = 354;

    // Index 5267 is left at 0.
    table[5268] = 255;

    table[5269] = 135;

    table[5270] = 404;

    table[5271] = 135;

    table[5272] = 414;

    table[5273] = 133;

    table[5274] = 59;

    table[5275] = 380;

    table[5276] = 85;

    table[5277] = 20;

    table[5278] = 354;

    table[5279] = 357;

    table[5280] = 14353;

    table[5281] = 272;

    table[5282] = 194;

    table[5283] = 167;

    table[5284] = 5;

    table[5285] = 79;

    table[5286] = 129;

    table[5287] = 26;

    table[5288] = 317;

    table[5289] = 228;

    table[5290] = 32;

    table[5291] = 175;

    table[5292] = 14;

    table[5293] = 139;

    table[5294] = 60;

    table[5295] = 304;

    table[5296] = 322;

    table[5297] = 14;

    table[5298] = 167;

    table[5299] = 255;

    table[5300] = 279;

    table[5301] = 398;

    // Index 5302 is left at 0.
    table[5303] = 304;

    table[5304] = 342;

    table[5305] = 302;

    table[5306] = 7;

    table[5307] = 356;

    table[5308] = 20;

    table[5309] = 36;

    table[5310] = 166;

    table[5311] = 183;

    table[5312] = 351;

    table[5313] = 353;

    table[5314] = 167;

    table[5315] = 394;

    table[5316] = 58;

    // Index 5317 is left at 0.
    table[5318] = 382;

    table[5319] = 302;

    table[5320] = 135;

    table[5321] = 241;

    table[5322] = 370;

    // Index 5323 is left at 0.
    table[5324] = 365;

    table[5325] = 351;

    table[5326] = 351;

    table[5327] = 368;

    table[5328] = 89;

    table[5329] = 268610;

    // Indices 5330 and 5331 are never assigned and read as 0.
    table[5332] = 93;

    table[5333] = 6;

    table[5334] = 118;

    table[5335] = 133;

    table[5336] = 133;

    table[5337] = 361607;

    table[5338] = 108;

    table[5339] = 15;

    table[5340] = 366;

    // This is the last slot, length 5342 minus 1. New entries past it need a larger length on the
    // allocation line first.
    table[5341] = 110;

	// The caller receives the only reference to this array. Changes it makes do not affect later
	// calls, which build a new array.
	return table;
}

    /**
     * Builds and returns one fixed table of 5680 ints, the last one for U+9FBF. Each call allocates a fresh array of about
     * 22 KB and fills it from constants, so the caller owns the result and can modify it without
     * affecting later calls. It reads and writes no fields and has no inputs, so it cannot fail on
     * bad data. The Java class-file format caps a method's code at 65535 bytes, and each constant
     * assignment here costs roughly 7 to 9 bytes. About 5,500 assignments therefore use roughly
     * 44,000 to 50,000 bytes. Adding many more entries risks a "code too large" compile error, so
     * growth has to go into a separate method.
     */
    private static int[] doBuildPinyinIndexTablePart4() {
        // Java fills a new int array with zeros, so any index this method never assigns reads back
        // as 0. That covers the 26 slots 5654 to 5679 after the last assignment and a scattered
        // set in between, such as 258, 286, 371, 377, 892, 904, 1056 and 1150. A 0 read from the
        // returned table is therefore a stored value like any other. The length must stay at least
        // 5654, because the highest index written is 5653. Anything shorter fails with
        // ArrayIndexOutOfBoundsException on the first call, not at compile time.
        int[] ret = new int[5680];
        // Indices are written in strictly increasing order and each index is assigned at most
        // once. Reordering these lines does not change the result, and changing an entry means
        // editing the single line that carries its index. Values repeat across indices. 140433
        // appears at 0, 10, 42 and 57, for example, so a value does not identify a unique
        // position.
        ret[0] = 140433;
        ret[1] = 248;
        ret[2] = 196;
        ret[3] = 201;
        ret[4] = 201;
        ret[5] = 204;
        ret[6] = 302;
        ret[7] = 312;
        ret[8] = 33159;
        ret[9] = 189;
        ret[10] = 140433;
        ret[11] = 208;
        ret[12] = 330;
        ret[13] = 175;
        ret[14] = 368;
        ret[15] = 398;
        ret[16] = 146;
        ret[17] = 351;
        ret[18] = 295;
        ret[19] = 346;
        ret[20] = 351;
        ret[21] = 329;
        ret[22] = 376;
        ret[23] = 167;
        ret[24] = 80;
        ret[25] = 75;
        ret[26] = 269574;
        ret[27] = 242;
        ret[28] = 133;
        ret[29] = 206;
        ret[30] = 252;
        ret[31] = 104;
        ret[32] = 266;
        ret[33] = 391;
        ret[34] = 139;
        ret[35] = 108;
        ret[36] = 65;
        ret[37] = 135;
        ret[38] = 189;
        ret[39] = 266;
        ret[40] = 135;
        ret[41] = 346;
        ret[42] = 140433;
        ret[43] = 266;
        ret[44] = 189;
        ret[45] = 167;
        ret[46] = 300;
        ret[47] = 66;
        ret[48] = 108;
        ret[49] = 361607;
        ret[50] = 108;
        ret[51] = 366;
        ret[52] = 110;
        ret[53] = 201;
        ret[54] = 302;
        ret[55] = 32;
        ret[56] = 167;
        ret[57] = 140433;
        ret[58] = 133;
        ret[59] = 351;
        ret[60] = 66;
        ret[61] = 329;
        ret[62] = 376;
        ret[63] = 104;
        ret[64] = 139;
        ret[65] = 266;
        ret[66] = 140657801;
        ret[67] = 142;
        ret[68] = 139;
        ret[69] = 52;
        ret[70] = 145;
        ret[71] = 398;
        ret[72] = 34;
        ret[73] = 133;
        ret[74] = 105;
        ret[75] = 59;
        ret[76] = 419230;
        ret[77] = 66;
        ret[78] = 296;
        ret[79] = 125;
        ret[80] = 267;
        ret[81] = 99;
        ret[82] = 398;
        ret[83] = 364682;
        ret[84] = 110;
        ret[85] = 103;
        ret[86] = 41;
        ret[87] = 364682;
        ret[88] = 127;
        ret[89] = 265;
        ret[90] = 358;
        ret[91] = 315;
        ret[92] = 220;
        ret[93] = 133;
        ret[94] = 185;
        ret[95] = 398;
        ret[96] = 401;
        ret[97] = 14;
        ret[98] = 358;
        ret[99] = 124;
        ret[100] = 296;
        ret[101] = 103;
        ret[102] = 398;
        ret[103] = 363;
        ret[104] = 41;
        ret[105] = 351;
        ret[106] = 370;
        ret[107] = 173;
        ret[108] = 145;
        ret[109] = 351;
        ret[110] = 366;
        ret[111] = 351;
        ret[112] = 366;
        ret[113] = 366;
        ret[114] = 71;
        ret[115] = 93;
        ret[116] = 265;
        ret[117] = 265;
        ret[118] = 137;
        ret[119] = 122;
        ret[120] = 133;
        ret[121] = 85;
        ret[122] = 364;
        ret[123] = 69;
        ret[124] = 122;
        ret[125] = 30;
        ret[126] = 324;
        ret[127] = 361;
        ret[128] = 138;
        ret[129] = 370;
        ret[130] = 274;
        ret[131] = 364;
        ret[132] = 371;
        ret[133] = 295;
        ret[134] = 256;
        ret[135] = 339;
        ret[136] = 133;
        ret[137] = 364;
        ret[138] = 371;
        ret[139] = 80;
        ret[140] = 88;
        ret[141] = 365;
        ret[142] = 368;
        ret[143] = 313;
        ret[144] = 300;
        ret[145] = 371;
        ret[146] = 357;
        ret[147] = 145;
        ret[148] = 355;
        ret[149] = 216280;
        ret[150] = 36;
        ret[151] = 375;
        ret[152] = 398;
        ret[153] = 359;
        ret[154] = 86;
        ret[155] = 357;
        ret[156] = 34;
        ret[157] = 298;
        ret[158] = 353;
        ret[159] = 285;
        ret[160] = 407;
        ret[161] = 127337;
        ret[162] = 370;
        ret[163] = 370;
        ret[164] = 315;
        ret[165] = 38;
        ret[166] = 118;
        ret[167] = 300;
        ret[168] = 118;
        ret[169] = 361;
        ret[170] = 396;
        ret[171] = 401;
        ret[172] = 397;
        ret[173] = 104;
        ret[174] = 409;
        ret[175] = 409;
        ret[176] = 391;
        ret[177] = 105;
        ret[178] = 93;
        ret[179] = 135;
        ret[180] = 70;
        ret[181] = 180;
        ret[182] = 66;
        ret[183] = 367;
        ret[184] = 173;
        ret[185] = 215;
        ret[186] = 241;
        ret[187] = 400;
        ret[188] = 96;
        ret[189] = 302;
        ret[190] = 143;
        ret[191] = 5;
        ret[192] = 389;
        ret[193] = 339;
        ret[194] = 370;
        ret[195] = 266;
        ret[196] = 393;
        ret[197] = 252;
        ret[198] = 14;
        ret[199] = 359;
        ret[200] = 272425;
        ret[201] = 6;
        ret[202] = 57;
        ret[203] = 412;
        ret[204] = 324;
        ret[205] = 401;
        ret[206] = 49;
        ret[207] = 394;
        ret[208] = 374;
        ret[209] = 361;
        ret[210] = 364;
        ret[211] = 370;
        ret[212] = 128;
        ret[213] = 118;
        ret[214] = 302;
        ret[215] = 30;
        ret[216] = 137;
        ret[217] = 302;
        ret[218] = 120;
        ret[219] = 30;
        ret[220] = 104;
        ret[221] = 110;
        ret[222] = 267;
        ret[223] = 129;
        ret[224] = 138;
        ret[225] = 125;
        ret[226] = 95;
        ret[227] = 354;
        ret[228] = 129;
        ret[229] = 300;
        ret[230] = 40;
        ret[231] = 333;
        ret[232] = 201;
        ret[233] = 391;
        ret[234] = 206;
        ret[235] = 80;
        ret[236] = 129;
        ret[237] = 366;
        ret[238] = 359;
        ret[239] = 106;
        ret[240] = 83;
        ret[241] = 13;
        ret[242] = 70986;
        ret[243] = 38;
        ret[244] = 171;
        ret[245] = 401;
        ret[246] = 161;
        ret[247] = 158;
        ret[248] = 350;
        ret[249] = 376;
        ret[250] = 327;
        ret[251] = 133;
        ret[252] = 398;
        ret[253] = 274;
        ret[254] = 315;
        ret[255] = 168;
        ret[256] = 80;
        ret[257] = 161;
        // Index 258 is skipped here and keeps the default 0, the same as every other unassigned
        // slot.
        ret[259] = 302;
        ret[260] = 332;
        ret[261] = 59;
        ret[262] = 11;
        ret[263] = 32;
        ret[264] = 375;
        ret[265] = 121;
        ret[266] = 260;
        ret[267] = 262;
        ret[268] = 305;
        ret[269] = 3;
        ret[270] = 376;
        ret[271] = 355;
        ret[272] = 37;
        ret[273] = 138;
        ret[274] = 353;
        ret[275] = 350;
        ret[276] = 350;
        ret[277] = 98;
        ret[278] = 313;
        ret[279] = 255;
        ret[280] = 129;
        ret[281] = 140;
        // 396678455, stored here and at 284 and 612, is the largest value in the table. It is
        // below Integer.MAX_VALUE (2147483647), so every entry fits in a signed int without
        // wrapping. No negative value is assigned anywhere.
        ret[282] = 396678455;
        ret[283] = 396;
        ret[284] = 396678455;
        ret[285] = 75851;
        ret[287] = 33;
        ret[288] = 306485;
        ret[289] = 138;
        ret[290] = 152;
        ret[291] = 266;
        ret[292] = 50;
        ret[293] = 355;
        ret[294] = 317;
        ret[295] = 345;
        ret[296] = 362;
        ret[297] = 87;
        ret[298] = 38;
        ret[299] = 320;
        ret[300] = 370;
        ret[301] = 211;
        ret[302] = 371;
        ret[303] = 337989;
        ret[304] = 247;
        ret[305] = 48;
        ret[306] = 32;
        ret[307] = 36;
        ret[308] = 407;
        ret[309] = 133;
        ret[310] = 256;
        ret[311] = 322;
        ret[312] = 46;
        ret[313] = 346;
        ret[314] = 143;
        ret[315] = 263;
        ret[316] = 135;
        ret[317] = 397;
        ret[318] = 385;
        ret[319] = 411;
        ret[320] = 258;
        ret[321] = 408;
        ret[322] = 176;
        ret[323] = 135;
        ret[324] = 401;
        ret[325] = 117;
        ret[326] = 188;
        ret[327] = 300;
        ret[328] = 16;
        ret[329] = 126;
        ret[330] = 248;
        ret[331] = 376;
        ret[332] = 70;
        ret[333] = 361;
        ret[334] = 248;
        ret[335] = 302;
        ret[336] = 362;
        ret[337] = 302;
        ret[338] = 130;
        ret[339] = 125;
        ret[340] = 80;
        ret[341] = 399;
        ret[342] = 66;
        ret[343] = 356;
        ret[344] = 93;
        ret[345] = 255;
        ret[346] = 332;
        ret[347] = 135;
        ret[348] = 256;
        ret[349] = 376;
        ret[350] = 409;
        ret[351] = 44;
        ret[352] = 351;
        ret[353] = 129;
        ret[354] = 371;
        ret[355] = 3;
        ret[356] = 353;
        ret[357] = 213;
        ret[358] = 36;
        ret[359] = 89;
        ret[360] = 401;
        ret[361] = 367;
        ret[362] = 366;
        ret[363] = 121;
        ret[364] = 362;
        ret[365] = 99;
        ret[366] = 234;
        ret[367] = 256;
        ret[368] = 209;
        ret[369] = 369;
        ret[370] = 346;
        ret[372] = 327;
        ret[373] = 410011;
        ret[374] = 295;
        ret[375] = 135;
        ret[376] = 20;
        ret[378] = 128;
        ret[379] = 131;
        ret[380] = 99;
        ret[381] = 372;
        ret[382] = 202953;
        ret[383] = 321891;
        ret[384] = 201;
        ret[385] = 351;
        ret[386] = 259;
        ret[387] = 36;
        ret[388] = 371712;
        ret[389] = 312;
        ret[390] = 315;
        ret[391] = 9;
        ret[392] = 38;
        ret[393] = 258;
        ret[394] = 379182;
        ret[395] = 136;
        ret[396] = 377;
        ret[397] = 356;
        ret[398] = 363;
        ret[399] = 324;
        ret[400] = 368;
        ret[401] = 368;
        ret[402] = 124;
        ret[403] = 376;
        ret[404] = 16;
        ret[405] = 50;
        ret[406] = 263;
        ret[407] = 173;
        ret[408] = 208;
        ret[409] = 208;
        ret[410] = 296;
        ret[411] = 394;
        ret[412] = 207;
        ret[413] = 135;
        ret[414] = 385;
        ret[415] = 389;
        ret[416] = 175;
        ret[417] = 184;
        ret[418] = 24;
        ret[419] = 238;
        ret[420] = 108;
        ret[421] = 351;
        ret[422] = 408;
        ret[423] = 5;
        ret[424] = 5;
        ret[425] = 139;
        ret[426] = 394;
        ret[427] = 370;
        ret[428] = 124;
        ret[429] = 136;
        ret[430] = 194;
        ret[431] = 34;
        ret[432] = 115;
        ret[433] = 125;
        ret[434] = 32;
        ret[435] = 361;
        ret[436] = 388;
        ret[437] = 290;
        ret[438] = 351;
        ret[439] = 298;
        ret[440] = 77;
        ret[441] = 397;
        ret[442] = 215;
        ret[443] = 167;
        ret[444] = 80;
        ret[445] = 372;
        ret[446] = 145;
        ret[447] = 133;
        ret[448] = 415;
        ret[449] = 137;
        ret[450] = 20;
        ret[451] = 129;
        ret[452] = 404;
        ret[453] = 350;
        ret[454] = 396423;
        ret[455] = 389;
        ret[456] = 407854;
        ret[457] = 260;
        ret[458] = 322;
        ret[459] = 387;
        ret[460] = 255;
        ret[461] = 301;
        ret[462] = 362;
        ret[463] = 384;
        ret[464] = 391;
        ret[465] = 60;
        ret[466] = 317;
        ret[467] = 258;
        ret[468] = 133;
        ret[469] = 137;
        ret[470] = 140;
        ret[471] = 175;
        ret[472] = 229;
        ret[473] = 370;
        ret[474] = 2;
        ret[475] = 391;
        ret[476] = 247;
        ret[477] = 129;
        ret[478] = 125;
        ret[479] = 370;
        ret[480] = 370;
        ret[481] = 295;
        ret[482] = 271;
        ret[483] = 229;
        ret[484] = 258;
        ret[485] = 406;
        ret[486] = 320;
        ret[487] = 124;
        ret[488] = 400;
        ret[489] = 117;
        ret[490] = 220;
        ret[491] = 372;
        ret[492] = 135;
        ret[493] = 376;
        ret[494] = 135;
        ret[495] = 129;
        ret[496] = 75851;
        ret[497] = 394;
        ret[498] = 362;
        ret[499] = 382;
        ret[500] = 171;
        ret[501] = 300;
        ret[502] = 346;
        ret[503] = 32;
        ret[504] = 173;
        ret[505] = 370;
        ret[506] = 15;
        ret[507] = 394;
        ret[508] = 366;
        ret[509] = 80;
        ret[510] = 40;
        ret[511] = 346;
        ret[512] = 40;
        ret[513] = 368;
        ret[514] = 32;
        ret[515] = 271;
        ret[516] = 371;
        ret[517] = 167;
        ret[518] = 36;
        ret[519] = 131;
        ret[520] = 394;
        ret[521] = 127;
        ret[522] = 382;
        ret[523] = 370;
        ret[524] = 60;
        ret[525] = 391;
        ret[526] = 366;
        ret[527] = 75;
        ret[528] = 366;
        ret[529] = 133;
        ret[530] = 71;
        ret[531] = 93;
        ret[532] = 274;
        ret[533] = 133;
        ret[534] = 138;
        ret[535] = 122;
        ret[536] = 324;
        ret[537] = 271;
        ret[538] = 295;
        ret[539] = 256;
        ret[540] = 339;
        ret[541] = 364;
        ret[542] = 370;
        ret[543] = 364;
        ret[544] = 133;
        ret[545] = 274;
        ret[546] = 136;
        ret[547] = 129;
        ret[548] = 238;
        ret[549] = 143;
        ret[550] = 365;
        ret[551] = 216;
        ret[552] = 361;
        ret[553] = 80;
        ret[554] = 188;
        ret[555] = 359;
        ret[556] = 313;
        ret[557] = 89;
        ret[558] = 298;
        ret[559] = 86;
        ret[560] = 145;
        ret[561] = 397;
        ret[562] = 105;
        ret[563] = 118;
        ret[564] = 252;
        ret[565] = 412;
        ret[566] = 407854;
        ret[567] = 359;
        ret[568] = 389;
        ret[569] = 315;
        ret[570] = 396;
        ret[571] = 66;
        ret[572] = 400;
        ret[573] = 49;
        ret[574] = 266;
        ret[575] = 393;
        ret[576] = 14;
        ret[577] = 370;
        ret[578] = 370;
        ret[579] = 161;
        ret[580] = 171;
        ret[581] = 302;
        ret[582] = 106;
        ret[583] = 302;
        ret[584] = 136330;
        ret[585] = 129;
        ret[586] = 37;
        ret[587] = 401;
        ret[588] = 300;
        ret[589] = 125;
        ret[590] = 59;
        ret[591] = 104;
        ret[592] = 267;
        ret[593] = 110;
        ret[594] = 364;
        ret[595] = 370;
        ret[596] = 397;
        ret[597] = 95;
        ret[598] = 354;
        ret[599] = 30;
        ret[600] = 130;
        ret[601] = 361;
        ret[602] = 400;
        ret[603] = 138;
        ret[604] = 350;
        ret[605] = 376;
        ret[606] = 260;
        ret[607] = 350;
        ret[608] = 98;
        ret[609] = 375;
        ret[610] = 129;
        ret[611] = 161;
        ret[612] = 396678455;
        ret[613] = 313;
        ret[614] = 2048;
        ret[615] = 263;
        ret[616] = 401;
        ret[617] = 411;
        ret[618] = 234;
        ret[619] = 75851;
        ret[620] = 408;
        ret[621] = 87;
        ret[622] = 152;
        ret[623] = 346;
        ret[624] = 376;
        ret[625] = 316715;
        ret[626] = 300;
        ret[627] = 337989;
        ret[628] = 32;
        ret[629] = 176;
        ret[630] = 407;
        ret[631] = 317;
        ret[632] = 322;
        ret[633] = 300;
        ret[634] = 370;
        ret[635] = 209;
        ret[636] = 36;
        ret[637] = 70;
        ret[638] = 128;
        ret[639] = 135;
        ret[640] = 356;
        ret[641] = 363;
        ret[642] = 369;
        ret[643] = 346;
        ret[644] = 80;
        ret[645] = 376;
        ret[646] = 362;
        ret[647] = 32;
        ret[648] = 409;
        ret[649] = 3;
        ret[650] = 366;
        ret[651] = 66;
        ret[652] = 202953;
        ret[653] = 248;
        ret[654] = 361;
        ret[655] = 208;
        ret[656] = 60;
        ret[657] = 315;
        ret[658] = 356;
        ret[659] = 368;
        ret[660] = 9;
        ret[661] = 302;
        ret[662] = 258;
        ret[663] = 201;
        ret[664] = 139;
        ret[665] = 194;
        ret[666] = 394;
        ret[667] = 135;
        ret[668] = 207;
        ret[669] = 322;
        ret[670] = 396423;
        ret[671] = 260;
        ret[672] = 167;
        ret[673] = 255;
        ret[674] = 145;
        ret[675] = 366;
        ret[676] = 258;
        ret[677] = 391;
        ret[678] = 36;
        ret[679] = 385129;
        ret[680] = 258;
        ret[681] = 122;
        ret[682] = 365;
        ret[683] = 145;
        ret[684] = 122;
        ret[685] = 115;
        ret[686] = 122;
        ret[687] = 359680;
        ret[688] = 351;
        ret[689] = 128131;
        ret[690] = 177;
        ret[691] = 115;
        ret[692] = 75;
        ret[693] = 183;
        ret[694] = 74;
        ret[695] = 136;
        ret[696] = 151808;
        ret[697] = 38;
        ret[698] = 177241;
        ret[699] = 65;
        ret[700] = 344;
        ret[701] = 14;
        ret[702] = 304;
        ret[703] = 353;
        ret[704] = 89;
        ret[705] = 398;
        ret[706] = 398;
        ret[707] = 366;
        ret[708] = 366;
        ret[709] = 302;
        ret[710] = 41;
        ret[711] = 129;
        ret[712] = 338;
        ret[713] = 370;
        ret[714] = 338;
        ret[715] = 370;
        ret[716] = 135;
        ret[717] = 6;
        ret[718] = 123;
        ret[719] = 80;
        ret[720] = 52;
        ret[721] = 354;
        ret[722] = 127;
        ret[723] = 135;
        ret[724] = 153;
        ret[725] = 95;
        ret[726] = 266;
        ret[727] = 93;
        ret[728] = 351;
        ret[729] = 18;
        ret[730] = 117;
        ret[731] = 376;
        ret[732] = 401;
        ret[733] = 134;
        ret[734] = 88;
        ret[735] = 351;
        ret[736] = 124;
        ret[737] = 347;
        ret[738] = 127;
        ret[739] = 18;
        ret[740] = 66;
        ret[741] = 410;
        ret[742] = 88;
        ret[743] = 370;
        ret[744] = 398;
        ret[745] = 10;
        ret[746] = 31;
        ret[747] = 3187;
        ret[748] = 247;
        ret[749] = 211;
        ret[750] = 247;
        ret[751] = 104;
        ret[752] = 79;
        ret[753] = 375;
        ret[754] = 69;
        ret[755] = 208;
        ret[756] = 312;
        ret[757] = 360;
        ret[758] = 127;
        ret[759] = 163;
        ret[760] = 118;
        ret[761] = 218223734;
        ret[762] = 208;
        ret[763] = 3;
        ret[764] = 196;
        ret[765] = 173;
        ret[766] = 220;
        ret[767] = 14;
        ret[768] = 376;
        ret[769] = 134;
        ret[770] = 336;
        ret[771] = 196;
        ret[772] = 247;
        ret[773] = 351;
        ret[774] = 80;
        ret[775] = 143;
        ret[776] = 208;
        ret[777] = 41;
        ret[778] = 322;
        ret[779] = 127;
        ret[780] = 266;
        ret[781] = 11;
        ret[782] = 396;
        ret[783] = 388473;
        ret[784] = 93;
        ret[785] = 23;
        ret[786] = 103;
        ret[787] = 325;
        ret[788] = 370;
        ret[789] = 116;
        ret[790] = 344;
        ret[791] = 251;
        ret[792] = 131;
        ret[793] = 85;
        ret[794] = 322;
        ret[795] = 108;
        ret[796] = 399745;
        ret[797] = 398;
        ret[798] = 83;
        ret[799] = 401;
        ret[800] = 302;
        ret[801] = 14;
        ret[802] = 409;
        ret[803] = 83;
        ret[804] = 110;
        ret[805] = 248;
        ret[806] = 15;
        ret[807] = 193;
        ret[808] = 58;
        ret[809] = 301;
        ret[810] = 161;
        ret[811] = 87;
        ret[812] = 331;
        ret[813] = 370;
        ret[814] = 38;
        ret[815] = 196;
        ret[816] = 118;
        ret[817] = 12302;
        ret[818] = 185;
        ret[819] = 280755;
        ret[820] = 129;
        ret[821] = 95;
        ret[822] = 248;
        ret[823] = 409;
        ret[824] = 107654;
        ret[825] = 361;
        ret[826] = 394626;
        ret[827] = 137;
        ret[828] = 95;
        ret[829] = 383;
        ret[830] = 135;
        ret[831] = 372;
        ret[832] = 364;
        ret[833] = 396;
        ret[834] = 298;
        ret[835] = 18;
        ret[836] = 18;
        ret[837] = 265;
        ret[838] = 298;
        ret[839] = 44;
        ret[840] = 383;
        ret[841] = 400;
        ret[842] = 166;
        ret[843] = 382;
        ret[844] = 50488;
        ret[845] = 36;
        ret[846] = 296;
        ret[847] = 329;
        ret[848] = 244;
        ret[849] = 102;
        ret[850] = 353;
        ret[851] = 193;
        ret[852] = 135;
        ret[853] = 317;
        ret[854] = 93;
        ret[855] = 59;
        ret[856] = 50;
        ret[857] = 50;
        ret[858] = 398;
        ret[859] = 133;
        ret[860] = 392;
        ret[861] = 75;
        ret[862] = 139;
        ret[863] = 359;
        ret[864] = 310;
        ret[865] = 379;
        ret[866] = 10;
        ret[867] = 381;
        ret[868] = 166;
        ret[869] = 89;
        ret[870] = 25;
        ret[871] = 133;
        ret[872] = 301;
        ret[873] = 2;
        ret[874] = 423316;
        ret[875] = 93;
        ret[876] = 104;
        ret[877] = 286;
        ret[878] = 385;
        ret[879] = 177;
        ret[880] = 346;
        ret[881] = 7;
        ret[882] = 36;
        ret[883] = 404;
        ret[884] = 398;
        ret[885] = 406;
        ret[886] = 16;
        ret[887] = 379;
        ret[888] = 388;
        ret[889] = 322;
        ret[890] = 382;
        ret[891] = 366;
        ret[893] = 295;
        ret[894] = 344;
        ret[895] = 372;
        ret[896] = 139;
        ret[897] = 96;
        ret[898] = 353;
        ret[899] = 383;
        ret[900] = 14;
        ret[901] = 75;
        ret[902] = 304;
        ret[903] = 366;
        ret[905] = 362;
        ret[906] = 183;
        ret[907] = 96;
        ret[908] = 383;
        ret[909] = 11;
        ret[910] = 396;
        ret[911] = 93;
        ret[912] = 388473;
        ret[913] = 103;
        ret[914] = 23;
        ret[915] = 385;
        ret[916] = 353;
        ret[917] = 7;
        ret[918] = 392;
        ret[919] = 131;
        ret[920] = 398;
        ret[921] = 85;
        ret[922] = 322;
        ret[923] = 251;
        ret[924] = 15;
        ret[925] = 104;
        ret[926] = 401;
        ret[927] = 108;
        ret[928] = 83;
        ret[929] = 135;
        ret[930] = 12302;
        ret[931] = 302;
        ret[932] = 331;
        ret[933] = 110;
        ret[934] = 161;
        ret[935] = 58;
        ret[936] = 196;
        ret[937] = 87;
        ret[938] = 118;
        ret[939] = 370;
        ret[940] = 386;
        ret[941] = 398;
        ret[942] = 107654;
        ret[943] = 129;
        ret[944] = 409;
        ret[945] = 179;
        ret[946] = 185;
        ret[947] = 383;
        ret[948] = 409;
        ret[949] = 95;
        ret[950] = 139;
        ret[951] = 265;
        ret[952] = 396;
        ret[953] = 166;
        ret[954] = 298;
        ret[955] = 93;
        ret[956] = 75;
        ret[957] = 133;
        ret[958] = 304;
        ret[959] = 296;
        ret[960] = 49;
        ret[961] = 14;
        ret[962] = 400;
        ret[963] = 102;
        ret[964] = 244;
        ret[965] = 59;
        ret[966] = 166;
        ret[967] = 89;
        ret[968] = 406;
        ret[969] = 93;
        ret[970] = 423316;
        ret[971] = 286;
        ret[972] = 385;
        ret[973] = 366;
        ret[974] = 382;
        ret[975] = 379;
        ret[976] = 388;
        ret[977] = 295;
        ret[978] = 372;
        ret[979] = 96;
        ret[980] = 38;
        ret[981] = 351;
        ret[982] = 298;
        ret[983] = 213;
        ret[984] = 359;
        ret[985] = 351;
        ret[986] = 37;
        ret[987] = 118;
        ret[988] = 37;
        ret[989] = 394;
        ret[990] = 352;
        ret[991] = 323;
        ret[992] = 411;
        ret[993] = 411;
        ret[994] = 173;
        ret[995] = 142;
        ret[996] = 93;
        ret[997] = 393;
        ret[998] = 96;
        ret[999] = 256;
        ret[1000] = 295;
        ret[1001] = 264;
        ret[1002] = 262;
        ret[1003] = 353;
        ret[1004] = 49;
        ret[1005] = 145;
        ret[1006] = 262;
        ret[1007] = 38;
        ret[1008] = 49;
        ret[1009] = 36;
        ret[1010] = 36;
        ret[1011] = 70;
        ret[1012] = 267407;
        ret[1013] = 34;
        ret[1014] = 66;
        ret[1015] = 290;
        ret[1016] = 391;
        ret[1017] = 401;
        ret[1018] = 378;
        ret[1019] = 266;
        ret[1020] = 138;
        ret[1021] = 38;
        ret[1022] = 41;
        ret[1023] = 106;
        ret[1024] = 363;
        ret[1025] = 409;
        ret[1026] = 330;
        ret[1027] = 79;
        ret[1028] = 178;
        ret[1029] = 96;
        ret[1030] = 319;
        ret[1031] = 52;
        ret[1032] = 351;
        ret[1033] = 393;
        ret[1034] = 315;
        ret[1035] = 371;
        ret[1036] = 143;
        ret[1037] = 135;
        ret[1038] = 268;
        ret[1039] = 323;
        ret[1040] = 48;
        ret[1041] = 54;
        ret[1042] = 185;
        ret[1043] = 53514;
        ret[1044] = 60;
        ret[1045] = 265;
        ret[1046] = 409;
        ret[1047] = 328;
        ret[1048] = 53514;
        ret[1049] = 38;
        ret[1050] = 128;
        ret[1051] = 260;
        ret[1052] = 260;
        ret[1053] = 368;
        ret[1054] = 384;
        ret[1055] = 378;
        ret[1057] = 382;
        ret[1058] = 382;
        ret[1059] = 146844;
        ret[1060] = 239;
        ret[1061] = 20490;
        ret[1062] = 157;
        ret[1063] = 118;
        ret[1064] = 78;
        ret[1065] = 145;
        ret[1066] = 93;
        ret[1067] = 36;
        ret[1068] = 135;
        ret[1069] = 86;
        ret[1070] = 398;
        ret[1071] = 320;
        ret[1072] = 378;
        ret[1073] = 239;
        ret[1074] = 256;
        ret[1075] = 378;
        ret[1076] = 259;
        ret[1077] = 339;
        ret[1078] = 321;
        ret[1079] = 370;
        ret[1080] = 221;
        ret[1081] = 180;
        ret[1082] = 198;
        ret[1083] = 6;
        ret[1084] = 70;
        ret[1085] = 157;
        ret[1086] = 339;
        ret[1087] = 134;
        ret[1088] = 49;
        ret[1089] = 243;
        ret[1090] = 257;
        ret[1091] = 401;
        ret[1092] = 143;
        ret[1093] = 70;
        ret[1094] = 398;
        ret[1095] = 93;
        ret[1096] = 241;
        ret[1097] = 143;
        ret[1098] = 295;
        ret[1099] = 20;
        ret[1100] = 220;
        ret[1101] = 143;
        ret[1102] = 193709;
        ret[1103] = 101;
        ret[1104] = 370;
        ret[1105] = 133;
        ret[1106] = 58;
        ret[1107] = 353;
        ret[1108] = 137;
        ret[1109] = 79;
        ret[1110] = 41;
        ret[1111] = 267;
        ret[1112] = 158;
        ret[1113] = 309651;
        ret[1114] = 110;
        ret[1115] = 264;
        ret[1116] = 162;
        ret[1117] = 354;
        ret[1118] = 38;
        ret[1119] = 185;
        ret[1120] = 13;
        ret[1121] = 398;
        ret[1122] = 134;
        ret[1123] = 330;
        ret[1124] = 23;
        ret[1125] = 135;
        ret[1126] = 57;
        ret[1127] = 260;
        ret[1128] = 14;
        ret[1129] = 353;
        ret[1130] = 79;
        ret[1131] = 133;
        ret[1132] = 143;
        ret[1133] = 133;
        ret[1134] = 304;
        ret[1135] = 335;
        ret[1136] = 41;
        ret[1137] = 358;
        ret[1138] = 224;
        ret[1139] = 355;
        ret[1140] = 20;
        ret[1141] = 363;
        ret[1142] = 269;
        ret[1143] = 209;
        ret[1144] = 304;
        ret[1145] = 176;
        ret[1146] = 374;
        ret[1147] = 152180873;
        ret[1148] = 40;
        ret[1149] = 355;
        ret[1151] = 320;
        ret[1152] = 135;
        ret[1153] = 256;
        ret[1154] = 349;
        ret[1155] = 346;
        ret[1156] = 48;
        ret[1157] = 138;
        ret[1158] = 133;
        ret[1159] = 224;
        ret[1160] = 143;
        ret[1161] = 143;
        ret[1162] = 188;
        ret[1163] = 185;
        ret[1164] = 172;
        ret[1165] = 126;
        ret[1166] = 143;
        ret[1167] = 38;
        ret[1168] = 344;
        ret[1169] = 267;
        ret[1170] = 328;
        ret[1171] = 20;
        ret[1172] = 412;
        ret[1173] = 261;
        ret[1174] = 256;
        ret[1175] = 52;
        ret[1176] = 410;
        ret[1177] = 23;
        ret[1178] = 410;
        ret[1179] = 241;
        ret[1180] = 398;
        ret[1181] = 397;
        ret[1182] = 71748;
        ret[1183] = 398;
        ret[1184] = 376;
        ret[1185] = 79;
        ret[1186] = 78;
        ret[1187] = 47;
        ret[1188] = 374;
        ret[1189] = 399;
        ret[1190] = 66;
        ret[1191] = 389;
        ret[1192] = 36;
        ret[1193] = 43;
        ret[1194] = 135;
        ret[1195] = 106;
        ret[1196] = 323;
        ret[1197] = 143;
        ret[1198] = 93;
        ret[1199] = 412;
        ret[1200] = 70;
        ret[1201] = 248;
        ret[1202] = 278;
        ret[1203] = 234;
        ret[1204] = 328;
        ret[1205] = 30;
        ret[1206] = 337;
        ret[1207] = 135;
        ret[1208] = 61;
        ret[1209] = 56;
        ret[1210] = 262495;
        ret[1211] = 320;
        ret[1212] = 259;
        ret[1213] = 391;
        ret[1214] = 68;
        ret[1215] = 328;
        ret[1216] = 133;
        ret[1217] = 224;
        ret[1218] = 241;
        ret[1219] = 181;
        ret[1220] = 391;
        ret[1221] = 14;
        ret[1222] = 39;
        ret[1223] = 185;
        ret[1224] = 177;
        ret[1225] = 52;
        ret[1226] = 323;
        ret[1227] = 58;
        ret[1228] = 315;
        ret[1229] = 351;
        ret[1230] = 162;
        ret[1231] = 133;
        ret[1232] = 398;
        ret[1233] = 259;
        ret[1234] = 407618;
        ret[1235] = 246978;
        ret[1236] = 410;
        ret[1237] = 175;
        ret[1238] = 13;
        ret[1239] = 384;
        ret[1240] = 221;
        ret[1241] = 17;
        ret[1242] = 337;
        ret[1243] = 143;
        ret[1244] = 65;
        ret[1245] = 29;
        ret[1246] = 353;
        ret[1247] = 85;
        ret[1248] = 41;
        ret[1249] = 399;
        ret[1250] = 56398;
        ret[1251] = 20;
        ret[1252] = 52;
        ret[1253] = 412;
        ret[1254] = 145;
        ret[1255] = 145;
        ret[1256] = 179;
        ret[1257] = 320;
        ret[1258] = 260;
        ret[1259] = 260;
        ret[1260] = 255;
        ret[1261] = 177;
        ret[1262] = 78;
        ret[1263] = 53;
        ret[1264] = 161;
        ret[1265] = 384;
        ret[1266] = 320;
        ret[1267] = 14;
        ret[1268] = 14;
        ret[1269] = 401;
        ret[1270] = 143;
        ret[1271] = 41;
        ret[1272] = 260;
        ret[1273] = 78;
        ret[1274] = 40;
        ret[1275] = 133;
        ret[1276] = 350;
        ret[1277] = 378;
        ret[1278] = 221;
        ret[1279] = 179;
        ret[1280] = 178;
        ret[1281] = 398;
        ret[1282] = 173;
        ret[1283] = 398;
        ret[1284] = 32;
        ret[1285] = 41;
        ret[1286] = 76;
        ret[1287] = 346;
        ret[1288] = 183;
        ret[1289] = 179;
        ret[1290] = 353;
        ret[1291] = 346;
        ret[1292] = 413;
        ret[1293] = 167;
        ret[1294] = 356;
        ret[1295] = 271;
        ret[1296] = 356;
        ret[1297] = 224;
        ret[1298] = 320;
        ret[1299] = 266;
        ret[1300] = 138;
        ret[1301] = 53;
        ret[1302] = 413;
        ret[1303] = 351;
        ret[1304] = 162;
        ret[1305] = 145;
        ret[1306] = 179;
        ret[1307] = 147756;
        ret[1308] = 103;
        ret[1309] = 59;
        ret[1311] = 266;
        ret[1312] = 328;
        ret[1313] = 79;
        ret[1314] = 79;
        ret[1315] = 103;
        ret[1316] = 168;
        ret[1318] = 189;
        ret[1319] = 2;
        ret[1320] = 133;
        ret[1321] = 143;
        ret[1322] = 323;
        // Indices 1323 and 1324 have no assignment, so both hold 0. Short runs of unassigned slots
        // like this occur throughout the table.
        ret[1325] = 366;
        ret[1327] = 150;
        ret[1328] = 266;
        ret[1329] = 184;
        ret[1330] = 169;
        ret[1331] = 79;
        ret[1332] = 398;
        ret[1334] = 328;
        ret[1335] = 61;
        ret[1337] = 376;
        // The pair 146467, 98964845 at 1338 and 1339 appears again at 1494 and 1495. Edits to one
        // pair do not carry over to the other.
        ret[1338] = 146467;
        ret[1339] = 98964845;
        ret[1340] = 110;
        ret[1341] = 146;
        ret[1342] = 346;
        ret[1343] = 378;
        ret[1344] = 357;
        ret[1345] = 66;
        ret[1346] = 362;
        ret[1347] = 85;
        ret[1348] = 274;
        ret[1349] = 295;
        ret[1350] = 259;
        ret[1351] = 304;
        ret[1352] = 338;
        ret[1353] = 36;
        ret[1354] = 58;
        ret[1355] = 80;
        ret[1356] = 211;
        ret[1357] = 256;
        ret[1358] = 196;
        ret[1359] = 281;
        ret[1360] = 274;
        ret[1361] = 258;
        ret[1362] = 413076;
        ret[1363] = 122;
        ret[1364] = 124;
        ret[1365] = 266;
        ret[1366] = 128;
        ret[1367] = 66;
        ret[1368] = 180;
        ret[1369] = 58;
        ret[1370] = 5;
        ret[1371] = 396;
        ret[1372] = 85;
        ret[1373] = 161;
        ret[1374] = 4;
        ret[1375] = 246;
        ret[1376] = 11;
        ret[1377] = 105;
        ret[1378] = 105;
        ret[1379] = 243;
        ret[1380] = 401;
        ret[1381] = 95509;
        ret[1382] = 80;
        ret[1383] = 6;
        ret[1384] = 411024;
        ret[1385] = 398;
        ret[1386] = 368;
        ret[1387] = 152;
        ret[1388] = 370;
        ret[1389] = 263;
        ret[1390] = 302;
        ret[1391] = 252;
        ret[1392] = 83;
        ret[1393] = 264;
        ret[1394] = 143;
        ret[1395] = 137;
        ret[1396] = 109;
        ret[1397] = 185;
        ret[1398] = 148;
        ret[1399] = 267;
        ret[1400] = 400;
        ret[1401] = 381;
        ret[1402] = 398;
        ret[1403] = 143;
        ret[1404] = 176;
        ret[1405] = 376;
        ret[1406] = 297;
        ret[1407] = 375;
        ret[1408] = 127;
        ret[1409] = 379;
        ret[1410] = 394;
        ret[1411] = 344;
        ret[1412] = 93;
        ret[1413] = 263;
        ret[1414] = 400;
        ret[1415] = 220;
        ret[1416] = 180;
        ret[1417] = 394;
        ret[1418] = 391;
        ret[1419] = 176;
        ret[1420] = 409;
        ret[1421] = 129;
        ret[1422] = 345;
        ret[1423] = 48;
        ret[1424] = 112;
        ret[1425] = 149;
        ret[1426] = 370;
        ret[1427] = 246;
        ret[1428] = 258;
        ret[1429] = 111;
        ret[1430] = 221;
        ret[1431] = 252;
        ret[1432] = 108;
        ret[1433] = 11;
        ret[1434] = 188;
        ret[1435] = 240;
        ret[1436] = 176;
        ret[1437] = 281;
        ret[1438] = 278;
        ret[1439] = 133;
        ret[1440] = 367;
        ret[1441] = 353;
        ret[1442] = 44;
        ret[1443] = 51;
        ret[1444] = 47;
        ret[1445] = 99;
        ret[1446] = 375;
        ret[1447] = 122;
        ret[1448] = 304;
        ret[1449] = 93;
        ret[1450] = 409;
        ret[1451] = 93;
        ret[1452] = 347;
        ret[1453] = 12;
        ret[1454] = 391;
        ret[1455] = 376;
        ret[1456] = 347;
        ret[1457] = 324;
        ret[1458] = 105;
        ret[1459] = 396;
        ret[1460] = 352;
        ret[1461] = 377;
        ret[1462] = 185;
        ret[1463] = 142;
        ret[1464] = 34;
        ret[1465] = 413076;
        ret[1466] = 346;
        ret[1467] = 130;
        ret[1469] = 403491;
        ret[1470] = 137;
        ret[1471] = 391;
        ret[1472] = 255;
        ret[1473] = 169;
        ret[1474] = 88;
        ret[1475] = 85;
        ret[1476] = 179;
        ret[1477] = 99;
        ret[1478] = 290;
        ret[1479] = 149;
        ret[1480] = 127;
        ret[1481] = 370;
        ret[1482] = 133;
        ret[1483] = 77;
        ret[1484] = 83;
        ret[1485] = 376;
        ret[1486] = 353;
        ret[1487] = 122;
        ret[1488] = 171;
        ret[1489] = 244;
        ret[1490] = 173;
        ret[1491] = 173;
        ret[1492] = 185;
        ret[1493] = 179;
        ret[1494] = 146467;
        ret[1495] = 98964845;
        ret[1496] = 110;
        ret[1497] = 362;
        ret[1498] = 58;
        ret[1499] = 274;
        ret[1500] = 413076;
        ret[1501] = 80;
        ret[1502] = 188;
        ret[1503] = 281;
        ret[1504] = 122;
        ret[1505] = 105;
        ret[1506] = 152;
        ret[1507] = 185;
        ret[1508] = 400;
        ret[1509] = 398;
        ret[1510] = 370;
        ret[1511] = 124;
        ret[1512] = 396;
        ret[1513] = 173;
        ret[1514] = 368;
        ret[1515] = 263;
        ret[1516] = 302;
        ret[1517] = 381;
        ret[1518] = 398;
        ret[1519] = 137;
        ret[1520] = 400;
        ret[1521] = 267;
        ret[1522] = 185;
        ret[1523] = 137;
        ret[1524] = 394;
        ret[1525] = 93;
        ret[1526] = 176;
        ret[1527] = 221;
        ret[1528] = 11;
        ret[1529] = 129;
        ret[1530] = 111;
        ret[1531] = 345;
        ret[1532] = 176;
        ret[1533] = 48;
        ret[1534] = 409;
        ret[1535] = 51;
        ret[1536] = 93;
        ret[1537] = 133;
        ret[1538] = 347;
        ret[1539] = 304;
        ret[1540] = 244;
        ret[1541] = 377;
        ret[1542] = 352;
        ret[1543] = 391;
        ret[1544] = 185;
        ret[1545] = 394;
        ret[1546] = 179;
        ret[1547] = 357;
        ret[1548] = 105;
        ret[1549] = 49;
        ret[1550] = 49;
        ret[1551] = 14583;
        ret[1552] = 414;
        ret[1553] = 15;
        ret[1554] = 165;
        ret[1555] = 165;
        ret[1556] = 49;
        ret[1557] = 363;
        ret[1558] = 8;
        ret[1559] = 15;
        ret[1560] = 15;
        ret[1561] = 15;
        ret[1563] = 15;
        ret[1564] = 8;
        ret[1565] = 49;
        ret[1566] = 15;
        ret[1567] = 15;
        ret[1568] = 36;
        ret[1569] = 279;
        ret[1570] = 228;
        ret[1571] = 228;
        ret[1572] = 396;
        ret[1573] = 48;
        ret[1574] = 48;
        ret[1576] = 275;
        ret[1577] = 15;
        ret[1578] = 15;
        ret[1581] = 177;
        ret[1582] = 57;
        ret[1583] = 32;
        ret[1584] = 96;
        ret[1585] = 258;
        ret[1586] = 376;
        ret[1587] = 376;
        ret[1588] = 256;
        ret[1589] = 364;
        ret[1590] = 370;
        ret[1591] = 112;
        ret[1592] = 193;
        ret[1593] = 256;
        ret[1594] = 380;
        ret[1595] = 345;
        ret[1597] = 407;
        ret[1598] = 372;
        ret[1599] = 328;
        ret[1600] = 379;
        ret[1601] = 139;
        ret[1602] = 116;
        ret[1603] = 365;
        ret[1604] = 85;
        ret[1605] = 350;
        ret[1606] = 320;
        ret[1607] = 80;
        ret[1608] = 130162;
        ret[1609] = 403851;
        ret[1611] = 139;
        ret[1612] = 377;
        ret[1613] = 346;
        ret[1614] = 175;
        ret[1615] = 38;
        ret[1616] = 35;
        ret[1617] = 220;
        ret[1618] = 330;
        ret[1619] = 398;
        ret[1620] = 370;
        ret[1621] = 141;
        ret[1622] = 134;
        ret[1623] = 36;
        ret[1624] = 58;
        ret[1625] = 83;
        ret[1626] = 66;
        ret[1627] = 246013;
        ret[1628] = 345;
        ret[1629] = 70;
        ret[1630] = 385;
        ret[1631] = 324;
        ret[1632] = 304;
        ret[1633] = 339;
        ret[1635] = 140;
        ret[1636] = 129;
        ret[1637] = 333;
        ret[1638] = 375;
        ret[1639] = 201;
        ret[1640] = 13;
        ret[1641] = 133;
        ret[1642] = 212;
        ret[1643] = 370;
        ret[1644] = 138;
        ret[1645] = 406;
        ret[1646] = 178;
        ret[1647] = 364;
        ret[1648] = 337;
        ret[1649] = 313;
        ret[1650] = 168238;
        ret[1651] = 324;
        ret[1652] = 242;
        ret[1653] = 123;
        ret[1654] = 220;
        ret[1655] = 78;
        ret[1656] = 141;
        ret[1657] = 362;
        ret[1658] = 364;
        ret[1659] = 21;
        ret[1660] = 375;
        ret[1661] = 355;
        ret[1662] = 265;
        ret[1663] = 334;
        ret[1664] = 401;
        ret[1665] = 265;
        ret[1666] = 66;
        ret[1667] = 66;
        ret[1668] = 335;
        ret[1669] = 140;
        ret[1670] = 328;
        ret[1671] = 74;
        ret[1672] = 370;
        ret[1673] = 404874;
        ret[1674] = 333;
        ret[1675] = 109;
        ret[1676] = 350;
        ret[1677] = 302;
        ret[1678] = 37;
        ret[1679] = 315;
        ret[1680] = 384;
        ret[1681] = 269;
        ret[1682] = 89;
        ret[1683] = 175;
        ret[1684] = 319;
        ret[1685] = 129;
        ret[1686] = 173;
        ret[1688] = 414;
        ret[1689] = 12;
        ret[1690] = 56;
        ret[1691] = 145;
        ret[1692] = 13;
        ret[1693] = 127;
        ret[1694] = 58;
        ret[1695] = 185;
        ret[1696] = 375;
        ret[1697] = 400;
        ret[1698] = 139;
        ret[1699] = 376;
        ret[1700] = 48;
        ret[1701] = 162;
        ret[1702] = 346;
        ret[1703] = 328;
        ret[1704] = 370;
        ret[1705] = 57;
        ret[1706] = 377;
        ret[1707] = 189;
        ret[1708] = 14;
        ret[1709] = 234;
        ret[1710] = 376;
        ret[1711] = 60;
        ret[1712] = 317;
        ret[1713] = 78;
        ret[1714] = 317;
        ret[1715] = 366;
        ret[1716] = 44;
        ret[1717] = 38;
        ret[1718] = 328;
        ret[1719] = 376;
        ret[1720] = 302;
        ret[1721] = 396;
        ret[1722] = 375;
        ret[1723] = 379;
        ret[1724] = 80;
        ret[1725] = 253967;
        ret[1726] = 112;
        ret[1727] = 80;
        ret[1728] = 352;
        ret[1729] = 128;
        ret[1730] = 265;
        ret[1731] = 61;
        ret[1732] = 57;
        ret[1733] = 346;
        ret[1735] = 354674;
        ret[1736] = 104;
        ret[1737] = 368;
        ret[1738] = 41;
        ret[1739] = 181;
        ret[1740] = 364;
        ret[1741] = 320;
        ret[1742] = 66;
        ret[1743] = 38;
        ret[1744] = 377;
        ret[1745] = 315;
        ret[1746] = 320;
        ret[1747] = 258;
        ret[1749] = 368;
        ret[1750] = 108;
        ret[1751] = 392;
        ret[1752] = 5;
        ret[1753] = 168238;
        ret[1754] = 27;
        ret[1755] = 315;
        ret[1756] = 315;
        ret[1757] = 384;
        ret[1758] = 394;
        ret[1759] = 78;
        ret[1760] = 398;
        ret[1761] = 184;
        ret[1762] = 38;
        ret[1763] = 56;
        ret[1764] = 179;
        ret[1765] = 415;
        ret[1766] = 272;
        ret[1767] = 258;
        ret[1768] = 362;
        ret[1769] = 376;
        ret[1770] = 354674;
        ret[1771] = 350;
        ret[1772] = 177;
        ret[1773] = 143;
        ret[1774] = 302;
        ret[1775] = 14;
        ret[1776] = 368;
        ret[1777] = 193;
        ret[1778] = 356;
        ret[1779] = 317;
        ret[1780] = 379701375;
        ret[1781] = 391;
        ret[1782] = 65;
        ret[1783] = 83;
        ret[1784] = 203;
        ret[1785] = 15;
        ret[1786] = 15;
        ret[1787] = 165;
        ret[1788] = 173;
        ret[1789] = 377;
        ret[1790] = 375;
        ret[1791] = 189;
        ret[1792] = 173;
        ret[1793] = 370;
        ret[1794] = 332;
        ret[1795] = 65;
        ret[1796] = 256;
        ret[1797] = 374;
        ret[1798] = 295;
        ret[1799] = 115;
        ret[1800] = 376;
        ret[1801] = 195;
        ret[1802] = 279;
        ret[1803] = 264;
        ret[1805] = 161;
        ret[1806] = 93;
        ret[1807] = 150;
        ret[1808] = 18;
        ret[1809] = 86;
        ret[1810] = 358;
        ret[1811] = 216281;
        ret[1813] = 300;
        ret[1814] = 9;
        ret[1815] = 377;
        ret[1816] = 55;
        ret[1817] = 131;
        ret[1818] = 378212;
        ret[1819] = 9;
        ret[1820] = 350;
        ret[1821] = 143;
        ret[1822] = 375;
        ret[1823] = 115;
        ret[1824] = 321;
        ret[1825] = 265;
        ret[1826] = 14;
        ret[1827] = 247;
        ret[1828] = 19;
        ret[1829] = 297;
        ret[1830] = 11;
        ret[1831] = 342;
        ret[1832] = 66;
        ret[1833] = 411;
        ret[1834] = 369;
        ret[1835] = 179;
        ret[1836] = 161;
        ret[1837] = 110;
        ret[1838] = 401;
        ret[1839] = 302;
        ret[1840] = 157;
        ret[1841] = 376;
        ret[1842] = 95;
        ret[1843] = 118;
        ret[1844] = 261;
        ret[1845] = 398;
        ret[1846] = 133;
        ret[1847] = 130412;
        ret[1848] = 123;
        ret[1849] = 358;
        ret[1850] = 137;
        ret[1851] = 351;
        ret[1852] = 110;
        ret[1853] = 234;
        ret[1854] = 168;
        ret[1855] = 134;
        ret[1856] = 159;
        ret[1857] = 397;
        ret[1858] = 168;
        ret[1859] = 379;
        ret[1860] = 366;
        ret[1861] = 37;
        ret[1862] = 74;
        ret[1863] = 351;
        ret[1865] = 93;
        ret[1866] = 350;
        ret[1867] = 93;
        ret[1868] = 98;
        ret[1869] = 117;
        ret[1870] = 168;
        ret[1871] = 134;
        ret[1872] = 102;
        ret[1873] = 146;
        ret[1874] = 372;
        ret[1875] = 20;
        ret[1876] = 351;
        ret[1877] = 11;
        ret[1878] = 173;
        ret[1879] = 379;
        ret[1880] = 21;
        ret[1881] = 355;
        ret[1882] = 256;
        ret[1883] = 247;
        ret[1884] = 263;
        ret[1885] = 112;
        ret[1887] = 322;
        ret[1888] = 411;
        ret[1889] = 252;
        ret[1890] = 166;
        ret[1891] = 220;
        ret[1892] = 36;
        ret[1893] = 375;
        ret[1894] = 21;
        ret[1895] = 354;
        ret[1896] = 59;
        ret[1897] = 143;
        ret[1898] = 374;
        ret[1899] = 260;
        ret[1900] = 370;
        ret[1901] = 76874;
        ret[1902] = 366;
        ret[1903] = 198;
        ret[1904] = 284;
        ret[1905] = 11;
        ret[1906] = 80;
        ret[1907] = 376;
        ret[1908] = 144;
        ret[1909] = 376;
        ret[1910] = 379;
        ret[1911] = 123;
        ret[1912] = 162;
        ret[1913] = 354;
        ret[1914] = 354;
        ret[1915] = 314;
        ret[1916] = 323;
        ret[1917] = 206;
        ret[1918] = 351;
        ret[1919] = 279;
        ret[1920] = 41;
        ret[1921] = 409;
        ret[1922] = 411;
        ret[1923] = 143;
        ret[1924] = 350;
        ret[1925] = 354;
        ret[1926] = 379;
        ret[1927] = 117;
        ret[1928] = 374;
        ret[1929] = 14;
        ret[1930] = 196;
        ret[1931] = 34;
        ret[1932] = 93;
        ret[1933] = 177;
        ret[1934] = 371;
        ret[1935] = 404;
        ret[1936] = 124;
        ret[1937] = 260;
        ret[1938] = 366;
        ret[1939] = 392;
        ret[1940] = 85;
        ret[1941] = 350;
        ret[1942] = 361;
        ret[1943] = 65;
        ret[1944] = 14;
        ret[1945] = 357;
        ret[1946] = 14;
        ret[1947] = 29;
        ret[1948] = 346;
        ret[1949] = 397;
        ret[1950] = 196;
        ret[1951] = 295;
        ret[1952] = 179;
        ret[1953] = 253;
        ret[1954] = 59;
        ret[1955] = 200;
        ret[1956] = 369;
        ret[1957] = 26;
        ret[1958] = 159;
        ret[1959] = 89;
        ret[1960] = 200;
        ret[1961] = 411;
        ret[1962] = 161;
        ret[1963] = 175;
        ret[1964] = 382;
        ret[1965] = 32;
        ret[1966] = 375;
        ret[1967] = 256;
        ret[1968] = 366;
        ret[1969] = 32;
        ret[1970] = 56;
        ret[1971] = 180;
        ret[1972] = 127;
        ret[1973] = 351;
        ret[1974] = 89;
        ret[1975] = 382;
        ret[1976] = 173;
        ret[1977] = 375;
        ret[1978] = 71;
        ret[1979] = 265;
        ret[1980] = 408;
        ret[1981] = 244;
        ret[1982] = 400;
        ret[1983] = 370;
        ret[1984] = 96;
        ret[1985] = 376;
        ret[1986] = 142;
        ret[1987] = 366;
        ret[1988] = 414;
        ret[1989] = 196;
        ret[1990] = 405563;
        ret[1991] = 361;
        ret[1992] = 334;
        ret[1993] = 396;
        ret[1994] = 88;
        ret[1997] = 379;
        ret[1998] = 321;
        ret[1999] = 329;
        ret[2000] = 257;
        ret[2001] = 339;
        ret[2002] = 53664;
        ret[2003] = 115;
        ret[2004] = 105;
        ret[2005] = 315;
        ret[2006] = 259156;
        ret[2007] = 40;
        ret[2008] = 58;
        ret[2009] = 206;
        ret[2010] = 193705;
        ret[2011] = 48;
        ret[2012] = 40;
        ret[2013] = 375;
        ret[2014] = 333;
        ret[2015] = 398;
        ret[2016] = 353;
        ret[2017] = 136;
        ret[2018] = 37;
        ret[2019] = 371;
        ret[2020] = 335;
        ret[2021] = 363657;
        ret[2022] = 198;
        ret[2023] = 157;
        ret[2024] = 316;
        ret[2025] = 171;
        ret[2026] = 255;
        ret[2027] = 414;
        ret[2028] = 114;
        ret[2029] = 366;
        ret[2030] = 301358;
        ret[2031] = 226526;
        ret[2032] = 346;
        ret[2033] = 185;
        ret[2034] = 167;
        ret[2035] = 366;
        ret[2036] = 324;
        ret[2037] = 244;
        ret[2038] = 391;
        ret[2039] = 47;
        ret[2040] = 322;
        ret[2041] = 414;
        ret[2042] = 48;
        ret[2043] = 52;
        ret[2044] = 163;
        ret[2045] = 328;
        ret[2046] = 353;
        ret[2047] = 75;
        ret[2048] = 124;
        ret[2049] = 361;
        ret[2050] = 358;
        ret[2051] = 322;
        ret[2052] = 265;
        ret[2053] = 47;
        ret[2054] = 379;
        ret[2055] = 259156;
        ret[2056] = 152;
        ret[2057] = 314;
        ret[2058] = 201;
        ret[2059] = 267;
        ret[2060] = 40;
        ret[2061] = 56;
        ret[2062] = 379;
        ret[2063] = 374;
        ret[2064] = 4;
        ret[2065] = 389;
        ret[2066] = 114;
        ret[2067] = 323;
        ret[2068] = 136;
        ret[2069] = 249;
        ret[2070] = 169;
        ret[2071] = 376;
        ret[2072] = 173;
        ret[2073] = 384;
        ret[2074] = 169;
        ret[2075] = 370;
        ret[2076] = 136;
        ret[2077] = 21;
        ret[2078] = 137;
        ret[2079] = 351;
        ret[2080] = 322;
        ret[2081] = 259156;
        ret[2082] = 228;
        ret[2083] = 370;
        ret[2084] = 173;
        ret[2085] = 143;
        ret[2086] = 366;
        ret[2087] = 370;
        ret[2088] = 222;
        ret[2089] = 279;
        ret[2090] = 364;
        ret[2091] = 40;
        ret[2092] = 366;
        ret[2093] = 180;
        ret[2094] = 201;
        ret[2095] = 201;
        ret[2096] = 222;
        ret[2097] = 357;
        ret[2098] = 137;
        ret[2099] = 302;
        ret[2100] = 201;
        ret[2101] = 366;
        ret[2102] = 15;
        ret[2103] = 23;
        ret[2104] = 302;
        ret[2105] = 375;
        ret[2106] = 302;
        ret[2107] = 302;
        ret[2108] = 173;
        ret[2109] = 40335;
        ret[2110] = 369;
        ret[2111] = 176;
        ret[2112] = 359597;
        ret[2113] = 139;
        ret[2114] = 139;
        ret[2115] = 94;
        ret[2116] = 370;
        ret[2117] = 177;
        ret[2118] = 61;
        ret[2119] = 393;
        ret[2120] = 71;
        ret[2121] = 173;
        ret[2122] = 265;
        ret[2123] = 118;
        ret[2124] = 93;
        ret[2125] = 396;
        ret[2126] = 398;
        ret[2127] = 6;
        ret[2128] = 186;
        ret[2129] = 93;
        ret[2130] = 212;
        ret[2131] = 69;
        ret[2132] = 295;
        ret[2133] = 260;
        ret[2134] = 156;
        ret[2135] = 44;
        ret[2136] = 409;
        ret[2137] = 85;
        ret[2138] = 376;
        ret[2139] = 125;
        ret[2140] = 115;
        ret[2141] = 99431;
        ret[2142] = 256;
        ret[2143] = 195;
        ret[2144] = 135;
        ret[2145] = 66;
        ret[2146] = 312;
        ret[2147] = 351;
        ret[2148] = 370;
        ret[2149] = 31;
        ret[2150] = 347456;
        ret[2151] = 335;
        ret[2152] = 351;
        ret[2154] = 258;
        ret[2156] = 135;
        ret[2157] = 247;
        ret[2158] = 369;
        ret[2159] = 371;
        ret[2160] = 244742;
        ret[2161] = 86;
        ret[2162] = 36;
        ret[2163] = 135;
        ret[2164] = 334;
        ret[2165] = 378;
        ret[2166] = 366;
        ret[2167] = 93;
        ret[2168] = 21;
        ret[2169] = 211;
        ret[2170] = 357;
        ret[2171] = 80;
        ret[2172] = 145;
        ret[2173] = 78;
        ret[2174] = 104;
        ret[2175] = 371;
        ret[2176] = 258;
        ret[2177] = 8;
        ret[2178] = 133;
        ret[2179] = 274;
        ret[2180] = 34;
        ret[2181] = 227;
        ret[2182] = 88;
        ret[2183] = 379;
        ret[2184] = 370;
        ret[2185] = 262;
        ret[2186] = 247;
        ret[2187] = 112;
        ret[2188] = 122;
        ret[2189] = 371;
        ret[2190] = 146;
        ret[2191] = 302;
        ret[2192] = 370;
        ret[2193] = 399;
        ret[2194] = 224;
        ret[2195] = 95;
        ret[2196] = 276;
        ret[2197] = 131;
        ret[2198] = 321;
        ret[2199] = 150;
        ret[2201] = 185;
        ret[2204] = 79;
        ret[2205] = 409;
        ret[2206] = 220;
        ret[2207] = 335;
        ret[2208] = 302;
        ret[2209] = 205;
        ret[2210] = 105;
        ret[2211] = 152;
        ret[2212] = 180;
        ret[2213] = 19;
        ret[2214] = 370;
        ret[2215] = 105;
        ret[2216] = 6;
        ret[2217] = 247;
        ret[2218] = 376;
        ret[2219] = 312;
        ret[2220] = 416;
        ret[2221] = 21;
        ret[2222] = 375;
        ret[2223] = 336964;
        ret[2224] = 134;
        ret[2225] = 396;
        ret[2226] = 302;
        ret[2227] = 302;
        ret[2228] = 331;
        ret[2229] = 143;
        ret[2230] = 391;
        ret[2231] = 347456;
        ret[2232] = 335891754;
        ret[2233] = 362;
        ret[2234] = 393;
        ret[2235] = 10;
        ret[2236] = 118;
        ret[2237] = 14;
        ret[2238] = 301;
        ret[2239] = 41;
        ret[2240] = 302;
        ret[2241] = 20;
        ret[2242] = 401;
        ret[2243] = 38;
        ret[2244] = 380;
        ret[2245] = 253;
        ret[2246] = 333;
        ret[2247] = 258;
        ret[2248] = 93;
        ret[2249] = 390;
        ret[2250] = 200885;
        ret[2251] = 375042;
        ret[2252] = 93;
        ret[2253] = 173;
        ret[2254] = 378;
        ret[2255] = 247;
        ret[2256] = 367;
        ret[2257] = 8;
        ret[2258] = 20;
        ret[2259] = 138;
        ret[2260] = 104;
        ret[2261] = 304;
        ret[2262] = 397;
        ret[2263] = 210;
        ret[2264] = 220;
        ret[2265] = 351;
        ret[2266] = 66;
        ret[2267] = 134;
        ret[2268] = 210;
        ret[2269] = 322;
        ret[2270] = 300;
        ret[2271] = 370;
        ret[2272] = 312;
        ret[2273] = 161;
        ret[2274] = 147;
        ret[2275] = 11;
        ret[2276] = 135;
        ret[2277] = 333;
        ret[2278] = 358;
        ret[2279] = 122;
        ret[2280] = 137353;
        ret[2281] = 38;
        ret[2282] = 83;
        ret[2283] = 99;
        ret[2284] = 19;
        ret[2285] = 302;
        ret[2286] = 209;
        ret[2287] = 115846;
        ret[2288] = 371;
        ret[2289] = 146;
        ret[2290] = 400;
        ret[2291] = 39;
        ret[2292] = 296;
        ret[2293] = 333;
        ret[2294] = 208;
        ret[2295] = 171;
        ret[2296] = 133;
        ret[2297] = 376;
        ret[2298] = 361;
        ret[2299] = 274;
        ret[2300] = 55;
        ret[2301] = 398;
        ret[2302] = 264;
        ret[2303] = 295;
        ret[2304] = 38;
        ret[2305] = 359777;
        ret[2306] = 358;
        ret[2307] = 267;
        ret[2308] = 247;
        ret[2309] = 370;
        ret[2310] = 401;
        ret[2311] = 123;
        ret[2312] = 206;
        ret[2313] = 158;
        ret[2314] = 346101104;
        ret[2315] = 353;
        ret[2316] = 353;
        ret[2317] = 360;
        ret[2318] = 146;
        ret[2319] = 30;
        ret[2320] = 169;
        ret[2321] = 133;
        ret[2322] = 374;
        ret[2323] = 279;
        ret[2324] = 201;
        ret[2325] = 370;
        ret[2326] = 371;
        ret[2327] = 109;
        ret[2328] = 3;
        ret[2329] = 72;
        ret[2330] = 375;
        ret[2331] = 290;
        ret[2332] = 151;
        ret[2333] = 258;
        ret[2334] = 186;
        ret[2336] = 2;
        ret[2337] = 69;
        ret[2338] = 115;
        ret[2339] = 282;
        ret[2340] = 302;
        ret[2341] = 154;
        ret[2342] = 265;
        ret[2343] = 355;
        ret[2344] = 394;
        ret[2345] = 360;
        ret[2346] = 383;
        ret[2347] = 328;
        ret[2348] = 56;
        ret[2349] = 106;
        ret[2350] = 103;
        ret[2351] = 399;
        ret[2352] = 74;
        ret[2354] = 198;
        ret[2355] = 168;
        ret[2356] = 344;
        ret[2357] = 357;
        ret[2358] = 379;
        ret[2359] = 11;
        ret[2360] = 350;
        ret[2361] = 315;
        ret[2362] = 376;
        ret[2363] = 32;
        ret[2364] = 73036;
        ret[2365] = 20;
        ret[2366] = 115;
        ret[2367] = 134;
        ret[2368] = 122;
        ret[2369] = 53;
        ret[2370] = 89;
        ret[2371] = 32;
        ret[2372] = 344;
        ret[2373] = 398;
        ret[2374] = 312;
        ret[2375] = 362;
        ret[2376] = 350;
        ret[2377] = 350;
        ret[2378] = 330;
        ret[2379] = 103;
        ret[2380] = 408;
        ret[2382] = 358;
        ret[2383] = 262;
        ret[2384] = 300;
        ret[2385] = 115;
        ret[2387] = 369;
        ret[2388] = 41;
        ret[2389] = 388;
        ret[2390] = 143;
        ret[2391] = 353;
        ret[2392] = 80;
        ret[2393] = 195;
        ret[2394] = 255;
        ret[2395] = 173;
        ret[2396] = 302;
        ret[2397] = 282;
        ret[2398] = 37;
        ret[2399] = 98;
        ret[2400] = 173;
        ret[2401] = 325;
        ret[2403] = 401;
        ret[2405] = 335;
        ret[2406] = 181;
        ret[2407] = 414;
        ret[2408] = 143;
        ret[2409] = 33;
        ret[2410] = 377;
        ret[2411] = 135;
        ret[2412] = 97;
        ret[2413] = 69;
        ret[2414] = 324;
        ret[2415] = 33;
        ret[2416] = 188;
        ret[2417] = 112;
        ret[2418] = 180;
        ret[2419] = 11;
        ret[2420] = 185;
        ret[2421] = 173;
        ret[2422] = 265479;
        ret[2423] = 244;
        ret[2424] = 144;
        ret[2425] = 205;
        ret[2426] = 414;
        ret[2427] = 246;
        ret[2428] = 3;
        ret[2429] = 247;
        ret[2430] = 353;
        ret[2431] = 365;
        ret[2432] = 406;
        ret[2433] = 171;
        ret[2434] = 81921;
        ret[2435] = 155;
        ret[2436] = 320;
        ret[2437] = 163;
        ret[2438] = 75;
        ret[2439] = 346;
        ret[2440] = 46;
        ret[2441] = 409;
        ret[2442] = 397;
        ret[2443] = 12;
        ret[2444] = 224;
        ret[2445] = 50;
        ret[2446] = 47;
        ret[2447] = 322;
        ret[2448] = 71;
        ret[2449] = 256;
        ret[2450] = 258;
        ret[2451] = 408;
        ret[2452] = 256;
        ret[2453] = 376;
        ret[2454] = 139;
        ret[2455] = 108;
        ret[2456] = 196;
        ret[2457] = 33;
        ret[2458] = 68;
        ret[2459] = 351;
        ret[2460] = 175;
        ret[2461] = 324;
        ret[2462] = 105;
        ret[2463] = 53304;
        ret[2464] = 304;
        ret[2465] = 396;
        ret[2466] = 185;
        ret[2467] = 200;
        ret[2468] = 185;
        ret[2469] = 125;
        ret[2470] = 16;
        ret[2471] = 94;
        ret[2472] = 166;
        ret[2473] = 153;
        ret[2474] = 406;
        ret[2476] = 212;
        ret[2477] = 344;
        ret[2478] = 382;
        ret[2480] = 62;
        ret[2481] = 353;
        ret[2483] = 131;
        ret[2484] = 176;
        ret[2486] = 199;
        ret[2487] = 148;
        ret[2488] = 372;
        ret[2489] = 66;
        ret[2490] = 175;
        ret[2491] = 112;
        ret[2492] = 353;
        ret[2493] = 75;
        ret[2494] = 335;
        ret[2495] = 346;
        ret[2496] = 50;
        ret[2497] = 93;
        ret[2498] = 278;
        ret[2499] = 133;
        ret[2500] = 80;
        ret[2501] = 278;
        ret[2502] = 36;
        ret[2503] = 328;
        ret[2504] = 389;
        ret[2505] = 122;
        ret[2506] = 367;
        ret[2507] = 76;
        ret[2508] = 352;
        ret[2509] = 376;
        ret[2510] = 154;
        ret[2511] = 358;
        ret[2512] = 128;
        ret[2513] = 346;
        ret[2514] = 93;
        ret[2515] = 393;
        ret[2516] = 30;
        ret[2517] = 261;
        ret[2518] = 298;
        ret[2519] = 122;
        ret[2520] = 162;
        ret[2521] = 234;
        ret[2522] = 209;
        ret[2523] = 260;
        ret[2524] = 260;
        ret[2525] = 123;
        ret[2526] = 396;
        ret[2527] = 131;
        ret[2528] = 127;
        ret[2529] = 369;
        ret[2530] = 205;
        ret[2531] = 135;
        ret[2532] = 76;
        ret[2533] = 135;
        ret[2534] = 312;
        ret[2535] = 162;
        ret[2536] = 124;
        ret[2537] = 362;
        ret[2538] = 403839;
        ret[2539] = 138;
        ret[2540] = 396;
        ret[2541] = 15;
        ret[2542] = 399;
        ret[2543] = 409;
        ret[2544] = 360;
        ret[2545] = 369;
        ret[2546] = 198;
        ret[2547] = 240;
        ret[2548] = 2;
        ret[2549] = 138;
        ret[2551] = 198;
        ret[2552] = 30;
        ret[2553] = 320;
        ret[2554] = 9;
        ret[2555] = 352;
        ret[2556] = 175;
        ret[2557] = 319;
        ret[2558] = 351;
        ret[2559] = 181;
        ret[2560] = 412;
        ret[2561] = 369;
        ret[2562] = 229;
        ret[2563] = 348;
        ret[2564] = 277;
        ret[2565] = 323;
        ret[2566] = 319;
        ret[2567] = 259;
        ret[2568] = 99;
        ret[2569] = 311;
        ret[2570] = 46;
        ret[2571] = 20;
        ret[2572] = 241;
        ret[2573] = 320;
        ret[2574] = 14;
        ret[2575] = 288;
        ret[2576] = 97;
        ret[2577] = 409;
        ret[2578] = 350;
        ret[2579] = 372;
        ret[2580] = 128;
        ret[2581] = 330;
        ret[2582] = 181;
        ret[2583] = 148;
        ret[2584] = 318;
        ret[2585] = 293;
        ret[2586] = 314;
        ret[2587] = 344;
        ret[2588] = 100469;
        ret[2589] = 396;
        ret[2590] = 396;
        ret[2591] = 189;
        ret[2592] = 370;
        ret[2593] = 377;
        ret[2594] = 323;
        ret[2595] = 224;
        ret[2596] = 351;
        ret[2597] = 134;
        ret[2598] = 99;
        ret[2599] = 192;
        ret[2600] = 144;
        ret[2601] = 277;
        ret[2603] = 319;
        // Three consecutive indices, 2604 to 2606, are skipped and read as 0.
        ret[2607] = 211;
        ret[2608] = 185;
        ret[2609] = 319;
        ret[2610] = 156;
        ret[2611] = 53660;
        ret[2612] = 336;
        ret[2613] = 360;
        ret[2614] = 108;
        ret[2615] = 362;
        ret[2616] = 175;
        ret[2617] = 303;
        ret[2618] = 5;
        ret[2619] = 194;
        ret[2620] = 208;
        ret[2621] = 189;
        ret[2622] = 14;
        ret[2623] = 346;
        ret[2624] = 181;
        ret[2625] = 66;
        ret[2626] = 260;
        ret[2627] = 131;
        ret[2628] = 371;
        ret[2629] = 185;
        ret[2630] = 5;
        ret[2631] = 154;
        ret[2632] = 259;
        ret[2633] = 54;
        ret[2634] = 256;
        ret[2635] = 33;
        ret[2636] = 323;
        ret[2637] = 194;
        ret[2638] = 374;
        ret[2639] = 32;
        ret[2640] = 89;
        ret[2641] = 140;
        ret[2642] = 16;
        ret[2643] = 304;
        ret[2644] = 184;
        ret[2645] = 360;
        ret[2646] = 50;
        ret[2647] = 183;
        ret[2648] = 382;
        ret[2649] = 135;
        ret[2650] = 26;
        ret[2651] = 173;
        ret[2652] = 352;
        ret[2653] = 351;
        ret[2654] = 150;
        ret[2656] = 13;
        ret[2659] = 397;
        ret[2660] = 185;
        ret[2661] = 125;
        ret[2662] = 133;
        ret[2663] = 255;
        ret[2664] = 129;
        ret[2665] = 259;
        ret[2666] = 253;
        ret[2667] = 179;
        ret[2668] = 319;
        ret[2669] = 360;
        ret[2670] = 287;
        ret[2671] = 37;
        ret[2672] = 162;
        ret[2673] = 287;
        ret[2674] = 181;
        ret[2675] = 215;
        ret[2676] = 128;
        ret[2677] = 250;
        ret[2678] = 317;
        ret[2679] = 85;
        ret[2680] = 260;
        ret[2681] = 44;
        ret[2682] = 367;
        ret[2683] = 323;
        ret[2684] = 354;
        ret[2685] = 145;
        ret[2686] = 137;
        ret[2687] = 415;
        ret[2688] = 177;
        ret[2689] = 138;
        ret[2690] = 169;
        ret[2691] = 79949;
        ret[2692] = 374374722;
        ret[2693] = 382;
        ret[2694] = 133;
        ret[2695] = 135;
        ret[2696] = 399;
        ret[2697] = 65;
        ret[2698] = 191672;
        ret[2699] = 372;
        ret[2700] = 77;
        ret[2701] = 145;
        ret[2702] = 229;
        ret[2703] = 328;
        ret[2704] = 255;
        ret[2705] = 331;
        ret[2708] = 71;
        ret[2709] = 295;
        ret[2710] = 148;
        ret[2711] = 135;
        ret[2712] = 87;
        ret[2713] = 317;
        ret[2714] = 185;
        ret[2715] = 144;
        ret[2716] = 129;
        ret[2717] = 376;
        ret[2718] = 175;
        ret[2719] = 408;
        ret[2720] = 260;
        ret[2721] = 258;
        ret[2722] = 408;
        ret[2723] = 171;
        ret[2724] = 14;
        ret[2725] = 331;
        ret[2726] = 127;
        ret[2727] = 369;
        ret[2728] = 79;
        ret[2729] = 112;
        ret[2730] = 37948;
        ret[2731] = 143;
        ret[2732] = 88;
        ret[2733] = 57;
        ret[2734] = 11;
        ret[2735] = 370;
        ret[2736] = 2;
        ret[2737] = 406588;
        ret[2738] = 364;
        ret[2739] = 376901;
        ret[2740] = 401;
        ret[2741] = 121;
        ret[2742] = 406;
        ret[2743] = 133;
        ret[2744] = 224;
        ret[2745] = 320;
        ret[2746] = 131;
        ret[2747] = 263;
        ret[2748] = 18;
        ret[2749] = 372;
        ret[2750] = 162;
        ret[2751] = 226;
        ret[2752] = 361;
        ret[2753] = 135;
        ret[2754] = 135;
        ret[2755] = 259;
        ret[2756] = 30;
        ret[2757] = 398;
        ret[2758] = 204;
        ret[2759] = 173;
        ret[2760] = 171;
        ret[2761] = 133;
        ret[2762] = 413;
        ret[2763] = 161;
        ret[2764] = 296;
        ret[2765] = 246;
        ret[2766] = 165;
        ret[2767] = 75;
        ret[2768] = 311;
        ret[2769] = 48;
        ret[2771] = 16;
        ret[2772] = 10;
        ret[2773] = 185;
        ret[2776] = 183;
        ret[2777] = 80;
        ret[2778] = 185;
        ret[2779] = 357;
        ret[2780] = 135;
        ret[2781] = 167;
        ret[2782] = 20;
        ret[2783] = 135;
        ret[2784] = 387440;
        ret[2785] = 32;
        ret[2786] = 354;
        ret[2787] = 135;
        ret[2788] = 351;
        ret[2789] = 108;
        ret[2790] = 25;
        ret[2791] = 224;
        ret[2792] = 171;
        ret[2793] = 53;
        ret[2794] = 266;
        ret[2795] = 241;
        ret[2796] = 189;
        ret[2797] = 413;
        ret[2798] = 186;
        ret[2799] = 426368;
        ret[2800] = 224;
        ret[2801] = 145;
        ret[2802] = 323;
        ret[2803] = 304;
        ret[2804] = 167;
        ret[2805] = 139;
        ret[2806] = 94;
        ret[2807] = 370;
        ret[2808] = 396;
        ret[2809] = 71;
        ret[2810] = 393;
        ret[2811] = 253;
        ret[2812] = 177;
        ret[2813] = 335;
        ret[2814] = 258;
        ret[2815] = 44;
        ret[2816] = 295;
        ret[2817] = 285;
        ret[2818] = 85;
        ret[2819] = 69;
        ret[2820] = 199;
        ret[2822] = 367;
        ret[2823] = 31;
        ret[2824] = 358;
        ret[2825] = 95;
        ret[2826] = 21;
        ret[2827] = 321;
        ret[2828] = 143;
        ret[2829] = 78;
        ret[2830] = 34;
        ret[2831] = 399;
        ret[2832] = 211;
        ret[2833] = 11;
        ret[2834] = 97;
        ret[2835] = 8;
        ret[2836] = 258;
        ret[2837] = 387440;
        ret[2838] = 262;
        ret[2839] = 146;
        ret[2840] = 350;
        ret[2841] = 104;
        ret[2842] = 150;
        ret[2843] = 86;
        ret[2844] = 131;
        ret[2845] = 334;
        ret[2846] = 227;
        ret[2847] = 244742;
        ret[2848] = 376;
        ret[2849] = 258;
        ret[2850] = 397;
        ret[2851] = 258;
        ret[2852] = 105;
        ret[2853] = 20;
        ret[2854] = 152;
        ret[2855] = 253;
        ret[2856] = 21;
        ret[2857] = 20;
        ret[2858] = 378;
        ret[2859] = 413;
        ret[2860] = 210;
        ret[2861] = 322;
        ret[2862] = 134;
        ret[2863] = 336964;
        ret[2864] = 375;
        ret[2865] = 331;
        ret[2866] = 20;
        ret[2867] = 180;
        ret[2868] = 311;
        ret[2869] = 375042;
        ret[2870] = 196;
        ret[2871] = 10;
        ret[2872] = 302;
        ret[2873] = 362;
        ret[2874] = 335849811;
        ret[2875] = 14;
        ret[2876] = 220;
        ret[2877] = 247;
        ret[2878] = 79;
        ret[2879] = 358;
        ret[2880] = 151;
        ret[2881] = 169;
        ret[2882] = 83;
        ret[2883] = 195;
        ret[2884] = 365;
        ret[2885] = 375;
        ret[2886] = 37;
        ret[2887] = 134;
        ret[2888] = 369;
        ret[2889] = 215;
        ret[2890] = 398;
        ret[2891] = 37948;
        ret[2892] = 333;
        ret[2894] = 69;
        ret[2895] = 371;
        ret[2896] = 148;
        ret[2897] = 389;
        ret[2898] = 401;
        ret[2899] = 359777;
        ret[2900] = 73036;
        ret[2901] = 72;
        ret[2902] = 353;
        ret[2903] = 125;
        ret[2904] = 267;
        ret[2905] = 293;
        ret[2906] = 113;
        ret[2907] = 346101104;
        ret[2908] = 99;
        ret[2909] = 206;
        ret[2910] = 397;
        ret[2911] = 290;
        ret[2912] = 137353;
        ret[2913] = 370;
        ret[2914] = 32;
        ret[2915] = 39;
        ret[2916] = 323;
        ret[2917] = 3;
        ret[2918] = 371;
        ret[2919] = 279;
        ret[2920] = 401;
        ret[2921] = 169;
        ret[2922] = 255;
        ret[2923] = 350;
        ret[2924] = 166;
        ret[2925] = 325;
        ret[2926] = 175;
        ret[2927] = 154;
        ret[2928] = 355;
        ret[2929] = 319;
        ret[2930] = 173;
        ret[2931] = 388;
        ret[2932] = 41;
        ret[2933] = 112;
        ret[2934] = 98;
        ret[2935] = 80;
        ret[2936] = 360;
        ret[2937] = 56;
        ret[2939] = 89;
        ret[2940] = 357;
        ret[2941] = 181;
        ret[2942] = 148;
        ret[2943] = 135;
        ret[2944] = 282;
        ret[2945] = 328;
        ret[2946] = 168;
        ret[2947] = 262;
        ret[2948] = 143;
        // 1 is the smallest value assigned anywhere in the table. Every smaller stored value is
        // the 0 left in an unassigned slot.
        ret[2949] = 1;
        ret[2950] = 265479;
        ret[2951] = 392586;
        ret[2952] = 234;
        ret[2953] = 56;
        ret[2954] = 196;
        ret[2955] = 12;
        ret[2956] = 256;
        ret[2957] = 62;
        ret[2958] = 152;
        ret[2959] = 163;
        ret[2960] = 33;
        ret[2961] = 351;
        ret[2962] = 105;
        ret[2963] = 189;
        ret[2964] = 46;
        ret[2965] = 406;
        ret[2966] = 139;
        ret[2967] = 398;
        ret[2968] = 353;
        ret[2969] = 144;
        ret[2970] = 131;
        ret[2971] = 244;
        ret[2972] = 322;
        ret[2973] = 71;
        ret[2974] = 135;
        ret[2975] = 143;
        ret[2976] = 200;
        ret[2977] = 409;
        ret[2978] = 261;
        ret[2979] = 372;
        ret[2980] = 148;
        ret[2981] = 259;
        ret[2982] = 312;
        ret[2983] = 80;
        ret[2984] = 30;
        ret[2985] = 260;
        ret[2986] = 399;
        ret[2987] = 76;
        ret[2988] = 314;
        ret[2989] = 128;
        ret[2990] = 127;
        ret[2991] = 2;
        ret[2992] = 75;
        ret[2993] = 198;
        ret[2994] = 184;
        ret[2995] = 409;
        ret[2996] = 87;
        ret[2997] = 198;
        ret[2998] = 208;
        ret[2999] = 396;
        ret[3000] = 20;
        ret[3001] = 99;
        ret[3002] = 224;
        ret[3003] = 323;
        ret[3004] = 144;
        ret[3005] = 224;
        ret[3006] = 211;
        ret[3007] = 181;
        ret[3008] = 100469;
        ret[3009] = 9;
        ret[3010] = 370;
        ret[3011] = 134;
        ret[3012] = 18;
        ret[3013] = 277;
        ret[3014] = 16;
        ret[3015] = 323;
        ret[3016] = 194;
        ret[3017] = 189;
        ret[3018] = 13;
        ret[3019] = 374;
        ret[3020] = 140;
        ret[3021] = 66;
        ret[3022] = 412;
        ret[3023] = 362;
        ret[3024] = 181;
        ret[3025] = 338007072;
        ret[3026] = 145;
        ret[3027] = 177;
        ret[3028] = 255;
        ret[3029] = 185;
        ret[3030] = 78926;
        ret[3031] = 167;
        ret[3032] = 255;
        ret[3033] = 53;
        ret[3034] = 259;
        ret[3035] = 65;
        ret[3036] = 131;
        ret[3037] = 171;
        ret[3038] = 127;
        ret[3039] = 408;
        ret[3040] = 175;
        ret[3041] = 370;
        ret[3042] = 30;
        ret[3043] = 16;
        ret[3044] = 165;
        ret[3045] = 32;
        ret[3046] = 354;
        ret[3047] = 401441;
        ret[3048] = 401441;
        ret[3049] = 142;
        ret[3050] = 5;
        ret[3051] = 70;
        ret[3052] = 266;
        ret[3053] = 177;
        ret[3054] = 201;
        ret[3055] = 34184;
        ret[3056] = 199;
        ret[3057] = 192;
        ret[3058] = 307;
        ret[3059] = 295;
        ret[3060] = 131;
        ret[3061] = 199;
        ret[3062] = 366;
        ret[3063] = 14;
        ret[3064] = 115;
        ret[3065] = 14;
        ret[3067] = 148;
        ret[3068] = 150;
        ret[3069] = 13;
        ret[3070] = 122;
        ret[3071] = 283;
        ret[3072] = 287;
        ret[3073] = 353;
        ret[3074] = 353;
        ret[3075] = 135;
        ret[3076] = 205;
        ret[3077] = 352;
        ret[3078] = 205;
        ret[3079] = 74;
        ret[3080] = 389;
        ret[3081] = 215;
        ret[3083] = 246;
        ret[3084] = 152;
        ret[3085] = 180;
        ret[3086] = 15;
        ret[3087] = 14;
        ret[3088] = 283;
        ret[3089] = 118;
        ret[3090] = 108;
        ret[3091] = 99;
        ret[3092] = 101494;
        ret[3093] = 84;
        ret[3094] = 41;
        ret[3095] = 122;
        ret[3096] = 110;
        ret[3097] = 205;
        ret[3099] = 163;
        ret[3100] = 168;
        ret[3102] = 332;
        ret[3103] = 293;
        ret[3104] = 366;
        ret[3105] = 378;
        ret[3106] = 378;
        ret[3107] = 32;
        ret[3108] = 266;
        ret[3109] = 179;
        ret[3110] = 33;
        ret[3111] = 294;
        ret[3112] = 163;
        ret[3113] = 366;
        ret[3114] = 355533;
        ret[3115] = 366;
        ret[3116] = 374864;
        ret[3117] = 130;
        ret[3118] = 376;
        ret[3119] = 347;
        ret[3120] = 354;
        ret[3122] = 354;
        ret[3123] = 266;
        ret[3124] = 368;
        ret[3125] = 347;
        ret[3126] = 8;
        ret[3127] = 3;
        ret[3128] = 346;
        ret[3129] = 371;
        ret[3130] = 164;
        ret[3131] = 268;
        ret[3132] = 167;
        ret[3133] = 305227;
        ret[3136] = 329;
        ret[3137] = 224;
        ret[3138] = 327737;
        ret[3139] = 148;
        ret[3140] = 118;
        ret[3141] = 268;
        ret[3142] = 45;
        ret[3143] = 108;
        ret[3144] = 74;
        ret[3145] = 256;
        ret[3146] = 162;
        ret[3147] = 323;
        ret[3148] = 108;
        ret[3149] = 249;
        ret[3150] = 117909;
        ret[3151] = 351;
        ret[3152] = 129;
        ret[3153] = 32;
        ret[3154] = 14583;
        ret[3155] = 60;
        ret[3156] = 127;
        ret[3157] = 320;
        ret[3158] = 347;
        ret[3160] = 199;
        ret[3161] = 307;
        ret[3162] = 295;
        ret[3163] = 366;
        ret[3164] = 115;
        ret[3165] = 14;
        ret[3166] = 347;
        ret[3167] = 45;
        ret[3168] = 283;
        ret[3169] = 346;
        ret[3170] = 353;
        ret[3171] = 122;
        ret[3172] = 135;
        ret[3173] = 205;
        ret[3174] = 150;
        ret[3175] = 199;
        ret[3176] = 389;
        ret[3177] = 215;
        ret[3178] = 110;
        ret[3179] = 347;
        ret[3180] = 320;
        ret[3181] = 205;
        ret[3183] = 148;
        ret[3184] = 84;
        ret[3185] = 99;
        ret[3186] = 118;
        ret[3187] = 163;
        ret[3188] = 142;
        ret[3189] = 378;
        ret[3190] = 168;
        ret[3191] = 305227;
        ret[3192] = 376;
        ret[3193] = 366;
        ret[3194] = 33;
        ret[3195] = 351;
        ret[3196] = 347;
        ret[3197] = 130;
        ret[3198] = 366;
        ret[3199] = 82286;
        ret[3200] = 32;
        ret[3201] = 167;
        ret[3202] = 266;
        ret[3203] = 129;
        ret[3204] = 164;
        ret[3205] = 268;
        ret[3206] = 118;
        ret[3207] = 329;
        ret[3208] = 327737;
        ret[3209] = 268;
        ret[3210] = 117909;
        ret[3211] = 127;
        ret[3212] = 93;
        ret[3213] = 378973;
        ret[3214] = 170;
        ret[3215] = 77;
        ret[3216] = 307557;
        ret[3217] = 258;
        ret[3218] = 350;
        ret[3219] = 370;
        ret[3220] = 339;
        ret[3221] = 371;
        ret[3222] = 367;
        ret[3223] = 74;
        ret[3224] = 80;
        ret[3225] = 301;
        ret[3226] = 8;
        ret[3227] = 244;
        ret[3228] = 154;
        ret[3229] = 379;
        ret[3230] = 281;
        ret[3231] = 398;
        ret[3232] = 247;
        ret[3233] = 140;
        ret[3234] = 86;
        ret[3235] = 367;
        ret[3236] = 371;
        ret[3237] = 396;
        ret[3238] = 138;
        ret[3239] = 37;
        ret[3240] = 80;
        ret[3241] = 266;
        ret[3242] = 66;
        ret[3243] = 412;
        ret[3244] = 416;
        ret[3245] = 374852;
        ret[3246] = 180;
        ret[3247] = 81921;
        ret[3248] = 339;
        ret[3249] = 339;
        ret[3250] = 259009789;
        ret[3251] = 19;
        ret[3252] = 93;
        ret[3253] = 133;
        ret[3254] = 185529;
        ret[3255] = 183;
        ret[3256] = 36;
        ret[3257] = 358;
        ret[3258] = 79;
        ret[3259] = 184;
        ret[3260] = 208;
        ret[3261] = 362632;
        ret[3262] = 304;
        ret[3263] = 79;
        ret[3264] = 353;
        ret[3265] = 83;
        ret[3266] = 110;
        ret[3267] = 350;
        ret[3268] = 95;
        ret[3269] = 295;
        ret[3270] = 146;
        ret[3271] = 260;
        ret[3272] = 358;
        ret[3273] = 47;
        ret[3274] = 93;
        ret[3275] = 14;
        ret[3276] = 295;
        ret[3277] = 360743;
        ret[3278] = 301;
        ret[3279] = 398;
        ret[3280] = 255;
        ret[3281] = 74;
        ret[3282] = 377;
        ret[3283] = 396;
        ret[3284] = 41;
        ret[3285] = 353;
        ret[3286] = 398;
        ret[3287] = 224;
        ret[3288] = 379;
        ret[3289] = 353;
        ret[3290] = 244;
        ret[3291] = 244;
        ret[3292] = 411;
        ret[3293] = 370;
        ret[3294] = 77;
        ret[3295] = 188;
        ret[3296] = 371;
        ret[3297] = 143;
        ret[3298] = 46;
        ret[3299] = 36;
        ret[3300] = 247;
        ret[3301] = 180;
        ret[3302] = 377156;
        ret[3303] = 353;
        ret[3304] = 185529;
        ret[3306] = 353;
        ret[3307] = 371;
        ret[3308] = 401;
        ret[3309] = 367;
        ret[3310] = 275;
        ret[3311] = 295;
        ret[3312] = 39;
        ret[3313] = 366;
        ret[3314] = 371;
        ret[3315] = 376;
        ret[3316] = 328;
        ret[3317] = 376;
        ret[3318] = 183;
        ret[3319] = 346;
        ret[3320] = 346;
        ret[3321] = 224;
        ret[3322] = 77;
        ret[3323] = 317;
        ret[3324] = 3;
        ret[3325] = 128;
        ret[3326] = 138;
        ret[3327] = 317;
        ret[3328] = 371;
        ret[3329] = 95;
        ret[3330] = 366;
        ret[3331] = 129;
        ret[3332] = 99;
        ret[3333] = 379;
        ret[3334] = 350;
        ret[3335] = 166234;
        ret[3336] = 2;
        ret[3337] = 351;
        ret[3338] = 323;
        ret[3339] = 133;
        ret[3340] = 392;
        ret[3341] = 61;
        ret[3342] = 5;
        ret[3343] = 351;
        ret[3344] = 371;
        ret[3345] = 285;
        ret[3346] = 272;
        ret[3347] = 179;
        ret[3348] = 337;
        ret[3349] = 65;
        ret[3350] = 247;
        ret[3351] = 317;
        ret[3352] = 317;
        ret[3353] = 376;
        ret[3354] = 353;
        ret[3355] = 88;
        ret[3356] = 220;
        ret[3357] = 83;
        ret[3358] = 133;
        ret[3359] = 61;
        ret[3360] = 351;
        ret[3361] = 371;
        ret[3362] = 398;
        ret[3363] = 129;
        ret[3364] = 183;
        ret[3365] = 351;
        ret[3366] = 173;
        ret[3367] = 173;
        ret[3368] = 173;
        ret[3369] = 55702;
        ret[3370] = 118;
        ret[3371] = 398;
        ret[3372] = 417086;
        ret[3373] = 149648;
        ret[3374] = 213;
        ret[3375] = 370;
        ret[3376] = 266508;
        ret[3377] = 366;
        ret[3378] = 262;
        ret[3379] = 365;
        ret[3380] = 359;
        ret[3381] = 365;
        ret[3382] = 133;
        ret[3383] = 105;
        ret[3384] = 127;
        ret[3385] = 398;
        ret[3386] = 104;
        ret[3387] = 147602;
        ret[3388] = 49;
        ret[3389] = 374;
        ret[3390] = 143;
        ret[3391] = 41;
        ret[3392] = 124;
        ret[3393] = 380;
        ret[3394] = 189;
        ret[3395] = 376;
        ret[3396] = 40;
        ret[3397] = 69;
        ret[3398] = 317;
        ret[3399] = 115;
        ret[3400] = 131;
        ret[3401] = 308;
        ret[3402] = 108;
        ret[3403] = 41;
        ret[3404] = 380;
        ret[3405] = 374;
        ret[3406] = 133;
        ret[3407] = 317;
        ret[3408] = 40;
        ret[3409] = 181;
        ret[3410] = 173;
        ret[3411] = 213;
        ret[3412] = 363;
        ret[3413] = 380;
        ret[3414] = 133;
        ret[3415] = 133;
        ret[3416] = 376;
        ret[3417] = 376;
        ret[3418] = 363;
        ret[3419] = 211;
        ret[3420] = 92;
        ret[3421] = 290;
        ret[3422] = 210;
        ret[3423] = 347;
        ret[3424] = 88;
        ret[3425] = 242;
        ret[3426] = 379;
        ret[3427] = 173;
        ret[3428] = 173;
        ret[3429] = 367;
        ret[3430] = 180;
        ret[3431] = 171;
        ret[3432] = 3;
        ret[3433] = 10;
        ret[3434] = 200;
        ret[3435] = 68;
        ret[3436] = 60;
        ret[3437] = 385140;
        ret[3438] = 350;
        ret[3439] = 393;
        ret[3440] = 361;
        ret[3441] = 133;
        ret[3442] = 210;
        ret[3443] = 36;
        ret[3444] = 355;
        ret[3445] = 389;
        ret[3446] = 332;
        ret[3447] = 396;
        ret[3448] = 244;
        ret[3449] = 198;
        ret[3450] = 180;
        ret[3451] = 256;
        ret[3452] = 40;
        ret[3453] = 131;
        ret[3454] = 293;
        ret[3455] = 87;
        ret[3456] = 348;
        ret[3457] = 391;
        ret[3458] = 372;
        ret[3459] = 220;
        ret[3460] = 40;
        ret[3461] = 338;
        ret[3462] = 179;
        ret[3464] = 73;
        ret[3465] = 136564;
        ret[3466] = 350;
        ret[3467] = 180;
        ret[3468] = 308;
        ret[3469] = 180;
        ret[3470] = 352;
        ret[3471] = 122;
        ret[3472] = 371;
        ret[3473] = 193;
        ret[3474] = 208;
        ret[3475] = 379;
        ret[3476] = 181;
        ret[3477] = 200;
        ret[3478] = 18;
        ret[3479] = 350;
        ret[3480] = 346;
        ret[3481] = 164;
        ret[3482] = 371;
        ret[3483] = 351;
        ret[3484] = 370;
        ret[3485] = 2;
        ret[3486] = 59;
        ret[3487] = 65;
        ret[3488] = 294241;
        ret[3489] = 376;
        ret[3490] = 188601;
        ret[3491] = 183;
        ret[3492] = 58;
        ret[3493] = 133;
        ret[3494] = 242;
        ret[3495] = 367;
        ret[3496] = 6;
        ret[3497] = 247;
        ret[3498] = 346;
        ret[3500] = 351;
        ret[3501] = 133;
        ret[3502] = 193;
        ret[3503] = 200;
        ret[3504] = 200;
        ret[3505] = 171;
        ret[3506] = 173;
        ret[3507] = 324739;
        ret[3508] = 2;
        ret[3509] = 87;
        ret[3510] = 58;
        ret[3511] = 183;
        ret[3512] = 180;
        ret[3513] = 2;
        ret[3514] = 89;
        ret[3515] = 173;
        ret[3516] = 10;
        ret[3518] = 118;
        ret[3519] = 118;
        ret[3520] = 19;
        ret[3521] = 263;
        ret[3522] = 263;
        ret[3523] = 180364;
        ret[3524] = 256;
        ret[3525] = 396;
        ret[3526] = 140;
        ret[3527] = 37;
        ret[3528] = 263;
        ret[3529] = 140;
        ret[3530] = 180364;
        ret[3531] = 68;
        ret[3532] = 140;
        ret[3533] = 329;
        ret[3534] = 87;
        ret[3535] = 87;
        ret[3536] = 151;
        ret[3537] = 201;
        ret[3538] = 202;
        ret[3539] = 202;
        ret[3540] = 243;
        ret[3541] = 369;
        ret[3542] = 207177;
        ret[3543] = 129;
        ret[3544] = 369;
        ret[3545] = 136291;
        ret[3546] = 71;
        ret[3547] = 274;
        ret[3548] = 135;
        ret[3549] = 274;
        ret[3550] = 66;
        ret[3551] = 75;
        ret[3552] = 350;
        ret[3553] = 274;
        ret[3554] = 262;
        ret[3555] = 139;
        ret[3556] = 363;
        ret[3557] = 227;
        ret[3558] = 6;
        ret[3559] = 371;
        ret[3560] = 285;
        ret[3561] = 274;
        ret[3562] = 208;
        ret[3563] = 412;
        ret[3564] = 57;
        ret[3565] = 8;
        ret[3566] = 370;
        ret[3567] = 368;
        ret[3568] = 324;
        ret[3569] = 347147;
        ret[3570] = 134;
        ret[3571] = 122;
        ret[3572] = 243;
        ret[3573] = 367;
        ret[3574] = 208;
        ret[3575] = 371;
        ret[3576] = 134;
        ret[3577] = 324;
        ret[3578] = 133;
        ret[3579] = 356;
        ret[3580] = 3;
        ret[3581] = 3;
        ret[3582] = 120;
        ret[3583] = 103;
        ret[3584] = 103;
        ret[3585] = 57;
        ret[3586] = 260;
        ret[3587] = 332;
        ret[3588] = 352450;
        ret[3589] = 372;
        ret[3590] = 317;
        ret[3591] = 330;
        ret[3592] = 304388;
        ret[3593] = 362;
        ret[3594] = 155;
        ret[3595] = 13;
        ret[3596] = 320;
        ret[3597] = 392;
        ret[3598] = 19;
        ret[3599] = 164;
        ret[3600] = 143;
        ret[3601] = 165;
        ret[3602] = 356;
        ret[3603] = 278;
        ret[3604] = 9;
        ret[3605] = 84338;
        ret[3606] = 265;
        ret[3607] = 265;
        ret[3608] = 118;
        ret[3609] = 355;
        ret[3610] = 210;
        ret[3611] = 143;
        ret[3612] = 135;
        ret[3613] = 15;
        ret[3614] = 66;
        ret[3615] = 135;
        ret[3617] = 324;
        ret[3618] = 104;
        ret[3619] = 320;
        ret[3620] = 11;
        ret[3621] = 356;
        ret[3622] = 241;
        ret[3623] = 99;
        ret[3624] = 14;
        ret[3625] = 166052;
        ret[3626] = 323;
        ret[3627] = 184;
        ret[3628] = 110;
        ret[3629] = 260;
        ret[3630] = 363;
        ret[3631] = 133;
        ret[3632] = 135;
        ret[3633] = 136;
        ret[3634] = 32;
        ret[3635] = 57;
        ret[3636] = 131;
        ret[3637] = 353;
        ret[3638] = 258;
        ret[3639] = 75;
        ret[3640] = 342;
        ret[3641] = 135;
        ret[3642] = 167;
        ret[3643] = 346;
        ret[3644] = 274;
        ret[3645] = 93;
        ret[3646] = 198;
        ret[3647] = 144;
        ret[3648] = 99;
        ret[3649] = 346;
        ret[3650] = 260;
        ret[3651] = 115;
        ret[3652] = 33;
        ret[3654] = 278;
        ret[3655] = 364;
        ret[3656] = 298;
        ret[3657] = 346;
        ret[3658] = 99;
        ret[3659] = 11;
        ret[3660] = 324;
        ret[3661] = 104;
        ret[3662] = 379;
        ret[3663] = 98;
        ret[3664] = 14;
        ret[3665] = 346;
        ret[3666] = 129;
        ret[3667] = 304;
        ret[3668] = 342;
        ret[3669] = 75;
        ret[3670] = 346;
        ret[3671] = 274;
        ret[3672] = 93;
        ret[3673] = 115;
        ret[3674] = 346;
        ret[3675] = 379;
        ret[3676] = 324;
        ret[3677] = 142;
        ret[3678] = 142;
        ret[3679] = 353;
        ret[3680] = 356;
        ret[3681] = 353;
        ret[3682] = 133;
        ret[3683] = 371;
        ret[3684] = 380;
        ret[3685] = 379;
        ret[3686] = 297;
        ret[3687] = 189;
        ret[3688] = 246;
        ret[3689] = 128;
        ret[3690] = 372;
        ret[3691] = 379;
        ret[3692] = 246;
        ret[3693] = 3443;
        ret[3694] = 371;
        ret[3695] = 354;
        ret[3696] = 124;
        ret[3697] = 369;
        ret[3698] = 71;
        ret[3699] = 263;
        ret[3700] = 241;
        ret[3701] = 354;
        ret[3702] = 310;
        ret[3703] = 115;
        ret[3704] = 361;
        ret[3705] = 370;
        ret[3706] = 361;
        ret[3707] = 105;
        ret[3708] = 313;
        ret[3709] = 162;
        ret[3710] = 256;
        ret[3711] = 116;
        ret[3712] = 376;
        ret[3713] = 344;
        ret[3714] = 8;
        ret[3715] = 76878;
        ret[3716] = 66;
        ret[3717] = 59;
        ret[3718] = 241;
        ret[3719] = 253;
        ret[3720] = 180;
        ret[3721] = 37;
        ret[3722] = 104588;
        ret[3723] = 171;
        ret[3724] = 117878;
        ret[3725] = 260;
        ret[3726] = 80;
        ret[3727] = 80;
        ret[3728] = 346;
        ret[3729] = 364682;
        ret[3730] = 106;
        ret[3731] = 300;
        ret[3732] = 370;
        ret[3733] = 370;
        ret[3734] = 152;
        ret[3735] = 77;
        ret[3736] = 248;
        ret[3737] = 252;
        ret[3738] = 171;
        ret[3739] = 93;
        ret[3740] = 134;
        ret[3741] = 334;
        ret[3742] = 129;
        ret[3743] = 162;
        ret[3744] = 134;
        ret[3745] = 170;
        ret[3746] = 332;
        ret[3747] = 37;
        ret[3748] = 372;
        ret[3749] = 146;
        ret[3750] = 124;
        ret[3751] = 115;
        ret[3752] = 104588;
        ret[3753] = 337;
        ret[3754] = 337;
        ret[3755] = 251;
        ret[3756] = 166;
        ret[3757] = 337;
        ret[3758] = 409;
        ret[3759] = 409;
        ret[3760] = 46;
        ret[3761] = 71;
        ret[3762] = 166;
        ret[3763] = 366;
        ret[3764] = 115;
        ret[3765] = 258;
        ret[3766] = 152;
        ret[3767] = 54;
        ret[3768] = 141;
        ret[3769] = 262;
        ret[3770] = 370;
        ret[3771] = 286;
        ret[3772] = 328;
        ret[3773] = 80;
        ret[3774] = 80;
        ret[3775] = 366;
        ret[3776] = 130;
        ret[3777] = 149;
        ret[3778] = 374;
        ret[3779] = 404;
        ret[3780] = 366;
        ret[3781] = 353;
        ret[3782] = 357;
        ret[3783] = 370;
        ret[3784] = 377;
        ret[3785] = 288;
        ret[3786] = 68;
        ret[3787] = 68;
        ret[3788] = 136;
        ret[3789] = 157;
        ret[3790] = 171;
        ret[3791] = 177;
        ret[3792] = 249;
        ret[3793] = 370;
        ret[3794] = 194;
        ret[3795] = 256;
        ret[3796] = 368;
        ret[3797] = 117;
        ret[3798] = 260;
        ret[3799] = 105;
        ret[3800] = 364;
        ret[3801] = 258;
        ret[3802] = 129;
        ret[3803] = 33159;
        ret[3804] = 279;
        ret[3805] = 122;
        ret[3806] = 18;
        ret[3807] = 353;
        ret[3808] = 251;
        ret[3809] = 185;
        ret[3810] = 167;
        ret[3811] = 224;
        ret[3812] = 267;
        ret[3813] = 369;
        ret[3814] = 71;
        ret[3815] = 263;
        ret[3816] = 115;
        ret[3817] = 354;
        ret[3818] = 310;
        ret[3819] = 361;
        ret[3820] = 361;
        ret[3821] = 344;
        ret[3822] = 105;
        ret[3823] = 76878;
        ret[3824] = 256;
        ret[3825] = 8;
        ret[3826] = 313;
        ret[3827] = 116;
        ret[3828] = 376;
        ret[3829] = 185;
        ret[3830] = 180;
        ret[3831] = 253;
        ret[3832] = 104588;
        ret[3833] = 364682;
        ret[3834] = 134;
        ret[3835] = 332;
        ret[3836] = 101494;
        ret[3837] = 372;
        ret[3838] = 141;
        ret[3839] = 152;
        ret[3840] = 370;
        ret[3841] = 251;
        ret[3842] = 129;
        ret[3843] = 337;
        ret[3844] = 115;
        ret[3845] = 372;
        ret[3846] = 372;
        ret[3847] = 152;
        ret[3848] = 328;
        ret[3849] = 374;
        ret[3850] = 80;
        ret[3851] = 404;
        ret[3852] = 366;
        ret[3853] = 80;
        ret[3854] = 224;
        ret[3855] = 194;
        ret[3856] = 68;
        ret[3857] = 288;
        ret[3858] = 117;
        ret[3859] = 171;
        ret[3860] = 33159;
        ret[3861] = 279;
        ret[3862] = 251;
        ret[3863] = 267;
        ret[3864] = 89;
        ret[3865] = 16;
        ret[3867] = 93;
        ret[3868] = 352;
        ret[3869] = 391;
        ret[3870] = 16;
        ret[3871] = 285;
        ret[3872] = 84;
        ret[3873] = 321;
        ret[3874] = 178;
        ret[3875] = 106;
        ret[3876] = 362;
        ret[3877] = 297;
        ret[3878] = 143;
        ret[3879] = 16;
        ret[3880] = 312;
        ret[3881] = 346;
        ret[3882] = 367;
        ret[3883] = 368;
        ret[3884] = 314;
        ret[3885] = 148;
        ret[3886] = 289;
        ret[3887] = 85;
        ret[3888] = 181;
        ret[3889] = 351;
        ret[3890] = 177;
        ret[3891] = 249;
        ret[3892] = 249;
        ret[3893] = 181;
        ret[3894] = 16;
        ret[3895] = 16;
        ret[3896] = 16;
        ret[3897] = 177;
        ret[3899] = 290;
        ret[3900] = 89;
        ret[3901] = 16;
        ret[3902] = 89;
        ret[3903] = 367;
        ret[3904] = 391;
        ret[3905] = 16;
        ret[3906] = 285;
        ret[3907] = 143;
        ret[3908] = 312;
        ret[3909] = 314;
        ret[3910] = 368;
        ret[3911] = 181;
        ret[3912] = 249;
        ret[3913] = 16;
        ret[3914] = 16;
        ret[3915] = 87;
        ret[3916] = 85;
        ret[3917] = 87;
        ret[3918] = 87;
        ret[3919] = 388292910;
        ret[3920] = 319790;
        ret[3921] = 24;
        ret[3922] = 133;
        ret[3923] = 71;
        ret[3924] = 312;
        ret[3925] = 339;
        ret[3926] = 135;
        ret[3927] = 318;
        ret[3928] = 354;
        ret[3929] = 338;
        ret[3930] = 274;
        ret[3931] = 376;
        ret[3932] = 144;
        ret[3933] = 38;
        ret[3934] = 371;
        ret[3935] = 85;
        ret[3936] = 85;
        ret[3937] = 318;
        ret[3938] = 371;
        ret[3939] = 401;
        ret[3940] = 370;
        ret[3941] = 390;
        ret[3942] = 14;
        ret[3943] = 138;
        ret[3944] = 324;
        ret[3945] = 181;
        ret[3946] = 49;
        ret[3947] = 331;
        ret[3948] = 312;
        ret[3949] = 10;
        ret[3950] = 302;
        ret[3951] = 79;
        ret[3952] = 114;
        ret[3953] = 274;
        ret[3954] = 329;
        ret[3955] = 137353;
        ret[3956] = 134;
        ret[3957] = 19;
        ret[3958] = 368;
        ret[3959] = 333;
        ret[3960] = 49;
        ret[3961] = 354;
        ret[3962] = 367;
        ret[3963] = 367;
        ret[3964] = 83;
        ret[3965] = 366;
        ret[3966] = 170;
        ret[3967] = 370;
        ret[3968] = 24;
        ret[3969] = 20;
        ret[3970] = 217;
        ret[3971] = 80;
        ret[3972] = 21;
        ret[3973] = 146;
        ret[3974] = 74;
        ret[3975] = 315;
        ret[3976] = 376;
        ret[3977] = 302;
        ret[3978] = 368;
        ret[3979] = 130;
        ret[3980] = 112;
        ret[3981] = 302;
        ret[3982] = 135;
        ret[3983] = 406;
        ret[3984] = 19;
        ret[3985] = 353;
        ret[3986] = 21;
        ret[3987] = 369;
        ret[3988] = 322;
        ret[3989] = 87;
        ret[3990] = 392;
        ret[3991] = 346;
        ret[3992] = 108;
        ret[3993] = 80;
        ret[3994] = 231;
        ret[3995] = 130;
        ret[3996] = 124;
        ret[3997] = 128;
        ret[3998] = 331;
        ret[3999] = 129;
        ret[4000] = 135;
        ret[4001] = 123;
        ret[4002] = 118;
        ret[4003] = 331110;
        ret[4004] = 88;
        ret[4005] = 346;
        ret[4006] = 105;
        ret[4007] = 30;
        ret[4008] = 313;
        ret[4009] = 366915;
        ret[4010] = 20;
        ret[4011] = 98;
        ret[4012] = 351;
        ret[4013] = 162;
        ret[4014] = 181;
        ret[4015] = 314;
        ret[4016] = 324;
        ret[4017] = 369;
        ret[4018] = 379;
        ret[4019] = 208;
        ret[4020] = 323;
        ret[4021] = 194;
        ret[4022] = 14;
        ret[4023] = 376;
        ret[4024] = 360;
        ret[4025] = 139;
        ret[4026] = 287;
        ret[4027] = 162;
        ret[4028] = 404;
        ret[4029] = 295;
        ret[4030] = 38;
        ret[4031] = 59;
        ret[4032] = 370;
        ret[4033] = 133;
        ret[4034] = 272;
        ret[4035] = 37;
        ret[4036] = 374;
        ret[4037] = 324;
        ret[4038] = 129;
        ret[4039] = 354;
        ret[4040] = 391;
        ret[4041] = 88;
        ret[4042] = 114;
        ret[4043] = 200;
        ret[4044] = 366;
        ret[4045] = 208;
        ret[4046] = 32;
        ret[4047] = 354;
        ret[4048] = 189;
        ret[4049] = 391581;
        ret[4050] = 214;
        ret[4051] = 319790;
        ret[4052] = 71;
        ret[4053] = 133;
        ret[4054] = 339;
        ret[4055] = 331110;
        ret[4056] = 338;
        ret[4057] = 351;
        ret[4058] = 274;
        ret[4059] = 376;
        ret[4060] = 38;
        ret[4061] = 85;
        ret[4062] = 371;
        ret[4063] = 135;
        ret[4064] = 302;
        ret[4065] = 10;
        ret[4066] = 312;
        ret[4067] = 79;
        ret[4068] = 370;
        ret[4069] = 83;
        ret[4070] = 272;
        ret[4071] = 354;
        ret[4072] = 118;
        ret[4073] = 170;
        ret[4074] = 137353;
        ret[4075] = 351;
        ret[4076] = 19;
        ret[4077] = 20;
        ret[4078] = 74;
        ret[4079] = 80;
        ret[4080] = 376;
        ret[4081] = 217;
        ret[4082] = 146;
        ret[4083] = 112;
        ret[4084] = 130;
        ret[4085] = 353;
        ret[4086] = 108;
        ret[4087] = 30;
        ret[4088] = 162;
        ret[4089] = 105;
        ret[4090] = 314;
        ret[4091] = 32;
        ret[4092] = 369;
        ret[4093] = 208;
        ret[4094] = 20;
        ret[4095] = 181;
        ret[4096] = 360;
        ret[4097] = 139;
        ret[4098] = 194;
        ret[4099] = 287;
        ret[4100] = 404;
        ret[4101] = 214;
        ret[4102] = 303;
        ret[4103] = 162;
        ret[4104] = 112;
        ret[4105] = 354;
        ret[4106] = 88;
        ret[4107] = 6;
        ret[4108] = 220;
        ret[4109] = 14;
        ret[4110] = 20;
        ret[4111] = 335;
        ret[4112] = 115;
        ret[4113] = 87;
        ret[4114] = 135;
        ret[4115] = 366;
        ret[4116] = 2;
        ret[4117] = 93;
        ret[4118] = 353;
        ret[4119] = 347;
        ret[4120] = 366949;
        ret[4121] = 88;
        ret[4122] = 18;
        ret[4123] = 358;
        ret[4124] = 192;
        ret[4125] = 376;
        ret[4126] = 258137;
        ret[4127] = 115;
        ret[4128] = 66;
        ret[4129] = 81235;
        ret[4130] = 339;
        ret[4131] = 38;
        ret[4132] = 364;
        ret[4133] = 401;
        ret[4134] = 398;
        ret[4135] = 244;
        ret[4136] = 357;
        ret[4137] = 276;
        ret[4138] = 285;
        ret[4139] = 371;
        ret[4140] = 347;
        ret[4141] = 398;
        ret[4142] = 59;
        ret[4144] = 375;
        ret[4145] = 20;
        ret[4146] = 10;
        ret[4147] = 159;
        ret[4148] = 81235;
        ret[4149] = 370;
        ret[4150] = 266;
        ret[4151] = 347;
        ret[4152] = 266;
        ret[4153] = 141;
        ret[4154] = 20;
        ret[4155] = 393;
        ret[4156] = 377;
        ret[4157] = 246;
        ret[4158] = 400;
        ret[4159] = 143;
        ret[4160] = 401;
        ret[4161] = 230;
        ret[4162] = 143;
        ret[4163] = 247;
        ret[4164] = 383;
        ret[4165] = 134;
        ret[4166] = 180;
        ret[4167] = 396;
        ret[4168] = 321;
        ret[4169] = 93;
        ret[4170] = 367;
        ret[4171] = 302;
        ret[4172] = 14;
        ret[4173] = 339;
        ret[4174] = 339;
        ret[4175] = 312;
        ret[4176] = 181;
        ret[4177] = 192;
        ret[4178] = 248;
        ret[4179] = 324;
        ret[4180] = 398;
        ret[4181] = 277;
        ret[4182] = 327;
        ret[4183] = 73;
        ret[4184] = 364;
        ret[4185] = 267;
        ret[4186] = 300;
        ret[4187] = 141;
        ret[4188] = 83;
        ret[4189] = 364658;
        ret[4190] = 20;
        ret[4192] = 371;
        ret[4193] = 189;
        ret[4195] = 59;
        ret[4196] = 356;
        ret[4197] = 181;
        ret[4198] = 143;
        ret[4199] = 313;
        ret[4200] = 262;
        ret[4201] = 195;
        ret[4202] = 176;
        ret[4203] = 115;
        ret[4204] = 335;
        ret[4205] = 362;
        ret[4206] = 337;
        ret[4207] = 146;
        ret[4208] = 80;
        ret[4209] = 37;
        ret[4210] = 358;
        ret[4211] = 2;
        ret[4212] = 185;
        ret[4213] = 406;
        ret[4214] = 400;
        ret[4215] = 298;
        ret[4216] = 248;
        ret[4217] = 163;
        ret[4218] = 324;
        ret[4219] = 166;
        ret[4220] = 410;
        ret[4221] = 152;
        ret[4222] = 136448;
        ret[4223] = 256;
        ret[4224] = 366;
        ret[4225] = 87;
        ret[4226] = 289;
        ret[4227] = 366;
        ret[4228] = 101514;
        ret[4229] = 368;
        ret[4230] = 350;
        ret[4231] = 248;
        ret[4232] = 50;
        ret[4233] = 248;
        ret[4234] = 258;
        ret[4235] = 87;
        ret[4236] = 128;
        ret[4237] = 135;
        ret[4238] = 131;
        ret[4239] = 376;
        ret[4240] = 328;
        ret[4241] = 267;
        ret[4242] = 352;
        ret[4243] = 410;
        ret[4244] = 162;
        ret[4245] = 278;
        ret[4246] = 312;
        ret[4247] = 106;
        ret[4248] = 330067;
        ret[4249] = 162;
        ret[4250] = 314;
        ret[4251] = 258;
        ret[4252] = 37;
        ret[4253] = 398;
        ret[4254] = 181;
        ret[4255] = 242;
        ret[4256] = 327;
        ret[4257] = 351;
        ret[4258] = 26;
        ret[4259] = 75;
        ret[4260] = 366;
        ret[4261] = 377;
        ret[4262] = 411;
        ret[4263] = 289;
        ret[4264] = 295;
        ret[4265] = 173;
        ret[4266] = 398;
        ret[4267] = 308;
        ret[4268] = 185;
        ret[4269] = 351;
        ret[4270] = 189;
        ret[4271] = 392;
        ret[4272] = 208;
        ret[4273] = 5;
        ret[4274] = 24;
        ret[4275] = 16633;
        ret[4276] = 50;
        ret[4277] = 266;
        ret[4278] = 14;
        ret[4279] = 398;
        ret[4280] = 376;
        ret[4281] = 361;
        ret[4282] = 125;
        ret[4283] = 20;
        ret[4284] = 315;
        ret[4285] = 355;
        ret[4286] = 179;
        ret[4287] = 391;
        ret[4288] = 78;
        ret[4289] = 181;
        ret[4290] = 339;
        ret[4291] = 388;
        ret[4292] = 322;
        ret[4293] = 137;
        ret[4294] = 331;
        ret[4295] = 366;
        ret[4296] = 189;
        ret[4297] = 391;
        ret[4298] = 140;
        ret[4299] = 370;
        ret[4300] = 369;
        ret[4301] = 339;
        ret[4302] = 18;
        ret[4303] = 410011;
        ret[4304] = 366;
        ret[4305] = 246;
        ret[4307] = 327;
        ret[4308] = 354;
        ret[4309] = 133;
        ret[4310] = 308;
        ret[4311] = 143;
        ret[4312] = 351;
        ret[4313] = 127;
        ret[4314] = 173;
        ret[4315] = 16;
        ret[4316] = 192;
        ret[4317] = 376;
        ret[4318] = 81235;
        ret[4319] = 364;
        ret[4320] = 38;
        ret[4321] = 266;
        ret[4322] = 276;
        ret[4323] = 20;
        ret[4325] = 383;
        ret[4326] = 302;
        ret[4327] = 312;
        ret[4328] = 93;
        ret[4329] = 143;
        ret[4330] = 411;
        ret[4331] = 401;
        ret[4332] = 339;
        ret[4333] = 230;
        ret[4334] = 134;
        ret[4335] = 370;
        ret[4336] = 59713;
        ret[4337] = 355;
        ret[4338] = 192;
        ret[4339] = 371;
        ret[4340] = 137;
        ret[4341] = 125;
        ret[4342] = 189;
        ret[4343] = 114;
        ret[4344] = 248;
        ret[4345] = 16;
        ret[4346] = 173;
        ret[4347] = 37;
        ret[4348] = 366;
        ret[4349] = 358;
        ret[4350] = 262;
        ret[4351] = 146;
        ret[4352] = 256;
        ret[4353] = 256;
        ret[4354] = 152;
        ret[4355] = 406;
        ret[4356] = 410;
        ret[4357] = 315;
        ret[4358] = 24;
        ret[4359] = 248;
        ret[4360] = 398;
        ret[4361] = 162;
        ret[4362] = 289;
        ret[4363] = 350;
        ret[4364] = 5;
        ret[4365] = 181;
        ret[4366] = 258;
        ret[4367] = 295;
        ret[4368] = 16633;
        ret[4369] = 189;
        ret[4370] = 50;
        ret[4371] = 33159;
        ret[4372] = 400;
        ret[4373] = 133;
        ret[4374] = 308;
        ret[4375] = 354;
        ret[4376] = 105;
        ret[4377] = 346;
        ret[4378] = 346;
        ret[4379] = 346;
        ret[4380] = 376;
        ret[4381] = 96;
        ret[4382] = 370;
        ret[4383] = 4;
        ret[4384] = 301390;
        ret[4385] = 364682;
        ret[4386] = 20;
        ret[4387] = 14;
        ret[4388] = 49;
        ret[4389] = 328;
        ret[4390] = 66;
        ret[4391] = 157;
        ret[4392] = 114;
        ret[4393] = 260;
        ret[4394] = 123;
        ret[4395] = 158;
        ret[4396] = 99;
        ret[4397] = 337;
        ret[4398] = 102;
        ret[4399] = 248;
        ret[4400] = 14;
        ret[4401] = 152;
        ret[4402] = 257;
        ret[4403] = 376;
        ret[4404] = 317;
        ret[4405] = 184;
        ret[4406] = 20;
        ret[4407] = 355;
        ret[4408] = 9;
        ret[4409] = 20;
        ret[4410] = 56;
        ret[4411] = 160;
        ret[4412] = 18;
        ret[4413] = 208;
        ret[4414] = 177;
        ret[4415] = 184;
        ret[4416] = 215;
        ret[4417] = 75;
        ret[4418] = 383;
        ret[4419] = 317;
        ret[4420] = 328;
        ret[4421] = 18;
        ret[4422] = 160;
        ret[4423] = 185;
        ret[4424] = 98;
        ret[4425] = 98;
        ret[4426] = 260;
        ret[4427] = 151;
        ret[4428] = 260;
        ret[4429] = 169;
        ret[4430] = 384;
        ret[4431] = 302096;
        ret[4432] = 163;
        ret[4433] = 163;
        ret[4434] = 328;
        ret[4435] = 86;
        ret[4436] = 360;
        ret[4437] = 270;
        ret[4438] = 196;
        ret[4439] = 59;
        ret[4440] = 163;
        ret[4441] = 18;
        ret[4442] = 84;
        ret[4443] = 330;
        ret[4444] = 247;
        ret[4445] = 409;
        ret[4446] = 84;
        ret[4447] = 270;
        ret[4448] = 328;
        ret[4449] = 243;
        ret[4450] = 247;
        ret[4451] = 196;
        ret[4452] = 93277;
        ret[4453] = 83;
        ret[4454] = 277;
        ret[4455] = 266;
        ret[4457] = 360;
        ret[4458] = 106;
        ret[4459] = 133;
        ret[4460] = 246;
        ret[4461] = 402;
        ret[4462] = 297;
        ret[4463] = 293;
        ret[4464] = 328;
        ret[4465] = 173;
        ret[4466] = 18;
        ret[4467] = 410;
        ret[4468] = 328;
        ret[4469] = 246;
        ret[4470] = 313;
        ret[4471] = 397;
        ret[4472] = 264459;
        ret[4473] = 410;
        ret[4474] = 310;
        ret[4475] = 135;
        ret[4476] = 79;
        ret[4477] = 124;
        ret[4478] = 165;
        ret[4479] = 142;
        ret[4480] = 256;
        ret[4481] = 175;
        ret[4482] = 396;
        ret[4483] = 18;
        ret[4484] = 246;
        ret[4485] = 208;
        ret[4486] = 287;
        ret[4487] = 194;
        ret[4488] = 194;
        ret[4489] = 292;
        ret[4490] = 361;
        ret[4491] = 178;
        ret[4492] = 258;
        ret[4493] = 258;
        ret[4494] = 228;
        ret[4495] = 127;
        ret[4496] = 159;
        ret[4497] = 226;
        ret[4498] = 18;
        ret[4499] = 178;
        ret[4500] = 271;
        ret[4501] = 74;
        ret[4502] = 74;
        ret[4503] = 215;
        ret[4504] = 122;
        ret[4505] = 351;
        ret[4506] = 74;
        ret[4507] = 149;
        ret[4508] = 74;
        ret[4509] = 74;
        ret[4510] = 142;
        ret[4511] = 33;
        ret[4512] = 376;
        ret[4513] = 376;
        ret[4514] = 101549;
        ret[4515] = 144;
        ret[4516] = 93;
        ret[4517] = 258;
        ret[4518] = 110;
        ret[4519] = 410;
        ret[4520] = 181;
        ret[4521] = 110;
        ret[4522] = 296;
        ret[4523] = 376;
        ret[4524] = 110;
        ret[4525] = 198;
        ret[4526] = 133;
        ret[4527] = 256;
        ret[4528] = 138;
        ret[4529] = 162;
        ret[4530] = 130;
        ret[4531] = 6;
        ret[4532] = 21318909;
        ret[4533] = 198;
        ret[4534] = 361;
        ret[4535] = 366;
        ret[4536] = 355;
        ret[4537] = 176;
        ret[4538] = 376;
        ret[4539] = 337;
        ret[4540] = 256;
        ret[4541] = 345;
        ret[4542] = 176;
        ret[4543] = 346;
        ret[4544] = 135;
        ret[4545] = 38;
        ret[4546] = 249;
        ret[4547] = 14;
        ret[4548] = 208;
        ret[4549] = 133;
        ret[4550] = 361;
        ret[4551] = 40;
        ret[4552] = 366;
        ret[4553] = 391;
        ret[4554] = 376;
        ret[4555] = 61;
        ret[4556] = 274;
        ret[4557] = 133;
        ret[4558] = 6;
        ret[4559] = 122;
        ret[4560] = 339;
        ret[4561] = 69;
        ret[4562] = 133;
        ret[4563] = 376;
        ret[4564] = 80;
        ret[4565] = 268;
        ret[4566] = 293;
        ret[4567] = 116;
        ret[4568] = 338;
        ret[4569] = 208;
        ret[4570] = 95;
        ret[4571] = 300;
        ret[4572] = 85;
        ret[4573] = 377;
        ret[4574] = 247;
        ret[4575] = 185;
        ret[4576] = 347;
        ret[4577] = 124;
        ret[4578] = 185;
        ret[4579] = 380;
        ret[4580] = 86;
        ret[4581] = 88;
        ret[4582] = 211;
        ret[4583] = 375;
        ret[4586] = 101494;
        ret[4587] = 352;
        ret[4588] = 266;
        ret[4589] = 115;
        ret[4590] = 247;
        ret[4591] = 180;
        ret[4592] = 339;
        ret[4593] = 6;
        ret[4594] = 265;
        ret[4595] = 252;
        ret[4596] = 93;
        ret[4597] = 14;
        ret[4598] = 133;
        ret[4599] = 346;
        ret[4600] = 143;
        ret[4601] = 69;
        ret[4602] = 6;
        ret[4603] = 375;
        ret[4604] = 111;
        ret[4605] = 247;
        ret[4606] = 221;
        ret[4607] = 358;
        ret[4608] = 321;
        ret[4609] = 10;
        ret[4610] = 93;
        ret[4611] = 389;
        ret[4612] = 143;
        ret[4613] = 105;
        // Indices 4614 to 4616 are skipped and read as 0.
        ret[4617] = 320;
        ret[4618] = 138;
        ret[4619] = 305;
        ret[4620] = 123;
        ret[4621] = 354;
        ret[4622] = 83;
        ret[4623] = 3;
        ret[4624] = 346;
        ret[4625] = 330;
        ret[4626] = 401;
        ret[4627] = 371;
        ret[4628] = 178;
        ret[4629] = 189;
        ret[4630] = 333;
        ret[4631] = 370;
        ret[4632] = 256;
        ret[4633] = 19;
        ret[4634] = 346;
        ret[4635] = 137;
        ret[4636] = 255;
        ret[4637] = 364654;
        ret[4638] = 353;
        ret[4639] = 99;
        ret[4640] = 129;
        ret[4643] = 151;
        ret[4645] = 79;
        ret[4646] = 146;
        ret[4647] = 328;
        ret[4648] = 202;
        ret[4649] = 297;
        ret[4650] = 380;
        ret[4651] = 319;
        ret[4652] = 262;
        ret[4653] = 376;
        ret[4654] = 217;
        ret[4655] = 394;
        ret[4656] = 111;
        ret[4657] = 102;
        ret[4659] = 350;
        ret[4660] = 265;
        ret[4661] = 332;
        ret[4662] = 93;
        ret[4663] = 127;
        ret[4664] = 40;
        ret[4665] = 173;
        ret[4666] = 293;
        ret[4667] = 293;
        ret[4668] = 98;
        ret[4669] = 200;
        // Four consecutive indices, 4670 to 4673, are skipped and read as 0. This is the longest
        // such run before the trailing block.
        ret[4674] = 374;
        ret[4675] = 220;
        ret[4676] = 409;
        ret[4677] = 256;
        ret[4678] = 406791;
        ret[4679] = 354;
        ret[4680] = 217;
        ret[4681] = 47;
        ret[4682] = 133;
        ret[4683] = 69;
        ret[4684] = 261;
        ret[4685] = 105;
        ret[4686] = 400;
        ret[4687] = 73;
        ret[4688] = 166;
        ret[4689] = 87;
        ret[4690] = 220;
        ret[4691] = 370;
        ret[4692] = 163;
        ret[4693] = 185;
        ret[4694] = 142;
        ret[4695] = 33;
        ret[4696] = 140;
        ret[4697] = 188;
        ret[4698] = 180;
        ret[4699] = 411;
        ret[4700] = 173;
        ret[4701] = 200;
        ret[4702] = 410;
        ret[4703] = 398;
        ret[4704] = 221;
        ret[4708] = 302;
        ret[4709] = 289;
        ret[4710] = 130;
        ret[4711] = 328;
        ret[4712] = 123;
        ret[4713] = 358;
        ret[4714] = 143;
        ret[4715] = 165;
        ret[4716] = 410;
        ret[4717] = 133;
        ret[4718] = 15;
        ret[4719] = 15;
        ret[4720] = 127;
        ret[4721] = 267;
        ret[4722] = 133;
        ret[4723] = 346;
        ret[4724] = 346;
        ret[4725] = 376;
        ret[4726] = 47;
        ret[4727] = 278;
        ret[4728] = 70;
        ret[4729] = 128;
        ret[4730] = 175;
        ret[4731] = 366;
        ret[4732] = 265;
        ret[4733] = 265;
        ret[4734] = 135;
        ret[4735] = 14;
        ret[4736] = 80;
        ret[4737] = 367;
        ret[4738] = 93;
        ret[4739] = 359710;
        ret[4740] = 135;
        ret[4741] = 360561;
        ret[4742] = 339;
        ret[4743] = 124;
        ret[4745] = 284;
        ret[4747] = 347;
        ret[4748] = 135;
        ret[4749] = 117;
        ret[4750] = 350;
        ret[4751] = 242;
        ret[4752] = 289;
        ret[4753] = 181;
        ret[4754] = 192;
        ret[4755] = 302;
        ret[4756] = 302;
        ret[4757] = 108;
        ret[4758] = 409;
        ret[4759] = 327;
        ret[4760] = 320;
        ret[4761] = 368;
        ret[4762] = 99;
        ret[4763] = 277;
        ret[4764] = 258;
        ret[4765] = 256;
        ret[4766] = 347;
        ret[4767] = 284;
        ret[4769] = 175;
        ret[4770] = 5;
        ret[4771] = 170;
        ret[4772] = 129;
        ret[4773] = 205;
        ret[4774] = 133;
        ret[4775] = 330;
        ret[4776] = 266;
        ret[4777] = 135;
        ret[4778] = 289;
        ret[4779] = 194;
        ret[4780] = 351;
        ret[4781] = 265;
        ret[4782] = 16;
        ret[4783] = 133;
        ret[4784] = 133;
        ret[4785] = 401;
        ret[4786] = 136;
        ret[4787] = 265;
        ret[4788] = 404;
        ret[4789] = 374;
        ret[4790] = 392;
        ret[4791] = 150;
        ret[4792] = 363;
        ret[4793] = 17;
        ret[4794] = 145;
        ret[4795] = 266;
        ret[4796] = 354;
        ret[4797] = 20;
        ret[4798] = 137;
        ret[4799] = 364;
        ret[4800] = 315;
        ret[4801] = 128;
        ret[4802] = 415;
        ret[4803] = 295;
        ret[4804] = 295;
        ret[4805] = 85;
        ret[4806] = 110;
        ret[4807] = 179;
        ret[4808] = 364;
        ret[4809] = 203;
        ret[4810] = 351;
        ret[4812] = 354;
        ret[4813] = 88;
        ret[4814] = 108;
        ret[4815] = 123;
        ret[4816] = 159;
        ret[4817] = 386;
        ret[4818] = 289;
        ret[4819] = 391;
        ret[4820] = 96;
        ret[4821] = 110;
        ret[4822] = 301;
        ret[4823] = 173;
        ret[4824] = 33;
        ret[4827] = 2;
        ret[4828] = 279;
        ret[4829] = 133;
        ret[4830] = 361;
        ret[4831] = 131;
        ret[4833] = 173;
        ret[4834] = 178;
        ret[4835] = 173;
        ret[4836] = 204;
        ret[4837] = 396;
        ret[4838] = 354;
        ret[4839] = 80;
        ret[4840] = 185;
        ret[4841] = 108;
        ret[4842] = 173;
        ret[4843] = 353;
        ret[4844] = 376;
        ret[4845] = 61;
        ret[4846] = 133;
        ret[4847] = 375;
        ret[4848] = 338;
        ret[4849] = 185;
        ret[4850] = 86;
        ret[4851] = 6;
        ret[4852] = 152;
        ret[4853] = 6;
        ret[4854] = 252;
        ret[4855] = 221;
        ret[4856] = 185;
        ret[4857] = 375;
        ret[4858] = 389;
        ret[4859] = 93;
        ret[4860] = 20486;
        ret[4861] = 10;
        ret[4862] = 123;
        ret[4863] = 247;
        ret[4864] = 321;
        ret[4865] = 364654;
        ret[4866] = 138;
        ret[4867] = 151;
        ret[4868] = 346;
        ret[4869] = 83;
        ret[4870] = 333;
        ret[4871] = 386;
        ret[4872] = 123;
        ret[4873] = 159;
        ret[4874] = 133;
        ret[4875] = 137;
        ret[4876] = 353;
        ret[4877] = 389;
        ret[4878] = 354;
        ret[4879] = 364;
        ret[4880] = 102;
        ret[4881] = 173;
        ret[4882] = 175;
        ret[4883] = 135;
        ret[4884] = 173;
        ret[4885] = 302;
        ret[4886] = 330;
        ret[4887] = 111;
        ret[4888] = 293;
        ret[4889] = 127;
        ret[4890] = 146;
        ret[4891] = 133;
        ret[4892] = 374;
        ret[4893] = 406791;
        ret[4894] = 180;
        ret[4895] = 256;
        ret[4896] = 411;
        ret[4897] = 87;
        ret[4898] = 163;
        ret[4899] = 33;
        ret[4900] = 105;
        ret[4901] = 220;
        ret[4902] = 221;
        ret[4903] = 69;
        ret[4904] = 140;
        ret[4905] = 300;
        ret[4906] = 302;
        ret[4907] = 409;
        ret[4908] = 88;
        ret[4909] = 70;
        ret[4910] = 14;
        ret[4911] = 33;
        ret[4912] = 328;
        ret[4913] = 347;
        ret[4914] = 346;
        ret[4915] = 286;
        ret[4916] = 80;
        ret[4917] = 265;
        ret[4918] = 93;
        ret[4919] = 128;
        ret[4920] = 267;
        ret[4921] = 136;
        ret[4922] = 15;
        ret[4923] = 289;
        ret[4924] = 5;
        ret[4925] = 256;
        ret[4926] = 320;
        ret[4927] = 108;
        ret[4928] = 368;
        ret[4929] = 242;
        ret[4930] = 135;
        ret[4931] = 170;
        ret[4932] = 16;
        ret[4933] = 363;
        ret[4934] = 17;
        ret[4935] = 194;
        ret[4936] = 205;
        ret[4937] = 374;
        ret[4938] = 346;
        ret[4939] = 351;
        ret[4940] = 110;
        ret[4941] = 295;
        ret[4942] = 179;
        ret[4943] = 415;
        ret[4944] = 124;
        ret[4945] = 96;
        ret[4946] = 173;
        ret[4947] = 295;
        ret[4948] = 108;
        ret[4949] = 223;
        ret[4950] = 370;
        ret[4951] = 93;
        ret[4952] = 173;
        ret[4953] = 142;
        ret[4954] = 21;
        ret[4955] = 366;
        ret[4956] = 93;
        ret[4957] = 69;
        ret[4958] = 133;
        ret[4959] = 89;
        ret[4961] = 96;
        ret[4962] = 302;
        ret[4963] = 89;
        ret[4964] = 206;
        ret[4965] = 10;
        ret[4966] = 377;
        ret[4967] = 398;
        ret[4968] = 124;
        ret[4969] = 258;
        ret[4970] = 93;
        ret[4971] = 88;
        ret[4972] = 347;
        ret[4973] = 135;
        ret[4974] = 302;
        ret[4975] = 376;
        ret[4976] = 92;
        ret[4978] = 143;
        ret[4979] = 145;
        ret[4980] = 247;
        ret[4981] = 127;
        ret[4982] = 396;
        ret[4983] = 10;
        ret[4984] = 366;
        ret[4985] = 365;
        ret[4986] = 397;
        ret[4987] = 86;
        ret[4988] = 89;
        ret[4989] = 347;
        ret[4990] = 238;
        ret[4991] = 325;
        ret[4992] = 134;
        ret[4993] = 230;
        ret[4994] = 180;
        ret[4995] = 204;
        ret[4996] = 93;
        ret[4997] = 339;
        ret[4998] = 347;
        ret[4999] = 173;
        ret[5000] = 15;
        ret[5001] = 398;
        ret[5002] = 99;
        ret[5003] = 377;
        ret[5004] = 409;
        ret[5005] = 266;
        ret[5006] = 355;
        ret[5007] = 407590;
        ret[5008] = 59;
        ret[5009] = 143;
        ret[5010] = 375;
        ret[5011] = 105;
        ret[5012] = 399;
        ret[5013] = 376;
        ret[5014] = 367;
        ret[5015] = 277;
        ret[5016] = 365;
        ret[5017] = 398;
        ret[5018] = 376;
        ret[5020] = 372;
        ret[5021] = 406;
        ret[5022] = 350;
        ret[5023] = 83;
        ret[5024] = 106;
        ret[5025] = 2;
        ret[5026] = 398;
        ret[5027] = 366;
        ret[5028] = 121;
        ret[5029] = 137;
        ret[5030] = 133;
        ret[5031] = 178;
        ret[5032] = 401;
        ret[5033] = 274;
        ret[5034] = 328;
        ret[5035] = 122;
        ret[5036] = 189;
        ret[5037] = 279;
        ret[5038] = 209;
        ret[5039] = 99;
        ret[5040] = 274;
        ret[5041] = 137;
        ret[5042] = 360;
        ret[5043] = 400;
        ret[5044] = 38;
        ret[5045] = 189;
        // Indices 5046 to 5048 are skipped and read as 0.
        ret[5049] = 186;
        ret[5050] = 134;
        ret[5051] = 133;
        ret[5052] = 376;
        ret[5053] = 127;
        ret[5054] = 339;
        ret[5055] = 21;
        ret[5056] = 350;
        ret[5057] = 144;
        ret[5058] = 376;
        ret[5059] = 20;
        ret[5060] = 364;
        ret[5061] = 364;
        ret[5062] = 14;
        ret[5063] = 351;
        ret[5064] = 146;
        ret[5065] = 143;
        ret[5066] = 335;
        ret[5067] = 140;
        ret[5068] = 328;
        ret[5069] = 80;
        ret[5070] = 80;
        ret[5071] = 161;
        ret[5072] = 107644;
        ret[5073] = 350;
        ret[5074] = 300;
        ret[5075] = 165;
        ret[5078] = 185;
        ret[5079] = 19;
        ret[5080] = 304;
        ret[5081] = 93;
        ret[5082] = 3;
        ret[5083] = 393;
        ret[5084] = 246;
        ret[5085] = 262;
        ret[5086] = 258;
        ret[5087] = 11;
        ret[5088] = 69;
        ret[5089] = 185;
        ret[5090] = 266508;
        ret[5091] = 135;
        ret[5092] = 143;
        ret[5093] = 335;
        ret[5094] = 365;
        ret[5095] = 377;
        ret[5096] = 256;
        ret[5097] = 173;
        ret[5098] = 369;
        ret[5099] = 406;
        ret[5100] = 155;
        ret[5101] = 79;
        ret[5102] = 163;
        ret[5103] = 301;
        ret[5104] = 256;
        ret[5105] = 140;
        ret[5106] = 220;
        ret[5107] = 80;
        ret[5108] = 140;
        ret[5109] = 409;
        ret[5110] = 166;
        ret[5111] = 73;
        ret[5112] = 256;
        ret[5113] = 47;
        ret[5114] = 102;
        ret[5115] = 143;
        ret[5116] = 266;
        ret[5119] = 133;
        ret[5120] = 304;
        ret[5122] = 38;
        ret[5123] = 203;
        ret[5124] = 278;
        ret[5125] = 93;
        ret[5126] = 265;
        ret[5127] = 328;
        ret[5128] = 124;
        ret[5129] = 328;
        ret[5130] = 80;
        ret[5131] = 138;
        ret[5132] = 196;
        ret[5133] = 93;
        ret[5134] = 47;
        ret[5135] = 335;
        ret[5136] = 366;
        ret[5137] = 118;
        ret[5138] = 377;
        ret[5139] = 18680;
        ret[5140] = 379;
        ret[5141] = 198;
        ret[5142] = 124;
        ret[5143] = 372;
        ret[5144] = 78;
        ret[5145] = 358610;
        ret[5146] = 143;
        ret[5148] = 25;
        ret[5149] = 86;
        ret[5150] = 99;
        ret[5151] = 372;
        ret[5152] = 377;
        ret[5153] = 362;
        ret[5154] = 348;
        ret[5155] = 302;
        ret[5156] = 119926;
        ret[5157] = 41;
        ret[5158] = 323;
        ret[5159] = 352;
        ret[5160] = 284;
        ret[5161] = 181;
        ret[5162] = 133;
        ret[5163] = 127081;
        ret[5164] = 135;
        ret[5165] = 407;
        ret[5166] = 115;
        ret[5167] = 409;
        ret[5168] = 49;
        ret[5169] = 225650;
        ret[5170] = 368;
        ret[5171] = 366;
        ret[5172] = 133;
        ret[5173] = 255149;
        ret[5174] = 329;
        ret[5175] = 156;
        ret[5176] = 328;
        ret[5177] = 328;
        ret[5178] = 220;
        ret[5179] = 335;
        ret[5180] = 192;
        ret[5181] = 137;
        ret[5182] = 181;
        ret[5183] = 396;
        ret[5184] = 36;
        ret[5185] = 173;
        ret[5186] = 404;
        ret[5187] = 394;
        ret[5188] = 5;
        ret[5189] = 368;
        ret[5190] = 370;
        ret[5191] = 238;
        ret[5192] = 38;
        ret[5193] = 398;
        ret[5194] = 185521;
        ret[5195] = 277;
        ret[5196] = 184;
        ret[5197] = 14;
        ret[5198] = 308;
        ret[5199] = 408;
        ret[5200] = 376;
        ret[5201] = 350;
        ret[5202] = 145;
        ret[5203] = 371;
        ret[5204] = 322;
        ret[5205] = 312;
        ret[5206] = 137;
        ret[5207] = 370;
        ret[5208] = 125;
        ret[5209] = 14;
        ret[5210] = 372;
        ret[5211] = 315;
        ret[5212] = 128;
        ret[5213] = 85;
        ret[5214] = 137;
        ret[5215] = 177;
        ret[5216] = 366;
        ret[5217] = 151;
        ret[5218] = 142;
        ret[5219] = 353;
        ret[5220] = 353;
        ret[5221] = 335;
        ret[5222] = 193;
        ret[5223] = 415;
        ret[5224] = 376;
        ret[5225] = 372;
        ret[5226] = 185;
        ret[5227] = 336;
        ret[5228] = 353;
        ret[5229] = 363;
        ret[5230] = 370;
        ret[5231] = 247;
        ret[5232] = 304;
        ret[5233] = 189;
        ret[5234] = 256;
        ret[5235] = 370;
        ret[5236] = 133;
        ret[5237] = 394;
        ret[5238] = 376;
        ret[5239] = 391;
        ret[5240] = 369;
        ret[5241] = 367;
        ret[5242] = 247;
        ret[5243] = 226;
        ret[5244] = 124;
        ret[5245] = 201;
        ret[5246] = 372;
        ret[5247] = 200;
        ret[5248] = 66;
        ret[5249] = 378;
        ret[5250] = 376;
        ret[5251] = 171;
        ret[5252] = 20;
        ret[5253] = 185;
        ret[5254] = 118;
        ret[5255] = 183;
        ret[5256] = 308;
        ret[5257] = 378;
        ret[5258] = 372;
        ret[5259] = 108;
        ret[5260] = 266;
        ret[5261] = 173;
        ret[5262] = 186;
        ret[5263] = 70879;
        ret[5264] = 142;
        ret[5265] = 133;
        ret[5266] = 377;
        ret[5267] = 206;
        ret[5268] = 302;
        ret[5269] = 238;
        ret[5270] = 365;
        ret[5271] = 25;
        ret[5272] = 10;
        ret[5273] = 396;
        ret[5274] = 105;
        ret[5275] = 73;
        ret[5276] = 185;
        ret[5277] = 365;
        ret[5278] = 355;
        ret[5279] = 367;
        ret[5280] = 180;
        ret[5281] = 38;
        ret[5282] = 266;
        ret[5283] = 377;
        ret[5284] = 363;
        ret[5285] = 339;
        ret[5286] = 312;
        ret[5287] = 398;
        ret[5288] = 83;
        ret[5289] = 106;
        ret[5290] = 360;
        ret[5291] = 121;
        ret[5292] = 400;
        ret[5293] = 99;
        ret[5294] = 186;
        ret[5295] = 122;
        ret[5296] = 350;
        ret[5297] = 20;
        ret[5298] = 173;
        ret[5299] = 144;
        ret[5300] = 107644;
        ret[5301] = 80;
        ret[5302] = 376;
        ret[5303] = 353;
        ret[5304] = 328;
        ret[5305] = 350;
        ret[5306] = 268;
        ret[5307] = 203;
        ret[5308] = 3;
        ret[5309] = 163;
        ret[5310] = 11;
        ret[5311] = 246;
        ret[5312] = 258;
        ret[5313] = 47;
        ret[5314] = 102;
        ret[5315] = 377;
        ret[5316] = 315;
        ret[5317] = 124;
        ret[5318] = 118;
        ret[5319] = 80;
        ret[5320] = 127081;
        ret[5321] = 265;
        ret[5322] = 49;
        ret[5323] = 198;
        ret[5324] = 350;
        ret[5325] = 370;
        ret[5326] = 368;
        ret[5327] = 348;
        ret[5328] = 181;
        ret[5329] = 133;
        ret[5330] = 370;
        ret[5331] = 135;
        ret[5332] = 118;
        ret[5333] = 370;
        ret[5334] = 372;
        ret[5335] = 394;
        ret[5336] = 181;
        ret[5337] = 177;
        ret[5338] = 137;
        ret[5339] = 142;
        ret[5340] = 376;
        ret[5341] = 185;
        ret[5342] = 127;
        ret[5343] = 391;
        ret[5344] = 372;
        ret[5345] = 124;
        ret[5346] = 200;
        ret[5347] = 108;
        ret[5348] = 308;
        ret[5349] = 185;
        ret[5350] = 139;
        ret[5351] = 180;
        ret[5352] = 135;
        ret[5353] = 353;
        ret[5354] = 56;
        ret[5355] = 135;
        ret[5356] = 135;
        ret[5357] = 366;
        ret[5358] = 56;
        ret[5359] = 185;
        ret[5360] = 375;
        ret[5361] = 52;
        ret[5362] = 133;
        ret[5363] = 16;
        ret[5364] = 52;
        ret[5365] = 243;
        ret[5366] = 401;
        ret[5367] = 275602;
        ret[5368] = 401;
        ret[5369] = 264327;
        ret[5370] = 201;
        ret[5371] = 201;
        ret[5372] = 350;
        ret[5373] = 181;
        ret[5374] = 36;
        ret[5375] = 275602;
        ret[5376] = 179;
        ret[5377] = 220;
        ret[5378] = 256;
        ret[5379] = 185;
        ret[5380] = 142;
        ret[5381] = 275602;
        ret[5382] = 140;
        ret[5383] = 173;
        ret[5384] = 354;
        ret[5385] = 366;
        ret[5386] = 134;
        ret[5387] = 201;
        ret[5388] = 173;
        ret[5389] = 298;
        ret[5390] = 392;
        ret[5391] = 179;
        ret[5392] = 140;
        ret[5393] = 256;
        ret[5394] = 180;
        ret[5395] = 366;
        ret[5396] = 52;
        ret[5397] = 193;
        ret[5398] = 193;
        ret[5399] = 99;
        ret[5400] = 34;
        ret[5401] = 93;
        ret[5402] = 202;
        ret[5403] = 202;
        ret[5404] = 93;
        ret[5405] = 243;
        ret[5406] = 266;
        ret[5407] = 266;
        ret[5408] = 209;
        ret[5409] = 93;
        ret[5410] = 353;
        ret[5411] = 166;
        ret[5412] = 266;
        ret[5413] = 202;
        ret[5414] = 177190;
        ret[5415] = 89;
        ret[5416] = 93;
        ret[5417] = 266;
        ret[5418] = 202;
        ret[5419] = 192;
        ret[5420] = 218305728;
        ret[5421] = 201936;
        ret[5422] = 129;
        ret[5424] = 411;
        ret[5425] = 218;
        ret[5426] = 88;
        ret[5427] = 128;
        ret[5428] = 128;
        ret[5429] = 139;
        ret[5430] = 109;
        ret[5431] = 329;
        ret[5432] = 334;
        ret[5433] = 122;
        ret[5434] = 351;
        ret[5435] = 161;
        ret[5436] = 122;
        ret[5437] = 304;
        ret[5438] = 173;
        ret[5439] = 221;
        ret[5440] = 177190;
        ret[5441] = 119;
        ret[5442] = 119;
        ret[5443] = 370;
        ret[5444] = 258;
        ret[5445] = 396;
        ret[5446] = 351;
        ret[5447] = 336;
        ret[5448] = 208;
        ret[5449] = 208;
        ret[5450] = 258;
        ret[5451] = 58;
        ret[5452] = 41;
        ret[5453] = 375;
        ret[5454] = 68;
        ret[5455] = 370;
        ret[5456] = 352;
        ret[5457] = 366;
        ret[5458] = 266;
        ret[5459] = 198;
        ret[5460] = 366;
        ret[5461] = 143623;
        ret[5462] = 376;
        ret[5463] = 173;
        ret[5464] = 60;
        ret[5465] = 75;
        ret[5466] = 24;
        ret[5467] = 371;
        ret[5468] = 3;
        ret[5469] = 366;
        ret[5470] = 322;
        ret[5471] = 3;
        ret[5472] = 396;
        ret[5473] = 58;
        ret[5474] = 24;
        ret[5475] = 370;
        ret[5476] = 198;
        ret[5477] = 59;
        ret[5478] = 366;
        ret[5479] = 75;
        ret[5480] = 185;
        ret[5481] = 398;
        ret[5482] = 88;
        ret[5483] = 93;
        ret[5484] = 93;
        ret[5485] = 207053;
        ret[5486] = 207053;
        ret[5487] = 377;
        ret[5488] = 52;
        ret[5489] = 266;
        ret[5490] = 34;
        ret[5491] = 342;
        ret[5492] = 401;
        ret[5493] = 398;
        ret[5494] = 195;
        ret[5495] = 5;
        ret[5496] = 17;
        ret[5497] = 339;
        ret[5498] = 14;
        ret[5499] = 377;
        ret[5500] = 34;
        ret[5501] = 339;
        ret[5502] = 71;
        ret[5503] = 201;
        ret[5504] = 212;
        ret[5505] = 71;
        ret[5506] = 409;
        ret[5507] = 127081;
        ret[5508] = 105;
        ret[5509] = 73;
        ret[5510] = 88;
        ret[5511] = 324;
        ret[5512] = 377;
        ret[5513] = 247;
        ret[5514] = 33;
        ret[5515] = 98;
        ret[5516] = 256;
        ret[5517] = 377;
        ret[5518] = 323;
        ret[5519] = 327;
        ret[5520] = 304;
        ret[5521] = 304;
        ret[5522] = 88;
        ret[5523] = 87;
        ret[5524] = 347;
        ret[5525] = 6;
        ret[5526] = 69;
        ret[5527] = 339;
        ret[5528] = 333;
        ret[5529] = 266;
        ret[5530] = 301;
        ret[5531] = 302;
        ret[5532] = 375;
        ret[5533] = 302;
        ret[5534] = 332;
        ret[5535] = 350;
        ret[5536] = 221;
        ret[5537] = 140;
        ret[5538] = 130;
        ret[5539] = 143;
        ret[5540] = 366;
        ret[5541] = 335;
        ret[5542] = 312;
        ret[5543] = 351;
        ret[5544] = 353;
        ret[5545] = 366;
        ret[5546] = 171;
        ret[5547] = 14;
        ret[5548] = 368;
        ret[5549] = 366;
        ret[5550] = 115;
        ret[5551] = 129;
        ret[5552] = 350;
        ret[5553] = 123;
        ret[5554] = 351;
        ret[5555] = 99;
        ret[5556] = 389;
        ret[5557] = 360;
        ret[5558] = 348;
        ret[5559] = 389;
        ret[5560] = 228;
        ret[5561] = 214;
        ret[5562] = 399616;
        ret[5563] = 390;
        ret[5564] = 133;
        ret[5565] = 136601;
        ret[5566] = 133;
        ret[5567] = 133;
        ret[5568] = 136448;
        ret[5569] = 133;
        ret[5570] = 38;
        ret[5571] = 36;
        ret[5572] = 36;
        ret[5573] = 118;
        ret[5574] = 365;
        ret[5575] = 153;
        ret[5576] = 356;
        ret[5577] = 10;
        ret[5578] = 385;
        ret[5579] = 302;
        ret[5580] = 409;
        ret[5581] = 38;
        ret[5582] = 221;
        ret[5583] = 143;
        ret[5584] = 330;
        ret[5585] = 180;
        ret[5586] = 180;
        ret[5587] = 41;
        ret[5588] = 267;
        ret[5589] = 356;
        ret[5590] = 157043;
        ret[5591] = 224;
        ret[5592] = 142;
        ret[5593] = 224;
        ret[5594] = 48;
        ret[5595] = 163;
        ret[5596] = 376;
        ret[5597] = 41;
        ret[5598] = 370;
        ret[5599] = 220;
        ret[5600] = 56;
        ret[5601] = 48;
        ret[5602] = 266;
        ret[5603] = 221;
        ret[5604] = 353;
        ret[5605] = 376;
        ret[5606] = 80;
        ret[5607] = 349;
        ret[5608] = 370;
        ret[5609] = 38;
        ret[5610] = 411;
        ret[5611] = 68;
        ret[5612] = 41;
        ret[5613] = 139;
        ret[5614] = 365;
        ret[5615] = 38;
        ret[5616] = 36;
        ret[5617] = 118;
        ret[5618] = 371;
        ret[5619] = 143;
        ret[5620] = 180;
        ret[5621] = 10;
        ret[5622] = 330;
        ret[5623] = 409;
        ret[5624] = 157043;
        ret[5625] = 376;
        ret[5626] = 48;
        ret[5627] = 266;
        ret[5628] = 349;
        ret[5629] = 183;
        ret[5630] = 242;
        ret[5631] = 103;
        ret[5632] = 242;
        ret[5633] = 366;
        ret[5634] = 183;
        ret[5635] = 183;
        ret[5636] = 103;
        ret[5637] = 149;
        ret[5638] = 320;
        ret[5639] = 180;
        ret[5640] = 320;
        ret[5641] = 183;
        ret[5642] = 103;
        ret[5643] = 149;
        ret[5644] = 278022254;
        ret[5645] = 265;
        ret[5646] = 17;
        ret[5647] = 278022254;
        ret[5648] = 378;
        ret[5649] = 46;
        ret[5650] = 118;
        ret[5651] = 145;
        ret[5652] = 356;
        ret[5653] = 378;
        // The last written index is 5653, so the 26 trailing slots are returned as 0. Nothing here
        // caches the array, so callers that need it repeatedly must keep their own reference
        // instead of calling again.
        return ret;
    }
}
