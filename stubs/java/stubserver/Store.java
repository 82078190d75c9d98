/*
 * Part of the stand-in server (see StubServer): the data it serves, read from stubs/server/data.json,
 * kept in memory with what users change while it runs.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class Store {
    public final File dir;
    public final JSONObject data;

    Store(File dir) throws IOException {
        this.dir = dir;
        File f = new File(dir, "data.json");
        data = f.exists() ? JSON.parseObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8))
                : new JSONObject();
    }
}
