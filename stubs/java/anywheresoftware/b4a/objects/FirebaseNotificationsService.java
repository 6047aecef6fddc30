// Stand-in for the B4A Firebase messaging library: written from this app's callers. A push is an intent whose extras
// are the message data; HandleIntent turns it into the message and raises <prefix>_MessageArrived(Message).
// Topic subscriptions are recorded in subscribedTopics; the token is made once per process.
package anywheresoftware.b4a.objects;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.UUID;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

public class FirebaseNotificationsService {
    /** The topics subscribed to, each once, in order (tests read it). */
    public static final java.util.List<String> subscribedTopics = new ArrayList<>();
    private static String token;
    private static boolean tokenSent;

    private static synchronized String token() {
        if (token == null)
            token = "stub-token-" + UUID.randomUUID().toString().replace("-", "");
        return token;
    }

    public static class FirebaseMessageWrapper {
        private BA ba;
        private String eventName;

        /** Binds the event prefix; the first time in the process <prefix>_TokenRefresh(token) is raised (posted). */
        public void Initialize(BA ba, String eventName) {
            this.ba = ba;
            this.eventName = eventName.toLowerCase(BA.cul);
            if (!tokenSent) {
                tokenSent = true;
                ba.raiseEventFromUI(this, this.eventName + "_tokenrefresh", token());
            }
        }

        /** True when the intent carried a message (extras): <prefix>_MessageArrived(message) is raised then. */
        public boolean HandleIntent(Intent intent) {
            if (intent == null || intent.getExtras() == null || intent.getExtras().isEmpty())
                return false;
            RemoteMessageWrapper m = new RemoteMessageWrapper();
            m.setObject(new Bundle(intent.getExtras()));
            ba.raiseEvent(this, eventName + "_messagearrived", m);
            return true;
        }

        public String getToken() {
            return token();
        }

        public void SubscribeToTopic(String topic) {
            synchronized (subscribedTopics) {
                // Only this list is kept and no subscription reaches Firebase. Topic messages
                // therefore never arrive; a message comes only as an intent passed to
                // HandleIntent.
                if (!subscribedTopics.contains(topic))
                    subscribedTopics.add(topic);
            }
        }
    }

    /** A delivered message: its data are the intent's extras. */
    public static class RemoteMessageWrapper extends AbsObjectWrapper<Bundle> {
        public Map GetData() {
            Map m = new Map();
            m.setObject(new LinkedHashMap<Object, Object>());
            Bundle b = getObject();
            for (String k : b.keySet()) {
                Object v = b.get(k);
                m.Put(k, v == null ? null : String.valueOf(v));
            }
            return m;
        }
    }
}
