// Stand-in for the Pangle ad SDK: the description of an ad request.
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    private AdSlot() {
    }

    public static class Builder {

        /**
         * Ignored; the SDK's slot carries the code id.
         */
        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot();
        }
    }
}
