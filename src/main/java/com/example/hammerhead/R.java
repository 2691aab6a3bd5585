package com.example.hammerhead;

public final class R {

    private R() {
    }

    public static final class anim {
        private anim() {
        }
        public static int dialog_enter_bottom = 2130771996;

        public static int dialog_exit_bottom = 2130771997;

        public static int expand_animation = 2130771998;

        public static int expand_from_bottom = 2130771999;

        public static int expand_from_top = 2130772000;

        public static int move_down = 2130772014;

        public static int move_up = 2130772015;

        public static int push_buttom_in = 2130772019;

        public static int push_up_out = 2130772020;

        public static int slide_in_left = 2130772021;

        public static int slide_in_right = 2130772022;

        public static int slide_in_up = 2130772023;

        public static int slide_out_down = 2130772024;

        public static int slide_out_left = 2130772025;

        public static int slide_out_right = 2130772026;

        public static int stay = 2130772027;
    }

    public static final class color {
        private color() {
        }
        public static int activity_info_item_t = 2131034139;

        public static int alpha_white = 2131034140;

        public static int alpha_white_66 = 2131034141;

        public static int background = 2131034144;

        public static int black = 2131034149;

        public static int black_30 = 2131034150;

        public static int brightness = 2131034157;

        public static int brightness_background = 2131034158;

        public static int brightness_sunshine = 2131034159;

        public static int colorAccent = 2131034168;

        public static int colorBackground = 2131034169;

        public static int colorDayNightChange = 2131034170;

        public static int colorPrimary = 2131034171;

        public static int colorPrimaryDark = 2131034172;

        public static int dialog_scan_btn = 2131034211;

        public static int drawer_panel_scrim = 2131034216;

        public static int fds = 2131034219;

        public static int gray = 2131034222;

        public static int green = 2131034223;

        public static int greenTwo = 2131034224;

        public static int ic_riding = 2131034227;

        public static int light_gray = 2131034228;

        public static int light_gray_55 = 2131034229;

        public static int light_gray_66 = 2131034230;

        public static int light_gray_91 = 2131034231;

        public static int light_gray_92 = 2131034232;

        public static int light_gray_a4 = 2131034233;

        public static int light_gray_aa = 2131034234;

        public static int light_gray_d0 = 2131034235;

        public static int light_gray_da = 2131034236;

        public static int light_gray_df = 2131034237;

        public static int light_gray_df_tow = 2131034238;

        public static int light_yellow = 2131034239;

        public static int on_primary = 2131035067;

        public static int on_secondary = 2131035068;

        public static int on_surface = 2131035069;

        public static int orange = 2131035070;

        public static int orangeThre_translucent_66 = 2131035071;

        public static int orangeThree = 2131035072;

        public static int orangeThree_nwo = 2131035073;

        public static int orangeThree_translucent = 2131035074;

        public static int orangeTwo = 2131035075;

        public static int primary = 2131035076;

        public static int primary_variant = 2131035085;

        public static int purple_200 = 2131035086;

        public static int purple_500 = 2131035087;

        public static int purple_700 = 2131035088;

        public static int red = 2131035089;

        public static int redTwo = 2131035090;

        public static int secondary = 2131035093;

        public static int secondary_variant = 2131035098;

        public static int selector_scan_btn_text = 2131035099;

        public static int splash_bg = 2131035100;

        public static int status_bar = 2131035101;

        public static int surface = 2131035102;

        public static int teal_200 = 2131035109;

        public static int teal_700 = 2131035110;

        public static int textColorPrimary = 2131035111;

        public static int transparent = 2131035114;

        public static int tv = 2131035115;

        public static int viewBackground = 2131035116;

        public static int white = 2131035117;

        public static int white_50 = 2131035118;

        public static int white_70 = 2131035119;

        public static int white_80 = 2131035120;
    }

    public static final class dimen {
        private dimen() {
        }
        public static int activity_horizontal_margin = 2131099729;

        public static int activity_vertical_margin = 2131099730;

        public static int common_margin = 2131099736;

        public static int dp_0 = 2131099797;

        public static int dp_0_1 = 2131099798;

        public static int dp_0_5 = 2131099799;

        public static int dp_1 = 2131099800;

        public static int dp_10 = 2131099801;

        public static int dp_100 = 2131099802;

        public static int dp_101 = 2131099803;

        public static int dp_102 = 2131099804;

        public static int dp_103 = 2131099805;

        public static int dp_104 = 2131099806;

        public static int dp_105 = 2131099807;

        public static int dp_106 = 2131099808;

        public static int dp_107 = 2131099809;

        public static int dp_108 = 2131099810;

        public static int dp_109 = 2131099811;

        public static int dp_11 = 2131099812;

        public static int dp_110 = 2131099813;

        public static int dp_111 = 2131099814;

        public static int dp_112 = 2131099815;

        public static int dp_113 = 2131099816;

        public static int dp_114 = 2131099817;

        public static int dp_115 = 2131099818;

        public static int dp_116 = 2131099819;

        public static int dp_117 = 2131099820;

        public static int dp_118 = 2131099821;

        public static int dp_119 = 2131099822;

        public static int dp_12 = 2131099823;

        public static int dp_120 = 2131099824;

        public static int dp_121 = 2131099825;

        public static int dp_122 = 2131099826;

        public static int dp_123 = 2131099827;

        public static int dp_124 = 2131099828;

        public static int dp_125 = 2131099829;

        public static int dp_126 = 2131099830;

        public static int dp_127 = 2131099831;

        public static int dp_128 = 2131099832;

        public static int dp_129 = 2131099833;

        public static int dp_13 = 2131099834;

        public static int dp_130 = 2131099835;

        public static int dp_131 = 2131099836;

        public static int dp_132 = 2131099837;

        public static int dp_133 = 2131099838;

        public static int dp_134 = 2131099839;

        public static int dp_135 = 2131099840;

        public static int dp_136 = 2131099841;

        public static int dp_137 = 2131099842;

        public static int dp_138 = 2131099843;

        public static int dp_139 = 2131099844;

        public static int dp_14 = 2131099845;

        public static int dp_140 = 2131099846;

        public static int dp_141 = 2131099847;

        public static int dp_142 = 2131099848;

        public static int dp_143 = 2131099849;

        public static int dp_144 = 2131099850;

        public static int dp_145 = 2131099851;

        public static int dp_146 = 2131099852;

        public static int dp_147 = 2131099853;

        public static int dp_148 = 2131099854;

        public static int dp_149 = 2131099855;

        public static int dp_15 = 2131099856;

        public static int dp_150 = 2131099857;

        public static int dp_151 = 2131099858;

        public static int dp_152 = 2131099859;

        public static int dp_153 = 2131099860;

        public static int dp_154 = 2131099861;

        public static int dp_155 = 2131099862;

        public static int dp_156 = 2131099863;

        public static int dp_157 = 2131099864;

        public static int dp_158 = 2131099865;

        public static int dp_159 = 2131099866;

        public static int dp_16 = 2131099867;

        public static int dp_160 = 2131099868;

        public static int dp_161 = 2131099869;

        public static int dp_162 = 2131099870;

        public static int dp_163 = 2131099871;

        public static int dp_164 = 2131099872;

        public static int dp_165 = 2131099873;

        public static int dp_166 = 2131099874;

        public static int dp_167 = 2131099875;

        public static int dp_168 = 2131099876;

        public static int dp_169 = 2131099877;

        public static int dp_17 = 2131099878;

        public static int dp_170 = 2131099879;

        public static int dp_171 = 2131099880;

        public static int dp_172 = 2131099881;

        public static int dp_173 = 2131099882;

        public static int dp_174 = 2131099883;

        public static int dp_175 = 2131099884;

        public static int dp_176 = 2131099885;

        public static int dp_177 = 2131099886;

        public static int dp_178 = 2131099887;

        public static int dp_179 = 2131099888;

        public static int dp_18 = 2131099889;

        public static int dp_180 = 2131099890;

        public static int dp_181 = 2131099891;

        public static int dp_182 = 2131099892;

        public static int dp_183 = 2131099893;

        public static int dp_184 = 2131099894;

        public static int dp_185 = 2131099895;

        public static int dp_186 = 2131099896;

        public static int dp_187 = 2131099897;

        public static int dp_188 = 2131099898;

        public static int dp_189 = 2131099899;

        public static int dp_19 = 2131099900;

        public static int dp_190 = 2131099901;

        public static int dp_191 = 2131099902;

        public static int dp_192 = 2131099903;

        public static int dp_193 = 2131099904;

        public static int dp_194 = 2131099905;

        public static int dp_195 = 2131099906;

        public static int dp_196 = 2131099907;

        public static int dp_197 = 2131099908;

        public static int dp_198 = 2131099909;

        public static int dp_199 = 2131099910;

        public static int dp_1_5 = 2131099911;

        public static int dp_2 = 2131099912;

        public static int dp_20 = 2131099913;

        public static int dp_200 = 2131099914;

        public static int dp_201 = 2131099915;

        public static int dp_202 = 2131099916;

        public static int dp_203 = 2131099917;

        public static int dp_204 = 2131099918;

        public static int dp_205 = 2131099919;

        public static int dp_206 = 2131099920;

        public static int dp_207 = 2131099921;

        public static int dp_208 = 2131099922;

        public static int dp_209 = 2131099923;

        public static int dp_21 = 2131099924;

        public static int dp_210 = 2131099925;

        public static int dp_211 = 2131099926;

        public static int dp_212 = 2131099927;

        public static int dp_213 = 2131099928;

        public static int dp_214 = 2131099929;

        public static int dp_215 = 2131099930;

        public static int dp_216 = 2131099931;

        public static int dp_217 = 2131099932;

        public static int dp_218 = 2131099933;

        public static int dp_219 = 2131099934;

        public static int dp_22 = 2131099935;

