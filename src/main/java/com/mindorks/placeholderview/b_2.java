package com.mindorks.placeholderview;

/**
 * Fluent options holder: each setter returns this for chaining.
 */
public class b_2 {
    private int a = 0 ;
    private int b = 0 ;
    private int d = 0 ;
    private int e = 0 ;
    private int f = 0 ;
    private int g = 0 ;
    private float h = 0.05f ;
    private boolean i = true ;
    private int j = -1 ;
    private int k = -1 ;
    private int c = 17 ;
    private int l = 17 ;
    private int m = 17 ;
    private int n = 30 ;
    private int o = 200 ;
    private float p = 0.75f ;
    private int q = 15;

    /**
     * Setter and getter letters differ. The value set here is read by o(); b(int) pairs with p(),
     * c(int) with q(), and d(int) with a().
     */
    public b_2 a(int value) {
        this.a = value;
        return this ;
    }

    public b_2 b(int value) {
        this.b = value;
        return this ;
    }

    public b_2 c(int value) {
        this.c = value;
        return this ;
    }

    public b_2 d(int value) {
        this.d = value;
        return this ;
    }

    // Out-of-range values fall back to 1.0.
    public b_2 a(float value) {
        // Examples: 1.5 and -0.2 both become 1.0, while 0.0 and 1.0 are kept as given.
        if (value > 1.0f) {
            value = 1.0f;
        } else if (value < 0.0f) {
            value = 1.0f;
        }
        this.h = value;
        return this ;
    }

    public int a() {
        return d;
    }

    /**
     * Fields e, f, g and i through q have no setter here, so their getters return the initial
     * values.
     */
    public int b() {
        return e;
    }

    public int c() {
        return g;
    }

    public int d() {
        return f;
    }

    public float e() {
        return h;
    }

    public boolean f() {
        return i;
    }

    public int g() {
        return j;
    }

    public int h() {
        return k;
    }

    public int i() {
        return l;
    }

    public int j() {
        return m;
    }

    public int k() {
        return n;
    }

    public float l() {
        return p;
    }

    public int m() {
        return o;
    }

    public int n() {
        return q;
    }

    public int o() {
        return a;
    }

    public int p() {
        return b;
    }

    public int q() {
        return c;
    }
}
