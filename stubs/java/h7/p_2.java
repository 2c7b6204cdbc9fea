// Replacement for the remote-config SDK's value class, under the hidden name the code reads it by
// (names kept as called): c() the value as text, getSource() where it came from (1 the defaults,
// 2 the remote config).
package h7;

public class p_2 {
    private final String value;
    private final int source;

    public p_2(String value, int source) {
        this.value = value;
        this.source = source;
    }

    public String c() {
        return value;
    }

    public int getSource() {
        return source;
    }
}
