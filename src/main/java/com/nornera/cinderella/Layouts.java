/*
 * Holds 185 named int constants whose values run without gaps or repeats from 2130903040 to
 * 2130903224, and no method here reads them. Each field is static final and set from a literal, so
 * Java treats it as a compile-time constant and copies the number into every class that uses it. A
 * changed value therefore takes effect elsewhere only after those classes are recompiled. Fields
 * are listed in name sort order, but the values follow a different order, described at each group
 * below.
 */
package com.nornera.cinderella;

/**
 * Final and holding only static fields, so callers read every value through the class name and
 * never through a subclass.
 */
public final class Layouts {
    /**
     * The single uppercase names A through Z take the 26 values after the lowercase singles. For
     * example, z holds 2130903065, so A holds 2130903066 and Z holds 2130903091. They come first
     * in the listing only because uppercase letters sort before lowercase ones.
     */
    public static final int A = 2130903066;
    public static final int B = 2130903067;
    public static final int C = 2130903068;
    public static final int D = 2130903069;
    public static final int E = 2130903070;
    public static final int F = 2130903071;
    public static final int G = 2130903072;
    public static final int H = 2130903073;
    public static final int I = 2130903074;
    public static final int J = 2130903075;
    public static final int K = 2130903076;
    public static final int L = 2130903077;
    public static final int M = 2130903078;
    public static final int N = 2130903079;
    public static final int O = 2130903080;
    public static final int P = 2130903081;
    public static final int Q = 2130903082;
    public static final int R = 2130903083;
    public static final int S = 2130903084;
    public static final int T = 2130903085;
    public static final int U = 2130903086;
    public static final int V = 2130903087;
    public static final int W = 2130903088;
    public static final int X = 2130903089;
    public static final int Y = 2130903090;
    public static final int Z = 2130903091;
    /**
     * The single lowercase names a through z start the numbering. a holds 2130903040, the smallest
     * value in the class, and each next letter adds one, so z is a plus 25.
     */
    public static final int a = 2130903040;
    /**
     * Within each two-letter prefix, the lowercase second letters are numbered before the
     * uppercase ones, even though they are listed after them. For prefix a, aa to az hold
     * 2130903092 to 2130903117, and aA to aZ continue at 2130903118 to 2130903143.
     */
    public static final int aA = 2130903118;
    public static final int aB = 2130903119;
    public static final int aC = 2130903120;
    public static final int aD = 2130903121;
    public static final int aE = 2130903122;
    public static final int aF = 2130903123;
    public static final int aG = 2130903124;
    public static final int aH = 2130903125;
    public static final int aI = 2130903126;
    public static final int aJ = 2130903127;
    public static final int aK = 2130903128;
    public static final int aL = 2130903129;
    public static final int aM = 2130903130;
    public static final int aN = 2130903131;
    public static final int aO = 2130903132;
    public static final int aP = 2130903133;
    public static final int aQ = 2130903134;
    public static final int aR = 2130903135;
    public static final int aS = 2130903136;
    public static final int aT = 2130903137;
    public static final int aU = 2130903138;
    public static final int aV = 2130903139;
    public static final int aW = 2130903140;
    public static final int aX = 2130903141;
    public static final int aY = 2130903142;
    public static final int aZ = 2130903143;
    /**
     * aa follows directly after Z (2130903091), so the two-letter names begin where the single
     * letters end.
     */
    public static final int aa = 2130903092;
    public static final int ab = 2130903093;
    public static final int ac = 2130903094;
    public static final int ad = 2130903095;
    public static final int ae = 2130903096;
    public static final int af = 2130903097;
    public static final int ag = 2130903098;
    public static final int ah = 2130903099;
    public static final int ai = 2130903100;
    public static final int aj = 2130903101;
    public static final int ak = 2130903102;
    public static final int al = 2130903103;
    public static final int am = 2130903104;
    public static final int an = 2130903105;
    public static final int ao = 2130903106;
    public static final int ap = 2130903107;
    public static final int aq = 2130903108;
    public static final int ar = 2130903109;
    public static final int as = 2130903110;
    public static final int at = 2130903111;
    public static final int au = 2130903112;
    public static final int av = 2130903113;
    public static final int aw = 2130903114;
    public static final int ax = 2130903115;
    public static final int ay = 2130903116;
    public static final int az = 2130903117;
    /**
     * b sits between the a-prefix groups and bA in the listing, but its value 2130903041 belongs
     * to the single-letter run, one above a.
     */
    public static final int b = 2130903041;
    /**
     * bA is ba plus 26, 2130903144 + 26 = 2130903170, which keeps the lowercase-then-uppercase
     * rule; bZ at 2130903195 ends the b prefix.
     */
    public static final int bA = 2130903170;
    public static final int bB = 2130903171;
    public static final int bC = 2130903172;
    public static final int bD = 2130903173;
    public static final int bE = 2130903174;
    public static final int bF = 2130903175;
    public static final int bG = 2130903176;
    public static final int bH = 2130903177;
    public static final int bI = 2130903178;
    public static final int bJ = 2130903179;
    public static final int bK = 2130903180;
    public static final int bL = 2130903181;
    public static final int bM = 2130903182;
    public static final int bN = 2130903183;
    public static final int bO = 2130903184;
    public static final int bP = 2130903185;
    public static final int bQ = 2130903186;
    public static final int bR = 2130903187;
    public static final int bS = 2130903188;
    public static final int bT = 2130903189;
    public static final int bU = 2130903190;
    public static final int bV = 2130903191;
    public static final int bW = 2130903192;
    public static final int bX = 2130903193;
    public static final int bY = 2130903194;
    public static final int bZ = 2130903195;
    /**
     * ba picks up one after aZ's 2130903143, so each prefix's block of 52 values follows the
     * previous prefix's block directly.
     */
    public static final int ba = 2130903144;
    public static final int bb = 2130903145;
    public static final int bc = 2130903146;
    public static final int bd = 2130903147;
    public static final int be = 2130903148;
    public static final int bf = 2130903149;
    public static final int bg = 2130903150;
    public static final int bh = 2130903151;
    public static final int bi = 2130903152;
    public static final int bj = 2130903153;
    public static final int bk = 2130903154;
    public static final int bl = 2130903155;
    public static final int bm = 2130903156;
    public static final int bn = 2130903157;
    public static final int bo = 2130903158;
    public static final int bp = 2130903159;
    public static final int bq = 2130903160;
    public static final int br = 2130903161;
    public static final int bs = 2130903162;
    public static final int bt = 2130903163;
    public static final int bu = 2130903164;
    public static final int bv = 2130903165;
    public static final int bw = 2130903166;
    public static final int bx = 2130903167;
    public static final int by = 2130903168;
    public static final int bz = 2130903169;
    /**
     * c, like b, is a single-letter name holding a plus 2 and is not part of the c-prefix block.
     */
    public static final int c = 2130903042;
    /**
     * The c prefix has only three uppercase names, cA to cC at 2130903222 to 2130903224, and cC
     * holds the largest value in the class.
     */
    public static final int cA = 2130903222;
    public static final int cB = 2130903223;
    public static final int cC = 2130903224;
    /**
     * ca starts the c prefix at 2130903196, one after bZ, and cz ends its lowercase part at
     * 2130903221.
     */
    public static final int ca = 2130903196;
    public static final int cb = 2130903197;
    public static final int cc = 2130903198;
    public static final int cd = 2130903199;
    public static final int ce = 2130903200;
    public static final int cf = 2130903201;
    public static final int cg = 2130903202;
    public static final int ch = 2130903203;
    public static final int ci = 2130903204;
    public static final int cj = 2130903205;
    public static final int ck = 2130903206;
    public static final int cl = 2130903207;
    public static final int cm = 2130903208;
    public static final int cn = 2130903209;
    public static final int co = 2130903210;
    public static final int cp = 2130903211;
    public static final int cq = 2130903212;
    public static final int cr = 2130903213;
    public static final int cs = 2130903214;
    public static final int ct = 2130903215;
    public static final int cu = 2130903216;
    public static final int cv = 2130903217;
    public static final int cw = 2130903218;
    public static final int cx = 2130903219;
    public static final int cy = 2130903220;
    public static final int cz = 2130903221;
    /**
     * d through z finish the single lowercase run at 2130903043 to 2130903065, so together with a,
     * b and c they cover 26 consecutive values.
     */
    public static final int d = 2130903043;
    public static final int e = 2130903044;
    public static final int f = 2130903045;
    public static final int g = 2130903046;
    public static final int h = 2130903047;
    public static final int i = 2130903048;
    public static final int j = 2130903049;
    public static final int k = 2130903050;
    public static final int l = 2130903051;
    public static final int m = 2130903052;
    public static final int n = 2130903053;
    public static final int o = 2130903054;
    public static final int p = 2130903055;
    public static final int q = 2130903056;
    public static final int r = 2130903057;
    public static final int s = 2130903058;
    public static final int t = 2130903059;
    public static final int u = 2130903060;
    public static final int v = 2130903061;
    public static final int w = 2130903062;
    public static final int x = 2130903063;
    public static final int y = 2130903064;
    /**
     * z closes the listing but not the numbering, because A continues from its value 2130903065.
     */
    public static final int z = 2130903065;
}
