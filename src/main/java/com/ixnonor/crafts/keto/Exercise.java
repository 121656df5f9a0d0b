/*
 * Pairs an immutable exercise value with a shared Converter that maps between a JSON array string
 * and a list of exercises; the list sheet reads the stored list through it. The round trip changes
 * one value: a null description stays null, but a null video comes back as "".
 */
package com.ixnonor.crafts.keto;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One exercise of a workout pack: its title, description, duration in seconds, loop and video.
 * {@link #converter} turns a JSON array of exercises into a list and back, with the keys title,
 * desc, duration, loop and video.
 */
public class Exercise {
    /**
     * Converter keeps no fields, so this one instance serves every caller.
     */
    public static final Converter converter = new Converter();

    private final String title;
    private final String description;
    /**
     * In seconds; the list sheet shows it as mm:ss.
     */
    private final long duration;
    private final int loop;
    private final String video;

    public Exercise(String title, String description, long duration, int loop, String video) {
        this.title = title;
        this.description = description;
        this.duration = duration;
        this.loop = loop;
        this.video = video;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public long getDuration() {
        return duration;
    }

    public int getLoop() {
        return loop;
    }

    public String getVideo() {
        return video;
    }

    public static class Converter {

        /**
         * Reads a JSON array of exercises. A missing desc or video is null; text that is null or
         * not a JSON array gives an empty list, and an item that is not an object is skipped.
         */
        public List<Exercise> convert(String json) {
            List<Exercise> exercises = new ArrayList<>();
            // Null input returns an empty list at once instead of reaching JSONArray.
            if (json == null) {
                return exercises;
            }

            try {
                // Text that is not a JSON array throws here, and the list stays empty.
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    if (item == null) {
                        continue;
                    }

                    // Example: [{"title":"Squat","duration":30}] gives title "Squat", duration 30,
                    // loop 0, and null desc and video. A missing title becomes "".
                    exercises.add(new Exercise(item.optString("title"),
                            item.has("desc") ? item.optString("desc") : null,
                            item.optLong("duration"),
                            item.optInt("loop"),
                            item.has("video") ? item.optString("video") : null));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return exercises;
        }

        /**
         * Writes the list as a JSON array the way ExerciseActivity stores it: a null description
         * leaves desc out and a null video is written as "".
         */
        public String convert(List<Exercise> exercises) {
            JSONArray array = new JSONArray();
            if (exercises == null) {
                // A null list gives "[]", which convert(String) reads back as an empty list.
                return array.toString();
            }

            for (Exercise exercise : exercises) {
                try {
                    JSONObject item = new JSONObject();
                    item.put("title", exercise.getTitle());
                    item.put("desc", exercise.getDescription());
                    item.put("duration", exercise.getDuration());
                    item.put("loop", exercise.getLoop());
                    // Written as "" so the key is always present; reading it back gives "" rather
                    // than null.
                    item.put("video", exercise.getVideo() != null ? exercise.getVideo() : "");
                    array.put(item);
                } catch (JSONException e) {
                    // A failing item is skipped, and the rest are still written.
                    e.printStackTrace();
                }
            }

            return array.toString();
        }
    }
}