        public static int dp_220 = 2131099936;

        public static int dp_221 = 2131099937;

        public static int dp_222 = 2131099938;

        public static int dp_223 = 2131099939;

        public static int dp_224 = 2131099940;

        public static int dp_225 = 2131099941;

        public static int dp_226 = 2131099942;

        public static int dp_227 = 2131099943;

        public static int dp_228 = 2131099944;

        public static int dp_229 = 2131099945;

        public static int dp_23 = 2131099946;

        public static int dp_230 = 2131099947;

        public static int dp_231 = 2131099948;

        public static int dp_232 = 2131099949;

        public static int dp_233 = 2131099950;

        public static int dp_234 = 2131099951;

        public static int dp_235 = 2131099952;

        public static int dp_236 = 2131099953;

        public static int dp_237 = 2131099954;

        public static int dp_238 = 2131099955;

        public static int dp_239 = 2131099956;

        public static int dp_24 = 2131099957;

        public static int dp_240 = 2131099958;

        public static int dp_241 = 2131099959;

        public static int dp_242 = 2131099960;

        public static int dp_243 = 2131099961;

        public static int dp_244 = 2131099962;

        public static int dp_245 = 2131099963;

        public static int dp_246 = 2131099964;

        public static int dp_247 = 2131099965;

        public static int dp_248 = 2131099966;

        public static int dp_249 = 2131099967;

        public static int dp_25 = 2131099968;

        public static int dp_250 = 2131099969;

        public static int dp_251 = 2131099970;

        public static int dp_252 = 2131099971;

        public static int dp_253 = 2131099972;

        public static int dp_254 = 2131099973;

        public static int dp_255 = 2131099974;

        public static int dp_256 = 2131099975;

        public static int dp_257 = 2131099976;

        public static int dp_258 = 2131099977;

        public static int dp_259 = 2131099978;

        public static int dp_26 = 2131099979;

        public static int dp_260 = 2131099980;

        public static int dp_261 = 2131099981;

        public static int dp_262 = 2131099982;

        public static int dp_263 = 2131099983;

        public static int dp_264 = 2131099984;

        public static int dp_265 = 2131099985;

        public static int dp_266 = 2131099986;

        public static int dp_267 = 2131099987;

        public static int dp_268 = 2131099988;

        public static int dp_269 = 2131099989;

        public static int dp_27 = 2131099990;

        public static int dp_270 = 2131099991;

        public static int dp_271 = 2131099992;

        public static int dp_272 = 2131099993;

        public static int dp_273 = 2131099994;

        public static int dp_274 = 2131099995;

        public static int dp_275 = 2131099996;

        public static int dp_276 = 2131099997;

        public static int dp_277 = 2131099998;

        public static int dp_278 = 2131099999;

        public static int dp_279 = 2131100000;

        public static int dp_28 = 2131100001;

        public static int dp_280 = 2131100002;

        public static int dp_281 = 2131100003;

        public static int dp_282 = 2131100004;

        public static int dp_283 = 2131100005;

        public static int dp_284 = 2131100006;

        public static int dp_285 = 2131100007;

        public static int dp_286 = 2131100008;

        public static int dp_287 = 2131100009;

        public static int dp_288 = 2131100010;

        public static int dp_289 = 2131100011;

        public static int dp_29 = 2131100012;

        public static int dp_290 = 2131100013;

        public static int dp_291 = 2131100014;

        public static int dp_292 = 2131100015;

        public static int dp_293 = 2131100016;

        public static int dp_294 = 2131100017;

        public static int dp_295 = 2131100018;

        public static int dp_296 = 2131100019;

        public static int dp_297 = 2131100020;

        public static int dp_298 = 2131100021;

        public static int dp_299 = 2131100022;

        public static int dp_2_5 = 2131100023;

        public static int dp_3 = 2131100024;

        public static int dp_30 = 2131100025;

        public static int dp_300 = 2131100026;

        public static int dp_301 = 2131100027;

        public static int dp_302 = 2131100028;

        public static int dp_303 = 2131100029;

        public static int dp_304 = 2131100030;

        public static int dp_305 = 2131100031;

        public static int dp_306 = 2131100032;

        public static int dp_307 = 2131100033;

        public static int dp_308 = 2131100034;

        public static int dp_309 = 2131100035;

        public static int dp_31 = 2131100036;

        public static int dp_310 = 2131100037;

        public static int dp_311 = 2131100038;

        public static int dp_312 = 2131100039;

        public static int dp_313 = 2131100040;

        public static int dp_314 = 2131100041;

        public static int dp_315 = 2131100042;

        public static int dp_316 = 2131100043;

        public static int dp_317 = 2131100044;

        public static int dp_318 = 2131100045;

        public static int dp_319 = 2131100046;

        public static int dp_32 = 2131100047;

        public static int dp_320 = 2131100048;

        public static int dp_321 = 2131100049;

        public static int dp_322 = 2131100050;

        public static int dp_323 = 2131100051;

        public static int dp_324 = 2131100052;

        public static int dp_325 = 2131100053;

        public static int dp_326 = 2131100054;

        public static int dp_327 = 2131100055;

        public static int dp_328 = 2131100056;

        public static int dp_329 = 2131100057;

        public static int dp_33 = 2131100058;

        public static int dp_330 = 2131100059;

        public static int dp_331 = 2131100060;

        public static int dp_332 = 2131100061;

        public static int dp_333 = 2131100062;

        public static int dp_334 = 2131100063;

        public static int dp_335 = 2131100064;

        public static int dp_336 = 2131100065;

        public static int dp_337 = 2131100066;

        public static int dp_338 = 2131100067;

        public static int dp_339 = 2131100068;

        public static int dp_34 = 2131100069;

        public static int dp_340 = 2131100070;

        public static int dp_341 = 2131100071;

        public static int dp_342 = 2131100072;

        public static int dp_343 = 2131100073;

        public static int dp_344 = 2131100074;

        public static int dp_345 = 2131100075;

        public static int dp_346 = 2131100076;

        public static int dp_347 = 2131100077;

        public static int dp_348 = 2131100078;

        public static int dp_349 = 2131100079;

        public static int dp_35 = 2131100080;

        public static int dp_350 = 2131100081;

        public static int dp_351 = 2131100082;

        public static int dp_352 = 2131100083;

        public static int dp_353 = 2131100084;

        public static int dp_354 = 2131100085;

        public static int dp_355 = 2131100086;

        public static int dp_356 = 2131100087;

        public static int dp_357 = 2131100088;

        public static int dp_358 = 2131100089;

        public static int dp_359 = 2131100090;

        public static int dp_36 = 2131100091;

        public static int dp_360 = 2131100092;

        public static int dp_365 = 2131100093;

        public static int dp_37 = 2131100094;

        public static int dp_370 = 2131100095;

        public static int dp_38 = 2131100096;

        public static int dp_39 = 2131100097;

        public static int dp_392 = 2131100098;

        public static int dp_3_5 = 2131100099;

        public static int dp_4 = 2131100100;

        public static int dp_40 = 2131100101;

        public static int dp_400 = 2131100102;

        public static int dp_41 = 2131100103;

        public static int dp_410 = 2131100104;

        public static int dp_42 = 2131100105;

        public static int dp_422 = 2131100106;

        public static int dp_43 = 2131100107;

        public static int dp_436 = 2131100108;

        public static int dp_44 = 2131100109;

        public static int dp_45 = 2131100110;

        public static int dp_46 = 2131100111;

        public static int dp_47 = 2131100112;

        public static int dp_472 = 2131100113;

        public static int dp_48 = 2131100114;

        public static int dp_49 = 2131100115;

        public static int dp_490 = 2131100116;

        public static int dp_4_5 = 2131100117;

        public static int dp_5 = 2131100118;

        public static int dp_50 = 2131100119;

        public static int dp_500 = 2131100120;

        public static int dp_51 = 2131100121;

        public static int dp_52 = 2131100122;

        public static int dp_53 = 2131100123;

        public static int dp_530 = 2131100124;

        public static int dp_536 = 2131100125;

        public static int dp_54 = 2131100126;

        public static int dp_55 = 2131100127;

        public static int dp_56 = 2131100128;

        public static int dp_564 = 2131100129;

        public static int dp_57 = 2131100130;

        public static int dp_58 = 2131100131;

        public static int dp_59 = 2131100132;

        public static int dp_6 = 2131100133;

        public static int dp_60 = 2131100134;

        public static int dp_600 = 2131100135;

        public static int dp_61 = 2131100136;

        public static int dp_610 = 2131100137;

        public static int dp_62 = 2131100138;

        public static int dp_622 = 2131100139;

        public static int dp_63 = 2131100140;

        public static int dp_64 = 2131100141;

        public static int dp_640 = 2131100142;

        public static int dp_65 = 2131100143;

        public static int dp_66 = 2131100144;

        public static int dp_67 = 2131100145;

        public static int dp_68 = 2131100146;

        public static int dp_69 = 2131100147;

        public static int dp_695 = 2131100148;

        public static int dp_7 = 2131100149;

        public static int dp_70 = 2131100150;

        public static int dp_71 = 2131100151;

        public static int dp_72 = 2131100152;

        public static int dp_720 = 2131100153;

        public static int dp_73 = 2131100154;

        public static int dp_74 = 2131100155;

        public static int dp_75 = 2131100156;

        public static int dp_76 = 2131100157;

        public static int dp_77 = 2131100158;

        public static int dp_78 = 2131100159;

        public static int dp_79 = 2131100160;

        public static int dp_8 = 2131100161;

        public static int dp_80 = 2131100162;

        public static int dp_81 = 2131100163;

        public static int dp_82 = 2131100164;

        public static int dp_83 = 2131100165;

        public static int dp_84 = 2131100166;

        public static int dp_85 = 2131100167;

        public static int dp_86 = 2131100168;

        public static int dp_87 = 2131100169;

