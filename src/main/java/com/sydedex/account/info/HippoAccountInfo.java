/*
 * Holds the signed-in user's profile as plain mutable fields with getters and setters; toString
 * renders them as a JSON text using the keys the game's Login payload uses.
 */
package com.sydedex.account.info;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user as the account SDK last saw it.
 */
public class HippoAccountInfo {

    private String displayName;
    private String userId;
    private String email;
    private String photoUrl;
    /**
     * Its setter is setIsAnonymous, not setAnonymous.
     */
    private boolean isAnonymous;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public boolean isAnonymous() {
        return isAnonymous;
    }

    public void setIsAnonymous(boolean isAnonymous) {
        this.isAnonymous = isAnonymous;
    }

    /**
     * The same keys as the game's Login payload; a null value leaves its key out.
     */
    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, which is how an unset field drops
            // out of the text.
            json.put("userid", userId);
            json.put("username", displayName);
            json.put("email", email);
            json.put("photoUrl", photoUrl);
            // The flag is written as the string "true" or "false", not as a JSON boolean.
            json.put("isAnonymously", String.valueOf(isAnonymous));
        } catch (JSONException e) {
            // A failed put yields "" rather than a partly filled object.
            return "";
        }
        return json.toString();
    }
}
