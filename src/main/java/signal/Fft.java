/*
 * Recursive radix-2 decimation-in-time FFT: each level transforms the even- and odd-indexed
 * samples separately and merges them with twiddle factors.
 */
package signal;

/**
 *
 * 时间抽取法的快速傅里叶变换（FFT）
 */
public class Fft {
    public static Complex[] fft(Complex[] x) {
        int n = x.length;

        if (n == 1) return new Complex[] { x[0] };

        // 如果每一级的蝶形运算的前后两点相距为N/2，因而N为偶数 否则抛出异常
        if (n % 2 != 0){
            throw new IllegalArgumentException("n is not a power of 2");
        }

        Complex[] evenFrag = new Complex[n / 2];
        for (int k = 0; k < n / 2; k++) {
            evenFrag[k] = x[2 * k];
        }
        Complex[] q = fft(evenFrag);
        for (int k = 0; k < n / 2; k++) {
            // evenFrag is reused for the odd samples; fft only reads its input, so q is
            // unaffected.
            evenFrag[k] = x[2 * k + 1];
        }
        Complex[] r = fft(evenFrag);

        Complex[] y = new Complex[n];
        for (int k = 0; k < n / 2; k++) {
            // Twiddle factor e^(−2πik/n); with n = 4 and k = 1 it is about −i.
            double kth = -2 * k * Math.PI / n;
            Complex wk = new Complex(Math.cos(kth), Math.sin(kth));
            y[k] = q[k].add(wk.multiply(r[k]));
            y[k + n / 2] = q[k].subtract(wk.multiply(r[k]));
        }
        return y;
    }
}