        public static int dp_88 = 2131100170;

        public static int dp_89 = 2131100171;

        public static int dp_9 = 2131100172;

        public static int dp_90 = 2131100173;

        public static int dp_91 = 2131100174;

        public static int dp_92 = 2131100175;

        public static int dp_93 = 2131100176;

        public static int dp_94 = 2131100177;

        public static int dp_95 = 2131100178;

        public static int dp_96 = 2131100179;

        public static int dp_97 = 2131100180;

        public static int dp_98 = 2131100181;

        public static int dp_99 = 2131100182;

        public static int dp_m_1 = 2131100183;

        public static int dp_m_10 = 2131100184;

        public static int dp_m_12 = 2131100185;

        public static int dp_m_2 = 2131100186;

        public static int dp_m_20 = 2131100187;

        public static int dp_m_30 = 2131100188;

        public static int dp_m_5 = 2131100189;

        public static int dp_m_60 = 2131100190;

        public static int dp_m_8 = 2131100191;

        public static int fab_margin = 2131100192;

        public static int nav_header_height = 2131101055;

        public static int nav_header_vertical_spacing = 2131101056;

        public static int sp_10 = 2131101072;

        public static int sp_11 = 2131101073;

        public static int sp_12 = 2131101074;

        public static int sp_13 = 2131101075;

        public static int sp_14 = 2131101076;

        public static int sp_15 = 2131101077;

        public static int sp_16 = 2131101078;

        public static int sp_17 = 2131101079;

        public static int sp_18 = 2131101080;

        public static int sp_19 = 2131101081;

        public static int sp_20 = 2131101082;

        public static int sp_21 = 2131101083;

        public static int sp_22 = 2131101084;

        public static int sp_23 = 2131101085;

        public static int sp_24 = 2131101086;

        public static int sp_25 = 2131101087;

        public static int sp_26 = 2131101088;

        public static int sp_28 = 2131101089;

        public static int sp_30 = 2131101090;

        public static int sp_32 = 2131101091;

        public static int sp_34 = 2131101092;

        public static int sp_36 = 2131101093;

        public static int sp_38 = 2131101094;

        public static int sp_40 = 2131101095;

        public static int sp_42 = 2131101096;

        public static int sp_48 = 2131101097;

        public static int sp_6 = 2131101098;

        public static int sp_64 = 2131101099;

        public static int sp_7 = 2131101100;

        public static int sp_8 = 2131101101;

        public static int sp_9 = 2131101102;
    }

    public static final class drawable {
        private drawable() {
        }
        public static int bg_cta_pill_orange = 2131165306;

        public static int bg_dialog_figma_card = 2131165307;

        public static int bg_dialog_privacy_dark = 2131165308;

        public static int bg_dialog_privacy_dark_35 = 2131165309;

        public static int bg_display_mode_selected = 2131165310;

        public static int bg_display_mode_track = 2131165311;

        public static int bg_drawer_panel = 2131165312;

        public static int bg_login_code_cell = 2131165313;

        public static int custom_progress_drawable = 2131165322;

        public static int dialog_shape = 2131165328;

        public static int edittext_square_bg = 2131165329;

        public static int edittext_square_white_bg = 2131165330;

        public static int gray_circle_2dp = 2131165331;

        public static int green_circle_2dp = 2131165332;

        public static int ic_20_background_riding_field = 2131165333;

        public static int ic_30_solid_dark_grey = 2131165334;

        public static int ic_30_solid_orange = 2131165335;

        public static int ic_60_solid_grey = 2131165336;

        public static int ic_60_solid_orange = 2131165337;

        public static int ic_add = 2131165338;

        public static int ic_battery = 2131165340;

        public static int ic_brightness = 2131165341;

        public static int ic_device = 2131165350;

        public static int ic_drawable_background_box = 2131165351;

        public static int ic_drawer_apps = 2131165352;

        public static int ic_drawer_glasses = 2131165353;

        public static int ic_drawer_guide = 2131165354;

        public static int ic_drawer_user = 2131165355;

        public static int ic_enter = 2131165356;

        public static int ic_gradient_two = 2131165359;

        public static int ic_home_connect = 2131165360;

        public static int ic_home_connected = 2131165361;

        public static int ic_home_settings = 2131165362;

        public static int ic_icon_exit = 2131165363;

        public static int ic_icon_exit_nwo = 2131165364;

        public static int ic_icon_exit_three = 2131165365;

        public static int ic_icon_exit_two = 2131165366;

        public static int ic_launcher_background = 2131165368;

        public static int ic_launcher_foreground = 2131165369;

        public static int ic_mobile_phone = 2131165373;

        public static int ic_other_accessories = 2131165379;

        public static int ic_radar = 2131165380;

        public static int ic_riding_10_radian_grey = 2131165381;

        public static int ic_riding_10_radian_yellow = 2131165382;

        public static int ic_riding_30_radian_transparent = 2131165383;

        public static int ic_riding_30_radian_yellow = 2131165384;

        public static int ic_riding_50_radian_grey = 2131165385;

        public static int ic_scan_bg = 2131165386;

        public static int progress_white_track = 2131165461;

        public static int push_buttom_in = 2131165462;

        public static int rounded_background_8a8a = 2131165463;

        public static int rounded_background_gray = 2131165464;

        public static int rounded_background_grey_20 = 2131165465;

        public static int rounded_background_orange = 2131165466;

        public static int rounded_background_red = 2131165467;

        public static int sensor_main_src = 2131165468;

        public static int thumb_white_circle = 2131165470;

        public static int title_back_ico = 2131165471;
    }

    public static final class id {
        private id() {
        }
        public static int aboutOtaGlassesCheckUpdatesTv = 2131230734;

        public static int aboutOtaGlassesFl = 2131230735;

        public static int aboutOtaGlassesIv = 2131230736;

        public static int aboutOtaGlassesNameTv = 2131230737;

        public static int aboutOtaGlassesProgressPb = 2131230738;

        public static int aboutOtaGlassesProgressTv = 2131230739;

        public static int aboutOtaGlassesRestoreFactorySettingsTv = 2131230740;

        public static int aboutOtaGlassesSnTv = 2131230741;

        public static int aboutOtaGlassesVersionContentSv = 2131230742;

        public static int aboutOtaGlassesVersionContentTv = 2131230743;

        public static int aboutOtaGlassesVersionTitleTv = 2131230744;

        public static int aboutOtaGlassesVersionTv = 2131230745;

        public static int aboutOtaTitle = 2131230746;

        public static int canvas_layout = 2131230842;

        public static int confirm_button = 2131230863;

        public static int dialogCustomizeGlassesUiLayoutConciseTv = 2131230891;

        public static int dialogCustomizeGlassesUiLayoutDashboardTv = 2131230892;

        public static int dialogCustomizeGlassesUiLayoutDefaultTv = 2131230893;

        public static int drawerMenuIconIv = 2131230910;

        public static int drawerMenuTitleTv = 2131230911;

        public static int et_code_1 = 2131230928;

        public static int et_code_2 = 2131230929;

        public static int et_code_3 = 2131230930;

        public static int et_code_4 = 2131230931;

        public static int et_code_5 = 2131230932;

        public static int et_code_6 = 2131230933;

        public static int glassesDeviceBtSave = 2131230956;

        public static int glassesDeviceHelmetLoadingIv = 2131230957;

        public static int glassesDeviceHelmetRemindTv = 2131230958;

        public static int glassesDeviceHelmetScanLl = 2131230959;

        public static int glassesDeviceHelmetStateIv = 2131230960;

        public static int glassesDeviceHelmetStateTv = 2131230961;

        public static int glassesDeviceIvGlassesPurple = 2131230962;

        public static int glassesLl = 2131230963;

        public static int glassesRealtimeBlurView = 2131230964;

        public static int guidanceInterfaceBtn = 2131230972;

        public static int guideline_bottom = 2131230973;

        public static int guideline_v1 = 2131230974;

        public static int guideline_v2 = 2131230975;

        public static int guideline_v3 = 2131230976;

        public static int guideline_v4 = 2131230977;

        public static int guideline_v5 = 2131230978;

        public static int guideline_v6 = 2131230979;

        public static int guideline_v7 = 2131230980;

        public static int hammerheadLoginCodeBtn = 2131230981;

        public static int hammerheadLoginCodeEt1 = 2131230982;

        public static int hammerheadLoginCodeEt2 = 2131230983;

        public static int hammerheadLoginCodeEt3 = 2131230984;

        public static int hammerheadLoginCodeEt4 = 2131230985;

        public static int ib_back = 2131230995;

        public static int ic_bluetooth = 2131230996;

        public static int image_dashboard_one = 2131231003;

        public static int image_dashboard_three = 2131231004;

        public static int image_dashboard_two = 2131231005;

        public static int image_dashboard_two_g = 2131231006;

        public static int image_data_four = 2131231007;

        public static int image_data_mileage = 2131231008;

        public static int image_data_one = 2131231009;

        public static int image_data_speed = 2131231010;

        public static int image_data_three = 2131231011;

        public static int image_data_two = 2131231012;

        public static int image_navigation_reminder = 2131231013;

        public static int image_radar_two = 2131231014;

        public static int image_time_battery_level = 2131231015;

        public static int image_turn_signal = 2131231016;

        public static int itemGlassesEquipmentMacTv = 2131231024;

        public static int itemGlassesEquipmentSnTv = 2131231025;

        public static int itemNotAddedSensorNameTv = 2131231026;

        public static int itemNotAddedSensorTv = 2131231027;

        public static int itemSensorDeviceIcoIv = 2131231028;

        public static int itemSensorDeviceLl = 2131231029;

        public static int itemSensorDeviceNameTv = 2131231030;

        public static int itemSensorDeviceStateIv = 2131231031;

        public static int itemSensorDeviceStateTv = 2131231032;

