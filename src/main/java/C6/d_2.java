package C6;

import K6.r_2;

/**
 * Lets the scanner take the next frame once its pause is over.
 */
public final class d_2 implements Runnable {
    private final r_2 scanner;
    private final int kind;

    public d_2(r_2 scanner, int kind) {
        this.scanner = scanner;
        this.kind = kind;
    }

    @Override
    public void run() {
        scanner.n = false;
    }
}
