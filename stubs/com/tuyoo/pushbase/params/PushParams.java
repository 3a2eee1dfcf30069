/* Stand-in for the TuYoo push SDK's PushParams: the settings PushSDKManager.init takes, made with PushParams.builder. Not the vendor's code. */
package com.tuyoo.pushbase.params;

import com.tuyoo.growsdk.params.FirebaseParams;

public class PushParams {
    private final builder b;

    private PushParams(builder b) {
        this.b = b;
    }

    @Override
    public String toString() {
        return "{push=" + b.push + " clientId=" + b.clientId + " gameId=" + b.gameId + " cloudId=" + b.cloudId
                + " appId=" + b.appId + " project=" + b.project + " channel=" + b.channelParams + " log=" + b.logEnable + "}";
    }

    public static class builder {
        private boolean logEnable;
        private String clientId;
        private String gameId;
        private String cloudId;
        private String appId;
        private String project;
        private FirebaseParams channelParams;
        private PushEnum push;

        public builder withLogEnable(boolean enable) {
            logEnable = enable;
            return this;
        }

        public builder withClientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public builder withGameId(String gameId) {
            this.gameId = gameId;
            return this;
        }

        public builder withCloudId(String cloudId) {
            this.cloudId = cloudId;
            return this;
        }

        public builder withAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public builder withProject(String project) {
            this.project = project;
            return this;
        }

        public builder withPushChannelParams(FirebaseParams params) {
            channelParams = params;
            return this;
        }

        public builder withPush(PushEnum push) {
            this.push = push;
            return this;
        }

        public PushParams build() {
            return new PushParams(this);
        }
    }
}