        public static int item_device_management_battery_Iv = 2131231033;

        public static int item_device_management_battery_tv = 2131231034;

        public static int item_device_management_fl = 2131231035;

        public static int item_device_management_iv = 2131231036;

        public static int item_device_management_name_tv = 2131231037;

        public static int item_device_management_status_tv = 2131231038;

        public static int last_click_time = 2131231043;

        public static int ll_display_mode_toggle = 2131231053;

        public static int loadingImg = 2131231054;

        public static int loadingLl = 2131231055;

        public static int mainAudioTv = 2131231057;

        public static int mainContentFl = 2131231058;

        public static int mainDisplayTv = 2131231059;

        public static int mainDrawerFl = 2131231060;

        public static int mainDrawerLayout = 2131231061;

        public static int mainGlassesDeviceTv = 2131231062;

        public static int mainIvGlassesPurple = 2131231063;

        public static int mainOperatingModesTv = 2131231064;

        public static int mainRealtimeBlurViewDl = 2131231065;

        public static int mandatoryUpdateNameTv = 2131231066;

        public static int mandatoryUpdateSnTv = 2131231067;

        public static int mandatoryUpdateTitle = 2131231068;

        public static int mandatoryUpdateVersionTv = 2131231069;

        public static int privacyPolicyOverlay = 2131231189;

        public static int progressBar = 2131231190;

        public static int reset_button = 2131231197;

        public static int ridingAddDeviceIv = 2131231200;

        public static int ridingAddDeviceTV = 2131231201;

        public static int ridingBluetoothLl = 2131231202;

        public static int ridingBrightnessProgressBar = 2131231203;

        public static int ridingDeviceManagementRv = 2131231204;

        public static int ridingDeviceNameTv = 2131231205;

        public static int ridingElectricityLevelTv = 2131231206;

        public static int ridingLayout = 2131231207;

        public static int ridingLl = 2131231208;

        public static int ridingNameTv = 2131231209;

        public static int ridingPowerTv = 2131231210;

        public static int ridingSettingsTv = 2131231211;

        public static int right_panel = 2131231215;

        public static int rv_bt_data = 2131231219;

        public static int selectGlassesLlTwo = 2131231240;

        public static int selectGlassesTvMac = 2131231241;

        public static int selectGlassesTvSn = 2131231242;

        public static int sensorBlurView = 2131231246;

        public static int sensorCancelBtn = 2131231247;

        public static int sensorConnectBtn = 2131231248;

        public static int sensorDeviceDetailsLl = 2131231249;

        public static int sensorDeviceListLl = 2131231250;

        public static int sensorDeviceLl = 2131231251;

        public static int sensorDeviceNameTv = 2131231252;

        public static int sensorDiscoverDeviceRv = 2131231253;

        public static int sensorLoadingIv = 2131231254;

        public static int sensorNameTv = 2131231255;

        public static int sensorNoDataLl = 2131231256;

        public static int sensorRemoveBtn = 2131231257;

        public static int sensorScanTv = 2131231258;

        public static int sensorSkipTv = 2131231259;

        public static int sensorSourceDeviceSrv = 2131231260;

        public static int sensorStateTv = 2131231261;

        public static int sensorStatusDescriptionTv = 2131231262;

        public static int sensorStatusIv = 2131231263;

        public static int sensorTitleBackImg = 2131231264;

        public static int showDialogStyleOneRealtimeBlurView = 2131231269;

        public static int showDialogStyleTwoRealtimeBlurView = 2131231270;

        public static int tips_text = 2131231338;

        public static int toast_text = 2131231342;

        public static int top_half = 2131231347;

        public static int tv_connect = 2131231360;

        public static int tv_d_cancel = 2131231361;

        public static int tv_d_content = 2131231362;

        public static int tv_d_content_two = 2131231363;

        public static int tv_d_ok = 2131231364;

        public static int tv_d_title = 2131231365;

        public static int tv_right = 2131231366;

        public static int tv_right_delete = 2131231367;

        public static int tv_right_two = 2131231368;

        public static int tv_target_dialog_ok = 2131231369;

        public static int tv_title = 2131231370;

        public static int tv_title_txt = 2131231371;

        public static int webView = 2131231387;

        public static int weiViewTvTitle = 2131231388;
    }

    public static final class layout {
        private layout() {
        }
        public static int activity_about_ota = 2131427356;

        public static int activity_glasses_device = 2131427357;

        public static int activity_guidance_interface = 2131427358;

        public static int activity_hammerhead_login_code = 2131427359;

        public static int activity_hello = 2131427360;

        public static int activity_layout_customize = 2131427361;

        public static int activity_main = 2131427362;

        public static int activity_mandatory_update = 2131427363;

        public static int activity_splash_hello = 2131427364;

        public static int activity_web_view = 2131427365;

        public static int dialog_loading_tow = 2131427382;

        public static int dialog_permissions = 2131427383;

        public static int dialog_sensor = 2131427384;

        public static int dialog_target = 2131427385;

        public static int dialog_verification_code = 2131427386;

        public static int include_title_bar_two = 2131427389;

        public static int item_device_add = 2131427390;

        public static int item_device_management = 2131427391;

        public static int item_drawer_menu_row = 2131427392;

        public static int item_glasses_equipment = 2131427393;

        public static int item_not_added_sensor = 2131427394;

        public static int item_sensor_device = 2131427395;

        public static int select_glasses_bt_layout = 2131427458;

        public static int toast_layout = 2131427460;
    }

    public static final class mipmap {
        private mipmap() {
        }
        public static int ic_accessory_heart_rate = 2131558400;

        public static int ic_add = 2131558401;

        public static int ic_bluetooth = 2131558402;

        public static int ic_bluetooth_button = 2131558403;

        public static int ic_bluetooth_helmet = 2131558404;

        public static int ic_cadence = 2131558405;

        public static int ic_checkmark = 2131558406;

        public static int ic_connecting_glasses = 2131558407;

        public static int ic_dashboard_cadence = 2131558408;

        public static int ic_dashboard_climb = 2131558409;

        public static int ic_dashboard_course = 2131558410;

        public static int ic_dashboard_heart_rate = 2131558411;

        public static int ic_dashboard_power = 2131558412;

        public static int ic_dashboard_slope = 2131558413;

        public static int ic_dashboard_speed = 2131558414;

        public static int ic_device_connected = 2131558415;

        public static int ic_device_not_connected = 2131558416;

        public static int ic_dl_return = 2131558417;

        public static int ic_firmware_update = 2131558418;

        public static int ic_garmin = 2131558419;

        public static int ic_garmin_radar_device = 2131558420;

        public static int ic_garmin_radar_device_two = 2131558421;

        public static int ic_glasses_black = 2131558422;

        public static int ic_glasses_connected = 2131558423;

        public static int ic_glasses_connecting = 2131558424;

        public static int ic_glasses_no_connection = 2131558425;

        public static int ic_glasses_not_connected = 2131558426;

        public static int ic_glasses_orange = 2131558427;

        public static int ic_glasses_purple = 2131558428;

        public static int ic_glasses_scan = 2131558429;

        public static int ic_glasses_white = 2131558430;

        public static int ic_glasses_young = 2131558431;

        public static int ic_hammerhead_log = 2131558432;

        public static int ic_heart_rate = 2131558433;

        public static int ic_helmet = 2131558434;

        public static int ic_helmet_two = 2131558435;

        public static int ic_kilometers_per_hour = 2131558436;

        public static int ic_launcher = 2131558437;

        public static int ic_launcher_round = 2131558438;

        public static int ic_main_bottom_navigation = 2131558439;

        public static int ic_main_bottom_navigation_data = 2131558440;

        public static int ic_main_bottom_navigation_data_two = 2131558441;

        public static int ic_main_bottom_navigation_go = 2131558442;

        public static int ic_main_bottom_navigation_map = 2131558443;

        public static int ic_main_bottom_navigation_map_two = 2131558444;

        public static int ic_main_bottom_navigation_set_up = 2131558445;

        public static int ic_main_bottom_navigation_set_up_two = 2131558446;

        public static int ic_main_bottom_navigation_two = 2131558447;

        public static int ic_medal = 2131558448;

        public static int ic_navigation_search = 2131558449;

        public static int ic_not_connected = 2131558450;

        public static int ic_power = 2131558451;

        public static int ic_pull_down = 2131558452;

        public static int ic_radar = 2131558453;

        public static int ic_rectangle = 2131558454;

        public static int ic_riding_alarm = 2131558455;

        public static int ic_riding_altitude = 2131558456;

        public static int ic_riding_average = 2131558457;

        public static int ic_riding_average_tow = 2131558458;

        public static int ic_riding_glasses_status_connect_two = 2131558459;

        public static int ic_riding_tatal_tow = 2131558460;

        public static int ic_riding_three = 2131558461;

        public static int ic_riding_total = 2131558462;

        public static int ic_roadbook = 2131558463;

        public static int ic_scan_exception = 2131558464;

        public static int ic_scanning_glasses = 2131558465;

        public static int ic_settings = 2131558466;

        public static int ic_speech = 2131558467;

        public static int ic_splash_log = 2131558468;

        public static int ic_start_cycling = 2131558469;

        public static int ic_stop_cycling = 2131558470;

        public static int ic_suspend_cycling = 2131558471;

        public static int ic_team_up = 2131558472;

        public static int ic_training_begins = 2131558473;

        public static int ic_training_ended = 2131558474;

        public static int ic_turn_off_the_microphone = 2131558475;

        public static int ic_turn_on_the_microphone = 2131558476;

        public static int ic_tutorial = 2131558477;

        public static int ic_unit = 2131558478;

        public static int ic_upload_and_download_maps = 2131558479;

        public static int img_guide_image = 2131558480;
    }

    public static final class raw {
        private raw() {
        }
        public static int keep = 2131689472;
    }

