/*
 * Picks a settings parser by the integer settings_version field and lets it build a TimedReading
 * from the JSON and the shared SettingsStore.
 */
package com.go.away.nothing.interesing.here;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsParser {
    private final SettingsStore store;

    SettingsParser(SettingsStore store) {
        this.store = store;
    }

    public TimedReading parse(JSONObject jsonSettings) throws JSONException {
        // getInt throws JSONException when the field is missing or not a number, so no parser runs
        // then.
        VersionedSettingsParser versionedParser = createVersionParser(jsonSettings.getInt("settings_version"));
        return versionedParser.parse(store, jsonSettings);
    }

    private static VersionedSettingsParser createVersionParser(int version) {
        // Only version 3 gets SettingsV3Parser; any other number, such as 2 or 4, falls back to
        // LegacySettingsParser.
        if (version != 3) {
            return new LegacySettingsParser();
        }
        return new SettingsV3Parser();
    }
}
