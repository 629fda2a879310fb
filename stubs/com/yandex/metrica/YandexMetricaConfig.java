// Stand-in for Yandex AppMetrica's YandexMetricaConfig (not the vendor's code): the activation config, holding the API key.
package com.yandex.metrica;

public class YandexMetricaConfig {

    public final String apiKey;

    YandexMetricaConfig(Builder builder) {
        this.apiKey = builder.apiKey;
    }

    public static Builder newConfigBuilder(String apiKey) {
        return new Builder(apiKey);
    }

    public static class Builder {

        private final String apiKey;

        Builder(String apiKey) {
            this.apiKey = apiKey;
        }

        public YandexMetricaConfig build() {
            return new YandexMetricaConfig(this);
        }
    }
}
