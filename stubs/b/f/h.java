// Stand-in for the support library's SimpleArrayMap: keys and values in two arrays, d the size.
package b.f;

import java.util.Arrays;
import java.util.Objects;

public class h<K, V> {
    public Object[] keys;
    public Object[] values;
    public int d;

    public h() {
        this(0);
    }

    public h(int capacity) {
        keys = new Object[capacity];
        values = new Object[capacity];
    }

    public V put(K key, V value) {
        // A linear scan in insertion order, unlike SimpleArrayMap, which sorts entries by key hash
        // and binary-searches them, so index order differs.
        for (int index = 0; index < d; index++) {
            if (Objects.equals(keys[index], key)) {
                V old = k(index);
                values[index] = value;
                return old;
            }
        }
        if (d == keys.length) {
            keys = Arrays.copyOf(keys, d * 2 + 4);
            values = Arrays.copyOf(values, d * 2 + 4);
        }
        keys[d] = key;
        values[d] = value;
        d++;
        return null;
    }

    public V get(Object key) {
        for (int index = 0; index < d; index++) {
            if (Objects.equals(keys[index], key)) {
                return k(index);
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public K h(int index) {
        return (K) keys[index];
    }

    @SuppressWarnings("unchecked")
    public V k(int index) {
        return (V) values[index];
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("{");
        for (int index = 0; index < d; index++) {
            text.append(index > 0 ? ", " : "").append(keys[index]).append('=').append(values[index]);
        }
        return text.append('}').toString();
    }
}