    public static final class string {
        private string() {
        }
        public static int Setting = 2131755008;

        public static int about_app = 2131755036;

        public static int action_settings = 2131755037;

        public static int add_field = 2131755038;

        public static int agree = 2131755039;

        public static int agree_txt = 2131755040;

        public static int ai_coach = 2131755041;

        public static int app_name = 2131755043;

        public static int authorize_strava = 2131755045;

        public static int basic_information_on_ai_age = 2131755046;

        public static int basic_information_on_ai_cm = 2131755047;

        public static int basic_information_on_ai_cycling = 2131755048;

        public static int basic_information_on_ai_enter = 2131755049;

        public static int basic_information_on_ai_enter_two = 2131755050;

        public static int basic_information_on_ai_gender = 2131755051;

        public static int basic_information_on_ai_gender_two = 2131755052;

        public static int basic_information_on_ai_height = 2131755053;

        public static int basic_information_on_ai_introduce = 2131755054;

        public static int basic_information_on_ai_kg = 2131755055;

        public static int basic_information_on_ai_man = 2131755056;

        public static int basic_information_on_ai_none = 2131755057;

        public static int basic_information_on_ai_none_ok = 2131755058;

        public static int basic_information_on_ai_none_skip = 2131755059;

        public static int basic_information_on_ai_none_two = 2131755060;

        public static int basic_information_on_ai_please = 2131755061;

        public static int basic_information_on_ai_please_two = 2131755062;

        public static int basic_information_on_ai_weight = 2131755063;

        public static int bluetooth_hint_text = 2131755064;

        public static int bt_permission = 2131755070;

        public static int bt_txt = 2131755071;

        public static int call_permission = 2131755079;

        public static int call_permission_txt = 2131755080;

        public static int connect = 2131755085;

        public static int connecting = 2131755086;

        public static int connecting_dispaly = 2131755087;

        public static int current_device = 2131755088;

        public static int cycling_trajectory_data = 2131755089;

        public static int data_field_1 = 2131755090;

        public static int data_field_10 = 2131755091;

        public static int data_field_11 = 2131755092;

        public static int data_field_12 = 2131755093;

        public static int data_field_13 = 2131755094;

        public static int data_field_14 = 2131755095;

        public static int data_field_15 = 2131755096;

        public static int data_field_16 = 2131755097;

        public static int data_field_17 = 2131755098;

        public static int data_field_18 = 2131755099;

        public static int data_field_19 = 2131755100;

        public static int data_field_2 = 2131755101;

        public static int data_field_20 = 2131755102;

        public static int data_field_21 = 2131755103;

        public static int data_field_22 = 2131755104;

        public static int data_field_23 = 2131755105;

        public static int data_field_24 = 2131755106;

        public static int data_field_25 = 2131755107;

        public static int data_field_26 = 2131755108;

        public static int data_field_27 = 2131755109;

        public static int data_field_28 = 2131755110;

        public static int data_field_29 = 2131755111;

        public static int data_field_3 = 2131755112;

        public static int data_field_30 = 2131755113;

        public static int data_field_31 = 2131755114;

        public static int data_field_32 = 2131755115;

        public static int data_field_33 = 2131755116;

        public static int data_field_34 = 2131755117;

        public static int data_field_35 = 2131755118;

        public static int data_field_36 = 2131755119;

        public static int data_field_37 = 2131755120;

        public static int data_field_38 = 2131755121;

        public static int data_field_39 = 2131755122;

        public static int data_field_4 = 2131755123;

        public static int data_field_40 = 2131755124;

        public static int data_field_41 = 2131755125;

        public static int data_field_42 = 2131755126;

        public static int data_field_43 = 2131755127;

        public static int data_field_44 = 2131755128;

        public static int data_field_45 = 2131755129;

        public static int data_field_46 = 2131755130;

        public static int data_field_47 = 2131755131;

        public static int data_field_48 = 2131755132;

        public static int data_field_49 = 2131755133;

        public static int data_field_5 = 2131755134;

        public static int data_field_50 = 2131755135;

        public static int data_field_51 = 2131755136;

        public static int data_field_52 = 2131755137;

        public static int data_field_53 = 2131755138;

        public static int data_field_54 = 2131755139;

        public static int data_field_55 = 2131755140;

        public static int data_field_56 = 2131755141;

        public static int data_field_57 = 2131755142;

        public static int data_field_58 = 2131755143;

        public static int data_field_59 = 2131755144;

        public static int data_field_6 = 2131755145;

        public static int data_field_60 = 2131755146;

        public static int data_field_61 = 2131755147;

        public static int data_field_62 = 2131755148;

        public static int data_field_63 = 2131755149;

        public static int data_field_64 = 2131755150;

        public static int data_field_65 = 2131755151;

        public static int data_field_66 = 2131755152;

        public static int data_field_67 = 2131755153;

        public static int data_field_68 = 2131755154;

        public static int data_field_69 = 2131755155;

        public static int data_field_7 = 2131755156;

        public static int data_field_70 = 2131755157;

        public static int data_field_71 = 2131755158;

        public static int data_field_72 = 2131755159;

        public static int data_field_73 = 2131755160;

        public static int data_field_74 = 2131755161;

        public static int data_field_75 = 2131755162;

        public static int data_field_76 = 2131755163;

        public static int data_field_77 = 2131755164;

        public static int data_field_78 = 2131755165;

        public static int data_field_79 = 2131755166;

        public static int data_field_8 = 2131755167;

        public static int data_field_80 = 2131755168;

        public static int data_field_81 = 2131755169;

        public static int data_field_82 = 2131755170;

        public static int data_field_9 = 2131755171;

        public static int date_add_device = 2131755172;

        public static int detect_updates = 2131755173;

        public static int dialog_active_training_prompt = 2131755174;

        public static int dialog_apply_changes = 2131755175;

        public static int dialog_btn_allow = 2131755176;

        public static int dialog_btn_cancel = 2131755177;

        public static int dialog_btn_connect = 2131755178;

        public static int dialog_btn_disconnect = 2131755179;

        public static int dialog_btn_email = 2131755180;

        public static int dialog_btn_login = 2131755181;

        public static int dialog_btn_ok = 2131755182;

        public static int dialog_btn_reconnect = 2131755183;

        public static int dialog_btn_reset = 2131755184;

        public static int dialog_btn_send = 2131755185;

        public static int dialog_btn_switch = 2131755186;

        public static int dialog_btn_try = 2131755187;

        public static int dialog_btn_upload = 2131755188;

        public static int dialog_btn_yes = 2131755189;

        public static int dialog_cancel = 2131755190;

        public static int dialog_confirm = 2131755191;

        public static int dialog_confirm_abandon = 2131755192;

        public static int dialog_confirm_disconnect = 2131755193;

        public static int dialog_confirm_save = 2131755194;

        public static int dialog_connection_failed = 2131755195;

        public static int dialog_delete = 2131755196;

        public static int dialog_delete_page_config = 2131755197;

        public static int dialog_delete_record = 2131755198;

        public static int dialog_delete_route_confirm = 2131755199;

        public static int dialog_disconnect = 2131755200;

        public static int dialog_ensure_device_range = 2131755201;

        public static int dialog_log = 2131755202;

        public static int dialog_msg_all_data_erased_repair_connect = 2131755203;

        public static int dialog_msg_cancel_current_active_target = 2131755204;

        public static int dialog_msg_check_bluetooth_and_try_again = 2131755205;

        public static int dialog_msg_complete_info_in_personal_center = 2131755206;

        public static int dialog_msg_complete_update_before_using = 2131755207;

        public static int dialog_msg_configure_at_least_one_parameter = 2131755208;

        public static int dialog_msg_confirm_switch_current_target = 2131755209;

        public static int dialog_msg_connection_timeout = 2131755210;

        public static int dialog_msg_data_configured_update = 2131755211;

        public static int dialog_msg_defaults_restored = 2131755212;

        public static int dialog_msg_delete_account_confirm = 2131755213;

        public static int dialog_msg_delete_configured_data = 2131755214;

        public static int dialog_msg_delete_target = 2131755215;

        public static int dialog_msg_disconnect_classic_bt_settings = 2131755216;

        public static int dialog_msg_discovery_not_enabled_some_functions_unavailable = 2131755217;

        public static int dialog_msg_download_finished_install_update_and_foreground = 2131755218;

        public static int dialog_msg_ensure_device_discoverable_range = 2131755219;

        public static int dialog_msg_glasses_updated_connect_glasses = 2131755220;

        public static int dialog_msg_go_to_top_page_connect_glasses = 2131755221;

        public static int dialog_msg_latest_version = 2131755222;

        public static int dialog_msg_need_contact_phone_permissions_for_calls = 2131755223;

        public static int dialog_msg_need_location_permissions_for_glasses = 2131755224;

        public static int dialog_msg_not_connected_strava_unable_upload = 2131755225;

        public static int dialog_msg_please_login_again = 2131755226;

        public static int dialog_msg_restart_glasses_return_preupdated_state = 2131755227;

        public static int dialog_msg_send_confirmation_email_complete_registration = 2131755228;

        public static int dialog_msg_sensor_configured = 2131755229;

        public static int dialog_msg_stop_activity_confirm = 2131755230;

        public static int dialog_msg_swap_display_position_with_data = 2131755231;

        public static int dialog_msg_switch_auto_upload_status = 2131755232;

        public static int dialog_msg_try_switch_to_email_login = 2131755233;

        public static int dialog_msg_turn_on_bluetooth = 2131755234;

        public static int dialog_msg_update_account_if_not_you = 2131755235;

        public static int dialog_msg_upload_past_activities_to_strava = 2131755236;

        public static int dialog_ok = 2131755237;

        public static int dialog_save = 2131755238;

        public static int dialog_terminate_upload_map = 2131755239;

        public static int dialog_title_allow_find_bluetooth = 2131755240;

