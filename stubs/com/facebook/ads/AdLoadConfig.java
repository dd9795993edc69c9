// Stand-in for the Facebook Audience Network SDK (ad services are not rebuilt): only what the app calls.
package com.facebook.ads;

/** What a load is given: the listener that hears how it went. */
public final class AdLoadConfig<L extends AdListener> {
    final L listener;

    private AdLoadConfig(L listener) {
        this.listener = listener;
    }

    public static final class Builder<L extends AdListener> {
        private L listener;

        public Builder<L> withAdListener(L listener) {
            this.listener = listener;
            return this;
        }

        public AdLoadConfig<L> build() {
            return new AdLoadConfig<>(listener);
        }
    }
}
