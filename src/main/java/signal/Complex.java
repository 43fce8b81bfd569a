/*
 * Immutable complex number used by Fft; each operation returns a new instance and leaves both
 * operands unchanged.
 */
package signal;

import java.util.Objects;

/**
 * 复数计算 用于快速傅里叶变换
 */
public class Complex {
    private final double real;  // 实部
    private final double imag;  // 虚部

    public Complex(double real, double imag) {
        this.real = real;
        this.imag = imag;
    }
    //复数的模长
    public double abs() {
        // hypot avoids overflow from squaring the parts: (3, 4) gives 5.
        return Math.hypot(real, imag);
    }
    // 两复数相加
    public Complex add(Complex other) {
        double addReal = this.real + other.real;
        double addImag = this.imag + other.imag;
        return new Complex(addReal, addImag);
    }
    // 两复数相乘
    public Complex multiply(Complex b) {
        // (a+bi)(c+di) = (ac−bd) + (ad+bc)i; for example (1+2i)(3+4i) = −5+10i.
        double real = this.real * b.real - this.imag * b.imag;
        double imag = this.real * b.imag + this.imag * b.real;
        return new Complex(real, imag);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null){
            return false;
        } else if (Complex.class != obj.getClass()){
            return false;
        }
        Complex c = (Complex) obj;

        // Exact double comparison: values differing by rounding are unequal, and 0.0 equals -0.0.
        return real == c.real && imag == c.imag;
    }

    @Override
    public int hashCode() {
        // Adding 0.0 turns -0.0 into 0.0, so numbers that equals() matches hash alike.
        return Objects.hash(real + 0.0, imag + 0.0);
    }

    @Override
    public String toString() {
        // Examples: (3, 0) prints 3.0, (0, 2) prints 2.0i, (1, −2) prints 1.0 - 2.0i; the
        // zero-imaginary case is checked first, so (0, 0) prints 0.0.
        if (imag == 0){
            return real + "";
        }
        if (real == 0){
            return  imag + "i";
        }if (imag < 0){
            return real + " - " + (-imag) + "i";
        }
        return real + " + " + imag + "i";
    }
    // 两复数相减
    public Complex subtract(Complex other) {
        double subReal = this.real - other.real;
        double subImag = this.imag - other.imag;
        return new Complex(subReal, subImag);
    }
}
