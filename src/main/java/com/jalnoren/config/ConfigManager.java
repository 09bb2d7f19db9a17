package com.jalnoren.config;

import com.jalnoren.app.App;
import com.jalnoren.utils.BBLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.NoSuchElementException;
import java.util.Scanner;

/**
 * The app's configuration, a JSON document in the app's files folder (config.json): each key
 * holds its fields and the window it is in effect, startTime and endTime (ms since the epoch).
 * No file or no key gives the caller's defaults.
 */
public class ConfigManager {
    public static final String FILE_NAME = "config.json";
    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /** The key's config, or null when the document or the key is missing. */
    private JSONObject config(String key) {
        File file = new File(App.get().getFilesDir(), FILE_NAME);
        if (!file.isFile()) {
            return null;
        }
        try (Scanner scanner = new Scanner(file, "UTF-8")) {
            return new JSONObject(scanner.useDelimiter("\\A").next()).optJSONObject(key);
        } catch (IOException | JSONException | NoSuchElementException e) {
            BBLogUtil.e(e);
            return null;
        }
    }

    /** The field name of the key's config, or def. */
    public String getConfig(String key, String name, String def) {
        JSONObject config = config(key);
        return config == null ? def : config.optString(name, def);
    }

    /** True when the time (0 = now) lies in the key's window; a missing end leaves it open. */
    public boolean isEffectiveTime(String key, long time) {
        JSONObject config = config(key);
        if (config == null) {
            return false;
        }
        long now = time == 0 ? System.currentTimeMillis() : time;
        long endTime = config.optLong("endTime", 0);
        return config.optLong("startTime", 0) <= now && (endTime == 0 || now <= endTime);
    }

    /** The end of the key's window, 0 when it has none. */
    public long getEndTime(String key) {
        JSONObject config = config(key);
        return config == null ? 0 : config.optLong("endTime", 0);
    }
}
