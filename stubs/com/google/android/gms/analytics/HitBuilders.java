// Stand-in for Google Analytics' HitBuilders: each builder makes a map of the hit type and the
// fields that were set.
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class HitBuilders {

    public static class AppViewBuilder {

        public AppViewBuilder() {
        }

        public Map<String, String> build() {
            Map<String, String> hit = new LinkedHashMap<>();
            hit.put("hitType", "appview");
            return hit;
        }
    }

    public static class EventBuilder {

        private final String category;
        private final String action;
        private String label;

        public EventBuilder(String category, String action) {
            this.category = category;
            this.action = action;
        }

        public EventBuilder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Map<String, String> build() {
            Map<String, String> hit = new LinkedHashMap<>();
            hit.put("hitType", "event");
            hit.put("category", category);
            hit.put("action", action);
            if (label != null) {
                hit.put("label", label);
            }
            return hit;
        }
    }
}