        public static int dialog_title_are_you_sure_reset = 2131755241;

        public static int dialog_title_bt_glasses_not_connecting = 2131755242;

        public static int dialog_title_confirm_factory_reset = 2131755243;

        public static int dialog_title_confirm_if_disconnected = 2131755244;

        public static int dialog_title_connection_failed = 2131755245;

        public static int dialog_title_cycling_in_progress = 2131755246;

        public static int dialog_title_email_not_registered = 2131755247;

        public static int dialog_title_installation_complete = 2131755248;

        public static int dialog_title_installation_failed = 2131755249;

        public static int dialog_title_installation_tips = 2131755250;

        public static int dialog_title_login_different_location = 2131755251;

        public static int dialog_title_login_error = 2131755252;

        public static int dialog_title_notification = 2131755253;

        public static int dialog_title_please_be_aware = 2131755254;

        public static int dialog_title_session_expired = 2131755255;

        public static int dialog_title_tips = 2131755256;

        public static int dialog_title_update_notification = 2131755257;

        public static int dialog_title_verification_code = 2131755258;

        public static int dialog_yes = 2131755259;

        public static int disagree = 2131755260;

        public static int disconnect = 2131755261;

        public static int discover_device = 2131755262;

        public static int drawer_setting_title = 2131755263;

        public static int factory_restoration = 2131755269;

        public static int field_already_added = 2131755270;

        public static int file_store = 2131755271;

        public static int file_store_txt = 2131755272;

        public static int format_percent = 2131755273;

        public static int fragm = 2131755274;

        public static int gggg = 2131755275;

        public static int gggg_1 = 2131755276;

        public static int gggg_10 = 2131755277;

        public static int gggg_100 = 2131755278;

        public static int gggg_101 = 2131755279;

        public static int gggg_102 = 2131755280;

        public static int gggg_103 = 2131755281;

        public static int gggg_104 = 2131755282;

        public static int gggg_105 = 2131755283;

        public static int gggg_106 = 2131755284;

        public static int gggg_107 = 2131755285;

        public static int gggg_108 = 2131755286;

        public static int gggg_109 = 2131755287;

        public static int gggg_11 = 2131755288;

        public static int gggg_110 = 2131755289;

        public static int gggg_12 = 2131755290;

        public static int gggg_13 = 2131755291;

        public static int gggg_14 = 2131755292;

        public static int gggg_15 = 2131755293;

        public static int gggg_16 = 2131755294;

        public static int gggg_17 = 2131755295;

        public static int gggg_18 = 2131755296;

        public static int gggg_19 = 2131755297;

        public static int gggg_2 = 2131755298;

        public static int gggg_20 = 2131755299;

        public static int gggg_21 = 2131755300;

        public static int gggg_22 = 2131755301;

        public static int gggg_23 = 2131755302;

        public static int gggg_24 = 2131755303;

        public static int gggg_25 = 2131755304;

        public static int gggg_26 = 2131755305;

        public static int gggg_27 = 2131755306;

        public static int gggg_28 = 2131755307;

        public static int gggg_29 = 2131755308;

        public static int gggg_3 = 2131755309;

        public static int gggg_30 = 2131755310;

        public static int gggg_31 = 2131755311;

        public static int gggg_32 = 2131755312;

        public static int gggg_33 = 2131755313;

        public static int gggg_34 = 2131755314;

        public static int gggg_35 = 2131755315;

        public static int gggg_36 = 2131755316;

        public static int gggg_37 = 2131755317;

        public static int gggg_38 = 2131755318;

        public static int gggg_39 = 2131755319;

        public static int gggg_4 = 2131755320;

        public static int gggg_40 = 2131755321;

        public static int gggg_41 = 2131755322;

        public static int gggg_42 = 2131755323;

        public static int gggg_43 = 2131755324;

        public static int gggg_44 = 2131755325;

        public static int gggg_45 = 2131755326;

        public static int gggg_46 = 2131755327;

        public static int gggg_47 = 2131755328;

        public static int gggg_48 = 2131755329;

        public static int gggg_49 = 2131755330;

        public static int gggg_5 = 2131755331;

        public static int gggg_50 = 2131755332;

        public static int gggg_51 = 2131755333;

        public static int gggg_52 = 2131755334;

        public static int gggg_53 = 2131755335;

        public static int gggg_54 = 2131755336;

        public static int gggg_55 = 2131755337;

        public static int gggg_56 = 2131755338;

        public static int gggg_57 = 2131755339;

        public static int gggg_58 = 2131755340;

        public static int gggg_59 = 2131755341;

        public static int gggg_6 = 2131755342;

        public static int gggg_60 = 2131755343;

        public static int gggg_61 = 2131755344;

        public static int gggg_62 = 2131755345;

        public static int gggg_63 = 2131755346;

        public static int gggg_64 = 2131755347;

        public static int gggg_65 = 2131755348;

        public static int gggg_66 = 2131755349;

        public static int gggg_67 = 2131755350;

        public static int gggg_68 = 2131755351;

        public static int gggg_69 = 2131755352;

        public static int gggg_7 = 2131755353;

        public static int gggg_70 = 2131755354;

        public static int gggg_71 = 2131755355;

        public static int gggg_72 = 2131755356;

        public static int gggg_73 = 2131755357;

        public static int gggg_74 = 2131755358;

        public static int gggg_75 = 2131755359;

        public static int gggg_76 = 2131755360;

        public static int gggg_77 = 2131755361;

        public static int gggg_78 = 2131755362;

        public static int gggg_79 = 2131755363;

        public static int gggg_8 = 2131755364;

        public static int gggg_80 = 2131755365;

        public static int gggg_81 = 2131755366;

        public static int gggg_82 = 2131755367;

        public static int gggg_83 = 2131755368;

        public static int gggg_84 = 2131755369;

        public static int gggg_85 = 2131755370;

        public static int gggg_86 = 2131755371;

        public static int gggg_87 = 2131755372;

        public static int gggg_88 = 2131755373;

        public static int gggg_89 = 2131755374;

        public static int gggg_9 = 2131755375;

        public static int gggg_90 = 2131755376;

        public static int gggg_91 = 2131755377;

        public static int gggg_92 = 2131755378;

        public static int gggg_93 = 2131755379;

        public static int gggg_94 = 2131755380;

        public static int gggg_95 = 2131755381;

        public static int gggg_96 = 2131755382;

        public static int gggg_97 = 2131755383;

        public static int gggg_98 = 2131755384;

        public static int gggg_99 = 2131755385;

        public static int hello_blank_fragment = 2131755386;

        public static int helmet_bind = 2131755387;

        public static int helmet_binding = 2131755388;

        public static int helmet_unbind = 2131755389;

        public static int home = 2131755391;

        public static int home_1 = 2131755392;

        public static int home_2 = 2131755393;

        public static int home_3 = 2131755394;

        public static int home_4 = 2131755395;

        public static int home_5 = 2131755396;

        public static int home_6 = 2131755397;

        public static int home_7 = 2131755398;

        public static int home_8 = 2131755399;

        public static int home_9 = 2131755400;

        public static int interface_error_code_1001 = 2131755402;

        public static int interface_error_code_401 = 2131755403;

        public static int interface_error_code_5001 = 2131755404;

        public static int interface_error_code_5002 = 2131755405;

        public static int interface_error_code_6001 = 2131755406;

        public static int interface_error_code_6002 = 2131755407;

        public static int interface_error_code_8001 = 2131755408;

        public static int interface_error_code_8002 = 2131755409;

        public static int interface_error_code_8003 = 2131755410;

        public static int interface_error_code_8005 = 2131755411;

        public static int interface_error_code_8006 = 2131755412;

        public static int interface_error_code_8007 = 2131755413;

        public static int interface_error_code_8008 = 2131755414;

        public static int interface_error_code_8009 = 2131755415;

        public static int interface_error_code_9002 = 2131755416;

        public static int interface_error_code_9010 = 2131755417;

        public static int interface_error_code_9011 = 2131755418;

        public static int interface_error_code_9012 = 2131755419;

        public static int interface_error_code_9902 = 2131755420;

        public static int interface_error_code_9903 = 2131755421;

        public static int interface_error_code_9906 = 2131755422;

        public static int interface_error_code_9915 = 2131755423;

        public static int interface_error_code_9916 = 2131755424;

        public static int keep_services_content = 2131755426;

        public static int login_page_1 = 2131755427;

        public static int login_page_10 = 2131755428;

        public static int login_page_11 = 2131755429;

        public static int login_page_12 = 2131755430;

        public static int login_page_13 = 2131755431;

        public static int login_page_14 = 2131755432;

        public static int login_page_15 = 2131755433;

        public static int login_page_16 = 2131755434;

        public static int login_page_17 = 2131755435;

        public static int login_page_2 = 2131755436;

        public static int login_page_3 = 2131755437;

        public static int login_page_4 = 2131755438;

        public static int login_page_5 = 2131755439;

        public static int login_page_6 = 2131755440;

        public static int login_page_7 = 2131755441;

        public static int login_page_8 = 2131755442;

        public static int login_page_9 = 2131755443;

        public static int logon_activity_checking = 2131755444;

        public static int logon_activity_describe = 2131755445;

        public static int logon_activity_email = 2131755446;

        public static int logon_activity_emel = 2131755447;

        public static int logon_activity_google = 2131755448;

        public static int logon_activity_guest = 2131755449;

        public static int logon_activity_strava = 2131755450;

        public static int logon_enroll_activity_email = 2131755451;

        public static int logon_enroll_activity_forgot = 2131755452;

        public static int logon_enroll_activity_must = 2131755453;

        public static int logon_enroll_activity_password = 2131755454;

        public static int logon_enroll_activity_sign = 2131755455;

        public static int make_sure = 2131755473;

        public static int mapbox_access_token = 2131755474;

        public static int menu_gallery = 2131755497;

