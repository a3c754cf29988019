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
     * Written only inside the lock and only after both tables have been assigned.
     */
    private static boolean pinyinTableInited = false;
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

}
