/*
 * Holds fixed lookup data of two kinds: named int constants with small values from 0 to 64, and
 * named int arrays that the static block fills once when the class is initialized. Nothing here
 * computes anything; other code reads the fields directly, so the only runtime work is the
 * one-time array setup. The int constants are compile-time constants, so their values are copied
 * into each reading class when that class is compiled. The arrays are read through their fields at
 * run time. Values repeat freely across names and across arrays, so a value alone never identifies
 * one name.
 */
package app.ui;

/**
 * All members are static, so an instance carries no state. Because no constructor is declared, the
 * compiler supplies a public no-argument one. The final modifier stops subclassing.
 */
public final class ResourceIds {
   /**
    * Each ID_ field is a constant variable: it is static, final, primitive and set from a literal.
    * Reading one does not initialize this class and does not run the static block. The compiler
    * inlines the value into the reader, so a change here reaches a caller only after that caller
    * is recompiled. A caller built before ID_A0 changed from 31 keeps seeing 31.
    */
   public static final int ID_A = 0;
   public static final int ID_A0 = 31;
   /**
    * Values are not unique across names. ID_A, ID_A1, ID_D2, ID_I4, ID_L0 and others all equal 0.
    * A switch over several of these constants with equal values would not compile, and mapping a
    * value back to a name is ambiguous.
    */
   public static final int ID_A1 = 0;
   public static final int ID_A2 = 8;
   public static final int ID_A3 = 2;
   public static final int ID_A4 = 6;
   public static final int ID_A5 = 24;
   public static final int ID_A6 = 33;
   /**
    * Names with the same suffix form their own runs, such as ID_A0 = 31 next to ID_B0 = 32, and
    * ID_A2 = 8 next to ID_B2 = 9. Every value is written out literally, so adding or removing a
    * name leaves the others unchanged.
    */
   public static final int ID_B = 1;
   public static final int ID_B0 = 32;
   public static final int ID_B1 = 1;
   public static final int ID_B2 = 9;
   public static final int ID_B3 = 3;
   public static final int ID_B4 = 7;
   public static final int ID_B5 = 25;
   public static final int ID_B6 = 34;
   public static final int ID_C = 2;
   public static final int ID_C0 = 33;
   public static final int ID_C1 = 2;
   public static final int ID_C3 = 4;
   public static final int ID_C4 = 8;
   public static final int ID_C6 = 35;
   public static final int ID_D = 3;
   public static final int ID_D0 = 34;
   /**
    * Values under one suffix do not rise steadily. ID_B2 is 9, ID_D2 drops back to 0, the run
    * climbs to ID_M2 = 9, and it restarts at ID_P2 = 0. A value cannot be inferred from a
    * neighbouring declaration.
    */
   public static final int ID_D2 = 0;
   public static final int ID_D3 = 5;
   public static final int ID_D4 = 9;
   public static final int ID_D5 = 0;
   public static final int ID_D6 = 36;
   public static final int ID_E = 4;
   public static final int ID_E0 = 35;
   public static final int ID_E2 = 1;
   public static final int ID_E3 = 6;
   public static final int ID_E5 = 1;
   public static final int ID_E6 = 37;
   public static final int ID_F = 5;
   public static final int ID_F0 = 36;
   public static final int ID_F2 = 2;
   public static final int ID_F3 = 7;
   public static final int ID_F5 = 2;
   public static final int ID_F6 = 38;
   public static final int ID_G = 6;
   public static final int ID_G0 = 37;
   public static final int ID_G2 = 3;
   public static final int ID_G3 = 8;
   public static final int ID_G5 = 3;
   public static final int ID_G6 = 39;
   public static final int ID_H = 7;
   /**
    * Runs are not always contiguous. ID_G0 is 37 and ID_H0 is 39, so counting positions from a
    * known name does not give the value of another.
    */
   public static final int ID_H0 = 39;
   public static final int ID_H2 = 4;
   public static final int ID_H3 = 9;
   public static final int ID_H5 = 4;
   public static final int ID_H6 = 40;
   public static final int ID_I = 8;
   public static final int ID_I0 = 40;
   public static final int ID_I2 = 5;
   public static final int ID_I3 = 10;
   public static final int ID_I4 = 0;
   public static final int ID_I5 = 5;
   public static final int ID_I6 = 41;
   public static final int ID_J = 9;
   public static final int ID_J0 = 41;
   public static final int ID_J2 = 6;
   public static final int ID_J3 = 11;
   public static final int ID_J4 = 1;
   public static final int ID_J5 = 6;
   public static final int ID_J6 = 42;
   public static final int ID_K = 10;
   public static final int ID_K2 = 7;
   public static final int ID_K3 = 12;
   public static final int ID_K4 = 2;
   public static final int ID_K5 = 7;
   public static final int ID_K6 = 43;
   public static final int ID_L = 11;
   public static final int ID_L0 = 0;
   public static final int ID_L2 = 8;
   public static final int ID_L3 = 13;
   public static final int ID_L4 = 3;
   public static final int ID_L5 = 8;
   public static final int ID_L6 = 44;
   public static final int ID_M = 12;
   public static final int ID_M0 = 1;
   public static final int ID_M2 = 9;
   public static final int ID_M3 = 14;
   public static final int ID_M4 = 4;
   public static final int ID_M5 = 9;
   public static final int ID_M6 = 45;
   public static final int ID_N = 13;
   public static final int ID_N0 = 2;
   public static final int ID_N3 = 15;
   public static final int ID_N4 = 5;
   public static final int ID_N5 = 10;
   public static final int ID_N6 = 46;
   public static final int ID_O = 14;
   public static final int ID_O0 = 3;
   public static final int ID_O3 = 16;
   public static final int ID_O4 = 6;
   public static final int ID_O5 = 12;
   public static final int ID_O6 = 47;
   public static final int ID_P = 15;
   public static final int ID_P0 = 4;
   public static final int ID_P2 = 0;
   public static final int ID_P3 = 17;
   public static final int ID_P4 = 7;
   public static final int ID_P5 = 14;
   public static final int ID_P6 = 48;
   public static final int ID_Q = 16;
   public static final int ID_Q0 = 5;
   public static final int ID_Q2 = 1;
   public static final int ID_Q3 = 18;
   public static final int ID_Q6 = 49;
   public static final int ID_R = 17;
   public static final int ID_R0 = 6;
   public static final int ID_R3 = 19;
   public static final int ID_R5 = 0;
   public static final int ID_R6 = 50;
   public static final int ID_S3 = 20;
   public static final int ID_S6 = 51;
   public static final int ID_T2 = 0;
   public static final int ID_T3 = 21;
   public static final int ID_T5 = 0;
   public static final int ID_T6 = 52;
   public static final int ID_U0 = 0;
   public static final int ID_U1 = 0;
   public static final int ID_U2 = 1;
   public static final int ID_U3 = 22;
   public static final int ID_U5 = 1;
   public static final int ID_U6 = 53;
   /**
    * The unsuffixed names count from ID_A = 0 up to ID_R = 17. They restart at ID_V = 0 through
    * ID_Z = 4, and again at ID_n = 0 through ID_p = 2.
    */
   public static final int ID_V = 0;
   public static final int ID_V0 = 1;
   public static final int ID_V3 = 23;
   public static final int ID_V5 = 2;
   public static final int ID_V6 = 54;
   public static final int ID_W = 1;
   public static final int ID_W1 = 0;
   public static final int ID_W2 = 0;
   public static final int ID_W3 = 24;
   public static final int ID_W5 = 3;
   public static final int ID_W6 = 57;
   public static final int ID_X = 2;
   public static final int ID_X0 = 0;
   public static final int ID_X1 = 1;
   public static final int ID_X2 = 1;
   public static final int ID_X3 = 25;
   public static final int ID_X5 = 4;
   public static final int ID_X6 = 58;
   public static final int ID_Y = 3;
   public static final int ID_Y0 = 1;
   public static final int ID_Y1 = 2;
   public static final int ID_Y3 = 26;
   public static final int ID_Y4 = 0;
   public static final int ID_Y5 = 5;
   public static final int ID_Y6 = 59;
   public static final int ID_Z = 4;
   public static final int ID_Z0 = 2;
   public static final int ID_Z1 = 3;
   public static final int ID_Z2 = 0;
   public static final int ID_Z3 = 29;
   public static final int ID_Z4 = 1;
   public static final int ID_Z5 = 6;
   public static final int ID_Z6 = 60;
   public static final int ID_a0 = 5;
   public static final int ID_a2 = 4;
   public static final int ID_a3 = 1;
   public static final int ID_a4 = 30;
   public static final int ID_a5 = 2;
   public static final int ID_a6 = 7;
   /**
    * The suffix-7 run from ID_a7 = 61 to ID_d7 = 64 holds the largest constant values here. ID_f7
    * then restarts at 0.
    */
   public static final int ID_a7 = 61;
   public static final int ID_b0 = 6;
   public static final int ID_b2 = 5;
   public static final int ID_b3 = 2;
   public static final int ID_b4 = 31;
   public static final int ID_b6 = 8;
   public static final int ID_b7 = 62;
   public static final int ID_c0 = 7;
   public static final int ID_c2 = 6;
   public static final int ID_c4 = 32;
   public static final int ID_c5 = 0;
   public static final int ID_c6 = 9;
   public static final int ID_c7 = 63;
   public static final int ID_d0 = 8;
   public static final int ID_d2 = 7;
   public static final int ID_d3 = 0;
   public static final int ID_d4 = 33;
   public static final int ID_d5 = 1;
   public static final int ID_d6 = 10;
   public static final int ID_d7 = 64;
   public static final int ID_e0 = 9;
   public static final int ID_e2 = 8;
   public static final int ID_e3 = 1;
   public static final int ID_e5 = 2;
   public static final int ID_e6 = 11;
   public static final int ID_f0 = 10;
   public static final int ID_f2 = 9;
   public static final int ID_f3 = 2;
   public static final int ID_f5 = 3;
   public static final int ID_f6 = 12;
   /**
    * From here on, lowercase names with suffix 7 count up from 0 again. They share their values
    * with unrelated names such as ID_A and ID_V.
    */
   public static final int ID_f7 = 0;
   public static final int ID_g0 = 11;
   public static final int ID_g2 = 10;
   public static final int ID_g5 = 4;
   public static final int ID_g6 = 13;
   public static final int ID_g7 = 1;
   public static final int ID_h0 = 12;
   public static final int ID_h2 = 11;
   public static final int ID_h5 = 5;
   public static final int ID_h6 = 14;
   public static final int ID_h7 = 2;
   public static final int ID_i0 = 13;
   public static final int ID_i2 = 12;
   public static final int ID_i3 = 0;
   public static final int ID_i5 = 6;
   public static final int ID_i6 = 15;
   public static final int ID_j0 = 14;
   public static final int ID_j2 = 13;
   public static final int ID_j3 = 1;
   public static final int ID_j5 = 7;
   public static final int ID_j6 = 16;
   public static final int ID_k0 = 15;
   public static final int ID_k2 = 14;
   public static final int ID_k3 = 2;
   public static final int ID_k4 = 0;
   public static final int ID_k5 = 8;
   public static final int ID_k6 = 17;
   public static final int ID_l0 = 16;
   public static final int ID_l2 = 15;
   public static final int ID_l5 = 9;
   public static final int ID_l6 = 18;
   public static final int ID_m0 = 17;
   public static final int ID_m2 = 16;
   public static final int ID_m5 = 10;
   public static final int ID_m6 = 19;
   /**
    * ID_n, ID_o and ID_p have no suffix and form a three-name run of 0, 1 and 2. These values
    * equal those of ID_V, ID_W and ID_X.
    */
   public static final int ID_n = 0;
   public static final int ID_n0 = 18;
   public static final int ID_n2 = 19;
   public static final int ID_n5 = 11;
   public static final int ID_n6 = 20;
   public static final int ID_o = 1;
   public static final int ID_o0 = 19;
   public static final int ID_o2 = 20;
   public static final int ID_o5 = 12;
   public static final int ID_o6 = 21;
   public static final int ID_p = 2;
   public static final int ID_p0 = 20;
   public static final int ID_p1 = 0;
   public static final int ID_p4 = 0;
   public static final int ID_p5 = 13;
   public static final int ID_p6 = 22;
   public static final int ID_q0 = 21;
   public static final int ID_q1 = 1;
   public static final int ID_q2 = 0;
   public static final int ID_q5 = 14;
   public static final int ID_q6 = 23;
   public static final int ID_r0 = 22;
   public static final int ID_r2 = 1;
   public static final int ID_r4 = 0;
   public static final int ID_r5 = 15;
   public static final int ID_r6 = 24;
   public static final int ID_s0 = 23;
   public static final int ID_s2 = 2;
   public static final int ID_s5 = 16;
   public static final int ID_s6 = 25;
   public static final int ID_t0 = 24;
   public static final int ID_t1 = 0;
   public static final int ID_t5 = 17;
   public static final int ID_t6 = 26;
   public static final int ID_u0 = 25;
   public static final int ID_u2 = 1;
   public static final int ID_u4 = 0;
   public static final int ID_u5 = 18;
   public static final int ID_u6 = 27;
   public static final int ID_v0 = 26;
   public static final int ID_v1 = 0;
   public static final int ID_v2 = 2;
   public static final int ID_v4 = 1;
   public static final int ID_v5 = 19;
   public static final int ID_v6 = 28;
   public static final int ID_w0 = 27;
   public static final int ID_w1 = 1;
   public static final int ID_w2 = 3;
   public static final int ID_w4 = 2;
   public static final int ID_w5 = 20;
   public static final int ID_w6 = 29;
   public static final int ID_x0 = 28;
   public static final int ID_x2 = 4;
   public static final int ID_x4 = 3;
   public static final int ID_x5 = 21;
   public static final int ID_x6 = 30;
   public static final int ID_y0 = 29;
   public static final int ID_y2 = 6;
   public static final int ID_y3 = 0;
   public static final int ID_y4 = 4;
   public static final int ID_y5 = 22;
   public static final int ID_y6 = 31;
   public static final int ID_z0 = 30;
   public static final int ID_z2 = 7;
   public static final int ID_z3 = 1;
   public static final int ID_z4 = 5;
   public static final int ID_z5 = 23;
   public static final int ID_z6 = 32;
   /**
    * Each GROUP_ reference is a blank final. The compiler requires the static block to assign it
    * exactly once, so a new field without an assignment there fails to compile. Only the reference
    * is fixed, not the elements. Every reader gets the same array object, and an element written
    * through any reference is seen by all other readers for the life of the class.
    */
   public static final int[] GROUP_a;
   public static final int[] GROUP_b;
   public static final int[] GROUP_c;
   public static final int[] GROUP_d;
   public static final int[] GROUP_e;
   public static final int[] GROUP_f;
   public static final int[] GROUP_g;
   public static final int[] GROUP_h;
   public static final int[] GROUP_i;
   public static final int[] GROUP_j;
   public static final int[] GROUP_k;
   public static final int[] GROUP_l;
   public static final int[] GROUP_m;
   public static final int[] GROUP_q;
   public static final int[] GROUP_r;
   public static final int[] GROUP_s;
   public static final int[] GROUP_t;
   public static final int[] GROUP_u;
   public static final int[] GROUP_v;
   public static final int[] GROUP_w;
   public static final int[] GROUP_x;
   public static final int[] GROUP_y;
   public static final int[] GROUP_z;
   public static final int[] GROUP_S;
   public static final int[] GROUP_T;
   public static final int[] GROUP_U;
   public static final int[] GROUP_K0;
   public static final int[] GROUP_S0;
   public static final int[] GROUP_T0;
   public static final int[] GROUP_W0;
   public static final int[] GROUP_a1;
   public static final int[] GROUP_b1;
   public static final int[] GROUP_c1;
   public static final int[] GROUP_d1;
   public static final int[] GROUP_e1;
   public static final int[] GROUP_f1;
   public static final int[] GROUP_g1;
   public static final int[] GROUP_h1;
   public static final int[] GROUP_i1;
   public static final int[] GROUP_j1;
   public static final int[] GROUP_k1;
   public static final int[] GROUP_l1;
   public static final int[] GROUP_m1;
   public static final int[] GROUP_n1;
   public static final int[] GROUP_o1;
   public static final int[] GROUP_r1;
   public static final int[] GROUP_s1;
   public static final int[] GROUP_u1;
   public static final int[] GROUP_x1;
   public static final int[] GROUP_y1;
   public static final int[] GROUP_z1;
   public static final int[] GROUP_D1;
   public static final int[] GROUP_E1;
   public static final int[] GROUP_F1;
   public static final int[] GROUP_G1;
   public static final int[] GROUP_H1;
   public static final int[] GROUP_I1;
   public static final int[] GROUP_J1;
   public static final int[] GROUP_K1;
   public static final int[] GROUP_L1;
   public static final int[] GROUP_M1;
   public static final int[] GROUP_N1;
   public static final int[] GROUP_O1;
   public static final int[] GROUP_P1;
   public static final int[] GROUP_Q1;
   public static final int[] GROUP_R1;
   public static final int[] GROUP_S1;
   public static final int[] GROUP_T1;
   public static final int[] GROUP_V1;
   public static final int[] GROUP_p2;
   public static final int[] GROUP_t2;
   public static final int[] GROUP_C2;
   public static final int[] GROUP_N2;
   public static final int[] GROUP_O2;
   public static final int[] GROUP_R2;
   public static final int[] GROUP_S2;
   public static final int[] GROUP_V2;
   public static final int[] GROUP_Y2;
   public static final int[] GROUP_c3;
   public static final int[] GROUP_g3;
   public static final int[] GROUP_h3;
   public static final int[] GROUP_l3;
   public static final int[] GROUP_m3;
   public static final int[] GROUP_n3;
   public static final int[] GROUP_o3;
   public static final int[] GROUP_p3;
   public static final int[] GROUP_q3;
   public static final int[] GROUP_r3;
   public static final int[] GROUP_s3;
   public static final int[] GROUP_t3;
   public static final int[] GROUP_u3;
   public static final int[] GROUP_v3;
   public static final int[] GROUP_w3;
   public static final int[] GROUP_x3;
   public static final int[] GROUP_e4;
   public static final int[] GROUP_f4;
   public static final int[] GROUP_g4;
   public static final int[] GROUP_h4;
   public static final int[] GROUP_i4;
   public static final int[] GROUP_j4;
   public static final int[] GROUP_l4;
   public static final int[] GROUP_m4;
   public static final int[] GROUP_n4;
   public static final int[] GROUP_o4;
   public static final int[] GROUP_q4;
   public static final int[] GROUP_s4;
   public static final int[] GROUP_t4;
   public static final int[] GROUP_E4;
   public static final int[] GROUP_F4;
   public static final int[] GROUP_G4;
   public static final int[] GROUP_H4;
   public static final int[] GROUP_Q4;
   public static final int[] GROUP_R4;
   public static final int[] GROUP_S4;
   public static final int[] GROUP_T4;
   public static final int[] GROUP_U4;
   public static final int[] GROUP_V4;
   public static final int[] GROUP_W4;
   public static final int[] GROUP_X4;
   public static final int[] GROUP_b5;
   public static final int[] GROUP_C5;
   public static final int[] GROUP_Q5;
   public static final int[] GROUP_S5;
   public static final int[] GROUP_e7;
   public static final int[] GROUP_i7;
   public static final int[] GROUP_j7;
   public static final int[] GROUP_k7;
   public static final int[] GROUP_l7;
   public static final int[] GROUP_m7;
   public static final int[] GROUP_n7;
   public static final int[] GROUP_o7;
   public static final int[] GROUP_p7;
   public static final int[] GROUP_q7;