        public static int menu_home = 2131755498;

        public static int menu_slideshow = 2131755499;

        public static int microphone = 2131755500;

        public static int microphone_txt = 2131755501;

        public static int mobile_notification = 2131755502;

        public static int nav_header_desc = 2131755569;

        public static int nav_header_subtitle = 2131755570;

        public static int nav_header_title = 2131755571;

        public static int navigation_1 = 2131755574;

        public static int navigation_2 = 2131755575;

        public static int navigation_3 = 2131755576;

        public static int navigation_4 = 2131755577;

        public static int navigation_5 = 2131755578;

        public static int navigation_6 = 2131755579;

        public static int navigation_drawer_close = 2131755580;

        public static int navigation_drawer_open = 2131755581;

        public static int navigation_language_selection = 2131755582;

        public static int navigation_language_selection_english = 2131755583;

        public static int nearby_devices = 2131755584;

        public static int nearby_devices_txt = 2131755585;

        public static int network_right = 2131755586;

        public static int network_txt = 2131755587;

        public static int nf_app = 2131755588;

        public static int nf_management = 2131755589;

        public static int nf_telephone = 2131755590;

        public static int no_sensors = 2131755591;

        public static int notification = 2131755592;

        public static int notification_permission = 2131755593;

        public static int notification_permission_txt = 2131755594;

        public static int notifications = 2131755595;

        public static int ota_update = 2131755596;

        public static int permission = 2131755602;

        public static int permission_management = 2131755603;

        public static int permission_management_1 = 2131755604;

        public static int permission_management_10 = 2131755605;

        public static int permission_management_11 = 2131755606;

        public static int permission_management_12 = 2131755607;

        public static int permission_management_13 = 2131755608;

        public static int permission_management_14 = 2131755609;

        public static int permission_management_15 = 2131755610;

        public static int permission_management_16 = 2131755611;

        public static int permission_management_17 = 2131755612;

        public static int permission_management_18 = 2131755613;

        public static int permission_management_2 = 2131755614;

        public static int permission_management_3 = 2131755615;

        public static int permission_management_4 = 2131755616;

        public static int permission_management_5 = 2131755617;

        public static int permission_management_6 = 2131755618;

        public static int permission_management_7 = 2131755619;

        public static int permission_management_8 = 2131755620;

        public static int permission_management_9 = 2131755621;

        public static int permission_txt = 2131755622;

        public static int pop_up_1 = 2131755623;

        public static int pop_up_10 = 2131755624;

        public static int pop_up_11 = 2131755625;

        public static int pop_up_12 = 2131755626;

        public static int pop_up_13 = 2131755627;

        public static int pop_up_14 = 2131755628;

        public static int pop_up_15 = 2131755629;

        public static int pop_up_16 = 2131755630;

        public static int pop_up_17 = 2131755631;

        public static int pop_up_18 = 2131755632;

        public static int pop_up_19 = 2131755633;

        public static int pop_up_2 = 2131755634;

        public static int pop_up_20 = 2131755635;

        public static int pop_up_21 = 2131755636;

        public static int pop_up_22 = 2131755637;

        public static int pop_up_23 = 2131755638;

        public static int pop_up_24 = 2131755639;

        public static int pop_up_25 = 2131755640;

        public static int pop_up_26 = 2131755641;

        public static int pop_up_27 = 2131755642;

        public static int pop_up_28 = 2131755643;

        public static int pop_up_29 = 2131755644;

        public static int pop_up_3 = 2131755645;

        public static int pop_up_30 = 2131755646;

        public static int pop_up_31 = 2131755647;

        public static int pop_up_32 = 2131755648;

        public static int pop_up_33 = 2131755649;

        public static int pop_up_34 = 2131755650;

        public static int pop_up_35 = 2131755651;

        public static int pop_up_36 = 2131755652;

        public static int pop_up_37 = 2131755653;

        public static int pop_up_38 = 2131755654;

        public static int pop_up_39 = 2131755655;

        public static int pop_up_4 = 2131755656;

        public static int pop_up_5 = 2131755657;

        public static int pop_up_6 = 2131755658;

        public static int pop_up_7 = 2131755659;

        public static int pop_up_8 = 2131755660;

        public static int pop_up_9 = 2131755661;

        public static int position_information = 2131755662;

        public static int position_txt = 2131755663;

        public static int record_time = 2131755664;

        public static int remaining = 2131755665;

        public static int rescan = 2131755666;

        public static int riding_settings_about = 2131755667;

        public static int riding_settings_ai = 2131755668;

        public static int riding_settings_allow = 2131755669;

        public static int riding_settings_auto = 2131755670;

        public static int riding_settings_auto_two = 2131755671;

        public static int riding_settings_connect = 2131755672;

        public static int riding_settings_delete = 2131755673;

        public static int riding_settings_display = 2131755674;

        public static int riding_settings_faq = 2131755675;

        public static int riding_settings_fragment = 2131755676;

        public static int riding_settings_glasses = 2131755677;

        public static int riding_settings_help = 2131755678;

        public static int riding_settings_language = 2131755679;

        public static int riding_settings_log = 2131755680;

        public static int riding_settings_mobile = 2131755681;

        public static int riding_settings_notification = 2131755682;

        public static int riding_settings_recharge = 2131755683;

        public static int riding_settings_terms = 2131755684;

        public static int riding_settings_unit = 2131755685;

        public static int road_book_file_read_failed = 2131755686;

        public static int scan = 2131755687;

        public static int scan_bt = 2131755688;

        public static int setting_1 = 2131755693;

        public static int setting_10 = 2131755694;

        public static int setting_11 = 2131755695;

        public static int setting_12 = 2131755696;

        public static int setting_13 = 2131755697;

        public static int setting_14 = 2131755698;

        public static int setting_15 = 2131755699;

        public static int setting_16 = 2131755700;

        public static int setting_17 = 2131755701;

        public static int setting_18 = 2131755702;

        public static int setting_19 = 2131755703;

        public static int setting_2 = 2131755704;

        public static int setting_20 = 2131755705;

        public static int setting_21 = 2131755706;

        public static int setting_3 = 2131755707;

        public static int setting_4 = 2131755708;

        public static int setting_5 = 2131755709;

        public static int setting_6 = 2131755710;

        public static int setting_7 = 2131755711;

        public static int setting_8 = 2131755712;

        public static int setting_9 = 2131755713;

        public static int setting_cycling_goal = 2131755714;

        public static int setting_cycling_goals = 2131755715;

        public static int setting_cycling_goals_add_accessories = 2131755716;

        public static int setting_cycling_goals_butt = 2131755717;

        public static int setting_cycling_goals_distance = 2131755718;

        public static int setting_cycling_goals_focus_target = 2131755719;

        public static int setting_cycling_goals_goal = 2131755720;

        public static int setting_cycling_goals_goal_medical = 2131755721;

        public static int setting_cycling_goals_paused_target = 2131755722;

        public static int show_password = 2131755723;

        public static int splash = 2131755726;

        public static int splash_1 = 2131755727;

        public static int splash_10 = 2131755728;

        public static int splash_100 = 2131755729;

        public static int splash_101 = 2131755730;

        public static int splash_102 = 2131755731;

        public static int splash_103 = 2131755732;

        public static int splash_104 = 2131755733;

        public static int splash_105 = 2131755734;

        public static int splash_106 = 2131755735;

        public static int splash_107 = 2131755736;

        public static int splash_108 = 2131755737;

        public static int splash_109 = 2131755738;

        public static int splash_11 = 2131755739;

        public static int splash_110 = 2131755740;

        public static int splash_111 = 2131755741;

        public static int splash_112 = 2131755742;

        public static int splash_113 = 2131755743;

        public static int splash_114 = 2131755744;

        public static int splash_115 = 2131755745;

        public static int splash_116 = 2131755746;

        public static int splash_117 = 2131755747;

        public static int splash_118 = 2131755748;

        public static int splash_119 = 2131755749;

        public static int splash_12 = 2131755750;

        public static int splash_120 = 2131755751;

        public static int splash_121 = 2131755752;

        public static int splash_122 = 2131755753;

        public static int splash_123 = 2131755754;

        public static int splash_124 = 2131755755;

        public static int splash_125 = 2131755756;

        public static int splash_126 = 2131755757;

        public static int splash_127 = 2131755758;

        public static int splash_128 = 2131755759;

        public static int splash_129 = 2131755760;

        public static int splash_13 = 2131755761;

        public static int splash_130 = 2131755762;

        public static int splash_131 = 2131755763;

        public static int splash_132 = 2131755764;

        public static int splash_133 = 2131755765;

        public static int splash_134 = 2131755766;

        public static int splash_135 = 2131755767;

        public static int splash_136 = 2131755768;

        public static int splash_137 = 2131755769;

        public static int splash_138 = 2131755770;

        public static int splash_139 = 2131755771;

        public static int splash_14 = 2131755772;

        public static int splash_140 = 2131755773;

        public static int splash_141 = 2131755774;

        public static int splash_142 = 2131755775;

        public static int splash_143 = 2131755776;

        public static int splash_144 = 2131755777;

        public static int splash_145 = 2131755778;

        public static int splash_146 = 2131755779;

        public static int splash_147 = 2131755780;

        public static int splash_148 = 2131755781;

        public static int splash_149 = 2131755782;

        public static int splash_15 = 2131755783;

        public static int splash_150 = 2131755784;

        public static int splash_151 = 2131755785;

        public static int splash_152 = 2131755786;

        public static int splash_153 = 2131755787;

        public static int splash_154 = 2131755788;

        public static int splash_155 = 2131755789;

        public static int splash_156 = 2131755790;

        public static int splash_157 = 2131755791;

        public static int splash_158 = 2131755792;

        public static int splash_159 = 2131755793;

        public static int splash_16 = 2131755794;

        public static int splash_160 = 2131755795;

