/*
 * Holds the login setup: the sign-in platforms, whether anonymous users are merged automatically,
 * and an optional welcome text and image name. Values are collected in the Builder and copied into
 * a config by build, and getHPAccountConfig builds one from numeric status flags.
 */
package com.sydedex.account.config;

import com.sydedex.account.platform.HPAccountPlatform;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK(Android) initialization configuration item like platform
 */
public class HPAccountConfig {
    public List<HPAccountPlatform> platforms;
    public boolean autoMergeAnonymousUser;
    public String welcomeTip;
    public String imageName;

    /**
     * The builder's list reference is copied, not the list, so platforms added to that builder
     * later also appear in this config.
     */
    public HPAccountConfig(Builder builder) {
        platforms = builder.platforms;
        autoMergeAnonymousUser = builder.autoMergeAnonymousUser;
        welcomeTip = builder.welcomeTip;
        imageName = builder.imageName;
    }

    public List<HPAccountPlatform> getPlatforms() {
        return platforms;
    }

    public boolean getAutoMergeAnonymousUser() {
        return autoMergeAnonymousUser;
    }

    public String getWelcomeTip() {
        return welcomeTip;
    }

    public String getImageName() {
        return imageName;
    }

    public static final class Builder {
        /**
         * Stays null until the first addPlatform, so a config built with no platforms has a null
         * list rather than an empty one.
         */
        public List<HPAccountPlatform> platforms = null;
        /**
         * Anonymous users are merged unless this is turned off.
         */
        public boolean autoMergeAnonymousUser = true;
        public String welcomeTip = null;
        public String imageName = null;

        public Builder() {
        }

        public Builder addPlatform(HPAccountPlatform platform) {
            if (platforms == null) {
                platforms = new ArrayList<>();
            }
            // Duplicates are not filtered, so adding Google twice lists it twice.
            platforms.add(platform);
            return this;
        }

        public Builder setAutoMergeAnonymousUser(boolean autoMergeAnonymousUser) {
            this.autoMergeAnonymousUser = autoMergeAnonymousUser;
            return this;
        }

        public Builder setWelcomeTip(String welcomeTip) {
            this.welcomeTip = welcomeTip;
            return this;
        }

        public Builder setImageName(String imageName) {
            this.imageName = imageName;
            return this;
        }

        public HPAccountConfig build() {
            return new HPAccountConfig(this);
        }
    }

    public static HPAccountConfig getHPAccountConfig(int googleStatus, int facebookStatus, boolean autoMergeAnonymousUser, String welcomeTip) {
        Builder builder = new Builder();

        // Google is added only for status 1 and Facebook only for status 2; for example,
        // googleStatus 1 with facebookStatus 1 yields only Google. imageName is never set here and
        // stays null.
        if (googleStatus == 1) {
            builder.addPlatform(HPAccountPlatform.Google);
        }
        if (facebookStatus == 2) {
            builder.addPlatform(HPAccountPlatform.Facebook);
        }

        builder.setAutoMergeAnonymousUser(autoMergeAnonymousUser);
        builder.setWelcomeTip(welcomeTip);
        return builder.build();
    }

}
