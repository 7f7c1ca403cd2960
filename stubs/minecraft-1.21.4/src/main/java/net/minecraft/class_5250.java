// Stand-in for Minecraft 1.21.4's MutableText (intermediary class_5250): literal or translatable text.
package net.minecraft;

import java.util.Arrays;
import java.util.Objects;

public class class_5250 implements class_2561 {
    private final String literal;
    private final String key;
    private final Object[] args;

    class_5250(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder();
        if (literal != null) {
            sb.append(literal);
        } else {
            // A translatable text gives its key with the arguments in parentheses, unlike the
            // game, which formats them into the translated string.
            sb.append(key);
            if (args.length > 0) {
                sb.append('(');
                for (int i = 0; i < args.length; i++) {
                    sb.append(i > 0 ? ", " : "").append(args[i] instanceof class_2561 t ? t.getString() : String.valueOf(args[i]));
                }
                sb.append(')');
            }
        }
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_5250 t && Objects.equals(t.literal, literal) && Objects.equals(t.key, key)
                && Arrays.equals(t.args, args);
    }

    @Override
    public int hashCode() { return Objects.hash(literal, key); }

    @Override
    public String toString() { return "\"" + getString() + "\""; }
}
