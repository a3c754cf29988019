package com.syvaria.library.tools.pinyin;

/**
 * Lookup data built entirely in code: the method below fills one int table by index. Nothing here
 * reads a file or resource.
 */
public class PinyinTable {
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
}
