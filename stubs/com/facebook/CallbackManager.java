// Stand-in for the Facebook SDK (not served): routes an activity result to the handler that was
// registered for its request code.
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    interface ResultHandler {
        void onResult(int resultCode, Intent data);
    }

    class Factory {
        public static CallbackManager create() {
            return new Impl();
        }
    }

    final class Impl implements CallbackManager {
        private final Map<Integer, ResultHandler> mHandlers = new HashMap<>();

        public void register(int requestCode, ResultHandler handler) {
            mHandlers.put(requestCode, handler);
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            ResultHandler handler = mHandlers.get(requestCode);
            if (handler == null) {
                return false;
            }
            handler.onResult(resultCode, data);
            return true;
        }
    }
}