   static {
      // The block runs once, on the first active use of the class, such as reading a GROUP_ field.
      // The JVM's class-initialization lock makes other threads wait until every array below is
      // assigned. GROUP_a holds 29 values in ascending order, at indices 0 to 28.
      GROUP_a = new int[]{2130903104, 2130903111, 2130903112, 2130903305, 2130903306, 2130903307, 2130903308, 2130903309, 2130903310, 2130903348, 2130903365, 2130903366, 2130903397, 2130903501, 2130903508, 2130903514, 2130903515, 2130903519, 2130903536, 2130903557, 2130903678, 2130903775, 2130903823, 2130903830, 2130903831, 2130903929, 2130903933, 2130904059, 2130904072};
      // A one-element array has length 1, so index 0 is its only valid index. The value in GROUP_b
      // is also the first entry of GROUP_j1, GROUP_O1 and GROUP_x3.
      GROUP_b = new int[]{16842931};
      GROUP_c = new int[]{16843071};
      // GROUP_d has length 0. A loop over it runs zero times, and any index access throws
      // ArrayIndexOutOfBoundsException. It is still a non-null array, distinct from an unassigned
      // field.
      GROUP_d = new int[0];
      // Five of the six values in GROUP_e also appear in GROUP_a, including its first two and last
      // entries. The exception is 2130903243.
      GROUP_e = new int[]{2130903104, 2130903111, 2130903243, 2130903501, 2130903933, 2130904072};
      GROUP_f = new int[]{2130903419, 2130903542};
      // The values fall into two numeric bands, one in the low sixteen-million range and one above
      // two billion. When an array holds both, the smaller band comes first, as GROUP_g shows by
      // starting with 16842994 before 2130903165.
      GROUP_g = new int[]{16842994, 2130903165, 2130903166, 2130903667, 2130903668, 2130903771, 2130903884, 2130903886};
      // GROUP_h and GROUP_S4 hold the same six values in the same order but are separate objects.
      // For them, == is false while Arrays.equals is true.
      GROUP_h = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
      // GROUP_i has two entries. Its second value, 16843161, is the only entry of GROUP_T4 and the
      // first entry of GROUP_j.
      GROUP_i = new int[]{16842960, 16843161};
      GROUP_j = new int[]{16843161, 16843849, 16843850, 16843851};
      GROUP_k = new int[]{16842964, 16843919, 16844096, 2130903397, 2130903420, 2130903657, 2130903658, 2130903919};
      GROUP_l = new int[]{2130903913, 2130903914, 2130903916, 2130903917};
      GROUP_m = new int[]{2130903653, 2130903654, 2130903655};
      GROUP_q = new int[]{16843033, 2130903904, 2130904057, 2130904058};
      GROUP_r = new int[]{16843074, 2130904053, 2130904054, 2130904055};
      GROUP_s = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
      // GROUP_t has 22 ascending entries. Its first value, 16842804, also opens GROUP_s, GROUP_U,
      // GROUP_c3, GROUP_e7 and GROUP_j7, so a match on index 0 does not tell these arrays apart.
      GROUP_t = new int[]{16842804, 2130903098, 2130903099, 2130903100, 2130903101, 2130903102, 2130903378, 2130903379, 2130903380, 2130903381, 2130903383, 2130903384, 2130903385, 2130903386, 2130903401, 2130903449, 2130903480, 2130903489, 2130903583, 2130903660, 2130903974, 2130904029};
      // GROUP_u is strictly ascending with no repeats, so Arrays.binarySearch on it finds a
      // value's index. For example, searching for 16842926 returns 1, and searching for a value
      // absent from the array returns a negative number.
      GROUP_u = new int[]{16842839, 16842926, 2130903042, 2130903043, 2130903044, 2130903045, 2130903046, 2130903047, 2130903048, 2130903049, 2130903050, 2130903051, 2130903052, 2130903053, 2130903054, 2130903056, 2130903057, 2130903058, 2130903059, 2130903060, 2130903061, 2130903062, 2130903063, 2130903064, 2130903065, 2130903066, 2130903067, 2130903068, 2130903069, 2130903070, 2130903071, 2130903072, 2130903073, 2130903074, 2130903078, 2130903079, 2130903080, 2130903081, 2130903082, 2130903097, 2130903140, 2130903158, 2130903159, 2130903160, 2130903161, 2130903162, 2130903167, 2130903168, 2130903193, 2130903202, 2130903256, 2130903257, 2130903258, 2130903260, 2130903261, 2130903262, 2130903263, 2130903280, 2130903282, 2130903292, 2130903320, 2130903362, 2130903363, 2130903364, 2130903368, 2130903373, 2130903390, 2130903391, 2130903394, 2130903395, 2130903396, 2130903514, 2130903530, 2130903663, 2130903664, 2130903665, 2130903666, 2130903669, 2130903670, 2130903671, 2130903672, 2130903673, 2130903674, 2130903675, 2130903676, 2130903677, 2130903800, 2130903801, 2130903802, 2130903822, 2130903824, 2130903838, 2130903840, 2130903841, 2130903842, 2130903864, 2130903865, 2130903866, 2130903867, 2130903896, 2130903897, 2130903940, 2130903997, 2130903999, 2130904000, 2130904001, 2130904003, 2130904004, 2130904005, 2130904006, 2130904017, 2130904018, 2130904074, 2130904075, 2130904077, 2130904078, 2130904110, 2130904124, 2130904125, 2130904126, 2130904127, 2130904128, 2130904129, 2130904130, 2130904131, 2130904132, 2130904133};
      GROUP_v = new int[]{2130903105, 2130903115, 2130903116, 2130903118, 2130903119, 2130903120, 2130903516, 2130903517, 2130903721, 2130903781, 2130904108, 2130904109};
      GROUP_w = new int[]{16843065, 2130903506, 2130903537, 2130903732, 2130903877, 2130903879, 2130904086, 2130904089, 2130904091};
      GROUP_x = new int[]{2130903113, 2130903397, 2130903437, 2130903438, 2130903439, 2130903440, 2130903441, 2130903509, 2130903774, 2130903793, 2130903795, 2130903796};
      GROUP_y = new int[]{16843072, 2130903551};
      // GROUP_z has 19 entries. Its entries at indices 13 to 16 are exactly the four values of
      // GROUP_G1, in the same order.
      GROUP_z = new int[]{16843039, 16843040, 16843840, 2130903113, 2130903127, 2130903128, 2130903129, 2130903130, 2130903131, 2130903133, 2130903134, 2130903135, 2130903495, 2130903793, 2130903795, 2130903796, 2130903799, 2130903871, 2130903874};
      GROUP_S = new int[]{2130903083};
      GROUP_T = new int[]{16843071, 16843072, 2130903171, 2130903172, 2130903173, 2130903175, 2130903176, 2130903177, 2130903311, 2130903312, 2130903314, 2130903315, 2130903317};
      GROUP_U = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130903196, 2130903197, 2130903200, 2130903201, 2130903203, 2130903204, 2130903205, 2130903207, 2130903208, 2130903209, 2130903210, 2130903211, 2130903212, 2130903213, 2130903218, 2130903219, 2130903220, 2130903222, 2130903236, 2130903237, 2130903238, 2130903239, 2130903240, 2130903241, 2130903242, 2130903411, 2130903507, 2130903520, 2130903524, 2130903853, 2130903871, 2130903874, 2130903881, 2130904019, 2130904034};
      GROUP_K0 = new int[]{2130903195, 2130903214, 2130903215, 2130903216, 2130903868, 2130903887, 2130903888};
      GROUP_S0 = new int[]{2130903538, 2130903540, 2130903541};
      GROUP_T0 = new int[]{2130903232, 2130903235};
      GROUP_W0 = new int[]{2130903233, 2130903709, 2130903869};
      GROUP_a1 = new int[]{2130903247, 2130903248, 2130903249, 2130903318, 2130903422, 2130903423, 2130903424, 2130903425, 2130903426, 2130903427, 2130903428, 2130903429, 2130903436, 2130903491, 2130903724, 2130903859, 2130903861, 2130903920, 2130904059, 2130904061, 2130904062, 2130904069, 2130904073};
      GROUP_b1 = new int[]{2130903591, 2130903592};
      GROUP_c1 = new int[]{16843173, 16843551, 16844359, 2130903084, 2130903579};
      GROUP_d1 = new int[]{16843015, 2130903163, 2130903169, 2130903170};
      // GROUP_e1, GROUP_f1 and GROUP_h1 share a long ascending run starting at 2130903593. They
      // differ inside it: GROUP_e1 contains 2130903611 and 2130903634, which GROUP_h1 skips. As a
      // result, the same index points to different values in the two arrays after that point.
      GROUP_e1 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130903087, 2130903088, 2130903122, 2130903123, 2130903124, 2130903189, 2130903300, 2130903301, 2130903377, 2130903460, 2130903461, 2130903462, 2130903463, 2130903464, 2130903465, 2130903466, 2130903467, 2130903468, 2130903469, 2130903470, 2130903471, 2130903472, 2130903474, 2130903475, 2130903476, 2130903477, 2130903478, 2130903497, 2130903593, 2130903594, 2130903595, 2130903596, 2130903597, 2130903598, 2130903599, 2130903600, 2130903601, 2130903602, 2130903603, 2130903604, 2130903605, 2130903606, 2130903607, 2130903608, 2130903609, 2130903610, 2130903611, 2130903612, 2130903613, 2130903614, 2130903615, 2130903616, 2130903617, 2130903618, 2130903619, 2130903620, 2130903621, 2130903622, 2130903623, 2130903624, 2130903625, 2130903626, 2130903627, 2130903628, 2130903629, 2130903630, 2130903631, 2130903632, 2130903633, 2130903634, 2130903635, 2130903636, 2130903637, 2130903638, 2130903640, 2130903641, 2130903642, 2130903643, 2130903644, 2130903645, 2130903646, 2130903647, 2130903648, 2130903651, 2130903656, 2130903765, 2130903766, 2130903808, 2130903815, 2130903820, 2130903832, 2130903833, 2130903834, 2130904094, 2130904096, 2130904098, 2130904115};
      // GROUP_f1 holds 16842965 to 16842969 and 2130903652, which GROUP_e1 does not. Its length
      // and positions therefore cannot be derived from GROUP_e1.
      GROUP_f1 = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130903122, 2130903123, 2130903124, 2130903189, 2130903225, 2130903226, 2130903227, 2130903228, 2130903229, 2130903297, 2130903300, 2130903301, 2130903460, 2130903461, 2130903462, 2130903463, 2130903464, 2130903465, 2130903466, 2130903467, 2130903468, 2130903469, 2130903470, 2130903471, 2130903472, 2130903474, 2130903475, 2130903476, 2130903477, 2130903478, 2130903497, 2130903585, 2130903593, 2130903594, 2130903595, 2130903596, 2130903597, 2130903598, 2130903599, 2130903600, 2130903601, 2130903602, 2130903603, 2130903604, 2130903605, 2130903606, 2130903607, 2130903608, 2130903609, 2130903610, 2130903611, 2130903612, 2130903613, 2130903614, 2130903615, 2130903616, 2130903617, 2130903618, 2130903619, 2130903620, 2130903621, 2130903622, 2130903623, 2130903624, 2130903625, 2130903626, 2130903627, 2130903628, 2130903629, 2130903630, 2130903631, 2130903632, 2130903633, 2130903634, 2130903635, 2130903636, 2130903637, 2130903638, 2130903640, 2130903641, 2130903642, 2130903643, 2130903644, 2130903645, 2130903646, 2130903647, 2130903648, 2130903651, 2130903652, 2130903656};
      GROUP_g1 = new int[]{2130903303, 2130903819};
      GROUP_h1 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130903087, 2130903088, 2130903122, 2130903123, 2130903124, 2130903189, 2130903296, 2130903300, 2130903301, 2130903361, 2130903377, 2130903460, 2130903461, 2130903462, 2130903463, 2130903464, 2130903465, 2130903466, 2130903467, 2130903468, 2130903469, 2130903470, 2130903471, 2130903472, 2130903474, 2130903475, 2130903476, 2130903477, 2130903478, 2130903497, 2130903593, 2130903594, 2130903595, 2130903596, 2130903597, 2130903598, 2130903599, 2130903600, 2130903601, 2130903602, 2130903603, 2130903604, 2130903605, 2130903606, 2130903607, 2130903608, 2130903609, 2130903610, 2130903612, 2130903613, 2130903614, 2130903615, 2130903616, 2130903617, 2130903618, 2130903619, 2130903620, 2130903621, 2130903622, 2130903623, 2130903624, 2130903625, 2130903626, 2130903627, 2130903628, 2130903629, 2130903630, 2130903631, 2130903632, 2130903633, 2130903635, 2130903636, 2130903637, 2130903638, 2130903640, 2130903641, 2130903642, 2130903643, 2130903644, 2130903645, 2130903646, 2130903647, 2130903648, 2130903651, 2130903656, 2130903765, 2130903766, 2130903808, 2130903815, 2130903820, 2130903834, 2130904096, 2130904098};
      GROUP_i1 = new int[]{2130903578, 2130903918};
      GROUP_j1 = new int[]{16842931, 2130903588, 2130903589, 2130903590, 2130903639, 2130903649, 2130903650};
      GROUP_k1 = new int[]{2130903095, 2130903342, 2130903343, 2130903344, 2130903345, 2130903346, 2130903347, 2130903349, 2130903350, 2130903351, 2130903730};
      GROUP_l1 = new int[]{2130903093, 2130903094, 2130903121, 2130903255, 2130903382, 2130903494, 2130903895, 2130904041};
      // The single value in GROUP_m1, 2130903397, also appears in GROUP_a, GROUP_k, GROUP_x,
      // GROUP_n1, GROUP_r1, GROUP_V1, GROUP_v3, GROUP_x3 and GROUP_H4. Changing it here does not
      // change those copies.
      GROUP_m1 = new int[]{2130903397};
      GROUP_n1 = new int[]{2130903246, 2130903397, 2130903430, 2130903507, 2130903881, 2130903885};
      GROUP_o1 = new int[]{2130903125, 2130903126};
      GROUP_r1 = new int[]{16842766, 2130903113, 2130903114, 2130903139, 2130903397, 2130903411, 2130903442, 2130903443, 2130903507, 2130903518, 2130903723, 2130903829, 2130903853, 2130903871, 2130903874, 2130903881, 2130904105};
      // GROUP_s1 holds only the first value of GROUP_o1, as a separate array object.
      GROUP_s1 = new int[]{2130903125};
      GROUP_u1 = new int[]{2130903568, 2130903661};
      GROUP_x1 = new int[]{2130903481, 2130903482, 2130903483, 2130903484, 2130903485, 2130903486, 2130903487};
      GROUP_y1 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130903479, 2130903488, 2130903489, 2130903490, 2130904103};
      GROUP_z1 = new int[]{16843017, 16843264, 2130903492};
      GROUP_D1 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
      GROUP_E1 = new int[]{16843173, 16844052};
      GROUP_F1 = new int[]{2130903086, 2130903136, 2130903157, 2130903319, 2130903339, 2130903531, 2130903532, 2130903533, 2130903534, 2130903791, 2130903855, 2130903856, 2130903857, 2130904117};
      // The four values here equal entries 13 to 16 of GROUP_z.
      GROUP_G1 = new int[]{2130903793, 2130903795, 2130903796, 2130903799};
      GROUP_H1 = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130903341, 2130903493, 2130903765, 2130903767, 2130904094, 2130904096, 2130904098};
      // GROUP_I1 and GROUP_K1 both have 21 entries, and their first 16 entries are identical.
      // Their tails are offset by one: GROUP_I1 ends with 2130904119 to 2130904123, and GROUP_K1
      // with 2130904118 to 2130904122. Index 16 therefore holds 2130904119 in GROUP_I1 but
      // 2130904118 in GROUP_K1.
      GROUP_I1 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130903341, 2130903493, 2130903765, 2130903767, 2130904096, 2130904098, 2130904119, 2130904120, 2130904121, 2130904122, 2130904123};
      GROUP_J1 = new int[]{2130903341, 2130903377, 2130903493, 2130903576, 2130903767, 2130903808, 2130903810, 2130903811, 2130903812, 2130903813, 2130903889, 2130904096};
      // GROUP_K1 matches GROUP_I1 except at its last five positions.
      GROUP_K1 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130903341, 2130903493, 2130903765, 2130903767, 2130904096, 2130904098, 2130904118, 2130904119, 2130904120, 2130904121, 2130904122};
      GROUP_L1 = new int[]{2130903493, 2130903767, 2130903768, 2130903769, 2130903783, 2130903785, 2130903786, 2130904100, 2130904101, 2130904102, 2130904112, 2130904113, 2130904114};
      GROUP_M1 = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130903122, 2130903123, 2130903124, 2130903189, 2130903300, 2130903301, 2130903497, 2130903593, 2130903594, 2130903595, 2130903596, 2130903597, 2130903598, 2130903599, 2130903600, 2130903601, 2130903602, 2130903603, 2130903604, 2130903605, 2130903606, 2130903607, 2130903608, 2130903609, 2130903610, 2130903611, 2130903612, 2130903613, 2130903614, 2130903615, 2130903616, 2130903617, 2130903618, 2130903619, 2130903620, 2130903621, 2130903622, 2130903623, 2130903624, 2130903625, 2130903626, 2130903628, 2130903629, 2130903630, 2130903631, 2130903632, 2130903633, 2130903634, 2130903635, 2130903636, 2130903637, 2130903638, 2130903640, 2130903641, 2130903642, 2130903643, 2130903644, 2130903645, 2130903646, 2130903647, 2130903648, 2130903651, 2130903656, 2130903722, 2130903726, 2130903731, 2130903735};
      GROUP_N1 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130903366, 2130903371, 2130903727, 2130903880};
      GROUP_O1 = new int[]{16842931, 16842996, 16842997, 16843137};
      GROUP_P1 = new int[]{2130903535, 2130903539};
      GROUP_Q1 = new int[]{16843436, 16843437};
      GROUP_R1 = new int[]{2130903106, 2130903107, 2130903108, 2130903109};
      GROUP_S1 = new int[]{2130903681, 2130903682, 2130903683, 2130903684, 2130903685, 2130903686};
      GROUP_T1 = new int[]{16843296};
      GROUP_V1 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130903113, 2130903114, 2130903327, 2130903397, 2130903519, 2130903521, 2130903522, 2130903523, 2130903525, 2130903526, 2130903853, 2130903871, 2130903874, 2130903921, 2130903922};
      GROUP_p2 = new int[]{2130903194, 2130903868, 2130903888};
      GROUP_t2 = new int[]{16843277, 2130903352, 2130903353, 2130903354, 2130903355, 2130903780, 2130903839, 2130904134, 2130904135, 2130904136};
      // GROUP_C2 begins with the four values 16843191 to 16843194, which also sit at indices 1 to
      // 4 of GROUP_V1.
      GROUP_C2 = new int[]{16843191, 16843192, 16843193, 16843194, 2130903549, 2130903561, 2130903562, 2130903569, 2130903570, 2130903574};
      GROUP_N2 = new int[]{16843237, 2130903174, 2130903196, 2130903198, 2130903199, 2130903200, 2130903853, 2130903871, 2130903874, 2130903915, 2130903921, 2130903922};
      // GROUP_O2 and GROUP_S2 hold identical contents in separate arrays. GROUP_W4 holds their
      // second value alone.
      GROUP_O2 = new int[]{2130903169, 2130904106};
      GROUP_R2 = new int[]{2130903367, 2130903369, 2130903370, 2130903372};
      GROUP_S2 = new int[]{2130903169, 2130904106};
      // The pair in GROUP_V2 also appears as two adjacent entries in GROUP_z, GROUP_U, GROUP_r1,
      // GROUP_V1, GROUP_N2, GROUP_x3, GROUP_E4 and GROUP_S5.
      GROUP_V2 = new int[]{2130903871, 2130903874};
      // GROUP_Y2 and GROUP_c3 differ only at index 0. Both end with 16844159 followed by
      // 2130903660.
      GROUP_Y2 = new int[]{16843958, 16844159, 2130903660};
      GROUP_c3 = new int[]{16842804, 16844159, 2130903660};
      GROUP_g3 = new int[]{2130903234, 2130903577};
      GROUP_h3 = new int[]{2130903774, 2130903930, 2130904060};
      GROUP_l3 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
      GROUP_m3 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130903055, 2130903075, 2130903077, 2130903085, 2130903304, 2130903525, 2130903526, 2130903782, 2130903878, 2130904080};
      GROUP_n3 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130903828, 2130903923};
      GROUP_o3 = new int[]{2130903736, 2130903737, 2130903738, 2130903739, 2130903740, 2130903741};
      GROUP_p3 = new int[]{2130903087, 2130903088, 2130903377, 2130903764, 2130903766, 2130903808, 2130903832, 2130903833, 2130903834, 2130904096};
      GROUP_q3 = new int[]{2130903784, 2130903787};
      GROUP_r3 = new int[]{2130903091, 2130903340, 2130903585, 2130903742, 2130903765, 2130903882};
      GROUP_s3 = new int[]{2130903356, 2130903586};
      GROUP_t3 = new int[]{2130903971, 2130903972, 2130903973};
      GROUP_u3 = new int[]{16843093, 16843097, 16843173, 2130903680, 2130903871};
      GROUP_v3 = new int[]{2130903113, 2130903397, 2130903547, 2130903548, 2130903553, 2130903554, 2130903558, 2130903559, 2130903560, 2130903572, 2130903573, 2130903574, 2130903582, 2130903728};
      GROUP_w3 = new int[]{2130903500, 2130903556, 2130903729};
      GROUP_x3 = new int[]{16842931, 16842964, 16842973, 16843039, 2130903142, 2130903369, 2130903370, 2130903388, 2130903397, 2130903500, 2130903548, 2130903550, 2130903552, 2130903553, 2130903554, 2130903555, 2130903561, 2130903562, 2130903563, 2130903564, 2130903565, 2130903566, 2130903567, 2130903571, 2130903574, 2130903575, 2130903728, 2130903871, 2130903874, 2130903924, 2130903925, 2130903926, 2130903927, 2130904081};
      GROUP_e4 = new int[]{2130903231, 2130903970};
      GROUP_f4 = new int[]{2130903096, 2130903374, 2130903375, 2130903376, 2130903659, 2130903718, 2130903725, 2130903770, 2130903778, 2130903789, 2130903854, 2130903899, 2130903900, 2130903901, 2130903902, 2130903903, 2130904082, 2130904083, 2130904084};
      GROUP_g4 = new int[]{16843126, 16843465, 2130903790};
      GROUP_h4 = new int[]{2130903912};
      GROUP_i4 = new int[]{16842972, 16843551, 2130903627, 2130903765, 2130904115};
      // The single value in GROUP_j4 is also the middle entry of GROUP_W0.
      GROUP_j4 = new int[]{2130903709};
      GROUP_l4 = new int[]{2130903733, 2130904107};
      GROUP_m4 = new int[]{2130903792, 2130903798};
      GROUP_n4 = new int[]{16842948, 16842987, 16842993, 2130903444, 2130903445, 2130903446, 2130903447, 2130903448, 2130903587, 2130903852, 2130903894, 2130903905};
      GROUP_o4 = new int[]{2130903543};
      GROUP_q4 = new int[]{2130903132};
      GROUP_s4 = new int[]{16842970, 16843039, 16843296, 16843364, 2130903236, 2130903295, 2130903357, 2130903496, 2130903527, 2130903584, 2130903835, 2130903836, 2130903862, 2130903863, 2130903928, 2130903937, 2130904116};
      GROUP_t4 = new int[]{2130903322, 2130903323, 2130903324, 2130903325, 2130903326, 2130903328, 2130903329, 2130903330, 2130903331, 2130903332};
      GROUP_E4 = new int[]{2130903311, 2130903312, 2130903313, 2130903314, 2130903315, 2130903316, 2130903317, 2130903871, 2130903874, 2130903921, 2130903922};
      GROUP_F4 = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130903498, 2130903499, 2130903580, 2130903581, 2130904042, 2130904043, 2130904044, 2130904045, 2130904046, 2130904050, 2130904051, 2130904052, 2130904056, 2130904086, 2130904087, 2130904088, 2130904090};
      GROUP_G4 = new int[]{2130903891, 2130903892, 2130903893};
      GROUP_H4 = new int[]{16843039, 2130903076, 2130903089, 2130903110, 2130903113, 2130903114, 2130903397, 2130903719};
      GROUP_Q4 = new int[]{16842930, 16843126, 16843131, 16843362, 2130903823};
      GROUP_R4 = new int[]{16842960, 2130903302};
      GROUP_S4 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
      // The value in GROUP_T4 is also the first entry of GROUP_j and the second entry of GROUP_i.
      GROUP_T4 = new int[]{16843161};
      GROUP_U4 = new int[]{2130903358};
      GROUP_V4 = new int[]{16843044, 16843045, 16843074, 2130903883, 2130903898, 2130903938, 2130903939, 2130903941, 2130904047, 2130904048, 2130904049, 2130904085, 2130904092, 2130904093};
      GROUP_W4 = new int[]{2130904106};
      GROUP_X4 = new int[]{16842754, 16842994, 16843087};
      // GROUP_b5 has 26 ascending entries from 2130903942 to 2130903969, with 2130903964 and
      // 2130903966 absent. Up to index 21, each value equals 2130903942 plus its index. Past that
      // the rule fails: index 22 holds 2130903965, not 2130903964.
      GROUP_b5 = new int[]{2130903942, 2130903943, 2130903944, 2130903945, 2130903946, 2130903947, 2130903948, 2130903949, 2130903950, 2130903951, 2130903952, 2130903953, 2130903954, 2130903955, 2130903956, 2130903957, 2130903958, 2130903959, 2130903960, 2130903961, 2130903962, 2130903963, 2130903965, 2130903967, 2130903968, 2130903969};
      GROUP_C5 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130903480, 2130903489, 2130903974, 2130904029};
      GROUP_Q5 = new int[]{2130904024};
      // GROUP_S5 contains the GROUP_V2 pair, 2130903871 and 2130903874, as adjacent entries near
      // its end.
      GROUP_S5 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 2130903146, 2130903147, 2130903148, 2130903149, 2130903150, 2130903151, 2130903152, 2130903153, 2130903154, 2130903155, 2130903156, 2130903333, 2130903334, 2130903335, 2130903336, 2130903337, 2130903338, 2130903403, 2130903404, 2130903405, 2130903406, 2130903407, 2130903408, 2130903412, 2130903413, 2130903414, 2130903415, 2130903416, 2130903417, 2130903418, 2130903421, 2130903502, 2130903503, 2130903504, 2130903505, 2130903510, 2130903511, 2130903512, 2130903513, 2130903803, 2130903804, 2130903805, 2130903806, 2130903807, 2130903816, 2130903817, 2130903818, 2130903825, 2130903826, 2130903827, 2130903871, 2130903874, 2130903907, 2130903908, 2130903909, 2130903910, 2130903911, 2130903934, 2130903935, 2130903936};
      GROUP_e7 = new int[]{16842804, 2130903409, 2130903410};
      GROUP_i7 = new int[]{16842927, 16843072, 2130903164, 2130903244, 2130903245, 2130903305, 2130903306, 2130903307, 2130903308, 2130903309, 2130903310, 2130903678, 2130903679, 2130903720, 2130903728, 2130903772, 2130903773, 2130903823, 2130903929, 2130903931, 2130903932, 2130904059, 2130904063, 2130904064, 2130904065, 2130904066, 2130904067, 2130904068, 2130904070, 2130904071};
      GROUP_j7 = new int[]{16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130903113};
      // Each of the 12 values in GROUP_k7 also appears in GROUP_H1, though at different indices.
      GROUP_k7 = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130904094};
      GROUP_l7 = new int[]{16842960, 2130903103, 2130903298, 2130903299, 2130903392, 2130903586, 2130903762, 2130903808, 2130903906, 2130904095, 2130904097};
      GROUP_m7 = new int[]{2130903302, 2130903848, 2130903849, 2130903850, 2130903851};
      GROUP_n7 = new int[]{16842752, 16842970, 2130903794, 2130903797, 2130904039};
      GROUP_o7 = new int[]{16842964, 2130903113, 2130903114};
      GROUP_p7 = new int[]{16842948};
      // This is the last assignment. Once the block completes, every GROUP_ field declared above
      // holds a non-null array. GROUP_q7 has three ascending entries.
      GROUP_q7 = new int[]{16842960, 16842994, 16842995};
   }
}
