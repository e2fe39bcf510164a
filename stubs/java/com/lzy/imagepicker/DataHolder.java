// Stand-in for lzy imagepicker's DataHolder: hands a list from one screen to the next without
// putting it in an intent.
package com.lzy.imagepicker;

import java.util.HashMap;
import java.util.Map;

public class DataHolder {
    private static final DataHolder INSTANCE = new DataHolder();
    private final Map<String, Object> data = new HashMap<>();

    public static DataHolder getInstance() {
        return INSTANCE;
    }

    public void save(String id, Object object) {
        data.put(id, object);
    }

    /** The object saved under the id, which is then forgotten. */
    public Object retrieve(String id) {
        return data.remove(id);
    }
}