        public static int splash_161 = 2131755796;

        public static int splash_162 = 2131755797;

        public static int splash_163 = 2131755798;

        public static int splash_164 = 2131755799;

        public static int splash_165 = 2131755800;

        public static int splash_166 = 2131755801;

        public static int splash_167 = 2131755802;

        public static int splash_168 = 2131755803;

        public static int splash_169 = 2131755804;

        public static int splash_17 = 2131755805;

        public static int splash_18 = 2131755806;

        public static int splash_19 = 2131755807;

        public static int splash_2 = 2131755808;

        public static int splash_20 = 2131755809;

        public static int splash_21 = 2131755810;

        public static int splash_22 = 2131755811;

        public static int splash_23 = 2131755812;

        public static int splash_24 = 2131755813;

        public static int splash_25 = 2131755814;

        public static int splash_26 = 2131755815;

        public static int splash_27 = 2131755816;

        public static int splash_28 = 2131755817;

        public static int splash_29 = 2131755818;

        public static int splash_3 = 2131755819;

        public static int splash_30 = 2131755820;

        public static int splash_31 = 2131755821;

        public static int splash_32 = 2131755822;

        public static int splash_33 = 2131755823;

        public static int splash_34 = 2131755824;

        public static int splash_35 = 2131755825;

        public static int splash_36 = 2131755826;

        public static int splash_37 = 2131755827;

        public static int splash_38 = 2131755828;

        public static int splash_39 = 2131755829;

        public static int splash_4 = 2131755830;

        public static int splash_40 = 2131755831;

        public static int splash_41 = 2131755832;

        public static int splash_42 = 2131755833;

        public static int splash_43 = 2131755834;

        public static int splash_44 = 2131755835;

        public static int splash_45 = 2131755836;

        public static int splash_46 = 2131755837;

        public static int splash_47 = 2131755838;

        public static int splash_48 = 2131755839;

        public static int splash_49 = 2131755840;

        public static int splash_5 = 2131755841;

        public static int splash_50 = 2131755842;

        public static int splash_51 = 2131755843;

        public static int splash_52 = 2131755844;

        public static int splash_53 = 2131755845;

        public static int splash_54 = 2131755846;

        public static int splash_55 = 2131755847;

        public static int splash_56 = 2131755848;

        public static int splash_57 = 2131755849;

        public static int splash_58 = 2131755850;

        public static int splash_59 = 2131755851;

        public static int splash_6 = 2131755852;

        public static int splash_60 = 2131755853;

        public static int splash_61 = 2131755854;

        public static int splash_62 = 2131755855;

        public static int splash_63 = 2131755856;

        public static int splash_64 = 2131755857;

        public static int splash_65 = 2131755858;

        public static int splash_66 = 2131755859;

        public static int splash_67 = 2131755860;

        public static int splash_68 = 2131755861;

        public static int splash_7 = 2131755862;

        public static int splash_70 = 2131755863;

        public static int splash_71 = 2131755864;

        public static int splash_72 = 2131755865;

        public static int splash_73 = 2131755866;

        public static int splash_74 = 2131755867;

        public static int splash_75 = 2131755868;

        public static int splash_76 = 2131755869;

        public static int splash_77 = 2131755870;

        public static int splash_78 = 2131755871;

        public static int splash_79 = 2131755872;

        public static int splash_8 = 2131755873;

        public static int splash_80 = 2131755874;

        public static int splash_81 = 2131755875;

        public static int splash_82 = 2131755876;

        public static int splash_83 = 2131755877;

        public static int splash_84 = 2131755878;

        public static int splash_85 = 2131755879;

        public static int splash_86 = 2131755880;

        public static int splash_87 = 2131755881;

        public static int splash_88 = 2131755882;

        public static int splash_89 = 2131755883;

        public static int splash_9 = 2131755884;

        public static int splash_90 = 2131755885;

        public static int splash_91 = 2131755886;

        public static int splash_92 = 2131755887;

        public static int splash_93 = 2131755888;

        public static int splash_94 = 2131755889;

        public static int splash_95 = 2131755890;

        public static int splash_96 = 2131755891;

        public static int splash_97 = 2131755892;

        public static int splash_98 = 2131755893;

        public static int splash_99 = 2131755894;

        public static int status_download_completed = 2131755896;

        public static int status_download_failed_try_again = 2131755897;

        public static int status_downloading_ellipsis = 2131755898;

        public static int status_installation_failed = 2131755899;

        public static int status_installation_successfully = 2131755900;

        public static int status_installing_ellipsis = 2131755901;

        public static int target_cancel = 2131755902;

        public static int target_distance = 2131755903;

        public static int target_input_limit = 2131755904;

        public static int target_limit_content = 2131755905;

        public static int target_ok = 2131755906;

        public static int title_activity_main2 = 2131755907;

        public static int toast_1 = 2131755908;

        public static int toast_10 = 2131755909;

        public static int toast_11 = 2131755910;

        public static int toast_12 = 2131755911;

        public static int toast_13 = 2131755912;

        public static int toast_14 = 2131755913;

        public static int toast_15 = 2131755914;

        public static int toast_16 = 2131755915;

        public static int toast_17 = 2131755916;

        public static int toast_18 = 2131755917;

        public static int toast_19 = 2131755918;

        public static int toast_2 = 2131755919;

        public static int toast_20 = 2131755920;

        public static int toast_21 = 2131755921;

        public static int toast_22 = 2131755922;

        public static int toast_23 = 2131755923;

        public static int toast_24 = 2131755924;

        public static int toast_25 = 2131755925;

        public static int toast_26 = 2131755926;

        public static int toast_27 = 2131755927;

        public static int toast_3 = 2131755928;

        public static int toast_4 = 2131755929;

        public static int toast_5 = 2131755930;

        public static int toast_6 = 2131755931;

        public static int toast_7 = 2131755932;

        public static int toast_8 = 2131755933;

        public static int toast_9 = 2131755934;

        public static int toast_background_location_denied = 2131755935;

        public static int toast_body_activity_permission_granted = 2131755936;

        public static int toast_foreground_service_location_required = 2131755937;

        public static int toast_high_sampling_rate_permission_denied = 2131755938;

        public static int toast_high_sampling_rate_permission_granted = 2131755939;

        public static int toast_high_sampling_rate_permission_permanently_denied = 2131755940;

        public static int toast_high_sampling_rate_permission_request = 2131755941;

        public static int toast_map_permission_required = 2131755942;

        public static int toast_notification_permission_denied = 2131755943;

        public static int toast_please_grant_location_permission_in_settings = 2131755944;

        public static int toast_unable_start_riding_body_activity_required = 2131755945;

        public static int toast_you_can_start_cycling = 2131755946;

        public static int try_again = 2131755947;

        public static int try_txt = 2131755948;

        public static int unit_kcal = 2131755949;

        public static int unit_min = 2131755950;

        public static int update_content = 2131755951;

        public static int user_agreement = 2131755952;

        public static int user_information_1 = 2131755953;

        public static int user_information_10 = 2131755954;

        public static int user_information_11 = 2131755955;

        public static int user_information_12 = 2131755956;

        public static int user_information_13 = 2131755957;

        public static int user_information_14 = 2131755958;

        public static int user_information_15 = 2131755959;

        public static int user_information_16 = 2131755960;

        public static int user_information_17 = 2131755961;

        public static int user_information_18 = 2131755962;

        public static int user_information_19 = 2131755963;

        public static int user_information_2 = 2131755964;

        public static int user_information_20 = 2131755965;

        public static int user_information_21 = 2131755966;

        public static int user_information_22 = 2131755967;

        public static int user_information_23 = 2131755968;

        public static int user_information_24 = 2131755969;

        public static int user_information_25 = 2131755970;

        public static int user_information_26 = 2131755971;

        public static int user_information_27 = 2131755972;

        public static int user_information_28 = 2131755973;

        public static int user_information_29 = 2131755974;

        public static int user_information_3 = 2131755975;

        public static int user_information_30 = 2131755976;

        public static int user_information_31 = 2131755977;

        public static int user_information_32 = 2131755978;

        public static int user_information_33 = 2131755979;

        public static int user_information_34 = 2131755980;

        public static int user_information_4 = 2131755981;

        public static int user_information_5 = 2131755982;

        public static int user_information_6 = 2131755983;

        public static int user_information_7 = 2131755984;

        public static int user_information_8 = 2131755985;

        public static int user_information_9 = 2131755986;

        public static int user_information_account = 2131755987;

        public static int user_information_age = 2131755988;

        public static int user_information_chinese = 2131755989;

        public static int user_information_cycling = 2131755990;

        public static int user_information_email = 2131755991;

        public static int user_information_finish = 2131755992;

        public static int user_information_gender = 2131755993;

        public static int user_information_height = 2131755994;

        public static int user_information_medical = 2131755995;

        public static int user_information_name = 2131755996;

        public static int user_information_name_four = 2131755997;

        public static int user_information_name_three = 2131755998;

        public static int user_information_password = 2131755999;

        public static int user_information_save = 2131756000;

        public static int user_information_save_japanese = 2131756001;

        public static int user_information_weight = 2131756002;
    }

    public static final class style {
        private style() {
        }
        public static int Base_Theme_CyclingAi = 2131820632;

        public static int Base_Theme_Hammerhead = 2131820633;

        public static int DialogBottom = 2131820839;

        public static int DialogCentre = 2131820840;

        public static int Theme_CyclingAi = 2131821161;

        public static int Theme_Hammerhead = 2131821168;

        public static int bottomDialogAnimation = 2131821779;

        public static int dialogWindowAnim = 2131821780;
    }

    public static final class xml {
        private xml() {
        }
        public static int backup_rules = 2131951616;

        public static int data_extraction_rules = 2131951617;

        public static int extension_info = 2131951618;

        public static int network_security_config = 2131951623;
    }
}
