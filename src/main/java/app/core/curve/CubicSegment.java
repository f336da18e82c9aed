/*
 * Holds the four coefficients of one cubic and evaluates it at a parameter.
 */
package app.core.curve;

/**
 * One segment of a cubic spline, a + b·t + c·t² + d·t³ for t from 0 to 1.
 */
public class CubicSegment {

    public float a;
    public float b;
    public float c;
    public float d;

    public CubicSegment(float a, float b, float c, float d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    public float evaluate(float t) {
        // Horner's form uses three multiplications and three additions. At t=0 it gives a, and at
        // t=1 it gives a+b+c+d.
        return ((d * t + c) * t + b) * t + a;
    }
}
