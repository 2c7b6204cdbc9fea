// Stand-in for a collection helper of the Yandex Mobile Ads SDK under its hidden name (the SDK is not served): T0
// copies the items into an ordered set, g0 into a list.
package ze;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class t_2 {
    private t_2() {
    }

    public static <T> Set<T> T0(Iterable<? extends T> items) {
        Set<T> set = new LinkedHashSet<>();
        for (T item : items) {
            set.add(item);
        }
        return set;
    }

    public static <T> List<T> g0(Iterable<? extends T> items) {
        List<T> list = new ArrayList<>();
        for (T item : items) {
            list.add(item);
        }
        return list;
    }
}
